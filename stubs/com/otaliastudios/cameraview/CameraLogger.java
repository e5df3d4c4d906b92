// Stand-in for CameraView's CameraLogger: setLogLevel() sets the level (0 verbose .. 3 error) at which CameraView logs.
package com.otaliastudios.cameraview;

public class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    static int level = 3;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
