/*
 * Drives the home screen, its menu, the settings screen and the privacy screen under Robolectric
 * through AppRunner, against a local AppServer that ApiClient.BASE_URL points at. setUp resets the
 * static Constant fields each test reads (current user, block flag, emoji list) and gives the
 * privacy-policy page an outside handler, so opening it lands in AppRunner.external. tearDown
 * finishes every activity shown and stops the server. The helpers click, menu and back each run
 * the clock 100 ms afterwards, so activities the app started are launched and the back stack
 * settles before the next assertion. Tests that need a registered user wait in real time with
 * registered().
 */
package com.elletor.videocall;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.*;

import appserver.AppServer;
import com.elletor.videocall.api.ApiClient;
import com.elletor.videocall.rtc.CallAudioManager;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The permissions the call button is expected to request, in this order; assertArrayEquals
     * compares element by element, so the order matters.
     */
    static final String[] PERMS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    final AppRunner app = new AppRunner();
    final Application ctx = RuntimeEnvironment.getApplication();
    final String store = "play.google.com/store/apps/details?id=" + ctx.getPackageName();
    final String policy = Constant.PRIVACY_POLICY_URL;
    AppServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; BASE_URL is then built from getListeningPort so
        // the app's API client talks to this server.
        server = new AppServer(0);
        server.start();
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.getListeningPort() + "/";
        // Each test starts unregistered, unblocked and with an empty emoji list.
        Constant.currentUser = null;
        Constant.isBlocked = false;
        Constant.emojiList = new ArrayList<>();
        Constant.setDisplayName(ctx, "Ann");
        // Without a resolvable handler for the policy URL, a view intent for it has nowhere to go;
        // the first-run test expects it in app.external.
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(policy)));
    }

    @After
    public void tearDown() {
        // Finishing every shown activity and then calling step lets AppRunner destroy them, so
        // none stays resumed after the test.
        app.shown.forEach(Activity::finish);
        app.step();
        server.stop();
    }

    @Test
    public void homeShowsUserRegistersAndRunsFirstRunChecks() throws Exception {
        // The test expects gender type 2 to give the female icon; the next test covers 3 and 7.
        Constant.setGenderType(ctx, 2);
        VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
        assertEquals("Ann", text(home, R.id.txtDisplayName));
        assertEquals(R.drawable.ic_female, icon(home));
        registered();
        assertEquals("1", Constant.currentUser.getId());
        // Sorting first makes the check independent of the order in which the emoji names arrive.
        Collections.sort(Constant.emojiList);
        assertEquals(Arrays.asList("heart.png", "like.png", "smile.png", "star.png"), Constant.emojiList);
        // On first run, home is expected to open the privacy policy outside the app, so the latest
        // external intent carries its URL.
        assertEquals(policy, last().getDataString());
        assertTrue(Constant.isReferrerChecked(ctx));
    }

    @Test
    public void iconAndPolicyFollowSavedStateAndNetwork() {
        Constant.setFirstTime(ctx, false);
        Constant.setGenderType(ctx, 3);
        // With first run off, gender type 3 shows the combined icon.
        assertEquals(R.drawable.ic_male_female_icon, icon(app.start(VideoCallMainActivity.class)));
        Constant.setFirstTime(ctx, true);
        Constant.setGenderType(ctx, 7);
        // First run on, gender type 7 and no network: the male icon shows, and after 100 ms no
        // external intent was sent, so the policy page does not open offline.
        offline();
        assertEquals(R.drawable.ic_male, icon(app.start(VideoCallMainActivity.class)));
        app.run(100);
        assertTrue(app.external.isEmpty());
    }

    @Test
    public void tapToCallConfirmsAsksPermissionsAndOpensCall() throws Exception {
        VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
        registered();
        // click has already run 100 ms, so the confirm dialog is the latest dialog; its positive
        // button leads to the permission request.
        click(home, R.id.txtTapToCall);
        ((AlertDialog) AppRunner.latestDialog()).getButton(BUTTON_POSITIVE).performClick();
        app.run(100);
        assertFalse(Constant.isFirstTime(ctx));
        ShadowActivity.PermissionsRequest req = shadowOf(home).getLastRequestedPermission();
        // The same request code 111 is passed back when the result is delivered below.
        assertEquals(111, req.requestCode);
        assertArrayEquals(PERMS, req.requestedPermissions);
        shadowOf(ctx).grantPermissions(PERMS);
        // The grant is set on the application first; the result is then delivered by hand, with
        // both entries 0, which is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(111, PERMS, new int[]{0, 0});
        assertNotNull(app.runUntil(LiveVideoCallActivity.class, 500));
    }

    @Test
    public void callBarredWhenBannedOrOfflineOrUnregisteredAndWaitsForAd() throws Exception {
        // The server is not reached at first, so the user is not registered.
        String url = ApiClient.BASE_URL;
        // Nothing is expected to listen on port 1, so registration fails; the real URL is kept in
        // url and restored below so that a later tap can register.
        ApiClient.BASE_URL = "http://127.0.0.1:1/";
        Constant.setFirstTime(ctx, false);
        Constant.isBlocked = true;
        Constant.blockMessage = "user_block";
        VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
        // With isBlocked set but the message "user_block", a tap still goes on to request
        // permissions; only the other message below brings up the Banned dialog.
        click(home, R.id.txtTapToCall);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        Constant.blockMessage = "You are banned";
        click(home, R.id.txtTapToCall);
        AlertDialog banned = (AlertDialog) AppRunner.latestDialog();
        assertEquals("Banned", shadowOf(banned).getTitle().toString());
        // Accepting the Banned dialog is expected to close home; after 100 ms AppRunner has
        // destroyed it.
        banned.getButton(BUTTON_POSITIVE).performClick();
        app.run(100);
        assertTrue(home.isDestroyed());

        Constant.isBlocked = false;
        shadowOf(ctx).grantPermissions(PERMS);
        Constant.fanInterstitialId = "fan";
        home = app.start(VideoCallMainActivity.class);
        // Unregistered, the call does not open, and a tap asks the server again.
        click(home, R.id.txtTapToCall);
        // An unregistered tap shows the network error toast, and home stays on top.
        assertEquals(ctx.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        assertSame(home, app.current());
        ApiClient.BASE_URL = url;
        // With the URL restored, this tap asks the server again, and registered() waits for the
        // answer.
        click(home, R.id.txtTapToCall);
        registered();
        // With fanInterstitialId set, a registered tap does not open the call at once: home is
        // still on top after 1000 ms, and the call opens within a further 1000 ms.
        click(home, R.id.txtTapToCall);
        app.run(1000);
        assertSame(home, app.current());
        assertNotNull(app.runUntil(LiveVideoCallActivity.class, 1000));

        // Offline, even after 2000 ms the tap gives only the network error toast.
        offline();
        home = app.start(VideoCallMainActivity.class);
        click(home, R.id.txtTapToCall);
        app.run(2000);
        assertEquals(ctx.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        assertSame(home, app.current());
    }

    @Test
    public void homeLinksOpenTheirScreensAndPages() {
        Constant.setFirstTime(ctx, false);
        VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
        // The gender link and the profile menu entry open GetInfoActivity with isEdit true; both
        // settings entries open SettingsActivity with isEdit false or missing.
        click(home, R.id.linGender);
        openedThenBack(GetInfoActivity.class, true);
        menu(home, R.id.nav_profile_setting);
        openedThenBack(GetInfoActivity.class, true);
        menu(home, R.id.nav_settings);
        openedThenBack(SettingsActivity.class, false);
        click(home, R.id.img_setting);
        openedThenBack(SettingsActivity.class, false);
        menu(home, R.id.nav_privacy);
        assertEquals(policy, last().getDataString());

        // checkActivities(true) makes starting an intent that nothing resolves throw, so each link
        // below is given a handler before it is used.
        shadowOf(ctx).checkActivities(true);
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + store)));
        menu(home, R.id.nav_rate);
        assertEquals("https://" + store, last().getDataString());
        String market = "market://details?id=" + ctx.getPackageName();
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        menu(home, R.id.nav_rate);
        assertEquals(market, last().getDataString());

        // With no text/plain ACTION_SEND handler, share is expected to fall back to a VIEW intent;
        // once there is one, it sends text ending in the store page.
        menu(home, R.id.nav_share);
        assertEquals(Intent.ACTION_VIEW, last().getAction());
        handles(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        menu(home, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, last().getAction());
        assertTrue(last().getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        // Back from home is expected to open StartActivity and finish home, which AppRunner then
        // destroys.
        home.onBackPressed();
        app.run(100);
        assertTrue(app.current() instanceof StartActivity);
        assertTrue(home.isDestroyed());
    }

    @Test
    public void settingsSavedShownAgainAndUsedByCall() {
        Constant.setFirstTime(ctx, false);
        VideoCallMainActivity home = app.start(VideoCallMainActivity.class);
        click(home, R.id.img_setting);
        CheckBox speaker = app.current().findViewById(R.id.chkIsSpeakerOn);
        Spinner counter = app.current().findViewById(R.id.spinnerCounter);
        // Defaults: the speaker is on, and the counter spinner offers 10 entries.
        assertTrue(speaker.isChecked());
        assertEquals(10, counter.getCount());
        speaker.performClick();
        // Position 6 is the seventh entry, read back below as "7" and stored as counter 7.
        counter.setSelection(6);
        app.run(100);
        back();
        click(home, R.id.img_setting);
        assertFalse(((CheckBox) app.current().findViewById(R.id.chkIsSpeakerOn)).isChecked());
        assertEquals("7", ((Spinner) app.current().findViewById(R.id.spinnerCounter)).getSelectedItem());
        assertEquals(7, Constant.getCounter(ctx));
        AudioManager audio = ctx.getSystemService(AudioManager.class);
        // The speaker is forced on first, so the false result shows CallAudioManager applying the
        // saved off setting.
        audio.setSpeakerphoneOn(true);
        CallAudioManager.create(ctx).start((device, all) -> { });
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void privacyShowsVersionOpensPolicyAndCloses() {
        // The privacy screen shows the app version, opens the policy outside the app and closes
        // back to the same StartActivity instance.
        StartActivity start = app.start(StartActivity.class);
        click(start, R.id.txt_privacy);
        Activity privacy = app.current();
        assertEquals("version 1.0", text(privacy, R.id.txtAppVersion));
        click(privacy, R.id.action_privacy);
        assertEquals(policy, last().getDataString());
        click(privacy, R.id.imgBack);
        assertSame(start, app.current());
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Running 100 ms after the click lets AppRunner.step launch whatever the click started before
     * the caller checks app.current().
     */
    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        app.run(100);
    }

    /**
     * Opens the overflow popup, then calls its item listener directly with the menu item, as a tap
     * on that item would.
     */
    void menu(Activity home, int item) {
        click(home, R.id.imgMoreOption);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        app.run(100);
    }

    /**
     * A missing isEdit extra counts as false.
     */
    void openedThenBack(Class<?> cls, boolean edit) {
        assertTrue(cls.isInstance(app.current()));
        assertEquals(edit, app.current().getIntent().getBooleanExtra("isEdit", false));
        back();
    }

    void back() {
        app.current().onBackPressed();
        app.run(100);
    }

    /**
     * Waits in real time, running the main looper, and fails the test if no user is set within 5
     * s.
     */
    void registered() throws Exception {
        assertTrue(app.await(() -> Constant.currentUser != null, 5000));
    }

    void offline() {
        // Clears the active network, so ConnectivityManager reports none.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The latest intent sent outside the app; throws if none was sent.
     */
    Intent last() {
        return app.external.get(app.external.size() - 1);
    }

    /**
     * Reads, through the drawable's Robolectric shadow, the resource id the gender image was
     * created from.
     */
    int icon(Activity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.imgGenderType)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Makes the package manager resolve intent to a made-up outside activity, so that lookups and
     * starts for it find a handler.
     */
    void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "other.app";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
