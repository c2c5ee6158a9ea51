package com.moor.imkf.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the service
 * that keeps the TCP connection; IMChatManager starts and stops it.
 */
public class IMService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
