/*
 * Sets up process-wide state before any activity runs. It restores saved ad unit IDs into
 * Constant, initializes the Audience Network, Mobile Ads and OneSignal SDKs, and creates the
 * shared AppOpenManager that MainSplashActivity later asks to load.
 */
package com.elletor.videocall;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.elletor.videocall.adsviewholder.AppOpenManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    public static AppOpenManager appOpenManager;
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {

        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes classes from secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs first, so Constant holds the IDs saved by a previous launch before any ad SDK or
        // the AppOpenManager is set up.
        Constant.loadAdIds(this);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        appOpenManager = new AppOpenManager(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

}
