/*
 * Holds string constants for the convenient card code: a log tag prefix and the preference keys
 * for the settings-unread flag and the guide state.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

/**
 * desc:    Config for convenientCardSettings
 *
 */
public class ConvenientCardConfig {
    public static final String LOG_TAG_PREFIX = "CCard_";

    public static final String SETTINGS_UNREAD_KEY = "IS_CONVENIENT_CARD_SETTINGS_UNREAD";

    public static final String GUIDE_SHOWN_KEY = "IS_CONVENIENT_CARD_GUIDE_SHOW";
}
