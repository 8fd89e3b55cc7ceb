/*
 * Serves two roles. It is a lazily created singleton that holds the real certificate manager once
 * CertificateAction loads it by reflection. It is also a fallback manager whose interface methods
 * only write an info log naming the call. The fallback never invokes the callback, so a caller
 * served by it gets no IDCardCallBack result at all.
 */
package com.huawei.nfc.carrera.ui.certificate;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyIDCertificateManager implements ICertificationManagerUtil {
    public static final String TAG = "DummyIDCertificateManager";
    /**
     * An empty array whose only use is as the lock object for singleton creation.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * volatile ensures that a thread seeing a non-null instance also sees it fully constructed,
     * which double-checked locking depends on.
     */
    public static volatile DummyIDCertificateManager instance = null;
    /**
     * Stays null until setCertificationManager is called, and CertificateAction treats null as
     * "not loaded yet".
     */
    public ICertificationManagerUtil certificationManager = null;

    public static DummyIDCertificateManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DummyIDCertificateManager();
                }
            }
        }
        return instance;
    }

    public ICertificationManagerUtil getCertificationManager() {
        return this.certificationManager;
    }

    public final void logDummyCall(String methodName) {
        LogC.infoWithFlag(TAG, methodName + ":this is dummy certificate", false);
    }

    public void setCertificationManager(ICertificationManagerUtil certificationManager) {
        this.certificationManager = certificationManager;
    }

    @Override
    public void getIDCardCertificateInfo(Context mContext, final int certifyType, int dataType, int source, IDCardCallBack callback) {
        logDummyCall("getIDCardCertificateInfo");
    }

    @Override
    public void getIDCardCertificateInfoWithoutDialog(Context mContext, final int certifyType, int dataType, int source, IDCardCallBack callback) {
        logDummyCall("getIDCardCertificateInfoWithoutDialog");
    }

    @Override
    public void inquireIsExistIDCardByTypeCallBack(Context mContext, int type, int isFromEntity, IDCardCallBack callback) {
        logDummyCall("inquireIsExistIDCardByTypeCallBack");
    }

    @Override
    public void inquireIsExistIDCardCallBack(Context mContext, final int type, IDCardCallBack callback) {
        logDummyCall("inquireIsExistIDCardCallBack");
    }

    @Override
    public void judgeIsHaveSameData(Activity activity, String dataId, IDCardCallBack callback) {
        logDummyCall("judgeIsHaveSameData");
    }

    @Override
    public void onDestroy(Context context) {
        logDummyCall("onDestroy");
    }

    @Override
    public void saveIdCardData(Context mContext, final String dataId, IDCardCallBack callback) {
        logDummyCall("saveIdCardData");
    }
}
