package com.moor.imkf.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the service
 * that keeps the WebSocket connection; IMChatManager starts and stops it.
 */
public class SocketService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
