package com.selveno.localcamera;

/**
 * Style resource identifiers for the tab and progress views.
 */
public final class R$style {

    private R$style() {

    }

    public static final int CameraBottomTabStyle;
    public static final int RecordProgressStyle;

    static {
        CameraBottomTabStyle = 2131886392;
        RecordProgressStyle = 2131886453;
    }
}
