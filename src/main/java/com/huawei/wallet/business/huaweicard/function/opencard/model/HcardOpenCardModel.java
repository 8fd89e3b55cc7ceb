/*
 * Submits the second card-application step, the user's basic information, through one shared
 * instance. submitBasicInfo rejects a null request and a missing OTP before it makes any network
 * call. It then sends the request under the "hcard.apply.step2" method. Every outcome except a
 * null request is reported as a BI event through reportApplyStep2Bi. After a network call, the
 * request is also passed to personal-info collection.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The type Hcard open card model.
 *
 *
 */
public class HcardOpenCardModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HcardOpenCardModel.class.getSimpleName();

    /**
     * The private constructor leaves the nested Singleton holder as the only place an instance is
     * created.
     */
    private HcardOpenCardModel() {
    }

    /**
     * 获取实例
     *
     * @return HcardOpenCardModel
     */
    public static HcardOpenCardModel getInstance() {
        return HcardOpenCardModel.Singleton.instance;
    }

    /**
     * 提交基础信息请求bi上报
     *
     * @param request  请求
     * @param bankId   银行卡bankId
     * @param response 响应
     */
    public static void reportApplyStep2Bi(HCardApplyStep2Request request, String bankId,
        HCardApplyStep2Response response) {
        // The LinkedHashMap keeps the reserved entries in insertion order: the request transaction
        // id first, then the response id.
        LinkedHashMap<String, String> reserved = new LinkedHashMap<>();
        reserved.put("reqTransactionId", request.getTransactionId());
        reserved.put("resTransactionId", response.getTransactionId());
        int returnCode = response.getReturnCode();
        // The return code is sent as text, and the result flag is "0" only for return code 0,
        // otherwise "-2". For example, the missing-OTP path reports code "1" with result "-2".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_001004",
            returnCode + "", response.getErrorCodeMsg(""), response.getErrorCode(), returnCode == 0 ? "0" : "-2",
            new BiExtendData(bankId, reserved));
    }

    /**
     * 华通卡基础信息提交
     *
     * @param request 请求基础信息
     * @return Request Response 开卡基础信息请求响应
     */
    @NonNull
    public HCardApplyStep2Response submitBasicInfo(HCardApplyStep2Request request) {
        // A null request returns an empty response without a BI report, because the report needs
        // the request's transaction id.
        if (request == null) {
            LogHuaweiCard.error(TAG, "request is null...", false);
            return new HCardApplyStep2Response();
        }
        OtpInfo otpInfo = Optional.ofNullable(request.getOtpInfo()).orElse(null);
        // otpInfo may be null here, so the map step turns a missing OtpInfo into a null otpValue
        // instead of throwing.
        String otpValue = Optional.ofNullable(otpInfo).map(OtpInfo::getOtpValue).orElse(null);
        // A null or empty OTP stops the flow before the network call. Return code 1 marks this
        // local failure, and it is still reported.
        if (TextUtils.isEmpty(otpValue)) {
            HCardApplyStep2Response response = new HCardApplyStep2Response();
            response.setReturnCode(1);
            LogHuaweiCard.error(TAG, "otp is null...", false);
            reportApplyStep2Bi(request, request.getBankId(), response);
            return response;
        }
        String bankId = request.getBankId();
        Context context = BaseCommonContext.getContext();
        LogHuaweiCard.debug(TAG, "begin to submit basic info of user... | bankId = " + bankId + ", transactionId = "
            + request.getTransactionId(), false);
        HCardApplyStep2Response response = sendRequest(context, "hcard.apply.step2",
            request, HCardApplyStep2Response.class);
        // A null result from sendRequest is replaced by an empty response, so the @NonNull
        // contract holds and the BI report below can still read it.
        if (response == null) {
            response = new HCardApplyStep2Response();
        }
        LogHuaweiCard.debug(TAG, "submit basic info of user done... | code = " + response.getReturnCode(), false);
        reportApplyStep2Bi(request, bankId, response);
        // Collection runs after reporting, whatever the return code was.
        PersonalInfoUtil.collectApplyStep2Info(request);
        return response;
    }

    /**
     * 华通卡单例类
     *
     */
    public static class Singleton {
        /**
         * The JVM creates this instance when Singleton is first initialized, which happens on the
         * first getInstance call.
         */
        public static final HcardOpenCardModel instance = new HcardOpenCardModel();
    }
}
