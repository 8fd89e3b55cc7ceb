package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

/**
 * 用户付款服务返回值里带的扩展信息Dto，包含卡标志,用户名等
 */

public class ExtInfo {
    private static final String TAG = "ExtInfo";

    /**
     * 标识这个卡是钱包还是卡
     */
    public static final String CARD_FLAG_HUAWEICARD = "HCARD";

    /**
     * 标识这个卡是钱包还是卡
     */
    public static final String CARD_FLAG_HUAWEIPAY = "HPAY";

    /**
     * 卡标志
     */
    private String cardFlag;

    /**
     * 用户名
     */
    private String name;

    /**
     * @param exInfoJson String
     * @return ExtInfo
     */
    public static ExtInfo fromJson(String exInfoJson) {
        // Logs only the method name, never the JSON, which may carry the user name.
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        // Never returns null. When parsing yields null, an empty ExtInfo is returned, so callers
        // see null cardFlag and name rather than a null object.
        ExtInfo extInfo = CommonUtil2.fromJson(exInfoJson, ExtInfo.class, true);
        if (extInfo == null) {
            extInfo = new ExtInfo();
        }
        return extInfo;
    }

    /**
     * get card flag
     * 
     * @return cardFlag
     */
    public String getCardFlag() {
        // Expected to hold CARD_FLAG_HUAWEICARD or CARD_FLAG_HUAWEIPAY, but no check here enforces
        // either.
        return cardFlag;
    }

    /**
     * get name
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set card flag
     * 
     * @param cardFlag card flag
     */
    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    /**
     * set name
     * 
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

}
