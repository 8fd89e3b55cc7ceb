/*
 * Holds the intent-extra keys shared by whoever starts the bind-card success dialog and the
 * dialog, which reads all nine in initIntentExtras; six of them fill its coin-info object.
 */
package com.huawei.nfc.carrera.ui.webview;

public interface IBindCardSuccessDialogActivity {
    public static final String AWARDS_URL_KEY = "huawei_coin_awards_url";

    public static final String AWARD_COST_KEY = "huawei_coin_award_cost";

    public static final String AWARD_ID_KEY = "huawei_coin_award_id";

    public static final String AWARD_NAME_KEY = "huawei_coin_award_name";

    public static final String AWARD_TYPE_KEY = "huawei_coin_awards_type";

    public static final String COLLECT_INFO_TYPE_KEY = "huawei_coin_collect_info_type";

    public static final String ISSUER_ID_KEY = "huawei_coin_issuer_id";

    public static final String OBTAIN_LINK_KEY = "huawei_coin_awards_obtain_link";

    public static final String PROMOTION_ID_KEY = "huawei_coin_promotion_id";
}
