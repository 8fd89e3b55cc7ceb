/*
 * Lazily created singleton that decides once, in its constructor, whether the device supports the
 * keystore-based PKI, and looks up the server address returned by getYunCaAddress.
 * checkSupportHwPKI sets bSupportPKI either directly from RomVersionUtil.isNewHonorApi or from a
 * system property plus a minimum keystore SDK version. isSupportPayCertificate later only reads
 * that cached flag. getYunCaAddress picks its address source by manufacturer and reports an
 * analytics event when no address is found.
 */
package com.huawei.pay.logic.hccm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.security.HwKeystoreManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Date;
import java.util.LinkedHashMap;

public class PayHccmUtil {
    private static final String HW_KEYSTORE_MIN_SDK_VERSION = "9.0.0.3";
    /**
     * Empty array used only as the monitor for the double-checked locking in getInstance.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    private static final String TAG = "PayHccmUtil";
    private static final String MANUFACTURER_HONOR = "HONOR";
    private static final String MODEL_NAME_HONOR_CLOUD_CA = "HONORCLOUDCA";

    /**
     * Declared volatile, so a thread that sees a non-null instance also sees its fully constructed
     * state.
     */
    private static volatile PayHccmUtil instance = null;
    
    private boolean bSupportPKI = false;

    /**
     * A property read failure leaves isSupportPKI as "false". Any Throwable from the SDK version
     * lookup, including a missing HwKeystoreManager class, sets the flag to false instead of
     * failing construction.
     */
    private void checkSupportHwPKI() {
        String isSupportPKI = "false";
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, " honor checkSupportHwPKI:" + bSupportPKI, false);
            bSupportPKI = true;
            return;
        }
        try {
            if ("true".equalsIgnoreCase(PropertyUtils.getProperty(PlatformConfigUtil.getSupportHwpkiProperty(), "false"))) {
                isSupportPKI = "true";
            }
        } catch (Exception e) {
            LogC.error(TAG, " Exception checkSupportHwPKI:Exception", false);
        }
        if ("true".equals(isSupportPKI)) {
            try {
                bSupportPKI = compareVer(HwKeystoreManager.getHwKeystoreSdkVersion(), HW_KEYSTORE_MIN_SDK_VERSION);
                LogC.info(TAG, "checkSupportHwPKI|getHwKeystoreSdkVersion: " + HwKeystoreManager.getHwKeystoreSdkVersion(), false);
            } catch (NoClassDefFoundError e2) {
                LogC.info(TAG, " NoClassDefFoundError for HwKeystoreManager", false);
                bSupportPKI = false;
            } catch (Throwable th) {
                LogC.info(TAG, " PayHccmUtil|checkSupportHwPKI|throwable: " + th.getClass().getSimpleName(), false);
                bSupportPKI = false;
            }
        } else {
            bSupportPKI = false;
        }
        LogC.info(TAG, " checkSupportHwPKI:" + bSupportPKI, false);
    }

    private boolean compareVer(String str1, String str2) {
        String[] arr1 = str2.split("\\.");
        String[] arr2 = str1.split("\\.");
        int i = 0;
        int length = Math.min(arr1.length, arr2.length);
        while (i < length) {
            try {
                int diff = Integer.parseInt(arr2[i]) - Integer.parseInt(arr1[i]);
                if (diff > 0) {
                    return true;
                }
                if (diff < 0) {
                    return false;
                }
                i++;
            } catch (NumberFormatException e) {
                LogC.info(TAG, "compareVer NumberFormatException", false);
                break;
            }
        }
        return arr1.length <= arr2.length;
    }

    /**
     * Double-checked locking: the unsynchronised first check skips the lock once the instance
     * exists, and the second check stops two threads from each building one.
     */
    public static PayHccmUtil getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PayHccmUtil();
                }
            }
        }
        return instance;
    }

    /**
     * May return null or empty: the address is returned as found even when missing, after the
     * event report in the isChina2 case.
     */
    public String getYunCaAddress(Context context) {
        String yunCaUrl;
        if (isHonorDevice()) {
            yunCaUrl = AddressNameMgr.getInstance().getAddress(MODEL_NAME_HONOR_CLOUD_CA, context);
        } else {
            yunCaUrl = OverSeasManager.getInstance(context).getAddress("WALLET_CA");
        }

        if (!TextUtils.isEmpty(yunCaUrl)) {
            return yunCaUrl;
        }

        // When isChina2 holds, the missing address is reported as a "cfg.url" analytics event
        // carrying the time, the stored user id, the caller context class and the collected log
        // content.
        if (AccountComonUtil.isChina2()) {
            LogC.info(TAG, "getGrsUrlSync(),china grsUrl is null use normal address", false);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("log_time", new Date(System.currentTimeMillis()).toString());
            map.put("uid", AccountManager.getInstance().getUserIdFromPreferences(context));
            map.put("event_result_des", context.getClass().getCanonicalName());
            map.put("log", LogUtil.getLogContent());
            map.put("event_id", "cfg.url");
            WalletHiAnalytics.reportBiEvent(0, "cfg.url", map);
        } else {
            LogC.info(TAG, "getGrsUrlSync(),oversea grsUrl is null", false);
        }
        return yunCaUrl;
    }

    /**
     * to check whether the device manufacturer is MANUFACTURER_HONOR
     *
     * @return flag
     */
    public boolean isHonorDevice() {
        return MANUFACTURER_HONOR.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * to check whether support PayCertificate
     *
     * @return flag
     */
    public boolean isSupportPayCertificate() {
        // Reads the flag computed once at construction; nothing sets it afterwards.
        LogC.info(TAG, "isSupportPayCert" + bSupportPKI, false);
        return bSupportPKI;
    }

    private PayHccmUtil() {
        checkSupportHwPKI();
    }
}
