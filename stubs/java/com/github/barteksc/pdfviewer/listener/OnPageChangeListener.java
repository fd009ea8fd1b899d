// Stand-in for barteksc AndroidPdfViewer's OnPageChangeListener (the library is not served by
// Maven Central); only the member the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
