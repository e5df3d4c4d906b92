// Stand-in for AdMob's AdListener.
package com.google.android.gms.ads;

/**
 * Lacks AdMob's onAdOpened, onAdClicked and onAdImpression.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
