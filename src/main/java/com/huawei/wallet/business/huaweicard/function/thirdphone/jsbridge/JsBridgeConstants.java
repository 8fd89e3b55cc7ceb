package com.huawei.wallet.business.huaweicard.function.thirdphone.jsbridge;

public class JsBridgeConstants {
    /**
     * This includes the slashes, whereas dialPhone builds its URI with plain "tel:".
     */
    public static final String TEL_PREFIX = "tel://";
}
