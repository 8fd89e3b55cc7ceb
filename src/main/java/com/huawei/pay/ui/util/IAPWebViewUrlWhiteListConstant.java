package com.huawei.pay.ui.util;

/**
 * IAP web view url white list constant
 *
 */
public class IAPWebViewUrlWhiteListConstant {

    /**
     * Dictionary name for the IAP web view URL white list.
     */
    public static final String WHITE_LIST_DIC_NAME = "IAP_webviewUrlWhiteListDicName";

}
