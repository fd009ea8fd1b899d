package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selveno.bdpdf.R;

import image.ImageLoader;

/**
 * Popup showing one picture (e.g. the stored signature); a tap on it closes the popup.
 * placeholder is a drawable id (0 = none), background a colour.
 */
public class ImagePopupWindow extends PopupWindow {

    public ImagePopupWindow(Context context, String path, int placeholder, int background, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_image_view, null), width, height, true);
        View view = getContentView();
        view.setBackgroundColor(background);
        ImageView image = view.findViewById(R.id.image);
        if (placeholder != 0) {
            ImageLoader.load(context, path, image, placeholder, placeholder);
        } else {
            ImageLoader.load(context, path, image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOutsideTouchable(true);
    }
}
