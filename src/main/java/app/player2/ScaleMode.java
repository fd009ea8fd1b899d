package app.player2;

/**
 * How ResizeTextureView fits the video into its space.
 */
public enum ScaleMode {
    DEFAULT,
    SCALE_4_3,
    SCALE_16_9,
    SCALE_MATCH_PARENT,
    SCALE_ORIGINAL,
    SCALE_CENTER_CROP
}
