/*
 * Passes the context to IMChatManager, holds an unread-init flag, and reports active-network
 * connectivity.
 */
package com.moor.imkf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.moor.imkf.IMChatManager;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public class MoorUtils {
    private static boolean initForUnread;

    public static void init(Context context) {
        IMChatManager.getInstance().setAppContext(context);
    }

    public static void initForUnread(Context context) {
        initForUnread = true;
    }

    public static boolean isInitForUnread(Context context) {
        return initForUnread;
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
