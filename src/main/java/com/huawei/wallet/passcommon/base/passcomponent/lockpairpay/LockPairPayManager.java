/*
 * Reports lock-pairing events to the wallet server. reportLockPairPayAsync checks its arguments
 * and network state, then hands runReportPay to a pooled thread, which calls reportPay. reportPay
 * fills a LockPairPayRequest with a timestamp and the device identity, resolves the endpoint
 * through buildRequestUrl, and runs a LockPairPayReportTask on the current thread. Outcomes are
 * only logged; nothing is returned to the caller.
 */
package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;

public class LockPairPayManager {
    public static final String addOperType = "add";
    public static final String deleteOperType = "delete";
    public static final String gatewayPath = "/app/gateway";
    public static final String logTag = LockPairPayManager.class.getSimpleName();

    /**
     * Example: a resolved address ending in "/app/gateway" becomes one ending in
     * "/api/v1/client/reportlockpairevents"; any other address gets the path appended. The client
     * query string is always added last. No resolved address gives null.
     */
    public static String buildRequestUrl(String path, String serviceName, Context context) {
        // Resolves the server address for the service that path and serviceName map to.
        String tempUrl = AddressNameMgr.getInstance().getGrsUrl(context, AddressNameMgr.getInstance().mapServiceName(path, serviceName));
        if (tempUrl == null) {
            return null;
        }
        // A URL ending in the gateway path gets the API path in its place
        if (tempUrl.contains(gatewayPath) && tempUrl.endsWith(gatewayPath)) {
            tempUrl = tempUrl.replace(gatewayPath, path);
        } else {
            tempUrl = tempUrl + path;
        }
        return tempUrl + AddressNameMgr.getClientQuery();
    }

    /**
     * Each failed check logs a message and returns without reporting. A null context, or a null or
     * empty lockIds array, counts as invalid, as does an empty passType or operType.
     */
    public static void reportLockPairPayAsync(Context context, String passType, String operType, String[] lockIds) {
        if (context == null || lockIds == null || lockIds.length == 0) {
            LogC.info(logTag, "reportLockPairPay params invalid ");
        } else if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(operType)) {
            LogC.info(logTag, "reportLockPairPay passType or operType invalid ");
        } else {
            if (!Util.isNetworkAvailable(context)) {
                LogC.info(logTag, "network invalid ");
            } else {
                // The lambda holds the caller's lockIds array itself; it is copied only later,
                // inside reportPay, so changes the caller makes before the task runs are still
                // seen.
                ThreadPoolFactory.executeByType(10010, logTag, "reportLockPairPay", () -> runReportPay(context, passType, operType, lockIds));
            }
        }
    }

    /**
     * Runs the request synchronously, so a caller on the main thread blocks there;
     * reportLockPairPayAsync reaches it through a pool thread.
     */
    public static void reportPay(Context context, String passType, String operType, String[] lockIds) {
        LogC.info(logTag, "reportPay start");
        LockPairPayRequest requestInfo = new LockPairPayRequest();
        requestInfo.setPassType(passType);
        requestInfo.setOperType(operType);
        requestInfo.setLockIds(lockIds);
        // The pattern uses the device's default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        requestInfo.setMatchTime(format.format(Long.valueOf(System.currentTimeMillis())));
        DeviceInfo deviceInfo = new DeviceInfo();
        String vudidValue = PhoneDeviceUtil.getDeviceTypeName(context);
        // A device type name of "VUDID" sends the VUDID-or-device id with type "VUDID". Any other
        // value sends the UDID, with the Bluetooth name as the type.
        if (TextUtils.equals("VUDID", vudidValue)) {
            deviceInfo.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            deviceInfo.setDeviceType(vudidValue);
        } else {
            deviceInfo.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            deviceInfo.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        requestInfo.setDeviceInfo(deviceInfo);
        String requestUrl = buildRequestUrl(LockPairPayReportTask.reportPath, "WalletPass", context);
        LogC.info(logTag, "reportPay start passType:" + passType + " operType:" + operType + " time:"
                + format.format(Long.valueOf(System.currentTimeMillis())));
        LockPairPayResponse load = new LockPairPayReportTask(context, requestUrl).processTask(requestInfo);
        // Zero is success. Other values include -99 from BasePayTask parsing, server codes, and
        // codes from readErrorResponse.
        if (load.returnCode == 0) {
            Log.i(logTag, "reportPay success");
        } else {
            Log.i(logTag, "reportPay fail, return code: " + load.getReturnCode());
        }
    }

    /**
     * Passes its arguments unchanged to reportPay; this is the body that the async path submits.
     */
    public static void runReportPay(Context context, String passType, String operType, String[] lockIds) {
        reportPay(context, passType, operType, lockIds);
    }
}
