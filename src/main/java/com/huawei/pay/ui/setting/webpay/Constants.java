/*
 * Declares bundle key strings for a fixed-size flag and a success URL, plus a sentinel meaning a
 * bundle value is absent.
 */
package com.huawei.pay.ui.setting.webpay;

public class Constants {
    /**
     * 可配置是否固定size
     */
    public static final String isFixedSizeKey = "intent_bundle_is_fixed_size";

    /**
     * bundle中不存在此key对应的值，即无效
     */
    public static final int invalidValue = -100;
    public static final String showSuccessUrlKey = "intent_bundle_show_success_url";

}
