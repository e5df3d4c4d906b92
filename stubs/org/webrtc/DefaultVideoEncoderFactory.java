// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    /**
     * Ignores its arguments, unlike WebRTC's, which builds encoders from them.
     */
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
