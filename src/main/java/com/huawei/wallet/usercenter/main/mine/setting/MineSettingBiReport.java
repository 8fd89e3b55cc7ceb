/*
 * Collects the current state of the wallet settings page and reports it as one analytics event, at
 * most once per configured cycle. reportSettingBiAsync schedules checkAndReportSettingBi on a
 * thread pool after a delay. That check reads the cycle in days from dictionary data and compares
 * server time with the last report time kept in user-center preferences. When the cycle has
 * passed, it stores the new time and calls reportSettingSnapshot, which builds a key-to-value map
 * from the state getters and sends it under EVENT_ID_SETTINGS_SNAPSHOT. Which keys go in depends
 * on account type, extended-service state, device support and elder mode, and most getters turn a
 * stored or queried flag into "On" or "Off".
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.ui.setting.DoubleClickPowerSettingUtil;
import com.huawei.wallet.ui.setting.DoubleClickPowerSettingUtils;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设置页快照打点上报
 */
public class MineSettingBiReport {
    public static final String TAG = "MineSettingBiReport";

    public static final String EVENT_ID_SETTINGS_SNAPSHOT = "event_id_settings_snapshot";

    /**
     * Preference key for the server time, as returned by TimeTool.getServerTime, of the last
     * snapshot report; checkReportSettingBi2 reads and writes it through the same literal string.
     */
    public static final String SETTINGS_SNAPSHOT_TIME_KEY = "settings_snapshot_time";

    /**
     * Values reported for two-state settings; the getters below return the same literals directly.
     */
    public static final String ON = "On";

    public static final String OFF = "Off";

    /**
     * Maps a default card's group number to the name reported when the intelligent switch is off,
     * and on non-NFC devices; group 98 (RecentCard) appears only in this table.
     */
    public static final HashMap<Integer, String> CARD_NAMES = new HashMap<>();

    /**
     * Group names used when the intelligent switch is on; there is no entry for group 98, so such
     * a card is reported as no_defaultCard.
     */
    public static final HashMap<Integer, String> SMART_SWIPE_CARD_NAMES = new HashMap<>();

    static {
        SMART_SWIPE_CARD_NAMES.put(1, "SmartSwipe_BankCard");
        SMART_SWIPE_CARD_NAMES.put(9, "SmartSwipe_RideCode");
        SMART_SWIPE_CARD_NAMES.put(4, "SmartSwipe_Key");
        SMART_SWIPE_CARD_NAMES.put(2, "SmartSwipe_TrafficCard");
        SMART_SWIPE_CARD_NAMES.put(6, "SmartSwipe_OnePass");
        SMART_SWIPE_CARD_NAMES.put(99, "SmartSwipe");
        SMART_SWIPE_CARD_NAMES.put(40, "SmartSwipe_HealthCode");
        CARD_NAMES.put(98, "RecentCard");
        CARD_NAMES.put(1, "BankCard");
        CARD_NAMES.put(9, "RideCode");
        CARD_NAMES.put(4, "Key");
        CARD_NAMES.put(2, "TrafficCard");
        CARD_NAMES.put(6, "OnePass");
        CARD_NAMES.put(99, "SmartSwipe");
        CARD_NAMES.put(40, "HealthCode");
    }



    /**
     * 检查是否达到上报周期，达到则上报，异步执行
     * 设置页的快照打点
     */
    public void reportSettingBiAsync(final Context context) {
        // Runs the check 5000 ms later on the thread pool, so the calling thread does none of the
        // preference, dictionary or analytics work.
        ThreadPoolFactory.executeDelayed(5000L, 10010, "MineSettingBiReport", "doAsyncReportSettingBi", new Runnable() {
            @Override
            public void run() {
                MineSettingBiReport.this.checkAndReportSettingBi(context);
            }
        });
    }

    /**
     * 检查是否达到上报周期，达到则上报
     * 设置页的快照打点
     */
    public final void checkReportSettingBi2(Context context) {
        long curTime = TimeTool.getServerTime(context);
        // With no stored stamp the default is 0, so the elapsed time equals the whole current
        // server time, which normally exceeds any configured cycle and triggers the first report.
        long lastReportTime = UserCenterPreferences.getInstance(context).getLong("settings_snapshot_time", 0L);

        // 上报周期（毫秒）
        long cycleTime = getCycleTime2() * 86400000L;
        // The int day count is multiplied by a long literal, so the product is computed as long
        // and cannot overflow int: a 7-day cycle gives 604800000 ms. A zero cycle, which
        // getCycleTime2 returns for missing or unparseable data, disables reporting, and the
        // elapsed time must strictly exceed the cycle.
        if (cycleTime != 0 && curTime - lastReportTime > cycleTime) {
            LogC.info("MineSettingBiReport", "checkReportSettingBi():condition is met and report BI");
            // The new stamp is stored before the snapshot is built and sent, so if that work
            // throws, the next attempt still waits a full cycle.
            UserCenterPreferences.getInstance(context).putLong("settings_snapshot_time", curTime);
            reportSettingSnapshot(context);
        }
        LogC.info("MineSettingBiReport", "checkReportSettingBi(): condition is not met");
    }

    /**
     * 检查是否达到上报周期，达到则上报
     * 设置页的快照打点
     */
    public final void checkAndReportSettingBi(Context context) {

        // Entry point used by the delayed task; it only delegates to checkReportSettingBi2.
        checkReportSettingBi2(context);
    }

    /**
     * 自动开启NFC的方式
     */
    public final String getAutoEnableNfcState() {
        // Status 2 maps to Manually and 1 to EnableWhileUsing; every other value, including
        // unknown ones, is reported as Always.
        int status = AutoNfcOpenUtil.getAutoNfcStatus();

        if (status == 2) {
            return "Manually";
        } else if (status == 1){
            return "EnableWhileUsing";
        }else {
            return "Always";
        }

    }

    /**
     * 卡分组名称
     */
    public final String getNfcDefaultCardName(Context context) {
        BaseCardInfo defaultCard = ConvinceSettingManager.getValidDefaultCard(context);
        // A missing valid default card short-circuits to no_defaultCard before the switch is read.
        if (defaultCard == null) {
            LogC.info("MineSettingBiReport", "getNfcDefaultCard():defaultCard is null");
            return "no_defaultCard";
        }
        boolean isSwitchOpen = IntelligentSwitchCardUtil.isSwitchOn(context);
        int cardGroupType = defaultCard.getCardGroup();
        LogC.info("MineSettingBiReport", "getNfcDefaultCard():cardGroupType=" + cardGroupType + ", isSwitchOn = " + isSwitchOpen);
        String cardName;
        // The intelligent switch selects the table: a group-1 card is reported as
        // SmartSwipe_BankCard with the switch on and as BankCard with it off.
        if (isSwitchOpen) {
            cardName = SMART_SWIPE_CARD_NAMES.get(Integer.valueOf(cardGroupType));
        } else {
            cardName = CARD_NAMES.get(Integer.valueOf(cardGroupType));
        }

        // A group with no entry in the chosen table makes get return null, which is reported as
        // no_defaultCard.
        if (TextUtils.isEmpty(cardName)) {
            return "no_defaultCard";
        }
        return cardName;
    }

    /**
     * 非NFC 设备 卡分组名称
     */
    public final String getNonNfcDefaultCardName(Context context) {
        BaseCardInfo defaultCard = ConvinceSettingManager.getValidDefaultCard(context);
        // Unlike the NFC variant, a missing default card is reported as RecentCard here, while an
        // unmapped group still gives no_defaultCard.
        if (defaultCard == null) {
            LogC.info("MineSettingBiReport", "getNonNfcDefaultCard():defaultCard is null");
            return "RecentCard";
        }
        int cardGroupType = defaultCard.getCardGroup();
        LogC.info("MineSettingBiReport", "getNonNfcDefaultCard():cardGroupType=" + cardGroupType);
        // Only CARD_NAMES is consulted, so the intelligent switch has no effect and a group-98
        // card reports RecentCard.
        String cardName = CARD_NAMES.get(Integer.valueOf(cardGroupType));
        if (TextUtils.isEmpty(cardName)) {
            return "no_defaultCard";
        }
        return cardName;
    }

    /**
     * 双击电源按钮
     */
    public final String getDoublePressPowerState(Context context) {
        // true 表示开启
        boolean isElderStyle = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context);
        // On means DoubleClickPowerBtnUtil reports the power-button UI as enabled.
        if (isElderStyle) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 通用设置——双击电源的优先卡
     */
    public final String getDoubleClickPriorityCard() {
        String savedFirstCardAid = DoubleClickPowerSettingUtil.getSavedFirstCardAid();
        // The saved value is split on a literal pipe, escaped because split takes a regex. For
        // "A|B" the result is "A|" plus the masked B; trailing empty segments are dropped, so "A|"
        // yields a single segment.
        String[] spItemArray = savedFirstCardAid.split("\\|");
        List<String> spItemList = Arrays.asList(spItemArray);
        String twinCardAid1 = "";
        String twinCardAid2 = "";
        // The size checks matter: a value made only of separators, such as "|", splits into no
        // segments, while an empty value splits into one empty segment.
        if (spItemList.size() > 0) {
            twinCardAid1 = spItemList.get(0);
        }
        if (spItemList.size() > 1) {
            twinCardAid2 = spItemList.get(1);
        }
        // Only the second segment is masked; the first is reported as stored.
        twinCardAid2 = PassUtil.maskMiddle(twinCardAid2);

        // The separator is written even when one or both parts are empty, so the value keeps the
        // form first|maskedSecond.
        return twinCardAid1 + "|" + twinCardAid2;
    }

    /**
     * swipeExpImprove
     */
    public final String getSwipeExpImproveState(Context context) {
        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("pay_ai_upload_enable", false);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }


    /**
     * 通用设置-个性化推荐
     */
    public final String getPersonalizedRecommendState(Context context) {
        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("personalRecommendationSwitch", true);
        // The stored default is true, so the switch counts as on until false is written.
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }


    /**
     * 华为广告
     */
    public final String getHuaweiAdState(Context context) {
        // true 表示开启
        boolean open = PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_hw_ad_key", true);
        // Ad flags are read per user id through PersonalDialogUtil and default to on; the context
        // parameter is not used.
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 第三方广告
     */
    public final String getThirdPartyAdState(Context context) {
        // true 表示开启
        boolean open = PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_3th_ad_key", true);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 个性化广告
     */
    public final String getPersonalizedAdState(Context context) {
        // true 表示开启
        boolean open = PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_personal_ad_key", true);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 主卡页强提醒
     */
    public final String getHomepageStrongRemindState(Context context) {
        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("approach_strong_reminder_switch_state", true);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 获取 交易、还款相关通知的状态
     */
    public final String getTransactionNoticeState(Context context) {
        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("sp_key_trans_repayment_switch", false);
        // This notice and the service notice default to false, so they report Off until enabled,
        // unlike the activity notice, which defaults to true.
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }


    /**
     * 获取 服务通知的状态
     */
    public final String getServiceNoticeState(Context context) {

        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("sp_key_service_switch", false);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }

    /**
     * 获取 活动、优惠通知的状态
     */
    public final String getActivityNoticeState(Context context) {
        // true 表示开启
        boolean open = UserCenterPreferences.getInstance(context)
                .getBoolean("welcome_page_checkbox_status", true);
        if (open) {
            return "On";
        } else {
            return "Off";
        }
    }


    /**
     * 读取上报周期（天），解析失败返回0
     */
    public final int getCycleTime2() {
        int cycleTime;
        // Missing dictionary data yields the empty default, which fails to parse and so gives a
        // cycle of 0.
        String dicCycleTime = GetDicUtil.getDicDataOrDefault("settings_snapshot_dic", "settings_snapshot_dic_value", "");

        LogC.info("MineSettingBiReport", "getCycleTime(): dicCycleTime = " + dicCycleTime);
        try {
            // A value such as "7" means 7 days; text, decimals and numbers beyond int range throw
            // NumberFormatException and give 0.
            cycleTime = Integer.parseInt(dicCycleTime);
        } catch (NumberFormatException e) {
            LogC.info("MineSettingBiReport", "getCycleTime(): NumberFormatException");
            cycleTime = 0;
        }

        return cycleTime;

    }

    /**
     * 上报设置页的打点
     */
    public final void reportSettingSnapshot(Context context) {
        // Keys are added and removed case by case, so the event's key set varies with the branch
        // taken.
        HashMap<String, String> paramMap = new HashMap<>();
        // Added before any branch, so this key can reach all three reports, but only the
        // extended-service branch can remove it again.
        if (DoubleClickPowerSettingUtils.isDoubleClickPowerAvailable()) {
            paramMap.put("doubleClickPriorityCard", getDoubleClickPriorityCard());
        }
        // Child accounts report only the double-press state and one default-card key, then return
        // before the extended-service check.
        if (AccountComonUtil.isChildAccount()) {
            paramMap.put("doublePressPower", getDoublePressPowerState(context));
            // When CommonUtil.isDeviceUnsupported() is true the NFC card name is used, otherwise
            // the non-NFC name; the branches below make the same split.
            if (CommonUtil.isDeviceUnsupported()) {
                paramMap.put("nfcDefaultCard", getNfcDefaultCardName(context));
            } else {
                paramMap.put("nonNfcDefaultCard", getNonNfcDefaultCardName(context));
            }
            NfcHianalyticsUtil.reportEventAsJson(context, EVENT_ID_SETTINGS_SNAPSHOT, paramMap);
            return;
        }

        if (ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            if (CommonUtil.isDeviceUnsupported()) {
                paramMap.put("nfcDefaultCard", getNfcDefaultCardName(context));
                paramMap.put("swipeExpImprove", getSwipeExpImproveState(context));
                paramMap.put("autoEnableNfc", getAutoEnableNfcState());
            } else {
                paramMap.put("nonNfcDefaultCard", getNonNfcDefaultCardName(context));
            }
            // Recommendation and ad switches are left out while elder mode is active.
            if (!ElderModeUtil.isElderModeActive()) {
                paramMap.put("personalizedRecommend", getPersonalizedRecommendState(context));
                paramMap.put("personalizedAd", getPersonalizedAdState(context));
                paramMap.put("huaweiAd", getHuaweiAdState(context));
                paramMap.put("thirdPartyAd", getThirdPartyAdState(context));
            }
            paramMap.put("doublePressPower", getDoublePressPowerState(context));
            paramMap.put("noticeOfTransactionAndRepayment", getTransactionNoticeState(context));
            paramMap.put("noticeOfService", getServiceNoticeState(context));
            paramMap.put("noticeOfActivityAndDiscount", getActivityNoticeState(context));
            paramMap.put("homepageStrongRemind", getHomepageStrongRemindState(context));
            // Removals run after all puts, so these keys are dropped however they were added;
            // removing an absent key has no effect.
            if (!ProductConfigUtil.isFeatureSupported()) {
                paramMap.remove("nfcDefaultCard");
                paramMap.remove("nonNfcDefaultCard");
                paramMap.remove("doublePressPower");
                paramMap.remove("doubleClickPriorityCard");
            }
            // The double-press state is also dropped on phones without that feature, even when the
            // product feature is supported.
            if (!PhoneFeatureUtil.isDoublePressPowerSupported()) {
                paramMap.remove("doublePressPower");
            }
            NfcHianalyticsUtil.reportEventAsJson(context, EVENT_ID_SETTINGS_SNAPSHOT, paramMap);
        } else {
            // Without the extended service, the event carries the double-press state, the swipe
            // and auto-NFC states only on the first device kind, and any priority-card key added
            // above.
            paramMap.put("doublePressPower", getDoublePressPowerState(context));
            if (CommonUtil.isDeviceUnsupported()) {
                paramMap.put("swipeExpImprove", getSwipeExpImproveState(context));
                paramMap.put("autoEnableNfc", getAutoEnableNfcState());
            }
            NfcHianalyticsUtil.reportEventAsJson(context, EVENT_ID_SETTINGS_SNAPSHOT, paramMap);
        }
    }

}
