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
                    // The new count comes from SelectTaFile.filterInitCount, not a plain
                    // increment.
                    initFailCount = SelectTaFile.filterInitCount(initFailCount);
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
     * Holding FP_QUICK_PAY_LOCK makes the read, compare and write atomic against other holders of
     * that lock. A zero value is always written.
     */
    @Override
    public void setSyncTime(long j) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (FP_QUICK_PAY_LOCK) {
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
            applyTrustedStorage(info, "setFpQuickPayTime");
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
            // If updateCard throws, the method returns false and the card stays removed.
            if (removed) {
                queryCardByPanId.setAid(str2);
                markNewUploadData(queryCardByPanId, i);
                try {
                    updateCard(queryCardByPanId);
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
}
