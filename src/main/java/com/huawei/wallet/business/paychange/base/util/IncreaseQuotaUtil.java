/*
 * Decides how many cards of a bank account may be upgraded for a higher quota and reports the
 * number through a callback.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.util.CallBack;

import java.util.Arrays;

/**
 * 提高额度的工具类
 */

public class IncreaseQuotaUtil {


    public static final String STATUS_ZERO = "0";
    public static final String STATUS_TWO = "2";

    /**
     * 支持额度提升开户行列表
     */
    public static final String[] SUPPORT_INCREASE_QUOTA_BANKS = {"CGB"};

    /**
     * 查询是否需要升级卡片及可提升额度的卡片数量
     *
     * @param openAccountWayId 开户行Id
     * @param context          上下文
     * @param callBack         结果回调
     */
    public static void querySupportUpgradeCardInfo(String openAccountWayId, final Context context,
            final CallBack<Integer> callBack) {
        // callBack must be non-null. It is called exactly once, with 0 for banks outside
        // SUPPORT_INCREASE_QUOTA_BANKS or when the per-bank flag is false.
        boolean shouldUpgrade = isSupportIncreaseQuota(openAccountWayId);
        if (!shouldUpgrade) {
            callBack.onResult(0);
            return;
        }
        boolean isTipIncreaseQuotaOperated = MutilPayChangeSPUtil.getInstance(context)
                .getBoolean(openAccountWayId, "paychange_cgb_increase_quota_tip", true);
        if (!isTipIncreaseQuotaOperated) {
            callBack.onResult(0);
        } else {
            callBack.onResult(MultiPayChangeAccountManage.getInstance().queryMainPageAccountInfo(openAccountWayId)
                    .getSupportUpgradeCardNum());
        }
    }

    /**
     * 判断传入开户行是否支持升级额度
     *
     * @param openAccountWayId 开户行Id
     * @return 是否支持额度提升
     */
    public static boolean isSupportIncreaseQuota(String openAccountWayId) {
        // Exact, case-sensitive match against the list, so "cgb" or null gives false.
        return Arrays.asList(SUPPORT_INCREASE_QUOTA_BANKS).contains(openAccountWayId);
    }
}
