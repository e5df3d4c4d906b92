// Stand-in for GreedyGame's ad load listener.
package com.greedygame.core.adview.interfaces;

import com.greedygame.core.adview.modals.AdRequestErrors;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdLoadFailed(AdRequestErrors cause);

    void onReadyForRefresh();

    void onUiiOpened();

    void onUiiClosed();
}
