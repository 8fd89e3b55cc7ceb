/*
 * Runs in the background to collect the card, ticket and ID-card counts for the card package, then
 * stops itself after a timeout. startCardService starts it only when the checkNeedCount gates
 * pass, no counts are cached and the static alive flag is clear. onStartCommand schedules the stop
 * timer and calls loadData, either directly or after an asynchronous shield-card query. loadData
 * sends the support query, runs the membership checks and reaches requestData, either at once or
 * after ID/eID support is saved on a worker thread. The presenters, timer and alive flag are
 * static and shared by all instances; onDestroy cancels the timer, releases the presenters and
 * clears alive.
 */
package com.huawei.wallet.usercenter.main.cardnum.service;

import android.app.BackgroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.PayApplicationAsyncLoader;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardNumPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.IdCardsNumViewPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets.TicketsNumViewPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The two-argument onQueryResult receives the support-condition result (business code plus
 * ride-code flag); for child accounts the one-argument overload then receives the ride-code
 * support result.
 */
public class CardNumService extends BaseService implements QuerySupportCallBack,
    QueryRideCodeSupportCallback {
    public static final String LOG_TAG = "cardCount_" + CardNumService.class.getSimpleName();

    /**
     * Presenters are static, so they outlive any one service instance; requestData starts loads on
     * them and onDestroy unregisters or refreshes them.
     */
    public static CardNumPresenter cardPresenter = new CardNumPresenter();

    public static TicketsNumViewPresenter ticketsPresenter = new TicketsNumViewPresenter();

    public static IdCardsNumViewPresenter idCardsPresenter = new IdCardsNumViewPresenter();

    /**
     * Created by scheduleStopTimer only while null, and cancelled and set back to null in
     * onDestroy.
     */
    public static Timer stopTimer;

    /**
     * Set true by loadData and false in onDestroy; while it is true, startCardService and
     * onStartCommand do nothing more.
     */
    public static boolean alive = false;

    /**
     * Stays false until the ride-code support result arrives; for child accounts it decides whether the ride-code
     * count is loaded or forced to 0.
     */
    public boolean cardNumSupported;

    /**
     * Written in onDestroy and read in loadDataAfterShield, which is called from the asynchronous
     * shield-card query.
     */
    private volatile boolean destroyed;

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Gates are checked in this order and the first failure returns false: financial API
     * initialised, storage permission granted, account logged in, isTouristChina true,
     * isOtherPhone false; each failure is logged with its own message.
     */
    public static boolean checkNeedCount(Context context) {
        if (!PayApplicationAsyncLoader.isFinancialApiInitialized()) {
            LogC.error(getLogTag(), "checkNeedCount,is not register");
            return false;
        } else if (!WalletPermissionsUtil.hasStoragePermission()) {
            LogC.infoWithFlag(getLogTag(), "checkNeedCount,no storage permission", false);
            return false;
        } else {
            if (!AccountManager.getInstance().isAccountLogin(context)) {
                LogC.error(getLogTag(), "checkNeedCount,is not login");
                return false;
            } else if (!AccountComonUtil.isTouristChina(context)) {
                LogC.error(getLogTag(), "checkNeedCount,is not touristChina");
                return false;
            } else if (PhoneDeviceUtil.isOtherPhone()) {
                LogC.error(getLogTag(), "checkNeedCount,is third phone");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns without starting for a null context, a child account, a failed gate, cached counts
     * or an instance that is already alive.
     */
    public static void startCardService(final Context mContext) {
        LogC.info(getLogTag(), "startCardService");
        if (mContext == null) {
            LogC.error(getLogTag(), "startCardService,context is null");
            return;
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.error(getLogTag(), "startCardService, is childAccount");
            return;
        }
        if (!checkNeedCount(mContext)) {
            return;
        }
        if (CardNumCountManager.hasCache2()) {
            LogC.error(getLogTag(), "startCardService, has cache");
            return;
        }
        if (alive) {
            LogC.error(getLogTag(), "startCardService, has bean alive");
            return;
        }
        // From Android 12 a start from the background throws
        // BackgroundServiceStartNotAllowedException, and earlier versions throw
        // IllegalStateException; either is caught and logged, so a refused start is dropped
        // instead of reaching the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                mContext.startService(new Intent(mContext, CardNumService.class));
            } catch (BackgroundServiceStartNotAllowedException exception) {
                LogC.error(CardNumService.getLogTag(),
                    "startCardService has BackgroundServiceStartNotAllowedException");
            }
        } else {
            try {
                mContext.startService(new Intent(mContext, CardNumService.class));
            } catch (IllegalStateException exception) {
                LogC.error(CardNumService.getLogTag(),
                    "startCardService has IllegalStateException");
            }
        }
    }

    /**
     * Used only as a started service; binding returns null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.info(getLogTag(), "onCreate");
        // When the gates fail, no support query is sent; onStartCommand then fails the same check
        // and stops the service.
        if (!checkNeedCount(getApplicationContext())) {
            LogC.infoWithFlag(getLogTag(), "onCreate, return", false);
            return;
        }
        // The query runs on the thread pool instead of the main thread, and its result comes back
        // through the two-argument onQueryResult.
        ThreadPoolFactory.executeByType(10010, getLogTag(),
            "queryServerRideCodeSupport", this::queryRideCodeSupport);
    }

    private void queryRideCodeSupport() {
        QuerySupportCondition.getInstance(getApplicationContext())
            .queryForShowViewWithOutCache(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the cleanup so that a shield-card result arriving from now on no longer calls
        // loadData.
        destroyed = true;
        LogC.info(getLogTag(), "onDestroy");
        // Cancelling drops the pending stop task, and nulling lets the next instance schedule a
        // fresh timer.
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        } else {
            LogC.info(getLogTag(), "onDestroy, timer is null");
        }
        if (cardPresenter != null) {
            cardPresenter.unregisterQueryListener();
        }
        if (ticketsPresenter != null) {
            ticketsPresenter.refresh();
        }
        if (idCardsPresenter != null) {
            idCardsPresenter.refresh();
        }
        // Cleared so that startCardService may start the service again.
        alive = false;
        // With no cached counts, the stored lastCountNumDate is removed as well.
        if (!CardNumCountManager.hasCache2()) {
            LogC.info(getLogTag(), "onDestroy, no cache");
            BaseSharedPreferences sp = UserCenterCommonBasePreferences
                .getInstance(this);
            if (sp.contains("lastCountNumDate")) {
                LogC.info(getLogTag(), "onDestroy, clear lastCountNumDate");
                sp.remove("lastCountNumDate");
            }
        }
        // When logged out, the count data is removed and the method returns early, so
        // removeCallBacks runs only for a logged-in account.
        if (!AccountManager.getInstance().isAccountLogin(
            this.getApplicationContext())) {
            LogC.error(getLogTag(), "onDestroy,is not login");
            CardNumCountManager.removeData();
            return;
        }
        QuerySupportCondition.getInstance(getApplicationContext()).removeCallBacks();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A failed gate stops the service at once; the superclass result is still returned.
        if (!checkNeedCount(getApplicationContext())) {
            stopSelf();
            LogC.info(getLogTag(), "onStartCommand,stopSelf()");
            return super.onStartCommand(intent, flags, startId);
        }
        // A repeat start while alive neither reloads data nor reschedules the timer.
        if (alive) {
            LogC.info(getLogTag(), "onStartCommand, isAlive");
            return super.onStartCommand(intent, flags, startId);
        }
        // The timer is scheduled before any loading, so the service stops even if a query never
        // answers.
        scheduleStopTimer();
        String shieldCardSupport = UserCenterPreferences.getInstance(getApplicationContext())
            .getString("is_shield_card_by_rom_and_version", "");
        LogC.errorWithFlagRaw(getLogTag(), "onStartCommand tickets shield card isSupport "
            + shieldCardSupport, false);
        // An empty stored value means no shield-card result was stored yet, so the shield state is
        // queried first and loading continues in loadDataAfterShield; otherwise loading starts
        // now.
        if (TextUtils.isEmpty(shieldCardSupport)) {
            LogC.errorWithFlagRaw(getLogTag(), "onStartCommand tickets is not support", false);
            ShieldCardManager.getInstance(getApplicationContext()).queryShieldCardAsync(
                aBoolean -> this.loadDataAfterShield(aBoolean));
        } else {
            loadData();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * isSupport is not read; the data loads either way unless this instance is already destroyed.
     */
    public final void loadDataAfterShield(final boolean isSupport) {
        if (destroyed) {
            LogC.info(LOG_TAG, "loadDataAfterShield, service destroyed");
            return;
        }
        loadData();
    }

    /**
     * Runs on the thread pool from loadMembershipControls, using the shared base context.
     */
    public static void dealNfcTechDialog() {
        SupportConditionManage.getInstance().dealCallResult(BaseCommonContext.getContext());
    }

    // Stops the service after a delay, shorter when the counts are already cached.
    private void scheduleStopTimer() {
        // Only a call made while the static field is null creates a timer; the delay is 10000 ms
        // with a cache and 30000 ms without, and the task calls stopSelf from the Timer's own
        // thread.
        if (stopTimer == null) {
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogC.info(getLogTag(), "timerTask,run task");
                    stopSelf();
                }
            };
            final long duration;
            if (CardNumCountManager.hasCache2()) {
                duration = TimeUnit.SECONDS.toMillis(10L);
            } else {
                duration = TimeUnit.SECONDS.toMillis(30L);
            }
            LogC.info(LOG_TAG, "onStartCommand，timer is null,duration:" + duration);
            stopTimer = new Timer();
            stopTimer.schedule(timerTask, duration);
        }
    }

    /**
     * Sets alive before querying, so later starts are skipped. A stored true ID/eID support flag
     * goes straight to requestData; otherwise support is fetched and saved on a pool thread, and
     * requestData runs from its callback.
     */
    public void loadData() {
        LogC.info(LOG_TAG, "loadData");
        alive = true;
        QuerySupportCondition.getInstance(getApplicationContext())
            .queryForShowViewWithOutCache(this, null);
        loadMembershipControls();
        if (CardPackageSharedPreferences.getInstance(CardNumService.this)
            .getBoolean("cardPackageIdEidCardsSupport", false)) {
            requestData();
        } else {
            queryIdEidSupport();
        }
    }

    /**
     * The two membership control checks run on the calling thread and dealNfcTechDialog is queued
     * on the pool; this runs again when the support business code changes.
     */
    public final void loadMembershipControls() {
        LogC.info(LOG_TAG, "loadData,queryZhouJiModelControl");
        new ZhouJiModelControl().checkZhouJiControl(getApplicationContext());
        new ScanMembershipCardControl().checkScanMemberCardControl(getApplicationContext());
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "dealNFCTechDialog", () -> dealNfcTechDialog());
    }

    public final void queryIdEidSupport() {
        ThreadPoolFactory.executeByType(10010, "CardNumService",
                "dealIdEidSupport", () -> loadIdEidSupport());
    }

    /**
     * Child accounts load each card type one by one, set the child defaults, and load tickets only
     * when is_child_account_othercard is stored true; other accounts run a full load plus the ride
     * code, and tickets and ID cards only when those are supported.
     */
    private void requestData() {
        LogC.info(LOG_TAG, "requestData");
        CardNumCountManager.updateSupport2();
        if (AccountComonUtil.isChildAccount()) {
            cardPresenter.loadBankCardData();
            cardPresenter.loadTrafficCardData();
            cardPresenter.loadMembershipData();
            cardPresenter.loadOneCardPassData();
            cardPresenter.loadEpCardPassData();
            cardPresenter.loadAccessCardData();
            // If the ride-code support result has not arrived yet this is false and the ride count becomes 0;
            // that result loads the count later if support is reported.
            if (cardNumSupported) {
                cardPresenter.loadRideCodeCardData();
            } else {
                CardNumCountManager.cardNumCount.setRideCodeCount(0);
            }
            CardNumCountManager.setChildCardDefaults();
            UserCenterPreferences userCenterPreferences = UserCenterPreferences
                .getInstance(BaseCommonContext.getContext());
            boolean isChildOtherCard = userCenterPreferences
                .getBoolean("is_child_account_othercard", false);
            if (isChildOtherCard) {
                ticketsPresenter.loadTicketsData();
            }
        } else {
            cardPresenter.startLoad();
            cardPresenter.loadRideCodeCardData();
            if (CardNumCountManager.isTicketsSupported()) {
                ticketsPresenter.start();
            }
            if (CardNumCountManager.isIdCardSupported()) {
                idCardsPresenter.start();
            }
        }
    }

    /**
     * saveEidCardsSupport gets loadIdEidData as its completion action, which leads on to
     * requestData.
     */
    public final void loadIdEidSupport() {
        SupportConditionManage.getInstance().saveEidCardsSupport(BaseCommonContext.getContext(),
            this::loadIdEidData);
    }

    public final void loadIdEidData() {
        LogC.info(LOG_TAG, "loadData,dealIdEidSupport");
        requestData();
    }

    @Override
    public void onQueryResult(boolean isSupport) {
        cardNumSupported = isSupport;
        if (isSupport) {
            cardPresenter.loadRideCodeCardData();
        }
    }

    @Override
    public void onQueryResult(String supportBusiness, boolean isSupportRideCode,
        String result) {
        // An empty business code is ignored and nothing is stored.
        if (TextUtils.isEmpty(supportBusiness)) {
            LogC.errorWithFlagRaw(LOG_TAG, "supportBusiness is null", false);
            return;
        }
        // Stored every time, before the comparison below.
        UserCenterPreferences.getInstance(this)
            .putString("STRING_SUPPORT_BUSINESS", supportBusiness);
        // Only a change in business code or ride-code flag from the values held by
        // SupportConditionManage updates them and reloads the membership controls and the bank
        // card data; an identical result does neither.
        if (!supportBusiness.equals(SupportConditionManage.getInstance().getSupportBusinessCode())
            || isSupportRideCode != SupportConditionManage.getInstance().isRideCodeSupported()) {
            LogC.errorWithFlagRaw(LOG_TAG, "supportBusiness is not same", false);
            SupportConditionManage.getInstance().setRideCodeSupported(isSupportRideCode);
            SupportConditionManage.getInstance().setSupportBusinessCode(supportBusiness);
            loadMembershipControls();
            cardPresenter.loadBankCardData();
        }
        // RideCodeSupportUtil answers through the one-argument onQueryResult.
        if (AccountComonUtil.isChildAccount()) {
            RideCodeSupportUtil
                .getRideCodeSupport(getApplicationContext(), isSupportRideCode, this);
        }
    }
}
