package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the user's
 * messages, made ready for IMChat.sendMessage.
 */
public class IMMessage {
    public static FromToMessage createTxtMessage(String text) {
        return create("text", text, null);
    }

    public static FromToMessage createImageMessage(String filePath) {
        return create("image", "", filePath);
    }

    private static FromToMessage create(String msgType, String text, String filePath) {
        FromToMessage message = new FromToMessage();
        message.msgType = msgType;
        message.message = text;
        message.filePath = filePath;
        message.userType = "0";
        message.type = "User";
        message.when = System.currentTimeMillis();
        return message;
    }
}
