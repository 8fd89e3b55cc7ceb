/*
 * Finishes a card binding that returns from an H5 page, working from the extras and the deep-link
 * URI the activity is started with. After checking the intent, it asks QuickBindPresenter either
 * to query Token2 info or to apply for a Token1 QR code, chosen by the issuer. Presenter answers
 * come back through onResult3 or dealWithQueryToken1Info. When the issuer supports petal pay and a
 * token id is returned, dealPetalPay first waits for that result, by direct callback or EventBus,
 * before the same handlers continue. Successful answers may go through OTP, a face check or
 * straight to binding, which ends in showBindTip; failures go to onBindError. The fields hold
 * state across these asynchronous callbacks, and later exits usually settle the bind process
 * through finishBindCard or finishFlow.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.lifecycle.push.data.PushPetalBindCardResultMsg;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardResultActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.Token2H5CallbackInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2FaceReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.net.URI;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's CommonCallBack for Token2 query results and as its
 * Token2BindCardViewInterface, so bind success (showBindTip) and bind failure (onBindError) come
 * back here.
 */
public class Token2H5CallBackActivity extends BaseTransparentActivity implements CommonCallBack<QueryToken2InfoResponse, Object>, Token2BindCardViewInterface {

    /**
     * Serves as the log tag and is also passed as the source name in reports and posted bind
     * events.
     */
    public static final String TAG = "Token2H5CallBackActivity";

    /**
     * presenter
     */
    public QuickBindPresenter presenter = null;

    /**
     * input param
     */
    public QuickBindBusinessInfo businessInfo = null;

    /**
     * Set in onQueryToken2InfoCallBack before anything else runs. It is read later by
     * dealWithQueryToken2Info, showBindTip and the clean-up in handlePetalResult, and stays null
     * on the Token1 path.
     */
    public QueryToken2InfoResponse queryToken2InfoResponse;

    /**
     * Set in dealWithQueryToken1Info; dealWithApplyToken1Qr dereferences it without a check, so
     * that assignment must come first.
     */
    public Token1QRApplyResponse token1QRApplyResponse;

    /**
     * Written by dealPetalPay on every query answer, even when no petal flow starts.
     * handlePetalResult treats null as "no query answer yet" and drops any result message whose
     * token id differs from it.
     */
    public String tokenId;

    /**
     * Holds 2 or 3, derived once in onCreate. It is passed into reports, the OTP start report and
     * the failure-result intent.
     */
    public int cardType;

    /**
     * Once-only guard for petal results. handlePetalResult sets it when it accepts a result, so a
     * second delivery of the same outcome is ignored. Only onDestroy clears it.
     */
    public volatile boolean isDealingOpenCard = false;

    /**
     * Checks run in a fixed order: business info and issuer, then the channel-13 shortcut, then
     * the URI, then the decoded query payload. Each failure reports and ends the activity before
     * any presenter call; only success reaches gotoNext.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token2_h5_call_back);
        LogC.info(TAG, "onCreate", false);
        overridePendingTransition(com.huawei.base.R.anim.left_in, com.huawei.base.R.anim.right_out);

        // 初始化主业务逻辑对象
        presenter = new QuickBindPresenter(this, this);
        // get businessInfo
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Uses the same extra key that startOtpVerify later uses to forward businessInfo to the
        // OTP screen.
        businessInfo = safeIntent.getParcelableExtra("QuickBindBusinessInfo");

        if (businessInfo == null || businessInfo.getIssuerInfo() == null) {
            LogC.error(TAG, "quickBindIssuerInfo is null", false);
            // Uses plain finish() rather than finishFlow because businessInfo may be null here,
            // and finishFlow reads businessInfo.getBiInfo(). The report below sends an empty bank
            // id and card type 0 because no issuer info is available.
            finish();
            Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021012", "001",
                    "", "1001120101", "quickBindIssuerInfo is null", "", 0);
            return;
        }

        // Example: a card attribute of "2" gives cardType 2, while "1", an empty string or null
        // all give 3.
        cardType = TextUtils.equals(businessInfo.getIssuerInfo().getCardAttr(), "2") ? 2 : 3;

        // Channel-13 issuers skip all URI and payload checks and go straight to the presenter, so
        // they need no deep-link data.
        if (businessInfo.getIssuerInfo().isUnionChannel13()) {
            LogC.info(TAG, "gotoNext when channel is 13", false);
            gotoNext();
            return;
        }

        // get uri
        Uri uri = safeIntent.getData();

        // uri is null
        if (uri == null) {
            LogC.error(TAG, "uri is null", false);
            // Ends with plain finish(), so no bind event is posted and the bind process is neither
            // reset nor completed.
            finish();
            Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021012", "001",
                    "", "1001120101", "uri is null",
                    businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
            return;
        }

        try {
            String scheme = uri.getScheme();
            // The host is read by re-parsing the URI string with java.net.URI. URI.create throws
            // IllegalArgumentException on a malformed string, and the catch below handles it.
            String host = URI.create(uri.toString()).getHost();
            String path = uri.getPath();

            // The parameter carries Base64-encoded JSON that maps onto Token2H5CallbackInfo.
            String jsonInfoStr = uri.getQueryParameter("bypassPinMsgRequest");

            if (TextUtils.isEmpty(jsonInfoStr)) {
                LogC.error(TAG, "bypassPinMsgRequest is empty", false);
                finishFlow();
                // The report event is chosen by whether the issuer supports Token2. The same
                // choice is repeated in each later failure report in this method.
                if (businessInfo.getIssuerInfo().isSupportToken2()) {
                    Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021012", "001",
                            "", "1001120102", "bypassPinMsgRequest is empty",
                            businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
                } else {
                    Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021026", "001",
                            "", "1001220001", "bypassPinMsgRequest is empty",
                            businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
                }
                return;
            }
            //base64 decode
            String decodeQueryJson = new String(Base64.decode(jsonInfoStr, Base64.NO_WRAP));
            Token2H5CallbackInfo token2H5CallbackInfo = new Gson().fromJson(decodeQueryJson, Token2H5CallbackInfo.class);

            // 1.唤起参数之一 为h5解析后返回参数中getRespCode() = “00”,则唤起token2.0开卡
            // 2.唤起方的scheme是“wallet”
            // 3.唤起方的host是“com.huawei.wallet”
            // 4.唤起方的path是“/financeclient/token2”
            // 以上条件同时满足触发token2.0支持开卡的条件流程
            if (!TextUtils.equals(token2H5CallbackInfo.getRespCode(), "00") ||
                    !TextUtils.equals(scheme, "wallet") ||
                    !TextUtils.equals(host, "com.huawei.wallet") ||

                    !TextUtils.equals(path, "/financeclient/token2")) {
                LogC.info(TAG, "token2H5CallbackInfo: " + token2H5CallbackInfo.getRespCode());
                finishFlow();
                if (businessInfo.getIssuerInfo().isSupportToken2()) {
                    Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021012", "001",
                            token2H5CallbackInfo.getRespCode(), "", "no card or h5 callback error: " + token2H5CallbackInfo.getRespMsg(),
                            businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
                } else {
                    Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021026", "001",
                            token2H5CallbackInfo.getRespCode(), "1001220002",
                            "no card or h5 callback error: " + token2H5CallbackInfo.getRespMsg(),
                            businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
                }
                return;
            }

            if (presenter == null || businessInfo == null) {
                return;
            }
            gotoNext();


        } catch (IllegalArgumentException | JsonSyntaxException | UnsupportedOperationException e) {
            LogC.info(TAG, "JsonSyntaxException or UnsupportedOperationException ");
            if (businessInfo.getIssuerInfo().isSupportToken2()) {
                Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021012", "001",
                        "", "1001120102", "JsonSyntaxException or UnsupportedOperationException: "
                                + e.getMessage() + " uri: " + uri,
                        businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
            } else {
                Token2BindCardReportUtils.reportBindCardResultByCode("Wallet_021026", "001",
                        "", "1001220001", "JsonSyntaxException or UnsupportedOperationException: "
                                + e.getMessage() + " uri: " + uri,
                        businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt());
            }
            // Uses finishBindCard(false) here rather than finishFlow, so the bi info decides
            // between reset and complete, and the failure event is still posted.
            finishBindCard(false);
        }
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        super.onDestroy();
        // Clears the guard together with the EventBus unregistration below.
        isDealingOpenCard = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * These dialog and error callbacks only log; no dialog state is kept by this activity.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        LogC.info(TAG, "onAlertDialogKeyBack");

    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        LogC.info(TAG, "onAlertDialogNegativeClick");

    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogC.info(TAG, "onAlertDialogPositiveClick");

    }

    @Override
    public void onError() {
        LogC.info(TAG, "onError");
    }

    /**
     * finishBindCard
     *
     * @param isActive false when finishing because of an error
     */
    public final void finishBindCard(boolean isActive) {
        // Marks the bind process complete on success, and also on failure unless the bi info
        // reports a failed bind, in which case it is reset. Example: isActive false with
        // isBindCardFailed true means reset, then the event is posted, then finish.
        if (isActive || !TsmServiceBindCardUtil.isBindCardFailed(businessInfo.getBiInfo())) {
            Token2OneCardUtils.completeBindCardProcess();
        } else {
            Token2OneCardUtils.resetBindCardProcess();
        }
        if (!isActive) {
            // Uses the same event code as finishFlow. It is sent only on the failure path.
            TsmServiceBindCardUtil.postBindCardEvent(businessInfo.getBiInfo(), "0002", "", TAG);
        }
        finish();
    }

    /**
     * Abandons the flow without conditions. Unlike finishBindCard, it always posts the event and
     * resets the process. It is used for a rejected callback payload, a petal cancel and an empty
     * Token1 success list.
     */
    public final void finishFlow() {
        TsmServiceBindCardUtil.postBindCardEvent(businessInfo.getBiInfo(), "0002", "", TAG);
        Token2OneCardUtils.resetBindCardProcess();
        finish();
    }

    /**
     * common callback query token2.0 info by h5
     * @param queryTokenResult is error code which used for judge query token2 success or failed
     *
     * @param queryToken2InfoResponse is query token2 response info
     */
    @Override
    public void onResult3(int queryTokenResult, QueryToken2InfoResponse queryToken2InfoResponse, Object extra) {
        // Presenter result for queryToken2Info, started in gotoNext with this activity as the
        // callback.
        onQueryToken2InfoCallBack(queryTokenResult, queryToken2InfoResponse, extra);
    }

    /**
     * Stores the response before trying the petal flow, because a later petal success resumes
     * through dealWithQueryToken2Info, which reads the field. When the petal flow starts,
     * queryTokenResult is not used: a petal success calls back in with 0 instead.
     */
    public void onQueryToken2InfoCallBack(int queryTokenResult, QueryToken2InfoResponse queryToken2InfoResponse, Object extra) {
        LogC.info(TAG, "callBack queryToken2Info", false);
        this.queryToken2InfoResponse = queryToken2InfoResponse;
        // 芙蓉付交互
        String tokenId = queryToken2InfoResponse.getTokenId();
        if (!dealPetalPay(tokenId)) {
            dealWithQueryToken2Info(queryTokenResult);
        }
    }

    /**
     * Returns true only when the issuer supports petal pay and the token id is non-empty. The
     * field is written before that test, so handlePetalResult can match later messages either way.
     */
    public final boolean dealPetalPay(String tokenId) {
        this.tokenId = tokenId;
        // 芙蓉付交互
        QuickBindIssuerInfo bankInfo = businessInfo.getIssuerInfo();
        if (bankInfo != null && bankInfo.isSupportPetal()) {
            LogC.info(TAG, "dealPetalPay: TokenId isEmpty: " + TextUtils.isEmpty(tokenId));
            if (!TextUtils.isEmpty(tokenId)) {
                // Registers only on the Petal path, which is why onDestroy checks isRegistered.
                // EventBus rejects registering the same subscriber twice, so registration is
                // skipped when already registered.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The outcome can arrive twice: through the lambda to onPetalPayResult and as an
                // EventBus message to onEvent. Both paths end in handlePetalResult.
                ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), TAG, "qRTokenBindPetalPay", bankInfo.getBankName(),
                        bankInfo.getBankInsId(), 1, bankInfo.getCardTypeInt());
                Token2OneCardUtils.qRTokenBindPetalPay(this, tokenId,
                        businessInfo, (resultCode, data) -> onPetalPayResult(tokenId, resultCode, data));
                return true;
            }
        }
        return false;
    }

    /**
     * Reached from gotoNext through a method reference, and again after a face check through
     * relayToken1InfoCallBack. The response is dereferenced at once, so it must not be null.
     */
    public final void dealWithQueryToken1Info(int queryTokenResult, Token1QRApplyResponse token1QRApplyResponse, Object extra) {
        LogC.info(TAG, "dealWithQueryToken1Info query token1.0 qr request, resultCode = " + token1QRApplyResponse.getReturnCode()
                + ", NeedEnhance = " + token1QRApplyResponse.getNeedEnhance() + ", NeedOtp = " +
                token1QRApplyResponse.getNeedOtp() + ", TransactionId=" + token1QRApplyResponse.getTransactionId());
        this.token1QRApplyResponse = token1QRApplyResponse;
        // 芙蓉付交互
        String tokenId = token1QRApplyResponse.getTokenId();
        if (!dealPetalPay(tokenId)) {
            dealWithApplyToken1Qr(queryTokenResult);
        }
    }

    /**
     * On result 0, a "TRUE" NeedEnhance (any case) wins over NeedOtp. Example: both set to "true"
     * starts only the face check. With neither set, the card is bound from the success list.
     */
    public final void dealWithApplyToken1Qr(int queryTokenResult) {
        LogC.info(TAG, "dealWithApplyToken1Qr query token1.0 qr request, resultCode = " + queryTokenResult);
        if (queryTokenResult == 0) {
            if ("TRUE".equalsIgnoreCase(token1QRApplyResponse.getNeedEnhance())) {
                LogC.info(TAG, "dealWithApplyToken1QrCallback start face check");
                startFace();
            } else if ("TRUE".equalsIgnoreCase(token1QRApplyResponse.getNeedOtp())) {
                LogC.info(TAG, "dealWithApplyToken1QrCallback start otp check");
                startOtpVerify("token1 need otp check");
                // Calls finish() directly after starting OTP, leaving the bind process untouched
                // for the OTP screen, which receives businessInfo.
                finish();
            } else {            // no need enhance and no need otp, then check the success list whether bonded card
                Token2BindCardReportUtils.reportToken1ApplyQrWithFlag(TAG, token1QRApplyResponse, businessInfo.getIssuerInfo().getBankInsId(),
                        businessInfo.getIssuerInfo().getCardTypeInt(), businessInfo.getIssuerInfo().isSupportPetal());
                token1QrBindCard(token1QRApplyResponse.getSuccessBindList());

            }
        } else {
            Token2BindCardReportUtils.reportToken1ApplyQrWithFlag(TAG, token1QRApplyResponse, businessInfo.getIssuerInfo().getBankInsId(),
                    businessInfo.getIssuerInfo().getCardTypeInt(), businessInfo.getIssuerInfo().isSupportPetal());
            // Transport-style results are rewritten into a synthetic error. Example: -11 becomes
            // -62, with an ErrorInfo whose error code is "-62" replacing the server's. Any other
            // non-zero code passes through unchanged with the response's own error info.
            if (queryTokenResult == -2 || queryTokenResult == -1 ||
                    queryTokenResult == -11 || queryTokenResult == -12) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setResultCode(queryTokenResult);
                errorInfo.setErrorMsg("apply qr failed, connection failed or timeout");
                errorInfo.setErrorCode("-62");
                token1QRApplyResponse.setErrorInfo(errorInfo);
                queryTokenResult = -62;
            }
            onBindError(token1QRApplyResponse.getErrorInfo(), queryTokenResult);
            LogC.error(TAG, "dealWithApplyToken1QrCallback failed", false);
        }
    }

    /**
     * deal with query token2.0 info response by h5
     *
     * @param queryTokenResult is error code which used for judge query token2 success or failed
     */
    public final void dealWithQueryToken2Info(int queryTokenResult) {
        // Unlike the Token1 path, NeedOtp is compared case-sensitively here, so only an exact
        // "TRUE" starts OTP.
        LogC.info(TAG, "dealWithQueryToken2Info query token2.0 request, resultCode = " + queryToken2InfoResponse.getReturnCode());
        if (queryTokenResult == 0) {
            if (TextUtils.equals(queryToken2InfoResponse.getNeedOtp(), "TRUE")) {
                startOtpVerify("token2 need otp check");
                finish();
            } else {
                Token2BindCardReportUtils.reportToken2QueryTokenScene(appContext, TAG, queryToken2InfoResponse, businessInfo.getIssuerInfo());
                if (presenter != null) {
                    presenter.bindToken2Card(queryToken2InfoResponse, businessInfo.getIssuerInfo(), businessInfo.isNeedAutoFinish(),
                            businessInfo.getBiInfo());
                    BankCardOperateLogic.getInstance(getApplicationContext()).resetProcessPrefix();
                    NfcHianalyticsUtil.reportBindCardStart(this, "", businessInfo.getIssuerInfo().getBankName(),
                            businessInfo.getIssuerInfo().getBankInsId(), cardType, "");
                    // With auto-finish, the activity closes itself as a success 500 ms after
                    // starting the bind, without waiting for showBindTip.
                    if (businessInfo.isNeedAutoFinish()) {
                        UIUtil.postDelayed(this::finishAfterDelay, 500);
                    }
                }
            }
        } else {
            Token2BindCardReportUtils.reportToken2QueryTokenScene(appContext, TAG, queryToken2InfoResponse, businessInfo.getIssuerInfo());
            // Passes the response's own returnCode, not the queryTokenResult argument, to the
            // error screen.
            onBindError(queryToken2InfoResponse.getErrorInfo(), queryToken2InfoResponse.returnCode);
            LogC.error(TAG, "callBack other", false);
        }
    }

    /**
     * wraps the petal pay result into a result message and handles it
     */
    public final void onPetalPayResult(String tokenId, int resultCode, Bundle data) {
        PushPetalBindCardResultMsg resultMsg = new PushPetalBindCardResultMsg();
        resultMsg.setTokenId(tokenId);
        resultMsg.setResultCode(resultCode);
        if (data != null) {
            resultMsg.setErrorCode(data.getString("errorCode"));
            resultMsg.setErrorMsg(data.getString("errorMsg"));
            if (businessInfo != null) {
                businessInfo.setPromotionResult(data.getString("promotionResult"));
            }
        }
        handlePetalResult("qRTokenBindPetalPay", resultMsg);
    }

    /**
     * Always reports with isNoH5 true; only the success report in handlePetalResult passes the
     * issuer-dependent flag.
     */
    public final void reportPetalResult(int resultCode, String code, String details) {
        reportPetalBindCard(resultCode, code, details, true);
    }

    public final void reportPetalBindCard(int resultCode, String code, String details, boolean isNoH5) {
        Token2BindCardReportUtils.reportNoCardNumConvergence(resultCode, code, details,
                businessInfo.getIssuerInfo().getBankInsId(), businessInfo.getIssuerInfo().getCardTypeInt(), isNoH5);
    }

    /**
     * Runs on the main thread and only after dealPetalPay has registered this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushPetalBindCardResultMsg resultMsg) {
        handlePetalResult("onEvent", resultMsg);
    }

    /**
     * Gates run in order, and each one returns. A finishing or destroyed activity is ignored
     * silently. A null tokenId reports 2, and a token id mismatch reports 3. A result already
     * being handled is dropped without a report.
     */
    public final void handlePetalResult(String petalReportType, PushPetalBindCardResultMsg resultMsg) {
        int resultCode = resultMsg.getResultCode();
        LogC.info(TAG, petalReportType + " handlePetalResult: " + resultCode);
        if (isFinishing() || isDestroyed()) {
            LogC.e(TAG, petalReportType + " activity is finishing");
            return;
        }
        if (tokenId == null) {
            LogC.e(TAG, petalReportType + " queryToken2InfoResponse is null");
            reportPetalResult(2, String.valueOf(resultCode), petalReportType + " queryToken2InfoResponse is null");
            return;
        }
        if (!TextUtils.equals(tokenId, resultMsg.getTokenId())) {
            LogC.e(TAG, petalReportType + " getTokenId not equals");
            reportPetalResult(3, String.valueOf(resultCode), petalReportType + " getTokenId not equals");
            return;
        }
        if (isDealingOpenCard) {
            LogC.e(TAG, petalReportType + " isDealOpenCard");
            return;
        }
        // Set before any branch dispatches, so whatever the outcome, at most one petal result is
        // handled per activity instance.
        isDealingOpenCard = true;
        boolean isToken2 = businessInfo.getIssuerInfo().isSupportToken2();
        // Result 1 resumes the normal flow as if the query had returned 0. Example: a Token1
        // issuer goes to dealWithApplyToken1Qr(0), which may still start a face or OTP check.
        // Result 2 is a failure, and any other value is treated as a cancel.
        if (resultCode == 1) {
            reportPetalBindCard(resultCode, String.valueOf(resultCode), petalReportType + " petal pay success", !isToken2);
            if (isToken2) {
                dealWithQueryToken2Info(0);
            } else {
                dealWithApplyToken1Qr(0);
            }
            return;
        } else if (resultCode == 2) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(resultMsg.getErrorCode());
            errorInfo.setErrorMsg(resultMsg.getErrorMsg());
            reportPetalResult(resultCode, resultMsg.getErrorCode(), petalReportType + " petal pay fail: " + resultMsg.getErrorMsg());
            QuickBindIssuerInfo quickBindIssuerInfo = businessInfo.getIssuerInfo();
            if (quickBindIssuerInfo != null) {
                ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), TAG,
                        "fail startConvergenceNoCardNumResultActivity",
                        quickBindIssuerInfo.getBankName(),
                        quickBindIssuerInfo.getBankInsId(), 1, quickBindIssuerInfo.getCardTypeInt());
            }
            // Clears the binding flag before the failure result screen reads businessInfo, then
            // finishes through the failure path.
            businessInfo.setBinding(false);
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this, businessInfo, 2, null, errorInfo);
            finishBindCard(false);
        } else {
            reportPetalResult(resultCode, String.valueOf(resultCode), petalReportType + " petal pay cancel");
            // A cancel shows no result screen and abandons the flow.
            finishFlow();
        }

        // Only the failure and cancel branches reach this point, because the success branch
        // returns above. The card applied for is nullified again; for Token1, only the first success-list entry.
        if (isToken2 && queryToken2InfoResponse != null) {
            Token2OneCardUtils.nullifyCardInBackground(this, queryToken2InfoResponse.getVirtualCardMetadata(),
                    queryToken2InfoResponse.getCardMetadata(), null);
        } else if (token1QRApplyResponse != null && !ListUtils.isEmpty(token1QRApplyResponse.getSuccessBindList())) {
            BindCardResult bindCardResult = token1QRApplyResponse.getSuccessBindList().get(0);
            if (bindCardResult != null) {
                Token2OneCardUtils.handleToken1QrBindCard(bindCardResult);
                Token2OneCardUtils.nullifyCardInBackground(this, bindCardResult.getVirtualCardMetadata(),
                        bindCardResult.getCardMetadata(), bindCardResult.getHwMPanId());
            }
        }
    }

    /**
     * Builds a fresh intent carrying only businessInfo for the half-screen OTP flow. Both callers
     * finish this activity right afterwards.
     */
    public final void startOtpVerify(String detailMsg) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("QuickBindBusinessInfo", businessInfo);
        BankCardOtpUtil.startVerifyOtp(this, BankCardOtpConstant.UiType.HALF_SCREEN,
                BankCardOtpConstant.HandlerType.HANDLER_TYPE_NO_CARDNUM, intent);

        HiReportServerUtil.reportTrackEventWithCode(this, "Token2H5CallBackActivity", detailMsg,
                "start_VerifyCodeActivity", null, businessInfo.getIssuerInfo().getBankName(),
                businessInfo.getIssuerInfo().getBankInsId(), cardType);
    }


    /**
     * 执行绑定卡的方法
     *
     * @param HwmResult successfully applied bind card results
     */
    public final void token1QrBindCard(List<BindCardResult> HwmResult) {
        LogC.info(TAG, "token1QrBindCard start");
        if (Util.isEmpty(HwmResult)) {
            LogC.info(TAG, "token1QrBindCard successList is empty");
            finishFlow();
            return;
        }
        if (presenter != null) {
            presenter.reportBindResult(businessInfo.getBiInfo(),
                    HwmResult.get(0), businessInfo.getIssuerInfo(), true);
            BankCardOperateLogic.getInstance(getApplicationContext()).resetProcessPrefix();
            NfcHianalyticsUtil.reportBindCardStart(this, "", businessInfo.getIssuerInfo().getBankName(),
                    businessInfo.getIssuerInfo().getBankInsId(), cardType, "");
        }
    }

    @Override
    public void onBindError(ErrorInfo errorInfo, int errcodeFromBank) {
        LogC.info(TAG, "bindCardFail", false);
        QuickBindIssuerInfo quickBindIssuerInfo = businessInfo.getIssuerInfo();
        if (quickBindIssuerInfo == null) {
            LogC.error(TAG, "quickBindIssuerInfo is null", false);
            return;
        }

        SafeIntent cupBindCardIntent = new SafeIntent(new Intent());
        cupBindCardIntent.putExtra("errorInfo", errorInfo);
        cupBindCardIntent.putExtra("issuer_id", quickBindIssuerInfo.getBankInsId());
        cupBindCardIntent.putExtra("issuer_name", quickBindIssuerInfo.getBankName());
        cupBindCardIntent.putExtra("resultcode", errcodeFromBank);
        cupBindCardIntent.putExtra("card_type", cardType);
        cupBindCardIntent.putExtra("issuer_mode", 13);
        cupBindCardIntent.putExtra("key_bi_info", businessInfo.getBiInfo());
        cupBindCardIntent.setClass(this, CupBindCardResultActivity.class);
        LogC.info(TAG, "WalletProcess|Token2.0|BindCard|jump to BindCardFail activity.", false);
        SafeStartActivityUtil.safeStartActivity(this, cupBindCardIntent);
        finishBindCard(false);
    }

    @Override
    public void showBindTip(String cardId, String cardNumber) {
        String tag = "bindCardSuccess";
        LogC.info(TAG, tag, false);
        QuickBindIssuerInfo bankInfo = businessInfo.getIssuerInfo();
        if (bankInfo == null) {
            LogC.error(TAG, "quickBindIssuerInfo is null", false);
            return;
        }
        LogC.info(TAG, "bindCardSuccess isSupportPetal: " + bankInfo.isSupportPetal());
        ConvergenceBindCardReportUtils.reportWithInfo(businessInfo.getBiInfo(), TAG,
                "success startConvergenceNoCardNumResultActivity",
                bankInfo.getBankName(), bankInfo.getBankInsId(), 1, bankInfo.getCardTypeInt());
        businessInfo.setBinding(false);
        if (bankInfo.isSupportToken2()) {
            if (queryToken2InfoResponse != null) {
                Router.getInstance(appContext).refresh("bankCard");
                businessInfo.setCardId(queryToken2InfoResponse.getHwMpanId());
                // Assumes the stored response carries card metadata.
                businessInfo.setLastDigits(queryToken2InfoResponse.getCardMetadata().getLastDigits());
            }
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this, businessInfo, 1, cardId, null);
        } else {
            businessInfo.setCardId(cardId);
            businessInfo.setLastDigits(cardNumber);
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this, businessInfo, 1, null, null);
        }
        finishBindCard(true);
    }

    /**
     * 在延迟500毫秒后结束开卡流程
     */
    public final void finishAfterDelay() {
        finishBindCard(true);
    }

    /**
     * Starts the face liveness check required by the token1 QR apply response.
     */
    private void startFace() {
        LogC.info(TAG, "startFace", false);
        if (businessInfo == null) {
            LogC.info(TAG, "startFace businessInfo is null", false);
            return;
        }
        Token2FaceReportUtils.reportFaceLiveStart(TAG);
        // The face check is told whether petal pay is supported and which third-party channel
        // started the flow, both taken from businessInfo.
        RealNameParams realNameParams = new RealNameParams().setSupportPetal(businessInfo.getIssuerInfo().isSupportPetal());
        realNameParams.setThirdInvokeChannel(businessInfo.getBiInfo().getThirdInvokeChannel());
        Token2OneCardUtils.startFaceLiveWithParams(this, realNameParams, new IFaceLiveCallBack() {

            @Override
            public void onError(String resultCode, String resultMsg) {
                LogC.e(TAG, "FaceLiveTask failedCallBack resultCode:" + resultCode);

                // Every error is reported, but the error message is not shown for result code
                // "9999". The activity stays open after an error or dismiss.
                if (!TextUtils.equals("9999", resultCode)) {
                    Token2ErrorUtils.showError(Token2H5CallBackActivity.this, resultMsg);
                }
                Token2BindCardReportUtils.reportToken2FaceCheck(appContext, TAG, resultCode, resultMsg, businessInfo.getIssuerInfo());
            }

            @Override
            public void onFaceToken(String verifyToken) {
                LogC.info(TAG, "FaceLiveTask successCallBack");

                String realNameSuccessTip = getString(R.string.bankcard_facical_auth_success);
                ToastManager.show(Token2H5CallBackActivity.this, realNameSuccessTip);
                // The verify token is stored on businessInfo before the Token1 QR apply repeats.
                // The answer flows back into dealWithQueryToken1Info, so the new response may ask
                // for a face or OTP check again.
                businessInfo.setVerifyToken(verifyToken);
                getPresenter(Token2H5CallBackActivity.this)
                        .applyToken1QrCode(businessInfo, null, null, (queryTokenResult,
                                token1QRApplyResponse, extra) -> relayToken1InfoCallBack(Token2H5CallBackActivity.this, queryTokenResult, token1QRApplyResponse, extra));
                Token2BindCardReportUtils.reportToken2FaceCheck(appContext, TAG, "0", realNameSuccessTip, businessInfo.getIssuerInfo());
            }

            @Override
            public void onDismiss() {
                LogC.info(TAG, "FaceLiveTask emptyCallBack");
            }
        }, false);
    }

    /**
     * Static accessors take the activity explicitly. The anonymous face callback uses getPresenter
     * and relayToken1InfoCallBack to reach this instance.
     */
    public static QuickBindPresenter getPresenter(Token2H5CallBackActivity token2H5CallBackActivity) {
        return token2H5CallBackActivity.presenter;
    }

    public static QuickBindBusinessInfo getBusinessInfo(Token2H5CallBackActivity token2H5CallBackActivity) {
        return token2H5CallBackActivity.businessInfo;
    }

    public static void relayToken1InfoCallBack(Token2H5CallBackActivity token2H5CallBackActivity, int resultCode, Token1QRApplyResponse token1QRApplyResponse, final Object extra) {
        token2H5CallBackActivity.dealWithQueryToken1Info(resultCode, token1QRApplyResponse, extra);
    }

    /**
     * Chooses by issuer support. Token2 answers return to onResult3 because this activity is
     * passed as the callback, and Token1 answers go to dealWithQueryToken1Info. The presenter must
     * already exist, as onCreate creates it first.
     */
    public final void gotoNext() {
        LogC.info(TAG, "token2H5CallbackInfo isSupportToken2: " + businessInfo.getIssuerInfo().isSupportToken2());
        if (businessInfo.getIssuerInfo().isSupportToken2()) {
            presenter.queryToken2Info(this, businessInfo);
        } else {
            presenter.applyToken1QrCode(businessInfo, null, null, this::dealWithQueryToken1Info);
        }
    }

}
