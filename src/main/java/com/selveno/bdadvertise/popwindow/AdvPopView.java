/*
 * Shows an advertisement image in a centered dialog. setAdvertisement loads the image into
 * advImage and stores its link. A tap on the image opens that link through RouteDispatcher, and a
 * tap on the close button or on the container dismisses the dialog.
 */
package com.selveno.bdadvertise.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.bdadvertise.R;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.image.BaseImageView;

import app.hooks.RouteDispatcher;

import image.ImageLoader;

public class AdvPopView extends BaseDialog implements View.OnClickListener {

    public Context context;
    public BaseImageView advImage;
    public BaseImageView closeButton;
    public LinearLayout container;
    public String link;

    public AdvPopView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.adv_pop_view);
        setupWindow(true, Gravity.CENTER);
        advImage = findViewById(R.id.adv_image);
        closeButton = findViewById(R.id.no);
        container = findViewById(R.id.container);
        closeButton.setOnClickListener(this);
        advImage.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    public void setAdvertisement(String image, String link) {
        this.link = link;
        ImageLoader.load(context, image, advImage);
    }
    @Override
    public void onClick(View v) {
        // Taps on the container, as well as on the close button, dismiss the dialog; a tap on the
        // image opens the link and leaves the dialog showing.
        if (v == closeButton || v == container) {
            dismiss();
        }else if(v==advImage){
            // link is null until setAdvertisement has been called.
            RouteDispatcher.openLink(link,context);
        }
    }
}
