package com.huawei.hms.mlplugin.card.gcr;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int huawei_module_network_services = 2130903057;

        private array() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131100536;
        public static final int emui_color_gray_10 = 2131100537;
        public static final int emui_color_gray_7 = 2131100544;
        public static final int mlkit_gcr_colorAccent = 2131102542;
        public static final int mlkit_gcr_colorPrimary = 2131102543;
        public static final int mlkit_gcr_colorPrimaryDark = 2131102544;
        public static final int mlkit_gcr_emui_functional_blue = 2131102545;
        public static final int mlkit_gcr_frame_color = 2131102546;
        public static final int mlkit_gcr_tips_color = 2131102547;
        public static final int mlkit_gcr_viewfinder_mask = 2131102548;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131166469;
        public static final int emui_master_subtitle = 2131166477;
        public static final int margin_l = 2131167893;
        public static final int margin_m = 2131167894;
        public static final int margin_xs = 2131167919;
        public static final int mlkit_gcr_ele_side_length = 2131167996;
        public static final int mlkit_gcr_line_draw_width = 2131167997;
        public static final int mlkit_gcr_line_speed = 2131167998;
        public static final int mlkit_gcr_line_width = 2131167999;
        public static final int mlkit_gcr_tips_font_size = 2131168000;
        public static final int mlkit_gcr_torch_font_size = 2131168001;
        public static final int mlkit_gcr_torch_margin_top = 2131168002;
        public static final int mlkit_gcr_torch_tips_margin_top = 2131168003;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mlkit_apk = 2131234621;
        public static final int mlkit_gcr_back_arrow = 2131234632;
        public static final int mlkit_gcr_photo = 2131234633;
        public static final int mlkit_gcr_scan_line_portrait = 2131234634;
        public static final int mlkit_gcr_torch_off = 2131234635;
        public static final int mlkit_gcr_torch_on = 2131234636;
        public static final int upsdk_cancel_bg = 2131235732;
        public static final int upsdk_cancel_normal = 2131235733;
        public static final int upsdk_cancel_pressed_bg = 2131235734;
        public static final int upsdk_third_download_bg = 2131235735;

        private drawable() {
        }
    }

    public static final class id {
        public static final int IDpreview_view = 2131492900;
        public static final int action = 2131493188;
        public static final int allsize_textview = 2131493596;
        public static final int appsize_textview = 2131493788;
        public static final int cancel_bg = 2131495117;
        public static final int cancel_imageview = 2131495126;
        public static final int content_layout = 2131496246;
        public static final int content_textview = 2131496253;
        public static final int divider = 2131497021;
        public static final int enable_service_text = 2131497432;
        public static final int fl_id = 2131497948;
        public static final int mlkit_camera_auto_focus = 2131502631;
        public static final int mlkit_camera_ha_quit = 2131502632;
        public static final int mlkit_camera_picture_ha_begin = 2131502633;
        public static final int mlkit_camera_picture_ha_end = 2131502634;
        public static final int mlkit_camera_preview_ha_begin = 2131502635;
        public static final int mlkit_camera_preview_ha_end = 2131502636;
        public static final int mlkit_gcr_auto_focus = 2131502637;
        public static final int mlkit_gcr_decode_failed = 2131502638;
        public static final int mlkit_gcr_decode_photo = 2131502639;
        public static final int mlkit_gcr_decode_preview = 2131502640;
        public static final int mlkit_gcr_decode_succeeded = 2131502641;
        public static final int mlkit_gcr_quit = 2131502642;
        public static final int mlkit_gcr_rec_failed = 2131502643;
        public static final int mlkit_gcr_restart_preview = 2131502644;
        public static final int name_layout = 2131502848;
        public static final int name_textview = 2131502853;
        public static final int scroll_layout = 2131506655;
        public static final int size_layout = 2131507112;
        public static final int third_app_dl_progress_text = 2131507773;
        public static final int third_app_dl_progressbar = 2131507774;
        public static final int third_app_warn_text = 2131507781;
        public static final int version_layout = 2131510483;
        public static final int version_textview = 2131510485;

        private id() {
        }
    }

    public static final class integer {
        public static final int mlkit_gcr_tips_bottom_margin = 2131558489;
        public static final int mlkit_gcr_tips_left_margin = 2131558490;
        public static final int mlkit_gcr_tips_right_margin = 2131558491;
        public static final int mlkit_gcr_tips_top_margin = 2131558492;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131689840;
        public static final int idcardpreview = 2131691498;
        public static final int upsdk_app_dl_progress_dialog = 2131693159;
        public static final int upsdk_ota_update_view = 2131693160;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427328;
        public static final int hms_apk_not_installed_hints = 2131430941;
        public static final int hms_bindfaildlg_message = 2131430942;
        public static final int hms_bindfaildlg_title = 2131430943;
        public static final int hms_confirm = 2131430944;
        public static final int hms_is_spoof = 2131430945;
        public static final int hms_spoof_hints = 2131430948;
        public static final int mlkit_gcr_card_front_tips = 2131434466;
        public static final int networkkit_httpdns_domain = 2131434531;
        public static final int spec_ip_0 = 2131439462;
        public static final int spec_ip_1 = 2131439463;
        public static final int spec_ip_2 = 2131439464;
        public static final int upsdk_app_download_info_new = 2131441569;
        public static final int upsdk_app_size = 2131441571;
        public static final int upsdk_app_version = 2131441572;
        public static final int upsdk_cancel = 2131441574;
        public static final int upsdk_checking_update_prompt = 2131441575;
        public static final int upsdk_choice_update = 2131441576;
        public static final int upsdk_detail = 2131441577;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131441579;
        public static final int upsdk_no_available_network_prompt_toast = 2131441581;
        public static final int upsdk_ota_app_name = 2131441582;
        public static final int upsdk_ota_cancel = 2131441583;
        public static final int upsdk_ota_force_cancel_new = 2131441584;
        public static final int upsdk_ota_notify_updatebtn = 2131441585;
        public static final int upsdk_ota_title = 2131441586;
        public static final int upsdk_storage_utils = 2131441587;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131441588;
        public static final int upsdk_third_app_dl_install_failed = 2131441589;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131441590;
        public static final int upsdk_update_check_no_new_version = 2131441591;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2132017467;
        public static final int upsdkDlDialog = 2132019048;

        private style() {
        }
    }
}
