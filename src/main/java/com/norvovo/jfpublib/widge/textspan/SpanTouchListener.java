/*
 * Callbacks the touch handler uses to press, release and click a span.
 */
package com.norvovo.jfpublib.widge.textspan;

import android.view.View;

public interface SpanTouchListener
{
    void onClick(View v);

    void onPressedChanged(boolean pressed);
}
