// Stand-in for androidx MultiDex: a modern runtime loads every dex itself, so install has nothing to do.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
