/*
 * Holds fixed integer resource ids, grouped by resource kind in nested classes. The recognition
 * screens pass them to Android calls such as setContentView and findViewById, and to
 * ScanUtils.readModel, in place of generated R constants. Each value is a literal, so it must
 * equal the id the build gives the named resource. If a resource is added, removed or renamed
 * without updating its constant here, lookups resolve to a different resource or to none.
 */
package com.qualerel.recognition;

/**
 * 项目的资源引用
 */
public final class ResourceIds {

    /**
     * Animation ids; like every group here, these literals are not checked against the packaged
     * resources at build time.
     */
    public static final class AnimRes {
        public static final int liveness_leftout = 0x7f010022;
        public static final int liveness_rightin = 0x7f010023;

    }

    /**
     * scanidcard_layout is the content view that ScanIDCardActivity.onCreate sets, so every
     * idcardscan_* and iv_close_scan lookup there needs a view with that id inside this layout.
     */
    public static final class LayoutRes {

        public static final int scanface_layout = 0x7f0c00d6;
        public static final int scanidcard_layout = 0x7f0c00d7;

        public static final int bottom_title_layout = 0x7f0c0031;

        public static final int liveness_detection_step = 0x7f0c0081;

    }

    /**
     * idcardmodel is read through ScanUtils.readModel in ScanIDCardActivity.initDetector, and its
     * bytes are handed to the detector's load call.
     */
    public static final class RawRes {
        public static final int idcardmodel = 0x7f0f0001;
        public static final int livenessmodel = 0x7f0f0002;
    }

    /**
     * Drawable ids, kept as plain ints so they can be passed wherever an Android drawable resource
     * id is expected.
     */
    public static final class DrawableRes {
        public static final int rectangle = 0x7f080259;
        public static final int liveness_layout_bottom_tips = 0x7f0801b9;
        public static final int liveness_layout_head_mask = 0x7f0801bb;
        public static final int liveness_layout_camera_mask = 0x7f0801ba;
        public static final int icon_scan_album = 0x7f0801a2;
        public static final int liveness_mouth_open_closed = 0x7f0801be;
        public static final int liveness_eye_open_closed = 0x7f0801b0;
        public static final int liveness_circle = 0x7f0801ae;
        public static final int liveness_head_pitch = 0x7f0801b5;
        public static final int liveness_head_yaw = 0x7f0801b8;
        public static final int idcard_sfz_back = 0x7f0801a8;
        public static final int idcard_sfz_front = 0x7f0801a9;
        public static final int liveness_left=0x7f0801bc;
        public static final int liveness_right=0x7f0801c0;
        public static final int liveness_head_up=0x7f0801b7;
        public static final int liveness_head_right=0x7f0801b6;
        public static final int liveness_head_left=0x7f0801b4;
        public static final int liveness_head_down=0x7f0801b3;
        public static final int liveness_head=0x7f0801b2;
        public static final int liveness_faceppinside=0x7f0801b1;

        public static final int liveness_phoneimage=0x7f0801bf;
        public static final int liveness_mouth=0x7f0801bd;
        public static final int liveness_eye=0x7f0801af;
        public static final int iconbtn_close_toast_press = 0x7f0801a7;
    }

    /**
     * View ids for findViewById. The generic return type is cast at the assignment, so an id that
     * names a view of another class throws ClassCastException there, and an id missing from the
     * current layout yields null.
     */
    public static final class IdRes {
        public static final int activity_loading_rootRel = 0x7f0a0034;
        public static final int listview_background_shape = 0x7f0a017f;
        public static final int activity_main_bottomTitle = 0x7f0a0036;
        public static final int main_pos_layout = 0x7f0a020d;
        public static final int debugRectangle = 0x7f0a00be;
        public static final int text_debug_info = 0x7f0a0308;
        public static final int idcardscan_layout = 0x7f0a0130;
        public static final int idcardscan_layout_idCardImageRel = 0x7f0a0134;
        public static final int idcardscan_layout_idCardText = 0x7f0a0135;
        public static final int idcardscan_layout_topTitle = 0x7f0a0139;

        public static final int tv_choose_album = 0x7f0a0330;
        public static final int detection_step_image = 0x7f0a00ce;
        public static final int detection_step_linear = 0x7f0a00cf;
        public static final int detection_step_name = 0x7f0a00d0;
        public static final int detection_step_timeoutRel = 0x7f0a00d1;
        public static final int detection_step_timeout_garden = 0x7f0a00d2;
        public static final int detection_step_timeout_progressBar = 0x7f0a00d3;

        /**
         * 人脸识别
         */
        public static final int liveness_layout_textureview = 0x7f0a0187;
        public static final int liveness_layout_promptText = 0x7f0a0184;
        public static final int liveness_layout_bottom_tips_head = 0x7f0a0180;
        public static final int liveness_layout_first_layout = 0x7f0a0181;
        public static final int liveness_layout_second_layout = 0x7f0a0186;
        public static final int liveness_layout_head_mask = 0x7f0a0182;

        public static final int liveness_layout_rootRel = 0x7f0a0185;
        public static final int liveness_layout_progressbar = 0x7f0a0183;

        public static final int idcardscan_layout_surface = 0x7f0a0138;
        public static final int idcardscan_layout_horizontalTitle = 0x7f0a0133;
        public static final int idcardscan_layout_verticalTitle = 0x7f0a013a;
        public static final int idcardscan_layout_error_type = 0x7f0a0131;
        public static final int idcardscan_layout_indicator = 0x7f0a0136;
        public static final int idcardscan_layout_newIndicator = 0x7f0a0137;
        public static final int idcardscan_layout_fps = 0x7f0a0132;
        public static final int iv_close_scan = 0x7f0a0157;


    }


    /**
     * String ids; the activity shown here builds its messages from literal text and does not read
     * these.
     */
    public static final class StringRes {

        public static final int action_settings = 0x7f10001d;

        public static final int aufail = 0x7f10002b;
        public static final int authok = 0x7f10002d;
        public static final int blink_detection = 0x7f100030;
        public static final int facelost = 0x7f10004f;
        public static final int idcard_parsing = 0x7f100066;
        public static final int loading_confirm = 0x7f100072;
        public static final int mouth_detection = 0x7f1000b6;
        public static final int netowrk_parse_failed = 0x7f1000b7;
        public static final int network_error = 0x7f1000b8;
        public static final int pos_detection = 0x7f1000da;
        public static final int steps = 0x7f1000f3;
        public static final int timeout = 0x7f1000f9;

        public static final int tipblink = 0x7f1000fd;
        public static final int tippose = 0x7f1000fe;
        public static final int tipsmouth = 0x7f1000ff;
        public static final int verify_error = 0x7f100100;
        public static final int verify_success = 0x7f100101;
        /**
         *   活体检测状态
         */
        public static final int liveness_detection_failed = 0x7f10006e;
        public static final int liveness_detection_failed_action_blend = 0x7f10006f;
        public static final int liveness_detection_failed_not_video = 0x7f100070;
        public static final int liveness_detection_failed_timeout = 0x7f100071;

    }


    /**
     * Follows the styleable pattern: the array lists attribute ids, and each index constant is a
     * position in that array.
     */
    public static final class StyleableRes {
        public static final int[] AutoRatioImageView = {0x7f040156, 0x7f040163};
        /**
         * Index 0 picks the first attribute id in AutoRatioImageView, and ratio = 1 picks the
         * second; reordering the array means updating both indices.
         */
        public static final int AutoRatioImageView_prefer = 0;
        public static final int AutoRatioImageView_ratio = 1;
    }
}
