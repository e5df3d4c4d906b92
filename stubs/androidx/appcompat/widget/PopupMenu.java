// Stand-in for androidx PopupMenu: wraps the framework android.widget.PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
    private final android.widget.PopupMenu popup;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public MenuInflater getMenuInflater() {
        return popup.getMenuInflater();
    }

    public void show() {
        popup.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // A null listener throws here, unlike androidx PopupMenu, which accepts null to clear it.
        popup.setOnMenuItemClickListener(listener::onMenuItemClick);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
