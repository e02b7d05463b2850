/*
 * Stand-in for android-pdf-viewer 2.x (not served): a listener interface of the library, as the app
 * implements it.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
