/*
 * Runs an in-app coin payment as a chain of dialogs shown over a loading indicator, and hands the
 * outcome back as the activity result. onCreate builds a CoinPayPresenter with this view, builds a
 * LocalHandler, then starts the pre-payment check. Several ICoinPayView callbacks post integer
 * codes to the handler so that dispatchMessage runs the next step. The shared list payMethods and
 * the indexes dialogSelectedIndex and selectedMethodIndex link the steps: validatePayMethods
 * reorders each new list before a dialog reads it, and the confirm dialog sets the index that the
 * password views and confirmPay use. Failures and cancels go through showPayResult, where code 1
 * opens CoinPayResultPageActivity and other codes finish at once.
 */
package com.huawei.wallet.business.paychange.function.inapppay.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.module.PayInfo;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayConstant;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayMethodsAdapter;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayUtil;
import com.huawei.wallet.business.paychange.function.inapppay.presenter.CoinPayPresenter;
import com.huawei.wallet.business.paychange.function.inapppay.presenter.ICoinPayPresenter;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayCreateResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinPayQueryResultResponse;
import com.huawei.wallet.business.paychange.function.inapppay.result.ResultInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ICoinPayView for the presenter; members used here but not declared, such as
 * showPayPassPrompt, networkConnected, pwdCustomerView, inscreenRemoteViews and mContext, are
 * inherited.
 */
public class CoinPayActivity extends CommonBaseActivity implements ICoinPayView {
    /**
     * Matched in onActivityResult; showErrorMessage passes the same value as the literal 10000
     * when it opens face detection.
     */
    public static final int REQUEST_CODE_FACE_AUTH = 10000;

    /**
     * Request code for CoinPayResultPageActivity, whose replies 1201 and 1202 are handled in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_RESULT_PAGE = 11000;

    public static final String LOG_TAG = "CoinPayActivity";

    /**
     * Order amount in cents, kept as a string and read from the intent by initData; startPay
     * rejects values longer than ten characters, and the dialogs and password views convert it to
     * yuan for display.
     */
    public String amount;

    /**
     * Request parameters from the key_params extra, passed unchanged to createPayOrder.
     */
    public Bundle params;

    /**
     * Index into payMethods of the method being paid with. It starts at 0 and is set by onPayRetry
     * from the confirm dialog, then read by startPayIfSelected, the password views and
     * onPayPassVerifySuccess.
     */
    public int selectedMethodIndex;

    /**
     * Confirm dialog, created once and given a fresh content view on each onPayMethodSelected
     * call.
     */
    public HwDialogInterface payDialog;

    /**
     * Index shown in the confirm dialog and preselected in the method list; validatePayMethods
     * resets it to 0 and a tap in the list replaces it.
     */
    public int dialogSelectedIndex;

    /**
     * Set by validatePayMethods to whether the first valid method sat at index 0 before
     * reordering; after an order is created it picks the confirm dialog (1008) over the method
     * list (1007).
     */
    public boolean isFirstMethodSelected = false;

    public ICoinPayPresenter presenter;

    /**
     * LocalHandler created in onCreate; callbacks post codes to it so that dispatchMessage runs
     * them later on this handler's looper.
     */
    public Handler handler;

    /**
     * Methods from the latest create or query response, reordered in place by validatePayMethods
     * so that entries marked "false" sit at the end.
     */
    public ArrayList<OrderPayInfo> payMethods;

    /**
     * Method list dialog, created once and reused.
     */
    public HwDialogInterface methodsDialog;

    /**
     * Built on the first list dialog and refreshed with setPayMethods afterwards, because a later
     * pay-type query can replace payMethods.
     */
    public CoinPayMethodsAdapter<OrderPayInfo> methodsAdapter;

    /**
     * Kept because a close reply from the result page finishes with this same intent and its
     * resultStr.
     */
    public SafeIntent resultIntent;

    /**
     * The presenter and handler must exist before prePayCheck, since that call goes into the
     * presenter and callbacks such as onPayStatusError post to the handler. The EventBus
     * registration here is balanced by the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logWarn(LOG_TAG, "lifecycle onCreate", false);
        LogPayChange.logWarn(LOG_TAG, "the taskId is " + getTaskId(), false);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SecureKeyboardUtil.setSecureFlags(this);
        this.presenter = new CoinPayPresenter(this);
        this.handler = new LocalHandler(this);
        prePayCheck();
    }

    /**
     * Unregisters from EventBus to match onCreate, then detaches the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
    }

    /**
     * Starts the presenter's pre-payment check; the flow continues only when code 1001 reaches
     * dispatchMessage, which then runs initView, initData and startPay.
     */
    public final void prePayCheck() {
        LogPayChange.logWarn(LOG_TAG, "prePayCheck", false);
        this.presenter.checkPrePay();
    }

    /**
     * Reads the launch intent. Without extras it reports code 2 with error 21001, which finishes
     * the activity. A missing key_params bundle or amount only logs and leaves amount null, so
     * startPay then does nothing but log.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.getExtras() == null) {
            showPayResult("Wallet_paychange_022001",
                    buildResult(true, 2, "21001", "start activity intent null"), false);
            return;
        }
        this.params = safeIntent.getBundleExtra("key_params");
        if (this.params == null) {
            LogPayChange.logInfo(LOG_TAG, "mParams is null", false);
            return;
        }
        // Only the amount of the generated PayInfo is kept here.
        PayInfo payInfo = CoinPayUtil.generatePayInfo(this.params);
        if (payInfo.getAmount() == null) {
            LogPayChange.logInfo(LOG_TAG, "mAmount is null", false);
            return;
        }
        this.amount = payInfo.getAmount();
    }

    /**
     * The loading indicator stays up until a dialog or a result calls cancelProgress.
     */
    private void initView() {
        showProgress(getString(R.string.nfc_loading));
    }

    /**
     * Guards the amount before the order is created. A null amount only logs. A string longer than
     * 10 characters is reported as error 21011 with code 1, which opens the result page without
     * retry. For example, "1000" passes and createPayOrder gets the original params, while
     * "12345678901" (11 characters) is rejected.
     */
    public final void startPay() {
        LogPayChange.logWarn(LOG_TAG, "startPay", false);
        if (this.amount == null) {
            LogPayChange.logInfo(LOG_TAG, "mAmount is null", false);
        } else if (this.amount.length() > 10) {
            showPayResult("Wallet_paychange_022002",
                    buildResult(true, 1, "21011", "abnormal order payment amount"), false);
        } else {
            this.presenter.createPayOrder(this.params);
        }
    }

    /**
     * Handles a created order: filters the returned methods against the amount, keeps the list,
     * then validates and reorders it. A null response only logs.
     */
    @Override
    public void showCreatePayResult(CoinOnlinePayCreateResponse coinOnlinePayCreateResponse) {
        LogPayChange.logWarn(LOG_TAG, "orderCreateSuccess", false);
        if (coinOnlinePayCreateResponse == null) {
            LogPayChange.logDebug(LOG_TAG, "orderCreateSuccess: response is null !", false);
            return;
        }
        CoinPayUtil.filterMethods(coinOnlinePayCreateResponse.getOrderRspInfos(), this.amount);
        this.payMethods = coinOnlinePayCreateResponse.getOrderRspInfos();
        // When validatePayMethods returns false it has already reported the failure, so nothing is
        // posted.
        if (validatePayMethods()) {
            Message obtain = Message.obtain();
            // 1008 opens the confirm dialog directly when the first valid method was at index 0;
            // 1007 opens the method list first.
            if (this.isFirstMethodSelected) {
                obtain.what = 1008;
            } else {
                obtain.what = 1007;
            }
            this.handler.sendMessage(obtain);
        }
    }

    /**
     * Only logs; no step of the flow continues from here.
     */
    @Override
    public void showConfirmPayResult(CoinOnlinePayConfirmResponse coinOnlinePayConfirmResponse) {
        LogPayChange.logWarn(LOG_TAG, "orderConfirmSuccess", false);
    }

    /**
     * Exit for failures and cancels. It logs the result, reports analytics with the mapped code,
     * builds resultIntent with a resultStr made from message and description, and hides progress.
     * Code 1 opens the result page; any other code, such as 2 for cancels or 3 for the timeout in
     * hideLoading, becomes the activity result and the activity finishes.
     */
    @Override
    public void showPayResult(String eventId, ResultInfo resultInfo, boolean supportRetry) {
        LogPayChange.logDebug(LOG_TAG, "doFailResult isInternalError: " + resultInfo.isSuccess(), false);
        LogPayChange.logDebug(LOG_TAG, "doFailResult returnCode: " + resultInfo.getCode(), false);
        LogPayChange.logDebug(LOG_TAG, "doFailResult errorCode: " + resultInfo.getMessage(), false);
        LogPayChange.logDebug(LOG_TAG, "doFailResult errorDesc: " + resultInfo.getDescription(), false);
        // Looked up by the numeric return code, not by the string error code in message; the
        // mapped value is passed twice to the report.
        String errorCodeApp = CoinPayConstant.getErrorCodeMap().get(resultInfo.getCode());
        CoinPayUtil.reportPayChangeBi(eventId, errorCodeApp, resultInfo.getDescription(), resultInfo.getMessage(), errorCodeApp);
        // Stored in a field because the result page's close reply in onActivityResult finishes
        // with this intent.
        this.resultIntent = new SafeIntent(new Intent());
        this.resultIntent.putExtra("resultStr",
                CoinPayUtil.buildResultStr(resultInfo.getMessage(), resultInfo.getDescription()));
        cancelProgress();
        if (resultInfo.getCode() == 1) {
            startResultPage(resultInfo, supportRetry);
        } else {
            setResultAndFinish(resultInfo.getCode(), this.resultIntent);
        }
    }

    /**
     * Same as showPayResult with retry allowed; retry only matters when the code is 1 and the
     * result page is shown.
     */
    @Override
    public void showPayFailure(String eventId, ResultInfo resultInfo) {
        showPayResult(eventId, resultInfo, true);
    }

    /**
     * Shows the confirm dialog for payMethods[position], with the amount in yuan, the method text
     * from bindPayMethodText, a confirm button that applies the method and a row that opens the
     * method list. Every caller passes dialogSelectedIndex, which must lie within payMethods.
     */
    @Override
    public void onPayMethodSelected(final int position) {
        LogPayChange.logWarn(LOG_TAG, "showCoinPayDialog", false);
        if (this.payDialog == null) {
            this.payDialog = WidgetBuilder.createDialog(this);
        }
        // A new content view is inflated on each call, so the text follows the current position
        // even though the dialog object is reused.
        View inflate = LayoutInflater.from(this).inflate(R.layout.coin_pay_show_coinpay_method, null);
        TextView replyAmountUpper = (TextView) inflate.findViewById(R.id.coin_pay_method_amount);
        TextView replyMethodUpper = (TextView) inflate.findViewById(R.id.coin_pay_method_info);
        replyAmountUpper.setText(
                getString(R.string.bankcard_creditcard_replayment_amount, PaychangeMoneyUtil.getInstance().centsToYuan(this.amount)));
        bindPayMethodText(replyMethodUpper, this.payMethods.get(position));
        this.payDialog.setCustomContentView(inflate);
        this.payDialog.setPositiveButton(R.string.hwpay_sure,
                (dialogInterface, i) -> onCoinPayPositiveClick(dialogInterface, i));
        this.payDialog.setNegativeButton(R.string.hwpay_cancel,
                (dialogInterface, i) -> onCoinPayNegativeClick(dialogInterface, i));
        // -1 is DialogInterface.BUTTON_POSITIVE. The confirm action lives in this listener on the
        // button view itself; the lambda given to setPositiveButton only logs.
        this.payDialog.getButton(-1).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                // With a network it dismisses the dialog and passes the position to onPayRetry.
                // Without one it shows the network dialog instead and does not dismiss.
                if (CoinPayActivity.this.networkConnected) {
                    CoinPayActivity.this.payDialog.dismiss();
                    CoinPayActivity.this.onPayRetry(position);
                    return;
                }
                CoinPayActivity.this.showNetworkFailDialog();
            }
        });
        ((HwColumnLinearLayout) inflate.findViewById(R.id.coin_pay_info_btn)).setOnClickListener(
                view -> onPayInfoClick(position, view));
        // Back cancels the dialog and runs onCoinPayDialogCancel, which ends the flow as a user
        // cancel; touching outside does not cancel it.
        this.payDialog.setCancelable(true);
        this.payDialog.setCanceledOnTouchOutside(false);
        this.payDialog.setOnCancelListener(dialogInterface -> onCoinPayDialogCancel(dialogInterface));
        this.payDialog.setOnDismissListener(dialogInterface -> onPayDialogDismiss(dialogInterface));
        // Hides the loading indicator from initView or a retry just before the dialog appears.
        cancelProgress();
        this.payDialog.show();
    }

    /**
     * Cancel button: reports a user cancel (code 2, error 22001), which finishes the activity with
     * that code.
     */
    @HAInstrumented
    public final void onCoinPayNegativeClick(DialogInterface dialog, int which) {
        LogPayChange.logWarn(LOG_TAG, "showCoinPayDialog: NegativeButton click", false);
        onBackKeyDismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Only logs and records the click; the confirm action is on the positive button's own click
     * listener set in onPayMethodSelected.
     */
    @HAInstrumented
    public static void onCoinPayPositiveClick(DialogInterface dialogInterface, int i) {
        LogPayChange.logWarn(LOG_TAG, "showCoinPayDialog: PositiveButton click", false);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Back-key path of the confirm dialog; ends the same way as the cancel button.
     */
    public final void onCoinPayDialogCancel(DialogInterface dialogInterface) {
        LogPayChange.logWarn(LOG_TAG, "showCoinPayDialog cancel", false);
        onBackKeyDismiss();
    }

    /**
     * Tapping the method row replaces the confirm dialog with the method list, this position
     * preselected.
     */
    @HAInstrumented
    public final void onPayInfoClick(int position, View view) {
        LogPayChange.logWarn(LOG_TAG, "payMethod click", false);
        this.payDialog.dismiss();
        onPayStatusChanged(position);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayRetry(int position) {
        LogPayChange.logWarn(LOG_TAG, "payMethodChoose " + position, false);
        if (position < 0) {
            showPayFailure("Wallet_paychange_022008",
                    buildResult(true, 1, "21002", "no valid pay method"));
        } else if (this.payMethods == null || this.payMethods.isEmpty()) {
            showPayFailure("Wallet_paychange_022008",
                    buildResult(true, 1, "21002", "no valid pay method"));
        }
        // Records the chosen index and sends that method's pay type and extend4 value to the
        // presenter; onPayPassVerifySuccess and the password views later read the same index.
        this.selectedMethodIndex = position;
        this.presenter.setPayType(this.payMethods.get(this.selectedMethodIndex).getPayType(),
                this.payMethods.get(this.selectedMethodIndex).getExtend4());
    }

    /**
     * Shows the method list with position marked. Tapping an item picks it and returns to the
     * confirm dialog; Cancel or Back returns to the confirm dialog with the previous
     * dialogSelectedIndex.
     */
    @Override
    public void onPayStatusChanged(int position) {
        LogPayChange.logWarn(LOG_TAG, "showPayMethodsDialog", false);
        if (this.methodsDialog == null) {
            this.methodsDialog = WidgetBuilder.createDialog(this);
        }
        if (this.methodsAdapter == null) {
            this.methodsAdapter = new CoinPayMethodsAdapter<>(this, this.payMethods);
        } else {
            this.methodsAdapter.setPayMethods(this.payMethods);
        }
        // Marks the row that the confirm dialog showed, so the list opens on it.
        this.methodsAdapter.setSelectedIndex(position);
        View inflate = LayoutInflater.from(this).inflate(R.layout.coin_pay_show_pay_methods, null);
        this.methodsDialog.setCustomContentView(inflate);
        ListView payMethodsList = inflate.findViewById(R.id.pay_methods_list);
        payMethodsList.setAdapter(this.methodsAdapter);
        payMethodsList.setOnItemClickListener((parent, view, i, j) -> onPayMethodItemClick(parent, view, i, j));
        this.methodsDialog.setNegativeButton(R.string.hwpay_cancel,
                (dialogInterface, i) -> onMethodsDialogNegativeClick(dialogInterface, i));
        this.methodsDialog.setCancelable(true);
        this.methodsDialog.setCanceledOnTouchOutside(false);
        this.methodsDialog.setOnCancelListener(dialogInterface -> onMethodsDialogCancel(dialogInterface));
        this.methodsDialog.setOnDismissListener(dialogInterface -> onMethodsDialogDismiss(dialogInterface));
        cancelProgress();
        this.methodsDialog.show();
    }

    /**
     * Leaves the list without changing the choice and reopens the confirm dialog for the same
     * dialogSelectedIndex.
     */
    @HAInstrumented
    public final void onMethodsDialogNegativeClick(DialogInterface dialog, int which) {
        LogPayChange.logWarn(LOG_TAG, "showPayMethodsDialog: NegativeButton click", false);
        onPayMethodSelected(this.dialogSelectedIndex);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Stores the tapped index as the new choice, dismisses the list and reopens the confirm dialog
     * for that index.
     */
    @HAInstrumented
    public final void onPayMethodItemClick(AdapterView<?> parent, View view, int i, long j) {
        LogPayChange.logWarn(LOG_TAG, "showPayMethodsDialog onItemClick position: " + i, false);
        this.dialogSelectedIndex = i;
        this.methodsAdapter.setSelectedIndex(i);
        this.methodsDialog.dismiss();
        onPayMethodSelected(this.dialogSelectedIndex);
        ViewClickInstrumentation.clickOnListView(parent, view, i);
    }

    /**
     * Only logs, so dismissing the list after an item tap does not open the confirm dialog a
     * second time.
     */
    public static void onMethodsDialogDismiss(DialogInterface dialog) {
        LogPayChange.logWarn(LOG_TAG, "showPayMethodsDialog dismiss !", false);
    }

    /**
     * Back key on the list; it reopens the confirm dialog the same way the Cancel button does.
     */
    public final void onMethodsDialogCancel(DialogInterface dialogInterface) {
        this.methodsDialog.dismiss();
        onPayMethodSelected(this.dialogSelectedIndex);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Treated as a timeout: reports code 3 with error 23001, and since the code is not 1,
     * showPayResult finishes with result code 3 and opens no result page.
     */
    @Override
    public void hideLoading() {
        showPayFailure("Wallet_paychange_022016", buildResult(true, 3, "23001", "cannot query pay result in limited time"));
    }

    /**
     * Fills the ResultInfo from getInstance. The first argument goes into the success flag, which
     * startResultPage reads. With true it picks a fixed description by error code. With false it
     * shows the given description, which callers passing false take from the response's
     * getErrorCodeMsg.
     */
    public final ResultInfo buildResult(boolean isInternalError, int returnCode, String errorCode, String errorDesc) {
        ResultInfo resultInfo = ResultInfo.getInstance();
        resultInfo.setSuccess(isInternalError);
        resultInfo.setCode(returnCode);
        resultInfo.setMessage(errorCode);
        resultInfo.setDescription(errorDesc);
        return resultInfo;
    }

    /**
     * Reports a user cancel as code 2 with error 22001, so the activity finishes with result code
     * 2.
     */
    @Override
    public void onBackKeyDismiss() {
        LogPayChange.logWarn(LOG_TAG, "user cancel pay", false);
        showPayFailure("Wallet_paychange_022006", buildResult(true, 2, "22001", "user cancel coin pay"));
    }

    /**
     * Reports the pay-type response as a code 1 failure. It uses the response's error code, the
     * text getErrorCodeMsg returns when given the generic failure text, and getSupportRetry(true)
     * as the retry flag.
     */
    @Override
    public void onPayTypeSet(CoinOnlinePayTypeSetResponse coinOnlinePayTypeSetResponse) {
        LogPayChange.logDebug(LOG_TAG, "payTypeSetFail", false);
        showPayResult("Wallet_paychange_022004",
                buildResult(false, 1, coinOnlinePayTypeSetResponse.getErrorCode(),
                        coinOnlinePayTypeSetResponse.getErrorCodeMsg(getString(R.string.paychange_coinpay_result_desc_pay_fail))),
                coinOnlinePayTypeSetResponse.getSupportRetry(true));
    }

    /**
     * With a non-null response, posts 1006 so the handler moves on to startPayIfSelected and the
     * password prompt. A null response only logs, and the flow stops there.
     */
    @Override
    public void onPayTypeSetError(CoinOnlinePayTypeSetResponse coinOnlinePayTypeSetResponse) {
        LogPayChange.logWarn(LOG_TAG, "payTypeSetSuccess", false);
        if (coinOnlinePayTypeSetResponse == null) {
            LogPayChange.logDebug(LOG_TAG, "payTypeSetSuccess response is null !", false);
            return;
        }
        Message obtain = Message.obtain();
        obtain.what = 1006;
        this.handler.sendMessage(obtain);
    }

    /**
     * Checks and reorders payMethods. A null or empty list reports error 21003. With no entry
     * whose isValid is "true" it reports 21010, still reorders the list and returns false. Returns
     * whether a valid entry was found.
     */
    public final boolean validatePayMethods() {
        if (this.payMethods == null || this.payMethods.isEmpty()) {
            LogPayChange.logDebug(LOG_TAG, "mMethodsList is empty.", false);
            showPayFailure("Wallet_paychange_022015",
                    buildResult(true, 1, "21003", "pay method list is empty"));
            return false;
        }
        boolean haveValidMethod = false;
        int i = 0;
        while (i < this.payMethods.size()) {
            // Once haveValidMethod is set, later matches are skipped, so only the first valid
            // entry sets isFirstMethodSelected; null entries are skipped.
            if (this.payMethods.get(i) != null && !haveValidMethod && TextUtils.equals("true", this.payMethods.get(i).getIsValid())) {
                // Always 0 whichever index matched; the reordering below decides which entry sits
                // at 0.
                this.dialogSelectedIndex = 0;
                this.isFirstMethodSelected = i == 0;
                haveValidMethod = true;
            }
            i++;
        }
        // Reported with retry off; the list is still reordered, and the false return keeps callers
        // from posting anything.
        if (!haveValidMethod) {
            LogPayChange.logDebug(LOG_TAG, "have no valid pay method, coin pay insufficient funds.", false);
            showPayResult("Wallet_paychange_022015",
                    buildResult(true, 1, "21010", "coin pay insufficient funds"), false);
        }
        // Move invalid methods to the end of the list
        Iterator iter = this.payMethods.iterator();
        ArrayList<OrderPayInfo> invalidMethodList = new ArrayList<>();
        // Only entries whose isValid is exactly "false" move; null entries and other values keep
        // their relative place, and the moved entries keep their order.
        while (iter.hasNext()) {
            OrderPayInfo info = (OrderPayInfo) iter.next();
            if (info != null && TextUtils.equals("false", info.getIsValid())) {
                invalidMethodList.add(info);
                iter.remove();
            }
        }
        // Example: [A=false, B=true, C=false] gives isFirstMethodSelected false because B was at
        // 1, and after this append the list is [B, A, C], so index 0 is B.
        this.payMethods.addAll(invalidMethodList);
        LogPayChange.logWarn(LOG_TAG, "get mMethodsList end, haveValidMethod: " + haveValidMethod, false);
        return haveValidMethod;
    }

    /**
     * Order creation failed: code 1 built from the response's error code and message, with no
     * retry on the result page.
     */
    @Override
    public void onCreatePayError(CoinOnlinePayCreateResponse coinOnlinePayCreateResponse) {
        LogPayChange.logDebug(LOG_TAG, "orderCreateFail", false);
        showPayResult("Wallet_paychange_022005",
                buildResult(false, 1, coinOnlinePayCreateResponse.getErrorCode(),
                        coinOnlinePayCreateResponse.getErrorCodeMsg(getString(R.string.paychange_coinpay_result_desc_pay_fail))),
                false);
    }

    /**
     * Reports the pay-type query response as a code 1 failure with the response's retry flag,
     * defaulting to true.
     */
    @Override
    public void onPayTypeQuery(CoinOnlinePayTypeQueryResponse coinOnlinePayTypeQueryResponse) {
        LogPayChange.logWarn(LOG_TAG, "payTypeQueryFail", false);
        showPayResult("Wallet_paychange_022007",
                buildResult(false, 1, coinOnlinePayTypeQueryResponse.getErrorCode(),
                        coinOnlinePayTypeQueryResponse.getErrorCodeMsg(getString(R.string.paychange_coinpay_result_desc_pay_fail))),
                coinOnlinePayTypeQueryResponse.getSupportRetry(true));
    }

    /**
     * Replaces payMethods with the queried types, then filters, validates and reorders them. When
     * one is valid it posts 1007 so the method list opens, whatever isFirstMethodSelected holds,
     * and reports a success event.
     */
    @Override
    public void onPayTypeQueryError(CoinOnlinePayTypeQueryResponse coinOnlinePayTypeQueryResponse) {
        LogPayChange.logWarn(LOG_TAG, "payTypeQuerySuccess", false);
        CoinPayUtil.filterMethods(coinOnlinePayTypeQueryResponse.getPayTypes(), this.amount);
        this.payMethods = coinOnlinePayTypeQueryResponse.getPayTypes();
        if (validatePayMethods()) {
            Message obtain = Message.obtain();
            obtain.what = 1007;
            this.handler.sendMessage(obtain);
            CoinPayUtil.reportPayChangeBi("Wallet_paychange_022007", "0", "", "", "0");
        }
    }

    /**
     * Confirm failed: code 1 from the response, with its retry flag defaulting to true.
     */
    @Override
    public void onConfirmPayError(CoinOnlinePayConfirmResponse coinOnlinePayConfirmResponse) {
        LogPayChange.logDebug(LOG_TAG, "orderConfirmFail", false);
        showPayResult("Wallet_paychange_022010",
                buildResult(false, 1, coinOnlinePayConfirmResponse.getErrorCode(),
                        coinOnlinePayConfirmResponse.getErrorCodeMsg(getString(R.string.paychange_coinpay_result_desc_pay_fail))),
                coinOnlinePayConfirmResponse.getSupportRetry(true));
    }

    /**
     * Payment succeeded: hides progress, finishes with result code 0 and an empty intent, then
     * reports success.
     */
    @Override
    public void onQueryResult(CoinPayQueryResultResponse coinPayQueryResultResponse) {
        LogPayChange.logWarn(LOG_TAG, "coinPaySuccess", false);
        cancelProgress();
        setResultAndFinish(0, new SafeIntent(new Intent()));
        CoinPayUtil.reportPayChangeBi("Wallet_paychange_022017", "0", "", "", "0");
    }

    /**
     * Result query failed: code 1 from the response, with its retry flag defaulting to true.
     */
    @Override
    public void onQueryResultError(CoinPayQueryResultResponse coinPayQueryResultResponse) {
        LogPayChange.logDebug(LOG_TAG, "coinPayFail", false);
        showPayResult("Wallet_paychange_022011",
                buildResult(false, 1, coinPayQueryResultResponse.getErrorCode(),
                        coinPayQueryResultResponse.getErrorCodeMsg(getString(R.string.paychange_coinpay_result_desc_pay_fail))),
                coinPayQueryResultResponse.getSupportRetry(true));
    }

    /**
     * Posts msgCode to the handler; dispatchMessage acts on 1001 to 1008 and ignores other codes.
     */
    @Override
    public void onPayStatusError(int msgCode) {
        Message obtain = new Message();
        obtain.what = msgCode;
        this.handler.sendMessage(obtain);
    }

    /**
     * Hides progress and opens face detection with errorMsg and request code 10000, which
     * onActivityResult handles as REQUEST_CODE_FACE_AUTH.
     */
    @Override
    public void showErrorMessage(String errorMsg) {
        LogPayChange.logWarn(LOG_TAG, "needAuthFace", false);
        cancelProgress();
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(this, errorMsg, 10000, new ArrayList<>());
    }

    /**
     * Returns the given activity's payDialog, which is null before the first onPayMethodSelected
     * call.
     */
    public static HwDialogInterface getPayDialog(CoinPayActivity coinPayActivity) {
        return coinPayActivity.payDialog;
    }

    /**
     * Runs the inherited handling, then reports a code 1 failure with error 21005.
     */
    @Override
    public void onWalletInfoQueryFail(String errorMsg) {
        LogC.info(LOG_TAG, "onWalletInfoQueryFail");
        super.onWalletInfoQueryFail(errorMsg);
        showPayFailure("Wallet_paychange_022012",
                buildResult(true, 1, "21005", "query security info fail"));
    }

    /**
     * A response code of "-1" counts as a user cancel (code 2, finishes at once); any other code
     * is a verification failure (code 1, result page with retry).
     */
    @Override
    public void onPayPassVerifyFail(String responseCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.logDebug(LOG_TAG, "onPayPassVerifyFail, errorCode = " + responseCode, false);
        if (responseCode.equals("-1")) {
            showPayFailure("Wallet_paychange_022009",
                    buildResult(true, 2, "22001", "user cancel coin pay"));
        } else {
            showPayFailure("Wallet_paychange_022009",
                    buildResult(true, 1, "21006", "verify password fail"));
        }
    }

    /**
     * Cancelling the fingerprint update is reported as a user cancel with code 2.
     */
    @Override
    public void onFingerUpdateCancel() {
        LogPayChange.logWarn(LOG_TAG, "onPayPassUpdateAllFingerCancel", false);
        showPayFailure("Wallet_paychange_022009",
                buildResult(true, 2, "22001", "user cancel coin pay"));
    }

    /**
     * Shows the paying indicator and confirms with the method at selectedMethodIndex, passing its
     * pay type and extend4, the password result, and the fingerprint type mapped through
     * FINGER_TYPE_MAP_READONLY.
     */
    @Override
    public void onPayPassVerifySuccess(String payPassResult, int fingerprintType) {
        showProgress(getString(R.string.paychange_coinpay_paying));
        OrderPayInfo orderPayInfo = this.payMethods.get(this.selectedMethodIndex);
        this.presenter.confirmPay(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(fingerprintType), payPassResult,
                orderPayInfo.getPayType(), orderPayInfo.getExtend4());
    }

    /**
     * Runs for message 1006. A negative selectedMethodIndex reports error 21002 with code 1;
     * otherwise the inherited password prompt is shown.
     */
    public final void startPayIfSelected() {
        if (this.selectedMethodIndex >= 0) {
            showPayPassPrompt();
        } else {
            showPayFailure("Wallet_paychange_022014",
                    buildResult(true, 1, "21002", "no valid pay method"));
        }
    }

    /**
     * Builds the password prompt's content: the amount converted from cents to formatted yuan and
     * the selected method's text, stored in pwdCustomerView.
     */
    @Override
    public void setPwdCustomerView() {
        String amountPaid = PaychangeMoneyUtil.getInstance().formatYenAmount(
                PaychangeMoneyUtil.getInstance().centsToYuan(this.amount));
        View inflate = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_open_coin, null);
        TextView amount = inflate.findViewById(R.id.paychange_pwd_trade_value);
        TextView payInfo = inflate.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        amount.setText(amountPaid);
        bindPayMethodText(payInfo, this.payMethods.get(this.selectedMethodIndex));
        this.pwdCustomerView = inflate;
    }

    /**
     * Builds the same amount and method text as RemoteViews and stores them in
     * inscreenRemoteViews. With no methods, or a null selected entry, it returns before storing,
     * so the field keeps any earlier value.
     */
    @Override
    public void setInscreenRemoteViews() {
        String amountPaid = PaychangeMoneyUtil.getInstance().formatYenAmount(
                PaychangeMoneyUtil.getInstance().centsToYuan(this.amount));
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.paychange_pwd_inscreen_open_coin);
        remoteViews.setTextViewText(R.id.paychange_pwd_trade_value, amountPaid);
        remoteViews.setTextColor(R.id.paychange_pwd_trade_value, getResources().getColor(R.color.wallet_white));
        if (this.payMethods == null || this.payMethods.isEmpty()) {
            return;
        }
        OrderPayInfo orderPayInfo = this.payMethods.get(this.selectedMethodIndex);
        if (orderPayInfo == null) {
            return;
        }
        remoteViews.setTextColor(R.id.paychange_pwd_bankcard_name_and_num, getResources().getColor(R.color.huaweipay_white_a_80));
        String payType = orderPayInfo.getPayType();
        switch (payType) {
            case "BANKCARD":
                // Bank cards are told apart by extend2: "2" uses the bank info text and "3" the
                // credit card text, both filled from extend1 and extend3; any other value leaves
                // the line unset.
                if (TextUtils.equals("2", orderPayInfo.getExtend2())) {
                    remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                            getString(R.string.paychange_bank_info, orderPayInfo.getExtend1(), orderPayInfo.getExtend3()));
                } else if (TextUtils.equals("3", orderPayInfo.getExtend2())) {
                    remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                            getString(R.string.paychange_credit_card_info, orderPayInfo.getExtend1(), orderPayInfo.getExtend3()));
                } else {
                    LogPayChange.logDebug(LOG_TAG, "setInscreenRemoteViews: Invalid BindCard PayMethod !", false);
                }
                break;
            // For COIN and MFUND, extend1 is read as an amount in cents and shown in yuan.
            case "COIN":
                remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                        getString(R.string.bankcard_bank_account_with_balance,
                                PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(orderPayInfo.getExtend1()))));
                break;
            case "MFUND":
                remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                        getString(R.string.paychange_coinpay_method_fund,
                                PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(orderPayInfo.getExtend1()))));
                break;
            default:
                LogPayChange.logDebug(LOG_TAG, "setInscreenRemoteViews: Invalid PayMethod !", false);
                break;
        }
        this.inscreenRemoteViews = remoteViews;
    }

    /**
     * Writes the text for one pay method into textView, following the same rules as
     * setInscreenRemoteViews but through mContext. A null argument is ignored and an unknown type
     * only logs.
     */
    public void bindPayMethodText(TextView textView, OrderPayInfo orderPayInfo) {
        if (textView == null || orderPayInfo == null) {
            return;
        }
        String payType = orderPayInfo.getPayType();
        switch (payType) {
            case "BANKCARD":
                if (TextUtils.equals("2", orderPayInfo.getExtend2())) {
                    textView.setText(this.mContext.getString(R.string.paychange_bank_info, orderPayInfo.getExtend1(), orderPayInfo.getExtend3()));
                } else if (TextUtils.equals("3", orderPayInfo.getExtend2())) {
                    textView.setText(this.mContext.getString(R.string.paychange_credit_card_info, orderPayInfo.getExtend1(), orderPayInfo.getExtend3()));
                } else {
                    LogPayChange.logDebug(LOG_TAG, "Invalid BindCard PayMethod !", false);
                }
                break;
            case "COIN":
                textView.setText(this.mContext.getString(R.string.bankcard_bank_account_with_balance,
                        PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(orderPayInfo.getExtend1()))));
                break;
            case "MFUND":
                textView.setText(this.mContext.getString(R.string.paychange_coinpay_method_fund,
                        PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(orderPayInfo.getExtend1()))));
                break;
            default:
                LogPayChange.logDebug(LOG_TAG, "Invalid PayMethod !", false);
                break;
        }
    }

    /**
     * showPayResult, onQueryResult and the result page's close reply all end through here.
     */
    public void setResultAndFinish(int resultCode, Intent resultData) {
        LogPayChange.logWarn(LOG_TAG, "doSetResult, return resultCode: " + resultCode, false);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * Acts only for code 1. When the success flag is true, the description comes from the error
     * code: 21010 and 21011 each have their own text and all others share the generic failure
     * text. When it is false, the given description is shown as is. supportRetry controls the
     * retry button.
     */
    public void startResultPage(ResultInfo resultInfo, boolean supportRetry) {
        if (resultInfo.getCode() != 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("head", getString(R.string.paychange_coinpay_result_title));
        bundle.putBoolean("isShowRetryBtn", supportRetry);
        bundle.putString("payAmount", PaychangeMoneyUtil.getInstance().centsToYuan(this.amount));
        if (resultInfo.isSuccess()) {
            String message = resultInfo.getMessage();
            switch (message) {
                case "21010":
                    bundle.putString("resultDesc", getString(R.string.paychange_coinpay_result_desc_coin_no_money));
                    break;
                case "21011":
                    bundle.putString("resultDesc", getString(R.string.paychange_coinpay_result_desc_order_abnoraml_amount));
                    break;
                default:
                    bundle.putString("resultDesc", getString(R.string.paychange_coinpay_result_desc_pay_fail));
                    break;
            }
        } else {
            bundle.putString("resultDesc", resultInfo.getDescription());
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CoinPayResultPageActivity.class);
        intent.putExtras(bundle);
        // Started for a result so that the page's close (1201) and retry (1202) replies come back
        // to onActivityResult.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_RESULT_PAGE);
    }

    /**
     * Runs the step for a handler code: 1001 reads the intent and creates the order, 1002 to 1005
     * show a notice that ends the flow, and 1006 goes to the password prompt. 1007 shows the
     * method list and 1008 the confirm dialog, both at dialogSelectedIndex. Other codes are
     * ignored.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // initView comes first so loading shows, and initData runs before startPay so that
            // amount and params are set.
            case 1001:
                initView();
                initData();
                startPay();
                return;
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                showPrePayCheckDialog(msg.what);
                return;
            case 1006:
                startPayIfSelected();
                return;
            case 1007:
                onPayStatusChanged(this.dialogSelectedIndex);
                return;
            case 1008:
                onPayMethodSelected(this.dialogSelectedIndex);
                return;
            default:
                return;
        }
    }

    /**
     * Shows a notice chosen by the code; any other code leaves the message empty. However the
     * dialog is dismissed, including through the neutral button, its dismiss listener ends the
     * flow as a user cancel.
     */
    public final void showPrePayCheckDialog(int msgCode) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.paychange_coinpay_prepaycheck_note);
        String message = "";
        switch (msgCode) {
            case 1002:
                message = getString(R.string.paychange_coinpay_prepaycheck_account_not_opened);
                break;
            case 1003:
                message = getString(R.string.paychange_coinpay_prepaycheck_account_abnormal);
                break;
            case 1004:
                message = getString(R.string.paychange_coinpay_prepaycheck_account_area_not_support_paychange);
                break;
            case 1005:
                message = getString(R.string.paychange_coinpay_prepaycheck_account_iap_not_support_coinpay);
                break;
        }
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNeutralButton(R.string.hwpay_about_know,
                (dialogInterface, which) -> onPrePayCheckDialogNeutralClick(dialogInterface, which));
        dialog.setOnDismissListener(dialogInterface -> onPrePayCheckDialogDismiss(dialogInterface));
        dialog.show();
    }

    /**
     * Dismissing here triggers onPrePayCheckDialogDismiss, which reports the cancel.
     */
    @HAInstrumented
    public static void onPrePayCheckDialogNeutralClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive, and a message arriving
     * after it is collected is dropped. Built with the no-argument Handler constructor, it runs on
     * the looper of the thread that created it, here the one running onCreate.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<CoinPayActivity> activityWeakRef;

        public LocalHandler(CoinPayActivity activity) {
            this.activityWeakRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            CoinPayActivity activity = this.activityWeakRef.get();
            if (activity != null) {
                activity.dispatchMessage(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(LOG_TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Face detection reply: 200 succeeds, 202 is a user abandon, and every other code is a
        // failure.
        if (requestCode == REQUEST_CODE_FACE_AUTH) {
            // On success the presenter starts querying the payment result.
            if (resultCode == 200) {
                LogPayChange.logWarn(LOG_TAG, "face authentication success", false);
                this.presenter.startQueryPayResult();
            } else if (resultCode == 202) {
                LogPayChange.logDebugPair(LOG_TAG, "user abandon coin pay face authentication", false);
                showPayFailure("Wallet_paychange_022013",
                        buildResult(true, 2, "21008", "user cancel coin pay face authentication"));
            } else if (resultCode != 205) {
                LogPayChange.logDebugPair(LOG_TAG, "unKnown faceDetect resultCode", false);
                showPayFailure("Wallet_paychange_022013",
                        buildResult(true, 1, "21009", "coin pay face authentication fail"));
            } else {
                LogPayChange.logDebug(LOG_TAG, "coin pay face authentication fail", false);
                showPayFailure("Wallet_paychange_022013",
                        buildResult(true, 1, "21009", "coin pay face authentication fail"));
            }
        } else if (requestCode == REQUEST_CODE_RESULT_PAGE) {
            // 1201 closes the flow, finishing with result code 2 and the intent kept by
            // showPayResult, then reports the close. 1202 retries by showing loading and querying
            // pay types again; other codes only log.
            if (resultCode == 1201) {
                setResultAndFinish(2, this.resultIntent);
                CoinPayUtil.reportPayChangeBi("Wallet_paychange_022017", "-1", "", "", "-1");
            } else if (resultCode == 1202) {
                showProgress(getString(R.string.nfc_loading));
                this.presenter.queryPayType();
            } else {
                LogPayChange.logDebug(LOG_TAG, "unknown coinPayResultPage resultCode", false);
            }
        } else {
            LogPayChange.logDebug(LOG_TAG, "unknown requestCode param error", false);
        }
    }

    /**
     * Any dismissal of the pre-pay notice is reported as a user cancel with code 2.
     */
    public final void onPrePayCheckDialogDismiss(DialogInterface dialog) {
        showPayFailure("Wallet_paychange_022003",
                buildResult(true, 2, "22001", "user cancel coin pay"));
    }

    /**
     * Only logs before the default save; payMethods, the indexes and the dialogs are not saved
     * here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogPayChange.logWarn(LOG_TAG, "onSaveInstanceState", false);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only logs; leaving the confirm dialog is handled by its buttons and its cancel listener.
     */
    public static void onPayDialogDismiss(DialogInterface dialog) {
        LogPayChange.logWarn(LOG_TAG, "showCoinPayDialog dismiss", false);
    }

    /**
     * Delivered on the main thread. Data that is not a String is treated as an empty message. A
     * type 1 event whose message contains the localized network error text shows that text as a
     * toast; other events only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceive(BusEvent event) {
        int eventType = event.getType();
        String json = "";
        if (event.getData() instanceof String) {
            json = (String) event.getData();
        }
        LogPayChange.logInfo(LOG_TAG, "onBusEventReceive, type: " + eventType + " , message: " + json, false);
        if (event.getType() == 1 && json.contains(getString(R.string.huaweipay_network_error))) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
        }
    }
}
