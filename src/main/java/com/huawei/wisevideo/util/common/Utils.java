/*
 * Static Android helpers that read the app's package name and process name, query EMUI build
 * properties, find DNS and server IP addresses, classify the active network, format the current
 * time, decide whether a daily check is due and convert dp to pixels. System properties are read
 * by reflection: findMethod looks up a public method and invokeMethod calls it, and each returns
 * null on failure, so getEmuiLevel and getEmuiVersion fall back to defaults. getDnsIP first asks
 * getDhcpInfo for Wi-Fi data, then falls back to getDnsIpFromNetworks, and intToIp formats the
 * DHCP integer. The class holds no mutable state.
 */
package com.huawei.wisevideo.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wisevideo.util.log.Logger;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {

    }

    /**
     * 获取当前应用的包名。
     *
     * @param context 上下文
     * @return 包名，获取失败时返回空字符串
     */
    public static String getAppName(Context context) {
        // Stays empty when the context is null or the package lookup throws, so callers get "" and
        // never null.
        String appName = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                appName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.i(TAG, e.getMessage());
            }
        }
        return appName;
    }

    /**
     * 判断当前设备是否为EMUI 10.0及以上。
     *
     * @return emui 10.0及以上，返回true，否则返回false
     */
    public static boolean isEMUI10xorHigher() {
        // A failed property read yields UNKNOWN_EMUI (0), so this returns false on devices where
        // the property is absent.
        return getEmuiLevel() >= VERSIONCODES.EMUI_10_0;
    }

    /**
     * 获取当前设备EMUI的版本号对应的数值，可用于判断emui版本的兼容等。
     *
     * <pre>
     * 判断emui的枚举值如下：
     * EMUI_3_0_5 EMUI_4_0 EMUI_4_1 EMUI_5_0 EMUI_5_1 EMUI_6_0
     * EMUI_9_0 EMUI_9_0_1 EMUI_10_0
     * </pre>
     *
     * @return 数值。若获取失败，则返回 VERSIONCODES.UNKNOWN_EMUI 0，其他数字序号对应相应的EMUI版本，例如:8
     *         EMUI_3_0_5; 9 EMUI_4_0;10 EMUI_4_1;11 EMUI_5_0;12 EMUI_5_1;14
     *         EMUI_6_0。
     */
    public static int getEmuiLevel() {
        int level = VERSIONCODES.UNKNOWN_EMUI;
        // The static getter is invoked with a null receiver. If the lookup fails, invokeMethod
        // returns null, the instanceof check fails and level stays UNKNOWN_EMUI; the 0 argument is
        // the default returned when the property is unset.
        Method methodGetInt = findMethod("android.os.SystemProperties", "getInt", String.class, int.class);
        Object result = invokeMethod(methodGetInt, null, "ro.build.hw_emui_api_level", 0);
        if (result instanceof Integer) {
            level = (int) result;
        }
        return level;
    }

    /**
     * Reads a string property through the same reflection path; returns "" when the lookup fails
     * or the property is unset.
     */
    public static String getEmuiVersion() {
        String ret = "";
        Method methodGetString = findMethod("android.os.SystemProperties", "get", String.class, String.class);
        Object result = invokeMethod(methodGetString, null, "ro.build.version.emui", "");
        if (result instanceof String) {
            ret = (String) result;
        }
        return ret;
    }

    /**
     * Returns null for an empty class or method name and for any lookup exception, after logging
     * it. getMethod finds only public methods, inherited ones included.
     */
    private static Method findMethod(String className, String methodName, Class... parameterTypes) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            Logger.w(TAG, "getMethod param className or methodname can not be null!");
            return null;
        }
        Method ret = null;
        try {
            Class clazz = Class.forName(className);
            ret = clazz.getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "getMethod:", e);
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "getMethod:", e);
        } catch (Exception e) {
            Logger.e(TAG, "getMethod:", e);
        }
        return ret;
    }

    /**
     * Every exception from invoke, including one thrown inside the target, is logged and turned
     * into null, so callers test the result's type instead of catching.
     */
    private static Object invokeMethod(Method method, Object receiver, Object... args) {
        if (method == null) {
            Logger.w(TAG, "invoke param method can not be null!");
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            Logger.e(TAG, method + " invoke ", e);
        }
        return null;
    }

    /**
     * The values rise with each newer version, which lets callers compare levels with >=, as
     * isEMUI10xorHigher does.
     */
    public static class VERSIONCODES {
        //EMUI IDs parsered from ro.build.hw_emui_api_level
        public static final int UNKNOWN_EMUI = 0;

        public static final int EMUI_3_0_5 = 8;

        public static final int EMUI_4_0 = 9;

        public static final int EMUI_4_1 = 10;

        public static final int EMUI_5_0 = 11;

        public static final int EMUI_5_1 = 12;

        public static final int EMUI_6_0 = 14;

        public static final int EMUI_9_0 = 16;

        public static final int EMUI_9_0_1 = 18;

        public static final int EMUI_10_0 = 20;

    }

    /**
     * 获取DNS的IP地址。
     *
     * @param context 上下文
     * @return DNS的IP地址，获取失败时返回空字符串
     */
    public static String getDnsIP(Context context) {
        if (context == null) {
            return "";
        }
        String dnsIPAddress = "";
        // Wi-Fi DHCP data wins whenever Wi-Fi is enabled with a DNS server, and then only the
        // primary server dns1 is returned. The fallback below may return several servers.
        DhcpInfo dhcpInfo = getDhcpInfo(context);
        // getDhcpInfo returns null when Wi-Fi is off, and a dns1 of zero is treated as no DHCP DNS
        // server.
        if (dhcpInfo == null || dhcpInfo.dns1 == 0) {
            dnsIPAddress = getDnsIpFromNetworks(context);
        } else {
            dnsIPAddress = intToIp(dhcpInfo.dns1);
        }
        return dnsIPAddress;
    }

    private static String getDnsIpFromNetworks(Context context) {
        String dnsIpList = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || context == null) {
            return dnsIpList;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return dnsIpList;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return dnsIpList;
        }
        final Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // Matching is by network type only, so two networks of the same type both contribute
            // their servers and an address can appear twice.
            if (networkInfo == null || networkInfo.getType() != activeNetworkInfo.getType()) {
                continue;
            }
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) {
                continue;
            }
            for (InetAddress dnsServer : linkProperties.getDnsServers()) {
                // The separator goes only between entries, so the result never starts with "|".
                if (!StringTool.isEmpty(dnsIpList)) {
                    dnsIpList = dnsIpList + "|" + dnsServer.getHostAddress();
                } else {
                    dnsIpList = dnsServer.getHostAddress();
                }
            }
        }
        return dnsIpList;
    }

    /**
     * 获取dhcp信息，主要针对wifi使用。
     *
     * @param paramContext 上下文
     * @return wifi未开启时返回null
     */
    private static DhcpInfo getDhcpInfo(Context paramContext) {
        // Dereferences paramContext without a check; getDnsIP rejects a null context before
        // calling this.
        Context ctx = paramContext.getApplicationContext();
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        return (wifiManager == null || !wifiManager.isWifiEnabled()) ? null : wifiManager.getDhcpInfo();
    }

    /**
     * 将ip转换为字符串。
     *
     * @param i 整数形式的ip
     * @return 点分形式的ip字符串
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    /**
     * 获取服务器的ip地址。
     *
     * @param raw 服务器地址
     * @return 服务器的ip地址，获取失败时返回空字符串
     */
    public static String getServerIP(String raw) {
        if (StringTool.isEmpty(raw)) {
            return "";
        }
        String ret = "";
        // Only strings starting with "http", https included, are resolved; anything else returns
        // "". getByName does a name lookup that can block, and when the URI has no host it is
        // passed null, which the Java API resolves to the loopback address.
        if (raw.startsWith("http")) {
            Uri uri = Uri.parse(raw);
            String host = uri.getHost();
            InetAddress dest = null;
            try {
                dest = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                Logger.e(TAG, e.getMessage());
            }
            if (dest != null) {
                ret = dest.getHostAddress();
            } else {
                Logger.e(TAG, "getServerIP fail");
            }
        }
        return ret;
    }

    /**
     * Returns "1" for a connected Wi-Fi network, "2" for connected mobile data, and "-1" for a
     * null context, no connection or any other type name, compared without regard to case.
     */
    public static String getAccessType(Context context) {
        if (context == null) {
            return "-1";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "-1";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String activeNetwork = networkInfo.getTypeName();
            if ("wifi".equalsIgnoreCase(activeNetwork)) {
                return "1";
            } else if ("mobile".equalsIgnoreCase(activeNetwork)) {
                return "2";
            }
        }
        return "-1";
    }

    /**
     * 获取当前时间。
     *
     * @return 格式为yyyy-MM-dd HH:mm:ss的当前时间
     */
    public static String getCurrentTime() {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        dateFormat.format(curDate);
        return dateFormat.format(curDate);
    }

    // 格式:yyyyMMdd
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date();
        dateFormat.format(curDate);
        return dateFormat.format(curDate);
    }

    /**
     * Returns true when no "check_date" is stored or the stored value differs from today's
     * getCurrentDate string, and false only on an exact match, so the stored value must use the
     * yyyyMMdd format.
     */
    public static boolean isNeedCheckService(Context context) {
        if (PropertiesUtil.getProperties(context, "check_date") != null) {
            String lastDate = PropertiesUtil.getProperties(context, "check_date");
            String currentDate = Utils.getCurrentDate();
            Logger.d(TAG, "lastDate:" + lastDate + " currentDate:" + currentDate);
            if (!lastDate.equals(currentDate)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static int dp2px(Context context, int dp) {
        int px = 0;
        if (context != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives
            // 4.5 + 0.5 = 5.0, so 5. A null context gives 0.
            px = (int) (dp * density + 0.5f);
        }
        return px;
    }

    /**
     * Dereferences context without a check. It finds this process by matching its pid among the
     * running processes and returns "" when the list is null or has no match.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                Logger.d(TAG, "runningAppProcesses is null");
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }
}
