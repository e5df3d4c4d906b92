// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
