/*
 * Builds a pipe-separated payment status string from stored preferences, login state and the
 * installed UnionPay TSM service version, then writes it to the HUAWEIPAY_STATUS_PRM property; it
 * also writes a fixed-format online string under CUP_TSM_ONLINE_KEY through the content resolver.
 * writeStatusToProperties and writeStatusAsync queue a runnable on the thread pool, while
 * writeStatus(String) runs on the caller's thread. Each path ends in doWriteStatusToProperties,
 * which takes the class lock. formatStitchingStatus then fills the shared static payStatus and
 * calls its callback at once, and the callback reaches writeStatus(nfcStatus, returnStatus,
 * resultDesc). One instance is shared, created lazily with the application context.
 */
package com.huawei.pay.util;

import android.content.Context;

import com.huawei.pay.util.common.ProQueryCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

public class WriteStatusToPropertiesUtil {
    public static final String TAG = "WriteStatusToPropertiesUtil";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    public static volatile WriteStatusToPropertiesUtil instance = null;
    public Context context;
    public static final String SEPARATOR = "|";
    public static final String HUAWEIPAY_STATUS_PRM = "huaweipay_status_prm";
    public static final String CUP_TSM_ONLINE_KEY = "ro.product.cuptsm.online";
    public static final String KEY_SET_PAY_PSD = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    public static final String KEY_CUP_SSD_CREATED = "com.huawei.nfc.carrera.logic.cardoperate.cup.check.CREATEED_SSD_SUCCESS";
    public static final String KEY_MATCH_ACCOUNT = "com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT";
    /**
     * Shared by every instance and every caller; it is rebuilt and read only while the class lock
     * is held in doWriteStatusToProperties.
     */
    public static HwPayStatusSystemPro payStatus = new HwPayStatusSystemPro();
    // Set after the first status write; later writes go through the default executor
    public static volatile boolean statusWritten = false;

    /**
     * Seven status fields kept as strings: six are "1"/"0" flags from toStatusFlag and
     * bankCardNumber is a decimal count. The private constructor still lets the enclosing class
     * create it.
     */
    public static class HwPayStatusSystemPro {
        public String isSupportHwPay;
        public String isLogin;
        public String isSetPayPwd;
        public String bankCardNumber;
        public String isAccountMatch;
        public String isTsmApkVersionMatch;
        public String isCreateCupSsdOk;

        private HwPayStatusSystemPro() {
        }

        public String getIsSupportHwPay() {
            return this.isSupportHwPay;
        }

        public void setIsSupportHwPay(String isSupportHwPay) {
            this.isSupportHwPay = isSupportHwPay;
        }

        public String getIsLogin() {
            return this.isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public String getIsSetPayPwd() {
            return this.isSetPayPwd;
        }

        public void setIsSetPayPwd(String isSetPayPwd) {
            this.isSetPayPwd = isSetPayPwd;
        }

        public String getBankCardNumber() {
            return this.bankCardNumber;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getIsAccountMatch() {
            return this.isAccountMatch;
        }

        public void setIsAccountMatch(String isAccountMatch) {
            this.isAccountMatch = isAccountMatch;
        }

        public String getIsTsmApkVersionMatch() {
            return this.isTsmApkVersionMatch;
        }

        public void setIsTsmApkVersionMatch(String isTsmAPKVersionMatch) {
            this.isTsmApkVersionMatch = isTsmAPKVersionMatch;
        }

        public String getIsCreateCupSsdOk() {
            return this.isCreateCupSsdOk;
        }

        public void setIsCreateCupSsdOk(String isCreateCUPSSDOK) {
            this.isCreateCupSsdOk = isCreateCUPSSDOK;
        }

        /**
         * Appends each of the seven fields followed by "|", so the result ends with a separator.
         * For example, supported, logged in, password set, 2 cards, account matched, TSM version
         * fine and SSD not created gives "1|1|1|2|1|1|0|". A field never set appends as "null".
         */
        public String toStatusString() {
            StringBuffer formaStr = new StringBuffer();
            formaStr.append(this.isSupportHwPay).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.isLogin).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.isSetPayPwd).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.bankCardNumber).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.isAccountMatch).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.isTsmApkVersionMatch).append(WriteStatusToPropertiesUtil.SEPARATOR).append(this.isCreateCupSsdOk).append(WriteStatusToPropertiesUtil.SEPARATOR);
            return formaStr.toString();
        }

        /**
         * Log form with numbered labels inside brackets, e.g.
         * "[isSupportHwPay1:1,isLogin2:0,...,isCreateCUPSSDOK7:0]"; the closing bracket is
         * attached to the last field.
         */
        @Override
        public String toString() {
            String fm = "[";
            StringBuilder sb = new StringBuilder();
            sb.append("isSupportHwPay1:");
            sb.append(this.isSupportHwPay);
            String isSupportHwPay = sb.toString();
            sb = new StringBuilder();
            sb.append("isLogin2:");
            sb.append(this.isLogin);
            String isLogin = sb.toString();
            sb = new StringBuilder();
            sb.append("isSetPayPwd3:");
            sb.append(this.isSetPayPwd);
            String isSetPayPwd = sb.toString();
            sb = new StringBuilder();
            sb.append("bankCardNumber4:");
            sb.append(this.bankCardNumber);
            String bankCardNumber = sb.toString();
            sb = new StringBuilder();
            sb.append("isAccountMatch5:");
            sb.append(this.isAccountMatch);
            String isAccountMatch = sb.toString();
            sb = new StringBuilder();
            sb.append("isTsmAPKVersionMatch6:");
            sb.append(this.isTsmApkVersionMatch);
            String isTsmAPKVersionMatch = sb.toString();
            sb = new StringBuilder();
            sb.append("isCreateCUPSSDOK7:");
            sb.append(this.isCreateCupSsdOk);
            sb.append("]");
            String isCreateCUPSSDOK = sb.toString();
            return fm + isSupportHwPay + "," + isLogin + "," + isSetPayPwd + "," + bankCardNumber + "," + isAccountMatch + "," + isTsmAPKVersionMatch + "," + isCreateCUPSSDOK;
        }
    }

    public WriteStatusToPropertiesUtil(Context context) {
        // Keeps the application context, not the one passed in; a null context throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static WriteStatusToPropertiesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WriteStatusToPropertiesUtil.class) {
                if (instance == null) {
                    instance = new WriteStatusToPropertiesUtil(context);
                }
            }
        }
        return instance;
    }

    public void writeUnionCupTsmOnline() {
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                WriteStatusToPropertiesUtil.this.doWriteUnionCupTsmOnline();
            }
        };
        ThreadPoolFactory.submit(10010, TAG, "writeUnionCupTsmOnline", runnable);
    }

    /**
     * Takes the same class lock as the status write, so the two writes never interleave.
     */
    public final void doWriteUnionCupTsmOnline() {
        synchronized (WriteStatusToPropertiesUtil.class) {
            StringBuffer cupOnLineStatus = new StringBuffer();
            // Produces "HUAWEI|TEE|00|00", or "HUAWEI|NON|00|00" when CommonUtil reports a non-TEE
            // device.
            cupOnLineStatus.append("HUAWEI").append(SEPARATOR).append(CommonUtil.isNonTeeDevice() ? "NON" : "TEE").append(SEPARATOR).append("00").append(SEPARATOR).append("00");
            // With no content resolver nothing is written and only an error is logged.
            if (this.context.getContentResolver() != null) {
                CommonUtil.writeToContentResolver(this.context.getContentResolver(), CUP_TSM_ONLINE_KEY, cupOnLineStatus.toString());
                return;
            }
            LogC.error(TAG, "writeUnionCupTsmOnline Content Resolver is null");
        }
    }

    public void writeStatusToProperties(String obtainFem) {
        WalletRunnable runnable = new WalletRunnable() {
            public void run() {
                WriteStatusToPropertiesUtil.this.doWriteStatusToProperties(obtainFem);
            }
        };
        // The first call goes through ThreadPoolFactory.submit and sets the flag; every later call
        // is sent to the default executor instead.
        if (statusWritten) {
            ThreadPoolFactory.submitWithExecutor(ThreadPoolFactory.getDefaultExecutor(), 10020, TAG, "writeStatusToProperties", runnable);
            return;
        }
        statusWritten = true;
        ThreadPoolFactory.submit(10020, TAG, "writeStatusToProperties", runnable);
    }

    public void writeStatusAsync(String obtainFem) {
        writeStatusToProperties(obtainFem);
    }

    /**
     * Runs the whole build and write on the calling thread and blocks while another write holds
     * the class lock.
     */
    public void writeStatus(String obtainFem) {
        doWriteStatusToProperties(obtainFem);
    }

    /**
     * The lock is held across the callback, because formatStitchingStatus calls onQueryResult directly.
     * Building the shared payStatus and writing it form one unit.
     */
    public final void doWriteStatusToProperties(String obtainFem) {
        synchronized (WriteStatusToPropertiesUtil.class) {
            // obtainFem is passed through only so that writeStatus can log it; it does not affect
            // the stored value.
            formatStitchingStatus((returnStatus, resultDesc) -> writeStatus(obtainFem, returnStatus, resultDesc));
        }
    }

    public final void formatStitchingStatus(ProQueryCallBack obtainStatusCallBack) {
        // Recreates the holder if it was cleared, so the setters below never hit null.
        if (payStatus == null) {
            payStatus = new HwPayStatusSystemPro();
        }
        payStatus.setIsSupportHwPay(toStatusFlag(isSupportHuaweiPay(this.context)));
        // With no user ID the logged-out branch sets the login and password flags to "0" and the
        // card count to "0". The support, account-match, TSM and SSD flags are still computed as
        // usual.
        if (StringUtil.isEmpty(AccountManager.getInstance().getUserId(this.context), false)) {
            payStatus.setIsLogin(toStatusFlag(false));
            payStatus.setIsSetPayPwd(toStatusFlag(false));
            payStatus.setBankCardNumber(String.valueOf(0));
            // An absent match-account preference counts as matched ("1").
            payStatus.setIsAccountMatch(toStatusFlag(NFCPreferences.getInstance(this.context).getBoolean(KEY_MATCH_ACCOUNT, true)));
            // true ^ x negates x, so the flag is "1" only when the TSM service is installed at
            // version 40 or higher.
            payStatus.setIsTsmApkVersionMatch(toStatusFlag(true ^ isTsmServiceVersionLow(this.context)));
            payStatus.setIsCreateCupSsdOk(toStatusFlag(checkCupSsdCreated(this.context)));
            LogC.print(TAG, "formatStitchingStatus.onLoginError:" + payStatus.toString());
            // Both branches report return code "0", so writeStatus always stores the string these
            // branches build.
            obtainStatusCallBack.onQueryResult("0", payStatus.toStatusString());
            return;
        }
        payStatus.setIsLogin(toStatusFlag(true));
        // The pay-password flag is "0" unless the preference was explicitly stored as true.
        payStatus.setIsSetPayPwd(toStatusFlag(NFCPreferences.getInstance(this.context).getBoolean(KEY_SET_PAY_PSD, false)));
        payStatus.setBankCardNumber(String.valueOf(getBankCardCount()));
        payStatus.setIsAccountMatch(toStatusFlag(NFCPreferences.getInstance(this.context).getBoolean(KEY_MATCH_ACCOUNT, true)));
        payStatus.setIsTsmApkVersionMatch(toStatusFlag(true ^ isTsmServiceVersionLow(this.context)));
        payStatus.setIsCreateCupSsdOk(toStatusFlag(checkCupSsdCreated(this.context)));
        obtainStatusCallBack.onQueryResult("0", payStatus.toStatusString());
    }

    /**
     * Returns 0 when the account is marked as not matched. Otherwise it reads the stored count
     * from a key chosen by device type: the combination count on non-TEE devices and the TA count
     * on others. Each defaults to 0.
     */
    public final int getBankCardCount() {
        if (!NFCPreferences.getInstance(this.context).getBoolean(KEY_MATCH_ACCOUNT, true)) {
            return 0;
        }
        if (CommonUtil.isNonTeeDevice()) {
            return NFCPreferences.getInstance(this.context).getInt("combination_available_bank_card_num_in_db", 0);
        }
        return NFCPreferences.getInstance(this.context).getInt("bank_card_num_in_ta", 0);
    }

    /**
     * Returns false for a null context or when the support preference has never been stored.
     */
    public final boolean isSupportHuaweiPay(Context context) {
        if (context == null) {
            LogC.info(TAG, "checkCUPSSDCreatedPreference context = null: ", false);
            return false;
        }
        boolean isSupport = NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY", false);
        LogC.info(TAG, "isSupportHuaweiPay isSupportPay: " + isSupport, false);
        return isSupport;
    }

    // True when the UnionPay TSM service is missing or older than version 40
    public static boolean isTsmServiceVersionLow(Context context) {
        // A missing package counts as low. Otherwise version 39 gives true and version 40 gives
        // false.
        if (!PackageUtil.isPackageInstalled(context, "com.unionpay.tsmservice")) {
            return true;
        }
        if (PackageUtil.getVersionCode(context, "com.unionpay.tsmservice") >= 40) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null context or when the SSD-created preference is absent.
     */
    public final boolean checkCupSsdCreated(Context context) {
        if (context == null) {
            LogC.info(TAG, "checkCUPSSDCreatedPreference context = null: ", false);
            return false;
        }
        boolean bcreated = NFCPreferences.getInstance(context).getBoolean(KEY_CUP_SSD_CREATED, false);
        LogC.info(TAG, "checkCUPSSDCreatedPreference bcreated: " + bcreated, false);
        return bcreated;
    }

    public final String toStatusFlag(boolean istatic) {
        if (istatic) {
            return "1";
        }
        return "0";
    }

    /**
     * Stores resultDesc only when returnStatus is "0"; any other code is dropped without logging.
     * nfcStatus appears only in the log line.
     */
    public final void writeStatus(String nfcStatus, String returnStatus, String resultDesc) {
        if ("0".equals(returnStatus)) {
            CommonUtil.writeProperty(this.context, HUAWEIPAY_STATUS_PRM, resultDesc);
            LogC.info(TAG, "writeStatusToProperties:" + nfcStatus, false);
        }
    }
}
