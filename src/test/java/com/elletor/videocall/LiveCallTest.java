/*
 * Runs the live call screen as user A (alice) against a local AppServer and a second caller, Peer
 * (user B, bob), which the test builds from the app's own SignalingClient and a PeerConnection.
 * setUp registers alice directly through ApiService and grants camera and microphone, so the
 * screen can start at once. Tests then ask the server to match B into A's room and wait with
 * app.await while signaling messages and peer-connection events arrive. Peer records what A sends
 * (emoji and camera-flag messages) and whether A hung up, and the tests assert on these. tearDown
 * closes B's signaling, finishes A's screen, stops the server and resets the block state.
 */
package com.elletor.videocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletor.videocall.api.ApiClient;
import com.elletor.videocall.api.ApiService;
import com.elletor.videocall.retromodel.VideoCallUserModel;
import com.elletor.videocall.rtc.SignalingClient;
import com.elletor.videocall.rtc.SimplePeerConnectionObserver;
import com.elletor.videocall.rtc.SimpleSdpObserver;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    final AppRunner app = new AppRunner();
    final Application ctx = RuntimeEnvironment.getApplication();
    AppServer server;
    ApiService api;
    Peer b;

    /** User B: plays the other caller through the app's own signaling client and the WebRTC stand-in. */
    class Peer extends ContextWrapper implements SignalingClient.Listener {
        /**
         * B has its own signaling client; roomId must be set before connect, which joins that room
         * with this peer as its listener.
         */
        final SignalingClient sig = new SignalingClient();
        /**
         * Emoji and camera-flag messages from A, in arrival order.
         */
        final List<JSONObject> got = new ArrayList<>();
        final String id;
        MediaStream remote;
        boolean hungUp;
        /**
         * The observer sends each local ICE candidate to A as a candidate message carrying B's
         * user id, and keeps A's stream once it is added.
         */
        final PeerConnection pc = PeerConnectionFactory.builder().createPeerConnectionFactory().createPeerConnection(
                new PeerConnection.RTCConfiguration(new ArrayList<>()), new SimplePeerConnectionObserver("B") {
                    public void onIceCandidate(IceCandidate c) {
                        sig.sendMessage(new JSONObject(Map.of("type", "candidate", "label", c.sdpMLineIndex,
                                "id", c.sdpMid, "candidate", c.sdp, "nikename", "bob", "user_id", id)));
                    }

                    public void onAddStream(MediaStream stream) {
                        remote = stream;
                    }
                });
        /**
         * Used for both offers and answers: each created description is set as B's local one and
         * then sent to A.
         */
        final SdpObserver send = new SimpleSdpObserver("B") {
            public void onCreateSuccess(SessionDescription sdp) {
                pc.setLocalDescription(new SimpleSdpObserver("B"), sdp);
                sig.sendSessionDescription(sdp);
            }
        };

        Peer(String roomId, String id) {
            super(ctx);
            this.id = id;
            sig.roomId = roomId;
            sig.connect(this);
        }

        public void onMediaReady() {
            sig.sendMessage("got user media");
        }

        /** A's media is ready: B, which waited first, makes the offer. */
        public void onPeerReady() {
            pc.createOffer(send, new MediaConstraints());
        }

        public void onRemoteOffer(JSONObject o) {
            onRemoteAnswer(o); // sets the offer as remote description
            pc.createAnswer(send, new MediaConstraints());
        }

        public void onRemoteAnswer(JSONObject o) {
            // Rebuilds the description from the message's type and sdp fields.
            pc.setRemoteDescription(new SimpleSdpObserver("B"), new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm(o.optString("type")), o.optString("sdp")));
        }

        public void onEmojiReceived(JSONObject o) {
            got.add(o);
        }

        public void onRemoteCameraFlag(JSONObject o) {
            got.add(o);
        }

        public void onRemoteHangup(String msg) {
            // Only sets the flag; tests poll hungUp with app.await.
            hungUp = true;
        }

        /**
         * Events B has no use for are ignored.
         */
        public void onCameraReady() {}
        public void onRemoteCandidate(JSONObject o) {}
        public void onDisconnected() {}
        public void onExtraData(JSONObject o) {}
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0);
        server.start();
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/";
        api = ApiClient.getClient().create(ApiService.class);
        // alice is registered with the app's own device id before any screen starts, so the call
        // screen finds a current user.
        Constant.currentUser = api.register("alice", Constant.getDeviceId(ctx)).execute().body();
        Constant.setDisplayName(ctx, "alice");
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // b is set only by tests that create a peer.
        if (b != null) b.sig.close();
        // Finishing and then stepping lets AppRunner destroy A's screen.
        if (app.current() != null) {
            app.current().finish();
            app.step();
        }
        server.stop();
        // Static block state is reset so the next test does not start with it.
        Constant.isBlocked = false;
        Constant.blockMessage = null;
    }

    String register(String name) throws Exception {
        // The device id is derived from the name, so each name gives its own user; returns the id
        // the server assigns.
        return api.register(name, name + "-device").execute().body().getId();
    }

    VideoCallUserModel ask(String userId, String preference) throws Exception {
        // The reply carries the room id and the matched user id, or status false with a block
        // message when the user is barred.
        return api.getVideoCallUser(userId, preference, "d").execute().body();
    }

    /** Starts A's call screen, lets B take the waiting room, and waits until they are connected. */
    LiveVideoCallActivity connect() throws Exception {
        LiveVideoCallActivity a = app.start(LiveVideoCallActivity.class);
        // A, waiting alone, becomes its room's initiator; bob asking with preference "3" is then
        // matched into that same room.
        assertTrue(app.await(() -> a.signaling.isInitiator, 5000));
        VideoCallUserModel m = ask(register("bob"), "3");
        assertEquals(a.signaling.roomId, m.getRoom_id());
        b = new Peer(m.getRoom_id(), m.getUser_id());
        // The pair counts as connected once A shows bob as its opponent.
        assertTrue(app.await(() -> text(a, R.id.txtNameOfOpponent).equals("bob"), 5000));
        return a;
    }

    static String text(LiveVideoCallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(LiveVideoCallActivity a) {
        return shadowOf(a.imgMic.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callConnectsAndEndsOnBothSides() throws Exception {
        LiveVideoCallActivity a = connect();
        assertFalse(a.findViewById(R.id.relWaitingMessage).isShown());
        // The first letter of the opponent's name, upper case: "B".
        assertEquals("B", text(a, R.id.txtNameFirstLetter));
        // Within 2 s the duration reaches 00:00:01 to 00:00:09, and it must then grow; plain
        // string comparison works because the format is fixed-width, so "00:00:02" > "00:00:01".
        assertTrue(app.await(() -> text(a, R.id.txtCallDuration).matches("00:00:0[1-9]"), 2000));
        String shown = text(a, R.id.txtCallDuration);
        assertTrue(app.await(() -> text(a, R.id.txtCallDuration).compareTo(shown) > 0, 3000));

        // MediaStreamTrack's declared enabled field is read by reflection to check that mute
        // toggles the audio track itself, not just the icon.
        Field enabled = MediaStreamTrack.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        a.imgMic.performClick();
        assertEquals(R.drawable.ic_mic_mute, icon(a));
        assertFalse(enabled.getBoolean(a.localAudioTrack));
        a.imgMic.performClick();
        assertEquals(R.drawable.ic_mic_unmute, icon(a));
        assertTrue(enabled.getBoolean(a.localAudioTrack));

        // This early in the call, camera switch and hang-up are refused with a "You have to wait"
        // toast, and the screen stays open.
        a.imgCameraSwitch.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have to wait "));
        ShadowToast.reset();
        a.imgDisconnectCall.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have to wait "));
        assertFalse(a.isFinishing());

        // After 10.5 s both views are mirrored (scale -1); switching the camera unmirrors the
        // local view and sends B cameraFlag false, and B sending false back unmirrors the remote
        // view.
        app.run(10_500);
        assertEquals(-1f, a.localView.getScaleX(), 0);
        assertEquals(-1f, a.remoteView.getScaleX(), 0);
        a.imgCameraSwitch.performClick();
        assertEquals(1f, a.localView.getScaleX(), 0);
        assertTrue(app.await(() -> !b.got.isEmpty(), 3000));
        assertFalse(b.got.get(0).getBoolean("cameraFlag"));
        b.sig.sendCameraFlag(false);
        assertTrue(app.await(() -> a.remoteView.getScaleX() == 1f, 3000));

        // Now hang-up finishes A and reaches B as a hangup.
        a.imgDisconnectCall.performClick();
        assertTrue(a.isFinishing());
        assertTrue(app.await(() -> b.hungUp, 3000));
    }

    @Test
    public void callScreenAnswersWhenTheOtherCallerWaitsFirst() throws Exception {
        // Reverse order: B asks first and becomes its room's initiator, A joins as non-initiator,
        // and B receives A's stream with one video track.
        VideoCallUserModel m = ask(register("bob"), "3");
        b = new Peer(m.getRoom_id(), m.getUser_id());
        assertTrue(app.await(() -> b.sig.isInitiator, 5000));
        LiveVideoCallActivity a = app.start(LiveVideoCallActivity.class);
        assertTrue(app.await(() -> text(a, R.id.txtNameOfOpponent).equals("bob") && b.remote != null, 5000));
        assertEquals(m.getRoom_id(), a.signaling.roomId);
        assertFalse(a.signaling.isInitiator);
        assertEquals(1, b.remote.videoTracks.size());
    }

    @Test
    public void pickedEmojiAnimatesOnBothSides() throws Exception {
        // The emoji list is filled from the emojis asset folder and the counter set to 3, so each
        // pick adds three animated views.
        Collections.addAll(Constant.emojiList = new ArrayList<>(), ctx.getAssets().list("emojis"));
        Constant.setCounter(ctx, 3);
        LiveVideoCallActivity a = connect();
        // A one-element array, so the listener can increment it.
        int[] added = {0};
        ((ViewGroup) a.findViewById(R.id.animation_holder)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {}
        });
        ViewGroup picker = a.findViewById(R.id.recylerViewSelectEmoji);
        a.imgLike.performClick();
        assertTrue(picker.isShown());
        // Picking the second emoji closes the picker, adds three views and sends B that emoji's
        // name with count 3.
        picker.getChildAt(1).performClick();
        assertFalse(picker.isShown());
        assertEquals(3, added[0]);
        assertTrue(app.await(() -> !b.got.isEmpty(), 3000));
        assertEquals(Constant.emojiList.get(1), b.got.get(0).getString("emoji_name"));
        assertEquals(3, b.got.get(0).getInt("emoji_count"));

        // B sending two of the first emoji adds two more views: 3 + 2 = 5.
        b.sig.sendEmoji(Constant.emojiList.get(0), 2, null);
        assertTrue(app.await(() -> added[0] == 5, 3000));
    }

    /** Blocks the other caller with a reason from the report dialog: the call ends. */
    void block(LiveVideoCallActivity a) {
        // The banner-user button opens "Block User"; confirming shows a reason dialog, whose btn_2
        // is chosen.
        a.findViewById(R.id.imgBannerUser).performClick();
        AlertDialog block = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Block User", shadowOf(block).getTitle());
        block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(100);
        AppRunner.latestDialog().findViewById(R.id.btn_2).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void blockEndsCallAndPairIsNotMatchedAgain() throws Exception {
        block(connect());
        // The block also reaches B as a hangup and ends with the success toast.
        assertTrue(app.await(() -> b.hungUp && ShadowToast.showedToast("Blocked user Successfully"), 5000));

        String alice = Constant.currentUser.getId();
        // alice asking with "1" gets a waiting room; bob's first ask is refused with "user_block",
        // his next gets another room, and alice's next ask does not get bob's, so the pair is not
        // matched again.
        String waiting = ask(alice, "1").getRoom_id();
        VideoCallUserModel first = ask(b.id, "3");
        assertFalse(first.isStatus());
        assertEquals("user_block", first.getBlock_message());
        String bobRoom = ask(b.id, "3").getRoom_id();
        assertNotEquals(waiting, bobRoom);
        assertNotEquals(bobRoom, ask(alice, "1").getRoom_id());
    }

    @Test
    public void blockTheServerDoesNotGetIsNotReportedDone() throws Exception {
        LiveVideoCallActivity a = connect();
        // With the server out of reach after connecting, the block shows the failure toast and
        // never the success toast.
        ApiClient.BASE_URL = "http://127.0.0.1:1/";
        block(a);
        assertTrue(app.await(() -> ShadowToast.showedToast("Could not block user"), 5000));
        assertFalse(ShadowToast.showedToast("Blocked user Successfully"));
    }

    @Test
    public void userBlockedByThreeIsBanned() throws Exception {
        // Three different users block alice; before each block she is still matched (status true).
        for (String other : new String[]{"c", "d", "e"}) {
            assertTrue(ask(Constant.currentUser.getId(), "1").isStatus());
            api.postBlockUser(register(other), Constant.currentUser.getId()).execute();
        }
        // An earlier call's answer had the video-link call on, and so has the server now.
        Constant.videoStatus = server.videoStatus = true;
        server.videoLink = "file:///android_asset/emojis/heart.png";
        // Runs twice: with exit 1 the Banned dialog's button is pressed, with exit 0 time_left is
        // set to 0; both must leave no activity on the stack.
        for (int exit = 1; exit >= 0; exit--) {
            ShadowAlertDialog.reset();
            LiveVideoCallActivity a = app.start(LiveVideoCallActivity.class);
            assertTrue(app.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
            AlertDialog banned = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Banned", shadowOf(banned).getTitle());
            assertEquals("You are banned for violating the community rules", shadowOf(banned).getMessage());
            if (exit == 1) banned.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Else the wait runs out under the dialog: the call ends, with no video-link call.
            else a.time_left = 0;
            assertTrue(app.await(() -> app.current() == null, 3000));
        }
    }

    @Test
    public void waitingCountdownEndsCallWithNobodyToMatch() throws Exception {
        LiveVideoCallActivity a = app.start(LiveVideoCallActivity.class);
        // Nobody else asks, so within 20 s the waiting countdown reaches "00" and the call ends
        // with the disconnect toast.
        assertTrue(app.await(() -> app.current() == null, 20_000));
        assertEquals("00", text(a, R.id.txtWaitingTimeCounter));
        assertTrue(ShadowToast.showedToast("caller disconnect your call"));
    }
}
