package com.midenix.peanut.util;

/**
 * Told by PlayUtils when a voice clip has finished playing.
 */
public interface PlayCallBack {

    void onPlayComplete();
}
