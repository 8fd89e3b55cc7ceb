/*
 * Gathers static device and platform queries: vendor OS brand detection, the current user id and
 * privacy-space checks, a device name, a local IPv4 address, and clearing of WebView cookies and
 * storage. System methods outside the public SDK are reached through reflection, and those lookups
 * catch the failures they expect and fall back to a fixed value (false, 0, -1, null, or the
 * manufacturer text) instead of throwing. getCurrentUserId feeds isInPrivacyMode, isPrivacyUser
 * and getPrivacyUserFlag, so its -1 failure value shapes their results as well. Many other methods
 * are one-line aliases of these or of helpers in other wallet classes, and the class keeps no
 * mutable state.
 */
package com.huawei.pay.util.common;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.UserInfoExUtil;
import com.huawei.wallet.platform.UserManagerExUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.apache.http.conn.util.InetAddressUtils;

public class SystemUtil {
    public static final String TAG = "SystemUtil";

    public static boolean checkHarmonyOS() {
        // The match against the uppercase literal is exact and case-sensitive; any other
        // manufacturer returns false before any reflection runs.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            LogC.infoWithFlag(TAG, "checkHarmonyOS not hw", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "checkHarmonyOS EMUI= " + RomUtil.getRomSdkInt(), false);

        // A ROM that RomVersionUtil reports as below level 25 also returns false without trying
        // the reflective lookup.
        if (RomVersionUtil.isRomBelowApi25()) {
            return false;
        }
        try {
            // BuildEx is loaded by name at runtime; where it is absent, ClassNotFoundException is
            // caught below and the method returns false.
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method log = buildExClass.getMethod("getOsBrand");
            // getOsBrand is called with no arguments; Method.invoke ignores the receiver for a
            // static method, so passing the Class object is accepted.
            Object osBrandObj = log.invoke(buildExClass);

            // equals is false for a null or non-String result, so only the exact lowercase brand
            // literal yields true.
            return "harmony".equals(osBrandObj);
        } catch (NoSuchMethodError e) {
            LogC.info(TAG, "get harmonyFlag NoSuchMethodError");
        } catch (NoClassDefFoundError e) {
            LogC.info(TAG, "get harmonyFlag NoClassDefFoundError");
        } catch (InvocationTargetException e) {
            LogC.info(TAG, "[checkHarmony] InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogC.info(TAG, "[checkHarmony] NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogC.info(TAG, "[checkHarmony] IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogC.info(TAG, "[checkHarmony] ClassNotFoundException");
        }

        // Every caught failure ends here, so a caller can't tell a missing system API from a
        // different brand.
        return false;
    }

    public static void clearWebCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance, which throws
        // IllegalStateException if no instance was created first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // sync pushes the cookie removal to storage now instead of waiting for the next periodic
        // sync.
        CookieSyncManager.getInstance().sync();
    }

    public static void clearWebStorage() {
        // Deletes stored web data for every origin; unlike clearWebCookies it needs no Context.
        WebStorage.getInstance().deleteAllData();
    }

    public static int getCurrentUserId() {
        Object userid = null;

        try {
            // ActivityManager.getCurrentUser is a static method outside the public SDK, so it is
            // looked up by reflection; the Class passed to invoke serves only as an ignored
            // receiver.
            Class activityManagerClass = Class.forName("android.app.ActivityManager");
            Method method = activityManagerClass.getMethod("getCurrentUser");
            Object result = method.invoke(activityManagerClass);
            // Only an Integer result is accepted; any other type leaves userid null.
            if (result instanceof Integer) {
                userid = result;
            }
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(TAG, "getCurrentUser,NoSuchMethodException.", false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(TAG, "getCurrentUser,ClassNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "getCurrentUser,IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(TAG, "getCurrentUser,IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(TAG, "getCurrentUser,InvocationTargetException.", false);
        }

        // -1 stands for every caught exception and for a non-Integer result; isInPrivacyMode
        // treats it like any non-owner id.
        if (null == userid) {
            LogC.info(TAG, "SystemUtil getCurrentUser, userid is null.");
            return -1;
        } else {
            return ((Integer) userid).intValue();
        }
    }

    /** The kind of device id the pay server is sent (UDID, VUDID or IMEI). */
    public static String getDeviceType() {
        return com.huawei.wallet.utils.device.PhoneDeviceUtil.getDeviceType();
    }

    public static String getDeviceName() {
        // Falls back through the default phone model, Build.DEVICE, Build.PRODUCT and finally "0",
        // so the result is never null or empty; an empty model with DEVICE set returns DEVICE.
        String deviceName = PhoneDeviceUtil.getDefaultPhoneModel();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.DEVICE;
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.PRODUCT;
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "0";
        }

        return deviceName;
    }

    public static String getLocalIpv4Address() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration means no interfaces were found, and it gives null.
            if (null == interfaces) {
                return null;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) interfaces.nextElement();
                if (null != nif) {
                    Enumeration enumIpAddr = nif.getInetAddresses();

                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress mInetAddress = (InetAddress) enumIpAddr.nextElement();
                        if (mInetAddress != null
                                && !mInetAddress.isLoopbackAddress()
                                && InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) {
                            return mInetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException or an exhausted enumeration is only logged, and the method returns
            // null.
            LogC.errorWithFlagRaw(TAG, "SocketException！", false);
        } catch (NoSuchElementException e) {
            LogC.errorWithFlagRaw(TAG, "GetHostIp Exception", false);
        }

        return null;
    }

    public static String getOsBrand() {
        String manufacturer = Build.MANUFACTURER;
        // For any other manufacturer, the raw Build.MANUFACTURER text is the brand.
        if (!"HUAWEI".equals(manufacturer)) {
            LogC.info(TAG, "getOsBrand not hw, is=" + manufacturer);
            return manufacturer;
        } else {
            // Preset to the ROM SDK level as text, so that value is returned when a caught failure
            // stops the reflective call.
            String osBrand = "" + RomUtil.getRomSdkInt();

            try {
                Class buildExClass = Class.forName("com.huawei.system.BuildEx");
                Method log = buildExClass.getMethod("getOsBrand");
                // A successful call replaces the preset with whatever the system method returns,
                // cast to String.
                osBrand = (String) log.invoke(buildExClass);
            } catch (NoSuchMethodError e) {
                LogC.info(TAG, "get harmonyFlag NoSuchMethodError");
            } catch (NoClassDefFoundError e) {
                LogC.info(TAG, "get harmonyFlag NoClassDefFoundError");
            } catch (InvocationTargetException e) {
                LogC.info(TAG, "[checkHarmony] InvocationTargetException");
            } catch (NoSuchMethodException e) {
                LogC.info(TAG, "[checkHarmony] NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogC.info(TAG, "[checkHarmony] IllegalAccessException");
            } catch (ClassNotFoundException e) {
                LogC.info(TAG, "[checkHarmony] ClassNotFoundException");
            }

            return osBrand;
        }
    }

    public static int getPrivacyUserFlag(Context context) {
        // A null context gives 0, the same value as a failed lookup, so 0 can't separate failure
        // from an unflagged user.
        if (context == null) {
            return 0;
        } else {
            try {
                // "user" is the USER_SERVICE name; the result is cast to UserManager when it is
                // passed on.
                Object userManager = context.getSystemService("user");
                // May be -1 when getCurrentUserId fails; that id is passed through unchanged.
                int userId = getCurrentUserId();
                Object userInfo = UserManagerExUtil.getUserInfoEx((UserManager) userManager, userId);
                int informationId = UserInfoExUtil.getUserInfoFlag(userInfo);
                return informationId;
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "no method to decide privacyUser", false);
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "no method to decide privacyUser", false);
            } catch (Exception e) {
                LogC.infoWithFlag(TAG, "check privacyUser failed", false);
            }

            // Reached after any caught error, including a ClassCastException on the service, which
            // the broad Exception clause also catches.
            return 0;
        }
    }

    public static String getOsName() {
        // Fixed text, whatever the device or its reported brand.
        return "android";
    }

    public static String getEmuiVersion() {
        return EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
    }

    public static boolean isWalletPhoneStateOk() {
        return WalletPhoneStateUtil.isPhoneStateOk();
    }

    public static boolean isInPrivacyMode() {
        // Starts true and is cleared only for user id 0, the owner; any other id, including the -1
        // failure value, reports privacy mode.
        boolean isCurrentPrivacyMode = true;
        int id = getCurrentUserId();
        if (id != 0) {
            LogC.info(TAG, "SystemUtil isInPrivacyMode, is in privacy mode.");
        } else {
            isCurrentPrivacyMode = false;
        }

        return isCurrentPrivacyMode;
    }

    public static boolean isPrivacyUser(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                UserManager userManager = (UserManager) context.getSystemService("user");
                int userId = getCurrentUserId();
                // Same user lookup as getPrivacyUserFlag, but the answer comes from
                // UserManagerExUtil.isHwHiddenSpace on the returned user info.
                Object userInfo = UserManagerExUtil.getUserInfoEx(userManager, userId);
                boolean isPrivacyUser = UserManagerExUtil.isHwHiddenSpace(userInfo);
                return isPrivacyUser;
            } catch (NoClassDefFoundError e) {
                LogC.infoWithFlag(TAG, "no method to decide privacyUser", false);
            } catch (NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "no method to decide privacyUser", false);
            } catch (Exception e) {
                LogC.infoWithFlag(TAG, "check privacyUser failed", false);
            }

            // A null context and every caught failure both give false.
            return false;
        }
    }

    public static boolean isHarmonyOs() {
        // isHarmonyOs, getHostIp, getIpAddress and isPrivateMode only forward to checkHarmonyOS,
        // getLocalIpv4Address and isInPrivacyMode, so they keep the same fallbacks.
        return checkHarmonyOS();
    }

    public static String getHostIp() {
        return getLocalIpv4Address();
    }

    /** EMUI 10 and later draw the new menus and title bar icons. */
    public static boolean isNewEmuiVersion() {
        return com.huawei.wallet.platform.RomVersionUtil.isNewEmuiVersion();
    }

    /** The display uses a large font scale. */
    public static boolean isLargeFontMode() {
        return com.huawei.wallet.util.ElderModeUtil.isLargeFontMode();
    }

    /**
     * isNewStyle, isNewMenuStyle, isNewUiStyle, isNewIconStyle, isNewDesign and isFourDotMenuStyle
     * all return isNewEmuiVersion unchanged, so they can never disagree.
     */
    public static boolean isNewStyle() {
        return isNewEmuiVersion();
    }

    public static boolean isNewMenuStyle() {
        return isNewEmuiVersion();
    }

    public static boolean isNewUiStyle() {
        return isNewEmuiVersion();
    }

    public static boolean isNewIconStyle() {
        return isNewEmuiVersion();
    }

    public static boolean isNewDesign() {
        return isNewEmuiVersion();
    }

    public static boolean isFourDotMenuStyle() {
        return isNewEmuiVersion();
    }

    public static String getIpAddress() {
        return getLocalIpv4Address();
    }

    public static boolean isPrivateMode() {
        return isInPrivacyMode();
    }

    /**
     * Card emulation is set up only for the owner user: in privacy mode (any other user) it stays
     * off, as AccountStateChangeReceiver skips the listen-tech check there too.
     */
    public static boolean isNfcSimulationDisabled() {
        // A failed user id lookup also returns true here, since isInPrivacyMode counts -1 as a
        // non-owner id.
        return isInPrivacyMode();
    }
}
