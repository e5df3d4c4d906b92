package com.elletor.videocall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the system would: MyApplication, then the launcher MainSplashActivity, and lets
 * the clock run, printing each screen that shows with its visible texts.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        AppRunner app = new AppRunner();
        app.print = true;
        app.start(MainSplashActivity.class);
        app.run(Long.getLong("launcher.seconds", 20) * 1000);
    }
}
