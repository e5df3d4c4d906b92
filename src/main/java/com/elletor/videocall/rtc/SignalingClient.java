/*
 * Connects one call to a server room over an OkHttp WebSocket and translates between JSON text
 * frames and Listener callbacks. Incoming frames are parsed on the main thread: event names set
 * the isInitiator and isChannelReady flags, and a nested data object is routed by its type to the
 * offer, answer, candidate, emoji, camera-flag or extra-data callback. Outgoing helpers wrap a
 * payload in a message envelope and send it only while the socket exists and close() has not run.
 * The closed flag is read both on OkHttp's threads and on the main thread, hence volatile.
 */
package com.elletor.videocall.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elletor.videocall.Constant;
import com.elletor.videocall.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The call's signaling: a WebSocket to the server's room roomId. Room events and the other
 * member's messages reach the Listener on the main thread, in arrival order; after close()
 * nothing more is delivered.
 */
public class SignalingClient {

    public interface Listener {
        void onRemoteCameraFlag(JSONObject object);

        void onPeerReady();

        void onMediaReady();

        void onCameraReady();

        void onRemoteOffer(JSONObject object);

        void onEmojiReceived(JSONObject object);

        void onRemoteHangup(String msg);

        void onRemoteAnswer(JSONObject object);

        void onRemoteCandidate(JSONObject object);

        void onDisconnected();

        void onExtraData(JSONObject object);
    }

    /**
     * One client serves every instance, so all calls share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Set true on the created event and never reset within this class.
     */
    public boolean isInitiator;
    public boolean isStarted;
    public boolean isChannelReady;
    /**
     * Must be set before connect(), since it goes into the socket URL.
     */
    public String roomId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Context context;
    private WebSocket socket;
    private volatile boolean closed;

    /** Opens the socket to roomId; listener is the activity (also the Context for the user's name). */
    public void connect(Listener listener) {
        this.listener = listener;
        // The cast needs listener to be a Context; anything else throws ClassCastException here.
        context = (Context) listener;
        Request request = new Request.Builder()
                .url(ApiClient.BASE_URL.replaceFirst("^http", "ws") + "signal?room=" + roomId)
                .build();
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // OkHttp calls this on its own thread, so parsing is moved to the main thread,
                // keeping arrival order.
                post(() -> onText(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with normal code 1000 to finish the handshake.
                webSocket.close(1000, null);
                post(listener::onDisconnected);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                post(listener::onDisconnected);
            }
        });
    }

    private void post(Runnable delivery) {
        mainHandler.post(() -> {
            // Checked when the runnable runs, so frames queued before close() but run after it are
            // dropped.
            if (!closed) {
                delivery.run();
            }
        });
    }

    private void onText(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // optString gives "" for a missing event, which matches no case, so such frames are
            // ignored; "join" sets the flag without any callback.
            switch (json.optString("event")) {
                case "created":
                    isInitiator = true;
                    listener.onCameraReady();
                    break;
                case "join":
                    isChannelReady = true;
                    break;
                case "joined":
                    isChannelReady = true;
                    listener.onMediaReady();
                    break;
                case "message":
                    // get throws JSONException when data is missing, which the catch below logs.
                    Object data = json.get("data");
                    if (data instanceof JSONObject) {
                        onData((JSONObject) data);
                    } else if ("got user media".equals(data)) {
                        listener.onPeerReady();
                    } else if ("bye".equals(data)) {
                        listener.onRemoteHangup("bye");
                    }
                    break;
            }
        } catch (JSONException e) {
            Log.w(Constant.TAG, "Signaling: unreadable message " + text);
        }
    }

    private void onData(JSONObject data) {
        // A missing or unknown type goes to onExtraData.
        switch (data.optString("type")) {
            case "offer":
                listener.onRemoteOffer(data);
                break;
            case "answer":
                listener.onRemoteAnswer(data);
                break;
            case "candidate":
                listener.onRemoteCandidate(data);
                break;
            case "emoji":
                listener.onEmojiReceived(data);
                break;
            case "camera_flag":
                listener.onRemoteCameraFlag(data);
                break;
            default:
                listener.onExtraData(data);
        }
    }

    /** Sends {"event":"message","data":message} to the other member; message is a String or a JSONObject. */
    public void sendMessage(Object message) {
        if (socket != null && !closed) {
            socket.send(json("event", "message", "data", message).toString());
        }
    }

    public void sendSessionDescription(SessionDescription sdp) {
        // canonicalForm yields "offer" or "answer", the same type strings onData matches on the
        // receiving side.
        sendMessage(json("type", sdp.type.canonicalForm(), "sdp", sdp.description));
    }

    public void sendIceCandidate(IceCandidate candidate) {
        // Needs connect() to have run, for the Context, and Constant.currentUser to be set;
        // otherwise getId() throws NullPointerException.
        sendMessage(json("type", "candidate", "label", candidate.sdpMLineIndex, "id", candidate.sdpMid,
                "candidate", candidate.sdp, "nikename", Constant.getDisplayName(context),
                "user_id", Constant.currentUser.getId()));
    }

    public void sendEmoji(String name, int count, String roomId) {
        sendMessage(json("type", "emoji", "emoji_name", name, "emoji_count", count));
    }

    public void sendCameraFlag(boolean cameraFlag) {
        sendMessage(json("type", "camera_flag", "cameraFlag", cameraFlag));
    }

    /** Says "bye" to the other member and closes the socket; a second call does nothing. */
    public void close() {
        if (closed) {
            return;
        }
        // Sent before closed is set, because sendMessage refuses to send once closed is true.
        sendMessage("bye");
        closed = true;
        if (socket != null) {
            // Starts the close handshake; an onClosing that follows still posts onDisconnected,
            // but post() drops it because closed is already true.
            socket.close(1000, null);
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Arguments alternate key, value: an odd count throws ArrayIndexOutOfBoundsException,
            // and a non-String key throws ClassCastException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException from put, such as for a NaN number, is rethrown unchecked so the send
            // helpers need no try block.
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
