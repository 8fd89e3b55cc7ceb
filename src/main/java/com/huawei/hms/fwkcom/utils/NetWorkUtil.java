/*
 * Reads the device's connection state through ConnectivityManager and reports it as yes/no checks
 * or as a NetType code. getNetworkInfo fetches the active network's NetworkInfo and is shared by
 * the type-specific checks. Those checks look only at the active network and report its
 * isAvailable state. isConnected instead reads the active network's capabilities and first
 * requires NetworkControlHelper.isAllowAccessNetwork. isMobileEnabled reads the mobile data switch
 * through reflection.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 网络工具类
 */
public abstract class NetWorkUtil {
    /**
     * 网络类型
     */
    public static final class NetType {
        /**
         * TYPE_UNKNOWN
         */
        public static final int TYPE_UNKNOWN = 0;

        /**
         * WIFI
         */
        public static final int TYPE_WIFI = 1;

        /**
         * 2G
         */
        public static final int TYPE_2G = 2;

        /**
         * 3G
         */
        public static final int TYPE_3G = 3;

        /**
         * 4G
         */
        public static final int TYPE_4G = 4;

        /**
         * 5G
         */
        public static final int TYPE_5G = 5;

        /**
         * 其他
         */
        public static final int TYPE_OTHER = 6;
    }

    private static final String TAG = "net_util";

    /**
     * 获取网络状态信息
     * @param cont : 上下文信息
     * @return NetworkInfo : 网络状态信息
     */
    public static NetworkInfo getNetworkInfo(Context cont) {
        // A null cont throws a NullPointerException here; the callers in this class check for null
        // first.
        ConnectivityManager connMgr = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            try {
                // Null when there is no active network.
                return connMgr.getActiveNetworkInfo();
            } catch (RuntimeException e) {
                // A RuntimeException, such as a SecurityException when the caller lacks permission
                // to read network state, is logged and becomes a null result.
                Logger.e(TAG, "Fail to getActiveNetworkInfo " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取请求过来的网络类型
     * @param netInfo : 网络状态信息
     * @return PS Type
     */
    public static int getPsType(NetworkInfo netInfo) {
        // 网络状态不可用或者网络不连接
        if (netInfo == null || !netInfo.isConnected()) {
            // Null or not-connected info maps to TYPE_UNKNOWN before the transport is checked;
            // connected transports that are neither Wi-Fi nor mobile, such as Ethernet, also end
            // as TYPE_UNKNOWN.
            return NetType.TYPE_UNKNOWN;
        }

        // 返回wi-fi连接信息
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.TYPE_WIFI;
        }

        // 移动网络
        if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 判断网络类型
            switch (netInfo.getSubtype()) {
                // Mobile subtypes map by these case lists: NETWORK_TYPE_LTE gives TYPE_4G (4), and
                // NETWORK_TYPE_UMTS gives TYPE_3G (3).
                case TelephonyManager.NETWORK_TYPE_GPRS:       // gprs连接
                case TelephonyManager.NETWORK_TYPE_EDGE:        // edge连接
                case TelephonyManager.NETWORK_TYPE_CDMA:        // cdma连接
                    return NetType.TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:        // umts连接
                case TelephonyManager.NETWORK_TYPE_HSDPA:       // hsdpa连接
                case TelephonyManager.NETWORK_TYPE_HSPA:        // hspa连接
                case TelephonyManager.NETWORK_TYPE_HSUPA:       // hsupa连接
                case TelephonyManager.NETWORK_TYPE_1xRTT:       // 1xrtt连接
                case TelephonyManager.NETWORK_TYPE_HSPAP:       // hspap连接
                case TelephonyManager.NETWORK_TYPE_IDEN:        // iden连接
                case TelephonyManager.NETWORK_TYPE_EVDO_A:      // evdo_a连接
                case TelephonyManager.NETWORK_TYPE_EVDO_0:      // evdo_0连接
                case TelephonyManager.NETWORK_TYPE_EVDO_B:      // evdo_b连接
                    return NetType.TYPE_3G;        // 3g连接
                case TelephonyManager.NETWORK_TYPE_LTE:          // lte 连接
                case TelephonyManager.NETWORK_TYPE_EHRPD:        // ehrpd连接
                    return NetType.TYPE_4G;
                // Any subtype not listed above gives TYPE_OTHER.
                default:
                    return NetType.TYPE_OTHER;
            }
        }
        // 缺省返回未知网络类型
        return NetType.TYPE_UNKNOWN;
    }

    /**
     * 网络是否可用标志
     * 先判断是否允许联网(OOBE状态)，再判断系统层面的网络可用性
     * @param conte : 用来获取连接服务的上下文信息
     * @return 标志是否网络可用
     */
    public static boolean isConnected(Context conte) {
        // Checked first, so no system query is made while network access is not allowed.
        if (!NetworkControlHelper.isAllowAccessNetwork()) {
            Logger.i(TAG, "unable to access the network. OOBE is not agree agreement.");
            return false;
        }
        boolean netCon = false;
        try {
            if (conte != null) {
                ConnectivityManager con = (ConnectivityManager) conte
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (con != null) {
                    Network activeNetwork = con.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = con.getNetworkCapabilities(activeNetwork);
                        if (capabilities != null) {
                            // Either capability is enough, so a network that declares internet
                            // access counts as connected even before the system has validated it.
                            netCon = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                    || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups leaves netCon at false.
            Logger.e(TAG, "get network info error, Exception：" + e.getMessage());
        }
        return netCon;
    }

    /**
     * 移动网络是否可用标志
     * 此接口只能判断系统层面的网络可用性,不能判断OOBE的状态和用户对联网的选择
     * @param conte : 用来获取连接服务的上下文信息
     * @return 标志是否移动网络可用
     */
    public static boolean isMobileConnected(Context conte) {
        if (conte == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }

        final NetworkInfo network = getNetworkInfo(conte);
        // Only the active network is considered: when Wi-Fi is active, this returns false even if
        // mobile data is also up.
        if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Reports availability, which can be true while the network is still connecting.
            return network.isAvailable();
        }
        return false;
    }

    /**
     * 移动数据开关是否打开
     * 通过反射调用系统接口获取,异常时返回false
     * @param context : 用来获取连接服务的上下文信息
     * @return 标志移动数据是否打开
     */
    public static boolean isMobileEnabled(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // getMobileDataEnabled is looked up by name on ConnectivityManager; if it is absent,
            // the NoSuchMethodException leads to false.
            final Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");

            // Makes the method callable through reflection before it is invoked on the manager.
            AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    getMobileDataEnabledMethod.setAccessible(true);
                    return null;
                }
            });
            // A null context, a failed invoke or a null Boolean result all throw and end in the
            // catch, giving false.
            return (Boolean) getMobileDataEnabledMethod.invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * WIFI网络是否可用标志
     * 此接口只能判断系统层面的网络可用性,不能判断OOBE的状态和用户对联网的选择
     * @param conte : 用来获取连接服务的上下文信息
     * @return 标志是否WIFI网络可用
     */
    public static boolean isWifiConnected(Context conte) {
        if (conte == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }

        try {
            final NetworkInfo network = getNetworkInfo(conte);
            // Same active-network rule as isMobileConnected, applied to TYPE_WIFI.
            if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
                return network.isAvailable();
            }
        } catch (Exception e) {
            // 获取网络信息异常时按未连接处理
            Logger.w(TAG, "profiler isWifiConnected e: " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断当前的网络是否为WIFI或以太网
     * @param cont : 上下文环境
     * @return 是否为WIFI或以太网链接
     */
    public static boolean isWifiOrEthernetConnected(Context cont) {
        Logger.d(TAG, "isWifiOrEthernetConnected in.");

        if (cont == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }

        final NetworkInfo network = getNetworkInfo(cont);

        if (null == network) {
            Logger.i(TAG, "networkInfo is null.");
            return false;
        }

        int type = network.getType();
        Logger.d(TAG, "network type: " + type);
        // 如果网络链接类型是WIFI或以太网的话，那就返回相应链接标志
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            // Wi-Fi and Ethernet both count, again only as the active network and by isAvailable.
            return network.isAvailable();
        }

        // 其余情况全部返回false
        return false;
    }
}
