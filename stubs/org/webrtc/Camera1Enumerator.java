// Stand-in for WebRTC's org.webrtc.Camera1Enumerator: a back and a front camera, no real device.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

/**
 * Always reports the same two cameras whatever the device has, unlike WebRTC, which asks Camera1
 * for the real ones; its capturers deliver no frames.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private static final String[] NAMES = {"Camera 0, Facing back", "Camera 1, Facing front"};

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return NAMES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(Arrays.asList(NAMES).indexOf(deviceName));
    }

    private class Capturer implements CameraVideoCapturer {
        private int camera;
        private boolean capturing;

        Capturer(int camera) {
            this.camera = camera;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            camera = 1 - camera;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(isFrontFacing(NAMES[camera]));
            }
        }
    }
}
