/*
 * Runs a two-step server flow that removes a transport card from a device: an apply request that
 * runs a risk check, then a delete request that names a refund channel. onCheckDeleteCard sends
 * checkDeleteCard to a worker pool. That task either retries once with tryTime 2, shows an error
 * or not-supported dialog, or passes the response through handleApplyResult to the real-name
 * dialog and handleRiskCheckPass. handleRiskCheckPass opens an account-collection dialog or a
 * confirm dialog, depending on the refund channel, and both lead to startSpecialDelete.
 * startSpecialDelete's worker task sends the tokenId saved by the apply step and posts success or
 * error dialogs back to the UI thread. setCardsInfo must run before onCheckDeleteCard, and
 * subclasses supply getLogTag and onReset and may override the hooks for existing cards and
 * dialogs.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.B2cChannelInfo;
import com.huawei.wallet.transportationcard.base.model.B2cInfo;
import com.huawei.wallet.transportationcard.base.model.SpecialDeleteCardInfo;
import com.huawei.wallet.transportationcard.base.ui.widget.RealNameViewDialog;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SpecialDeleteAppApplyRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SpecialDeleteAppRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppApplyResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delete bus card because of loss
 *
 */
public abstract class SpecialDeleteCardBaseViewOperator implements CollectAccountViewManager.CollectingAccountListener {
    /**
     * Passed as a format argument into the success message and then given again, with that
     * message, to AlignedTextUtils.applyBoldSpan.
     */
    public static final String SEPARATOR = "∷";

    /**
     * handleDeleteResult routes this code to showNotSupportDialog, but that method has no branch
     * for it, so message stays null and the generic not-supported text is shown.
     */
    public static final int ERROR_CODE_RETRY_CHECK = 26313007;

    /**
     * In showNotSupportDialog this code builds a message from the card name and the issuer's
     * service phone from BusCardUtils.getServiceTel.
     */
    public static final int ERROR_CODE_NOT_SUPPORT_DEVICE = 26313008;

    /**
     * In showNotSupportDialog this code uses the fixed hotline string there instead of an
     * issuer-specific phone.
     */
    public static final int ERROR_CODE_HOTLINE = 26313009;

    /**
     * checkDeleteCard tests for this code before showErrorInfo and sends it to the card-list
     * dialog. The same code coming from the delete step falls to the generic error dialog in
     * handleDeleteResult.
     */
    public static final int ERROR_CODE_ALL_NOT_SUPPORT = 26313010;

    // return codes on which the first risk check is run once more
    public static final int[] RETRY_ERROR_CODES = {26313004, 26313003, 26313002, 26313001};

    /**
     * Held weakly, so the worker tasks posted here do not by themselves keep the Activity alive;
     * read it through getActivity, which also rejects a finishing Activity.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Set through setCardsInfo. onCheckDeleteCard does nothing while it is null, and its card name
     * fills several dialog messages.
     */
    public NFCCardsInfoEntity cardsInfo;

    /**
     * Created only when the constructor gets a non-null Activity; show and dismiss calls check
     * isShowing first.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * sourceId, issuerId and cardType are passed unchanged into every BI report made here;
     * issuerId also selects the issuer display name and service phone.
     */
    public String sourceId;

    public String issuerId;

    public int cardType;

    /**
     * Host device name, or "" when cardsInfo or its host device is missing; recomputed in both
     * setCardsInfo and onCheckDeleteCard.
     */
    public String deviceName;

    /**
     * Created with this object as its listener, so an account or auth code collected by its dialog
     * comes back through onSuccess or onFailed.
     */
    public CollectAccountViewManager collectAccountManager;

    /**
     * Taken from the apply response in handleApplyResult and sent with SpecialDeleteAppRequest, so
     * the delete step depends on an earlier successful apply.
     */
    public String tokenId;

    /**
     * riskCheckResult and riskType are cleared at the start of every check and set in
     * handleRiskCheckResult. On the existing-cards path they stay "" and are reported that way
     * with the delete result.
     */
    public String riskCheckResult;

    public String riskType;

    /**
     * With a null Activity, neither the progress dialog nor the account collector is built, and
     * both fields stay null.
     */
    public SpecialDeleteCardBaseViewOperator(Activity activity, String sourceId, String issuerId, int cardType) {
        this.activityRef = new WeakReference<>(activity);
        this.sourceId = sourceId;
        this.issuerId = issuerId;
        this.cardType = cardType;

        if (activity != null) {
            this.progressDialog = WidgetBuilder.createProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            collectAccountManager = new CollectAccountViewManager(activity, "SpecialDeleteCardBaseViewOperator",
                this.issuerId, this);
            collectAccountManager.initTexts();
        }
    }

    /**
     * Resolves strings through the application context, so it still works after the Activity has
     * gone.
     */
    public String getResString(int resId, Object... formatArgs) {
        return BaseCommonContext.getContext().getString(resId, formatArgs);
    }

    /**
     * return the activity
     *
     * @return the activity.
     */
    public Activity getActivity() {
        if (activityRef == null) {
            LogTransUtil.logError(getLogTag(), "activity is null");
            return null;
        }

        Activity activity = activityRef.get();
        // Returns null for a finishing Activity too, so callers show no dialogs on a closing
        // screen.
        if (activity == null || activity.isFinishing()) {
            LogTransUtil.logError(getLogTag(), "activity is finishing");
            return null;
        }

        return activity;
    }

    /**
     * on checking or deleting card failed, showing error dialog.
     *
     * @param errorInfo error info
     * @param errorCode return code
     */
    public void showErrorInfo(final ErrorInfo errorInfo, final int errorCode) {
        // The error is converted on the calling worker thread. A null errorInfo yields a null
        // info, which showErrorDialog turns into the generic retry message.
        final TrafficErrorInfo info = (errorInfo == null) ? null : QueryErrorUtil.transferErrorInfo(errorInfo);

        // handleDeleteResult touches dialogs, and this method is reached from worker tasks in
        // checkDeleteCard and specialDeleteCardTask, so the call is posted to the UI thread.
        UIUtil.runOnUiThread(() -> handleDeleteResult(errorCode, info));
    }

    public abstract String getLogTag();

    /**
     * Used by checkDeleteCard to test the response against each entry of RETRY_ERROR_CODES.
     */
    public static boolean matchesReturnCode(SpecialDeleteAppApplyResponse response, int returnCode) {
        return returnCode == response.getReturnCode();
    }

    /**
     * Runs on the worker thread from checkDeleteCard after a return code of 0. The token is stored
     * before branching, so it is set on both paths.
     */
    public final void handleApplyResult(SpecialDeleteAppApplyResponse response) {
        LogTransUtil.logWarn(getLogTag(), "handleApplyResult riskCheckResult:"
            + response.getRiskCheckResult() + ", " + response.getRiskType());

        tokenId = response.getTokenId();

        // A non-empty card list goes to the onHandleExistCards hook and skips the risk check
        // entirely, so riskCheckResult and riskType are not filled in.
        if (!ListUtils.isEmpty(response.getCardList())) {
            onHandleExistCards(response);
            SpecialDeleteCardViewBiReportUtil.reportServiceExists(
                issuerId, cardType, sourceId, deviceName);
        } else {
            UIUtil.runOnUiThread(() -> handleRiskCheckResult(response));
        }
    }

    /**
     * Handle exist service, default display processing
     *
     * @param response response
     */
    public void onHandleExistCards(SpecialDeleteAppApplyResponse response) {
        LogTransUtil.logWarn(getLogTag(), "onHandleExistCards...");
        // The default only takes the progress dialog down; subclasses override this to present the
        // existing cards.
        UIUtil.runOnUiThread(this::dismissProgressOnUiThread);
    }

    /**
     * show error message dialogue on UI thread
     */
    public final void showErrorDialog(final TrafficErrorInfo errorInfo) {
        // Expected to be called on the UI thread, as handleDeleteResult is.
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "showErrorDialog, activity is null");
            return;
        }

        // When both the suggestion and the tips are blank, a fixed retry message is formatted with
        // "" and shown instead of the server's text.
        if ((errorInfo == null)
            || (StringUtil.isEmpty(errorInfo.getSuggestNew(), true)
            && StringUtil.isEmpty(errorInfo.getTips(), true))) {
            LogTransUtil.logVerbose(getLogTag(), "showErrorDialog, errorInfo is empty");
            String msg = ResourceUtil.getFormattedStringById(R.string.transportation_delete_failed_retry_tips, "");
            HwDialogUtil.showMessageDialog(activity, msg, BaseCommonContext.getContext().getString(R.string.wb_ok));
            return;
        }

        QueryErrorUtil.showErrorDialog(getLogTag(), errorInfo, getActivity());
    }

    public final void handleDeleteCardSuccess() {
        LogTransUtil.logWarn(getLogTag(), "handleDeleteCardSuccess");
        UIUtil.runOnUiThread(this::showDeleteSuccessDialog);
    }

    public final void handleDeleteResult(int errorCode, TrafficErrorInfo trafficErrorInfo) {
        dismissProgressOnUiThread();

        // Example: code 26313009 shows the hotline dialog. Any code not listed, including
        // ERROR_CODE_ALL_NOT_SUPPORT coming from the delete step, shows the error dialog built
        // from the server's error info.
        switch (errorCode) {
            case ERROR_CODE_RETRY_CHECK:
            case ERROR_CODE_NOT_SUPPORT_DEVICE:
            case ERROR_CODE_HOTLINE:
                showNotSupportDialog(errorCode);
                break;

            default:
                showErrorDialog(trafficErrorInfo);
        }
    }

    public final void handleRiskCheckResult(SpecialDeleteAppApplyResponse response) {
        dismissProgressOnUiThread();

        // Stored before branching so that specialDeleteCardTask can report them with the delete
        // outcome.
        riskCheckResult = response.getRiskCheckResult();
        riskType = response.getRiskType();
        // Compared as an exact, case-sensitive string. null or any other value opens the
        // risk-check-failed dialog.
        if ("PASS".equals(response.getRiskCheckResult())) {
            showRealNameDialog(response);
        } else {
            showRiskCheckFailedDialog(response.getRiskCheckResult(), response.getRiskType());
        }
    }

    /**
     * tryTime is 1 for a first check and 2 for the single retry that checkDeleteCard may start.
     * The risk fields are cleared so a repeated check reports no stale values.
     */
    public void onCheckDeleteCard(int tryTime) {
        riskCheckResult = "";
        riskType = "";

        LogTransUtil.logWarn(getLogTag(), "onCheckDeleteCard start(" + tryTime + ")...");
        final Activity activity = getActivity();
        // Precondition: setCardsInfo has been given a non-null entity; otherwise nothing is sent
        // and no progress is shown.
        if (cardsInfo == null || activity == null) {
            LogTransUtil.logError(getLogTag(), "onCheckDeleteCard activity or cardsInfo is null");
            return;
        }

        deviceName = cardsInfo.getHostDevice() != null ? cardsInfo.getHostDevice().getDeviceName() : "";
        // On a retry the progress dialog from the first attempt is still showing, because nothing
        // dismissed it, so it is not shown again.
        showProgressIfHidden(getResString(R.string.nfc_loading));
        // The Activity is resolved here on the caller's thread and captured by the task, so the
        // worker does not read the weak reference.
        Runnable task = () -> checkDeleteCard(activity, tryTime);
        ThreadPoolFactory.executeByType(
            10010,
            getLogTag(),
            "specialDeleteCard",
            task);
    }

    public final void checkDeleteCard(Activity activity, int tryTime) {
        SpecialDeleteAppApplyRequest request = new SpecialDeleteAppApplyRequest(cardsInfo.getCardNumber(), tryTime);
        TransportCommonCardServer serviceAccess = new TransportCommonCardServer(activity,
            "TransportationCard");

        // Blocking network call, which is why this method runs only inside the pooled task.
        SpecialDeleteAppApplyResponse response = serviceAccess.specialDeleteAppApply(request);
        if (response.getReturnCode() != 0) {
            // Retries only on the first attempt and only for the four codes in RETRY_ERROR_CODES.
            // Example: tryTime 1 with code 26313002 calls onCheckDeleteCard(2), which posts a new
            // task. If that attempt returns 26313002 again, it falls through to the error dialog
            // and the report.
            if (1 == tryTime && Arrays.stream(RETRY_ERROR_CODES)
                .anyMatch(code -> matchesReturnCode(response, code))) {
                // risk service is failed, then checks again.
                LogTransUtil.logError(getLogTag(), "onCheckDeleteCard, no service report, check risk control again.");
                onCheckDeleteCard(2);
            } else {
                // Checked before the generic error path so this code shows the list of unsupported
                // cards instead.
                if (response.getReturnCode() == ERROR_CODE_ALL_NOT_SUPPORT) {
                    showAllNotSupportCardList(response.getCardList());
                } else {
                    showErrorInfo(response.getErrorInfo(), response.getReturnCode());
                }

                // Reported and logged only on a final failure, never on the attempt that triggers
                // a retry.
                SpecialDeleteCardViewBiReportUtil.reportToHiAnalytics(issuerId, cardType, sourceId, deviceName, response);
                logDeleteResult("onCheckDeleteCard failed, returnCode:" + response.getReturnCode()
                    + ", " + response.getResultDesc(), true);
            }
        } else {
            handleApplyResult(response);
        }
    }

    /**
     * May be overridden; the default hops to the UI thread because it is called from the worker
     * task.
     */
    public void showAllNotSupportCardList(ArrayList<SpecialDeleteCardInfo> cardList) {
        UIUtil.runOnUiThread(() -> showAllNotSupportIssuers(cardList));
    }

    public final void showAllNotSupportIssuers(ArrayList<SpecialDeleteCardInfo> cardList) {
        dismissProgressOnUiThread();
        // An empty list is logged as unexpected but still gets the single-card not-supported
        // dialog, which needs cardsInfo for its card name.
        if (ListUtils.isEmpty(cardList)) {
            LogTransUtil.logError(getLogTag(), "showAllNotSupportIssuers, ERROR:response.getCardList is empty.");
            showNotSupportDialog(SpecialDeleteCardBaseViewOperator.ERROR_CODE_ALL_NOT_SUPPORT);
        } else if (cardList.size() == 1) { // 只返回一张卡时按单卡处理
            showNotSupportDialog(SpecialDeleteCardBaseViewOperator.ERROR_CODE_ALL_NOT_SUPPORT);
        } else { // 显示多张不支持挂失的卡列表
            // Two or more cards are shown in a list dialog.
            AllNotSupportCardsDialog.showDialog(getActivity(), cardList);
        }
    }

    /**
     * setting card info
     *
     * @param cardsInfo card info
     */
    public SpecialDeleteCardBaseViewOperator setCardsInfo(NFCCardsInfoEntity cardsInfo) {
        // Returns this so that calls can be chained; a null entity clears cardsInfo and sets
        // deviceName to "".
        this.cardsInfo = cardsInfo;
        // A blank card name is replaced with the issuer's display name from the issuer cache, if
        // that cache knows issuerId.
        if (this.cardsInfo != null && TextUtils.isEmpty(this.cardsInfo.getCardName())) {
            IssuerInfoItem item = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
                .getIssuerInfo(this.issuerId);
            if (item != null) {
                this.cardsInfo.setCardName(OpenCardAndRechargeUtils.getIssuerDisplayName(
                    BaseCommonContext.getContext(), item, item.getIssuerName()));
            }
            LogTransUtil.logWarn(getLogTag(), "setCardsInfo, reset card name:" + this.cardsInfo.getCardName());
        }
        this.deviceName = (this.cardsInfo != null && this.cardsInfo.getHostDevice() != null)
            ? this.cardsInfo.getHostDevice().getDeviceName() : "";
        return this;
    }

    /**
     * show the collect lightweight counter dialog
     *
     * @param authInfo auth info
     */
    public void showCollectAlipayDialog(String authInfo) {
        // Reached from handleRiskCheckPass for the "alipay", "hwpay" and "alipayAuthCode"
        // channels; authInfo comes from the apply response's B2cInfo.
        LogTransUtil.logWarn(getLogTag(), "showCollectAlipayDialog");
        if (getActivity() == null) {
            LogTransUtil.logError(getLogTag(), "showCollectAlipayDialog, activity is null");
            return;
        }

        dismissProgressOnUiThread();
        // Without cardsInfo a generic refund description is used; otherwise the text names the
        // card.
        if (cardsInfo == null) {
            LogTransUtil.logVerbose(getLogTag(), "showCollectAlipayDialog, cardsInfo is null");
            collectAccountManager.setTipContent1(getResString(R.string.transportation_alipay_refund_desc));
            collectAccountManager.setAuthDialogContent(getResString(R.string.transportation_alipay_refund_desc));
        } else {
            collectAccountManager.setTipContent1(
                getResString(R.string.transportation_device_loss_apply_pass1, cardsInfo.getCardName()));
            collectAccountManager.setAuthDialogContent(
                getResString(R.string.transportation_device_loss_apply_pass1, cardsInfo.getCardName()));
        }
        collectAccountManager.setAccountTitle("");

        collectAccountManager.setInputHint(getResString(R.string.transportation_device_loss_confirm_delete));
        collectAccountManager.setAuthDialogTitle(getResString(R.string.transportation_bad_real_name_dialog_title));
        collectAccountManager.setAuthButtonText(getResString(R.string.transportation_device_loss_auth_delete));
        collectAccountManager.setAuthDialogContent("");

        // Cancelling the collection dialog only records a BI event; no server call follows.
        collectAccountManager.setCancelListener((dialog, which) -> onCollectCancel(dialog, which));
        // null authInfo is passed on as "".
        collectAccountManager.collectAliPayAccount((authInfo == null) ? "" : authInfo);
    }

    /**
     * An auth code takes precedence over an account type. If both are empty, the event is only
     * logged and no delete request is sent.
     */
    @Override
    public void onSuccess(String authCode, String accountType) {
        if (!TextUtils.isEmpty(authCode)) {
            deleteCardByAuthCode(authCode);
        } else if (!TextUtils.isEmpty(accountType)) {
            deleteCardByCollectAlipay(accountType);
        } else {
            LogTransUtil.logError(getLogTag(), "onSuccess authCode and accountInfo is null");
        }
    }

    /**
     * Only reports and logs the failure; no dialog is shown here.
     */
    @Override
    public void onFailed(String errorCode) {
        SpecialDeleteCardViewBiReportUtil.reportAuthFailed(issuerId, cardType, sourceId, deviceName);
        logDeleteResult(errorCode, true);
    }

    @HAInstrumented
    public final void onCollectCancel(DialogInterface dialog, int which) {
        SpecialDeleteCardViewBiReportUtil.reportAlipayCancel(issuerId, cardType, sourceId, deviceName);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void callServiceHotLine(String phone, Activity activity, View widget) {
        Uri number = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        SafeStartTransActivityUtil.startActivityWithTag(activity, intent, "CallServerSpan: callServiceHotLine");
        ViewClickInstrumentation.clickOnView(widget);
    }

    @HAInstrumented
    public final void onJumpRecordsClick(View view) {
        jumpToRefundRecords();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread via handleDeleteCardSuccess. The clickable part of the message opens
     * the refund records, and the OK button finishes the Activity.
     */
    public final void showDeleteSuccessDialog() {
        dismissProgressOnUiThread();
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "handleDeleteCardSuccess activity is null");
            return;
        }

        String clickContent = getResString(R.string.transportation_device_loss_submit_success2_clickable);
        // SEPARATOR is inserted into the message as a format argument before the same message and
        // separator go to applyBoldSpan.
        String message = getResString(R.string.transportation_device_loss_submit_success2, SEPARATOR, clickContent);
        HwDialogUtil.showSpannableDialogWithButton(activity, AlignedTextUtils.applyBoldSpan(message, SEPARATOR,
                AlignedTextUtils.createClickableText(activity, message, clickContent, view -> onJumpRecordsClick(view))),
            getResString(R.string.wb_ok),
            (dialog, which) -> finishOnDialogClick(activity, dialog, which));
    }

    /**
     * Must run on the UI thread. Back can cancel it, while touches outside it were disabled in the
     * constructor.
     */
    public final void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Posted to the UI thread, so callers on worker threads can use it too.
     */
    public void dismissProgressOnUiThread() {
        UIUtil.runOnUiThread(() -> dismissProgressDialog());
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressIfHidden(String message) {
        // isShowing is read on the calling thread while the show is posted, so the dialog appears
        // on the UI thread later.
        if (progressDialog != null && !progressDialog.isShowing()) {
            UIUtil.runOnUiThread(() -> showProgressDialog(message));
        }
    }

    /**
     * Called from onSuccess. The worker task it posts calls startSpecialDelete, which posts a
     * second task for the network call.
     */
    public final void deleteCardByAuthCode(String authCode) {
        LogTransUtil.logWarn(getLogTag(), "deleteCardByAuthCode");

        showProgressIfHidden(getResString(R.string.deleting_traffic_card));
        Runnable task = () -> deleteByAlipayAuthCode(authCode);
        ThreadPoolFactory.executeByType(10010, getLogTag(), "deleteCardByAuthCode", task);
    }

    /**
     * Sends only the auth code and its channel names; no refund account is set.
     */
    public final void deleteByAlipayAuthCode(String authCode) {
        B2cChannelInfo b2cInfo = new B2cChannelInfo();
        b2cInfo.b2cRefundChannel = "alipayAuthCode";
        b2cInfo.authChannel = "alipay";
        b2cInfo.authCode = authCode;

        startSpecialDelete(b2cInfo);
    }

    /**
     * Same two-task route as deleteCardByAuthCode, but the collected account string is sent as the
     * refund account.
     */
    public final void deleteCardByCollectAlipay(String accountInfo) {
        LogTransUtil.logWarn(getLogTag(), "deleteCardByCollectAlipay");

        showProgressIfHidden(getResString(R.string.deleting_traffic_card));
        Runnable task = () -> deleteByCollectAlipay(accountInfo);
        ThreadPoolFactory
            .executeByType(10010, getLogTag(), "deleteCardByCollectAlipay", task);
    }

    public final void deleteByCollectAlipay(String accountInfo) {
        B2cChannelInfo b2cChannelInfo = new B2cChannelInfo();
        b2cChannelInfo.b2cRefundChannel = "alipay";
        // The account type is sent as the literal "1" with the account number.
        b2cChannelInfo.refundAccountType = "1";
        b2cChannelInfo.refundAccountNumber = accountInfo;

        startSpecialDelete(b2cChannelInfo);
    }

    /**
     * 显示实名条款提示，操作同意展示退款选择
     *
     * @param response response
     */
    public void showRealNameDialog(final SpecialDeleteAppApplyResponse response) {
        LogTransUtil.logWarn(getLogTag(), "showRealNameDialog");
        Activity activity = getActivity();
        if (activity == null || cardsInfo == null) {
            LogTransUtil.logError(getLogTag(), "showRealNameDialog activity or cardsInfo is null");
            return;
        }

        // Cancel only records a BI event. Confirm passes the same apply response on to
        // handleRiskCheckPass.
        RealNameViewDialog viewDialog = new RealNameViewDialog(activity)
            .setTitle(ResourceUtil.getFormattedStringById(R.string.transportation_bad_real_name_dialog_title, ""))
            .setTip(ResourceUtil.getFormattedStringById(R.string.transportation_bad_real_name_dialog_content, ""))
            .setPositiveButton(activity.getString(R.string.transportation_realname_authorized))
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setNegativeButton(ResourceUtil.getFormattedStringById(R.string.nfc_cancel, ""),
                () -> onRealNameCancel());
        viewDialog.setConfirmBtnListener(() -> onRealNameConfirm(response));
        viewDialog.show();
    }

    public final void onRealNameCancel() {
        SpecialDeleteCardViewBiReportUtil.reportRealNameCancel(issuerId, cardType, sourceId, deviceName);
    }

    public final void onRealNameConfirm(final SpecialDeleteAppApplyResponse response) {
        handleRiskCheckPass(response);
    }

    /**
     * Runs on the UI thread after the real-name confirm. Without B2cInfo it only logs, and the
     * progress dialog has already been dismissed.
     */
    public final void handleRiskCheckPass(SpecialDeleteAppApplyResponse response) {
        LogTransUtil.logWarn(getLogTag(), "handleRiskCheckPass apply success.");
        B2cInfo b2cInfo = response.getB2cInfo();
        if (b2cInfo == null) {
            LogTransUtil.logError(getLogTag(), "b2cInfo is null.");
            return;
        }

        String b2cRefundChannel = b2cInfo.getB2cRefundChannel();
        logDeleteResult("handleRiskCheckPass refundChannel: " + b2cRefundChannel, false);
        // null is mapped to "" because switching on a null String throws a NullPointerException.
        // Example: "hwpay" opens the collection dialog, "refundTicket" opens the confirm dialog,
        // and anything else is logged with no further step.
        switch (b2cRefundChannel == null ? "" : b2cRefundChannel) {
            case "alipay":
            case "hwpay":
            case "alipayAuthCode":
                // collect lightweight counter code
                showCollectAlipayDialog(b2cInfo.getAuthInfo());
                break;
            case "refundTicket":
                // show dialog
                showDeleteCardConfirmDialog(response);
                break;
            default:
                LogTransUtil.logError(getLogTag(), "handleRiskCheckPass unknown channel:" + b2cRefundChannel);
        }
    }

    /**
     * Used for the "refundTicket" channel, which needs only the user's confirmation and no
     * account.
     */
    public final void showDeleteCardConfirmDialog(SpecialDeleteAppApplyResponse response) {
        LogTransUtil.logWarn(getLogTag(), "showDeleteCardConfirmDialog");
        Activity activity = getActivity();
        if (response == null || activity == null || cardsInfo == null) {
            LogTransUtil.logError(getLogTag(), "showDeleteCardConfirmDialog, response, activity or cardsInfo is null");
            return;
        }

        dismissProgressOnUiThread();
        String message = getResString(R.string.transportation_device_loss_apply_pass1, cardsInfo.getCardName());
        // 只保留第一行
        message = message.substring(0, message.indexOf("\n"));
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity, 1);
        hdi.setCanceledOnTouchOutside(false);
        hdi.setTitle(R.string.transportation_device_loss_alipay_title);
        hdi.setMessage(message);
        hdi.setShowingOnClick(true);
        hdi.setNegativeButton(BaseCommonContext.getContext().getString(R.string.nfc_cancel),
            (dialog, which) -> onNegativeClick(dialog, which));
        hdi.setPositiveButton(BaseCommonContext.getContext().getString(R.string.wallet_camera_confirm),
            (dialog, which) -> onPositiveClick(dialog, which));
        HwDialogUtil.styleConfirmButton(hdi);
        hdi.show();
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which) {
        // Dismissed explicitly before the delete starts, since the dialog was built to stay open
        // on clicks.
        dialog.dismiss();
        deleteByRefundTicket();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Runs on the UI thread; startSpecialDelete moves the network call to the pool. Only the
     * channel name is set.
     */
    private void deleteByRefundTicket() {
        LogTransUtil.logWarn(getLogTag(), "deleteByRefundTicket");

        showProgressIfHidden(getResString(R.string.deleting_traffic_card));
        B2cChannelInfo b2cChannelInfo = new B2cChannelInfo();
        b2cChannelInfo.b2cRefundChannel = "refundTicket";
        startSpecialDelete(b2cChannelInfo);
    }

    /**
     * Cancelling this confirm dialog is recorded with the same real-name-cancel event as the
     * real-name dialog.
     */
    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SpecialDeleteCardViewBiReportUtil.reportRealNameCancel(issuerId, cardType, sourceId, deviceName);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * May be called from a worker task (auth-code and account paths) or from the UI thread (refund
     * ticket). The Activity is resolved here and captured by the task.
     */
    public void startSpecialDelete(B2cChannelInfo b2cChannelInfo) {
        LogTransUtil.logWarn(getLogTag(), "specialDeleteCard start");
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "specialDeleteCardForLoss activity is null");
            return;
        }

        ThreadPoolFactory.executeByType(10010, getLogTag(),
            "specialDeleteCard", () -> specialDeleteCardTask(activity, b2cChannelInfo));
    }

    public final void specialDeleteCardTask(Activity activity, B2cChannelInfo b2cChannelInfo) {
        // Uses the tokenId saved by handleApplyResult; without a prior apply it would still be
        // null.
        SpecialDeleteAppRequest request = new SpecialDeleteAppRequest(tokenId, b2cChannelInfo);

        TransportCommonCardServer serviceAccess = new TransportCommonCardServer(activity,
            "TransportationCard");
        SpecialDeleteAppResponse response = serviceAccess.specialDeleteApp(request);

        // Reported before branching, so success and failure are both recorded with the risk fields
        // saved from the apply step.
        SpecialDeleteCardViewBiReportUtil.reportDeleteResult(issuerId, cardType, sourceId, deviceName,
            riskCheckResult, riskType, response);
        // Failures go through showErrorInfo to handleDeleteResult on the UI thread; return code 0
        // leads to the success dialog.
        if (response.getReturnCode() != 0) {
            LogTransUtil.logWarn(getLogTag(), "specialDeleteCard fail");
            showErrorInfo(response.getErrorInfo(), response.getReturnCode());
            logDeleteResult("specialDeleteCardForLoss failed, returnCode: "
                + response.getReturnCode(), true);
        } else {
            handleDeleteCardSuccess();
        }
    }

    public final void showNotSupportDialog(int errorCode) {
        LogTransUtil.logVerbose(getLogTag(), "showNotSupportDialog...");
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "showNotSupportDialog activity is null");
            return;
        }

        String message = null;
        String serviceHotline = "";
        // Only the hotline code uses the fixed number; the not-supported-device and
        // all-not-supported codes use the issuer's service phone.
        if (errorCode == ERROR_CODE_HOTLINE) {
            serviceHotline = "555-0100";
            message = getResString(R.string.transportation_bad_not_support_device2, serviceHotline);
        } else if (errorCode == ERROR_CODE_NOT_SUPPORT_DEVICE || errorCode == ERROR_CODE_ALL_NOT_SUPPORT) {
            serviceHotline = BusCardUtils.getServiceTel(issuerId);
            // Without cardsInfo there is no card name, so message stays null and the generic
            // dialog is used below.
            if (cardsInfo != null) {
                message = getResString(R.string.transportation_bad_device_not_support,
                    cardsInfo.getCardName(), serviceHotline);
            }
        }

        // Falls back to a plain OK dialog when either the message or the phone is empty. Example:
        // ERROR_CODE_RETRY_CHECK sets neither, and an issuer with no service phone leaves
        // serviceHotline empty.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(serviceHotline)) {
            HwDialogUtil.showMessageDialog(activity,
                getResString(R.string.transportation_bad_not_support_device1),
                getResString(R.string.wb_ok));
        } else {
            // Copied into a variable that is never reassigned, because the lambda below cannot
            // capture the reassigned serviceHotline.
            String finalServiceHotline = serviceHotline;
            // The phone number inside the message is made clickable to open the dialer, and OK
            // finishes the Activity.
            HwDialogUtil.showSpannableDialogWithButton(activity, AlignedTextUtils
                    .createClickableText(activity, message, serviceHotline, view ->
                        callServiceHotLine(finalServiceHotline, activity, view)),
                getResString(R.string.wb_ok),
                (dialog, which) -> finishActivityOnDialogClick(activity, dialog, which));
        }
    }

    @HAInstrumented
    public static void finishActivityOnDialogClick(Activity activity, DialogInterface dialog, int which) {
        // Finishes the Activity before recording the dialog click.
        activity.finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void finishOnDialogClick(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Called by show; subclasses start their own flow here.
     */
    public abstract void onReset();

    /**
     * The negative button is the OK text and only records the result. The positive button opens
     * the manual-delete web page.
     */
    public final void showRiskCheckFailedDialog(String riskCheckResult, String riskType) {
        LogTransUtil.logError(getLogTag(), "showNotSupportDialog, riskCheckResult:"
            + riskCheckResult + ", " + riskType);
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "showNotSupportDialog activity is null");
            return;
        }

        HwDialogUtil.showDialogWithParams(activity, new HwDialogUtil.DialogParams()
            .setMessage(ResourceUtil.getFormattedStringById(
                R.string.transportation_bad_device_risk_check_failed_content, ""))
            .setNegativeText(ResourceUtil.getFormattedStringById(R.string.wb_ok, ""))
            .setPositiveText(ResourceUtil.getFormattedStringById(
                R.string.transportation_bad_device_button_manually_delete, ""))
            .setNegativeListener((dialog, which) -> onRiskConfirmClick(riskCheckResult, riskType, dialog, which))
            .setPositiveListener((dialog, which) -> onManualDeleteClick(riskCheckResult, riskType, dialog, which)));
    }

    @HAInstrumented
    public final void onRiskConfirmClick(String riskCheckResult, String riskType,
                                    DialogInterface dialog, int which) {
        SpecialDeleteCardViewBiReportUtil.reportRiskCheck(issuerId, cardType,
            sourceId, deviceName, riskCheckResult, riskType, false);
        // The dialog is checked for null before it is dismissed; the click is recorded either way.
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onManualDeleteClick(String riskCheckResult, String riskType, DialogInterface dialog,
        int which) {
        // A second click within 1000 ms, tracked under a key built from the log tag, is ignored
        // apart from the click record.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(getLogTag() + "_PositiveButton", 1000L)) {
            LogTransUtil.logWarn(getLogTag(), "PositiveButton, click twice");
        } else {
            SpecialDeleteCardViewBiReportUtil.reportRiskCheck(issuerId, cardType,
                sourceId, deviceName, riskCheckResult, riskType, true);

            // This key selects both the URL in the config and the manual-delete title in
            // jumpToDeviceReturnUrl.
            jumpToDeviceReturnUrl("manuallyDeleteCardsUrl");
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Returns silently when there is no usable Activity. The explicit intent is also limited to
     * this app's package.
     */
    public void jumpToRefundRecords() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * jump to device return url
     */
    public void jumpToDeviceReturnUrl(String returnUrlName) {
        // The config is a JSON object string. returnUrlName is looked up as a key in it, and a
        // blank config or URL ends the method with only a log.
        String deviceBrokenSceneConfig = BusCardCommonUtil.getCommonConfig("DeviceBrokenSceneConfig");
        if (StringUtil.isEmpty(deviceBrokenSceneConfig, true)) {
            LogTransUtil.logError(getLogTag(), "jumpToDeviceReturnUrl config is empty.");
            return;
        }

        try {
            JSONObject object = new JSONObject(deviceBrokenSceneConfig);
            String url = JsonUtil.getStringValue(object, returnUrlName);
            if (StringUtil.isEmpty(url, true)) {
                LogTransUtil.logError(getLogTag(), "jumpToDeviceReturnUrl url is empty.");
                return;
            }
            // Example: "manuallyDeleteCardsUrl" gets the manual-delete button text as its title;
            // any other key gets the solutions string looked up by name.
            String title = "manuallyDeleteCardsUrl".equals(returnUrlName)
                ? ResourceUtil.getFormattedStringById(R.string.transportation_bad_device_button_manually_delete, "")
                : ResourceUtil.getStringByName("hw_card_manage_see_solutions");
            jumpToWebActivity(url, title);
        } catch (JSONException exception) {
            LogTransUtil.logError(getLogTag(), "jumpToDeviceReturnUrl JSONException.");
        }
    }

    public final void jumpToWebActivity(String url, String title) {
        LogTransUtil.logWarn(getLogTag(), "jumpToWebActivity begin");
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        // Launched with the application context, so no Activity is needed here.
        WalletWebViewActivity.launchWalletWebView(BaseCommonContext.getContext(), intentData);
    }

    /**
     * record progress of deleting card
     *
     * @param refundProgress delete progress
     * @param isError        is error
     */
    public void logDeleteResult(String refundProgress, boolean isError) {
        // Error entries and progress entries go to separate report methods under the same
        // "special_delete" key.
        if (isError) {
            LogTransUtil.reportErrorDetail(getLogTag(), "special_delete", refundProgress);
        } else {
            LogTransUtil.reportInfoDetail(getLogTag(), "special_delete", refundProgress);
        }
    }

    /**
     * Same as setCardsInfo; also returns this for chaining.
     */
    public SpecialDeleteCardBaseViewOperator setCardsInfoEntity(NFCCardsInfoEntity cardsInfo) {
        return setCardsInfo(cardsInfo);
    }

    /** Starts this scene's delete flow, as onReset does. */
    public void show() {
        onReset();
    }
}
