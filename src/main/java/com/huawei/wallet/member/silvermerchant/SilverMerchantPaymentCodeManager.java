/*
 * Drives the payment code screen for one silver merchant pass. The constructor resolves the pass
 * from the card info and builds the code view. It also narrows the allowed pay modes from a
 * dictionary value on a pool thread. Opening a code shows loading and requests it with the pay
 * mode stored in user preferences. A successful reply starts a 60 s refresh timer and a 2 s
 * result-polling timer, reports the open event and hands the auth code to the view's listener on
 * the UI thread. Close, pause and finish cancel timers.
 */
package com.huawei.wallet.member.silvermerchant;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.member.base.MemberPaymentCodeView;
import com.huawei.wallet.member.pay.MemberPayManager;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.member.widget.popupwindow.SilverMerchantPopupWindow;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantCardInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class SilverMerchantPaymentCodeManager {
    public static final String LOG_TAG = SilverMerchantPaymentCodeManager.class.getSimpleName();
    public static final String REPORT_EVENT_ID = "silver_card_open_code";
    @Nullable
    public PassDataInfo passDataInfo;
    /**
     * Last auth code handed to the view. The notify timer compares each scan result's QR code
     * against it to ignore replies about other codes.
     */
    public String paymentCode = null;
    public MemberPaymentCodeView paymentCodeView;
    /**
     * Bit set of allowed pay modes, where bits 1, 2 and 4 each enable one mode, so the default 7
     * allows all three. It is volatile because updatePayModeDic writes it on a pool thread.
     */
    public volatile int payModeFlags = 7;
    /**
     * Set by openPaymentCodeWithListener and called back with the auth code once a fetch succeeds.
     */
    public OnPaymentHandleResultListener paymentResultListener;
    public SilverMerchantPopupWindow popupWindow;
    /**
     * Weak reference, so every use of the activity (dimming, the pay-mode popup, handing it to the
     * pay manager) must cope with it being gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Runs the scan-result polling task every 2 s after a successful fetch; null when no polling
     * timer exists.
     */
    public Timer notifyTimer;
    public SilverMerchantPaymentCodeServer server = new SilverMerchantPaymentCodeServer();
    /**
     * Runs a SilverMerchantPaymentCodeTimerTask for this manager every 60 s; null when no refresh
     * timer exists.
     */
    public Timer updateTimer;

    public SilverMerchantPaymentCodeManager(Activity activity, SilverMerchantCardInfo cardInfo) {
        this.passDataInfo = loadPassDataInfo(cardInfo);
        this.paymentCodeView = new MemberPaymentCodeView(activity);
        this.activityRef = new WeakReference<>(activity);
        this.paymentCodeView.setSwipCardPaymentListener(new SilverMerchantOnSwipePaymentListener(this));
        // The dictionary read happens on the thread pool, so the constructor returns without
        // waiting for it.
        ThreadPoolFactory.executeByType(10010, "SilverMerchantPaymentCodeManager", "get payment mode dic", () -> updatePayModeDicAsync());
    }

    /**
     * Only ever lowers the flags. A parsed value is applied only when it lies from 0 up to, but
     * not including, the current flags. With flags 7, "3" is applied while "7", "9" and "-1" are
     * ignored. After that, a later "4" is ignored too, since 4 is above 3. An empty value is
     * skipped and a non-number is only logged.
     */
    public final void updatePayModeDic() {
        LogC.info(LOG_TAG, "updatePayModeDic");
        String newPayMode = GetDicUtil.getDicDataSync("silver_merchant", "payment_mode");
        if (!TextUtils.isEmpty(newPayMode)) {
            try {
                int newPayModeInt = Integer.parseInt(newPayMode);
                if (newPayModeInt < 0 || newPayModeInt > this.payModeFlags || newPayModeInt == this.payModeFlags) {
                    return;
                }
                applyPayMode(newPayModeInt);
            } catch (NumberFormatException e) {
                MemberLog.logWarning(LOG_TAG, "event_00", "updatePayModeDic, NumberFormatException");
            }
        }
    }

    /**
     * Lists the allowed mode names in bit order 1, 2, 4. If the stored mode is not among them, the
     * first allowed name is stored and the view label refreshed. For example, flags 6 with stored
     * UNION_HUAWEI_APP_PAY yields HUAWEI_PAY_APP, HUAWEI_WECHAT_APP_PAY, so HUAWEI_PAY_APP is
     * stored. With flags 0 the list is empty and the stored mode stays.
     */
    public final void applyPayMode(int newPayModeInt) {
        String payMode = UserCenterPreferences.getInstance(BaseCommonContext.getInstance()).getString("key_member_payment_mode", "UNION_HUAWEI_APP_PAY");
        // Each bit of the flags enables one payment mode
        List<String> realPayModeList = new ArrayList<>();
        if ((newPayModeInt & 1) != 0) {
            realPayModeList.add("UNION_HUAWEI_APP_PAY");
        }
        if ((newPayModeInt & 2) != 0) {
            realPayModeList.add("HUAWEI_PAY_APP");
        }
        if ((newPayModeInt & 4) != 0) {
            realPayModeList.add("HUAWEI_WECHAT_APP_PAY");
        }
        if (!realPayModeList.contains(payMode) && realPayModeList.size() != 0 && !TextUtils.isEmpty((CharSequence) realPayModeList.get(0))) {
            MemberLog.logInfo(LOG_TAG, "event_02", "updatePayModeView:" + realPayModeList.get(0));
            UserCenterPreferences.getInstance(BaseCommonContext.getInstance()).putString("key_member_payment_mode", realPayModeList.get(0));
            this.paymentCodeView.setCardNameAndNumber(getCardNumBalanceText());
        }
        // The flags are updated even when the stored mode did not change, so later dictionary
        // values are compared against this new value.
        this.payModeFlags = newPayModeInt;
    }

    /**
     * Does nothing beyond logging when no timer exists. Cancel stops future runs and purge drops
     * cancelled tasks from the queue. Nulling the field lets the next init create a fresh Timer,
     * because a cancelled Timer cannot schedule again.
     */
    public void cancelPaymentCodeNotifyTimer() {
        MemberLog.logInfo(LOG_TAG, "event_02", "cancelPaymentCodeNotifyTimer");
        if (this.notifyTimer != null) {
            this.notifyTimer.cancel();
            this.notifyTimer.purge();
            this.notifyTimer = null;
        }
    }

    /**
     * Same cancel, purge and null sequence as the notify timer.
     */
    public void cancelPaymentCodeUpdateTimer() {
        MemberLog.logInfo(LOG_TAG, "event_02", "cancelPaymentCodeUpdateTimer");
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer.purge();
            this.updateTimer = null;
        }
    }

    /**
     * Stops both timers, while onPause stops only the refresh timer.
     */
    public void closePaymentCode() {
        MemberLog.logInfo(LOG_TAG, "event_02", "closePaymentCode");
        cancelPaymentCodeUpdateTimer();
        cancelPaymentCodeNotifyTimer();
    }

    /**
     * The argument is a window alpha: the whole activity window gets it together with
     * FLAG_DIM_BEHIND, for example 0.7 from showPayModeWindow. Nothing happens once the activity
     * is gone.
     */
    public void darkenBackground(float bgcolor) {
        LogC.info(LOG_TAG, "darkBackground");
        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogC.info(LOG_TAG, "darkBackground, activity is null");
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns an empty string when no pass was found; otherwise it returns the pass's
     * cardBusinessTypeChinese field.
     */
    public String getCardBusinessType() {
        return this.passDataInfo == null ? "" : WhiteCardUtils.getCommonFieldByInfoKey(this.passDataInfo, "cardBusinessTypeChinese");
    }

    /**
     * Fills the single format argument of the card label string with the display name of the
     * stored pay mode. The stored mode defaults to UNION_HUAWEI_APP_PAY when none is saved.
     */
    public final String getCardNumBalanceText() {
        return String.format(Locale.ENGLISH, BaseCommonContext.getInstance().getResources().getString(R.string.silver_merchant_card_num_balance), new Object[]{getPayModeName(UserCenterPreferences.getInstance(BaseCommonContext.getInstance()).getString("key_member_payment_mode", "UNION_HUAWEI_APP_PAY"))});
    }

    public PassDataInfo getPassDataInfo() {
        return this.passDataInfo;
    }

    /**
     * Uses only the first pass in the card info and looks up its stored data by pass type and id.
     * A null card info or an empty pass list returns null, which leaves passDataInfo null for this
     * manager's life.
     */
    @Nullable
    public final PassDataInfo loadPassDataInfo(@Nullable SilverMerchantCardInfo cardInfo) {
        LogC.info(LOG_TAG, "getPassDataInfo");
        if (cardInfo == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "getPassDataInfo info is null");
            return null;
        }
        List<IPassData> iPassDataList = cardInfo.getPasses();
        if (iPassDataList == null || iPassDataList.size() == 0) {
            MemberLog.logWarning(LOG_TAG, "event_02", "getPassDataInfo iPassDataList is empty");
            return null;
        }
        IPassData iPassData = iPassDataList.get(0);
        return WhiteCardUtils.queryPassDataInfo(iPassData.getPassType(), iPassData.getPassId());
    }

    /**
     * Returns the current flags, which stay at the default 7 until the dictionary update applies a
     * lower value.
     */
    public int getPayMode() {
        LogC.info(LOG_TAG, "getPayModeDic:" + this.payModeFlags);
        return this.payModeFlags;
    }

    public String getPaymentCode() {
        return this.paymentCode;
    }

    /**
     * HUAWEI_PAY_APP and any unrecognised mode share the default label.
     */
    public final String getPayModeName(@NonNull String payMode) {
        switch (payMode) {
            case "UNION_HUAWEI_APP_PAY":
                return BaseCommonContext.getInstance().getString(R.string.nfc_name);
            case "HUAWEI_WECHAT_APP_PAY":
                return BaseCommonContext.getInstance().getString(R.string.huaweipay_wechat_pay);
            default:
                return BaseCommonContext.getInstance().getString(R.string.bankcard_petal_pay);
        }
    }

    @NonNull
    public SwipeCardPaymentCodeView getPaymentCodeView() {
        LogC.info(LOG_TAG, "getSilverMerchantPaymentCodeView");
        return this.paymentCodeView;
    }

    /**
     * Shows a retry message in the code view and leaves both timers as they are.
     */
    public void handleFailResponse() {
        MemberLog.logWarning(LOG_TAG, "event_02", "handleFailResponse");
        this.paymentCodeView.showPaymentCodeFailed(BaseCommonContext.getInstance().getResources().getString(R.string.payment_code_get_failed_please_retry));
    }

    /**
     * Refuses to start without a listener, since a successful fetch reports only through it.
     * Otherwise it marks the pay manager as not finished, keeps the listener and starts the fetch.
     */
    public void openPaymentCodeWithListener(@Nullable OnPaymentHandleResultListener paymentListener) {
        LogC.info(LOG_TAG, "openPaymentCodeWithListener");
        if (paymentListener == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "openPaymentCodeWithListener listener is null");
            return;
        }
        MemberPayManager.getInstance().setFinished(false);
        this.paymentResultListener = paymentListener;
        openPaymentCode();
    }

    /**
     * Gives the pay manager the current activity, records the check time, restarts both timers and
     * reports the open event. Only then does it post the auth code to the listener on the UI
     * thread and refresh the label. paymentCode changes only inside that posted task, so until the
     * task runs the notify timer still matches against the previous code.
     */
    public void handleSuccessResponse(@Nullable SilverMerchantPaymentCodeResponse response) {
        MemberLog.logInfo(LOG_TAG, "event_02", "handleSuccessResponse");
        if (response == null) {
            MemberLog.logError(LOG_TAG, "event_02", "handleSuccessResponse, response is null");
            return;
        }
        MemberPayManager.getInstance().setActivity(this.activityRef.get());
        MemberDisplayManager.getInstance().setLastCheckTime(System.currentTimeMillis());
        initPaymentCodeUpdateTimer();
        initPaymentCodeNotifyTimer();
        reportOpen(this.passDataInfo);
        UIUtil.runOnUiThread(() -> notifyPaymentCodeResult(response));
        this.paymentCodeView.setCardNameAndNumber(getCardNumBalanceText());
    }

    /**
     * Cancels any previous polling timer first, so only one exists. It then schedules a notify
     * task with the pass's type id and serial number, first after 2000 ms and then every 2000 ms.
     * An IllegalStateException is only logged.
     */
    public final void initPaymentCodeNotifyTimer() {
        MemberLog.logInfo(LOG_TAG, "event_02", "initPaymentCodeNotifyTimer");
        cancelPaymentCodeNotifyTimer();
        this.notifyTimer = new Timer();
        try {
            this.notifyTimer.schedule(new SilverMerchantPaymentCodeNotifyTimer(this, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getSerialNumber()), 2000, 2000);
        } catch (IllegalStateException e) {
            LogC.info(LOG_TAG, "initPaymentCodeNotifyTimer exception, cannot schedule canceled timer");
        }
    }

    /**
     * The first refresh waits a full 60 s period.
     */
    public final void initPaymentCodeUpdateTimer() {
        scheduleUpdateTimer(60000);
    }

    /**
     * Replaces any refresh timer. The task first runs after delay ms, then every 60000 ms; a delay
     * of 60000 gives runs at 60 s, 120 s and so on.
     */
    public void scheduleUpdateTimer(long delay) {
        MemberLog.logInfo(LOG_TAG, "event_02", "initPaymentCodeUpdateTimer:" + delay);
        cancelPaymentCodeUpdateTimer();
        this.updateTimer = new Timer();
        try {
            this.updateTimer.schedule(new SilverMerchantPaymentCodeTimerTask(this), delay, 60000);
        } catch (IllegalStateException e) {
            LogC.info(LOG_TAG, "initPaymentCodeUpdateTimer exception, cannot schedule canceled timer");
        }
    }

    /**
     * Runs on the UI thread. The auth code is passed as both code arguments with status 0, then
     * stored as the code that the notify timer matches scan results against.
     */
    public final void notifyPaymentCodeResult(SilverMerchantPaymentCodeResponse response) {
        this.paymentResultListener.onResult(0, response.getAuthCode(), response.getAuthCode(), null);
        this.paymentCode = response.getAuthCode();
        MemberLog.uploadEvent("event_02", "0", System.currentTimeMillis() + "|" + LOG_TAG + "|handleSuccessResponse");
    }

    public final void updatePayModeDicAsync() {
        updatePayModeDic();
    }

    /**
     * Stops both timers, like closePaymentCode.
     */
    public void onFinish() {
        MemberLog.logInfo(LOG_TAG, "event_02", "onFinish");
        cancelPaymentCodeUpdateTimer();
        cancelPaymentCodeNotifyTimer();
    }

    /**
     * Stops only the refresh timer; the notify timer keeps polling for a payment result while
     * paused.
     */
    public void onPause() {
        MemberLog.logInfo(LOG_TAG, "event_02", "onPause");
        cancelPaymentCodeUpdateTimer();
    }

    /**
     * Shows loading and requests a code for the pass with the stored pay mode. The reply comes
     * back through a new callback bound to this manager, which calls handleSuccessResponse or
     * handleFailResponse.
     */
    public void openPaymentCode() {
        MemberLog.logInfo(LOG_TAG, "event_02", "openPaymentCode");
        this.paymentCodeView.setLoadingVisible(true);
        String payMode = UserCenterPreferences.getInstance(BaseCommonContext.getInstance()).getString("key_member_payment_mode", "UNION_HUAWEI_APP_PAY");
        this.server.startGetPaymentCode(this.passDataInfo, new SilverMerchantPaymentCodeCallbackImpl(this), payMode);
    }

    /**
     * Sends the open event with the pass type, the business type and the last four digits of the
     * organization pass id. The id stays empty when passInfo is null.
     */
    public final void reportOpen(PassDataInfo passInfo) {
        String orgPassId = "";
        if (passInfo != null) {
            orgPassId = passInfo.getOrganizationPassId();
        }
        String cardBusinessTypeChinese = WhiteCardUtils.getCommonFieldByInfoKey(passInfo, "cardBusinessTypeChinese");
        String passType = passInfo.getPassTypeIdentifier();
        ReportUtil.newBuilder(REPORT_EVENT_ID).report().setContext(BaseCommonContext.getInstance()).addParam("passType", passType).addParam("cardBusinessTypeChinese", cardBusinessTypeChinese).addParam("cardNo", MarketPaymentInfoUtil.getLastFourDigits(orgPassId)).commit();
        MemberLog.logInfo(LOG_TAG, "event_02", "reportOpen, passType " + passType + ", cardBusinessTypeChinese " + cardBusinessTypeChinese + ", cardNo:" + MarketPaymentInfoUtil.getLastFourDigits(orgPassId));
    }

    /**
     * Builds a new popup on every call and shows it anchored to the code view at gravity 81, 16 dp
     * from the edge. It then dims the activity window to alpha 0.7. Nothing is shown once the
     * activity is gone.
     */
    public void showPayModeWindow() {
        MemberLog.logInfo(LOG_TAG, "event_02", "showPayModeWindow");
        Activity activity = this.activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "showPayModeWindow, activity is null");
            return;
        }
        this.popupWindow = new SilverMerchantPopupWindow(this, activity);
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(this.paymentCodeView, 81, 0, UiUtil.dpToPx(activity, 16.0f));
            darkenBackground(0.7f);
        }
    }
}
