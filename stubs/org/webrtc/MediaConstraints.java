// Stand-in for WebRTC's org.webrtc.MediaConstraints.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        final String key;
        final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * No optional list here, unlike WebRTC's MediaConstraints.
     */
    public final List<KeyValuePair> mandatory = new ArrayList<>();
}
