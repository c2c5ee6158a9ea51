package com.moor.imkf.websocket;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the state of
 * the WebSocket connection, the one in use unless IMChatManager.USE_TCP is set.
 */
public class WebSocketHandler {
    private static final WebSocketHandler DEFAULT = new WebSocketHandler();
    private boolean connect;

    public static WebSocketHandler getDefault() {
        return DEFAULT;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
