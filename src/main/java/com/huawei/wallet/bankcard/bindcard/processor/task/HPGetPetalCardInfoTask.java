/*
 * Runs one bind-card step that signs in to the Petal account, reads the card's detail, runs a
 * server pre-check and then hands over to HPQuickBindPayTask. startProcess starts the login with
 * request code 10002 and registers this task as its observer, so onResult continues with
 * startPetalCardQuery. The detail arrives in onPetalCardDetailResult, which sets
 * petalCardDetailInfo, then fetchAuthPhoneNo and prepareAndPreCheck copy it into bindCardInfo.
 * requestPreCheckCard then runs on a pool thread. Its response goes through onPreCheckResult to
 * handlePreCheckSuccess, which may inactivate the existing card first and then calls
 * proceedToNext. bindCardInfo is the state shared with the next task.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.data.PetalCardDetailInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.QuickBindPayReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.request.QuickBindPreCheckRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindPreCheckResponse;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameOpenQueryPresenter;
import com.huawei.wallet.combination.QuickBindInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HPGetPetalCardInfoTask extends BaseProcessor implements ActivityResultNotifier.Result {
    public static final String CARD_INFO_ENTITY_KEY = "cardInfoEntity";

    public static final String QUICK_BIND_PRE_CHECK_RESPONSE_BUNDLE_KEY = "quickBindPreCheckResponseBundle";

    public static final String QUICK_BIND_PRE_CHECK_RESPONSE_KEY = "quickBindPreCheckResponse";

    public static final int PRE_CHECK_REQUEST_CODE = 101010;

    /**
     * Set only in onPetalCardDetailResult and read by prepareAndPreCheck; it goes into every
     * detail report and can still be null on the error paths.
     */
    public PetalCardDetailInfo petalCardDetailInfo;

    public HPGetPetalCardInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo bCardInfo) {
        super.startProcess(bCardInfo);
        // Request code 10002 matches the observer registered next and the second login started for
        // error CST600005.
        Router.getRouterPetalPayManager(appContext).loginPetal(activityRef.get(), 10002);
        // the login result comes back through onResult
        ActivityResultNotifier.getInstance().registerObserver(
                new ActivityResultNotifier.ActivityObserver(10002, this));
        // The last argument is 0 when quick bind is enabled and 500 otherwise.
        ConvergenceUtil.showProgress(activityRef.get(),
                activityRef.get().getString(R.string.loading),
                this.bindCardInfo.getQuickBindEnabled() ? 0L : 500L);
    }

    @Override
    public void onResult(ActivityResultNotifier.ActivityResultMsg msg) {
        logAndReport("petal login result = " + msg.getResultCode());
        // Only result codes 5 and 1 lead on to the card detail query; any other code goes to
        // showServerError(false).
        if (5 == msg.getResultCode() || 1 == msg.getResultCode()) {
            startPetalCardQuery();
            return;
        }
        showServerError(false);
    }

    @Override
    public void processNext() {
        super.processNext();
        // A new HPQuickBindPayTask gets the same bindCardInfo, so every field filled in this class
        // carries over to it.
        this.parentProcessor = new HPQuickBindPayTask(activityRef.get());
        parentProcessor.startProcess(bindCardInfo);
    }

    public final void onPreCheckResult(QuickBindPreCheckResponse response) {
        // A null response is replaced by one with result code -99 and generic error info, so the
        // branch and the report below never see null.
        if (response == null) {
            logAndReport( "preCheckCard, response is null");
            response = new QuickBindPreCheckResponse();
            response.setResultCode(-99);
            response.setErrorInfo(ErrorInfoUtil.buildOtherErrorInfo());
        }
        if (response.getReturnCode() == 0) {
            logAndReport("preCheckCard success");
            handlePreCheckSuccess(response);
        } else {
            handlePreCheckFailure(response);
        }
        // The report runs after either handler has returned.
        QuickBindPayReportUtil.reportPreCheckResult(response);
    }

    public final void handlePreCheckSuccess(QuickBindPreCheckResponse response) {
        QuickBindInfo quickBindInfo = this.bindCardInfo.getQuickBindInfo();
        // The verify-code slot now holds the span reference id, which
        // HPQuickBindPayTask.applyForCard reads back. The phone-number slot holds the supported
        // card type, which HPQuickBindPayTask.onSuccess compares with "10".
        quickBindInfo.setVerifyCode(response.getSpanRefId());
        quickBindInfo.setPhoneNumber(response.getSupportedCardType());
        this.bindCardInfo.setQuickBindInfo(quickBindInfo);
        // cardBrand holds the issuer id, sent later as issuerId and bankInsId. cardIssuerId holds
        // the fake PAN, and bindStep holds the stored card's type, which becomes the cardType of
        // later requests.
        this.bindCardInfo.setCardBrand(response.getIssuerId());
        this.bindCardInfo.setCardIssuerId(response.getFakePan());
        this.bindCardInfo.setBindStep(this.bindCardInfo.getDbBankCardInfo().getCardType());
        logAndReport("onPreCheckSuccess, supportedCardType="
                + response.getSupportedCardType() + ",issuerId="
                + response.getIssuerId());
        // When the existing card must be inactivated, the step goes on only from onNullifyResult;
        // otherwise it goes on at once.
        if (BankCardCommonUtil.needInactivateCard(this.bindCardInfo.getUniCardInfo())) {
            // the existing card is inactivated first, the next step runs from the callback
            NullifyCardParam param = new NullifyCardParam();
            param.setCardId(this.bindCardInfo.getUniCardInfo().getReferenceId());
            param.setCardType(13);
            param.setAid("InActivateCard");
            BankCardOperateLogic.getOrCreateInstance(activityRef.get())
                    .nullifyCardWithParam(param, (resultCode, errorInfo) -> onNullifyResult(resultCode, errorInfo));
        } else {
            proceedToNext();
        }
    }

    public final void startPetalCardQuery() {
        // If the activity is gone, the flow stops here before any query is sent.
        if (!isActivityAlive()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The detail query (RouterPetalPayManager.verifyPetalPay) is keyed by the account number hash only.
        bundle.putString("accountNoHash", this.bindCardInfo.getDbBankCardInfo().getAccountNoHash());
        // The answer arrives in onPetalCardDetailResult.
        Router.getRouterPetalPayManager(BaseCommonContext.getContext()).verifyPetalPay(BaseCommonContext.getContext(), bundle,
                (resultCode, bundleData) -> onPetalCardDetailResult(resultCode, bundleData));
    }

    public final void fetchAuthPhoneNo() {
        // The real-name query runs only while no verify code is held; a value that is already set
        // skips it.
        if (TextUtils.isEmpty(this.bindCardInfo.getVerifyCode())) {
            UPRealNameOpenQueryPresenter uPRealNameOpenQueryPresenter = new UPRealNameOpenQueryPresenter(activityRef.get());
            // The response is returned directly, so this call waits for it on the thread that
            // delivered the card detail.
            UPRealNameInfoGetResponse response = uPRealNameOpenQueryPresenter.queryRealNameInfo();
            if (response == null) {
                logAndReport("getAuthPhoneNo error response is null");
                // A null response and a non-zero return code both stop the flow before the
                // pre-check, but only the second shows the server's own message.
                showServerError(true);
                return;
            } else if (response.returnCode != 0) {
                logAndReport("getAuthPhoneNo error returnCode: " + response.returnCode);
                showMessage(ErrorInfoUtil.getDefaultErrorMessage(response.getErrorInfo()));
                return;
            }
            // The phone number is kept in the verify-code field, and prepareAndPreCheck copies it
            // into the quick-bind id-number slot.
            this.bindCardInfo.setVerifyCode(response.getPhoneNo());
        }
        prepareAndPreCheck();
    }

    public final void prepareAndPreCheck() {
        // Needs petalCardDetailInfo to be non-null, which onPetalCardDetailResult checks before it
        // calls fetchAuthPhoneNo. Card number, bank name and alias receive the account number, its
        // masked form and the contract id, and requestPreCheckCard sends them as full card number,
        // masked card number and union token.
        this.bindCardInfo.setCardNumber(this.petalCardDetailInfo.getAccountNo());
        this.bindCardInfo.setBankName(this.petalCardDetailInfo.getAccountNoMask());
        this.bindCardInfo.setCardAlias(this.petalCardDetailInfo.getUnionPayContractId());
        QuickBindInfo quickBindInfo = this.bindCardInfo.getQuickBindInfo();
        // The quick-bind bank-name slot receives the bank mobile number, and bindType receives the
        // card index.
        quickBindInfo.setBankName(this.petalCardDetailInfo.getBankMobileNo());
        quickBindInfo.setIdNumber(this.bindCardInfo.getVerifyCode());
        quickBindInfo.setBindType(this.bindCardInfo.getCardIndex());
        this.bindCardInfo.setQuickBindInfo(quickBindInfo);
        // Pool type 10010 moves the blocking request off the caller's thread, so onPreCheckResult
        // and its handlers run on that pool thread.
        ThreadPoolFactory.executeByType(10010, getClass().getSimpleName(), "preCheckCard", () -> requestPreCheckCard());
    }

    public final void onNullifyResult(int resultCode, ErrorInfo errorInfo) {
        logAndReport("process nullifyResultCallback: " + resultCode);
        if (resultCode == 0) {
            // Card index 74 sets manual bind, which HPQuickBindPayTask.onFailure reads to finish
            // after a delay.
            if (this.bindCardInfo.getCardIndex() == 74) {
                this.bindCardInfo.setManualBind(true);
            }
            // On success, the next step starts on the UI thread after 2000 ms.
            UIUtil.runOnUiThreadDelayed(() -> proceedToNext(), 2000);
            return;
        }
        // Any non-zero code shows the activate-failed text and stops the flow.
        showMessage(this.activityRef.get().getString(R.string.wb_common_activate_fail));
    }

    public final void onPetalCardDetailResult(int resultCode, Bundle bundle) {
        logAndReport("queryPetalCardDetailInfo resultCode is " + resultCode);
        if (!isActivityAlive()) {
            return;
        }
        // Success needs code 1 and a bundle. Code 1 with a null bundle falls through to the error
        // path below with errorMsg "1".
        if (1 == resultCode && bundle != null) {
            String cardInfoEntity = bundle.getString("petal_card_detail");
            try {
                // Gson returns null for null or empty input, which the check below handles;
                // malformed JSON throws JsonSyntaxException instead.
                this.petalCardDetailInfo = new Gson().fromJson(cardInfoEntity, PetalCardDetailInfo.class);
                if (this.petalCardDetailInfo != null) {
                    // fetchAuthPhoneNo runs before the success report, so the report is sent only
                    // after the real-name query and the pre-check dispatch.
                    fetchAuthPhoneNo();
                    QuickBindPayReportUtil.reportPetalCardInfoResult(resultCode, "", "GetCardInfoFromPetal success", this.petalCardDetailInfo);
                    return;
                }
                logAndReport("detailInfo is null");
                QuickBindPayReportUtil.reportPetalCardInfoResult(2,
                        "", "GetCardInfoFromPetal detailInfo is null", this.petalCardDetailInfo);
                showServerError(true);
                return;
            } catch (JsonSyntaxException e) {
                logAndReport("queryPetalCardDetailInfo parse exception");
                QuickBindPayReportUtil.reportPetalCardInfoResult(2,
                        "", "GetCardInfoFromPetal parse exception",
                        this.petalCardDetailInfo);
                showServerError(true);
                return;
            }
        }
        // The defaults are the result code as text and the generic server-error string. For
        // example, result code 3 gives errorMsg "3" and the generic message.
        String errorMsg = String.valueOf(resultCode);
        String errorLogMsg = this.appContext.getString(R.string.bankcard_pos_server_error);
        // Only result code 2 with an errorInfo string replaces both defaults, taken from its
        // "errorCode" and "errorMsg". If that string fails to parse, the defaults stay.
        if (2 == resultCode && bundle != null && bundle.getString("errorInfo") != null) {
            try {
                JSONObject errorInfo = new JSONObject(bundle.getString("errorInfo"));
                errorMsg = JSONHelper.optString(errorInfo, "errorCode");
                errorLogMsg = JSONHelper.optString(errorInfo, "errorMsg");
            } catch (JSONException e2) {
                logAndReport("queryPetalCardDetailInfo parse errorInfo exception");
            }
        }
        logAndReport("queryPetalCardDetailInfo errorCode: " + errorMsg);
        if ("CST600005".equals(errorMsg)) {
            // this error code starts the petal login again
            Activity mActivity = this.activityRef.get();
            // This case returns before the message and the report, and it reuses request code
            // 10002.
            Router.getRouterPetalPayManager(mActivity.getBaseContext()).loginPetal(mActivity, 10002);
            return;
        }
        showMessage(errorLogMsg);
        QuickBindPayReportUtil.reportPetalCardInfoResult(resultCode, errorMsg, errorLogMsg, this.petalCardDetailInfo);
    }

    public final void requestPreCheckCard() {
        QuickBindPreCheckRequest request = new QuickBindPreCheckRequest();
        request.setFullCardNo(this.bindCardInfo.getCardNumber());
        request.setMaskCardNo(this.bindCardInfo.getBankName());
        request.setUnionToken(this.bindCardInfo.getCardAlias());
        // On devices where isDeviceUnsupported is true, the request carries the CPLC read from the
        // eSE; otherwise it carries the device id and device type.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()));
        }
        BankCardServer bankCardServer = new BankCardServer(activityRef.get());
        // sendCardRequest returns its response directly, and the response is handed to
        // onPreCheckResult on this same pool thread.
        onPreCheckResult(bankCardServer.sendCardRequest("quick.bind.pre.check.card", request, QuickBindPreCheckResponse.class));
    }

    public final void handlePreCheckFailure(QuickBindPreCheckResponse response) {
        logAndReport("preCheckCard fail, returnCode =" + response.getReturnCode()
        + ",desc=" + response.getResultDesc());
        ErrorInfo errorInfo = response.getErrorInfo();
        // A missing error info is replaced by the generic one, so a message is always shown.
        if (errorInfo == null) {
            errorInfo = ErrorInfoUtil.buildOtherErrorInfo();
        }
        showMessage(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
    }
}
