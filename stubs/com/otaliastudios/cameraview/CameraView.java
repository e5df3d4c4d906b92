// Stand-in for CameraView: a plain view for a camera device that is not here; it keeps the facing and follows a lifecycle.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class CameraView extends View {
    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    };
    private Lifecycle lifecycle;
    private Facing facing = Facing.BACK;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        destroy();
        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(observer);
    }

    /** Taking a picture: never, there is no camera. */
    public boolean isTakingPicture() {
        return false;
    }

    /** Taking a video: never, there is no camera. */
    public boolean isTakingVideo() {
        return false;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
        if (CameraLogger.level <= 1) {
            Log.i("CameraView", "facing " + facing);
        }
    }

    public void destroy() {
        if (lifecycle != null) {
            lifecycle.removeObserver(observer);
            lifecycle = null;
        }
    }
}
