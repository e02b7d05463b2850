/*
 * Holds fixed integer ids grouped by use: colours, the attribute array and its indexes for the
 * viewfinder view, message codes, and a beep resource. CaptureManager and DecodeHandler use
 * MessageIds as Message what codes to route bitmap decodes, results and quit and restart requests.
 */
package com.qualerel.qrcode;

public final class ResourceIds {

    public static final class ColorIds {
        public static final int tcqr__vfv_frame_color               = 0x7f0600fc;
        public static final int tcqr__vfv_laser_color               = 0x7f0600fd;
        public static final int tcqr__vfv_mask_color                = 0x7f0600fe;
    }

    public static final class ViewfinderStyleable {
        /**
         * Each index constant below is a position in this array, so the order and the indexes must
         * change together. For example, ViewfinderView_laserColor = 4 picks the fifth entry.
         */
        public static final int[] ViewfinderView = {
                0x7f0400b3, 0x7f0400b4,
                0x7f0400b5, 0x7f0400b6,
                0x7f0400e8, 0x7f040132
        };
        public static final int ViewfinderView_frameColor           = 0;
        public static final int ViewfinderView_frameLength          = 1;
        public static final int ViewfinderView_frameMargin          = 2;
        public static final int ViewfinderView_frameWidth           = 3;
        public static final int ViewfinderView_laserColor           = 4;
        public static final int ViewfinderView_maskColor            = 5;
    }

    /**
     * Values must stay distinct, because the handlers tell messages apart only by comparing what
     * against these.
     */
    public static final class MessageIds {
        public static final int tcqr__decode_bitmap                 = 0x7f0a02df;
        public static final int tcqr__decode_camera                 = 0x7f0a02e0;
        public static final int tcqr__decode_failed                 = 0x7f0a02e1;
        public static final int tcqr__decode_succeeded              = 0x7f0a02e2;
        public static final int tcqr__quit                          = 0x7f0a02e3;
        public static final int tcqr__restart_preview               = 0x7f0a02e4;
    }

    public static final class BeepResource {
        public static final int tcqr__beep                          = 0x7f0f0003;
    }
}
