// Stand-in for androidx ContextCompat: a() checks a permission.
package c.h.e;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
