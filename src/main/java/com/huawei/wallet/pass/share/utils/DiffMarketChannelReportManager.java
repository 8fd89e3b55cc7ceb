/*
 * Collects one entry-channel record from a DiffMarketChannelBean, adds the device type and client
 * version code, and sends it as the BI event "action_wallet_enter_from" through WalletHiAnalytics.
 * buildReportMap does the gathering and reportPassRebateBi does the sending.
 */
package com.huawei.wallet.pass.share.utils;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.pass.share.model.DiffMarketChannelBean;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * description:跨地准入上报管理类
 */
public class DiffMarketChannelReportManager {

    /**
     * 功能：上报跨地渠道bi数据
     *
     * @param context 上下文
     * @param bean    渠道数据
     */
    public static void reportPassRebateBi(Context context, DiffMarketChannelBean bean) {
        // When context or bean is null, buildReportMap returns an empty map and the event is still
        // sent, with no fields.
        LinkedHashMap<String, String> map = buildReportMap(context, bean);
        LogC.i("DiffMarketChannelReportManager", "reportPassRebateBi.", false);
        WalletHiAnalytics.onBIEvent(0, "action_wallet_enter_from", map);
    }

    private static LinkedHashMap<String, String> buildReportMap(Context context, DiffMarketChannelBean bean) {
        // LinkedHashMap keeps insertion order, so the fields reach the event in the order they are
        // put below.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (context == null || bean == null) {
            LogC.e("DiffMarketChannelReportManager", "context or bean is null.", false);
            return map;
        }
        map.put("service", bean.getService());
        map.put("action", bean.getAction());
        map.put("activityCode", bean.getActivityCode());
        map.put("mainChannel", bean.getMainChannel());
        map.put("subChannel", bean.getSubChannel());
        map.put("extend", bean.getExtend());
        map.put("phone_type", PhoneDeviceUtil.getDeviceType());
        // The integer version code is sent as text, e.g. 1201 becomes "1201".
        map.put("client_version", String.valueOf(PackageUtil.getVersionCode(context)));
        return map;
    }
}
