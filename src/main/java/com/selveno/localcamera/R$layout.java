package com.selveno.localcamera;

/**
 * Layout resource identifiers. CameraActivity inflates activity_camera.
 */
public final class R$layout {

    private R$layout() {

    }

    public static final int activity_camera;
    public static final int view_camera;

    static {
        activity_camera = 2131492908;
        view_camera = 2131493472;
    }
}
