// Stand-in for androidx FragmentTransaction: with no fragments added, committing changes nothing.
package androidx.fragment.app;

public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_FADE = 4099;

    public FragmentTransaction setTransition(int transition) {
        return this;
    }

    public void commit() {
    }
}
