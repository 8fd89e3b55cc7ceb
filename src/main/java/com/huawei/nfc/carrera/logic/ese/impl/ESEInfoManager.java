/*
 * Process-wide SE info API that forwards nearly every call to a delegate taken from
 * WalletESEInfoManager. getInstance lazily creates one instance under a lock, and the constructor
 * stores the delegate in a static field shared by the class. reset clears both, so the next
 * getInstance builds them again. Scene prefixes are held here and applied to the delegate only
 * around queryCplc, while process prefixes go straight to the delegate.
 */
package com.huawei.nfc.carrera.logic.ese.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.api.ESEInfoManagerApi;
import com.huawei.nfc.carrera.logic.ta.EnableAndDisableCardEntity;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * ESE info manager class
 */
public final class ESEInfoManager implements ESEInfoManagerApi {
    /**
     * Static and volatile so the delegate set in the constructor is seen by every thread; it
     * becomes null after reset.
     */
    public static volatile ESEInfoManagerApi delegate;

    /**
     * Checked once outside the lock and again inside it, so the lock is taken only while no
     * instance exists; volatile publishes the fully built object.
     */
    public static volatile ESEInfoManager instance;

    /**
     * Guards both creation in getInstance and the clearing in reset.
     */
    public static final Object lock = new Object();

    /**
     * Prefix for the next queryCplc; setScenePrefix and resetScene change only this field, never
     * the delegate.
     */
    public String scenePrefix = "";

    public ESEInfoManager(Context context) {
        initDelegate(context);
    }

    /**
     * Returns an instance
     *
     * @param context context
     * @return the instance
     */
    public static ESEInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ESEInfoManager(context);
                }
            }
        }
        return instance;
    }

    public static void initDelegate(Context context) {
        delegate = WalletESEInfoManager.getInstance(context);
    }

    /**
     * Clears the cached instance and delegate
     */
    public static void reset() {
        // The next getInstance then builds a new instance whose constructor fetches the delegate
        // again.
        synchronized (lock) {
            delegate = null;
            instance = null;
        }
    }

    @Override
    public String getEseId() {
        // Like the other forwarding methods, this reads delegate with no null check; only
        // queryCplc and queryAssistCplc handle a null delegate.
        return delegate.getEseId();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    @Override
    public boolean updateCardState(int cardType, boolean bConfigState) {
        return delegate.updateCardState(cardType, bConfigState);
    }

    @Override
    public String getEseStatus() {
        return delegate.getEseStatus();
    }

    @Override
    public String getMeid() {
        return delegate.getMeid();
    }

    @Override
    public boolean isAidSupported(String identity) {
        return delegate.isAidSupported(identity);
    }

    @Override
    public String encryptData(String publicKeyTag, String keyAlgo) {
        return delegate.encryptData(publicKeyTag, keyAlgo);
    }

    @Override
    public String getSupportedAids() {
        return delegate.getSupportedAids();
    }

    @Override
    public boolean isEseReady() {
        return delegate.isEseReady();
    }

    @Override
    public void initEse() {
        delegate.initEse();
    }

    @Override
    public void releaseEse() {
        delegate.releaseEse();
    }

    @Override
    public String getCardInfo(String cardType) {
        return delegate.getCardInfo(cardType);
    }

    @Override
    public byte[] getIdBytes() {
        return delegate.getIdBytes();
    }

    @Override
    public String getSerialNumber() {
        return delegate.getSerialNumber();
    }

    @Override
    public void refreshEse() {
        delegate.refreshEse();
    }

    @Override
    public int getEseType() {
        return delegate.getEseType();
    }

    @Override
    public boolean checkEseState(int needToCheckState) throws IllegalStateException {
        return delegate.checkEseState(needToCheckState);
    }

    @Override
    public void resetScene() {
        scenePrefix = "";
    }

    @Override
    public boolean isAppInstalled(String identity) {
        return delegate.isAppInstalled(identity);
    }

    @Override
    public boolean enableOrDisableCard(String aid,
            EnableAndDisableCardEntity enableAndDisableCardEntity) {
        return delegate.enableOrDisableCard(aid, enableAndDisableCardEntity);
    }

    @Override
    public String getTaResponse(String apduRequest, String metaInfo) {
        return delegate.getTaResponse(apduRequest, metaInfo);
    }

    @Override
    public boolean isFeatureSupported(int keyTypeCatalog) {
        return delegate.isFeatureSupported(keyTypeCatalog);
    }

    @Override
    public String queryCplc() {
        // The delegate gets this object's prefix only for this query and has its scene reset right
        // after, so the prefix does not carry into later delegate calls; this object's own prefix
        // stays until resetScene.
        if (delegate != null) {
            delegate.setScenePrefix(scenePrefix);
            String cplcInfo = delegate.queryCplc();
            delegate.resetScene();
            return cplcInfo;
        }

        // With a null delegate, for example after reset, the error is logged and an empty string
        // is returned.
        LogC.error("ESEInfoManager queryCplc error", "instance is null", false);
        return "";
    }

    /** The CPLC of the assist (second embedded) secure element; "" when there is none. */
    public String queryAssistCplc() {
        // instanceof is false for null or any other delegate type, and both give ""; otherwise the
        // delegate is queried with argument 1.
        return delegate instanceof WalletESEInfoManager ? ((WalletESEInfoManager) delegate).queryCplc(1) : "";
    }

    /**
     * The eSE vendor (NXP) certificate and the initial PIN set with the CRS certificate need the
     * vendor SE service, which is not reachable here: no certificate ("") and the PIN is not set.
     */
    public String getNXPCert() {
        return "";
    }

    public boolean setInitialPin(String crsCert) {
        return false;
    }

    @Override
    public void resetProcessPrefix() {
        delegate.resetProcessPrefix();
    }

    @Override
    public String sendApdu(String aid, String apdu) {
        return delegate.sendApdu(aid, apdu);
    }

    @Override
    public void setProcessPrefix(String processPrefix, String requestId) {
        delegate.setProcessPrefix(processPrefix, requestId);
    }

    @Override
    public void setScenePrefix(String scenePrefix) {
        // Kept here only and pushed to the delegate inside queryCplc, unlike setProcessPrefix,
        // which forwards at once.
        this.scenePrefix = scenePrefix;
    }

    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public String getEseVersion() {
        return delegate.getEseVersion();
    }

    @Override
    public int getSlotCount() {
        return delegate.getSlotCount();
    }

    @Override
    public boolean isCardActive(String cardType) {
        return delegate.isCardActive(cardType);
    }
}
