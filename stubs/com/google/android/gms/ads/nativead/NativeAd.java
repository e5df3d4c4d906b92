// Stand-in for AdMob's NativeAd: holds nothing, so a() (destroy) has nothing to free.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public void a() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
