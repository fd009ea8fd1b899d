/*
 * Builds a centred dialog from the shared_dialog_setting layout and keeps its title, message, "no"
 * and "yes" views in fields. Callers set the texts and hand each button its action through
 * setNoAction and setYesAction; until then a button has no click listener. The listeners set here
 * only run the callback and never dismiss the dialog, so a callback that should close it has to do
 * so itself.
 */
package dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdviews.dialog.BaseDialog;

import net.pelrovia.app.R;

/**
 * Shown after a permission was refused: why it is needed, with a "no" and a "yes" button (the
 * latter usually opens the app's settings).
 */
public class SettingDialog extends BaseDialog {

    /**
     * Two separate one-method types, so a caller cannot pass the "yes" action where the "no"
     * action is expected.
     */
    public interface NoCallback {
        void onClick();
    }

    public interface YesCallback {
        void onClick();
    }

    public final TextView titleView;
    public final TextView messageView;
    public final TextView noView;
    public final TextView yesView;

    public SettingDialog(Context context) {
        super(context);
        setContentView(R.layout.shared_dialog_setting);
        setupWindow(false, Gravity.CENTER);
        // The views are looked up only after setContentView has inflated the layout; looked up
        // earlier, they would all be null.
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        noView = findViewById(R.id.no);
        yesView = findViewById(R.id.yes);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Each call replaces the button's earlier listener. With a null callback the button shows its
     * text but does nothing on click.
     */
    public void setNoAction(String text, final NoCallback callback) {
        noView.setText(text);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    /**
     * Works like setNoAction: the latest call wins, and a null callback leaves a button with no
     * action.
     */
    public void setYesAction(String text, final YesCallback callback) {
        yesView.setText(text);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }
}
