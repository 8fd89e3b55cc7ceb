/*
 * Holds channel code numbers, channel name strings and the set of codes that isSupportedChannel
 * accepts. Only eight declared codes are in the set: 1, 2, 4, 5, 16, 17, 20 and 23. Codes 3, 21,
 * 31 and NO_CHANNEL_CODE (-1) are declared but report as unsupported.
 */
package com.huawei.pay.server.payapi.util;

import java.util.HashSet;

public class PayConstant {
    public static final int CHANNEL_CODE_16 = 16;

    public static final int CHANNEL_CODE_17 = 17;

    public static final int CHANNEL_CODE_1 = 1;

    public static final int CHANNEL_CODE_20 = 20;

    public static final int CHANNEL_CODE_21 = 21;

    public static final int CHANNEL_CODE_23 = 23;

    public static final int CHANNEL_CODE_2 = 2;

    public static final int CHANNEL_CODE_31 = 31;

    public static final int CHANNEL_CODE_3 = 3;

    public static final int CHANNEL_CODE_4 = 4;

    public static final int CHANNEL_CODE_5 = 5;

    public static final int NO_CHANNEL_CODE = -1;

    public static final String YEEPAY_NAME = "YeePay";

    public static final String ALIPAY_NAME = "AliPay";

    public static final String TENPAY_NAME = "TenPay";

    public static final String HUAWEI_NAME = "HuaWei";

    public static final String UNIONPAY_NAME = "UnionPay";

    public static final String SZF_NAME = "SZF";

    public static final String SMS_AGENT_NAME = "smsAgent";

    public static final String DEFAULT_FLAG_VALUE = "1";

    /**
     * The set is filled once by an anonymous HashSet subclass initializer; it is public and
     * mutable, so adding to it changes what isSupportedChannel reports.
     */
    public static final HashSet<Integer> SUPPORTED_CHANNEL_CODES = new HashSet<Integer>() {
        private static final long serialVersionUID = 2102377202405908617L;
        {
            add(CHANNEL_CODE_4);
            add(CHANNEL_CODE_5);
            add(CHANNEL_CODE_1);
            add(CHANNEL_CODE_2);
            add(CHANNEL_CODE_16);
            add(CHANNEL_CODE_20);
            add(CHANNEL_CODE_17);
            add(CHANNEL_CODE_23);
        }
    };

    /**
     * A null argument gives false, because no null was added to the set.
     */
    public static boolean isSupportedChannel(Integer channelCode) {
        return SUPPORTED_CHANNEL_CODES.contains(channelCode);
    }
}
