/*
 * Phone-side variant of the base API, bound to a fixed service class in a fixed package. addPass
 * binds through the shared BindService and asks the remote service, via cancelOperation, whether
 * the pass may be added. On return code 0 it opens a save-pass page through a deep-link URI
 * carrying passInfo; any other code is passed back. queryDeviceVersion reads a slash-separated
 * version string from a content provider's getType and splits it into the fields of a
 * DeviceVersionResponse marked as device type 0.
 */
package com.huawei.wallet.ble.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.ble.service.DeviceVersionResponse;
import com.huawei.wallet.ble.service.IBleWalletService;
import com.huawei.wallet.ble.service.Response;
import com.huawei.wallet.ble.util.PackageUtil;

/**
 * 含 钱包Service调用接口，第三方同步北向接口
 */
public class WalletAppBleCarKeyApi extends WalletBleCarBase {
    public static final String TAG126 = "SDK_WalletPhoneApi";

    /**
     * The %s receives the device id. The provider answers through getType rather than through a
     * query cursor.
     */
    public static final String DEVICE_VERSION_URI = "content://com.huawei.wallet.thirdprovider/getDeviceVersion/%s";

    public static final String SAVE_PASS_URI = "wallet://com.huawei.wallet/walletkit/consumer/pass/save?content=%s";

    public static final String REMOTE_EXCEPTION_MSG = " error to remote exception";

    public static final String EXCEPTION_MSG = " error to exception";

    public WalletAppBleCarKeyApi() {
        super("com.huawei.wallet.passcommon.business.bluetooth.service.BleCarKeyService", "com.huawei.wallet");
    }

    /**
     * addPass
     *
     * @param context   上下文
     * @param msg       消息
     * @param passInfo  passInfo
     * @return Response
     */
    @Override
    public Response addPass(Context context, String msg, String passInfo) {
        Log.i(TAG126, "addPass enter");
        // Returns -21 when the package is absent, before any binding is tried.
        if (!PackageUtil.isWalletInstalled(context)) {
            return new Response(-21);
        }
        // -8 is the result for any thrown exception.
        int errorCode = -8;
        int result;
        try {
            initBindService(context);
            boolean isBound = bindService.bindService();
            // -22 stays the result when binding fails or the interface is null.
            result = -22;
            if (isBound) {
                IBleWalletService bleWalletService = bindService.getWalletService();
                if (bleWalletService != null) {
                    // The permission check is the cancelOperation call with msg; only return code
                    // 0 allows the add.
                    Response checkResponse = bleWalletService.cancelOperation(msg);
                    if (checkResponse.getReturnCode() == 0) {
                        // 允许添加时打开钱包的保存卡片页面
                        Uri uri = Uri.parse(String.format(SAVE_PASS_URI, passInfo));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        // 0 means the save page was launched, not that the pass was saved.
                        result = 0;
                    } else {
                        errorCode = checkResponse.getReturnCode();
                        Log.i(TAG126, "addPass isCanAddPass result : " + errorCode);
                        result = errorCode;
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG126, "addPass error to remote exception");
            result = errorCode;
        } catch (Exception e) {
            Log.e(TAG126, "addPass error to exception");
            result = errorCode;
        }

        Log.i(TAG126, "addPass end : " + result);
        return new Response(result);
    }

    @Override
    public DeviceVersionResponse queryDeviceVersion(Context context, String appId, int versionIndex) {
        DeviceVersionResponse response = getDeviceVersionByProvider(context, appId);
        // Device type 0 is set on every result, including the -21 error responses.
        response.setDeviceType(0);
        return response;
    }

    public final DeviceVersionResponse getDeviceVersionByProvider(Context context, String deviceId) {
        // Starts with return code 0, which only the -21 failure paths overwrite.
        DeviceVersionResponse response = new DeviceVersionResponse(0);
        if (context == null) {
            Log.e(TAG126, "getDeviceVersionByProvider context is null");
            response.setReturnCode(-21);
            return response;
        }
        if (!PackageUtil.isWalletInstalled(context)) {
            Log.e(TAG126, "getDeviceVersionByProvider package not install");
            response.setReturnCode(-21);
            return response;
        }
        Uri uri = Uri.parse(String.format(DEVICE_VERSION_URI, deviceId));
        String walletDeviceVersion = context.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(walletDeviceVersion)) {
            Log.i(TAG126, "getDeviceVersionByProvider wallet version is empty");
            response.setReturnCode(-21);
        } else {
            // Example: "H1/SN9/1700/2048/3" gives hardware H1, serial SN9, timestamp 1700, file
            // size 2048 and protocol 3. Missing trailing fields get "", 0, 0 or -1.
            String[] deviceVersionStr = walletDeviceVersion.split("/");
            int length = deviceVersionStr.length;
            response.setHardwareVersion(length > 0 ? deviceVersionStr[0] : "");
            response.setSerialNumber(length > 1 ? deviceVersionStr[1] : "");
            // A non-numeric field stops parsing there. Earlier fields keep their parsed values,
            // later ones are not set, and the return code stays 0.
            try {
                response.setTimestamp(length > 2 ? Long.parseLong(deviceVersionStr[2]) : 0);
                response.setFileSize(length > 3 ? Long.parseLong(deviceVersionStr[3]) : 0);
                response.setProtocolVersion(length > 4 ? Integer.parseInt(deviceVersionStr[4]) : -1);
            } catch (Exception e) {
                Log.i(TAG126, "getDeviceVersionByProvider parse number error");
            }
        }
        return response;
    }
}
