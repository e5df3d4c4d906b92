/*
 * Base PeerConnection.Observer whose shown events each write one debug line under the tag given at
 * construction, so subclasses can override only the callbacks they need.
 */
package com.elletor.videocall.rtc;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Logs every peer connection event under the given tag; subclasses override the events they act on.
 */
public class SimplePeerConnectionObserver implements PeerConnection.Observer {
    private final String tag;

    public SimplePeerConnectionObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange: " + iceConnectionState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate: " + iceCandidate.sdp);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Logs the stream's track counts, for example "onAddStream: 1 video, 1 audio".
        Log.d(tag, "onAddStream: " + mediaStream.videoTracks.size() + " video, " + mediaStream.audioTracks.size() + " audio");
    }
}
