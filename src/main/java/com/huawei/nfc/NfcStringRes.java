package com.huawei.nfc;

import com.huawei.wallet.R;

/** The strings of the NFC screens. */
public final class NfcStringRes {
    public static final int nfc_accept_button = R.string.nfc_accept_button;
    public static final int nfc_apk_install_suggestion_text = R.string.nfc_apk_install_suggestion_text;
    public static final int nfc_apk_upgrade_suggestion_text = R.string.nfc_apk_upgrade_suggestion_text;
    public static final int nfc_back = R.string.nfc_back;
    public static final int nfc_balance_name_tip = R.string.nfc_balance_name_tip;
    public static final int nfc_balance_value = R.string.nfc_balance_value;
    public static final int nfc_begin_download = R.string.nfc_begin_download;
    public static final int nfc_cancel = R.string.nfc_cancel;
    public static final int nfc_card_list_dialog_title = R.string.nfc_card_list_dialog_title;
    public static final int nfc_card_list_error_nfc_disabled = R.string.nfc_card_list_error_nfc_disabled;
    public static final int nfc_card_list_error_not_authorized = R.string.nfc_card_list_error_not_authorized;
    public static final int nfc_card_list_error_unknown = R.string.nfc_card_list_error_unknown;
    public static final int nfc_card_nfc_channel_busy_tip = R.string.nfc_card_nfc_channel_busy_tip;
    public static final int nfc_connect_fail = R.string.nfc_connect_fail;
    public static final int nfc_consumer_alert = R.string.nfc_consumer_alert;
    public static final int nfc_download_progress = R.string.nfc_download_progress;
    public static final int nfc_immediately_download_install = R.string.nfc_immediately_download_install;
    public static final int nfc_immediately_install = R.string.nfc_immediately_install;
    public static final int nfc_immediately_upgrade = R.string.nfc_immediately_upgrade;
    public static final int nfc_install_apk = R.string.nfc_install_apk;
    public static final int nfc_name = R.string.nfc_name;
    public static final int nfc_ok = R.string.nfc_ok;
    public static final int nfc_open_card_instruction = R.string.nfc_open_card_instruction;
    public static final int nfc_percent = R.string.nfc_percent;
    public static final int nfc_processing = R.string.nfc_processing;
    public static final int nfc_quick_pass_button_text = R.string.nfc_quick_pass_button_text;
    public static final int nfc_quit_install_tip = R.string.nfc_quit_install_tip;
    public static final int nfc_refresh_fail_toast = R.string.nfc_refresh_fail_toast;
    public static final int nfc_stop_download = R.string.nfc_stop_download;
    public static final int nfc_update_apk = R.string.nfc_update_apk;

    private NfcStringRes() {
    }
}
