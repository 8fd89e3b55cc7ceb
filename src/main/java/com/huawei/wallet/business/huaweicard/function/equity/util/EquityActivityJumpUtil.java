/*
 * Routes a reward to the activity that shows its details. dispatchJump looks up the reward's
 * detail URL string in JUMP_HANDLERS and runs the matching handler with the caller's activity and
 * SafeIntent. Each handler points the intent at one target activity, starts it through
 * SafeStartActivityUtil and then reports a BI click event; the refueling handler adds
 * replace-status extras first. The private constructor fills the handler map when the nested
 * Singleton holder is initialised, so callers reach it through getInstance.
 */
package com.huawei.wallet.business.huaweicard.function.equity.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityDetailsChargeActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.GameEquityDetailActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.RefuelingCashbackActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.SportsAndHealthActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ThemeMemberActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.VoucherEquityDetailActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.ZeroQuotaEquityActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 权益跳转工具类
 */
public class EquityActivityJumpUtil {
    public static final String TAG = EquityActivityJumpUtil.class.getSimpleName();

    /**
     * Keys are detail URL strings from RewardInfo, and values take the activity, intent and
     * reward. The map is static but stays empty until the singleton instance has been constructed.
     */
    public static final Map<String, TriConsumer<Activity, SafeIntent, RewardInfo>> JUMP_HANDLERS = new HashMap<>();

    private EquityActivityJumpUtil() {
        // Each lambda calls an instance method on the object being built, so every handler is
        // bound to the singleton instance.
        JUMP_HANDLERS.put("APP_INNER_REWARD_URL", (activity, safeIntent, rewardInfo) -> jumpToVoucherDetail(activity,
            safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_INNER_REFUELING_CASHBACK_URL", (activity, safeIntent, rewardInfo) -> jumpToRefuelingCashback(
            activity, safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_INNER_HIHEALTH_SEASONCARD_URL", (activity, safeIntent, rewardInfo) -> jumpToSportsAndHealth(
            activity, safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_INNER_GAME_URL", (activity, safeIntent, rewardInfo) -> jumpToGameDetail(activity,
            safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_INNER_THEMEAPP_SEASONCARD_URL", (activity, safeIntent, rewardInfo) -> jumpToThemeMember(
            activity, safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_ZERO_QUOTA_REACH", (activity, safeIntent, rewardInfo) -> jumpToZeroQuota(activity,
            safeIntent, rewardInfo));
        JUMP_HANDLERS.put("APP_INNER_CHARGING_CASHBACK_URL", (activity, safeIntent, rewardInfo) -> jumpToChargingCashback(
            activity, safeIntent, rewardInfo));
    }

    public static EquityActivityJumpUtil getInstance() {
        // Delegates to the holder class, whose INSTANCE is created on first access.
        return EquityActivityJumpUtil.Singleton.get();
    }

    /**
     * 按权益详情链接分发页面跳转
     *
     * @param activity   当前页面
     * @param rewardInfo 权益信息
     * @param safeIntent 传递参数
     */
    public void dispatchJump(Activity activity, RewardInfo rewardInfo, SafeIntent safeIntent) {
        // An unmapped or null detail URL finds no handler, and the call does nothing: no activity
        // starts and no BI event is sent.
        if (JUMP_HANDLERS.get(rewardInfo.getDetailUrl()) == null) {
            return;
        }
        // The handler mutates the given SafeIntent by setting its target class, so extras the
        // caller placed on it travel to the started activity.
        JUMP_HANDLERS.get(rewardInfo.getDetailUrl()).accept(activity, safeIntent, rewardInfo);
    }

    public final void sendBiClick(Activity activity, String biCode) {
        // The bank card id is attached only when the activity is a CommonBaseActivity, and any
        // other activity reports with a null id.
        String bankCardID = null;
        if (activity instanceof CommonBaseActivity) {
            bankCardID = ((CommonBaseActivity) activity).getIntentBankId();
        }
        BusinessBiUtil.reportBiWithExtras(activity, biCode, bankCardID, null);
    }

    public final void jumpToVoucherDetail(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        // The handlers share one order: set the target class, start through SafeStartActivityUtil,
        // then report the click.
        safeIntent.setClass(activity, VoucherEquityDetailActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_mallvouchers_click");
    }

    public final void jumpToRefuelingCashback(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner refueling cashback url", false);
        // Replace extras are added before setClass and the start call, so the started activity
        // receives them; only this handler adds them.
        putReplaceExtras(rewardInfo, safeIntent);
        safeIntent.setClass(activity, RefuelingCashbackActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_refuelingcashback_click");
    }

    public final void jumpToSportsAndHealth(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner hihealth seasoncard url", false);
        safeIntent.setClass(activity, SportsAndHealthActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_sportsandhealth_click");
    }

    public final void jumpToThemeMember(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner theme member url", false);
        safeIntent.setClass(activity, ThemeMemberActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_sportsandhealth_click");
    }

    public final void jumpToZeroQuota(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner theme member url", false);
        safeIntent.setClass(activity, ZeroQuotaEquityActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_sportsandhealth_click");
    }

    public final void jumpToGameDetail(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner game url", false);
        safeIntent.setClass(activity, GameEquityDetailActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_game_centered_click");
    }

    public final void jumpToChargingCashback(Activity activity, SafeIntent safeIntent, RewardInfo rewardInfo) {
        LogHuaweiCard.info(TAG, "app inner theme member url", false);
        safeIntent.setClass(activity, EquityDetailsChargeActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        sendBiClick(activity, "huaweicard_equity_sportsandhealth_click");
    }

    public final void putReplaceExtras(RewardInfo rewardInfo, SafeIntent safeIntent) {
        // The status, the replace info, and its effective and current dates must all be present
        // and non-empty; otherwise nothing is added and the intent is left unchanged.
        if (TextUtils.isEmpty(rewardInfo.getRewardStatus()) || rewardInfo.getRewardReplaceInfo() == null ||
            TextUtils.isEmpty(rewardInfo.getRewardReplaceInfo().getRewardEffectiveDate()) ||
            TextUtils.isEmpty(rewardInfo.getRewardReplaceInfo().getCurrentDate())) {
            return;
        }
        // Status NEW adds extras only when isEarlierThanWithFormat returns true for the effective
        // date against the current date, both read as yyyy-MM-dd. Any other status, not just OLD,
        // adds extras only when it returns false; for example, status USED with a false result
        // sends rewardStatus OLD. Either way the extras are rewardStatus and time, with time set
        // to the effective date.
        if (TextUtils.equals(rewardInfo.getRewardStatus(), "NEW")) {
            if (HuaweiCardDateUtil.isEarlierThanWithFormat(
                rewardInfo.getRewardReplaceInfo().getRewardEffectiveDate(),
                rewardInfo.getRewardReplaceInfo().getCurrentDate(), "yyyy-MM-dd")) {
                safeIntent.putExtra("rewardStatus", "NEW");
                safeIntent.putExtra("time", rewardInfo.getRewardReplaceInfo().getRewardEffectiveDate());
            }
        } else {
            if (!HuaweiCardDateUtil.isEarlierThanWithFormat(
                rewardInfo.getRewardReplaceInfo().getRewardEffectiveDate(),
                rewardInfo.getRewardReplaceInfo().getCurrentDate(), "yyyy-MM-dd")) {
                safeIntent.putExtra("rewardStatus", "OLD");
                safeIntent.putExtra("time", rewardInfo.getRewardReplaceInfo().getRewardEffectiveDate());
            }
        }
    }

    @FunctionalInterface
    public interface TriConsumer<T, U, V> {
        void accept(T activity, U safeIntent, V rewardInfo);
    }

    /**
     * Holder class that the JVM initialises once, on first use, so the constructor runs here a
     * single time and the handler map is filled once.
     */
    public static class Singleton {
        public static final EquityActivityJumpUtil INSTANCE = new EquityActivityJumpUtil();

        public static EquityActivityJumpUtil get() {
            return INSTANCE;
        }
    }
}
