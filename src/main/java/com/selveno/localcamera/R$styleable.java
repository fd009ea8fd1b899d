package com.selveno.localcamera;

/**
 * Attribute arrays for obtaining styled attributes.
 */
public final class R$styleable {

    private R$styleable() {

    }

    public static final int[] CameraView = new int[]{2130968766};
    /**
     * This is an index into CameraView, not a resource id.
     */
    public static final int CameraView_camera_face = 0;
}
