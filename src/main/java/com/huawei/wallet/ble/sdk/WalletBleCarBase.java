/*
 * Shared base for the two device-specific APIs. It holds the target service class and package,
 * creates one BindService lazily, and implements the pass queries that go through the bound remote
 * interface. queryPassCardInfo fetches the passes with status and filters them by card id.
 * mergePassResponse then fills in a missing service id with a second remote call through
 * getPassDeviceId. Subclasses supply addPass and queryDeviceVersion. destroyApi unbinds and drops
 * the BindService, so the next call builds a new one.
 */
package com.huawei.wallet.ble.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.ble.bind.BindService;
import com.huawei.wallet.ble.service.DeviceVersionResponse;
import com.huawei.wallet.ble.service.IBleWalletService;
import com.huawei.wallet.ble.service.PassCardInfo;
import com.huawei.wallet.ble.service.PassResponse;
import com.huawei.wallet.ble.service.Response;
import com.huawei.wallet.ble.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包Service调用接口基类+绑定插件服务Service
 */
abstract class WalletBleCarBase {
    public static final String TAG = "SDK_WalletBleCarBase";

    /**
     * Created on first use by initBindService and reused by every later call. destroyApi sets it
     * back to null.
     */
    public BindService bindService = null;

    public String className;

    public String packageName;

    /**
     * 构造方法
     *
     * @param className      className
     * @param packageName    packageName
     */
    public WalletBleCarBase(String className, String packageName) {
        this.className = className;
        this.packageName = packageName;
    }

    /**
     * 查询指定设备支持的卡片信息
     *
     * @param context  上下文
     * @param appId         OEM厂商传递的appId
     * @param cardId        指定卡片id查询
     * @return PassResponse
     */
    public PassResponse queryPassCardInfo(Context context, String appId, String cardId) {
        // Returned unchanged on binding failure, a null interface, a null reply or an exception.
        // Its return code is whatever the PassResponse constructor sets.
        PassResponse passResponse = new PassResponse();
        if (!PackageUtil.isWalletInstalled(context)) {
            Log.e(TAG, "queryPassCardInfo error, wallet app not installed");
            passResponse.setReturnCode(-21);
            return passResponse;
        }
        List<PassCardInfo> cachePass = new ArrayList<>();
        try {
            // Must run before bindService is touched, because the field starts out null.
            initBindService(context);
            if (bindService.bindService()) {
                IBleWalletService bleWalletService = bindService.getWalletService();
                if (bleWalletService == null) {
                    return passResponse;
                }

                PassResponse wPassResport = bleWalletService.queryPass(appId, "STATUS");
                if (wPassResport == null || wPassResport.getCardInfos() == null) {
                    return passResponse;
                }

                // A null or empty cardId keeps every card. Otherwise only exact id matches are
                // kept and null entries are skipped; for example, cards A, B, A with cardId A
                // yield two entries.
                if (TextUtils.isEmpty(cardId)) {
                    cachePass.addAll(wPassResport.getCardInfos());
                } else {
                    for (PassCardInfo cardInfo : wPassResport.getCardInfos()) {
                        if(cardInfo != null && TextUtils.equals(cardInfo.getCardId(), cardId)) {
                            cachePass.add(cardInfo);
                        }
                    }
                }
                // The reply's own card list is replaced by the filtered copy.
                return mergePassResponse(context, appId, wPassResport, cachePass);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "queryPassCardInfo error to remote exception");
        } catch (Exception e) {
            Log.e(TAG, "queryPassCardInfo error to exception");
        }
        return passResponse;
    }

    /**
     * 获取指定设备绑定的passId
     *
     * @param context  上下文
     * @param appId         OEM厂商传递的appId
     * @return PassResponse
     */
    public PassResponse getPassDeviceId(Context context, String appId) {
        Log.i(TAG, "getPassDeviceId enter");
        // Every failure returns null, unlike queryPassCardInfo. Both callers in this package test
        // for null.
        if (!PackageUtil.isWalletInstalled(context)) {
            Log.e(TAG, "queryPassCardInfo error, wallet app not installed");
            return null;
        }
        try {
            initBindService(context);
            if (bindService.bindService()) {
                IBleWalletService bleWalletService = bindService.getWalletService();
                if (bleWalletService == null) {
                    return null;
                }

                PassResponse passResport = bleWalletService.getPass(appId);
                if (passResport == null) {
                    return null;
                }
                return passResport;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getPassDeviceId error to remote exception");
        } catch (Exception e) {
            Log.e(TAG, "getPassDeviceId error to exception");
        }
        return null;
    }

    /**
     * addPass
     *
     * @param context     上下文
     * @param appId       OEM厂商传递的appId
     * @param config      厂商config信息
     * @return Response
     */
    public abstract Response addPass(Context context, String appId, String config);

    /**
     * queryDeviceVersion
     *
     * @param context           上下文
     * @param appId          OEM厂商传递的appId
     * @param contentId         消息id
     * @return DeviceVersionResponse
     */
    public abstract DeviceVersionResponse queryDeviceVersion(Context context, String appId, int contentId);

    /**
     * destroyApi
     */
    public void destroyApi() {
        Log.i(TAG, "destroyApi enter");
        // Unbinding runs only if binding was ever set up. The field is then cleared, so the next
        // call creates a fresh BindService with the context it is given.
        if (bindService != null) {
            bindService.unbindService();
            bindService = null;
        }
        Log.i(TAG, "destroyApi end");
    }

    /**
     * Builds a new response from the reply's service id and return code plus the filtered cards.
     * When the service id is empty, it makes a second remote call and writes the result into
     * oriPassResponse in place. If that second call fails, the service id stays empty.
     */
    public final PassResponse mergePassResponse(Context context, String appId,
        PassResponse oriPassResponse, List<PassCardInfo> cachePass) {
        PassResponse passResponse = new PassResponse();
        if (TextUtils.isEmpty(oriPassResponse.getServiceId())) {
            PassResponse deviceIdResponse = getPassDeviceId(context, appId);
            if (deviceIdResponse != null) {
                oriPassResponse.setServiceId(deviceIdResponse.getServiceId());
            }
        }
        passResponse.setServiceId(oriPassResponse.getServiceId());
        passResponse.setReturnCode(oriPassResponse.getReturnCode());
        passResponse.setCardInfos(cachePass);
        return passResponse;
    }

    public void initBindService(Context context) {
        // The context is captured only when the BindService is created; contexts passed to later
        // calls are ignored.
        if (bindService == null) {
            bindService = new BindService(context, className, packageName);
        }
    }

}
