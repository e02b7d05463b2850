/*
 * Stand-in for android-pdf-viewer 2.x (not served): a listener interface of the library, as the app
 * implements it.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
