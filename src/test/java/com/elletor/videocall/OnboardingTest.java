/*
 * Robolectric tests of the first run: MainSplashActivity stores ad ids and shows an ad,
 * SplashActivity moves to StartActivity, then the age, body, age-picker and profile steps lead to
 * VideoCallMainActivity. reach() replays that path by tapping each step's forward control, and
 * tap() lets 3 s pass each time so ad waits complete. The tests share the static Constant ad-id
 * fields and a ConnectivityManager whose active network is removed and restored to check offline
 * refusals. Option steps are checked through their pressed and unpressed view pairs, and the age
 * picker through its labels' size, colour and centring.
 */
package com.elletor.videocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first run, from the launcher's splash to the saved profile. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * The ids the splash is expected to store, in the order ids() reads the Constant fields.
     */
    private static final String[] IDS = {"test-banner", "test-interstitial", "test-native", "test-appopen",
            "test-fan-banner", "test-fan-interstitial", "test-fan-native"};
    /**
     * The exact toast text expected when a step refuses to go on offline.
     */
    private static final String NO_NET = "No internet connection. Please check your network and try again.";
    private final AppRunner app = new AppRunner();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network present at start, kept so refusedOffline can restore it after removing it.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();

    private static String[] ids() {
        return new String[]{Constant.bannerId, Constant.interstitialId, Constant.nativeId, Constant.appOpenId,
                Constant.fanBannerId, Constant.fanInterstitialId, Constant.fanNativeId};
    }

    /** As in a new process, before any ids are read. */
    private static void forgetIds() {
        Constant.bannerId = Constant.interstitialId = Constant.nativeId = Constant.appOpenId = null;
        Constant.fanBannerId = Constant.fanInterstitialId = Constant.fanNativeId = null;
    }

    private long count(Class<?> cls) {
        // Counts every shown activity of that type, so a screen opened twice is caught.
        return app.shown.stream().filter(cls::isInstance).count();
    }

    private View view(int id) {
        return app.current().findViewById(id);
    }

    /** Taps a control and lets 3 s pass (ads included); returns the screen then shown. */
    private Activity tap(int id) {
        view(id).performClick();
        app.run(3000);
        return app.current();
    }

    /** The first run from the launcher, tapping the forward controls until the screen shows. */
    private <T extends Activity> T reach(Class<T> screen) {
        // Waits up to 5000 ms for StartActivity before tapping anything.
        app.start(MainSplashActivity.class);
        app.runUntil(StartActivity.class, 5000);
        // Forward controls in step order: Start, age Continue, body Continue, picker Next. The
        // loop stops once the wanted screen is current, so GetInfoActivity takes all four taps; if
        // the path breaks, the index runs past the array and the test fails with an exception.
        int[] forward = {R.id.btn_start, R.id.btn_continue, R.id.btn_continue, R.id.txt_next};
        for (int i = 0; !screen.isInstance(app.current()); i++) {
            tap(forward[i]);
        }
        return screen.cast(app.current());
    }

    /** Offline, the control shows the network toast and the screen stays; then online again. */
    private void refusedOffline(int control) {
        Activity screen = app.current();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the tap must leave the same activity current and show NO_NET.
        assertSame(screen, tap(control));
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
        // Reset so a later toast check cannot see this one.
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** Exactly the picked option shows pressed, the others unpressed. */
    private void assertPicked(int picked, int[] unpressed, int[] pressed) {
        for (int i = 0; i < pressed.length; i++) {
            // isShown also needs every parent visible, so a view hidden through its parent counts
            // as unpressed or unpicked; picked -1 means none is pressed.
            assertEquals("option " + (i + 1), i == picked, view(pressed[i]).isShown());
            assertEquals("option " + (i + 1), i != picked, view(unpressed[i]).isShown());
        }
    }

    /** Taps the options so that each one follows each other one (3 or 4 options). */
    private void pickEach(int[] unpressed, int[] pressed) {
        assertPicked(-1, unpressed, pressed);
        // Every ordered pair of 4 options follows once (0→1, 1→0, 0→2 … 3→0). Indexes past the
        // option count are skipped, so 3 options give 0,1,0,2,0,1,2,1,2,0, which still covers all
        // six pairs.
        for (int i : new int[]{0, 1, 0, 2, 0, 3, 1, 2, 1, 3, 2, 3, 0}) {
            if (i < pressed.length) {
                view(unpressed[i]).performClick();
                assertPicked(i, unpressed, pressed);
            }
        }
    }

    @Test
    public void splashStoresRemoteAdIdsShowsTheInterstitialThenMovesOnOnce() {
        app.start(MainSplashActivity.class);
        // After 100 ms the remote ids are stored, an app-open ad is loaded and the ad progress
        // dialog is up.
        app.run(100);
        assertArrayEquals(IDS, ids());
        assertTrue(MyApplication.appOpenManager.isAdAvailable());
        Dialog wait = AppRunner.latestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Showing Ads..", shadowOf((ProgressDialog) wait).getMessage());
        // At 1900 ms the splash is still current; by 2200 ms the dialog is gone and SplashActivity
        // is current.
        app.run(1800);
        assertTrue(app.current() instanceof MainSplashActivity);
        app.run(300);
        assertFalse(wait.isShowing());
        assertTrue(app.current() instanceof SplashActivity);
        // After 16 s more, SplashActivity was shown exactly once and StartActivity is current, so
        // the move on is not repeated.
        app.run(16000);
        assertEquals(1, count(SplashActivity.class));
        assertTrue(app.current() instanceof StartActivity);
    }

    @Test
    public void offlineTheSplashUsesSavedIdsAndNoStepMovesOn() {
        // This run stores the ids that the offline launch below must find.
        reach(StartActivity.class);
        // A new launch, offline: only the ids saved by the run above are there.
        forgetIds();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.start(MainSplashActivity.class);
        app.run(100);
        // Offline, SplashActivity is current within 100 ms, and the saved ids are back in the
        // fields.
        assertTrue(app.current() instanceof SplashActivity);
        assertArrayEquals(IDS, ids());
        app.run(16000);
        // Two: the launch from reach() and this one.
        assertEquals(2, count(SplashActivity.class));
        // Start goes on even offline, while each later forward control is refused offline and
        // passes once the network is restored.
        assertTrue(tap(R.id.btn_start) instanceof MainAgeActivity);
        refusedOffline(R.id.btn_continue);
        assertTrue(tap(R.id.btn_continue) instanceof MainBodyActivity);
        refusedOffline(R.id.btn_continue);
        assertTrue(tap(R.id.btn_continue) instanceof SelectAgeActivity);
        refusedOffline(R.id.txt_next);
    }

    @Test
    public void splashLeadsToStartWhoseControlsOpenPrivacyAndTheAgeStep() {
        app.start(SplashActivity.class);
        // SplashActivity alone hands over between 1400 and 1600 ms.
        app.run(1400);
        assertTrue(app.current() instanceof SplashActivity);
        app.run(200);
        assertTrue(app.current() instanceof StartActivity);
        assertTrue(tap(R.id.txt_privacy) instanceof PrivacyPolicyActivity);
        // Back from the privacy screen returns to StartActivity.
        app.current().onBackPressed();
        app.run(100);
        assertTrue(tap(R.id.btn_start) instanceof MainAgeActivity);
    }

    @Test
    public void ageStepKeepsOnePickPressedAndContinuesAfterTheAd() {
        reach(MainAgeActivity.class);
        pickEach(new int[]{R.id.btn_1_unpress, R.id.btn_2_unpress, R.id.btn_3_unpress},
                new int[]{R.id.btn_1_press, R.id.btn_2_press, R.id.btn_3_press});
        app.current().onBackPressed();
        app.run(100);
        assertTrue(app.current() instanceof StartActivity);
        tap(R.id.btn_start);
        // Continue shows the ad dialog at 1400 ms and opens the body step by 1700 ms.
        view(R.id.btn_continue).performClick();
        app.run(1400);
        assertTrue(AppRunner.latestDialog().isShowing());
        assertTrue(app.current() instanceof MainAgeActivity);
        app.run(300);
        assertTrue(app.current() instanceof MainBodyActivity);
    }

    @Test
    public void bodyStepKeepsOnePickPressedAndContinues() {
        reach(MainBodyActivity.class);
        pickEach(new int[]{R.id.body_btn_1_unpress, R.id.body_btn_2_unpress, R.id.body_btn_3_unpress, R.id.body_btn_4_unpress},
                new int[]{R.id.body_btn_1_press, R.id.body_btn_2_press, R.id.body_btn_3_press, R.id.body_btn_4_press});
        // Back from the body step returns to the age step, and two Continue taps lead on to the
        // picker.
        app.current().onBackPressed();
        app.run(100);
        assertTrue(app.current() instanceof MainAgeActivity);
        tap(R.id.btn_continue);
        assertTrue(tap(R.id.btn_continue) instanceof SelectAgeActivity);
    }

    /** The picker's ages in order, with the one drawn large in full colour. */
    private String ages(RecyclerView picker) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < picker.getChildCount(); i++) {
            View item = picker.getChildAt(i);
            TextView label = item.findViewById(R.id.tv_year);
            // Labels not shown, the spacers at both ends, are written as "_".
            if (!label.isShown()) {
                s.append("_ ");
                continue;
            }
            // Only two styles are allowed: the picked age at 30 px in opaque 0xfff68366, the
            // others at 18 px in the same colour with alpha 0x77.
            boolean big = label.getTextSize() == 30 && label.getCurrentTextColor() == 0xfff68366;
            assertTrue(big || label.getTextSize() == 18 && label.getCurrentTextColor() == 0x77f68366);
            // The picked age is the one at the centre.
            assertEquals(big, item.getLeft() + item.getWidth() / 2 == picker.getWidth() / 2);
            s.append(big ? "[" + label.getText() + "] " : label.getText() + " ");
        }
        return s.toString().trim();
    }

    private static String row(int picked) {
        // The expected picker text, e.g. row(18) = "_ [18] 19 … 59 _". Since ages() walks laid-out
        // children, this expects all 42 ages and both spacers laid out at once.
        StringBuilder s = new StringBuilder("_");
        for (int age = 18; age < 60; age++) {
            s.append(age == picked ? " [" + age + "]" : " " + age);
        }
        return s + " _";
    }

    @Test
    public void agePickerSnapsADragToTheNearestAgeAndGoesOn() {
        reach(SelectAgeActivity.class);
        RecyclerView picker = (RecyclerView) view(R.id.recycler);
        assertEquals(row(18), ages(picker));
        // Child 1 is age 18; its left edge shows how far the list moved.
        int left = picker.getChildAt(1).getLeft();
        // The drag runs from x 250 to x -50 in 20 px steps, 300 px in all.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        for (int x = 230; x >= -50; x -= 20) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        // Dragged 3.75 ages' widths, it is let go and snaps to the 4th.
        assertEquals(left - 300, picker.getChildAt(1).getLeft());
        // On release, 300 px over 80 px items (300 / 3.75) rounds to 4 items, so 18 + 4 = 22 is
        // centred.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, 50, 0));
        app.run(100);
        assertEquals(row(22), ages(picker));
        app.current().onBackPressed();
        app.run(100);
        assertTrue(app.current() instanceof MainBodyActivity);
        // Back at the body step, Continue returns to the picker; Next then shows the ad at 1400 ms
        // and opens GetInfoActivity by 1700 ms.
        tap(R.id.btn_continue);
        view(R.id.txt_next).performClick();
        app.run(1400);
        assertTrue(AppRunner.latestDialog().isShowing());
        app.run(300);
        assertTrue(app.current() instanceof GetInfoActivity);
    }

    private Activity save(String name, int gender) {
        ((EditText) view(R.id.edt_name)).setText(name);
        view(gender).performClick();
        return tap(R.id.btn_save);
    }

    @Test
    public void profileSavesTrimmedNameAndGenderThenOpensHomeAnewShowingIt() {
        reach(GetInfoActivity.class);
        // A spaces-only name is refused with a toast and nothing is saved: the name stays empty
        // and the gender stays 1 rather than female's 2.
        assertTrue(save("   ", R.id.rb_female) instanceof GetInfoActivity);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constant.getDisplayName(ctx));
        assertEquals(1, Constant.getGenderType(ctx));
        // The name is saved trimmed, and female is stored as 2.
        assertTrue(save("  Ann Lee ", R.id.rb_female) instanceof VideoCallMainActivity);
        assertEquals("Ann Lee", Constant.getDisplayName(ctx));
        assertEquals(2, Constant.getGenderType(ctx));
        String[] names = {"Ann Lee", "Bo", "Cy"};
        // Each edit gives the radio, the stored gender type (both 3, male 1) and the home icon it
        // must show.
        int[][] edits = {{R.id.rb_both, 3, R.drawable.ic_male_female_icon}, {R.id.rb_male, 1, R.drawable.ic_male}};
        for (int i = 0; i < edits.length; i++) {
            // The gender control on home reopens the form filled with the current name.
            assertTrue(tap(R.id.linGender) instanceof GetInfoActivity);
            assertEquals(names[i], ((EditText) view(R.id.edt_name)).getText().toString());
            assertTrue(save(names[i + 1], edits[i][0]) instanceof VideoCallMainActivity);
            assertEquals(edits[i][1], Constant.getGenderType(ctx));
            assertEquals(names[i + 1], ((TextView) view(R.id.txtDisplayName)).getText().toString());
            assertEquals(edits[i][2], shadowOf(((ImageView) view(R.id.imgGenderType)).getDrawable()).getCreatedFromResId());
        }
        // Home opened three times, yet only one VideoCallMainActivity is left in the stack.
        assertEquals(1, app.stack.stream().filter(c -> c.get() instanceof VideoCallMainActivity).count());
    }
}
