/*
 * Runs a simulated video call screen that plays the video whose link arrives in the "video_link"
 * extra, with the device camera preview drawn in a small frame on top. It shows a first name
 * generated by Faker as the opponent and counts the call length once per second. The timer task
 * runs on a background Timer thread and posts each tick to the main-thread handler, which updates
 * the duration label. The like button opens an emoji grid; a pick shows that emoji on the button
 * and floats copies of it up the screen. The call ends when the video completes, on disconnect, or
 * through the block-then-report dialogs, and onDestroy releases the camera and stops the timer.
 */
package com.elletor.videocall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elletor.videocall.emoji.AnimationPosition;
import com.elletor.videocall.emoji.EmojiAdapter;
import com.elletor.videocall.emoji.EmojiAnimator;
import com.github.javafaker.Faker;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalVideoView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with videoView in onCreate, so playback start, pause, scale and buffering events
 * arrive at the callback methods below.
 */
public class LocalVideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    private CameraView cameraView;
    ImageView likeButton,disconnectButton,micButton,cameraSwitchButton,bannerUserImage;
    UniversalVideoView videoView;
    PercentFrameLayout localVideoLayout;
    /**
     * Index into Constant.emojiList, set only by showEmojiAt.
     */
    int selectedEmojiIndex;
    RecyclerView emojiRecyclerView;
    EmojiAdapter emojiAdapter;
    /**
     * Read and written only by the mic button listener, where it picks which icon to show.
     */
    boolean micMuted = false;
    TextView callDurationView,opponentNameView,nameFirstLetterView;
    Timer callTimer;
    TimerTask callTimerTask;
    /**
     * Created during field setup on the thread that builds the activity, so runnables posted to it
     * run on the main thread, where views may be changed.
     */
    final Handler handler = new Handler();
    /**
     * Elapsed call time in seconds; reset by startCallTimer and increased only inside the runnable
     * posted from the timer task.
     */
    long callSeconds=0;
    com.google.android.gms.ads.AdView adView;


    /**
     * Does nothing while a picture or video is being taken; otherwise it switches the facing.
     */
    private void toggleCamera() {
        if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) {
            return;
        }
        switch (cameraView.getFacing()) {
            case BACK:
                cameraView.setFacing(Facing.FRONT);
                break;
            case FRONT:
                cameraView.setFacing(Facing.BACK);
                break;
        }
    }


    /**
     * which must be a valid index into Constant.emojiList. The picker is hidden and the chosen
     * asset image is loaded into the like button. Then Constant.getCounter(this) floating copies
     * of the emoji are started.
     */
    public void showEmojiAt(int which) {
        emojiRecyclerView.setVisibility(View.GONE);
        selectedEmojiIndex = which;

        // The size check guards only the image load; the animation call below reads the list
        // again.
        if (Constant.emojiList != null && Constant.emojiList.size() > 0)
            Picasso.get()
                    .load("file:///android_asset/emojis/" + Constant.emojiList.get(selectedEmojiIndex))
                    .into(likeButton);

        playEmojiRepeatedly(Constant.emojiList.get(selectedEmojiIndex), Constant.getCounter(this));
    }

    /**
     * Playback is stopped before finish() so the video's audio ends with the screen; disconnect,
     * video completion and every report button go through here.
     */
    void endCall(){
        if(videoView!=null)
            videoView.stopPlayback();
        finish();
    }

    /**
     * Each call builds a new animator, so several emojis can float at once. Each one rises from
     * bottom to top at 0.2 scale and plays once inside the animation_holder view.
     */
    public void showEmojiAnimation(String emoji){
        EmojiAnimator emojiAnimator = new EmojiAnimator();
        emojiAnimator.setRepeatCount(1);
        emojiAnimator.setScale(0.2f);
        emojiAnimator.setFromPosition(AnimationPosition.BOTTOM);
        emojiAnimator.setToPosition(AnimationPosition.TOP);
        emojiAnimator.setEmoji(emoji);
        emojiAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {

            }
        });
        emojiAnimator.show(this, findViewById(R.id.animation_holder));
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds; for example 3725 gives
     * seconds 5, minutes (3725 - 5) / 60 = 62, remainder 2, hours 60 / 60 = 1, so "01:02:05".
     * Hours are not wrapped, so 100 hours prints "100:00:00".
     */
    public String formatDuration(long totalSeconds){
        int seconds = (int) totalSeconds % 60;
        long minutes = totalSeconds- seconds; // round down to compute whole minutes
        minutes = minutes / 60;
        long remainingMinutes = minutes % 60; // just the minutes left in last partial hour
        long hours = minutes - remainingMinutes; // just the hours
        hours = hours / 60;
        return String.format(Locale.getDefault(), "%02d", hours) + ":"
                + String.format(Locale.getDefault(), "%02d", remainingMinutes) + ":"
                + String.format(Locale.getDefault(), "%02d", seconds);
    }

    /**
     * These playback callbacks only write debug logs; onScaleChange does nothing.
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("localvideo","onStart UniversalVideoView callback");

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("localvideo","onPause UniversalVideoView callback");

    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("localvideo","onBufferingStart UniversalVideoView callback");

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("localvideo","onBufferingEnd UniversalVideoView callback");
    }


    /**
     * A new TimerTask is needed for each start because java.util.Timer throws if a task that was
     * already scheduled is scheduled again. Its run() only posts to handler, so callSeconds and
     * the TextView are touched only on the main thread.
     */
    public void createTimerTask(){
        callTimerTask = new TimerTask() {
            @Override public void run() {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callSeconds++;
                        callDurationView.setText(formatDuration(callSeconds));
                    }
                });
            }};
    }


    /**
     * "Yes" leads straight to showReportDialog; "No" only closes the box.
     */
    void showBlockDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("Block User");
        alertbox.setMessage("Are you sure want to banned this user?");
        alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                showReportDialog();
            }
        });
        alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertbox.show();
    }

    /**
     * Runs on the UI thread, and the loop starts all n animations in one pass, so they begin
     * together; n of zero or less starts none.
     */
    public void playEmojiRepeatedly(String emoji, int n){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = 0;

                while(i < n) {
                    showEmojiAnimation(emoji);

                    i++;
                }

            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of the four buttons. Each button
     * closes the dialog and ends the call in the same way.
     */
    public void showReportDialog() {
        final Dialog dialog = new Dialog(LocalVideoActivity.this,R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        dialog.show();

        Button btn1  = dialog.findViewById(R.id.btn_1);
        Button btn2  = dialog.findViewById(R.id.btn_2);
        Button btn3  = dialog.findViewById(R.id.btn_3);
        Button btn4 = dialog.findViewById(R.id.btn_4);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                endCall();
                finish();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                endCall();
                finish();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                endCall();
                finish();
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                endCall();
                finish();
            }
        });


    }

    /**
     * The first tick runs at delay 0, so the label reads 00:00:01 right away, then advances every
     * 1000 ms.
     */
    public void startCallTimer(){
        callSeconds = 0;
        callTimer = new Timer();
        createTimerTask();
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    /**
     * Cancel stops further ticks, and nulling the field makes a second call do nothing. A runnable
     * already posted to handler can still run once.
     */
    public void stopCallTimer(){
        if(callTimer!=null){
            callTimer.cancel();
            callTimer = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // requestWindowFeature must come before setContentView; Android throws if the content is
        // already set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_video);


        String videoUrl = getIntent().getStringExtra("video_link");
        // Without a link the activity finishes before any view or timer is set up, which is why
        // onDestroy checks cameraView for null.
        if(videoUrl==null || videoUrl.equals("")){
            finish();
            return;
        }
        Log.e("EEE",videoUrl);

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);

        cameraView = findViewById(R.id.camera);
        // Binding to the activity lifecycle lets CameraView open and close the camera as the
        // activity resumes and pauses.
        cameraView.setLifecycleOwner(this);

        opponentNameView = findViewById(R.id.txtNameOfOpponent);
        callDurationView = findViewById(R.id.txtCallDuration);
        nameFirstLetterView = findViewById(R.id.txtNameFirstLetter);

        // A fresh random first name each time; its first character fills the letter avatar.
        Faker faker = new Faker();
        String oppName = faker.name().firstName();
        opponentNameView.setText(oppName);
        nameFirstLetterView.setText(oppName.substring(0,1));

        micButton = findViewById(R.id.imgMic);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);

        likeButton = findViewById(R.id.imgLike);
        localVideoLayout = findViewById(R.id.local_video_layout);

        localVideoLayout.setPercents(72, 3, 25, 25);
        cameraView.setBackgroundResource(R.drawable.fram_drable_show);

        emojiRecyclerView = findViewById(R.id.recylerViewSelectEmoji);
        // Emoji picker laid out as a six-column grid.
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        emojiAdapter = new EmojiAdapter(this,Constant.emojiList);
        emojiRecyclerView.setAdapter(emojiAdapter);

        videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoUrl));
        Log.e("VideoURL", videoUrl);
        videoView.start();
        videoView.setVideoViewCallback(this);
        // Keeps the camera preview frame drawn above the full-screen video.
        localVideoLayout.bringToFront();
        // setSecure is only called on API 17 (JELLY_BEAN_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setSecure(true);
        }

        // When the video reaches its end the call ends and the screen closes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
                endCall();
            }
        });


        Constant.isNetworkAvailable(this);


        micButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Flips micMuted and swaps the icon to match; no audio object is touched here.
                if(micMuted){
                    micMuted = false;
                    micButton.setImageResource(R.drawable.ic_mic_unmute);
                }else{
                    micMuted = true;
                    micButton.setImageResource(R.drawable.ic_mic_mute);
                }
            }
        });


        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                endCall();
            }
        });

        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                toggleCamera();
            }
        });


        // Toggles the emoji picker; showEmojiAt hides it again after a pick.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(emojiRecyclerView.getVisibility()==View.VISIBLE){
                    emojiRecyclerView.setVisibility(View.GONE);
                }else{
                    emojiRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        bannerUserImage = findViewById(R.id.imgBannerUser);

        // Tapping the banner user image starts the block dialog, whose "Yes" opens the report
        // dialog.
        bannerUserImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showBlockDialog();
            }
        });

        // Started last because each tick writes to callDurationView, which must already be bound.
        startCallTimer();

    }

    @Override
    public void onDestroy() {
        // Each release is guarded because onCreate can return early without binding the camera.
        // The timer is stopped so no further ticks reach the destroyed views.
        if (adView != null) {
            adView.destroy();
        }
        if (cameraView != null) {
            cameraView.destroy();
        }
        stopCallTimer();
        super.onDestroy();

    }
}
