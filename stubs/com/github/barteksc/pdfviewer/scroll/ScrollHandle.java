/*
 * Stand-in for android-pdf-viewer 2.x (not served): the scroll handle type the configurator takes.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
