package launcher;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Registers one result contract when built (so it must be built before the screen starts) and
 * hands each result to the callback given with the launch that asked for it.
 */
public class ActivityLauncher<I, O> {
    public final ActivityResultLauncher<I> launcher;
    /**
     * Only the latest launch's callback is held. A second launch before the first result arrives
     * gets the first result too.
     */
    public ActivityResultCallback<O> callback;

    public ActivityLauncher(ActivityResultCaller caller, ActivityResultContract<I, O> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            // After the screen is recreated this holder is new and callback is null, so that
            // result is dropped.
            if (callback != null) {
                callback.onActivityResult(result);
            }
        });
    }

    public void launch(I input, ActivityResultCallback<O> callback) {
        this.callback = callback;
        launcher.launch(input);
    }
}
