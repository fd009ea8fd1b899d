package app.picker;

/**
 * Kind of media accepted by the media picker.
 */
public enum MediaType2 {
    PICTURE,
    RECORD,
    BOTH;

    /**
     * Returns a new array on each call, so callers may change it.
     */
    public static MediaType2[] allTypes() {
        return new MediaType2[]{PICTURE, RECORD, BOTH};
    }
}
