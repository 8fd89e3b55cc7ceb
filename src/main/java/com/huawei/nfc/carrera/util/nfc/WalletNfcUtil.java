/*
 * Decides whether the phone can and should use NFC for wallet payments, and switches NFC and
 * card-emulation state through platform and vendor APIs, most of them called by reflection.
 * getInstance hands out one shared instance guarded by LOCK. The query methods build on one
 * another: getNfcSupportLevel gates isWalletSupported and isNfcAbilityReady, isCardSupported
 * drives initNfcModule, setWalletNfcEnabled and restoreNFCInternal, and on ROMs where isNfcReady
 * is false the secure-element checks go through selectOrCheckSE. Enabling or disabling NFC first
 * records the prior NFC state through saveOriginNfcStatus and then sets or clears the
 * "enable_nfc_by_wallet" preference, which restoreNFCInternal reads to decide whether to turn NFC
 * off again.
 */
package com.huawei.nfc.carrera.util.nfc;

import com.huawei.wallet.util.AutoNfcOpenUtil;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.hccm.PropertyUtils;
import com.huawei.wallet.base.task.CheckIsSecureElementTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.platform.NfcAdapterUtil;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Every reflective call catches the four reflection exceptions, logs them and falls back to a
 * neutral result (false, 0, 11 or doing nothing), so callers never see those exceptions; only the
 * "invoke denied" RuntimeExceptions escape.
 */
public class WalletNfcUtil implements NfcUtilApi {
    public static final String DIGITAL_KEY_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity}";

    /**
     * Zero-length array used only as a monitor; it guards both singleton creation and the one-time
     * NFC feature check in isHceSupported.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String ORIGIN_NFC_STATUS = "originNFCStatus";

    /**
     * Same value as the 2 that getNfcSupportLevel returns for the supported plan and that several
     * methods pass as targetSE.
     */
    public static final int SE_TYPE_CARRERA = 2;

    public static final int SE_TYPE_DEFAULT = 0;

    public static final String TAG = "WalletNfcUtil";

    /**
     * Holds exactly one entry, the same component string as DIGITAL_KEY_ACTIVITY; canClearNfcCache
     * walks this list.
     */
    public static final List<String> blockingComponents = Arrays.asList(new String[]{"{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity}"});

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built instance once another
     * thread has published it.
     */
    public static volatile NfcUtilApi instance;

    /**
     * Cached result of the NFC system-feature lookup; only meaningful once phoneSupportChecked is
     * true.
     */
    public boolean phoneSupportsNfc = false;

    /**
     * Flipped to true once, under LOCK, after phoneSupportsNfc is filled, so the package manager
     * is asked at most once per instance.
     */
    public volatile boolean phoneSupportChecked = false;

    /**
     * Double-checked locking: the outer null test skips the lock on every call after the first,
     * and the inner test stops two threads that both saw null from creating two instances.
     */
    public static NfcUtilApi getInstance() {
        if (instance == null) {
            byte[] bArr = LOCK;
            synchronized (bArr) {
                if (instance == null) {
                    instance = new WalletNfcUtil();
                }
            }
        }
        return instance;
    }

    // Returns false when one of the blocking components is active.
    public final boolean canClearNfcCache(Context context) {
        // Below API level Q no component is checked and the cache may always be cleared; an empty
        // list would also yield true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int i = 0;
            while (true) {
                if (i >= blockingComponents.size()) {
                    return true;
                } else if (CommonUtil.isActivityOnTop(context, blockingComponents.get(i))) {
                    return false;
                } else {
                    i++;
                }
            }
        }
        return true;
    }

    /**
     * Returns false when no route API is available; otherwise the route API alone decides.
     */
    public static boolean isOverseaSupportNFC(Context context) {
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi == null) {
            LogC.logWarn(TAG, "isOverseaSupportNFC passCommonRouteApi is null", false);
            return false;
        }
        return passCommonRouteApi.isOverseaSupportNfc();
    }

    public static boolean isNfcSupported(Context context) {
        return NfcUtil.isNfcSupported(context);
    }

    public static boolean isNfcPaySupported(Context context) {
        // Checks short-circuit in order, so the card-support lookup and the route API are reached
        // only when the region test fails.
        return CommonUtil.isChinaRegion() || SupportBusinessUtil.getInstance(context).isAnyCardSupported() || isOverseaSupportNFC(context);
    }

    /**
     * Calls the adapter's hidden pausePolling(int) by reflection with the given timeout; with no
     * default adapter nothing happens and nothing is logged.
     */
    public static void pausePollingByWallet(Context context, int timeout) {
        try {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
            if (defaultAdapter != null) {
                // getDeclaredMethod searches only the adapter's runtime class, so a method defined
                // on a superclass is reported as NoSuchMethodException.
                Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("pausePolling", Integer.TYPE);
                declaredMethod.invoke(defaultAdapter, Integer.valueOf(timeout));
                String tag = TAG;
                LogC.logInfo(tag, "pausePolling by wallet", false);
                BaseHianalyticsUtil.reportEvent(tag, "pausePolling by wallet");
            }
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "pausePolling NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "pausePolling IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "pausePolling IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "pausePolling InvocationTargetException.");
        }
    }

    /**
     * Mirror of pausePollingByWallet for the hidden no-argument resumePolling method, with the
     * same silent handling of a missing adapter and reflection failures.
     */
    public static void resumePollingByWallet(Context context) {
        try {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
            if (defaultAdapter != null) {
                Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("resumePolling", new Class[0]);
                declaredMethod.invoke(defaultAdapter, new Object[0]);
                String tag = TAG;
                LogC.logInfo(tag, "resumePolling by wallet", false);
                BaseHianalyticsUtil.reportEvent(tag, "resumePolling by wallet");
            }
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "resumePolling NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "resumePolling IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "resumePolling IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "resumePolling InvocationTargetException.");
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean checkCardEligibility(String tag, Context context, boolean isForceNFC, String moduleName) {
        try {
            if (!isForceNFC && !isCardSupported(context, moduleName)) {
                LogC.logInfo(tag, "enableNFC and return true when isForceNFC is false as well as no need to open NFC.", false);
                return true;
            } else {
                NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
                if (defaultAdapter == null) {
                    return false;
                }
                // The prior NFC state has to be saved before enable runs; once NFC is on, the
                // state saved later would no longer be the original one.
                saveOriginNfcStatus(context);
                Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("enable", new Class[0]);
                boolean booleanValue = ((Boolean) declaredMethod.invoke(defaultAdapter, new Object[0])).booleanValue();
                if (booleanValue) {
                    // Set only on success; restoreNFCInternal disables NFC only when this flag
                    // shows the wallet itself turned it on.
                    NFCPreferences.getInstance(context).putBoolean("enable_nfc_by_wallet", true);
                }
                String message = "Enable NFC by wallet,isSucceed " + booleanValue + ",isFroceNFC " + isForceNFC + ",moduleName " + moduleName;
                LogC.logInfo(tag, message, false);
                BaseHianalyticsUtil.reportEvent(tag, message);
                return booleanValue;
            }
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "enabledNFC NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "enabledNFC IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "enabledNFC IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "enabledNFC InvocationTargetException.");
        }
        return false;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public void clearNfcCache(Context context) {
        DefaultPayServiceUtil.clearCache();
    }

    /**
     * Reads the secure-element type string from a vendor adapter class loaded by name, calling a
     * static method so the Class object is passed as the ignored receiver. Only the exact string
     * "12" yields 12; any other value, null, or a reflection failure yields 11.
     */
    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public int getNfcState() {
        try {
            Class<?> cls = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Method declaredMethod = cls.getDeclaredMethod("getNfcInfo", String.class);
            String nfcInfo = (String) declaredMethod.invoke(cls, "ese_type");
            LogC.info(TAG, "current SE is :" + nfcInfo);
            if ("11".equals(nfcInfo)) {
                return 11;
            }
            if ("12".equals(nfcInfo)) {
                return 12;
            }
        } catch (ClassNotFoundException e) {
            LogC.logError(TAG, "getCurrentSE ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            LogC.logError(TAG, "getCurrentSE NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            LogC.logError(TAG, "getCurrentSE IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogC.logError(TAG, "getCurrentSE IllegalArgumentException", e);
        } catch (InvocationTargetException e) {
            LogC.logError(TAG, "getCurrentSE InvocationTargetException", e);
        }
        return 11;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean initNfcModule(Context context) {
        return isCardSupported(context, "");
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isCardEmulationReady(Context context) {
        return checkCardEligibility(TAG, context, true, "");
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isCardSupported(Context context, String moduleName) {
        boolean isSecureElementPresent;
        if (!CommonUtil.isSupportPay()) {
            LogC.logInfo(TAG, "This is nonpay phone,no need to open NFC.", false);
            return false;
        } else if (!WalletCardInfoManagerUtil.isServiceCountryCn(context)) {
            LogC.logInfo(TAG, "ServiceCountry is not CN, keep nfc open.", false);
            return true;
        } else {
            // The cached secure-element flag is used at once; when the stored ROM version differs
            // from the current one a background task re-checks it, but this call still answers
            // with the old cached value.
            if (NFCPreferences.getInstance(context).contains("isSecureElementPresent")) {
                isSecureElementPresent = NFCPreferences.getInstance(context).getBoolean("isSecureElementPresent", false);
                String tag = TAG;
                LogC.logInfo(tag, "isSecureElementPresent in sp is " + isSecureElementPresent, false);
                String romVersion = PhoneDeviceUtil.getRomVersion();
                // An empty current ROM version never triggers the re-check, even if the stored
                // version differs.
                if (!TextUtils.isEmpty(romVersion) && !romVersion.equals(NFCPreferences.getInstance(context).readString("isSecureElementPresent_rom", ""))) {
                    ThreadPoolFactory.execute(10010, tag, "CheckIsSecureElementTask", new CheckIsSecureElementTask(context));
                }
            } else {
                String tag = TAG;
                LogC.logInfo(tag, "There is no isSecureElementPresent in sp, default value is " + false, false);
                // With no cached value the background check is started and this call falls back to
                // the ROM utility; for example, when isSecureElementAbsent returns true the
                // presence flag becomes false and the method returns true.
                ThreadPoolFactory.execute(10010, tag, "CheckIsSecureElementTask", new CheckIsSecureElementTask(context));
                isSecureElementPresent = !RomVersionUtil.isSecureElementAbsent();
            }
            if ("BankCard".equals(moduleName) && WalletCardInfoManagerUtil.isServiceCountryCn(context)) {
                String tag = TAG;
                LogC.logInfo(tag, "This is internal and module is bankcard.", false);
                // The version is read from a package looked up by name; a version of 44 or higher
                // combined with a present secure element returns false at this point.
                int unionPayVersion = PackageUtil.getVersionCode(context, "com.unionpay.tsmservice");
                if (unionPayVersion >= 44 && isSecureElementPresent) {
                    LogC.logInfo(tag, "unionPayVersion is " + unionPayVersion + " and isSecureElementPresent is true,no need to open NFC.", false);
                    return false;
                }
            }
            if (isSecureElementPresent) {
                LogC.logInfo(TAG, "isSecureElementPresent is true,no need to open NFC.", false);
                return false;
            }
            LogC.logInfo(TAG, "isOpenNFC true", false);
            return true;
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isFeatureEnabled(Context context, int targetSE) {
        boolean nfcOpen = NfcUtil.isEnabledNfc(context);
        boolean defaultPayService = DefaultPayServiceUtil.isDefaultPayService();
        // When isNfcReady is true and targetSE is 2 the secure-element query is skipped;
        // queryCardStatus would throw for exactly that combination.
        if (isNfcReady() && targetSE == 2) {
            LogC.info(TAG, "isNFCOpen: " + nfcOpen + " ,isDefaultPayService: " + defaultPayService);
            return nfcOpen && defaultPayService;
        }
        int queryCardStatus = queryCardStatus(context, targetSE);
        String tag = TAG;
        LogC.info(tag, "isNFCOpen: " + nfcOpen + " ,isDefaultPayService: " + defaultPayService + " ,isSelectSE: " + queryCardStatus);
        // Requires all three: NFC on, default payment service, and a query result of 1 (a match);
        // -1 for a mismatch and 0 for a reflection failure both give false.
        if (!nfcOpen || !defaultPayService || 1 != queryCardStatus) {
            return false;
        }
        LogC.debug(tag, "NFCSwipe isSupported");
        return true;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isHceSupported(Context context) {
        if (PhoneDeviceUtil.isNfcRestrictedDevice()) {
            return false;
        }
        // The check and the write share one lock so concurrent first calls query the package
        // manager only once; the read after the block depends on the volatile flag written inside
        // it.
        synchronized (LOCK) {
            if (!this.phoneSupportChecked) {
                this.phoneSupportsNfc = context.getPackageManager().hasSystemFeature("android.hardware.nfc");
                LogC.logInfo(TAG, "isPhoneSupportNFC " + this.phoneSupportsNfc, false);
                this.phoneSupportChecked = true;
            }
        }
        return this.phoneSupportsNfc;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcAbilityReady(Context context) {
        if (2 != getNfcSupportLevel(context)) {
            LogC.info(TAG, "isMatchFieldOnPayCondition not CARRERA plan");
            return false;
        } else if (!isNfcReady() && 1 != selectOrCheckSE(context, true, 1)) {
            LogC.info(TAG, "isMatchFieldOnPayCondition not select SE");
            return false;
        } else if (DefaultPayServiceUtil.isDefaultPayService()) {
            return true;
        } else {
            LogC.info(TAG, "isMatchFieldOnPayCondition huawei pay not default pay service");
            return false;
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcAvailable(Context context) {
        return setWalletNfcEnabled(context, true);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcDeviceSupported() {
        return "02".equals(ProductConfigUtil.getPaymentType());
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcOpened(Context context) {
        boolean nfcOpen = NfcUtil.isEnabledNfc(context);
        if (isNfcReady()) {
            LogC.info(TAG, "isNFCOpen: " + nfcOpen);
            return nfcOpen;
        }
        int seStatus = getSeStatus(context);
        String tag = TAG;
        LogC.info(tag, "isNFCOpen: " + nfcOpen + " ,isSelectSE: " + seStatus);
        if (!nfcOpen || 1 != seStatus) {
            return false;
        }
        LogC.debug(tag, "NFCSwipe isSupported");
        return true;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcSwitchOn(Context context) {
        return setPaymentEnabled(context, false);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public void isPaymentDefault(Context context) {
        if (!isNfcReady()) {
            selectOrCheckSE(context, false, 2);
            return;
        }
        throw new RuntimeException("NfcUtil.selectSE EMUI6.0 or above invoke denied.");
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isSecureElementReady(Context context) {
        try {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
            if (defaultAdapter == null) {
                return false;
            }
            saveOriginNfcStatus(context);
            Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("disable", new Class[0]);
            boolean booleanValue = ((Boolean) declaredMethod.invoke(defaultAdapter, new Object[0])).booleanValue();
            if (booleanValue) {
                NFCPreferences.getInstance(context).putBoolean("enable_nfc_by_wallet", false);
            }
            String message = "Disable NFC by wallet,isSucceed " + booleanValue;
            String tag = TAG;
            LogC.logInfo(tag, message, false);
            BaseHianalyticsUtil.reportEvent(tag, message);
            return booleanValue;
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "disableNFC NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "disableNFC IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "disableNFC IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "disableNFC InvocationTargetException.");
        }
        return false;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    @HAInstrumented
    public void openReadMode(Activity activity) {
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
        Intent intent = new Intent(activity, activity.getClass()).addFlags(536870912);
        // The instrumentation hooks are called on either side of PendingIntent.getActivity with
        // the same arguments, so the analytics layer sees both the intent and the PendingIntent
        // built from it.
        NotificationInstrumentation.handleIntentByGetActivity(activity, 0, intent, 0);
        // The PendingIntent is built even when there is no adapter, before the null check below.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, activity, 0, intent, 0);
        if (defaultAdapter == null) {
            LogC.logWarn(TAG, "enableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.logInfo(TAG, "invoke enableReaderMode", false);
        try {
            // Null intent filters and tech lists act as a wildcard, so the activity receives every
            // discovered tag; the platform throws IllegalStateException when the activity is not
            // resumed, which the RuntimeException handler logs.
            defaultAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        } catch (RuntimeException e) {
            LogC.logWarn(TAG, "enableReaderMode fail, RuntimeException", false);
        } catch (Exception e) {
            LogC.logWarn(TAG, "enableReaderMode fail, Exception", false);
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public int queryCardStatus(Context context, int targetSE) {
        if (!isNfcReady() || targetSE != 2) {
            return selectOrCheckSE(context, true, targetSE);
        }
        throw new RuntimeException("NfcUtil.isSelectSE EMUI6.0 or above invoke denied.");
    }

    /**
     * When restore is enabled, NFC is turned off only if it is currently on, isCardSupported does
     * not require it to stay on (or the call is forced), and the wallet itself turned it on
     * earlier.
     */
    public void restoreNFCInternal(String tag, Context context, boolean isForceNFC, String moduleName, boolean isRestoreClosed) {
        // When isRestoreClosed is true the method only logs and never changes NFC state.
        if (!isRestoreClosed) {
            if (!isNfcAvailable(context)) {
                LogC.logInfo(tag, "Drop restoreNFC when nfc is not enabled", false);
                return;
            }
            // For a forced call the isCardSupported test is skipped, so only the enabled state and
            // the wallet flag decide.
            if (!isForceNFC && isCardSupported(context, moduleName)) {
                LogC.logInfo(tag, "Drop restoreNFC when nfc should be kept enabled.", false);
                return;
            }
            if (NFCPreferences.getInstance(context).getBoolean("enable_nfc_by_wallet", false)) {
                // isSecureElementReady is the method that disables NFC and clears the wallet flag.
                isSecureElementReady(context);
            } else {
                LogC.logInfo(tag, "Drop restoreNFC when nfc is not enabled by wallet.", false);
            }
        } else {
            LogC.logInfo(TAG, "restoreNFC function is closed.", false);
        }
    }

    /**
     * Uses static methods of the adapter extension class named by NfcAdapterUtil. In check mode it
     * returns 1 when the selected card emulation equals targetSE and -1 otherwise; for example,
     * targetSE 1 with 2 selected gives -1. Select mode never assigns result, so it returns 0,
     * which is also the result of any reflection failure.
     */
    public int selectOrCheckSE(Context context, boolean isCheck, int targetSE) {
        LogC.info(TAG, "NfcUtil selectOrCheckSE targetSE " + targetSE + ", isCheck " + isCheck);
        int result = 0;
        try {
            Class<?> cls = Class.forName(NfcAdapterUtil.getNfcAdapterCustExName());
            if (isCheck) {
                Method declaredMethod = cls.getDeclaredMethod("getSelectedCardEmulation", Context.class);
                // Unboxing assumes the reflective call returns a non-null Integer.
                result = targetSE == ((Integer) declaredMethod.invoke(cls, context)).intValue() ? 1 : -1;
            } else {
                Method declaredMethod = cls.getDeclaredMethod("selectCardEmulation", Context.class, Integer.TYPE);
                declaredMethod.invoke(cls, context, Integer.valueOf(targetSE));
            }
        } catch (ClassNotFoundException e) {
            LogC.logError(TAG, "isSelectSE ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            LogC.logError(TAG, "isSelectSE NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            LogC.logError(TAG, "isSelectSE IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogC.logError(TAG, "isSelectSE IllegalArgumentException", e);
        } catch (InvocationTargetException e) {
            LogC.logError(TAG, "isSelectSE InvocationTargetException", e);
        }
        return result;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean setPaymentEnabled(Context context, boolean ignoreDefaultPayServiceSetting) {
        return checkNfcPermission(context, ignoreDefaultPayServiceSetting, false);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isNfcReady() {
        // Most secure-element queries branch on this value; several of them throw when it is true.
        return !RomVersionUtil.isBelowEmui60();
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public void restoreNFC(String tag, Context context, boolean isForceNFC, String moduleName) {
        // Always passes true for isRestoreClosed, so restoreNFCInternal only logs on this path.
        restoreNFCInternal(tag, context, isForceNFC, moduleName, true);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public void forceRestoreNFC(String tag, Context context) {
        // Forces the restore with an empty module name, but ends in the same closed restore as
        // restoreNFC.
        restoreNFC(tag, context, true, "");
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isSeInitialized(Context context) {
        try {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
            if (defaultAdapter == null) {
                return false;
            }
            Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("isTagRwEnabled", new Class[0]);
            return ((Boolean) declaredMethod.invoke(defaultAdapter, new Object[0])).booleanValue();
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "isTagRwEnabled NoSuchMethodException.");
            return false;
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "isTagRwEnabled IllegalAccessException.");
            return false;
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "isTagRwEnabled IllegalArgumentException.");
            return false;
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "isTagRwEnabled InvocationTargetException.");
            return false;
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean isWalletSupported(Context context) {
        if (2 != getNfcSupportLevel(context)) {
            LogC.info(TAG, "isMatchPayCondition not CARRERA plan");
            return false;
        } else if (!NfcUtil.isEnabledNfc(context)) {
            LogC.info(TAG, "isMatchPayCondition nfc not support or not enabled");
            return false;
        } else if (!isNfcReady() && 1 != selectOrCheckSE(context, true, 1)) {
            LogC.info(TAG, "isMatchPayCondition not select SE");
            return false;
        } else if (DefaultPayServiceUtil.isDefaultPayService()) {
            return true;
        } else {
            LogC.info(TAG, "isMatchPayCondition huawei pay not default pay service");
            return false;
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean setWalletNfcEnabled(Context context, boolean isForceCheck) {
        if (context == null) {
            LogC.error(TAG, "isEnabledNFC context is null");
            return false;
        } else if (isForceCheck || initNfcModule(context)) {
            try {
                NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
                if (defaultAdapter == null) {
                    LogC.error(TAG, "isEnabledNFC adapter is null");
                    return false;
                }
                return defaultAdapter.isEnabled();
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "isEnabledNFC IllegalArgumentException.");
                return false;
            }
        } else {
            LogC.logInfo(TAG, "check isEnabledNFC, no need to open nfc and return true;", false);
            return true;
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public int getSeStatus(Context context) {
        if (isNfcReady()) {
            throw new RuntimeException("NfcUtil.isSelectSE EMUI6.0 or above invoke denied.");
        }
        return selectOrCheckSE(context, true, 2);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public int getAvailableCardCount(Context context, int targetSE) {
        return selectOrCheckSE(context, false, targetSE);
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public void startNfcService(Context context) {
        try {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
            if (defaultAdapter != null) {
                Method declaredMethod = defaultAdapter.getClass().getDeclaredMethod("enableTagRw", new Class[0]);
                declaredMethod.invoke(defaultAdapter, new Object[0]);
            }
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "enableTagRw NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "enableTagRw IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "enableTagRw IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            LogC.error(TAG, "enableTagRw InvocationTargetException.");
        }
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public int getNfcSupportLevel(Context context) {
        if (!isHceSupported(context)) {
            LogC.debug(TAG, "getNFCShowPlan, The phone is not support nfc.");
            return 0;
        }
        String[] productConfig = ProductConfigUtil.getProductConfig();
        if (productConfig == null || productConfig.length == 0) {
            LogC.debug(TAG, "getNFCShowPlan, no product config exist.");
            return 0;
        }
        LogC.logInfo(TAG, "getNFCShowPlan, DealWith SupportESE.", false);
        if (!"01".equals(productConfig[0])) {
            LogC.debug(TAG, "getNFCShowPlan, do not support ese.");
            return 0;
        }
        int plan = 0;
        if (productConfig.length > 4 && "01".equals(productConfig[3]) && "02".equals(productConfig[4])) {
            LogC.debug(TAG, "getNFCShowPlan, carrera show plan.");
            LogC.debug(TAG, "getNFCShowPlan, config fits carrera.");
            // A missing country property defaults to "156" and so passes this check.
            if ("156".equals(PropertyUtils.getProperty(PlatformConfigUtil.getCountryCodeKey(), "156"))
                    || SupportBusinessUtil.getInstance(context).isAnyCardSupported() || isOverseaSupportNFC(context)) {
                plan = 2;
            }
            // Asking for the level has a side effect: each time it resolves to 2, the
            // default-payment-service cache is cleared unless a blocking activity is on top.
            if (plan == 2 && canClearNfcCache(context)) {
                clearNfcCache(context);
            }
        }
        return plan;
    }

    @Override // com.huawei.nfc.carrera.util.nfc.NfcUtilApi
    public boolean checkNfcPermission(Context context, boolean ignoreDefaultPayServiceSetting, boolean ignoreNFCSetting) {
        String tag = TAG;
        LogC.logInfo(tag, "isSupportNFCSwipe ignoreDefaultPayServiceSetting = " + ignoreDefaultPayServiceSetting + ",ignoreNFCSetting = " + ignoreNFCSetting, false);
        if (PhoneDeviceUtil.isNfcRestrictedDevice()) {
            return false;
        }
        boolean defaultPayService = true;
        boolean nfcOpen = ignoreNFCSetting || NfcUtil.isEnabledNfc(context);
        // The default-payment-service lookup always runs, even when its result is then ignored.
        boolean isDefaultPayService = DefaultPayServiceUtil.isDefaultPayService();
        if (!ignoreDefaultPayServiceSetting) {
            defaultPayService = isDefaultPayService;
        }
        if (isNfcReady()) {
            LogC.info(tag, "isNFCOpen: " + nfcOpen + " ,isDefaultPayService: " + defaultPayService);
            return nfcOpen && defaultPayService;
        }
        // Reached only when isNfcReady is false, so getSeStatus cannot throw here.
        int seStatus = getSeStatus(context);
        LogC.info(tag, "isNFCOpen: " + nfcOpen + " ,isDefaultPayService: " + defaultPayService + " ,isSelectSE: " + seStatus);
        if (!nfcOpen || !defaultPayService || 1 != seStatus) {
            return false;
        }
        LogC.debug(tag, "NFCSwipe isSupported");
        return true;
    }

    public final void saveOriginNfcStatus(Context context) {
        // Writes only while the stored value is empty, so the first recorded state survives
        // repeated enable/disable calls until it is cleared. The state is kept only in the
        // auto-NFC wallet mode, the one in which it is restored when the wallet stops.
        if (AutoNfcOpenUtil.isAutoEnableNfcWallet()
                && TextUtils.equals(NFCPreferences.getInstance(context).getString(ORIGIN_NFC_STATUS, ""), "")) {
            // The value is stored as the string "true" or "false", which is the adapter's enabled
            // state at that moment.
            boolean nfcEnabled = isNfcAvailable(context);
            LogC.info(TAG, "set NFC sp ORIGIN_NFC_STATUS " + isNfcAvailable(context));
            NFCPreferences.getInstance(context).putString(ORIGIN_NFC_STATUS, String.valueOf(nfcEnabled));
        }
    }
}
