// Stand-in for Picasso: loads file:///android_asset/ (or content/file) images into an ImageView.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Picasso {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    public static class RequestCreator {
        private final String url;

        RequestCreator(String url) {
            this.url = url;
        }

        /**
         * Decodes at once on the calling thread; an image that cannot be read leaves the view as it was.
         */
        public void into(ImageView view) {
            Context context = view.getContext();
            try (InputStream in = url.startsWith(ASSET_PREFIX)
                    ? context.getAssets().open(url.substring(ASSET_PREFIX.length()))
                    : context.getContentResolver().openInputStream(Uri.parse(url))) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.w("Picasso", "cannot load " + url, e);
            }
        }
    }
}
