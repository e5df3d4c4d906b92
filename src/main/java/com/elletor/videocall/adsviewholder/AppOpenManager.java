package com.elletor.videocall.adsviewholder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.elletor.videocall.Constant;
import com.elletor.videocall.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.y.a_2;

/**
 * Shows an app-open ad each time the process comes to the foreground. The ad appears over the most
 * recently started or resumed activity. A new ad is requested after each show, or whenever none is
 * ready.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the showing state is shared by every instance.
     */
    private static boolean isShowingAd;
    private a_2.a_3 loadCallback;
    private final MyApplication myApplication;
    private Activity currentActivity;
    private a_2 appOpenAd = null;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    public void loadAd() {

        // At most one ad is held; while one waits unshown, no new request is made.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new a_2.a_3() {
            @Override
            public void d(LoadAdError loadAdError) {
                // Handle the error.
            }

            @Override
            public void e(a_2 ad) {
                appOpenAd = ad;
            }
        };
        AdRequest request = createAdRequest();
        a_2.a(myApplication, Constant.appOpenId,
                request, 1, loadCallback);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void a() {
                            // Clears the spent ad and the showing flag, then loads the next ad, so
                            // an ad is never shown twice.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that could not show is dropped, so a fresh one is loaded.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void c() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.b(
                    currentActivity,
                    fullScreenContentCallback);
        } else {
            // Covers both no ad being ready and an ad already showing. In the second case, loadAd
            // returns early because an ad is still held.
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
