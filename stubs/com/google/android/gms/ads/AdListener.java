// Stand-in for AdMob's AdListener: z() is "closed", J() is "loaded".
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void z() {
    }

    public void J() {
    }
}
