package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.IsShowVerifyListener;
import com.huawei.wallet.nfc.bankcard.safetylock.listener.TypeCheckListener;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl.GetSafetyLockPresenterImpl;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl.SetSafetyLockPresenterImpl;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeGetSafetyLockSetupResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.view.IGetSafetyLockView;
import com.huawei.wallet.nfc.bankcard.safetylock.view.ISetSafetyLockView;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

public class SafeLockManager {
    public static final String LOG_TAG = "SafeLockManager";

    public static SafeLockManager INSTANCE = new SafeLockManager();

    public boolean isUpdateSafeLock;

    public String sign = "";

    public long tokenTimestamp;

    public String securityLockType = "";

    public static SafeLockManager getInstance() {
        return INSTANCE;
    }

    public void checkAndSyncVerifyType(Context context, String verifyInfo, IsShowVerifyListener isShowVerifyListener) {
        LogC.infoWithFlag(LOG_TAG, "checkAndSyncVerifyType isUpdateSafeLock is " + this.isUpdateSafeLock, false);
        boolean isSupportSeed = LocalOfflinePayCodeManager.getInstance(context).isSupportSeed();
        if (TextUtils.isEmpty(verifyInfo)) {
            if (isSupportSeed) {
                boolean hasValidToken = checkTaToken(context, isShowVerifyListener);
                LogC.infoWithFlag(LOG_TAG, "checkAndSyncVerifyType checkToken result  " + hasValidToken, false);
                if (hasValidToken) {
                    return;
                }
            } else if (Math.abs(System.currentTimeMillis() - getInstance().getTokenTimestamp()) < 600000) {
                // a recent verification is still valid, no need to verify again
                isShowVerifyListener.onShowVerify(false, this.securityLockType, 0);
                return;
            }
        }
        handleVerifyType(context, isShowVerifyListener, isSupportSeed, verifyInfo);
    }

    public final void handleVerifyType(Context context, IsShowVerifyListener isShowVerifyListener, boolean isSupportSeed, String verifyInfo) {
        int checkVerifyMethod = checkVerifyMethod(true);
        if (checkVerifyMethod == 1001) {
            if (isShowVerifyListener != null) {
                isShowVerifyListener.onShowVerify(true, this.securityLockType, 2);
            }
            return;
        }
        if (TextUtils.equals(this.securityLockType, "1") && checkVerifyMethod == 1003) {
            this.securityLockType = "";
            if (!TextUtils.isEmpty(verifyInfo)) {
                setSafetyLockType(context, "0", verifyInfo);
            }
            LogC.infoWithFlag(LOG_TAG, "checkAndSyncVerifyType  different securityLockType  is " + this.securityLockType, false);
        } else if (TextUtils.equals(this.securityLockType, "0") && checkVerifyMethod == 1002) {
            this.securityLockType = "";
            if (!TextUtils.isEmpty(verifyInfo)) {
                setSafetyLockType(context, "1", verifyInfo);
            }
            LogC.infoWithFlag(LOG_TAG, "checkAndSyncVerifyType  different securityLockType  is " + this.securityLockType, false);
        } else if (!this.isUpdateSafeLock && isSupportSeed) {
            setOffPayCodeAuthInfo(this.sign, context, this.securityLockType);
        }
        PaymentCodePreferences.getInstance(context).putString("securityLockType", this.securityLockType);
        if (isShowVerifyListener != null) {
            isShowVerifyListener.onShowVerify(true, this.securityLockType, 2);
        }
    }

    public final void checkGesture(Context context, IsShowVerifyListener isShowVerifyListener, boolean isSupportSeed) {
        int i;
        if (!this.isUpdateSafeLock) {
            i = 3;
            if (isSupportSeed) {
                try {
                    if (0 == setOffPayCodeAuthInfo(this.sign, context, "3")) {
                        i = 1;
                    }
                } catch (IllegalArgumentException e) {
                    LogC.infoWithFlag(LOG_TAG, "checkGesture  IllegalArgumentException", false);
                    i = 1;
                }
            } else {
                String gestureEncrypt = PaymentCodePreferences.getInstance(context).getString("gesture_ecrypt_str", "");
                if (!TextUtils.isEmpty(PaymentCodePreferences.getInstance(context).getString("gesture_ecrypt_str_256", "")) || !TextUtils.isEmpty(gestureEncrypt)) {
                    i = 1;
                }
            }
        } else {
            i = 1;
        }
        if (isShowVerifyListener != null) {
            isShowVerifyListener.onShowVerify(true, this.securityLockType, i);
        }
    }

    public final boolean checkTaToken(Context context, IsShowVerifyListener isShowVerifyListener) {
        byte[] challenge = WalletTaManager.getOrInitInstance(context).getChallenge();
        if (challenge == null || challenge.length <= 0 || 0 != WalletTaManager.getOrInitInstance(context).computeSignature(AccountManager.getInstance().getCurrentUserId(context), 4, HexByteHelper.byteArrayToHexString(challenge), "")) {
            return false;
        }
        isShowVerifyListener.onShowVerify(false, this.securityLockType, 0);
        return true;
    }

    public int checkVerifyMethod(boolean useTa) {
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        boolean hasWalletSafeLock = hasWalletSafeLock();
        if (!WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).isSupported()) {
            LogC.infoWithFlag(LOG_TAG, "checkVerifyMethod not supportTA ", false);
            useTa = false;
        }
        boolean canPayByFingerPrintMode = FingerInfoController.canPayByFingerPrintMode(userId, useTa);
        if (WalletInfoManager.canPayByFaceOrSp(userId, useTa)) {
            return 1003;
        }
        if (canPayByFingerPrintMode) {
            return 1002;
        }
        if (hasWalletSafeLock) {
            return 1001;
        }
        if (!useTa) {
            return 0;
        }
        return 1001;
    }

    public void clearToken(Context context) {
        clearTokenForced(context, false);
    }

    public void clearToken(Context context, boolean isForce) {
        clearTokenForced(context, isForce);
    }

    public void isShowVerify(Context context, String verifyInfo, IsShowVerifyListener isShowVerifyListener) {
        checkAndSyncVerifyType(context, verifyInfo, isShowVerifyListener);
    }

    public void clearTokenForced(Context context, boolean isForce) {
        List<Activity> list = WalletActivityManager.getActivities();
        StringBuilder sb = new StringBuilder();
        sb.append("clearToken isForce is ");
        sb.append(isForce);
        sb.append(" and WalletActivityManager.getList().size()");
        sb.append("========>");
        sb.append(list == null ? 0 : list.size());
        LogC.infoWithFlag(LOG_TAG, sb.toString(), false);
        if (Util.isEmpty(list) || isForce) {
            if (LocalOfflinePayCodeManager.getInstance(context).isSupportSeed()) {
                WalletTaManagerObject.getInstance(context).clearToken();
                return;
            }
            getInstance().setTokenTimestamp(0);
        }
    }

    public long getTokenTimestamp() {
        return this.tokenTimestamp;
    }

    public void fetchSafetyLockSetup(final Context context, IGetSafetyLockView iGetSafetyLockView) {
        if (iGetSafetyLockView == null) {
            iGetSafetyLockView = new IGetSafetyLockView() {
                public void onSuccess(QrcodeGetSafetyLockSetupResponse qrcodeGetSafetyLockSetupResponse) {
                    SafeLockManager.this.onGetSafetyLockSuccess(context, qrcodeGetSafetyLockSetupResponse);
                }

                public void onError(int errorCode) {
                    LogC.errorWithFlagRaw(SafeLockManager.LOG_TAG, "onGetSafetyLockError ---------", false);
                }
            };
        }
        new GetSafetyLockPresenterImpl(context, iGetSafetyLockView).getSafetyLock();
    }

    public String getSign() {
        return this.sign;
    }

    public final boolean hasWalletSafeLock() {
        return WalletInfoManager.getInstance().isPayPassSet(AccountManager.getInstance().getAccountInfo2().getUserId());
    }

    public void checkNeedVerify(final Context context, final TypeCheckListener typeCheckListener) {
        if (!AccountComonUtil.isChina2()) {
            if (typeCheckListener != null) {
                typeCheckListener.onTypeChecked(false, "", null);
                return;
            }
            return;
        }
        this.securityLockType = PaymentCodePreferences.getInstance(context).getString("securityLockType", "-2");
        this.isUpdateSafeLock = PaymentCodePreferences.getInstance(context).getBoolean("is_update_safelock_to_ta", false);
        if ("-2".equals(this.securityLockType)) {
            LogC.infoWithFlag(LOG_TAG, "isNeedVerify securityLockType is null", false);
            fetchSafetyLockSetup(context, new IGetSafetyLockView() {
                public void onSuccess(QrcodeGetSafetyLockSetupResponse qrcodeGetSafetyLockSetupResponse) {
                    SafeLockManager.this.onGetSafetyLockSuccess(context, qrcodeGetSafetyLockSetupResponse);
                    if (typeCheckListener != null) {
                        typeCheckListener.onTypeChecked(SafeLockManager.this.needsVerify(context), SafeLockManager.this.securityLockType, SafeLockManager.this.sign);
                    }
                }

                public void onError(int errorCode) {
                    LogC.errorWithFlagRaw(SafeLockManager.LOG_TAG, "onGetSafetyLockError ---------", false);
                    if (typeCheckListener != null) {
                        typeCheckListener.onTypeChecked(SafeLockManager.this.needsVerify(context), SafeLockManager.this.securityLockType, SafeLockManager.this.sign);
                    }
                }
            });
            return;
        }
        if (typeCheckListener != null) {
            typeCheckListener.onTypeChecked(needsVerify(context), this.securityLockType, this.sign);
        }
        if (!this.isUpdateSafeLock && !TextUtils.equals(this.securityLockType, "-1") && TextUtils.isEmpty(this.sign)) {
            LogC.infoWithFlag(LOG_TAG, "isNeedVerify isUpdateSafeLock is " + this.isUpdateSafeLock + " and securityLockType is " + this.securityLockType, false);
            fetchSafetyLockSetup(context, null);
        }
    }

    public boolean needsVerify(Context context) {
        return canVerify(context, false);
    }

    public boolean canVerify(Context context, boolean forceVerify) {
        boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();
        if (forceVerify) {
            isUsingQrCode = true;
        }
        this.securityLockType = PaymentCodePreferences.getInstance(context).getString("securityLockType", "-2");
        if (!isUsingQrCode || TextUtils.equals(this.securityLockType, "-2") || TextUtils.equals(this.securityLockType, "-1")) {
            return false;
        }
        return true;
    }

    public void setTokenTimestamp(long timestamp) {
        this.tokenTimestamp = timestamp;
    }

    public final long setOffPayCodeAuthInfo(String sign, Context context, String lockType) {
        try {
            return WalletTaManager.getOrInitInstance(context).signTransaction(AccountManager.getInstance().getCurrentUserId(context), 4, StringUtil.parseInt(lockType, -1), "", Base64.decode(sign, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setOffPayCodeAuthInfo  IllegalArgumentException", false);
            return 4294901766L;
        }
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public final void setSafetyLockType(final Context context, final String lockType, String verifyInfo) {
        new SetSafetyLockPresenterImpl(context, new ISetSafetyLockView() {
            public void onSuccess(QrcodeSetSafetyLockResponse qrcodeSetSafetyLockResponse) {
                LogC.infoWithFlag(SafeLockManager.LOG_TAG, "onSetSafetyLockSuccess", false);
                PaymentCodePreferences.getInstance(context).putString("securityLockType", lockType);
                String sign = qrcodeSetSafetyLockResponse.getSign();
                SafeLockManager.this.setSign(sign);
                SafeLockManager.this.securityLockType = lockType;
                if (LocalOfflinePayCodeManager.getInstance(context).isSupportSeed()) {
                    SafeLockManager.this.setOffPayCodeAuthInfo(sign, context, lockType);
                }
            }

            public void onError(int errorCode) {
                LogC.errorWithFlagRaw(SafeLockManager.LOG_TAG, "onSetSafetyLockError", false);
            }
        }).setSafetyLock(lockType, verifyInfo, "");
    }

    public final void onGetSafetyLockSuccess(Context context, QrcodeGetSafetyLockSetupResponse qrcodeGetSafetyLockSetupResponse) {
        LogC.infoWithFlag(LOG_TAG, "onGetSafetyLockSuccess ---------response====" + qrcodeGetSafetyLockSetupResponse.getSecurityLockType(), false);
        this.securityLockType = qrcodeGetSafetyLockSetupResponse.getSecurityLockType();
        if (TextUtils.equals("3", this.securityLockType)) {
            if (1003 == getInstance().checkVerifyMethod(false)) {
                this.securityLockType = "";
            } else {
                this.securityLockType = "";
            }
        }
        PaymentCodePreferences.getInstance(context).putString("securityLockType", this.securityLockType);
        boolean isSupportSeed = LocalOfflinePayCodeManager.getInstance(context).isSupportSeed();
        setSign(qrcodeGetSafetyLockSetupResponse.getSign());
        if (TextUtils.equals("3", this.securityLockType)) {
            checkGesture(context, null, isSupportSeed);
        } else {
            handleVerifyType(context, null, isSupportSeed, "");
        }
    }

    /** The Alipay code fetched before the safety lock check, handed on once it passes. */
    private com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse codeResponse;

    public com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse getCodeResponse() {
        return codeResponse;
    }

    public void setCodeResponse(
            com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse response) {
        this.codeResponse = response;
    }

    public void setLastVerifyTime(long timestamp) {
        setTokenTimestamp(timestamp);
    }

    /**
     * The code is opened from outside the wallet: the last safe-lock check no longer counts, so
     * the TA token (or, without seed support, the token time) is cleared; isForce as clearTokenForced.
     */
    public void setUnlockState(Context context, boolean isForce) {
        clearTokenForced(context, isForce);
    }

    public void setLockTime(long timestamp) {
        setTokenTimestamp(timestamp);
    }

    public boolean isSafeLockOpen(Context context, boolean forceVerify) {
        return canVerify(context, forceVerify);
    }

    public boolean isSafeLockOpened(Context context, boolean forceVerify) {
        return canVerify(context, forceVerify);
    }

    public void checkLockType(Context context, TypeCheckListener listener) {
        checkNeedVerify(context, listener);
    }

    public void checkCardType(Context context, TypeCheckListener listener) {
        checkNeedVerify(context, listener);
    }

    public void checkNfcSafeLockType(Context context, TypeCheckListener listener) {
        checkNeedVerify(context, listener);
    }

    public void isNeedVerify(Context context, TypeCheckListener listener) {
        checkNeedVerify(context, listener);
    }
}
