package com.selveno.localcamera;

public final class R {
    private R() {
    }

    /**
     * Resource identifiers for attributes in this package.
     */
    public static final class attr {

        private attr() {

        }

        public static final int camera_face;

        static {
            // An attribute id that is also listed in R$styleable.CameraView.
            camera_face = 2130968766;
        }
    }

    /**
     * Drawable resource identifiers for the camera screen.
     */
    public static final class drawable {

        private drawable() {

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

    /**
     * View identifiers. CameraActivity looks these up in activity_camera.
     */
    public static final class id {

        private id() {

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

    /**
     * Layout resource identifiers. CameraActivity inflates activity_camera.
     */
    public static final class layout {

        private layout() {

        }

        public static final int activity_camera;
        public static final int view_camera;

        static {
            activity_camera = 2131492908;
            view_camera = 2131493472;
        }
    }

    /**
     * Style resource identifiers for the tab and progress views.
     */
    public static final class style {

        private style() {

        }

        public static final int CameraBottomTabStyle;
        public static final int RecordProgressStyle;

        static {
            CameraBottomTabStyle = 2131886392;
            RecordProgressStyle = 2131886453;
        }
    }

    /**
     * Attribute arrays for obtaining styled attributes.
     */
    public static final class styleable {

        private styleable() {

        }

        public static final int[] CameraView = new int[]{2130968766};
        /**
         * This is an index into CameraView, not a resource id.
         */
        public static final int CameraView_camera_face = 0;
    }
}
