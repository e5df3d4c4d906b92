// Stand-in for AdMob's banner AdView: the app only keeps an unset field, so there is nothing to destroy, pause or resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
