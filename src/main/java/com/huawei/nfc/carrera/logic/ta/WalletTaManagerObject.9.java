package com.huawei.nfc.carrera.logic.ta;
import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges the Wallettss native calls and the in-memory card cache. Each native call returns a long
 * where zero means success. Any other value is logged, reported to analytics and thrown as a
 * system error carrying that same code.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String TAG;
    /**
     * This is a static cache shared by all instances. Reads and writes of its contents go through
     * cardListLock, and null means the list has not been loaded yet.
     */
    public static ArrayList<TACardInfo> tACardInfos;
    public static final Object cardListLock;
    public static final Object storageLock;
    public static final List<Integer> groupTypeList1;
    public String mSessionID = "";
    public boolean m_InitTaOK = false;
    public volatile boolean mInitOK = false;
    public volatile boolean mListLoaded = true;
    public Context context;
    public String traceId;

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

    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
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
            TATrustedStorageInfo storageInfo = readTrustedStorageInfo("getLastOfflineTimeStr");
            storageInfo.setLastOfflineTimeStr(str);
            writeTrustedStorageInfo(storageInfo, "setLastOfflineTimeStr");
        }
    }

    /**
     * The card is looked up by AID in the cached list, which is loaded first if it is still null;
     * all of this runs under cardListLock so the lookup and the later cache update see the same
     * list.
     */
    @Override // com.huawei.nfc.carrera.logic.ta.TaManagerApi
    public void updateCardLogicNumByAid(String aid, String logicNum) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (tACardInfos == null) {
                tACardInfos = loadCardList();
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
            if (tACardInfos == null) {
                tACardInfos = loadCardList();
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
            verifySwipeCardImpl = Wallettss.verifySwipeCardImpl(configIndex, i, bArr, Base64.decode(str2, 2), newOutputParam);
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
                setFileInfoBytes(bArr2);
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
            tACardInfos = loadCardList();
        } catch (WalletTaException.WalletTaSystemErrorException unused) {
            LogC.infoWithFlag(TAG, "reloadCardList failed", false);
        }
    }
}
