// Stand-in for CameraView's CameraLogger: e() sets the level (0 verbose .. 3 error) at which CameraView logs.
package com.otaliastudios.cameraview;

public class c_2 {
    static int level = 3;

    public static void e(int logLevel) {
        level = logLevel;
    }
}
