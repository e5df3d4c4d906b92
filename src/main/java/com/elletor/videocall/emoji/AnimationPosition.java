package com.elletor.videocall.emoji;

/**
 * Where an emoji animation starts or ends, along the height of its holder.
 */
public enum AnimationPosition {
    BOTTOM, TOP
}
