// Stand-in for AdMob's banner AdView: the app only keeps an unset field, so there is nothing to destroy, pause or resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class i_2 extends View {

    public i_2(Context context) {
        super(context);
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
