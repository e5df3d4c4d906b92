/*
 * Requests one native ad through the Google Mobile Ads AdLoader and, once it arrives, replaces the
 * layout's children with a fixed-height grey box labelled "Ad" and makes the layout visible. The
 * loading flag and the nativeAd field together let resume() skip a new request while one is
 * pending or after an ad has already arrived. Both the loaded and the failed callbacks clear
 * loading, so a failure leaves the loader ready to try again.
 */
package com.elletor.videocall.adsviewholder;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elletor.videocall.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads a native ad into the given layout. The ad unit is the one passed in, or Constant.nativeId
 * when that is null. The shown ad is kept in Constant.nativeAd so the home screen can destroy it.
 */
public class NativeAdLoader {

    private final Activity activity;
    private final LinearLayout layout;
    private final String adUnitId;
    private NativeAd nativeAd;
    /**
     * True from loadNativeAd until either the loaded or the failed callback runs.
     */
    private boolean loading;

    public NativeAdLoader(Activity activity, LinearLayout layout, String adUnitId) {
        this.activity = activity;
        this.layout = layout;
        this.adUnitId = adUnitId;
    }

    public void loadNativeAd() {
        loading = true;
        // Constant.nativeId is read when the request is built, so it reflects the latest loadAdIds
        // at that moment.
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId != null ? adUnitId : Constant.nativeId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        loading = false;
                        showNativeAd(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Log.d("NativeAdLoader", "Native ad failed: " + loadAdError);
                    }
                })
                .build();
        // The result comes back later through one of the two listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks again when no ad shows here and no request is on its way.
     */
    public void resume() {
        // A failed load leaves nativeAd null and loading false, so the next resume() asks again;
        // once an ad has been shown, resume() never loads another.
        if (nativeAd == null && !loading) {
            loadNativeAd();
        }
    }

    private void showNativeAd(NativeAd ad) {
        Constant.nativeAd = ad;
        nativeAd = ad;

        TextView adBox = new TextView(activity);
        adBox.setText("Ad");
        adBox.setGravity(Gravity.CENTER);
        adBox.setBackgroundColor(Color.LTGRAY);
        // 120 dp in pixels, truncated by the cast: density 2.0 gives 240 px, density 2.75 gives
        // 330 px.
        int height = (int) (120 * activity.getResources().getDisplayMetrics().density);
        // Clearing the layout first keeps repeated loads from stacking boxes.
        layout.removeAllViews();
        layout.addView(adBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.setVisibility(View.VISIBLE);
    }
}
