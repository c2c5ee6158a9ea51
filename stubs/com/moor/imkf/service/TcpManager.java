package com.moor.imkf.service;

import android.content.Context;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the state of
 * the TCP connection, in use when IMChatManager.USE_TCP is set.
 */
public class TcpManager {
    public enum TcpStatus { NONE, LOGINED, NONET }

    private static final TcpManager INSTANCE = new TcpManager();
    private TcpStatus tcpStatus = TcpStatus.NONE;

    public static TcpManager getInstance(Context context) {
        return INSTANCE;
    }

    public TcpStatus getTcpStatus() {
        return tcpStatus;
    }

    public void setTcpStatus(TcpStatus tcpStatus) {
        this.tcpStatus = tcpStatus;
    }
}
