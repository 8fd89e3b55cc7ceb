/*
 * Decides whether to remind a card's owner to re-sign automatic swipe recharge, and shows the
 * matching dialog. Entry either goes through showStopServiceDialog, which asks
 * TransStopServiceManager first and continues only when no stop-service content comes back, or
 * directly through showReSignDialog. That method checks the issuer, activity, card and account,
 * stores mCardNum, then reads the sign status locally or by a background query answered in
 * onQueryAutoRechargeResult. The status selects a cutover dialog in one of two modes or a
 * pre-cutover dialog, each gated by a config switch, a two-day interval and a per-card show count.
 * Showing a dialog increments that count and stores the time in preferences.
 */
package com.huawei.wallet.transportationcard.function.recharge.china;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.model.AutoRechargeCutoverSwitch;
import com.huawei.nfc.carrera.ui.bus.model.AutoRechargePreCutoverSwitch;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class SwipeRechargeSwitchSpReminder {

    /**
     * Mode 1 gets a two-button dialog that leads to signing; any other value, such as 2, gets a
     * one-button notice.
     */
    public static final int MODE_CUTOVER_SIGN = 1;

    public static final int MODE_CUTOVER_RESIGN = 2;

    public static final String SP_KEY_DIALOG_CLICKED = "spKey_switchSpStop_Dialog_clicked";

    public static final String SP_KEY_PRE_DIALOG_CLICKED_TIMES = "spKey_pre_switchSpStop_Dialog_clicked_times";

    /**
     * Suffix appended to the SHA-256 hex of the card number; the resulting key holds the count
     * that recordCutoverDialogShown increments each time a cutover dialog is shown.
     */
    public static final String SP_KEY_DIALOG_CLICKED_TIMES = "spKey_switchSpStop_Dialog_clicked_times";

    public static final String JUMP_SRC_REMINDER = "jump_src_reminder";

    public static final int MODE_PRE_CUTOVER_SIGN = 1;

    public static final int MODE_PRE_CUTOVER_RESIGN = 2;

    // 从查询接口获取停服状态
    public static final int SCENE_QUERY_SIGN_STATE = 1;

    // 使用本地保存的签约状态
    public static final int SCENE_DIRECT_DIALOG = 2;

    public static final String CUTOVER_ANALYTICS_TAG = "Wallet_CutOver";

    public static final String TAG = "SwipeRechargeSwitchSpReminder";

    public static final String REPORT_MESSAGE_KEY = "report_message";

    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in int before it is widened to long.
     */
    public static final long DIALOG_TIMEOUT_MILLIS = 2 * 24 * 60 * 60 * 1000;

    /**
     * This key and the next are fixed NFCPreferences keys not tied to any card, holding the last
     * show time of each dialog kind.
     */
    public static final String SP_KEY_LAST_PRE_DIALOG_TIME = "last_show_precutover_dialog_timestamp";

    public static final String SP_KEY_LAST_DIALOG_TIME = "last_show_cutover_dialog_timestamp";

    public final WeakReference<Activity> mActivity;

    /**
     * Target issuer id
     */
    public final String mIssuerId;

    /**
     * SCENE_QUERY_SIGN_STATE asks the server for the sign status; any other value uses the locally
     * stored status.
     */
    public final int mScene;

    /**
     * Receives true just before a dialog is posted to the UI thread; this class never calls it
     * with false.
     */
    public final CallBack<Boolean> mCallback;

    /**
     * showReSignDialog fills this from the issuer info when it is empty; showCutoverDialog refuses
     * to run without it.
     */
    public String mCardName;

    /**
     * Set only by showReSignDialog; querySignState returns early while it is empty.
     */
    public String mCardNum;

    public SwipeRechargeSwitchSpReminder(
            final WeakReference<Activity> activity,
            String issuerId,
            final String name,
            final int scene,
            final CallBack<Boolean> callback) {
        mActivity = activity;
        mIssuerId = issuerId;
        mCardName = name;
        mScene = scene;
        mCallback = callback;
    }

    /**
     * The key is the SHA-256 hex of the card number plus a suffix, so each card has its own count
     * and the raw number is not used as a key; reads 0 when the dialog was never shown.
     */
    public final int getDialogClickedTimes() {
        String cardNum = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), mIssuerId);
        String key = CommonUtil.sha256Hex(cardNum) + SP_KEY_DIALOG_CLICKED_TIMES;
        return TransportPreferences.getInstance(BaseCommonContext.getContext()).getInt(key, 0);
    }

    public final int getPreDialogClickedTimes() {
        String cardNum = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), mIssuerId);
        String key = CommonUtil.sha256Hex(cardNum) + SP_KEY_PRE_DIALOG_CLICKED_TIMES;
        return TransportPreferences.getInstance(BaseCommonContext.getContext()).getInt(key, 0);
    }

    /**
     * A missing key reads as 0, so a dialog that was never shown counts as timed out. Example:
     * shown 1 day ago gives 86,400,000 ms, which is not over 172,800,000, so the result is false
     * and the dialog is held back.
     */
    public final boolean isDialogTimeout(String spKey) {
        long lastTime = NFCPreferences.getInstance(BaseCommonContext.getContext()).getLong(spKey, 0L);
        if (System.currentTimeMillis() - lastTime > DIALOG_TIMEOUT_MILLIS) {
            LogTransUtil.logWarn(TAG, "dialog show timeout");
            return true;
        }
        return false;
    }

    /**
     * Opens SwipeRechargeActivity for this issuer and tags the jump source with JUMP_SRC_REMINDER.
     */
    public final void jumpToRechargeActivity() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(BaseCommonContext.getContext(), SwipeRechargeActivity.class);
        intent.putExtra("issuerId", mIssuerId);
        intent.putExtra("jump_src", JUMP_SRC_REMINDER);
        SafeStartTransActivityUtil.startActivity(BaseCommonContext.getContext(), intent);
    }

    /**
     * MODE_CUTOVER_SIGN gets a dialog with sign and cancel buttons that outside touches do not
     * dismiss; any other mode gets a message dialog with a single OK button. Either way the show
     * is recorded afterwards, so both modes share one counter and one timestamp.
     */
    public final void showCutoverSignDialog(int mode, final String message) {
        if (mode == MODE_CUTOVER_SIGN) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(mActivity.get(), 1);
            HwDialogUtil.styleConfirmButton(dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(BaseCommonContext.getContext().getString(R.string.wb_agreement_Update));
            dialog.setMessage(AlignedTextUtils.createAllTelLinks(mActivity.get(), message));
            dialog.setPositiveButton(R.string.transportation_goto_sign, mPositiveListener);
            dialog.setNegativeButton(R.string.nfc_cancel, mNegativeListener);

            dialog.show();
        } else {
            HwDialogUtil.showSpannableMessageDialog(mActivity.get(),
                    BaseCommonContext.getContext().getString(R.string.wb_agreement_Update),
                    AlignedTextUtils.createAllTelLinks(mActivity.get(), message),
                    BaseCommonContext.getContext().getString(R.string.nfc_cvv_code_introduction_ok));
        }
        recordCutoverDialogShown();
    }

    /**
     * Same dialog as the sign mode, but the show counts against the separate pre-cutover counter
     * and timestamp.
     */
    public final void showPreCutoverSignDialog(final String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(mActivity.get(), 1);
        HwDialogUtil.styleConfirmButton(dialog);
        dialog.setTitle(BaseCommonContext.getContext().getString(R.string.wb_agreement_Update));
        dialog.setMessage(AlignedTextUtils.createAllTelLinks(mActivity.get(), message));
        dialog.setPositiveButton(R.string.transportation_goto_sign, mPositiveListener);
        dialog.setNegativeButton(R.string.nfc_cancel, mNegativeListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        recordPreCutoverDialogShown();
    }

    /**
     * Runs QueryAutoRechargeRunnable on a pool thread for the single card in mCardNum, and the
     * answer arrives in onQueryAutoRechargeResult. It must run after showReSignDialog has set
     * mCardNum.
     */
    public final void querySignState() {
        LogC.info(TAG, "querySignState, enter");
        if (TextUtils.isEmpty(mCardNum)) {
            LogC.info(TAG, "querySignState, cardNo is null");
            return;
        }
        List<String> cardNoList = new ArrayList<>();
        cardNoList.add(mCardNum);
        QueryAutoRechargeRunnable task = new QueryAutoRechargeRunnable(
                BaseCommonContext.getContext(), this::onQueryAutoRechargeResult, cardNoList);
        ThreadPoolFactory.executeByType(
                10010, TAG, "querySignState", task);
    }

    /**
     * 停服后重新签约
     */
    public void showReSignDialog() {
        // Each guard logs and returns without a dialog when the issuer is empty, the activity is
        // gone, swipe-recharge entrust is not open, there is no issuer info or TA card, the card
        // belongs to another account, or there is no card number. Only after all of these pass
        // does mScene choose where the status comes from.
        LogC.info(TAG, "showSwipeRechargeDialogForReSign enter, issuerId is " + mIssuerId
                + ", scene = " + mScene);
        if (TextUtils.isEmpty(mIssuerId)) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, issuerId is null");
            return;
        }
        if (mActivity == null || mActivity.get() == null) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, mActivity is null");
            return;
        }
        final Context context = BaseCommonContext.getContext();
        if (!SwipeRechargeUtil.isSwipeRechargeEntrustOpenForCard(context, mIssuerId)) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, not support swipeRecharge");
            return;
        }
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(mIssuerId);
        if (issuerInfoItem == null) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, info is null");
            return;
        }
        if (TextUtils.isEmpty(mCardName)) {
            mCardName = issuerInfoItem.getName();
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context)
                .getCard(issuerInfoItem.getAid());
        if (baseCardInfo == null) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, taCardInfo is null");
            return;
        }
        if (!EntrustRechargeUtils.isSameAccount(baseCardInfo.getUserId())) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, isn`t issue account");
            return;
        }
        // The number stored here feeds both querySignState and the local status lookup below.
        mCardNum = BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 2);
        if (TextUtils.isEmpty(mCardNum)) {
            LogC.info(TAG, "showSwipeRechargeDialogForReSign, cardNo is null");
            return;
        }

        // The query scene hands off to the asynchronous path and stops here; the rest of the
        // method reads the stored status.
        if (mScene == SCENE_QUERY_SIGN_STATE) {
            querySignState();
            return;
        }

        // Status 12 and 13 select the cutover dialog in sign and resign mode. Status 0 shows the
        // pre-cutover dialog only if needShowPreCutoverDialog allows it for the stored sign time.
        // Anything else is only logged.
        String authState = AutoRechargeUtil.getSignState(mCardNum);
        LogC.info(TAG, "showSwipeRechargeDialogForReSign, signState is " + authState);
        if (TextUtils.equals(authState, "12")) {
            showCutoverDialog(MODE_CUTOVER_SIGN);
        } else if (TextUtils.equals(authState, "13")) {
            showCutoverDialog(MODE_CUTOVER_RESIGN);
        } else if (TextUtils.equals(authState, "0")) {
            String signTime = AutoRechargeUtil.getSignTime(mCardNum);
            if (needShowPreCutoverDialog(signTime)) {
                showPreCutoverDialogOnUi(AutoRechargeUtil.getDialogContent(mIssuerId));
            }
        } else {
            LogC.error(TAG, "showSwipeRechargeDialogForReSign, signState is error, " + authState);
        }
    }

    /**
     * 查询停服状态，未停服时展示重新签约提示
     */
    public void showStopServiceDialog(final TrafficCardListItem card) {
        // Only cards of type 1 continue; null or any other type is logged and dropped.
        if (card == null || card.getType() != 1) {
            LogC.errorDefault(
                    TAG, "showSwipeRechargeDialogForReSign, card is " + (card == null ? "null" : card.getType()));
            return;
        }
        TransStopServiceManager stopServiceManager = new TransStopServiceManager();
        // The stop-service query answers through onStopServiceResult.
        stopServiceManager.queryContentFor2(card.getIssueId(),
                this::onStopServiceResult);
    }

    public final void onStopServiceResult(final SpannableString content) {
        // Non-empty content means service is stopped, so no re-sign reminder follows; empty or
        // null content moves on to showReSignDialog.
        if (!TextUtils.isEmpty(content)) {
            LogC.errorDefault(TAG, "showSwipeRechargeDialogForReSign, recharge stop service");
        } else {
            showReSignDialog();
        }
    }

    /**
     * True only when every gate passes: the pre-cutover config exists, its switch is on, more than
     * two days have passed since the last pre-cutover dialog, the show count is below remindTime,
     * and the period from signTime has not expired. Example: remindTime 3 with count 3 gives
     * false. A JSONException from the config also gives false.
     */
    public final boolean needShowPreCutoverDialog(String signTime) {
        try {
            AutoRechargePreCutoverSwitch preConfig = AutoRechargeUtil.getAutoRechargePreCutoverSwitch(mIssuerId);
            if (preConfig == null) {
                return false;
            }
            if (!preConfig.getSwitchValue(BaseCommonContext.getContext())) {
                LogC.info(TAG, "needShowPreCutoverConfig, AutoRechargeCutoverConfig Switch is false");
                return false;
            }
            if (!isDialogTimeout(SP_KEY_LAST_PRE_DIALOG_TIME)) {
                return false;
            }
            int remindTime = preConfig.getRemindTime();
            int clickedTimes = getPreDialogClickedTimes();
            if (clickedTimes >= remindTime) {
                HianalyticsUtil.reportSegmented(CUTOVER_ANALYTICS_TAG, "needShowPreCutoverConfig, times >= remindTime");
                return false;
            }
            boolean isExpired = AutoRechargeUtil.isPeriodExpired(signTime, preConfig.getPreCutoverTime());
            if (isExpired) {
                return false;
            }
        } catch (JSONException e) {
            LogC.info(TAG, "get AutoRechargePreCutoverConfig JSONException or not config, issuerId : " + mIssuerId);
            return false;
        }
        return true;
    }

    /**
     * Same gates as needShowPreCutoverDialog but with the cutover config and counters, plus a
     * card-name check. The mode picks getDialogContent for sign and getDialogContent2 for any
     * other mode; every failure just logs and returns.
     */
    public final void showCutoverDialog(final int mode) {
        LogC.info(TAG, "showCutoverDialog, mode is " + mode);
        if (TextUtils.isEmpty(mCardName)) {
            LogC.error(TAG, "showCutoverDialog, cardName is null");
            return;
        }
        try {
            AutoRechargeCutoverSwitch cutoverConfig = AutoRechargeUtil.getAutoRechargeCutoverSwitch(mIssuerId);
            if (cutoverConfig == null) {
                LogC.error(TAG, "showCutoverDialog, config is null");
                return;
            }
            if (!cutoverConfig.getSwitchValue(BaseCommonContext.getContext())) {
                LogC.info(TAG, "showCutoverDialog, AutoRechargeCutoverConfig Switch is false");
                return;
            }
            if (!isDialogTimeout(SP_KEY_LAST_DIALOG_TIME)) {
                return;
            }
            int remindTime = cutoverConfig.getRemindTime();
            if (getDialogClickedTimes() >= remindTime) {
                HianalyticsUtil.reportSegmented(CUTOVER_ANALYTICS_TAG, "showCutoverDialog, times >= remindTime");
                return;
            }
            String dialogContent = "";
            if (mode == MODE_CUTOVER_SIGN) {
                dialogContent = cutoverConfig.getDialogContent();
            } else {
                dialogContent = cutoverConfig.getDialogContent2();
            }

            showCutoverDialogOnUi(mode, dialogContent);
        } catch (JSONException e) {
            LogC.error(TAG, "showCutoverDialog JSONException or not config, issuerId : " + mIssuerId);
        }
    }

    /**
     * Empty content or a collected activity stops here before the callback fires, so the caller
     * hears true only after both checks pass; runOnUiThreadIfAlive then builds the dialog on the
     * UI thread.
     */
    public final void showCutoverDialogOnUi(final int mode, final String dialogContent) {
        LogC.error(TAG, "showCutoverDialog enter, mode = " + mode);
        if (TextUtils.isEmpty(dialogContent)) {
            return;
        }
        if (mActivity.get() == null) {
            LogC.error(TAG, "showCutoverDialog activity is null");
            return;
        }
        if (mCallback != null) {
            mCallback.onResult(true);
        }

        UIUtil.runOnUiThreadIfAlive(mActivity.get(), () -> showCutoverSignDialog(mode, dialogContent));
    }

    /**
     * Pre-cutover counterpart of showCutoverDialogOnUi with the same order: validate, notify the
     * callback, then post the dialog.
     */
    public final void showPreCutoverDialogOnUi(final String content) {
        LogC.error(TAG, "showPreCutoverDialog enter");
        if (TextUtils.isEmpty(content)) {
            LogC.error(TAG, "showPreCutoverDialog message is null");
            return;
        }
        if (mActivity.get() == null) {
            LogC.error(TAG, "showPreCutoverDialog activity is null");
            return;
        }
        if (mCallback != null) {
            mCallback.onResult(true);
        }

        UIUtil.runOnUiThreadIfAlive(mActivity.get(), () -> showPreCutoverSignDialog(content));
    }

    public final void onQueryAutoRechargeResult(final int resultCode, final List<AutoRecharge> rechargeList) {
        LogC.info(TAG, "queryAutoRechargeCallback, enter");
        // Needs result code 0 and a non-empty list; only the first entry is used, and it must
        // carry a logical card number.
        if (resultCode != 0 || ListUtils.isEmpty(rechargeList)) {
            LogC.info(TAG, "queryAutoRechargeCallback, code = " + resultCode + "|" + ListUtils.isEmpty(rechargeList));
            return;
        }

        AutoRecharge autoRecharge = rechargeList.get(0);
        if (autoRecharge == null) {
            LogC.error(TAG, "queryAutoRechargeCallback, recharge is null");
            return;
        }
        if (TextUtils.isEmpty(autoRecharge.getLogicCardNo())) {
            HianalyticsUtil.reportSegmented(CUTOVER_ANALYTICS_TAG, "queryAutoRechargeCallback, cardNo is null");
            return;
        }
        LogC.info(TAG, "queryAutoRechargeCallback, recharge status is " + autoRecharge.getStatus());

        // 12 -> 停服，13 -> 重新签约，0 -> 预警
        if (TextUtils.equals(autoRecharge.getStatus(), "12")) {
            showCutoverDialog(MODE_CUTOVER_SIGN);
        } else if (TextUtils.equals(autoRecharge.getStatus(), "13")) {
            showCutoverDialog(MODE_CUTOVER_RESIGN);
        } else if (TextUtils.equals(autoRecharge.getStatus(), "0")) {
            if (needShowPreCutoverDialog(autoRecharge.getEntrustTime())) {
                showPreCutoverDialogOnUi(AutoRechargeUtil.getDialogContent(mIssuerId));
            }
        } else {
            LogC.error(TAG, "queryAutoRechargeCallback, is not switchSpStop state");
        }
    }

    /**
     * Returns early when WalletDoubleClickUtil reports a repeat of this button within 1000 ms, and
     * without a network it only shows a toast; otherwise it opens the recharge screen and then
     * reports the click.
     */
    public final DialogInterface.OnClickListener mPositiveListener =
            (DialogInterface dialog, final int which) -> {
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(which, 1000L)) {
                    return;
                }
                Context context = BaseCommonContext.getContext();
                if (!NetworkUtil.isNetworkConnected(context)) {
                    ToastManager.showToastText(
                            context,
                            context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
                    return;
                }

                jumpToRechargeActivity();
                reportClickEvent(TAG + ", click positive button");
            };

    /**
     * Cancel only reports the click and leaves the preferences unchanged.
     */
    public final DialogInterface.OnClickListener mNegativeListener =
            (final DialogInterface dialog, final int which) -> {
                reportClickEvent(TAG + ", click negative button");
            };

    /**
     * 上报停服弹窗按钮点击事件
     */
    public final void reportClickEvent(final String message) {
        // Sends the message under REPORT_MESSAGE_KEY, together with the issuer id, as one
        // SWIPE_RECHARGE_SWITCH_SP_STOP_BTN event.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put(REPORT_MESSAGE_KEY, message);
        NfcHianalyticsUtil.reportEventWithCommonFields(
                BaseCommonContext.getContext(), "SWIPE_RECHARGE_SWITCH_SP_STOP_BTN", mIssuerId, hashMap);
    }

    /**
     * Reads, increments and writes back the per-card cutover count, then stores the global
     * last-shown time. Example: a count of 2 becomes 3, and with remindTime 3 the next
     * showCutoverDialog stops at the count check.
     */
    public final void recordCutoverDialogShown() {
        String cardNum = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), mIssuerId);
        String key = CommonUtil.sha256Hex(cardNum) + SP_KEY_DIALOG_CLICKED_TIMES;
        int number = TransportPreferences.getInstance(BaseCommonContext.getContext()).getInt(key, 0);
        ++number;
        TransportPreferences.getInstance(BaseCommonContext.getContext()).putInt(key, number);
        NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putLong(SP_KEY_LAST_DIALOG_TIME, System.currentTimeMillis());
    }

    /**
     * Pre-cutover version of recordCutoverDialogShown, using its own count suffix and timestamp
     * key.
     */
    public final void recordPreCutoverDialogShown() {
        String cardNum = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), mIssuerId);
        String key = CommonUtil.sha256Hex(cardNum) + SP_KEY_PRE_DIALOG_CLICKED_TIMES;
        int number = TransportPreferences.getInstance(BaseCommonContext.getContext()).getInt(key, 0);
        ++number;
        TransportPreferences.getInstance(BaseCommonContext.getContext()).putInt(key, number);
        NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putLong(SP_KEY_LAST_PRE_DIALOG_TIME, System.currentTimeMillis());
    }
}
