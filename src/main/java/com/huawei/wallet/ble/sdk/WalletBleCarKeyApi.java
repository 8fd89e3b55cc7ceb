/*
 * Entry point for callers. It routes each request to the phone-side API, the wearable-side API or
 * both, creating each on first use and keeping it for reuse. addPass picks one target by
 * contentId. The query methods call both targets and collect the results into a list, with the
 * phone entry first. destroyApi releases both bindings and clears the context.
 */
package com.huawei.wallet.ble.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.ble.service.DeviceVersionResponse;
import com.huawei.wallet.ble.service.PassResponse;
import com.huawei.wallet.ble.service.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步北向接口
 */
public class WalletBleCarKeyApi {
    public static final String TAG = "SDK_WalletBleCarKeyApi";

    /**
     * Passed unchanged to every call on the two delegates.
     */
    public Context context;

    public WalletAppBleCarKeyApi walletApi;

    public WearAppBleCarKeyApi wearApi;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public WalletBleCarKeyApi(Context context) {
        this.context = context;
    }

    /**
     * 添加卡片
     *
     * @param serviceId  OEM厂商传递的appId
     * @param passInfo   厂商config信息
     * @param contentId  设备类型，0为钱包，1为手表
     * @return Response
     */
    public Response addPass(String serviceId, String passInfo, int contentId) {
        Log.i(TAG, "addPass enter, deviceType: " + contentId);
        // 0 selects the phone side and 1 the wearable side. Any other value returns -8 without
        // binding anything.
        if (contentId == 0) {
            if (walletApi == null) {
                walletApi = new WalletAppBleCarKeyApi();
            }
            return walletApi.addPass(context, serviceId, passInfo);
        } else if (contentId == 1) {
            if (wearApi == null) {
                wearApi = new WearAppBleCarKeyApi();
            }
            return wearApi.addPass(context, serviceId, passInfo);
        }
        // Reached only for unsupported device types.
        Log.i(TAG, "addPass end");
        return new Response(-8);
    }

    /**
     * 查询卡详情
     *
     * @param serviceId        OEM厂商传递的appId
     * @param contentId        用于过滤结果的serviceId，为空时不过滤
     * @param cardId           指定卡片Id
     * @return PassResponse
     */
    public List<PassResponse> queryPassCardInfo(String serviceId, String cardId, String contentId) {
        Log.i(TAG, "queryPassCardInfo enter");

        List<PassResponse> passResponses = new ArrayList<>();

        if (walletApi == null) {
            walletApi = new WalletAppBleCarKeyApi();
        }
        PassResponse walletPassResponse = walletApi.queryPassCardInfo(context, serviceId, cardId);
        // contentId here filters on the returned service id. Empty keeps the result; otherwise it
        // is kept only on an exact match. Example: with contentId "S1", a phone service id "S1"
        // and a wearable id "S2", only the phone entry is kept.
        if (TextUtils.isEmpty(contentId) || TextUtils.equals(contentId, walletPassResponse.getServiceId())) {
            // resultStatus marks the source of each entry: 0 for phone, 1 for wearable.
            walletPassResponse.setResultStatus(0);
            passResponses.add(walletPassResponse);
        }

        if (wearApi == null) {
            wearApi = new WearAppBleCarKeyApi();
        }
        // The wearable query always runs, whether or not the phone result was kept.
        PassResponse wearPassResponse = wearApi.queryPassCardInfo(context, serviceId, cardId);
        if (TextUtils.isEmpty(contentId) || TextUtils.equals(contentId, wearPassResponse.getServiceId())) {
            wearPassResponse.setResultStatus(1);
            passResponses.add(wearPassResponse);
        }
        Log.i(TAG, "queryPassCardInfo end, size = " + passResponses.size());
        return passResponses;
    }

    /**
     * 销毁Api
     */
    public void destroyApi() {
        Log.i(TAG, "destroyApi enter");
        context = null;
        if (walletApi != null) {
            walletApi.destroyApi();
        }
        if (wearApi != null) {
            wearApi.destroyApi();
        }
        Log.i(TAG, "destroyApi end");
    }

    /**
     * 查询所有卡的serviceId信息
     *
     * @param contentId    OEM厂商传递的appId
     * @return PassResponse
     */
    public List<PassResponse> getPassDeviceId(String contentId) {
        Log.i(TAG, "getPassDeviceId enter");
        List<PassResponse> passResponses = new ArrayList<>();
        if (walletApi == null) {
            walletApi = new WalletAppBleCarKeyApi();
        }
        PassResponse walletPassResponse = walletApi.getPassDeviceId(context, contentId);
        // Null replies are dropped, so the list holds zero to two entries.
        if (walletPassResponse != null) {
            passResponses.add(walletPassResponse);
        }

        if (wearApi == null) {
            wearApi = new WearAppBleCarKeyApi();
        }
        PassResponse wearPassResponse = wearApi.getPassDeviceId(context, contentId);
        if (wearPassResponse != null) {
            passResponses.add(wearPassResponse);
        }
        Log.i(TAG, "getPassDeviceId end, size = " + passResponses.size());
        return passResponses;
    }

    /**
     * 查询所有卡的版本信息
     *
     * @param deviceId           设备id
     * @param versionIndex       版本位置
     * @return DeviceVersionResponse
     */
    public List<DeviceVersionResponse> queryDeviceVersion(String deviceId, int versionIndex) {
        Log.i(TAG, "queryDeviceVersion enter");
        List<DeviceVersionResponse> deviceVersionResponses = new ArrayList<>();
        if (walletApi == null) {
            walletApi = new WalletAppBleCarKeyApi();
        }
        DeviceVersionResponse walletDeviceResponse = walletApi.queryDeviceVersion(context, deviceId, versionIndex);
        // Both delegates always return a response object, so this list always holds two entries:
        // phone first, then wearable.
        deviceVersionResponses.add(walletDeviceResponse);

        if (wearApi == null) {
            wearApi = new WearAppBleCarKeyApi();
        }
        DeviceVersionResponse wearDeviceResponse = wearApi.queryDeviceVersion(context, deviceId, versionIndex);
        deviceVersionResponses.add(wearDeviceResponse);
        Log.i(TAG, "queryDeviceVersion end");
        return deviceVersionResponses;
    }
}
