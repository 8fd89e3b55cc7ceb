/*
 * Decides whether the wallet offers the PetalPay feature and refreshes the data behind that
 * decision. isSupportPetalPayForWallet checks three things in order: the cached open status from
 * the pay change API, the account region from AccountComonUtil, and the device white list cached
 * in financial.dic. queryPetalPayAsync runs queryPetalPayForWalletSync on a pool thread. That
 * method refreshes the white list in a second pool task and registers for the open status. It then
 * waits on a latch with a count of 2, for at most 10 seconds, before reporting 0 or -1 to the
 * listener.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;

import com.huawei.nfc.util.Router;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.QueryPetalPaySupportListener;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 携码一点付业务工具类
 */

public class FinancialPetalPayUtil {

    /**
     * If this text appears anywhere in the raw white list, every device model is admitted.
     */
    public static final String allDevicesKey = "ALL";

    public static final String logTag = FinancialPetalPayUtil.class.getSimpleName();

    public static String getTag() {
        return logTag;
    }

    /**
     * 判断携码一点付是否无缓存
     *
     * @param context 上下文
     * @return boolean 无缓存 true;有缓存 false
     */
    public static boolean isEmptyPetalPayCache(Context context) {
        // Reads the cached white list with "" as the default. A blank value therefore means that
        // no cache exists.
        String whiteList = GetDicUtil.getDicDataOrDefault(FinancialGetDicDataUtil.dicFileName,
            FinancialGetDicDataUtil.petalPayWhiteDeviceListName, "");
        if (StringUtil.isEmpty(whiteList, true)) {
            LogC.infoWithFlag(logTag, "isEmptyPetalPayForWalletCache has no cache, value is empty", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "isEmptyPetalPayForWalletCache has cache", false);

        return false;
    }

    /**
     * 判断本机是否支持携码一点付
     *
     * @param context 上下文
     * @return boolean 支持 true;不支持 false
     */
    public static boolean isSupportDeviceForPetal(Context context) {
        String whiteList = GetDicUtil.getDicDataOrDefault(FinancialGetDicDataUtil.dicFileName,
            FinancialGetDicDataUtil.petalPayWhiteDeviceListName, "");
        if (StringUtil.isEmpty(whiteList, true)) {
            LogC.infoWithFlag(logTag, "isSupportDeviceForPetal false, null", false);
            return false;
        }
        // The white list can require a minimum wallet version in "appVersion". For example,
        // appVersion 1000 against a current version code of 999 gives false. If the JSON fails to
        // parse, the error is only logged and the device check still runs.
        try {
            JSONObject jsonObject = new JSONObject(whiteList);
            long version = JSONHelper.optLong(jsonObject, "appVersion");
            int currentVersion = WalletPackageUtil.getInstance().getVersionCode(context);
            LogC.infoWithFlag(logTag,
                "isSupportDeviceForPetal version=" + version + ",currentVersion=" + currentVersion, false);
            if (currentVersion < version) {
                return false;
            }
        } catch (JSONException e) {
            LogC.error(logTag, "isSupportDeviceForPetal JSONException");
        }

        String deviceModel = PhoneDeviceUtil.getDefaultPhoneModel();
        // Both checks are substring matches on the raw white-list text, not on parsed JSON fields.
        if (whiteList.contains(allDevicesKey)) {
            LogC.infoWithFlag(logTag, "isSupportDeviceForPetal whiteList has ALL", false);
            return true;
        } else if (whiteList.contains(deviceModel)) {
            LogC.infoWithFlag(logTag, "isSupportDeviceForPetal whiteList has device", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "isSupportDeviceForPetal,device is not in whiteList", false);
        return false;
    }

    /**
     * 判断当前是否支持携码一点付
     *
     * @param context 上下文
     * @return boolean 支持 true;不支持 false
     */
    public static boolean isSupportPetalBySwitchAndDevice(Context context) {
        // The result depends only on AccountComonUtil.isChina2(); no switch or device is checked
        // here.
        if (!AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(logTag, "isSupportPetalBySwitchAndDevice, account is not china", false);
            return false;
        }
        LogC.infoWithFlag(logTag, "isSupportPetalBySwitchAndDevice, SupportBusiness is true", false);

        return true;
    }

    /**
     * 判断当前是否是携码一点付用户
     *
     * @param context 上下文
     * @return boolean 是 true;不是 false
     */
    public static boolean isSupportPetalPayForWallet(Context context) {
        LogC.infoWithFlag(logTag, "isSupportPetalPayForWallet start", false);
        // The cached open status is checked first, so an account that has already opened the
        // feature returns true even outside the region or the white list.
        if (Router.getPayChangeApi(context).getPetalPayOpenStatusCache(context)) {
            LogC.infoWithFlag(logTag, "isSupportPetalPayForWallet, petal account is open, return true", false);
            return true;
        }

        if (!AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(logTag, "isSupportPetalPayForWallet, account is not china", false);
            return false;
        }

        if (isSupportDeviceForPetal(context)) {
            LogC.infoWithFlag(logTag, "isSupportPetalPayForWallet, isSupportDeviceForPetal is true", false);
            return true;
        } else {
            LogC.infoWithFlag(logTag, "isSupportPetalPayForWallet, isSupportDeviceForPetal is false", false);
            return false;
        }
    }

    /**
     * The white list is fetched with isLocal set to cache and isClean set to false. The latch is
     * counted down afterwards. If the fetch throws, that count is missed and the waiting thread
     * times out.
     */
    public static void fetchPetalPayWhiteList(Context context, boolean cache, CountDownLatch countDownLatch) {
        FinancialGetDicDataUtil.getPetalPayWhiteList(context.getApplicationContext(), cache, false);
        LogC.infoWithFlag(logTag, "queryPetalPayForWallet getPetalPayWhiteList success", false);
        countDownLatch.countDown();
    }

    public static void queryPetalPayForWalletSync(Context context, boolean needLocalDic, QueryPetalPaySupportListener listener) {
        // One count is for the white-list task. The other is for the open-status answer
        // (openStatus or error), or for a missing manager.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        String logTag = FinancialPetalPayUtil.logTag;
        ThreadPoolFactory.executeByType(10020, logTag, "queryPetalPayForWallet_1",
                () -> fetchPetalPayWhiteList(context, needLocalDic, countDownLatch));
        // Both callbacks count down once. The status value itself is only logged. Extra calls
        // after the latch reaches zero have no effect.
        PetalPayOpenStatusListener petalPayOpenStatusListener = new PetalPayOpenStatusListener() {
            @Override
            public void openStatus(boolean statu) {
                LogC.infoWithFlag(getTag(), "queryPetalPayForWallet queryOpenStatus:" + statu, false);
                countDownLatch.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                LogC.infoWithFlag(getTag(), "queryPetalPayForWallet queryOpenStatus:" + errorCode, false);
                countDownLatch.countDown();
            }
        };
        // Without a manager the count is taken at once, so only the white-list fetch is awaited.
        if (Router.getRouterPetalPayManager(context.getApplicationContext()) != null) {
            Router.getRouterPetalPayManager(context.getApplicationContext()).registerOpenStatusListener(context, petalPayOpenStatusListener);
        } else {
            LogC.infoWithFlag(logTag, "queryPetalPayForWallet petal pay manager is null", false);
            countDownLatch.countDown();
        }

        try {
            // This blocks the pool thread for up to 10 seconds. Code 0 means both inputs finished
            // in time, not that the device is supported; -1 means the wait timed out.
            boolean temp = countDownLatch.await(10L, TimeUnit.SECONDS);
            LogC.infoWithFlag(logTag, "queryPetalPayForWallet goto, temp=" + temp, false);
            if (temp) {
                if (listener != null) {
                    listener.onQuerySupportResult(0);
                }
            } else {
                if (listener != null) {
                    listener.onQuerySupportResult(-1);
                }
            }
        } catch (InterruptedException e) {
            // When the thread is interrupted, the listener gets no result.
            LogC.errorWithFlagRaw(logTag, "queryPetalPayForWallet InterruptedException", false);
        }
    }

    /**
     * 查询携码一点付支持情况（本地白名单为打底）
     *
     * @param context  上下文
     * @param listener 回调
     */
    public static void queryPetalPay(Context context, QueryPetalPaySupportListener listener) {
        // Always asks for the local white list as a fallback (needLocalDic true).
        queryPetalPayAsync(context, listener, true);
    }

    /**
     * 异步查询携码一点付支持情况
     *
     * @param context  上下文
     * @param listener 回调
     * @param needLocalDic true 需要本地白名单打底，false：不需要本地白名单打底
     */
    public static void queryPetalPayAsync(Context context, QueryPetalPaySupportListener listener, boolean needLocalDic) {
        // The listener is called on the pool thread that runs the sync query, not on the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, logTag, "queryPetalPayForWallet",
                () -> queryPetalPayForWalletSync(context, needLocalDic, listener));
    }
}
