// Stand-in for OneSignal: a push service with nothing to deliver here, so setup does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
