/*
 * Shows a body type choice screen with four options, each a pair of pressed and unpressed layouts.
 * Tapping an unpressed layout shows its pressed one and restores the other three, so at most one
 * pressed layout is visible. A banner and a Google Mobile Ads interstitial load on creation.
 * Continue needs a network, then shows the interstitial if it is loaded and opens
 * SelectAgeActivity when it closes, or opens it at once otherwise. Back returns to
 * MainAgeActivity.
 */
package com.elletor.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elletor.videocall.adsviewholder.GreedyGameBannerLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

public class MainBodyActivity extends AppCompatActivity {

    Button continueButton;
    LinearLayout body1PressLayout,body1UnpressLayout,body2PressLayout,body2UnpressLayout,body3PressLayout,body3UnpressLayout,body4PressLayout,body4UnpressLayout;
    /**
     * Null until loadAdSafely runs, and it stays null if loading throws; Continue then skips the
     * ad.
     */
    InterstitialAd interstitialAd;

    /**
     * Any exception from building or loading the ad is printed rather than allowed to stop
     * onCreate.
     */
    private void loadAdSafely() {
        try {
            loadInterstitialAd();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the interstitial API that takes the ad unit id by setter and a default AdRequest.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constant.interstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Back leads to MainAgeActivity in place of the previous screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainAgeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_body);

        new GreedyGameBannerLoader(this).loadBannerAd();

        body1UnpressLayout = findViewById(R.id.body_btn_1_unpress);
        body1PressLayout = findViewById(R.id.body_btn_1_press);
        body2UnpressLayout = findViewById(R.id.body_btn_2_unpress);
        body2PressLayout = findViewById(R.id.body_btn_2_press);
        body3UnpressLayout = findViewById(R.id.body_btn_3_unpress);
        body3PressLayout = findViewById(R.id.body_btn_3_press);
        body4UnpressLayout = findViewById(R.id.body_btn_4_unpress);
        body4PressLayout = findViewById(R.id.body_btn_4_press);


        continueButton = findViewById(R.id.btn_continue);

        // Tapping option 1 hides its unpressed layout, shows its pressed one, and resets options 2
        // to 4; the three listeners below do the same for their own option.
        body1UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                body1UnpressLayout.setVisibility(View.GONE);
                body1PressLayout.setVisibility(View.VISIBLE);

                body2PressLayout.setVisibility(View.GONE);
                body3PressLayout.setVisibility(View.GONE);
                body4PressLayout.setVisibility(View.GONE);

                body2UnpressLayout.setVisibility(View.VISIBLE);
                body3UnpressLayout.setVisibility(View.VISIBLE);
                body4UnpressLayout.setVisibility(View.VISIBLE);
            }
        });


        body2UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                body2UnpressLayout.setVisibility(View.GONE);
                body2PressLayout.setVisibility(View.VISIBLE);

                body1PressLayout.setVisibility(View.GONE);
                body3PressLayout.setVisibility(View.GONE);
                body4PressLayout.setVisibility(View.GONE);

                body1UnpressLayout.setVisibility(View.VISIBLE);
                body3UnpressLayout.setVisibility(View.VISIBLE);
                body4UnpressLayout.setVisibility(View.VISIBLE);
            }
        });

        body3UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                body3UnpressLayout.setVisibility(View.GONE);
                body3PressLayout.setVisibility(View.VISIBLE);

                body1PressLayout.setVisibility(View.GONE);
                body2PressLayout.setVisibility(View.GONE);
                body4PressLayout.setVisibility(View.GONE);

                body1UnpressLayout.setVisibility(View.VISIBLE);
                body2UnpressLayout.setVisibility(View.VISIBLE);
                body4UnpressLayout.setVisibility(View.VISIBLE);
            }
        });


        body4UnpressLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                body4UnpressLayout.setVisibility(View.GONE);
                body4PressLayout.setVisibility(View.VISIBLE);

                body1PressLayout.setVisibility(View.GONE);
                body2PressLayout.setVisibility(View.GONE);
                body3PressLayout.setVisibility(View.GONE);

                body1UnpressLayout.setVisibility(View.VISIBLE);
                body2UnpressLayout.setVisibility(View.VISIBLE);
                body3UnpressLayout.setVisibility(View.VISIBLE);
            }
        });




        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(Constant.isNetworkAvailable(MainBodyActivity.this)){
                    // When this check passes, going to SelectAgeActivity waits for the callback's
                    // onAdClosed(). Otherwise it happens right away.
                    if(interstitialAd!=null && interstitialAd.isLoaded()){
                        interstitialAd.show();

                        // The listener is set after show(), but onAdClosed only comes later on the
                        // main thread, so it is in place by then.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(new Intent(getApplicationContext(), SelectAgeActivity.class));
                                finish();
                            }
                        });
                    }else{
                        startActivity(new Intent(getApplicationContext(), SelectAgeActivity.class));
                        finish();
                    }

                }else{
                    // Without a network the user stays on this screen and only sees a toast.
                    Toast.makeText(MainBodyActivity.this, ""+getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loading starts last, so the ad is usually not ready yet if Continue is tapped very soon
        // after the screen opens.
        loadAdSafely();
    }
}
