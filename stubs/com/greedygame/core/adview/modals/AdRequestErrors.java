// Stand-in for GreedyGame's ad failure cause.
package com.greedygame.core.adview.modals;

public enum AdRequestErrors {
    NO_AD_UNIT_ID
}
