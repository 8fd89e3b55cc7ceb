/*
 * Sends the second step of a card application from a background thread, using state staged on a
 * shared instance. Callers first store the step-two parameter map, OTP info and user permission
 * through the setters on getInstance(), then call applyStep2, which submits an ApplyStep2Task to
 * ThreadPoolFactory under pool type 10010. The task reads that staged state only when it runs, so
 * any setter called before then affects the request. It builds an HCardApplyStep2Request, adds
 * bank-specific fields and risk info, calls OpenCardServiceImpl synchronously, and reports through
 * the callback.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.LinkedHashMap;

public class HCardApplyStep2ServiceModel {
    /**
     * Tag
     */
    public static final String logTag = "HCardApplyStep2ServiceModel";

    /**
     * 第二步开卡参数
     */
    public LinkedHashMap<String, String> params;

    /**
     * 短信验证码等信息
     */
    public OtpInfo otpInfo;

    /**
     * 用户的授权信息
     */
    public Boolean userPermission;

    /**
     * 取单例实例
     *
     * @return 取单例实例返回
     */
    public static HCardApplyStep2ServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 第二步开卡申请
     *
     * @param context  调用方上下文
     * @param bankId   使用哪个bank接入
     * @param callback 回调接口
     */
    public void applyStep2(Context context, String bankId, ResultCall<HCardApplyStep2Response> callback) {
        // The task carries only context, bankId and callback; everything else comes from this
        // instance's fields at run time.
        ApplyStep2Task task = new ApplyStep2Task(context, bankId, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "applyStep2", task);
    }

    /**
     * 获取第二步开卡参数
     *
     * @return 第二步开卡参数
     */
    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * 获取短信验证码等信息
     *
     * @return 短信验证码等信息
     */
    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    /**
     * 获取用户的授权信息
     *
     * @return 用户的授权信息
     */
    public Boolean getUserPermission() {
        return userPermission;
    }

    /**
     * 设置第二步开卡参数
     *
     * @param params 第二步开卡参数
     */
    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    /**
     * 设置短信验证码等信息
     *
     * @param otpInfo 短信验证码等信息
     */
    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    /**
     * 设置用户的授权信息
     *
     * @param userPermission 用户的授权信息
     */
    public void setUserPermission(Boolean userPermission) {
        this.userPermission = userPermission;
    }

    /**
     * 单例
     */
    public static class Singleton {
        /**
         * Single shared instance whose fields act as the staging area read by every
         * ApplyStep2Task.
         */
        public static final HCardApplyStep2ServiceModel INSTANCE = new HCardApplyStep2ServiceModel();

        /**
         * 取单例实例
         *
         * @return 单例实例返回
         */
        public static HCardApplyStep2ServiceModel getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Runnable实现类
     */
    public static class ApplyStep2Task implements Runnable {
        public LinkedHashMap<String, String> params;

        public String transactionId;

        public String name;

        public String spellName;

        public String certifId;

        public String mobileNo;

        public String version;

        public String last4CertId;

        public Context context;

        public String bankId;

        public ResultCall<HCardApplyStep2Response> callback;

        /**
         * Fields other than context, bankId and callback are filled in run from the staged
         * parameter map, not here.
         */
        public ApplyStep2Task(Context context, String bankId, ResultCall<HCardApplyStep2Response> callback) {
            this.context = context;
            this.bankId = bankId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Reads the staged map from the shared instance, so setParams must have been called
            // before the task runs; keys absent from the map yield null values.
            params = HCardApplyStep2ServiceModel.getInstance().getParams();
            transactionId = params.get("transactionId");
            name = params.get("name");
            spellName = params.get("spellName");
            certifId = params.get("certifId");
            mobileNo = params.get("mobileNo");
            version = params.get("version");
            // The lookup key here is all lower case, unlike the setter it feeds.
            last4CertId = params.get("last4certid");
            HCardApplyStep2Request request = new HCardApplyStep2Request(bankId);
            request.setTransactionId(transactionId);
            request.setName(name);
            request.setSpellName(spellName);
            request.setCertifId(certifId);
            request.setMobileNo(mobileNo);
            // Version and last-four id are set only when non-empty, so an empty or missing value
            // leaves whatever default the request already holds.
            if (!TextUtils.isEmpty(version)) {
                request.setVersion(version);
            }
            if (!TextUtils.isEmpty(last4CertId)) {
                request.setLastFourCertifId(last4CertId);
            }
            // OTP info and user permission are likewise read from the shared instance at run time
            // and passed through unchanged, null included.
            request.setOtpInfo(HCardApplyStep2ServiceModel.getInstance().getOtpInfo());
            request.setUserPermission(HCardApplyStep2ServiceModel.getInstance().getUserPermission());

            // For this one bank id, a per-bank boolean preference (default FALSE) is mapped to "1"
            // or "0"; for example, a stored true gives "1".
            if ("CITIC".equals(bankId)) {
                HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);
                Boolean isCheckPetalPay = huaweiCardSPUtil.getBooleanMultiBank(
                        "huaweicard_open_flower_pay", Boolean.FALSE, bankId);
                String agreePetalPayProtocol = isCheckPetalPay.booleanValue() ? "1" : "0";
                request.setAgreePetalPayProtocol(agreePetalPayProtocol);
            }
            HuaweiCardRiskInfo huaweiCardRiskInfo;
            // For this bank id the risk info is built without location data; every other bank gets
            // the location from HuaweiCardCommonUtil.
            if (TextUtils.equals(bankId, "CGB")) {
                huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow", null, "0");
            } else {
                huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
                        HuaweiCardCommonUtil.getLocationInfo(context), "0");
            }

            request.setReturnUrl(params.get("returnUrl"));
            // For banks other than the one handled above, the map's protocol value is always
            // copied, even when null. For that bank, it replaces the preference-derived value only
            // when the map supplies one.
            if (!"CITIC".equals(bankId) || params.get("agreePetalPayProtocol") != null) {
                request.setAgreePetalPayProtocol(params.get("agreePetalPayProtocol"));
            }
            request.setRiskInfo(huaweiCardRiskInfo);
            OpenCardServiceImpl openCardService = new OpenCardServiceImpl(context);
            CardServerBaseResponse response = openCardService.applyHCardStep2(request);
            // A null service result becomes an empty step-two response with return code -99 before
            // the optional callback is invoked.
            if (response == null) {
                response = new HCardApplyStep2Response();
                response.returnCode = -99;
            }
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }
}
