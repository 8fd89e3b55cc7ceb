/*
 * Unpacks merchant payment fields from an incoming Bundle into a MerchantPayInfo, decrypting each
 * value with the Aegis AES manager, and reports open-pay BI events. buildMerchantPayInfo calls
 * getDecryptedString once per field, so each field of the result is either null or a decrypted
 * value. reportOpenPayEvent stands apart and fills a scene under the fixed category
 * Wallet_paychange_openpay.
 */
package com.huawei.wallet.business.paychange.function.openapppay.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.function.openapppay.model.MerchantPayInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * coin支付相关工具类
 */
public class OpenCoinPayUtil {
    /**
     * 构建{@link MerchantPayInfo}对象，并进行解密操作
     *
     * @param bundle params
     * @return {@link MerchantPayInfo}
     */
    public static MerchantPayInfo buildMerchantPayInfo(Bundle bundle) {
        MerchantPayInfo payInfo = new MerchantPayInfo();
        // A null bundle yields an empty MerchantPayInfo rather than null, so callers can use the
        // getters without a null check; no setter is called in that case.
        if (bundle == null) {
            return payInfo;
        }

        // Each key is decrypted on its own, so a missing or empty key leaves only that field null
        // while the others are still filled.
        payInfo.setOrderNo(getDecryptedString(bundle, "orderNo"));
        payInfo.setMerchantNo(getDecryptedString(bundle, "merchantNo"));
        payInfo.setMerchantName(getDecryptedString(bundle, "merchantName"));
        payInfo.setCallbackURL(getDecryptedString(bundle, "callbackUrl"));
        payInfo.setTransAmt(getDecryptedString(bundle, "transAmt"));
        payInfo.setPayAmt(getDecryptedString(bundle, "payAmt"));
        payInfo.setExplain(getDecryptedString(bundle, "explain"));
        payInfo.setSettleTime(getDecryptedString(bundle, "settleTime"));
        payInfo.setProductName(getDecryptedString(bundle, "productName"));
        payInfo.setPayType(getDecryptedString(bundle, "payType"));
        payInfo.setDiscountAmount(getDecryptedString(bundle, "discountAmount"));
        payInfo.setDiscountRuleNo(getDecryptedString(bundle, "discountRuleNo"));
        payInfo.setSignatureType(getDecryptedString(bundle, "signatureType"));
        payInfo.setSignature(getDecryptedString(bundle, "signature"));
        return payInfo;
    }

    /**
     * Returns null for a missing or empty value, so the decryptor is only given non-empty input;
     * otherwise the same key is looked up again on the wrapper and passed to
     * decryptAegisPersistentString. A new SafeBundle is built on each call, so
     * buildMerchantPayInfo wraps the same bundle fourteen times.
     */
    public static String getDecryptedString(Bundle bundle, String key) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        if (TextUtils.isEmpty(safeBundle.i0(key))) {
            return null;
        }
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(safeBundle.i0(key));
    }

    /**
     * 上报开放支付BI事件
     *
     * @param eventId 事件
     * @param status  状态
     * @param desc    描述
     * @param code    错误码
     * @param result  结果
     */
    public static void reportOpenPayEvent(String eventId, String status, String desc, String code, String result) {
        // The scene is looked up by the fixed category and the caller's event id; its status,
        // description, code and result are then set in a single call.
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_openpay", eventId);
        PayChangeBiReportUtil.updateSceneInfo(info, status, desc, code, result);
    }
}
