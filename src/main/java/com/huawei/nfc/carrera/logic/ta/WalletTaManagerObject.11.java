package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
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
import java.util.List;
import java.util.Map;

/**
 * Wallet-side gateway to the trusted application through the Wallettss native calls. Card-list
 * operations serialize on sCardListLock and trusted-storage read-modify-write operations on
 * sStorageLock. Native results use 0 for success, and any other value is raised as a
 * WalletTaException carrying that code.
 */
public final class WalletTaManagerObject  extends WalletProcessTrace implements TaManagerApi {
    public static final String LOG_TAG;

    private static final String TA_LOG_TAG = "WalletTaManager";

    public static final Object sStorageLock;

    public static final Object sCardListLock;

    public static final Object sAuthInfoLock;

    public static final List<Integer> SEED_TYPES;

    public static volatile WalletTaManagerObject INSTANCE;

    /**
     * Shared across instances and guarded by sCardListLock. Null means the list has not been
     * loaded yet; methods that need it load it from the TA on first use, while holding the lock.
     */
    public static ArrayList<TACardInfo> cardInfoCache;

    public TATrustedStorageInfo trustedStorageInfo;

    public boolean isInit = false;

    public byte[] authInfoTempStorage;

    public String mUserIdOfAuthInfoTemp = "";

    public volatile boolean hasLoadTa = true;

    public volatile boolean isUseTa = false;

    public Context context;

    public String traceId;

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
        synchronized (sCardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo taCardInfo = findCardById(cardGroupType);
            long result = removeCard4(taCardInfo);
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
                    // A cache entry matches only when both the group type and the reference id are
                    // equal. An entry with a null reference id is never removed here.
                    if (taCardInfo != null && cardType == taCardInfo.getCardGroupType()) {
                        String cardSO = tempTaCard.getReferenceId();
                        if (cardSO != null && cardSO.equals(taCardInfo.getReferenceId())) {
                            // Removing through the list inside the iterator loop is safe only
                            // because of the break that follows. Calling next() again after this
                            // would throw ConcurrentModificationException.
                            cardInfoCache.remove(tempTaCard);
                            // The persisted card count and the persisted list are rewritten from
                            // the cache, so both reflect the list after the removal.
                            NFCPreferences.getInstance(context).putInt("card_num_in_ta", cardInfoCache.size());
                            persistAddedCards(cardInfoCache);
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
        synchronized (sStorageLock) {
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
            // is changed before the full record is written back. sStorageLock keeps concurrent
            // setters from overwriting each other's fields.
            TATrustedStorageInfo taTrustedStorageInfo = getTrustedStorageInfoForSet("setCheckEIDTime");
            taTrustedStorageInfo.setCheckEidTime(timestamp);
            setTATrustedStorageInfo(taTrustedStorageInfo, "setCheckEIDTime");
        }
    }

    @Override
    public void setCardSelected(String cardGroupType, boolean isSelect)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (sCardListLock) {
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
        synchronized (sStorageLock) {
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
        synchronized (sStorageLock) {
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
        synchronized (sStorageLock) {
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
        synchronized (sCardListLock) {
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
                        persistAddedCards(cardInfoCache);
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
        synchronized (sCardListLock) {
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
}
