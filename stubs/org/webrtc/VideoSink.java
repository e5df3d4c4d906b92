// Stand-in for WebRTC's org.webrtc.VideoSink: something a video track is shown in.
package org.webrtc;

public interface VideoSink {
}
