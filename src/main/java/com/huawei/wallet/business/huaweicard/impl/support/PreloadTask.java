/*
 * Runs a two-phase preload for the card feature. run turns the caller's context into an
 * application context, falling back to the shared app context if the weak reference has been
 * cleared, and then calls scheduleLoad. scheduleLoad runs loadNow at once on the calling thread
 * and schedules finishPreload 5000 ms later on a fresh single-thread executor. loadNow may post a
 * silent message event, sync card art and read a stored bank function-set string; it records the
 * results in glLoaded and bankFunctionSetting. loadLater reads those fields later on the executor
 * thread to decide what to do, and only after it has run is the callback's finish called.
 */
package com.huawei.wallet.business.huaweicard.impl.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.push.HuaweiCardSilentMessage;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.UrlIssuingBankHelper;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardRepayReminderDialog;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.multibank.mvp.presenter.BankFunctionPresenterImpl;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PreloadTask implements WalletRunnable {
    /**
     * Delay in milliseconds between loadNow and finishPreload: 5000 ms, or five seconds.
     */
    public static final int SCHEDULE_DELAY_MS = 5000;

    /**
     * Compared with the stored "huawei_card_account_queryresult" string; a silent message is only
     * considered when the two are equal.
     */
    public static final String QUERY_SUCCESS_CODE = "3";

    public static final String TAG = "PreloadTask";

    /**
     * The reference is weak, so it may be cleared by the time loadLater runs; loadLater shows the
     * repay reminder only if it still holds an Activity then.
     */
    public WeakReference<Context> contextRef;

    /**
     * When false, isLoggedIn always returns false, which turns off every login-gated step and the
     * repay reminder.
     */
    public boolean checkLogin;

    public String source;

    public String entrance;

    public PreloadTaskCallBack callback;

    /**
     * Set only on the signQuery, logged-in path of loadNow; when it is true, loadLater skips its
     * own card-art sync.
     */
    public boolean glLoaded;

    /**
     * Filled by loadNow from storage and read by loadLater on the executor thread; it is null
     * until loadNow runs.
     */
    public String bankFunctionSetting;

    public PreloadTask(Context context, boolean checkLogin, PreloadTaskCallBack callback, String source, String entrance) {
        this.contextRef = new WeakReference<>(context);
        this.checkLogin = checkLogin;
        this.callback = callback;
        this.source = source;
        this.entrance = entrance;
    }

    /**
     * 华为信用卡预加载完成回调
     */
    public interface PreloadTaskCallBack {
        /**
         * 预加载完成
         */
        void finish();
    }

    @Override
    public void run() {
        // If contextRef is null, the task does nothing and the callback is never called.
        if (this.contextRef != null) {
            Context context = this.contextRef.get();
            // Both branches end with an application-scoped context, so the delayed work does not
            // keep the caller's Activity as its context.
            if (context == null) {
                context = BaseCommonContext.getInstance().getAppContext();
            } else {
                context = context.getApplicationContext();
            }
            scheduleLoad(context);
        }
    }

    /**
     * Returns true when no status is stored for bankId, because the default of "" counts as empty.
     */
    public static boolean isAccountStatusEmpty(final Context context, String bankId) {
        String accountStatus = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_account_status", "",
                bankId);
        return TextUtils.isEmpty(accountStatus);
    }

    /**
     * Both the checkLogin flag and a logged-in account are needed; either one alone gives false.
     */
    public final boolean isLoggedIn(Context context) {
        if (!this.checkLogin) {
            return false;
        }
        return AccountManager.getInstance().isAccountLogin(context);
    }

    public final void finishPreload(Context context) {
        // loadLater runs before finish, and both run on the executor thread rather than the
        // caller's thread; a null callback is skipped.
        loadLater(context);
        if (this.callback != null) {
            this.callback.finish();
        }
    }

    public final void loadLater(Context context) {
        // Checked at the delayed moment, not at construction, so a collected or non-Activity
        // context skips the reminder.
        boolean isActivityContext = this.contextRef != null && this.contextRef.get() instanceof Activity;
        boolean isContextValid =
                SupportConstant.SIGN_QUERY_SOURCE.equals(this.source) || SupportConstant.CACHE_SOURCE.equals(this.source);
        // The reminder needs all four conditions: the entrance is not "Entrance", the context is
        // an Activity, the source is signQuery or cache, and checkLogin is true.
        if (!"Entrance".equals(this.entrance) && isActivityContext && isContextValid && this.checkLogin) {
            HuaweiCardRepayReminderDialog.getInstance().checkRepayReminders((Activity) this.contextRef.get());
        }
        if (!TextUtils.isEmpty(this.bankFunctionSetting)) {
            (new BankFunctionPresenterImpl(context, null)).queryFunctionSet(null);
        }
        // Example: with source cache and entrance main_navigation, loadNow never sets glLoaded, so
        // the sync runs here with true as its flag.
        if (("Entrance".equals(this.entrance) || SupportConstant.MAIN_NAVIGATION_ENTRANCE.equals(this.entrance))
                && !this.glLoaded) {
            CardGlManger.syncUserCardArt(context, true, null);
        }
        // Images are preloaded only for the signQuery source with a logged-in user, the same gate
        // loadNow uses for its sync.
        if (SupportConstant.SIGN_QUERY_SOURCE.equals(this.source) && isLoggedIn(context)) {
            LogHuaweiCard.info("PreloadTask", "init something loadLater", false);
            CardGlManger.preloadLiteDefaultImages(context);
            loadAllImages(context);
        }
        refreshIssuingBankUrls();
    }

    public final void loadNow(Context context) {
        // isLoggedIn already includes the checkLogin flag, so with checkLogin false this whole
        // block is skipped.
        if (isLoggedIn(context)) {
            LogHuaweiCard.info("PreloadTask", "init something loadNow", false);
            if (SupportConstant.SIGN_QUERY_SOURCE.equals(this.source)) {
                trySendSilentCustomerMessage(context);
                // glLoaded keeps the sync result so that loadLater does not repeat a sync that
                // returned true.
                this.glLoaded = CardGlManger.syncUserCardArt(context, false, null);
            }
        }
        // Read for one fixed bank id, defaulting to "" when nothing is stored.
        this.bankFunctionSetting = HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                "huawei_card_bank_function_set", "", "CITIC");
        if (TextUtils.isEmpty(this.bankFunctionSetting)) {
            (new BankFunctionPresenterImpl(context, null)).queryFunctionSet(null);
        }
    }

    public final void loadAllImages(Context context) {
        loadHeaderImages(context);
        loadBackgroundImages(context);
        loadExtraImages(context);
        loadLogoImage(context);
    }

    public final void refreshIssuingBankUrls() {
        UrlIssuingBankHelper.getInstance().loadBankIssuers();
    }

    public final void loadExtraImages(Context context) {
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.addPayDialogImage);
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.applyStayDialogImage);
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.platinumUpgradeHeaderImage);
    }

    public final void loadLogoImage(Context context) {
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.openLiteCardBgImage);
    }

    public final void loadHeaderImages(Context context) {
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.annualFreeImage);
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.cashBackImage);
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.vipBenefitImage);
    }

    public final void loadBackgroundImages(Context context) {
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.bgGoldImage);
        WalletImageLoader.preloadUrl(context, HuaweiCardCloudRes.bgPlatinumImage);
    }

    /**
     * Saves sp_silent_save as true before posting, so a later call under the same app version code
     * sees the flag and sends nothing.
     */
    public final void sendSilentMessage(Context context, String bankId) {
        HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("sp_silent_save", Boolean.TRUE, bankId);
        String preLimit = HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("huawei_card_account_prelimit", "",
                bankId);
        String promotion = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_account_prom",
                "", bankId);
        HuaweiCardSilentMessage silentMessage = new HuaweiCardSilentMessage();
        silentMessage.setId("id_silent");
        silentMessage.setBankId(bankId);
        silentMessage.setPromotion(promotion);
        silentMessage.setPreLimit(preLimit);
        // The message is posted to the default EventBus; its subscribers decide what it leads to.
        EventBus.getDefault().post(silentMessage);
    }

    // 对首个账户状态为空的银行发送静默消息
    public final void trySendSilentCustomerMessage(final Context context) {
        // Example: if the stored result equals QUERY_SUCCESS_CODE, the first bank has no stored
        // status and its sp_silent_code equals the current version code, a message is sent for
        // that bank only if sp_silent_save is still false.
        String accountStatus = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_account_queryresult", "");
        String prepaid = "";
        // Banks are checked in this order and the first one with an empty status is chosen; if
        // both have a status, prepaid stays "" and nothing is sent.
        List<String> bankList = Arrays.asList("CITIC", "CGB");
        for (String bankId : bankList) {
            boolean isAccountStatusEmpty = isAccountStatusEmpty(context, bankId);
            if (isAccountStatusEmpty) {
                prepaid = bankId;
                break;
            }
        }
        if (TextUtils.equals(QUERY_SUCCESS_CODE, accountStatus) && !TextUtils.isEmpty(prepaid)) {
            LogHuaweiCard.info(TAG, "silent customer send...|bankId: " + prepaid, false);
            int appVersion = HuaweiCardSPUtil.getInstance(context).getIntegerMultiBank("sp_silent_code", 0, prepaid);
            boolean isSilent = HuaweiCardSPUtil.getInstance(context).getBooleanMultiBank("sp_silent_save",
                    Boolean.FALSE, prepaid);
            int versionCode = WalletPackageUtil.getInstance().getVersionCode(context);
            // A stored code that differs from the installed version code, including the default 0,
            // always sends; a matching code sends only if no earlier send was saved.
            if (appVersion == versionCode) {
                if (!isSilent) {
                    sendSilentMessage(context, prepaid);
                }
            } else {
                sendSilentMessage(context, prepaid);
            }
        }
    }

    public final void scheduleLoad(final Context context) {
        loadNow(context);
        // Each call makes its own executor. Calling shutdown right after schedule still lets the
        // delayed task run, because by default a ScheduledThreadPoolExecutor runs delayed tasks
        // that are already queued when it shuts down.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(() -> finishPreload(context), SCHEDULE_DELAY_MS, TimeUnit.MILLISECONDS);
        executor.shutdown();
    }
}
