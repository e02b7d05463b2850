/*
 * Implements the tracking library's sign hook by posting data to the given URL on a
 * background-priority client and reporting whether the server answered with HTTP 200.
 */
package com.ly.fn.ins.android.tcjf.app.track;

import com.norvovo.jfapplib.app.AppUtils;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.track.TrackSigner;

public class TrackNetworkSender implements TrackSigner {

    @Override
    public String sign(String url, String data) {
        try {
            // execute() waits for the response on the calling thread, and only status 200 counts
            // as success.
            if (NetFrameManager.getCallFactory(NetFrameManager.Priority.BACKGROUND).newCall(NetRequest.post(url, data))
                    .execute().code() == 200) {
                return "SUCCESS";
            }
        } catch (Exception e) {
            // Any exception is logged and falls through to null, as does a non-200 status.
            AppUtils.logException(e);
        }

        return null;
    }
}
