/*
 * Decides whether a tip about notification switches may appear in a view, and keeps its display
 * history. canShow runs a chain of device, feature, account, region and age gates, refuses when
 * every notification switch is already on, then applies a JSON rule fetched through GetDicUtil:
 * allowed places, optional card groups, a maximum count and a minimum period in days. The history
 * is a Status stored as JSON under STATUS_KEY. recordShown bumps its count and timestamp, and
 * canShow compares both with the rule.
 */
package com.huawei.wallet.notification;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class NotificationTipUtil {
    public static final String GET_DIC_NAME = "notification_tip";
    public static final String RULE_KEY = "notification_tip_rule";
    public static final String STATUS_KEY = "sp_key_notification_status";
    public static final String TAG = NotificationTipUtil.class.getSimpleName();
    /**
     * Count given to a Status that fails to parse, so the times-below-count check fails for any
     * rule count up to this value and a corrupt record blocks the tip.
     */
    public static final int MAX_TIMES = 99999999;
    /**
     * Passing this skips the card-group filter entirely.
     */
    public static final int NO_CARD_GROUP = -1;
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    public static final Gson GSON = new Gson();

    public static boolean canShowView(String view) {
        return canShow(view, NO_CARD_GROUP);
    }

    public static boolean canShow(String view, int cardGroup) {
        LogC.info(TAG, "canShow, view: " + view + ", cardGroup: " + cardGroup);
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.error(TAG, "canShow, third phone");
            return false;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.error(TAG, "canShow, not owner");
            return false;
        }
        if (!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceOpen()) {
            LogC.error(TAG, "canShow, extend service close");
            return false;
        }
        if (!AccountManager.getInstance().isLogin(BaseCommonContext.getContext())) {
            LogC.error(TAG, "canShow, not login");
            return false;
        }
        if (!AccountComonUtil.isChina()) {
            LogC.error(TAG, "canShow, not China");
            return false;
        }
        if (AccountComonUtil.isChild()) {
            LogC.error(TAG, "canShow, child");
            return false;
        }
        boolean isAllSwitchOpen = NotificationUtil.isAllSwitchOpen();

        LogC.info(TAG, "canShow, isAllSwitchOpen: " + isAllSwitchOpen);
        // Nothing to prompt for when both user and system switches are already on.
        if (isAllSwitchOpen) {
            return false;
        }

        String ruleString = GetDicUtil.getValue(GET_DIC_NAME, RULE_KEY);
        LogC.info(TAG, "canShow, ruleString: " + ruleString);
        if (TextUtils.isEmpty(ruleString)) {
            return false;
        }

        Rule rule;
        try {
            rule = GSON.fromJson(ruleString, Rule.class);
        } catch (Exception e) {
            LogC.error(TAG, "canShow, fromJson Exception: " + e.getClass().getSimpleName());
            return false;
        }

        // The place test is a substring match, so with place "home,card" the view "card" passes.
        if (rule == null || TextUtils.isEmpty(rule.getPlace()) || !rule.getPlace().contains(view)) {
            return false;
        }
        if (cardGroup != NO_CARD_GROUP && (rule.getCardGroups() == null || !rule.getCardGroups()
                .contains(cardGroup))) {
            return false;
        }

        Status status = getStatus();
        // Example: rule count 3 and period 7 with 2 shows, the last eight days ago, passes both
        // checks; a fresh Status(0, 0) always satisfies the interval because lastTime is 0.
        boolean isTimesSatisfy = status.getTimes() < rule.getCount();
        boolean isIntervalSatisfy =
                System.currentTimeMillis() - status.getLastTime() >= rule.getPeriod()
                        * ONE_DAY_MILLIS;
        LogC.info(TAG, "canShow, isTimesSatisfy: " + isTimesSatisfy
                + ", isIntervalSatisfy: " + isIntervalSatisfy);

        return isTimesSatisfy && isIntervalSatisfy;
    }

    public static Status getStatus() {
        String statusString = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(
                STATUS_KEY, "");
        LogC.info(TAG, "getStatus, statusString: " + statusString);

        if (TextUtils.isEmpty(statusString)) {
            // No record yet: zero shows and lastTime 0, so only the rule's count can block.
            return new Status(0, 0);
        }

        try {
            return GSON.fromJson(statusString, Status.class);
        } catch (Exception e) {
            LogC.error(TAG, "getStatus, fromJson Exception: " + e.getClass().getSimpleName());
            return new Status(MAX_TIMES, 0);
        }
    }

    public static void setStatus(Status status) {
        String statusString;

        try {
            statusString = GSON.toJson(status);
        } catch (Exception e) {
            LogC.error(TAG, "setStatus, toJson Exception: " + e.getClass().getSimpleName());
            // On failure nothing is written and the previous record stays.
            return;
        }
        LogC.info(TAG, "setStatus, statusString: " + statusString);

        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(
                STATUS_KEY, statusString);
    }

    /**
     * Read-modify-write of the stored record; the next canShow compares the new count and time
     * with the rule.
     */
    public static void recordShown() {
        Status status = getStatus();
        status.setTimes(status.getTimes() + 1);
        status.setLastTime(System.currentTimeMillis());
        setStatus(status);
    }
}
