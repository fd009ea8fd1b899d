/*
 * Inflates the notice layout, fills in the title and text of the given notice, and makes the close
 * button dismiss the popup.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.IntegralNoticeCarousel;

/**
 * Shows one points-centre notice (its title and text) over the screen; the close button dismisses.
 */
public class RulePopup extends PopupWindow {

    public RulePopup(Context context, IntegralNoticeCarousel notice, int width, int height) {
        // The last argument makes the popup focusable, so it takes input focus while it shows; the
        // width and height go straight to PopupWindow.
        super(LayoutInflater.from(context).inflate(R.layout.broad_pop_view, null), width, height, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.title)).setText(notice.getTitle());
        ((TextView) view.findViewById(R.id.content)).setText(notice.getContent());
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
