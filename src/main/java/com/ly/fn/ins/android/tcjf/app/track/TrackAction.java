/*
 * Trackable item that can report itself as a click event or a page view.
 */
package com.ly.fn.ins.android.tcjf.app.track;

import android.content.Context;

public interface TrackAction {

    void track(Context context);

    void trackPageView(Context context);

}
