/*
 * Stand-in for android-pdf-viewer 2.x (not served): the library's default scroll handle, a plain
 * view here since no pages are drawn.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
