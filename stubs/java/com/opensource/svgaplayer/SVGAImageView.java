// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView (not on Maven Central): an
// ImageView that shows its drawable; startAnimation() has nothing to animate.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
    }
}
