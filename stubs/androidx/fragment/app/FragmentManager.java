// Stand-in for androidx FragmentManager: the app has no fragments, so it only hands out transactions.
package androidx.fragment.app;

public class FragmentManager {
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction();
    }
}
