/*
 * Single-method listener that receives a width and a height as two ints.
 */
package listener;

public interface VideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
