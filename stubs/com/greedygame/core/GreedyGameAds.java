// Stand-in for GreedyGame's GreedyGameAds: there is no ad server to register with; a listener, if given, hears later that it is ready.
package com.greedygame.core;

import android.os.Handler;
import android.os.Looper;

public class GreedyGameAds {

    public static void initWith(AppConfig config, Runnable onReady) {
        if (onReady != null) {
            new Handler(Looper.getMainLooper()).post(onReady);
        }
    }
}
