/*
 * Reports the device's network state: the client and local IP addresses, the Wi-Fi IPv4 address as
 * dotted text, and whether the active network is Wi-Fi, cellular or none. Each method that reads
 * an IP address through the platform APIs catches its failure and returns "". getNetworkType needs
 * the network-state permission and answers from the active network's transports.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils
{
    public static final String TYPE_NONE = "none";
    public static final String TYPE_GPRS = "gprs";
    public static final String TYPE_WIFI = "wifi";
    public static final String TAG = "NetworkUtils";

    /**
     * Delegates to NetworkUtil; an empty result is logged and still returned as it is.
     */
    @Deprecated
    public static String getClientIp(Context context) {
        String clientIp = NetworkUtil.getClientIp(context);
        if (TextUtils.isEmpty(clientIp)) {
            LogC.info(TAG, "getClientIp is empty.");
        }
        return clientIp;
    }

    // prefers the first non-loopback IPv6 address, else the last IPv4 address found
    public static String getLocalIpAddress()
    {
        String ip = "";
        try
        {
            for (Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
                 networkInterfaces.hasMoreElements(); )
            {
                Enumeration inetAddresses = ((NetworkInterface)networkInterfaces.nextElement()).getInetAddresses();
                while (inetAddresses.hasMoreElements())
                {
                    InetAddress inetAddr = (InetAddress)inetAddresses.nextElement();
                    if (!inetAddr.isLoopbackAddress())
                    {
                        if ((inetAddr instanceof Inet6Address)) {
                            return inetAddr.getHostAddress();
                        }
                        if ((inetAddr instanceof Inet4Address)) {
                            ip = inetAddr.getHostAddress();
                        }
                    }
                }
            }
            return ip;
        }
        catch (SocketException e)
        {
            LogC.info(TAG, "SocketException");
        }
        return "";
    }

    public static String getWifiIpAddress(Context context)
    {
        try
        {
            WifiInfo wifiInfo = ((WifiManager)context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
            int ipaddr = wifiInfo.getIpAddress();
            return intToIp(ipaddr);
        }
        catch (Exception e)
        {
            LogC.info(TAG, "Exception");
        }
        return "";
    }

    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." + (0xFF & ipAddress >> 24);
    }


    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static String getNetworkType(Context context) {
        // Only the active network is read; with no active network, or no capabilities for it, the
        // result is TYPE_NONE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();

        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {

                // Transport 1 is NetworkCapabilities.TRANSPORT_WIFI and 0 is TRANSPORT_CELLULAR;
                // Wi-Fi is tested first, so a network with both reports "wifi", and cellular of
                // any generation reports "gprs".
                if (networkCapabilities.hasTransport(1)) {
                    return TYPE_WIFI;
                }

                if (networkCapabilities.hasTransport(0)) {
                    return TYPE_GPRS;
                }
            }
        }

        return TYPE_NONE;
    }
}
