package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.pelrovia.app.R;

/**
 * Centred card telling how many likes a user has received in all; a tap closes it.
 */
public class LikePopup extends PopupWindow {

    public LikePopup(Context context, int width, int height, int likes, String name) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_like_view, null), width, height, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.like_pop_name)).setText(name);
        ((TextView) view.findViewById(R.id.like_pop_count)).setText(context.getString(R.string.like_pop_count, likes));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
    }
}
