package com.moor.imkf.model.entity;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): a department
 * (peer) whose agents answer the chat.
 */
public class Peer {
    public String id;
    public String name;
}
