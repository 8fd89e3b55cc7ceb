/*
 * Works out which card types the wallet card package may offer for the current account, device and
 * server support-business list, and keeps the answers for later checks. Two kinds of state are
 * involved: public boolean fields on a lazily created singleton, filled by the save methods that
 * dealCallResult runs, and boolean or int entries in UserCenterCommonBasePreferences and
 * UserCenterPreferences, written by the ID-document query callbacks and the campus and epidemic
 * callbacks. The is*, has* and get* methods read this state back, usually gated by account region,
 * restricted account or device, and extended-service support. setSupportBusinessCode and
 * setRideCodeSupported should run before dealCallResult, because its save methods read both
 * fields. saveEidCardsSupport separately runs the ID and eID queries under a lock and then
 * notifies a callback, and most of the short methods near the end are other names for the core
 * checks.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.content.Context;

import com.huawei.wallet.ble.util.PackageUtil;

import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.business.access.data.DoorCardServiceDataManager;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.driver.logic.QuerySupportedDriverCallback;
import com.huawei.wallet.driver.logic.QuerySupportedDriverRunnable;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingCallback;
import com.huawei.wallet.driving.logic.QuerySupportedDrivingRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRCallback;
import com.huawei.wallet.electroniccard.logic.QuerySupportedOCRRunnable;
import com.huawei.wallet.epidemicprevention.logic.QuerySupportedEpCardRunnable;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoCallback;
import com.huawei.wallet.hkandmacao.logic.QuerySupportedHKAndMacaoRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.pass.logic.QuerySupportedIDCardRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.other.logic.QuerySupportedOtherCallback;
import com.huawei.wallet.other.logic.QuerySupportedOtherEntityRunnable;
import com.huawei.wallet.other.logic.QuerySupportedOtherRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.IdCardsSupportCallBack;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

/**
 * Held as one process-wide instance through getInstance. The in-memory flags below start as Java's
 * default false in each new process and are filled by the save methods, while the
 * preference-backed flags survive restarts.
 */
public class SupportConditionManage {
    /**
     * Delay in milliseconds (6000 ms, six seconds) that saveCampusCardEntranceStatus waits before
     * refreshing once a campus entrance result has been cached; before that first success the
     * refresh starts with no delay.
     */
    public static final int CAMPUS_CHECK_THRESHOLD_MS = 6000;
    public static final String KEY_ACCESS_CARD_SHOW = "is_access_card_show";
    /**
     * Int preference written by saveAccessInteractive and read by isAccessUserInteractive, where a
     * stored 0 turns interaction off.
     */
    public static final String KEY_ACCESS_USER_INTERACTIVE = "is_support_access_user_interactive";
    /**
     * Set to true by CampusServerCallBack.onSuccess after any successful answer, whatever the list
     * held; saveCampusCardEntranceStatus reads it to choose its delay.
     */
    public static final String KEY_CAMPUS_ENTRANCE_CACHED = "isCampusEntranceCached";
    /**
     * Prefix for the per-key int control entries: getKeyControl(context, "key_car") reads
     * "keyControl_key_car", the same entry isCarKeySupported reads by its literal name.
     */
    public static final String KEY_CONTROL_PREFIX = "keyControl_";
    /**
     * Value getKeyControl returns when no entry is stored; that method passes the literal -99
     * rather than this constant, so changing one does not change the other.
     */
    public static final int KEY_CONTROL_DEFAULT = -99;
    /**
     * The show-flag keys below match the string literals the getters and save callbacks use, but
     * those methods spell the strings out, so renaming a constant does not move the stored entry.
     */
    public static final String KEY_DRIVER_SHOW = "is_driver_show";
    public static final String KEY_DRIVING_SHOW = "is_driving_show";
    public static final String KEY_EID_SHOW = "is_eid_show";
    public static final String KEY_GIFT_CARD_SHOW = "is_gift_card_show";
    public static final String KEY_HK_AND_MACAO_SHOW = "is_hkandmacao_show";
    public static final String KEY_ID_CARD_SHOW = "is_id_card_show";
    public static final String KEY_MEMBERSHIP_CARD_SHOW = "is_member_ship_card_show";
    public static final String KEY_OTHER_ENTITY_SHOW = "is_otherentity_show";
    public static final String KEY_OTHER_SHOW = "is_other_show";
    public static final String KEY_PASSPORT_SHOW = "is_passport_show";
    /**
     * Name of the stored support-business string that saveEidSupport falls back to when
     * supportBusinessCode is empty; that method uses the literal of the same value.
     */
    public static final String KEY_SUPPORT_BUSINESS = "STRING_SUPPORT_BUSINESS";
    /**
     * Int preference where 0 marks keys as supported; a missing entry reads as -1 in both key
     * checks and so counts as unsupported.
     */
    public static final String KEY_SUPPORT_KEYS = "is_support_keys";
    public static final String KEY_TRAFFIC_CARD_SHOW = "is_traffic_card_show";
    public static final String TAG = "CARD_PACKAGE_" + SupportConditionManage.class.getSimpleName();
    /**
     * Monitor that serializes whole runs of saveEidCardsSupport, so two callers never interleave
     * their ID-document queries.
     */
    public static final Object LOCK = new Object();
    /**
     * Zero-length array used as the monitor for the second null check in getInstance.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    /**
     * Volatile so that the unlocked first check in getInstance sees either null or a fully
     * constructed instance.
     */
    public static volatile SupportConditionManage instance;
    /**
     * Written by saveAccessCardSupport; the access interaction check and the key checks (keys,
     * bike, car) all read it.
     */
    public boolean accessCardSupported;
    /**
     * Bank card display flag from saveBankCardSupport; for China accounts queryBankCardSupport
     * returns true if either this or bankCardNoPayDisplayed is true.
     */
    public boolean bankCardDisplayed;
    /**
     * Written inside the non-pay query callback of saveBankCardNoPaySupport, so its value depends
     * on when that callback runs, not on when dealCallResult returns.
     */
    public boolean bankCardNoPayDisplayed;
    public boolean giftCardSupported;
    public boolean membershipSupported;
    /**
     * Set by callers through setRideCodeSupported. The bank, traffic and access save methods
     * require it to be true, while computeRideCodeVisible and saveBankCardNoPaySupport require it
     * to be false.
     */
    public boolean rideCodeSupported;
    /**
     * Stored value that isRideCodeShown returns when rideCodeSupported is false;
     * computeRideCodeVisible returns a fresh answer but never writes it here.
     */
    public boolean rideCodeVisible;
    /**
     * Support-business string passed to SupportBusinessManager.isSupportBusiness by every
     * business-gated save method; saveEidSupport may replace an empty value with the stored copy.
     */
    public String supportBusinessCode;
    public boolean trafficCardShown;
    /**
     * These two are plain holders written by their setters and read back by the getters at the end
     * of the class; nothing else in the class changes them.
     */
    public boolean supportHuaweiPay;
    public boolean activeVedk;

    /**
     * Double-checked lazy creation: the first null test skips locking once the instance exists,
     * and the test repeated under INSTANCE_LOCK stops two racing threads from each constructing
     * one.
     */
    public static SupportConditionManage getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new SupportConditionManage();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the service-card list answer for "onecard_campuscard" into the stored campus entrance
     * boolean. The private constructor means instances are created inside the outer class, here by
     * refreshCampusCardStatus.
     */
    public static class CampusServerCallBack implements IServiceCardCallBack {
        private CampusServerCallBack() {
        }

        @Override
        public void onSuccess(Object response) {
            LogC.info(SupportConditionManage.TAG, "saveCampusCardEntranceStatus Success", false);
            // The response is cast to a raw List, so any other response type would throw
            // ClassCastException here, before anything is stored.
            List list = (List) response;
            boolean uIMode = CommonUtil.isSupportCampusCard();
            // The entrance is shown when the list is non-null with at least one item and
            // CommonUtil reports campus card support; an empty list gives false, and so does a
            // list of two items on a device without support.
            if (list == null || list.size() <= 0 || !uIMode) {
                UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("onecard_campuscard", false);
            } else {
                UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("onecard_campuscard", true);
            }
            // Set after every successful answer, including a false result, so later
            // saveCampusCardEntranceStatus calls use the 6000 ms delay.
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean(KEY_CAMPUS_ENTRANCE_CACHED, true);
        }

        @Override
        public void onError(String result) {
            LogC.info(SupportConditionManage.TAG, "saveCampusCardEntranceStatus error, result = " + result, false);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("onecard_campuscard", false);
        }
    }

    /**
     * Uses the application context from BaseCommonContext, so it needs no caller context and can
     * run from the delayed pool task in saveCampusCardEntranceStatus.
     */
    public static void refreshCampusCardStatus() {
        DoorCardServiceDataManager.getInstance().requestServiceCard(BaseCommonContext.getAppContext(), "onecard_campuscard", new CampusServerCallBack());
    }

    /**
     * Same two-step pattern as the passport, ID, HK/Macao, other and driver getters: extended
     * service must be enabled, then the stored show flag decides. A flag that was never written
     * reads as false.
     */
    public boolean isDrivingCardSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_driving_show", false);
    }

    /**
     * Three stages: the account must be a China account; then either the device supports extended
     * service or the stored "key_is_eid_support" is true; then any one of seven show flags is
     * enough. For example, a China account with extended service off, "key_is_eid_support" true
     * and only "is_passport_show" set returns true.
     */
    public boolean isEidCardsSupported(Context context) {
        if (!AccountComonUtil.isChinaAccount(context)) {
            LogC.info(TAG, "isEidCardsSupport return false for overseas account", false);
            return false;
        } else if (ExtendServiceUtil.getInstance(context).isSupportExtendService() || UserCenterPreferences.getInstance(context).getBoolean("key_is_eid_support", false)) {
            // Reads the stored flags directly rather than through the gated getters, so a flag
            // counts here even where its own getter would return false because extended service is
            // off.
            return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_eid_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_passport_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_driving_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_driver_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_hkandmacao_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_other_show", false) || UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_id_card_show", false);
        } else {
            LogC.info(TAG, "isEidCardsSupport device isSupportEid false ", false);
            return false;
        }
    }

    /**
     * Raw eID show flag as saveEidSupport stored it, with no region or extended-service gate,
     * unlike the other ID-document getters.
     */
    public boolean isEidCardShown(Context context) {
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_eid_show", false);
    }

    /**
     * Static so the epidemic query lambda in saveEpCard can store its result without holding the
     * instance.
     */
    public static void saveEpCardSupport(Context context, boolean isBusinessEpCardSupport) {
        LogC.info(TAG, "isSupportEpCard = " + isBusinessEpCardSupport, false);
        UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_support_epcard_show", isBusinessEpCardSupport);
    }

    /**
     * All three must hold: the stored flag written by saveEpCardSupport, a China account, and an
     * account that is not restricted.
     */
    public boolean isEpCardSupported(Context context) {
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_support_epcard_show", false)
                && AccountComonUtil.isChinaAccount(context) && !AccountComonUtil.isRestrictedAccount();
    }

    /**
     * Returns the field set by saveGiftSupport; the context is not used.
     */
    public boolean isGiftCardSupported(Context context) {
        return this.giftCardSupported;
    }

    public boolean isHkAndMacaoCardSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_hkandmacao_show", false);
    }

    public boolean isIdCardSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_id_card_show", false);
    }

    /**
     * Both conditions must hold: with access support on and a stored 0 it returns true, while a
     * never-written entry (read as -1) returns false whatever the access flag is.
     */
    public boolean isKeysSupportedWithAccess(Context context) {
        int keysSupport = UserCenterPreferences.getInstance(context).getInt(KEY_SUPPORT_KEYS, -1);
        if (this.accessCardSupported && keysSupport == 0) {
            return true;
        }
        return false;
    }

    /**
     * Either condition is enough, so access support alone returns true even when no keys entry has
     * been stored.
     */
    public boolean isKeysOrAccessSupported(Context context) {
        int keysSupport = UserCenterPreferences.getInstance(context).getInt(KEY_SUPPORT_KEYS, -1);
        if (this.accessCardSupported || keysSupport == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the prefixed int entry and returns -99 when it is absent; setKeyControl writes the
     * same prefixed name.
     */
    public int getKeyControl(Context context, String key) {
        return UserCenterPreferences.getInstance(context).getInt(KEY_CONTROL_PREFIX + key, -99);
    }

    public void setKeyControl(Context context, String key, int keyControl) {
        UserCenterPreferences.getInstance(context).putInt(KEY_CONTROL_PREFIX + key, keyControl);
    }

    /**
     * A null context falls back to the application context before the extended-service check. The
     * membership flag from saveMembershipSupport must also be true.
     */
    public boolean isMembershipCardSupported(Context context) {
        if (context == null) {
            context = BaseCommonContext.getAppContext();
        }
        return this.membershipSupported && ExtendServiceUtil.getInstance(context.getApplicationContext()).isSupportExtendService();
    }

    /**
     * Checks the account region first, then extended service, then the flag stored by
     * saveOtherEntityCardSupport, and logs only the overseas case.
     */
    public boolean isOtherEntityCardSupported(Context context) {
        if (!AccountComonUtil.isChinaAccount(context)) {
            LogC.info(TAG, "isOtherEntityCardSupport return false for overseas account", false);
            return false;
        } else if (!isExtendServiceEnabled(context)) {
            return false;
        } else {
            return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_otherentity_show", false);
        }
    }

    public boolean isOtherCardSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_other_show", false);
    }

    public boolean isPassportSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_passport_show", false);
    }

    /**
     * When rideCodeSupported is true the answer comes live from RideCodeSupportUtil; otherwise the
     * stored rideCodeVisible field is returned unchanged.
     */
    public boolean isRideCodeShown(Context context) {
        if (this.rideCodeSupported) {
            return RideCodeSupportUtil.isSupportRideCode(context);
        }
        return this.rideCodeVisible;
    }

    /**
     * True only with a non-null context, rideCodeSupported false, a China account and a device
     * that is not restricted; a null context logs and returns false. The result is returned to the
     * caller but not stored.
     */
    public boolean computeRideCodeVisible(Context context) {
        if (context != null) {
            boolean isShow;
            if (this.rideCodeSupported || !AccountComonUtil.isChinaAccount(context) || PhoneDeviceUtil.isRestrictedDevice()) {
                isShow = false;
            } else {
                isShow = true;
            }
            LogC.debug(TAG, "isRideCodeVisible isShow : " + isShow);
            return isShow;
        }
        LogC.debug(TAG, "isRideCodeVisible error");
        return false;
    }

    /**
     * Same branch as isRideCodeShown, except that when rideCodeSupported is false it computes
     * visibility afresh through computeRideCodeVisible instead of reading the stored field.
     */
    public boolean isRideCodeAvailable(Context context) {
        if (this.rideCodeSupported) {
            return RideCodeSupportUtil.isSupportRideCode(context);
        }
        return computeRideCodeVisible(context);
    }

    public boolean isRideCodeSupported() {
        return this.rideCodeSupported;
    }

    public boolean isMedicareCardSupported(Context context) {
        return MedicareCardUtils.isSupportMedicareCard(context);
    }

    public boolean isRideCodeVisible() {
        return this.rideCodeVisible;
    }

    public boolean isTrafficCardShown(Context context) {
        return this.trafficCardShown;
    }

    /**
     * Runs on a pool thread when started from saveOverseaSupportAccessAndKeys, so it takes the
     * context from BaseCommonContext rather than from a caller.
     */
    public final void saveOverseaSupport() {
        LogC.debug(TAG, "saveEidCardsSupport oversea saveSupportAccess start");
        saveAccessInteractive(BaseCommonContext.getInstance().getContext());
        initWhiteCardSupport(BaseCommonContext.getInstance().getContext());
        LogC.debug(TAG, "saveEidCardsSupport oversea saveSupportKeys end");
    }

    /**
     * Access is supported only when rideCodeSupported is true and the support-business list
     * contains "Access_Card_New"; any other combination stores false.
     */
    public void saveAccessCardSupport(Context context) {
        boolean isSupportAccess = SupportBusinessManager.getInstance(context).isSupportBusiness("Access_Card_New", this.supportBusinessCode);
        if (this.rideCodeSupported && isSupportAccess) {
            isSupportAccess = true;
        } else {
            isSupportAccess = false;
        }
        LogC.debug(TAG, "saveAccessCardSupport accessSupport : " + isSupportAccess);
        this.accessCardSupported = isSupportAccess;
    }

    /**
     * The business check runs on the calling thread before the query starts, and the callback
     * combines it with the query result. The display flag becomes true only when rideCodeSupported
     * is false, the business entry is present and the query reports support.
     */
    public final void saveBankCardNoPaySupport(final Context context) {
        final boolean isSupportBusiness = SupportBusinessManager.getInstance(context).isSupportBusiness("Offline_Bank_Card", this.supportBusinessCode);
        new QuerySupportNonPayBankCardManager(context).queryNonPaySupport(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                if (SupportConditionManage.this.rideCodeSupported || !isSupportBusiness || !isSupport) {
                    LogC.info(SupportConditionManage.TAG, "bankCard no pay display false", false);
                    SupportConditionManage.this.bankCardNoPayDisplayed = false;
                } else {
                    LogC.info(SupportConditionManage.TAG, "bankCard no pay display true", false);
                    SupportConditionManage.this.bankCardNoPayDisplayed = true;
                }
            }
        });
    }

    /**
     * Displayed only when rideCodeSupported is true and "Offline_Bank_Card" is in the
     * support-business list; otherwise the flag is cleared.
     */
    public final void saveBankCardSupport(Context context) {
        boolean isSupportBusiness = SupportBusinessManager.getInstance(context).isSupportBusiness("Offline_Bank_Card", this.supportBusinessCode);
        if (this.rideCodeSupported && isSupportBusiness) {
            LogC.info(TAG, "bankCard display true", false);
            this.bankCardDisplayed = true;
            return;
        }
        LogC.info(TAG, "bankCard display false", false);
        this.bankCardDisplayed = false;
    }

    /**
     * Before any successful campus answer the refresh is scheduled with delay 0, that is at once;
     * after one, it waits CAMPUS_CHECK_THRESHOLD_MS (6000 ms).
     */
    public final void saveCampusCardEntranceStatus() {
        int delayTime = 0;
        // Once the campus entrance has been cached, refresh it with a delay
        if (UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean(KEY_CAMPUS_ENTRANCE_CACHED, false)) {
            delayTime = CAMPUS_CHECK_THRESHOLD_MS;
        }
        LogC.info(TAG, "saveCampusCardEntranceStatus is begin cost " + delayTime, false);
        // The refresh runs on the shared thread pool, so this method returns before any campus
        // result is stored.
        ThreadPoolFactory.executeDelayed(delayTime, 10010, "SupportConditionManage", "saveCampusCardEntranceStatus", new Runnable() {
            @Override
            public void run() {
                SupportConditionManage.refreshCampusCardStatus();
            }
        });
    }

    /**
     * The whole body runs under LOCK, so concurrent calls queue up. The callback can fire twice in
     * one call: once early when an earlier run completed, and again at the end.
     */
    public void saveEidCardsSupport(final Context context, final IdCardsSupportCallBack idCardsSupportCallBack) {
        LogC.info(TAG, "saveEidCardsSupport start...", false);
        synchronized (LOCK) {
            // Notify early when a previous result is already stored
            if (CardPackageSharedPreferences.getInstance(context).getBoolean("cardPackageIdEidCardsSupport", false) && idCardsSupportCallBack != null) {
                idCardsSupportCallBack.onSupportResult();
            }
            // An oversea account outside the China region hands the access and keys work to the
            // pool without waiting; the other branch does the same two steps inline on this
            // thread.
            if (AccountManager.getInstance().isOverseaAccount(context) && !AccountComonUtil.isChinaRegion()) {
                saveOverseaSupportAccessAndKeys();
            } else {
                saveAccessInteractive(context);
                initWhiteCardSupport(context);
                LogC.debug(TAG, "saveEidCardsSupport is china saveSupportKeys end");
            }
            LogC.debug(TAG, "saveEidCardsSupport saveSupportEid start");
            // Each query runnable below is invoked through run() on the current thread, not
            // submitted to the pool, so it holds LOCK. If a runnable reports through its callback
            // before run() returns, its flag is stored before the completion marker is set.
            saveEidSupport(context);
            savePassportSupport(context);
            saveDriverSupport(context);
            saveDrivingSupport(context);
            saveOtherSupport(context);
            saveSupportIdCard(context);
            saveHkAndMacaoSupport(context);
            saveOtherEntityCard(context);
            LogC.debug(TAG, "saveEidCardsSupport saveOtherEntityCard end");
            // Marks a completed run, so the next call can notify its callback early.
            CardPackageSharedPreferences.getInstance(context).putBoolean("cardPackageIdEidCardsSupport", true);
            if (idCardsSupportCallBack != null) {
                idCardsSupportCallBack.onSupportResult();
            }
        }
    }

    /**
     * Submits the epidemic card query to the thread pool; the lambda stores the answer through
     * saveEpCardSupport whenever the query reports.
     */
    public final void saveEpCard(final Context context) {
        LogC.info(TAG, "saveEpCard is begin", false);
        ThreadPoolFactory.execute(10010, TAG, "saveEpCard", new QuerySupportedEpCardRunnable(context,
                isSupport -> SupportConditionManage.saveEpCardSupport(context, isSupport)));
    }

    /**
     * Starts from the "Membership_Card_New" business entry and forces true for an account that is
     * neither China nor restricted. For example, an overseas unrestricted account with no entry
     * still gets true. The logic matches saveMembershipSupport, so the two flags come out equal
     * for the same inputs.
     */
    public final void saveGiftSupport(Context context) {
        boolean isSupportGift = SupportBusinessManager.getInstance(context).isSupportBusiness("Membership_Card_New", this.supportBusinessCode);
        if (!AccountComonUtil.isChinaAccount(context) && !AccountComonUtil.isRestrictedAccount()) {
            isSupportGift = true;
        }
        LogC.info(TAG, "saveGiftSupport supportGift:" + isSupportGift, false);
        this.giftCardSupported = isSupportGift;
    }

    public final void saveMedicareCardSupport(Context context) {
        MedicareCardUtils.saveMedicareCardSupport(context);
    }

    /**
     * A restricted non-China account keeps the business result, and so does any China account.
     */
    public final void saveMembershipSupport(Context context) {
        boolean isSupportMembership = SupportBusinessManager.getInstance(context).isSupportBusiness("Membership_Card_New", this.supportBusinessCode);
        if (!AccountComonUtil.isChinaAccount(context) && !AccountComonUtil.isRestrictedAccount()) {
            isSupportMembership = true;
        }
        LogC.info(TAG, "saveMembershipSupport supportMembership:" + isSupportMembership, false);
        this.membershipSupported = isSupportMembership;
    }

    /**
     * Recomputes every business-driven flag from supportBusinessCode and rideCodeSupported, so
     * both should be set first. The bank, traffic, access, membership and gift flags are set
     * before this returns, while the non-pay bank flag, the epidemic flag and the campus entrance
     * depend on callbacks or pool tasks that may finish later.
     */
    public void dealCallResult(Context context) {
        LogC.info(TAG, "dealCallResult supportBusinessErrorCode is " + this.supportBusinessCode, false);
        saveBankCardSupport(context);
        saveBankCardNoPaySupport(context);
        saveTrafficCardSupport(context);
        saveAccessCardSupport(context);
        saveMembershipSupport(context);
        saveGiftSupport(context);
        saveEpCard(context);
        saveMedicareCardSupport(context);
        saveCampusCardEntranceStatus();
    }

    /**
     * Runs the other-entity query inline and stores its answer through the static
     * saveOtherEntityCardSupport.
     */
    public final void saveOtherEntityCard(final Context context) {
        LogC.info(TAG, "saveOtherEntityCard is begin", false);
        new QuerySupportedOtherEntityRunnable(context,
                isSupport -> SupportConditionManage.saveOtherEntityCardSupport(context, isSupport)).run();
    }

    public static void saveOtherEntityCardSupport(Context context, boolean isOtherEntitySupport) {
        LogC.info(TAG, "isSupportOtherEntity = " + isOtherEntitySupport, false);
        UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_otherentity_show", isOtherEntitySupport);
    }

    /**
     * Passes the context as given; isExtendServiceEnabledApp is the variant that switches to the
     * application context first.
     */
    public boolean isExtendServiceEnabled(Context context) {
        return ExtendServiceUtil.getInstance(context).isSupportExtendService();
    }

    /**
     * Submits saveOverseaSupport to the pool, so saveEidCardsSupport goes on to the ID queries
     * without waiting for it.
     */
    public final void saveOverseaSupportAccessAndKeys() {
        ThreadPoolFactory.execute(10020, TAG, "saveOverseaSupportAccessAndKeys", new Runnable() {
            @Override
            public void run() {
                SupportConditionManage.this.saveOverseaSupport();
            }
        });
    }

    /**
     * Array of seven entries in a fixed order: eID shown (ungated), ID card, passport, driver,
     * driving, HK/Macao, other. Callers that index by position depend on this order.
     */
    public boolean[] getSupportStatusArray(Context context) {
        return new boolean[]{isEidCardShown(context), isIdCardSupported(context), isPassportSupported(context), isDriverSupported(context), isDrivingCardSupported(context), isHkAndMacaoCardSupported(context), isOtherCardSupported(context)};
    }

    /**
     * Copies the "access_user_interactive" int config into preferences, where
     * isAccessUserInteractive treats 0 as off.
     */
    public final void saveAccessInteractive(Context context) {
        BaseSharedPreferences sharedPreferences = UserCenterPreferences.getInstance(context);
        int accessUserInteractive = PassUtil.getIntConfig(context, "access_user_interactive");
        sharedPreferences.putInt(KEY_ACCESS_USER_INTERACTIVE, accessUserInteractive);
        LogC.info(TAG, "accessInteractive : == " + accessUserInteractive, false);
    }

    /**
     * Runs the driver query inline and stores its answer as "is_driver_show", the flag
     * isDriverSupported reads.
     */
    public final void saveDriverSupport(final Context context) {
        LogC.info(TAG, "saveSupportDriver is begin", false);
        new QuerySupportedDriverRunnable(context, new QuerySupportedDriverCallback() {
            @Override
            public void onSupportedResult(boolean isDriverSupport) {
                LogC.info(SupportConditionManage.TAG, "isSupportDriver = " + isDriverSupport, false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_driver_show", isDriverSupport);
            }
        }).run();
    }

    public String getSupportBusinessCode() {
        return this.supportBusinessCode;
    }

    /**
     * Same pattern for the driving query, storing "is_driving_show".
     */
    public final void saveDrivingSupport(final Context context) {
        LogC.info(TAG, "saveSupportDriving is begin", false);
        new QuerySupportedDrivingRunnable(context, new QuerySupportedDrivingCallback() {
            @Override
            public void onSupportResult(boolean isDrivingSupport) {
                LogC.info(SupportConditionManage.TAG, "it is support for Driving = " + isDrivingSupport, false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_driving_show", isDrivingSupport);
            }
        }).run();
    }

    /**
     * Health cards and the health code need the Huawei Health app on this phone.
     */
    public boolean isSupportHealth(Context context) {
        return PackageUtil.isHealthInstalled(context);
    }

    /**
     * Calls queryBankCardSupport with maintain set to false.
     */
    public boolean isBankCardSupported(Context context) {
        return queryBankCardSupport(context, false);
    }

    /**
     * The raw query result goes straight to EidCache. The eID show flag also needs "Eid_Card" in
     * the support-business list, so support from the query alone stores false.
     */
    public final void saveEidSupport(final Context context) {
        new QuerySupportedEidCardRunnable(context, new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isEidSupport) {
                EidCache.getInstance().setEnabled(isEidSupport);
                String str = SupportConditionManage.TAG;
                String message = "isSupportEid " + isEidSupport + ",supportBusiness="
                        + SupportConditionManage.this.supportBusinessCode;
                boolean eidCardShowFlag = false;
                LogC.info(str, message, false);
                // Fall back to the stored support business list when none is set
                if (StringUtil.isEmpty(SupportConditionManage.this.supportBusinessCode, true)) {
                    SupportConditionManage.this.supportBusinessCode =
                            UserCenterPreferences.getInstance(context).getString("STRING_SUPPORT_BUSINESS", "");
                }
                if (isEidSupport && SupportBusinessManager.getInstance(context)
                        .isSupportBusiness("Eid_Card", SupportConditionManage.this.supportBusinessCode)) {
                    LogC.info(SupportConditionManage.TAG, "support eid", false);
                    eidCardShowFlag = true;
                } else {
                    LogC.info(SupportConditionManage.TAG, "only support OCR", false);
                }
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_eid_show", eidCardShowFlag);
            }
        }).run();
    }

    /**
     * Non-China accounts ask WalletCardViewQueryManager, passing the business string,
     * rideCodeSupported and maintain; China accounts use the two stored display flags, either of
     * which is enough.
     */
    public boolean queryBankCardSupport(Context context, boolean maintain) {
        LogC.info(TAG, "isBankCardSupport isPayBankCardSupport " + this.bankCardNoPayDisplayed, false);
        LogC.info(TAG, "isBankCardSupport isBankCardSupport " + this.bankCardDisplayed, false);
        if (!AccountComonUtil.isChinaAccount(context)) {
            if (!WalletCardViewQueryManager.isBankCardSupport(context, this.supportBusinessCode, this.rideCodeSupported, "", maintain)) {
                return false;
            }
            return true;
        } else if (this.bankCardNoPayDisplayed || this.bankCardDisplayed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the HK/Macao query inline and stores "is_hkandmacao_show" for
     * isHkAndMacaoCardSupported.
     */
    public final void saveHkAndMacaoSupport(final Context context) {
        LogC.info(TAG, "saveSupportHKAndMacao is begin", false);
        new QuerySupportedHKAndMacaoRunnable(context, new QuerySupportedHKAndMacaoCallback() {
            @Override
            public void onSupportResult(boolean isHKAndMacaoSupport) {
                LogC.info(SupportConditionManage.TAG, "isSupportHKAndMacao = " + isHKAndMacaoSupport, false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_hkandmacao_show", isHKAndMacaoSupport);
            }
        }).run();
    }

    /**
     * Returns the field written by the non-pay query callback, so it can still be false right
     * after dealCallResult returns.
     */
    public boolean isBankCardNoPaySupported(Context context) {
        return this.bankCardNoPayDisplayed;
    }

    /**
     * Runs the ID card query inline; the lambda stores its answer through the static
     * saveIdCardSupport.
     */
    public final void saveSupportIdCard(Context context) {
        LogC.info(TAG, "saveSupportIDCard is begin", false);
        new QuerySupportedIDCardRunnable(context,
                isSupport -> SupportConditionManage.saveIdCardSupport(context, isSupport)).run();
    }

    public static void saveIdCardSupport(Context context, boolean isSupportIDCard) {
        LogC.info(TAG, "it is idcard isSupportIDCard = " + isSupportIDCard, false);
        UserCenterCommonBasePreferences.getInstance(context).putBoolean(KEY_ID_CARD_SHOW, isSupportIDCard);
    }

    /**
     * Reads the same entry as getKeyControl(context, "key_bike") but with -1 as the default
     * instead of -99; neither equals 0, so a missing entry gives false.
     */
    public boolean isBikeKeySupported(Context context) {
        int keysSupport = UserCenterPreferences.getInstance(context).getInt("keyControl_key_bike", -1);
        if (this.accessCardSupported && keysSupport == 0) {
            return true;
        }
        return false;
    }

    /**
     * Key control refresh is delegated to WhiteCardUtil, which saveEidCardsSupport reaches on both
     * its region branches.
     */
    public final void initWhiteCardSupport(Context context) {
        WhiteCardUtil.refreshKeyControl(context);
    }

    public boolean hasSupportBusiness(Context context) {
        return SupportBusinessManager.getInstance(context).hasSupportBusiness();
    }

    /**
     * Runs the other-document query inline and stores "is_other_show".
     */
    public final void saveOtherSupport(final Context context) {
        LogC.info(TAG, "saveSupportOther is begin", false);
        new QuerySupportedOtherRunnable(context, new QuerySupportedOtherCallback() {
            @Override
            public void onResult(boolean isOtherSupport) {
                LogC.info(SupportConditionManage.TAG, "it is other isSupportOther = " + isOtherSupport, false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_other_show", isOtherSupport);
            }
        }).run();
    }

    /**
     * Needs the stored campus entrance flag from CampusServerCallBack, a China account and an
     * account that is not restricted.
     */
    public boolean isCampusCardSupported(Context context) {
        if (UserCenterCommonBasePreferences.getInstance(context).getBoolean("onecard_campuscard", false) && AccountComonUtil.isChinaAccount(context) && !AccountComonUtil.isRestrictedAccount()) {
            return true;
        }
        return false;
    }

    /**
     * The passport flag comes from the OCR support query rather than a passport-specific one, so
     * "is_passport_show" tracks OCR support.
     */
    public final void savePassportSupport(final Context context) {
        LogC.info(TAG, " saveSupportPassport is begin", false);
        new QuerySupportedOCRRunnable(context, new QuerySupportedOCRCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.info(SupportConditionManage.TAG, "isSupportOCR = " + isSupport, false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean("is_passport_show", isSupport);
            }
        }).run();
    }

    /**
     * Same rule as isBikeKeySupported for the "keyControl_key_car" entry.
     */
    public boolean isCarKeySupported(Context context) {
        int keysSupport = UserCenterPreferences.getInstance(context).getInt("keyControl_key_car", -1);
        if (this.accessCardSupported && keysSupport == 0) {
            return true;
        }
        return false;
    }

    /**
     * China accounts check "Traffic_Card" and others check "Overseas_Traffic_Card". Support then
     * also needs rideCodeSupported, and a restricted device forces false last. For example, an
     * overseas account with the overseas entry and rideCodeSupported true on an unrestricted
     * device stores true.
     */
    public final void saveTrafficCardSupport(Context context) {
        boolean isSupportBusinessTraffic = true;
        boolean isTrafficCard = SupportBusinessManager.getInstance(context).isSupportBusiness("Traffic_Card", this.supportBusinessCode);
        if (!AccountComonUtil.isChinaAccount(context)) {
            isTrafficCard = SupportBusinessManager.getInstance(context).isSupportBusiness("Overseas_Traffic_Card", this.supportBusinessCode);
        }
        LogC.info(TAG, "isSupportBusinessTraffic is " + isTrafficCard, false);
        if (!this.rideCodeSupported || !isTrafficCard) {
            isSupportBusinessTraffic = false;
        }
        if (PhoneDeviceUtil.isRestrictedDevice()) {
            isSupportBusinessTraffic = false;
        }
        LogC.info(TAG, "isTrafficCard Show = " + isSupportBusinessTraffic, false);
        this.trafficCardShown = isSupportBusinessTraffic;
    }

    /**
     * False when the stored value is 0 or access is not supported; a missing entry reads as -1, so
     * with access supported the answer is true.
     */
    public boolean isAccessUserInteractive(Context context) {
        if (UserCenterPreferences.getInstance(context).getInt(KEY_ACCESS_USER_INTERACTIVE, -1) == 0 || !this.accessCardSupported) {
            return false;
        }
        return true;
    }

    public void setSupportBusinessCode(String supportBusinessCode) {
        this.supportBusinessCode = supportBusinessCode;
    }

    /**
     * Switches to the application context before the extended-service check, unlike
     * isExtendServiceEnabled.
     */
    public boolean isExtendServiceEnabledApp(Context context) {
        return ExtendServiceUtil.getInstance(context.getApplicationContext()).isSupportExtendService();
    }

    public void setRideCodeSupported(boolean isRideCodeSupported) {
        this.rideCodeSupported = isRideCodeSupported;
    }

    public boolean isAccessCardSupported(Context context) {
        return this.accessCardSupported;
    }

    public void setRideCodeVisible(boolean isRideCodeVisible) {
        this.rideCodeVisible = isRideCodeVisible;
    }

    public boolean isDriverSupported(Context context) {
        if (!isExtendServiceEnabled(context)) {
            return false;
        }
        return UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_driver_show", false);
    }

    // The names callers use for the checks above.
    public boolean isBankCardSupport(Context context) {
        return isBankCardSupported(context);
    }

    public boolean isSupportBankCard(Context context) {
        return isBankCardSupported(context);
    }

    public boolean isBankSupported(Context context) {
        return isBankCardSupported(context);
    }

    public boolean isCampusCardSupport(Context context) {
        return isCampusCardSupported(context);
    }

    public boolean isSupportCampusCard(Context context) {
        return isCampusCardSupported(context);
    }

    public boolean isEpCardSupport(Context context) {
        return isEpCardSupported(context);
    }

    public boolean isSupportEpCard(Context context) {
        return isEpCardSupported(context);
    }

    public boolean isSupportEpidemicCard(Context context) {
        return isEpCardSupported(context);
    }

    public boolean isEpidemicSupported(Context context) {
        return isEpCardSupported(context);
    }

    public boolean isGiftCardSupport(Context context) {
        return isGiftCardSupported(context);
    }

    public boolean isSupportGiftCard(Context context) {
        return isGiftCardSupported(context);
    }

    public boolean isKeySupport(Context context) {
        return isKeysOrAccessSupported(context);
    }

    public boolean isSupportKey(Context context) {
        return isKeysOrAccessSupported(context);
    }

    /**
     * License and ID-card names map to the combined isEidCardsSupported check, not to the single
     * eID flag that isSupportEid returns.
     */
    public boolean isLicenseSupport(Context context) {
        return isEidCardsSupported(context);
    }

    public boolean isSupportLicense(Context context) {
        return isEidCardsSupported(context);
    }

    public boolean isSupportIdCards(Context context) {
        return isEidCardsSupported(context);
    }

    public boolean isMedicareCardSupport(Context context) {
        return isMedicareCardSupported(context);
    }

    public boolean isMembershipCardSupport(Context context) {
        return isMembershipCardSupported(context);
    }

    public boolean isSupportMembershipCard(Context context) {
        return isMembershipCardSupported(context);
    }

    public boolean isLoyaltySupported(Context context) {
        return isMembershipCardSupported(context);
    }

    public boolean isOtherEntitySupport(Context context) {
        return isOtherEntityCardSupported(context);
    }

    public boolean isSupportOtherEntity(Context context) {
        return isOtherEntityCardSupported(context);
    }

    public boolean isRideCodeSupport(Context context) {
        return isRideCodeAvailable(context);
    }

    public boolean isSupportRideCode(Context context) {
        return isRideCodeAvailable(context);
    }

    public boolean isTrafficCardSupport(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isSupportTrafficCard(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isSupportTransportCard(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isSupportTransportation(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isTransportSupported(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isSupportBusCard(Context context) {
        return isTrafficCardShown(context);
    }

    public boolean isSupportAccessCard(Context context) {
        return isAccessCardSupported(context);
    }

    public boolean isCommonAccessCardSupported(Context context) {
        return isAccessCardSupported(context);
    }

    public boolean isSupportDoorCard(Context context) {
        return isAccessCardSupported(context);
    }

    public boolean isSupportSmartAccess(Context context) {
        return isAccessCardSupported(context);
    }

    /**
     * Returns the raw eID show flag, with no region or extended-service gate.
     */
    public boolean isSupportEid(Context context) {
        return isEidCardShown(context);
    }

    public boolean isEidSupported(Context context) {
        return isEidCardShown(context);
    }

    public boolean isDriverLicenseSupported(Context context) {
        return isDriverSupported(context);
    }

    public boolean isDrivingLicenseSupported(Context context) {
        return isDrivingCardSupported(context);
    }

    public boolean isHkMacaoPassSupported(Context context) {
        return isHkAndMacaoCardSupported(context);
    }

    public boolean isOtherLicenseSupported(Context context) {
        return isOtherCardSupported(context);
    }

    public boolean isSupportAccessUserInteractive(Context context) {
        return isAccessUserInteractive(context);
    }

    /**
     * Pass and ticket support depend only on extended service, with no stored show flag.
     */
    public boolean isSupportPass(Context context) {
        return isExtendServiceEnabled(context);
    }

    public boolean isSupportPassCard(Context context) {
        return isExtendServiceEnabled(context);
    }

    public boolean isSupportTickets(Context context) {
        return isExtendServiceEnabled(context);
    }

    /**
     * Coupon checks use the application-context variant of the extended-service check.
     */
    public boolean isCouponSupport(Context context) {
        return isExtendServiceEnabledApp(context);
    }

    public boolean isSupportCoupon(Context context) {
        return isExtendServiceEnabledApp(context);
    }

    public boolean isPrivaTraSupport(Context context) {
        return SupportBusinessManager.getInstance(context).isPrivaTraSupported();
    }

    public boolean isSupportPrivaTra(Context context) {
        return SupportBusinessManager.getInstance(context).isPrivaTraSupported();
    }

    /**
     * Each of these entry points runs dealCallResult, so each needs supportBusinessCode and
     * rideCodeSupported set first.
     */
    public void init(Context context) {
        dealCallResult(context);
    }

    public void initSupportData(Context context) {
        dealCallResult(context);
    }

    public void loadSupportCondition(Context context) {
        dealCallResult(context);
    }

    public void refreshSupportConditions(Context context) {
        dealCallResult(context);
    }

    public void updateSupportCondition(Context context) {
        dealCallResult(context);
    }

    /**
     * Both names run saveEidCardsSupport, so they block on LOCK and may call the callback twice.
     */
    public void queryIdEidSupport(Context context, IdCardsSupportCallBack callBack) {
        saveEidCardsSupport(context, callBack);
    }

    public void queryIdEidCardSupport(Context context, IdCardsSupportCallBack callBack) {
        saveEidCardsSupport(context, callBack);
    }

    public String getSupportBusiness() {
        return getSupportBusinessCode();
    }

    public void setSupportBusiness(String supportBusiness) {
        setSupportBusinessCode(supportBusiness);
    }

    public void setBusinessTag(String businessTag) {
        setSupportBusinessCode(businessTag);
    }

    public void setRideCodeSupport(boolean isSupport) {
        setRideCodeSupported(isSupport);
    }

    public void setSupportRideCode(boolean isSupport) {
        setRideCodeSupported(isSupport);
    }

    /**
     * Pass group status shares the key-control storage, so group "g" reads "keyControl_g" and
     * defaults to -99.
     */
    public int getPassGroupStatus(Context context, String passGroup) {
        return getKeyControl(context, passGroup);
    }

    public void savePassGroupStatus(Context context, String passGroup, int status) {
        setKeyControl(context, passGroup, status);
    }

    /**
     * Huawei Pay (and with it NFC payment) support, as the last support query reported it.
     */
    public boolean isSupportHuaweiPay() {
        return supportHuaweiPay;
    }

    /**
     * Other names for the same pay flag.
     */
    public boolean isSupportPay() {
        return supportHuaweiPay;
    }

    public boolean isNfcSupported() {
        return supportHuaweiPay;
    }

    /**
     * Both setters write the same field that the three pay getters return.
     */
    public void setSupportHuaweiPay(boolean supportHuaweiPay) {
        this.supportHuaweiPay = supportHuaweiPay;
    }

    public void setSupportPay(boolean supportHuaweiPay) {
        this.supportHuaweiPay = supportHuaweiPay;
    }

    /**
     * Flag written by setHasActiveVedk and not derived from any query in this class.
     */
    public boolean hasActiveVedk() {
        return activeVedk;
    }

    public void setHasActiveVedk(boolean activeVedk) {
        this.activeVedk = activeVedk;
    }
}
