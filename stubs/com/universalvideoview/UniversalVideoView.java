// Stand-in for UniversalVideoView: the framework VideoView, reporting start and buffering to a callback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private h_2 callback;
    private MediaPlayer player;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> player = mp);
        super.setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.x(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.w(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(h_2 callback) {
        this.callback = callback;
    }

    /**
     * Before the video is prepared this only marks it to play; VideoView calls start again once
     * prepared, and that call reports v.
     */
    @Override
    public void start() {
        super.start();
        if (callback != null && isPlaying()) {
            callback.v(player);
        }
    }

    public void S() {
        stopPlayback();
    }

    public interface h_2 {
        void v(MediaPlayer mediaPlayer);

        void m(MediaPlayer mediaPlayer);

        void f(boolean isFullscreen);

        void x(MediaPlayer mediaPlayer);

        void w(MediaPlayer mediaPlayer);
    }
}
