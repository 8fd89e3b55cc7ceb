package com.dravelin.hsfacedetector;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131100038;
        public static final int colorPrimary = 2131100043;
        public static final int colorPrimaryDark = 2131100044;
        public static final int contentTextColor = 2131100162;
        public static final int disableBgColor = 2131100273;
        public static final int enableBgColor = 2131100879;
        public static final int highlightTextColor = 2131101186;
        public static final int navTitleColor = 2131102613;
        public static final int navViewColor = 2131102614;
        public static final int normalTextColor = 2131102639;
        public static final int progressLoopingColor = 2131102954;
        public static final int progressNormalColor = 2131102955;
        public static final int remindTextColor = 2131103044;
        public static final int timeTextColor = 2131103229;
        public static final int toastTextColor = 2131103240;
        public static final int viewBgColor = 2131103331;

        private color() {
        }
    }

    public static final class dimen {
        public static final int buttonTextSize = 2131165407;
        public static final int contentTextSize = 2131165797;
        public static final int navTitleSize = 2131168218;
        public static final int recordRemindTextSize = 2131168690;
        public static final int remindTextSize = 2131168693;
        public static final int timeTextSize = 2131168988;
        public static final int toastTextSize = 2131169012;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int htjc_anim_garrador_flickering = 2131232162;
        public static final int htjc_anim_garrador_succeed = 2131232163;
        public static final int htjc_blink_close = 2131232164;
        public static final int htjc_dark = 2131232165;
        public static final int htjc_down = 2131232166;
        public static final int htjc_fail = 2131232167;
        public static final int htjc_fail_face = 2131232168;
        public static final int htjc_hazy_blue = 2131232169;
        public static final int htjc_hazy_face = 2131232170;
        public static final int htjc_hazy_face_large = 2131232171;
        public static final int htjc_hazy_face_large2 = 2131232172;
        public static final int htjc_img_succeed_0 = 2131232173;
        public static final int htjc_img_succeed_1 = 2131232174;
        public static final int htjc_img_succeed_2 = 2131232175;
        public static final int htjc_img_succeed_3 = 2131232176;
        public static final int htjc_img_succeed_4 = 2131232177;
        public static final int htjc_img_succeed_5 = 2131232178;
        public static final int htjc_left = 2131232179;
        public static final int htjc_line2 = 2131232180;
        public static final int htjc_miaodaianimblink = 2131232181;
        public static final int htjc_miaodaianimgaze = 2131232182;
        public static final int htjc_miaodaianimleft = 2131232183;
        public static final int htjc_miaodaianimnod = 2131232184;
        public static final int htjc_miaodaianimopenmouth = 2131232185;
        public static final int htjc_miaodaianimright = 2131232186;
        public static final int htjc_miaodaianimshake = 2131232187;
        public static final int htjc_normal = 2131232188;
        public static final int htjc_notice = 2131232189;
        public static final int htjc_openmouth_open = 2131232190;
        public static final int htjc_play_btn = 2131232191;
        public static final int htjc_right = 2131232192;
        public static final int htjc_title_return = 2131232193;
        public static final int htjc_up = 2131232194;

        private drawable() {
        }
    }

    public static final class id {
        public static final int htjc_action_anim = 2131498720;
        public static final int htjc_bar_content = 2131498721;
        public static final int htjc_bar_title = 2131498722;
        public static final int htjc_iv_guider = 2131498723;
        public static final int htjc_iv_return = 2131498724;
        public static final int htjc_iv_succeed = 2131498725;
        public static final int htjc_mask_container = 2131498726;
        public static final int htjc_progress_bar = 2131498727;
        public static final int htjc_sfv_preview = 2131498728;
        public static final int htjc_tv_license = 2131498729;
        public static final int htjc_tv_read = 2131498730;
        public static final int htjc_tv_remind = 2131498731;
        public static final int htjc_tv_time = 2131498732;
        public static final int htjc_tv_tip = 2131498733;
        public static final int live_btn_record = 2131501182;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_atlive_detect = 2131689590;
        public static final int activity_live_record = 2131689958;

        private layout() {
        }
    }

    public static final class raw {
        public static final int htjc_blink = 2131951624;
        public static final int htjc_facein = 2131951625;
        public static final int htjc_fail = 2131951626;
        public static final int htjc_gaze = 2131951627;
        public static final int htjc_nextone = 2131951628;
        public static final int htjc_nod = 2131951629;
        public static final int htjc_openmouth = 2131951630;
        public static final int htjc_pass = 2131951631;
        public static final int htjc_ready = 2131951632;
        public static final int htjc_shake = 2131951633;
        public static final int htjc_timeout = 2131951634;

        private raw() {
        }
    }

    public static final class string {
        public static final int betaLicenseText = 2131429348;
        public static final int blinkEyeText = 2131429490;
        public static final int eyeOcclusionText = 2131430258;
        public static final int faceBlurText = 2131430261;
        public static final int faceCloseText = 2131430262;
        public static final int faceDiscontinuousText = 2131430263;
        public static final int faceFarText = 2131430264;
        public static final int faceGuideText = 2131430265;
        public static final int faceLightText = 2131430266;
        public static final int faceMaskText = 2131430267;
        public static final int faceMultiText = 2131430268;
        public static final int faceNullText = 2131430269;
        public static final int faceOutsideText = 2131430270;
        public static final int faceYawText = 2131430271;
        public static final int finishText = 2131430501;
        public static final int goodNextText = 2131430594;
        public static final int jna_library_appname = 2131434069;
        public static final int keepStillText = 2131434073;
        public static final int garraDorText = 2131434211;
        public static final int liveTitleText = 2131434212;
        public static final int mouthOcclusionText = 2131434478;
        public static final int nodHeadText = 2131435086;
        public static final int noseOcclusionText = 2131435089;
        public static final int openMouthText = 2131435152;
        public static final int prepareFinishText = 2131438506;
        public static final int prepareStartText = 2131438507;
        public static final int readContent = 2131438906;
        public static final int recordTitleText = 2131438958;
        public static final int shakeHeadText = 2131439421;
        public static final int startText = 2131439468;
        public static final int titleReturnDesc = 2131439669;

        private string() {
        }
    }
}
