package com.selveno.localcamera;

/**
 * View identifiers. CameraActivity looks these up in activity_camera.
 */
public final class R$id {

    private R$id() {

    }

    public static final int back;
    public static final int camera_tab;
    public static final int camera_view;
    public static final int close;
    public static final int front;
    public static final int record_time;
    public static final int reverse;
    public static final int shoot_btn;
    public static final int shoot_btn_text;

    static {
        back = 2131296457;
        camera_tab = 2131296543;
        camera_view = 2131296544;
        close = 2131296632;
        front = 2131296907;
        record_time = 2131297535;
        reverse = 2131297597;
        shoot_btn = 2131297699;
        shoot_btn_text = 2131297700;
    }
}
