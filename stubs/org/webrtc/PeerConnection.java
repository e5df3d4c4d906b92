// Stand-in for WebRTC's org.webrtc.PeerConnection: trades session descriptions made from the local
// streams' tracks and a loopback ICE candidate; no media flows.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeerConnection {
    public enum IceConnectionState { CHECKING, CONNECTED }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        final String url;
        final String username;
        final String password;

        IceServer(String url, String username, String password) {
            this.url = url;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(url, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final String CANDIDATE = "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Answers at once on the calling thread, where WebRTC answers later on its signalling thread;
     * the SDP has only an m= and an a=msid line per local track.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, localSdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, localSdp()));
    }

    /**
     * Accepts any description without checking it, then posts one loopback host candidate to the
     * main thread, where WebRTC gathers real candidates.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        sdpObserver.onSetSuccess();
        post(() -> observer.onIceCandidate(new IceCandidate("0", 0, CANDIDATE)));
    }

    /**
     * Reads only m= and a=msid lines: m=video then a=msid:s v gives stream s with video track v;
     * it then reports each stream, CHECKING and CONNECTED with no connectivity check.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        boolean video = false;
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                video = line.startsWith("m=video");
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                MediaStream stream = streams.computeIfAbsent(ids[0], MediaStream::new);
                if (video) {
                    stream.addTrack(new VideoTrack(ids[1]));
                } else {
                    stream.addTrack(new AudioTrack(ids[1]));
                }
            }
        }
        sdpObserver.onSetSuccess();
        post(() -> {
            for (MediaStream stream : streams.values()) {
                observer.onAddStream(stream);
            }
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public void close() {
        closed = true;
    }

    private String localSdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:").append(stream.id).append(' ').append(track.id).append("\r\n");
            }
            for (VideoTrack track : stream.videoTracks) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:").append(stream.id).append(' ').append(track.id).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (!closed) {
                callback.run();
            }
        });
    }
}
