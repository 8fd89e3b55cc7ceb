/*
 * Decides, off the UI thread, whether to show a repayment reminder dialog for each cached card
 * account, and keeps at most one such dialog on screen at a time. checkRepayReminders reads the
 * cached user details. checkUserRepayReminder filters them by authorization, account status and a
 * per-bank query date. checkBillReminder queries bills and picks the overdue or due-today case,
 * and postReminderDialog hops to the UI thread, where showReminderDialog and createAndShowDialog
 * build the fragment. The single shared instance holds the current dialog in one field, which the
 * button handlers and dismissDialog clear.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class HuaweiCardRepayReminderDialog {

    public static final int typeNormal = 0;

    public static final int typeOverdue = 1;

    public static final String logTag = "HuaweiCardRepayReminderDialog";

    /**
     * Overdue bills are posted with typeAuto, and showReminderDialog compares against typeAuto to
     * pick the overdue title and tips, so both sides use value 1.
     */
    public static final int typeAuto = typeOverdue;

    public static final String mainActivityComponent = "{com.huawei.wallet/com.huawei.wallet.view.MainActivity}";

    /**
     * Non-null from showing until a button handler or dismissDialog clears it. showReminderDialog
     * refuses to build a second dialog while it is set.
     */
    public CommonBaseDialogFragment dialog;

    private HuaweiCardRepayReminderDialog() {

    }

    /**
     * Holder class: the JVM initializes it on its first use, so the shared instance is created
     * lazily, exactly once, without explicit locking.
     */
    public static class Singleton {
        public static final HuaweiCardRepayReminderDialog instance = new HuaweiCardRepayReminderDialog();

        public static HuaweiCardRepayReminderDialog getInstance() {
            return instance;
        }
    }

    public static HuaweiCardRepayReminderDialog getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Only the active and locked values count as usable; any other status, including an
     * unrecognized one, makes checkUserRepayReminder skip the account. Locked accounts therefore
     * still get reminders.
     */
    public static boolean isAccountInactive(String status) {
        String active = AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue();
        String locked = AccountStatus.ACCOUNT_STATUS_LOCKED.getValue();
        return !TextUtils.equals(active, status) && !TextUtils.equals(locked, status);
    }

    /**
     * Looks only at the front task, via getRunningTasks(1), and compares its top activity's short
     * component string with mainActivityComponent. No task information means false, so
     * createAndShowDialog drops the dialog.
     */
    public static boolean isMainActivityOnTop(Activity curActivity) {
        ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo currentTaskInfo = runningTaskInfos.get(0);
        ComponentName componentName = currentTaskInfo.topActivity;
        String topActivity = componentName.toShortString();
        return mainActivityComponent.equals(topActivity);
    }

    /**
     * Clearing the field after dismissing lets the next showReminderDialog build a fresh dialog
     * instead of treating one as still shown.
     */
    public void dismissDialog() {
        LogHuaweiCard.info(logTag, "cancelDialog, dialog is null?" + (this.dialog == null), false);
        if (this.dialog != null) {
            this.dialog.dismissAllowingStateLoss();
            this.dialog = null;
        }
    }

    /**
     * Only bills whose status is "1" are considered, and the first one that is overdue or due
     * today ends the loop, so each call requests at most one dialog per bank. Overdue is tested
     * first, so an overdue bill due today gets the overdue dialog. The due-today path goes through
     * remindRepay, which can suppress the dialog; the overdue path cannot.
     */
    public final void checkBillReminder(Activity curActivity, String inBindId) {
        List<BillInfo> billInfoList = queryBillInfo2(curActivity, inBindId);
        if (billInfoList.isEmpty()) {
            LogHuaweiCard.info(logTag, "checkBill, billInfoList isEmpty", false);
            return;
        }
        for (BillInfo billInfo : billInfoList) {
            if (!"1".equals(billInfo.getBillStatus())) {
                continue;
            }
            if (isOverdue(billInfo)) {
                postReminderDialog(curActivity, inBindId, typeAuto);
                break;
            } else if (isRepayDueToday(billInfo)) {
                remindRepay(curActivity, inBindId);
                break;
            }
        }
    }

    /**
     * Must run off the UI thread because the bill and repay-setting queries below return server
     * responses directly. A null activity makes the whole check a no-op.
     */
    @WorkerThread
    public void checkRepayReminders(Activity curActivity) {
        if (curActivity == null) {
            return;
        }
        List<HCardBasicDetail> hCardBasicDetailList = getCachedUserDetails();
        // Banks are checked in list order and each may post a dialog. Once one dialog is showing,
        // showReminderDialog drops the later requests and blanks their query date so they are
        // checked again next time.
        hCardBasicDetailList.forEach(detail -> checkUserRepayReminder(curActivity, detail));
    }

    /**
     * Today's date is stored for the bank before the result is examined, so a failed query still
     * counts as this day's check. Success requires returnCode 0 and a non-empty bill list, and
     * only success is reported to BI. Any other outcome returns a new empty list rather than null.
     */
    public final List<BillInfo> queryBillInfo2(Activity curActivity, String inBindId) {
        LogHuaweiCard.info(logTag, "getBillInfoFromServer, bankId is " + inBindId, false);
        BillQueryParameter billQueryParameter = new BillQueryParameter();
        billQueryParameter.setBindId(inBindId);
        billQueryParameter.setPeriodStart("1");
        HCardBillQueryResponse response = HcBillInfoModel.getInstance().queryBillInfo(billQueryParameter);
        String nowDate = HuaweiCardDateUtil.getCurrentDateCompact();
        HuaweiCardSPUtil.getInstance(curActivity).putStringMultiBank("repay_reminder_dialog_query_date", nowDate,
                inBindId);
        if (response.getReturnCode() == 0 && !ListUtils.isEmpty(response.getBills())) {
            String event = "HuaweiCard_008001";
            DevOpsBiUtil.reportBiAsync("HuaweiCard_008", event, "" + response.getReturnCode(),
                    response.getErrorCodeMsg("get billList success in proloadTask"), response.getErrorCode(), "1",
                    new BiExtendData(inBindId, null));
            return response.getBills();
        }
        LogHuaweiCard.error(logTag, "query bill info from server failed!", false);
        return new ArrayList<>();
    }

    /**
     * The result is never null: malformed JSON, an empty cache entry and a response without a
     * detail list all produce an empty list, so checkRepayReminders can iterate without checks.
     */
    @NonNull
    public final List<HCardBasicDetail> getCachedUserDetails() {
        String jsonSpData = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getDecryptedString(
                "huawei_card_user_response", "");
        HCardUserQueryResponse usrResponse;
        try {
            Gson gson = new Gson();
            usrResponse = gson.fromJson(jsonSpData, HCardUserQueryResponse.class);
        } catch (JsonSyntaxException exception) {
            LogHuaweiCard.error(logTag, "catch JsonSyntaxException while deserializing object...", false);
            return new ArrayList<>();
        }
        // Gson yields null for an empty cache entry
        return Optional.ofNullable(usrResponse).map(HCardUserQueryResponse::getHcardBasicDetails)
                .orElse(new ArrayList<>());
    }

    /**
     * Example: if the last repay date is today's compact date, getDaysBetween gives 0 and the bill
     * is due today when the amount to pay is above 0. A fully paid bill, with amount 0, is never
     * due.
     */
    public final boolean isRepayDueToday(BillInfo billInfo) {
        String lastRepayDate = billInfo.getLastRepayDate();
        String nowDate = HuaweiCardDateUtil.getCurrentDateCompact();
        long betweenDaysNum = HuaweiCardDateUtil.getDaysBetween(lastRepayDate, nowDate);
        return betweenDaysNum == 0 && billInfo.getToPaidAmt() > 0;
    }

    /**
     * Both the flag "1" and a positive outstanding amount are required, so a flagged bill that is
     * already paid does not trigger the overdue dialog.
     */
    public final boolean isOverdue(BillInfo billInfo) {
        return "1".equals(billInfo.getOverDueFlag()) && billInfo.getToPaidAmt() > 0;
    }

    /**
     * The checks run in a fixed order: authorization, then account status, then the daily query
     * gate. Bills are fetched only for banks that pass all three.
     */
    public final void checkUserRepayReminder(Activity curActivity, HCardBasicDetail usrDetail) {
        String bankId = usrDetail.getBankId();
        String status = usrDetail.getStatus();
        LogHuaweiCard.debug(logTag, "user status is " + status + "...|bankId: " + bankId, false);
        boolean isAuthorized = CardUsageAgreementManager.getInstance().isAuthorized(bankId);
        if (!isAuthorized) {
            LogHuaweiCard.warn(logTag, "user is not authorized...|bankId: " + bankId, false);
            return;
        }
        if (isAccountInactive(status)) {
            LogHuaweiCard.warn(logTag, "user is not active or locked...", false);
            return;
        }
        String lastQueryDate = HuaweiCardSPUtil.getInstance(curActivity).getStringMultiBank(
                "repay_reminder_dialog_query_date", "", bankId);
        String nowDate = HuaweiCardDateUtil.getCurrentDateCompact();
        int betweenDays = HuaweiCardDateUtil.getDaysBetween(lastQueryDate, nowDate);
        // An empty stored date means the bank was never queried or showReminderDialog reset it,
        // and it is checked regardless of betweenDays. Example: stored yesterday, betweenDays is 1
        // and the bank is checked; stored today, it is 0 and the bank is skipped.
        if (TextUtils.isEmpty(lastQueryDate) || betweenDays >= 1) {
            checkBillReminder(curActivity, bankId);
        } else {
            LogHuaweiCard.warn(logTag, "has been reminded user to repay...", false);
        }
    }

    /**
     * Opens RepayActivity for this bank with extra status "1" and reports the BI event. It then
     * dismisses the dialog and clears the field so later checks may show another one.
     */
    public final void onGoRepayClick(String bankId, Activity activity, CommonBaseDialogFragment fragment) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        intent.setClass(activity, RepayActivity.class);
        intent.putExtra("status", "1");
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(603979776);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        BusinessBiUtil.reportBiWithExtras(activity, "action_repayment_set_auto", bankId, null);
        fragment.dismissAllowingStateLoss();
        dialog = null;
    }

    /**
     * The cancel and close buttons only dismiss the dialog. They must still clear the field, or
     * showReminderDialog would treat the dialog as present forever.
     */
    public final void onCancelClick(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        dialog = null;
    }

    public final void onCloseClick(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        dialog = null;
    }

    /**
     * Runs on the UI thread through postReminderDialog. While a dialog exists, the request is
     * dropped and this bank's query date is blanked, so its next checkUserRepayReminder queries
     * again instead of waiting a day. A type equal to typeAuto selects the overdue texts; any
     * other value, typeNormal included, selects the repayment texts.
     */
    public final void showReminderDialog(String bid, int type, Activity activity) {
        if (dialog != null) {
            LogHuaweiCard.info(logTag, "showInfoDialog, dialog is exist" + bid + " type is " + type, false);
            HuaweiCardSPUtil.getInstance(activity).putStringMultiBank("repay_reminder_dialog_query_date", "", bid);
            return;
        }
        String title;
        String tips;
        if (type == typeAuto) {
            title = activity.getString(R.string.huaweicard_repayment_overdue);
            tips = activity.getString(R.string.huaweicard_overdue_homepage_tips);
        } else {
            title = activity.getString(ResourceUtil.getStringId(activity, "paychange_loan_brrorw_tips_title"));
            tips = activity.getString(R.string.huaweicard_repayment_homepage_tips);
        }
        createAndShowDialog(activity, bid, title, tips);
    }

    /**
     * A null settings response, or auto-repay flag "1", suppresses the reminder, since no manual
     * repayment prompt is posted for those.
     */
    public final void remindRepay(Activity curActivity, String bid) {
        RepaySettingQueryRequest request = new RepaySettingQueryRequest(bid);
        RepayServiceImpl service = new RepayServiceImpl(curActivity);
        RepaySettingQueryResponse response = service.queryRepaySetting(request);
        if (response == null) {
            LogHuaweiCard.info(logTag, "remindRepay response is null", false);
            return;
        }
        if ("1".equals(response.getAutoRepayFlag())) {
            LogHuaweiCard.info(logTag, "remindRepay getAutoRepayFlag is open", false);
            return;
        }
        postReminderDialog(curActivity, bid, typeNormal);
    }

    /**
     * The fragment is built first and discarded if the main activity is not on top; the field is
     * cleared so it does not block later dialogs. The bank's query date was already written by
     * queryBillInfo2, so that bank is not re-checked until getDaysBetween reports a day. The
     * FragmentActivity cast relies on the instanceof check in postReminderDialog, and
     * commitAllowingStateLoss avoids failing after state was saved.
     */
    public final void createAndShowDialog(Activity activity, String bankId, String title, String tips) {
        String GO_REPAY = activity.getString(R.string.huaweicard_go_repayment);
        String CANCEL = activity.getString(ResourceUtil.getStringId(activity, "hw_first_login_dialog_cancel"));
        dialog = new CommonBaseDialogFragment(title, tips, GO_REPAY,
                fragment -> onGoRepayClick(bankId, activity, fragment), CANCEL,
                fragment -> onCancelClick(fragment), fragment -> onCloseClick(fragment), null, true, 0,
                true);
        if (!isMainActivityOnTop(activity)) {
            dialog = null;
            return;
        }
        if (dialog == null) {
            LogHuaweiCard.error(logTag, "dialog is null", false);
        } else {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "repay_reminder");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Activities that are not FragmentActivity get no dialog, because createAndShowDialog needs
     * their support fragment manager. The work is posted with runOnUiThread since the checks run
     * on a worker thread.
     */
    public final void postReminderDialog(Activity curActivity, String id, int type) {
        LogHuaweiCard.info(logTag, "showInfoDialog, bankId is " + id + " type is " + type, false);
        if (!(curActivity instanceof FragmentActivity)) {
            return;
        }
        curActivity.runOnUiThread(() -> showReminderDialog(id, type, curActivity));
    }

}
