/*
 * Runs one random one-to-one video call. It asks the server for a match, gets camera and
 * microphone permission, builds WebRTC media and a peer connection, and trades offers, answers and
 * ICE candidates through a SignalingClient whose callbacks this activity implements. Control goes
 * from onCreate to loadCallUser, then startLocalMedia, then startPeerConnection once the peer is
 * ready. Network and WebRTC callbacks hop back to the UI thread before they touch views. Timers
 * drive a no-answer countdown, the call clock and delays before hang-up and camera switching are
 * allowed. Ending goes through endCall or hangUp, which tear down media, may show an interstitial
 * and finish the activity.
 */
package com.elletor.videocall;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elletor.videocall.adsviewholder.GreedyGameBannerLoader;
import com.elletor.videocall.adsviewholder.NativeAdLoader;
import com.elletor.videocall.api.ApiClient;
import com.elletor.videocall.api.ApiService;
import com.elletor.videocall.emoji.AnimationPosition;
import com.elletor.videocall.emoji.EmojiAdapter;
import com.elletor.videocall.emoji.EmojiAnimator;
import com.elletor.videocall.retromodel.StunServerModel;
import com.elletor.videocall.retromodel.VideoCallUserModel;
import com.elletor.videocall.rtc.CallAudioManager;
import com.elletor.videocall.rtc.SignalingClient;
import com.elletor.videocall.rtc.SimplePeerConnectionObserver;
import com.elletor.videocall.rtc.SimpleSdpObserver;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * The activity is its own click listener and signaling listener, so remote messages and button
 * taps meet in the same fields: the peer connection, the local tracks and the countdown flags.
 */
public class LiveVideoCallActivity extends AppCompatActivity implements View.OnClickListener, SignalingClient.Listener {

    VideoCapturer videoCapturer;
    SurfaceViewRenderer remoteView;
    SurfaceViewRenderer localView;
    TextView txtNameOfOpponent;
    TextView txtCallDuration;
    TextView txtNameFirstLetter;
    RelativeLayout relBottomProfileOptions;
    RelativeLayout relTopProfileOptions;
    /**
     * True while the top and bottom control bars are shown; toggleControls flips it before
     * applying it.
     */
    boolean toggle_visibility = true;
    ImageView imgDisconnectCall;
    ImageView imgBannerUser;
    ImageView imgMic;
    ImageView imgCameraSwitch;
    ImageView imgLike;
    PeerConnectionFactory peerConnectionFactory;
    VideoTrack localVideoTrack;
    AudioTrack localAudioTrack;
    VideoSource videoSource;
    AudioSource audioSource;
    /**
     * Mirrors whether the local audio track is enabled; only the mic button changes it.
     */
    boolean enabledMic = true;
    PeerConnection peerConnection;

    MediaConstraints audioConstraints;
    MediaConstraints offerConstraints;
    EglBase rootEglBase;
    /**
     * Created when the activity is constructed on the main thread, so timer tasks that post here
     * update views on the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * Seconds shown by the call clock; startCallTimer resets it to zero and each tick adds one.
     */
    long callSeconds = 0;
    SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Set when this user hangs up with the button or the match request fails; it suppresses the
     * disconnect toast in hangUp and the teardown in onDestroy.
     */
    boolean drop_call=false;
    /**
     * Starts true to match the mirrored front camera; each camera switch flips it and sends it to
     * the peer.
     */
    boolean switch_camera=true;
    EmojiAdapter emojiAdapter;
    Timer timer_call_duration;
    TimerTask timerTask_call_duration;
    RecyclerView recylerViewSelectEmoji;
    private CallAudioManager audioManager;
    com.google.android.gms.ads.AdView adView;
    /**
     * Seconds left in the no-answer countdown; the tick that finds zero ends the call.
     */
    long time_left;
    RelativeLayout relWaitingMessage;
    final Handler waitHandler = new Handler();
    SignalingClient signaling;
    LinearLayout adsLayout;
    /**
     * Position in Constant.emojiList of the last emoji picked in the selector.
     */
    int selectedEmojiIndex;
    InterstitialAd mInterstitialAd;
    int videoCount;
    ProgressBar progressBar;
    TextView txtWaitingTimeCounter;
    Timer waiting_time;
    RelativeLayout relProgressCenter;
    TimerTask timerTask_waiting_time;

    /**
     * Static, so every instance shares these counters; they only feed the "You have to wait"
     * toasts.
     */
    public static int cameraSwitchCountdown, disconnectCountdown ;
    /**
     * Both start false, so hang-up and camera switching stay blocked until their countdowns
     * finish.
     */
    boolean cameraSwitchReady = false,disconnectReady =false;


    /**
     * Static and shared across calls. loadCallUser appends server entries, and startLocalMedia
     * adds built-in ones only when the list is empty.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    /**
     * The peer sends its switch_camera value after each camera switch, and the remote view is
     * mirrored while that value is true. A message without a boolean cameraFlag only prints the
     * exception and leaves the mirror as it was.
     */
    @Override
    public void onRemoteCameraFlag(JSONObject object) {
        if (object != null) {
            try {
                boolean isCameraOn = object.getBoolean("cameraFlag");
                remoteView.setMirror(isCameraOn);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted to the UI thread because startPeerConnection changes view visibility and starts a
     * CountDownTimer. When the caller is already on the UI thread, as applyRemoteOffer is,
     * runOnUiThread runs the block at once. The peer connection therefore exists before the caller
     * goes on.
     */
    @Override
    public void onPeerReady() {
        runOnUiThread(() -> {
            startPeerConnection();
        });
    }

    /**
     * Tells the peer over signaling that local media is ready. It also starts the call clock,
     * which hides the waiting message and the progress spinner.
     */
    @Override
    public void onMediaReady() {
        signaling.sendMessage("got user media");
        startCallTimer();
    }

    /**
     * Sends the same notice as onMediaReady but leaves the call timer alone.
     */
    @Override
    public void onCameraReady() {
        signaling.sendMessage("got user media");
    }

    /**
     * The offer is handled on the UI thread so that applyRemoteOffer can build the peer connection
     * through onPeerReady before it applies the description.
     */
    @Override
    public void onRemoteOffer(JSONObject object) {
        runOnUiThread(() -> {
            applyRemoteOffer(object);
        });
    }

    /**
     * The peer's emoji name and count are played locally with the same animation as a local pick.
     * A message missing either key is dropped after the exception is printed.
     */
    @Override
    public void onEmojiReceived(JSONObject object) {
        if (object != null) {
            try {
                showEmojiRepeatedly(object.getString("emoji_name"), object.getInt("emoji_count"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A hang-up from the peer goes through endCall on the UI thread, so an interstitial may appear
     * before the activity closes.
     */
    @Override
    public void onRemoteHangup(String msg) {
        runOnUiThread(() -> {
            endCall();
        });
    }

    /**
     * Reached on the initiator side after it sends its offer. The type string is lower-cased
     * because fromCanonicalForm matches lowercase SDP type names such as answer. After the
     * description is set, the local preview shrinks to a corner, the call clock starts and the
     * 5-second hang-up delay restarts. If the JSON lacks type or sdp, none of these steps run.
     */
    @Override
    public void onRemoteAnswer(JSONObject object) {
        try {
            peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.fromCanonicalForm(object.getString("type").toLowerCase()), object.getString("sdp")));
            postLocalViewLayout(true);
            startCallTimer();
            startOpponentCountdown();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Candidate messages also carry the peer's nickname and user id. The id goes to
     * Constant.opponentUserId for blockUser, and the upper-cased first letter becomes the avatar
     * letter; for example nikename "abc" shows "A" next to "abc".
     */
    @Override
    public void onRemoteCandidate(JSONObject object) {
        try {
            if (object != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String nikeName = object.getString("nikename");
                            Constant.opponentUserId = object.getString("user_id");
                            if (nikeName != null && !nikeName.equals("")) {
                                char first = nikeName.charAt(0);
                                txtNameFirstLetter.setText(String.valueOf(first).toUpperCase());
                            }
                            txtNameOfOpponent.setText(nikeName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A candidate is only added once a peer connection exists; one that arrives earlier is
            // not stored.
            if (peerConnection != null) {
                peerConnection.addIceCandidate(new IceCandidate(object.getString("id"), object.getInt("label"), object.getString("candidate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A signaling disconnect triggers no action here; ending on network loss comes from the ICE
     * state check in createPeerConnection.
     */
    @Override
    public void onDisconnected() {

    }

    @Override
    public void onExtraData(JSONObject object) {

    }

    /**
     * Audio route changes reported by CallAudioManager are received here without any reaction.
     */
    private void onAudioDeviceChanged(CallAudioManager.AudioDevice selectedAudioDevice, Set<CallAudioManager.AudioDevice> availableAudioDevices) {


    }

    /**
     * Sends remote frames to the full-screen renderer; any exception from the sink is only
     * printed.
     */
    private void attachRemoteTrack(VideoTrack videoTrack) {
        try {
            videoTrack.addSink(remoteView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every control feeds the single onClick method, which branches on the view id.
     */
    private void setClickListeners() {
        remoteView.setOnClickListener(this);
        localView.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        imgCameraSwitch.setOnClickListener(this);
        imgBannerUser.setOnClickListener(this);
        imgDisconnectCall.setOnClickListener(this);
    }

    /**
     * The flag is flipped first and then applied to both bars, so each tap on a video view
     * alternates between showing and hiding them together.
     */
    private void toggleControls() {
        toggle_visibility = !toggle_visibility;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        relTopProfileOptions.setVisibility(toggle_visibility ? View.VISIBLE : View.GONE);
        relBottomProfileOptions.setVisibility(toggle_visibility ? View.VISIBLE : View.GONE);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }


    /**
     * Runs on the UI thread. The side that did not start the call gets the offer before it has a
     * peer connection, so onPeerReady builds one here. startPeerConnection does this only when
     * local media and the channel are ready; otherwise the null check skips the offer. The answer
     * is created right after the remote offer is set.
     */
    private void applyRemoteOffer(JSONObject object) {
        if (!signaling.isInitiator && !signaling.isStarted) {
            onPeerReady();
        }
        try {
            if (peerConnection != null) {
                peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, object.getString("sdp")));
                createAnswer();
                postLocalViewLayout(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout params may only change on the UI thread; this wrapper lets signaling callbacks ask
     * for the change.
     */
    private void postLocalViewLayout(boolean smallWindow) {
        runOnUiThread(() -> {updateLocalViewLayout(smallWindow);});
    }

    /**
     * When smallWindow is true, the preview becomes a 100 by 150 dp corner window at the end edge
     * with 10 px margins. When it is false, the preview fills the frame. Fresh params in the false
     * case drop the earlier gravity and margins.
     */
    private void updateLocalViewLayout(boolean smallWindow) {
        if (localView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localView.getLayoutParams();
            if (smallWindow) {
                // On a density-2.0 screen this is 300 px high and 200 px wide.
                layoutParams.height = dpToPx(150);
                layoutParams.width = dpToPx(100);
                layoutParams.setMargins(10, 10, 10, 10);
                layoutParams.gravity = Gravity.END;
            } else {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            localView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any exception from building or loading the ad is printed, so ad trouble does not stop the
     * call screen from opening.
     */
    private void initInterstitialAd() {
        try {
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad loads in the background. endCall checks isLoaded before showing it, so a slow or
     * failed load means no ad is shown.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.interstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Three conditions gate the connection: it has not started, a local video track exists, and
     * signaling reports the channel ready. Setting isStarted makes later calls do nothing. Only
     * the initiator sends an offer; the other side waits for onRemoteOffer. Starting also shows
     * the hang-up button and begins the 10-second camera-switch delay.
     */
    private void startPeerConnection() {
        if (!signaling.isStarted && localVideoTrack != null && signaling.isChannelReady) {
            createPeerConnection();
            imgDisconnectCall.setVisibility(View.VISIBLE);
            startCameraSwitchCountdown();
            signaling.isStarted = true;

            if (signaling.isInitiator) {
                createOffer();
            }
        }
    }

    /**
     * Both local tracks go into one stream, so the peer receives them together in its onAddStream.
     */
    private void addLocalStreams() {
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        mediaStream.addTrack(localAudioTrack);
        mediaStream.addTrack(localVideoTrack);
        peerConnection.addStream(mediaStream);
    }

    /**
     * A front camera is preferred, and other cameras are tried only if no front one yields a
     * capturer. Null is returned when the device has no camera or every creation fails;
     * startLocalMedia then skips capture setup.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(Constant.TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(Constant.TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Stops the timers, peer connection, signaling, renderers, capture and audio routing. It nulls
     * their references so the null checks in hangUp skip what is already gone. The capturer, the
     * factory, the sources and the EGL context stay for hangUp. An exception stops the remaining
     * steps and is only printed.
     */
    private void releaseResources() {
        try {
            stopCallTimer();
            stopWaitTimer();
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            signaling.close();
            if (localView != null) {
                localView.release();
                localView = null;
            }
            if (remoteView != null) {
                remoteView.release();
                remoteView = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Media is released before any ad appears, so the camera and microphone are not held while the
     * interstitial is on screen. hangUp and finish run when the ad closes, or at once when ads are
     * not allowed or none is loaded.
     */
    private void endCall() {
        releaseResources();
        if (Constant.canShowAds(LiveVideoCallActivity.this)) {

            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        hangUp();
                        finish();

                    }
                });
            } else {
                hangUp();
                finish();

            }
        } else {
            hangUp();
            finish();

        }
    }

    /**
     * Only the first video track of the remote stream is shown. Attaching it is posted to the UI
     * thread because peer connection observer callbacks arrive on a WebRTC thread.
     */
    private void onRemoteStream(MediaStream stream) {

        VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
        runOnUiThread(() -> {
            attachRemoteTrack(remoteVideoTrack);
        });


    }

    /**
     * Each local ICE candidate goes out through signaling as soon as WebRTC reports it.
     */
    public void sendLocalCandidate(IceCandidate candidate) {
        signaling.sendIceCandidate(candidate);
    }

    /**
     * Uses the shared iceServers list, bundles all media on one transport, requires RTCP
     * multiplexing and keeps gathering candidates as the network changes. The observer passes
     * remote streams, local candidates and disconnection back into this activity. Local streams
     * are added right after creation so the offer or answer that follows includes them.
     */
    private void createPeerConnection() {

        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // Use ECDSA encryption.
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new SimplePeerConnectionObserver("localPeerCreation") {
            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                onRemoteStream(mediaStream);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                sendLocalCandidate(iceCandidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);

                // Only the DISCONNECTED state ends the call, and it does so on the UI thread; the
                // state is compared by its enum name.
                if (iceConnectionState != null) {
                    if (iceConnectionState.toString().equals("DISCONNECTED")) {

                        runOnUiThread(() ->
                        {
                            endCall();
                        });
                    }
                }
            }
        });
        addLocalStreams();
    }

    /**
     * Called right after the remote offer is set. The null check in the callback covers a call
     * that ended while the answer was being built. Otherwise the answer becomes the local
     * description and is sent to the peer.
     */
    private void createAnswer() {
        peerConnection.createAnswer(new SimpleSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess");

                    peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocal"), sessionDescription);
                    signaling.sendSessionDescription(sessionDescription);
                }
            }
        }, new MediaConstraints());
    }

    /**
     * The constraints ask to receive both audio and video from the peer. On success the offer
     * becomes the local description and is then sent; the peer's reply comes back through
     * onRemoteAnswer.
     */
    private void createOffer() {
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", "true"));
        peerConnection.createOffer(new SimpleSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocalDesc"), sessionDescription);
                signaling.sendSessionDescription(sessionDescription);
            }
        }, offerConstraints);
    }

    /**
     * Frees everything releaseResources does, plus capturer disposal and, in the guarded block,
     * the sources, factory and EGL context. The finally block runs even after an exception, so the
     * activity finishes. The disconnect toast appears only when drop_call is false, meaning
     * neither the hang-up button nor a failed match request ended the call.
     */
    private void hangUp() {
        try {
            stopCallTimer();
            stopWaitTimer();
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            signaling.close();
            if (localView != null) {
                localView.release();
                localView = null;
            }
            if (remoteView != null) {
                remoteView.release();
                remoteView = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            // The media the call made is released once: sources, capture thread, factory, EGL.
            if (peerConnectionFactory != null) {
                if (videoSource != null) {
                    videoSource.dispose();
                    surfaceTextureHelper.dispose();
                }
                audioSource.dispose();
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
                rootEglBase.release();
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!drop_call) {
                Toast.makeText(LiveVideoCallActivity.this,"caller disconnect your call",Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * Both renderers share one EGL context, which the codec factories in startLocalMedia also use,
     * so this must run before the factory is built. The local view is drawn as an overlay above
     * the remote one. Remote video fills the screen and may be cropped, while local video fits
     * without cropping.
     */
    private void initRenderers() {

        rootEglBase = EglBase.create();
        localView.init(rootEglBase.getEglBaseContext(), null);
        localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteView.init(rootEglBase.getEglBaseContext(), null);
        remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localView.setZOrderMediaOverlay(true);
        localView.setEnableHardwareScaler(true);
        localView.setEnableHardwareScaler(false);

    }

    /**
     * Rounds to the nearest pixel; for example 150 dp at density 2.625 is 393.75, which rounds to
     * 394.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Closes the picker, loads the chosen asset into the like button and sends the emoji with a
     * repeat count to the room. The same animation then plays locally. getCounter is called once
     * for sending and once for the local play.
     */
    public void onEmojiSelected(int index) {
        recylerViewSelectEmoji.setVisibility(View.GONE);
        selectedEmojiIndex = index;
        if (Constant.emojiList != null && Constant.emojiList.size() > 0) {
            Picasso.get().load("file:///android_asset/emojis/" + Constant.emojiList.get(selectedEmojiIndex)).into(imgLike);
            signaling.sendEmoji(Constant.emojiList.get(selectedEmojiIndex), Constant.getCounter(LiveVideoCallActivity.this), signaling.roomId);
        }
        showEmojiRepeatedly(Constant.emojiList.get(selectedEmojiIndex), Constant.getCounter(LiveVideoCallActivity.this));
    }

    /**
     * Each call builds a new animator that floats the emoji once from the bottom to the top of the
     * animation holder at a fifth of its size. The listener takes no action.
     */
    public void showEmojiAnimation(String emojiName) {
        EmojiAnimator emojiAnimator = new EmojiAnimator();
        emojiAnimator.setRepeatCount(1);
        emojiAnimator.setScale(0.2f);
        emojiAnimator.setFromPosition(AnimationPosition.BOTTOM);
        emojiAnimator.setToPosition(AnimationPosition.TOP);
        emojiAnimator.setEmoji(emojiName);
        emojiAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        emojiAnimator.show(LiveVideoCallActivity.this, findViewById(R.id.animation_holder));
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits. For 3725: sec is
     * 5, minutes is 62, min is 2 and hour is 1, shown as 01:02:05. Hours do not wrap, so 100 hours
     * shows as 100.
     */
    public String formatDuration(long duration_call_sec) {
        int sec = (int) duration_call_sec % 60;
        long minutes = (duration_call_sec - sec) / 60;
        long min = (minutes % 60);
        long hour = (minutes - min) / 60;
        return String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    /**
     * The waiting message and its countdown always start and stop together.
     */
    void showWaitingMessage() {
        relWaitingMessage.setVisibility(View.VISIBLE);
        startWaitTimer();
    }

    void hideWaitingMessage() {
        relWaitingMessage.setVisibility(View.GONE);
        stopWaitTimer();
    }

    void showCenterProgress() {
        relProgressCenter.setVisibility(View.VISIBLE);
    }

    void hideCenterProgress() {
        relProgressCenter.setVisibility(View.GONE);
    }

    /**
     * Confirming only opens the report dialog; the block request itself is sent from there.
     */
    void showBlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveVideoCallActivity.this);
        builder.setTitle("Block User");
        builder.setMessage("Are you sure want to banned this user?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showReportDialog();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * All repeatCount animations are started in one UI-thread pass. A count of zero or less shows
     * nothing.
     */
    public void showEmojiRepeatedly(final String emoji_name, final int repeatCount) {
        runOnUiThread(new Runnable() {
            public void run() {
                for (int i = 0; i < repeatCount; i++) {
                    showEmojiAnimation(emoji_name);
                }
            }
        });
    }

    /**
     * Each of the four report buttons does the same three steps: close the dialog, send the block
     * request, then end the call. The dialog cannot be cancelled, so a reason must be picked.
     */
    public void showReportDialog() {

        final Dialog dialog = new Dialog(LiveVideoCallActivity.this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        dialog.show();
        Button btn_1 = dialog.findViewById(R.id.btn_1);
        Button btn_2 = dialog.findViewById(R.id.btn_2);
        Button btn_3 = dialog.findViewById(R.id.btn_3);
        Button btn_4 = dialog.findViewById(R.id.btn_4);

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser();
                endCall();
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser();
                endCall();
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser();
                endCall();
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockUser();
                endCall();
            }
        });
    }

    /**
     * Back goes through endCall, so the same teardown and possible interstitial apply.
     */
    @Override
    public void onBackPressed() {
        endCall();
    }

    @Override
    public void onClick(View view) {

        // Tapping either video view toggles the control bars.
        switch (view.getId()) {
            case R.id.local_gl_surface_view:
                toggleControls();
                break;
            case R.id.remote_gl_surface_view:
                toggleControls();
                break;
            case R.id.imgMic:

                // Before local media exists there is no audio track, and the tap does nothing.
                if (localAudioTrack != null) {
                    if (enabledMic) {
                        enabledMic = false;
                        imgMic.setImageResource(R.drawable.ic_mic_mute);
                        localAudioTrack.setEnabled(false);
                    } else {
                        enabledMic = true;
                        imgMic.setImageResource(R.drawable.ic_mic_unmute);
                        localAudioTrack.setEnabled(true);
                    }
                }
                break;
            case R.id.imgDisconnectCall:

                // Until the countdown started in onCreate, or restarted after an answer, has
                // finished, a tap only shows the seconds left. drop_call marks a user hang-up, so
                // hangUp shows no disconnect toast and onDestroy skips teardown.
                if (disconnectReady) {
                    drop_call=true;
                    endCall();
                }else {
                    Toast.makeText(getApplicationContext(), ("You have to wait " + disconnectCountdown +" sec"), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgCameraSwitch:

                // Allowed 10 seconds after the peer connection starts. The mirror flag flips with
                // the camera, and the new value goes to the peer so it can mirror its remote view
                // to match.
                if (cameraSwitchReady) {

                    switch_camera=!switch_camera;
                    localView.setMirror(switch_camera);
                    signaling.sendCameraFlag(switch_camera);
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                }else {
                    Toast.makeText(getApplicationContext(), ("You have to wait " + cameraSwitchCountdown +" sec"), Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.imgLike:
                // The like button opens and closes the emoji picker.
                if (recylerViewSelectEmoji.getVisibility() == View.VISIBLE) {
                    recylerViewSelectEmoji.setVisibility(View.GONE);
                } else {
                    recylerViewSelectEmoji.setVisibility(View.VISIBLE);

                }

                break;

            // The user banner icon starts the block and report flow.
            case R.id.imgBannerUser:
                showBlockDialog();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // for removing title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //for removing status bar
        // FLAG_SECURE keeps the call out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.videocall_activity);
        bindViews();
        setClickListeners();
        showCenterProgress();

        signaling = new SignalingClient();
        showWaitingMessage();

        adsLayout = findViewById(R.id.linearAdsNative);
        new NativeAdLoader(this, adsLayout, null).loadNativeAd();
        loadCallUser();


        // disconnectReady starts false in each new instance, so this check passes at creation.
        if(!disconnectReady)
            startDisconnectCountdown();

        initInterstitialAd();
        new GreedyGameBannerLoader(this).loadBannerAd();
    }

    /**
     * Ticks each second for 6 seconds and copies the whole seconds left into the static counter
     * the hang-up toast reads; for example, 4980 ms left gives 4. When it ends, the hang-up button
     * works. The timer is built on the UI thread because CountDownTimer needs a looper.
     */
    public void startDisconnectCountdown(){

        runOnUiThread(new Runnable() {
            public void run() {
                new CountDownTimer(6000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        disconnectCountdown = (int) (millisUntilFinished / 1000);
                    }
                    public void onFinish() {

                        disconnectReady = true;

                    }
                }.start();
            }
        });
    }

/**
 * Works like startDisconnectCountdown but lasts 5 seconds and starts when the answer arrives. It
 * writes the same static counter and sets the same flag.
 */
public void startOpponentCountdown(){

        runOnUiThread(new Runnable() {
            public void run() {
                new CountDownTimer(5000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        disconnectCountdown = (int) (millisUntilFinished / 1000);
                    }
                    public void onFinish() {

                        disconnectReady = true;

                    }
                }.start();
            }
        });
    }

    /**
     * Blocks camera switching for 10 seconds after the peer connection starts. Its seconds feed
     * the camera-switch toast.
     */
    public void startCameraSwitchCountdown(){

        runOnUiThread(new Runnable() {
            public void run() {
                new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        cameraSwitchCountdown = (int) (millisUntilFinished / 1000);
                    }
                    public void onFinish() {

                        cameraSwitchReady = true;

                    }
                }.start();
            }
        });
    }

    /**
     * Binds every view by id. The emoji picker uses a horizontal, reversed layout over
     * Constant.emojiList, and the progress bar gets a fading-circle drawable.
     */
    private void bindViews() {
        remoteView = findViewById(R.id.remote_gl_surface_view);
        localView = findViewById(R.id.local_gl_surface_view);
        relProgressCenter = findViewById(R.id.relProgressCenter);
        progressBar = findViewById(R.id.videoCallProgress);
        progressBar.setIndeterminateDrawable(new FadingCircle());
        txtNameOfOpponent = findViewById(R.id.txtNameOfOpponent);
        txtNameOfOpponent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtCallDuration = findViewById(R.id.txtCallDuration);
        txtNameFirstLetter = findViewById(R.id.txtNameFirstLetter);
        relBottomProfileOptions = findViewById(R.id.relBottomContainer);
        relTopProfileOptions = findViewById(R.id.relTopContainer);
        imgDisconnectCall = findViewById(R.id.imgDisconnectCall);
        imgBannerUser = findViewById(R.id.imgBannerUser);
        imgMic = findViewById(R.id.imgMic);
        imgCameraSwitch = findViewById(R.id.imgCameraSwitch);
        imgLike = findViewById(R.id.imgLike);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LiveVideoCallActivity.this);
        linearLayoutManager.setStackFromEnd(true);
        recylerViewSelectEmoji = findViewById(R.id.recylerViewSelectEmoji);
        recylerViewSelectEmoji.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        emojiAdapter = new EmojiAdapter(this, Constant.emojiList);
        recylerViewSelectEmoji.setAdapter(emojiAdapter);
        relWaitingMessage = findViewById(R.id.relWaitingMessage);
        txtWaitingTimeCounter = findViewById(R.id.txtWaitingTimeCounter);

    }

    /**
     * Runs after loadCallUser has added the server's ICE servers and permissions are granted. It
     * creates the EGL context, falls back to built-in STUN and TURN entries when the list is
     * empty, and connects signaling. It then builds the factory with hardware-capable codecs,
     * creates the camera and audio tracks, and captures at 1024x720, 30 fps. The initiator tries
     * to start the peer connection at once; the other side waits for the offer.
     */
    public void startLocalMedia() {
        initRenderers();
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            iceServers.add(iceServer);
            iceServer = PeerConnection.IceServer.builder("turn:numb.viagenie.ca").setUsername("turn-user@mail.example").setPassword("YOUR_TURN_PASSWORD").createIceServer();
            iceServers.add(iceServer);
        }
        signaling.connect(LiveVideoCallActivity.this);
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(this)
                .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                .setEnableInternalTracer(true)
                .createInitializationOptions();

        PeerConnectionFactory.initialize(initializationOptions);

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two flags turn on the Intel VP8 encoder and H.264 high profile.
        final DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true);
        final DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        AudioDeviceModule adm = createAudioModule();
        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setAudioDeviceModule(adm).setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();

        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        audioConstraints = new MediaConstraints();
        MediaConstraints videoConstraints = new MediaConstraints();

        // Capture is set up only when a camera was found. The capture thread delivers frames into
        // the video source through its observer.
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, LiveVideoCallActivity.this, videoSource.getCapturerObserver());
        }
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);

        if (videoCapturer != null) {
            videoCapturer.startCapture(1024, 720, 30);
        }

        // Both views start mirrored, matching the front camera that createCameraCapturer prefers.
        localVideoTrack.addSink(localView);
        localView.setMirror(true);
        remoteView.setMirror(true);
        if (signaling.isInitiator) {
            onPeerReady();
        }
    }

    /**
     * Turns off hardware echo cancellation and noise suppression. The recording and playback error
     * callbacks take no action on any error.
     */
    AudioDeviceModule createAudioModule() {
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String s) {
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
            }

            @Override
            public void onWebRtcAudioRecordError(String s) {
            }
        };

        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String s) {
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
            }

            @Override
            public void onWebRtcAudioTrackError(String s) {
            }
        };

        return JavaAudioDeviceModule.builder(this)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)

                .setAudioTrackErrorCallback(audioTrackErrorCallback)

                .createAudioDeviceModule();
    }

    /**
     * Called when media is ready or an answer arrives. Any earlier timer and task are cancelled
     * first so only one clock ticks, and the count restarts at zero. The first tick runs at once,
     * so the display shows 00:00:01 right away. Audio routing through CallAudioManager also starts
     * here.
     */
    public void startCallTimer() {

        runOnUiThread(this::hideWaitingMessage);

        runOnUiThread(this::hideCenterProgress);

        audioManager = CallAudioManager.create(getApplicationContext());
        Log.d(Constant.TAG, "Starting the audio manager...");
        // Start the AudioManager.
        audioManager.start(new CallAudioManager.AudioManagerEvents() {

            @Override
            public void onAudioDevicesChanged(CallAudioManager.AudioDevice selectedAudioDevice, Set<CallAudioManager.AudioDevice> availableAudioDevices) {

                onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);

            }
        });


        if (timer_call_duration != null) {
            timer_call_duration.cancel();
            timer_call_duration = null;
        }
        if (timerTask_call_duration != null) {
            timerTask_call_duration.cancel();
            timerTask_call_duration = null;
        }
        callSeconds = 0;
        timer_call_duration = new Timer();

        createCallTimerTask();
        timer_call_duration.schedule(timerTask_call_duration, 0, 1000);

    }

    /**
     * Restarts the no-answer countdown from a value given by Constant.randomInRange(10, 15),
     * cancelling any earlier one. The first tick runs at once, then one runs each second.
     */
    public void startWaitTimer() {
        if (waiting_time != null) {
            waiting_time.cancel();
            waiting_time = null;
        }
        if (timerTask_waiting_time != null) {
            timerTask_waiting_time.cancel();
            timerTask_waiting_time = null;
        }
        time_left = Constant.randomInRange(10, 15);
        waiting_time = new Timer();
        createWaitTimerTask();
        waiting_time.schedule(timerTask_waiting_time, 0, 1000);

    }

    /**
     * The Timer thread only posts to waitHandler, so the count and the text change on the UI
     * thread. Each tick subtracts one. The tick that finds zero opens the local video activity if
     * the server enabled it with a non-empty link, then hangs up. Starting from 10, the value hits
     * 0 after ten ticks and the eleventh ends the call.
     */
    public void createWaitTimerTask() {
        timerTask_waiting_time = new TimerTask() {
            @Override
            public void run() {
                waitHandler.post(new Runnable() {
                    public void run() {
                        if (time_left != 0) {
                            time_left = time_left - 1;

                        } else {
                            if (Constant.videoStatus && Constant.videoLink != null && !Constant.videoLink.isEmpty())
                                startActivity(new Intent(getApplicationContext(), LocalVideoActivity.class).putExtra("video_link", Constant.videoLink));
                            hangUp();
                        }
                        txtWaitingTimeCounter.setText(String.format("%02d", time_left));
                    }
                });
            }
        };
    }

    /**
     * Each tick hops to the main-thread handler before adding to callSeconds and redrawing the
     * duration text.
     */
    public void createCallTimerTask() {

        timerTask_call_duration = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    public void run() {
                        callSeconds = callSeconds + 1;
                        txtCallDuration.setText(formatDuration(callSeconds));
                    }
                });
            }
        };
    }

    /**
     * The Timer and its task are both cancelled and cleared, so calling this again, or before any
     * start, finds nothing to cancel.
     */
    public void stopCallTimer() {
        if (timer_call_duration != null) {
            timer_call_duration.cancel();
            timer_call_duration = null;
        }
        if (timerTask_call_duration != null) {
            timerTask_call_duration.cancel();
            timerTask_call_duration = null;
        }
    }

    public void stopWaitTimer() {
        if (waiting_time != null) {
            waiting_time.cancel();
            waiting_time = null;
        }
        if (timerTask_waiting_time != null) {
            timerTask_waiting_time.cancel();
            timerTask_waiting_time = null;
        }
    }

    /**
     * Request code 1 is the camera and microphone request made in loadCallUser. Both results must
     * be granted; a denial, or an empty result from an interrupted request, closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startLocalMedia();
        } else {
            finish();
        }
    }

    /**
     * Clearing the default uncaught exception handler affects the whole process. Unless drop_call
     * is set, the full teardown runs here.
     */
    @Override
    public void onDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        if(!drop_call)
            hangUp();
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Blocks the opponent whose id came with the ICE candidates. Both the response and the failure
     * callback hang up before showing their toast.
     */
    void blockUser() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postBlockUser(Constant.currentUser.getId(), Constant.opponentUserId)
                .enqueue(new Callback<VideoCallUserModel>() {
                    @Override
                    public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                        hangUp();
                        Toast.makeText(LiveVideoCallActivity.this, "Could not block user", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {

                        hangUp();
                        Toast.makeText(LiveVideoCallActivity.this, "Blocked user Successfully", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Asks the server for a match using the user id, call preference and device id. A positive
     * status stores the room id, appends the server's ICE servers and goes on to media setup. A
     * negative status retries at once when the message is the default user_block; otherwise it
     * shows a dialog whose Exit ends the call. A null body changes nothing.
     */
    void loadCallUser() {
        // Only this call's own answer may turn the video-link call on.
        Constant.videoStatus = false;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getVideoCallUser(Constant.currentUser.getId(), Constant.getCallPreference(), Constant.getDeviceId(LiveVideoCallActivity.this))
                .enqueue(new Callback<VideoCallUserModel>() {
                    @Override
                    public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                        // Nobody can be matched without the server: the call ends at once.
                        Toast.makeText(LiveVideoCallActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        drop_call = true;
                        hangUp();
                    }

                    @Override
                    public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {

                        VideoCallUserModel user = response.body();
                        if (user != null) {
                            // The video link is stored even when the status is negative, but it is
                            // only used once videoStatus is true.
                            videoCount = user.getVideo_count();
                            Constant.videoLink = user.getVideo_link();
                            if (user.isStatus()) {
                                Constant.isBlocked=false;
                                Constant.blockMessage = "user_block";
                                Constant.videoStatus=user.getVideo_status();
                                signaling.roomId = user.getRoom_id();
                                ArrayList<StunServerModel> stun_server = user.getStun_server();
                                // Entries are appended to the static list, so the built-in servers
                                // in startLocalMedia are used only when the server sent none.
                                if (stun_server != null && stun_server.size() > 0) {
                                    for (int i = 0; i < stun_server.size(); i++) {

                                        StunServerModel stunServer = stun_server.get(i);
                                        String url = stunServer.getUrl();
                                        String username = stunServer.getUnm();
                                        String password = stunServer.getPsw();
                                        PeerConnection.IceServer ice = PeerConnection.IceServer.builder(url).setUsername(username).setPassword(password).createIceServer();
                                        iceServers.add(ice);
                                    }
                                }
                                if (ContextCompat.checkSelfPermission(LiveVideoCallActivity.this,
                                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(LiveVideoCallActivity.this,
                                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                    startLocalMedia();
                                } else {
                                    // Request permissions from the user.
                                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                                    ActivityCompat.requestPermissions(LiveVideoCallActivity.this, permissions, 1);
                                }

                            } else {
                                Constant.isBlocked=true;
                                String msg = "user_block";
                                if (user.getBlock_message() != null) {
                                    msg = user.getBlock_message();
                                }
                                Constant.blockMessage = msg;

                                // The default message shows no dialog; the match request is sent
                                // again immediately.
                                if (msg.equals("user_block")) {
                                    loadCallUser();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LiveVideoCallActivity.this);
                                    builder.setTitle("Banned");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            hangUp();
                                        }
                                    });

                                    builder.show();
                                }
                            }

                        }
                    }
                });
    }

}
