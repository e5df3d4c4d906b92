// Stand-in for androidx LinearLayoutManager: the row or column arrangement that RecyclerView lays out.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    boolean horizontal;
    boolean reverse;
    boolean fromEnd;
    int spans = 1;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        reverse = reverseLayout;
    }

    /**
     * Any value but HORIZONTAL gives vertical here; the library throws on invalid orientations.
     */
    public void setOrientation(int orientation) {
        horizontal = orientation == HORIZONTAL;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        fromEnd = stackFromEnd;
    }
}
