// Stand-in for Play's InstallReferrerClient: there is no store app, so the connection answers 2 (feature not supported).
package d.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder c(Context context) {
        return new Builder();
    }

    public void d(c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(FEATURE_NOT_SUPPORTED));
    }

    public static class Builder {

        public a_2 a() {
            return new a_2();
        }
    }
}
