package com.moor.imkf.listener;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public interface HttpResponseListener {
    void onSuccess(String result);
    void onFailed();
}
