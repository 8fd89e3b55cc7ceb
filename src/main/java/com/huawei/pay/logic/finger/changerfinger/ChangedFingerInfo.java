/*
 * Carries a hint for the fingerprint settings UI: a string resource id, an optional format
 * argument and an enabled flag. The factory methods give the three cases AddChangeFingerController
 * returns, and getDisplayText resolves the text against a Context.
 */
package com.huawei.pay.logic.finger.changerfinger;

import android.content.Context;

import androidx.annotation.StringRes;

import com.huawei.base.R;
import com.huawei.pay.logic.finger.FingerInfoController;

public class ChangedFingerInfo {

    /**
     * Left at 0 by the no-argument constructor, which also leaves formatArg null and enabled
     * false.
     */
    public int textResId;

    public String formatArg;

    public boolean enabled;

    /**
     * 构造方法
     */
    public ChangedFingerInfo() {

    }

    /**
     * 构造方法
     *
     * @param textResId textResId
     * @param arg       arg
     * @param enabled enabled
     */
    public ChangedFingerInfo(@StringRes int textResId, String arg, boolean enabled) {
        this.textResId = textResId;
        this.enabled = enabled;
        this.formatArg = arg;
    }

    /**
     * 构造方法
     *
     * @param textResId textResId
     * @param enabled enabled
     */
    public ChangedFingerInfo(@StringRes int textResId, boolean enabled) {
        this.textResId = textResId;
        this.enabled = enabled;
    }

    /**
     * 指纹发生变化
     *
     * @return ChangedFingerInfo
     */
    public static ChangedFingerInfo createChanged() {
        // The changed and unchanged hints share one text and differ only in enabled.
        return new ChangedFingerInfo(
                R.string.wallet_auth_change_finger_new, true);
    }

    /**
     * 指纹未发生变化
     *
     * @return ChangedFingerInfo
     */
    public static ChangedFingerInfo createUnchanged() {
        return new ChangedFingerInfo(
                R.string.wallet_auth_change_finger_new, false);
    }

    /**
     * 提示用户设置账户密码
     *
     * @return ChangedFingerInfo
     */
    public static ChangedFingerInfo createSetPassTips() {
        // FingerInfoController.version fills the placeholder of the tip text.
        return new ChangedFingerInfo(
                R.string.wallet_setting_huaweipay_finger_open_set_pass_tips_new,
                FingerInfoController.version, true);
    }

    /**
     * 获取渲染结果
     *
     * @param context context
     * @return 渲染后的字符串
     */
    public String getDisplayText(Context context) {
        // A null formatArg selects the plain getString overload; otherwise the argument is
        // formatted into the text.
        if (formatArg != null) {
            return context.getResources().getString(textResId, formatArg);
        } else {
            return context.getResources().getString(textResId);
        }
    }

    /**
     * 获取状态标志
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }
}
