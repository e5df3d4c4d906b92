// Stand-in for AdMob's AppOpenAd: loads when its unit id is not empty; b() reports showed, then dismissed.
package com.google.android.gms.ads.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class a_2 {

    public static void a(Context context, String adUnitId, AdRequest request, int orientation, a_3 callback) {
        boolean hasUnit = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasUnit) {
                callback.e(new a_2());
            } else {
                callback.d(new LoadAdError("No ad unit id"));
            }
        });
    }

    public void b(Activity activity, FullScreenContentCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(callback::c);
        handler.post(callback::a);
    }

    public abstract static class a_3 {

        public void d(LoadAdError loadAdError) {
        }

        public void e(a_2 ad) {
        }
    }
}
