// Stand-in for WebRTC's EglBase factory, under the name the app calls: b() creates an EglBase.
package org.webrtc;

public final class l0 {
    public static EglBase b() {
        return new EglBase();
    }
}
