// Stand-in for WebRTC's org.webrtc.CapturerObserver: where a capturer delivers its frames.
package org.webrtc;

public interface CapturerObserver {
}
