package com.elletor.videocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletor.videocall.adsviewholder.AppOpenManager;
import com.elletor.videocall.api.ApiClient;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The box a loaded banner or native ad shows in the view with that id. */
    private static boolean showsAd(Activity activity, int id) {
        ViewGroup holder = activity.findViewById(id);
        return holder.isShown() && holder.getChildCount() == 1
                && "Ad".contentEquals(((TextView) holder.getChildAt(0)).getText());
    }

    @Test
    public void anAppOpenAdShowsOnEachReturnToForeground() {
        Constant.appOpenId = "app-open";
        AppOpenManager manager = MyApplication.appOpenManager;
        AppRunner app = new AppRunner();
        // First activity: the app comes to the foreground with no ad, so one is requested.
        app.start(StartActivity.class);
        app.run(100);
        assertTrue(manager.isAdAvailable());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ActivityController<? extends Activity> start = app.stack.get(0);
        for (int i = 0; i < 2; i++) {
            start.pause().stop();
            app.run(100);
            assertTrue(manager.isAdAvailable());
            start.restart().resume();
            // The ad is shown, used up on dismissal, and the next one is loaded.
            boolean usedUp = false;
            while (!looper.isIdle()) {
                looper.runOneTask();
                usedUp |= !manager.isAdAvailable();
            }
            assertTrue(usedUp);
            assertTrue(manager.isAdAvailable());
        }
    }

    @Test
    public void bannersAndNativeAdsShowOnTheirScreensAndTheHomeScreenAsksAgainOnResume() throws Exception {
        AppServer server = new AppServer(0);
        server.start();
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/";
        try {
            AppRunner app = new AppRunner();
            // No native unit yet: the home screen's native ad cannot load.
            VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
            assertTrue(app.await(() -> Constant.currentUser != null, 5000));
            assertTrue(showsAd(home, R.id.ggAdView));
            assertFalse(showsAd(home, R.id.linearAdsNative));

            Constant.nativeId = "native-unit";
            home.findViewById(R.id.img_setting).performClick();
            SettingsActivity settings = app.runUntil(SettingsActivity.class, 500);
            app.run(100);
            assertTrue(showsAd(settings, R.id.linearAdsNative));
            settings.finish();
            app.run(200);
            assertSame(home, app.current());
            assertTrue(showsAd(home, R.id.linearAdsNative));

            // Every other screen with a banner, and the call screen's native ad.
            for (Class<? extends Activity> screen : java.util.Arrays.asList(MainAgeActivity.class,
                    MainBodyActivity.class, SelectAgeActivity.class, LiveVideoCallActivity.class)) {
                Activity activity = app.start(screen);
                app.run(100);
                assertTrue(screen.getSimpleName(), showsAd(activity, R.id.ggAdView));
                if (activity.findViewById(R.id.linearAdsNative) != null) {
                    assertTrue(screen.getSimpleName(), showsAd(activity, R.id.linearAdsNative));
                }
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void interstitialMovesOnOnlyOnceClosedAndAtOnceWhenItCannotLoad() {
        AppRunner app = new AppRunner();
        Constant.interstitialId = "interstitial";
        MainBodyActivity body = app.start(MainBodyActivity.class);
        app.run(100);
        // Loaded: Continue shows it, and the next screen opens only once it is closed.
        body.findViewById(R.id.btn_continue).performClick();
        app.step();
        assertSame(body, app.current());
        assertFalse(body.isFinishing());
        assertNotNull(app.runUntil(SelectAgeActivity.class, 500));

        // Empty unit id: the ad fails to load, so Continue moves on at once.
        Constant.interstitialId = "";
        body = app.start(MainBodyActivity.class);
        app.run(100);
        body.findViewById(R.id.btn_continue).performClick();
        app.step();
        assertTrue(app.current() instanceof SelectAgeActivity);
    }
}
