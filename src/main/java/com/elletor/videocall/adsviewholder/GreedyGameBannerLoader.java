/*
 * Loads a banner ad into the ggAdView view of the given activity. Its callbacks only write to the
 * log under the GGADS tag, so a failed load is recorded but never retried here.
 */
package com.elletor.videocall.adsviewholder;

import android.app.Activity;
import android.util.Log;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.modals.AdRequestErrors;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

public class GreedyGameBannerLoader {

    private Activity activity;

    public GreedyGameBannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadBannerAd() {
        // The activity's content view must already be set, since the ad view is found by id within
        // it.
        GGAdview ggAdView = activity.findViewById(R.id.ggAdView);

        ggAdView.loadAd(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestErrors adFailedCause) {
                Log.d("GGADS", "Ad Load Failed "+adFailedCause);
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }
        });
    }

}
