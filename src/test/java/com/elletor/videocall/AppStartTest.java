package com.elletor.videocall;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughBothSplashesToStart() {
        AppRunner app = new AppRunner();
        app.start(MainSplashActivity.class);
        assertNotNull(app.runUntil(StartActivity.class, 20000));
        assertNotNull(app.shown.stream().filter(a -> a instanceof SplashActivity).findFirst().orElse(null));
    }
}
