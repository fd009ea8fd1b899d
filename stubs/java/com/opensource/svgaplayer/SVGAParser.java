// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (not on Maven Central): only the
// members the app calls. It cannot decode SVGA files, so every decode reports onError().
package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

public class SVGAParser {

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
