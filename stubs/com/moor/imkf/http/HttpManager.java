package com.moor.imkf.http;

import chatserver.ChatServer;
import com.moor.imkf.listener.HttpResponseListener;
import com.moor.imkf.requesturl.RequestUrl;

import java.util.List;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): its requests
 * to the chat server.
 */
public class HttpManager {
    /** Tells the server that the agent's messages with these ids are dealt with. */
    public static void sdkDealImMsg(List<String> messageIds, HttpResponseListener listener) {
        int dealt = ChatServer.at(RequestUrl.getRequestBasic()).deal(messageIds);
        listener.onSuccess("{\"dealt\":" + dealt + "}");
    }
}
