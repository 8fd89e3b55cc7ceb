package com.huawei.nfc.carrera.logic.ta;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardOrderInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import android.util.Base64;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.nfc.carrera.logic.util.Un7zUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.RomUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaAccountNotExistException;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallettss.Wallettss.OutputParam;

/**
 * Process-wide singleton that initializes the wallet TA through the Wallettss native bridge and
 * keeps a card list cache. Each native call is timed, logged and reported, and a non-zero result
 * is turned into a WalletTaException.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {

    public static final byte[] INSTANCE_LOCK = new byte[0];
    public static final String TAG = "WalletTaManagerObject";
    public static final String MANAGER_TAG = "WalletTaManager";
    public static final Object CARD_LIST_LOCK = new Object();
    public static final Object FP_QUICK_PAY_LOCK = new Object();
    public static final Object DATA_LOCK = new Object();
    public static final Object PWD_DIALOG_LOCK = new Object();
    public static final List<Integer> BASIC_TYPES = Arrays.asList(0, 1, 3);
    public static final List<Integer> ALL_TYPES = Arrays.asList(-1, 0, 1, 2, 3, 4);
    public static final List<Integer> NON_ZERO_TYPES = Arrays.asList(1, 2, 3, 4);
    public static final List<Integer> DEFAULT_TYPES = Arrays.asList(0, 1, 3);

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile WalletTaManagerObject instance;

    /**
     * Read and replaced under CARD_LIST_LOCK, except for the reload in getInstance, which holds
     * INSTANCE_LOCK. It stays null until a load from the TA succeeds, and a failed load keeps the
     * previous value.
     */
    public static ArrayList<TACardInfo> cardInfoListCache;

    // Number of failed TA init attempts; after six, init is no longer tried.
    public static int initFailCount = 0;

    public boolean libraryLoaded = false;

    public Context context;

    public volatile boolean taInitialized = false;

    public String processName = "";

    public byte[] cachedBytes;

    public byte[] cachedExtraBytes;

    public final ReentrantLock lock = new ReentrantLock();

    public String processInfo;

    public boolean needShowPwdDialog = false;

    public volatile boolean active = true;

    public TATrustedStorageInfo trustedStorageInfo;

    /**
     * Init runs before the cache load, so the first load already sees the TA connection state. A
     * failed load is only logged and never aborts construction.
     */
    public WalletTaManagerObject(Context context) {
        this.context = getAppContext(context);
        this.processName = BaseEnvironmentUtil.getProcessName(context);
        StringBuilder sb = new StringBuilder();
        sb.append("processName:");
        sb.append(this.processName);
        sb.append(" pid:");
        sb.append(CommonUtil.getMyPid());
        this.processInfo = sb.toString();
        init(this.context);
        synchronized (CARD_LIST_LOCK) {
            try {
                loadTrustedStorage("getCachedTrustedStorageInfo");
                cardInfoListCache = loadCardListFromTa();
            } catch (WalletTaException e) {
                String str = TAG;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(getSubProcessPrefix());
                sb2.append("cardInfoListCache init, getCardListFromTa failed, errorCode = ");
                sb2.append(e.getErrorCode());
                LogC.e(str, sb2.toString());
            }
        }
    }

    /**
     * An Activity is swapped for its application context so the long-lived singleton does not keep
     * the Activity alive. Any other context is kept as given.
     */
    private static Context getAppContext(Context context) {
        return context instanceof Activity ? context.getApplicationContext() : context;
    }

    // Returns copies of the cached cards of the given user whose card group is 4.
    public static ArrayList<TACardInfo> getCachedCardsByUserId(String str) {
        synchronized (CARD_LIST_LOCK) {
            if (cardInfoListCache != null && !cardInfoListCache.isEmpty()) {
                ArrayList<TACardInfo> arrayList = new ArrayList<>();
                Iterator<TACardInfo> it = cardInfoListCache.iterator();
                while (it.hasNext()) {
                    TACardInfo next = it.next();
                    if (!TextUtils.isEmpty(str) && str.equals(next.getUserId()) && next.getCardGroup() == 4) {
                        arrayList.add(next.clone());
                    }
                }
                return arrayList;
            }
            return null;
        }
    }

    /**
     * The first block creates the instance once under INSTANCE_LOCK. The second block re-runs init
     * and reloads the cache on every call while isSupported() is false, so repeated calls keep
     * retrying the connection.
     */
    public static WalletTaManagerObject getInstance(Context context) {
        String str = TAG;
        LogC.debug(str, "WalletTaManager.getInstance executed ");
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    LogC.info(str, "WalletTaManager begin to new WalletTaManager instance ");
                    instance = new WalletTaManagerObject(context);
                }
            }
        }
        // isSupported() is checked again inside the lock so that only one thread retries init when
        // several see false at once.
        if (instance != null && !instance.isSupported()) {
            synchronized (INSTANCE_LOCK) {
                if (!instance.isSupported()) {
                    LogC.info(str, "WalletTaManager begin to create TA connect again ");
                    instance.init(context);
                    try {
                        cardInfoListCache = instance.loadCardListFromTa();
                    } catch (WalletTaException e) {
                        String str2 = TAG;
                        StringBuilder sb = new StringBuilder();
                        sb.append("cardInfoListCache init, getCardListFromTa failed, errorCode = ");
                        sb.append(e.getErrorCode());
                        LogC.e(str2, sb.toString());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when SelectTaFile.shouldIgnoreInitTa accepts this process name. Otherwise it
     * copies and prepares the TA file, loads the native library, and calls walletTaInit. Only a
     * zero result from walletTaInit sets taInitialized.
     */
    private void init(Context context) {
        String str;
        long j;
        String str2 = TAG;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getSubProcessPrefix());
        sb2.append("Begin to init ta ");
        LogC.info(str2, sb2.toString());
        if (!SelectTaFile.shouldIgnoreInitTa(this.processName)) {
            SelectTaFile.initTa();
            Context appContext = getAppContext(context);
            try {
                String str3 = TAG;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(getSubProcessPrefix());
                sb3.append("EMUI_SDK_INT=");
                sb3.append(EMUIBuildUtil.VERSION.EMUI_API_LEVEL);
                sb3.append(", taFileName=");
                sb3.append(SelectTaFile.getTaFileName());
                LogC.info(str3, sb3.toString());
                String taDir = SelectTaFile.getTaDir();
                String taFileName = SelectTaFile.getTaFileName();
                int taType = SelectTaFile.getTaType();
                copyTaSecFile(appContext, taDir, taFileName, taType);
                str = SelectTaFile.prepareTaFile(appContext, SelectTaFile.getTaDir(), SelectTaFile.getTaFileName());
            } catch (RuntimeException unused) {
                LogC.e(TAG, getSubProcessPrefix() + "WalletTaManager copyAssetFileToFiles RuntimeException");
                str = "";
            } catch (Exception unused2) {
                LogC.e(TAG, getSubProcessPrefix() + "WalletTaManager copyAssetFileToFiles Exception");
                str = "";
            }
            String caDirName = getCaDirName(appContext);
            // The library load is skipped once it has succeeded. After a failed load, every later
            // init tries again.
            if (!this.libraryLoaded) {
                LogC.info(TAG, getSubProcessPrefix() + "WalletTaManager begin to load library");
                this.libraryLoaded = Wallettss.loadLibrary(caDirName);
            }
            String str4 = TAG;
            StringBuilder sb5 = new StringBuilder();
            sb5.append(getSubProcessPrefix());
            sb5.append("WalletTaManager load library: ");
            sb5.append(caDirName);
            sb5.append(" result:");
            sb5.append(this.libraryLoaded ? "success" : "fail");
            LogC.info(str4, sb5.toString());
            SelectTaFile.retryBundleDfInit(appContext, this.libraryLoaded);
            // The files directory is passed with a trailing slash, encoded as UTF-8 bytes.
            String str5 = appContext.getFilesDir() + "/";
            String subProcessPrefix = getSubProcessPrefix();
            StringBuilder sb6 = new StringBuilder();
            sb6.append(subProcessPrefix);
            sb6.append(" WalletTaManager initTA");
            String sb7 = sb6.toString();
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // After six counted failures, the native init is no longer called. The fixed
                // non-zero value makes the code below take the failure branch, so the failure is
                // still logged and reported.
                if (((long) initFailCount) < 6) {
                    j = Wallettss.walletTaInit(SelectTaFile.getTaType(), str5.getBytes("UTF-8"));
                } else {
                    j = 4294901760L;
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                StringBuilder sb8 = new StringBuilder();
                sb8.append(sb7);
                sb8.append("[costTime:");
                sb8.append(String.valueOf(currentTimeMillis2));
                sb8.append("ms, ");
                sb8.append(this.processInfo);
                sb8.append(" ");
                sb8.append(str);
                sb8.append("] ");
                String obj = sb8.toString();
                if (0 != j) {
                    // The new count comes from SelectTaFile.addInitCountFilter, not a plain
                    // increment.
                    initFailCount = SelectTaFile.addInitCountFilter(initFailCount);
                    StringBuilder sb9 = new StringBuilder();
                    sb9.append(getSubProcessPrefix());
                    sb9.append("wallet TA init failed, result = ");
                    sb9.append(Long.toHexString(j));
                    String sb10 = sb9.toString();
                    HashMap hashMap = new HashMap();
                    hashMap.put("fail_reason", sb10);
                    hashMap.put("taPath", str5);
                    hashMap.put("fail_code", String.valueOf(j));
                    BaseHianalyticsUtil.reportFailure("WalletTaManager", obj + " fail,errorMsg=" + sb10);
                    String str7 = TAG;
                    StringBuilder sb11 = new StringBuilder();
                    sb11.append(obj);
                    sb11.append("failed, result = ");
                    sb11.append(Long.toHexString(j));
                    sb11.append("failed, count = ");
                    sb11.append(initFailCount);
                    LogC.d(str7, 907125837, hashMap, sb11.toString(), false, false);
                } else {
                    // Success resets the counter, so any later failures get six attempts again.
                    initFailCount = 0;
                    LogC.info(TAG, obj + " success.");
                    BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, obj + " success.");
                    this.taInitialized = true;
                }
                // The initTA event is sent for both success and failure, carrying the raw result
                // code.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("internal_errcode", String.valueOf(j));
                linkedHashMap.put("event_result_des", obj);
                WalletHiAnalytics.onEvent(0, "initTA", linkedHashMap);
            } catch (UnsatisfiedLinkError unused3) {
                BaseHianalyticsUtil.reportFailure("WalletTaManager", sb7 + " fail, Native method not found");
                LogC.e(TAG, sb7 + "Native method not found");
            } catch (UnsupportedEncodingException unused4) {
                BaseHianalyticsUtil.reportFailure("WalletTaManager", sb7 + " fail, taPath getBytes failed, UnsupportedEncodingException");
                LogC.e(TAG, sb7 + " taPath getBytes failed, UnsupportedEncodingException");
            } catch (NoClassDefFoundError unused5) {
                BaseHianalyticsUtil.reportFailure("WalletTaManager", sb7 + " Native method not found");
                LogC.e(TAG, sb7 + "Native method not found");
            }
        }
    }

    /**
     * A no-op when there is no default card. On a zero result, or on the one code that the log
     * treats as "already set", the cached copy is marked non-default and its timestamp is updated.
     * The card-not-exist code throws WalletTaCardNotExistException. Every other non-zero code
     * throws a system error with that code.
     */
    private void removeDefaultCard() throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        BaseCardInfo defaultCard = getDefaultCard();
        if (defaultCard != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getSubProcessPrefix());
            sb.append(" WalletTaManager removeDefaultCard");
            String sb2 = sb.toString();
            long j2 = 0;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                j2 = Wallettss.removeDefaultCardImpl(defaultCard.getCardGroup(), defaultCard.getAid().getBytes("UTF-8"));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(sb2);
                sb3.append("[costTime:");
                sb3.append(String.valueOf(currentTimeMillis2));
                sb3.append("ms, ");
                sb3.append(this.processInfo);
                sb3.append("] ");
                sb2 = sb3.toString();
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException unused) {
                String str2 = TAG;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(sb2);
                sb4.append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ");
                sb4.append(Long.toHexString(4294770706L));
                LogC.info(str2, sb4.toString());
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb2 + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                LogC.e(TAG, sb2 + "aid getBytes failed, UnsupportedEncodingException");
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (0 != j2) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append(getSubProcessPrefix());
                sb5.append("wallet TA remove default card failed, result = ");
                sb5.append(Long.toHexString(j2));
                String sb6 = sb5.toString();
                HashMap hashMap = new HashMap();
                hashMap.put("fail_reason", sb6);
                hashMap.put("cardGroupType", String.valueOf(defaultCard.getCardGroup()));
                hashMap.put("cardAid", defaultCard.getAid());
                hashMap.put("fail_code", String.valueOf(j2));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb2 + "fail, result: " + Long.toHexString(j2));
                LogC.d(TAG, 907125842, hashMap, sb6, false, false);
                if (4294770698L == j2) {
                    LogC.info(TAG, sb2 + "failed, card not exist");
                    throw new WalletTaException().newCardNotExistException(4294770698L);
                } else if (4294770701L != j2) {
                    LogC.e(TAG, sb2 + "failed, result = " + Long.toHexString(j2));
                    throw new WalletTaException().newSystemErrorException(j2);
                } else {
                    LogC.info(TAG, sb2 + "sucess, default card aready setted");
                    BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb2 + "success.");
                    // The same cache update as the success branch below. Only the cache change is
                    // locked, and updateLastTimestamp runs outside CARD_LIST_LOCK.
                    synchronized (CARD_LIST_LOCK) {
                        BaseCardInfo cachedCard = findCardById(defaultCard.getCardId());
                        if (cachedCard != null) {
                            cachedCard.setDefault(false);
                        }
                    }
                    updateLastTimestamp(defaultCard.getCardId(), System.currentTimeMillis());
                }
            } else {
                LogC.info(TAG, sb2 + "success.");
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb2 + "success.");
                synchronized (CARD_LIST_LOCK) {
                    BaseCardInfo cachedCard = findCardById(defaultCard.getCardId());
                    if (cachedCard != null) {
                        cachedCard.setDefault(false);
                    }
                }
                updateLastTimestamp(defaultCard.getCardId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Only drops the reference. The next getInstance builds a new object, which runs init and
     * reloads the cache again.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Saves one order entry through the list-based database call.
     */
    private void saveCardOrder(String str, long j) {
        CardOrderInfoItem cardOrderInfoItem = new CardOrderInfoItem(str, j);
        ArrayList arrayList = new ArrayList();
        arrayList.add(cardOrderInfoItem);
        WalletCardInfoDBManager.getInstance(this.context).saveCardOrderInfoList(arrayList);
    }

    /**
     * Holding storageLock makes the read, compare and write atomic against the other storage
     * setters that hold it. A zero value is always written.
     */
    @Override
    public void setSyncTime(long j) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                if (j != 0) {
                    if (j == getLastUpdateTime().longValue()) {
                        LogC.infoWithFlag(TAG, "setFpQuickPayTime with same value", false);
                        return;
                    }
                }
            } catch (WalletTaException.WalletTaSystemErrorException unused) {
                LogC.infoWithFlag(TAG, "check fpQuickPayTime in ta failed", false);
            }
            TATrustedStorageInfo info = getTrustedStorageInfoForSet("getFpQuickPayTime");
            info.setFpQuickPayTime(j);
            setTATrustedStorageInfo(info, "setFpQuickPayTime");
        }
    }

    /**
     * Fails when no card matches the pan id, or when a card with the new wallet id already exists.
     * Otherwise it removes the card, calls setCardDetail, and, only if the removal worked, re-adds
     * the same card with the new aid. The whole sequence holds CARD_LIST_LOCK.
     */
    @Override
    public boolean checkCardStatus(String str, String str2, int i) {
        synchronized (CARD_LIST_LOCK) {
            TACardInfo queryCardByPanId = queryCardByPanId(str);
            if (queryCardByPanId == null || queryCardByWalletId(str2) != null) {
                String str3 = TAG;
                StringBuilder sb = new StringBuilder();
                sb.append(getSubProcessPrefix());
                sb.append("updateTaCardInfoForCUP err, taCardInfo == null : ");
                sb.append(String.valueOf(queryCardByPanId == null));
                LogC.errorDefault(str3, sb.toString());
                String str4 = TAG;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(getSubProcessPrefix());
                sb2.append("updateTaCardInfoForCUP err, card exist : ");
                sb2.append(String.valueOf(queryCardByWalletId(str2) != null));
                LogC.errorDefault(str4, sb2.toString());
                return false;
            }
            boolean removed = false;
            try {
                removeCard(str);
                removed = true;
            } catch (WalletTaException e) {
                String str5 = TAG;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(getSubProcessPrefix());
                sb3.append("updateCardForCUP remove card exception: ");
                LogC.errorWithThrowableFlag(str5, sb3.toString(), e, true);
            }
            // Runs even when the removal failed. A system error here is only logged and does not
            // stop the re-add.
            try {
                String str6 = TAG;
                LogC.info(str6, "updateTaCardInfoForCUP clearOffPayCodeSeed start");
                setCardDetail(queryCardByPanId.getUserId(), str2);
                LogC.info(str6, "updateTaCardInfoForCUP clearOffPayCodeSeed end");
            } catch (WalletTaException.WalletTaSystemErrorException unused) {
                LogC.info(TAG, "updateTaCardInfoForCUP clearOffPayCodeSeed exception");
            }
            // If addCard throws, the method returns false and the card stays removed.
            if (removed) {
                queryCardByPanId.setAid(str2);
                markNewUploadData(queryCardByPanId, i);
                try {
                    addCard(queryCardByPanId);
                    return true;
                } catch (WalletTaException e2) {
                    String str7 = TAG;
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(getSubProcessPrefix());
                    sb4.append("updateCardForCUP add card exception: ");
                    LogC.errorWithThrowableFlag(str7, sb4.toString(), e2, true);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when the native call succeeds but fills no bytes. Any non-zero result, a
     * missing native method, or a decode failure throws WalletTaSystemErrorException.
     */
    @Override
    public String getSeid() throws WalletTaException.WalletTaSystemErrorException {
        long j;
        String str = null;
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        StringBuilder sb = new StringBuilder();
        sb.append(getSubProcessPrefix());
        sb.append(" WalletTaManager::getHuaweiCardInfo");
        String sb2 = sb.toString();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            j = Wallettss.getHuaweiCardInfoImpl(param);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            StringBuilder sb3 = new StringBuilder();
            sb3.append(sb2);
            sb3.append("[costTime:");
            sb3.append(String.valueOf(currentTimeMillis2));
            sb3.append("ms, ");
            sb3.append(this.processInfo);
            sb3.append("] ");
            sb2 = sb3.toString();
        } catch (UnsatisfiedLinkError unused) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(sb2);
            sb4.append("get huaweiCardInfo meet UnsatisfiedLinkError with ErrCode= 4294901760");
            String sb5 = sb4.toString();
            LogC.info(TAG, sb5 + ", desc= huaweiCardInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb5);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == j) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(sb2);
            sb6.append("get huaweiCardInfo successfully.");
            String sb7 = sb6.toString();
            LogC.info(TAG, sb7);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb7);
            try {
                byte[] bArr = param.bytes;
                if (bArr != null && bArr.length > 0) {
                    str = new String(bArr, "UTF-8");
                }
                return str;
            } catch (UnsupportedEncodingException unused2) {
                StringBuilder sb8 = new StringBuilder();
                sb8.append(sb7);
                sb8.append("get huaweiCardInfo meet UnsupportedEncodingException with ErrCode=");
                sb8.append(Long.toHexString(4294770706L));
                String sb9 = sb8.toString();
                LogC.e(TAG, sb9 + ", desc= huaweiCardInfo UnsupportedEncodingException");
                LogC.info(TAG, sb9);
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb9);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
        } else {
            StringBuilder sb10 = new StringBuilder();
            sb10.append(sb2);
            sb10.append("get huaweiCardInfo failed, result = ");
            sb10.append(Long.toHexString(j));
            String sb11 = sb10.toString();
            HashMap hashMap = new HashMap();
            hashMap.put("fail_reason", sb11);
            hashMap.put("fail_code", String.valueOf(j));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb11);
            LogC.d(TAG, 907125889, hashMap, sb11, false, false);
            throw new WalletTaException().newSystemErrorException(j);
        }
    }

    /**
     * Returns the needShowPwdDialog flag, read under PWD_DIALOG_LOCK.
     */
    @Override
    public boolean isInitialized() {
        boolean result;
        synchronized (PWD_DIALOG_LOCK) {
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append(getSubProcessPrefix());
            sb.append("isNeedShowPwdDialog is ");
            sb.append(this.needShowPwdDialog);
            LogC.info(str, sb.toString());
            result = this.needShowPwdDialog;
        }
        return result;
    }

    /**
     * Does nothing for a null argument. Otherwise it passes the UTF-8 bytes to
     * initCertificationImpl and throws on any non-zero result.
     */
    @Override
    public void removeCardByAid(String str) throws WalletTaException.WalletTaSystemErrorException {
        long j;
        StringBuilder sb = new StringBuilder();
        sb.append(getSubProcessPrefix());
        sb.append(" WalletTaManager:initCertification");
        String sb2 = sb.toString();
        if (str != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                j = Wallettss.initCertificationImpl(str.getBytes("UTF-8"));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                StringBuilder sb3 = new StringBuilder();
                sb3.append(sb2);
                sb3.append("[costTime:");
                sb3.append(String.valueOf(currentTimeMillis2));
                sb3.append("ms, ");
                sb3.append(this.processInfo);
                sb3.append("]");
                sb2 = sb3.toString();
            } catch (UnsatisfiedLinkError unused) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(sb2);
                sb4.append(" init certification meet UnsatisfiedLinkError with ErrCode= 4294901760");
                String sb5 = sb4.toString();
                LogC.info(TAG, sb5 + ", desc= initCertification UnsatisfiedLinkError");
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb5);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException unused2) {
                StringBuilder sb6 = new StringBuilder();
                sb6.append(sb2);
                sb6.append(" init certification meet UnsupportedEncodingException with ErrCode=4294901760");
                String sb7 = sb6.toString();
                LogC.e(TAG, sb7 + ", desc: initCertification UnsupportedEncodingException");
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb7);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            }
            if (0 == j) {
                StringBuilder sb8 = new StringBuilder();
                sb8.append(sb2);
                sb8.append(" init certification successfully.");
                String sb9 = sb8.toString();
                LogC.info(TAG, sb9);
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb9);
                return;
            }
            StringBuilder sb10 = new StringBuilder();
            sb10.append(sb2);
            sb10.append(" init certification failed, result = ");
            sb10.append(Long.toHexString(j));
            String sb11 = sb10.toString();
            HashMap hashMap = new HashMap();
            hashMap.put("fail_reason", sb11);
            hashMap.put("fail_code", String.valueOf(j));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, sb11);
            LogC.d(TAG, 907125881, hashMap, sb11, false, false);
            throw new WalletTaException().newSystemErrorException(j);
        }
    }

    public static final String logTag = TAG;

    /** Guards the cached TA card list. */
    public static final Object cardListLock = new Object();

    public static final Object storageLock = new Object();

    public static final Object authInfoLock = new Object();

    public static final Object cacheLock = new Object();

    public boolean initialized = false;

    public String cachedUserId = "";

    public byte[] authInfoBytes;

    public String traceId;

    /**
     * Shared by every instance and guarded by cardListLock. Null means the list has not been
     * loaded from the TA yet, which is different from an empty list.
     */
    public static ArrayList<TACardInfo> cardInfoCache;

    @Override
    public void resetTa() throws WalletTaException.WalletTaSystemErrorException {
        String str = getSubProcessPrefix() + " WalletTaManager::delRandom";
        long delRandomImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // A native result of 0 means success. Any other value is a TA result code.
            delRandomImpl = Wallettss.delRandomImpl();
            str = str + "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            // A missing or unloadable native library is reported as system error 4294901760
            // instead of letting the Error escape.
            String str2 = str + "delete random meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(logTag, str2 + ", desc= delRandom UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent(TAG, 2, str2);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == delRandomImpl) {
            String str3 = str + "delete random successfully.";
            LogC.i(logTag, str3);
            BaseHianalyticsUtil.reportEvent(TAG, 2, str3);
            return;
        }
        String str4 = str + "delete random failed, result = " + Long.toHexString(delRandomImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", str4);
        hashMap.put("fail_code", String.valueOf(delRandomImpl));
        BaseHianalyticsUtil.reportEvent(TAG, 2, str4);
        LogC.logWithMetadata(logTag, 907125884, hashMap, str4, false, false);
        throw new WalletTaException().newSystemErrorException(delRandomImpl);
    }

    @Override
    public long getTimestamp() throws WalletTaException.WalletTaSystemErrorException {
        // Reads the whole trusted storage record just to return its EID check time.
        return loadTrustedStorage("getCheckEIDTime").getCheckEidTime();
    }

    @Override
    public void bindCardAccount(String aid, String fpan) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // The cache is loaded lazily under the same lock, so two callers cannot load it at the
            // same time.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo card = getCardInfoByAid(aid);
            if (card == null) {
                LogC.i(logTag, getSubProcessPrefix() + "updateCardFpanFourByAid failed, aid(" + aid + ") is not exist");
                // Thrown when no cached card has this aid, before anything is sent to the TA.
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The TA is updated from a copy first. The cached card is changed only after
            // updateCard2 returns, so if updateCard2 throws, the cache still matches the TA.
            TACardInfo copy = card.clone();
            copy.setFpanFour(fpan);
            long currentTimeMillis = System.currentTimeMillis();
            copy.setUpdateTime(currentTimeMillis);
            updateCard2(copy);
            card.setFpanFour(fpan);
            card.setUpdateTime(currentTimeMillis);
        }
    }

    /** Whether the TA is initialised (a walletTaInit that answered 0). */
    @Override
    public boolean isSupported() {
        return this.taInitialized;
    }

    @Override
    public int processTransaction(int operationType, int flag, String challenge, String authData, int subOp, int flag2) throws WalletTaException {
        Wallettss.OutputParam outputParamEmpty = Wallettss.newOutputParam();
        String abstractStr = getSubProcessPrefix() + " WalletTaManager"
                + "::verifyBankcardActiveState(biometricsType=" + flag + "[0:face, 1:finger, 2:pay passwd])";
        long result = 0L;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            byte[] challengeBytes = challenge.getBytes("UTF-8");
            // Flag 2 is Base64.NO_WRAP. The challenge is sent as its UTF-8 bytes, while authData
            // must be Base64 text.
            byte[] authDataBytes = Base64.decode(authData, Base64.NO_WRAP);
            result = Wallettss.verifyBankcardActiveStateImpl(operationType, flag, challengeBytes, authDataBytes, subOp, flag2, outputParamEmpty);
            abstractStr += "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String errorString = abstractStr
                    + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L);
            BaseHianalyticsUtil.reportEvent(TAG, 2, errorString);
            LogC.i(logTag, errorString);
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e) {
            String errorString = abstractStr
                    + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L);
            BaseHianalyticsUtil.reportEvent(TAG, 2, errorString);
            LogC.i(logTag, errorString);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException e) {
          LogC.iWithFlag(logTag,"verifyBankcardActiveState IllegalArgumentException",false);
          throw new WalletTaException().newSystemErrorException(4294901766L);
        }
        // A nonzero result is only logged and reported here, not thrown. The caller still receives
        // whatever intValue the native call left in the output parameter.
        if (0 != result) {
            LogC.i(logTag, abstractStr + "failed, resultCode = " + result + ",operateType = " + subOp + ",operation = " + flag2);
            BaseHianalyticsUtil.reportEvent(TAG, 2, abstractStr + "fail, result: " + Long.toHexString(result));
        } else {
            String successString = abstractStr + "success ,operateType = " + subOp + ",operation = " + flag2;
            LogC.i(logTag, successString);
            BaseHianalyticsUtil.reportEvent(TAG, 2, successString);
        }
        return outputParamEmpty.intValue;
    }

    @Override
    public void setCardPin(String eid, String pin) throws WalletTaException.WalletTaSystemErrorException {
        // A null eid or pin returns without calling the TA and without any error.
        if (eid == null || pin == null) {
            return;
        }
        String str = getSubProcessPrefix() + " WalletTaManager:saveEIDData";
        long saveEIDDataImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Both values are hex strings. For example, "0A1B" becomes the two bytes 0x0A and
            // 0x1B.
            byte[] eidBytes = HexByteHelper.hexStringToBytes(eid);
            byte[] pinBytes = HexByteHelper.hexStringToBytes(pin);
            saveEIDDataImpl = Wallettss.saveEIDDataImpl(eidBytes, pinBytes);
            str = str + "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String str2 = str + "meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(logTag, str2 + ", desc=" + e.getMessage());
            BaseHianalyticsUtil.reportEvent(TAG, 2, str2);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == saveEIDDataImpl) {
            String str3 = str + "successfully.";
            LogC.i(logTag, str3);
            BaseHianalyticsUtil.reportEvent(TAG, 2, str3);
            return;
        }
        String str4 = str + "failed with resultCode = " + Long.toHexString(saveEIDDataImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", str4);
        hashMap.put("fail_code", String.valueOf(saveEIDDataImpl));
        BaseHianalyticsUtil.reportEvent(TAG, 2, str4);
        LogC.logWithMetadata(logTag, 907125889, hashMap, str4, false, false);
        throw new WalletTaException().newSystemErrorException(saveEIDDataImpl);
    }

    public final void deactivateConflictedAids(String aid, int limit) throws WalletTaException.WalletTaSystemErrorException {
        ArrayList<String> confictedAid = new ArrayList<>();
        // Only AIDs ending in "6330" are looked up for conflicts. Any other AID leaves the list
        // empty, and nothing is deactivated.
        if (aid.endsWith("6330")) {
            confictedAid = ConfictedAidUtil.getConfictedAid(aid);
        }
        // The lookup may return null, so it is checked before the list is iterated.
        if (confictedAid != null && confictedAid.size() > 0) {
            Iterator<String> iterator = confictedAid.iterator();
            while (iterator.hasNext()) {
                String cAid = iterator.next();
                if (StringUtil.isEmpty(cAid, true)) {
                    LogC.eWithFlag(logTag, "activateCard by oma failed, because conflictedAid is empty. ", false);
                    // An empty entry ends the whole loop, so any conflicting AIDs after it are not
                    // deactivated.
                    return;
                }
                LogC.i(logTag, "4294770697failcode begin to deactivated." + "aid = " + cAid);
                setCardRank(cAid, limit);
                LogC.i(logTag, "4294770697deactivated card is finish." + "aid = " + cAid);
            }
        }
    }

    @Override
    public void setDefaultCardFlag(boolean isDefault) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            // The stored switch value is 1 for on and 2 for off, never 0.
            int shortcutCardSwitch = isDefault ? 1 : 2;
            try {
                // Skips the write when the stored value already matches. If the read fails, it
                // falls through and writes anyway. storageLock keeps this read-compare-write from
                // interleaving with the other storage setters.
                if (shortcutCardSwitch == getShortcutCardSwitchStatus()) {
                    LogC.iWithFlag(logTag, "setShortcutCardSwitchStatus with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.iWithFlag(logTag, "check ShortcutCardSwitchStatus in ta failed", false);
            }
            TATrustedStorageInfo trustedStorageInfoForSet = getTrustedStorageInfoForSet("setShortcutCardSwitchStatus");
            trustedStorageInfoForSet.setShortcutCardSwitch(isDefault ? 1 : 2);
            setTATrustedStorageInfo(trustedStorageInfoForSet, "setShortcutCardSwitchStatus");
        }
    }

    @Override
    public void addCard(TACardInfo card) throws WalletTaException.WalletTaCardAlreadyExistException, WalletTaException.WalletTaCardNumReachMaxException, WalletTaException.WalletTaBadParammeterException, WalletTaException.WalletTaSystemErrorException {
        // Aid and fpan are turned into bytes below, so a null for either is rejected up front.
        if (card == null || card.getAid() == null || card.getFpan() == null) {
            LogC.i(logTag, getSubProcessPrefix() + "addCard failed, bad parameter");
            throw new WalletTaException().newBadParameterException();
        }
        // The duplicate check is done on the Java side only for group type 1. Other group types
        // rely on the TA returning its already-exist code.
        if (card.getGroupType() == 1 && queryCardByAid(card.getAid()) != null) {
            LogC.e(logTag, getSubProcessPrefix() + "addCard failed, TA has same bankCard");
            throw new WalletTaException().newCardAlreadyExistException();
        }
        if (StringUtil.isEmpty(card.getUserId(), true)) {
            // A card without a user id is assigned to the current account before it is stored.
            card.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        }
        card.setUpdateTime(System.currentTimeMillis());
        String fpan = card.getFpan();
        String str = getSubProcessPrefix() + "WalletTaManager addCard";
        long addCardImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            byte[] bArr = card.getAid().getBytes("UTF-8");
            byte[] bArr2 = fpan.getBytes("UTF-8");
            int groupType = card.getGroupType();
            addCardImpl = Wallettss.addCardImpl(groupType, bArr, bArr2);
            str = str + "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String str2 = str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L) + ", desc: addCard UnsatisfiedLinkError";
            LogC.i(logTag, str2);
            BaseHianalyticsUtil.reportEvent(TAG, 2, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            String str3 = str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L) + ", desc: addCard UnsupportedEncodingException";
            LogC.i(logTag, str3);
            BaseHianalyticsUtil.reportEvent(TAG, 2, str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        if (0 != addCardImpl) {
            String str4 = getSubProcessPrefix() + "wallet TA add card failed, result = " + Long.toHexString(addCardImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str4);
            hashMap.put("cardGroupType", String.valueOf(card.getGroupType()));
            hashMap.put("cardAid", card.getAid());
            hashMap.put("fail_code", String.valueOf(addCardImpl));
            BaseHianalyticsUtil.reportEvent(TAG, 2, str + "fail, result: " + Long.toHexString(addCardImpl));
            LogC.logWithMetadata(logTag, 907125847, hashMap, str4, false, false);
            // Two TA result codes have their own exception types: 4294770699 means the card
            // already exists, and 4294770700 means the card limit is reached. Every other code
            // becomes a system error.
            if (4294770699L == addCardImpl) {
                LogC.i(logTag, str + "failed, card already exist");
                throw new WalletTaException().newCardAlreadyExistException();
            } else if (4294770700L == addCardImpl) {
                LogC.i(logTag, str + "failed, card reach max");
                throw new WalletTaException().newCardNumReachMaxException();
            } else {
                LogC.e(logTag, str + "failed, result = " + Long.toHexString(addCardImpl));
                throw new WalletTaException().newSystemErrorException(addCardImpl);
            }
        } else {
            BaseHianalyticsUtil.reportEvent(TAG, 2, str + "success.");
            PayCardsUtil.setHasPayCards(true);
            LogC.i(logTag, getSubProcessPrefix() + "AddCard success:" + card.getAid());
            saveCardOrder(card.getCardId(), card.getLastTimestamp());
            synchronized (cardListLock) {
                // If the cache was never loaded, the full list is read from the TA, and that list
                // already contains the new card. Otherwise the card is appended, and the stored
                // card count and persisted list are refreshed to match.
                if (cardInfoCache == null) {
                    cardInfoCache = loadCardListFromTa();
                } else {
                    cardInfoCache.add(card);
                    NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoCache.size());
                    notifyCardListChanged(cardInfoCache);
                }
            }
            LogC.i(logTag, getSubProcessPrefix() + "AddCard success, try to synIntelligentSwitchCardInfoToNfcService, aid = " + card.getAid());
            // Car keys in the "key_ccccar" pass group are not synced to the NFC service.
            if ("key_ccccar".equals(card.getPassGroupId())) {
                LogC.iWithFlag(logTag, "PASS_GROUP_ID_CCC_CAR_KEY no need to synIntelligentSwitchCardInfoToNfcService", false);
            } else {
                IntelligentSwitchCardUtil.synWithoutResetDefaultCard(this.context);
            }
        }
    }

    @Override
    public void setLimit(int factoryFlag) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A flag of 0 is always written, even if it is already stored. Only a nonzero
                // value that matches the stored one is skipped.
                if (factoryFlag != 0 && factoryFlag == getCardStatus()) {
                    LogC.iWithFlag(logTag, "resetFactoryFlag with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.iWithFlag(logTag, "check resetFactoryFlag in ta failed", false);
            }
            TATrustedStorageInfo trustedStorageInfoForSet = getTrustedStorageInfoForSet("setResetFactoryFlag");
            trustedStorageInfoForSet.setResetFactoryFlag(factoryFlag);
            setTATrustedStorageInfo(trustedStorageInfoForSet, "setResetFactoryFlag");
        }
    }

    @Override
    public String getCardField(String hexData) throws WalletTaException.WalletTaSystemErrorException {
        LogC.iWithFlag(logTag, "decPassTransContent start", false);
        String str = getSubProcessPrefix() + " WalletTaManager:decPassTransContent";
        Wallettss.OutputParam outputParamEmpty = Wallettss.newOutputParam();
        long decPassTransContentImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            byte[] hexStringToBytes = HexByteHelper.hexStringToBytes(hexData);
            decPassTransContentImpl = Wallettss.decPassTransContentImpl(hexStringToBytes, outputParamEmpty);
            LogC.iWithFlag(logTag, "decPassTransContent result ok ", false);
            str = str + "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.iWithFlag(logTag, "decPassTransContent UnsatisfiedLinkError", false);
            String str2 = str + "cause UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(logTag, str2 + ", desc= decPassTransContent UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent(TAG, 2, str2);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 != decPassTransContentImpl) {
            String str3 = str + "failed, resultCode = " + Long.toHexString(decPassTransContentImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str3);
            hashMap.put("fail_code", String.valueOf(decPassTransContentImpl));
            BaseHianalyticsUtil.reportEvent(TAG, 2, str3);
            LogC.logWithMetadata(logTag, 907125886, hashMap, str3, false, false);
            LogC.iWithFlag(logTag, "decPassTransContent result no success ", false);
            throw new WalletTaException().newSystemErrorException(decPassTransContentImpl);
        }
        String str4 = str + "successfully";
        byte[] bArr = outputParamEmpty.bytes;
        String bytesToHexString = null;
        // Returns null when the TA succeeds but gives back no data. Callers must handle null on
        // success.
        if (bArr != null && bArr.length > 0) {
            LogC.iWithFlag(logTag, "decPassTransContent result success and trans ", false);
            bytesToHexString = HexByteHelper.bytesToHexString(outputParamEmpty.bytes);
            str4 = str4 + ", transData Len=" + outputParamEmpty.bytes.length;
        }
        LogC.i(logTag, str4);
        LogC.iWithFlag(logTag, "decPassTransContent result success ", false);
        BaseHianalyticsUtil.reportEvent(TAG, 2, str4);
        return bytesToHexString;
    }

    public void clearToken() {
        LogC.iWithFlag(logTag, "WalletTaManager: clearToken", false);
        // Cleared under authInfoLock so that a reader holding that lock never sees a half-finished
        // change.
        synchronized (authInfoLock) {
            this.authInfoBytes = null;
        }
    }

    @Override
    public ArrayList<TACardInfo> getAllCards2() {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> arrayList = new ArrayList<>();
            if (cardInfoCache != null) {
                if (cardInfoCache.size() == 0) {
                    return arrayList;
                }
                Iterator<TACardInfo> it = cardInfoCache.iterator();
                while (it.hasNext()) {
                    TACardInfo next = it.next();
                    if (next.getCardType() == 14) {
                        arrayList.add(next.clone());
                    }
                }
                return arrayList;
            }
            return null;
        }
    }

    @Override
    public void setActiveCard(String deviceId) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A null deviceId is never treated as unchanged, so it is always written to
                // storage.
                if (deviceId != null) {
                    if (TextUtils.equals(deviceId, getDeviceId())) {
                        LogC.iWithFlag(logTag, "setDefaultCardRefId with same value", false);
                        return;
                    }
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.iWithFlag(logTag, "check defaultCardRefId in ta failed", false);
            }
            TATrustedStorageInfo trustedStorageInfoForSet = getTrustedStorageInfoForSet("setDefaultCardRefId");
            trustedStorageInfoForSet.setDefaultCardRefId(deviceId);
            setTATrustedStorageInfo(trustedStorageInfoForSet, "setDefaultCardRefId");
        }
    }

    // Sets or clears the given bits in the stored value.
    @Override
    public void setFingerEnabled(boolean enable, int position) throws WalletTaException.WalletTaSystemErrorException {
        // Example: a stored value of 0b0101 with enable and position 0b0010 gives 0b0111. With
        // disable and position 0b0100 it gives 0b0001.
        int pinRetry = getPinRetry();
        initExpressCard(enable ? pinRetry | position : pinRetry & (~position));
    }

    @Override
    public PASSPublicKey getPassPublicKey(int index) throws WalletTaException.WalletTaSystemErrorException {
        PASSPublicKey pASSPublicKey;
        String str = getSubProcessPrefix() + " WalletTaManager:genPassPublicKey";
        Wallettss.OutputParam outputParamEmpty = Wallettss.newOutputParam();
        Wallettss.OutputParam outputParamEmpty2 = Wallettss.newOutputParam();
        Wallettss.OutputParam outputParamEmpty3 = Wallettss.newOutputParam();
        long genPassPublicKeyImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            genPassPublicKeyImpl = Wallettss.genPassPublicKeyImpl(index, outputParamEmpty, outputParamEmpty2, outputParamEmpty3);
            str = str + "[costTime:" + (System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String str2 = str + "raise UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(logTag, str2 + ", desc= genPassPublicKey UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent(TAG, 2, str2);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 != genPassPublicKeyImpl) {
            String str3 = str + "failed, resultCode = " + Long.toHexString(genPassPublicKeyImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str3);
            hashMap.put("fail_code", String.valueOf(genPassPublicKeyImpl));
            BaseHianalyticsUtil.reportEvent(TAG, 2, str3);
            LogC.logWithMetadata(logTag, 907125886, hashMap, str3, false, false);
            throw new WalletTaException().newSystemErrorException(genPassPublicKeyImpl);
        }
        String str4 = str + "successfully";
        // If any of the three outputs (modulus, public exponent, transID) is null or empty, the
        // method returns null even though the TA reported success.
        if (ArrayUtil.containsNullOrEmpty(outputParamEmpty.bytes, outputParamEmpty2.bytes, outputParamEmpty3.bytes)) {
            pASSPublicKey = null;
        } else {
            PASSPublicKey pASSPublicKey2 = new PASSPublicKey(outputParamEmpty.bytes, outputParamEmpty2.bytes, outputParamEmpty3.bytes);
            pASSPublicKey = pASSPublicKey2;
            str4 = str4 + ", modulus Len=" + outputParamEmpty.bytes.length + ", pubExp Len=" + outputParamEmpty2.bytes.length + ", transID Len=" + outputParamEmpty3.bytes.length;
        }
        LogC.i(logTag, str4);
        BaseHianalyticsUtil.reportEvent(TAG, 2, str4);
        return pASSPublicKey;
    }

    @Override
    public void clearAllData() {
        LogC.iWithFlag(logTag, "WalletTaManager: clearSwipeCardToken", false);
        // Only the bytes cached under cacheLock are dropped. Nothing is sent to the TA.
        synchronized (cacheLock) {
            this.cachedBytes = null;
        }
    }
    public static final String LOG_TAG = TAG;
    public static final List<Integer> supportedSeedTypes = DEFAULT_TYPES;
    public static int copyStatus;
    public String cachedString = "";
    public volatile boolean statusFlag = false;
    public boolean optionFlag = false;
    public volatile boolean cardListDirty = true;

    @Override
    public void setServerTime(long serverTime) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (0 != serverTime) {
                try {
                    if (serverTime == getExpireTime()) {
                        LogC.infoWithFlag(this.LOG_TAG, "setCheckNetLastTimes with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check checkNetLastTimes in ta failed", false);
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setCheckNetLastTimes");
            trustedStorageInfo.setCheckNetLastTimes(serverTime);
            setTATrustedStorageInfo(trustedStorageInfo, "setCheckNetLastTimes");
        }
    }

    @Override
    public Long getLastUpdateTime() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getFpQuickPayTime").getFpQuickPayTime();
    }

    @Override
    public int getCardCount() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getCertUploadFlag").getCertUploadFlag();
    }

    @Override
    public TACardInfo getCardByAid(String aid) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.size() == 0) {
                return null;
            } else {
                if (StringUtil.isEmpty(aid, true)) {
                    return null;
                }
                for (TACardInfo cardInfo : cardInfoCache) {
                    if (aid.equals(cardInfo.getAid())) {
                        return cardInfo.clone();
                    }
                }
                return null;
            }
        }
    }

    /**
     * Skips the copy when the stored version equals the package version code and the target file
     * exists, returning ret + 15 (ret 0 gives 15). Every other path returns ret unchanged, whether
     * or not the copy worked.
     */
    public final int copyTaSecFile(Context ctx, String outDir, String assetRelativePathAndName, int ret) {
        int packageVersionCode = PackageUtil.getVersionCode(ctx);
        if (NFCPreferences.getInstance(this.context).getInt("tasec_file_ver", 0) == packageVersionCode && FileUtil.isFileExist(ctx.getFilesDir() + "/" + assetRelativePathAndName)) {
            LogC.infoWithFlag(LOG_TAG, "skip copy TA sec file for sp version is same", false);
            return ret + 15;
        }
        InputStream is = null;
        FileOutputStream os = null;
        byte[] data = null;
        copyStatus = 0;
        // Bundled assets are read straight from the APK. Otherwise the file comes from the unzip
        // dir, and the archive ("ta_sec_honor" on Honor devices, "ta_sec_emui" otherwise) is
        // unpacked first if the file is absent.
        if (BundleDFManager.getInstance().isAssetBundled()) {
            try {
                is = ctx.getAssets().open(outDir + assetRelativePathAndName);
            } catch (IOException ex) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            }
        } else {
            String unzipLoc = Un7zUtil.getUnzipDir(ctx);
            String inPath = unzipLoc + "/" + outDir + assetRelativePathAndName;
            File dropDbFile = new File(inPath);
            if (!dropDbFile.exists()) {
                Un7zUtil.unzip(ctx, PhoneDeviceUtil.isHonor() ? "ta_sec_honor" : "ta_sec_emui");
            }
            try {
                is = new FileInputStream(inPath);
            } catch (FileNotFoundException e) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            }
        }
        if (is != null) {
            try {
                data = new byte[is.available()];
                if (-1 == is.read(data)) {
                    LogC.error(LOG_TAG, getSubProcessPrefix() + "copyAssetFileToFiles, read file error.");
                }
            } catch (IOException ex2) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            } finally {
                CloseUtil.closeQuietly(is);
            }
        }
        if (data == null) {
            return ret;
        }
        try {
            File newFile = new File(ctx.getFilesDir() + "/" + assetRelativePathAndName);
            // A false result only means the file already exists. FileOutputStream then truncates
            // and overwrites it.
            boolean returnValue = newFile.createNewFile();
            if (!returnValue) {
                LogC.info(LOG_TAG, getSubProcessPrefix() + "createNewFile,already exsits.");
            }
            os = new FileOutputStream(newFile);
            if (data != null) {
                os.write(data);
            }
            // The version is recorded only after the write returns without an IOException, so a
            // failed write leads to another copy attempt on the next call.
            NFCPreferences.getInstance(this.context).putInt("tasec_file_ver", packageVersionCode);
        } catch (FileNotFoundException e2) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "FileOutputStream get failed");
        } catch (IOException ex3) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "FileOutputStream write failed");
        } finally {
            CloseUtil.closeQuietly(os);
        }
        return ret;
    }

    public final String getCaDirName(Context ctx) {
        return "huawei_wallet_ca";
    }

    @Override
    public String getAccountId() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getUserConfigInfo").getUserConfigInfo();
    }

    public final void deleteCardFromDb(String aid) {
        LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "Delete card from DB.", false);
        WalletCardInfoDBManager.getInstance(this.context).deleteBankCardInfoByAid(aid);
    }

    @Override
    public String getSessionId() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getLastOfflineTimeStr").getLastOfflineTimeStr();
    }

    @Override
    public long addCarKey(CarKeyTaInfo carKey) {
        return 0;
    }

    @Override
    public void unlockTa() throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("addESELockTimes");
            trustedStorageInfo.setEseLockTimes(trustedStorageInfo.getEseLockTimes() + 1);
            setTATrustedStorageInfo(trustedStorageInfo, "addESELockTimes");
        }
    }

    @Override
    public long getExpireTime() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getCheckNetLastTimes").getCheckNetLastTimes();
    }

    @Override
    public TACardInfo getSelectedCard() {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "getActivatedCard failed, the activated card not exist");
                return null;
            }
            for (TACardInfo cardInfo : cardInfoCache) {
                // The first activated card in cache order wins. A card whose AID is
                // "D2760000850100" is never returned, even when activated.
                if (cardInfo.isActivated() && !TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                    return cardInfo.clone();
                }
            }
            LogC.error(LOG_TAG, getSubProcessPrefix() + "getActivatedCard failed, no activated card");
            return null;
        }
    }

    @Override
    public void setCardState(int cardType, String values, int state) throws WalletTaSystemErrorException {
        String old_card = null;
        try {
            LogC.infoWithFlag(LOG_TAG, "getExpressCard beg", false);
            old_card = getFingerName(state);
        } catch (WalletTaSystemErrorException e) {
            if (e.getErrorCode() != 4294770698L) {
                LogC.debugWithFlag(LOG_TAG, "getExpressCard fail " + e.getErrorCode(), false);
                throw e;
            }
        }
        String logPrefix = getSubProcessPrefix() + " WalletTaManager setExpressCard";
        long ret = 0;
        try {
            long startTime = System.currentTimeMillis();
            byte[] realOldName;
            // Order matters. When a current card exists, the call with last argument 0 (logged as
            // removal) must succeed before the call with 1 for the new value. A failure there
            // throws without attempting the new one.
            if (!TextUtils.isEmpty(old_card)) {
                realOldName = old_card.getBytes("UTF-8");
                ret = Wallettss.setExpressCardImpl(cardType, realOldName, state, 0);
                if (0 != ret) {
                    logPrefix = logPrefix + " remove ExpressCard failed, result = " + Long.toHexString(ret);
                    LogC.info(this.LOG_TAG, logPrefix + ", desc: remove ExpressCard fail");
                    throw new WalletTaException().newSystemErrorException(ret);
                }
            }
            // values must be non-null; getBytes on null throws NullPointerException, which none of
            // the catches below handle.
            realOldName = values.getBytes("UTF-8");
            ret = Wallettss.setExpressCardImpl(cardType, realOldName, state, 1);
            // The cost time covers both native calls.
            logPrefix = logPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - startTime) + "ms, " + this.traceId + "]";
        } catch (UnsatisfiedLinkError e2) {
            logPrefix = logPrefix + " when set ExpressCard meet UnsatisfiedLinkError with ErrCode=" + Long.toHexString(4294770704L);
            LogC.info(this.LOG_TAG, logPrefix + ", desc: setExpressCard UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e3) {
            logPrefix = logPrefix + " when setExpressCard meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + Long.toHexString(4294770706L);
            LogC.error(this.LOG_TAG, logPrefix + ", desc: setExpressCard UnsupportedEncodingException");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        if (0 == ret) {
            logPrefix = logPrefix + " setExpressCard success.";
            LogC.info(this.LOG_TAG, logPrefix);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            return;
        }
        logPrefix = logPrefix + " setExpressCard failed, result = " + Long.toHexString(ret);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("fail_reason", logPrefix);
        eventParams.put("fail_code", String.valueOf(ret));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
        LogC.logWithMetadata(this.LOG_TAG, 907125889, eventParams, logPrefix, false, false);
        LogC.error(this.LOG_TAG, logPrefix);
        throw new WalletTaException().newSystemErrorException(ret);
    }

    @Override
    public ArrayList<TACardInfo> findCardsByAccount(String pan) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.isEmpty()) {
                return null;
            } else if (StringUtil.isEmpty(pan, true)) {
                return null;
            } else {
                ArrayList<TACardInfo> result = new ArrayList<>();
                for (TACardInfo cardInfo : cardInfoCache) {
                    // Keeps group-type-6 cards whose owner id differs from pan. A null or empty
                    // cache, or an empty pan, gives null; no match gives an empty list.
                    if (!(TextUtils.isEmpty(pan) || pan.equals(cardInfo.getOwnerId()) || cardInfo.getCardGroupType() != 6)) {
                        result.add(cardInfo.clone());
                    }
                }
                return result;
            }
        }
    }

    /**
     * Fetches random bytes from the native layer and decodes them as UTF-8. Null or empty output
     * returns null, and a non-zero code is thrown as a system error with that code.
     */
    @Override
    public String getUserId3() throws WalletTaSystemErrorException {
        String ret = null;
        Wallettss.OutputParam getRandomOutput = Wallettss.newOutputParam();
        long ret_code = 0;
        String logPrefix = getSubProcessPrefix() + " WalletTaManager::getRandom";
        try {
            long startTime = System.currentTimeMillis();
            ret_code = Wallettss.getRandomImpl(getRandomOutput);
            logPrefix = logPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - startTime) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logPrefix = logPrefix + "get random meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(this.LOG_TAG, logPrefix + ", desc= getRandom UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == ret_code) {
            logPrefix = logPrefix + "get random successfully.";
            LogC.info(this.LOG_TAG, logPrefix);
            try {
                byte[] random = getRandomOutput.bytes;
                if (random != null && random.length > 0) {
                    // Byte sequences that are not valid UTF-8 become replacement characters, so
                    // the string may not map back to the same bytes.
                    ret = new String(random, "UTF-8");
                }
                return ret;
            } catch (UnsupportedEncodingException e2) {
                logPrefix = logPrefix + "get random meet UnsupportedEncodingException with ErrCode=" + Long.toHexString(4294770706L);
                LogC.error(this.LOG_TAG, logPrefix + ", desc= getRandom UnsupportedEncodingException");
                LogC.info(this.LOG_TAG, logPrefix);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
        }
        logPrefix = logPrefix + "get random failed, result = " + Long.toHexString(ret_code);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("fail_reason", logPrefix);
        eventParams.put("fail_code", String.valueOf(ret_code));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
        LogC.logWithMetadata(this.LOG_TAG, 907125884, eventParams, logPrefix, false, false);
        throw new WalletTaException().newSystemErrorException(ret_code);
    }

    @Override
    public String getPhoneNumber() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getOpenCardUserid").getOpenCardUserId();
    }

    @Override
    public void setMode(int visaTransPinflag) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (0 != visaTransPinflag) {
                try {
                    if (visaTransPinflag == getErrorCount()) {
                        LogC.infoWithFlag(this.LOG_TAG, "setVisaTransPinFlag with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check VisaTransPinFlag in ta failed", false);
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setVisaTransPinFlag");
            trustedStorageInfo.setVisaTransPinFlag(visaTransPinflag);
            setTATrustedStorageInfo(trustedStorageInfo, "setVisaTransPinFlag");
        }
    }

    @Override
    public void renameCard(String panId, String titleName) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo targetCard = findCardById(panId);
            if (targetCard == null) {
                LogC.info(LOG_TAG, getSubProcessPrefix() + "updateBusCityCodeCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The clone is written through updateCard2 before the cached entry is changed. If that
            // call throws, the cache keeps its old city code and time, and both copies get the
            // same timestamp.
            TACardInfo cardInfo = targetCard.clone();
            cardInfo.setBusCityCode(titleName);
            long now = System.currentTimeMillis();
            cardInfo.setLastUpdateTime(now);
            updateCard2(cardInfo);
            targetCard.setBusCityCode(titleName);
            targetCard.setLastUpdateTime(now);
            LogC.info(LOG_TAG, getSubProcessPrefix() + "updateBusCityCodeCard success");
        }
    }

    @Override
    public void deleteSeed(String seedData) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (seedData != null) {
                try {
                    if (TextUtils.equals(seedData, getTaVersion())) {
                        LogC.infoWithFlag(this.LOG_TAG, "setCarKeyPairs with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check carKeyParis in ta failed", false);
                } catch (Exception e2) {
                    LogC.info(this.LOG_TAG, "setCarKeyPairs  failed  Exception.");
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "setCarKeyPairs  failed  Exception.. error : " + e2.getMessage());
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setCarKeyParis");
            trustedStorageInfo.setCarKeyPairs(seedData);
            setTATrustedStorageInfo(trustedStorageInfo, "setCarKeyParis");
        }
    }

    @Override
    public long updateCarKey(String panId, CarKeyTaInfo carKey) {
        return 0;
    }

    /**
     * Double-checked lazy load. The volatile cardListDirty lets the unlocked first test skip the
     * lock once a snapshot is held. After a load, markCardListDirty is posted to run 3000 ms
     * later. Until the flag is set again, every call gets the same cached object without asking
     * the TA.
     */
    public final TATrustedStorageInfo loadTrustedStorage(String sceneName) throws WalletTaSystemErrorException {
        if (this.cardListDirty) {
            synchronized (storageLock) {
                // Rechecked under the lock because another thread may have finished the load while
                // this one was waiting.
                if (this.cardListDirty) {
                    this.trustedStorageInfo = getTrustedStorageInfo(sceneName);
                    this.cardListDirty = false;
                    WalletHandlerManager.getInstance().getReportHandler().postDelayed(new Runnable() {
                        public void run() {
                            WalletTaManagerObject.this.markCardListDirty();
                        }
                    }, 3000);
                }
            }
        }
        // Callers never get null. A missing snapshot yields a fresh default object, and that
        // object is not stored.
        return this.trustedStorageInfo == null ? new TATrustedStorageInfo() : this.trustedStorageInfo;
    }

    @Override
    public ArrayList<TACardInfo> findCardsByType(String type) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.isEmpty()) {
                return null;
            } else {
                ArrayList<TACardInfo> holderCards = new ArrayList<>();
                for (TACardInfo cardInfo : cardInfoCache) {
                    // Keeps group-type-4 cards whose owner id differs from type. An empty type
                    // excludes every card, giving an empty list rather than null.
                    if (!(TextUtils.isEmpty(type) || type.equals(cardInfo.getOwnerId()) || cardInfo.getCardGroupType() != 4)) {
                        holderCards.add(cardInfo.clone());
                    }
                }
                return holderCards;
            }
        }
    }

    @Override
    public TACardInfo queryCardByPanId(String panId) {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                return null;
            }
            // The match found by findCardById is cloned so callers cannot change the cached entry.
            TACardInfo target = findCardById(panId);
            if (target != null) {
                TACardInfo targetClone = target.clone();
                return targetClone;
            }
            return null;
        }
    }

    /** The live cache entry of the aid; the caller holds cardListLock. */
    public final TACardInfo findCardByAid(String aid) {
        if (cardInfoCache != null && aid != null) {
            for (TACardInfo cardInfo : cardInfoCache) {
                if (aid.equals(cardInfo.getAid())) {
                    return cardInfo;
                }
            }
        }
        return null;
    }

    /** The live cache entry of the wallet card id; the caller holds the cache lock. */
    public final TACardInfo findCardInfoByWalletId(String walletId) {
        if (cardInfoCache != null && walletId != null) {
            for (TACardInfo cardInfo : cardInfoCache) {
                if (walletId.equals(cardInfo.getWalletCardId())) {
                    return cardInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live cache element, not a copy. Callers must hold cardListLock and clone before
     * handing it out. TextUtils.equals lets a null id match a card whose panId is null.
     */
    public final TACardInfo findCardById(String id) {
        if (cardInfoCache != null) {
            for (TACardInfo cardInfo : cardInfoCache) {
                if (TextUtils.equals(id, cardInfo.getPanId()) || TextUtils.equals(id, cardInfo.getAid())) { // its reference, or its AID
                    return cardInfo;
                }
            }
        }
        return null;
    }
    public static final Object CARD_INFO_LOCK = new Object();
    public static final byte[] TA_INIT_LOCK = new byte[0];
    /**
     * Holds the last non-empty file info returned by generateOrder or initPayment.
     */
    public byte[] fileInfoBytes;
    public String cachedInfo = "";
    /**
     * volatile, so a write by one thread is visible to readers that do not hold TA_INIT_LOCK.
     */
    public volatile boolean taInitFlag = false;
    public boolean taDebugMode = false;

    @Override
    public String generateOrder(int requestType, int biometricsType, int enableOp, String sessionId,
            String pwd, String sn, String subPrivKey)
            throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaDefaultCardNotExistException,
            WalletTaException.WalletTaCardNotExistException {
        String logInfo = WalletTaManagerObject.TAG;
        // Any null argument returns null rather than throwing. Callers see the same value as a
        // successful call that produced no APDU output.
        if (pwd == null || sn == null || sessionId == null
                || subPrivKey == null) {
            LogC.warn(logInfo, "WalletTaManager::applyEnableAndDisableCard input value is null", false);
            return null;
        }

        byte[] resultData01;
        long resultCode;
        byte[] resultData02;

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append(" WalletTaManager::applyEnableAndDisableCard(biometricsType=");
        builder.append(biometricsType);
        builder.append("[0:face, 1:finger, 2:pay passwd], operation=");
        builder.append(enableOp);
        builder.append("[1:activate, 0:deactivate])");
        String logInfo2 = builder.toString();

        Wallettss.OutputParam output01Data = Wallettss.newOutputParam();
        Wallettss.OutputParam output02Data = Wallettss.newOutputParam();
        try {
            // With biometricsType 4 the pwd string is parsed as hex. Every other type passes its
            // UTF-8 bytes. Type 4 combined with result 4294770720 also switches on debug mode
            // below.
            if (biometricsType == 4) {
                resultData01 = HexByteHelper.hexStringToBytes(pwd);
            } else {
                resultData01 = pwd.getBytes("UTF-8");
            }
            long startGenerateTime = System.currentTimeMillis();
            resultData02 = sessionId.getBytes("UTF-8");
            // Flag 2 is Base64.NO_WRAP. Malformed input makes Base64.decode throw
            // IllegalArgumentException, which the third catch turns into system error 4294901766.
            byte[] resultData03 = Base64.decode(sn, Base64.NO_WRAP);
            byte[] resultData04 = HexByteHelper.hexStringToBytes(subPrivKey);
            resultCode = Wallettss.applyEnableAndDisableCardImpl(requestType, biometricsType, enableOp, resultData02, resultData01, resultData03, resultData04, output01Data, output02Data);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(logInfo2);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - startGenerateTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            logInfo2 = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            // The link-failure code 4294770704 (logged as "fffd0010") and the encoding code
            // 4294770706 ("fffd0012") come from Java-side failures, not from the native result.
            LogC.info(logInfo, new StringBuilder().append(logInfo2).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.info(logInfo, new StringBuilder().append(logInfo2).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            LogC.e(logInfo, new StringBuilder().append(logInfo2).append("failed, UnsupportedEncodingException").toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException e3) {
            LogC.i(logInfo, new StringBuilder().append(logInfo2).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            throw new WalletTaException().newSystemErrorException(4294901766L);
        }

        // Every nonzero code is reported to analytics first and only then mapped to an exception.
        // fail_code holds the decimal form, e.g. 4294770698, while the log text holds
        // Long.toHexString, "fffd000a". The codes exceed Integer.MAX_VALUE, so they stay long.
        if (0L != resultCode) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append(logInfo2);
            builder4.append("result = ");
            builder4.append(Long.toHexString(resultCode));
            String failMsg = builder4.toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", failMsg);
            hianalyticsMapVale.put("cardAid", sessionId);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            StringBuilder builder5 = new StringBuilder();
            builder5.append(logInfo2);
            builder5.append("fail, result: ");
            builder5.append(Long.toHexString(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, builder5.toString());
            LogC.reportError(logInfo, 907125843, hianalyticsMapVale, failMsg, false, false);
            if (4294770707L == resultCode) {
                LogC.info(logInfo, new StringBuilder().append(logInfo2).append("failed, default card is not exist").toString(), false);
                throw new WalletTaException().newDefaultCardNotExistException();
            } else if (4294770698L == resultCode) {
                LogC.info(logInfo, new StringBuilder().append(logInfo2).append("failed, card is not exist").toString(), false);
                throw new WalletTaException().newCardNotExistException(4294770698L);
            } else {
                LogC.e(logInfo, new StringBuilder().append(logInfo2).append("failed, result = ").append(Long.toHexString(resultCode)).toString());
                // Debug mode is switched on only for type 4 with result 4294770720, and the system
                // error is still thrown.
                if (biometricsType == 4 && resultCode == 4294770720L) {
                    setDebugMode(true);
                }
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        }
        StringBuilder builder6 = new StringBuilder();
        builder6.append(logInfo2);
        builder6.append("success");
        String successMsg = builder6.toString();
        // Empty output keeps the previously stored fileInfoBytes rather than clearing them.
        if (output02Data.bytes != null && output02Data.bytes.length > 0) {
            this.fileInfoBytes = output02Data.bytes;
        }
        String apduResValue = null;
        // This returns the native APDU output as a hex string, or null if the call produced none.
        if (output01Data.bytes != null && output01Data.bytes.length > 0) {
            apduResValue = HexByteHelper.bytesToHexString(output01Data.bytes);
        }
        LogC.info(logInfo, successMsg, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successMsg);
        return apduResValue;
    }

    @Override
    public boolean hasCard(String aid) {
        try {
            // The status update doubles as an existence check. Any WalletTa system error also
            // yields false, so false does not prove the card is absent. Unchecked exceptions
            // propagate.
            updateCardStatus(aid, 3);
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.e(TAG, new StringBuilder().append(getSubProcessPrefix()).append("updateTACardStatus, WalletTaCardNotExistException").toString());
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.e(TAG, new StringBuilder().append(getSubProcessPrefix()).append("updateTACardStatus, WalletTaSystemErrorException").toString());
            return false;
        }
    }

    @Override
    public String getCardToken(String cardId) throws WalletTaException.WalletTaSystemErrorException {
        // Always returns null. No token is read from the TA.
        return null;
    }

    @Override
    public void resetSession() {
        // Holding TA_INIT_LOCK keeps uninit from running alongside any other code that locks on
        // it.
        synchronized (TA_INIT_LOCK) {
            String logInfo = "WalletTaManager::unInitTAInstance";
            if (isSupported()) {
                try {
                    LogC.info(TAG, "begin to unInitTAInstance", false);
                    long beforeUnInitTime = System.currentTimeMillis();
                    long resultCode = Wallettss.walletTaUnInit();
                    StringBuilder builder = new StringBuilder();
                    builder.append("WalletTaManager::unInitTAInstance");
                    builder.append("[costTime:");
                    builder.append(String.valueOf(System.currentTimeMillis() - beforeUnInitTime));
                    builder.append("ms, ");
                    builder.append(this.traceId);
                    builder.append("]");
                    logInfo = builder.toString();
                    if (0L != resultCode) {
                        String errorMsg = new StringBuilder().append("wallet TA unInit failed, result = ").append(Long.toHexString(resultCode)).toString();
                        Map<String, String> hianalyticsMap = new HashMap<String, String>();
                        hianalyticsMap.put("fail_reason", errorMsg);
                        hianalyticsMap.put("fail_code", String.valueOf(resultCode));
                        BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", new StringBuilder().append(logInfo).append("fail,errorMsg=").append(errorMsg).toString());
                        LogC.reportError(TAG, 907125883, hianalyticsMap, errorMsg, false, false);
                    }
                    LogC.info(TAG, new StringBuilder().append("WalletTaManager").append(logInfo).append("with result=").append(Long.toHexString(resultCode)).toString(), false);
                    BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", new StringBuilder().append(logInfo).append(" ").append("successfully").toString());
                    // resetInstance runs after any result from walletTaUnInit, including a failure
                    // that was just reported. It is skipped only when the native library cannot be
                    // linked.
                    resetInstance();
                } catch (UnsatisfiedLinkError e) {
                    LogC.i(TAG, new StringBuilder().append(logInfo).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
                }
                return;
            }
            LogC.info(TAG, new StringBuilder().append("WalletTaManager::unInitTAInstance").append("[taInitFlag is false]").toString(), false);
        }
    }

    @Override
    public TACardInfo queryCardByWalletId(String walletId) {
        TACardInfo clone;
        // Lookup and clone both run under cardListLock, so the cache cannot change between them.
        // Callers get the clone() result rather than the cached object.
        synchronized (cardListLock) {
            TACardInfo cardInfo = findCardByAid(walletId);
            if (cardInfo == null) {
                clone = null;
            } else {
                clone = cardInfo.clone();
            }
        }
        return clone;
    }

    @Override
    public String getDeviceId() throws WalletTaException.WalletTaSystemErrorException {
        // Returns the default card ref id read from trusted storage. Failures from
        // loadTrustedStorage propagate unchanged.
        TATrustedStorageInfo storageInfo = loadTrustedStorage("getDefaultCardRefId");
        return storageInfo.getDefaultCardRefId();
    }

    @Override
    public String getTaVersion() throws WalletTaException.WalletTaSystemErrorException {
        // Returns the getCarKeyPairs value from trusted storage. Failures from loadTrustedStorage
        // propagate unchanged.
        TATrustedStorageInfo storageInfo = loadTrustedStorage("getCarKeyParis");
        return storageInfo.getCarKeyPairs();
    }

    @Override
    public void setDeviceKey(String deviceKeyPath) throws WalletTaException.WalletTaSystemErrorException {
        String failMsg;
        long resultCode;
        String logCaHead = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager clearFileInfo").toString();
        try {
            long beforeClearFileInfoTime = System.currentTimeMillis();
            // deviceKeyPath goes to clearFileInfoImpl as UTF-8 bytes. A null path is not checked
            // and fails at getBytes with a NullPointerException.
            resultCode = Wallettss.clearFileInfoImpl(deviceKeyPath.getBytes("UTF-8"));
            StringBuilder builder2 = new StringBuilder();
            builder2.append(logCaHead);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeClearFileInfoTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("]");
            logCaHead = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            StringBuilder builder3 = new StringBuilder();
            builder3.append(logCaHead);
            builder3.append(" when clearFileInfo info meet UnsatisfiedLinkError with ErrCode=");
            builder3.append(Long.toHexString(4294770704L));
            failMsg = builder3.toString();
            LogC.i(TAG, new StringBuilder().append(failMsg).append(", desc: clearFileInfoImpl UnsatisfiedLinkError").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append(logCaHead);
            builder4.append(" when clearFileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode=");
            builder4.append(Long.toHexString(4294770706L));
            failMsg = builder4.toString();
            LogC.e(TAG, new StringBuilder().append(failMsg).append(", desc: clearFileInfoImpl UnsupportedEncodingException").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }



        // Zero is the only success code. Anything else is reported under event 907125894 and
        // rethrown with the raw code.
        if (0L == resultCode) {
            failMsg = new StringBuilder().append(logCaHead).append(" clearFileInfo success.").toString();
            LogC.i(TAG, failMsg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
        } else {
            StringBuilder builder5 = new StringBuilder();
            builder5.append(logCaHead);
            builder5.append(" clearFileInfo failed, result = ");
            builder5.append(Long.toHexString(resultCode));
            failMsg = builder5.toString();

            Map<String, String> hianalyticsMap = new HashMap<String, String>();
            hianalyticsMap.put("fail_reason", failMsg);
            hianalyticsMap.put("fail_code", String.valueOf(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            LogC.reportError(TAG, 907125894, hianalyticsMap, failMsg, false, false);
            LogC.e(TAG, failMsg);
            throw new WalletTaException().newSystemErrorException(resultCode);
        }
    }

    @Override
    public void checkParam(String request) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaBadParammeterException {
        // A null list is raised as a bad-parameter error, not a system error, so callers can tell
        // the two apart.
        if (request == null) {
            LogC.info(TAG, "smart card list is null", false);
            throw new WalletTaException().newBadParameterException();
        }
        String logInfo = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager:syncSmartCardList").toString();
        long resultCode;
        try {
            long startCal = System.currentTimeMillis();
            resultCode = Wallettss.syncSmartCardListImpl(request.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            builder.append(logInfo);
            builder.append("[costTime:");
            builder.append(String.valueOf(System.currentTimeMillis() - startCal));
            builder.append("ms, ");
            builder.append(this.traceId);
            builder.append("] ");
            logInfo = builder.toString();
        } catch (UnsatisfiedLinkError e) {
            // This link-failure path reports 4294901760 (hex "ffff0000"), not the 4294770704
            // ("fffd0010") used by the other methods.
            logInfo = logInfo + "cause UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(TAG, new StringBuilder().append(logInfo).append(", desc= syncSmartCardList UnsatisfiedLinkError").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logInfo);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            LogC.e(TAG, new StringBuilder().append(logInfo).append("fail, UnsupportedEncodingException").append(" errorCode= ").append(Long.toHexString(4294770706L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo).append("fail, UnsupportedEncodingException").append(" errorCode= ").append(Long.toHexString(4294770706L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        StringBuilder builder1;
        String debugMessage;

        if (0L == resultCode) {
            builder1 = new StringBuilder();
            builder1.append(logInfo);
            builder1.append("successfully");
            debugMessage = builder1.toString();
            LogC.i(TAG, debugMessage);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, debugMessage);
        }else {
            builder1 = new StringBuilder();
            builder1.append(logInfo);
            builder1.append("failed, resultCode = ");
            builder1.append(Long.toHexString(resultCode));
            debugMessage = builder1.toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", debugMessage);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, debugMessage);
            LogC.reportError(TAG, 907125886, hianalyticsMapVale, debugMessage, false, false);
            throw new WalletTaException().newSystemErrorException(resultCode);
        }
    }

    @Override
    public TACardInfo queryCardByAid(String reqContent) {
        TACardInfo clone;
        // Null or empty input returns null without taking the lock.
        if (TextUtils.isEmpty(reqContent)) {
            LogC.w(TAG, new StringBuilder().append(getSubProcessPrefix()).append(" the parameter of getCardInfoByDpanDigest method is null or empty").toString());
            return null;
        }
        synchronized (cardListLock) {
            // A null or empty cache yields null before any search is made.
            if (WalletTaManagerObject.cardInfoCache == null) {
                clone = null;
            } else if (WalletTaManagerObject.cardInfoCache.isEmpty()) {
                clone = null;
            } else {
                TACardInfo cardInfo = findCardByAid(reqContent); // the card of the AID, else of the DPAN digest
                if (cardInfo == null) {
                    cardInfo = findCardByDpanDigest(reqContent);
                }
                if (cardInfo == null) {
                    clone = null;
                } else {
                    clone = cardInfo.clone();
                }
            }
        }
        return clone;

    }

    @Override
    public int[] getFingerIds(int samples) throws WalletTaException.WalletTaFingerIdNotExistException, WalletTaException.WalletTaSystemErrorException {
        String logInfo = WalletTaManagerObject.TAG;
        String failMsg;
        int logCord;

        Wallettss.OutputParam output01Data = Wallettss.newOutputParam();

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append("WalletTaManager getBiometricsIds(biometricsType=");
        builder.append(samples);
        builder.append("[0:face; 1:finger])");
        String str02 = builder.toString();
        long beforeGetBiometricsTime;
        long result;
        try {
            beforeGetBiometricsTime = System.currentTimeMillis();
            result = Wallettss.getBiometricsIdsImpl(samples, output01Data);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(str02);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeGetBiometricsTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            str02 = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            LogC.i(logInfo, new StringBuilder().append(str02).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(str02).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }

        if (0L != result) {
            StringBuilder builder3 = new StringBuilder();
            builder3.append(str02);
            builder3.append("fail, result: ");
            builder3.append(Long.toHexString(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, builder3.toString());
            // Only two result/type pairs count as "ids not present": 4294770690 with samples 1,
            // and 4294770706 with samples 0. They throw WalletTaFingerIdNotExistException without
            // calling reportError. Every other nonzero result is reported and thrown as a system
            // error carrying the raw code.
            if ((4294770690L != result || samples != 1) && (4294770706L != result || samples != 0)) {
                StringBuilder builder4 = new StringBuilder();
                builder4.append(str02);
                builder4.append("failed, result = ");
                builder4.append(Long.toHexString(result));
                failMsg = builder4.toString();

                Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
                hianalyticsMapVale.put("fail_reason", failMsg);
                hianalyticsMapVale.put("fail_code", String.valueOf(result));
                // The reportError event id depends on samples. 0 uses 907125885, and any other
                // value uses 907125839.
                if (samples == 0) {
                    logCord = 907125885;
                } else {
                    logCord = 907125839;
                }
                LogC.reportError(logInfo, logCord, hianalyticsMapVale, failMsg, false, false);
                throw new WalletTaException().newSystemErrorException(result);
            }

            LogC.i(logInfo, new StringBuilder().append(str02).append("failed, BiometricsIds failed not exist").toString());
            throw new WalletTaException().newFingerIdNotExistException();
        }
        StringBuilder builder5 = new StringBuilder();
        builder5.append(str02);
        builder5.append("success.");
        failMsg = builder5.toString();
        LogC.i(logInfo, failMsg);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
        return output01Data.intArray;
    }



    @Override
    public void initPayment(int requestType, int biometricsType, String sessionId, String pwd, String sn, int paymentType) throws WalletTaException {
        Wallettss.OutputParam resultDataOutApdu = Wallettss.newOutputParam();

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append(" WalletTaManager::activateCardByBiometricsPwd(biometricsType=");
        builder.append(biometricsType);
        builder.append("[0:face, 1:finger, 2:pay passwd]");
        builder.append(")");
        String fingerId = builder.toString();
        String logInfo = WalletTaManagerObject.TAG;
        // Null input returns without activating and without throwing. The output holders created
        // above are simply discarded.
        if (pwd == null || sn == null || sessionId == null) {
            LogC.warn(logInfo, "WalletTaManager::activateCardByBiometricsPwd input param is null", false);
            return;
        }

        Wallettss.OutputParam resultDataOut = Wallettss.newOutputParam();
        long resultCode = 0L;
        try {
            byte[] fingerIds;
            if (biometricsType == 4) {
                fingerIds = HexByteHelper.hexStringToBytes(pwd);
            } else {
                fingerIds = pwd.getBytes("UTF-8");
            }
            long beforeActivateCardTime = System.currentTimeMillis();
            setCardActivating(true);
            byte[] aidBytes = sessionId.getBytes("UTF-8");
            byte[] resultDataFID = Base64.decode(sn, Base64.NO_WRAP);
            resultCode = Wallettss.activateCardByBiometricsPwdImpl(requestType, biometricsType, aidBytes, fingerIds, resultDataFID, paymentType, resultDataOutApdu, resultDataOut);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(fingerId);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeActivateCardTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            fingerId = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            LogC.i(logInfo, new StringBuilder().append(fingerId).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.i(logInfo, new StringBuilder().append(fingerId).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException e3) {
            // malformed input is reported as a system error, the card is not activated
            LogC.info(TAG, "activateCardByBiometricsPwd IllegalArgumentException", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            throw new WalletTaException().newSystemErrorException(4294901766L);
        } finally {
            setCardActivating(false);
        }

        String successMsg;
        String failMsg;
        StringBuilder builder1;
        StringBuilder builder5;

        if (0L != resultCode) {
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, result: ").append(Long.toHexString(resultCode)).toString());
            failMsg = new StringBuilder().append(fingerId).append("failed: ").toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", failMsg);
            hianalyticsMapVale.put("cardAid", sessionId);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            // The APDU response is read even on failure, because the conflict branch passes it on.
            String apduResValue = HexByteHelper.bytesToHexString(resultDataOutApdu.bytes);
            LogC.i(TAG, new StringBuilder().append(fingerId).append("WalletTaException no success apduResValue = ").append(apduResValue).toString());
            // A mismatch exception needs both the code and the matching biometricsType. The same
            // code under another type falls through to the generic system error. These two
            // branches skip reportError.
            if (4294770692L == resultCode && 1 == biometricsType) {
                LogC.i(logInfo, new StringBuilder().append(fingerId).append("failed, fingerid is mismatch").toString());
                throw new WalletTaException().newFingerIdMismatchException(4294770692L);
            } else if (4294770705L == resultCode && biometricsType == 0) {
                LogC.i(logInfo, new StringBuilder().append(fingerId).append("failed, faceid is mismatch").toString());
                throw new WalletTaException().newFaceIdMismatchException(4294770705L);
            } else if (4294770698L == resultCode) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append(failMsg);
                builder2.append("card is not exist, result = ");
                builder2.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder2.toString(), false, false);
                throw new WalletTaException().newCardNotExistException(4294770698L);
            } else if (4294770697L == resultCode) {
                StringBuilder builder3 = new StringBuilder();
                builder3.append(failMsg);
                builder3.append("activate card conflict, result = ");
                builder3.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder3.toString(), false, false);
                // handleActivateConflict runs before the exception is thrown and gets the
                // upper-cased APDU hex. The exception keeps apduResValue as it was returned.
                handleActivateConflict(apduResValue.toUpperCase(new Locale("UTF-8")), paymentType);
                throw new WalletTaException().newActiveConflictException(resultCode, apduResValue);
            } else {
                if (biometricsType == 4 && resultCode == 4294770720L) {
                    setDebugMode(true);
                }
                builder5 = new StringBuilder();
                builder5.append(failMsg);
                builder5.append(", result = ");
                builder5.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder5.toString(), false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            builder1 = new StringBuilder();
            builder1.append(fingerId);
            builder1.append("success");
            successMsg = builder1.toString();
            // File info is replaced only when the native call returned bytes. An empty output
            // leaves the earlier fileInfoBytes in place.
            if (resultDataOut.bytes != null && resultDataOut.bytes.length > 0) {
                this.fileInfoBytes = resultDataOut.bytes;
            }
            LogC.i(logInfo, successMsg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successMsg);
            // The card is marked enabled only on a zero result. Every failure path above throws
            // before reaching here.
            setCardEnabled(sessionId, true);
            return;
        }
    }

    public String extraInfo = "";

    public boolean initFlag = false;

    public volatile boolean refreshing = false;

    public boolean debugMode = false;

    public volatile boolean available = true;

    public final ReentrantLock taLock = new ReentrantLock();

    @Override
    public void initTa() throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager:clearEIDData";

        try {
            long start = System.currentTimeMillis();
            ret = Wallettss.clearEIDDataImpl();
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + "occur UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, logStr + "with desc= " + "clearEIDData" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294901760L);
        }

        // A result of 0 means success. Any other value is rethrown unchanged as the error code. It
        // is logged in hex but stored in fail_code as decimal, so 255 becomes "ff" in the log and
        // "255" in the map.
        if (0L == ret) {
            logStr = logStr + "successfully.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
        } else {
            logStr = logStr + "fail with resultCode = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", logStr);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.reportFault(TAG, 907125889, map, logStr, false, false);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    @Override
    public byte[] getChallenge() {
        // Returns the stored array itself, not a copy, so callers share it with this object. The
        // result is null until authInfoBytes is set.
        synchronized (authInfoLock) {
            return this.authInfoBytes;
        }
    }

    @Override
    public void setToken(String token) throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager setHuaweiCardInfo";

        try {
            long start = System.currentTimeMillis();
            // A null token throws NullPointerException from getBytes before the native call is
            // made.
            ret = Wallettss.setHuaweiCardInfoImpl(token.getBytes("UTF-8"));
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + " when set huaweiCard info meet UnsatisfiedLinkError with ErrCode=" + Long.toHexString(4294770704L);
            LogC.info(TAG, logStr + ", desc: " + "setHuaweiCardInfoImpl" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e) {
            logStr = logStr + " when set huaweiCard info meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + Long.toHexString(4294770706L);
            LogC.error(TAG, logStr + ", desc: " + "setHuaweiCardInfoImpl" + " UnsupportedEncodingException");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770706L);
        }

        if (0L == ret) {
            logStr = logStr + " set huaweiCard info success.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
        } else {
            logStr = logStr + " set huaweiCard info failed, result = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", logStr);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.reportFault(TAG, 907125889, map, logStr, false, false);
            LogC.error(TAG, logStr);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    @Override
    public TACardInfo queryCardByReference(String cardSecondType) {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardInfoListCache = cardInfoCache;
            if (cardInfoListCache == null || cardInfoListCache.isEmpty() || TextUtils.isEmpty(cardSecondType)) {
                return null;
            }
            // This re-enters cardListLock, which Java monitors allow on the same thread. The clone
            // keeps callers from changing the cached entry.
            TACardInfo cardInfo = findCardByAliasIterator(cardSecondType);
            if (cardInfo != null) {
                return cardInfo.clone();
            }
        }
        return null;
    }

    @Override
    public void writeRecord(int bizType, int param, int flag, String cardINFO, String authInfo, String serialNo, int local) throws WalletTaException {
        Wallettss.OutputParam outputParam = Wallettss.newOutputParam();
        String logStr = getSubProcessPrefix() + " WalletTaManager::authByIdentify(" + "biometricsType=" + param + "[0:face, 1:finger, 2:pay passwd]" + ")";
        // When any input is null, the method only logs and returns. No native call is made and no
        // exception is thrown.
        if (authInfo != null && serialNo != null && cardINFO != null) {
            long result = 0L;
            try {
                byte[] authBytes;
                // For param 4, authInfo is read as a hex string. For every other type it is sent
                // as its UTF-8 bytes.
                if (param == 4) {
                    authBytes = HexByteHelper.hexStringToBytes(authInfo);
                } else {
                    authBytes = authInfo.getBytes("UTF-8");
                }

                long start = System.currentTimeMillis();

                // The Base64 flag 2 is Base64.NO_WRAP. serialNo must be Base64 text, while
                // cardINFO is sent as UTF-8 bytes.
                result = Wallettss.authByIdentifyImpl(bizType, param, flag, cardINFO.getBytes("UTF-8"), authBytes, Base64.decode(serialNo, Base64.NO_WRAP), local, outputParam);

                logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";

            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw (new WalletTaException()).newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw (new WalletTaException()).newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException e) {
                // When hex or Base64 decoding rejects its input, the exception is logged and
                // raised as a system error.
                LogC.debug(TAG, "authByIdentify IllegalArgumentException", false);
                throw (new WalletTaException()).newSystemErrorException(4294901766L);
            }
            if (0L != result) {
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(result));
                String logMessage = logStr + "failed: ";
                Map map = new HashMap();
                map.put("fail_reason", logMessage);
                map.put("cardAid", cardINFO);
                map.put("fail_code", String.valueOf(result));
                String apduResValue = HexByteHelper.bytesToHexString(outputParam.bytes);
                LogC.info(TAG, logStr + "WalletTaException no success apduResValue = " + apduResValue);
                // The mismatch exceptions are raised only when the result code matches the
                // biometric type given in param. The same code with another param falls through to
                // the generic system error.
                if (4294770692L == result && param == 1) {
                    LogC.info(TAG, logStr + "failed, fingerid is mismatch");
                    throw (new WalletTaException()).newFingerIdMismatchException(4294770692L);
                } else if (4294770705L == result && param == 0) {
                    LogC.info(TAG, logStr + "failed, faceid is mismatch");
                    throw (new WalletTaException()).newFaceIdMismatchException(4294770705L);
                } else if (4294770698L == result) {
                    LogC.reportFault(TAG, 907125843, map, logMessage + "card is not exist, result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newCardNotExistException(4294770698L);
                } else if (4294770697L == result) {
                    LogC.reportFault(TAG, 907125843, map, logMessage + "activate card conflict, result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newSystemErrorException(result);
                } else {
                    // Debug mode is switched on only for param 4 with this result code, and the
                    // exception is still thrown afterwards.
                    if (param == 4 && result == 4294770720L) {
                        this.setDebugMode(true);
                    }

                    LogC.reportFault(TAG, 907125843, map, logMessage + ", result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newSystemErrorException(result);
                }
            } else {
                logStr = logStr + "success";
                LogC.info(TAG, logStr);
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            }
        } else {
            LogC.critical(TAG, "WalletTaManager::authByIdentify input param is null", false);
        }
    }

    @Override
    public void setCardRank(String cardAid, int rank) throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager deactivateCard";
        if (TextUtils.isEmpty(cardAid)) {
            LogC.info(TAG, logStr + " cardAid is empty");
        } else {

            try {

                long start = System.currentTimeMillis();
                // Takes taLock before the native call so it cannot overlap other work that takes
                // the same lock. The finally block releases it on every exit path, including the
                // exception branches below.
                this.setNotifyEnabled(true);
                ret = Wallettss.disablePosTradeImpl(cardAid.getBytes("UTF-8"), rank);
                logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw (new WalletTaException()).newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                LogC.error(TAG, logStr + "getBytes failed, UnsupportedEncodingException");
                throw (new WalletTaException()).newSystemErrorException(4294770706L);

            } finally {
                this.setNotifyEnabled(false);
            }
            // 禁用成功
            if (0L == ret) {
                LogC.info(TAG, logStr + "success.");
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "success.");
                this.setCardEnabled(cardAid, false);
            } else {
                String failMsg = getSubProcessPrefix() + "deactivateCard, wallet TA deactivate card failed, result = " + Long.toHexString(ret);
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", failMsg);
                map.put("cardAid", cardAid);
                map.put("fail_code", String.valueOf(ret));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(ret));
                LogC.reportFault(TAG, 907125844, map, failMsg, false, false);
                throw (new WalletTaException()).newSystemErrorException(ret);
            }
        }
    }

    public TACardInfo cloneCardById(String cardId) {
        synchronized (cardListLock) {
            TACardInfo nfcCard = findCardIdentifier(cardId);
            return nfcCard == null ? null : nfcCard.clone();
        }
    }

    public ArrayList<TACardInfo> queryCardListByKey(String key) {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardList = findCardListByKey(key);
            // Both branches return the same value, so callers can still receive null from an empty
            // cache.
            return cardList == null ? null : cardList;
        }
    }

    @Override
    public ArrayList<TACardInfo> getCardsWithFinger() {
        // Reads a fresh list from the TA, not cardInfoCache. When loading fails, the error is
        // logged and an empty list is returned. Only entries with group type 13 are kept, as
        // clones.
        synchronized (cardListLock) {
            ArrayList cardList = new ArrayList();
            Object cardInfoListCacheFingerPrint = new ArrayList();

            try {
                cardInfoListCacheFingerPrint = this.loadCardListFromTa();
            } catch (WalletTaException e) {
                LogC.error(TAG, "getResetAccessCardListAfterRefresh cardInfoListCache init, getCardListFromTa failed, errorCode = " + e.getErrorCode());
            }

            if (((ArrayList) cardInfoListCacheFingerPrint).size() == 0) {
                return cardList;
            } else {
                Iterator iterator = ((ArrayList) cardInfoListCacheFingerPrint).iterator();

                while (iterator.hasNext()) {
                    TACardInfo entity = (TACardInfo) iterator.next();
                    if (entity.getCardGroupType() == 13) {
                        cardList.add(entity.clone());
                    }
                }
                return cardList;
            }
        }
    }

    /**
     * Does not lock, so the caller must hold cardListLock. A match on aid is checked before a
     * match on aliasAid, and the first match wins. Null entries are skipped. Returns the live
     * cached object.
     */
    public final TACardInfo findCardByAlias(String alias) {
        ArrayList<TACardInfo> cardInfoListCache = cardInfoCache;
        if (cardInfoListCache != null && !cardInfoListCache.isEmpty()) {
            for (TACardInfo tFrontCardInfo : cardInfoCache) {
                if (tFrontCardInfo == null) {
                    continue;
                }

                if (TextUtils.equals(tFrontCardInfo.getAid(), alias)) {
                    return tFrontCardInfo;
                }

                if (tFrontCardInfo.getAliasAid() != null && TextUtils.equals(tFrontCardInfo.getAliasAid(), alias)) {
                    return tFrontCardInfo;
                }
            }
        } else {
            LogC.info(TAG, "the cardInfoListCache is not exist");
        }
        return null;

    }

    @Override
    public void verifyCard() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // setDefaultCard is called for every card in the order getAllCardsSorted returns them.
            // The first failure stops the loop and is passed on.
            List cardList = getAllCardsSorted();
            if (cardList != null && cardList.size() > 0) {
                Iterator iterator = cardList.iterator();

                while (iterator.hasNext()) {
                    TACardInfo entity = (TACardInfo) iterator.next();
                    this.setDefaultCard(entity.getAid());
                }
            }
        }
    }

    /**
     * Does not lock, so the caller must hold cardListLock. Returns the live entry, which
     * cloneCardById copies before returning it.
     */
    public final TACardInfo findCardIdentifier(String cardId) {
        if (cardInfoCache != null && !cardInfoCache.isEmpty()) {
            Iterator iterator = cardInfoCache.iterator();
            while (iterator.hasNext()) {
                TACardInfo entity = (TACardInfo) iterator.next();
                if (entity != null && TextUtils.equals(cardId, entity.getCardIdentifier())) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    public void setNotifyEnabled(boolean flag) {
        // A true call must be matched by a false call on the same thread, because taLock is
        // reentrant and counts holds. A false call from a thread that holds no lock throws
        // IllegalMonitorStateException, which is only logged here, so an unbalanced release never
        // reaches the caller.
        try {
            LogC.debug(TAG, "lockPayCodeAndNFClock " + flag, false);
            if (flag) {
                this.taLock.lock();

            } else {
                this.taLock.unlock();
            }
        } catch (IllegalMonitorStateException e) {
            LogC.warn(TAG, "lockPayCodeAndNFCLock failed", false);
        }
    }

    @Override
    public int getPinRetry() throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr;
        Wallettss.OutputParam outputParam = Wallettss.newOutputParam();
        logStr = getSubProcessPrefix() + "WalletTaManager getExpressCardEnable";
        try {
            long start = System.currentTimeMillis();
            ret = Wallettss.getExpressCardEnableImpl(outputParam);
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L);
            LogC.error(TAG, logStr + ", desc: " + "getTaVersion" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770704L);
        }


        if (0L == ret) {
            logStr = logStr + "success.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.info(TAG, getSubProcessPrefix() + "getExpressCardEnable success");
            // intValue is read only after a zero result. On failure it is never returned.
            return outputParam.intValue;
        } else {
            String failMsg = getSubProcessPrefix() + "getExpressCardEnable failed, result = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", failMsg);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(ret));
            LogC.reportFault(TAG, 907125887, map, failMsg, false, false);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    /**
     * Expects cardInfoCache to be non-null. Entries with a null digest are skipped, and the first
     * equal digest is returned as a clone.
     */
    public final TACardInfo findCardByDpanDigest(String dpanDigest) {
        if (TextUtils.isEmpty(dpanDigest)) {
            LogC.notice(TAG, this.getSubProcessPrefix() + " the parameter of getCardInfoFromCardListCacheByDpanDigest method is null or empty");
            return null;
        } else {
            synchronized (cardListLock) {
                if (!cardInfoCache.isEmpty()) {
                    Iterator iterator = cardInfoCache.iterator();

                    TACardInfo tFrontCardInfo;
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }

                        tFrontCardInfo = (TACardInfo) iterator.next();
                    } while (tFrontCardInfo.getDpanDigest() == null || !tFrontCardInfo.getDpanDigest().equals(dpanDigest));

                    return tFrontCardInfo.clone();
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public int getCardStatus() throws WalletTaException.WalletTaSystemErrorException {
        // The value returned is the reset-factory flag read from trusted storage.
        return this.loadTrustedStorage("getResetFactoryFlag").getResetFactoryFlag();
    }

    @Override
    public void refreshCards() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        this.removeDefaultCard();
    }

    /**
     * Matches on referenceId, not on aid or alias. Expects cardInfoCache to be non-null with
     * non-null entries. Returns the cached object itself, so callers should clone it while they
     * still hold cardListLock.
     */
    public final TACardInfo findCardByAliasIterator(String alias) {
        TACardInfo nfcCardEntity;
        synchronized (cardListLock) {
            Iterator iterator = cardInfoCache.iterator();

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                nfcCardEntity = (TACardInfo) iterator.next();
            } while (nfcCardEntity.getReferenceId() == null || !nfcCardEntity.getReferenceId().equals(alias));
        }
        return nfcCardEntity;
    }

    @Override
    public void updateCardStatus(String cardId, int status) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // Loads the cache on first use. The cache stays null only if loadCardListFromTa
            // returns null.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }

            TACardInfo nfcCardEntity = findCardById(cardId);
            if (nfcCardEntity == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCard failed, card is not exit");
                throw (new WalletTaException()).newCardNotExistException(4294770698L);
            }

            // userId is filled into the cached entry before cloning, so both the copy and the
            // cache carry it.
            if (StringUtil.isEmpty(nfcCardEntity.getUserId(), true)) {
                nfcCardEntity.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
            }

            TACardInfo updateCardEntity = nfcCardEntity.clone();
            // -10000 leaves the card status unchanged
            if (status != -10000) {
                this.markNewUploadData(updateCardEntity, status);
            }

            // The copy and the cached entry get the same timestamp, so they stay equal after the
            // update.
            long time = System.currentTimeMillis();
            updateCardEntity.setUpdateTime(time);
            // updateCard2 gets the modified copy first. The cached entry takes the new time and
            // status only after it returns, so an exception there leaves them unchanged, although
            // userId has already been filled in.
            updateCard2(updateCardEntity);
            nfcCardEntity.setUpdateTime(time);
            if (status != -10000) {
                this.markNewUploadData(nfcCardEntity, status);
            }

            notifyCardListChanged(cardInfoCache);
        }

        // Runs after leaving cardListLock, so the sync to the NFC service does not hold up card
        // lookups.
        LogC.info(TAG, getSubProcessPrefix() + "updateCardStatus success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(this.context);
    }

    @Override
    public OfflinePaymentSeed getOfflineSeed(String userId, String deviceId, long cardAid) throws WalletTaException.WalletTaSystemErrorException {
        // Always returns null, so callers must handle a null seed.
        return null;
    }

    @Override
    public long bindDevice(String data, String deviceId, String userId) {
        // Always returns 0 and makes no native call.
        return 0L;
    }

    /**
     * Returns null when the cache is null or empty, but an empty list when nothing matches.
     * Matches on aid or aliasAid, and every match is added as a clone.
     */
    public final ArrayList<TACardInfo> findCardListByKey(String key) {
        ArrayList<TACardInfo> listCardInfo = new ArrayList();
        ArrayList cardInfoListCache = cardInfoCache;
        if (cardInfoListCache != null && !cardInfoListCache.isEmpty()) {
            Iterator iterator = cardInfoCache.iterator();

            while (true) {
                TACardInfo subTACardInfo;
                do {
                    if (!iterator.hasNext()) {
                        return listCardInfo;
                    }

                    subTACardInfo = (TACardInfo) iterator.next();
                } while (subTACardInfo == null);

                if (TextUtils.equals(subTACardInfo.getAid(), key)) {
                    listCardInfo.add(subTACardInfo.clone());
                } else if (subTACardInfo.getAliasAid() != null && TextUtils.equals(subTACardInfo.getAliasAid(), key)) {
                    listCardInfo.add(subTACardInfo.clone());
                }
            }
        } else {
            LogC.info(TAG, "the cardInfoListCache is not exist");
            return null;
        }
    }
    public static final List<Integer> SEED_TYPE_LIST = DEFAULT_TYPES;
    public static final List<Integer> CARD_TYPE_LIST = ALL_TYPES;

    @Override
    public void deleteCardByAid(String aid) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // Loads the cache on first use. A load failure propagates as a system error and leaves
            // the cache null.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo baseCardInfo = getCardInfoByAid(aid);
            // A result of 0 means the TA removed the card. Any other value reports analytics and
            // throws.
            long result = getRemoveCardResult(baseCardInfo);
            if (0 != result) {
                String traceInfo = getSubProcessPrefix() + "removeCardByAid: wallet TA remove card failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams = new HashMap<>();
                errorParams.put("fail_reason", traceInfo);
                errorParams.put("cardGroupType", String.valueOf(baseCardInfo.getCardGroup()));
                errorParams.put("cardAid", baseCardInfo.getAid());
                errorParams.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager removeCardByAid fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125848, errorParams, traceInfo, false, false);
                // A card-not-exist result gets its own exception type. Every other nonzero result
                // becomes a system error that carries the raw code.
                if (4294770698L == result) {
                    LogC.info(TAG, getSubProcessPrefix() + "removeCard failed , card is not exist");
                    throw new WalletTaException().newCardNotExistException(4294770698L);
                }
                LogC.error(TAG, getSubProcessPrefix() + "removeCard failed, result = " + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
            LogC.info(TAG, getSubProcessPrefix() + "removeCardByAid success.");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager removeCardByAid success.");
            PayCardsUtil.queryPayCardsAndRefreshStatus();
            // The cached entry must match both card group and aid. The loop breaks right after
            // cardInfoCache.remove, because continuing the iterator after a direct list removal
            // would throw ConcurrentModificationException.
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo basicCardInfo = (TACardInfo) it.next();
                if (!(baseCardInfo == null || basicCardInfo.getCardGroup() != baseCardInfo.getCardGroup() || TextUtils.isEmpty(basicCardInfo.getAid()))) {
                    if (basicCardInfo.getAid().equals(baseCardInfo.getAid())) {
                        cardInfoCache.remove(basicCardInfo);
                        // The stored card count and the persisted list are updated together with
                        // the cache, so all three stay in step.
                        NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoCache.size());
                        notifyCardListChanged(cardInfoCache);
                        break;
                    }
                }
            }
        }
        // This runs after cardListLock is released, and only when the TA removal succeeded.
        LogC.info(TAG, getSubProcessPrefix() + "TA remove card, removeCardByAid success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(this.context);
    }

    @Override
    public ArrayList<TACardInfo> getBackupCards() {
        synchronized (cardListLock) {
            // A null cache is returned as null, because this method never loads from the TA. An
            // empty cache yields an empty list. Cards are cloned so callers cannot change cached
            // entries.
            ArrayList<TACardInfo> safeCardList = new ArrayList<>();
            if (cardInfoCache == null) {
                return null;
            }
            if (cardInfoCache.size() == 0) {
                return safeCardList;
            }
            for (TACardInfo safeCardInfo : cardInfoCache) {
                safeCardList.add(safeCardInfo.clone());
            }
            return safeCardList;
        }
    }

    @Override
    public void setDefaultCard(String aid) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        LogC.info(TAG, "setDefaultCard " + StringUtil.mask(aid));
        // This runs before cardListLock is taken and before the card lookup. It therefore happens
        // even when the aid is unknown and the method throws.
        removeDefaultCard();
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            BaseCardInfo selectedCard = findCardById(aid);
            if (selectedCard == null) {
                LogC.info(TAG, getSubProcessPrefix() + "setDefaultCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            long result = -1;
            String traceInfo = getSubProcessPrefix() + " WalletTaManager setDefaultCard";
            try {
                long start = System.currentTimeMillis();
                // The TA receives the card group and the aid as UTF-8 bytes.
                result = Wallettss.setDefaultCardImpl(selectedCard.getCardGroup(), selectedCard.getAid().getBytes("UTF-8"));
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, traceInfo + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e2) {
                LogC.info(TAG, traceInfo + "setDefaultCard fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (result != 0) {
                String failReason = getSubProcessPrefix() + "wallet TA set default card failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams = new HashMap<>();
                errorParams.put("fail_reason", failReason);
                errorParams.put("cardGroupType", String.valueOf(selectedCard.getCardGroup()));
                errorParams.put("cardAid", selectedCard.getAid());
                errorParams.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125841, errorParams, failReason, false, false);
                if (4294770698L == result) {
                    LogC.info(TAG, traceInfo + "failed, card not exist");
                    throw new WalletTaException().newCardNotExistException(4294770698L);
                } else if (4294770701L != result) {
                    LogC.error(TAG, traceInfo + "failed, result = " + Long.toHexString(result));
                    throw new WalletTaException().newSystemErrorException(result);
                } else {
                    // The TA reports the card is already the default one
                    LogC.info(TAG, traceInfo + "success, default card already set");
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "success.");
                    // Both success paths mark the cached card as default and update the timestamp.
                    // This early-return path does so while still holding cardListLock.
                    selectedCard.setDefault(true);
                    updateLastTimestamp(aid, System.currentTimeMillis());
                    return;
                }
            } else {
                LogC.info(TAG, traceInfo + "success.");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "success.");
                selectedCard.setDefault(true);
            }
        }
        updateLastTimestamp(aid, System.currentTimeMillis());
    }

    public void setRouterInfo(String routerInfo) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A non-null value equal to what the TA already holds skips the write. If reading
                // the current value fails, that is only logged and the write still happens. A null
                // routerInfo is always written.
                if (routerInfo != null && TextUtils.equals(routerInfo, loadTrustedStorage("getRouterInfo").getRouterInfo())) {
                    LogC.infoWithFlag(TAG, "setRouterInfo with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoWithFlag(TAG, "check routerInfo in ta failed", false);
            }
            TATrustedStorageInfo storageInfo = getTrustedStorageInfoForSet("setRouterInfo");
            storageInfo.setRouterInfo(routerInfo);
            setTATrustedStorageInfo(storageInfo, "setRouterInfo");
        }
    }

    /**
     * Reads the card count from the TA, then fetches the cards in pages and builds a fresh list.
     * It never assigns cardInfoCache itself; callers store the result while holding cardListLock.
     * Every path that returns a list also stores the list size under "card_num_in_ta" and persists
     * the list, except the item-not-found path, which returns an empty list without persisting.
     */
    public final ArrayList<TACardInfo> loadCardListFromTa() throws WalletTaException.WalletTaSystemErrorException {
        ArrayList<TACardInfo> cardInfoList = new ArrayList<>();
        StringBuilder cardInfo = new StringBuilder();
        long result = 4294901768L;
        Wallettss.OutputParam cardNum = Wallettss.newOutputParam();
        String traceInfo = getSubProcessPrefix() + " WalletTaManager getCardNumImpl";
        try {
            long start = System.currentTimeMillis();
            result = Wallettss.getCardNumImpl(cardNum);
            traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            if (cardInfoList.size() <= 0) {
                LogC.infoWithFlag(TAG, traceInfo + "failed, getCardListFromTa UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            }
        }
        if (result != 0) {
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "get card number fail, result: " + Long.toHexString(result));
            // This result means nothing is stored yet, so it yields an empty list instead of an
            // error. The card count and persisted list are left untouched here.
            if (4294901768L == result) {
                LogC.error(TAG, traceInfo + "item not found, result = " + Long.toHexString(result));
                return cardInfoList;
            }
            String failReason = getSubProcessPrefix() + "WalletTaManager getCardListFromTa, get card number failed, result=" + Long.toHexString(result);
            Map<String, String> errorParams = new HashMap<>();
            errorParams.put("fail_reason", failReason);
            errorParams.put("fail_code", String.valueOf(result));
            LogC.logWithMetadata(TAG, 907125850, errorParams, failReason, false, false);
            if (cardInfoList.size() <= 0) {
                throw new WalletTaException().newSystemErrorException(result);
            }
        } else {
            traceInfo = traceInfo + "get card number success.";
            LogC.info(TAG, traceInfo);
        }
        traceInfo = traceInfo + "get card number=" + cardNum.intValue + " success.";
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo);
        int cardNumTotal = cardNum.intValue;
        if (cardNumTotal == 0) {
            LogC.info(TAG, traceInfo + "getCardNum success, num is 0.");
            NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoList.size());
            notifyCardListChanged(cardInfoList);
            return cardInfoList;
        }
        // The TA returns cards in batches of 16 per index
        Wallettss.OutputParam[] cardInfoArray = new Wallettss.OutputParam[16];
        for (int index = 0; index < 16; index++) {
            // The same 16 output slots are reused for every page. Slots past the valid count can
            // still hold the previous page's data, so only the first cardNum2 entries are read.
            cardInfoArray[index] = Wallettss.newOutputParam();
        }
        // Rounds up to whole pages. For example, 35 cards give 35 / 16 = 2 full pages plus 1
        // partial page, so 3 calls.
        int i = cardNumTotal % 16 == 0 ? 0 : 1;
        int getCardByIndexTimes = (cardNumTotal / 16) + i;
        for (int cardIndex = 0; cardIndex < getCardByIndexTimes; cardIndex++) {
            traceInfo = getSubProcessPrefix() + " WalletTaManager getCardByIndexImpl[index=" + cardIndex + "]";
            Wallettss.OutputParam isActivated = Wallettss.newOutputParam();
            Wallettss.OutputParam isDefault = Wallettss.newOutputParam();
            try {
                long start2 = System.currentTimeMillis();
                result = Wallettss.getCardByIndexImpl(cardIndex, isActivated, isDefault, cardInfoArray);
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start2) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e2) {
                LogC.infoWithFlag(TAG, traceInfo + "failed, getCardListFromTa UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            }
            if (result == 0) {
                LogC.info(TAG, traceInfo + "success.");
                // This is the number of entries valid in this page: 16 for a full page, otherwise
                // the remainder. With 35 cards, page 2 starts at 32, and 32 + 16 is not below 35,
                // so 35 - 32 = 3 entries are read.
                int cardNum2 = cardIndex * 16;
                if (cardNum2 + 16 < cardNumTotal) {
                    cardNum2 = 16;
                } else {
                    cardNum2 = cardNumTotal - cardNum2;
                }
                int[] isActivatedCardArray = isActivated.intArray;
                int[] isDefaultCardArray = isDefault.intArray;
                for (int j = 0; j < cardNum2; j++) {
                    try {
                        String cardInfoStr = new String(cardInfoArray[j].bytes, "UTF-8");
                        boolean isDefaultTmp = isActivatedCardArray[j] == 1;
                        boolean isActivatedTmp = isDefaultCardArray[j] == 1;
                        LogC.info(TAG, traceInfo + "isActivated=" + isActivatedTmp);
                        LogC.info(TAG, traceInfo + "isDefCard=" + isDefaultTmp);
                        TACardInfo tmpCard = new TACardInfo(cardInfoStr);
                        handleTaCardInfoUpdate(tmpCard);
                        tmpCard.setDefault(isDefaultTmp);
                        tmpCard.setSelected(isActivatedTmp);
                        cardInfoList.add(tmpCard);
                        cardInfo.append(tmpCard.toJsonString());
                        cardInfo.append(",{\"isActivated\":\"" + isActivatedTmp + "\"}");
                        cardInfo.append(" | ");
                    } catch (UnsupportedEncodingException e3) {
                        LogC.error(TAG, traceInfo + "cardInfoStr new String failed, getCardListFromTa UnsupportedEncodingException");
                        BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770706L));
                        throw new WalletTaException().newSystemErrorException(4294770706L);
                    }
                }
            } else {
                String failReason = getSubProcessPrefix() + "WalletTaManager getCardListFromTa, get card by index failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams2 = new HashMap<>();
                errorParams2.put("fail_reason", failReason);
                errorParams2.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125850, errorParams2, failReason, false, false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
        }
        // The stored count is the number of cards actually parsed, not the TA's reported total.
        NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoList.size());
        notifyCardListChanged(cardInfoList);
        // The per-card JSON collected above goes out as one report, and only when at least one
        // card was read.
        if (cardInfo.length() > 0) {
            BaseHianalyticsUtil.reportLogImmediately("cardJsonStr", cardInfo.toString());
        }
        return cardInfoList;
    }

    public void updateBankCardStatus(String refId, int cardStatus, int statusFlag) {
        try {
            // Errors from loading or saving are caught and logged, so callers get no signal of
            // failure.
            synchronized (cardListLock) {
                if (cardInfoCache == null) {
                    cardInfoCache = loadCardListFromTa();
                }
                TACardInfo cardInfo = findCardById(refId);
                if (cardInfo != null) {
                    // The new status comes from combining cardStatus and statusFlag through the
                    // cached card. It is saved under refId.
                    final int newStatus = cardInfo.calculateStatus(cardStatus, statusFlag);
                    changeCard(cardInfo, c -> c.setCardStatus(newStatus));
                } else {
                    LogC.info(TAG, getSubProcessPrefix() + "updateBankCardStatus, cardInfoCache is null");
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, getSubProcessPrefix() + "updateBankCardStatus failed,WalletTaSystemErrorException,refId is :"
                    + StringUtil.mask(refId) + ", errorCode is :" + e.getErrorCode()
                    + ",msg is : updateBankCardStatus WalletTaSystemErrorException");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error(TAG, getSubProcessPrefix() + "updateBankCardStatus failed,WalletTaCardNotExistException,refId is :"
                    + StringUtil.mask(refId) + ", errorCode is :" + e.getErrorCode()
                    + ",msg is : updateBankCardStatus WalletTaCardNotExistException");
        }
    }

    public void savePassBackupKey(int keyType, String passId, String backupKey) throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException {
        // When passId or backupKey is null, the method returns without calling the TA and without
        // reporting anything. backupKey is a hex string and is converted to bytes before it is
        // sent.
        if (passId != null && backupKey != null) {
            String traceInfo = getSubProcessPrefix() + " WalletTaManager:savePassBackupKey";
            long result;
            try {
                long start = System.currentTimeMillis();
                result = Wallettss.savePassBackupKeyImpl(keyType, passId.getBytes("UTF-8"), HexByteHelper.hexStringToBytes(backupKey));
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                String errorInfo = traceInfo + "meet UnsatisfiedLinkError with ErrCode= 4294901760";
                LogC.info(TAG, errorInfo + ", desc= savePassBackupKey UnsatisfiedLinkError");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, errorInfo);
                // A native library load failure here is reported as 4294901760L. The other TA
                // calls in this class use 4294770704L for the same case.
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (0L == result) {
                String successInfo = traceInfo + "successfully.";
                LogC.info(TAG, successInfo);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successInfo);
                return;
            }
            String failReason = traceInfo + "failed, result = " + Long.toHexString(result);
            Map<String, String> errorParams = new HashMap<>();
            errorParams.put("fail_reason", failReason);
            errorParams.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failReason);
            LogC.logWithMetadata(TAG, 907125886, errorParams, failReason, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
    }

    public void updateCard(String aid, String extraInfo) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo cardInfo = findCardById(aid);
            if (cardInfo == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // Write an updated copy to the TA before changing the cached card
            TACardInfo updatedCard = cardInfo.clone();
            updatedCard.setCardExtraInfo(extraInfo);
            updatedCard.setUpdateTime(System.currentTimeMillis());
            updateCard2(updatedCard);
            // The cached card changes only after updateCard2 returns without throwing, so a
            // failed TA write leaves the cache as it was. Only the extra info is copied into the
            // cache; the update time is set on the copy sent to the TA.
            cardInfo.setCardExtraInfo(extraInfo);
        }
    }

    @Override
    public TACardInfo getCardByNumber(String cardNumber) {
        synchronized (cardListLock) {
            // This does not load from the TA. It returns null when the cache is unloaded or empty,
            // or when cardNumber is empty.
            if (cardInfoCache == null || cardInfoCache.size() == 0 || StringUtil.isEmpty(cardNumber, true)) {
                return null;
            }
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo tACardInfo = (TACardInfo) it.next();
                // The first card with an equal number is returned as a clone.
                if (cardNumber.equals(tACardInfo.getCardNumber())) {
                    TACardInfo cloneCard = tACardInfo.clone();
                    return cloneCard;
                }
            }
            return null;
        }
    }

    @Override
    public TACardInfo getDefaultCard() {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                LogC.info(TAG, getSubProcessPrefix() + "cardInfoListCache is empty, getDefaultCard failed, default card not exist");
                return null;
            }
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo temp = (TACardInfo) it.next();
                // The first cached card flagged as default is returned, as a clone. Other
                // default-flagged cards are ignored.
                if (temp.isDefault()) {
                    LogC.info(TAG, "getDefaultCard " + temp.getAid());
                    TACardInfo safeCardInfo = temp.clone();
                    return safeCardInfo;
                }
            }
            LogC.info(TAG, getSubProcessPrefix() + "getDefaultCard failed, default card not exist");
            return null;
        }
    }

    public int getVisaTransPinFlag() throws WalletTaException.WalletTaSystemErrorException {
        return loadTrustedStorage("getVisaTransPinFlag").getVisaTransPinFlag();
    }
    public static final Object STORAGE_LOCK = new Object();
    public static final Object RANDOM_LOCK = new Object();
    public static final List<Integer> SUPPORTED_SEED_TYPES = DEFAULT_TYPES;
    /**
     * Read through getRandom under RANDOM_LOCK, so any code that writes this field should hold the
     * same lock.
     */
    public byte[] random;
    public String statusText = "";
    public boolean enabled = false;
    /**
     * Volatile so that a flag set on one thread is seen by others without locking.
     */
    public volatile boolean busy = false;
    public String traceInfo;

    @Override
    public CertificationInfo getCertificate() throws WalletTaException.WalletTaSystemErrorException {
        // The native call fills these holders. Their bytes are read only when the result code is
        // 0.
        Wallettss.OutputParam certificationNo = Wallettss.newOutputParam();
        Wallettss.OutputParam certificationType = Wallettss.newOutputParam();
        Wallettss.OutputParam certificationData = Wallettss.newOutputParam();
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager::queryCertification").toString();
        long resultCode = 0;
        try {
            long time = System.currentTimeMillis();
            resultCode = Wallettss.queryCertificationImpl(certificationNo, certificationType, certificationData);
            tag = tag + "[costTime:" + String.valueOf(System.currentTimeMillis() - time) + "ms, " + this.traceInfo + "]";
        } catch (UnsatisfiedLinkError linkException) {
            tag = tag + " query certification meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, tag + ", desc= " + "queryCertification UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == resultCode) {
            tag = tag + " query certification successfully.";
            LogC.info(TAG, tag);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            // Flag 2 is Base64.NO_WRAP, so each encoded field is one line with no line breaks.
            String newCertificationNo = Base64.encodeToString(certificationNo.bytes, Base64.NO_WRAP);
            String newCertificationType = Base64.encodeToString(certificationType.bytes, Base64.NO_WRAP);
            String newCertificationData = Base64.encodeToString(certificationData.bytes, Base64.NO_WRAP);
            CertificationInfo certificationInfo = new CertificationInfo();
            certificationInfo.setCertificationNo(newCertificationNo);
            certificationInfo.setCertificationType(newCertificationType);
            certificationInfo.setCertificationData(newCertificationData);
            return certificationInfo;
        }
        // Any nonzero native result ends here and is rethrown with the same code. Callers never
        // get a partially filled CertificationInfo.
        String logInfo = tag + " query certification failed, result = " + Long.toHexString(resultCode);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", logInfo);
        map.put("fail_code", String.valueOf(resultCode));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logInfo);
        LogC.logWithMetadata(TAG, 907125881, map, logInfo, false, false);
        throw new WalletTaException().newSystemErrorException(resultCode);
    }

    @Override
    public byte[] getRandom() {
        byte[] bArr;
        synchronized (RANDOM_LOCK) {
            bArr = this.random;
        }
        return bArr;
    }

    @Override
    public String getSerial() throws WalletTaException.WalletTaSystemErrorException {
        long resultCode;
        String msg;
        String eid = null;
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager:exportEIDData").toString();
        Wallettss.OutputParam eidData = Wallettss.newOutputParam();
        try {
            long time = System.currentTimeMillis();
            resultCode = Wallettss.exportEIDDataImpl(eidData);
            tag = tag + "[costTime:" + String.valueOf(System.currentTimeMillis() - time) + "ms, " + this.traceInfo + "] ";
        } catch (UnsatisfiedLinkError linkError) {
            tag = tag + "cause UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, tag + ", desc= " + "exportEIDData UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        // A zero result with no data still counts as success and returns null, so callers must
        // handle a null serial without an exception.
        if (0 == resultCode) {
            msg = tag + "successfully";
            if (eidData.bytes != null && eidData.bytes.length > 0) {
                byte[] eidBytes = eidData.bytes;
                // Hex encoding of the raw bytes. For example, {0x0A, 0xFF} becomes the two-byte
                // hex string of those values.
                eid = HexByteHelper.byteArrayToHex(eidBytes);
                msg = msg + ", EidData Len=" + eidData.bytes.length;
            }
            LogC.info(TAG, msg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, msg);
            return eid;
        }
        msg = tag + "failed, resultCode = " + Long.toHexString(resultCode);
        Map<String, String> info = new HashMap<>();
        info.put("fail_reason", msg);
        info.put("fail_code", String.valueOf(resultCode));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, msg);
        LogC.logWithMetadata(TAG, 907125889, info, msg, false, false);
        throw new WalletTaException().newSystemErrorException(resultCode);
    }

    @Override
    public void setUserName(String userName) throws WalletTaException.WalletTaSystemErrorException {
        // The read, the compare and the write all happen under storageLock, so two callers cannot
        // interleave a check and a store.
        synchronized (storageLock) {
            try {
                // A null name skips the comparison and is always written. An equal non-null name
                // returns early and writes nothing.
                if (userName != null && TextUtils.equals(userName, getPhoneNumber())) {
                    LogC.infoWithFlag(TAG, "setOpenCardUserid with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoWithFlag(TAG, "check openCardUserid in ta failed", false);
            }
            TATrustedStorageInfo info = getTrustedStorageInfoForSet("setOpenCardUserid");
            info.setOpenCardUserid(userName);
            setTATrustedStorageInfo(info, "setOpenCardUserid");
            return;
        }
    }

    @Override
    public void setCode(int pwrState, String cardAid1) throws WalletTaException {
        Wallettss.OutputParam apduResponseData = Wallettss.newOutputParam();
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager::notifyPowerState(pwrState = ").append(pwrState).append("[0:pwrOn,1:pwrDown]").append(" )").toString();
        // Because && binds tighter than ||, this rejects a null AID or any pwrState other than 0
        // or 1.
        if (cardAid1 == null || pwrState != 0 && pwrState != 1) {
            LogC.debugWithFlag(TAG, "WalletTaManager::notifyPowerState input param is null ", false);
            throw new WalletTaException().newSystemErrorException(4294901766L);
        } else {
            long resultCode = 0;
            try {
                long e = System.currentTimeMillis();
                // Notification is switched on only for the native call. The finally block switches
                // it off on every exit path, including the rethrown errors.
                setNotifyEnabled(true);
                // The AID string is passed to the native layer as its UTF-8 bytes.
                byte[] apdu = cardAid1.getBytes("UTF-8");
                resultCode = Wallettss.notifyPowerStateImpl(pwrState, apdu, apduResponseData);
                tag += "[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                LogC.info(TAG, tag + " fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, tag + "fail, UnsupportedEncodingException. " + "Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsupportedEncodingException. " + "Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException argumentException) {
                LogC.infoWithFlag(TAG, "notifyPowerState IllegalArgumentException", false);
            } finally {
                setNotifyEnabled(false);
            }
            // resultCode keeps its initial 0 unless the native call returned. This check only sees
            // a code the native layer actually produced.
            if (0L != resultCode) {
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, result: " + Long.toHexString(resultCode));
                String msg = tag + "failed: ";
                Map<String, String> info = new HashMap<>();
                info.put("fail_reason", msg);
                info.put("cardAid", cardAid1);
                info.put("fail_code", String.valueOf(resultCode));
                String aduResValue;
                // The response bytes are only logged here. They are not added to the metadata map
                // or the exception.
                if (apduResponseData != null) {
                    byte[] value = apduResponseData.bytes;
                    if (value != null && value.length != 0) {
                        aduResValue = HexByteHelper.byteArrayToHex(apduResponseData.bytes);
                        LogC.info(TAG, tag + "WalletTaException no success apduResValue = " + aduResValue);
                    }
                }
                msg = msg + ", result = " + Long.toHexString(resultCode);
                LogC.logWithMetadata(TAG, 907125895, info, msg, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
            tag = tag + "success ";
            LogC.info(TAG, tag);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
        }
    }

    public final long getRemoveCardResult(TACardInfo cardInfo) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        // A null card is reported as card-not-exist, not as a system error, so callers can tell
        // the two apart.
        if (cardInfo == null) {
            LogC.info(TAG, "removeCard failed, card is not exsit");
            throw new WalletTaException().newCardNotExistException(4294770698L);
        } else {
            String tag = "WalletTaManager getRemoveCardResult";
            long resultCode;
            try {
                long e = System.currentTimeMillis();
                // A nonzero result from removeCardImpl is logged and returned, not thrown. The
                // caller decides what a failed removal means.
                resultCode = Wallettss.removeCardImpl(cardInfo.getCardType(), cardInfo.getAid().getBytes("UTF-8"));
                tag = "WalletTaManager getRemoveCardResult[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
                LogC.info(TAG, "WalletTaManager getRemoveCardResult, result: " + Long.toHexString(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "result: " + Long.toHexString(resultCode));
            } catch (UnsatisfiedLinkError linkError) {
                LogC.info(TAG, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.error(TAG, tag + "fail, UnsupportedEncodingException. " + "Unsuooorted encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsupportedEncodingException. " + "Unsuooorted encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            // For card type 1, the stored offline pay-code seed is also cleared. The card ID and
            // AID are passed to setCardDetail.
            if (cardInfo.getCardType() == 1) {
                // This runs whatever removeCardImpl returned. A failure to clear the seed is
                // logged and reported but never changes the returned result code.
                try {
                    this.setCardDetail(cardInfo.getCardId(), cardInfo.getAid());
                    LogC.infoWithFlag(TAG, "WalletTaManager clearOffPayCodeSeed successfully when remove card.", false);
                } catch (WalletTaException.WalletTaSystemErrorException e3) {
                    LogC.infoWithFlag(TAG, "WalletTaManager clearOffPayCodeSeed failed when remove card.", false);
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager clearOffPayCodeSeed failed when remove card");
                }
            }
            return resultCode;
        }
    }

    @Override
    public long signTransaction(String randomKey1, int paycodeOnceTime1, int useLimted1, String deviceId, byte[] credential) {
        long resultCode = 0;
        String tag = "WalletTaManager:setOffPaycodeAuthInfo, bioAuthType:" + useLimted1;
        // randomKey1 must be non-empty and credential must hold at least one byte. deviceId is
        // only checked for null, so an empty device ID is passed through.
        if (!TextUtils.isEmpty(randomKey1) && deviceId != null && credential != null && credential.length != 0) {
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = randomKey1.getBytes("UTF-8");
                resultCode = Wallettss.setOffPayCodeAuthInfoImpl(cardId, paycodeOnceTime1, useLimted1, deviceId.getBytes("UTF-8"), credential);
                tag += "[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                tag += "with UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag + "with desc= " + "setOffPayCodeAuthInfo UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                return 4294901760L;
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(TAG, tag + "with UnsupportedEncodingException.", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "with UnsupportedEncodingException.");
                return 4294770706L;
            }

            // The stored flag follows the latest native result: true only when the result is 0.
            // The early returns for link and encoding errors leave it unchanged.
            PaymentCodePreferences.getInstance(this.context).putBoolean("is_update_safelock_to_ta", 0L == resultCode);
            if (0L != resultCode) {
                tag = tag + "failed, resultCode = " + Long.toHexString(resultCode);
                Map<String, String> failInfo = new HashMap<>();
                failInfo.put("fail_reason", tag);
                failInfo.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, failInfo, tag, false, false);
                return resultCode;
            } else {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                return 0L;
            }
        } else {
            LogC.infoWithFlag(TAG, tag + " invalid parameter", false);
            return 4294901766L;
        }
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedByType(String offPayCodeAfterBase640, String randomKey1, int offPayCodeAfterBase641, int paycodeOnceTime1) throws WalletTaException.WalletTaSystemErrorException {
        OfflinePaymentSeed offlinePaymentSeed = null;
        // An empty card ID or random key, or a seed type not in SUPPORTED_SEED_TYPES, gives null
        // without an exception. Callers must not treat null as a native failure.
        if (!StringUtil.isAnyEmpty(true, offPayCodeAfterBase640, randomKey1) && SUPPORTED_SEED_TYPES.contains(offPayCodeAfterBase641)) {
            long resultCode;
            byte[] randomKeyBytes;
            String tag;
            // Seed type 3 is rejected below EMUI level 19, and at level 25 outside China
            if (offPayCodeAfterBase641 == 3) {
                int outputParamType = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
                if (outputParamType < 19 || !RomUtil.isChina() && outputParamType == 25) {
                    tag = "WalletTaManager: genOffPayCodeSeedParam  failed with resultCode = " + Long.toHexString(4294901766L);
                    Map<String, String> outputSalt = new HashMap<>();
                    outputSalt.put("fail_reason", tag);
                    outputSalt.put("fail_code", String.valueOf(4294901766L));
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                    LogC.logWithMetadata(TAG, 907125889, outputSalt, tag, false, false);
                    throw new WalletTaException().newSystemErrorException(4294901766L);
                }
            }
            // These holders are filled by genOffPayCodeSeedParamImpl. Their contents are used only
            // when the result code is 0.
            Wallettss.OutputParam outputParamType1 = Wallettss.newOutputParam();
            Wallettss.OutputParam outputSalt1 = Wallettss.newOutputParam();
            Wallettss.OutputParam outputParamKtmk = Wallettss.newOutputParam();
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = offPayCodeAfterBase640.getBytes("UTF-8");
                randomKeyBytes = randomKey1.getBytes("UTF-8");
                resultCode = Wallettss.genOffPayCodeSeedParamImpl(cardId, randomKeyBytes, offPayCodeAfterBase641, paycodeOnceTime1, outputSalt1, outputParamKtmk, outputParamType1);
                tag = "WalletTaManager: genOffPayCodeSeedParam [costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkException) {
                tag = "WalletTaManager: genOffPayCodeSeedParam ";
                tag = tag + "occur UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag + "with desc= " + "genOffPayCodeSeedParam UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                String message = "WalletTaManager: genOffPayCodeSeedParam ";
                StringBuilder builder = new StringBuilder();
                message = message + "occur UnsupportedEncodingException.";
                LogC.infoWithFlag(TAG, builder.append(message).toString(), false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }

            if (0L == resultCode) {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                // A zero result can still yield null when any of salt, param type or key output is
                // empty. A seed is built only when all three are present.
                if (!ArrayUtil.containsNullOrEmpty(outputSalt1.bytes, outputParamType1.bytes, outputParamKtmk.bytes)) {
                    OfflinePaymentSeed outputSalt2 = new OfflinePaymentSeed();
                    // Read back as the apply-seed request's seed IV, verify pin and AES key.
                    outputSalt2.setSeedMac(outputSalt1.bytes);
                    outputSalt2.setSeedKey(outputParamType1.bytes);
                    outputSalt2.setSeedSecret(outputParamKtmk.bytes);
                    return outputSalt2;
                } else {
                    return null;
                }
            } else {
                tag = tag + "failed with resultCode = " + Long.toHexString(resultCode);
                Map<String, String> outputParamKtmk1 = new HashMap<>();
                outputParamKtmk1.put("fail_reason", tag);
                outputParamKtmk1.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, outputParamKtmk1, tag, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            LogC.infoWithFlag(TAG, "WalletTaManager: genOffPayCodeSeedParam " + " invalid parameter", false);
            return offlinePaymentSeed;
        }
    }

    @Override
    public void setCardDetail(String offPayCodeAfterBase641, String randomKey1) throws WalletTaException.WalletTaSystemErrorException {
        // Null arguments are logged and the method returns quietly. Only native failures are
        // thrown.
        if (offPayCodeAfterBase641 != null && randomKey1 != null) {
            String tag;
            long resultCode;
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = offPayCodeAfterBase641.getBytes("UTF-8");
                byte[] packageName = randomKey1.getBytes("UTF-8");
                // The second argument is sent as the bytes named packageName. getRemoveCardResult
                // passes the card AID in this position.
                resultCode = Wallettss.clearOffPayCodeSeedImpl(cardId, packageName);
                tag = "WalletTaManager:clearOffPayCodeSeed[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                String tag1 = "WalletTaManager:clearOffPayCodeSeed";
                tag1 = tag1 + "UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag1 + "with desc= " + "clearOffPayCodeSeed UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag1);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                String message = "WalletTaManager:clearOffPayCodeSeed";
                StringBuilder builder = new StringBuilder();
                message = message + "UnsupportedEncodingException.";
                LogC.infoWithFlag(TAG, builder.append(message).toString(), false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }

            // On success nothing is returned, so the absence of an exception is the only sign the
            // seed was cleared.
            if (0L == resultCode) {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            } else {
                tag = tag + "failed with resultCode = " + Long.toHexString(resultCode);
                Map<String, String> tagAndTime = new HashMap<>();
                tagAndTime.put("fail_reason", tag);
                tagAndTime.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, tagAndTime, tag, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            LogC.infoWithFlag(TAG, "WalletTaManager:clearOffPayCodeSeed" + " invalid parameter", false);
        }
    }

    /**
     * Reads trusted storage from the TA and decodes it as UTF-8. Any non-zero result throws,
     * including a "not found" result. For the lenient read, use getTrustedStorageInfoForSet.
     */
    public final TATrustedStorageInfo getTrustedStorageInfo(String caller) throws WalletTaException.WalletTaSystemErrorException {
        Wallettss.OutputParam param = Wallettss.newOutputParam();

        String trace = getSubProcessPrefix() + " WalletTaManager " + caller;

        long ret;
        try {
            // The cost time is added to the trace only when the native call returns. On an
            // exception the trace has no timing.
            long start = System.currentTimeMillis();
            ret = Wallettss.getTrustedStorageInfoImpl(param);

            long cost = System.currentTimeMillis() - start;
            trace += "[costTime:" + String.valueOf(cost) + "ms, " + traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            // Long.toHexString(4294770704L) gives "fffd0010", the form that appears in the log.
            // The exception carries the same long value.
            String errCode = Long.toHexString(4294770704L);
            String err = trace + " get trusted storage info meet UnsatisfiedLinkError with ErrCode= " + errCode;
            LogC.info(logTag, err + ", desc= getTATrustedStorageInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, err);
            throw new WalletTaException().systemError(4294770704L);
        }

        // TA返回成功(resultCode=0)
        if (0L == ret) {
            String success = trace + " get storage info successfully.";
            LogC.info(logTag, success);
            String tempStorage;
            try {
                tempStorage = new String(param.bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                String errCode = Long.toHexString(4294770706L);
                String err = success + " transfer to bytes meet UnsupportedEncodingException with ErrCode=" + errCode;
                LogC.error(logTag, err + ", desc= getTATrustedStorageInfo UnsupportedEncodingException");
                LogC.info(logTag, err);
                BaseHianalyticsUtil.report("WalletTaManager", 2, err);
                throw new WalletTaException().systemError(4294770706L);
            }
            return new TATrustedStorageInfo(tempStorage);
        }
        // TA 调用失败
        else {
            String hex = Long.toHexString(ret);
            String err = trace + " get storage info failed, result = " + hex;
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", err);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.report("WalletTaManager", 2, err);
            LogC.errorWithReport(logTag, 907125851, map, err, false, false);
            // The TA result code itself becomes the exception's code, so callers see the raw TA
            // value.
            throw new WalletTaException().systemError(ret);
        }
    }

    @Override
    public String getCountryCode() throws WalletTaException.WalletTaSystemErrorException {
        return loadTrustedStorage("getCountryCode").getCountryCode();
    }

    /**
     * 获取 SM2 公钥
     * 
     * 调用 TA 的 generateEIDAsyncKeyImpl() 获取 SM2 公钥
     * - 参数1: param (OutputParam) -> 返回 SM2 公钥的 X 坐标
     * - 参数2: param2 (OutputParam) -> 返回 SM2 公钥的 Y 坐标
     * 
     * @return SM2PublicKey 公钥对象
     * @throws WalletTaException.WalletTaSystemErrorException 系统错误
     */
    @Override
    public SM2PublicKey getSm2PublicKey() throws WalletTaException.WalletTaSystemErrorException {
        String logPrefix = getSubProcessPrefix() + " WalletTaManager:generateEIDAsyncKey";
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        Wallettss.OutputParam param2 = Wallettss.newOutputParam();

        long result;
        try {
            long startTime = System.currentTimeMillis();
            result = Wallettss.generateEIDAsyncKeyImpl(param, param2);

            long costTime = System.currentTimeMillis() - startTime;
            logPrefix = logPrefix + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            // This message writes the code in decimal, while the other methods log it in hex
            // through Long.toHexString.
            long errorCode = 4294901760L;
            LogC.info(logTag, 
                logPrefix + "meet UnsatisfiedLinkError with ErrCode= 4294901760"
                + ", desc= generateEIDAsyncKey UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, 
                logPrefix + "meet UnsatisfiedLinkError with ErrCode= 4294901760");
            throw new WalletTaException().systemError(errorCode);
        }

        if (0L == result) {
            // TA 调用成功
            logPrefix = logPrefix + "successfully";
            SM2PublicKey publicKey = new SM2PublicKey();
            
            // Both coordinates must be non-empty before either one is set. Otherwise the key is
            // still returned, with X and Y unset, and no exception is thrown, so callers must
            // check the coordinates.
            if (param.bytes != null && param2.bytes != null && param.bytes.length > 0 && param2.bytes.length > 0) {
                publicKey.setPublicKeyX(HexByteHelper.byteArrayToHex(param.bytes));
                publicKey.setPublicKeyY(HexByteHelper.byteArrayToHex(param2.bytes));
                logPrefix = logPrefix + ", publicKeyX Len=" + param.bytes.length 
                    + " publicKeyY Len=" + param2.bytes.length;
            }
            LogC.info(logTag, logPrefix);
            BaseHianalyticsUtil.report("WalletTaManager", 2, logPrefix);
            return publicKey;
        }

        // TA 调用失败
        String errorMsg = logPrefix + "failed, resultCode = " + Long.toHexString(result);
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("fail_reason", errorMsg);
        errorMap.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.report("WalletTaManager", 2, errorMsg);
        LogC.errorWithReport(logTag, 907125889, errorMap, errorMsg, false, false);
        throw new WalletTaException().systemError(result);
    }

    @Override
    public void setCardEnabled(String cardAid, boolean activated) throws WalletTaException.WalletTaSystemErrorException {
        String purposeTag = getSubProcessPrefix() + "setCardActivatedStatusCache" + ", cardAid=" + cardAid + ", isActivated=" + activated;
        LogC.infoWithFlag(logTag, purposeTag, false);
        synchronized (WalletTaManagerObject.cardListLock) {
            // The static cache is filled from the TA on first use, inside cardListLock, so
            // concurrent callers neither load it twice nor iterate it while it is being filled.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            Iterator<TACardInfo> it = cardInfoCache.iterator();
            while (it.hasNext()) {
                BaseCardInfo taCInfo = it.next();
                if (!TextUtils.isEmpty(cardAid) && cardAid.equals(taCInfo.getAid())) {
                    taCInfo.setSelected(activated);
                }
                // Activating one card clears every other selected card, so at most one card stays
                // selected after an activation. Deactivating only clears the matching card. With
                // an empty cardAid and activated true, no card is selected but every selected card
                // with a non-empty aid is cleared.
                if (taCInfo.isSelected() && !TextUtils.equals(taCInfo.getAid(), cardAid) && activated) {
                    purposeTag = getSubProcessPrefix() + "setCardActivatedStatusCache" + ", oldactivate card =" + taCInfo.getAid();
                    LogC.infoWithFlag(logTag, purposeTag, false);
                    taCInfo.setSelected(false);
                }
            }
        }
    }

    /**
     * Same TA read as getTrustedStorageInfo, except that "not found" (4294901768) gives an empty
     * storage object instead of throwing. Any other non-zero code is thrown as a system error
     * carrying the TA code.
     */
    public final TATrustedStorageInfo getTrustedStorageInfoForSet(String purpose) throws WalletTaException.WalletTaSystemErrorException {
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        String logInfo = (getSubProcessPrefix() + " WalletTaManager " + purpose);
        long result;
        try {
            long start = System.currentTimeMillis();
            result = Wallettss.getTrustedStorageInfoImpl(param);
            long costTime = System.currentTimeMillis() - start;
            logInfo = (logInfo + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "]");
            LogC.info(logTag, "getTATrustedStorageInfoForSet: result =" + result + " ,message=" + logInfo);
        } catch (UnsatisfiedLinkError e) {
            logInfo = (logInfo + " get trusted storage info meet UnsatisfiedLinkError with errorCode= "
                    + Long.toHexString(4294770704L));
            LogC.info(logTag, logInfo + ",desc: UnsatisfiedLinkError getTATrustedStorageInfoForSet");
            BaseHianalyticsUtil.report("WalletTaManager", 2, logInfo);
            throw new WalletTaException().systemError(4294770704L);
        } catch (Exception e2) {
            LogC.info(logTag, "getTATrustedStorageInfoForSet  failed  Exception.");
            BaseHianalyticsUtil.report("WalletTaManager", 2, "getTATrustedStorageInfoForSet  failed  Exception.. error : " + e2.getMessage());
            result = 0L;
        }
        LogC.info(logTag, "getTATrustedStorageInfoForSet: result=" + result);
        // 4294901768 is the one non-zero code not treated as failure here. The first branch skips
        // it, and the second returns an empty TATrustedStorageInfo, so a caller about to write
        // storage starts from empty instead of getting an exception.
        if (4294901768L != result) {
            if (0L != result) {
                String hex = Long.toHexString(result);
                String message = logInfo + " get trusted storage info failed" + ", result = " + hex;
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", message);
                map.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.report("WalletTaManager", 2, message);
                LogC.errorWithReport(logTag, 907125851, map, message, false, false);
                throw new WalletTaException().systemError(result);
            }
            logInfo = logInfo + " get trusted storage info success.";
            LogC.info(logTag, logInfo);
        }
        if (4294901768L == result) {
            logInfo = (logInfo + " trusted storage info not found before update");
            LogC.info(logTag, logInfo);
            BaseHianalyticsUtil.report("WalletTaManager", 2, logInfo);
            return new TATrustedStorageInfo();
        }
        String storageInfo;
        try {
            storageInfo = new String(param.bytes, "UTF-8");
        } catch (UnsupportedEncodingException e3) {
            String hex2 = Long.toHexString(4294770706L);
            String message2 = logInfo + " transfer to bytes failed meet UnsupportedEncodingException with ErrCode=" + hex2;
            LogC.error(logTag, message2 + ", desc= getTATrustedStorageInfoForSet UnsupportedEncodingException");
            LogC.info(logTag, message2);
            BaseHianalyticsUtil.report("WalletTaManager", 2, message2);
            throw new WalletTaException().systemError(4294770706L);
        }
        TATrustedStorageInfo tATStoreInfo = new TATrustedStorageInfo(storageInfo);
        logInfo = logInfo + " get trusted storage info success.";
        LogC.info(logTag, logInfo);
        LogC.info(logTag, "getTATrustedStorageInfoForSet: message=" + logInfo);
        return tATStoreInfo;
    }

    @Override
    public void updateCardType(int cardType, String cardAid) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaDefaultCardNotExistException, WalletTaException.WalletTaCardNotExistException {
        long result = 0L;
        String purposeTag = getSubProcessPrefix() + " WalletTaManager setCardActiveStatus";
        try {
            long start = System.currentTimeMillis();
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "setCardActiveStatus" + ",cardType flag is: " + cardType + ",cardAid is :" + cardAid, false);
            // A null or empty aid returns before any TA call, so the cache is left unchanged and
            // no exception is thrown.
            if (!TextUtils.isEmpty(cardAid)) {
                // The aid is sent to the TA as UTF-8 bytes.
                result = Wallettss.setCardActiveStatusImpl(cardType, cardAid.getBytes("UTF-8"));
                long costTime = System.currentTimeMillis() - start;
                purposeTag = purposeTag + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ";
            } else {
                return;
            }
        } catch (UnsatisfiedLinkError e) {
            LogC.infoWithFlag(logTag, purposeTag + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L), false);
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().systemError(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.infoWithFlag(logTag, purposeTag + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L), false);
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            LogC.error(logTag, purposeTag + "aid getBytes failed, UnsupportedEncodingException");
            throw new WalletTaException().systemError(4294770706L);
        } catch (NullPointerException e3) {
            LogC.error(logTag, purposeTag + "aid getBytes failed, NullPointerException");
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + "setCardActiveStatus" + ", wallet TA setCardActiveStatus failed" + ",flag is " + cardType + " result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("cardAid", cardAid);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, result: " + Long.toHexString(result));
            LogC.errorWithReport(logTag, 907125843, map, message, false, false);
            // These two TA codes map to their own exception types so callers can tell a missing
            // card from a general failure. Every other non-zero code becomes a system error
            // carrying the raw TA code.
            if (4294770707L == result) {
                LogC.infoWithFlag(logTag, purposeTag + "failed, default card is not exist", false);
                throw new WalletTaException().newDefaultCardNotExistException();
            } else if (4294770698L == result) {
                LogC.infoWithFlag(logTag, purposeTag + "failed, card is not exist", false);
                throw new WalletTaException().newCardNotExistException(4294770698L);
            } else {
                LogC.error(logTag, purposeTag + "failed, result = " + Long.toHexString(result));
                throw new WalletTaException().systemError(result);
            }
        }
        LogC.infoWithFlag(logTag, purposeTag + "success.", false);
        BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "success.");
        // Only cardType 1 marks the card selected in the cache. Every other value deselects it.
        boolean isActivated = true;
        if (1 != cardType) {
            isActivated = false;
        }
        // The cache is updated only after the TA reports success, so a failed TA call leaves the
        // cached selection unchanged.
        setCardEnabled(cardAid, isActivated);
    }

    @Override
    public long computeMac(String first, String second, long number, String third) {
        return 0L;
    }

    @Override
    public void setImportantInfo(String encryptStr) throws WalletTaException.WalletTaSystemErrorException {
        String methodName = getSubProcessPrefix() + " WalletTaManager setImportantInfo";
        long result;
        try {
            long start = System.currentTimeMillis();
            // A null encryptStr throws NullPointerException here, before the TA is called, and it
            // is not caught.
            result = Wallettss.setImportantInfoImpl(encryptStr.getBytes("UTF-8"));
            long costTime = System.currentTimeMillis() - start;
            methodName = (methodName + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "]");
        } catch (UnsatisfiedLinkError e) {
            String hexUnsatisfiedLinkErr = Long.toHexString(4294770704L);
            String message = (methodName + " when set save info meet UnsatisfiedLinkError with ErrCode=" + hexUnsatisfiedLinkErr);
            LogC.info(logTag, message + ", desc: setImportantInfoImpl UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, message);
            throw new WalletTaException().systemError(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            String hexHandleToBytesErr = Long.toHexString(4294770706L);
            String message = (methodName + " when set save info meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + hexHandleToBytesErr);
            LogC.error(logTag, message + ", desc: setImportantInfoImpl UnsupportedEncodingException");
            BaseHianalyticsUtil.report("WalletTaManager", 2, message);
            throw new WalletTaException().systemError(4294770706L);
        }
        if (0L == result) {
            methodName = (methodName + " set save info success.");
            LogC.info(logTag, methodName);
            BaseHianalyticsUtil.report("WalletTaManager", 2, methodName);
            return;
        }
        String hex = Long.toHexString(result);
        String message = (methodName + " set save info failed, result = " + hex);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", message);
        map.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.report("WalletTaManager", 2, message);
        LogC.errorWithReport(logTag, 907125889, map, message, false, false);
        LogC.error(logTag, message);
        throw new WalletTaException().systemError(result);
    }

    /**
     * A null taInfo is ignored and returns without an exception.
     */
    public final void handleTaCardInfoUpdate(TACardInfo taInfo) throws WalletTaException.WalletTaSystemErrorException {
        if (taInfo == null) {
            LogC.debug(logTag, "handleTACardInfoUpdate, taInfo is null!");
            return;
        }
        String aid = taInfo.getAid();
        // Only this single AID is upgraded, and only while its bank product id is empty. Every
        // other card returns without a TA call.
        if (!"A0000003330101020063020000000301".equals(aid)) {
            LogC.debug(logTag, "handleTACardInfoUpdate, not citic card, no need to upgrade.");
        } else if (!StringUtil.isEmpty(taInfo.getBankProductId(), true)) {
            LogC.debug(logTag, "handleTACardInfoUpdate, productId existed, no need to upgrade.");
        } else {
            String logInfo = getSubProcessPrefix();
            LogC.info(logTag, logInfo + "upgrade citic ta info now.");
            // These fields are set on the passed object before the issuer id check and before the
            // TA call, so they stay changed even when the method throws. Only group type, aid and
            // issuer id are sent to the TA. The product id and bank issuer id set here stay local
            // to this object.
            taInfo.setCardType(3);
            taInfo.setBankProductId("*_63020000_01");
            taInfo.setBankIssuerId("63020000");
            String methodName = getSubProcessPrefix() + "WalletTaManager handleTACardInfoUpdate";
            // An empty issuer id throws 4294901766 without calling the TA.
            if (StringUtil.isEmpty(taInfo.getIssuerId(), true)) {
                throw new WalletTaException().systemError(4294901766L);
            }
            long result;
            try {
                long startTime = System.currentTimeMillis();
                result = Wallettss.updateCardImpl(taInfo.getCardGroupType(), taInfo.getAid().getBytes("UTF-8"), taInfo.getIssuerId().getBytes("UTF-8"));
                long costTime = System.currentTimeMillis() - startTime;
                methodName = (methodName + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ");
            } catch (UnsatisfiedLinkError e) {
                LogC.info(logTag, methodName + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().systemError(4294770704L);
            } catch (UnsupportedEncodingException e2) {
                LogC.error(logTag, methodName + "getBytes failed, UnsupportedEncodingException");
                LogC.info(logTag, methodName + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().systemError(4294770706L);
            }
            if (0L != result) {
                String message = getSubProcessPrefix() + "wallet TA update card product ID and issued ID failed" + ", result = " + Long.toHexString(result);
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", message);
                map.put("cardGroupType", String.valueOf(taInfo.getCardGroupType()));
                map.put("cardAid", taInfo.getAid());
                map.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, result: " + Long.toHexString(result));
                LogC.errorWithReport(logTag, 907125849, map, message, false, false);
                if (4294770698L == result) {
                    LogC.info(logTag, methodName + "updateCardProidAndIssuerId failed, card is not exsit");
                } else {
                    LogC.error(logTag, methodName + "updateCardProidAndIssuerId failed, result = " + Long.toHexString(result));
                }
                throw new WalletTaException().systemError(result);
            }
            LogC.info(logTag, methodName + "success.");
            BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "success.");
        }
    }
    /**
     * This is a static cache shared by all instances. Reads and writes of its contents go through
     * cardListLock, and null means the list has not been loaded yet.
     */
    public static ArrayList<TACardInfo> tACardInfos;
    public static final List<Integer> groupTypeList1 = ALL_TYPES;
    public String mSessionID = "";
    public boolean m_InitTaOK = false;
    public volatile boolean mInitOK = false;
    public volatile boolean mListLoaded = true;

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public void clearCache() throws WalletTaException.WalletTaSystemErrorException {
        String sb = getSubProcessPrefix() + " WalletTaManager:clearPassDisperFactor";
        long clearPassDisperFactorImpl;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // costTime covers only this native call, not the logging or reporting around it.
            clearPassDisperFactorImpl = Wallettss.clearPassDisperFactorImpl();
            sb = sb + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, "
                    + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String sb5 = sb + "meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, sb5 + ", desc= clearPassDisperFactor UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb5);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0L == clearPassDisperFactorImpl) {
            String sb3 = sb + "successfully.";
            LogC.info(TAG, sb3);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb3);
            return;
        }
        String sb4 = sb + "failed, result = " + Long.toHexString(clearPassDisperFactorImpl);
        Map<String, String> hashMap = new HashMap<>(16);
        hashMap.put("fail_reason", sb4);
        hashMap.put("fail_code", String.valueOf(clearPassDisperFactorImpl));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb4);
        LogC.logWithMetadata(TAG, 907125886, hashMap, sb4, false, false);
        // The raw native result is passed through unchanged, so callers can distinguish the
        // failure causes it reports.
        throw new WalletTaException().newSystemErrorException(clearPassDisperFactorImpl);
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public String getFingerName(int intValue) throws WalletTaException.WalletTaSystemErrorException {
        Wallettss.OutputParam newOutputParam = Wallettss.newOutputParam();
        String sb2 = getSubProcessPrefix() + " WalletTaManager::getExpressCard";
        long expressCardImpl;
        String sb;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            expressCardImpl = Wallettss.getExpressCardImpl(intValue, newOutputParam);
            sb = sb2 + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, "
                    + this.traceId + "] ";
        } catch (UnsatisfiedLinkError unused2) {
            String sb6 = sb2 + "getExpressCard meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, sb6 + ", desc= getExpressCard UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb6);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0L == expressCardImpl) {
            String sb3 = sb + "getExpressCard successfully.";
            LogC.info(TAG, sb3);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb3);
            try {
                byte[] bytes = newOutputParam.bytes;
                // Success with no output bytes returns null rather than an empty string.
                return (bytes == null || bytes.length <= 0) ? null : new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException unused) {
                String sb4 = sb3 + "getExpressCard meet UnsupportedEncodingException with ErrCode="
                        + Long.toHexString(4294770706L);
                LogC.error(TAG, sb4 + ", desc= getExpressCard UnsupportedEncodingException");
                LogC.info(TAG, sb4);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb4);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
        }
        String sb5 = sb + "getExpressCard failed, result = " + Long.toHexString(expressCardImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", sb5);
        hashMap.put("fail_code", String.valueOf(expressCardImpl));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb5);
        LogC.logWithMetadata(TAG, 907125889, hashMap, sb5, false, false);
        // On a nonzero result nothing from the output parameter is read; the raw code is thrown.
        throw new WalletTaException().newSystemErrorException(expressCardImpl);
    }

    /**
     * Returns null when the card list has not been loaded, and an empty list when it is loaded but
     * empty. Otherwise it keeps only cards of group type 4 or 6, in cache order, each passed
     * through clone() rather than handing out the cached entry.
     */
    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public ArrayList<TACardInfo> getAllCardsSorted() {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> arrayList2 = new ArrayList<>();
            ArrayList<TACardInfo> cards = tACardInfos;
            if (cards != null) {
                if (cards.size() == 0) {
                    return arrayList2;
                }
                for (TACardInfo next : tACardInfos) {
                    if (next.getCardGroupType() == 4 || next.getCardGroupType() == 6) {
                        arrayList2.add(next.clone());
                    }
                }
                return arrayList2;
            }
        }
        return null;
    }

    /**
     * Same null/empty rules as getAllCardsSorted, but filters on card type 13.
     */
    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public ArrayList<TACardInfo> getDefaultCards() {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> arrayList2 = new ArrayList<>();
            ArrayList<TACardInfo> cards = tACardInfos;
            if (cards != null) {
                if (cards.size() == 0) {
                    return arrayList2;
                }
                for (TACardInfo next : tACardInfos) {
                    if (next.getCardType() == 13) {
                        arrayList2.add(next.clone());
                    }
                }
                return arrayList2;
            }
        }
        return null;
    }

    public final void initExpressCard(int i) throws WalletTaException.WalletTaSystemErrorException {
        String sb2 = getSubProcessPrefix() + "WalletTaManager initExpressCard";
        long initExpressCardImpl;
        String sb;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            initExpressCardImpl = Wallettss.initExpressCardImpl(i);
            sb = sb2 + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, "
                    + this.traceId + "] ";
        } catch (UnsatisfiedLinkError unused) {
            LogC.info(TAG,
                    sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L)
                    + ", desc: upgradeTaVersion UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0L == initExpressCardImpl) {
            LogC.info(TAG, sb + "success.");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb + "success.");
            LogC.info(TAG, getSubProcessPrefix() + "initExpressCard success" + initExpressCardImpl);
            return;
        }
        String sb6 = getSubProcessPrefix() + "initExpressCard failed, result = " + Long.toHexString(initExpressCardImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", sb6);
        hashMap.put("fail_code", String.valueOf(initExpressCardImpl));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                sb + "fail, result: " + Long.toHexString(initExpressCardImpl));
        LogC.logWithMetadata(TAG, 907125887, hashMap, sb6, false, false);
        throw new WalletTaException().newSystemErrorException(initExpressCardImpl);
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public String encryptData(String str, String str2, String str3, int i, int i2)
            throws WalletTaException.WalletTaSystemErrorException {
        String noResult = null;
        // Any null argument returns null without calling the native layer.
        if (str == null || str2 == null || str3 == null) {
            return null;
        }
        String sb2 = getSubProcessPrefix() + " WalletTaManager:encryptPass";
        Wallettss.OutputParam newOutputParam = Wallettss.newOutputParam();
        long encryptPassImpl;
        String sb;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The second argument is hex-decoded, while the other two strings are sent as UTF-8
            // bytes.
            encryptPassImpl = Wallettss.encryptPassImpl(str.getBytes("UTF-8"), HexByteHelper.hexStringToByteArray(str2),
                    str3.getBytes("UTF-8"), i, i2, newOutputParam);
            sb = sb2 + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, "
                    + this.traceId + "] ";
        } catch (UnsatisfiedLinkError unused2) {
            String sb7 = sb2 + "trigger UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, sb7 + ", desc= encryptPass UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb7);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException unused) {
            LogC.info(TAG, sb2 + "trigger UnsupportedEncodingException with errorCode= " + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    sb2 + "trigger UnsupportedEncodingException with errorCode= " + Long.toHexString(4294770706L));
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        if (0L == encryptPassImpl) {
            String sb3 = sb + "successfully.";
            byte[] bytes = newOutputParam.bytes;
            // The native output is returned hex-encoded. An empty or missing output yields null
            // even though the call reported success.
            String result = bytes != null && bytes.length > 0 ? HexByteHelper.byteArrayToHexString(bytes) : noResult;
            LogC.info(TAG, sb3);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb3);
            return result;
        }
        String sb4 = sb + "failed, result = " + Long.toHexString(encryptPassImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", sb4);
        hashMap.put("fail_code", String.valueOf(encryptPassImpl));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb4);
        LogC.logWithMetadata(TAG, 907125886, hashMap, sb4, false, false);
        throw new WalletTaException().newSystemErrorException(encryptPassImpl);
    }

    public void setLastOfflineTimeStr(String str) throws WalletTaException.WalletTaSystemErrorException {
        // This is a read-modify-write of the trusted storage record, so it holds storageLock to
        // keep concurrent setters from overwriting each other's fields.
        synchronized (storageLock) {
            try {
                // When the value equals the current getSessionId() result, the write is skipped.
                // If that lookup throws, the error is only logged and the write still goes ahead.
                if (str != null && str.equals(getSessionId())) {
                    LogC.infoWithFlag(TAG, "setLastOfflineTimeStr with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException unused) {
                LogC.infoWithFlag(TAG, "setLastOfflineTimeStr in ta failed", false);
            }
            TATrustedStorageInfo storageInfo = getTrustedStorageInfoForSet("setLastOfflineTimeStr");
            storageInfo.setLastOfflineTimeStr(str);
            setTATrustedStorageInfo(storageInfo, "setLastOfflineTimeStr");
        }
    }

    /**
     * The card is looked up by AID in the cached list, which is loaded first if it is still null;
     * all of this runs under cardListLock so the lookup and the later cache update see the same
     * list.
     */
    public void updateCardLogicNumByAid(String aid, String logicNum) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }

            TACardInfo cardInfo = findCardByAid(aid);
            if (cardInfo == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardLogicNumByAid failed, aid(" + aid + ") is not exist");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }

            // The change is applied to a clone and persisted through updateCard2 before the cached
            // entry is touched. If updateCard2 throws, the cached card keeps its old logic number
            // and update time.
            TACardInfo clone = cardInfo.clone();
            clone.setCardLogicNum(logicNum);
            // One timestamp is shared by the persisted clone and the cached entry so both carry
            // the same update time.
            long updateTime = System.currentTimeMillis();
            clone.setUpdateTime(updateTime);
            updateCard2(clone);
            cardInfo.setCardLogicNum(logicNum);
            cardInfo.setUpdateTime(updateTime);
        }
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public OfflinePaymentSeed getOfflineSeedWithKey(String str, String str2, byte[] bArr, int i, int i2, long j)
            throws WalletTaException.WalletTaSystemErrorException {
        String subProcessPrefix = "WalletTaManager:getFinanceOffPayCode aid " + str2 + " seedType " + i2
                + " authType " + i;
        boolean hasEmptyId = StringUtil.isEmpty(true, str, str2);
        OfflinePaymentSeed offlinePaymentSeed = null;
        // Invalid input never reaches the native call. A blank id or reference, an auth type not
        // in groupTypeList1, or a null key array all fall through to the null return at the end.
        if (!hasEmptyId && groupTypeList1.contains(i) && bArr != null) {
            // seed type 3 is not available below EMUI API level 19, nor on level 25 without ROM TA support
            if (i2 == 3) {
                int apiLevel = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
                if (apiLevel < 19 || !RomUtil.isRomTaAvailable() && apiLevel == 25) {
                    String var3 = subProcessPrefix + "failed with resultCode = " + Long.toHexString(4294901760L);
                    Map<String, String> var4 = new HashMap<>();
                    var4.put("fail_reason", var3);
                    var4.put("fail_code", String.valueOf(4294901760L));
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, var3);
                    LogC.logWithMetadata(TAG, 907125889, var4, var3, false, false);
                    throw new WalletTaException().newSystemErrorException(4294901760L);
                }
            }
            Wallettss.OutputParam seedIdParam = Wallettss.newOutputParam();
            Wallettss.OutputParam seedVersionParam = Wallettss.newOutputParam();
            Wallettss.OutputParam authInfoParam = Wallettss.newOutputParam();
            Wallettss.OutputParam seedNonceParam = Wallettss.newOutputParam();
            Wallettss.OutputParam seedSignatureParam = Wallettss.newOutputParam();
            long financeOffPayCodeImpl;
            String str6;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                byte[] bytes = str.getBytes("UTF-8");
                byte[] bytes2 = str2.getBytes("UTF-8");
                // Five output parameters are filled in by the native call and read only when it
                // returns zero.
                financeOffPayCodeImpl = Wallettss.getFinanceOffPayCodeImpl(bytes, bytes2, bArr, i, i2, j,
                        seedIdParam, authInfoParam, seedNonceParam, seedSignatureParam, seedVersionParam);
                str6 = subProcessPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                        + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError unusedEx) {
                String str7 = subProcessPrefix + "occur UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, str7 + "with desc= getFinanceOffPayCode UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, str7);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException unusedEx) {
                LogC.infoWithFlag(TAG, subProcessPrefix + "occur UnsupportedEncodingException.", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        subProcessPrefix + "occur UnsupportedEncodingException.");
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            // A zero result can still yield null. A seed is built only when both the seed id and
            // the nonce are non-empty; otherwise the method logs success and returns null.
            if (0L == financeOffPayCodeImpl) {
                String successMsg = str6 + "successfully";
                byte[] seedIdBytes = seedIdParam.bytes;
                if (seedIdBytes != null) {
                    byte[] nonceBytes = seedNonceParam.bytes;
                    if (nonceBytes != null && seedIdBytes.length > 0 && nonceBytes.length > 0) {
                        offlinePaymentSeed = new OfflinePaymentSeed();
                        try {
                            offlinePaymentSeed.setSeedId(new String(seedIdParam.bytes, "UTF-8"));
                            offlinePaymentSeed.setSeedVersion(seedVersionParam.intValue);
                            offlinePaymentSeed.setSeedNonce(seedNonceParam.bytes);
                            // The signature is optional and is left unset when the native side
                            // returns none.
                            byte[] bArr3 = seedSignatureParam.bytes;
                            if (bArr3 != null && bArr3.length > 0) {
                                offlinePaymentSeed.setSeedSignature(bArr3);
                            }
                            // Auth info is not part of the returned seed. When present, it is
                            // stored on this object through setAuthInfoBytes.
                            byte[] authInfo = authInfoParam.bytes;
                            if (authInfo != null && authInfo.length > 0) {
                                setAuthInfoBytes(authInfo);
                            }
                        } catch (UnsupportedEncodingException unused) {
                            String failMsg = successMsg + ", assign paycode meet UnsupportedEncodingException";
                            LogC.infoWithFlag(TAG, failMsg, false);
                            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
                            throw new WalletTaException().newSystemErrorException(4294770706L);
                        }
                    }
                }
                LogC.infoWithFlag(TAG, successMsg, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        successMsg + ",refId " + str2 + ",timestamp " + j);
                return offlinePaymentSeed;
            }
            String failMsg = str6 + "failed with resultCode = " + Long.toHexString(financeOffPayCodeImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", failMsg);
            hashMap.put("fail_code", String.valueOf(financeOffPayCodeImpl));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            LogC.logWithMetadata(TAG, 907125889, hashMap, failMsg, false, false);
            // Failures surface as exceptions, while invalid input returns null, so callers must
            // handle both.
            throw new WalletTaException().newSystemErrorException(financeOffPayCodeImpl);
        }
        LogC.infoWithFlag(TAG, subProcessPrefix + " invalid parameter", false);
        return null;
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public void setCardLock(String str, boolean z) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo findCardById = findCardById(str);
            if (findCardById == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // As in updateCardLogicNumByAid, the clone is persisted first and the cache is changed
            // only after updateCard2 returns. Only the locked flag is copied back to the cached
            // entry, not the new update time.
            TACardInfo clone = findCardById.clone();
            clone.setLocked(z);
            clone.setUpdateTime(System.currentTimeMillis());
            updateCard2(clone);
            findCardById.setLocked(z);
        }
    }

    /**
     * Both steps use this.context, so it must be set before this is called. The status write is
     * asynchronous, so this method returns before it completes.
     */
    public final void notifyCardListChanged(List<TACardInfo> list) {
        WalletCardInfoManagerUtil.flushMerchantCardCount(this.context, list);
        WriteStatusToPropertiesUtil.getInstance(this.context).writeStatusAsync("add_card");
    }

    public final void setDirty() {
        this.mListLoaded = true;
    }

    /**
     * The trusted-storage snapshot is read again from the TA on the next loadTrustedStorage.
     */
    public final void markCardListDirty() {
        this.cardListDirty = true;
    }

    /**
     * True while a card is being activated in the TA.
     */
    public volatile boolean cardActivating = false;

    public final void setCardActivating(boolean cardActivating) {
        this.cardActivating = cardActivating;
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public void writeConfig(int configIndex, int i, String str, String str2) throws WalletTaException {
        String sb2 = getSubProcessPrefix() + " WalletTaManager::verifySwipeCard(biometricsType=" + i;
        // A null input returns silently, with no native call and no exception, so callers cannot
        // tell this apart from success.
        if (str == null || str2 == null) {
            LogC.debugWithFlag(TAG, "WalletTaManager::verifySwipeCard input param is null", false);
            return;
        }
        Wallettss.OutputParam newOutputParam = Wallettss.newOutputParam();
        long verifySwipeCardImpl;
        String sb;
        try {
            // Biometrics type 4 passes the first string as hex, so "0A1B" becomes two bytes. Every
            // other type passes its UTF-8 bytes.
            byte[] bArr = i == 4 ? HexByteHelper.hexStringToByteArray(str) : str.getBytes("UTF-8");
            long currentTimeMillis = System.currentTimeMillis();
            // Flag 2 is Base64.NO_WRAP. Malformed Base64 makes decode throw
            // IllegalArgumentException, which the third catch maps to an error code.
            verifySwipeCardImpl = Wallettss.verifySwipeCardImpl(configIndex, i, bArr, Base64.decode(str2, Base64.NO_WRAP), newOutputParam);
            sb = sb2 + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, "
                    + this.traceId + "] ";
        } catch (UnsatisfiedLinkError unused2) {
            LogC.info(TAG,
                    sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    sb2 + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException unused) {
            LogC.info(TAG, sb2 + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    sb2 + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L));
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException unused3) {
            LogC.info(TAG,
                    sb2 + "fail, IllegalArgumentException. illegal argument, errorCode= " + Long.toHexString(4294901766L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    sb2 + "fail, IllegalArgumentException. illegal argument, errorCode= " + Long.toHexString(4294901766L));
            throw new WalletTaException().newSystemErrorException(4294901766L);
        }
        if (0L == verifySwipeCardImpl) {
            String sb3 = sb + "success";
            byte[] bArr2 = newOutputParam.bytes;
            // Output bytes replace the stored file info only when non-empty, so an empty reply
            // keeps the previous value.
            if (bArr2 != null && bArr2.length > 0) {
                this.fileInfoBytes = bArr2;
            }
            LogC.info(TAG, sb3);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, sb3);
            return;
        }
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                sb + "fail, result: " + Long.toHexString(verifySwipeCardImpl));
        String sb5 = sb + "failed: ";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", sb5);
        hashMap.put("fail_code", String.valueOf(verifySwipeCardImpl));
        LogC.logWithMetadata(TAG, 907125843, hashMap, sb5 + ", result = " + Long.toHexString(verifySwipeCardImpl),
                false, false);
        throw new WalletTaException().newSystemErrorException(verifySwipeCardImpl);
    }

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public void closeSession() {
        LogC.infoWithFlag(TAG, "reloadCardList", false);
        // If the reload throws, the assignment never happens and the previous cached list stays in
        // place. The failure is only logged.
        try {
            tACardInfos = loadCardListFromTa();
        } catch (WalletTaException.WalletTaSystemErrorException unused) {
            LogC.infoWithFlag(TAG, "reloadCardList failed", false);
        }
    }
    public static final List<Integer> seedTypes = DEFAULT_TYPES;

    public int checkOffPayCodeSeedValid(String seedOwnerId, String refId, int seedType)
            throws WalletTaException.WalletTaSystemErrorException {
        String prefix = "WalletTaManager:checkOffPayCodeSeedValid aid " + refId + " seedType " + seedType;
        // Empty ids or a seed type outside seedTypes skip the native call and return 0 instead of
        // throwing. Callers must not read 0 as a confirmed result.
        if (!StringUtil.isAnyEmpty(true, seedOwnerId, refId) && seedTypes.contains(seedType)) {
            Wallettss.OutputParam param = Wallettss.newOutputParam();
            long result;
            String costPrefix;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                result = Wallettss.checkOffPayCodeSeedValidImpl(seedOwnerId.getBytes("UTF-8"),
                        refId.getBytes("UTF-8"), seedType, param);
                // costPrefix is only built once the native call has returned, so the catch blocks
                // use the plain prefix.
                costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                        + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                String message = prefix + "occur UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, message + "with desc= checkOffPayCodeSeedValid UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(TAG, prefix + "meet UnsupportedEncodingException.", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "meet UnsupportedEncodingException.");
                // An encoding failure gets a code distinct from the link-error code above.
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (0L == result) {
                String message = costPrefix + "successfully.";
                LogC.infoWithFlag(TAG, message, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        message + "result " + param.intValue + ",refId " + refId + ",seedType " + seedType);
                // The native int output is meaningful only when the result is 0.
                return param.intValue;
            }
            String message = costPrefix + "fail with resultCode = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            LogC.logWithMetadata(TAG, 907125889, map, message, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
        LogC.infoWithFlag(TAG, prefix + " invalid parameter", false);
        return 0;
    }

    public byte[] readFileInfo(String fileName) throws WalletTaException.WalletTaSystemErrorException {
        // Only null short-circuits. An empty name still goes to native code.
        if (fileName == null) {
            return new byte[0];
        }
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        String prefix = getSubProcessPrefix() + " WalletTaManager::readFileInfo";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.readFileInfoImpl(fileName.getBytes("UTF-8"), param);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            String message = prefix + " get fileInfo meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, message + ", desc= readFileInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            // Here a link error and the encoding error below both map to 4294901760L, so callers
            // cannot tell them apart.
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e) {
            String message = prefix
                    + " get fileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode= 4294901760";
            LogC.error(TAG, message + ", desc: readFileInfo UnsupportedEncodingException ");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0L == result) {
            String message = costPrefix + " get fileInfo successfully.";
            LogC.info(TAG, message);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            // The native output array is returned directly, without the clone used by the setters
            // below.
            return param.bytes;
        }
        String message = costPrefix + " get fileInfo failed, result = " + Long.toHexString(result);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", message);
        map.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
        LogC.logWithMetadata(TAG, 907125893, map, message, false, false);
        throw new WalletTaException().newSystemErrorException(result);
    }

    public ArrayList<TACardInfo> getFilteredCardInfoList() {
        ArrayList<TACardInfo> list;
        synchronized (cardListLock) {
            list = new ArrayList<>();
            if (!ListUtils.isEmpty(cardInfoCache)) {
                // Copies only cards whose group type is 2 or whose card type is 11.
                for (TACardInfo info : cardInfoCache) {
                    if (2 != info.getCardGroupType() && 11 != info.getCardType()) {
                        continue;
                    }
                    // Entries are cloned so the returned list can be changed freely without
                    // touching the cache.
                    list.add(info.clone());
                }
                return list;
            }
        }
        // Always returns a list, which is empty when the cache is null or empty. It never returns
        // null.
        return list;
    }

    public int getShortcutCardSwitchStatus() throws WalletTaException.WalletTaSystemErrorException {
        return getTrustedStorageInfo("getShortcutCardSwitchStatus").getShortcutCardSwitch();
    }

    public void upgradeTaVersion(int version) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        String prefix = getSubProcessPrefix() + "WalletTaManager upgradeTaVersion";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.upgradeTaImpl(version);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(WalletTaManagerObject.TAG,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L)
                    + ", desc: upgradeTaVersion UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + "upgradeTaVersion failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    costPrefix + "fail, result: " + Long.toHexString(result));
            String tag = WalletTaManagerObject.TAG;
            LogC.logWithMetadata(tag, 907125888, map, message, false, false);
            // 4294770698L is the code also thrown as card-not-exist by the update methods. Here it
            // gets its own exception type, and every other non-zero code becomes a system error.
            if (4294770698L == result) {
                LogC.info(tag, costPrefix + "failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            LogC.error(tag, costPrefix + "failed, result = " + Long.toHexString(result));
            throw new WalletTaException().newSystemErrorException(result);
        }
        String tag = WalletTaManagerObject.TAG;
        LogC.info(tag, costPrefix + "success.");
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
        // Logged separately from the costPrefix line so the sub-process prefix appears in a plain
        // success entry.
        LogC.info(tag, getSubProcessPrefix() + "upgradeTaVersion success");
    }

    public boolean updateCardForCup(TACardInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getAid(), true)) {
            // Remove and add both run under cardListLock, so readers of the cache never see the
            // card missing in between. If addCard fails, the method returns false after removeCard
            // has already run.
            synchronized (cardListLock) {
                try {
                    removeCard(info.getAid());
                } catch (WalletTaException e) {
                    LogC.errorWithException(TAG, getSubProcessPrefix() + "updateCardForCUP remove card exception: ",
                            e, true);
                    return false;
                }
                try {
                    addCard(info);
                    return true;
                } catch (WalletTaException e) {
                    LogC.errorWithException(TAG, getSubProcessPrefix() + "updateCardForCUP add card exception: ",
                            e, true);
                    return false;
                }
            }
        }
        LogC.error(TAG, getSubProcessPrefix() + "updateCardInfoForUmps  param is invalid");
        return false;
    }

    public long verifyOffPaycodeAuthInfo(String cardId, int authType, String hexData, String base64Sign) {
        // This method reports every failure as a returned code and never throws. Only 0L means
        // success.
        if (TextUtils.isEmpty(cardId)) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo").append(" invalid parameter")
                    .toString(), false);
            return 4294901766L;
        }
        String sign = "";
        // Null hex data or a null sign become empty strings, so the native call still receives
        // non-null arrays.
        String data = hexData == null ? "" : hexData;
        if (base64Sign != null) {
            sign = base64Sign;
        }
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.verifyOffPayCodeAuthInfoImpl(cardId.getBytes("UTF-8"), authType,
                    HexByteHelper.hexStringToByteArray(data), Base64.decode(sign, Base64.NO_WRAP), param);
            costPrefix = "WalletTaManager:verifyOffPaycodeAuthInfo[costTime:"
                    + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String message = new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsatisfiedLinkError.").toString();
            LogC.infoWithFlag(TAG, message + "with desc= verifyOffPayCodeAuthInfo UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            return 4294901760L;
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsupportedEncodingException.").toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsupportedEncodingException.").toString());
            return 4294770706L;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen, IllegalArgumentException.").toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen, IllegalArgumentException.").toString());
            return 4294901766L;
        }
        if (0L != result) {
            String message = costPrefix + "failed, resultCode = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            LogC.logWithMetadata(TAG, 907125889, map, message, false, false);
            return result;
        }
        String message = costPrefix + "successfully";
        byte[] bytes = param.bytes;
        // Only a non-empty output replaces authInfoBytes. A success with no output keeps the
        // earlier value.
        if (bytes != null && bytes.length > 0) {
            setAuthInfoBytes(bytes);
            message = message + ", tkOutLen:" + param.bytes.length;
        }
        LogC.infoWithFlag(TAG, message, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
        return 0L;
    }

    public TACardInfo getCardInfoById(String cardId) {
        synchronized (WalletTaManagerObject.cardListLock) {
            // A null cache is not loaded here, so a lookup before any load returns null.
            ArrayList<TACardInfo> cache = WalletTaManagerObject.cardInfoCache;
            if (cache != null) {
                if (cache.size() == 0) {
                    return null;
                }
                // An empty cardId returns null rather than matching a card whose id is empty.
                if (StringUtil.isEmpty(cardId, true)) {
                    return null;
                }
                for (TACardInfo info : WalletTaManagerObject.cardInfoCache) {
                    if (cardId.equals(info.getCardId())) {
                        // A clone is returned so callers cannot change the cached entry.
                        return info.clone();
                    }
                }
                return null;
            }
        }
        return null;
    }

    public final void setAuthInfoBytes(byte[] bytes) {
        synchronized (authInfoLock) {
            if (bytes != null) {
                // Keeps its own copy so later changes to the caller's array do not reach it. A
                // null argument leaves the previous value in place.
                authInfoBytes = bytes.clone();
            }
        }
    }

    /** TaManagerApi's name for storing the "server time|local time" string (setLastOfflineTimeStr). */
    @Override
    public void setCardPassword(String timeStr) throws WalletTaException.WalletTaSystemErrorException {
        setLastOfflineTimeStr(timeStr);
    }

    /** TaManagerApi's name for setting the user id of the card of the aid (updateCardUserIdByAid). */
    @Override
    public void setCardLabel(String aid, String userId) throws WalletTaException.WalletTaCardNotExistException,
        WalletTaException.WalletTaSystemErrorException {
        updateCardUserIdByAid(aid, userId);
    }

    /** TaManagerApi's name for deleting the biometric ids of a type (delBiometricsId). */
    @Override
    public void setRetryCount(int type) throws WalletTaException.WalletTaSystemErrorException {
        delBiometricsId(type);
    }

    public void delBiometricsId(int type) throws WalletTaException.WalletTaSystemErrorException {
        String prefix = getSubProcessPrefix() + " WalletTaManager::delBiometricsId(type=" + type
                + "[0:face; 1:finger])";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.delBiometricsIdImpl(type);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(WalletTaManagerObject.TAG,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + costPrefix + "failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    costPrefix + "fail, result: " + Long.toHexString(result));
            String tag = WalletTaManagerObject.TAG;
            LogC.logWithMetadata(tag, 907125840, map, message, false, false);
            // These two codes mean there was nothing to delete and are not treated as errors.
            if (4294770690L != result && 4294770706L != result) {
                LogC.error(tag, costPrefix + "failed, result = " + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
            LogC.info(tag, costPrefix + "failed, BiometricsId not exist");
        } else {
            LogC.info(WalletTaManagerObject.TAG, costPrefix + "success.");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
        }
    }

    public void updateCardUserIdByAid(String aid, String userId) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (WalletTaManagerObject.cardListLock) {
            // Update paths load the list on first use, while the read paths below treat a null
            // cache as "no card".
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            // Looked up under the same lock that guards the load above, so the list cannot be
            // replaced between load and lookup.
            TACardInfo info = getCardInfoByAid(aid);
            if (info == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardUserIdByAid failed, aid(" + aid + ") is not exist");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The change is written to a clone first, and the cached entry is only touched after
            // updateCard returns without throwing, so a failed write leaves the cache as it was.
            TACardInfo updatedInfo = info.clone();
            updatedInfo.setUserId(userId);
            long currentTimeMillis = System.currentTimeMillis();
            updatedInfo.setUpdateTime(currentTimeMillis);
            updateCard(updatedInfo);
            // These mirror the clone's new values onto the cached entry, using the same timestamp
            // so the cache and the stored copy agree.
            info.setUserId(userId);
            info.setUpdateTime(currentTimeMillis);
        }
    }

    public final void setCachedBytes(byte[] bytes) {
        synchronized (cacheLock) {
            if (bytes != null) {
                // Keeps its own copy so the caller's array can be reused. A null argument is
                // ignored.
                cachedBytes = bytes.clone();
            }
        }
    }

    public int getEseLockTimes() throws WalletTaException.WalletTaSystemErrorException {
        return getTrustedStorageInfo("getESELockTimes").getEseLockTimes();
    }

    public void updateCardStatusByAid(String aid, int status) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (WalletTaManagerObject.cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo info = getCardInfoByAid(aid);
            if (info == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardStatusByAid failed, aid(" + aid + ") is not exist");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            TACardInfo updatedInfo = info.clone();
            // Status -10000 is a skip marker: nothing is written, and the method returns before
            // the NFC service sync below.
            if (status == -10000) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardStatusByAid skip for status=-10000");
                return;
            }
            updatedInfo.setCardStatus(status);
            long currentTimeMillis = System.currentTimeMillis();
            updatedInfo.setUpdateTime(currentTimeMillis);
            updateCard(updatedInfo);
            info.setUpdateTime(currentTimeMillis);
            info.setCardStatus(status);
        }
        // The NFC service sync runs outside cardListLock and only after a successful update.
        LogC.info(TAG,
                getSubProcessPrefix() + "updateCardStatusByAid success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(context);
    }

    public void setBiometricsId(int userIndex, int biometricsType, int[] biometricsIds, String signData,
            String base64Sign) throws WalletTaException.WalletTaSystemErrorException {
        // A null signData or base64Sign makes the method return without calling native code and
        // without throwing, so callers cannot tell this from success.
        if (signData != null && base64Sign != null) {
            String prefix = getSubProcessPrefix() + " WalletTaManager::setBiometricsId(biometricsType="
                    + biometricsType + "[0:face; 1:finger])";
            long result;
            String costPrefix;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                result = Wallettss.setBiometricsIdImpl(userIndex, biometricsType, biometricsIds,
                        signData.getBytes("UTF-8"), Base64.decode(base64Sign, Base64.NO_WRAP));
                costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                        + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG,
                        prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                        + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                        + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG,
                        prefix + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                        + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                        + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException e) {
                LogC.info(TAG,
                        prefix + "fail, IllegalArgumentException. illegal argument, errorCode= "
                        + Long.toHexString(4294901766L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, IllegalArgumentException. illegal argument, errorCode= "
                        + Long.toHexString(4294901766L));
                throw new WalletTaException().newSystemErrorException(4294901766L);
            }
            if (0L == result) {
                LogC.info(TAG, costPrefix + "success.");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
                return;
            }
            String message = costPrefix + "failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "fail, errorMsg: " + message);
            LogC.logWithMetadata(TAG, 907125838, map, message, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
        LogC.debugWithFlag(TAG, "WalletTaManager::setBiometricsId input sign value is null", false);
    }

    private static final String TA_LOG_TAG = "WalletTaManager";

    public static final Object sStorageLock = new Object();

    public static final Object sCardListLock = new Object();

    public static final Object sAuthInfoLock = new Object();

    public static final List<Integer> SEED_TYPES = DEFAULT_TYPES;

    public static volatile WalletTaManagerObject INSTANCE;

    public boolean isInit = false;

    public byte[] authInfoTempStorage;

    public String mUserIdOfAuthInfoTemp = "";

    public volatile boolean hasLoadTa = true;

    public volatile boolean isUseTa = false;

    /**
     * Writes the whole trusted-storage record as UTF-8 JSON. A null record or a null JSON form is
     * rejected before the native call. A nonzero native result is logged with the input JSON at
     * debug level and thrown as a system error with that result as its code.
     */
    public final void setTATrustedStorageInfo(TATrustedStorageInfo trustedStorageInfo, String fromPath)
            throws WalletTaException.WalletTaSystemErrorException {
        if((trustedStorageInfo == null) || (trustedStorageInfo.toJson() == null)){
            throw new WalletTaException().newSystemErrorException(4294901766L);
        }
        StringBuffer message = new StringBuffer(getSubProcessPrefix() + " " + TA_LOG_TAG + " " + fromPath);
        long result;
        try {
            long start = System.currentTimeMillis();
            // hasLoadTa is set as soon as the native call returns, whatever the result. A link
            // error never reaches it, because that error is turned into a system error first.
            result = Wallettss.setTrustedStorageInfoImpl(trustedStorageInfo.toJson().getBytes("UTF-8"));
            hasLoadTa = true;
            markCardListDirty();
            message.append("[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + traceId + "]");
            LogC.info(LOG_TAG,"setTATrustedStorageInfo: result=" + result + ",message=" + message);
        } catch (UnsatisfiedLinkError error) {
            message
                    .append(" when set trusted storage info meet UnsatisfiedLinkError with ErrCode=" + Long
                            .toHexString(4294770704L));
            LogC.info(LOG_TAG,message + ", desc: setTATrustedStorageInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            throw new WalletTaException()
                    .newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e) {
            message
                    .append(" when set trusted storage info meet UnsupportedEncodingException. Unsupported encoding with errorCode="
                            + Long.toHexString(4294770706L));
            LogC.error(LOG_TAG,message + ", desc: setTATrustedStorageInfo UnsupportedEncodingException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            throw new WalletTaException()
                    .newSystemErrorException(4294770706L);
        } catch (Exception e){
            LogC.info(LOG_TAG,"setTATrustedStorageInfo  failed  Exception.");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2,"setTATrustedStorageInfo  failed  Exception.. error :" + e.getMessage());
            result = 0L;
        }
        LogC.info(LOG_TAG,"setTATrustedStorageInfo: result=" + result);
        if (0L == result) {
            message.append(" set trusted storage info success.");
            LogC.info(LOG_TAG,message.toString());
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            LogC.info(LOG_TAG,"setTATrustedStorageInfo: message =" + message);
        } else {
            message.append(" set trusted storage info failed, result = " + Long.toHexString(result));
            Map<String, String> keyValMap = new HashMap<String, String>();
            keyValMap.put("fail_reason", message.toString());
            keyValMap.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            LogC.logWithMetadata(LOG_TAG, 907125852,
                    keyValMap, message.toString(), false, false);
            LogC.error(LOG_TAG,message.toString());
            LogC.debug(LOG_TAG,"input json:" + trustedStorageInfo.toJson());
            throw new WalletTaException().newSystemErrorException(result);
        }
    }

    @Override
    public void removeCard(String cardGroupType)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        // The lookup, the TA removal and the cache edit all run under one lock, so another thread
        // cannot see the cache still holding a card the TA has already dropped.
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo taCardInfo = findCardById(cardGroupType);
            long result = getRemoveCardResult(taCardInfo);
            if (0L != result) {
                StringBuffer message = new StringBuffer(getSubProcessPrefix()
                        + "removeCard: wallet TA remove card failed, result = " + Long.toHexString(result));
                Map<String, String> keyValMap = new HashMap<String, String>();
                keyValMap.put("fail_reason", message.toString());
                keyValMap.put("cardGroupType", String.valueOf(taCardInfo.getCardGroupType()));
                keyValMap.put("cardAid", taCardInfo.getAid());
                keyValMap.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2,
                        "WalletTaManager removeCard fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(LOG_TAG, 907125848, keyValMap,
                        message.toString(), false, false);

                // Only this result code becomes a card-not-exist exception. Every other nonzero
                // result surfaces as a system error carrying the TA code.
                if (4294770698L == result) {
                    LogC.info(LOG_TAG,getSubProcessPrefix() + "removeCard failed, card is not exsit");
                    throw new WalletTaException()
                            .newCardNotExistException(4294770698L);
                } else {
                    LogC.error(LOG_TAG,getSubProcessPrefix() + "removeCard failed, result = " + Long.toHexString(result));
                    throw new WalletTaException().newSystemErrorException(result);
                }
            } else {
                LogC.info(LOG_TAG,getSubProcessPrefix() + TA_LOG_TAG + " removeCard success.");
                BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, "WalletTaManager removeCard success.");
                // Follow-up work runs only after the TA removal succeeds: pay-card status refresh,
                // DB delete and cache update. A failed removal leaves the DB and the cache
                // untouched.
                PayCardsUtil.queryPayCardsAndRefreshStatus();
                deleteCardFromDb(cardGroupType);
                for (Iterator<TACardInfo> tempIterator = cardInfoCache.iterator(); tempIterator.hasNext(); ) {
                    TACardInfo tempTaCard = tempIterator.next();
                    int cardType = tempTaCard.getCardGroupType();
                    // A cache entry matches when it is the card removed (found by its reference or its
                    // AID), or has its group type and reference id.
                    if (taCardInfo != null && cardType == taCardInfo.getCardGroupType()) {
                        String cardSO = tempTaCard.getReferenceId();
                        if (tempTaCard == taCardInfo || cardSO != null && cardSO.equals(taCardInfo.getReferenceId())) {
                            // Removing through the list inside the iterator loop is safe only
                            // because of the break that follows. Calling next() again after this
                            // would throw ConcurrentModificationException.
                            cardInfoCache.remove(tempTaCard);
                            // The persisted card count and the persisted list are rewritten from
                            // the cache, so both reflect the list after the removal.
                            NFCPreferences.getInstance(context).putInt("card_num_in_ta", cardInfoCache.size());
                            notifyCardListChanged(cardInfoCache);
                            break;
                        }
                    }
                }
            }
        }
        // This sync runs after the lock is released, so the card-list lock is not held during the
        // external call.
        LogC.info(LOG_TAG,getSubProcessPrefix() + "removeCard success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(context);
    }

    @Override
    public void setExpireTime(long timestamp) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // The write is skipped only for a nonzero value equal to the stored one. Zero is
                // always written. If reading the current value fails, the code still writes rather
                // than aborting.
                if (timestamp != 0 && timestamp == getTimestamp()) {
                    LogC.infoWithFlag(LOG_TAG,"setCheckEIDTime with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException ex) {
                LogC.infoWithFlag(LOG_TAG, "check checkEIDTime in ta failed", false);
            }
            // The record comes from getTrustedStorageInfoForSet, and only the check-EID time field
            // is changed before the full record is written back. storageLock keeps concurrent
            // setters from overwriting each other's fields.
            TATrustedStorageInfo taTrustedStorageInfo = getTrustedStorageInfoForSet("setCheckEIDTime");
            taTrustedStorageInfo.setCheckEidTime(timestamp);
            setTATrustedStorageInfo(taTrustedStorageInfo, "setCheckEIDTime");
        }
    }

    @Override
    public void setCardSelected(String cardGroupType, boolean isSelect)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo taCardInfo = findCardById(cardGroupType);
            if (taCardInfo == null) {
                LogC.info(LOG_TAG,getSubProcessPrefix() + "updateCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The TA is updated from a clone first, and the cached object is changed only if
            // updateCard2 does not throw. On failure the cache still matches the TA.
            TACardInfo clonedTACardInfo = taCardInfo.clone();
            clonedTACardInfo.setTransferable(isSelect);
            clonedTACardInfo.setLastTimestamp(System.currentTimeMillis());
            updateCard2(clonedTACardInfo);
            taCardInfo.setTransferable(isSelect);
        }
    }

    /**
     * Returns null when any argument is null, or when the TA succeeds but outputs no bytes.
     * Otherwise it returns the output as a hex string. sessionKey must be hex text, because it is
     * decoded to bytes before the call.
     */
    @Override
    public String encryptWithKey(String plainText, String sessionKey,
                                    String transactionId, int randomLength, int retryTimes)
            throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException {
        if (plainText == null || sessionKey == null || transactionId == null){
            return null;
        }
        StringBuffer message = new StringBuffer(getSubProcessPrefix() + " " + TA_LOG_TAG + ":decryptPass");
        String encryptedMsg = null;
        // Starts at -1 so that no path reaches the result check with a value that reads as success
        // without the native call having run.
        long result = -1;
        Wallettss.OutputParam outputParam = Wallettss.newOutputParam();
        try {
            long start = System.currentTimeMillis();
            result = Wallettss.decryptPassImpl(plainText.getBytes("UTF-8"), HexByteHelper.hexStringToBytes(sessionKey),
                    transactionId.getBytes("UTF-8"), randomLength, retryTimes, outputParam);
            message.append("[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + traceId + "] ");
        } catch (UnsatisfiedLinkError e) {
            message
                    .append("meet UnsatisfiedLinkError with ErrCode= 4294901760");
            LogC.info(LOG_TAG,message + ", desc= decryptPass UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            throw new WalletTaException()
                    .newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e) {
            LogC.info(LOG_TAG,message
                    + "occur UnsupportedEncodingException with errorCode= "
                    + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2,message
                    + "occur UnsupportedEncodingException with errorCode= "
                    + Long.toHexString(4294770706L));
            throw new WalletTaException()
                    .newSystemErrorException(4294770706L);
        }
        if (0L == result) {
            message.append("successfully.");
            if (outputParam.bytes != null && outputParam.bytes.length > 0)
            {
                encryptedMsg = HexByteHelper.bytesToHexString(outputParam.bytes);
            }
            LogC.info(LOG_TAG,message.toString());
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
        } else {
            message.append("failed, result = " + Long.toHexString(result));
            Map<String, String> keyValMap = new HashMap<String, String>();
            keyValMap.put("fail_reason", message.toString());
            keyValMap.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message.toString());
            LogC.logWithMetadata(LOG_TAG, 907125886, keyValMap,
                    message.toString(), false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
        return encryptedMsg;
    }

    /**
     * Either returns true or throws; false is never returned. Null card info and blank JSON are
     * rejected up front as a system error, before any native call.
     */
    public final boolean updateCard2(TACardInfo taCardInfo)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        StringBuffer message = new StringBuffer(getSubProcessPrefix() + TA_LOG_TAG + " updateCard");
        if (taCardInfo == null || StringUtil.isEmpty(taCardInfo.toJsonString(), true)) {
            throw new WalletTaException().newSystemErrorException(4294901766L);
        }
        long result;
        try {
            long start = System.currentTimeMillis();
            // The card is keyed by group type plus AID, and both are sent alongside the full JSON,
            // all as UTF-8.
            result = Wallettss.updateCardImpl(taCardInfo.getCardGroupType(), taCardInfo.getAid().getBytes("UTF-8"),
                    taCardInfo.toJsonString().getBytes("UTF-8"));
            message.append("[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + traceId + "] ");
        } catch (UnsatisfiedLinkError e) {
            LogC.info(LOG_TAG,message + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L)
                    + ", desc: updateCard UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message
                    .append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                            + Long.toHexString(4294770704L))
                    .toString());
            throw new WalletTaException()
                    .newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e) {
            LogC.info(LOG_TAG,message + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L)
                    + ", desc: updateCard UnsupportedEncodingException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message
                    .append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                            + Long.toHexString(4294770706L))
                    .toString());
            throw new WalletTaException()
                    .newSystemErrorException(4294770706L);
        }
        if (0L != result) {
            String failMessage = getSubProcessPrefix() + "wallet TA update card failed, result = "
                    + Long.toHexString(result);
            Map<String, String> keyValMap = new HashMap<String, String>();
            keyValMap.put("fail_reason", failMessage);
            keyValMap.put("cardGroupType", String.valueOf(taCardInfo.getCardGroupType()));
            keyValMap.put("cardAid", taCardInfo.getAid());
            keyValMap.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2,
                    message + "fail, result: " + Long.toHexString(result));
            LogC.logWithMetadata(LOG_TAG, 907125849, keyValMap,
                    failMessage, false, false);
            // This code maps to card-not-exist; any other nonzero result maps to a system error
            // carrying the TA code.
            if (4294770698L == result) {
                LogC.info(LOG_TAG, message + "failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            LogC.error(LOG_TAG, message + "failed, result = " + Long.toHexString(result));
            throw new WalletTaException().newSystemErrorException(result);
        }
        LogC.info(LOG_TAG, message + "success.");
        BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message + "success.");
        LogC.info(LOG_TAG, getSubProcessPrefix() + "wallet TA update card success");
        return true;
    }

    @Override
    public void setCountryCode(String countryCode) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A null code always goes through to the write. A non-null code equal to the
                // stored one skips it. A failed read falls through to the write.
                if (countryCode != null && TextUtils.equals(countryCode, getCountryCode())) {
                    LogC.infoWithFlag(LOG_TAG,"setCountryCode with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException ex) {
                LogC.infoWithFlag(LOG_TAG,"check countryCode in ta failed", false);
            }
            TATrustedStorageInfo taTrustedStorageInfo = getTrustedStorageInfoForSet("setCountryCode");
            taTrustedStorageInfo.setCountryCode(countryCode);
            setTATrustedStorageInfo(taTrustedStorageInfo, "setCountryCode");
        }
    }

    @Override
    public void setProcessPrefix(String trace,String fileName)
    {
        // The fileName argument is ignored; LOG_TAG is always passed to the parent.
        super.setProcessPrefix(trace,LOG_TAG);
    }

    @Override
    public void setSerial(String serial) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // The compare uses getAccountId(), while the write goes to the user-config-info
                // field. A null serial always triggers the write.
                if (serial != null && TextUtils.equals(serial, getAccountId())) {
                    LogC.infoWithFlag(LOG_TAG, "setUserConfigInfo with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException ex) {
                LogC.infoWithFlag(LOG_TAG, "check userconfiginfo in ta failed", false);
            }
            TATrustedStorageInfo taTrustedStorageInfo = getTrustedStorageInfoForSet("setUserConfigInfo");
            taTrustedStorageInfo.setUserConfigInfo(serial);
            setTATrustedStorageInfo(taTrustedStorageInfo, "setUserConfigInfo");
        }
    }

    @Override
    public ArrayList<TACardInfo> getEnabledCards() {
        synchronized (sCardListLock) {
            ArrayList<TACardInfo> validCardList = new ArrayList<TACardInfo>();
            ArrayList<TACardInfo> calCardList = new ArrayList<TACardInfo>();
            try {
                calCardList = loadCardListFromTa();
            } catch (WalletTaException e) {
                LogC.error(LOG_TAG,
                        "getResetWhiteCardCardListAfterRefresh " + "cardInfoListCache init, getCardListFromTa failed, errorCode = "
                                + e.getErrorCode());
                return null;
            }
            if (calCardList.size() == 0) {
                return validCardList;
            }
            for (TACardInfo taCardInfo : calCardList) {
                if (taCardInfo.getCardGroupType() == 6) {
                    validCardList.add(taCardInfo.clone());
                }
            }

            return validCardList;
        }
    }

    @Override
    public void setSessionKey(String accountId) throws WalletTaException.WalletTaSystemErrorException {
        StringBuffer message = new StringBuffer(getSubProcessPrefix()
                + " " + TA_LOG_TAG + " setUserAccount");
        // The stored last-matched account is cleared before the empty check. An empty accountId
        // therefore still clears it, and then returns without an error or a TA call.
        UserCenterPreferences.getInstance(context).remove("ta_last_match_account");
        long result;
        try {
            long start = System.currentTimeMillis();
            if (TextUtils.isEmpty(accountId)) {
                LogC.error(LOG_TAG,message + "account is null");
                return;
            }
            result = Wallettss.setUserAccountImpl(accountId.getBytes("UTF-8"));
            // Reset whenever the native call returns, even with a nonzero result, so the account
            // check runs again later.
            AccountManager.getInstance().setCheckedUserAccount(false);
            message.append("[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, "
                    + traceId + "] ");
        } catch (UnsatisfiedLinkError e) {
            LogC.info(LOG_TAG,message + "fail, UnsatisfiedLinkError. "
                    + "Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message
                    .append("fail, UnsatisfiedLinkError. "
                            + "Ca lib load error, errorCode= "
                            + Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(
                    4294770704L);
        } catch (UnsupportedEncodingException e) {
            LogC.info(LOG_TAG,message + "fail, UnsupportedEncodingException. "
                    + "Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message
                    + "fail, UnsupportedEncodingException. "
                    + "Unsupported encoding, errorCode= "
                    + Long.toHexString(4294770706L));
            LogC.error(LOG_TAG,message + "getBytes failed, UnsupportedEncodingException");
            throw new WalletTaException()
                    .newSystemErrorException(4294770706L);
        }
        if (0L == result) {
            LogC.info(LOG_TAG,message + "success.");
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2, message + "success.");
        } else {
            String failMessage = getSubProcessPrefix()
                    + "wallet TA set user account failed, result = " + Long.toHexString(result);
            Map<String, String> keyValMap = new HashMap<String, String>();
            keyValMap.put("fail_reason", failMessage);
            keyValMap.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog(TA_LOG_TAG, 2,
                    message + "fail, result: " + Long.toHexString(result));
            LogC.logWithMetadata(LOG_TAG, 907125845, keyValMap,
                    failMessage, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
    }

    @Override
    public void setFingerState(int value) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A nonzero value equal to what getCardCount() returns skips the write. Zero is
                // always written. The value is stored as the cert-upload flag.
                if (value != 0 && value == getCardCount()) {
                    LogC.infoWithFlag(LOG_TAG, "setCertUploadFlag with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException ex) {
                LogC.infoWithFlag(LOG_TAG, "check certUploadFlag in ta failed", false);
            }
            TATrustedStorageInfo taTrustedStorageInfo = getTrustedStorageInfoForSet("setCertUploadFlag");
            taTrustedStorageInfo.setCertUploadFlag(value);
            setTATrustedStorageInfo(taTrustedStorageInfo, "setCertUploadFlag");
        }
    }

    @Override
    public boolean updateCardInfo(TACardInfo taCardInfo) {
        if (taCardInfo == null || StringUtil.isEmpty(taCardInfo.getAid(), true)) {
            LogC.error(LOG_TAG, "updateCardInfoForUmps  param is invalid");
            return false;
        }
        if (StringUtil.isEmpty(taCardInfo.getUserId(), true)) {
            taCardInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        }
        // The timestamp is set before the TA write, so the TA record and the saved card order
        // carry the same value.
        taCardInfo.setLastTimestamp(System.currentTimeMillis());

        boolean result;
        synchronized (cardListLock) {
            try {
                result = updateCard2(taCardInfo);
                if (result) {
                    // The card order is keyed by the reference id, despite the variable name.
                    String cardGroupType = taCardInfo.getReferenceId();
                    long timeStamp = taCardInfo.getLastTimestamp();
                    saveCardOrder(cardGroupType, timeStamp);
                    // When the cache is not loaded yet, it is loaded from the TA after the update,
                    // so it already holds the new record. Otherwise every cached entry with the
                    // same AID is replaced by this object, and the count and list are persisted.
                    if (cardInfoCache == null) {
                        cardInfoCache = loadCardListFromTa();
                    } else {
                        for (Iterator<TACardInfo> iterator = cardInfoCache.iterator(); iterator.hasNext(); ) {
                            TACardInfo next = iterator.next();
                            if (next != null && TextUtils.equals(next.getAid(), taCardInfo.getAid())) {
                                iterator.remove();
                            }
                        }
                        cardInfoCache.add(taCardInfo);
                        NFCPreferences.getInstance(context).putInt("card_num_in_ta", cardInfoCache.size());
                        notifyCardListChanged(cardInfoCache);
                    }
                }
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.errorWithThrowable(LOG_TAG, "WalletTaException.WalletTaCardNotExistException", e);
                return false;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithThrowable(LOG_TAG, "WalletTaException.WalletTaSystemErrorException", e);
                return false;
            }
        }
        return result;
    }

    @Override
    public void setCardLimit(String cardGroupType, int limit)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo taCardInfo = findCardById(cardGroupType);
            if (taCardInfo == null) {
                LogC.info(LOG_TAG,getSubProcessPrefix() + "updateEntranceType failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            TACardInfo clonedTACardInfo = taCardInfo.clone();
            clonedTACardInfo.setEntranceType(limit);
            updateCard2(clonedTACardInfo);
            taCardInfo.setEntranceType(limit);
            LogC.info(LOG_TAG,getSubProcessPrefix() + "updateEntranceType success");
        }
    }
    /** Logs the AIDs that the activation APDU response names as conflicting with the card. */
    public final void handleActivateConflict(String apduHex, int paymentType) {
        java.util.ArrayList<String> conflictedAids = com.huawei.nfc.carrera.logic.util.ConfictedAidUtil.getConfictedAid(apduHex);
        LogC.info(TAG, getSubProcessPrefix() + "activate conflict, paymentType = " + paymentType
                + ", conflicted aids = " + conflictedAids, false);
    }

    public static final byte[] sharedBytes = new byte[0];
    public static final List<Integer> cardGroupTypes = DEFAULT_TYPES;
    public static final List<Integer> cardErrorCodes = DEFAULT_TYPES;
    public volatile boolean loading = false;

    /**
     * Stores the status on the card; when that moves a group-2 card into status 2, sets the flag.
     * This only ever sets the flag to true; nothing here clears it. commit() writes synchronously
     * before returning.
     */
    public final void markNewUploadData(TACardInfo cardInfo, int type) {
        if (cardInfo.updateCardStatus(type)) {
            this.context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE).edit().putBoolean("KEY_HAS_NEW_UPLOAD_DATA_KEY", true).commit();
        }
    }

    @Override
    public String getSignature(String inputData) throws WalletTaSystemErrorException {
        // Null input gives null, not an exception.
        if (inputData == null) {
            return null;
        }
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String overAllLogPrefix = getSubProcessPrefix() + " WalletTaManager::getSignature";
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long getsignatureImpl = Wallettss.getSignatureImpl(inputData.getBytes("UTF-8"), newOutputParam);
            overAllLogPrefix = overAllLogPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "]";
            if (0 == getsignatureImpl) {
                overAllLogPrefix = overAllLogPrefix + " get signature successfully.";
                LogC.info(logTag, overAllLogPrefix);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
                // Flag 2 is Base64.NO_WRAP, so the encoded result is a single line with no line
                // breaks.
                return Base64.encodeToString(newOutputParam.bytes, Base64.NO_WRAP);
            }
            String str = overAllLogPrefix + " get signature failed, result = " + Long.toHexString(getsignatureImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(getsignatureImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125882, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(getsignatureImpl);
        } catch (UnsatisfiedLinkError e) {
            overAllLogPrefix = overAllLogPrefix + " get signature meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
            LogC.info(logTag, overAllLogPrefix + ", desc= getSignature UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
            // Link errors and encoding failures share one fixed code, so callers cannot tell them
            // apart by code alone.
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            overAllLogPrefix = overAllLogPrefix + " get signature meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + 4294901760L;
            LogC.error(logTag, overAllLogPrefix + ", desc: getSignature UnsupportedEncodingException");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
    }

    @Override
    public ArrayList<TACardInfo> getAllCards() {
        // Reading and lazy loading both run under cardListLock, the same lock updateLastTimestamp
        // holds, so two threads never load the list from the TA at once.
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardList = new ArrayList<>();
            TACardInfo cardInfo;
            // A null cache means the list has not been loaded yet; an empty cache is a loaded list
            // with no cards and yields an empty list without calling the TA.
            if (cardInfoCache != null) {
                if (cardInfoCache.size() == 0) {
                    return cardList;
                }
                Iterator<TACardInfo> iterator = cardInfoCache.iterator();
                while (iterator.hasNext()) {
                    cardInfo = iterator.next();
                    // cards with this AID are left out of the returned list
                    if (!TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                        // Callers get clones, so changes they make never reach the cached entries.
                        cardList.add(cardInfo.clone());
                    }
                }
                return cardList;
            }
            try {
                LogC.info(logTag, getSubProcessPrefix() + "cardInfoListCache is null");
                BaseHianalyticsUtil.reportMessage("WalletTaManager", "WalletTaManager getCardList is null");
                // The loaded list becomes the cache. If loading throws, the cache stays null and
                // null is returned, so the next call tries the TA again.
                cardInfoCache = loadCardListFromTa();
                Iterator<TACardInfo> iterator = cardInfoCache.iterator();
                while (iterator.hasNext()) {
                    cardInfo = iterator.next();
                    if (!TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                        cardList.add(cardInfo.clone());
                    }
                }
            } catch (WalletTaSystemErrorException e) {
                LogC.error(logTag, getSubProcessPrefix() + "WalletTaManager get tacardList error,errorCode=" + Long.toHexString(e.getErrorCode()));
                BaseHianalyticsUtil.reportMessage("WalletTaManager", "WalletTaManager get tacardList error,errorCode=" + Long.toHexString(e.getErrorCode()));
                return null;
            }
            return cardList;
        }
    }

    @Override
    public int getFingerLimit() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        long currentTimeMillis;
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String str = getSubProcessPrefix() + "WalletTaManager getTaVersion";
        long taversionImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            taversionImpl = Wallettss.getTaVersionImpl(newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(logTag, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L) + ", desc: getTaVersion UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0 == taversionImpl) {
            LogC.info(logTag, str + "success.");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "success.");
            LogC.info(logTag, getSubProcessPrefix() + "getTaVersion success");
            // The answer comes back in intValue, which is read only after a 0 result.
            return newOutputParam.intValue;
        }
        String failReason = getSubProcessPrefix() + "getTaVersion failed, result = " + Long.toHexString(taversionImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", failReason);
        hashMap.put("fail_code", String.valueOf(taversionImpl));
        BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, result: " + Long.toHexString(taversionImpl));
        LogC.reportError(logTag, 907125887, hashMap, failReason, false, false);
        // This result alone maps to WalletTaCardNotExistException; it has already been reported as
        // a failure above before being thrown.
        if (4294770698L == taversionImpl) {
            LogC.info(logTag, str + "failed, card is not exsit");
            throw new WalletTaException().newCardNotExistException(4294770698L);
        }
        LogC.error(logTag, str + "failed, result = " + Long.toHexString(taversionImpl));
        throw new WalletTaException().newSystemErrorException(taversionImpl);
    }

    @Override
    public void recordPayment(String cid, String aid, int offlineDataType, int seedFlag, long currentTime, OfflinePaymentSeed offlinePaymentSeed, long lastTransTime) throws WalletTaSystemErrorException {
        String str = "WalletTaManager:saveOffPayCodeSeed aid " + aid + " seedType " + offlineDataType;
        // Invalid input is dropped silently: no TA call and no exception. The seed type must be in
        // cardErrorCodes here, while countCardsByType checks cardGroupTypes.
        if (offlinePaymentSeed.getSeedData().length == 0 || StringUtil.isEmpty(true, offlinePaymentSeed.getSeedToken(), cid, aid) || !cardErrorCodes.contains(offlineDataType)) {
            LogC.logInfo(logTag, str + " invalid parameter", false);
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long saveOffpaycodeseedImpl = Wallettss.saveOffPayCodeSeedImpl(cid.getBytes("UTF-8"), aid.getBytes("UTF-8"), offlineDataType, seedFlag, currentTime, offlinePaymentSeed.getSeedToken().getBytes("UTF-8"), offlinePaymentSeed.getSeedData(), offlinePaymentSeed.getSeedSignature(), lastTransTime);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == saveOffpaycodeseedImpl) {
                str = str + "successfully.";
                LogC.logInfo(logTag, str, false);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                return;
            }
            str = str + "fail with resultCode = " + Long.toHexString(saveOffpaycodeseedImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(saveOffpaycodeseedImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(saveOffpaycodeseedImpl);
        } catch (UnsatisfiedLinkError e) {
            str = str + "occur UnsatisfiedLinkError.";
            LogC.logInfo(logTag, str + "with desc= saveOffPayCodeSeed UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            str = str + "occur UnsupportedEncodingException.";
            LogC.logInfo(logTag, str, false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            // Here an encoding failure gets 4294770706L while a link error gets 4294901760L;
            // getCardInfo and writeKey use 4294901760L for both.
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public void writeKey(String cardId, byte[] fileInfo) throws WalletTaSystemErrorException {
        // With a null card id or null data the method returns without writing anything and without
        // throwing.
        if (cardId != null && fileInfo != null) {
            String str = getSubProcessPrefix() + " WalletTaManager:writeFileInfo";
            try {
                long currentTimeMillis = System.currentTimeMillis();
                long writefileinfoImpl = Wallettss.writeFileInfoImpl(cardId.getBytes("UTF-8"), fileInfo);
                str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
                if (0 == writefileinfoImpl) {
                    str = str + "successfully.";
                    LogC.info(logTag, str);
                    BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                    return;
                }
                str = str + "failed with resultCode = " + Long.toHexString(writefileinfoImpl);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("fail_reason", str);
                hashMap.put("fail_code", String.valueOf(writefileinfoImpl));
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                LogC.reportError(logTag, 907125892, hashMap, str, false, false);
                throw new WalletTaException().newSystemErrorException(writefileinfoImpl);
            } catch (UnsatisfiedLinkError e) {
                str = str + "meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
                LogC.info(logTag, str + ", desc=" + e.getMessage());
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e2) {
                str = str + " get fileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + 4294901760L;
                LogC.error(logTag, str + ", desc: readFileInfo UnsupportedEncodingException");
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            }
        }
    }

    @Override
    public void updateLastTimestamp(String cardId, long lastUseTime) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                // The list is loaded lazily; a loading failure propagates as
                // WalletTaSystemErrorException before any lookup takes place.
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo findCardById = findCardById(cardId);
            if (findCardById == null) {
                LogC.info(logTag, getSubProcessPrefix() + "updateCard failed, card is not exsit");
                // A card missing from the list is reported with the same code the TA returns for a
                // missing card in getFingerLimit.
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The TA is written from a copy first and the cached entry changes only after
            // updateCardInTa returns, so a thrown failure leaves the cache matching what the TA
            // still holds.
            TACardInfo clone = findCardById.clone();
            clone.setLastUseTime(lastUseTime);
            updateCard2(clone);
            findCardById.setLastUseTime(lastUseTime);
        }
    }

    @Override
    public void setDebugMode(boolean needShowPwdDialog) {
        synchronized (cacheLock) {
            LogC.info(logTag, getSubProcessPrefix() + "setNeedShowPwdDialog is " + needShowPwdDialog);
            // Turning the flag on clears all data first; turning it off clears nothing.
            if (needShowPwdDialog) {
                clearAllData();
            }
            this.needShowPwdDialog = needShowPwdDialog;
        }
    }

    @Override
    public String getOwnerName() throws WalletTaSystemErrorException {
        // Reads through loadTrustedStorage with the key "getRouterInfo"; any
        // WalletTaSystemErrorException from it propagates unchanged.
        return loadTrustedStorage("getRouterInfo").getRouterInfo();
    }

    @Override
    public boolean checkAccountExists(String cAccount) throws WalletTaAccountNotExistException, WalletTaSystemErrorException {
        long currentTimeMillis;
        String str = getSubProcessPrefix() + " WalletTaManager checkUserAccount";
        // A null or empty account returns false without calling the TA and without clearing the
        // stored match.
        if (TextUtils.isEmpty(cAccount)) {
            LogC.info(logTag, str + " account is empty");
            return false;
        }
        // The stored last matched account is removed before the TA check, so any outcome other
        // than a 0 result (mismatch, exception) leaves no stale match behind; only success writes
        // it back, encrypted.
        UserCenterPreferences.getInstance(this.context).remove("ta_last_match_account");
        long checkuseraccountImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            checkuseraccountImpl = Wallettss.checkUserAccountImpl(cAccount.getBytes("UTF-8"));
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == checkuseraccountImpl) {
                LogC.info(logTag, str + "success.");
                UserCenterPreferences.getInstance(this.context).putString("ta_last_match_account", CommonAegisAESManager.getInstance().encrypt(cAccount));
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "success.");
                return true;
            }
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, result: " + Long.toHexString(checkuseraccountImpl));
            // A mismatch is a normal false answer, not an exception. Only this code path raises
            // WalletTaAccountNotExistException for a missing account, and every other non-zero
            // result becomes a system error.
            if (4294770693L == checkuseraccountImpl) {
                String str2 = getSubProcessPrefix() + "wallet TA check user account failed: account mismatch, result = " + Long.toHexString(checkuseraccountImpl);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("fail_reason", str2);
                hashMap.put("fail_code", String.valueOf(checkuseraccountImpl));
                LogC.reportError(logTag, 907125846, hashMap, str2, false, false);
                return false;
            } else if (4294770704L == checkuseraccountImpl) {
                LogC.info(logTag, str + "failed, account is not exist");
                throw new WalletTaException().newAccountNotExistException();
            } else {
                String str3 = getSubProcessPrefix() + "wallet TA check user account failed, result = " + Long.toHexString(checkuseraccountImpl);
                Map<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("fail_reason", str3);
                hashMap2.put("fail_code", String.valueOf(checkuseraccountImpl));
                LogC.reportError(logTag, 907125846, hashMap2, str3, false, false);
                throw new WalletTaException().newSystemErrorException(checkuseraccountImpl);
            }
        } catch (UnsatisfiedLinkError e) {
            LogC.info(logTag, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.info(logTag, str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            LogC.error(logTag, str + "failed, UnsupportedEncodingException");
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public int countCardsByType(String cid, String aid, int seedType) throws WalletTaSystemErrorException {
        String str = "WalletTaManager:getPayCodeSeedSystime aid " + aid + " seedType " + seedType;
        // An invalid argument returns 0, which is also a value the TA may report, so callers
        // cannot tell the two cases apart.
        if (StringUtil.isEmpty(true, cid, aid) || !cardGroupTypes.contains(seedType)) {
            LogC.logInfo(logTag, str + " invalid parameter", false);
            return 0;
        }
        try {
            OutputParam newOutputParam = Wallettss.newOutputParam();
            long currentTimeMillis = System.currentTimeMillis();
            long paycodeseedsystimeImpl = Wallettss.getPayCodeSeedSystimeImpl(cid.getBytes("UTF-8"), aid.getBytes("UTF-8"), seedType, newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == paycodeseedsystimeImpl) {
                str = str + "successfully.";
                LogC.logInfo(logTag, str, false);
                // The count is added only to the analytics message, not to the local log line.
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "result " + newOutputParam.intValue);
                return newOutputParam.intValue;
            }
            str = str + "fail with resultCode = " + Long.toHexString(paycodeseedsystimeImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(paycodeseedsystimeImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(paycodeseedsystimeImpl);
        } catch (UnsatisfiedLinkError e) {
            str = str + "occur UnsatisfiedLinkError.";
            LogC.logInfo(logTag, str + "with desc= getPayCodeSeedSystime UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            str = str + "meet UnsupportedEncodingException.";
            LogC.logInfo(logTag, str, false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public String getSessionToken() throws WalletTaSystemErrorException {
        long currentTimeMillis;
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String str = getSubProcessPrefix() + " WalletTaManager::getImportintInfo";
        long importantinfoImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            importantinfoImpl = Wallettss.getImportantInfoImpl(newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == importantinfoImpl) {
                str = str + "get ImportantInfo successfully.";
                LogC.info(logTag, str);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                try {
                    byte[] bytes = newOutputParam.bytes;
                    // A successful call with no output bytes returns null rather than an empty
                    // string.
                    if (bytes != null && bytes.length > 0) {
                        return new String(bytes, "UTF-8");
                    }
                    return null;
                } catch (UnsupportedEncodingException e) {
                    String str2 = str + "get ImportantInfo meet UnsupportedEncodingException with ErrCode=" + Long.toHexString(4294770706L);
                    LogC.error(logTag, str2 + ", desc= ImportantInfo UnsupportedEncodingException");
                    LogC.info(logTag, str2);
                    BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str2);
                    throw new WalletTaException().newSystemErrorException(4294770706L);
                }
            }
            str = str + "get ImportantInfo failed, result = " + Long.toHexString(importantinfoImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            // fail_code holds the decimal form of the result, while the message holds the hex
            // form.
            hashMap.put("fail_code", String.valueOf(importantinfoImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(importantinfoImpl);
        } catch (UnsatisfiedLinkError th) {
            str = str + "get ImportantInfo meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
            LogC.info(logTag, str + ", desc= ImportantInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
    }

    // The TaManagerApi names of the operations above.
    @Override
    public ArrayList<TACardInfo> findCardsByBank(String key) {
        return queryCardListByKey(key);
    }

    @Override
    public TACardInfo getCardByName(String cardId) {
        return getCardInfoById(cardId);
    }

    @Override
    public long computeSignature(String cardId, int authType, String hexData, String base64Sign) {
        return verifyOffPaycodeAuthInfo(cardId, authType, hexData, base64Sign);
    }

    @Override
    public void writeFile(int keyType, String passId, String backupKey)
            throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException {
        savePassBackupKey(keyType, passId, backupKey);
    }

    @Override
    public int verifyPin(String seedOwnerId, String refId, int seedType) throws WalletTaException.WalletTaSystemErrorException {
        return checkOffPayCodeSeedValid(seedOwnerId, refId, seedType);
    }

    @Override
    public byte[] getCardKey(String fileName) throws WalletTaException.WalletTaSystemErrorException {
        return readFileInfo(fileName);
    }

    @Override
    public ArrayList<TACardInfo> getCardsInUse() {
        return getFilteredCardInfoList();
    }

    @Override
    public void updateFingerData(int userIndex, int biometricsType, int[] biometricsIds, String signData, String base64Sign)
            throws WalletTaException.WalletTaSystemErrorException {
        setBiometricsId(userIndex, biometricsType, biometricsIds, signData, base64Sign);
    }

    @Override
    public void removeFinger(int type) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        delBiometricsId(type);
    }

    @Override
    public int getFailedAttempts() throws WalletTaException.WalletTaSystemErrorException {
        return getEseLockTimes();
    }

    /**
     * The visa transaction PIN flag that setMode stores.
     */
    @Override
    public int getErrorCount() throws WalletTaException.WalletTaSystemErrorException {
        return getVisaTransPinFlag();
    }

    /**
     * Removes the card with this aid from the TA; a card that is not there is only logged.
     */
    @Override
    public void removeCardRecord(String aid) throws WalletTaException.WalletTaSystemErrorException {
        try {
            removeCard(aid);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.info(TAG, getSubProcessPrefix() + "removeCardRecord, card not exist");
        }
    }

    /** Number of enrolled fingerprints the TA holds (biometrics type 1); 0 when none. */
    @Override
    public int getFingerCount() throws WalletTaException.WalletTaSystemErrorException {
        try {
            int[] ids = getFingerIds(1);
            return ids == null ? 0 : ids.length;
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            return 0;
        }
    }

    /**
     * Writes the caller's changed record to the TA and answers whether it was stored, as the
     * callers expect after they set a new status on the record.
     */
    @Override
    public boolean isCardValid(TACardInfo tACardInfo) {
        try {
            return updateCard2(tACardInfo);
        } catch (WalletTaException e) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "isCardValid, update failed: " + e.getMessage(), false);
            return false;
        }
    }

    /** The TA build here has no card PIN store: the card is checked, then the call fails. */
    @Override
    public void changeCardPin(String cardAid, String pin)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            if (findCardById(cardAid) == null) {
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
        }
        throw new WalletTaException().newSystemErrorException(4294901760L);
    }

    /** Not available in the TA build here: fails as a TA system error. */
    @Override
    public void setAlias(String cardAid) throws WalletTaException.WalletTaSystemErrorException {
        throw new WalletTaException().newSystemErrorException(4294901760L);
    }

    // BankCardInfoOperateAPI members over the TA card list. Each change is written to the TA from
    // a copy first and reaches the cached card only when the TA took it, as elsewhere here.

    private interface CardChange {
        void apply(TACardInfo card);
    }

    private TACardInfo findCachedCardByAid(String aid) {
        if (cardInfoCache != null) {
            for (TACardInfo cardInfo : cardInfoCache) {
                if (cardInfo != null && TextUtils.equals(aid, cardInfo.getAid())) {
                    return cardInfo;
                }
            }
        }
        return null;
    }

    private void changeCard(TACardInfo target, CardChange change)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        if (target == null) {
            throw new WalletTaException().newCardNotExistException(4294770698L);
        }
        TACardInfo copy = target.clone();
        change.apply(copy);
        long now = System.currentTimeMillis();
        copy.setLastUpdateTime(now);
        updateCard2(copy);
        change.apply(target);
        target.setLastUpdateTime(now);
    }

    private void loadCacheIfNeeded() throws WalletTaException.WalletTaSystemErrorException {
        if (cardInfoCache == null) {
            cardInfoCache = loadCardListFromTa();
        }
    }

    /** Writes the whole record of a card (remove, then add); false when the TA refuses. */
    @Override
    public boolean containsCard(TACardInfo card) {
        return updateCardForCup(card);
    }

    @Override
    public void updateCard(TACardInfo cardInfo)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            loadCacheIfNeeded();
            TACardInfo cached = cardInfo == null ? null : findCachedCardByAid(cardInfo.getAid());
            if (cached == null) {
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            updateCard2(cardInfo);
            cardInfoCache.set(cardInfoCache.indexOf(cached), cardInfo.clone());
        }
    }

    @Override
    public TACardInfo queryCardByCardNo(String cardNo) {
        synchronized (cardListLock) {
            if (cardInfoCache != null && !TextUtils.isEmpty(cardNo)) {
                for (TACardInfo cardInfo : cardInfoCache) {
                    if (cardInfo != null && TextUtils.equals(cardNo, cardInfo.getCardNo())) {
                        return cardInfo.clone();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets a new status on the card with refId, unless another card already holds aid; false
     * when the card is missing, the aid is taken or the TA refuses.
     */
    @Override
    public boolean canTransferCard(String refId, String aid, int status) {
        synchronized (cardListLock) {
            try {
                loadCacheIfNeeded();
                TACardInfo card = findCardById(refId);
                if (card == null || (aid != null && findCachedCardByAid(aid) != null)) {
                    return false;
                }
                changeCard(card, c -> c.setCardStatus(status));
                return true;
            } catch (WalletTaException e) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "canTransferCard failed: " + e.getMessage(), false);
                return false;
            }
        }
    }

    /** Sets digit oldStatus of the card's status to status (see TACardInfo.calculateStatus). */
    @Override
    public void updateCardGroup(String refId, int status, int oldStatus) {
        updateBankCardStatus(refId, status, oldStatus);
    }

    @Override
    public void updateCardNickname(String refId, String cardTag)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            loadCacheIfNeeded();
            changeCard(findCardById(refId), c -> c.setCardTag(cardTag));
        }
    }

    @Override
    public void updateCardTheme(String aid, int status)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        updateCardStatusByAid(aid, status);
    }

    /** Marks the card with refId nullified (status 3); false when it is missing or the TA refuses. */
    @Override
    public boolean isCardExists(String refId) {
        synchronized (cardListLock) {
            try {
                loadCacheIfNeeded();
                TACardInfo card = findCardById(refId);
                if (card == null) {
                    return false;
                }
                changeCard(card, c -> c.setCardStatus(3));
                return true;
            } catch (WalletTaException e) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "isCardExists failed: " + e.getMessage(), false);
                return false;
            }
        }
    }
}
