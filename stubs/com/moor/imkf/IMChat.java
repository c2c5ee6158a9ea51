package com.moor.imkf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.moor.imkf.db.dao.MessageDao;
import com.moor.imkf.listener.ChatListener;
import com.moor.imkf.model.entity.FromToMessage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): sends the
 * user's messages in the open session.
 */
public class IMChat {
    private static final IMChat INSTANCE = new IMChat();
    String sessionId;
    String _id;
    private boolean lianXiangOn;
    private boolean botsatisfaOn;

    public static IMChat getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String get_id() {
        return _id;
    }

    public void setLianXiangOn(boolean lianXiangOn) {
        this.lianXiangOn = lianXiangOn;
    }

    public void setBotsatisfaOn(boolean botsatisfaOn) {
        this.botsatisfaOn = botsatisfaOn;
    }

    /** Stores the message, then sends it. */
    public void sendMessage(FromToMessage message, ChatListener listener) {
        message.sessionId = sessionId;
        message.accessId = IMChatManager.getInstance().accessId;
        message.userId = _id;
        MessageDao.getInstance().insert(message);
        reSendMessage(message, listener);
    }

    /** Sends a stored message in the open session; sendState tells how it went. */
    public void reSendMessage(FromToMessage message, ChatListener listener) {
        boolean sent = send(message);
        message.sendState = String.valueOf(sent);
        if (sent) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }

    private boolean send(FromToMessage message) {
        JSONObject json = (JSONObject) JSON.toJSON(message);
        if (message.filePath != null) {
            try {
                json.put("picture", Files.readAllBytes(Paths.get(message.filePath)));
            } catch (IOException e) {
                return false;
            }
        }
        // The message reaches the in-process ChatServer by a direct call, with no network request
        // as the real SDK makes, so the listener is called before sendMessage or reSendMessage
        // returns.
        return IMChatManager.getInstance().server().take(sessionId, json);
    }
}
