/*
 * Decides whether the eID password-free card is supported and whether to remind the user to turn
 * it on. queryEidAccessoryCard gets a status code from the pass-common route, maps it through
 * isRomSupported, and stores 1 or 0 in user-center preferences. isEidPasswordFreeSupported later
 * reads that value back. isEidAccessoryCardRemindNeeded chains card, preference and switch checks
 * into checkIntelligentRemindConfig, which reads remind limits from a config dictionary and passes
 * them to shouldRemindNow. shouldRemindNow saves the remind time and count in NFC preferences each
 * time it allows a reminder.
 */
package com.huawei.wallet.eid.accessorycard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EID无感知支付: 添加EID无感知卡控制类
 */
public class EIDAccessoryCardManager {
    /**
     * logTag
     */
    public static final String logTag = "EIDAccessoryCardManage";

    /**
     * eid添加无感知智能提醒
     */
    public static final String openIntelligentRemindKey = "open_intelligent_remind";

    /**
     * eid跳过无感弹窗配置
     */
    public static final String jumpBySwipeSuccessKey = "jump_by_swipe_success";

    /**
     * 无感知支付判断
     */
    public static final String passwordFreeDicName = "eid_passwordfree";

    /**
     * 24小时
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Query EID accessory card support and store the result.
     *
     * @param context context, may be null
     */
    public static void queryEidAccessoryCard(Context context) {
        Context newContext = null;
        if (context == null) {
            newContext = PayCommonContext.getInstance().getContext();
        } else {
            newContext = context;
        }
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(newContext);
        // Without a route API nothing is written, so any support flag stored earlier stays as it
        // was.
        if (passCommonRouteApi == null) {
            LogC.infoWithFlag(logTag, "doQueryEIDAccessoryCard passCommonRouteApi is null", false);
            return;
        }
        int isSupportPassword = passCommonRouteApi.querySupportStatus(passwordFreeDicName);

        // Only status 0 counts as supported. isEidPasswordFreeSupported treats only a stored 1 as
        // supported.
        if (isRomSupported(isSupportPassword)) {
            UserCenterPreferences.getInstance(newContext)
                    .putInt(EIDAccessoryCardConstant.supportPasswordFreeKey, 1);
        } else {
            UserCenterPreferences.getInstance(newContext)
                    .putInt(EIDAccessoryCardConstant.supportPasswordFreeKey, 0);
        }
    }

    /**
     * 异步获取eID智能提醒配置
     */
    public static void fetchIntelligentRemindDics() {
        LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind begin ", false);
        // Requests the remind entry that checkIntelligentRemindConfig reads and the
        // jumpBySwipeSuccessKey entry; both values are only logged here.
        WalletRunnable walletRunnable = new WalletRunnable() {
            /**
             * 实现类的具体执行逻辑
             */
            @Override
            public void run() {
                String dicsData = GetDicUtil.getDicDataSync(passwordFreeDicName, openIntelligentRemindKey);
                LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind dicsData = " + dicsData, false);
                String jumpDics = GetDicUtil.getDicDataSync(passwordFreeDicName, jumpBySwipeSuccessKey);
                LogC.debugWithFlag(logTag, "getEidAppendIntelligentRemind jumpDics = " + jumpDics, false);
            }
        };

        // Runs on the thread pool after a random delay, so this method returns before either entry
        // is fetched.
        ThreadPoolFactory.executeDelayed(
                ThreadPoolFactory.computeRandomDelay(), 10020,
                logTag, "getEidAppendIntelligentRemind", walletRunnable);
    }

    /**
     * 判断是否需要智能开通无感知提醒
     *
     * @param context 上下文
     * @return true，需要智能开通无感知提醒。
     */
    public static boolean isEidAccessoryCardRemindNeeded(Context context) {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("hwpass.eid.passwordfree");
        // Every condition must hold: the card with this aid is in the TA with status 2,
        // never-remind is not set, and the intelligent switch is off. checkIntelligentRemindConfig
        // comes last because it records a reminder in preferences when it returns true.
        // Short-circuiting means nothing is counted unless the other checks have already passed.
        return cardInfo != null
                && cardInfo.getCardStatus() == 2
                && !NFCPreferences.getInstance(context).getBoolean("key_eid_append_never_remind", false)
                && !IntelligentSwitchCardUtil.isSwitchOn(context)
                && checkIntelligentRemindConfig(context);
    }

    /**
     * 查询是否支持无感知支付
     *
     * @param context 上下文
     */
    public static void querySupportedEidAccessoryCard(Context context) {
        LogC.infoWithFlag(logTag, "isSupportedEIDAccessoryCard", false);
        EIDAccessoryCardManager.queryEidAccessoryCard(context);
    }

    /**
     * 返回当前是否显示提醒
     *
     * @param context              上下文
     * @param long_recent_remind   long
     * @param long_remind_duration long
     * @param remindTimes          remindTimes
     * @param totalRemindTimes     当前提醒总次数
     * @return 上次提醒时间超过下次提醒时间，返回true。否则返回false
     */
    public static boolean shouldRemindNow(Context context, long long_recent_remind,
                                          long long_remind_duration, int remindTimes, int totalRemindTimes) {
        long currentTime = System.currentTimeMillis();
        // Example: with a duration of 86,400,000 ms (one day) and the last reminder 3,600,000 ms
        // ago, the gap is inside the window and false is returned. A recent time of 0 passes for
        // any realistic duration.
        if ((currentTime - long_recent_remind) <= long_remind_duration) {
            LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind is duration", false);
            return false;
        }

        // nums is the count this reminder would reach. With remindTimes 3, a stored total of 2
        // gives nums 3 and continues. A total of 3 gives 4 and stops, so at most remindTimes
        // reminders are shown until the total is reset.
        int nums = totalRemindTimes + 1;
        LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind nums: " + nums, false);
        if (nums > remindTimes) {
            return false;
        }
        // Time and count are written only on the path that returns true, so a refused check leaves
        // the stored state unchanged.
        NFCPreferences.getInstance(context).putLong("key_eid_append_recent_remind_time", System.currentTimeMillis());
        NFCPreferences.getInstance(context).putInt("key_eid_append_total_remind_times", nums);

        return true;
    }

    /**
     * 手机系统rom规格是否支持EIDAccessoryCard
     *
     * @param isSupportPassword 手机系统rom规格是否支持EIDAccessoryCard
     *                          0: support EidAccessoryCard
     *                          1: not support EidAccessoryCard
     *                          2: not support EidAccessoryCard, Phone Rom and
     *                          HiWallet apk version is not support
     *                          -1: not support EidAccessoryCard, not configuration
     * @return boolean
     */
    public static boolean isRomSupported(int isSupportPassword) {
        // Only 0 yields true. Codes 1, 2, -1 and any other value each log their own reason and
        // fall through to false.
        if (isSupportPassword == 0) {
            LogC.infoWithFlag(logTag, "support EidAccessoryCard", false);
            return true;
        } else if (isSupportPassword == 1) {
            LogC.infoWithFlag(logTag, "not support EidAccessoryCard，Phone Rom is not support", false);
        } else if (isSupportPassword == 2) {
            LogC.infoWithFlag(logTag, "not support EidAccessoryCard，Phone Rom and HiWallet apk version is not support",
                    false);
        } else if (isSupportPassword == -1) {
            LogC.infoWithFlag(logTag, "not support EidAccessoryCard, not configuration", false);
        } else {
            LogC.infoWithFlag(logTag, "not support EidAccessoryCard, other", false);
        }
        return false;
    }

    /**
     * 检查EIDAccessoryCardRemind配置项
     *
     * @param context 上下文
     * @return 是否给出提醒
     */
    public static boolean checkIntelligentRemindConfig(Context context) {
        LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind begin ", false);
        int remindNums = 0;
        long remindDuration = 0L;
        int totalRemindTimes = 0;
        long recentRemindTime = 0L;

        // Reads the same dictionary entry that fetchIntelligentRemindDics requests in the
        // background. An empty value means no reminder.
        String dicsData = GetDicUtil.getDicData(passwordFreeDicName,
                openIntelligentRemindKey);
        if (StringUtil.isEmpty(dicsData, true)) {
            return false;
        }

        // Missing keys make optLong and optInt return 0. A parse failure leaves both at their
        // initial 0, and the next check turns that into false.
        try {
            JSONObject jsonObject = new JSONObject(dicsData);
            remindDuration = jsonObject.optLong("remind_duration");
            remindNums = jsonObject.optInt("remind_nums");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "getEidAppendIntelligentRemind JSONException", false);
        }
        // remindNums 0 disables reminders. remindDuration 0 is not rejected, so any elapsed time
        // passes the window check in shouldRemindNow.
        if (remindNums == 0) {
            LogC.infoWithFlag(logTag, "getEidAppendIntelligentRemind remindNums = 0 ", false);
            return false;
        }
        recentRemindTime = NFCPreferences.getInstance(context)
                .getLong("key_eid_append_recent_remind_time", 0L);
        totalRemindTimes =
                NFCPreferences.getInstance(context).getInt("key_eid_append_total_remind_times", 0);

        // If the intelligent switch was recorded as on before but is off now, the stored count and
        // flag are cleared so reminders start over. The local totalRemindTimes is also zeroed
        // because it was read before this reset.
        boolean isOpen = NFCPreferences.getInstance(context).getBoolean("key_eid_append_open_intelligent_before", false);
        if (isOpen && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
            NFCPreferences.getInstance(context).putInt("key_eid_append_total_remind_times", 0);
            NFCPreferences.getInstance(context).putBoolean("key_eid_append_open_intelligent_before", false);
            totalRemindTimes = 0;
        }

        return shouldRemindNow(context, recentRemindTime, remindDuration, remindNums, totalRemindTimes);
    }

    /**
     * 手机系统rom规格是否支持EIDAccessoryCard
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isEidPasswordFreeSupported(Context context) {
        // A missing value defaults to 0, so before queryEidAccessoryCard has stored anything this
        // returns false.
        if (UserCenterPreferences.getInstance(context).getInt(EIDAccessoryCardConstant.supportPasswordFreeKey, 0) == 1) {
            return true;
        }
        return false;
    }
}
