package com.qualerel.widget.viewpager;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows a ViewPager's pages; the pager reports its scrolling to it.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
