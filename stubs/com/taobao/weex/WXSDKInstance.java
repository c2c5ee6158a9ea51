package com.taobao.weex;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the uni-app (weex) host's page instance: the page's Context, and the way global
 * events reach the page's JavaScript side (here: whatever the host registered to hear them).
 */
public class WXSDKInstance {
    private final Context context;
    private final BiConsumer<String, Map<String, Object>> globalEvents;

    public WXSDKInstance(Context context, BiConsumer<String, Map<String, Object>> globalEvents) {
        this.context = context;
        this.globalEvents = globalEvents;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEvents.accept(eventName, params);
    }
}
