/*
 * Provides a do-nothing HceManagerApi as a process-wide singleton and also holds the real
 * implementation as a delegate, which HceManagerCreateAction sets after a reflective load. Each
 * API method only logs its name through logDummyCall and returns a neutral value: false, an empty
 * string, null, or an empty Result. None of them consults the delegate, and the two process-prefix
 * methods do not log at all.
 */
package com.huawei.wallet.base.bundle.hce;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class DummyHceManager implements HceManagerApi {
    public static final String logTag = "DummyHceManager";

    public static volatile DummyHceManager instance;

    public static final byte[] lock = new byte[0];

    public HceManagerApi delegate;

    /**
     * Double-checked locking on lock: the volatile instance field lets the unsynchronized first
     * check see a fully constructed object, so only one dummy is ever created.
     */
    public static DummyHceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DummyHceManager();
                }
            }
        }
        return instance;
    }

    public HceManagerApi getDelegate() {
        return delegate;
    }

    public void setDelegate(HceManagerApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Adds the called method's name to each log line, so the logs show which HceManagerApi call
     * reached the dummy.
     */
    private void logDummyCall(String funcName) {
        LogC.infoWithFlag("DummyHceManager", funcName + ":this is dummy hce", false);
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String prefix, String bundleName) {

    }

    @Override
    public void initHceSwipeService() {
        logDummyCall("initHceSwipeService");
    }

    @Override
    public void initBundleHceManager() {
        logDummyCall("initBundleHceManager");
    }

    @Override
    public void fillCardTypeAndIssuerId(BaseCardInfo cardInfo) {
        logDummyCall("fillCardTypeAndIssuerId");
    }

    @Override
    public boolean replenishLuk(BaseCardInfo cardInfo) {
        logDummyCall("replenishLuk");
        return false;
    }

    @Override
    public boolean needReplenishLuk(BaseCardInfo cardInfo) {
        logDummyCall("needReplenishLuk");
        return false;
    }

    @Override
    public void replenishLuks() {
        logDummyCall("replenishLuks");
    }

    @Override
    public void openQrCodeForHceCard() {
        logDummyCall("openQrCodeForHceCard");
    }

    @Override
    public void resetDB() {
        logDummyCall("resetDB");
    }

    @Override
    public void initHceSdk(Context context) {
        logDummyCall("initHceSdk");
    }

    @Override
    public boolean hasCardInSdk() {
        logDummyCall("hasCardInSdk");
        return false;
    }

    @Override
    public void setTokenStatusInSdk(BaseCardInfo baseCardInfo, int status) {
        logDummyCall("setTokenStatusInSdk");
    }

    @Override
    public String doHceOnlineTransaction(BaseCardInfo cardInfo, String transactionInfo) {
        logDummyCall("doHceOnlineTransaction");
        return "";
    }

    @Override
    public void enableOrDisableSwipeHceService(boolean isPowerOnVisible, CommonCallback callback) {
        logDummyCall("enableOrDisableSwipeHceService");
        // The outcome is reported only through the callback, which receives -1 before this method
        // returns; a null callback makes this throw NullPointerException.
        callback.callback(-1);
    }

    @Override
    public Result<String, String> saveCardInfoToSdkAndActive(String defaultCardId) {
        logDummyCall("saveCardInfoToSdkAndActive");
        // Returns a Result whose successResult and failResult are both left null.
        return new Result<>();
    }

    @Override
    public boolean setDefaultCard(BaseCardInfo baseCardInfo) {
        logDummyCall("setDefaultCard");
        return false;
    }

    @Override
    public String getSdkProperties() {
        logDummyCall("getSdkProperties");
        // Returns null, while doHceOnlineTransaction returns an empty string, so callers of the
        // dummy must handle both forms of no value.
        return null;
    }
}
