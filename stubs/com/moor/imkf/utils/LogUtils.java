package com.moor.imkf.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public class LogUtils {
    public static void aTag(String... messages) {
        Log.d("imkf", TextUtils.join(" ", messages));
    }
}
