/*
 * Builds one square ImageView per list entry in code, loads that entry's asset file into it with
 * Picasso, and on a tap passes the entry's position to whichever of the two call activities the
 * adapter's Context is. The list is kept by reference, so later changes to it show only after the
 * caller notifies the adapter.
 */
package com.elletor.videocall.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletor.videocall.LiveVideoCallActivity;
import com.elletor.videocall.LocalVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One image per emoji file under assets/emojis. A tap hands the emoji's index to the call screen
 * that shows the list.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private final Context context;
    private final List<String> emojis;

    public EmojiAdapter(Context context, List<String> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 48 dp square: at density 3.0 that is 144 px, with 144 / 8 = 18 px of padding on each
        // side, leaving 108 px for the image.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new EmojiViewHolder(image);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, final int position) {
        // Picasso cancels any earlier load aimed at a recycled ImageView before starting this one,
        // so a reused row never shows a stale emoji.
        Picasso.get().load("file:///android_asset/emojis/" + emojis.get(position)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other kind of Context makes the tap do nothing.
                if (context instanceof LiveVideoCallActivity) {
                    ((LiveVideoCallActivity) context).onEmojiSelected(position);
                } else if (context instanceof LocalVideoActivity) {
                    ((LocalVideoActivity) context).showEmojiAt(position);
                }
            }
        });
    }

    public static class EmojiViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;

        EmojiViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
