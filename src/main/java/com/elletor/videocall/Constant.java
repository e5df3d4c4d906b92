/*
 * Holds process-wide static state shared between screens and wraps one private SharedPreferences
 * file for values that must outlive the process. Ad unit ids are written by saveAdIds and copied
 * into the static id fields by loadAdIds, so those fields read null until loadAdIds runs. Profile
 * and call settings (display name, gender type, emoji counter, speaker) are read from and written
 * to the preferences on every call, with a fixed default when a key was never stored. The
 * remaining helpers check connectivity and open outside pages through intents.
 */
package com.elletor.videocall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.elletor.videocall.retromodel.RegisterModel;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Values shared across screens. The ad ids and the user's choices are kept in SharedPreferences,
 * the rest only for the life of the process.
 */
public class Constant {

    public static final String TAG = "VideoCall";
    public static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";
    private static final String PREFS = "video_call_prefs";

    /**
     * All null at start; loadAdIds fills each one from preferences, using an empty string for any
     * id that saveAdIds never stored.
     */
    public static String bannerId, interstitialId, nativeId, appOpenId, fanBannerId, fanInterstitialId, fanNativeId;
    /**
     * Overwritten by NativeAdLoader each time one of its loads shows an ad, so it holds only the
     * most recent one.
     */
    public static NativeAd nativeAd;
    public static ArrayList<String> emojiList = new ArrayList<>();
    public static RegisterModel currentUser;
    public static String opponentUserId;
    public static boolean isBlocked;
    public static String blockMessage;
    public static String videoLink;
    public static boolean videoStatus;

    /**
     * Every accessor below goes through this single file in private mode, so all keys share one
     * namespace and must not collide.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAdIds(Context context, String banner, String interstitial, String nativeAd,
                                 String appOpen, String fanBanner, String fanInterstitial, String fanNative) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a loadAdIds right after this already sees the new values.
        prefs(context).edit().putString("cb_banner", banner).putString("cb_interstitial", interstitial)
                .putString("cb_native", nativeAd).putString("cb_appopen", appOpen)
                .putString("cb_fan_banner", fanBanner).putString("cb_fan_interstitial", fanInterstitial)
                .putString("cb_fan_native", fanNative).apply();
    }

    public static void loadAdIds(Context context) {
        SharedPreferences p = prefs(context);
        bannerId = p.getString("cb_banner", "");
        interstitialId = p.getString("cb_interstitial", "");
        nativeId = p.getString("cb_native", "");
        appOpenId = p.getString("cb_appopen", "");
        fanBannerId = p.getString("cb_fan_banner", "");
        fanInterstitialId = p.getString("cb_fan_interstitial", "");
        fanNativeId = p.getString("cb_fan_native", "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ads are only requested and shown while the device is online. */
    public static boolean canShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean canHandleIntent(Intent intent, Context context) {
        // resolveActivity returns null when no installed activity matches, letting callers skip
        // startActivity instead of getting ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        if (canHandleIntent(intent, context)) {
            context.startActivity(intent);
        }
    }

    /** Opens the store app on this app's page, or the store's web page when no app handles it. */
    public static void rateApp(Context context) {
        // When nothing handles the market: scheme, startActivity throws ActivityNotFoundException
        // and the catch opens the same app page over https.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /** A whole number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        // nextInt(n) yields 0 to n-1, so min 3 and max 7 gives nextInt(5), 0 to 4, plus 3, which
        // is 3 to 7; max must be at least min, or nextInt gets a bound of zero or less and throws
        // IllegalArgumentException.
        return min + new Random().nextInt(max - min + 1);
    }

    public static String getDeviceId(Context context) {
        // The id is made once and stored, so later calls return the same value until the app's
        // data is cleared.
        String id = prefs(context).getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getDisplayName(Context context) {
        return prefs(context).getString("display_name", "");
    }

    public static void setDisplayName(Context context, String name) {
        prefs(context).edit().putString("display_name", name).apply();
    }

    /** 1 male, 2 female, 3 both. */
    public static int getGenderType(Context context) {
        // Defaults to 1 when the user never picked a type.
        return prefs(context).getInt("gender_type", 1);
    }

    public static void setGenderType(Context context, int type) {
        prefs(context).edit().putInt("gender_type", type).apply();
    }

    /** The gender type, as the server takes it when matching callers. */
    public static String getCallPreference() {
        // Uses the application instance rather than a caller's Context, so it works from code that
        // has none; gender type 3 is sent as "3".
        return String.valueOf(getGenderType(MyApplication.getInstance()));
    }

    public static boolean isFirstTime(Context context) {
        // Stays true until setFirstTime(this, false) is stored.
        return prefs(context).getBoolean("first_time", true);
    }

    public static void setFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean("first_time", firstTime).apply();
    }

    public static boolean isReferrerChecked(Context context) {
        return prefs(context).getBoolean("referrer_checked", false);
    }

    public static void setReferrerChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("referrer_checked", checked).apply();
    }

    /** How many times a picked emoji animates in a call. */
    public static int getCounter(Context context) {
        // Defaults to 5 when never set.
        return prefs(context).getInt("emoji_counter", 5);
    }

    public static void setCounter(Context context, int counter) {
        prefs(context).edit().putInt("emoji_counter", counter).apply();
    }

    public static boolean isSpeakerOn(Context context) {
        // Defaults to true; CallAudioManager.start reads this to pick speakerphone or earpiece.
        return prefs(context).getBoolean("speaker_on", true);
    }

    public static void setSpeakerOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("speaker_on", on).apply();
    }
}
