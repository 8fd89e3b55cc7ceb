/*
 * Declares the operations a wallet TA manager implementation must provide, and binds the inherited
 * BankCardInfoOperateAPI to TACardInfo records. The methods take and return card records, finger
 * ids, offline payment seeds, public keys, certificates and plain string, number and byte values.
 * Nearly all methods declare checked WalletTaException subtypes, so callers must handle or rethrow
 * each one named in a throws clause. Two default methods forward to abstract setters, so an
 * implementation supplies only setServerTime and setCardEnabled to support them.
 */
package com.huawei.nfc.carrera.logic.ta;

import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The type argument makes every inherited BankCardInfoOperateAPI operation work on TACardInfo, the
 * same record type the lookup methods below return.
 */
public interface TaManagerApi extends BankCardInfoOperateAPI<TACardInfo> {
    /**
     * Callers must handle both the card-not-exist and the system-error exception, since both are
     * checked subtypes declared here.
     */
    void bindCardAccount(String str, String str2) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    /**
     * Methods such as this one declare no checked exceptions, so a failure can only reach the
     * caller through the returned value or an unchecked exception.
     */
    long bindDevice(String str, String str2, String str3);

    void changeCardPin(String str, String str2) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    /**
     * checkParam is the only method here that declares WalletTaBadParammeterException, so a
     * caller's handler for it is needed only around this call.
     */
    void checkParam(String str) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaBadParammeterException;

    /**
     * This is the only method declaring WalletTaAccountNotExistException, so a missing account may
     * be reported either by the boolean result or by that exception, depending on the
     * implementation.
     */
    boolean checkAccountExists(String str) throws WalletTaException.WalletTaAccountNotExistException, WalletTaException.WalletTaSystemErrorException;

    long computeMac(String str, String str2, long j, String str3);

    long computeSignature(String str, int i, String str2, String str3);

    void clearAllData();

    int countCardsByType(String str, String str2, int i) throws WalletTaException.WalletTaSystemErrorException;

    long addCarKey(CarKeyTaInfo carKeyTaInfo);

    ArrayList<TACardInfo> getCardsWithFinger();

    void deleteSeed(String str) throws WalletTaException.WalletTaSystemErrorException;

    String encryptData(String str, String str2, String str3, int i, int i2) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * encryptWithKey and writeFile are the only methods here declaring
     * java.io.UnsupportedEncodingException, the checked exception for an unsupported charset name,
     * so their callers must handle it as well.
     */
    String encryptWithKey(String str, String str2, String str3, int i, int i2) throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException;

    ArrayList<TACardInfo> findCardsByAccount(String str);

    ArrayList<TACardInfo> findCardsByBank(String str);

    ArrayList<TACardInfo> findCardsByType(String str);

    /**
     * generateOrder is the only method declaring WalletTaDefaultCardNotExistException, alongside
     * the card-not-exist and system-error cases.
     */
    String generateOrder(int i, int i2, int i3, String str, String str2, String str3, String str4) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaDefaultCardNotExistException, WalletTaException.WalletTaCardNotExistException;

    PASSPublicKey getPassPublicKey(int i) throws WalletTaException.WalletTaSystemErrorException;

    String getAccountId() throws WalletTaException.WalletTaSystemErrorException;

    ArrayList<TACardInfo> getAllCards2();

    ArrayList<TACardInfo> getAllCardsSorted();

    ArrayList<TACardInfo> getBackupCards();

    byte[] getCardKey(String str) throws WalletTaException.WalletTaSystemErrorException;

    String getCardField(String str) throws WalletTaException.WalletTaSystemErrorException;

    CertificationInfo getCertificate() throws WalletTaException.WalletTaSystemErrorException;

    byte[] getChallenge();

    TACardInfo getCardByAid(String str);

    TACardInfo getCardByName(String str);

    TACardInfo getCardByNumber(String str);

    int getCardCount() throws WalletTaException.WalletTaSystemErrorException;

    String getSignature(String str) throws WalletTaException.WalletTaSystemErrorException;

    String getCardToken(String str) throws WalletTaException.WalletTaSystemErrorException;

    int getCardStatus() throws WalletTaException.WalletTaSystemErrorException;

    ArrayList<TACardInfo> getCardsInUse();

    String getCountryCode() throws WalletTaException.WalletTaSystemErrorException;

    String getDeviceId() throws WalletTaException.WalletTaSystemErrorException;

    ArrayList<TACardInfo> getDefaultCards();

    ArrayList<TACardInfo> getEnabledCards();

    String getFingerName(int i) throws WalletTaException.WalletTaSystemErrorException;

    int getFingerCount() throws WalletTaException.WalletTaSystemErrorException;

    int getFingerLimit() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    int getFailedAttempts() throws WalletTaException.WalletTaSystemErrorException;

    /**
     * getFingerIds is the only method declaring WalletTaFingerIdNotExistException.
     */
    int[] getFingerIds(int i) throws WalletTaException.WalletTaFingerIdNotExistException, WalletTaException.WalletTaSystemErrorException;

    /**
     * This returns a boxed Long, unlike getExpireTime, so a caller that unboxes it into a long
     * gets a NullPointerException if an implementation returns null.
     */
    Long getLastUpdateTime() throws WalletTaException.WalletTaSystemErrorException;

    long getExpireTime() throws WalletTaException.WalletTaSystemErrorException;

    OfflinePaymentSeed getOfflineSeed(String str, String str2, long j) throws WalletTaException.WalletTaSystemErrorException;

    OfflinePaymentSeed getOfflineSeedByType(String str, String str2, int i, int i2) throws WalletTaException.WalletTaSystemErrorException;

    OfflinePaymentSeed getOfflineSeedWithKey(String str, String str2, byte[] bArr, int i, int i2, long j) throws WalletTaException.WalletTaSystemErrorException;

    String getOwnerName() throws WalletTaException.WalletTaSystemErrorException;

    int getPinRetry() throws WalletTaException.WalletTaSystemErrorException;

    byte[] getRandom();

    SM2PublicKey getSm2PublicKey() throws WalletTaException.WalletTaSystemErrorException;

    String getSeid() throws WalletTaException.WalletTaSystemErrorException;

    String getSerial() throws WalletTaException.WalletTaSystemErrorException;

    String getSessionToken() throws WalletTaException.WalletTaSystemErrorException;

    String getSessionId() throws WalletTaException.WalletTaSystemErrorException;

    int getErrorCount() throws WalletTaException.WalletTaSystemErrorException;

    String getTaVersion() throws WalletTaException.WalletTaSystemErrorException;

    long getTimestamp() throws WalletTaException.WalletTaSystemErrorException;

    String getPhoneNumber() throws WalletTaException.WalletTaSystemErrorException;

    String getUserId3() throws WalletTaException.WalletTaSystemErrorException;

    boolean hasCard(String str);

    void initTa() throws WalletTaException.WalletTaSystemErrorException;

    /**
     * Declaring the base WalletTaException lets an implementation throw any nested subtype; a
     * caller catching WalletTaException covers them all, while a caller catching a single subtype
     * must still handle the rest.
     */
    void initPayment(int i, int i2, String str, String str2, String str3, int i3) throws WalletTaException;

    boolean isCardValid(TACardInfo tACardInfo);

    boolean isInitialized();

    boolean isSupported();

    /**
     * Unlike most checks here, this declares no checked exception, so every outcome arrives as the
     * boolean.
     */
    boolean checkCardStatus(String str, String str2, int i);

    void recordPayment(String str, String str2, int i, int i2, long j, OfflinePaymentSeed offlinePaymentSeed, long j2) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * The int result comes back alongside the broad WalletTaException declaration, so callers
     * handle failures by both routes.
     */
    int processTransaction(int i, int i2, String str, String str2, int i3, int i4) throws WalletTaException;

    void renameCard(String str, String str2) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void setAlias(String str) throws WalletTaException.WalletTaSystemErrorException;

    void resetSession();

    void resetTa() throws WalletTaException.WalletTaSystemErrorException;

    void setActiveCard(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setFingerState(int i) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * setSerialFlag forwards here, so an implementation of this method also decides what
     * setSerialFlag does.
     */
    void setCardEnabled(String str, boolean z) throws WalletTaException.WalletTaSystemErrorException;

    void setCardLimit(String str, int i) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void setCardLock(String str, boolean z) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void setCardRank(String str, int i) throws WalletTaException.WalletTaSystemErrorException;

    /** The server time as the client learnt it; kept as the TA's server time. */
    default void setClientServerTime(long j) throws WalletTaException.WalletTaSystemErrorException {
        // Forwarding keeps one stored server time: an implementation overrides setServerTime only,
        // and both entry points reach it.
        setServerTime(j);
    }

    /** Marks the card of the aid as the selected (enabled) card or not. */
    default void setSerialFlag(String aid, boolean isSelected) throws WalletTaException.WalletTaCardNotExistException,
        WalletTaException.WalletTaSystemErrorException {
        // The selected flag is passed unchanged as the enabled flag, so true enables and false
        // disables the card of the aid.
        setCardEnabled(aid, isSelected);
    }

    void setCountryCode(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setDebugMode(boolean z);

    void setCardDetail(String str, String str2) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * Like initPayment, this and writeConfig and writeRecord declare the base WalletTaException,
     * so any nested subtype may reach the caller.
     */
    void setCode(int i, String str) throws WalletTaException;

    void setDefaultCardFlag(boolean z) throws WalletTaException.WalletTaSystemErrorException;

    void setDeviceKey(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setCardLabel(String str, String str2) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void setFingerEnabled(boolean z, int i) throws WalletTaException.WalletTaSystemErrorException;

    void setLimit(int i) throws WalletTaException.WalletTaSystemErrorException;

    void setCardPassword(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setMode(int i) throws WalletTaException.WalletTaSystemErrorException;

    void setRetryCount(int i) throws WalletTaException.WalletTaSystemErrorException;

    void setCardPin(String str, String str2) throws WalletTaException.WalletTaSystemErrorException;

    void setNotifyEnabled(boolean z);

    void setSerial(String str) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * setClientServerTime forwards here, so overriding this method changes both.
     */
    void setServerTime(long j) throws WalletTaException.WalletTaSystemErrorException;

    void setSessionKey(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setSyncTime(long j) throws WalletTaException.WalletTaSystemErrorException;

    void setToken(String str) throws WalletTaException.WalletTaSystemErrorException;

    long signTransaction(String str, int i, int i2, String str2, byte[] bArr);

    void unlockTa() throws WalletTaException.WalletTaSystemErrorException;

    void removeCardRecord(String str) throws WalletTaException.WalletTaSystemErrorException;

    void updateFingerData(int i, int i2, int[] iArr, String str, String str2) throws WalletTaException.WalletTaSystemErrorException;

    long updateCarKey(String str, CarKeyTaInfo carKeyTaInfo);

    void writeFile(int i, String str, String str2) throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException;

    void writeKey(String str, byte[] bArr) throws WalletTaException.WalletTaSystemErrorException;

    void verifyCard() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void writeConfig(int i, int i2, String str, String str2) throws WalletTaException;

    void writeRecord(int i, int i2, int i3, String str, String str2, String str3, int i4) throws WalletTaException;

    void closeSession();

    void clearCache() throws WalletTaException.WalletTaSystemErrorException;

    void setImportantInfo(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setUserName(String str) throws WalletTaException.WalletTaSystemErrorException;

    void setExpireTime(long j) throws WalletTaException.WalletTaSystemErrorException;

    TACardInfo queryCardByAid(String str);

    void removeCardByAid(String str) throws WalletTaException.WalletTaSystemErrorException;

    void removeFinger(int i) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException;

    void setCardState(int i, String str, int i2) throws WalletTaException.WalletTaSystemErrorException;

    /**
     * verifyPin reports its outcome as an int and declares only the system-error exception.
     */
    int verifyPin(String str, String str2, int i) throws WalletTaException.WalletTaSystemErrorException;
}
