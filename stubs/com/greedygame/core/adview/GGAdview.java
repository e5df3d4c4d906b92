// Stand-in for GreedyGame's GGAdview: a banner whose unit id is its android:tag; it loads when that is not empty and shows a labelled box.
package com.greedygame.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.modals.AdRequestErrors;

public class GGAdview extends FrameLayout {

    public GGAdview(Context context) {
        super(context);
    }

    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is fetched: a non-empty tag gets a grey box labelled Ad, 50 dp tall, then onAdLoaded;
     * refresh and Uii callbacks never fire here.
     */
    public void loadAd(AdLoadCallback listener) {
        boolean hasUnit = !TextUtils.isEmpty((CharSequence) getTag());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!hasUnit) {
                listener.onAdLoadFailed(AdRequestErrors.NO_AD_UNIT_ID);
                return;
            }
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * getResources().getDisplayMetrics().density)));
            listener.onAdLoaded();
        });
    }
}
