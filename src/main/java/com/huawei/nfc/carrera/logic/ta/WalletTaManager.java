/*
 * Fronts the trusted application (TA) that holds wallet cards, keys and the account binding. A
 * process-wide singleton picks a delegate TaManagerApi at construction: OtherDeviceTaManager when
 * PhoneDeviceUtil.isOtherPhone() holds, WalletTaManagerObject otherwise. Nearly every interface
 * method forwards straight to that delegate. Both the delegate and the singleton are static and
 * shared, so all callers reach the same TA, and a manager must have been built before any
 * forwarder runs. On top of the interface the class adds caller-facing aliases, list filters over
 * getAllCards (by user, AID and card group type), an account-check cache guarded by LOCK, and
 * device-local keys and disperse factors kept through AESStore.
 */
package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaAccountNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaBadParammeterException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardAlreadyExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNumReachMaxException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaDefaultCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaFingerIdNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.AesUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Instances hold no TA state of their own. Every method reads the static delegate at call time, so
 * a delegate swapped by getInstance(context, true) also takes effect for callers that already hold
 * an older reference to the manager.
 */
public final class WalletTaManager implements TaManagerApi {
    public static final String BANK_CARD_NUM_KEY = "bank_card_num_in_ta";
    public static final String CA_FILE_NAME = "huawei_wallet_ca";
    public static final String CA_MATES_FILE_NAME = "huawei_wallet_ca_mates";
    public static final String CA_MATES_LIB_NAME = "libhuawei_wallet_ca_mates.so";
    public static final int CBC_MODE = 1;
    public static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String CARD_NUM_KEY = "card_num_in_ta";
    public static final int ENCRYPT_DECRYPT_MODE_DEFAULT = 0;
    public static final int GCM_MODE = 2;
    public static final String GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String KEY_RANDOM_STR = "Huawei@WalletKit";
    /**
     * Preference key for the merchant card count. checkAccountExists resets it to 0 whenever the
     * TA reports that the account is not there.
     */
    public static final String MERCHANT_CARD_NUM_KEY = "merchant_bank_card_num_in_ta";
    public static final String TAG = "WalletTaManager";
    public static final String TASEC_FILE_VERSION_KEY = "tasec_file_ver";
    /**
     * Guards creating and clearing the singleton. In checkAccountExists and updateAccountStatus it
     * also keeps LAST_ACCOUNT_CHECK_RESULT paired with AccountManager's checked-account mark.
     */
    public static final Object LOCK = new Object();
    /**
     * Reassigned by setWalletTaManager on every construction and by the re-init path of
     * getInstance. It is read without locking by every forwarder, and volatile makes a swap
     * visible to other threads at once. It starts null, and unInit does not clear it.
     */
    public static volatile TaManagerApi delegate = null;
    /**
     * Cleared by unInit, so the next getInstance builds a new manager whose constructor picks the
     * delegate again.
     */
    public static volatile WalletTaManager instance = null;
    /**
     * Last TA answer cached by checkAccountExists and overwritten by updateAccountStatus. Only a
     * true value is ever reused, and only while AccountManager still marks the account as checked.
     * As an instance field it starts false again on each manager created after unInit.
     */
    public volatile boolean LAST_ACCOUNT_CHECK_RESULT = false;
    public String processPrefix = "";

    /**
     * Picking the delegate is a side effect of construction, and it replaces the shared delegate
     * for every existing instance as well.
     */
    public WalletTaManager(Context context) {
        setWalletTaManager(context);
    }

    /**
     * Public and static, so a caller can swap the shared delegate without going through
     * getInstance or touching the singleton.
     */
    public static void setWalletTaManager(Context context) {
        LogC.infoWithFlag(TAG, "begin to setWalletTaManager.", false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            delegate = OtherDeviceTaManager.getInstance(context);
        } else {
            delegate = WalletTaManagerObject.getInstance(context);
        }
    }

    /**
     * Resets the delegate's session and drops the singleton under LOCK, but leaves delegate
     * assigned. Until a new manager is built, static helpers such as getInitFlag keep answering
     * from the old delegate.
     */
    public static void unInit() {
        LogC.infoWithFlag(TAG, "begin to unInitTA in WalletTaManager::unInitTA", false);
        synchronized (LOCK) {
            // The null check covers an unInit that runs before any manager was ever constructed.
            if (delegate != null) {
                delegate.resetSession();
            }
            instance = null;
        }
    }

    /**
     * Double-checked creation. The unsynchronized null test keeps the common path free of locking,
     * and the second test inside LOCK stops a second build. Example: threads A and B both pass the
     * outer check; A builds the manager, then B enters the lock, finds instance set and returns
     * A's object.
     */
    public static WalletTaManager getInstance(Context context, boolean isReinit) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    LogC.infoWithFlag(TAG, "begin to new WalletTaManager when WalletTaManager::getInstance.", false);
                    instance = new WalletTaManager(context);
                }
            }
        }
        // Re-init needs all four conditions: it was asked for, a delegate exists, that delegate
        // reports the TA unsupported, and isOtherPhone() is false. A first call that met a TA not
        // yet ready leaves isSupported() false, and a later getOrInitInstance fetches
        // WalletTaManagerObject again. An other-device delegate is never replaced here, and this
        // step runs outside LOCK.
        if (isReinit && delegate != null && !delegate.isSupported() && !PhoneDeviceUtil.isOtherPhone()) {
            LogC.infoWithFlag(TAG, "begin to re-initTA when WalletTaManager::getInstance", false);
            delegate = WalletTaManagerObject.getInstance(context);
        }
        return instance;
    }

    /**
     * Never takes the re-init path. Callers that want a TA refetched after it was unsupported use
     * getOrInitInstance.
     */
    public static WalletTaManager getInstance(Context context) {
        return getInstance(context, false);
    }

    /**
     * Static readiness probe. It answers false both when no manager was ever built and when the
     * delegate's isSupported() reports false.
     */
    public static boolean getInitFlag() {
        if (delegate == null) {
            LogC.infoWithFlag(TAG, "getInitFlag and instance == null", false);
            return false;
        }
        boolean initFlag = delegate.isSupported();
        LogC.infoWithFlag(TAG, "getInitFlag " + initFlag, false);
        return initFlag;
    }

    /**
     * Returns the fixed KEY_RANDOM_STR constant. The deprecated encryptPass and decryptPass pass
     * it on as keyStr.
     */
    public static String getWalletKey() {
        return KEY_RANDOM_STR;
    }

    /**
     * Each call yields a new hex value from AesUtils.generateHexRandom(8). Nothing here stores it,
     * unlike the keys kept by storedKey below.
     */
    public static String generateRandomKey() {
        return AesUtils.generateHexRandom(8);
    }

    /**
     * Always goes through the re-init path of getInstance, so an unsupported WalletTaManagerObject
     * delegate is fetched again before the manager is returned.
     */
    public static WalletTaManager getOrInitInstance(Context context) {
        WalletTaManager result = getInstance(context, true);
        return result == null ? getInstance(context, true) : result;
    }

    /**
     * The overrides from here on mostly forward unchanged to the shared delegate. They depend on a
     * manager having been constructed, because before that delegate is null and the call fails
     * with NullPointerException.
     */
    @Override
    public void setSyncTime(long syncTime) throws WalletTaSystemErrorException {
        delegate.setSyncTime(syncTime);
    }

    @Override
    public boolean checkCardStatus(String cardNumber, String transInfo, int txnResultCode) {
        return delegate.checkCardStatus(cardNumber, transInfo, txnResultCode);
    }

    @Override
    public String getSeid() throws WalletTaSystemErrorException {
        return delegate.getSeid();
    }

    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public void removeCardByAid(String cardAid) throws WalletTaSystemErrorException {
        delegate.removeCardByAid(cardAid);
    }

    @Override
    public void resetTa() throws WalletTaSystemErrorException {
        delegate.resetTa();
    }

    @Override
    public long getTimestamp() throws WalletTaSystemErrorException {
        return delegate.getTimestamp();
    }

    @Override
    public void bindCardAccount(String cardAid, String accountId) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.bindCardAccount(cardAid, accountId);
    }

    @Override
    public boolean isSupported() {
        return delegate.isSupported();
    }

    @Override
    public int processTransaction(int type, int para0, String aid, String para1, int para2, int max) throws WalletTaException {
        return delegate.processTransaction(type, para0, aid, para1, para2, max);
    }

    @Override
    public void setCardPin(String aid, String pin) throws WalletTaSystemErrorException {
        delegate.setCardPin(aid, pin);
    }

    @Override
    public void setDefaultCardFlag(boolean isDefCard) throws WalletTaSystemErrorException {
        delegate.setDefaultCardFlag(isDefCard);
    }

    @Override
    public void setLimit(int maxTranNum) throws WalletTaSystemErrorException {
        delegate.setLimit(maxTranNum);
    }

    @Override
    public String getCardField(String aid) throws WalletTaSystemErrorException {
        return delegate.getCardField(aid);
    }

    @Override
    public TACardInfo queryCardByWalletId(String referenceChipId) {
        BaseCardInfo info = delegate.queryCardByWalletId(referenceChipId);
        // The delegate answers with a BaseCardInfo. Any result that is not a TACardInfo comes back
        // as null instead of failing a cast, so callers test only for null.
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public ArrayList<TACardInfo> getCardList() {
        return delegate.getCardList();
    }

    @Override
    public void setActiveCard(String cardAid) throws WalletTaSystemErrorException {
        delegate.setActiveCard(cardAid);
    }

    @Override
    public void setFingerEnabled(boolean fvBio, int fidLevel) throws WalletTaSystemErrorException {
        delegate.setFingerEnabled(fvBio, fidLevel);
    }

    @Override
    public PASSPublicKey getPassPublicKey(int cardType) throws WalletTaSystemErrorException {
        return delegate.getPassPublicKey(cardType);
    }

    @Override
    public void clearAllData() {
        delegate.clearAllData();
    }

    @Override
    public void setServerTime(long serverTime) throws WalletTaSystemErrorException {
        delegate.setServerTime(serverTime);
    }

    @Override
    public Long getLastUpdateTime() throws WalletTaSystemErrorException {
        return delegate.getLastUpdateTime();
    }

    @Override
    public int getCardCount() throws WalletTaSystemErrorException {
        return delegate.getCardCount();
    }

    @Override
    public TACardInfo getCardByAid(String aid) {
        return delegate.getCardByAid(aid);
    }

    @Override
    public TACardInfo queryCardByAid(String cardAid) {
        BaseCardInfo info = delegate.queryCardByAid(cardAid);
        // Same BaseCardInfo-to-TACardInfo filtering as queryCardByWalletId: a non-TACardInfo
        // result becomes null.
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public String getAccountId() throws WalletTaSystemErrorException {
        return delegate.getAccountId();
    }

    @Override
    public String getSessionId() throws WalletTaSystemErrorException {
        return delegate.getSessionId();
    }

    @Override
    public long addCarKey(CarKeyTaInfo carkeyInfo) {
        return delegate.addCarKey(carkeyInfo);
    }

    @Override
    public void unlockTa() throws WalletTaSystemErrorException {
        delegate.unlockTa();
    }

    @Override
    public long getExpireTime() throws WalletTaSystemErrorException {
        return delegate.getExpireTime();
    }

    @Override
    public void setCardState(int balance, String indexId, int tokenStatus) throws WalletTaSystemErrorException {
        delegate.setCardState(balance, indexId, tokenStatus);
    }

    @Override
    public ArrayList<TACardInfo> findCardsByAccount(String accountId) {
        return delegate.findCardsByAccount(accountId);
    }

    @Override
    public String getUserId3() throws WalletTaSystemErrorException {
        return delegate.getUserId3();
    }

    @Override
    public String getPhoneNumber() throws WalletTaSystemErrorException {
        return delegate.getPhoneNumber();
    }

    @Override
    public void setMode(int nfcMode) throws WalletTaSystemErrorException {
        delegate.setMode(nfcMode);
    }

    @Override
    public TACardInfo queryCardByReference(String referenceId) {
        BaseCardInfo info = delegate.queryCardByReference(referenceId);
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public void renameCard(String cardAid, String newName) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.renameCard(cardAid, newName);
    }

    @Override
    public void deleteSeed(String tokenId) throws WalletTaSystemErrorException {
        delegate.deleteSeed(tokenId);
    }

    @Override
    public long updateCarKey(String carId, CarKeyTaInfo carkeyInfo) {
        return delegate.updateCarKey(carId, carkeyInfo);
    }

    @Override
    public ArrayList<TACardInfo> findCardsByType(String cardType) {
        return delegate.findCardsByType(cardType);
    }

    @Override
    public String generateOrder(int orderId, int nObtainMode, int tntLimit, String cardAid, String bookingId, String rideLevel, String detailJson) throws WalletTaSystemErrorException, WalletTaDefaultCardNotExistException, WalletTaCardNotExistException {
        return delegate.generateOrder(orderId, nObtainMode, tntLimit, cardAid, bookingId, rideLevel, detailJson);
    }

    @Override
    public void initPayment(int nSourceType, int nCardType, String cardAid, String time, String balance, int nLogNum) throws WalletTaException {
        delegate.initPayment(nSourceType, nCardType, cardAid, time, balance, nLogNum);
    }

    @Override
    public boolean hasCard(String cardAid) {
        return delegate.hasCard(cardAid);
    }

    @Override
    public String getCardToken(String cardAid) throws WalletTaSystemErrorException {
        return delegate.getCardToken(cardAid);
    }

    /**
     * Does nothing on this class. The delegate's own resetSession runs only from unInit, so
     * calling this on a manager leaves the TA session as it is.
     */
    @Override
    public void resetSession() {
    }

    @Override
    public String getDeviceId() throws WalletTaSystemErrorException {
        return delegate.getDeviceId();
    }

    @Override
    public String getTaVersion() throws WalletTaSystemErrorException {
        return delegate.getTaVersion();
    }

    @Override
    public void setDeviceKey(String token) throws WalletTaSystemErrorException {
        delegate.setDeviceKey(token);
    }

    @Override
    public void checkParam(String token) throws WalletTaSystemErrorException, WalletTaBadParammeterException {
        delegate.checkParam(token);
    }

    @Override
    public boolean containsCard(TACardInfo card) {
        return delegate.containsCard(card);
    }

    @Override
    public int[] getFingerIds(int cardType) throws WalletTaFingerIdNotExistException, WalletTaSystemErrorException {
        return delegate.getFingerIds(cardType);
    }

    @Override
    public void initTa() throws WalletTaSystemErrorException {
        delegate.initTa();
    }

    @Override
    public byte[] getChallenge() {
        return delegate.getChallenge();
    }

    @Override
    public void setToken(String cMode) throws WalletTaSystemErrorException {
        delegate.setToken(cMode);
    }

    @Override
    public void writeRecord(int nSourceType, int nCardType, int mode, String aid, String cardAid, String devId, int devSvrId) throws WalletTaException {
        delegate.writeRecord(nSourceType, nCardType, mode, aid, cardAid, devId, devSvrId);
    }

    @Override
    public void setCardRank(String cardAid, int layer) throws WalletTaSystemErrorException {
        delegate.setCardRank(cardAid, layer);
    }

    @Override
    public ArrayList<TACardInfo> findCardsByBank(String category) {
        return delegate.findCardsByBank(category);
    }

    @Override
    public ArrayList<TACardInfo> getCardsWithFinger() {
        return delegate.getCardsWithFinger();
    }

    @Override
    public void verifyCard() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.verifyCard();
    }

    @Override
    public void setNotifyEnabled(boolean cardEnabled) {
        delegate.setNotifyEnabled(cardEnabled);
    }

    @Override
    public int getPinRetry() throws WalletTaSystemErrorException {
        return delegate.getPinRetry();
    }

    @Override
    public int getCardStatus() throws WalletTaSystemErrorException {
        return delegate.getCardStatus();
    }

    @Override
    public void refreshCards() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        // The two declared exception types pass through unchanged. Any other WalletException from
        // the delegate is logged and swallowed, so the method returns normally as if it had
        // succeeded. The later update, set-default, delete and remove wrappers repeat this
        // rethrow-or-log pattern.
        try {
            delegate.refreshCards();
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public void updateCardStatus(String aid, int cardStatus) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            // Same handling as refreshCards: card-not-exist and system errors propagate, and any
            // other WalletException is logged and swallowed.
            delegate.updateCardStatus(aid, cardStatus);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public OfflinePaymentSeed getOfflineSeed(String cardAid, String counter, long expected) throws WalletTaSystemErrorException {
        return delegate.getOfflineSeed(cardAid, counter, expected);
    }

    @Override
    public long bindDevice(String ownerName, String phoneNumber, String phoneModel) {
        return delegate.bindDevice(ownerName, phoneNumber, phoneModel);
    }

    @Override
    public void updateCard(TACardInfo card) throws WalletTaCardAlreadyExistException, WalletTaCardNumReachMaxException, WalletTaBadParammeterException, WalletTaSystemErrorException {
        // Four subclasses propagate and only other WalletException types are swallowed.
        // updateCardInfo and updateNeedRefund below build on this split.
        try {
            delegate.updateCard(card);
        } catch (WalletTaCardAlreadyExistException e) {
            throw e;
        } catch (WalletTaCardNumReachMaxException e2) {
            throw e2;
        } catch (WalletTaBadParammeterException e3) {
            throw e3;
        } catch (WalletTaSystemErrorException e4) {
            throw e4;
        } catch (WalletException e5) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public void setDefaultCard(String cardAid) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.setDefaultCard(cardAid);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public ArrayList<TACardInfo> getBackupCards() {
        return delegate.getBackupCards();
    }

    @Override
    public void deleteCardByAid(String cardAid) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.deleteCardByAid(cardAid);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public void setAlias(String cardAid) throws WalletTaSystemErrorException {
        delegate.setAlias(cardAid);
    }

    /**
     * Logs an error on every call, then uses the fixed wallet key through decryptPassInternal.
     * That key only reaches the delegate when encryptData is 0.
     */
    @Deprecated
    public String decryptPass(String cmdType, String transType, int encryptData) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        LogC.error(TAG, "this decryptPass method is deprecated");
        return decryptPassInternal(cmdType, transType, getWalletKey(), encryptData);
    }

    @Override
    public void updateCardGroup(String aid, int publicKey, int ta) {
        delegate.updateCardGroup(aid, publicKey, ta);
    }

    @Override
    public void writeFile(int fileType, String fileName, String fileContent) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        delegate.writeFile(fileType, fileName, fileContent);
    }

    @Override
    public void updateCardNickname(String aid, String nickname) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.updateCardNickname(aid, nickname);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    /**
     * Shares the delegate's checkCardStatus: packageName fills the transInfo slot and requestCode
     * the txnResultCode slot. canTransferCard and checkCardStatus therefore answer the same for
     * the same arguments.
     */
    @Override
    public boolean canTransferCard(String cardAid, String packageName, int requestCode) {
        return delegate.checkCardStatus(cardAid, packageName, requestCode);
    }

    @Override
    public TACardInfo getCardByNumber(String aid) {
        return delegate.getCardByNumber(aid);
    }

    @Override
    public boolean isCardExists(String cardAid) {
        return delegate.isCardExists(cardAid);
    }

    @Override
    public int getErrorCount() throws WalletTaSystemErrorException {
        return delegate.getErrorCount();
    }

    @Override
    public CertificationInfo getCertificate() throws WalletTaSystemErrorException {
        return delegate.getCertificate();
    }

    /**
     * The token the TA handed out with the last card activation or swipe verification, which
     * verification type 4 checks (writeConfig with the token as hex); null when there is none or
     * the TA is not this device's.
     */
    public byte[] getSwipeToken() {
        // Returns the delegate's field itself rather than a copy, so changes to that array are
        // visible to the caller. Null also comes back whenever the type check fails.
        return delegate instanceof WalletTaManagerObject ? ((WalletTaManagerObject) delegate).fileInfoBytes : null;
    }

    /**
     * Drops the pay-password verification the TA keeps (the auth token of the last verification),
     * so the next payment asks for the password again.
     */
    public void clearPwdState() {
        // With a delegate that is not WalletTaManagerObject this is a no-op and throws nothing.
        if (delegate instanceof WalletTaManagerObject) {
            ((WalletTaManagerObject) delegate).clearToken();
        }
    }

    /**
     * Records in the TA's trusted storage which certification step is done (the reset-factory
     * runnable writes its task type once the certificate upload succeeded). The TA object stores
     * it under setFingerState.
     */
    public void setCertUploadFlag(int flag) throws WalletTaSystemErrorException {
        delegate.setFingerState(flag);
    }

    /**
     * Has the TA initialise its device certification over the given data (the TA's
     * initCertification, which the TA object reaches through removeCardByAid).
     */
    public void initCertification(String certData) throws WalletTaSystemErrorException {
        delegate.removeCardByAid(certData);
    }

    /** Keeps the server routes in the TA's trusted storage, so they survive a factory reset. */
    public void setRouterInfo(String routerInfo) throws WalletTaSystemErrorException {
        // Silently skipped unless the delegate is WalletTaManagerObject, so on other devices the
        // routes are not stored anywhere by this call.
        if (delegate instanceof WalletTaManagerObject) {
            ((WalletTaManagerObject) delegate).setRouterInfo(routerInfo);
        }
    }

    /**
     * Hands the eSE vendor (NXP) certificate to the TA (its initCertification, reached through
     * removeCardByAid) and answers the certificate data the TA then holds (queryCertification).
     */
    public String initCRSCert(String nxpCert) throws WalletTaSystemErrorException {
        // Order matters: the certificate is queried only after the install call returns, so a
        // failure in the first step throws before any query runs. A null CertificationInfo gives
        // null rather than an exception.
        delegate.removeCardByAid(nxpCert);
        CertificationInfo certificate = delegate.getCertificate();
        return certificate == null ? null : certificate.getCertificateData();
    }

    @Override
    public TACardInfo getDefaultCard() {
        BaseCardInfo info = delegate.getDefaultCard();
        // Same filtering as the other query methods: a non-TACardInfo default card is reported as
        // none.
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public byte[] getRandom() {
        return delegate.getRandom();
    }

    @Override
    public String getSerial() throws WalletTaSystemErrorException {
        return delegate.getSerial();
    }

    @Override
    public void setUserName(String token) throws WalletTaSystemErrorException {
        delegate.setUserName(token);
    }

    @Override
    public void setCode(int key, String cardType) throws WalletTaException {
        delegate.setCode(key, cardType);
    }

    /**
     * Only encryptData 0 sends keyStr. Any other value sends an empty key, and in both cases
     * encryptData goes to the delegate's reqType slot while its encryptData slot always gets 0.
     * Example: (c, t, k, 0) becomes encryptWithKey(c, t, k, 0, 0), and (c, t, k, 3) becomes
     * encryptWithKey(c, t, "", 0, 3).
     */
    public String decryptPassInternal(String cmdType, String transType, String keyStr, int encryptData) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        if (encryptData == 0) {
            return delegate.encryptWithKey(cmdType, transType, keyStr, 0, encryptData);
        }
        return delegate.encryptWithKey(cmdType, transType, "", 0, encryptData);
    }

    @Override
    public long signTransaction(String bookingId, int offsetY, int deviceId, String travelTime, byte[] resetTimeSec) {
        return delegate.signTransaction(bookingId, offsetY, deviceId, travelTime, resetTimeSec);
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedByType(String cardAid, String endKey, int forceExpire, int devTypeParam) throws WalletTaSystemErrorException {
        return delegate.getOfflineSeedByType(cardAid, endKey, forceExpire, devTypeParam);
    }

    @Override
    public void setCardDetail(String cardAid, String cardInfo) throws WalletTaSystemErrorException {
        delegate.setCardDetail(cardAid, cardInfo);
    }

    @Override
    public String getCountryCode() throws WalletTaSystemErrorException {
        return delegate.getCountryCode();
    }

    @Override
    public SM2PublicKey getSm2PublicKey() throws WalletTaSystemErrorException {
        return delegate.getSm2PublicKey();
    }

    @Override
    public void setCardEnabled(String aid, boolean cardEnabled) throws WalletTaSystemErrorException {
        delegate.setCardEnabled(aid, cardEnabled);
    }

    @Override
    public void updateCardType(int cardNumber, String aid) throws WalletTaSystemErrorException, WalletTaDefaultCardNotExistException, WalletTaCardNotExistException {
        try {
            // Rethrows three declared types, including default-card-not-exist, which generateOrder
            // also declares. Other WalletException types are logged and swallowed.
            delegate.updateCardType(cardNumber, aid);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletTaDefaultCardNotExistException e3) {
            throw e3;
        } catch (WalletException e4) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public long computeMac(String cardAid, String packageName, long makedStartMs, String obj) {
        return delegate.computeMac(cardAid, packageName, makedStartMs, obj);
    }

    @Override
    public void removeCardRecord(String aid) throws WalletTaSystemErrorException {
        delegate.removeCardRecord(aid);
    }

    /**
     * Logs an error on every call and encrypts with the fixed wallet key through
     * encryptPassInternal.
     */
    @Deprecated
    public String encryptPass(String cmdType, String transType, int encryptData) throws WalletTaSystemErrorException {
        LogC.error(TAG, "this encryptPass method is deprecated");
        return encryptPassInternal(cmdType, transType, getWalletKey(), encryptData);
    }

    @Override
    public void clearCache() throws WalletTaSystemErrorException {
        delegate.clearCache();
    }

    @Override
    public String getFingerName(int fidLevel) throws WalletTaSystemErrorException {
        return delegate.getFingerName(fidLevel);
    }

    @Override
    public ArrayList<TACardInfo> getAllCardsSorted() {
        return delegate.getAllCardsSorted();
    }

    @Override
    public ArrayList<TACardInfo> getDefaultCards() {
        return delegate.getDefaultCards();
    }

    @Override
    public String encryptData(String key, String keyLength, String data, int maxPrimes, int featureVersion) throws WalletTaSystemErrorException {
        return delegate.encryptData(key, keyLength, data, maxPrimes, featureVersion);
    }

    @Override
    public void setCardPassword(String cardPassword) throws WalletTaSystemErrorException {
        delegate.setCardPassword(cardPassword);
    }

    @Override
    public void changeCardPin(String pin, String cardNumber) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.changeCardPin(pin, cardNumber);
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedWithKey(String cardAid, String height, byte[] width, int seedId, int token, long timestamp) throws WalletTaSystemErrorException {
        return delegate.getOfflineSeedWithKey(cardAid, height, width, seedId, token, timestamp);
    }

    @Override
    public void setCardLock(String balance, boolean options) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.setCardLock(balance, options);
    }

    /**
     * Arguments move into getOfflineSeedWithKey by position. doTime fills cardAid, cardAid fills
     * height, packageName fills width and isFlipped fills seedId. A fixed 1 fills token, and
     * childState fills timestamp.
     */
    public OfflinePaymentSeed createOfflinePaymentSeed(String doTime, String cardAid, byte[] packageName, int isFlipped, long childState) throws WalletTaSystemErrorException {
        return getOfflineSeedWithKey(doTime, cardAid, packageName, isFlipped, 1, childState);
    }

    /**
     * Same key rule as decryptPassInternal, but routed through encryptData. Its maxPrimes slot
     * always gets 0 and its featureVersion slot gets encryptData, so for example (c, t, k, 2)
     * becomes encryptData(c, t, "", 0, 2).
     */
    public String encryptPassInternal(String cmdType, String transType, String keyStr, int encryptData) throws WalletTaSystemErrorException {
        if (encryptData == 0) {
            return delegate.encryptData(cmdType, transType, keyStr, 0, encryptData);
        }
        return delegate.encryptData(cmdType, transType, "", 0, encryptData);
    }

    @Override
    public void writeConfig(int fileType, int order, String cardAid, String fileName) throws WalletTaException {
        delegate.writeConfig(fileType, order, cardAid, fileName);
    }

    @Override
    public void closeSession() {
        delegate.closeSession();
    }

    @Override
    public int verifyPin(String balance, String cardNumber, int order) throws WalletTaSystemErrorException {
        return delegate.verifyPin(balance, cardNumber, order);
    }

    @Override
    public byte[] getCardKey(String cardId) throws WalletTaSystemErrorException {
        return delegate.getCardKey(cardId);
    }

    @Override
    public ArrayList<TACardInfo> getCardsInUse() {
        return delegate.getCardsInUse();
    }

    @Override
    public int getFailedAttempts() throws WalletTaSystemErrorException {
        return delegate.getFailedAttempts();
    }

    @Override
    public void removeFinger(int indexID) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.removeFinger(indexID);
    }

    @Override
    public boolean isCardValid(TACardInfo carInfo) {
        return delegate.isCardValid(carInfo);
    }

    @Override
    public long computeSignature(String appsName, int rm, String buffer, String transType) {
        return delegate.computeSignature(appsName, rm, buffer, transType);
    }

    @Override
    public TACardInfo getCardByName(String name) {
        return delegate.getCardByName(name);
    }

    @Override
    public TACardInfo getSelectedCard() {
        BaseCardInfo info = delegate.getSelectedCard();
        // Same filtering as the other query methods: a non-TACardInfo selected card is reported as
        // null.
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public void setRetryCount(int count) throws WalletTaSystemErrorException {
        delegate.setRetryCount(count);
    }

    @Override
    public void setCardLabel(String aid, String label) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.setCardLabel(aid, label);
    }

    @Override
    public int getFingerCount() throws WalletTaSystemErrorException {
        return delegate.getFingerCount();
    }

    @Override
    public void updateCardTheme(String aid, int style) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.updateCardTheme(aid, style);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public void updateFingerData(int fidLevel, int indexID, int[] cardAlreadyParams, String fv, String tag) throws WalletTaSystemErrorException {
        delegate.updateFingerData(fidLevel, indexID, cardAlreadyParams, fv, tag);
    }

    @Override
    public void removeCard(String aid) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.removeCard(aid);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public void resetProcessPrefix() {
        delegate.resetProcessPrefix();
    }

    @Override
    public void setExpireTime(long expireTime) throws WalletTaSystemErrorException {
        delegate.setExpireTime(expireTime);
    }

    @Override
    public void setSerialFlag(String aid, boolean isSelected) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.setSerialFlag(aid, isSelected);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public String encryptWithKey(String cmdType, String transType, String keyStr, int encryptData, int reqType) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        return delegate.encryptWithKey(cmdType, transType, keyStr, encryptData, reqType);
    }

    @Override
    public void setCountryCode(String countryCode) throws WalletTaSystemErrorException {
        delegate.setCountryCode(countryCode);
    }

    @Override
    public void setProcessPrefix(String cmdType, String transType) {
        delegate.setProcessPrefix(cmdType, transType);
    }

    @Override
    public void setSerial(String serial) throws WalletTaSystemErrorException {
        delegate.setSerial(serial);
    }

    @Override
    public ArrayList<TACardInfo> getEnabledCards() {
        return delegate.getEnabledCards();
    }

    @Override
    public void setSessionKey(String sessionKey) throws WalletTaSystemErrorException {
        delegate.setSessionKey(sessionKey);
    }

    @Override
    public void setFingerState(int verified) throws WalletTaSystemErrorException {
        delegate.setFingerState(verified);
    }

    @Override
    public void setCardLimit(String cardNumber, int limit) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        delegate.setCardLimit(cardNumber, limit);
    }

    @Override
    public String getSignature(String signData) throws WalletTaSystemErrorException {
        return delegate.getSignature(signData);
    }

    /** The TA card stored under aid, else the card of the pass whose id it is, or null. */
    public TACardInfo getCardInfo(String aid) {
        // The pass-id fallback scans the whole getAllCards list, so a miss on the AID costs one
        // extra full pass.
        TACardInfo card = getCardByAid(aid);
        return card != null ? card : getCardByPassId(aid);
    }

    @Override
    public ArrayList<TACardInfo> getAllCards() {
        return delegate.getAllCards();
    }

    @Override
    public int getFingerLimit() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        return delegate.getFingerLimit();
    }

    @Override
    public void recordPayment(String appsName, String cardCIN, int rm, int nSMSSignMode, long transdLen, OfflinePaymentSeed offlinePaymentSeed, long timestamp) throws WalletTaSystemErrorException {
        delegate.recordPayment(appsName, cardCIN, rm, nSMSSignMode, transdLen, offlinePaymentSeed, timestamp);
    }

    @Override
    public void writeKey(String fileName, byte[] keyStored) throws WalletTaSystemErrorException {
        delegate.writeKey(fileName, keyStored);
    }

    @Override
    public void updateLastTimestamp(String appsName, long timestamp) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        try {
            delegate.updateLastTimestamp(appsName, timestamp);
        } catch (WalletTaCardNotExistException e) {
            throw e;
        } catch (WalletTaSystemErrorException e2) {
            throw e2;
        } catch (WalletException e3) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    @Override
    public TACardInfo queryCardByPanId(String panId) {
        BaseCardInfo info = delegate.queryCardByPanId(panId);
        // Same BaseCardInfo filtering; a null panId is passed to the delegate as it is.
        if (info == null || !(info instanceof TACardInfo)) {
            return null;
        }
        return (TACardInfo) info;
    }

    @Override
    public void setDebugMode(boolean enabled) {
        delegate.setDebugMode(enabled);
    }

    /**
     * Identical to recordPayment with the timestamp fixed at 0.
     */
    public void updateCardWithSeed(String appsName, String cardCIN, int rm, int nSMSSignMode, long transdLen, OfflinePaymentSeed offlinePaymentSeed) throws WalletTaSystemErrorException {
        delegate.recordPayment(appsName, cardCIN, rm, nSMSSignMode, transdLen, offlinePaymentSeed, 0);
    }

    @Override
    public String getOwnerName() throws WalletTaSystemErrorException {
        return delegate.getOwnerName();
    }

    @Override
    public boolean checkAccountExists(String accountId) throws WalletTaAccountNotExistException, WalletTaSystemErrorException {
        // Starts true. When CommonUtil.isDeviceUnsupported() is false the TA is not asked at all,
        // and the method reports the account as present and stores that in MATCH_ACCOUNT.
        boolean isAccountExists = true;
        if (CommonUtil.isDeviceUnsupported()) {
            // The lock is held across the delegate call, so two concurrent checks cannot
            // interleave the cached flag with AccountManager's checked mark.
            synchronized (LOCK) {
                // A previous positive result is reused while the account is still marked as checked.
                if (this.LAST_ACCOUNT_CHECK_RESULT && AccountManager.getInstance().isCheckedUserAccount(accountId)) {
                    LogC.infoWithFlag(TAG, "return last check result", false);
                    return true;
                }
                // If the delegate throws WalletTaAccountNotExistException or
                // WalletTaSystemErrorException, the cache, the checked mark and both preferences
                // keep their old values.
                isAccountExists = delegate.checkAccountExists(accountId);
                this.LAST_ACCOUNT_CHECK_RESULT = isAccountExists;
                if (isAccountExists) {
                    AccountManager.getInstance().setCheckedUserAccount(true);
                } else {
                    LogC.info(TAG, "flushMerchantCard checkUserAccount init 0");
                    // A missing account zeroes the merchant card count. AccountManager's checked
                    // mark is left unchanged, while the cache now holds false, so the shortcut
                    // above cannot fire until a later check succeeds.
                    NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt(MERCHANT_CARD_NUM_KEY, 0);
                }
            }
        }
        // Written on every path that reaches here, so MATCH_ACCOUNT mirrors the return value. The
        // early cached return inside the lock skips this write and leaves the preference as it
        // was.
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", isAccountExists);
        return isAccountExists;
    }

    @Override
    public int countCardsByType(String cardType, String cardStatus, int cardFormat) throws WalletTaSystemErrorException {
        return delegate.countCardsByType(cardType, cardStatus, cardFormat);
    }

    @Override
    public void setImportantInfo(String info) throws WalletTaSystemErrorException {
        delegate.setImportantInfo(info);
    }

    @Override
    public String getSessionToken() throws WalletTaSystemErrorException {
        return delegate.getSessionToken();
    }
    /**
     * This and the other one-line card getters and query methods up to getAllCardList are
     * alternate names. Each calls one facade method and adds nothing, so changing a target changes
     * all its aliases.
     */
    public TACardInfo getCardInfoByAid(String aid) {
        return getCardByAid(aid);
    }

    public TACardInfo getCard(String aid) {
        return getCardByAid(aid);
    }

    public TACardInfo queryCardInfo(String aid) {
        return queryCardByAid(aid);
    }

    public TACardInfo queryCardInfoByAid(String aid) {
        return queryCardByAid(aid);
    }

    public TACardInfo queryCard(String aid) {
        return queryCardByAid(aid);
    }

    public TACardInfo getCardByWalletId(String walletId) {
        return queryCardByWalletId(walletId);
    }

    public TACardInfo getCardInfoByRefId(String refId) {
        return queryCardByReference(refId);
    }

    public void addCard(TACardInfo card) throws WalletTaCardAlreadyExistException, WalletTaCardNumReachMaxException, WalletTaBadParammeterException, WalletTaSystemErrorException {
        // The multi-catch rethrows the four declared types as they are. Other WalletException
        // subtypes are logged and dropped, and addCard then returns normally.
        try {
            delegate.addCard(card);
        } catch (WalletTaCardAlreadyExistException | WalletTaCardNumReachMaxException | WalletTaBadParammeterException
            | WalletTaSystemErrorException e) {
            throw e;
        } catch (WalletException e) {
            LogC.error(TAG, "unknow WalletException");
        }
    }

    /** Writes the card to the TA; false when the TA refuses it. */
    public boolean updateCardInfo(TACardInfo card) {
        // updateCard already swallows unknown WalletException types. False therefore comes only
        // from its four declared exceptions, and a failure that updateCard swallowed still yields
        // true.
        try {
            updateCard(card);
            return true;
        } catch (WalletException e) {
            LogC.error(TAG, "updateCardInfo failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    public boolean saveCardInfo(TACardInfo card) {
        return updateCardInfo(card);
    }

    public void deleteCard(String aid) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        deleteCardByAid(aid);
    }

    public ArrayList<TACardInfo> getCardInfoList() {
        return getAllCards();
    }

    public ArrayList<TACardInfo> getAllCards2() {
        return getAllCards();
    }

    public ArrayList<TACardInfo> getTaCardList() {
        return getAllCards();
    }

    public ArrayList<TACardInfo> getTaCardInfos() {
        return getAllCards();
    }

    public ArrayList<TACardInfo> getTaCardInfoList() {
        return getAllCards();
    }

    public ArrayList<TACardInfo> getAllCardList() {
        return getAllCards();
    }

    /**
     * The first card whose field (0 pass id, 1 pass type id, 2 issuer id, 3 organization pass id)
     * equals value.
     */
    private TACardInfo findCard(int field, String value) {
        // Linear scan over getAllCards that returns the first match in list order, so later cards
        // with the same value are never returned. A null list or a null value gives null. Cards
        // whose field is null never match, because value.equals(null) is false.
        ArrayList<TACardInfo> cards = getAllCards();
        if (cards == null || value == null) {
            return null;
        }
        for (TACardInfo card : cards) {
            // Codes 0, 1 and 3 pick pass id, pass type id and organization pass id. Every other
            // code, including 2, reads the issuer id. Example: findCard(2, "X") returns the first
            // card whose getIssuerId() equals "X".
            String v = field == 0 ? card.getPassId() : field == 1 ? card.getPassTypeId()
                : field == 3 ? card.getOrganizationPassId() : card.getIssuerId();
            if (value.equals(v)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The pass-id, pass-type-id, organization and issuer lookups below all go through findCard, so
     * they share its first-match and null rules.
     */
    public TACardInfo getCardInfoByPassId(String passId) {
        return findCard(0, passId);
    }

    public TACardInfo getCardByOrganizationPassId(String organizationPassId) {
        return findCard(3, organizationPassId);
    }

    public TACardInfo getCardByPassId(String passId) {
        return findCard(0, passId);
    }

    public TACardInfo queryCardByPassId(String passId) {
        return findCard(0, passId);
    }

    public TACardInfo getCardInfoByPassTypeId(String passTypeId) {
        return findCard(1, passTypeId);
    }

    public TACardInfo getCardInfoByPassType(String passTypeId) {
        return findCard(1, passTypeId);
    }

    public TACardInfo getCardByPassType(String passTypeId) {
        return findCard(1, passTypeId);
    }

    public TACardInfo getCardByIssuerId(String issuerId) {
        return findCard(2, issuerId);
    }

    /** Cards that belong to another user than userId. */
    public ArrayList<TACardInfo> getCardListExceptUserid(String userId) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        ArrayList<TACardInfo> cards = getAllCards();
        if (cards != null) {
            for (TACardInfo card : cards) {
                // A null userId excludes nothing and returns every card. Cards with no user id are
                // kept for any non-null userId. The result is always a new list, never null.
                if (userId == null || !userId.equals(card.getUserId())) {
                    result.add(card);
                }
            }
        }
        return result;
    }
    // WalletTaManagerObject's bodies stand under other names than the work they do (see the TA call
    // each one logs); the forms below are the names callers use, forwarding to the body that does it.
    public String getHuaweiCardInfo() throws WalletTaSystemErrorException {
        return delegate.getSeid();
    }

    public void setHuaweiCardInfo(String info) throws WalletTaSystemErrorException {
        delegate.setToken(info);
    }

    public PASSPublicKey genPassPublicKey(int keyType) throws WalletTaSystemErrorException {
        return delegate.getPassPublicKey(keyType);
    }

    public String decPassTransContent(String content) throws WalletTaSystemErrorException {
        return delegate.getCardField(content);
    }

    public int[] getBiometricsIds(int type) throws WalletTaFingerIdNotExistException, WalletTaSystemErrorException {
        return delegate.getFingerIds(type);
    }

    /** Deletes this device's biometric ids of the type (0 face, 1 finger); another device's TA holds none. */
    public void deleteBiometricsIds(int type) throws WalletTaSystemErrorException {
        if (delegate instanceof WalletTaManagerObject) {
            ((WalletTaManagerObject) delegate).delBiometricsId(type);
        }
    }

    public String getCarKeyPairs() throws WalletTaSystemErrorException {
        return delegate.getTaVersion();
    }

    public void setCarKeyPairs(String pairs) throws WalletTaSystemErrorException {
        delegate.deleteSeed(pairs);
    }

    public String getUserConfigInfo() throws WalletTaSystemErrorException {
        return delegate.getAccountId();
    }

    public void setUserConfigInfo(String info) throws WalletTaSystemErrorException {
        delegate.setSerial(info);
    }

    public void setUserAccount(String account) throws WalletTaSystemErrorException {
        delegate.setSessionKey(account);
    }

    /**
     * Records the account-match status that checkAccountExists keeps: 1 when the TA now holds the
     * signed-in account (just bound to it), anything else when it does not.
     */
    public void updateAccountStatus(int status) {
        // Only status 1 counts as matched; 0 and 2, for example, both store false. Unlike
        // checkAccountExists, a mismatch also clears AccountManager's checked mark, and the cache
        // shortcut stays off until the TA confirms the account again.
        boolean isMatched = status == 1;
        synchronized (LOCK) {
            this.LAST_ACCOUNT_CHECK_RESULT = isMatched;
            AccountManager.getInstance().setCheckedUserAccount(isMatched);
        }
        // Keeps the MATCH_ACCOUNT preference in step with the flag set above. This write happens
        // outside LOCK.
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
            .putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", isMatched);
    }

    public String getOpenCardUserid() throws WalletTaSystemErrorException {
        return delegate.getPhoneNumber();
    }

    public void setVisaTransPinFlag(int flag) throws WalletTaSystemErrorException {
        delegate.setMode(flag);
    }

    public Long getFpQuickPayTime() throws WalletTaSystemErrorException {
        return delegate.getLastUpdateTime();
    }

    public void setFpQuickPayTime(long time) throws WalletTaSystemErrorException {
        delegate.setSyncTime(time);
    }

    public void setCheckNetLastTime(long time) throws WalletTaSystemErrorException {
        delegate.setServerTime(time);
    }

    public void notifyPowerState(int state, String aid) throws WalletTaException {
        delegate.setCode(state, aid);
    }

    /**
     * Arguments move into signTransaction by position: cardId to bookingId, onceTime to offsetY,
     * useLimit to deviceId, deviceId to travelTime and authInfo to resetTimeSec.
     */
    public long setOffPayCodeAuthInfo(String cardId, int onceTime, int useLimit, String deviceId, byte[] authInfo) {
        return delegate.signTransaction(cardId, onceTime, useLimit, deviceId, authInfo);
    }

    /**
     * Checks the pay-code auth info (gesture or password data) in the TA; 0 means verified. Only
     * this device's TA can verify, so any other TA answers with the "TA not available" code.
     */
    public long verifyOffPayCodeAuthInfo(String cardId, int authType, String hexData, String base64Sign) {
        // The type check runs on every call. After a delegate swap the same manager can therefore
        // start or stop verifying without being rebuilt.
        if (delegate instanceof WalletTaManagerObject) {
            return ((WalletTaManagerObject) delegate).verifyOffPaycodeAuthInfo(cardId, authType, hexData, base64Sign);
        }
        return 4294901760L;
    }

    public void clearOffPayCodeSeed(String cardId, String seedOwner) throws WalletTaSystemErrorException {
        delegate.setCardDetail(cardId, seedOwner);
    }

    public void clearPassDisperFactor() throws WalletTaSystemErrorException {
        delegate.clearCache();
    }

    public TACardInfo getDefaultCardInfo() {
        return getDefaultCard();
    }

    /**
     * The TA's version number (2 is current; 0 asks for an upgrade). The native getTaVersionImpl
     * answers it, which the TA object files under getFingerLimit.
     */
    public int getTaVersionCode() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        return delegate.getFingerLimit();
    }

    /** Null when the TA does not answer, so callers use it as the TA-ready check. */
    public String getTaInfo() {
        try {
            // String concatenation turns the version into decimal text, for example 2 becomes "2".
            // Any WalletException, card-not-exist included, turns into null after logging.
            return delegate.getFingerLimit() + "";
        } catch (WalletException e) {
            LogC.error(TAG, "getTaInfo failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /** Access and white cards (group types 4 and 6) held in the TA. */
    public ArrayList<TACardInfo> getAccessCardList() {
        ArrayList<TACardInfo> result = new ArrayList<>();
        ArrayList<TACardInfo> cards = getAllCards();
        if (cards != null) {
            for (TACardInfo card : cards) {
                // Group types must equal 4 or 6 exactly. The result is a new list and is empty,
                // never null, when the TA returns null or holds no such card.
                if (card.getCardGroupType() == 4 || card.getCardGroupType() == 6) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** The TA cards whose AID is aid (cards of several issuers can share one AID). */
    public ArrayList<TACardInfo> getCardListByAid(String aid) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        ArrayList<TACardInfo> cards = getAllCards();
        // A null aid gives an empty list rather than matching cards that carry no AID. Several
        // cards can come back because the filter keeps every match.
        if (cards != null && aid != null) {
            for (TACardInfo card : cards) {
                if (aid.equals(card.getAid())) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** White cards (group type 6) that belong to another user than userId. */
    public ArrayList<TACardInfo> getWhiteCardListExceptUserid(String userId) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        // Inherits the null rule of getCardListExceptUserid: with userId null, every group-6 card
        // is returned.
        for (TACardInfo card : getCardListExceptUserid(userId)) {
            if (card.getCardGroupType() == 6) {
                result.add(card);
            }
        }
        return result;
    }

    public void setConvenientCardEnable(boolean isEnable, int position) throws WalletTaSystemErrorException {
        delegate.setFingerEnabled(isEnable, position);
    }

    public int getConvenientCardType() throws WalletTaSystemErrorException {
        return delegate.getPinRetry();
    }

    public String getConvenientCardId(int type) throws WalletTaSystemErrorException {
        return delegate.getFingerName(type);
    }

    /**
     * cardGroup fills setCardState's balance slot, aid fills indexId and cardState fills
     * tokenStatus.
     */
    public void setConvenientCard(int cardGroup, String aid, int cardState) throws WalletTaSystemErrorException {
        delegate.setCardState(cardGroup, aid, cardState);
    }

    @Override
    public TACardInfo queryCardByCardNo(String cardNo) {
        // Returns the delegate's TACardInfo directly, without the BaseCardInfo filtering that the
        // other queryCardBy methods apply.
        return delegate.queryCardByCardNo(cardNo);
    }

    @Override
    public void setCardSelected(String referenceId, boolean isSelected) throws WalletException {
        delegate.setCardSelected(referenceId, isSelected);
    }

    /** The wallet's own keys, made once on this device and kept sealed by the key store. */
    private static final String KEY_ID_BACKUP = "wallet_backup_key";
    /**
     * Each id names one persistent AESStore slot. Renaming one strands the key already stored
     * under the old name, and the next call makes and saves a new key.
     */
    private static final String KEY_ID_AES = "wallet_aes_key";
    private static final String KEY_ID_RANDOM = "wallet_random_key";

    /**
     * Get-or-create under the class lock, so two threads asking for the same id cannot each make
     * and save a different key. The lock is the class monitor, not LOCK, and the disperse-factor
     * methods below use AESStore without it.
     */
    private static synchronized String storedKey(String keyId, int randomBytes) {
        com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore store =
                new com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore(BaseCommonContext.getContext());
        String key = store.getKey(keyId);
        // An empty answer from the store is treated as no key kept yet, so a new one is made with
        // AesUtils.generateHexRandom(randomBytes).
        if (key.isEmpty()) {
            key = AesUtils.generateHexRandom(randomBytes);
            // If the save fails, "" is returned and nothing is held in memory. The next call
            // therefore makes and tries to save yet another new key.
            if (!store.saveKey(keyId, key)) {
                LogC.error(TAG, "storedKey, cannot keep " + keyId);
                return "";
            }
        }
        return key;
    }

    /** The key that pass backups are encrypted with; "" when the key store cannot keep it. */
    public static String getBackupKey() {
        return storedKey(KEY_ID_BACKUP, 16);
    }

    /** The AES key of the trusteeship records; "" when the key store cannot keep it. */
    public static String getAesKey() {
        return storedKey(KEY_ID_AES, 16);
    }

    /** The random half of the wallet key (see getWalletKey); "" when the key store cannot keep it. */
    public static String getWalletRandomKey() {
        // Uses the same size argument as generateRandomKey, but the value is kept and the same one
        // is returned on every later call.
        return storedKey(KEY_ID_RANDOM, 8);
    }

    /** The disperse factor used when an encrypted pass carries none: 16 hex digits of the wallet key. */
    public static String getDefaultDisperFactor() {
        // Takes the first 8 characters of KEY_RANDOM_STR, encodes them as UTF-8 and writes each
        // byte as two hex digits, so the result has 16 digits. It is computed on every call, and
        // the same constant value comes back each time for every card.
        return com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper.byteArrayToHexString(
                KEY_RANDOM_STR.substring(0, 8).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The cards in the TA that belong to the account userId; empty when there are none. */
    public ArrayList<TACardInfo> getCardsByUserId(String userId) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        ArrayList<TACardInfo> cards = getAllCards();
        // Exact match on the user id. A null userId gives an empty list, which is the opposite of
        // getCardListExceptUserid returning every card for null. Cards without a user id never
        // match.
        if (cards != null && userId != null) {
            for (TACardInfo card : cards) {
                if (userId.equals(card.getUserId())) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** Access cards (groups 4 and 6) that another account than userId added. */
    public ArrayList<TACardInfo> getAccessCardsOfOtherUser(String userId) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        // With a non-null userId, this and getAccessCardsByUserId split the group 4 and 6 cards by
        // owner. Cards with no user id fall on this side.
        for (TACardInfo card : getCardListExceptUserid(userId)) {
            if (card.getCardGroupType() == 4 || card.getCardGroupType() == 6) {
                result.add(card);
            }
        }
        return result;
    }

    /** Access cards (groups 4 and 6) that the account userId added. */
    public ArrayList<TACardInfo> getAccessCardsByUserId(String userId) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        // A null userId gives an empty list here, because getCardsByUserId matches nothing for
        // null.
        for (TACardInfo card : getCardsByUserId(userId)) {
            if (card.getCardGroupType() == 4 || card.getCardGroupType() == 6) {
                result.add(card);
            }
        }
        return result;
    }

    /** Cards of the given card group type (2 transit, 4 access, 6 white, 13 reset access) in list. */
    private static ArrayList<TACardInfo> cardsOfGroup(ArrayList<TACardInfo> cards, int groupType) {
        // The source list comes in as a parameter, so each caller decides where the cards come
        // from. A null list gives an empty result.
        ArrayList<TACardInfo> result = new ArrayList<>();
        if (cards != null) {
            for (TACardInfo card : cards) {
                if (card.getCardGroupType() == groupType) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** Transit cards (group type 2) held in the TA. */
    public ArrayList<TACardInfo> getTransCardList() {
        // getTransCardList and getResetAccessCardList filter the same getAllCards result and
        // differ only in the group number.
        return cardsOfGroup(getAllCards(), 2);
    }

    /** Reset access cards (group type 13) in the cached card list. */
    public ArrayList<TACardInfo> getResetAccessCardList() {
        return cardsOfGroup(getAllCards(), 13);
    }

    /** Reset access cards read again from the TA (the delegate body that logs this name). */
    public ArrayList<TACardInfo> getResetAccessCardListAfterRefresh() {
        return delegate.getCardsWithFinger();
    }

    /** CPU (white, group 6) cards that another account than userId added. */
    public ArrayList<TACardInfo> getCpuCardsByUser(String userId) {
        return delegate.findCardsByAccount(userId);
    }

    /** MIFARE (access, group 4) cards that another account than userId added. */
    public ArrayList<TACardInfo> getMifareCardsByUser(String userId) {
        return delegate.findCardsByType(userId);
    }

    /** White cards another account than userId added, which must be cleared before opening one. */
    public ArrayList<TACardInfo> getWhiteCardList(String userId) {
        return getCpuCardsByUser(userId);
    }

    /** The EID data exported from the TA as hex (the delegate body that logs exportEIDData). */
    public String getEidHeadImage() throws WalletTaSystemErrorException {
        return delegate.getSerial();
    }

    /** Installs the pass backup key (hex) of the account or SE id into the TA. */
    public void savePassBackupKey(int keyType, String keyId, String backupKey) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        // keyType goes to writeFile's fileType slot, keyId to fileName and backupKey to
        // fileContent. setPassBackupKey below is an alias.
        delegate.writeFile(keyType, keyId, backupKey);
    }

    public void setPassBackupKey(int keyType, String keyId, String backupKey) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        savePassBackupKey(keyType, keyId, backupKey);
    }

    /**
     * Prefix of the per-card AESStore id; disperFactorKeyId appends the card id to it.
     */
    private static final String KEY_ID_DISPER_FACTOR = "wallet_pass_disper_factor_";

    private static String disperFactorKeyId(String cardId) throws WalletTaSystemErrorException {
        // Example: cardId "1234" gives the id "wallet_pass_disper_factor_1234". A null or empty
        // cardId throws before any store access, so no factor is ever kept under the bare prefix.
        if (cardId == null || cardId.isEmpty()) {
            LogC.error(TAG, "pass disper factor, cardId is empty");
            throw new WalletTaSystemErrorException(4294901766L);
        }
        return KEY_ID_DISPER_FACTOR + cardId;
    }

    /** Makes a new disperse factor (hex) for the pass card cardId and keeps it sealed on this device. */
    public String generatePassDisperFactor(String cardId) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        // The factor is made before the card id is checked, and a bad id discards it by throwing
        // from disperFactorKeyId. Nothing here looks for a factor already kept under cardId, so
        // each call stores a new random one.
        String factor = AesUtils.generateHexRandom(16);
        if (!new com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore(BaseCommonContext.getContext())
                .saveKey(disperFactorKeyId(cardId), factor)) {
            // A refused save throws instead of returning a factor that exportPassDisperFactor
            // could not read back later.
            throw new WalletTaSystemErrorException(4294901764L);
        }
        return factor;
    }

    /** The disperse factor kept for cardId, to be encrypted for the backup (mode: eid or password). */
    public String exportPassDisperFactor(String cardId, int mode) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        String factor = new com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore(BaseCommonContext.getContext())
                .getKey(disperFactorKeyId(cardId));
        // An empty answer from the store is treated as no factor kept, and this throws the same
        // code as a failed save. The mode only goes into the log and does not change what is read.
        if (factor.isEmpty()) {
            LogC.error(TAG, "exportPassDisperFactor, no factor, mode: " + mode);
            throw new WalletTaSystemErrorException(4294901764L);
        }
        return factor;
    }

    /** Keeps the disperse factor restored from a backup (mode: eid or password) for cardId. */
    public void importPassDisperFactor(String cardId, String disperFactor, int mode) throws WalletTaSystemErrorException, UnsupportedEncodingException {
        // The factor is checked before the card id. An empty factor paired with an empty card id
        // therefore fails on the factor, and both checks use the same error code.
        if (disperFactor == null || disperFactor.isEmpty()) {
            LogC.error(TAG, "importPassDisperFactor, empty factor, mode: " + mode);
            throw new WalletTaSystemErrorException(4294901766L);
        }
        // The restored value is stored as given, with no format check, under the same id that
        // generatePassDisperFactor and exportPassDisperFactor use.
        if (!new com.huawei.nfc.carrera.logic.ta.otherdevice.AESStore(BaseCommonContext.getContext())
                .saveKey(disperFactorKeyId(cardId), disperFactor)) {
            throw new WalletTaSystemErrorException(4294901764L);
        }
    }

    /** Writes the UMPS card (status, product id) back to the TA; false when the TA refuses it. */
    public boolean updateCardInfoForUmps(TACardInfo card) {
        return updateCardInfo(card);
    }

    /** Marks the TA card of the dpan dpanId as needing (or not) a refund. */
    public void updateNeedRefund(String dpanId, boolean needRefund) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        // Scans getAllCards for the first card with this dpan and returns right after handling it,
        // so only one card is updated. A null list, a null dpanId or no match all end in the
        // card-not-exist exception below.
        ArrayList<TACardInfo> cards = getAllCards();
        if (cards != null && dpanId != null) {
            for (TACardInfo card : cards) {
                if (dpanId.equals(card.getDpanId())) {
                    // The flag is set on the object from the list first and then written to the TA
                    // through updateCard.
                    card.setNeedRefund(needRefund);
                    try {
                        // updateCard rethrows four types, but only the system error goes further
                        // from here. Card-exists, count-limit and bad-parameter failures are
                        // logged, and the method returns as if it had succeeded.
                        updateCard(card);
                    } catch (WalletTaSystemErrorException e) {
                        throw e;
                    } catch (WalletException e) {
                        LogC.error(TAG, "updateNeedRefund failed: " + e.getClass().getSimpleName());
                    }
                    return;
                }
            }
        }
        // Reached only when no card matched. The new WalletTaException serves as a factory for the
        // card-not-exist exception that is thrown.
        throw new WalletTaException().newCardNotExistException(4294770698L);
    }
}
