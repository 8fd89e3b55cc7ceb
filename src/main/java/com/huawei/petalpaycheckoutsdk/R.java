package com.huawei.petalpaycheckoutsdk;

public final class R {
    public static final class color {
        public static final int petal_pay_checkout_button_able_color = 2131102839;
        public static final int petal_pay_checkout_button_color = 2131102840;
        public static final int petal_pay_checkout_button_disable_color = 2131102841;
        public static final int petal_pay_checkout_button_selector = 2131102842;
        public static final int petal_pay_sdk_dialog_bg_color = 2131102855;
        public static final int petalpay_sdk_background_primary = 2131102903;
        public static final int petalpay_sdk_button_default = 2131102904;
        public static final int petalpay_sdk_button_default_disabled = 2131102905;
        public static final int petalpay_sdk_checkout_accent_button_color = 2131102906;
        public static final int petalpay_sdk_clickeffic_default_color = 2131102907;
        public static final int petalpay_sdk_colorPrimary = 2131102908;
        public static final int petalpay_sdk_color_bg = 2131102909;
        public static final int petalpay_sdk_color_fg_inverse = 2131102910;
        public static final int petalpay_sdk_color_fg_inverse_text_disable = 2131102911;
        public static final int petalpay_sdk_color_gray_7 = 2131102912;
        public static final int petalpay_sdk_color_text_primary = 2131102913;
        public static final int petalpay_sdk_selector_text_emphasize = 2131102914;
        public static final int petalpay_sdk_wrap_progress_background_color = 2131102915;

        private color() {
        }
    }

    public static final class dimen {
        public static final int margin_s = 2131167898;
        public static final int net_unavaliable_height = 2131168219;
        public static final int net_unavaliable_width = 2131168220;
        public static final int padding_l = 2131168321;
        public static final int petalpay_sdk_common_56dp = 2131168600;
        public static final int petalpay_sdk_common_margin_12dp = 2131168601;
        public static final int petalpay_sdk_common_margin_16dp = 2131168602;
        public static final int petalpay_sdk_common_margin_20dp = 2131168603;
        public static final int petalpay_sdk_common_margin_24dp = 2131168604;
        public static final int petalpay_sdk_common_margin_40dp = 2131168605;
        public static final int petalpay_sdk_common_margin_4dp = 2131168606;
        public static final int petalpay_sdk_common_margin_8dp = 2131168607;
        public static final int petalpay_sdk_custom_dialog_button_height_35dp = 2131168608;
        public static final int petalpay_sdk_disabled_alpha = 2131168609;
        public static final int petalpay_sdk_head_line_text_size = 2131168610;
        public static final int petalpay_sdk_text_size_button_16sp = 2131168611;
        public static final int radius_s = 2131168657;
        public static final int text_size_explanation = 2131168960;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int petalpay_emptypage_icon_internet = 2131235021;
        public static final int petalpay_sdk_button_default = 2131235063;
        public static final int petalpay_sdk_button_default_drawable = 2131235064;
        public static final int petalpay_sdk_button_default_pressed_layer = 2131235065;
        public static final int petalpay_sdk_button_emphasize_disable_drawable = 2131235066;
        public static final int petalpay_sdk_button_emphasize_drawable = 2131235067;
        public static final int petalpay_sdk_default_disable_drawable = 2131235068;
        public static final int petalpay_sdk_emphasize_button_drawable = 2131235069;
        public static final int petalpay_sdk_emphasize_button_pressed_layer = 2131235070;
        public static final int petalpay_sdk_upgrade_dialog_bg = 2131235071;
        public static final int petalpay_webview_progressbar = 2131235079;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_parting_line = 2131494879;
        public static final int button_layout = 2131495072;
        public static final int content = 2131496233;
        public static final int msg = 2131502757;
        public static final int negative_button = 2131502877;
        public static final int net_unavailable_ui = 2131502885;
        public static final int petalpay_net_error_reason = 2131504743;
        public static final int petalpay_net_refresh = 2131504744;
        public static final int petalpay_net_un = 2131504745;
        public static final int positive_button = 2131505020;
        public static final int safe_web_view = 2131506565;
        public static final int title = 2131507923;
        public static final int titleView = 2131507932;
        public static final int title_layout = 2131507943;
        public static final int webview_layout = 2131510781;
        public static final int webview_progressbar = 2131510782;

        private id() {
        }
    }

    public static final class integer {
        public static final int petalpay_button_single_line = 2131558510;
        public static final int petalpay_sdk_animations_hover_animation_duration = 2131558511;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_pay_webview = 2131690080;
        public static final int custom_upgrade_dialog = 2131690761;
        public static final int layout_net_unavaliable = 2131691948;

        private layout() {
        }
    }

    public static final class string {
        public static final int petalpaysdk_install_dialog_desc = 2131438478;
        public static final int petalpaysdk_install_dialog_positive = 2131438479;
        public static final int petalpaysdk_no_network_error = 2131438480;
        public static final int petalpaysdk_no_network_settings = 2131438481;
        public static final int petalpaysdk_text_font_family_medium = 2131438482;
        public static final int petalpaysdk_upgrade_dialog_desc = 2131438483;
        public static final int petalpaysdk_upgrade_dialog_passive = 2131438484;
        public static final int petalpaysdk_upgrade_dialog_positive = 2131438485;

        private string() {
        }
    }

    public static final class style {
        public static final int BottomSingleButtonStyle = 2132017471;
        public static final int BottomSingleButtonStyleRed = 2132017472;
        public static final int PetalPay_CustomDialogTheme = 2132017620;
        public static final int TranslucentActivity = 2132018146;
        public static final int Widget_PetalpaySDK_HwButton_Emphasize_Red = 2132018873;
        public static final int Widget_PetalpaySDK_HwButton_Red = 2132018874;

        private style() {
        }
    }
}
