/*
 * Runs the bind-card steps for the card-input screen and reports outcomes to a view interface that
 * can be detached at any time. openCard and openNfc pass an OpenCardInfo to BankCardOperateLogic
 * together with a one-shot install callback. That callback sends a controlled card to
 * onCardCheckResult and a plain result to onBindSuccess or onBindError. A needEnhance result goes
 * into checkRealnameAndAuth, which runs face liveness or authorizeUnionPay, and either one
 * restarts binding through StartBindListener.onStartBind on success. It also queries issuer info
 * for a payment token, and a debit fake PAN on a pool thread. The activity is held weakly and
 * every view call is null-checked.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputViewInterface;
import com.huawei.nfc.carrera.ui.bindcard.listener.StartBindListener;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.clonecard.CloneBindCardInterface;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryDebitFakePanRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryDebitFakePanResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CupBindCardPresenter {

    public static final String TAG = "CupBindCardPresenter";

    /**
     * Static accessors used by the anonymous install callback to read the current view and
     * activity reference at the moment a result arrives.
     */
    public static CupBindCardInputViewInterface getView(CupBindCardPresenter presenter) {
        return presenter.viewInterface;
    }

    /**
     * Returns the raw WeakReference, so callers cast get() to Activity and must handle null.
     */
    public static WeakReference getActivityRef(CupBindCardPresenter presenter) {
        return presenter.activityRef;
    }

    /**
     * Held weakly so that a pending callback does not keep the activity alive; get() returns null
     * once it has been collected.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * The activity's base context, read once here; the activity passed in must not be null.
     */
    public final Context context;

    /**
     * Nulled by detachView, destroy and release; every reader checks it for null first.
     */
    public CupBindCardInputViewInterface viewInterface;

    public CloneBindCardInterface bindHandled;

    /**
     * Prepended to log lines and pushed into BankCardOperateLogic around each open call.
     */
    public String processPrefix = "";

    public CupBindCardPresenter(Activity activity, CupBindCardInputViewInterface view,
                                String processPrefix) {
        activityRef = new WeakReference<>(activity);
        context = activity.getBaseContext();
        this.viewInterface = view;
        this.processPrefix = processPrefix;
    }

    public void detachView() {
        viewInterface = null;
    }

    public void openCard(final OpenCardInfo openCardInfo, final StartBindListener bindListener,
                         final CardBiInfo cardBiInfo) {
        LogC.infoWithFlag(TAG, this.processPrefix + "Start to open card.", false);
        // The prefix is set on the shared logic instance only around the openCard call and is
        // reset as soon as that call returns.
        BankCardOperateLogic.getOrCreateInstance(context)
                .setProcessPrefix(this.processPrefix, null);
        // The issuer mode comes from openCardInfo itself; a new callback is built for each call,
        // so each call has its own handled flag.
        BankCardOperateLogic.getOrCreateInstance(context)
                .openCard(openCardInfo.getIssuerMode(), openCardInfo,
                        createInstallCallback(openCardInfo, bindListener, cardBiInfo));
        BankCardOperateLogic.getOrCreateInstance(context)
                .resetProcessPrefix();

    }

    //CHECKSTYLE:OFF
    public void checkRealnameAndAuth(final OpenCardInfo openCardInfo,
                                     final StartBindListener bindListener,
                                     final CardBiInfo cardBiInfo) {
        LogC.infoWithFlag(TAG, this.processPrefix + "token1.0 checkRealnameAndAuth", false);
        final Activity activity = activityRef.get();
        // Returns without acting when the activity is gone, finishing or destroyed, because both
        // later branches need a live activity.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            LogC.infoWithFlag(TAG,
                    this.processPrefix + "token1.0 checkRealnameAndAuth activity is null or finished",
                    false);
            return;
        }

        UnionPayAuthInfo unionPayAuthInfo = InputCardNumActivityUtil.checkConvergenceUnionPayAuth(activity, cardBiInfo);
        // A null auth info is logged as already authorized and goes straight to face liveness;
        // otherwise authorization runs first and its result goes to onUnionPayAuthResult.
        if (unionPayAuthInfo == null) {
            LogC.info(TAG, this.processPrefix + "token1.0 checkRealnameAndAuth isAuthed");
            startFaceCheck(openCardInfo, bindListener);
            return;
        }

        new QuickBindPresenter(context).authorizeUnionPay(activity, unionPayAuthInfo,
                (resultCode, unionPayAuthInfo1, errorInfo) ->
                        onUnionPayAuthResult(openCardInfo, bindListener, resultCode, unionPayAuthInfo1, errorInfo));
    }
    //CHECKSTYLE:ON

    public CloneBindCardInterface getCloneBindCardInterface() {
        return bindHandled;
    }

    public void setCloneBindCardInterface(CloneBindCardInterface cloneBindCardInterface) {
        this.bindHandled = cloneBindCardInterface;
    }

    public void queryDebitFakePan(final String fakePan,
                                  final CommonCallBack<QueryDebitFakePanResponse, ErrorInfo> listener) {
        // The request below returns its response directly, so it runs as a task through
        // ThreadPoolFactory; the listener is then called from that task, not on the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "queryDebitFakePan",
                () -> doQueryDebitFakePan(fakePan, listener));
    }

    public final InstallCardResultCallback createInstallCallback(final OpenCardInfo openCardInfo,
                                                            final StartBindListener bindListener,
                                                            final CardBiInfo cardBiInfo) {
        return new InstallCardResultCallback() {
            // Only the first result is processed; any later call on the same callback instance is
            // ignored.
            public boolean handled = false;

            @Override
            public void onInstallCardResult(int resultCode, Map<String, String> result,
                                            ErrorInfo errorInfo) {
                if (!handled) {
                    handled = true;
                    LogC.info(TAG, "installResultCallback Map");
                    // Flags are read from the result map, with false as the default when a key is
                    // missing.
                    boolean controlFlag = StringUtil.parseBoolean(result.get("controlFlag"),
                            false);
                    // For a controlled card, blockCode becomes the error code, an ErrorInfo is
                    // created if none came, and blockListSource, defaulting to 0, is passed to
                    // onCardCheckResult.
                    if (controlFlag) {
                        LogC.info(TAG, "bind card is control");
                        if (null == errorInfo) {
                            errorInfo = new ErrorInfo();
                        }
                        errorInfo.setErrorCode(result.get("blockCode"));
                        if (getView(CupBindCardPresenter.this) != null) {
                            getView(CupBindCardPresenter.this).onCardCheckResult(true,
                                    StringUtil.parseInt(result.get("blockListSource"), 0),
                                    errorInfo);
                        }
                    } else {
                        boolean needEnhance = StringUtil.parseBoolean(result.get("needEnhance"), false);
                        // needEnhance hides the progress, stores the returned sessionId as the
                        // card status and reruns the authorization path, which hands the same
                        // openCardInfo back to onStartBind.
                        if (needEnhance) {
                            Activity activity = (Activity) getActivityRef(CupBindCardPresenter.this).get();
                            // instanceof is false for null, so a collected activity just skips
                            // cancelProgress.
                            if (activity instanceof CupBindCardInputActivity) {
                                ((CupBindCardInputActivity) activity).cancelProgress();
                            }
                            LogC.info(TAG, "bind card is needEnhance");
                            openCardInfo.setCardStatus(result.get("sessionId"));
                            checkRealnameAndAuth(openCardInfo, bindListener, cardBiInfo);
                        } else {
                            onBindCardResult(resultCode, result.get("refId"), result.get("phoneNum"),
                                    errorInfo);
                        }
                    }
                }
            }

            // Result code 0 passes refId and phoneNum to onBindSuccess; any other code goes to
            // onBindError with that code.
            public final void onBindCardResult(int resultCode, String refId, String phoneNum,
                                          ErrorInfo errorInfo) {
                if (resultCode == 0) {
                    LogC.info(TAG, "bind card success");
                    if (getView(CupBindCardPresenter.this) != null) {
                        getView(CupBindCardPresenter.this).onBindSuccess(refId, phoneNum);
                    } else {
                        LogC.info(TAG, "view is null");
                    }
                } else {
                    LogC.info(TAG, "bind card fail");
                    if (getView(CupBindCardPresenter.this) != null) {
                        getView(CupBindCardPresenter.this).onBindError(errorInfo, resultCode);
                    } else {
                        LogC.info(TAG, "view is null");
                    }
                }
            }
        };
    }

    public static void doQueryDebitFakePan(String fakePan,
                                     CommonCallBack<QueryDebitFakePanResponse, ErrorInfo> listener) {
        QueryDebitFakePanRequest request = new QueryDebitFakePanRequest();
        // The request carries the secure element's CPLC and the fake PAN as hwMPanId.
        request.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext())
                .queryCplc());
        request.setHwMPanId(fakePan);
        QueryDebitFakePanResponse response =
                new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("query.debit.fakepan", request,
                        QueryDebitFakePanResponse.class);

        // A null response is replaced by one with return code -99, so a non-null listener still
        // receives a response object.
        if (response == null) {
            response = new QueryDebitFakePanResponse();
            response.setReturnCode(-99);
        }
        if (null != listener) {
            listener.onResult3(response.returnCode, response, response.getErrorInfo());
        }
    }

    public void openNfc(final String panId, final OpenCardInfo openCardInfo,
                        final StartBindListener bindListener,
                        final CardBiInfo cardBiInfo) {
        LogC.infoWithFlag(TAG, this.processPrefix + "Start to openNfc.", false);
        // Same set, call and reset of the prefix as in openCard, but for the NFC path keyed by
        // panId.
        BankCardOperateLogic.getOrCreateInstance(context)
                .setProcessPrefix(this.processPrefix, null);
        BankCardOperateLogic.getOrCreateInstance(context)
                .openNfc(panId, openCardInfo,
                        createInstallCallback(openCardInfo, bindListener, cardBiInfo));
        BankCardOperateLogic.getOrCreateInstance(context)
                .resetProcessPrefix();
    }

    public void queryBankIssuerInfo(String paymentToken) {
        LogC.infoWithFlag(TAG, "Start to query bank issuer info.", false);
        // A null or empty token skips the query, and the view receives nothing.
        if (!TextUtils.isEmpty(paymentToken)) {
            Router.getCardInfoManager(context)
                    .queryBankIssuerInfo(paymentToken,
                            (resultCode, bankIssuerInfo) -> onBankIssuerInfoResult(resultCode, bankIssuerInfo));
        }
    }

    public final void onBankIssuerInfoResult(int resultCode, BankIssuerInfo bankIssuerInfo) {
        LogC.infoWithFlag(TAG, "Query bank issuer info end, resultCode " + resultCode, false);
        // Only a zero result with issuer info reaches the view; any other outcome is only logged.
        if (resultCode == 0 && bankIssuerInfo != null) {
            if (viewInterface != null) {
                viewInterface.showIssuerInfo(bankIssuerInfo);
            }
        }

    }

    public final void onUnionPayAuthResult(final OpenCardInfo openCardInfo,
                                      final StartBindListener bindListener, int resultCode,
                                      UnionPayAuthInfo unionPayAuthInfo, final ErrorInfo errorInfo) {
        LogC.info(TAG, this.processPrefix + "token1.0 unionPayAuth: " + resultCode);
        // On success the bind restarts through the listener. On failure the card status set from
        // sessionId is cleared, and only code 2 is reported to the view, on the UI thread.
        if (resultCode == 0) {
            if (bindListener != null) {
                bindListener.onStartBind(openCardInfo);
            }
        } else {
            openCardInfo.setCardStatus("");
            if (resultCode == 2) {
                UIUtil.runOnUiThread(() -> notifyAuthResult(resultCode));
            }
        }
    }

    public final void notifyAuthResult(int resultCode) {
        if (viewInterface != null) {
            viewInterface.onStepChanged(resultCode);
        }
    }

    public final void startFaceCheck(final OpenCardInfo openCardInfo,
                                final StartBindListener bindListener) {
        LogC.errorWithFlagRaw(TAG, "token1.0 startFace", false);
        //start face recognition
        Token2OneCardUtils.startFaceLive(activityRef.get(),
                new IFaceLiveCallBack() {
                    @Override
                    public void onFaceToken(String str) {
                        LogC.infoWithFlag(TAG, "token1.0 face check success bindCard", false);
                        if (null != bindListener) {
                            bindListener.onStartBind(openCardInfo);
                        }
                        ConvergenceBindCardReportUtils.reportFaceCheckSceneInfo(
                                String.valueOf(0),
                                "token1.0 face check success bindCard",
                                openCardInfo.getCardName(), openCardInfo.getOpenType());
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // Face recognition failed
                        openCardInfo.setCardStatus("");
                        // Error code 9999 is reported as -2, the same code as a dismissal, and
                        // shows no dialog; any other code shows errMsg in an error dialog first.
                        if (TextUtils.equals(errCode, "9999")) {
                            errCode = "-2";
                        } else {
                            Activity activity = (Activity) getActivityRef(CupBindCardPresenter.this).get();
                            Token2ErrorUtils.showErrorDialog(activity, errMsg);
                        }
                        ConvergenceBindCardReportUtils.reportFaceCheckSceneInfo(errCode, errMsg,
                                openCardInfo.getCardName(), openCardInfo.getOpenType());

                    }

                    @Override
                    public void onDismiss() {
                        openCardInfo.setCardStatus("");
                        LogC.infoWithFlag(TAG, "token1.0 face check emptyCallBack", false);
                        ConvergenceBindCardReportUtils.reportFaceCheckSceneInfo("-2",
                            "token1.0 face cancel", openCardInfo.getCardName(), openCardInfo.getOpenType());
                    }
                });

    }

    /**
     * Both destroy and release only detach the view; the activity reference and bindHandled stay
     * as they are.
     */
    public void destroy() {
        detachView();
    }

    public void release() {
        detachView();
    }

    /**
     * Both query methods pass the token unchanged to queryBankIssuerInfo.
     */
    public void queryIssuerInfo(String paymentToken) {
        queryBankIssuerInfo(paymentToken);
    }

    public void loadIssuerInfo(String paymentToken) {
        queryBankIssuerInfo(paymentToken);
    }
}
