/*
 * Shows a full-screen about page with three parts. The installed version name is inserted into the
 * app_version string, a button opens the privacy policy through Constant, and a back image
 * finishes the activity. The adView field receives pause, resume and destroy only while it is
 * non-null.
 */
package com.elletor.videocall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    com.google.android.gms.ads.AdView adView;
    TextView versionText;
    Button privacyButton;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.privacy_policy);

        versionText = findViewById(R.id.txtAppVersion);
        privacyButton = findViewById(R.id.action_privacy);
        backButton = findViewById(R.id.imgBack);

        PackageInfo pInfo = null;
        try {
            // Flags 0 request no extra package details; only versionName is read.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            versionText.setText(getString(R.string.app_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constant opens the policy, so this screen holds no policy location of its own.
                Constant.openPrivacyPolicy(PrivacyPolicyActivity.this);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes this screen; no other activity is started.
                finish();
            }
        });

        Constant.isNetworkAvailable(this);

    }

    /**
     * Each lifecycle hook passes the event to the banner only when adView has been assigned.
     */
    @Override
    public void onDestroy() {
        //Destroy Banner Ad
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        //Pause banner Ad
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Resume Banner Ad
        if (adView != null) {
            adView.resume();
        }
    }
}
