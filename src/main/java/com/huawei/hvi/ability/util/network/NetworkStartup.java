/*
 * Tracks the device's network state for the app through one eagerly created instance. Its
 * constructor registers a CONNECTIVITY_ACTION broadcast receiver and, on API 21 and above, a
 * NetworkCallback. Each broadcast recomputes the mobile, Wi-Fi and Bluetooth flags and the network
 * name in updateConnectionState, then notifies every UseMobileDataListener. The callback only logs
 * and records a capabilities summary. The static getters read the cached fields, whereas
 * isNetworkConn, isEthernet, isMobileSwitchOn and isSIMAvailable query the system on each call.
 */
package com.huawei.hvi.ability.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.SystemUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class NetworkStartup {
    private static final String TAG = "NetworkStartup";

    /**
     * 移动数据使用状态变化的监听者
     */
    private static final List<UseMobileDataListener> mobileDataListeners = new ArrayList<UseMobileDataListener>();

    /**
     * Created when the class is initialized, so AppContext.getContext() must already return a
     * usable context before any member of this class is first touched.
     */
    private static final NetworkStartup instance = new NetworkStartup();

    /**
     * 为{@link #wifiConn},{@link #mobileConn},{@link #bluetoothConn},{@link #networkName}赋值时的时间
     */
    private String latestChangeInfo;

    /**
     * onCapabilitiesChanged的时候记录的值
     */
    private String changeCallbackInfo;

    /**
     * 网络名称
     */
    private String networkName;

    /**
     * Wifi是否连接
     */
    private boolean wifiConn;

    /**
     * 蜂窝网络是否连接
     */
    private boolean mobileConn;

    /**
     * 蓝牙网络是否连接
     */
    private boolean bluetoothConn;

    /**
     * SoftAp
     */
    private Method hwMeteredHintMethod;

    private NetworkStartup() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = new ConnectionChangeReceiver();
        AppContext.getContext().registerReceiver(receiver, filter);

        // Below LOLLIPOP nothing is registered here and only the broadcast receiver updates state;
        // the callback never writes the connection flags in any case.
        registerNetworkCallback();
    }

    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.requestNetwork(
                    new NetworkRequest.Builder().build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            Logger.i(TAG, "onAvailable: " + network);
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            Logger.i(TAG, "onLosing: " + network + "_" + maxMsToLive);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            Logger.i(TAG, "onLost: " + network);
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            Logger.i(TAG, "onUnavailable");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            // Holds whether the network has the INTERNET capability, whatever its
                            // transport.
                            boolean isWifiCon = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            boolean validate = false;
                            // NET_CAPABILITY_VALIDATED is only checked from API 23, so on API 21
                            // and 22 validate is always reported as false.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                validate = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            }
                            boolean isCell = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                            boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                            boolean isBlue = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                            // Example: "Network
                            // callbackInfo:isWifiCon:true_validate:true_SDK_VERSION:29_isCell:false_isWifi:true_isBlue:false_lastModifyTime:"
                            // followed by the current time in yyyyMMddHHmmss form.
                            changeCallbackInfo = "Network callbackInfo:isWifiCon:" + isWifiCon + "_validate:" + validate
                                    + "_SDK_VERSION:" + Build.VERSION.SDK_INT + "_isCell:" + isCell + "_isWifi:" + isWifi + "_isBlue:" + isBlue
                                    + "_lastModifyTime:" + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
                            Logger.analyzeHealthReport(TAG, changeCallbackInfo);
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            Logger.i(TAG, "onLinkPropertiesChanged: " + network + "_link:" + linkProperties.toString());
                        }
                    }
            );
        }
    }

    /**
     * 获取最后一次网络变化的信息
     * @return 网络变化的信息
     */
    public static String getLatestNetworkChangeInfo() {
        // Null until updateConnectionState has run once, from init or from a broadcast.
        return instance.latestChangeInfo;
    }

    /**
     * 获取网络变化时回调的网络信息
     * @return 网络变化回调时的网络信息
     */
    public static String getNetworkChangeCallbackInfo() {
        // Null until the first onCapabilitiesChanged call, so it stays null on devices below API
        // 21.
        return instance.changeCallbackInfo;
    }
    /**
     * 初始化
     */
    public static void init() {
        Logger.i(TAG, "init");
        // Fills the cached fields right away instead of waiting for the first broadcast.
        instance.updateConnectionState();
    }

    /**
     * 蜂窝网络是否连接
     *
     * @return 是否连接了蜂窝网络
     */
    public static boolean isMobileConn() {
        // A Bluetooth connection counts as mobile here, so this is true when either flag is set.
        return instance.mobileConn || instance.bluetoothConn;
    }

    /**
     * 是否连接了CmccWap网络
     *
     * @return 是否连接了CmccWap网络
     */
    public static boolean isCmccWapConn() {
        // Case-insensitive match; a null name, as when nothing is connected, gives false.
        return "cmwap".equalsIgnoreCase(instance.networkName);
    }

    /**
     * WiFi是否连接
     *
     * @return 是否连接WiFi
     */
    public static boolean isWifiConn() {
        return instance.wifiConn;
    }

    /**
     * 获取网络名字
     *
     * @return 网络名字
     */
    public static String getNetworkName() {
        return instance.networkName;
    }

    /**
     * 是否连接到网络，只要有一条网络连接成功，即返回true
     * @see ConnectivityManager#getActiveNetworkInfo()
     * @return true: 已联网 false: 未联网
     */
    public static boolean isNetworkConn() {
        ConnectivityManager connectivityManager = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        NetworkInfo info = null;
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        }
        // The cached Bluetooth flag also makes this true even when the active network info reports
        // no connection.
        return (info != null && info.isConnected()) || instance.bluetoothConn;
    }

    /**
     * 是否处在以太网环境
     * @return true: 处在； false：不处在
     */
    public static boolean isEthernet() {
        ConnectivityManager connectivityManager = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        NetworkInfo info = null;
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        }
        return info != null && info.isConnected()
                && ConnectivityManager.TYPE_ETHERNET == info.getType();
    }

    /**
     * 是否处在SoftAp
     *
     * @return true: 处在； false：不处在
     */
    public boolean isSoftAp() {
        // Looks the method up once and caches it; if the lookup yields null, it is tried again on
        // the next call.
        if (hwMeteredHintMethod == null) {
            hwMeteredHintMethod = ReflectionUtils.getDeclaredMethod(
                    "com.huawei.android.net.wifi.WifiManagerCommonEx", "getHwMeteredHint",
                    Context.class);
        }
        Logger.i(TAG, "Is mHwMeteredHintMethod null? " + (hwMeteredHintMethod == null));

        // The receiver is null, so the method is invoked as a static method with the app context
        // as its only argument; any result that is not a Boolean gives false.
        Object invokeResult = ReflectionUtils.invoke(hwMeteredHintMethod, null, AppContext.getContext());
        Logger.i(TAG, "isSoftAp: " + invokeResult);
        if (invokeResult != null && invokeResult instanceof Boolean) {
            return (boolean) invokeResult;
        }
        return false;
    }

    /**
     * Non-static inner class, so updateConnectionState here acts on the fields of the enclosing
     * singleton.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Logger.i(TAG, "onReceive, networkChangeBroadcast");
                // State is refreshed before listeners run, so isMobileConn inside notifyChanged
                // already sees the new value.
                updateConnectionState();
                // Null entries are skipped; listeners are called in registration order on the
                // thread that delivers the broadcast.
                for (UseMobileDataListener listener : mobileDataListeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.notifyChanged();
                }
            }
        }
    }

    /**
     * 获取唯一实例
     *
     * @return 实例
     */
    public static NetworkStartup getInstance() {
        return instance;
    }

    /**
     * 判断网络状态 当网络的类型NetworkInfo.State都是CONNECTED的才可变更
     */
    private void updateConnectionState() {
        // Without a ConnectivityManager the previous flags, name and info string are kept
        // unchanged.
        ConnectivityManager connectivityManager = SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
        if (connectivityManager == null) {
            return;
        }
        // Each flag is true only when getNetworkInfo for that type reports exactly CONNECTED;
        // CONNECTING, DISCONNECTED or a null info all give false.
        mobileConn = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        wifiConn = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        bluetoothConn = isNetworkTypeConnected(connectivityManager, ConnectivityManager.TYPE_BLUETOOTH, NetworkInfo.State.CONNECTED);
        latestChangeInfo = "Network broadcastInfo: mobile:"
                + mobileConn
                + "_wifi:"
                + wifiConn
                + "_bluetooth:"
                + bluetoothConn
                + "_lastModifiedTime:"
                + TimeUtils.getCurrentTime("yyyyMMddHHmmss");
        Logger.analyzeHealthReport(TAG, latestChangeInfo);
        // The name follows the priority mobile, then Wi-Fi, then Bluetooth: with mobile false and
        // both Wi-Fi and Bluetooth true, the name is "wifi". For mobile it is the active network's
        // extra info, which may be null.
        if (mobileConn) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            networkName = (networkInfo != null) ? networkInfo.getExtraInfo() : null;
        } else if (wifiConn) {
            networkName = "wifi";
        } else if (bluetoothConn) {
            networkName = "bluetooth";
        } else {
            networkName = null;
        }
    }

    private boolean isNetworkTypeConnected(ConnectivityManager connectivityManager,
                                           int networkType, NetworkInfo.State state) {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        NetworkInfo.State networkState = networkInfo != null ? networkInfo.getState() : null;
        return networkState != null && networkState == state;
    }

    /**
     * 蜂窝网络开关是否打开
     *
     * @return 蜂窝网络状态
     */
    public static boolean isMobileSwitchOn() {
        // Looked up again on every call, unlike the cached method in isSoftAp; only a Boolean true
        // result returns true, so null or any other result gives false.
        Method methodGetMobileDataEnabled = ReflectionUtils.getDeclaredMethod(ConnectivityManager.class, "getMobileDataEnabled");
        ReflectionUtils.setAccessible(methodGetMobileDataEnabled, true);

        Object result = ReflectionUtils.invoke(methodGetMobileDataEnabled,
                SystemUtils.getSysService(Context.CONNECTIVITY_SERVICE,
                        ConnectivityManager.class));
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * SIM卡状态是否可用
     *
     * @return SIM卡状态
     */
    public static boolean isSIMAvailable() {
        // True only for SIM_STATE_READY; absent, locked or unknown SIM states, or a service that
        // is not a TelephonyManager, give false.
        Object phone = AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return phone instanceof TelephonyManager
                && ((TelephonyManager) phone).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 添加监听是否使用移动数据的变化监听
     *
     * @param listener 监听者
     */
    public static void addUseMobileDataListener(UseMobileDataListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        mobileDataListeners.add(listener);
    }

    /**
     * 删除监听是否使用移动数据的变化监听
     *
     * @param listener 监听者
     */
    public static void removeUseMobileDataListener(UseMobileDataListener listener) {
        // Removes only the first entry equal to the listener, so a listener added twice needs two
        // removals.
        mobileDataListeners.remove(listener);
    }

    /**
     * Subclasses get onChange only when the isMobileConn answer flips between broadcasts, and
     * Bluetooth counts as mobile there. The baseline is taken in the constructor. For example, a
     * listener created while mobile is up receives onChange(false) once after a switch to Wi-Fi,
     * and a later broadcast with Wi-Fi still on calls nothing.
     */
    public static abstract class UseMobileDataListener {
        private boolean useMobile = false;

        public UseMobileDataListener() {
            useMobile = NetworkStartup.isMobileConn();
        }

        private void notifyChanged() {
            boolean isMobileDataOn = NetworkStartup.isMobileConn();
            Logger.i(TAG, "notifyChanged mUseMobile: " + useMobile + ", useMobile: " + isMobileDataOn);
            if (useMobile != isMobileDataOn) {
                onChange(isMobileDataOn);
            }
            // The baseline is updated after the comparison, so the next broadcast is compared
            // against this one.
            useMobile = isMobileDataOn;
        }

        public abstract void onChange(boolean useMobile);
    }
}
