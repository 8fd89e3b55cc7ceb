/*
 * Presenter for the open-card flow. openCard builds an OpenCardApplyRequest from OpenCardApplyInfo
 * with fillRequestOptions, applyExtraBundleInfo (and through it applyAddressInfo) and
 * fillReturnUrlAndUser, then sends it through OpenCardServiceModel, whose callback lands in
 * onApplyResult. handleApplyResponse passes the response to the view, and on a "PROCESS" status it
 * resets progress and starts long polling: each attempt raises the shared progress field, and
 * handlePollingResult renders the final status. After a returnCode of 0 it may start
 * openHuaweiFlowerPay on a pool thread, depending on a bank function and a stored per-bank flag.
 * Loading hints come from a dictionary read on a pool thread, and BI events are reported when an
 * apply result arrives and when polling completes.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHint;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHintBean;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.polling.AbsPollingService;
import com.huawei.wallet.business.huaweicard.base.service.polling.HcardBasePollingService;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenCardPresenter extends BasePresenter<OpenCardView> {
    /**
     * Upper bound for the progress shown while polling. Starting from PROGRESS_STEP (4), each
     * attempt adds 4, so the cap is reached after 19 attempts: 4 + 19 * 4 = 80.
     */
    public static final int MAX_PROGRESS = 80;

    public static final int PROGRESS_STEP = 4;

    public static final String TAG = "OpenCardPresenter";

    /**
     * Shared between handleApplyResponse, which sets it to PROGRESS_STEP before polling starts,
     * and the polling callback, which increments it on every attempt.
     */
    public int progress = 0;

    /**
     * One polling service per presenter; every pollOpenCardResult call starts its long poll on
     * this instance.
     */
    public HcardBasePollingService pollingService = new HcardBasePollingService();

    @Override
    public void onAttached() {

    }

    /**
     * 根据transactionId轮询开卡进度
     *
     * @param currentBankId 银行卡片id
     * @param tid           交易id
     */
    public void pollOpenCardResult(final String currentBankId, final String tid) {
        LogHuaweiCard.debug(TAG, "open card async task start...|tid: " + tid, false);

        // The query is bound to the bank id and to the single transaction id returned by the apply
        // step, so each poll reports on that one transaction only.
        QueryTransactionRequest request = new QueryTransactionRequest(currentBankId);
        request.setTransactionId(tid);

        pollingService.startLongPolling(request, new AbsPollingService.Callback<QueryTransactionResponse>() {
            @Override
            public void onAttempt(int count) {
                // Progress advances before the detach check, so it keeps climbing even when no
                // view receives it. Clamping keeps it at 80: for example, 76 becomes 80, and 80
                // plus 4 is set back to 80.
                progress += PROGRESS_STEP;
                if (progress >= MAX_PROGRESS) {
                    progress = MAX_PROGRESS;
                }
                OpenCardView view = getView();
                if (isDetached() || view == null) {
                    return;
                }
                view.showProgress(progress);
                LogHuaweiCard.debug(TAG, "open card async query...|count: " + count + ", tid: " + tid, false);
            }

            @Override
            public void onComplete(@NonNull AbsPollingService.PollingStatus status,
                                   @Nullable QueryTransactionResponse response) {
                // With no view or a null response, completion stops here: no result is shown, the
                // stored user response is not cleared, and no BI event is sent.
                OpenCardView view = getView();
                if (view == null) {
                    LogHuaweiCard.warn(TAG, "getView is null", false);
                    return;
                }

                if (response == null) {
                    LogHuaweiCard.warn(TAG, "response data is null", false);
                    return;
                }

                // Stamps the polled transaction id onto the response, so handlePollingResult and
                // the view get the id that was queried, whatever the server returned.
                response.setTransactionId(tid);
                handlePollingResult(status, response);

                // Once polling has completed with a response, the encrypted
                // "huawei_card_user_response" entry is overwritten with an empty string, whatever
                // the status.
                HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext())
                        .putEncryptedString("huawei_card_user_response", "");

                // The result code is "0" only for SUCCESS with a non-empty extend value; a SUCCESS
                // with an empty extend reports "-1" while the status field still says "1". The
                // message is "success" or the error message, followed directly by "and status is"
                // and the transaction status.
                DevOpsBiUtil.reportEvent("HuaweiCard_001",
                        "HuaweiCard_001007",
                        status == AbsPollingService.PollingStatus.SUCCESS
                                && !TextUtils.isEmpty(response.getExtend()) ? "0" : "-1",
                        (status == AbsPollingService.PollingStatus.SUCCESS ? "success" : response.getErrorCodeMsg())
                                + "and status is " + response.getTransStatus(),
                        response.getErrorCode(),
                        status == AbsPollingService.PollingStatus.SUCCESS ? "1" : "2",
                        new BiExtendData(currentBankId, null));
            }
        });
    }

    /**
     * Maps the final polling status to the view. SUCCESS with a non-empty extend shows it as the
     * bank name. SUCCESS with an empty extend is handled like TIMEOUT: the loading is hidden and a
     * timeout is logged. FAILED passes the whole response to showTransactionResult, and any other
     * status is only logged.
     */
    public final void handlePollingResult(@NonNull AbsPollingService.PollingStatus status,
                                          @NonNull QueryTransactionResponse response) {
        OpenCardView view = getView();
        if (view == null) {
            return;
        }

        if (status == AbsPollingService.PollingStatus.SUCCESS) {
            if (!TextUtils.isEmpty(response.getExtend())) {
                view.showBankName(response.getExtend());
                LogHuaweiCard.debug(TAG, "open card async success", false);
            } else {
                view.hideLoading();
                LogHuaweiCard.debug(TAG, "open card async time out", false);
            }
        } else if (status == AbsPollingService.PollingStatus.TIMEOUT) {
            view.hideLoading();
            LogHuaweiCard.debug(TAG, "open card async time out", false);
        } else if (status == AbsPollingService.PollingStatus.FAILED) {
            view.showTransactionResult(response);
            LogHuaweiCard.debug(TAG, "open card async fail", false);
        } else {
            LogHuaweiCard.debug(TAG, "REQUEST_CODE_TIME_OUT|default", false);
        }
    }

    /**
     * Routes an apply response by returnCode. With 0, the bank id is saved and then either polling
     * starts or the error is shown. With -4, a fixed request-control string is shown. Any other
     * code shows the server error code and message.
     */
    public final void handleApplyResponse(OpenCardApplyResponse openCardApplyResponse, String tid,
                                          String currentBankId) {
        OpenCardView view = getView();
        if (view == null) {
            return;
        }

        if (openCardApplyResponse.getReturnCode() == 0) {
            String transactionStatus = openCardApplyResponse.getTransStatus();
            // The bank id is stored as "huawei_card_bank" for every returnCode 0 response, before
            // the transaction status is checked.
            HuaweiCardSPUtil.getInstance(getContext())
                    .putEncryptedString("huawei_card_bank", currentBankId);
            LogHuaweiCard.info(TAG, "apply step3 success | bankId = " + currentBankId, false);

            if (transactionStatus.equals("PROCESS")) {
                // Progress restarts at one step (4) for each new transaction, so a second apply
                // does not continue from the previous poll's value.
                progress = PROGRESS_STEP;
                view.showProgress(progress);
                view.showToast(tid);
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());

                pollOpenCardResult(currentBankId, tid);
            } else {
                view.showCardInfo(openCardApplyResponse.getErrorCode(),
                        openCardApplyResponse.getErrorCodeMsg(""));
                view.showOpenCardError(openCardApplyResponse.getErrorCodeMsg(""));
            }

            // Runs for every returnCode 0 response, whether or not the status was "PROCESS".
            maybeOpenFlowerPay(currentBankId, tid);

            // The cache is cleared only after a returnCode 0 response; -4 and other codes leave
            // the cached open-card data in place.
            OpenCardCache.getInstance().clearAll();
        } else if (-4 == openCardApplyResponse.getReturnCode()) {
            view.showCardInfo("", getContext().getString(R.string.wb_request_control_global));
        } else {
            view.showCardInfo(openCardApplyResponse.getErrorCode(), openCardApplyResponse.getErrorCodeMsg(""));
            view.showOpenCardError(openCardApplyResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * Entry point of the apply callback. When the presenter is detached, nothing runs, including
     * the BI reports. Otherwise the response is handled first and then reported twice: once as a
     * DevOps event and once through reportApplyFail, which runs for every attached result,
     * including returnCode 0.
     */
    public final void onApplyResult(String transactionId,
                                    String currentBankId,
                                    OpenCardApplyRequest openCardApplyRequest,
                                    OpenCardApplyInfo openCardApplyInfo,
                                    OpenCardApplyResponse openCardApplyResponse) {
        if (isDetached()) {
            return;
        }

        handleApplyResponse(openCardApplyResponse, transactionId, currentBankId);

        // A LinkedHashMap keeps the extras in insertion order: bank id, then request transaction
        // id, then response transaction id.
        LinkedHashMap<String, String> opCardDtEx = new LinkedHashMap<>();
        opCardDtEx.put("bank_id", currentBankId);
        opCardDtEx.put("reqTransactionId", openCardApplyRequest.getTransactionId());
        opCardDtEx.put("resTransactionId", openCardApplyResponse.getTransactionId());
        // The status argument is "0" for returnCode 0 and "-2" for any other code, while the raw
        // returnCode is also sent as a string.
        DevOpsBiUtil.reportEvent("HuaweiCard_001", "HuaweiCard_001006",
                "" + openCardApplyResponse.getReturnCode(), openCardApplyResponse.getErrorCodeMsg(""),
                openCardApplyResponse.getErrorCode(), openCardApplyResponse.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(currentBankId, opCardDtEx));

        reportApplyFail(openCardApplyInfo.getApplyType(), openCardApplyResponse.getReturnCode(),
                openCardApplyResponse.getErrorCode(), openCardApplyResponse.getErrorCodeMsg(""),
                currentBankId);
    }

    /**
     * Thin wrapper that maybeOpenFlowerPay submits as the pool task.
     */
    public final void startFlowerPay(final String transactionId) {
        openHuaweiFlowerPay(transactionId);
    }

    /**
     * Meant to run on a pool thread through loadHintConfigAsync, so the dictionary read is
     * synchronous here, and the view methods below are called from that thread.
     */
    public final void fetchHintConfig() {
        OpenCardView view = getView();
        if (view == null) {
            return;
        }

        String json = GetDicUtil.getDicDataSync("huaweicard.dic", "opencard_loading_hint_config");
        OpenCardHintBean hintBean;
        // Each failure mode gets its own message through showErrorMessage: malformed JSON, a null
        // bean (which Gson returns for null input) and a missing or empty result list. Only a
        // non-empty list reaches showHints.
        try {
            Gson gson = new Gson();
            hintBean = gson.fromJson(json, OpenCardHintBean.class);
        } catch (JsonSyntaxException e) {
            view.showErrorMessage("json syntax exception");
            return;
        }

        if (hintBean == null) {
            view.showErrorMessage("bean data is null");
            return;
        }

        List<OpenCardHint> hintDatas = hintBean.getResult();
        if (hintDatas == null || hintDatas.isEmpty()) {
            view.showErrorMessage("hint data is invalid");
            return;
        }

        view.showHints(hintDatas);
    }

    /**
     * 请求开卡
     *
     * @param currentBankId 银行id
     * @param transactionId 交易id
     * @param info          OpenCardApplyInfo
     */
    public void openCard(final String currentBankId, final String transactionId, OpenCardApplyInfo info) {
        // Both a non-null info and an attached view are required; otherwise nothing is sent and no
        // callback will fire.
        if (info == null || !isViewAttached()) {
            LogHuaweiCard.error(TAG, "openCardApplyInfo is null or isAttach is false", false);
            return;
        }

        LogHuaweiCard.info(TAG, "openCard...|bankId: " + currentBankId, false);
        final OpenCardApplyRequest request = new OpenCardApplyRequest(currentBankId);
        // The fill order matters. Options and the extra bundle come first, and
        // fillReturnUrlAndUser runs last, so a non-null UserInfo from info replaces any UserInfo
        // that applyAddressInfo built on the request.
        fillRequestOptions(request, info, transactionId);
        applyExtraBundleInfo(request, info.getExtraBundleInfo());
        fillReturnUrlAndUser(request, info);
        request.setVersion("2.0");

        // The lambda captures the built request, so onApplyResult can report the request's
        // transaction id alongside the response's.
        OpenCardServiceModel.getInstance().applyOpenCard(getContext(),
                openCardApplyResponse -> onApplyResult(transactionId, currentBankId, request,
                        info, openCardApplyResponse), request);
    }

    public final void openHuaweiFlowerPay(final String transactionId) {
        // The start event is always reported with fixed "0" and "success" values before the open
        // status is known.
        DevOpsBiUtil.reportEvent("HuaweiCard_001", "HuaweiCard_0010010",
                "0", "success", "",
                "0", new BiExtendData(null, null));

        LogHuaweiCard.info(TAG, "openHuaweiFlowerPay start", false);
        // The result arrives through the listener. error only logs. openStatus(true) only logs.
        // openStatus(false) triggers registration by credential with a fixed map of request type,
        // channel, channel page and the transaction id.
        Router.getRouterPetalPayManager(getContext()).registerOpenStatusListener(getContext(), new PetalPayOpenStatusListener() {
            @Override
            public void error(String param1, String param2) {
                LogHuaweiCard.info(TAG, "openHuaweiFlowerPay queryOpenStatus fail " + "+ param1 is" + param1
                        + "param2 is" + param2, false);
            }

            @Override
            public void openStatus(boolean param) {
                LogHuaweiCard.info(TAG, "openHuaweiFlowerPay queryOpenStatus is " + param, false);
                if (!param) {
                    Map<String, String> tmpMap = new HashMap<>();
                    tmpMap.put("requestType", "HUAWEI_CARD");
                    tmpMap.put("transId", transactionId);
                    tmpMap.put("channel", "HUAWEI_CARD");
                    tmpMap.put("channelPage", "HUAWEI_CARD_101");
                    BaseBundle tmpBundle = Router.getRouterPetalPayManager(getContext())
                            .sysRegisterByCredential(getContext(), tmpMap);
                    // These defaults survive if reading the bundle throws. If getInt succeeds and
                    // getString fails, the read code is kept and the message stays null.
                    int resultCode = 0;
                    String resultMsg = null;
                    // A null bundle skips both the result log and the "HuaweiCard_0010011" event,
                    // so only non-null results are reported.
                    if (tmpBundle != null) {
                        try {
                            resultCode = tmpBundle.getInt("resultCode");
                            resultMsg = tmpBundle.getString("resultMsg");
                        } catch (Exception e) {
                            LogHuaweiCard.info(TAG, "param cast error", false);
                        }
                        LogHuaweiCard.info(TAG, "openHuaweiFlowerPay  resultCode is " + resultCode
                                + " | resultMsg is " + resultMsg, false);
                        DevOpsBiUtil.reportEvent("HuaweiCard_001",
                                "HuaweiCard_0010011", "" + resultCode,
                                resultMsg, "", "0",
                                new BiExtendData(null, null));
                    }
                } else {
                    LogHuaweiCard.info(TAG, "openHuaweiFlowerPay user is opened!", false);
                }
            }

        });
    }

    /**
     * if need to open flowerpay.
     */
    public void maybeOpenFlowerPay(final String currentBankId, final String transactionId) {
        // Proceeds only when the view is attached, the bank has function "1017" and the per-bank
        // flag "huaweicard_open_flower_pay" is set (it defaults to false). In that case
        // startFlowerPay runs on pool type 10010 instead of the calling thread.
        if (!isViewAttached()) {
            LogHuaweiCard.error(TAG, "openCardApplyInfo is null or isAttach is false", false);
            return;
        }

        boolean hasFlowerPayFunction = BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1017",
                currentBankId);
        boolean isOpenFlowerPayFlag = HuaweiCardSPUtil.getInstance(getContext())
                .getBooleanMultiBank("huaweicard_open_flower_pay", Boolean.FALSE, currentBankId);
        if (hasFlowerPayFunction && isOpenFlowerPayFlag) {
            ThreadPoolFactory.executeByType(10010, "OpenCardPresenter",
                    "openHuaweiFlowerPay", () -> startFlowerPay(transactionId));
        }
    }

    /**
     * Only apply type "2" gets a return URL, UTF-8 URL-encoded from HuaweiCardProperties. If
     * encoding throws, null is still passed to setReturnUrl.
     */
    public final void fillReturnUrlAndUser(OpenCardApplyRequest request, OpenCardApplyInfo info) {
        if (TextUtils.equals(info.getApplyType(), "2")) {
            String returnUrl = null;
            try {
                returnUrl = URLEncoder.encode(HuaweiCardProperties.getActiveReturnUrl(getContext()),
                        StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                LogHuaweiCard.info(TAG, "encode url fail", false);
            }
            request.setReturnUrl(returnUrl);
        }

        // A null UserInfo on info leaves the request's UserInfo untouched, including one created
        // by applyAddressInfo.
        if (info.getUserInfo() != null) {
            request.setUserInfo(info.getUserInfo());
        }
    }

    /**
     * Applies the bundle in steps that each stop early. A non-null extra name sets the
     * need-entity-card field. A non-null extra value sets the address type. The address is applied
     * only when both the value and the address info are present. For example, value "3" with an
     * address sets the address type, but applyAddressInfo then matches neither branch.
     */
    public final void applyExtraBundleInfo(OpenCardApplyRequest request, ExtraBundleInfo extraBundleInfo) {
        if (extraBundleInfo == null) {
            return;
        }

        if (extraBundleInfo.getExtraName() != null) {
            request.setNeedEntityCard(extraBundleInfo.getExtraName());
        }

        if (extraBundleInfo.getExtraValue() == null) {
            return;
        }

        request.setAddressType(extraBundleInfo.getExtraValue());

        if (extraBundleInfo.getAddressInfo() == null) {
            return;
        }

        applyAddressInfo(request, extraBundleInfo);
    }

    /**
     * The address goes into the company info when the extra value is "1" and into the person home
     * address when it is "2". Missing UserInfo, CompanyInfo or PersonInfo objects are created on
     * demand, so fields already set on existing ones are kept.
     */
    public final void applyAddressInfo(OpenCardApplyRequest request, ExtraBundleInfo extraBundleInfo) {
        if ("1".equals(extraBundleInfo.getExtraValue())) {
            if (request.getUserInfo() == null) {
                request.setUserInfo(new UserInfo());
            }

            if (request.getUserInfo().getCompanyInfo() == null) {
                request.getUserInfo().setCompanyInfo(new CompanyInfo());
            }

            request.getUserInfo().getCompanyInfo().setCompanyAddress(extraBundleInfo.getAddressInfo());
        } else if ("2".equals(extraBundleInfo.getExtraValue())) {
            if (request.getUserInfo() == null) {
                request.setUserInfo(new UserInfo());
            }

            if (request.getUserInfo().getPersonInfo() == null) {
                request.getUserInfo().setPersonInfo(new PersonInfo());
            }

            request.getUserInfo().getPersonInfo().setHomeAddress(extraBundleInfo.getAddressInfo());
        }
    }

    /**
     * Each option is copied only when present. Authorize-promotion additionally requires the
     * request bank id to equal "CGB". The transaction id must be non-null, the face id non-empty
     * and the face auth info non-null.
     */
    public final void fillRequestOptions(OpenCardApplyRequest request, OpenCardApplyInfo info,
                                         String transactionId) {
        if (TextUtils.equals(request.getBankId(), "CGB")
                && !TextUtils.isEmpty(info.getAuthorizePromotion())) {
            request.setAuthorizePromotion(info.getAuthorizePromotion());
        }

        if (transactionId != null) {
            request.setTransactionId(transactionId);
        }

        if (!TextUtils.isEmpty(info.getFaceId())) {
            request.setFaceId(info.getFaceId());
        }

        if (info.getFaceAuthInfo() != null) {
            request.setFaceAuthInfo(info.getFaceAuthInfo());
        }
    }

    /**
     * 异步请求创卡过程中的信息
     */
    public void loadHintConfigAsync() {
        // The attachment check happens only when the task is scheduled; fetchHintConfig checks for
        // the view again when it runs on the pool thread.
        if (!isViewAttached()) {
            LogHuaweiCard.error(TAG, "openCardApplyInfo is null or isAttach is false", false);
            return;
        }

        ThreadPoolFactory.executeByType(10010,
                "OpenCardPresenter", "query opencard hint dic",
                () -> fetchHintConfig());
    }

    /**
     * Builds ordered extras keyed applyType, errorCode, ErrorCodeMsg and returnCode (converted to
     * a string), and reports them as "action_applycard_fail" against the bank id.
     */
    public final void reportApplyFail(String applyType, int returnCode, String errorCode, String errorCodeMsg,
                                      String bankId) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();

        eventMap.put("applyType", applyType);
        eventMap.put("errorCode", errorCode);
        eventMap.put("ErrorCodeMsg", errorCodeMsg);
        eventMap.put("returnCode", returnCode + "");
        BusinessBiUtil.reportBiWithExtras(this.getContext(), "action_applycard_fail", bankId, eventMap);
    }
}
