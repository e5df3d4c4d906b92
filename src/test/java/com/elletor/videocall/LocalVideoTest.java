/*
 * Robolectric tests of LocalVideoActivity, the screen that plays a video link as a call with a
 * camera preview, timer, mic, emoji and block controls. Each test opens the screen through
 * AppRunner with the link in the "video_link" intent extra and lets simulated time pass with run()
 * or await(). The first test instead reaches the screen from LiveVideoCallActivity, talking to a
 * local AppServer through ApiClient. Tests share static state in Constant and ApiClient.BASE_URL,
 * so each one sets what it reads before opening the screen.
 */
package com.elletor.videocall;

import static android.Manifest.permission.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.view.animation.*;
import android.widget.*;
import appserver.AppServer;
import com.elletor.videocall.api.*;
import com.github.javafaker.service.*;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {
    /**
     * An asset URL used both as the server's video link and as the intent extra; tests compare the
     * VideoView's URI string against it verbatim.
     */
    static final String LINK = "file:///android_asset/emojis/heart.png";
    final AppRunner app = new AppRunner();
    final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * An empty string here is the no-link case tested below.
     */
    LocalVideoActivity open(String link) {
        return app.start(LocalVideoActivity.class, new Intent(ctx, LocalVideoActivity.class).putExtra("video_link", link));
    }

    /**
     * Measures and lays out the whole window at exactly 1000 x 2000 px, so the positions asserted
     * below (camera box at 720,60, emoji grid columns) are fixed numbers rather than depending on
     * the default display.
     */
    static void layout(LocalVideoActivity a) {
        View d = a.getWindow().getDecorView();
        d.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        d.layout(0, 0, 1000, 2000);
    }

    static String text(LocalVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void waitWithNobodyRunsOutIntoVideoCall() throws Exception {
        // Port 0 lets the socket take any free port, which is read back with getListeningPort().
        AppServer server = new AppServer(0);
        server.videoStatus = true;
        server.videoLink = LINK;
        server.start();
        try {
            // Set after start(), since only then is the port known, and before getClient() builds
            // the client that register() uses.
            ApiClient.BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/";
            Constant.currentUser = ApiClient.getClient().create(ApiService.class).register("Ann", "d1").execute().body();
            // Camera and microphone are granted up front, because under Robolectric ungranted
            // permissions check as denied.
            shadowOf(ctx).grantPermissions(CAMERA, RECORD_AUDIO);
            app.start(LiveVideoCallActivity.class);
            // Waits up to 20000 ms for the screen with nobody to talk to to hand over to
            // LocalVideoActivity, which must then play the server's LINK.
            assertTrue(app.await(() -> app.current() instanceof LocalVideoActivity, 20000));
            assertEquals(LINK, shadowOf((VideoView) app.current().findViewById(R.id.videoView)).getVideoURIString());
        } finally {
            // In finally, so a failed assertion still frees the port.
            server.stop();
        }
    }

    @Test
    public void withoutLinkFinishesAtOnce() {
        open("");
        app.run(100);
        // After 100 ms with an empty link the screen has finished and no activity is current.
        assertNull(app.current());
    }

    @Test
    public void videoEndOrDisconnectEndsCall() {
        // Two passes on fresh screens: pass 0 fires the completion listener with a null player, so
        // the handler must not use its argument; pass 1 taps disconnect. Either way the activity
        // finishes and playback stops.
        for (int end = 0; end < 2; end++) {
            LocalVideoActivity a = open(LINK);
            VideoView v = a.findViewById(R.id.videoView);
            assertEquals(LINK, shadowOf(v).getVideoURIString());
            assertTrue(v.isPlaying());
            if (end == 0) shadowOf(v).getOnCompletionListener().onCompletion(null);
            else a.findViewById(R.id.imgDisconnectCall).performClick();
            assertTrue(a.isFinishing());
            assertFalse(v.isPlaying());
            // Lets the finish settle before the next pass opens a new screen.
            app.run(100);
        }
    }

    @Test
    public void cameraBoxAboveVideoAndSwitches() {
        LocalVideoActivity a = open(LINK);
        layout(a);
        CameraView cam = a.findViewById(R.id.camera);
        int[] at = new int[2];
        cam.getLocationInWindow(at);
        // In the 1000 x 2000 window the camera box is 250 x 500 at x 720, y 60, so its right edge
        // is 30 px from the window edge (720 + 250 = 970).
        assertArrayEquals(new int[] {720, 60, 250, 500}, new int[] {at[0], at[1], cam.getWidth(), cam.getHeight()});
        // Placed away from its parent's corner, the box keeps its place inside the layout.
        a.findViewById(R.id.local_video_layout).layout(100, 200, 1100, 2200);
        assertArrayEquals(new int[] {720, 60}, new int[] {cam.getLeft(), cam.getTop()});
        View video = a.findViewById(R.id.videoView);
        ViewGroup p = (ViewGroup) video.getParent();
        // A higher child index draws later, so the camera layout is drawn over the video.
        assertTrue(p.indexOfChild(a.findViewById(R.id.local_video_layout)) > p.indexOfChild(video));
        // Starts BACK and each switch tap flips it: BACK, FRONT, BACK.
        for (Facing f : new Facing[] {Facing.BACK, Facing.FRONT, Facing.BACK}) {
            assertEquals(f, cam.getFacing());
            a.findViewById(R.id.imgCameraSwitch).performClick();
        }
    }

    @Test
    public void opponentIsFakerFirstNameWithBadge() {
        LocalVideoActivity a = open(LINK);
        // Builds the English faker first-name lists, male and female merged, that the shown name
        // must come from.
        FakeValuesService f = new FakeValuesService(Locale.ENGLISH, new RandomService());
        List<Object> names = new ArrayList<>((List<?>) f.fetchObject("name.male_first_name"));
        names.addAll((List<?>) f.fetchObject("name.female_first_name"));
        String name = text(a, R.id.txtNameOfOpponent);
        assertTrue(name, names.contains(name));
        assertEquals(name.substring(0, 1), text(a, R.id.txtNameFirstLetter));
    }

    @Test
    public void timerCountsAndStopsWithScreen() throws Exception {
        LocalVideoActivity a = open(LINK);
        // Duration reads HH:mm:ss; within 500 ms the first tick shows one second.
        assertTrue(app.await(() -> text(a, R.id.txtCallDuration).equals("00:00:01"), 500));
        // Jumping the counter to 3723 s (1 h 2 min 3 s): the next tick adds one and shows
        // 01:02:04.
        a.callSeconds = 3723;
        assertTrue(app.await(() -> text(a, R.id.txtCallDuration).equals("01:02:04"), 1500));
        a.findViewById(R.id.imgDisconnectCall).performClick();
        app.run(200);
        String last = text(a, R.id.txtCallDuration);
        // await(() -> false) only lets 1500 ms pass; an unchanged text proves the timer stopped
        // with the screen.
        app.await(() -> false, 1500);
        assertEquals(last, text(a, R.id.txtCallDuration));
    }

    @Test
    public void micTogglesIcon() {
        ImageView mic = open(LINK).findViewById(R.id.imgMic);
        // The icon alternates on each tap, starting unmuted.
        for (int icon : new int[] {R.drawable.ic_mic_unmute, R.drawable.ic_mic_mute, R.drawable.ic_mic_unmute}) {
            assertEquals(icon, shadowOf(mic.getDrawable()).getCreatedFromResId());
            mic.performClick();
        }
    }

    @Test
    public void pickedEmojiShowsOnLikeAndRises() throws Exception {
        Constant.emojiList = new ArrayList<>(Arrays.asList(ctx.getAssets().list("emojis")));
        // Counter 3 is read when the screen opens; after a pick the animation holder gets three
        // rising copies.
        Constant.setCounter(ctx, 3);
        LocalVideoActivity a = open(LINK);
        ImageView like = a.findViewById(R.id.imgLike);
        ViewGroup grid = a.findViewById(R.id.recylerViewSelectEmoji);
        // Each tap toggles the grid: shown, hidden, then shown again.
        like.performClick();
        like.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        like.performClick();
        layout(a);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Child 3 starts three sixths of the width in, as in a six-wide grid; a 1000 px grid gives
        // 1000 / 6 = 166, × 3 = 498.
        assertEquals(grid.getWidth() / 6 * 3, grid.getChildAt(3).getLeft());
        grid.getChildAt(2).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        // The like icon now holds the picked asset's bitmap, compared pixel for pixel.
        assertTrue(BitmapFactory.decodeStream(ctx.getAssets().open("emojis/" + Constant.emojiList.get(2)))
                .sameAs(((BitmapDrawable) like.getDrawable()).getBitmap()));
        ViewGroup h = a.findViewById(R.id.animation_holder);
        assertEquals(3, h.getChildCount());
        float[] y = new float[9];
        Transformation t = new Transformation();
        for (int i = 0; i < 3; i++) {
            Animation an = h.getChildAt(i).getAnimation();
            // Sampled at time 0 and long past the end, each copy's y translation (index 5 of the 3
            // × 3 matrix values) goes from 1800 to 0, so it rises the full distance.
            an.initialize(1, 1, 1, 1);
            for (int at = 0; at < 2; at++) {
                an.getTransformation(at * 99999, t);
                t.getMatrix().getValues(y);
                assertEquals(1800 - at * 1800, y[5], 0);
            }
        }
    }

    @Test
    public void blockDialogNoKeepsCallAReasonEndsIt() {
        LocalVideoActivity a = open(LINK);
        // The first dialog's No closes it and keeps the call running.
        a.findViewById(R.id.imgBannerUser).performClick();
        AlertDialog d = (AlertDialog) AppRunner.latestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.run(100);
        assertFalse(d.isShowing() || a.isFinishing());
        a.findViewById(R.id.imgBannerUser).performClick();
        ((AlertDialog) AppRunner.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.run(100);
        Dialog report = AppRunner.latestDialog();
        assertTrue(report.isShowing() && !a.isFinishing());
        report.findViewById(R.id.btn_3).performClick();
        assertFalse(report.isShowing());
        assertTrue(a.isFinishing());
    }
}
