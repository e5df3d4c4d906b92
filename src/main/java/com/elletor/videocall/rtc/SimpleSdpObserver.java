package com.elletor.videocall.rtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Logs every session description event under the given tag; subclasses override the events they act on.
 */
public class SimpleSdpObserver implements SdpObserver {
    private final String tag;

    public SimpleSdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess: " + sessionDescription.type.canonicalForm());
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(tag, "onCreateFailure: " + s);
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(tag, "onSetFailure: " + s);
    }
}
