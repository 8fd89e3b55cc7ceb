/*
 * Binds a bank card whose full number is known, in two steps: a pre-bind request that returns a
 * pre-sign number, then a final request that carries the SMS code. Whether the account is opened
 * decides each step's request type. That check runs once in startBind and again in verifyAndBind.
 * Each step builds a request and runs a task on the shared thread pool. The task's callbacks
 * report the outcome through BankCardOpsBiUtil and pass it to the caller on the UI thread. The
 * pre-bind callback stores preSignNo and bankCard, and the final step reads them, so a successful
 * startBind must come before verifyAndBind.
 */
package com.huawei.petalpay.userapp.function.bindcard.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreCheckCardNumRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckCardNumResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckResultVo;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardAndRegisterTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithHwAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithPetalPayAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreCheckCardNumTask;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.bean.RiskExtInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.LinkedHashMap;

/**
 * 带卡号的绑定逻辑策略实现类
 *
 */
public class CompleteNumBindStrategy extends AbstractBindCardStrategy {
    /**
     * Log tag, also passed to ThreadPoolManagerUtils.execute as the name under which every request
     * task of this class is run.
     */
    private static final String TAG = "CompleteNumBindStrategy";

    /**
     * Caller-supplied parameters, read for the transaction type, scene, report info and
     * risk-control data; never replaced after construction.
     */
    private final BindCardParam bindCardParam;
    /**
     * Pre-sign number from the last pre-bind response whose code was "000000". The bind and
     * bind-and-register requests send it back. It is stored even when empty, but in that case the
     * caller gets the failure callback instead of the success one.
     */
    private String preSignNo;
    /**
     * Card passed to the last successful pre-bind, and null before one has succeeded.
     * buildReportParams omits the bank fields while it is null. The final step writes token,
     * upgrade status and promotion info onto this same object before handing it to the success
     * callback.
     */
    private PetalBankCard bankCard;

    public CompleteNumBindStrategy(@NonNull BindCardParam param) {
        bindCardParam = param;
    }

    /**
     * Returns the card stored by the last successful pre-bind, or null if none has succeeded;
     * notifyBindSuccess passes this object to the caller.
     */
    @Override
    public PetalBankCard getCard() {
        return bankCard;
    }

    /**
     * Covers only the pre-bind half of the flow. The success callback tells the caller to collect
     * the SMS code and then call verifyAndBind, which sends the final request.
     */
    @Override
    public void startBind(Context context, PetalBankCard card, final Caller.None callback,
            final Caller.Two<String, String> errorCallback) {
        // 检测是否开户
        boolean isAccountOpen = PetalPayAccountManager.getInstance(context).isAccountOpen();
        if (!isAccountOpen) {
            // 未开户：先执行绑卡预签约，再通过一键绑卡并注册接口完成绑卡
            String data = BindCardHelper.getEntranceTag(bindCardParam.getScene());
            // For an account that is not opened, the entrance tag derived from the scene goes to
            // the pre-bind request as its register mode.
            preBindRegister(context, card, data, callback, errorCallback);
        } else {
            // 已开户：先进行绑卡预签约，再通过绑卡接口完成绑卡
            preBind(context, card, callback, errorCallback);
        }
    }

    /**
     * 校验完整卡号是否合法并进行后续操作
     *
     * @param context       上下文
     * @param card          卡号
     * @param checkCallback 后续回调
     * @param errorCallback 失败回调
     */
    public void preCheckCardNum(Context context, String card, final Caller.One<PreCheckResultVo> checkCallback,
            final Caller.Two<String, String> errorCallback) {
        LogPetalPay.info(TAG, "preCheckCardNum start.", false);
        // Card number and transaction type are both required. If either is empty, the error
        // callback fires at once on the calling thread with the fixed code "CST100001" and the
        // generic system-error text, and no request is sent.
        if (TextUtils.isEmpty(card) || TextUtils.isEmpty(bindCardParam.getTransType())) {
            errorCallback.onCall("CST100001", context
                    .getString(R.string.petalpay_common_system_error));
            return;
        }
        PreCheckCardNumRequest preCheckCardNumRequest = new PreCheckCardNumRequest();
        preCheckCardNumRequest.setTransType(bindCardParam.getTransType());
        preCheckCardNumRequest.setAccountNo(card);
        // The task gets two callbacks. The trans-key one reports and forwards a failure. The
        // result one forwards the PreCheckResultVo only when the response carries one; otherwise
        // it passes on the response's own code and display message as an error. Both paths switch
        // to the UI thread.
        PreCheckCardNumTask preCheckCardNumTask = new PreCheckCardNumTask(context, preCheckCardNumRequest,
                createGenTransKeyCallback(errorCallback), (ResultCall<PreCheckCardNumResponse>) preCheckCardNumResponse -> {
                    final PreCheckResultVo preCheckResultVo = preCheckCardNumResponse.getPreCheckResultVo();
                    if (preCheckResultVo == null) {
                        LogPetalPay.error(TAG, "dealPreCheckCardSuccess, but preCheckResultVo is null", false);
                        UIUtil.runOnUIThread(() -> errorCallback.onCall(preCheckCardNumResponse.getResultCode(),
                                preCheckCardNumResponse.getDisplayMsg()));
                    } else {
                        UIUtil.runOnUIThread(() -> checkCallback.onCall(preCheckResultVo));
                    }
                });
        // The task runs on the shared pool, so this method returns before any callback fires.
        ThreadPoolManagerUtils.execute(TAG, "preCheckCardNum", preCheckCardNumTask);
    }

    /**
     * 验证码校验通过后进行绑卡
     *
     * @param context       上下文
     * @param smsCode       验证码
     * @param encryptedPassword 加密后的交易密码
     * @param resultCallback 回调
     * @param failCallback 失败回调
     *
     */
    public void verifyAndBind(Context context, String smsCode, String encryptedPassword,
            final Caller.One<PetalBankCard> resultCallback,
            final Caller.Two<String, String> failCallback) {
        // Account-open state is read anew here rather than remembered from startBind, so the final
        // request type follows the state at this moment.
        boolean isAccountOpen = PetalPayAccountManager.getInstance(context).isAccountOpen();
        if (!isAccountOpen) {
            // 如果是未开户，通过一键绑卡并注册绑卡
            bindAndRegister(context, smsCode, encryptedPassword, resultCallback, failCallback);
        } else {
            // 如果是已开户，调用绑卡接口
            bindCard(context, smsCode, encryptedPassword, resultCallback, failCallback);
        }
    }

    /**
     * 已开户场景预绑卡
     *
     * @param context       上下文
     * @param card          银行卡信息
     * @param resultCallback 预绑卡成功回调
     * @param failCallback 预绑卡失败回调
     */
    private void preBind(Context context, PetalBankCard card, final Caller.None resultCallback,
            final Caller.Two<String, String> failCallback) {
        LogPetalPay.info(TAG, "preBind start.", false);
        // The request is built from the card's fields plus the transaction id from report info.
        // getReportInfo never returns null, so missing report info gives an empty report object
        // instead of an exception.
        PreBindCardRequest request = PetalPayCardUtil
                .toPreBindCardRequest(buildBindCardElement(card));
        request.setTransactionId(getReportInfo().getTransactionId());
        String channel = getReportInfo().getChannel();
        // Channel is set only when non-empty; otherwise the request keeps whatever default it has.
        if (!TextUtils.isEmpty(channel)) {
            request.setChannel(channel);
        }
        request.setRiskControlInfo(buildRiskControlInfo());
        // Opened accounts use PreBindWithPetalPayAtTask, while preBindRegister uses
        // PreBindWithHwAtTask. Both receive callbacks from the same two factories, so preSignNo
        // and bankCard are stored the same way on either path.
        ThreadPoolManagerUtils.execute(TAG, "preBind", new PreBindWithPetalPayAtTask(context, request,
                createGenTransKeyCallback(failCallback), createPreBindCallback(card, resultCallback, failCallback)));
    }

    private BindRiskControlInfo buildRiskControlInfo() {
        // RiskExtInfo is built from bindCardParam, given the channel and channel page from report
        // info, and serialized to JSON. An empty JSON string leaves the field unset, and the
        // otherwise empty BindRiskControlInfo is still returned.
        BindRiskControlInfo bindRiskControlInfo = new BindRiskControlInfo();
        RiskExtInfo riskExtInfo = RiskExtInfo.buildRiskControlInfo(bindCardParam);
        riskExtInfo.setChannel(getReportInfo().getChannel());
        riskExtInfo.setChannelPage(getReportInfo().getChannelPage());
        String riskExtInfoStr = StringUtil.toJson(riskExtInfo);
        if (!TextUtils.isEmpty(riskExtInfoStr)) {
            bindRiskControlInfo.setRiskExtInfo(riskExtInfoStr);
        }
        return bindRiskControlInfo;
    }

    /**
     * 预绑定时的回调
     */
    private ResultCall<PreBindCardResponse> createPreBindCallback(PetalBankCard card,
            Caller.None notifyFrontEnd, Caller.Two<String, String> notifyBackEnd) {
        // Runs on whatever thread the task calls it from. The fields are written there directly,
        // and only the caller notifications are moved to the UI thread.
        return response -> {
            String resultCode = response.getResultCode();
            LogPetalPay.info(TAG, "preBindCard onResult, code: " + resultCode, false);
            // "000000" is the only code treated as success. preSignNo and bankCard are stored
            // before the pre-sign number is checked, so the report params built next already hold
            // this card's bank fields.
            if (TextUtils.equals(resultCode, "000000")) {
                preSignNo = response.getPreSignNo();
                bankCard = card;
                // A success code without a pre-sign number is reported with its description and
                // sent to the failure callback, because the final request needs that number.
                if (TextUtils.isEmpty(preSignNo)) {
                    LogPetalPay.error(TAG, "preBindCard success, but preSignNo is null", false);
                    BankCardOpsBiUtil.reportSignStartInput(resultCode, response.getResultDesc(),
                            buildReportParams());
                    UIUtil.runOnUIThread(() ->
                            notifyBackEnd.onCall(response.getResultCode(), response.getDisplayMsg()));
                } else {
                    LogPetalPay.info(TAG, "preBindCard success ", false);
                    // The success report uses the overload that takes no description.
                    BankCardOpsBiUtil.reportSignStartInput(resultCode,
                            buildReportParams());
                    UIUtil.runOnUIThread(notifyFrontEnd::onCall);
                }
            } else {
                // On a failing code the fields stay as they were. If no earlier pre-bind
                // succeeded, bankCard is null and the report params hold only the entrance keys,
                // or nothing if report info is missing.
                LogPetalPay.error(TAG, "preBindCard failed. result code is " + resultCode, false);
                BankCardOpsBiUtil.reportSignStartInput(resultCode, response.getResultDesc(),
                        buildReportParams());
                // 预绑卡失败结果上报后，通知调用方
                UIUtil.runOnUIThread(() ->
                        notifyBackEnd.onCall(response.getResultCode(), response.getDisplayMsg()));
            }
        };
    }

    /**
     * 获取交易密钥返回时的回调：上报失败并通知调用方
     */
    private ResultCall<GenTransKeyResp> createGenTransKeyCallback(
            Caller.Two<String, String> notifyBackEnd) {
        // A fresh callback is built for each request. Whenever the task invokes it, the code and
        // display message are reported and forwarded to the failure callback on the UI thread,
        // whatever the code is.
        return resp -> {
            LogPetalPay.info(TAG, "genTransKeyResp result code is " + resp.getResultCode(), false);
            BankCardOpsBiUtil.reportSignStartInput(resp.getResultCode(), resp.getDisplayMsg(),
                    buildReportParams());
            UIUtil.runOnUIThread(() ->
                    notifyBackEnd.onCall(resp.getResultCode(), resp.getDisplayMsg()));
        };
    }

    /**
     * 根据银行卡信息组装绑卡要素
     */
    private BindCardElement buildBindCardElement(PetalBankCard bankCard) {
        // Card fields are copied one-to-one into the element. Activity code and type are copied
        // only when the activity code is non-empty, so an activity type without a code is dropped.
        BindCardElement element = new BindCardElement();
        element.setAccountType(bankCard.getCardType());
        element.setBankCode(bankCard.getBankCode());
        element.setBankName(bankCard.getBankName());
        element.setAccountNo(bankCard.getCardNo());
        element.setIdType(bankCard.getIdType());
        element.setAccountName(bankCard.getHolderName());
        element.setIdNo(bankCard.getIdNo());
        element.setAccountNoHashType(bankCard.getCardNoHashType());
        element.setAccountNoHash(bankCard.getCardNoHash());
        element.setAwardIds(bankCard.getAwardIds());
        element.setSupportRepeatedBindScene(bankCard.getSupportRepeatedBindScene());
        if (!TextUtils.isEmpty(bankCard.getActivityCode())) {
            element.setActivityCode(bankCard.getActivityCode());
            element.setActivityType(bankCard.getActivityType());
        }
        // The mobile number is included when the account is not opened, or when it is opened and
        // isRegisterMobileNo returns false for it. For example, an opened account whose check
        // returns true for the card's mobile leaves the element's mobile unset, while an account
        // that is not opened always sends it.
        String mobile = bankCard.getMobileNo();
        // Both checks use the application context from AppContextWrapper, not a caller's context.
        boolean isAccountOpen = PetalPayAccountManager.isAccountOpened(AppContextWrapper.getApplicationContext());
        if (!isAccountOpen
                || !PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .isRegisterMobileNo(mobile)) {
            element.setMobileNo(mobile);
        }
        return element;
    }

    private BindCardReportInfo getReportInfo() {
        // Each call with missing report info returns a new empty BindCardReportInfo, so callers
        // can chain getters without null checks; anything set on that fallback object is not kept.
        if (bindCardParam.getReportInfo() == null) {
            return new BindCardReportInfo();
        }
        return bindCardParam.getReportInfo();
    }

    /**
     * 组装上报参数
     *
     * @return LinkedHashMap 参数
     */
    private LinkedHashMap<String, String> buildReportParams() {
        // LinkedHashMap keeps insertion order, so bank fields come first and entrance fields
        // second. Each group is skipped when its source is null, so the map can be empty.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (bankCard != null) {
            params.put("bankCode", bankCard.getBankCode());
            params.put("bankName", bankCard.getBankName());
            params.put("cardType", bankCard.getCardType());
        }
        // Reads bindCardParam.getReportInfo() directly rather than getReportInfo(), so missing
        // report info adds no entrance keys at all instead of keys mapped to empty values.
        BindCardReportInfo reportInfo = bindCardParam.getReportInfo();
        if (reportInfo != null) {
            params.put("entrance", reportInfo.getChannel());
            params.put("entranceType", reportInfo.getEntranceType());
            params.put("channelPage", reportInfo.getChannelPage());
        }
        return params;
    }

    /**
     * 未开户场景预绑卡
     *
     * @param context       上下文
     * @param card          银行卡信息
     * @param registerMode  注册模式
     * @param successCallback 预绑卡成功回调
     * @param failCallback 预绑卡失败回调
     */
    private void preBindRegister(Context context, PetalBankCard card, String registerMode,
            final Caller.None successCallback, final Caller.Two<String, String> failCallback) {
        LogPetalPay.info(TAG, "preBindRegister start.", false);
        PreBindCardRequest request = PetalPayCardUtil
                .toPreBindCardRequest(buildBindCardElement(card));
        request.setTransactionId(getReportInfo().getTransactionId());
        // Besides the register mode, the request is filled exactly as in preBind; only the order
        // of setters differs.
        request.setRegisterMode(registerMode);
        request.setRiskControlInfo(buildRiskControlInfo());
        String channel = getReportInfo().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            request.setChannel(channel);
        }
        // Uses the same callback factories as preBind, so a successful response stores preSignNo
        // and bankCard for bindAndRegister.
        ThreadPoolManagerUtils.execute(TAG, "preBindRegister", new PreBindWithHwAtTask(context, request,
                createGenTransKeyCallback(failCallback),
                createPreBindCallback(card, successCallback, failCallback)));
    }

    /**
     * 已开户调用绑卡接口
     *
     * @param verifyCode       验证码
     * @param context          上下文
     * @param successCallback          成功回调
     * @param failCallback          失败回调
     * @param encryptedPassword 加密密码
     */
    private void bindCard(Context context, String verifyCode, String encryptedPassword,
            final Caller.One<PetalBankCard> successCallback, final Caller.Two<String, String> failCallback) {
        LogPetalPay.info(TAG, "bindCard start.", false);
        // Start time for the reported duration. For example, a start at 10000 ms and a response at
        // 10750 ms give bindCardCost = 750.
        final long bindTimeStart = System.currentTimeMillis();
        BindCardRequest bindCardRequest = new BindCardRequest();
        // preSignNo and bankCard come from the pre-bind callback, and bankCard is dereferenced
        // just below, so a successful pre-bind must precede this call. Here the transaction type
        // comes from the card, while bindAndRegister takes it from bindCardParam.
        bindCardRequest.setPreSignNo(preSignNo);
        bindCardRequest.setVerifyCode(verifyCode);
        bindCardRequest.setDeleteIAPCard(false);
        bindCardRequest.setChannel(getReportInfo().getChannel());
        bindCardRequest.setChannelPage(getReportInfo().getChannelPage());
        bindCardRequest.setTransactionId(getReportInfo().getTransactionId());
        bindCardRequest.setTransType(bankCard.getTransType());
        bindCardRequest.setMercOrderNo(bankCard.getMercOrderNo());
        bindCardRequest.setSupportRepeatedBindScene(bankCard.getSupportRepeatedBindScene());
        // The transaction password is sent only when non-empty.
        if (!TextUtils.isEmpty(encryptedPassword)) {
            bindCardRequest.setTransPwd(encryptedPassword);
        }
        BindCardTask bindCardAndSMSTask = new BindCardTask(context, bindCardRequest, new ResultCall<BindCardResponse>() {
            @Override
            public void onResult(BindCardResponse bindCardAndSMSResponse) {
                long bindCardCost = System.currentTimeMillis() - bindTimeStart;
                String resultCode = bindCardAndSMSResponse.getResultCode();
                // On success, token, upgrade status and promotion info are copied onto bankCard
                // before notifyBindSuccess, because the success callback receives that same object
                // through getCard. The refresh broadcast is sent afterwards.
                if (TextUtils.equals(resultCode, "000000")) {
                    LogPetalPay.info(TAG, "bindCard success ", false);
                    BankCardOpsBiUtil.reportSignStartInputDuration(
                            bindCardAndSMSResponse.getResultCode(), buildReportParams(), bindCardCost);
                    bankCard.setTempToken(bindCardAndSMSResponse.getTemporaryToken());
                    bankCard.setUpgradeStatus(bindCardAndSMSResponse.getUpgradeStatus());
                    bankCard.setPromotionBasicInfo(bindCardAndSMSResponse.getPromotionBasicInfo());
                    CompleteNumBindStrategy.this.notifyBindSuccess(context, successCallback);
                    PetalPayCardUtil.sendRefreshCombinationCardBroadcast(context);
                } else {
                    // On failure, bankCard is left unchanged; the report includes the description
                    // and elapsed time, and the failure callback runs on the UI thread.
                    LogPetalPay.info(TAG, "bindCard failed. result code is " + resultCode, false);
                    BankCardOpsBiUtil.reportSignStartInput(
                            bindCardAndSMSResponse.getResultCode(), bindCardAndSMSResponse.getResultDesc(),
                            buildReportParams(), bindCardCost);
                    UIUtil.runOnUIThread(() -> failCallback.onCall(
                            bindCardAndSMSResponse.getResultCode(), bindCardAndSMSResponse.getDisplayMsg()));
                }
            }
        });
        ThreadPoolManagerUtils.execute(TAG, "bindCard", bindCardAndSMSTask);
    }

    /**
     * 未开户一键绑卡并注册调用的方法
     *
     * @param context           上下文
     * @param verifyCode        验证码
     * @param params            加密后的交易密码
     * @param successCallback       成功回调
     * @param failCallback        失败回调
     */
    private void bindAndRegister(Context context, String verifyCode, @Nullable String params,
            final Caller.One<PetalBankCard> successCallback, final Caller.Two<String, String> failCallback) {
        LogPetalPay.info(TAG, "bindRegister start.", false);
        final long bindRegisterStartTime = System.currentTimeMillis();
        BindAndRigisterRequest request = new BindAndRigisterRequest();
        request.setPreSignNo(preSignNo);
        request.setVerifyCode(verifyCode);
        // The password is set only when StringUtil.isEmpty(params, true) returns false.
        if (!StringUtil.isEmpty(params, true)) {
            request.setTransPwd(params);
        }
        request.setTransType(bindCardParam.getTransType());
        request.setDeleteIAPCard(false);
        request.setChannel(getReportInfo().getChannel());
        request.setChannelPage(getReportInfo().getChannelPage());
        request.setTransactionId(getReportInfo().getTransactionId());
        // Device keys are fetched before sending. The element at index 1 goes out as the app
        // public key, and after success the whole array is saved under the request's
        // clientTransId, tying the stored keys to this request.
        String[] deviceKeys = PublicKeyManager.getInstance(context).getDeviceKeys();
        request.setAppPublicKey(deviceKeys[1]);
        BindCardAndRegisterTask registerTask = new BindCardAndRegisterTask(context, request,
                response -> {
                    LogPetalPay.info(TAG, "genTransKeyResp result code is "
                            + response.getResultCode(), false);
                    long bindRegisterCost = System.currentTimeMillis() - bindRegisterStartTime;
                    BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(),
                            response.getResultDesc(), buildReportParams(),
                            bindRegisterCost);
                    UIUtil.runOnUIThread(() -> failCallback.onCall(response.getResultCode(), response.getDisplayMsg()));
                },
                new ResultCall<BindCardResponse>() {
                    @Override
                    public void onResult(BindCardResponse bindCardAndRegisterResponse) {
                        long bindRegisterCost = System.currentTimeMillis() - bindRegisterStartTime;
                        String resultCode = bindCardAndRegisterResponse.getResultCode();
                        // Success runs in order: duration report, entrance report, key save,
                        // account save (opened flag and tokens), security-info query, and
                        // account-info refresh. Only then is the card updated and the caller
                        // notified, so the caller hears of success after the new account state is
                        // stored.
                        if (TextUtils.equals(resultCode, "000000")) {
                            LogPetalPay.info(TAG, "bindRegister success ", false);
                            BankCardOpsBiUtil.reportSignStartInputDuration(resultCode,
                                    buildReportParams(), bindRegisterCost);
                            RegisterReportUtil.reportEntrance("bind_and_register", getReportInfo().getChannel());
                            PublicKeyManager.getInstance(context).saveKey(request.clientTransId, deviceKeys);
                            saveAccountInfo(context, bindCardAndRegisterResponse);
                            // run() is called directly, so the security query runs on the current
                            // callback thread and the remaining steps wait for it.
                            QuerySecurityInfoTask task = new QuerySecurityInfoTask("", context, null);
                            task.run();
                            // No-op callbacks are passed, so the refresh result is ignored and
                            // does not affect the outcome the caller sees.
                            queryAccountInfo(context, () -> {}, (s, s1) -> {});
                            bankCard.setTempToken(bindCardAndRegisterResponse.getTemporaryToken());
                            bankCard.setUpgradeStatus(bindCardAndRegisterResponse.getUpgradeStatus());
                            bankCard.setPromotionBasicInfo(bindCardAndRegisterResponse.getPromotionBasicInfo());
                            CompleteNumBindStrategy.this.notifyBindSuccess(context, successCallback);
                            PetalPayCardUtil.sendRefreshCombinationCardBroadcast(context);
                        } else {
                            LogPetalPay.info(TAG, "bindRegister failed. result code is " + resultCode, false);
                            // On failure, a synchronous authorize-login runs on this callback
                            // thread before the failure is reported and forwarded.
                            new PetalPayAuthTask(context).syncAuthorizeLogin();
                            BankCardOpsBiUtil.reportSignStartInput(resultCode,
                                    bindCardAndRegisterResponse.getResultDesc(),
                                    buildReportParams(), bindRegisterCost);
                            UIUtil.runOnUIThread(() -> failCallback.onCall(
                                    bindCardAndRegisterResponse.getResultCode(),
                                    bindCardAndRegisterResponse.getDisplayMsg()));
                        }
                    }
                });
        ThreadPoolManagerUtils.execute(TAG, "bindRegister", registerTask);
    }

    /**
     * 刷新用户账户信息并通知调用方
     *
     * @param context       上下文
     * @param successCallback 成功回调
     * @param failCallback 失败回调
     */
    private void queryAccountInfo(Context context, final Caller.None successCallback,
            final Caller.Two<String, String> failCallback) {
        // Sends an empty QueryCustomerInfoRequest. Only "000000" calls the success callback; any
        // other code goes to the failure callback with its display message, and both run on the UI
        // thread.
        QueryCustomerInfoRequest customerRequest = new QueryCustomerInfoRequest();
        CommonServiceModel.getInstance().executeQueryAccountInfo(context, response -> {
            String resultCode = response.getResultCode();
            LogPetalPay.info(TAG, "refreshUserInfo result code is " + resultCode, false);
            if (TextUtils.equals("000000", resultCode)) {
                UIUtil.runOnUIThread(successCallback::onCall);
            } else {
                UIUtil.runOnUIThread(() -> failCallback.onCall(resultCode, response.getDisplayMsg()));
            }
        }, customerRequest);
    }

    /**
     * The bound card list is refreshed in the background and the caller hears of the success on
     * the UI thread, with the bound card.
     */
    private void notifyBindSuccess(Context context, final Caller.One<PetalBankCard> successCallback) {
        // The bound-card query is started with a null callback, and the success callback is posted
        // right after it without waiting for the query's result.
        com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager.getInstance()
            .queryBindCards(context.getApplicationContext(),
                (com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback) null);
        UIUtil.runOnUIThread(() -> successCallback.onCall(getCard()));
    }

    /**
     * 保存用户账户信息到本地
     *
     * @param context  上下文
     * @param response 绑卡并注册的响应
     */
    private void saveAccountInfo(Context context, BindCardResponse response) {
        // A null context or response only logs and returns, so the account is not marked opened
        // and no tokens are stored.
        if (context == null || response == null) {
            LogPetalPay.info(TAG, "context or response is null. saveAccountInfo return", false);
            return;
        }
        // The opened flag and both tokens are stored before refreshAfterRegisterSuccess, so that
        // refresh sees the new account state.
        PetalPayAccountManager.setAccountOpened(context, true);
        PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(response.getAccessToken());
        PetalPayAccountManager.getInstance(context).setRefreshAccessToken(response.getRefreshToken());
        PetalPayAccountManager.getInstance(context).refreshAfterRegisterSuccess();
    }
}
