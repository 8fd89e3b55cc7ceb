/*
 * Keeps one shared, lazily created record of payment-verification state. It tracks which methods
 * the account has (fingerprint, face, payment password), whether a verification is in progress and
 * which verification type is chosen. refreshStatus fills the method flags from the account and
 * wallet controllers. The other methods only read or set the flags. All fields are public and
 * volatile, so threads read and write them directly without locking. reset drops the shared object
 * so that the next getInstance starts from default values.
 */
package com.huawei.nfc.carrera.ui.swipe.balipresenter;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * 支付验证相关
 */
public final class PayStatus {
    /**
     * 验证空闲
     */
    public static final int STATUS_IDLE = 0;
    /**
     * 开始验证
     */
    public static final int STATUS_VERIFYING = 1;
    /**
     * 验证完成
     */
    public static final int STATUS_DONE = 2;
    public static final String TAG = "PayStatus";
    /**
     * A zero-length array used as the monitor for creating the instance; getLock returns this same
     * object so callers can synchronize on the same monitor.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Must stay volatile for the double-checked creation in getInstance, so a thread that reads it
     * outside the lock never sees a partly built object.
     */
    public static volatile PayStatus instance = null;
    /**
     * 是否开启指纹
     */
    public volatile boolean fingerprintEnabled = false;
    /**
     * 是否开启人脸
     */
    public volatile boolean faceEnabled = false;
    /**
     * 是否设置支付密码
     */
    public volatile boolean hasPassword = false;
    /**
     * 是否正在验证
     */
    public volatile boolean verifying = false;

    /**
     * 验证类型
     */
    public volatile int verifyType = 0;

    /**
     * getInstance
     *
     * @return PayStatus
     */
    public static PayStatus getInstance() {
        // The first null check skips locking once the object exists. The second check, inside the
        // lock, stops two threads that both saw null from each building their own object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayStatus();
                }
            }
        }
        return instance;
    }

    /**
     * reset
     */
    public void reset() {
        // Only clears the shared reference. The next getInstance builds a new object with every
        // flag false and verifyType 0, while code still holding the old reference keeps reading
        // its old values.
        instance = null;
    }

    /**
     * get verify type
     *
     * @return verify type
     */
    public int getVerifyType() {
        return verifyType;
    }

    /**
     * get lock
     *
     * @return lock
     */
    public byte[] getLock() {
        return lock;
    }

    /**
     * Looks up the current account id, then overwrites the three capability flags from the wallet
     * and finger controllers. The flags are written one after another, so a concurrent reader may
     * see some updated and some not.
     */
    public void refreshStatus() {
        LogC.info(TAG, "init check.");
        String btnAccountId = AccountManager.getInstance().getAccountId(
                BaseCommonContext.getInstance().getContext());
        fingerprintEnabled = FingerInfoController.isFingerPayEnabled(btnAccountId, true);
        faceEnabled = WalletInfoManager.isFacePayEnabled(btnAccountId);

        // 已设置支付密码，或本地记录了已设置支付密码
        hasPassword = WalletInfoManager.getInstance().hasPayPassword(btnAccountId)
            || NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
            .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);

        // Read before the log line so the log shows the raw fingerprint flag next to the reason it
        // may be turned off below.
        boolean isNeedUpdateFinger = AddChangeFingerController.isNeedUpdateOfflineCard(BaseCommonContext.getAppContext());
        LogC.info(TAG,
            "init check. fingerprintEnabled = " + fingerprintEnabled + ", faceEnabled = " + faceEnabled
                + ", hasPas = " + hasPassword + ", isNeedUpdateFinger = " + isNeedUpdateFinger);
        // Fingerprint counts as enabled only if it is enabled and no offline card update is
        // needed. For example, enabled=true with needUpdate=true gives false, and a false flag
        // stays false whatever needUpdate is.
        if (fingerprintEnabled) {
            fingerprintEnabled = !isNeedUpdateFinger;
        }
    }

    /**
     * isFaceEnabled
     *
     * @return boolean
     */
    public boolean isFaceEnabled() {
        return faceEnabled;
    }

    /**
     * isFingerprintEnabled
     *
     * @return boolean
     */
    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    /**
     * hasPassword
     *
     * @return boolean
     */
    public boolean hasPassword() {
        return hasPassword;
    }

    /**
     * isVerifying
     *
     * @return boolean
     */
    public boolean isVerifying() {
        return verifying;
    }

    /**
     * setVerifyType
     *
     * @param verifyType
     */
    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * setVerifying
     *
     * @param verifying
     */
    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

}
