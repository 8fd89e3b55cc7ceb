/*
 * Regroups a list of AppInfo entries by layout index for display, and deletes the SSD of a chosen
 * app through BankCardTsmOperator, with both outcomes delivered to a MobileShieldCallBack.
 * reloadDataAsync and deleteSsd queue their work on the thread pool with type 10010, so their
 * callbacks run on a pool thread and the methods return before any result exists. sortAppsByLayout
 * changes the chosen entry's layout index in place before grouping, so the caller's list is
 * modified. deleteSsd first syncs eSE info for the SSD AID and deletes only when that sync returns
 * 100000, reporting each step through ShieldReportUtil.
 */
package com.huawei.wallet.nfc.bankcard.shield.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;
import com.huawei.wallet.nfc.bankcard.shield.task.callback.MobileShieldCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机盾SSD删除及应用列表重载工具类
 *
 */
public abstract class ShieldDelSSDUtil {
    public static final String TAG = "ShieldDelSSDUtil";

    /**
     * 该SSD AID不执行删除
     */
    public static final String SSD_AID = "A00000000353504200080825";

    /**
     * 错误码
     */
    public static final int ERROR_UNKNOWN = -99;

    /**
     * 将APP列表按照布局类型分组后通过回调返回
     */
    public static void reloadData(final List<AppInfo> appInfo, final int index,
                                  final MobileShieldCallBack callBack) {
        // Runs on the caller's thread; reloadDataAsync runs this same call inside a pool task.
        sortAppsByLayout(appInfo, index, callBack);
    }

    public static void reloadDataAsync(final List<AppInfo> appInfo, final int index,
                                       final MobileShieldCallBack callBack) {
        LogC.infoWithFlag(TAG, "MobileShieldUtil dealReloadData", false);
        // The list is read when the task runs, not when it is queued, so any change the caller
        // makes in between is what gets grouped.
        ThreadPoolFactory.executeByType(
            10010,
            TAG,
            "dealReloadRunnable",
            new WalletRunnable() {
                @Override
                public void run() {
                    reloadData(appInfo, index, callBack);
                }
            });

    }

    /**
     * 将APP列表按照布局类型分组后通过回调返回
     */
    public static void sortAppsByLayout(final List<AppInfo> appInfo, final int index,
                                        final MobileShieldCallBack callBack) {
        // A null list returns with no callback at all; a non-null list must contain index, because
        // get below throws otherwise.
        if (appInfo == null) {
            return;
        }
        List<AppInfo> layout1 = new ArrayList<>();
        List<AppInfo> layout2 = new ArrayList<>();
        List<AppInfo> layout3 = new ArrayList<>();
        int appSize = appInfo.size();
        AppInfo app = appInfo.get(index);//选中的应用归入布局类型3
        app.setLayoutIndex(3);

        // Grouping keeps the relative order within each layout, and entries whose index is not 1,
        // 2 or 3 are dropped. For example, [A:2, B:1, C:3, D:1] with index 0 reassigns A to 3,
        // giving layout1 [B, D], an empty layout2 and layout3 [A, C], so the output is [B, D, A,
        // C].
        for (int i = 0; i < appSize; i++) {
            if (appInfo.get(i).getLayoutIndex() == 1) {
                layout1.add(appInfo.get(i));
            } else if (appInfo.get(i).getLayoutIndex() == 2) {
                layout2.add(appInfo.get(i));
            } else if (appInfo.get(i).getLayoutIndex() == 3) {
                layout3.add(appInfo.get(i));
            }
        }
        // The return value of markDisplayFlags replaces the group; empty groups skip the call.
        if (!layout1.isEmpty()) {
            layout1 = MobileShieldDataUtil.markDisplayFlags(layout1);
        }
        if (!layout2.isEmpty()) {
            layout2 = MobileShieldDataUtil.markDisplayFlags(layout2);
        }
        if (!layout3.isEmpty()) {
            layout3 = MobileShieldDataUtil.markDisplayFlags(layout3);
        }
        List<AppInfo> apps = new ArrayList<>();
        for (AppInfo layout : layout1) {
            apps.add(layout);
        }
        for (AppInfo layout : layout2) {
            apps.add(layout);
        }
        for (AppInfo layout : layout3) {
            apps.add(layout);
        }
        LogC.infoWithFlag(TAG, " dealReloadData : end", false);
        // The selected entry always lands in layout 3, so onDataError is reached only if
        // markDisplayFlags hands back empty groups.
        if (!apps.isEmpty() && callBack != null) {
            callBack.onDataLoaded(apps);
        } else if (callBack != null) {
            callBack.onDataError();
        }
    }

    public static void deleteSsd(final Context context, final List<AppInfo> appInfo, final int index,
                                 final MobileShieldCallBack callBack) {
        ThreadPoolFactory.executeByType(
            10010,
            TAG,
            "delSSDOperate",
            new WalletRunnable() {
                @Override
                public void run() {
                    // Validates the list and index on the pool thread before any TSM call.
                    if (appInfo == null || appInfo.size() <= index || appInfo.get(index) == null) {
                        if (callBack != null) {
                            callBack.onAppDeleted(ERROR_UNKNOWN, "", index);
                        }
                        return;
                    }
                    String ssdAid = appInfo.get(index).getSsdAid();
                    String appName = appInfo.get(index).getName();
                    if (!SSD_AID.equals(ssdAid)) {
                        // The feature is 0 by default and 3 on adapted phones, and the same value
                        // is passed to both the sync and the delete.
                        int feature = 0;
                        if (PhoneFeatureAdaptUtil.isAdaptedPhone()) {
                            feature = 3;
                        }
                        // The sync result is reported with the delete flag false before its code
                        // is checked. Any code other than 100000 goes straight to onAppDeleted,
                        // and no delete is attempted.
                        TSMOperateResponse response = BankCardTsmOperator
                            .getInstance(context).syncEseInfo(ssdAid, feature);
                        //上报同步eSE信息结果
                        ShieldReportUtil.reportTsmOperateResult(response, false);
                        LogC.infoWithFlag(TAG, "MobileShieldActivity syncEseInfo ssd end :"
                            + response.getResultCode(), false);
                        if (response.getResultCode() == 100000) {
                            // response is reused for the delete result, which is reported with the
                            // delete flag true and then passed to the callback with the app name
                            // and the original index.
                            response = BankCardTsmOperator.getInstance(context).deleteSsd(ssdAid, true,
                                feature);
                            //上报删除SSD结果
                            ShieldReportUtil.reportTsmOperateResult(response, true);
                            int result = response.getResultCode();
                            LogC.infoWithFlag(TAG,
                                "MobileShieldActivity delete ssd response=" + result, false);
                            if (callBack != null) {
                                callBack.onAppDeleted(result, appName, index);
                            }
                        } else if (callBack != null) {
                            callBack.onAppDeleted(response.getResultCode(), appName, index);
                        }
                    }
                }
            });
    }
}
