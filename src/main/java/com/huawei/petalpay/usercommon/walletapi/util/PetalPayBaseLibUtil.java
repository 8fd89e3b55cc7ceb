/*
 * Decides whether the app may treat READ_PHONE_STATE as usable, and opens the wireless settings
 * screen. isGrantedPermission asks the platform first. If READ_PHONE_STATE is denied, it falls
 * back to canGetImeiOnNoPhonePermission. That fallback needs the package to carry FLAG_SYSTEM and
 * the vendor telephony manager class to report SUPPORT_SYSTEMAPP_GET_DEVICEID as 1. On EMUI SDK 25
 * and above, the fallback also needs a non-empty attestation public key. The system-app and field
 * result is stored in the static canGetImeiOnNoPhone and reused by later calls. The reflected
 * class names are picked by PetalPayPhoneDeviceUtil.isNewHonorApi.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.Field;

public class PetalPayBaseLibUtil {
    /**
     * Cached outcome meaning the fallback check failed; CAN_GETIMEI_ON_NOPHONE below is the
     * passing outcome.
     */
    private static final int CANNOT_GETIMEI_ON_NOPHONE = 1;

    private static final int CAN_GETIMEI_ON_NOPHONE = 0;

    private static final String HW_TELEPHONY_MANAGER_CLASSNAME = "android.telephony.HwTelephonyManager";

    private static final String HW_ATTESTATION_MANAGER_CLASSNAME =
            "com.huawei.attestation.HwAttestationManager";

    private static final String NEW_HONOR_TELEPHONY_MANAGER_CLASSNAME =
            "com.hihonor.android.telephony.HwTelephonyManager";

    private static final String NEW_HONOR_ATTESTATION_MANAGER_CLASSNAME =
            "com.hihonor.android.attestation.HwAttestationManager";

    private static final String TAG = "PetalPayBaseLibUtil";

    /**
     * Sentinel for "not computed yet"; canGetImeiOnNoPhone starts here and only leaves it once a
     * non-null context has been checked.
     */
    private static final int NOT_CHECK_GETIMEI = -1;

    private static int canGetImeiOnNoPhone = NOT_CHECK_GETIMEI;

    /**
     * canGetImeiOnNoPhonePermission.
     *
     * @param mContext mContext
     * @return boolean
     */
    public static boolean canGetImeiOnNoPhonePermission(Context mContext) {
        // Once a result is cached, it is returned for every later call, whatever context is
        // passed, including null.
        if (NOT_CHECK_GETIMEI != canGetImeiOnNoPhone) {
            return CAN_GETIMEI_ON_NOPHONE == canGetImeiOnNoPhone;
        }

        // A null context returns false without caching, so a later call with a real context still
        // runs the check.
        if (mContext == null) {
            return false;
        }

        String pkgName = mContext.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            // An empty package name falls back to this fixed package for the system-app lookup.
            pkgName = "com.huawei.wallet";
        }

        // Both tests must pass. Because && short-circuits, the reflection read is skipped for
        // non-system apps. Either outcome is cached.
        if (isSystemApp(mContext, pkgName) && supportNewPermissionCheck()) {
            canGetImeiOnNoPhone = CAN_GETIMEI_ON_NOPHONE;
            LogPetalPay.info(TAG, "readphonestate--canGetImeiOnNoPhonePermission true", false);
            return true;
        } else {
            canGetImeiOnNoPhone = CANNOT_GETIMEI_ON_NOPHONE;
            LogPetalPay.info(TAG, "readphonestate--canGetImeiOnNoPhonePermission false", false);
            return false;
        }
    }

    private static String getAttestationPublickKey() {
        LogPetalPay.info(TAG, "start get Attestation PublickKey", false);
        String publickey = null;
        // Calls getPublickKey(int) on the chosen class with argument 1. Any result that is not a
        // String, null included, leaves publickey null.
        Object attestationObject = ReflectionUtils.invokeObjectMethod(getHwAttestationManagerClassName(), "getPublickKey",
                new Class[]{int.class}, new Object[]{1});
        if (attestationObject instanceof String) {
            publickey = (String) attestationObject;
        }
        return publickey;
    }

    private static String getHwAttestationManagerClassName() {
        // The same isNewHonorApi switch as getHwTelephonyManagerClassName, so both reflected
        // classes come from the same family.
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return NEW_HONOR_ATTESTATION_MANAGER_CLASSNAME;
        }
        return HW_ATTESTATION_MANAGER_CLASSNAME;
    }

    private static String getHwTelephonyManagerClassName() {
        if (PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return NEW_HONOR_TELEPHONY_MANAGER_CLASSNAME;
        }
        return HW_TELEPHONY_MANAGER_CLASSNAME;
    }

    /**
     * isAttestationPublickKey.
     *
     * @return boolean
     */
    public static boolean isAttestationPublickKey() {
        // True only for a non-null, non-empty key string.
        return !TextUtils.isEmpty(getAttestationPublickKey());
    }

    private static boolean supportNewPermissionCheck() {
        String errorMsg = "supportNewPermissionCheck--ClassNotFoundException";
        try {
            // getInt receives the Class object as its receiver, which a static field ignores. For
            // a non-static field, the IllegalArgumentException branch below returns false.
            Class<?> huaweiTelephonyManager = Class.forName(getHwTelephonyManagerClassName());
            Field

                    supportSystemAppGetDeviceId = huaweiTelephonyManager
                    .getDeclaredField("SUPPORT_SYSTEMAPP_GET_DEVICEID");
            supportSystemAppGetDeviceId.setAccessible(true);
            int isSupportSystemAppGetDeviceId = supportSystemAppGetDeviceId

                    .getInt(huaweiTelephonyManager);
            supportSystemAppGetDeviceId.setAccessible(false);

            LogPetalPay.info(TAG, "supportNewPermissionCheck: " + (1 == isSupportSystemAppGetDeviceId), false);
            // Only the value 1 counts as support; 0 or any other number gives false.
            return (1 == isSupportSystemAppGetDeviceId);

        } catch (ClassNotFoundException e) {
            errorMsg = "supportNewPermissionCheck--ClassNotFoundException";
        } catch (NoSuchFieldException e) {
            errorMsg = "supportNewPermissionCheck--NoSuchFieldException";
        } catch (IllegalArgumentException e) {
            errorMsg = "supportNewPermissionCheck--IllegalArgumentException";
        } catch (IllegalAccessException e) {
            errorMsg = "supportNewPermissionCheck--IllegalAccessException";
        }

        // Every caught failure (class, field, argument or access) reaches this log and answers
        // false.
        LogPetalPay.error(TAG, errorMsg, false);
        return false;
    }

    /**
     * isSystemApp.
     *
     * @param context context
     * @param pkgName pkgName
     * @return boolean
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        if (context == null) {
            LogPetalPay.error(TAG, "isSystemApp context is null", false);
            return false;
        }
        boolean isSysApp;
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the FLAG_SYSTEM bit from the package's application flags. A null
            // PackageManager gives false.
            if ((null != pm) &&
                    (ApplicationInfo.FLAG_SYSTEM & pm.getPackageInfo(pkgName, 0).applicationInfo.flags) != 0) {
                isSysApp = true;
            } else {
                isSysApp = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isSysApp = false;
            LogPetalPay.error(TAG, "isSystemApp checking occur NameNotFoundException!", false);
        } catch (RuntimeException e) {
            isSysApp = false;
            LogPetalPay.error(TAG, "isSystemApp checking occur RuntimeException!", false);
        }
        LogPetalPay.info(TAG, "isSystemApp:" + isSysApp, false);
        return isSysApp;
    }

    /**
     * jumpToSettings.
     *
     * @param context context
     */
    public static void jumpToSettings(Context context) {
        if (context != null) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            intent.putExtra("use_emui_ui", true);
            if (!(context instanceof Activity)) {
                LogPetalPay.debug(TAG, "context is not Activity", false);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // A RuntimeException from the launch is logged and swallowed, so callers never see
                // it.
                SafeStartActivityUtil.startActivity(context, intent);
            } catch (RuntimeException exception) {
                LogPetalPay.info(TAG, "jumpToSettings RuntimeException", false);
            }
        } else {
            LogPetalPay.warn(TAG, "jumpToSettings but context is null", false);
        }

    }

    /**
     * isGrantedPermission.
     *
     * @param mContext     mContext
     * @param permissionId permissionId
     * @return boolean
     */
    @SuppressLint("WrongConstant")
    public static boolean isGrantedPermission(Context mContext, String permissionId) {
        if (mContext == null) {
            LogPetalPay.error(TAG, "isGrantedPermission: context is null.", false);
            return false;
        }
        // The normal runtime permission check runs first; a real grant returns at once for any
        // permission.
        boolean isGranted = (mContext.checkSelfPermission(permissionId)) == PackageManager.PERMISSION_GRANTED;
        if (isGranted) {
            return true;
        }

        // Only READ_PHONE_STATE gets the vendor fallback. Any other denied permission returns
        // false.
        if (Manifest.permission.READ_PHONE_STATE.equals(permissionId)) {
            if (EMUIBuildUtil.VERSION.EMUI_SDK_INT >= 25) {
                // The && short-circuits, so the attestation lookup runs only after the system-app
                // check passes.
                isGranted = canGetImeiOnNoPhonePermission(mContext) && isAttestationPublickKey();
            } else {
                isGranted = canGetImeiOnNoPhonePermission(mContext);
            }
        }
        return isGranted;
    }
}
