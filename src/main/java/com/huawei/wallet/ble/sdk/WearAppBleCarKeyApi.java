/*
 * Wearable-side variant of the base API, bound to a fixed service class in another fixed package.
 * addPass runs the same cancelOperation check as the phone side, but on success sends passInfo
 * through updateConfig and returns that call's code. Device versions come from the package's
 * content provider via getType, with the device id and message id in the URI. Strings starting
 * with "ERROR:" map to negative return codes; others are split like the phone version. Every
 * response is tagged as device type 1.
 */
package com.huawei.wallet.ble.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.ble.service.DeviceVersionResponse;
import com.huawei.wallet.ble.service.IBleWalletService;
import com.huawei.wallet.ble.service.Response;
import com.huawei.wallet.ble.util.PackageUtil;

import java.util.Locale;

/**
 * 含 手表Service调用接口，第三方同步北向接口
 */
public class WearAppBleCarKeyApi extends WalletBleCarBase {
    public static final String TAG127 = "SDK_WearAppBleCarKeyApi";

    /**
     * The %d receives the message id. It is formatted with Locale.ROOT so the digits do not depend
     * on the device locale.
     */
    public static final String DEVICE_VERSION_URI = "content://com.huawei.health.thirdprovider/getDeviceVersion/%s/%d";

    public static final String ERROR_PREFIX = "ERROR:";

    public static final String WALLET_PLUGIN_UNAVAILABLE = "WALLET_PLUGIN_IS_UNAVAILABLE";

    public static final String DEVICE_NOT_CONNECTED = "DEVICE_IS_NOT_CONNECTED";

    public static final String PHONE_BRAND_NOT_SUPPORTED = "PHONE_BRAND_IS_NOT_SUPPORT";

    public WearAppBleCarKeyApi() {
        super("com.huawei.wear.wallet.proxy.openservice.BleCarKeyService", "com.huawei.health");
    }

    /**
     * addPass
     *
     * @param context    上下文
     * @param msg        消息id
     * @param passInfo   passInfo
     * @return Response
     */
    @Override
    public Response addPass(Context context, String msg, String passInfo) {
        Log.i(TAG127, "addPass enter");
        if (!PackageUtil.isHealthInstalled(context)) {
            Log.e(TAG127, "getWearDeviceVersion, health app not install");
            return new Response(-21);
        }
        // -8 is the result for any thrown exception; -22 is set below for a failed bind or a null
        // interface.
        int errorCode = -8;
        int result;
        try {
            initBindService(context);
            boolean isBound = bindService.bindService();
            result = -22;
            if (isBound) {
                IBleWalletService bleWalletService = bindService.getWalletService();
                if (bleWalletService != null) {
                    Response checkResponse = bleWalletService.cancelOperation(msg);
                    if (checkResponse.getReturnCode() == 0) {
                        // The result is updateConfig's own return code, so any code from the
                        // remote side is passed back unchanged.
                        result = bleWalletService.updateConfig(msg, passInfo).getReturnCode();
                    } else {
                        errorCode = checkResponse.getReturnCode();
                        Log.i(TAG127, "addPass isCanAddPass result : " + errorCode);
                        result = errorCode;
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG127, "addPass error to remote exception");
            result = errorCode;
        } catch (Exception e) {
            Log.e(TAG127, "addPass error to exception");
            result = errorCode;
        }

        Log.i(TAG127, "addPass end : " + result);
        return new Response(result);
    }

    @Override
    public DeviceVersionResponse queryDeviceVersion(Context context, String appId, int contentId) {
        return queryWearDeviceVersion(context, appId, contentId);
    }

    public final String getWearDeviceVersionString(Context context, String deviceId, int msgId) {
        if(context == null) {
            // A null context yields an empty string, which queryWearDeviceVersion maps to -21.
            return "";
        }
        if (!PackageUtil.isHealthInstalled(context)) {
            Log.e(TAG127, "getWearDeviceVersion, health app not install");
            return "";
        }
        Uri uri = Uri.parse(String.format(Locale.ROOT, DEVICE_VERSION_URI, deviceId, msgId));
        // getType can return null, and TextUtils.isEmpty treats null the same as an empty string.
        return context.getContentResolver().getType(uri);
    }

    public final DeviceVersionResponse queryWearDeviceVersion(Context context, String appId, int msgId) {
        DeviceVersionResponse response = new DeviceVersionResponse(0);
        String wearDeviceVersion = getWearDeviceVersionString(context, appId, msgId);
        if (TextUtils.isEmpty(wearDeviceVersion)) {
            Log.i(TAG127, "queryDeviceVersion wear device version is empty");
            response.setReturnCode(-21);
        } else if (wearDeviceVersion.startsWith(ERROR_PREFIX)) {
            if (wearDeviceVersion.contains(WALLET_PLUGIN_UNAVAILABLE)) {
                response.setReturnCode(-22);
            } else if (wearDeviceVersion.contains(DEVICE_NOT_CONNECTED)) {
                response.setReturnCode(-9);
            } else if (wearDeviceVersion.contains(PHONE_BRAND_NOT_SUPPORTED)) {
                response.setReturnCode(-23);
            } else {
                response.setReturnCode(-8);
            }
        } else {
            // Split the same way as the phone side: hardware, serial, timestamp, file size and
            // protocol, with "", 0, 0 and -1 for missing fields.
            String[] deviceVersionStr = wearDeviceVersion.split("/");
            int length = deviceVersionStr.length;
            response.setHardwareVersion(length > 0 ? deviceVersionStr[0] : "");
            response.setSerialNumber(length > 1 ? deviceVersionStr[1] : "");
            try {
                response.setTimestamp(length > 2 ? Long.parseLong(deviceVersionStr[2]) : 0);
                response.setFileSize(length > 3 ? Long.parseLong(deviceVersionStr[3]) : 0);
                response.setProtocolVersion(length > 4 ? Integer.parseInt(deviceVersionStr[4]) : -1);
            } catch (Exception e) {
                Log.i(TAG127, "queryDeviceVersion parse number error");
            }
        }
        // These two fields are set on every path, including the error ones. The firmware version
        // field holds the package name.
        response.setFirmwareVersion("com.huawei.health");
        response.setDeviceType(1);
        return response;
    }
}
