package com.moor.imkf.listener;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public interface ChatListener {
    void onSuccess();
    void onFailed();
    void onProgress(int progress);
}
