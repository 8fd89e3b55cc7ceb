package com.huawei.nfc;

import com.huawei.wallet.R;

/** The view ids of the NFC screens. */
public final class NfcIdRes {
    public static final int accept_button = R.id.accept_button;
    public static final int applet_manager_button = R.id.applet_manager_button;
    public static final int balance_name = R.id.balance_name;
    public static final int balance_value = R.id.balance_value;
    public static final int card_balance_text = R.id.card_balance_text;
    public static final int card_detail_fragment_container = R.id.card_detail_fragment_container;
    public static final int card_instruction_webview = R.id.card_instruction_webview;
    public static final int card_logo_big = R.id.card_logo_big;
    public static final int card_logo_small = R.id.card_logo_small;
    public static final int card_name_text = R.id.card_name_text;
    public static final int card_pic = R.id.card_pic;
    public static final int content_layout = R.id.content_layout;
    public static final int download_progress_text = R.id.download_progress_text;
    public static final int enter_nfc_button = R.id.enter_nfc_button;
    public static final int folder_card_list = R.id.folder_card_list;
    public static final int hotline_layout = R.id.hotline_layout;
    public static final int hotline_phone = R.id.hotline_phone;
    public static final int network_fail_layout = R.id.network_fail_layout;
    public static final int opened_card_descriptions = R.id.opened_card_descriptions;
    public static final int opened_layout = R.id.opened_layout;
    public static final int progress_bar_layout = R.id.progress_bar_layout;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int suggestion_text = R.id.suggestion_text;
    public static final int suggestion_title = R.id.suggestion_title;
    public static final int test_view_pager = R.id.test_view_pager;
    public static final int trans_amount_text = R.id.trans_amount_text;
    public static final int unopen_card_descriptions = R.id.unopen_card_descriptions;
    public static final int unopen_layout = R.id.unopen_layout;
    public static final int webview = R.id.webview;

    private NfcIdRes() {
    }
}
