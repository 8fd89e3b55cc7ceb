package com.huawei.nfc.carrera.logic.ta;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Java-side wrapper around the Wallettss native calls: each call is timed, logged, reported to
 * analytics and turned into a WalletTaException when it does not return 0.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String TAG = "WalletTaManager";

    public static final String logTag;

    public static final Object cardListLock;

    public static final Object storageLock;

    public static final Object authInfoLock;

    /**
     * Volatile so that a thread reading the shared instance sees a fully built object.
     */
    public static volatile WalletTaManagerObject instance;

    public static final Object cacheLock;

    public boolean initialized = false;

    public byte[] cachedBytes;

    public String cachedUserId = "";

    public byte[] authInfoBytes;

    public String traceId;

    public TATrustedStorageInfo trustedStorageInfo;

    /**
     * Shared by every instance and guarded by cardListLock. Null means the list has not been
     * loaded from the TA yet, which is different from an empty list.
     */
    public static ArrayList<TACardInfo> cardInfoCache;

    /**
     * Volatile because isSupported() reads it without taking any lock.
     */
    public volatile boolean ready = false;
    public Context context;

    public boolean needShowPwdDialog = false;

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

    @Override
    public boolean isSupported() {
        return this.ready;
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
            byte[] authDataBytes = Base64.decode(authData, 2);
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
                if (shortcutCardSwitch == getFailedAttempts()) {
                    LogC.iWithFlag(logTag, "setShortcutCardSwitchStatus with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.iWithFlag(logTag, "check ShortcutCardSwitchStatus in ta failed", false);
            }
            TATrustedStorageInfo trustedStorageInfoForSet = getTrustedStorageInfoForSet("setShortcutCardSwitchStatus");
            trustedStorageInfoForSet.setShortcutCardSwitch(isDefault ? 1 : 2);
            applyTrustedStorage(trustedStorageInfoForSet, "setShortcutCardSwitchStatus");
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
        if (card.getGroupType() == 1 && queryCardByAid(card.getCardId()) != null) {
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
            saveCardOrder(card.getCardId(), card.getOrder());
            synchronized (cardListLock) {
                // If the cache was never loaded, the full list is read from the TA, and that list
                // already contains the new card. Otherwise the card is appended, and the stored
                // card count and persisted list are refreshed to match.
                if (cardInfoCache == null) {
                    cardInfoCache = loadCardListFromTa();
                } else {
                    cardInfoCache.add(card);
                    NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoCache.size());
                    persistAddedCards(cardInfoCache);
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
            applyTrustedStorage(trustedStorageInfoForSet, "setResetFactoryFlag");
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
            applyTrustedStorage(trustedStorageInfoForSet, "setDefaultCardRefId");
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
}
