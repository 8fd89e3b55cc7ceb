/*
 * Decides whether the user has accepted the wallet agreement and whether operation reporting is
 * on. isAcceptAgreement returns a volatile in-memory flag once it is true. In the main process it
 * ORs three local preference sources and caches the result. In any other process it checks a
 * per-process preferences file, then asks the AgreementProvider through ContentResolver.call and
 * stores the answer in both caches. isOperateReportEnabled needs acceptance plus either isChina2
 * or the NFC preferences switch, which enableOperateReport and disableOperateReport write.
 */
package com.huawei.wallet.logic.analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ResetTransferOutUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class OperateReportSwitchUtil
{
    public static final String TAG = "OperateReportSwitchUtil";
    
    public static final String AGREEMENT_PROVIDER_URI = "content://com.huawei.wallet.AgreementProvider";
    
    /**
     * Only a true value short-circuits isAcceptAgreement; false leads to a fresh lookup on every
     * call. It is volatile so a value written on one thread is seen by others.
     */
    public static volatile boolean sIsAcceptAgreement;
    
    public static final String KEY_IS_ACCEPT_AGREEMENT = "is_accept_agreement";
    
    public static final String KEY_IS_ACCEPT_BASIC_AGREEMENT = "is_accept_basic_agreement";
    
    /**
     * Clears only the in-memory flag. A sub-process's preferences cache keeps any stored true, so
     * that process still answers true from it.
     */
    public static void resetAcceptCache() {
        OperateReportSwitchUtil.sIsAcceptAgreement = false;
    }
    
    /**
     * Writes the switch that isOperateReportEnabled reads with default true, so until this is
     * called, reporting outside isChina2 follows the default.
     */
    public static void disableOperateReport() {
        NFCPreferences.getInstance(getContext()).saveBoolean("OPERATION_REPORT_SWITCH_KEY", false);
    }
    
    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }
    
    public static boolean isAcceptAgreement() {
        if (OperateReportSwitchUtil.sIsAcceptAgreement) {
            return true;
        }
        if (!isMainProcess()) {
            // sub-processes ask the main process through the provider and cache the answer per process
            final String processName = BaseEnvironmentUtil.getProcessName(getContext());
            String name;
            if (processName == null) {
                name = "unknown";
            }
            else {
                name = processName;
            }
            // The cache file is keyed by the hash of the process name, so each sub-process has its
            // own file; a null name uses "unknown".
            final String cacheName = "subprocess_cache_" + name.hashCode();
            final BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(cacheName);
            // Only a stored true returns early; a stored false still asks the provider.
            if (baseSharedPreferences.getBoolean("is_accept_agreement", false)) {
                return true;
            }
            LogC.debug("OperateReportSwitchUtil", "isAcceptAgreement current process is not main " + cacheName);
            try {
                final ContentResolver contentResolver = getContext().getContentResolver();
                // A null resolver yields false without touching either cache, so the next call
                // tries again.
                if (contentResolver == null) {
                    LogC.warn("OperateReportSwitchUtil", "isAcceptAgreement contentResolver is null", false);
                    return false;
                }
                // Calls the provider method "isAcceptAgreement" with no argument or extras; the
                // reply is read under KEY_ACCEPT_AGREEMENT, default false.
                final BaseBundle bundle = contentResolver.call(Uri.parse("content://com.huawei.wallet.AgreementProvider"), "isAcceptAgreement", null, null);
                if (bundle != null) {
                    final boolean accept = bundle.getBoolean("KEY_ACCEPT_AGREEMENT", false);
                    // Both caches take the answer, false included, but only a true value is ever
                    // used as a shortcut later.
                    OperateReportSwitchUtil.sIsAcceptAgreement = accept;
                    baseSharedPreferences.putBoolean("is_accept_agreement", accept);
                    return accept;
                }
                // A null bundle, like any exception below, returns false without caching, so later
                // calls retry the provider.
                return false;
            }
            catch (Exception ex) {
                LogC.debug("OperateReportSwitchUtil", "throw exception");
                return false;
            }
        }
        // Main process: any of the three sources counts. The value is recomputed on each call
        // until it is true, then kept until resetAcceptCache.
        OperateReportSwitchUtil.sIsAcceptAgreement = (isAcceptedInPaySettings() || isAcceptedInUserCenter() || ResetTransferOutUtil.isAcceptAgreement());
        if (OperateReportSwitchUtil.sIsAcceptAgreement) {
            LogC.debug("OperateReportSwitchUtil", "isAcceptAgreement is true");
        }
        return OperateReportSwitchUtil.sIsAcceptAgreement;
    }
    
    // an unknown process name or a ".test" process also counts as the main process
    public static boolean isMainProcess() {
        final String processName = BaseEnvironmentUtil.getProcessName(getContext());
        return processName == null || processName.endsWith(".test") || "com.huawei.wallet".equals(processName);
    }
    
    /**
     * Either the full or the basic acceptance key in the pay settings counts.
     */
    public static boolean isAcceptedInPaySettings() {
        return PaySettingPreferences.getInstance(getContext()).getBoolean("is_accept_agreement", false) || PaySettingPreferences.getInstance(getContext()).getBoolean("is_accept_basic_agreement", false);
    }
    
    /**
     * Acceptance is checked first, and may cost a provider call in a sub-process. Under isChina2
     * the switch is ignored; elsewhere a switch never written reads as true.
     */
    public static boolean isOperateReportEnabled() {
        return isAcceptAgreement() && (AccountComonUtil.isChina2() || NFCPreferences.getInstance(getContext()).readBoolean("OPERATION_REPORT_SWITCH_KEY", true));
    }
    
    public static boolean isAcceptedInUserCenter() {
        // Any of three user-center keys counts, including the local wallet_agreement_local flag.
        return UserCenterCommonBasePreferences.getInstance(getContext()).getBoolean("is_accept_agreement", false) || UserCenterCommonBasePreferences.getInstance(getContext()).getBoolean("is_accept_basic_agreement", false) || UserCenterCommonBasePreferences.getInstance(getContext()).getBoolean("wallet_agreement_local", false);
    }
    
    /**
     * Counterpart of disableOperateReport; writes true to the switch that isOperateReportEnabled
     * reads.
     */
    public static void enableOperateReport() {
        NFCPreferences.getInstance(getContext()).saveBoolean("OPERATION_REPORT_SWITCH_KEY", true);
    }
}
