/*
 * Runs the launch screen, which fetches ad unit IDs from Firebase Remote Config and may show one
 * interstitial before handing off to SplashActivity. onCreate starts a 15-second fallback timer,
 * then fetches config. On success the fetched IDs go into Constant's static fields and are saved,
 * the app-open ad starts loading, and an interstitial with the fetched ID is requested. On failure
 * the IDs saved by an earlier run are restored instead. The timer, config failure, ad failure and
 * ad close all lead to openSplashScreen, and the timer is cancelled on the paths where it would be
 * redundant or would cut an ad short.
 */
package com.elletor.videocall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

public class MainSplashActivity extends AppCompatActivity {

    /**
     * Carries only the fallback timer, so removeCallbacksAndMessages(null) on it cancels that
     * timer without touching messages posted through other handlers.
     */
    Handler timeoutHandler;
    private InterstitialAd interstitialAd;

    /**
     * Finishes this activity, so back navigation cannot return here. It can be reached from the
     * timeout, the config-failure branch and several ad callbacks; only the first one opens it.
     */
    private void openSplashScreen() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_splash);


        AppConfig appConfig = new AppConfig.Builder(this).withAppId("YOUR_GREEDYGAME_APP_ID").build();
        GreedyGameAds.initWith(appConfig, null);


        timeoutHandler = new Handler();
        // Upper bound on the launch screen: if neither the config nor an ad has moved on within 15
        // seconds, SplashActivity opens anyway.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSplashScreen();
            }
        }, 15000);
        //firebase initilazation here

        FirebaseApp.initializeApp(this);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        // An interval of 0 lets every launch fetch from the server instead of reusing a cached
        // result.
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(0);

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings.build());

        // getString returns the defaults from this XML resource for keys the server has not
        // supplied.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The Activity overload of addOnCompleteListener unregisters the listener when this
        // activity stops.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(MainSplashActivity.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            // Each cb_* key is copied into the matching static field on Constant,
                            // where later ad code reads it; SelectAgeActivity takes
                            // fanInterstitialId from there.
                            Constant.bannerId = remoteConfig.getString("cb_banner");
                            Constant.interstitialId = remoteConfig.getString("cb_interstitial");
                            Constant.nativeId = remoteConfig.getString("cb_native");
                            Constant.appOpenId = remoteConfig.getString("cb_appopen");
                            Constant.fanBannerId = remoteConfig.getString("cb_fan_banner");
                            Constant.fanInterstitialId = remoteConfig.getString("cb_fan_interstitial");
                            Constant.fanNativeId = remoteConfig.getString("cb_fan_native");
                            // Persisting the IDs lets a later launch whose fetch fails fall back
                            // to them through loadAdIds.
                            Constant.saveAdIds(MainSplashActivity.this,Constant.bannerId,Constant.interstitialId,Constant.nativeId,Constant.appOpenId,Constant.fanBannerId,Constant.fanInterstitialId,Constant.fanNativeId);
                            // appOpenManager is created in MyApplication.onCreate before any
                            // activity, so it is set here; its load starts only after the fetched
                            // IDs are in Constant.
                            MyApplication.appOpenManager.loadAd();
                            interstitialAd = new InterstitialAd(MainSplashActivity.this);
                            interstitialAd.setAdUnitId(Constant.interstitialId);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    // The load failed, so there is nothing to wait for: the timer
                                    // is cancelled and the hand-off happens at once.
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    openSplashScreen();
                                }
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Closing the ad is the normal hand-off after it was shown;
                                    // the timer was already cancelled in onAdLoaded.
                                    openSplashScreen();
                                }
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // Once the timeout has moved on, the ad is not shown.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Cancelling the timer here keeps the 15-second fallback from
                                    // finishing the activity while the ad is on screen; onAdClosed
                                    // does the hand-off instead.
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    ProgressDialog progressDialog = new ProgressDialog(MainSplashActivity.this);
                                    progressDialog.setMessage("Showing Ads..");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    Handler handler = new Handler();
                                    // The non-cancelable dialog covers a 2-second pause before the
                                    // interstitial appears.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            interstitialAd.show();
                                        }
                                    }, 2000);
                                }
                            });
                        } else {
                            // The config fetch failed: the timer is cancelled, IDs saved by an
                            // earlier successful run are restored into Constant, and no
                            // interstitial is attempted.
                            timeoutHandler.removeCallbacksAndMessages(null);
                            Constant.loadAdIds(MainSplashActivity.this);
                            openSplashScreen();
                        }
                    }
                });


    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot call openSplashScreen after this activity is
        // destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
