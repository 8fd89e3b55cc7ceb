/*
 * Answers questions about the device's current network and prepares WLACManager acceleration. The
 * query methods read ConnectivityManager and NetworkInfo to report availability, a numeric or
 * named network type and a client IP address, and on most failures they return -1, "", null or
 * false rather than throwing. On the acceleration path, initWlacAsync or startWlacAsync schedule
 * initWlacAccelerator or startWlacAccelerator on the thread pool. Those init WLACManager and call
 * startAcceleration2, which builds an AppInfo from the Huks certificate chain and the local
 * address. The state they share is the static appInfo and the "certificate_init_times" counter
 * persisted in NFCPreferences; once that counter passes 2, nothing more is scheduled or built.
 */
package com.huawei.server.uniwallet.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.RequiresPermission;

import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.util.Huks;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.BaseLibUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Iterator;

import org.json.JSONException;

public final class NetworkUtil {
    public static final int CONNECTION_MODE_A = 16;
    public static final int CONNECTION_MODE_B = 17;
    public static final int CONNECTION_MODE_C = 18;
    /**
     * Changing this field alone changes nothing, because buildAppInfo, initWlacAsync and
     * startWlacAsync compare the counter against a literal 2.
     */
    public static final int MAX_CERTIFICATE_INIT_TIMES = 2;
    /**
     * The int values returned by getNetworkType, which getNetworkTypeName maps to strings.
     */
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_5G = 5;
    public static final String NETWORK_TYPE_GPRS_NAME = "gprs";
    public static final String NETWORK_TYPE_NONE_NAME = "none";
    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_OTHER = 99;
    public static final String NETWORK_TYPE_WIFI_NAME = "wifi";
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final String TAG = "NetworkUtil";
    /**
     * Overwritten on every startAcceleration2 call, and set to null when buildAppInfo gives up.
     */
    public static AppInfo appInfo = null;

    /**
     * Builds the AppInfo and starts acceleration only when one is produced. The callback only logs
     * failure or the returned instance id.
     */
    public static void startAcceleration2(Context context) {
        appInfo = buildAppInfo(context);
        if (appInfo != null) {
            WLACManager.getInstance().startAcceleration(appInfo, null, true, new AccelerationCallBack() {
                @Override
                public void onFailure(Throwable throwable) {
                    LogC.error(NetworkUtil.TAG, " WLACManager onFailure: ");
                }

                @Override
                public void onSuccess(AccelerationResponse accelerationResponse) {
                    LogC.info(NetworkUtil.TAG, " WLACManager onSuccess: " + accelerationResponse.getInstanceId());
                }
            });
        } else {
            LogC.error(TAG, " WLACManager AppInfo is Empty");
        }
    }

    /**
     * Returns null for a null context, a missing service or any thrown lookup failure. The context
     * argument is only null-checked; the service itself comes from BaseCommonContext.getContext().
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseCommonContext.getContext().getSystemService("connectivity");
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "getActiveNetworkInfo error Runtime");
        } catch (Exception e2) {
            LogC.error(TAG, "getActiveNetworkInfo error");
        }
        return networkInfo;
    }

    /**
     * Returns an address only when the active network has type 0, the type isMobileConnected tests
     * for. Any other type, or a missing service, network or link properties, gives an empty
     * string.
     */
    public static String getLocalIpv4Address(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return str;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || networkInfo.getType() != 0) {
            return str;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return str;
        }
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        if (linkProperties == null) {
            return str;
        }
        // Link addresses are scanned in order and non-IPv4 entries are skipped, so the first IPv4
        // address wins.
        Iterator<LinkAddress> it = linkProperties.getLinkAddresses().iterator();
        while (it.hasNext()) {
            LinkAddress linkAddress = it.next();
            if (linkAddress.getAddress() instanceof Inet4Address) {
                return linkAddress.getAddress().getHostAddress();
            }
        }
        return str;
    }

    /**
     * Picks the source from getConnectionTypeName: "wifi" reads the WifiManager address, "gprs"
     * scans the interfaces with getGprsIp, and anything else returns empty. The chosen address
     * goes to CollectedPersonalUtil.insertNetworkAddress before it is returned, even when it is
     * empty. Without the network-state permission, or on any exception, the result is empty.
     */
    @SuppressLint({"MissingPermission"})
    public static String getClientIp(Context context) {
        LogC.info(TAG, "getClientIp");
        if (context == null) {
            return "";
        }
        if (!BaseLibUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            LogC.info(TAG, "isNetworkConnected has no permission");
            return "";
        }
        try {
            if ("wifi".equals(getConnectionTypeName(context))) {
                String wifiIp = getWifiIp(context);
                CollectedPersonalUtil.insertNetworkAddress(context, wifiIp);
                return wifiIp;
            } else if (!"gprs".equals(getConnectionTypeName(context))) {
                return "";
            } else {
                String gprsIp = getGprsIp();
                CollectedPersonalUtil.insertNetworkAddress(context, gprsIp);
                return gprsIp;
            }
        } catch (Exception e) {
            LogC.info(TAG, "getClientIp Exception");
            return "";
        }
    }

    // Prefers the first non-loopback IPv6 address, otherwise the last IPv4 address
    public static String getGprsIp() {
        // Every interface is scanned, not just a cellular one. Each later IPv4 address overwrites
        // the earlier one. No usable address, or a SocketException, gives an empty string.
        try {
            String str = "";
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress nextElement = inetAddresses.nextElement();
                    if (!nextElement.isLoopbackAddress()) {
                        if (nextElement instanceof Inet6Address) {
                            return nextElement.getHostAddress();
                        }
                        if (nextElement instanceof Inet4Address) {
                            str = nextElement.getHostAddress();
                        }
                    }
                }
            }
            return str;
        } catch (SocketException e) {
            LogC.info(TAG, "SocketException");
            return "";
        }
    }

    /**
     * Classifies the active network into the NETWORK_TYPE_ values. It returns -1 when there is no
     * network or it is unavailable, 1 for type 1, and 99 for any type other than 0 or 1. For type
     * 0 it picks a generation from the subtype: for example, subtype 13 gives 4 and subtype 20
     * gives 5.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isAvailable()) {
            return -1;
        }
        int type = info.getType();
        if (type == 1) {
            return 1;
        }
        if (type != 0) {
            return 99;
        }
        switch (info.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 3;
            case 13:
            case 18:
                return 4;
            case 20:
                return 5;
            default:
                // A subtype not listed falls back to its name: TD-SCDMA, WCDMA or CDMA2000, in any
                // letter case, count as 3, and a null or other name gives 99.
                String subtypeName = info.getSubtypeName();
                if (subtypeName == null || (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000"))) {
                    return 99;
                }
                return 3;
        }
    }

    /**
     * The checks run from -1 upward, so any value outside -1 to 5, including 99, returns "unknown"
     * at the != 5 test before the final "5g" case.
     */
    public static String getNetworkTypeName(Context context) {
        int networkType = getNetworkType(context);
        if (networkType == -1) {
            return "no";
        }
        if (networkType == 1) {
            return "wifi";
        }
        if (networkType == 2) {
            return "gprs";
        }
        if (networkType == 3) {
            return "3g";
        }
        if (networkType == 4) {
            return "4g";
        }
        if (networkType != 5) {
            return "unknown";
        }
        return "5g";
    }

    /**
     * Formats the Wi-Fi connection's int address. A null context, a missing service or any other
     * exception gives an empty string.
     */
    public static String getWifiIp(Context context) {
        try {
            int ipAddress = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress();
            return formatIpAddress(ipAddress);
        } catch (Exception e) {
            LogC.info(TAG, "Exception");
            return "";
        }
    }

    /**
     * Returns null when the stored counter already exceeds 2, or when a fresh key-pair generation
     * still yields no chain and pushes the counter past 2. Otherwise it returns an AppInfo that
     * carries certificate fields only when a chain exists, and the local IPv4 address unless an
     * IOException or JSONException stops it first.
     */
    public static AppInfo buildAppInfo(Context context) {
        int intValue = NFCPreferences.getInstance(context).getIntValue("certificate_init_times", 0);
        if (intValue > 2) {
            LogC.error(TAG, "Certificate is null, stop init");
            return null;
        }
        AppInfo appInfo = new AppInfo();
        try {
            boolean generated = true;
            Huks.getInstance().setmAlias(context.getPackageName());
            Certificate[] certificateChain = Huks.getInstance().getCertificateChain();
            // A missing chain triggers one key-pair generation and a second read; generated stays
            // true only on this path, so only failed generations are counted.
            if (certificateChain == null || certificateChain.length == 0) {
                Huks.getInstance().generateKeyPair(context.getApplicationContext());
                certificateChain = Huks.getInstance().getCertificateChain();
            } else {
                generated = false;
            }
            if (certificateChain == null || certificateChain.length == 0) {
                LogC.error(TAG, "Certificate is null");
                if (generated) {
                    // Trace: a stored 2 passes the first check, generation fails, 3 is stored and
                    // null is returned; later async calls read 3 and schedule nothing. At 0 or 1
                    // the failure is counted, but the method goes on and returns an AppInfo
                    // without certificate fields.
                    int i = intValue + 1;
                    LogC.error(TAG, "certificate init Times is " + i);
                    NFCPreferences.getInstance(context).putIntValue("certificate_init_times", i);
                    if (i > 2) {
                        return null;
                    }
                }
            }
            if (!(certificateChain == null || certificateChain.length == 0)) {
                appInfo.setKeyAtestation(Huks.getInstance().encodeToStringByBase64(certificateChain[0]));
                appInfo.setDeviceCertificate(Huks.getInstance().encodeCertificateToString(certificateChain));
                // A usable chain resets the counter, so earlier failures stop counting toward the
                // limit.
                NFCPreferences.getInstance(context).putIntValue("certificate_init_times", 0);
            }
            appInfo.setSourceIp(getLocalIpv4Address(context));
        } catch (IOException | JSONException e) {
            LogC.error(TAG, "init appinfo fail");
        }
        return appInfo;
    }

    /**
     * Schedules initWlacAccelerator after a random delay, and only while the stored counter is at
     * most 2; it reads the counter without changing it.
     */
    public static void initWlacAsync(Context context) {
        int intValue = NFCPreferences.getInstance(context).getIntValue("certificate_init_times", 0);
        LogC.infoLog(TAG, "certificate init times is " + intValue, false);
        if (intValue <= 2) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10010, TAG, "WLACManager", () -> initWlacAccelerator(context));
        }
    }

    /**
     * Takes the lowest byte as the first part, so 0x0100A8C0 gives 192.168.0.1. Masking with 255
     * keeps each part in 0 to 255, even for negative ints.
     */
    public static String formatIpAddress(int i) {
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + (255 & (i >> 24));
    }

    /**
     * This and the next checks rely on getActiveNetworkInfo, so a null context or a failed lookup
     * yields false.
     */
    public static boolean isConnectedAndAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting() && info.isAvailable();
    }

    public static boolean isConnectingOrConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Queries the active network twice. Returns false when the context, service or network is
     * missing, or the type is not 0.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager;
        return context != null && (connectivityManager = (ConnectivityManager) context.getSystemService("connectivity")) != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * Ignores its context argument and uses BaseCommonContext.getContext(). When the active
     * network is missing or not connected, it falls back to judgeNetworkAgain, so on API Q and
     * later a network reporting internet capability still counts as connected. Any exception gives
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseCommonContext.getContext().getSystemService("connectivity");
            if (connectivityManager == null) {
                LogC.info(TAG, "isNetworkConnected has no ConnectivityManager");
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
            if (!judgeNetworkAgain(connectivityManager)) {
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            LogC.error(TAG, "isNetworkConnected error Runtime");
            return false;
        } catch (Exception e2) {
            LogC.error(TAG, "isNetworkConnected error");
            return false;
        }
    }

    /**
     * Works like isMobileConnected but requires type 1.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager;
        return context != null && (connectivityManager = (ConnectivityManager) context.getSystemService("connectivity")) != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == 1;
    }

    /**
     * Returns "wifi" for transport 1, otherwise "gprs" for transport 0, otherwise "none", so wifi
     * wins when both are present. A null context or missing ConnectivityManager throws instead of
     * returning "none"; getClientIp catches that.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static String getConnectionTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(1)) {
                    return "wifi";
                }
                if (networkCapabilities.hasTransport(0)) {
                    return "gprs";
                }
            }
        }
        return "none";
    }

    // Checks whether the active network reports internet capability
    public static boolean judgeNetworkAgain(ConnectivityManager connectivityManager) {
        LogC.info(TAG, "judgeNetAgain start");
        // Below API level Q it returns false without looking at capabilities.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            LogC.info(TAG, "judgeNetAgain has no NetworkCapabilities");
            return false;
        } else if (networkCapabilities.hasCapability(12)) {
            LogC.info(TAG, "judgeNetAgain true 12");
            return true;
        } else {
            return false;
        }
    }

    /**
     * initWlacAccelerator and startWlacAccelerator have the same body; they differ only in their
     * log text and in which async method schedules them.
     */
    public static void initWlacAccelerator(Context context) {
        LogC.infoLog(TAG, "Init WLACManager", false);
        WLACManager.getInstance().init(context, "");
        startAcceleration2(context);
    }

    public static void startWlacAccelerator(Context context) {
        LogC.infoLog(TAG, "Start WLACManager", false);
        WLACManager.getInstance().init(context, "");
        startAcceleration2(context);
    }

    /**
     * Works like initWlacAsync, but submits under the same task type 10010 without the random
     * delay.
     */
    public static void startWlacAsync(Context context) {
        int intValue = NFCPreferences.getInstance(context).getIntValue("certificate_init_times", 0);
        LogC.infoLog(TAG, "certificate init times is " + intValue, false);
        if (intValue <= 2) {
            ThreadPoolFactory.executeByType(10010, TAG, "WLACManager", () -> startWlacAccelerator(context));
        }
    }

    /**
     * Counts a network that is still connecting as connected; isConnectedAndAvailable also
     * requires availability.
     */
    public static boolean isConnected(Context context) {
        return isConnectingOrConnected(context);
    }
}
