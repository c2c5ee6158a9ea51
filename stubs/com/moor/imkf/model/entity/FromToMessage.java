package com.moor.imkf.model.entity;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): one chat
 * message, as the SDK stores and sends it.
 */
public class FromToMessage {
    public String _id;
    public String message;
    public String msgType;
    public String sessionId;
    public String accessId;
    public String userId;
    public long when;
    public String userType; // "0" the user's, "1" the agent's
    public String sendState; // "true" sent, "false" failed
    public String exten;
    public String displayName;
    public String im_icon;
    public String cardInfo;
    public String newCardInfo;
    public String tonotify;
    public String type;
    public String from;
    public String filePath; // a picture's local file
}
