/*
 * Runs the confirmation screen for removing a transit card. It reads card and device identifiers
 * from the launching intent and has a RemoveBusCardPresenter query card data. Once the
 * presenter-fed setters and onSilentCardChecked have run, it fills in the refund, deletion-limit
 * and recharge notices. The confirm button stays disabled until a countdown ends; pressing it runs
 * an auto-refund check (skipped for cross-device deletion), a per-issuer deletion-limit dialog, a
 * delete-reason dialog and, unless the card is silent or locked, account collection. The removal
 * itself goes through the presenter, and its outcome is shown by RemoveBusCardResultActivity,
 * whose result code 3 triggers a retry.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.DialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.common.CountDownHandler;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.CollectAccountViewManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Implements RefreshCallback so the countdown started in updateRemoveCardViews can relabel and
 * finally enable the confirm button. The result this activity reports to its caller is 1 on
 * success, 2 on failure and 3 on success for a silent card.
 */
public class RemoveBusCardConfirmActivity extends BusBaseActivity implements View.OnClickListener, CountDownHandler.RefreshCallback {
    public static final String TAG = "RemoveBusCardConfirmActivity";
    /**
     * Equals the literal 2 used as the request code when RemoveBusCardResultActivity is launched
     * and checked in onActivityResult.
     */
    public static final int REQUEST_CODE_REMOVE_CARD = 2;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    /**
     * Names the intent extra that parseIntentExtras reads as the literal "isRetry" into the
     * isRetry field.
     */
    public static final String RETRY_KEY = "isRetry";
    public RemoveBusCardPresenter presenter;
    /**
     * Built in init on the main looper and passed to removeCrossDevicesCard, so cross-device
     * results come back through MainHandler on the UI thread.
     */
    public Handler uiHandler;
    public View removeCardConfirmLayout;
    /**
     * Orders returned by the auto-refund check; both deletion paths in deleteCard pass them on,
     * and they stay null when the check was skipped for cross-device deletion.
     */
    public List<SAAutoRefundOrder> autoRefundOrders;
    public String issuerId;
    public String cardName;
    public String cardNo;
    public String issuerPhoneNumber;
    public String balance;
    public TrafficCardInfo trafficCardInfo;
    public int refundDays;
    public boolean refundIssueFee;
    public String cplcNumber;
    /**
     * When true, updateRemoveCardViews skips the confirmation UI and calls deleteCard(true) as
     * soon as the card data has loaded.
     */
    public boolean isRetry;
    public boolean isCloudDelete;
    public boolean isCrossDevicesDel;
    /**
     * Set in onSilentCardChecked from the issuer and the balance; a silent card skips account
     * collection and reports result 3 on success.
     */
    public boolean isSilentCard;
    /**
     * Set only when the presenter reports canDeleteCard in updateRemoveCardViews; like a silent
     * card, a locked card is deleted without collecting an account.
     */
    public boolean isLockedCard;
    public String operateType;
    public String fromDeviceId;
    public String targetDeviceId;
    public String cardsInfoEntity;
    public String authInfo;
    public String authChannel;
    public String aliPayAccount;
    public String personalAccount;
    public String rechargeType;
    /**
     * Together with totalDeleteCount, this is set by setDeleteCountAndLimit and read only by the
     * non-Beijing limit check.
     */
    public int deleteLimit;
    public int totalDeleteCount;
    public int deleteCountToday;
    public int deleteCountTotal;
    /**
     * Deletions already used, taken from the "deleteNumber" entry of the auto-refund check result.
     */
    public int commonDeleteCount;
    public int dailyDeleteLimit;
    public int totalDeleteLimit;
    public int trafficCardStatus;
    /**
     * Seconds the confirm button stays disabled; a value of zero or less enables it on the first
     * refresh.
     */
    public int countDownSeconds;
    public double refundBalanceThreshold;
    public int refundDaysOverThreshold;
    public boolean swipeRechargeVisible;
    public CollectAccountViewManager collectAccountViewManager;
    public View swipeRechargeLayout;
    public HwTextView refundFeeNotice1;
    public HwTextView refundFeeNotice2;
    public HwTextView deleteTimesNotice;
    public HwTextView swipeRechargeTitle;
    public HwTextView swipeRechargeContent;
    public HwButton confirmButton;

    /**
     * Posts deletion outcomes to the activity on the main looper through a weak owner reference.
     * Message 60 means success, 61 is only logged, and any other code passes msg.obj to
     * onDeleteComplete as the result detail.
     */
    public static class MainHandler extends WeakHandler<RemoveBusCardConfirmActivity> {
        public MainHandler(RemoveBusCardConfirmActivity owner, Looper looper) {
            super(owner, looper);
        }

        @Override
        public void onMessage(RemoveBusCardConfirmActivity owner, @NonNull Message msg) {
            switch (msg.what) {
                case 60:
                    RemoveBusCardConfirmActivity.notifyDeleteSucceeded(owner);
                    break;
                case 61:
                    LogC.info(RemoveBusCardConfirmActivity.TAG, "RemoveBusCardActivity handler task start.");
                    break;
                default:
                    RemoveBusCardConfirmActivity.notifyDeleteComplete(owner, msg.obj);
                    break;
            }
        }
    }

    public static void notifyDeleteSucceeded(RemoveBusCardConfirmActivity activity) {
        activity.onDeleteSucceeded();
    }

    public static void notifyDeleteComplete(RemoveBusCardConfirmActivity activity, Object obj) {
        activity.onDeleteComplete(obj);
    }

    /**
     * Receives the account entered in CollectAccountViewManager and holds the activity only
     * weakly, so a pending collection does not keep a finished activity alive; each callback
     * returns early once the activity is gone.
     */
    public static class CollectingAccountListenerMonitor implements CollectAccountViewManager.CollectingAccountListener {
        public final WeakReference<RemoveBusCardConfirmActivity> activityRef;

        public CollectingAccountListenerMonitor(RemoveBusCardConfirmActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * An Alipay account takes precedence; the personal account is used only when the Alipay
         * one is empty, and when both are empty nothing happens and no deletion starts.
         */
        @Override
        public void onSuccess(String aliPayAccount, String personalAccount) {
            if (this.activityRef.get() == null) {
                return;
            }
            if (!TextUtils.isEmpty(aliPayAccount)) {
                RemoveBusCardConfirmActivity.notifyAliPayAccountCollected(this.activityRef.get(), aliPayAccount);
            } else if (!TextUtils.isEmpty(personalAccount)) {
                RemoveBusCardConfirmActivity.notifyPersonalAccountCollected(this.activityRef.get(), personalAccount);
            }
        }

        @Override
        public void onFailed(String errorDesc) {
            WeakReference<RemoveBusCardConfirmActivity> currentWeakRef = this.activityRef;
            if (currentWeakRef.get() == null) {
                return;
            }
            LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog("", RemoveBusCardConfirmActivity.getIssuerIdOf(currentWeakRef.get()), "3201", errorDesc, 11);
        }
    }

    public static String getIssuerIdOf(RemoveBusCardConfirmActivity activity) {
        return activity.issuerId;
    }

    public static void notifyAliPayAccountCollected(RemoveBusCardConfirmActivity activity, String aliPayAccount) {
        activity.onAliPayAccountCollected(aliPayAccount);
    }

    public static void notifyPersonalAccountCollected(RemoveBusCardConfirmActivity activity, String personalAccount) {
        activity.onPersonalAccountCollected(personalAccount);
    }

    /**
     * Looks up the notice views and the confirm button; the button starts disabled and is enabled
     * only by the countdown, by proceedWithDeleteCheck or after a failed refund check.
     */
    private void initView() {
        setTitle(R.string.transportation_withdraw_card);
        this.removeCardConfirmLayout = findViewById(R.id.layout_remove_card_confirm);
        this.swipeRechargeLayout = findViewById(R.id.layout_about_swipe_recharge);
        this.refundFeeNotice1 = findViewById(R.id.tv_about_refund_fee_notice_1);
        this.refundFeeNotice2 = findViewById(R.id.tv_about_refund_fee_notice_2);
        this.deleteTimesNotice = findViewById(R.id.tv_delete_times_notice);
        this.swipeRechargeTitle = findViewById(R.id.tv_about_swipe_recharge_title);
        this.swipeRechargeContent = findViewById(R.id.tv_about_swipe_recharge_content);
        this.confirmButton = findViewById(R.id.btn_confirm_delete);
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(this);
    }

    public final void startCountDown(int countDownTime) {
        CountDownHandler.startCountDown(countDownTime, this);
    }

    /**
     * Returns true when the failure has been shown to the user and the flow must stop. Code 0
     * means proceed. Code 2 shows the unfinished-order dialog. Any other code stops only if a
     * reject description is present, which is then shown; with an empty description the flow
     * continues as if the check passed.
     */
    public final boolean handleAutoRefundCheckError(int resultCode, String rejectedDesc) {
        if (resultCode == 0) {
            return false;
        }
        if (resultCode == 2) {
            dismissProgressDialog(this.progressDialog);
            DialogUtil.showDialogWithMessage(this, "", getString(R.string.transportation_nfc_withdraw_card_query_unfinished_order_fail_new), "", getString(R.string.gotit), null, null);
            return true;
        }
        if (StringUtil.isEmpty(rejectedDesc, true)) {
            return false;
        }
        dismissProgressDialog(this.progressDialog);
        showRejectDialog(rejectedDesc);
        return true;
    }

    /**
     * An empty notice is only logged and no dialog or analytics event is produced.
     */
    public final void showRejectDialog(String notice) {
        if (TextUtils.isEmpty(notice)) {
            LogC.infoWithFlag(TAG, "get desc failed", false);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(AlignedTextUtils.getAlignedText(this, notice));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.transportation_know_notice, null);
        dialog.show();
        NfcHianalyticsUtil.reportEvent(this, "Transportation_Function_Recharge_TransportationCardDetail_Delete_Reject", this.issuerId);
    }

    /**
     * Called on the UI thread from onSilentCardChecked after the presenter has supplied card info,
     * limits and countdown length, so each field read here should already be set.
     */
    public final void updateRemoveCardViews() {
        String rechargeTitle;
        String rechargeContent;
        dismissProgressDialog(this.progressDialog);
        if (this.isRetry) {
            deleteCard(true);
            return;
        }
        this.removeCardConfirmLayout.setVisibility(View.VISIBLE);
        RemoveBusCardPresenter presenterObj = this.presenter;
        // A deletable card reported by the presenter is treated as locked, and its refund period
        // is forced to 15 days. This overrides any value from the card info or from
        // applyRefundDaysThreshold.
        if (presenterObj != null && presenterObj.canDeleteCard()) {
            this.isLockedCard = true;
            this.refundDays = 15;
        }
        // When the issue fee is refunded, only the second notice is shown, numbered 1. Otherwise
        // the refund notice is numbered 2, and the first notice carries a clickable issuer phone
        // number made active by LinkMovementMethod.
        if (this.refundIssueFee) {
            this.refundFeeNotice1.setVisibility(View.GONE);
            this.refundFeeNotice2.setText(getRefundNoticeText(1, this.refundDays));
        } else {
            this.refundFeeNotice2.setText(getRefundNoticeText(2, this.refundDays));
            SpannableString phoneString = AlignedTextUtils.getPhoneNumberSpannable(this, getString(R.string.transportation_delete_card_fee_notic_phone_number, getString(R.string.nfc_remove_card_notice_two, 1), this.issuerPhoneNumber), this.issuerPhoneNumber);
            this.refundFeeNotice1.setMovementMethod(LinkMovementMethod.getInstance());
            this.refundFeeNotice1.setText(phoneString);
        }
        if (isBeijingMotIssuer()) {
            this.deleteTimesNotice.setText(getBjDeleteLimitNotice());
        } else {
            this.deleteTimesNotice.setText(getCommonDeleteRestrictionText());
        }
        if (this.swipeRechargeVisible) {
            this.swipeRechargeLayout.setVisibility(View.VISIBLE);
            // Recharge type "1" selects the auto-recharge wording; every other value, including
            // null, uses the swipe-recharge wording.
            if (TextUtils.equals(this.rechargeType, "1")) {
                rechargeTitle = getString(R.string.transportation_about_auto_recharge_title);
                rechargeContent = getString(R.string.transportation_auto_recharge_unsubscribe_tip);
            } else {
                rechargeTitle = getString(R.string.transportation_about_swipe_recharge_title);
                rechargeContent = getString(R.string.transportation_swipe_recharge_unsubscribe_tip);
            }
            this.swipeRechargeTitle.setText(rechargeTitle);
            this.swipeRechargeContent.setText(rechargeContent);
        }
        // Counts down from countDownSeconds; each tick arrives in onRefresh, and the button is
        // enabled when it reaches zero or less.
        startCountDown(this.countDownSeconds);
    }

    /**
     * Fills the shared notice string with the notice's number and the refund period in days, for
     * example (2, 15) for the second notice with a 15-day period.
     */
    private String getRefundNoticeText(int index, int days) {
        return getString(R.string.nfc_remove_card_notice_three_plus, Integer.valueOf(index), Integer.valueOf(days));
    }

    private void reportDeleteFailure(String desc) {
        LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog("", this.issuerId, "3201", desc, 11);
    }

    /**
     * Shows a non-cancelable loading dialog that stays up until the presenter-driven flow
     * dismisses it in updateRemoveCardViews or in onTrafficCardInfoQueried on failure.
     */
    private void startPresenterQuery() {
        showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
        this.presenter.start();
    }

    /**
     * Non-cross-device path after confirm. The button is disabled while the auto-refund query
     * runs, and the answer arrives in onAutoRefundCheckResult. Nothing happens if card info never
     * loaded.
     */
    public final void startDeleteCheck() {
        if (this.trafficCardInfo == null) {
            LogC.error(TAG, "mTrafficCardInfo is null.");
            return;
        }
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        this.confirmButton.setEnabled(false);
        this.presenter.queryAutoRefundOrder(this.trafficCardInfo.getAid(), this.balance, this.trafficCardInfo.isSupportAutoRefundCheck());
    }

    /**
     * The stored auth info is passed to the account view only when the deletion is local, an auth
     * channel was returned and the issuer has the Alipay-auth flag; in any other case null is
     * passed. The log records whether the channel is empty, not its value.
     */
    public final void collectAliPayAccount() {
        String authInfoObj = this.authInfo;
        boolean isSupportAliPayAuth = BusCardCommonUtil.hasIssuerFlag(this.issuerId, "alipayAuthLoginInRefund");
        if (this.isCrossDevicesDel || TextUtils.isEmpty(this.authChannel) || !isSupportAliPayAuth) {
            LogC.info(TAG, "collectAliPayAccount, isSupportAliPayAuth:" + isSupportAliPayAuth + ", isCrossDel:" + this.isCrossDevicesDel + ", authChannel:" + TextUtils.isEmpty(this.authChannel));
            authInfoObj = null;
        }
        if (this.collectAccountViewManager != null) {
            this.collectAccountViewManager.onInputAccount(authInfoObj);
        }
    }

    /**
     * Cross-device deletion hands uiHandler to the presenter, while local deletion calls
     * refundCard with the retry flag, cloud and silent flags, CPLC, card number and card status.
     * The progress dialog opened here is closed by onDeleteSucceeded, onDeleteComplete or
     * onDeleteError.
     */
    public final void deleteCard(boolean isRetry) {
        if (this.trafficCardInfo == null) {
            LogC.error(TAG, "mTrafficCardInfo is null.");
            return;
        }
        showProgressDialog(this.progressDialog, getString(R.string.deleting_traffic_card), false, null);
        if (this.isCrossDevicesDel) {
            this.presenter.removeCrossDevicesCard(this, this.cardsInfoEntity, this.fromDeviceId, this.targetDeviceId, this.operateType, this.personalAccount, "1", this.authChannel, this.aliPayAccount, this.autoRefundOrders, this.trafficCardInfo.isSupportAutoRefundCheck(), this.uiHandler);
        } else {
            this.presenter.refundCard(isRetry, this.autoRefundOrders, "1", this.personalAccount, this.authChannel, this.aliPayAccount, this.trafficCardInfo.isSupportAutoRefundCheck(), this.isCloudDelete, this.isSilentCard, this.cplcNumber, this.cardNo, this.trafficCardStatus);
        }
    }

    /**
     * Success is reported as result code 0, so launchResultActivity sets result 1, or 3 for a
     * silent card; the card list is then refreshed.
     */
    public final void onDeleteSucceeded() {
        dismissProgressDialog(this.progressDialog);
        launchResultActivity(0, 0, null);
        Router.getCardInfoManager(this).refreshCardList("transportationCard");
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, this.issuerId, this.cardName, 11, "card_remove");
    }

    /**
     * The message object should be a ProcDescDetail; a wrong type is caught and logged, and a null
     * or wrong object leaves both codes at -1. The result screen then reports failure and the
     * activity result becomes 2.
     */
    public final void onDeleteComplete(Object obj) {
        ProcDescDetail procDescDetail = null;
        int resultCode = -1;
        int newResultCode = -1;
        try {
            procDescDetail = (ProcDescDetail) obj;
        } catch (Exception ex) {
            LogC.info(TAG, "deleteComplete class exception.");
        }
        if (procDescDetail != null) {
            newResultCode = procDescDetail.getNewResultCode();
            resultCode = procDescDetail.getResult();
            LogC.info(TAG, "deleteComplete resultCode is: " + resultCode + ", newResultCode is: " + newResultCode);
        }
        dismissProgressDialog(this.progressDialog);
        launchResultActivity(resultCode, newResultCode, null);
        Router.getCardInfoManager(this).refreshCardList("transportationCard");
    }

    public final void onAliPayAccountCollected(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
        deleteCard(false);
    }

    /**
     * The account is handed to CollectPersonalAdapter even when empty, but deletion starts only
     * for a non-empty account.
     */
    public final void onPersonalAccountCollected(String personalAccount) {
        this.personalAccount = personalAccount;
        CollectPersonalAdapter.setPersonalAccount(personalAccount);
        if (!StringUtil.isEmpty(this.personalAccount, true)) {
            deleteCard(false);
        }
    }

    public final boolean isBeijingMotIssuer() {
        return TextUtils.equals(this.issuerId, "t_hg_beijing_mot");
    }

    /**
     * Beijing-only check against counts kept in preferences. The day record splits on "-": the
     * first field is compared with today's date as year*10000 + month*100 + day (Calendar fields
     * 1, 2 and 5, with the zero-based month shifted by one), and the second field is the deletions
     * made that day.
     */
    public final void checkDeleteTimesLimit() {
        int dailyCount = 0;
        int dailyThreshold = 0;
        // stored as "<yyyyMMdd>-<count>"
        String records = NFCPreferences.getInstance(this).getString("bj_delete_card_times_day", "");
        Calendar calendar = Calendar.getInstance();
        int currentYMD = (calendar.get(1) * 10000) + ((calendar.get(2) + 1) * 100) + calendar.get(5);
        if (!TextUtils.isEmpty(records)) {
            String[] recordArray = records.split("-");
            if (recordArray.length > 1) {
                dailyCount = Integer.parseInt(recordArray[0]);
                dailyThreshold = Integer.parseInt(recordArray[1]);
            }
        }
        // A missing record, or one without a "-", leaves the first field at 0, so the reason
        // dialog opens without checking the total limit either.
        if (dailyCount == 0) {
            showDeleteReasonDialog();
            return;
        }
        int totalCount = NFCPreferences.getInstance(this).getInt("bj_delete_card_times_total", 0);
        // Warns when this deletion would reach a limit. With a daily limit of 3 and 2 deletions
        // recorded today, 3 <= 3 shows the dialog. With a total limit of 10 and 9 stored
        // deletions, the total condition fires on any day.
        if (currentYMD == dailyCount && this.dailyDeleteLimit <= dailyThreshold + 1 || this.totalDeleteLimit <= totalCount + 1) {
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                onDeleteTimesLimitConfirm(dialog, which);
            };
            // A record from an earlier day counts as 0 deletions today in the dialog.
            if (currentYMD != dailyCount) {
                DeleteCardDialogUtil.showDeleteLimitDialog(this, this.cardName, onClickListener, 0, totalCount, this.deleteCountToday, this.deleteCountTotal, this.issuerId);
            } else {
                DeleteCardDialogUtil.showDeleteLimitDialog(this, this.cardName, onClickListener, dailyThreshold, totalCount, this.deleteCountToday, this.deleteCountTotal, this.issuerId);
            }
        } else {
            showDeleteReasonDialog();
        }
    }

    /**
     * Reached after a passed refund check, or directly for cross-device deletion. It closes the
     * loading dialog, re-enables the button and applies the issuer's deletion-limit check, which
     * ends in the delete-reason dialog.
     */
    public final void proceedWithDeleteCheck() {
        dismissProgressDialog(this.progressDialog);
        this.confirmButton.setEnabled(true);
        if (isBeijingMotIssuer()) {
            checkDeleteTimesLimit();
        } else {
            checkCommonCardDeleteLimit();
        }
    }

    /**
     * A total of 0 means no limit applies. Otherwise the dialog warns when the remaining count is
     * at or below deleteLimit, for example a total of 5 with 3 used and a limit of 2 gives 2 <= 2.
     * Only the listener passed last leads on to the reason dialog.
     */
    public final void checkCommonCardDeleteLimit() {
        if (this.totalDeleteCount == 0) {
            showDeleteReasonDialog();
        } else if (this.totalDeleteCount - this.commonDeleteCount <= this.deleteLimit) {
            DialogUtil.showDialogWithMessage(this, "", getCommonDeleteRestrictionDialogText(), getString(R.string.nfc_cancel), getString(R.string.transportation_delete), null, (dialog, which) -> {
                onCommonLimitConfirm(dialog, which);
            });
        } else {
            showDeleteReasonDialog();
        }
    }

    public final String getBjDeleteLimitNotice() {
        // Each count is passed both as the plural quantity and as the format argument, so the
        // wording agrees with the number.
        return getString(R.string.transportation_bj_delete_card_limit_notice, getResources().getQuantityString(R.plurals.transportation_bus_card_migrating_times_name, this.deleteCountToday, this.deleteCountToday), getResources().getQuantityString(R.plurals.transportation_bus_card_migrating_times_name, this.deleteCountTotal, this.deleteCountTotal));
    }

    public final String getCommonDeleteRestrictionText() {
        return getString(R.string.transportation_delete_common_card_restriction, getResources().getQuantityString(R.plurals.transportation_bus_card_migrating_times_name, this.totalDeleteCount, this.totalDeleteCount));
    }

    public final String getCommonDeleteRestrictionDialogText() {
        return getString(R.string.transportation_delete_common_card_restriction_dialog, getResources().getQuantityString(R.plurals.transportation_bus_card_migrating_times_name, this.totalDeleteCount, this.totalDeleteCount), getResources().getQuantityString(R.plurals.transportation_bus_card_migrating_times_name, this.commonDeleteCount, this.commonDeleteCount));
    }

    /**
     * Cross-device deletion skips the auto-refund query and goes straight to the limit checks.
     */
    public final void onConfirmDelete() {
        if (this.isCrossDevicesDel) {
            proceedWithDeleteCheck();
        } else {
            startDeleteCheck();
        }
    }

    @HAInstrumented
    public final void onDeleteTimesLimitConfirm(DialogInterface dialog, int which) {
        showDeleteReasonDialog();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onCommonLimitConfirm(DialogInterface dialog, int which) {
        showDeleteReasonDialog();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * While time remains, the button shows the countdown and keeps its disabled state; at zero or
     * below it is enabled with the final label.
     */
    public final void updateConfirmButtonText(int refreshedTime) {
        if (refreshedTime <= 0) {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setText(getString(R.string.transportation_ensure_withdraw_card));
            return;
        }
        this.confirmButton.setText(getString(R.string.transportation_continue_delete_card_with_count_down, refreshedTime));
    }

    /**
     * Always opens the result screen with request code 2, whose answer reaches onActivityResult.
     * It also sets this activity's result: any non-zero code gives 2, a successful silent card
     * gives 3, and any other success gives 1. errorInfo is null except on the onDeleteError path.
     */
    private void launchResultActivity(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        Intent resultIntent = new SafeIntent(new Intent(this, RemoveBusCardResultActivity.class));
        resultIntent.putExtra("resultCode", resultCode);
        resultIntent.putExtra("newResultCode", newResultCode);
        resultIntent.putExtra("errorInfo", errorInfo);
        resultIntent.putExtra("issuerId", this.issuerId);
        resultIntent.putExtra("refundTime", this.refundDays);
        resultIntent.putExtra("isSilentCard", this.isSilentCard);
        resultIntent.putExtra("isLockedCard", this.isLockedCard);
        SafeStartTransActivityUtil.startActivityForResult(this, resultIntent, 2);
        if (resultCode != 0) {
            setResult(2);
        } else if (this.isSilentCard) {
            setResult(3);
        } else {
            setResult(1);
        }
    }

    /**
     * Returns false only when there is no intent, and onCreate then finishes. Absent extras become
     * null or false, and the card status defaults to 2.
     */
    public final boolean parseIntentExtras() {
        if (getIntent() == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.issuerId = SecureCommonUtil.getStringExtra(safeIntent, "issuerId");
        this.balance = SecureCommonUtil.getStringExtra(safeIntent, "balance");
        this.isCloudDelete = SecureCommonUtil.getBooleanExtra(safeIntent, "isCloudDelete", false);
        this.isCrossDevicesDel = SecureCommonUtil.getBooleanExtra(safeIntent, "is_cross_devices_del", false);
        this.operateType = SecureCommonUtil.getStringExtra(safeIntent, "OPERATE_TYPE");
        this.fromDeviceId = SecureCommonUtil.getStringExtra(safeIntent, "FROM_DEVICE_ID");
        this.targetDeviceId = SecureCommonUtil.getStringExtra(safeIntent, "TARGET_DEVICE_ID");
        this.cardsInfoEntity = SecureCommonUtil.getStringExtra(safeIntent, "CARDS_INFO_ENTITY");
        this.cardNo = SecureCommonUtil.getStringExtra(safeIntent, "cardNo");
        this.cplcNumber = SecureCommonUtil.getStringExtra(safeIntent, "cplc");
        this.isRetry = SecureCommonUtil.getBooleanExtra(safeIntent, "isRetry", false);
        this.trafficCardStatus = SecureCommonUtil.getIntExtra(safeIntent, "traffic_card_status", 2);
        return true;
    }

    /**
     * Wraps each tick in runOnUiThread because the button is touched and the tick may arrive on
     * another thread.
     */
    @Override
    public void onRefresh(int refreshedTime) {
        runOnUiThread(() -> {
            updateConfirmButtonText(refreshedTime);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            onRetryResult(resultCode);
        }
    }

    /**
     * Result code 3 from the result screen repeats the deletion as a retry with the same collected
     * accounts and orders; every other code closes this screen.
     */
    public final void onRetryResult(int resultCode) {
        if (resultCode != 3) {
            finish();
        } else {
            LogC.info(TAG, "user retry");
            deleteCard(true);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeated click on the same view is swallowed but still reported to the click
        // instrumentation, as every path here does.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.btn_confirm_delete) {
            onConfirmDelete();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_bus_card_confirm);
        if (!parseIntentExtras()) {
            finish();
        } else {
            init();
        }
    }

    @Override
    public void init() {
        super.init();
        initView();
        this.uiHandler = new MainHandler(this, Looper.getMainLooper());
        this.presenter = new RemoveBusCardPresenter(this, this.issuerId, this.cardNo);
        this.collectAccountViewManager = new CollectAccountViewManager(this, TAG, this.issuerId, new CollectingAccountListenerMonitor(this));
        this.collectAccountViewManager.initTexts();
        startPresenterQuery();
    }

    /**
     * Final confirmation before deletion. OK continues in proceedAfterConfirm; Cancel only
     * dismisses the dialog, the button stays enabled and the whole check can be repeated. Touching
     * outside does not dismiss it.
     */
    public final void showDeleteReasonDialog() {
        LogC.debug(TAG, "showDeleteReasonDialog...");
        DeleteReasonView deleteReasonView = new DeleteReasonView(this);
        deleteReasonView.setIssuerId(this.issuerId);
        deleteReasonView.setIsSilentCard(this.isSilentCard);
        HwDialogInterface deleteReasonDialog = WidgetBuilder.createDialog(this, true);
        deleteReasonDialog.setTitle(getString(R.string.transportation_withdraw_card_ensure_notice));
        deleteReasonDialog.setPositiveButton(getString(com.huawei.nfc.R.string.nfc_ok), (dialog, which) -> {
            onDeleteReasonConfirm(dialog, which);
        });
        deleteReasonDialog.setNegativeButton(getString(com.huawei.nfc.R.string.nfc_cancel), (dialog, which) -> {
            dismissDialogOnCancel(deleteReasonDialog, dialog, which);
        });
        deleteReasonDialog.setCustomContentView(deleteReasonView);
        ElderViewAdapter.applyElderDialogHeight(deleteReasonDialog);
        deleteReasonDialog.setCanceledOnTouchOutside(false);
        deleteReasonDialog.show();
    }

    @HAInstrumented
    public final void onDeleteReasonConfirm(DialogInterface dialog, int which) {
        proceedAfterConfirm();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void dismissDialogOnCancel(HwDialogInterface dialogRef, DialogInterface dialog, int which) {
        dialogRef.dismiss();
        LogC.info(TAG, "DismissDialogListener: Click on Cancel");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Silent cards are checked before locked cards. Both delete at once with whatever accounts are
     * stored, while any other card first collects a refund account and deletes from the collection
     * callbacks.
     */
    public final void proceedAfterConfirm() {
        if (this.isSilentCard) {
            LogTransUtil.reportInfo(TAG, "silent delete card");
            deleteCard(false);
        } else if (this.isLockedCard) {
            LogTransUtil.reportInfo(TAG, "delete lock card");
            deleteCard(false);
        } else {
            LogTransUtil.reportInfo(TAG, "collect account for delete card");
            collectAliPayAccount();
        }
    }

    /**
     * A handled failure re-enables the button and uploads a log with the reject text. Otherwise
     * the auth channel, auth info, orders and used-deletion count are kept from refundCheckInfo
     * for deleteCard and the limit check. A missing "deleteNumber" goes through
     * TransportNumberUtil.toInt.
     */
    public void onAutoRefundCheckResult(List<SAAutoRefundOrder> orders, int resultCode, String rejectedDesc, Map<String, String> refundCheckInfo) {
        if (handleAutoRefundCheckError(resultCode, rejectedDesc)) {
            LogC.info(TAG, "onAutoRefundCheck...FAIL");
            this.confirmButton.setEnabled(true);
            reportDeleteFailure("delete failed when auto refund check : " + rejectedDesc);
            return;
        }
        this.authChannel = refundCheckInfo.get("authChannel");
        this.authInfo = refundCheckInfo.get("authInfo");
        this.autoRefundOrders = orders;
        this.commonDeleteCount = TransportNumberUtil.toInt(refundCheckInfo.get("deleteNumber"));
        proceedWithDeleteCheck();
    }

    /**
     * These setters are not called within this class. They store the values updateRemoveCardViews
     * and the limit checks read, so they must run before onSilentCardChecked.
     */
    public void setSwipeRechargeInfo(boolean visible, String type) {
        this.swipeRechargeVisible = visible;
        this.rechargeType = type;
    }

    public void setDeleteLimits(int todayCount, int totalCount, int dailyLimit, int totalLimit) {
        this.deleteCountToday = todayCount;
        this.deleteCountTotal = totalCount;
        this.dailyDeleteLimit = dailyLimit;
        this.totalDeleteLimit = totalLimit;
    }

    public void setCountDownSeconds(int seconds) {
        this.countDownSeconds = seconds;
    }

    public void setDeleteCountAndLimit(int totalCount, int limit) {
        this.totalDeleteCount = totalCount;
        this.deleteLimit = limit;
    }

    /**
     * Applies the threshold at once, so the refund period depends on the balance already parsed
     * from the intent.
     */
    public void setRefundBalanceThreshold(double threshold, int maxDays) {
        this.refundBalanceThreshold = threshold;
        this.refundDaysOverThreshold = maxDays;
        applyRefundDaysThreshold();
    }

    /**
     * On failure only the loading dialog closes. trafficCardInfo stays null, so startDeleteCheck
     * and deleteCard later log and return without acting. On success refundDays is overwritten
     * with the card's value.
     */
    public void onTrafficCardInfoQueried(int resultCode, TrafficCardInfo cardInfo) {
        if (!isCardInfoValid(resultCode, cardInfo, this.issuerId)) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, finishing");
            dismissProgressDialog(this.progressDialog);
            return;
        }
        this.trafficCardInfo = cardInfo;
        this.cardName = cardInfo.getName();
        this.refundDays = cardInfo.getRefundMaxDays();
        this.refundIssueFee = cardInfo.isRefundIssueFee();
        IssuerInfoItem issuerInfo = cardInfo.getIssuerInfo();
        if (issuerInfo != null) {
            this.issuerPhoneNumber = issuerInfo.getPhoneNumber();
        }
    }

    /**
     * Shows the result screen with the presenter's codes and error details; a non-zero code makes
     * the activity result 2.
     */
    public void onDeleteError(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        dismissProgressDialog(this.progressDialog);
        launchResultActivity(resultCode, newResultCode, errorInfo);
    }

    public void onSilentCardChecked() {
        // An empty balance is passed as "-1" to the silent-card test. The view update is sent to
        // the UI thread because it touches views and may start deleteCard for a retry.
        this.isSilentCard = BusCardCommonUtil.isSilentCard(this, this.issuerId, MoneyUtil.parseAmount(TextUtils.isEmpty(this.balance) ? "-1" : this.balance));
        runOnUiThread(() -> {
            updateRemoveCardViews();
        });
    }

    /**
     * A balance at or above the threshold switches the refund period to refundDaysOverThreshold.
     * For example, a threshold of 100.0 and a balance of "150.00" apply it, while "80" keeps the
     * current period. An empty or non-numeric balance changes nothing.
     */
    public final void applyRefundDaysThreshold() {
        if (TextUtils.isEmpty(this.balance)) {
            return;
        }
        try {
            double amount = Double.parseDouble(this.balance);
            if (amount < this.refundBalanceThreshold) {
                return;
            }
            this.refundDays = this.refundDaysOverThreshold;
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * A card-info query result is usable only when it succeeded (0) and carried card info, as in
     * BindBusCardAddActivity.onTrafficCardInfo. A failure is logged with the issuer.
     */
    private boolean isCardInfoValid(int resultCode, TrafficCardInfo trafficCardInfo, String issuerId) {
        if (resultCode != 0 || trafficCardInfo == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback failed, resultCode=" + resultCode + ", issuerId=" + issuerId);
            return false;
        }
        return true;
    }
}
