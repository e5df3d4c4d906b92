// Stand-in for androidx ActivityCompat: m() requests runtime permissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void m(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
