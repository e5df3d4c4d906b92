/*
 * Shows the onboarding start layout full screen and routes its two taps: Start moves on to
 * MainAgeActivity and closes this screen, while the privacy text opens PrivacyPolicyActivity on
 * top of it.
 */
package com.elletor.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

/**
 * First screen of the onboarding. Start opens the age step; the privacy link opens the policy
 * screen, which nothing else opens.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainAgeActivity.class));
                // Finishing here means Back from the age step leaves the app instead of returning
                // to this screen.
                finish();
            }
        });
        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish() here, so Back from the policy screen comes back to this one.
                startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
            }
        });
    }
}
