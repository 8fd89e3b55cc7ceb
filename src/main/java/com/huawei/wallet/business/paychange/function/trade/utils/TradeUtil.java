/*
 * Static helpers for the recharge and withdrawal flow: they pick a bank card, build its label and
 * limit text, fill the verification-code, OTP-check and trade requests, and report the trade
 * outcome. fillTradeRequest records the report start time on the shared PayChangeReportManage
 * singleton. reportTradeResult records the end time and then posts a reset of that shared state
 * 200 ms later, so for one trade the calls run in that order. Card selection tests each card with
 * isCardSupported, and limit text prefers the newer limit fields over the older ones.
 */
package com.huawei.wallet.business.paychange.function.trade.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值提现工具类
 *
 */
public class TradeUtil {
    public static final String TAG = "TradeUtil";

    /**
     * 密码类型：密码需AES加密
     */
    public static final int PASS_TYPE_ENCRYPTED = 0;
    /**
     * 密码类型：密码不加密
     */
    public static final int PASS_TYPE_UNENCRYPTED = 3;

    /**
     * 查找第一张支持的银行卡
     *
     * @param list 银行卡列表
     * @return 第一张支持的银行卡，没有时返回null
     */
    @Nullable
    public static BindCardInfo findFirstSupportedCard(List<BindCardInfo> list) {
        // A null or empty list yields null without building a stream. Otherwise cards are tested
        // in list order, and the first one isCardSupported accepts is returned, or null if none
        // passes.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        return list.stream().filter(bindCardInfo -> isCardSupported(bindCardInfo)).findFirst().orElse(null);
    }

    /**
     * 获取银行卡展示文本（银行名称和卡后四位）
     *
     */
    public static String getCardInfoText(BindCardInfo bindCardInfo) {
        // Card type "2" uses the paychange_bank_info string, and every other value, including
        // null, uses paychange_credit_card_info. Both get the issuer name and last digits as
        // format arguments, and bindCardInfo itself must not be null.
        if ("2".equals(bindCardInfo.getCardType())) {
            return BaseCommonContext.getContext().getString(R.string.paychange_bank_info, bindCardInfo.getIssuerName(),
                    bindCardInfo.getLastDigits());
        } else {
            return BaseCommonContext.getContext().getString(R.string.paychange_credit_card_info, bindCardInfo.getIssuerName(),
                    bindCardInfo.getLastDigits());
        }
    }

    /**
     * 组装验证码请求
     *
     * @param request 验证码请求
     * @param num     金额
     * @param cardNo  卡号
     */
    public static void fillCodeRequestFields(GetCodeRequest request, String num, String cardNo) {
        String deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext().getApplicationContext());
        request.setDeviceId(deviceId);
        // The list holds the account name, then the amount, then the card number only when cardNo
        // is non-empty. It therefore ends with two or three entries, and the initial capacity of 3
        // covers the largest case.
        List fieldInfos = new ArrayList<>(3);
        ExtInfo field = new FieldInfo();
        field.setKey("re_account");
        field.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getContext()));
        fieldInfos.add(field);
        ExtInfo fieldNum = new FieldInfo();
        fieldNum.setKey("re_amount");
        fieldNum.setValue(num);
        fieldInfos.add(fieldNum);
        if (!TextUtils.isEmpty(cardNo)) {
            ExtInfo field1 = new FieldInfo();
            field1.setKey("re_cardno");
            field1.setValue(cardNo);
            fieldInfos.add(field1);
        }
        request.setFieldInfos(fieldInfos);
    }

    /**
     * 拼装短信验证码请求
     *
     * @param codeId  校验码id
     * @param code    验证码
     * @param msdId   msdId
     * @param sendTim 发送短信时间戳
     */
    public static OtpVerityRequest buildOtpVerityRequest(String codeId, String code, String msdId, String sendTim) {
        OtpVerityRequest otpVerityRequest = new OtpVerityRequest();
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(codeId);
        otpInfo.setOtpValue(code);
        // Message id and send time are attached together and only when msdId is non-empty. With an
        // empty msdId the sendTim argument is ignored, and only the code id and OTP value are
        // sent.
        if (!TextUtils.isEmpty(msdId)) {
            otpInfo.setMsgId(msdId);
            otpInfo.setSendDate(sendTim);
        }
        otpVerityRequest.setOtpInfo(otpInfo);
        return otpVerityRequest;
    }

    /**
     * 拼装交易请求
     *
     * @param request         充值提现请求
     * @param originalPasswd  密码
     * @param passwdprefixInt 密码类型
     */
    public static void fillTradeRequest(PayChangeTradeRequest request, String originalPasswd, int passwdprefixInt) {
        // Starts the timing that reportTradeResult closes with setEndTime.
        PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        LogPayChange.info(TAG, "passWdType is " + passwdprefixInt, false);
        String deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext().getApplicationContext());
        // A fresh random key and IV are made on every call. EncryptionUtil wraps the pair in the
        // form "0-AES-<key>:<iv>", and the result is set as the request's AES key, so the password
        // ciphertext travels with the wrapped key and IV it was encrypted with.
        String randomIv = AES.generateRandomIv();
        String randomKey = AES.generateRandomKey();
        String aesKeyEnc = EncryptionUtil.encrypt("0-" + "AES" + "-" + randomKey + ":" + randomIv);
        request.setAesKey(aesKeyEnc);
        // 仅加密类型的密码用随机密钥和向量做AES加密
        String passwdEncrypt = passwdprefixInt == TradeUtil.PASS_TYPE_ENCRYPTED
            ? AES.encrypt(originalPasswd, randomKey, randomIv, "AES/CBC/PKCS5Padding")
            : originalPasswd;
        request.setDeviceId(deviceId);
        request.setHuaweiRsaIndex("0");
        // The int password type becomes the request's string pass type through a lookup in
        // FINGER_TYPE_MAP_READONLY. setClientPass receives ciphertext only for PASS_TYPE_ENCRYPTED
        // and receives originalPasswd unchanged for any other type.
        request.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passwdprefixInt));
        request.setClientPass(passwdEncrypt);
        String routerId = PayChangeCommonUtil.getLocationInfo(BaseCommonContext.getContext().getApplicationContext());
        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(BaseCommonContext.getContext().getApplicationContext(), "unknow", routerId, "0");
        request.setRiskInfo(riskInfo);
    }

    /**
     * 返回银行限额
     */
    public static String getRechargeLimitText(BindCardInfo cardInfo) {
        // A null card gives an empty string. The newer limit pair is used as soon as either of its
        // fields is non-empty, and the older pair is read only when both newer fields are empty.
        // For example, a newer per-transaction limit with an empty newer daily limit yields
        // per-transaction text only, even if the older daily limit is set.
        if (cardInfo == null) {
            return "";
        }
        String result = "";
        if (!TextUtils.isEmpty(cardInfo.getRechargeLimitNew()) || !TextUtils.isEmpty(cardInfo.getRechargeDayLimitNew())) {
            result = buildRechargeLimitText(cardInfo.getRechargeLimitNew(), cardInfo.getRechargeDayLimitNew());
        } else {
            result = buildRechargeLimitText(cardInfo.getRechargeLimit(), cardInfo.getRechargeDayLimit());
        }
        return result;
    }

    /**
     * Chooses the string by which values are present. Both give the combined limit string with
     * symbol, only recharge gives the per-limit string, only perlimit gives the day-limit string,
     * and neither gives an empty string plus a log line. getRechargeLimitText passes the daily
     * field as the second argument.
     */
    public static String buildRechargeLimitText(String recharge, String perlimit) {
        String result = "";
        if (!TextUtils.isEmpty(recharge) && !TextUtils.isEmpty(perlimit)) {
            result = PayChangeCommonUtil.getFormattedStringWithSymbol(BaseCommonContext.getContext().getApplicationContext(),
                R.string.paychange_recharge_bank_limt, recharge, perlimit, true);
        } else if (!TextUtils.isEmpty(recharge)) {
            result = PayChangeCommonUtil.getFormattedString(BaseCommonContext.getContext().getApplicationContext(),
                R.string.paychange_recharge_bank_per_limit, recharge);
        } else if (!TextUtils.isEmpty(perlimit)) {
            result = PayChangeCommonUtil.getFormattedString(BaseCommonContext.getContext().getApplicationContext(),
                R.string.paychange_recharge_bank_day_limit, perlimit);
        } else {
            LogPayChange.info(TAG, "getRechargeLimit - other", false);
        }
        return result;
    }

    /**
     * CGB 的卡仅在支持 UPOD 或 CUPS 协议时可用，其他银行的卡均可用
     *
     * @param bindCardInfo bindCardInfo
     * @return boolean isCardSupported
     */
    public static boolean isCardSupported(BindCardInfo bindCardInfo) {
        // Returns false only when the bank id matches the checked code, ignoring case, and the
        // protocol list contains neither protocol constant. Because && short-circuits, the
        // protocol list is read only for that bank: it must be non-null there and is never touched
        // for other banks.
        return !("CGB".equalsIgnoreCase(bindCardInfo.getBankId())
            && !bindCardInfo.getSupportProtocolList().contains(CoinConstants.SupportedProtocol.UPOD)
            && !bindCardInfo.getSupportProtocolList().contains(CoinConstants.SupportedProtocol.CUPS));
    }

    /**
     * 重置上报数据
     *
     */
    public static void resetReportState() {
        // Clears the shared report state; reportTradeResult schedules this after each report, so
        // the next trade's timing starts from cleared state.
        PayChangeReportManage.getInstance().reset();
    }

    /**
     * 收银台上报
     */
    public static void reportTradeResult(String errorParam, String errorMsg, String errorCode, String source, String orderType, String rechargeMode) {
        // orderType and errorParam must not be null, because equals is called on them directly.
        // The recharge order type selects one sub-scene id, and every other type selects the
        // other.
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        PayChangeSceneInfo scene = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                orderType.equals(CoinConstants.OtpType.RECHARGE.value)
                        ? "Wallet_paychange_006003"
                        : "Wallet_paychange_006007");
        scene.setEntrance(source);
        scene.setExtraInfo(rechargeMode);
        // SUCCESS is reported as code "0", text "<orderType> SUCCESS" and flag "0". Any other
        // errorParam is reported as the code itself, with text built from errorCode and flag "-1".
        // For example, errorParam "E", errorCode "C" and orderType "T" give code "E", text "T C"
        // and flag "-1".
        PayChangeBiReportUtil.updateSceneInfo(scene, errorParam.equals("SUCCESS") ? "0" : errorParam,
                errorParam.equals("SUCCESS") ? orderType + " " + errorParam : orderType + " " + errorCode, errorMsg,
                !"SUCCESS".equals(errorParam) ? "-1" : "0");
        // The reset is posted to the main handler with a 200 ms delay rather than run inline, so
        // the shared report state stays intact until then.
        WalletHandlerManager.getInstance().getMainHandler().postDelayed(() -> resetReportState(), 200);
    }
}
