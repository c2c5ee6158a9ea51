package com.moor.imkf.listener;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public interface GetPeersListener {
    void onSuccess(List<Peer> peers);
    void onFailed();
}
