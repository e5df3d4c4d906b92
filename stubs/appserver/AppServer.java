// Stands in for the app's server (which can't be had): its HTTP API and the WebSocket signaling of calls.
package appserver;

import com.google.gson.Gson;

import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Form-encoded POSTs register, get_video_call_user and block_user answer JSON; a WebSocket at
 * /signal?room=ROOM_ID joins that room (two members) and relays texts between its members.
 * Settings: system properties appserver.stun (comma-separated urls), appserver.videoLink,
 * appserver.videoStatus, appserver.videoCount, or the public fields.
 */
public class AppServer extends NanoWSD {

    public static class Stun {
        public String url, unm, psw;

        public Stun(String url, String unm, String psw) {
            this.url = url;
            this.unm = unm;
            this.psw = psw;
        }
    }

    public List<Stun> stunServers = new ArrayList<>();
    public String videoLink = System.getProperty("appserver.videoLink", "");
    public boolean videoStatus = Boolean.getBoolean("appserver.videoStatus");
    public int videoCount = Integer.getInteger("appserver.videoCount", 0);

    private final Gson gson = new Gson();
    private final Map<String, Map<String, String>> users = new HashMap<>(); // by device id
    private final Map<String, Set<String>> blocked = new HashMap<>(); // user id -> ids it blocked
    private final Set<String> warned = new HashSet<>(); // "caller waiter" pairs answered user_block
    private final List<String[]> waiting = new ArrayList<>(); // {user id, preference, room id}, oldest first
    private final Map<String, List<WebSocket>> rooms = new HashMap<>();

    public AppServer(int port) {
        super("127.0.0.1", port);
        for (String url : System.getProperty("appserver.stun", "stun:127.0.0.1:3478").split(",")) {
            stunServers.add(new Stun(url, "", ""));
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(0, false);
        System.out.println("AppServer listening on 127.0.0.1:" + server.getListeningPort());
    }

    /** No read timeout: a signaling socket stays open while the call is quiet. */
    @Override
    public void start() throws IOException {
        start(0, true);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        Map<String, String> p = session.getParms();
        String uri = session.getUri();
        Object answer;
        synchronized (this) {
            switch (uri.substring(uri.lastIndexOf('/') + 1)) {
                case "register":
                    answer = register(p.get("name"), p.get("device_id"));
                    break;
                case "get_video_call_user":
                    answer = match(p.get("user_id"), p.get("preference"));
                    break;
                case "block_user":
                    blocked.computeIfAbsent(p.get("user_id"), k -> new HashSet<>()).add(p.get("opponent_id"));
                    answer = answer(true, null, p.get("user_id"), null);
                    break;
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
    }

    private Map<String, String> register(String name, String deviceId) {
        Map<String, String> user = users.computeIfAbsent(deviceId, k -> {
            Map<String, String> u = new LinkedHashMap<>();
            u.put("id", String.valueOf(users.size() + 1));
            u.put("name", name);
            u.put("device_id", k);
            return u;
        });
        user.put("name", name);
        return user;
    }

    private Map<String, Object> match(String userId, String preference) {
        waiting.removeIf(w -> w[0].equals(userId));
        if (blocked.values().stream().filter(s -> s.contains(userId)).count() >= 3) {
            return answer(false, null, userId, "You are banned for violating the community rules");
        }
        for (Iterator<String[]> it = waiting.iterator(); it.hasNext(); ) {
            String[] w = it.next();
            boolean agree = Objects.equals(preference, w[1]) || "3".equals(preference) || "3".equals(w[1]);
            if (!agree || blocks(userId, w[0])) {
                continue;
            }
            if (blocks(w[0], userId)) {
                if (warned.add(userId + " " + w[0])) {
                    return answer(false, null, userId, "user_block");
                }
                continue;
            }
            it.remove();
            return answer(true, w[2], userId, null);
        }
        String roomId = UUID.randomUUID().toString();
        waiting.add(new String[]{userId, preference, roomId});
        return answer(true, roomId, userId, null);
    }

    private boolean blocks(String userId, String otherId) {
        return blocked.getOrDefault(userId, Set.of()).contains(otherId);
    }

    private Map<String, Object> answer(boolean status, String roomId, String userId, String blockMessage) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", status);
        a.put("room_id", roomId);
        a.put("user_id", userId);
        a.put("stun_server", stunServers);
        a.put("video_link", videoLink);
        a.put("video_status", videoStatus);
        a.put("video_count", videoCount);
        a.put("block_message", blockMessage);
        return a;
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        String roomId = handshake.getParms().get("room");
        return new WebSocket(handshake) {
            @Override
            protected void onOpen() {
                synchronized (AppServer.this) {
                    List<WebSocket> room = rooms.computeIfAbsent(roomId, k -> new ArrayList<>());
                    room.add(this);
                    if (room.size() == 1) {
                        deliver(this, "{\"event\":\"created\"}");
                    } else {
                        deliver(room.get(0), "{\"event\":\"join\"}");
                        deliver(this, "{\"event\":\"joined\"}");
                    }
                }
            }

            @Override
            protected void onMessage(WebSocketFrame frame) {
                synchronized (AppServer.this) {
                    List<WebSocket> room = rooms.get(roomId);
                    if (room != null) {
                        for (WebSocket other : room) {
                            if (other != this) {
                                deliver(other, frame.getTextPayload());
                            }
                        }
                    }
                }
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                synchronized (AppServer.this) {
                    List<WebSocket> room = rooms.get(roomId);
                    if (room == null || !room.remove(this)) {
                        return;
                    }
                    if (room.isEmpty()) {
                        rooms.remove(roomId);
                        waiting.removeIf(w -> w[2].equals(roomId));
                    } else {
                        deliver(room.get(0), "{\"event\":\"message\",\"data\":\"bye\"}");
                    }
                }
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
            }
        };
    }

    private static void deliver(WebSocket socket, String text) {
        try {
            socket.send(text);
        } catch (IOException ignored) {
        }
    }
}
