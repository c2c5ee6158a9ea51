package com.taobao.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app (weex) host's environment: the Application that the host set.
 */
public class WXEnvironment {
    public static Application application;

    public static Application getApplication() {
        return application;
    }
}
