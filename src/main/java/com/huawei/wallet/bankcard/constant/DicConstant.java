/*
 * Lists dictionary keys under the bankcard.url. prefix for the business, FAQ, jiebei and allow
 * list addresses; several FAQ keys carry a numeric suffix that is part of the key text.
 */
package com.huawei.wallet.bankcard.constant;

public class DicConstant {
    public static final String BIZ_URL = "bankcard.url.biz";
    /**
     * Each numbered FAQ key differs from FAQ_URL only by its suffix, so a lookup must use the
     * exact constant.
     */
    public static final String FAQ_1000100001_URL = "bankcard.url.faq1000100001";
    public static final String FAQ_1000110097_URL = "bankcard.url.faq1000110097";
    public static final String FAQ_1001030106_URL = "bankcard.url.faq1001030106";
    public static final String FAQ_3309_URL = "bankcard.url.faq3309";
    public static final String FAQ_URL = "bankcard.url.faq";
    public static final String JIEBEI_URL = "bankcard.url.jiebei";
    public static final String PINGANWHITELIST_URL = "bankcard.url.pinganwhitelist";
    public static final String WHITE_LIST_ADDRESS_URL = "bankcard.url.whitelist_address";
    public static final String WHITE_LIST_URL = "bankcard.url.whitelist";
}
