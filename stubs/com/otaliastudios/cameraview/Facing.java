// Stand-in for CameraView's Facing: which camera the view shows.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
