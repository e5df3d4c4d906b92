// Stand-in for GreedyGame's ad failure cause.
package com.greedygame.core.adview.modals;

public enum a_2 {
    NO_AD_UNIT_ID
}
