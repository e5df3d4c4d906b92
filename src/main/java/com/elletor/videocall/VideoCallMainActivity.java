/*
 * Main screen of the app: it shows the saved display name and a gender icon, loads banner, native
 * and interstitial ads, and starts a video call when the call button is tapped. A tap goes through
 * a one-time confirmation dialog and then connect, which stops banned users, asks for camera and
 * microphone permissions and hands over to showAdThenStartCall. That method needs a registered
 * user in the static Constant.currentUser, which registerUser fills asynchronously from onCreate.
 * State shared with other screens lives in static fields of Constant, such as the block flag,
 * current user, emoji list and native ad.
 */
package com.elletor.videocall;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.elletor.videocall.adsviewholder.GreedyGameBannerLoader;
import com.elletor.videocall.adsviewholder.NativeAdLoader;
import com.elletor.videocall.api.ApiClient;
import com.elletor.videocall.api.ApiService;
import com.elletor.videocall.retromodel.RegisterModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import java.io.IOException;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoCallMainActivity extends AppCompatActivity {

    // Banner Advertiesement and Interstitial Advertisement
    com.google.android.gms.ads.AdView adView;
    ImageView moreOptionImage, genderImage, callButton, settingsImage;
    LinearLayout genderLayout , adsLayout;
    private NativeAdLoader nativeAdLoader;
    TextView displayNameText;
    /**
     * Created in onCreate by initInterstitialAd, loaded on each onResume and released in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;
    /**
     * Loads only when no ad is ready, so a resume keeps an ad that is already loaded instead of
     * requesting another.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * EasyPermissions calls this method again once request code 111 ends with both permissions
     * granted, so the call flow continues right after the user allows them.
     */
    @AfterPermissionGranted(111)
    private void connect() {
        // A block flag with a null message or the message "user_block" does not stop here; only
        // other messages show the Banned dialog, whose Exit button finishes this screen.
        if (Constant.isBlocked) {
            if (Constant.blockMessage != null && !Constant.blockMessage.equals("user_block")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Banned");
                builder.setMessage(Constant.blockMessage);
                builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
                return;
            }
        }

        // Both permissions are needed; if either is missing, both are requested together under
        // code 111.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showAdThenStartCall();
        } else {
            EasyPermissions.requestPermissions(this, "Need some permissions", 111, perms);
        }
    }

    /**
     * With no interstitial loaded, the call screen opens at once. Otherwise the ad shows after a
     * 1.5 s progress dialog that cannot be cancelled. Offline, or before the server has registered
     * the user (the call screen asks with the user's id), only a toast appears and nothing starts.
     */
    private void showAdThenStartCall() {
        // registerUser only enqueues the request and its reply arrives later on this thread, so
        // currentUser is still null at the check below and this tap ends in the toast; a later tap
        // gets through once the reply is stored.
        if (Constant.currentUser == null) {
            registerUser();
        }
        if (Constant.isNetworkAvailable(this) && Constant.currentUser != null) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Showing Ads..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The handler posts to this thread's looper; after 1500 ms the dialog closes and
                // the loaded ad shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 1500);
                // The listener reaches the ad only through a load with its config.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        startActivity(new Intent(getApplicationContext(), LiveVideoCallActivity.class));
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());
            } else {
                startActivity(new Intent(getApplicationContext(), LiveVideoCallActivity.class));
            }
        } else {
            Toast.makeText(this, "" + getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The placement id comes from Constant; creating the ad does not load it, which happens in
     * loadInterstitialAd on resume.
     */
    private void createInterstitialAd() {
        interstitialAd = new InterstitialAd(this, Constant.fanInterstitialId);
    }

    /**
     * Any exception while creating is only logged and leaves interstitialAd unset.
     */
    private void initInterstitialAd() {
        try {
            createInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Registers the user on the server
    void registerUser() {

        // The server registers the user by display name and device id, and the RegisterModel it
        // returns becomes the current user.
        String displayName = Constant.getDisplayName(this);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<RegisterModel> call = apiService.register(displayName, Constant.getDeviceId(this));
        call.enqueue(new Callback<RegisterModel>() {
            // A response overwrites Constant.currentUser. A failure is ignored and leaves the
            // previous value in place.
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // For a non-2xx status Retrofit gives a null body, so currentUser becomes null as
                // well.
                Constant.currentUser = response.body();
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
            }
        });

    }

    /**
     * Lists the file names in the assets folder "emojis" and stores them in a new
     * Constant.emojiList, replacing any earlier list; that same list is returned.
     */
    public ArrayList<String> loadEmojis() throws IOException {
        AssetManager am = getAssets();
        String[] imgs = am.list("emojis");
        Constant.emojiList = new ArrayList<String>();
        for (int i = 0; i < imgs.length; i++)
            Constant.emojiList.add(imgs[i]);
        return Constant.emojiList;
    }

    // Intializing Views
    void initViews() {
        moreOptionImage = findViewById(R.id.imgMoreOption);
        genderImage = findViewById(R.id.imgGenderType);
        displayNameText = findViewById(R.id.txtDisplayName);
        genderLayout = findViewById(R.id.linGender);
        callButton = findViewById(R.id.txtTapToCall);
        settingsImage = findViewById(R.id.img_setting);

        // The first-time flag stays true until the confirmation dialog is accepted, so the privacy
        // policy opens on every online launch before that.
        boolean firstTime = Constant.isFirstTime(this);
        String displayName = Constant.getDisplayName(this);
        int genderType = Constant.getGenderType(this);

        if (Constant.isNetworkAvailable(this) && firstTime) {
            Constant.openPrivacyPolicy(this);
        }
        // Gender type 2 shows the female icon and 3 the combined icon; any other value shows the
        // male icon.
        if (genderType == 2) {
            genderImage.setImageResource(R.drawable.ic_female);
        } else if (genderType == 3) {
            genderImage.setImageResource(R.drawable.ic_male_female_icon);
        } else {
            genderImage.setImageResource(R.drawable.ic_male);
        }
        displayNameText.setText(displayName);

        // Checking install referrer
        checkInstallReferrer();
    }


    // intializing install refferer class

    void checkInstallReferrer() {

        // Runs on every online launch until an OK or FEATURE_NOT_SUPPORTED answer is stored. Offline launches skip
        // the check entirely.
        boolean referralCheck = Constant.isReferrerChecked(this);

        if (Constant.isNetworkAvailable(this) && !referralCheck) {

            // Only the setup response code is used; no referrer details are read from the client.
            InstallReferrerClient.newBuilder(this).build().startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            Log.d("Install_Reffer", " Connection established");
                            Constant.setReferrerChecked(VideoCallMainActivity.this, true);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            Log.d("Install_Reffer", " API not available on the current Play Store app.");
                            Constant.setReferrerChecked(VideoCallMainActivity.this, true);
                            break;
                        // SERVICE_UNAVAILABLE and any code not listed leave the flag unset, so the
                        // next online launch tries again.
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            Log.d("Install_Reffer", " Connection couldn't be established.");

                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }


    }

    // Shows the confirmation dialog on first use
    void showConfirmDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so the accept button is the
        // only way forward.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.alertdialog_content));
        builder.setIcon(R.drawable.ic_report_uer);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept_process), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the flag first means later taps on the call button skip this dialog and
                // go straight to connect.
                Constant.setFirstTime(VideoCallMainActivity.this, false);
                connect();
            }
        });
        builder.show();
    }

    // BAck press event
    @Override
    public void onBackPressed() {
        // Back always lands on StartActivity and closes this screen, whatever opened it.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which the framework enforces; the
        // flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        // The banner loader finds its view in this layout by id, so it must come after
        // setContentView.
        new GreedyGameBannerLoader(this).loadBannerAd();

        adsLayout = findViewById(R.id.linearAdsNative);
        // The native ad is placed into the linearAdsNative layout, and the loader is resumed again
        // on each onResume.
        nativeAdLoader = new NativeAdLoader(this, adsLayout, null);
        nativeAdLoader.loadNativeAd();
        // Registration starts at launch so that its reply can arrive before the first call tap.
        registerUser();

        initViews();
        try {
            loadEmojis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start call button
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the confirmation dialog has been accepted, each tap shows it instead of
                // connecting.
                if (Constant.isFirstTime(VideoCallMainActivity.this)) {
                    showConfirmDialog();
                } else {
                    connect();
                }

            }

        });

        // Get Detaild Age , Gender, name Button
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the gender area and the profile menu item open GetInfoActivity in edit mode
                // through the isEdit extra.
                Intent intent = new Intent(VideoCallMainActivity.this, GetInfoActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });

        // More option Click
        moreOptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(VideoCallMainActivity.this, moreOptionImage);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.activity_main_drawer, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Every listed item and any unlisted item id return true, marking the
                        // click as handled.
                        switch (item.getItemId()) {
                            case R.id.nav_privacy:
                                Constant.openPrivacyPolicy(VideoCallMainActivity.this);
                                return true;

                            case R.id.nav_profile_setting:
                                Intent intent = new Intent(VideoCallMainActivity.this, GetInfoActivity.class);
                                intent.putExtra("isEdit", true);
                                startActivity(intent);

                                return true;

                            case R.id.nav_rate:
                                Constant.rateApp(VideoCallMainActivity.this);
                                return true;


                            case R.id.nav_settings:
                                Intent settingsIntent = new Intent(VideoCallMainActivity.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                                return true;


                            case R.id.nav_share:
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The shared text holds the app name and a store link built from
                                // this package name; it is sent only when Constant.canHandleIntent
                                // allows the plain-text send intent.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " app install from this link https://play.google.com/store/apps/details?id=" + getPackageName());
                                sendIntent.setType("text/plain");
                                if (Constant.canHandleIntent(sendIntent, VideoCallMainActivity.this)) {
                                    startActivity(sendIntent);
                                }
                                return true;
                        }
                        return true;
                    }
                });
                popup.show();
            }


        });

        // Setting Options Activity call works

        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The settings icon and the settings menu item open the same SettingsActivity.
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);

            }
        });

        // Runs last in onCreate but before onResume, whose loadInterstitialAd needs the ad object
        // to exist.
        initInterstitialAd();
    }

    // Releases the ads on destroy

    @Override
    public void onDestroy() {

        // Ad objects are released before super.onDestroy; the native ad destroyed here is the
        // shared one held in Constant.
        if (adView != null) {
            adView.destroy();
        }

        if (Constant.nativeAd != null) {
            Constant.nativeAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    // Android android lifecycle callback
    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the forward below, connect would not run again after the user grants the
        // permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Each resume reloads the interstitial if none is ready and lets the native ad loader
        // resume.
        loadInterstitialAd();
        nativeAdLoader.resume();
    }

}
