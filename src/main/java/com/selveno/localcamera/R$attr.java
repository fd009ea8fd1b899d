package com.selveno.localcamera;

/**
 * Resource identifiers for attributes in this package.
 */
public final class R$attr {

    private R$attr() {

    }

    public static final int camera_face;

    static {
        // An attribute id that is also listed in R$styleable.CameraView.
        camera_face = 2130968766;
    }
}
