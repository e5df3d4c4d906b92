// Stand-in for androidx FragmentTransaction: with no fragments added, committing changes nothing.
package androidx.fragment.app;

public class FragmentTransaction {
    public FragmentTransaction h(int transition) {
        return this;
    }

    public void d() {
    }
}
