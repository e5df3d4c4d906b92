/*
 * Shows the splash layout full screen with no title bar, then after 1.5 seconds starts
 * StartActivity and finishes itself, so Back cannot return here.
 */
package com.elletor.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

/**
 * Shows the app name for a moment after MainSplashActivity, then moves on to StartActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // A Handler made with no arguments uses this thread's looper, the main one here, so the
        // runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), StartActivity.class));
                finish();
            }
        }, 1500);
    }
}
