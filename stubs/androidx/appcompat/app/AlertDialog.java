// Stand-in for androidx AlertDialog: its Builder builds and shows a framework android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder n(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder h(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder l(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder f(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public Builder d(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public android.app.AlertDialog p() {
            return builder.show();
        }
    }
}
