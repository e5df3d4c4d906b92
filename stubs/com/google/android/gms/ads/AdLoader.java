// Stand-in for AdMob's AdLoader: loads a native ad when its unit id is not empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each load posts a fresh NativeAd on the main thread without any network request, and the
     * request passed in is ignored.
     */
    public void loadAd(AdRequest request) {
        boolean hasUnit = !TextUtils.isEmpty(builder.adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasUnit) {
                builder.nativeAdListener.onNativeAdLoaded(new NativeAd());
            } else {
                builder.adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
