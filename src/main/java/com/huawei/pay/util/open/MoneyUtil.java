/*
 * Static accessors that read one wallet field for the user named in the given InitParams from the
 * WalletInfoManager singleton. Every method uses the same guard: a null params object or an empty
 * user id skips the lookup and returns a fallback instead. The fallback is UIUtil's default value
 * for the string fields, 0 for the update time, and the current date for the due time.
 */
package com.huawei.pay.util.open;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

public class MoneyUtil {
    /**
     * 获取查询余额，未传入userId时返回UIUtil提供的默认值
     * 
     * @param pars 启动参数
     */
    public static String getBalance(InitParams pars) {
        // Both checks are needed: pars may be null, and an empty id is treated like a missing one
        // rather than passed on to the manager.
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getDisplayBalance(pars.getUserId());
        }
        return UIUtil.getDefaultValue();
    }

    /**
     * 获取本月消费次数，未传入userId时返回UIUtil提供的默认值
     * 
     * @param pars 入参
     */
    public static String getConsumptions(InitParams pars) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getConsumptions(pars.getUserId());
        }
        return UIUtil.getDefaultValue();
    }

    /**
     * 获取过期时间，未查到返回空字符串，未传入userId时返回当前日期
     * 
     * @param pars 启动参数
     * @param applicationContext 上下文
     */
    public static String getDueTime(InitParams pars, Context applicationContext) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            String dueTime = WalletInfoManager.getInstance().getDueTime(pars.getUserId());
            // The stored due time is expected in yyyy-MM-dd form; it is rewritten to yyyy/M/d and
            // then localized with the given context, while a missing value yields an empty string
            // rather than a date.
            return TextUtils.isEmpty(dueTime) ? ""
                    : TimeUtil.formatLocalDate(TimeUtil.convertDateFormat(dueTime,
                            "yyyy-MM-dd", "yyyy/M/d"), applicationContext);
        }
        // Without a user id the current date is returned in yyyy/M/d form, skipping the
        // localization step used above.
        return TimeUtil.getCurrentDate("yyyy/M/d");
    }

    /**
     * 获取快速付款类型，未传入userId时返回UIUtil提供的默认值
     * 
     * @param pars 启动参数
     */
    public static String getFastModelStatus(InitParams pars) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getFastModelStatus(pars.getUserId());
        }
        return UIUtil.getDefaultValue();
    }

    /**
     * 获取会员卡编号
     *
     * @param pars 启动参数
     */
    public static String getIssuerId(InitParams pars) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getIssuerId(pars.getUserId());
        }
        return UIUtil.getDefaultValue();
    }


    /**
     * 获取刷新时间戳
     *
     * @param pars 启动参数
     */
    public static long getLastUpdateTime(InitParams pars) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getLastUpdateTime(pars.getUserId());
        }
        return 0;
    }

    /**
     * The account's HCoin as display text; UIUtil's default value when no userId is given.
     *
     * @param pars 启动参数
     */
    public static String getAccountHcoin(InitParams pars) {
        if ((pars != null) && !TextUtils.isEmpty(pars.getUserId())) {
            return WalletInfoManager.getInstance().getDisplayHCoin(pars.getUserId());
        }
        return UIUtil.getDefaultValue();
    }

    /**
     * Same result as getAccountHcoin, including its fallback.
     */
    public static String getCoinBalanceText(InitParams pars) {
        return getAccountHcoin(pars);
    }
}
