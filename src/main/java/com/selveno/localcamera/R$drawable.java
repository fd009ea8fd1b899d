package com.selveno.localcamera;

/**
 * Drawable resource identifiers for the camera screen.
 */
public final class R$drawable {

    private R$drawable() {

    }

    public static final int camera_reverse_icon;
    public static final int camera_shoot_button;
    public static final int camera_shoot_button_recording;
    public static final int camera_shoot_button_selector;
    public static final int close_icon_white;
    public static final int record_progress;

    static {
        camera_reverse_icon = 2131230930;
        camera_shoot_button = 2131230931;
        camera_shoot_button_recording = 2131230932;
        camera_shoot_button_selector = 2131230933;
        close_icon_white = 2131230946;
        record_progress = 2131231216;
    }
}
