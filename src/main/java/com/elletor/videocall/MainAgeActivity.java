/*
 * Shows an age choice screen of three options, each a pair of layouts where tapping the unpressed
 * one shows its pressed one and resets the other two. The screen loads a banner and a Facebook
 * Audience Network interstitial on creation. Continue first needs a network. If the interstitial
 * is loaded, a progress dialog shows for 1.5 seconds, then the ad, and MainBodyActivity opens once
 * the ad is dismissed. With no loaded ad it opens MainBodyActivity at once; Back leads to
 * StartActivity.
 */
package com.elletor.videocall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elletor.videocall.adsviewholder.GreedyGameBannerLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

public class MainAgeActivity extends AppCompatActivity {

    Button continueButton;
    RelativeLayout age1UnpressLayout,age1PressLayout,age2UnpressLayout,age2PressLayout,age3UnpressLayout,age3PressLayout;
    /**
     * Null until loadAdSafely runs, and it stays null if the constructor throws there; Continue
     * then skips the ad.
     */
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, Constant.fanInterstitialId);
        // Load the ad
        interstitialAd.loadAd();

    }

    /**
     * Wrapping the load means an exception from the ad SDK is printed instead of crashing
     * onCreate.
     */
    private void loadAdSafely() {
        try {
            loadInterstitialAd();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens StartActivity in place of returning to whatever screen was below.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_age);

        new GreedyGameBannerLoader(this).loadBannerAd();

        age1UnpressLayout = findViewById(R.id.btn_1_unpress);
        age1PressLayout = findViewById(R.id.btn_1_press);
        age2UnpressLayout = findViewById(R.id.btn_2_unpress);
        age2PressLayout = findViewById(R.id.btn_2_press);
        age3UnpressLayout = findViewById(R.id.btn_3_unpress);
        age3PressLayout = findViewById(R.id.btn_3_press);

        continueButton = findViewById(R.id.btn_continue);

        // Picking an option hides its unpressed layout and shows its pressed one. The other
        // pressed layouts are hidden and their unpressed layouts shown again.
        age1UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                age1PressLayout.setVisibility(View.VISIBLE);
                age1UnpressLayout.setVisibility(View.GONE);
                age2PressLayout.setVisibility(View.GONE);
                age3PressLayout.setVisibility(View.GONE);
                age2UnpressLayout.setVisibility(View.VISIBLE);
                age3UnpressLayout.setVisibility(View.VISIBLE);
            }
        });

        age2UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                age2PressLayout.setVisibility(View.VISIBLE);
                age2UnpressLayout.setVisibility(View.GONE);
                age1PressLayout.setVisibility(View.GONE);
                age3PressLayout.setVisibility(View.GONE);
                age1UnpressLayout.setVisibility(View.VISIBLE);
                age3UnpressLayout.setVisibility(View.VISIBLE);
            }
        });

        age3UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                age3PressLayout.setVisibility(View.VISIBLE);
                age3UnpressLayout.setVisibility(View.GONE);
                age1PressLayout.setVisibility(View.GONE);
                age2PressLayout.setVisibility(View.GONE);
                age1UnpressLayout.setVisibility(View.VISIBLE);
                age2UnpressLayout.setVisibility(View.VISIBLE);

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Without a network the user stays here and only a toast appears.
                if(Constant.isNetworkAvailable(MainAgeActivity.this)){

                    if( interstitialAd != null && interstitialAd.isAdLoaded()){

                        final ProgressDialog progressDialog = new ProgressDialog(MainAgeActivity.this);
                        progressDialog.setMessage("Showing Ads..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // The ad is shown 1500 ms later from a posted runnable, so it runs after
                        // this click handler returns and the listener below is already attached.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                progressDialog.dismiss();
                                interstitialAd.show();
                            }}, 1500);

                        // Only onInterstitialDismissed acts, by moving on to MainBodyActivity; the
                        // other callbacks are empty.
                        InterstitialAdListener adListener = new InterstitialAdListener() {
                            @Override public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                            }

                            @Override public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                startActivity(new Intent(getApplicationContext(), MainBodyActivity.class));
                                finish();
                            }

                            @Override public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed

                            }

                            @Override public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };
                        // The listener reaches the ad only through a load with its config.
                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());

                    }else{
                        startActivity(new Intent(getApplicationContext(), MainBodyActivity.class));
                        finish();
                    }

                }else{
                    Toast.makeText(MainAgeActivity.this, ""+getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The ad load starts after all listeners are set, at the end of onCreate.
        loadAdSafely();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial with the activity; it is null here if loading failed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
