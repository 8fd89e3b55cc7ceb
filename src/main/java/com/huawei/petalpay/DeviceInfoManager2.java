/*
 * Collects device, network and SIM details into Terminal and DeviceInfo request objects and into a
 * Terminal JSON string. buildTerminal and buildDeviceInfo both call getDeviceType, getUdid,
 * getHostIp and getMccCode, then overlay values from the InnerParams cached under the
 * petalInnerParams key. Device type and the device identifier are persisted in SpManager2, so
 * later calls can reuse the stored values instead of recomputing them. The pad check is cached in
 * a static field, and the shared instance is reached through Holder.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.petalpay.checkout.request.common.Terminal;
import com.huawei.petalpay.checkout.request.withholdcreate.req.DeviceInfo;
import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.encrypt.utils.WorkKeyCryptUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DeviceInfoManager2 {
    /**
     * Null until isPad runs with a context; volatile so the stored answer is visible across
     * threads.
     */
    public static volatile Boolean cachedIsPad;

    /**
     * Treats null, empty and "unknown" in any letter case as missing; for example, "Unknown"
     * returns true.
     */
    public final boolean isUnknownValue(String value) {
        return TextUtils.isEmpty(value) || "unknown".equalsIgnoreCase(value);
    }

    public final String getDeviceType(Context context) {
        if (context == null) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getDeviceType but context is null", false);
            return null;
        }

        // A stored value wins; the Build fallback chain below runs only when nothing is stored,
        // and its result is saved so later calls skip it.
        String deviceType = SpManager2.getInstance(context).getString("device_type", null);

        if (TextUtils.isEmpty(deviceType)) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "SP deviceType is empty, get from system", false);

            // Tries MODEL, then DEVICE, then PRODUCT, moving on whenever isUnknownValue reports
            // the value as missing; if all three are missing, the literal "0" is stored and
            // returned.
            deviceType = Build.MODEL;

            if (isUnknownValue(deviceType)) {
                deviceType = Build.DEVICE;
            }

            if (isUnknownValue(deviceType)) {
                deviceType = Build.PRODUCT;
            }

            if (isUnknownValue(deviceType)) {
                deviceType = "0";
            }

            SpManager2.getInstance(context).putString("device_type", deviceType);
        }

        return deviceType;
    }

    // udid
    public final String getUdid(Context context) {
        if (context == null) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getUDID but context is null", false);
            return null;
        }
        // The stored value and the work key are passed to WorkKeyCryptUtil.g, and a non-empty
        // result is returned directly.
        String encryptDeviceIdUuid =
                SpManager2.getInstance(context).getString("encrypted_device_id_uuid_new", null);
        if (!TextUtils.isEmpty(encryptDeviceIdUuid)) {
            String decryptUDID;
            if (TextUtils.isEmpty(encryptDeviceIdUuid)) {
                PetalPayLogger.info("BaseAesManager decryptPersistent, content is null");
                decryptUDID = null;
            } else {
                decryptUDID = WorkKeyCryptUtil.g(encryptDeviceIdUuid, WorkKeyManager.Holder.INSTANCE.workKey);
            }
            if (!TextUtils.isEmpty(decryptUDID)) {
                return decryptUDID;
            }
            PetalPayLogger.logWithTag("DeviceInfoManager", "getDecryptUDID but decrypt encryptDeviceIdUuid is failed",
                    false);
        } else {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getDecryptUDID but encryptDeviceIdUuid is empty", false);
        }
        // When nothing is stored or g yields an empty result, a fresh identifier from getUniqueId
        // replaces the stored entry with its WorkKeyCryptUtil.o form, or with null if the
        // identifier is empty.
        String udid = getUniqueId(context);
        SpManager2.getInstance(context).putString("encrypted_device_id_uuid_new", !TextUtils.isEmpty(udid) ?
                WorkKeyCryptUtil.o(udid, WorkKeyManager.Holder.INSTANCE.workKey) : null);
        return udid;

    }

    public static boolean isPad() {
        // A cached answer is returned without touching the context.
        if (cachedIsPad != null) {
            return cachedIsPad;
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        // Returns false without caching, so a later call made once a context exists computes the
        // real answer.
        if (context == null) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "judge isPad but context is null", false);
            return false;
        }
        // True if the package manager reports the pad feature or the ro.build.characteristics
        // property equals "tablet"; the property lookup defaults to empty, which counts as not a
        // pad.
        cachedIsPad = context.getPackageManager().hasSystemFeature("com.huawei.software.features.pad") ||
                "tablet".equals(ViewUtil2.getSystemProperty("ro.build.characteristics", ""));
        return cachedIsPad;
    }

    public final String getTerminalJson(Context context, String petalInnerParams) {
        Terminal terminal = buildTerminal(context);
        // Cached InnerParams overwrite fields on the freshly built terminal: appId from payUrl,
        // packageName from notifyUrl, and accessMode from appSecret, or "APP" when appSecret is
        // empty. Without cached params, those fields keep what buildTerminal set.
        InnerParams innerParams = CacheStore.getPetalInnerParams(petalInnerParams);
        if (innerParams != null) {
            terminal.setAppId(innerParams.payUrl);
            terminal.setPackageName(innerParams.notifyUrl);
            terminal.setAccessMode(
                    !TextUtils.isEmpty(innerParams.appSecret) ? innerParams.appSecret : "APP");
        }
        return new Gson().toJson(terminal);
    }

    /**
     * 获取手机ip
     *
     * @return hostIp
     */
    public final String getHostIp() {
        String hostIp = null;
        try {
            // Walks interfaces and their addresses in enumeration order and keeps the first
            // address that is not wildcard, link-local or loopback and is IPv4 or IPv6; the
            // labeled break leaves both loops at that point.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                outer:
                while (nis.hasMoreElements()) {
                    NetworkInterface networkInterface = nis.nextElement();
                    // A null interface ends the whole scan, whereas a null address below is
                    // skipped and the scan continues.
                    if (networkInterface == null) {
                        PetalPayLogger.logWithTag("DeviceInfoManager", "networkInterface is null", false);
                        break;
                    }
                    Enumeration<InetAddress> ias = networkInterface.getInetAddresses();
                    while (ias.hasMoreElements()) {
                        InetAddress ia = ias.nextElement();
                        if (ia == null) {
                            PetalPayLogger.logWithTag("DeviceInfoManager", "address is null", false);
                            continue;
                        }
                        if (ia.isAnyLocalAddress() || ia.isLinkLocalAddress() || ia.isLoopbackAddress() ||
                                !(ia instanceof Inet6Address || ia instanceof Inet4Address)) {
                            continue;
                        }
                        hostIp = ia.getHostAddress();
                        break outer;
                    }
                }
            } else {
                PetalPayLogger.logWithTag("DeviceInfoManager", "NetworkInterface Enumeration is null", false);
            }
        } catch (SocketException e) {
            // A SocketException leaves hostIp null, which is then reported like any other empty
            // result.
            PetalPayLogger.logWithTag("DeviceInfoManager", "getHostIp occur SocketException", false);
        }
        // Any empty result, whatever the cause, sends a failed PetalPay_get_device_ip event before
        // null is returned.
        if (TextUtils.isEmpty(hostIp)) {
            ReportUtil2.reportEventWithParams("PetalPay_get_device_ip", "failed", "hostIp is empty", null);
        }
        return hostIp;
    }


    /**
     * 获取设备信息
     *
     * @param petalInnerParams petalInnerParams
     * @return DeviceInfo
     */
    public final DeviceInfo buildDeviceInfo(Context context, String petalInnerParams) {
        DeviceInfo deviceInfo = new DeviceInfo();

        // Terminal自带参数
        deviceInfo.setDeviceId(getUdid(context));
        // Device type is fixed to "1" here and the model string goes to deviceModel, unlike
        // buildTerminal, which uses the getDeviceType string as its device type.
        deviceInfo.setDeviceType("1");
        deviceInfo.setDeviceModel(getDeviceType(context));
        deviceInfo.setRomVersion("" + ViewUtil2.getEmuiVersionCode());
        deviceInfo.setNetworkingMode(NetworkUtil2.getNetworkType(context));
        deviceInfo.setMcc(getMccCode(context));
        deviceInfo.setLang(LocaleUtil.getLocaleTag());
        deviceInfo.setServiceCountryCode("CN");
        // fetchRiskToken is called before the static RiskTokenUtil.riskToken is read; a null or
        // empty token is sent as an empty string.
        RiskTokenUtil.fetchRiskToken(context);
        String riskToken = RiskTokenUtil.riskToken;
        deviceInfo.setRiskToken(!TextUtils.isEmpty(riskToken) ? riskToken : "");


        // DeviceInfo独有参数
        deviceInfo.setUdid(getUdid(context));
        deviceInfo.setDeviceIP(getHostIp());

        // 接入方调起参数
        InnerParams innerParams = CacheStore.getPetalInnerParams(petalInnerParams);
        // Only packageName comes from the cached InnerParams; nothing else in DeviceInfo depends
        // on petalInnerParams.
        if (innerParams != null) {
            deviceInfo.setPackageName(innerParams.notifyUrl);
        }

        return deviceInfo;
    }

    /**
     * 获取设备的唯一标识
     *
     * @param context context
     * @return unionID
     */
    public static String getUniqueId(Context context) {
        String uniqueId = CommonUtil.getDeviceID(context);
        // When CommonUtil yields nothing, a random UUID with its hyphens removed is left-padded
        // with zeros to 32 characters if it is shorter, then passed to SHA.b, whose result is
        // returned. For example, a 30-character id gets substring(zeros, 30), two zeros, in front.
        // Because the UUID is random, getUdid stores the result so later reads can reuse it.
        if (TextUtils.isEmpty(uniqueId)) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getUniqueId is return empty", false);
            // 记录埋点
            ReportUtil2.reportEventWithParams(
                    "PetalPay_get_UniqueId", "failed",
                    "getUniqueId is return empty", null);
            String id = SafeString.replace(UUID.randomUUID().toString(), "-", "");
            if (id.length() <= 31) {
                id = SafeString.substring("00000000000000000000000000000000", id.length()) + id;
            }
            return SHA.b(id);
        }
        return uniqueId;
    }


    public final String getMccCode(Context context) {
        // Returns the first three characters of the SIM operator, so "12345" gives "123"; a null
        // context, no telephony service or an operator shorter than three characters gives
        // "00000".
        if (context == null) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getMccAndMNCCode but context is null", false);

            return "00000";
        }

        TelephonyManager telephonyMgr =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = null;
        if (telephonyMgr != null) {
            simOperator = telephonyMgr.getSimOperator();
        }
        if (simOperator != null && simOperator.length() >= 3) {
            return SafeString.substring(simOperator, 0, 3);
        }
        return "00000";
    }

    public final Terminal buildTerminal(Context context) {
        Terminal terminal = new Terminal();
        terminal.setDeviceType(getDeviceType(context));
        terminal.setDeviceIP(getHostIp());
        terminal.setUdid(getUdid(context));

        // MCC + MNC
        String imsiCode = "00000";
        // imsi takes the first five characters of the SIM operator, so "123456" gives "12345"; a
        // shorter operator, a null context or no telephony service keeps "00000".
        if (context == null) {
            PetalPayLogger.logWithTag("DeviceInfoManager", "getMccAndMNCCode but context is null", false);
        } else {
            TelephonyManager telephonyMgr =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyMgr != null) {
                String simOperator = telephonyMgr.getSimOperator();
                if (simOperator != null && simOperator.length() >= 5) {
                    imsiCode = SafeString.substring(simOperator, 0, 5);
                }
            }
        }
        terminal.setImsi(imsiCode);

        boolean isMultiSim = MultiSimManager.isMultiSim();
        MultiSimManager.isMultiSim();
        // platformType 4 selects the MediaTek reader and any other value the default reader. This
        // must be set before the loaders below read through it.
        MultiSimManager.simInfoReader = MultiSimManager.platformType == MultiSimManager.PLATFORM_MTK
                ? MultiCardMtkImpl.InstanceHolder.INSTANCE : MultiSimManager.DEFAULT_READER;
        CodeConverter simInfoReader = MultiSimManager.simInfoReader;
        // A loader is always added for slot 0, and one for slot 1 only when isMultiSim is true, so
        // simNum is 1 or 2 and simNo lists each loader's simSerialNumber in slot order.
        ArrayList<SimInfoLoader> radiovisorList = new ArrayList<>();
        radiovisorList.add(new SimInfoLoader(context, simInfoReader, 0));
        if (isMultiSim) {
            Pattern pattern = LogUtil3.PATTERN;
            radiovisorList.add(new SimInfoLoader(context, simInfoReader, 1));
        }

        terminal.setSimNum(radiovisorList.size());
        if (!radiovisorList.isEmpty()) {
            ArrayList<String> simNoList = new ArrayList<>();
            for (int i = 0; i < radiovisorList.size(); i++) {
                simNoList.add(radiovisorList.get(i).simSerialNumber);
            }
            terminal.setSimNo(simNoList);
        }

        // The masked contact mobile from the cached user info is sent only when non-empty;
        // otherwise phoneNo is left unset.
        PetalPayUserInfo cachedUserInfo = UserServiceManager.InstanceHolder.instance.getUserInfo();
        if (!TextUtils.isEmpty(cachedUserInfo.getContactMobileMask())) {
            terminal.setPhoneNo(cachedUserInfo.getContactMobileMask());
        } else {
            PetalPayLogger.logWithTag("DeviceInfoManager", "userInfo or contactMobileMask is null", false);
        }
        terminal.setNetworkingMode(NetworkUtil2.getNetworkType(context));
        // The user agent is the http.agent system property, which is null when that property is
        // not set.
        terminal.setUserAgent(System.getProperty("http.agent"));

        terminal.setMcc(getMccCode(context));

        RiskTokenUtil.fetchRiskToken(context);
        String riskToken = RiskTokenUtil.riskToken;
        terminal.setRiskToken(!TextUtils.isEmpty(riskToken) ? riskToken : "");

        return terminal;
    }

    /**
     * Holds the shared instance, created when Holder is first used.
     */
    public static final class Holder {
        public static final DeviceInfoManager2 instance = new DeviceInfoManager2();
    }
}
