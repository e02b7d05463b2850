/*
 * Notified once fetched page config has been stored in preferences.
 */
package com.ly.fn.ins.android.tcjf.app.session;

public interface PageConfigCallback {
    public void onPageConfigLoaded();
}
