/*
 * Callback contract for an OTP signing step. The view supplies the order number, channel page and
 * insertion-ordered OTP parameters, and receives the outcome either plainly or together with an
 * order number and promotion info.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;

import java.util.LinkedHashMap;

public interface SignCardOtpView {
    void showOtpResult(boolean isSuccess, String retCode, String retMsg);

    void showOtpResultWithPromotion(boolean isSuccess, String retCode, String errorMsg, String orderNo, PromotionBasicInfo promotionBasicInfo);

    String getOrderNo();

    /**
     * 获取渠道来源
     *
     * @return 渠道来源
     */
    String getChannelPage();

    LinkedHashMap<String, String> getOtpParams();
}
