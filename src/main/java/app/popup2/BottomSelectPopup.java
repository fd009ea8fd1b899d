/*
 * A focusable popup window that lists text options above a cancel button. The constructor inflates
 * the layout, attaches a TextOptionAdapter to the list and sets the size, background and animation
 * style. Callers then register an item listener through the adapter and show the window. Tapping
 * cancel dismisses it.
 */
package app.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.options.TextOptionAdapter;

import com.selveno.bdviews.R;

import java.util.List;

/**
 * 底部弹出选择.
 */

public class BottomSelectPopup extends PopupWindow {

    public TextOptionAdapter adapter;

    /**
     * The datas list is untyped and goes straight to the adapter. Width and height become the
     * popup's dimensions.
     */
    public BottomSelectPopup(Activity context, List datas, int width, int height) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.bottom_pop_view, null);
        TextView cancelBtn = (TextView) root.findViewById(R.id.cancel);

        ListView list = (ListView) root.findViewById(R.id.list);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer instance is named explicitly because this runs inside an anonymous
                // listener.
                BottomSelectPopup.this.dismiss();
            }
        });

        adapter = new TextOptionAdapter(context, R.layout.bottom_select_item, datas, null);
        list.setAdapter(adapter);

        setContentView(root);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // The background is a fully transparent colour (alpha 0), so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.bottom_spread_anim_style);
    }

    /**
     * Delegates to the adapter's addItem with the given string; this method does not remove any
     * existing rows.
     */
    public void filter(String city) {
        adapter.addItem(city);
    }

    /**
     * Click handling lives in the adapter, so the listener is forwarded there.
     */
    public void setOnItemSelectListener(TextOptionAdapter.ItemClickListener l) {
        adapter.setClickListener(l);
    }

}
