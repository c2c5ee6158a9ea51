package com.moor.imkf.db.dao;

import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/): the SDK's
 * message store, in memory.
 */
public class MessageDao {
    public static final int PAGE_SIZE = 10;
    private static final MessageDao INSTANCE = new MessageDao();
    private final List<FromToMessage> messages = new ArrayList<>();

    public static MessageDao getInstance() {
        return INSTANCE;
    }

    public synchronized void insert(FromToMessage message) {
        if (message._id == null) {
            message._id = UUID.randomUUID().toString();
        }
        messages.add(message);
    }

    /** Page 1 holds the newest PAGE_SIZE messages, oldest first. */
    public synchronized List<FromToMessage> getMessages(int page) {
        int end = Math.max(0, messages.size() - (page - 1) * PAGE_SIZE);
        return new ArrayList<>(messages.subList(Math.max(0, end - PAGE_SIZE), end));
    }

    public synchronized void delecteCardMsgs() {
        messages.removeIf(message -> "cardInfo".equals(message.msgType));
    }

    public synchronized void delecteNewCardMsgs() {
        messages.removeIf(message -> "newCardInfo".equals(message.msgType));
    }
}
