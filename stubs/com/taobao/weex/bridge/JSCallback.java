package com.taobao.weex.bridge;

/**
 * Stand-in for the uni-app (weex) host's callback that hands a module's answer to the page.
 */
public interface JSCallback {
    void invoke(Object data);
}
