package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.location.lite.common.util.CollectionsUtils;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeCardListQueryReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpApplyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOtpVerifyReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeRechargeReq;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.polling.AbsPollingService;
import com.huawei.wallet.business.huaweicard.base.service.polling.HcardBasePollingService;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.OtpObtainResultCallback;
import com.huawei.wallet.business.huaweicard.base.view.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.OpenCardPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardView;
import com.huawei.wallet.business.huaweicard.function.zeroquota.model.HCardZeroQuotaReapproveModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroQuotaReapproveResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * A ViewModel, so these fields outlive the Activity passed into each method, and no Activity is
 * stored in a field.
 */
public class ZeroQuotaCardDepositViewModel extends ViewModel {
    private static final String TAG = "ZeroQuotaCardDepositViewModel";

    /**
     * Key under which the bucket index from parseAmountRange is sent in the BI extras of
     * startReapproval.
     */
    private static final String AMOUNT_RANGE_KEY = "amountRange";

    /**
     * Converts an AMOUNT_LEVELS entry to the same cent unit as the amount passed to toAmountRange.
     */
    private static final int CENT_FACTOR = 100;

    /**
     * Outcome codes written to Message.arg1; each is distinct so one observer of messageData can
     * tell recharge, reapproval and card-list results apart.
     */
    private static final int RECHARGE_SUCCESS = 1000;

    private static final int RECHARGE_FAIL = 1001;

    private static final int REAPPROVAL_SUCCESS = 1002;

    private static final int REAPPROVAL_FAIL = 1003;

    private static final int REAPPROVAL_TIMEOUT = 1004;

    private static final int CARD_LIST_FAIL = 1005;

    /**
     * Must stay ascending, because toAmountRange picks the first level whose cent value exceeds
     * the amount.
     */
    private static final int[] AMOUNT_LEVELS = {3000, 5000, 10000, 15000, 30000, 50000, 100000};

    /**
     * Single channel for every outcome, posted with postValue so worker threads and callbacks can
     * write it; LiveData keeps only the latest value, so two posts before the main thread runs can
     * reach the observer as one.
     */
    private final MutableLiveData<Message> messageData = new MutableLiveData<>();

    private final MutableLiveData<List<BindCardInfo>> bindCardListData = new MutableLiveData<>();

    /**
     * Keyed by bindId and rebuilt on each successful card-list query; openBindCardManage looks
     * cards up here.
     */
    private final Map<String, BindCardInfo> bindCardMap = new HashMap<>();

    private final MutableLiveData<List<License>> licenseListData = new MutableLiveData<>();

    private final MutableLiveData<PayChangeOtpApplyReq> otpApplyData = new MutableLiveData<>();

    /**
     * Set by recharge as the string form of getLimitType() and passed as the amount to
     * startReapproval, including the later OTP path in verifyOtp; null until recharge has run.
     */
    private String rechargeAmount;

    // 轮询查询提额结果服务
    private final HcardBasePollingService pollingService = new HcardBasePollingService();

    // 提额结果
    private QueryTransactionResponse transactionResponse;

    // 验证码验证时需要使用印卡支付申请额度提升响应内容
    private PayChangeOtpVerifyReq otpVerifyReq;

    /**
     * 查询绑卡列表
     *
     * @param bankId bankId
     * @param activity activity
     */
    public void queryBindCards(String bankId, Activity activity) {
        // The outer request names the action, bank and source; the inner request below narrows the
        // query to bound debit cards.
        PayChangeOutActionReq out = new PayChangeOutActionReq();
        out.setAction("queryCardList");
        out.setBankId(bankId);
        out.setSource("HuaweiCard_zero_quota_use");

        PayChangeCardListQueryReq req = new PayChangeCardListQueryReq();
        req.setQueryType("bindCard");
        req.setCardType("DEBIT");
        out.setRequest(req);

        // The result goes to handleBindCardList, which only uses postValue, so it works on
        // whatever thread the callback arrives.
        FinancialRouter.getPayChangeManager(activity)
                .commitPayChange(
                        activity,
                        out,
                        new PayChangeActionResp<BindCardInfo>() {
                            @Override
                            public void onListResult(int resultCode, ErrorInfo errorInfo, List<BindCardInfo> list) {
                                handleBindCardList(resultCode, errorInfo, list);
                            }
                        });
    }

    public MutableLiveData<List<BindCardInfo>> getBindCardListData() {
        return bindCardListData;
    }

    public QueryTransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public MutableLiveData<List<License>> getLicenseListData() {
        return licenseListData;
    }

    public MutableLiveData<Message> getMessageData() {
        return messageData;
    }

    public MutableLiveData<PayChangeOtpApplyReq> getOtpApplyData() {
        return otpApplyData;
    }

    /**
     * 查询协议
     *
     * @param bankId bankId
     */
    public void queryLicensesAsync(String bankId) {
        // Moves the blocking license query off the calling thread; the result arrives through
        // licenseListData.
        ThreadPoolFactory.executeByType(10010, TAG, "queryLicenses", () -> {
            queryLicenses(bankId);
        });
    }

    private void queryLicenses(String bankId) {
        GetLicenseRequest request = new GetLicenseRequest(bankId, "4");
        request.setUseScene(LicenseConstant.UseScene.OPEN_CARD_BANK);

        // Blocking call; if it returns no licenses, nothing is posted and observers keep any
        // earlier value.
        List<License> licenseList = HcardLicenseModel.getInstance().queryLicenses(request);
        if (!ListUtils.isEmpty(licenseList)) {
            List<License> filteredLicenses = licenseList.stream()
                    .filter(license -> matchesLicense(request, license))
                    .collect(Collectors.toList());

            // The filtered list is posted even when every license was dropped and it is empty.
            licenseListData.postValue(filteredLicenses);
        }
    }

    /**
     * A license passes only if a LicenseConfig exists for its bankId and licenseKey and that
     * config's card flag equals the request's; a null config drops the license.
     */
    private static boolean matchesLicense(GetLicenseRequest request, License license) {
        LicenseConstant.LicenseConfig config = LicenseConstant.LicenseConfig.getLicenseConfig(
            license.getBankId(),
            license.getLicenseKey()
        );
        return config != null && TextUtils.equals(config.getCardFlag(), request.getCardFlag());
    }

    /**
     * 充值成功后申请提额
     *
     * @param activity activity
     * @param bankId bankId
     * @param cardNo cardNo
     * @param rechargeAmount rechargeAmount
     */
    public void startReapproval(Activity activity, String bankId, String cardNo, String rechargeAmount) {
        // Read before reapproval starts, because pollReapprovalResult clears OpenCardCache once
        // polling has been started.
        String transId = OpenCardCache.getInstance().getTransactionId();
        LogHuaweiCard.debug(TAG, "begin to reapproval zero quota card... | transId = " + transId, false);

        // Runs synchronously on the caller's thread, before the BI report and before reapproval is
        // queued.
        openPetalPay(bankId, transId);

        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        // The amount is bucketed rather than reported raw; e.g. "600000" parses to 600000 cents,
        // and levels 0 and 1 (300000, 500000) fail while level 2 (1000000) passes, so "2" is sent.
        extras.put(AMOUNT_RANGE_KEY, parseAmountRange(rechargeAmount));
        BusinessBiUtil.reportBiWithExtras(activity, "action_zero_quota_card_recharge_success", bankId, extras);

        // Only the reapproval request and its polling run on the worker thread.
        reapprovalAsync(transId, bankId, cardNo, rechargeAmount);
    }

    private void reapprovalAsync(String transId, String bankId, String cardNo, String amount) {
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "reApproval",
                () -> {
                    applyReapproval(bankId, cardNo, amount, transId);
                });
    }

    private void applyReapproval(String bankId, String cardNo, String rechargeAmount, String transId) {
        // Blocking network call, so it must stay on the worker thread started by reapprovalAsync.
        HCardZeroQuotaReapproveResponse response = HCardZeroQuotaReapproveModel
                .getInstance()
                .requestReapprove(bankId, cardNo, rechargeAmount);
        // Return code 0 means the reapproval was accepted; only then is the result polled. Any
        // other code ends the flow with REAPPROVAL_FAIL and that code in arg2.
        if (response.getReturnCode() == 0) {
            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031009", "0", "reapproval apply success",
                    "0", "0", new BiExtendData(bankId, null));

            // 查询额度提升结果
            LogHuaweiCard.debug(TAG, "apply reapproval success... | trans = " + transId, false);
            pollReapprovalResult(bankId, transId);
        } else {
            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031009", "" + response.getReturnCode(),
                    response.getErrorCodeMsg("reapproval apply fail"), "" + response.getErrorCode(), "-1",
                    new BiExtendData(bankId, null));
            postResult(REAPPROVAL_FAIL, response.getReturnCode(), response.getErrorCodeMsg(""));
        }
    }

    /**
     * 存入提额金额
     *
     * @param activity activity
     * @param bankId bankId
     * @param cardNo cardNo
     * @param rechargeReq rechargeReq
     */
    public void recharge(Activity activity, String bankId, String cardNo, PayChangeRechargeReq rechargeReq) {
        PayChangeOutActionReq out = new PayChangeOutActionReq();
        out.setAction("recharge");
        out.setBankId(bankId);
        out.setSource("HuaweiCard_zero_quota_use");
        out.setRequest(rechargeReq);
        // Stored for verifyOtp, which has no recharge request of its own when the OTP path
        // completes later.
        rechargeAmount = String.valueOf(rechargeReq.getLimitType());
        FinancialRouter.getPayChangeManager(activity)
            .commitPayChange(
                activity,
                out,
                new PayChangeActionResp<PayChangeOtpApplyReq>() {
                    @Override
                    public void onListResult(
                            int resultCode,
                            ErrorInfo errorInfo,
                            List<PayChangeOtpApplyReq> list) {
                        // Three outcomes: code 0 with an empty list means the recharge is done;
                        // code 0 with a non-empty list means OTP is needed; any other code is a
                        // failure.
                        if (resultCode == 0) {
                            LogHuaweiCard.info(TAG, "recharge success", false);

                            // 印卡额度充值成功
                            if (ListUtils.isEmpty(list)) {
                                postResult(RECHARGE_SUCCESS, 0, "");
                                // 申请提额
                                startReapproval(activity, bankId, cardNo, rechargeAmount);
                                DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031008", "0",
                                    "recharge success", "0", "0", new BiExtendData(bankId, null));
                            } else {
                                DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031008", "2",
                                    "recharge need opt verify", "0", "0", new BiExtendData(bankId, null));
                                // Only the first element is used; the UI is expected to pass it to
                                // applyOtp.
                                otpApplyData.postValue(list.get(0));
                            }
                        } else {
                            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031008", "-1",
                                "recharge fail" + (errorInfo == null ? "" : errorInfo.getErrorMessage()),
                                "" + resultCode, "-1", new BiExtendData(bankId, null));
                            // The message text is empty when errorInfo is null, so observers never
                            // receive a null obj from this branch.
                            postResult(
                                    RECHARGE_FAIL,
                                    resultCode,
                                    errorInfo != null ? errorInfo.getErrorMessage() : "");
                        }
                    }
                });
    }

    /**
     * 验证otp
     *
     * @param bankId bankId
     * @param cardNo cardNo
     * @param activity activity
     * @param otp otp
     * @param verifyResultCallback  verifyResultCallback
     */
    public void verifyOtp(
            String bankId,
            String cardNo,
            Activity activity,
            String otp,
            OtpVerifyResultCallback verifyResultCallback) {
        PayChangeOutActionReq out = new PayChangeOutActionReq();
        out.setAction("otpVerify");
        out.setBankId(bankId);
        out.setSource("HuaweiCard_zero_quota_use");

        // If applyOtp stored nothing, or got an empty list back, a blank verify request is built
        // and only the OTP value is filled in.
        if (otpVerifyReq == null) {
            otpVerifyReq = new PayChangeOtpVerifyReq();
        }
        // The stored object is changed in place, so a retry reuses the last verify request with
        // the new code.
        otpVerifyReq.setOtpValue(otp);
        out.setRequest(otpVerifyReq);

        FinancialRouter.getPayChangeManager(activity)
            .commitPayChange(
                activity,
                out,
                new PayChangeActionResp() {
                    @Override
                    public void onListResult(
                            int resultCode,
                            ErrorInfo errorInfo,
                            List list) {
                        LogHuaweiCard.info(TAG, "onCallBackResult:" + resultCode, false);
                        // The callback is told of every result, failures included, before any
                        // reapproval work starts.
                        verifyResultCallback.onVerifyResult(
                                resultCode,
                                errorInfo == null ? "" : errorInfo.getErrorMessage(),
                                errorInfo == null ? "" : errorInfo.getErrorMessage());

                        // Mirrors recharge's no-OTP branch: RECHARGE_SUCCESS is posted, then
                        // reapproval uses the amount saved by recharge.
                        if (resultCode == 0) {
                            // 验证成功申请额度
                            postResult(RECHARGE_SUCCESS, 0, "");
                            startReapproval(activity, bankId, cardNo, rechargeAmount);
                        }
                    }
                });
    }

    /**
     * 申请提额otp
     *
     * @param otpApply otpApply
     * @param bankId bankId
     * @param activity activity
     * @param callback callback
     */
    public void applyOtp(
            PayChangeOtpApplyReq otpApply,
            String bankId,
            Activity activity,
            OtpObtainResultCallback callback) {
        PayChangeOutActionReq out = new PayChangeOutActionReq();
        out.setAction("optApply");
        out.setBankId(bankId);
        out.setSource("HuaweiCard_zero_quota_use");
        out.setRequest(otpApply);

        FinancialRouter.getPayChangeManager(activity)
            .commitPayChange(
                activity,
                out,
                new PayChangeActionResp<PayChangeOtpVerifyReq>() {
                    @Override
                    public void onListResult(
                            int resultCode,
                            ErrorInfo errorInfo,
                            List<PayChangeOtpVerifyReq> list) {
                        LogHuaweiCard.info(TAG, "onCallBackResult:" + resultCode, false);
                        // Both error fields fall back to empty strings when errorInfo is null.
                        callback.onObtainResult(
                                resultCode,
                                errorInfo == null ? "" : errorInfo.getErrorCodeText(),
                                errorInfo != null ? errorInfo.getErrorMessage() : "");
                        // Keeps the first returned verify request for verifyOtp; an empty list
                        // resets it to null so verifyOtp builds a fresh one.
                        otpVerifyReq = ListUtils.isEmpty(list) ? null : list.get(0);
                    }
                });
    }

    /**
     * 查询卡详情跳转印卡管理
     *
     * @param activity activity
     * @param bindId bindId
     * @param bankId 银行id
     */
    public void openBindCardManage(Activity activity, String bindId, String bankId) {
        // An unknown bindId, including any bindId before a card list has loaded, is ignored
        // without any message.
        if (!bindCardMap.containsKey(bindId)) {
            return;
        }

        FinancialRouter.getPayChangeManager(activity).openBindCardDetail(
                activity,
                bindCardMap.get(bindId),
                bankId,
                "HuaweiCard_zero_quota_use"
        );
    }

    /**
     * 缓存绑卡列表
     *
     * @param bindCardList 绑卡列表
     */
    public void cacheBindCards(List<BindCardInfo> bindCardList) {
        // Clears the map before refilling it, so cards missing from the new list cannot be opened;
        // duplicate bindIds keep the last card. The list must not be null.
        bindCardMap.clear();
        for (BindCardInfo bindCard : bindCardList) {
            bindCardMap.put(bindCard.getBindId(), bindCard);
        }
    }

    /**
     * 绑卡信息转换为BindCard
     *
     * @param info 绑卡信息
     * @return BindCard
     */
    public static BindCard toBindCard(BindCardInfo info) {
        // Copies only the fields listed here; any other BindCardInfo data is not carried into
        // BindCard.
        BindCard card = new BindCard();
        card.setBindId(info.getBindId());
        card.setLastDigits(info.getLastDigits());
        card.setIssuerName(info.getIssuerName());
        card.setIconUrl(info.getIconUrl());
        card.setIssuerId(info.getIssuerId());
        card.setRechargeLimit(info.getRechargeLimit());
        card.setRechargeLimitNew(info.getRechargeLimitNew());
        card.setRechargeDayLimit(info.getRechargeDayLimit());
        card.setRechargeDayLimitNew(info.getRechargeDayLimitNew());
        card.setBalance(info.getBalance());
        return card;
    }

    /**
     * 绑卡信息列表转换为BindCard列表
     *
     * @param list 绑卡信息列表
     * @return BindCard列表，入参为空时返回空列表
     */
    public static List<BindCard> toBindCards(List<BindCardInfo> list) {
        if (CollectionsUtils.b(list)) {
            return new ArrayList<>();
        }
        // Maps each element through toBindCard and keeps the input order.
        return list.stream().map(info -> toBindCard(info)).collect(Collectors.toList());
    }

    /**
     * Shared by worker threads and callbacks; it packs the outcome code into arg1, the return code
     * into arg2 and the text into obj, then uses postValue so any thread can call it.
     */
    private void postResult(int what, int returnCode, String suggestion) {
        LogHuaweiCard.info(
                TAG,
                "onReApproval what = "
                        + what
                        + ", returnCode = "
                        + returnCode
                        + "suggestion is "
                        + suggestion,
                false);
        Message message = new Message();
        message.arg1 = what;
        message.arg2 = returnCode;
        message.obj = suggestion;
        messageData.postValue(message);
    }

    private void openPetalPay(String bankId, String transId) {
        // 开通花瓣支付
        OpenCardPresenter openCardPresenter = new OpenCardPresenter();
        // The view passed here only supplies the application context, so the presenter holds no
        // reference to an Activity; the presenter itself is local and not kept.
        openCardPresenter.attach(
            (OpenCardView) () -> BaseCommonContext.getAppContext(),
            BaseCommonContext.getAppContext());
        openCardPresenter.maybeOpenFlowerPay(bankId, transId);
        LogHuaweiCard.debug(TAG, "invoke openPetalPay success... | transId = " + transId, false);
    }

    /**
     * 处理绑卡列表查询结果
     *
     * @param resultCode 状态码
     * @param errorInfo 异常信息
     * @param list 绑卡列表
     */
    private void handleBindCardList(int resultCode, ErrorInfo errorInfo, List<BindCardInfo> list) {
        // A nonzero result and an empty list both map to CARD_LIST_FAIL; arg2 stays at its default
        // of 0, unlike messages built by postResult.
        if (resultCode != 0) {
            Message message = new Message();
            message.arg1 = CARD_LIST_FAIL;
            message.obj = errorInfo != null ? errorInfo.getErrorMessage() : "";
            messageData.postValue(message);
            return;
        }

        if (list == null || list.isEmpty()) {
            Message message = new Message();
            message.arg1 = CARD_LIST_FAIL;
            message.obj = errorInfo != null ? errorInfo.getErrorMessage() : "";
            messageData.postValue(message);
            return;
        }

        // 绑卡列表数据
        cacheBindCards(list);
        // The map is filled just before this post, so any bindId the UI shows from this list can
        // be resolved by openBindCardManage.
        bindCardListData.postValue(list);
    }

    /**
     * 将传入的提额金额转换为固定额度区间
     *
     * @param rechargeAmountText 提额金额
     * @return 字符串形式的提额额度区间
     */
    public String parseAmountRange(String rechargeAmountText) {
        // The text is parsed and treated as a cent amount, then bucketed by toAmountRange.
        return toAmountRange(NumberUtils.parseInt(rechargeAmountText));
    }

    /**
     * 拆分提额额度
     *
     * @param amountCentVal 提额金额（单位：分）
     * @return 额度范围
     */
    @NonNull
    public String toAmountRange(int amountCentVal) {
        // Returns the index of the first level whose cent value exceeds the amount, or
        // AMOUNT_LEVELS.length (7) if none does; e.g. 0 or any negative amount gives "0", and
        // 10000000 cents gives "7".
        return String.valueOf(
                IntStream.range(0, AMOUNT_LEVELS.length)
                        .filter(i -> isAmountWithinLevel(amountCentVal, i))
                        .findFirst()
                        .orElse(AMOUNT_LEVELS.length)
        );
    }

    /**
     * 检查特定金额范围内的提额额度
     *
     * @param depositAmountCentVal 提额金额（单位：分）
     * @param levelIndex 额度级别索引
     * @return 如果提额额度在级别的范围内则返回true，否则返回false
     */
    private static boolean isAmountWithinLevel(int depositAmountCentVal, int levelIndex) {
        // The comparison is strict, so an amount equal to a level goes to the next bucket: 300000
        // cents gives index 1, not 0. The largest product, 100000 × 100, still fits in an int.
        return AMOUNT_LEVELS[levelIndex] * CENT_FACTOR > depositAmountCentVal;
    }

    /**
     * 查询提额结果
     *
     * @param bankId bankId
     * @param transId transId
     */
    private void pollReapprovalResult(String bankId, String transId) {
        LogHuaweiCard.info(TAG, "open subcard async task start", false);

        // Polls by the transaction id that startReapproval read from OpenCardCache.
        QueryTransactionRequest request = new QueryTransactionRequest(bankId);
        request.setTransactionId(transId);

        pollingService.startLongPolling(
                request,
                new AbsPollingService.Callback<QueryTransactionResponse>() {
                    @Override
                    public void onAttempt(int attempt) {
                    }

                    @Override
                    public void onComplete(
                            @NonNull AbsPollingService.PollingStatus status,
                            @Nullable QueryTransactionResponse response) {
                        // A null response is replaced by an empty one so that every branch below
                        // can call its getters.
                        if (response == null) {
                            response = new QueryTransactionResponse();
                            LogHuaweiCard.error(TAG, "Response is null!", false);
                        }

                        // transactionResponse is set before the post, so an observer reacting to
                        // REAPPROVAL_SUCCESS can read it through getTransactionResponse.
                        if (status == AbsPollingService.PollingStatus.SUCCESS) {
                            transactionResponse = response;
                            postResult(
                                    REAPPROVAL_SUCCESS,
                                    0,
                                    "");
                            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031010", "0",
                                    "reapproval success", "0", "0", new BiExtendData(bankId, null));
                        } else if (status == AbsPollingService.PollingStatus.TIMEOUT) {
                            LogHuaweiCard.error(TAG, "open subcard async time out", false);
                            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031010", "1",
                                    "reapproval timeout", response.getErrorCode(), "-1",
                                    new BiExtendData(bankId, null));
                            // A timeout uses a fixed return code and the response's message
                            // instead of a parsed code.
                            postResult(
                                    REAPPROVAL_TIMEOUT,
                                    4308,
                                    response.getErrorCodeMsg());
                        } else if (status == AbsPollingService.PollingStatus.FAILED) {
                            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031010",
                                    response.getErrorCodeMsg("-1"), "reapproval fail", response.getErrorCode(),
                                    "-1", new BiExtendData(bankId, null));
                            LogHuaweiCard.error(TAG, "open subcard async fail", false);
                            // Takes the numeric error code from the response, or -99 when it
                            // cannot be parsed.
                            postResult(
                                    REAPPROVAL_FAIL,
                                    NumberUtils.parseIntOrDefault(response.getErrorCode(), -99),
                                    response.getErrorCodeMsg());
                        } else {
                            // Any other polling status is also reported to the UI as
                            // REAPPROVAL_FAIL.
                            DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_031", "HuaweiCard_031010", "-3",
                                    response.getErrorCodeMsg("reapproval fail"), response.getErrorCode(), "-1",
                                    new BiExtendData(bankId, null));
                            postResult(
                                    REAPPROVAL_FAIL,
                                    NumberUtils.parseIntOrDefault(response.getErrorCode(), -99),
                                    response.getErrorCodeMsg());
                            LogHuaweiCard.error(TAG, "system error", false);
                        }
                    }
                });

        // 清空缓存中的卡信息
        OpenCardCache.getInstance().clearAll();
    }
}
