package chatserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Plain stand-in for the customer-service chat server (stubs/), in process, no sockets: one for
 * each base address that the SDK's requests go to. Which accessIds exist, their peers and the
 * agent who answers come from a JSON file: the system property chatserver.data, else
 * stubs/chatserver/server.json.
 */
public class ChatServer {
    private static final Map<String, ChatServer> SERVERS = new ConcurrentHashMap<>();
    private final JSONObject accessIds;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> undealt = new HashSet<>();

    private static class Session {
        final JSONObject agent;
        final Consumer<JSONObject> user;
        final List<JSONObject> received = new ArrayList<>();

        Session(JSONObject agent, Consumer<JSONObject> user) {
            this.agent = agent;
            this.user = user;
        }
    }

    public static ChatServer at(String baseUrl) {
        return SERVERS.computeIfAbsent(baseUrl, url -> new ChatServer());
    }

    private ChatServer() {
        try {
            accessIds = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("chatserver.data", "stubs/chatserver/server.json"))), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The id given to the user, or null for an unknown accessId. */
    public synchronized String register(String accessId) {
        return accessIds.containsKey(accessId) ? UUID.randomUUID().toString() : null;
    }

    /** The accessId's peers, or null for an unknown accessId. */
    public synchronized JSONArray peers(String accessId) {
        JSONObject access = accessIds.getJSONObject(accessId);
        return access == null ? null : access.getJSONArray("peers");
    }

    /** Opens a session with a peer of the accessId; its id, or null when the peer is not theirs. */
    public synchronized String beginSession(String accessId, String peerId, Consumer<JSONObject> user) {
        JSONArray peers = peers(accessId);
        if (peers == null || peers.stream().noneMatch(peer -> peerId.equals(((JSONObject) peer).getString("id")))) {
            return null;
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(accessIds.getJSONObject(accessId).getJSONObject("agent"), user));
        return sessionId;
    }

    /** Takes a message (a picture's bytes under "picture") in an open session. */
    public synchronized boolean take(String sessionId, JSONObject message) {
        Session session = sessions.get(sessionId);
        return session != null && session.received.add(message);
    }

    /** The agent sends a text to the user of an open session. */
    public synchronized boolean agentSend(String sessionId, String text) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            return false;
        }
        JSONObject message = (JSONObject) session.agent.clone();
        message.put("id", UUID.randomUUID().toString());
        message.put("message", text);
        message.put("when", System.currentTimeMillis());
        undealt.add(message.getString("id"));
        session.user.accept(message);
        return true;
    }

    public synchronized void close(String sessionId) {
        sessions.remove(sessionId);
    }

    /** How many of these agent's messages were not dealt with before. */
    public synchronized int deal(List<String> messageIds) {
        int before = undealt.size();
        undealt.removeAll(messageIds);
        return before - undealt.size();
    }
}
