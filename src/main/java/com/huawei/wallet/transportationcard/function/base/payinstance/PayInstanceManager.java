/*
 * Builds the payment instance for a pay type given as a number or as a name. Only the numbers 2, 3
 * and 6 and the names wechat, huaweipayonline and coinpay produce an instance; anything else
 * throws NoSuchPayTypeException.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;

public class PayInstanceManager {
    /**
     * Accepts 1 through 9, a wider set than createInstanceByType builds, so a type that passes
     * here, such as 1, can still make creation throw.
     */
    public static boolean isSupportedPayType(int payType) {
        if (payType == 2 || payType == 4 || payType == 1 || payType == 3 || payType == 5 || payType == 6 || payType == 7 || payType == 8 || payType == 9) {
            return true;
        }
        return false;
    }

    public static BasePayInstance createInstanceByType(BusPayBaseActivity activity, int payType, String entranceType) {
        if (2 == payType) {
            return new WXPayInstance(activity, entranceType);
        }
        if (3 == payType) {
            return new HuaweiPayInstance(activity, entranceType);
        }
        if (6 == payType) {
            return new CoinPayInstance(activity, entranceType);
        }
        throw new NoSuchPayTypeException("No paytype");
    }

    /**
     * Names match exactly and case-sensitively, so "WeChat" throws; "huaweipayonline" and "wechat"
     * equal the getPayType values of the instances they create.
     */
    public static BasePayInstance createInstanceByName(BusPayBaseActivity activity, String payName, String entranceType) {
        if ("huaweipayonline".equals(payName)) {
            return new HuaweiPayInstance(activity, entranceType);
        }
        if ("wechat".equals(payName)) {
            return new WXPayInstance(activity, entranceType);
        }
        if ("coinpay".equals(payName)) {
            return new CoinPayInstance(activity, entranceType);
        }
        throw new NoSuchPayTypeException("No paytype");
    }
}
