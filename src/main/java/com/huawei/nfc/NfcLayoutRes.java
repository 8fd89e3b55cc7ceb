package com.huawei.nfc;

import com.huawei.wallet.R;

/** The layouts of the NFC screens. */
public final class NfcLayoutRes {
    public static final int nfc_activity_card_detail = R.layout.nfc_activity_card_detail;
    public static final int nfc_activity_card_instruction = R.layout.nfc_activity_card_instruction;
    public static final int nfc_activity_folder_card_list = R.layout.nfc_activity_folder_card_list;
    public static final int nfc_activity_install_apk = R.layout.nfc_activity_install_apk;
    public static final int nfc_activity_quick_pass_dialog = R.layout.nfc_activity_quick_pass_dialog;
    public static final int nfc_activity_tab = R.layout.nfc_activity_tab;
    public static final int nfc_activity_webview = R.layout.nfc_activity_webview;
    public static final int nfc_card_detail_header = R.layout.nfc_card_detail_header;
    public static final int nfc_quick_pass_content_view = R.layout.nfc_quick_pass_content_view;

    private NfcLayoutRes() {
    }
}
