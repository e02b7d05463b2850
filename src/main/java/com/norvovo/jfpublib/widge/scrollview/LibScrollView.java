/*
 * Passes each change in scroll position to one optional listener, after the base scroll view has
 * handled the change.
 */
package com.norvovo.jfpublib.widge.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LibScrollView
    extends ScrollView
{
    private ScrollListener scrollListener;

    public LibScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LibScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            // Only the new horizontal and vertical offsets are passed on; the old ones are
            // dropped. With no listener set, scrolling works as usual.
            scrollListener.onScroll(l, t);
        }
    }

    public interface ScrollListener
    {
        void onScroll(int l, int t);
    }
}
