/*
 * Base activity for payment code screens; it holds the shared state flags and the checks that
 * decide which payment features a screen may offer. The hook methods here return empty or default
 * values or do nothing, and subclasses override them and read the flags through the getters and
 * setters. Static helpers read stored preferences to decide whether the system password must be
 * verified, and they ask the wallet TA manager once when no cached answer is stored. Pay-change
 * support combines the app version, the account type, flags in the paychange_share_pref
 * preferences and business support checks. Toasts reach the UI thread from any calling thread.
 */
package com.huawei.wallet.bankcard.base.paycode;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PaymentCodeBaseActivity extends BasePayActivity {
    /**
     * Same key as the "paypass" literal that isPayPassSet reads and onPayPassVerifySuccess writes.
     */
    public static final String PAY_PASS_KEY = "paypass";
    public static final String PAY_PASS_VERIFY_NEEDED_KEY = "is_pay_pass_verify_needed";
    /**
     * Same key as the literal that isSetPayPassPending reads; updateSetPayPassValue writes it.
     */
    public static final String SET_PAY_PASS_KEY = "paycode_set_paypass";
    public static final String SYS_LOCK_ENABLE_LAST_TIME_KEY = "is_sys_lock_enable_last_time";
    public static final String TAG = "PaymentCodeBase";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * Set only through setBaliOperation and read through getBaliOperation, and both of them log
     * the value.
     */
    public int baliOperation;
    public String extraInfo = "";
    /**
     * logInfo puts it in front of each message, as does switchQrCodeFromEmv; it is empty by
     * default.
     */
    public String logPrefix = "";
    public boolean pendingFlag = false;
    public boolean qrSwitchOn = false;
    /**
     * Both paths of isUnionPayShow require this flag, so while it is false isPayChangeSupported
     * returns false on every path.
     */
    public boolean unionPayShown = false;
    public boolean verifyEnabled;

    /**
     * The hooks below return empty text, zero, false or true, so a subclass overrides only what
     * its screen uses.
     */
    public String getPayCodeDesc() {
        return "";
    }

    public String getPayCodeHint() {
        return "";
    }

    public int getPayCodeType() {
        return 0;
    }

    public String getSubTitle() {
        return "";
    }

    public String getPageTitle() {
        return "";
    }

    public boolean isBackupSupported() {
        return false;
    }

    /** Where the payment code was opened from; the presenter gets it with the code. */
    public String getSourceType() {
        return "";
    }

    /** The scene the payment code serves; the presenter gets it with the code. */
    public String getSceneType() {
        return "";
    }

    /** The pay-change cards the account offered when its QR code was last opened. */
    public List<BaseCardInfo> availableCards = new ArrayList<>();

    /**
     * Stores a copy, so later changes to the caller's list do not reach availableCards; null
     * becomes an empty list, so this method never leaves the field null.
     */
    public void updateAvailableCards(List<BaseCardInfo> cards) {
        availableCards = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
    }

    public boolean isPaymentCodeEnabled() {
        return true;
    }

    /**
     * Reads the stored flag that records whether the system lock was enabled last time; it is
     * false when nothing is stored.
     */
    public static boolean isSysLockEnableLastTime(Context context) {
        boolean spBoolValue = NFCPreferences.getInstance(context).getBoolean(SYS_LOCK_ENABLE_LAST_TIME_KEY, false);
        LogC.info(TAG, "isSysLockEnableLastTime " + spBoolValue);
        return spBoolValue;
    }

    public boolean isPayPassSet() {
        // Reads the flag that onPayPassVerifySuccess sets to true; it is false until something
        // stores it.
        return NFCPreferences.getInstance(this.mContext).getBoolean("paypass", false);
    }

    public boolean isSetPayPassPending() {
        // Reads the flag that updateSetPayPassValue stores; it is false when nothing was stored.
        return NFCPreferences.getInstance(this.mContext).getBoolean("paycode_set_paypass", false);
    }

    public static String getSecurityLockType(Context context) {
        // Returns the stored lock type text, or "-2" when none is stored.
        String spStrValue = PaymentCodePreferences.getInstance(context).getString("securityLockType", "-2");
        LogC.info(TAG, "securityLockType " + spStrValue);
        return spStrValue;
    }

    public static boolean needSysLockRecheck(Context context) {
        // True only when no system password check is needed, the system lock was enabled last
        // time, and the stored lock type is exactly "-1". With nothing stored the type reads "-2",
        // so the result is false. The verification check runs first on every call and may query
        // the TA and cache its answer.
        if (isSysPwdVerifyNeeded(context) || !isSysLockEnableLastTime(context) || !TextUtils.equals("-1", getSecurityLockType(context))) {
            return false;
        }
        return true;
    }

    public static boolean isSysPwdVerifyNeeded(Context context) {
        // Once the key exists, the stored value is returned without asking the TA. Otherwise the
        // TA is asked and the answer is written back, so later calls, including those from
        // needSysLockRecheck, read the cache.
        if (NFCPreferences.getInstance(context).contains(PAY_PASS_VERIFY_NEEDED_KEY)) {
            boolean spBoolValue = NFCPreferences.getInstance(context).getBoolean(PAY_PASS_VERIFY_NEEDED_KEY, true);
            LogC.info(TAG, "isSysPwdVerifyNeeded from sp is " + spBoolValue);
            return spBoolValue;
        }
        // Falls back to "verify needed" when the TA cannot be queried
        boolean result = true;
        try {
            // Only a return value of 1 keeps the result true; any other value stores false,
            // meaning no verification is needed.
            if (1 != WalletTaManager.getOrInitInstance(context.getApplicationContext()).processTransaction(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), -1, "", "", 1, -1)) {
                result = false;
            }
        } catch (WalletTaException e) {
            // On an exception the result stays true and is still cached, so this method does not
            // ask the TA again while the key exists.
            LogC.errorWithFlagRaw(TAG, "getIsPayPassVerifyNeededFromSp WalletTaSystemErrorException ", false);
        }
        NFCPreferences.getInstance(context).putBoolean(PAY_PASS_VERIFY_NEEDED_KEY, result);
        LogC.infoWithFlag(TAG, "isSysPwdVerifyNeeded from ta is " + result, false);
        return result;
    }

    public final boolean isPayChangeAccountExist() {
        // Defaults to true when nothing is stored, as do the version-support and switch flags
        // below, so with no stored values these checks pass.
        boolean accountExist = getSharedPreferences("paychange_share_pref", Context.MODE_PRIVATE).getBoolean("tag_is_account_exist", true);
        logInfo("isPayChangeAccountExist :" + accountExist);
        return accountExist;
    }

    public final boolean isPayChangeEmuiSupport() {
        boolean emuiSupport = getSharedPreferences("paychange_share_pref", Context.MODE_PRIVATE).getBoolean("is_emui_version_support", true);
        logInfo("isPayChangeEmuiSupport :" + emuiSupport);
        return emuiSupport;
    }

    public final boolean isPayChangeSwitchOn() {
        boolean switchExist = getSharedPreferences("paychange_share_pref", Context.MODE_PRIVATE).getBoolean("tag_is_paychange_switch_on", true);
        logInfo("isPayChangeSwitchOn :" + switchExist);
        return switchExist;
    }

    public boolean isVerifyEnabled() {
        return this.verifyEnabled;
    }

    public boolean isQrSwitchOn() {
        return this.qrSwitchOn;
    }

    public boolean isPendingFlag() {
        return this.pendingFlag;
    }

    /**
     * With isFlagCup set, the result needs the shown flag, the isSupportHuaweiPay check and the
     * Offline_Bank_Card business. Otherwise it needs the shown flag, the non-pay bank card view
     * and support for at least one card. Each path logs its inputs before it combines them.
     */
    public boolean isUnionPayShow(boolean isFlagCup) {
        boolean isUnionPayShow;
        boolean isSupport;
        if (isFlagCup) {
            boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(this);
            boolean isSupportUnionBusiness = SupportBusinessUtil.getInstance(this).checkSupportBusiness("Offline_Bank_Card");
            logInfo("isShowUnionPayisSupportHuaweiPay:" + isSupportHuaweiPay + " isSupportUnionBusiness:" + isSupportUnionBusiness + " unionPayIsShow:" + this.unionPayShown);
            isUnionPayShow = this.unionPayShown && isSupportHuaweiPay && isSupportUnionBusiness;
        } else {
            boolean isSupportCard = SupportBusinessUtil.getInstance(this).isAnyCardSupported();
            boolean isNonPayShow = new QuerySupportNonPayBankCardManager(this).isNonPayViewShown();
            logInfo("isShowUnionPay: unionPayIsShow" + this.unionPayShown + "isShowNonPay :" + isNonPayShow + "isSupportOverSeas:" + isSupportCard);
            // A single false input makes the result false: for example, the flag shown and the
            // non-pay view shown but no supported card gives false.
            if (!this.unionPayShown || !isNonPayShow || !isSupportCard) {
                isSupport = false;
            } else {
                isSupport = true;
            }
            isUnionPayShow = isSupport;
        }
        return isUnionPayShow;
    }

    public boolean isPayChangeSupported(boolean isCheckBusiness) {
        // The checks run in this order: the stored state version must be 0 or no higher than the
        // app's version code; child accounts are refused; then the business checks or the
        // preference checks decide.
        int versionCode = PackageUtil.getVersionCode(this.mContext);
        int stateVer = PayCodeStateByVersionCodeUtil.getStateVersionCode();
        // Examples: a state version of 0 always passes; 120 against an app version of 100 returns
        // false; 100 against 120 passes.
        if (!(0 == stateVer || stateVer <= versionCode)) {
            return false;
        }
        if (AccountComonUtil.isChildAccount()) {
            logInfo("paychange  not support child account");
            return false;
        } else if (isCheckBusiness) {
            boolean isSupportModule = isSupportPayChange();
            boolean isSupportBusiness = SupportBusinessUtil.getInstance(this).checkSupportBusiness("Balance");
            boolean isSupportPay = isUnionPayShow(true);
            logInfo("isSupportPayChangeisSupportModule:" + isSupportModule + " isSupportBusiness:" + isSupportBusiness + " isSupportPay" + isSupportPay);
            if (!isSupportModule || !isSupportBusiness || !isSupportPay) {
                return false;
            }
            return true;
        } else if (isPayChangeSwitchOn()) {
            if (isPayChangeAccountExist() && isPayChangeEmuiSupport()) {
                return isUnionPayShow(false);
            }
            return false;
        } else if (isPayChangeEmuiSupport()) {
            return isUnionPayShow(false);
        } else {
            return false;
        }
    }

    public final boolean isSupportPayChange() {
        // A missing or empty value means unsupported; otherwise Boolean.valueOf accepts only
        // "true" in any letter case, so "yes" or "1" also give false.
        String isSupport = getSharedPreferences("paychange_share_pref", Context.MODE_PRIVATE).getString("is_support_paychange", "");
        if (TextUtils.isEmpty(isSupport)) {
            return false;
        }
        return Boolean.valueOf(isSupport).booleanValue();
    }

    public final void showSecureToast(int resId) {
        // showToast runs this on the UI thread when the toast was asked for from another thread.
        SecureKeyboardUtil.showToast(this, resId);
    }

    public void logInfo(String msg) {
        LogC.infoWithFlag("PaymentCodeBase", this.logPrefix + msg, false);
    }

    /**
     * Does nothing here, like the check, switch and input hooks below; subclasses override the
     * ones they need.
     */
    public void resetState() {
    }

    public void setBaliOperation(int operation) {
        LogC.info(TAG, "setBaliOperation is " + operation);
        this.baliOperation = operation;
    }

    public void onCheckChanged(boolean isChecked) {
    }

    public void onSwitchChanged(boolean isChecked) {
    }

    public void setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

    public void setQrSwitchOn(boolean qrSwitchOn) {
        this.qrSwitchOn = qrSwitchOn;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public void onInputChanged(String input) {
    }

    public void switchQrCodeFromEmv() {
        // Only logs here; any switching is left to overrides.
        LogC.infoWithFlag("PaymentCodeBase", this.logPrefix + "switchQRCodeFromEMV", false);
    }

    public void updateSetPayPassValue(boolean result) {
        // Logs the value, then stores the flag that isSetPayPassPending reads.
        logInfo("updateSetPayPassValue result is " + result);
        NFCPreferences.getInstance(this.mContext).putBoolean(SET_PAY_PASS_KEY, result);
    }

    @Override
    public void onPayPassVerifySuccess(String token, int type) {
        // After the base handling, it stores that a pay password was verified and stamps the
        // safety lock token time with the current clock, so isPayPassSet then returns true.
        super.onPayPassVerifySuccess(token, type);
        NFCPreferences.getInstance(this.mContext).putBoolean("paypass", true);
        SafeLockManager.getInstance().setTokenTimestamp(System.currentTimeMillis());
    }

    @Override
    public void showToast(int resId) {
        LogC.infoWithFlag("PaymentCodeBase", "showToast", false);
        // On the main thread the toast is shown at once; from any other thread the same resource
        // id is posted to the UI thread through showSecureToast.
        if (UIUtil.isMainThread()) {
            SecureKeyboardUtil.showToast(this, resId);
        } else {
            UIUtil.runOnUiThread(() -> showSecureToast(resId));
        }
    }

    public int getBaliOperation() {
        // Logs on every read, as the setter does on every write.
        LogC.info(TAG, "getBaliOperation is " + this.baliOperation);
        return this.baliOperation;
    }
}
