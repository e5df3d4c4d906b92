// Stand-in for AdMob's FullScreenContentCallback: a() is "dismissed", c() is "showed".
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
