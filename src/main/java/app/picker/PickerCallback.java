package app.picker;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Callback for the media picker flow.
 */
public interface PickerCallback {

    /**
     * The requestCode tells the activity's result handling which request is finishing.
     */
    void startPicker(Activity activity, MediaType2 mediaType, int requestCode);

    void sendResult(Context context, Map result);
}
