// Stand-in for WebRTC's org.webrtc.VideoSource.
package org.webrtc;

/**
 * dispose frees nothing, unlike WebRTC's.
 */
public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
