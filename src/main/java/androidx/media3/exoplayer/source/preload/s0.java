package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;

// Default listener callbacks; both do nothing.
public abstract class s0 {
    /**
     * Default for the item-completed callback; it ignores both arguments.
     */
    public static void a(PreloadManagerListener listener, MediaItem item) {}

    /**
     * Default for the error callback; the exception is dropped without being rethrown.
     */
    public static void b(PreloadManagerListener listener, PreloadException e) {}
}
