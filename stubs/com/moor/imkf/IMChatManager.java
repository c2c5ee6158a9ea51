package com.moor.imkf;

import android.content.Context;
import android.content.Intent;

import chatserver.ChatServer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.moor.imkf.db.dao.MessageDao;
import com.moor.imkf.listener.GetPeersListener;
import com.moor.imkf.listener.InitListener;
import com.moor.imkf.listener.OnSessionBeginListener;
import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.requesturl.RequestUrl;
import com.moor.imkf.service.IMService;
import com.moor.imkf.service.TcpManager;
import com.moor.imkf.websocket.SocketService;
import com.moor.imkf.websocket.WebSocketHandler;

import java.util.List;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): registers the
 * user with the chat server, keeps the connection service, opens sessions and takes the agent's
 * messages.
 */
public class IMChatManager {
    /** The TCP connection when set, else the WebSocket one. */
    public static boolean USE_TCP = false;
    private static final IMChatManager INSTANCE = new IMChatManager();
    public boolean isFinishWhenReConnect;
    private InitListener initListener;
    private Context appContext;
    private String receiverAction;
    String accessId;
    private int unReadCount;

    public interface HttpUnReadListen {
        void getUnRead(int msgCount);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    ChatServer server() {
        return ChatServer.at(RequestUrl.getRequestBasic());
    }

    public void setOnInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        // Registration is a direct call to the in-process ChatServer, with no network request as
        // the real SDK makes, so initListener hears the result before init returns, and an unknown
        // accessId fails at once.
        String id = server().register(accessId);
        if (id == null) {
            initListener.onInitFailed();
            return;
        }
        appContext = context.getApplicationContext();
        this.receiverAction = receiverAction;
        this.accessId = accessId;
        IMChat.getInstance()._id = id;
        appContext.startService(connectionService());
        if (USE_TCP) {
            TcpManager.getInstance(appContext).setTcpStatus(TcpManager.TcpStatus.LOGINED);
        } else {
            WebSocketHandler.getDefault().setConnect(true);
        }
        initListener.oninitSuccess();
    }

    private Intent connectionService() {
        return new Intent(appContext, USE_TCP ? IMService.class : SocketService.class);
    }

    public void getPeers(GetPeersListener listener) {
        JSONArray peers = accessId == null ? null : server().peers(accessId);
        if (peers == null) {
            listener.onFailed();
        } else {
            listener.onSuccess(peers.toJavaList(Peer.class));
        }
    }

    public void beginSession(String peerId, OnSessionBeginListener listener) {
        String sessionId = accessId == null ? null : server().beginSession(accessId, peerId, this::receive);
        if (sessionId == null) {
            listener.onFailed();
        } else {
            IMChat.getInstance().sessionId = sessionId;
            listener.onSuccess();
        }
    }

    /** The agent's message in the open session: stored, counted unread and broadcast. */
    private void receive(JSONObject agentMessage) {
        FromToMessage message = new FromToMessage();
        message._id = agentMessage.getString("id");
        message.message = agentMessage.getString("message");
        message.when = agentMessage.getLongValue("when");
        message.msgType = "text";
        message.userType = "1";
        message.exten = agentMessage.getString("exten");
        message.displayName = agentMessage.getString("name");
        message.im_icon = agentMessage.getString("icon");
        message.sessionId = IMChat.getInstance().sessionId;
        message.accessId = accessId;
        message.userId = IMChat.getInstance()._id;
        MessageDao.getInstance().insert(message);
        unReadCount++;
        appContext.sendBroadcast(new Intent(receiverAction));
    }

    public List<FromToMessage> getMessages(int page) {
        return MessageDao.getInstance().getMessages(page);
    }

    public void quitSDk() {
        if (appContext != null) {
            appContext.stopService(connectionService());
        }
        WebSocketHandler.getDefault().setConnect(false);
        TcpManager.getInstance(appContext).setTcpStatus(TcpManager.TcpStatus.NONE);
        server().close(IMChat.getInstance().sessionId);
        IMChat.getInstance().sessionId = null;
        accessId = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void getMsgUnReadCountFromService(HttpUnReadListen listener) {
        listener.getUnRead(unReadCount);
    }

    public void resetMsgUnReadCount() {
        unReadCount = 0;
    }
}
