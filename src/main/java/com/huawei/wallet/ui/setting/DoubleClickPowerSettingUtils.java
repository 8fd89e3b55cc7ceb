/*
 * Gates access to the double-click power key priority-card setting.
 * checkIntelligentAndDoubleClickPower checks the cloud intelligent switch and device support
 * without any UI, and isDoubleClickPowerAvailable reduces it to a boolean.
 * checkIntelligentAndDoubleClickSwitch checks the local intelligent and double-click switches and
 * shows an explanatory dialog for the first one found off. jumpToDoubleClickPowerSettingActivity
 * opens DoubleClickPowerSettingActivity only after that second check passes. reportItemClick
 * records a setting selection to analytics and the log.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;

public class DoubleClickPowerSettingUtils {
    public static final String LOG_TAG = DoubleClickPowerSettingUtils.class.getSimpleName();

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    public static final int STATE_DEFAULT = STATE_ON; // 默认开启
    /**
     * Result codes shared by both check methods. Only RESULT_OK means usable, and both local
     * switch failures reuse RESULT_INTELLIGENT_SWITCH_OFF.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_INTELLIGENT_SWITCH_OFF = 1;
    public static final int RESULT_NOT_SUPPORTED = 2;

    public static final String EVENT_DOUBLE_CLICK_PRIORITY_CARD_SETTING = "DoubleClickPriorityCardSetting";

    /**
     * 检查云侧智能卡片开关以及设备是否支持双击电源键
     *
     * @return 0:可用 1:云侧智能卡片开关关闭 2:不支持双击电源键
     */
    public static int checkIntelligentAndDoubleClickPower() {
        // The cloud switch is checked before device support, so a device lacking support while the
        // cloud switch is off reports 1, not 2.
        if (!IntelligentSwitchCardUtil.isCloudIntelligentSwitchOn(BaseCommonContext.getContext())) {
            LogC.info(LOG_TAG, "checkIntelligentAndDoubleClickPower, intelligent switch is off in cloud");
            return RESULT_INTELLIGENT_SWITCH_OFF;
        }
        if (!PhoneFeatureUtil.isSupportDoubleClickPowerBtn()) {
            LogC.info(LOG_TAG, "checkIntelligentAndDoubleClickPower, isSupportDoubleClikcPowerBtn false");
            return RESULT_NOT_SUPPORTED;
        }
        return RESULT_OK;
    }

    /**
     * 检查当前设置智能卡片和双击开关
     *
     * @param context context
     * @return 0:智能卡片开关和双击开关都是开启状态 非0: 智能卡片开关或者双击开关是关闭状态
     */
    public static int checkIntelligentAndDoubleClickSwitch(Context context, boolean isFromMinimalActivity) {
        // The intelligent switch is checked first, so when both switches are off only its dialog
        // is shown and the double-click switch is not examined.
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
            LogC.info(LOG_TAG, "checkIntelligentAndDoubleClickSwitch, intelligent switch is off");
            showSwitchOffDialog(context, R.string.hw_intelligent_switch_off_message, isFromMinimalActivity);
            return RESULT_INTELLIGENT_SWITCH_OFF;
        }
        if (!DoubleClickPowerBtnUtil.isDoubleClickPowerSwitchOn(context)) {
            LogC.info(LOG_TAG, "checkIntelligentAndDoubleClickSwitch, double click power switch is off");
            showSwitchOffDialog(context, R.string.hw_double_click_switch_off_message, isFromMinimalActivity);
            // Returns the same code as the intelligent-switch case, so callers cannot tell which
            // switch is off from the result; the dialog message is what tells the user.
            return RESULT_INTELLIGENT_SWITCH_OFF;
        }
        return RESULT_OK;
    }

    /**
     * 判断双击电源键以及智能卡片开关状态
     *
     *
     * @param context Context
     * @param isFromMinimalActivity 是否为钱包最小化界面
     * @return boolean
     */
    public static boolean isIntelligentAndDoubleClickSwitchOn(Context context, boolean isFromMinimalActivity) {
        if (context == null) {
            LogC.error(LOG_TAG, "intelligentAndDoubleClickSwitchOn, context is null");
            return false;
        }

        // This call can show a dialog as a side effect, so a false result has already been
        // explained to the user.
        return checkIntelligentAndDoubleClickSwitch(context, isFromMinimalActivity) == RESULT_OK;
    }

    /**
     * 双击电源键设置页面快捷跳转
     *
     * @param activity Activity
     * @param isFromMinimalActivity boolean
     */
    public static void jumpToDoubleClickPowerSettingActivity(Activity activity, boolean isFromMinimalActivity) {
        LogC.info(LOG_TAG, "jumpToDoubleClickPowerSettingActivityActivity.");
        if (activity == null) {
            LogC.error(LOG_TAG, "jumpToDoubleClickPowerSettingActivity, activity is null");
            return;
        }
        // When a switch is off, the dialog has already been shown by the check and no navigation
        // happens.
        boolean isDoubleSwitchOn = isIntelligentAndDoubleClickSwitchOn(activity, isFromMinimalActivity);
        if (!isDoubleSwitchOn) {
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, DoubleClickPowerSettingActivity.class);
        // Carries the minimal-interface flag into the settings page under the key
        // "isFromMinimalActivity".
        intent.putExtra("isFromMinimalActivity", isFromMinimalActivity);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public static boolean isDoubleClickPowerAvailable() {
        return checkIntelligentAndDoubleClickPower() == RESULT_OK;
    }

    /**
     * Sends the same selection twice: as a JSON event map with the activity name and the selected
     * key, and as the description text "<activity> onClick <key>". The same text is also logged.
     */
    public static void reportItemClick(Context context, String activityName, String selectKey) {
        HashMap<String, String> eventValue = new HashMap<>();
        eventValue.put("currentActivity", activityName);
        eventValue.put("itemInfo", selectKey);
        NfcHianalyticsUtil.reportEventAsJson(context, EVENT_DOUBLE_CLICK_PRIORITY_CARD_SETTING, eventValue);
        StringBuilder sb = new StringBuilder();
        sb.append(activityName).append(" onClick ").append(selectKey);
        BaseHianalyticsUtil.reportDescription(EVENT_DOUBLE_CLICK_PRIORITY_CARD_SETTING, 2, sb.toString());

        LogC.info(LOG_TAG, sb.toString());
    }

    /**
     * Shows a dialog that cannot be closed by touching outside it, with one acknowledge button
     * that dismisses it. On the minimal wallet interface that button's text also gets the accent
     * color.
     */
    public static void showSwitchOffDialog(Context context, int message, boolean isFromMinimalActivity) {
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(context);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.hwpay_about_know, new HwDialogUtil.DialogDismiss());
        if (isFromMinimalActivity) {
            alertDialog.getButton(-1).setTextColor(context.getResources().getColor(R.color.emui_accent));
        }
        alertDialog.show();
    }
}
