package dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;

import net.pelrovia.app.R;

/**
 * Explains, at the top of the screen, why a permission is asked while the system prompt is up.
 * getInstance shares one dialog per context; clearInstance drops it with its screen.
 */
public class ContextPermissionDialog extends BaseDialog {
    /**
     * Holds a context until clearInstance drops it.
     */
    private static ContextPermissionDialog instance;

    /** The context this dialog was made for. */
    public final Context ownerContext;

    public final TextView titleView;
    public final TextView messageView;

    public ContextPermissionDialog(Context context) {
        super(context);
        ownerContext = context;
        setContentView(R.layout.shared_dialog_permission);
        setupWindow(true, Gravity.TOP);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    /** The shared dialog, made again when the context changed. */
    public static ContextPermissionDialog getInstance(Context context) {
        // Compared by identity, so an equal but different context still gets a new dialog.
        if (instance == null || instance.ownerContext != context) {
            instance = new ContextPermissionDialog(context);
        }
        return instance;
    }

    /**
     * Called when the screen goes away. It clears the shared slot only when this dialog holds it,
     * so an older dialog can't drop a newer one.
     */
    public void clearInstance() {
        if (instance == this) {
            instance = null;
        }
        // dismiss runs only while the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }
}
