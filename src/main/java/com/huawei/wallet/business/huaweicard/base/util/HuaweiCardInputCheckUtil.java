/*
 * Checks the issuer text and cardholder name entered on the credit-card add screen. Each regex
 * removes everything except letters, Chinese characters, or both, and the lengths that remain are
 * compared with per-issuer minimums. Empty fields always fail, and issuers other than CITIC and
 * CGB pass once both fields are non-empty.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

public class HuaweiCardInputCheckUtil {

    public static final String TAG = "HuaweiCardInputCheckUtil";


    public static final String NONLETTER_CHINESE = "[^a-zA-Z\u4e00-\u9fa5]";

    public static final String NON_CHINESE = "[^\u4e00-\u9fa5]";

    public static final String NONLETTER = "[^a-zA-Z]";


    /**
     * 校验信用卡新增页面输入的卡商行和持卡人信息长度。
     * 中信：持卡人姓名的字母和汉字不少于4个，卡商行+持卡人姓名的字母和汉字不少于15个；
     * 广发：汉字计2个长度、字母计1个长度，持卡人姓名不少于8，卡商行+持卡人姓名不少于30；
     * 其余银行不做校验
     * @param issuerInfo 卡商行信息
     * @param cardHolder 持卡人姓名
     * @param mIssuer 发卡行编码
     * @return true代表输入的信息正确，false卡商行信息有误
     */
    public static boolean isValidBankNameInput(String issuerInfo, String cardHolder, String mIssuer) {
        if (TextUtils.isEmpty(issuerInfo) || TextUtils.isEmpty(cardHolder)) {
            return false;
        }

        if (TextUtils.equals(mIssuer, "CITIC")) {
            // For CITIC, letters and Chinese characters count 1 each and spaces or digits count
            // nothing: "Li Ming" counts 6.
            if (cardHolder.replaceAll(NONLETTER_CHINESE, "").length() < 4) {
                return false;
            }
            if ((issuerInfo + cardHolder).replaceAll(NONLETTER_CHINESE, "").length() < 15) {
                return false;
            }
        } else if (TextUtils.equals(mIssuer, "CGB")) {
            // For CGB, each Chinese character counts 2 and each letter 1: a two-character Chinese
            // name scores 4 and fails, while adding four letters brings it to 8 and passes.
            if (cardHolder.replaceAll(NON_CHINESE, "").length() * 2 + cardHolder.replaceAll(NONLETTER, "").length()
                    < 8) {
                return false;
            }
            if ((issuerInfo + cardHolder).replaceAll(NON_CHINESE, "").length() * 2 + (issuerInfo + cardHolder).replaceAll(NONLETTER, "").length()
                    < 30) {
                return false;
            }
        } else {
            LogHuaweiCard.debug(TAG, "other banks", false);
        }

        return true;
    }
}
