/*
 * Builds spoken descriptions for screen readers and applies them to views. Money strings are
 * formatted with thousands separators, stripped of sign and currency characters by
 * removeMoneySymbol, and placed into the add_mode_pay_number string resource before being set as
 * content descriptions. Some methods act only when TalkBackUtils reports TalkBack on.
 * handleEyeHiddenShowTalkBack also makes its view report itself as a button.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.Locale;

/**
 * ContentDescription工具类
 */

public class ContentDescriptionUtil {
    public static final String TAG = "ContentDescriptionUtil";

    /**
     * talkBack播报数字需要加pay_number，所以这里要加上对应的字符串
     *
     * @param context            上下文
     * @param rechargeDailyLimit 日充值额度
     */
    public static String getMoneyDesc(Context context, String rechargeDailyLimit) {
        String rechargeDailyDesc = "";
        // A null context yields an empty string, which setContentDescription later skips.
        if (context == null) {
            LogPayChange.info(TAG,
                    "setMoneyDesc mContext is null", false);
            return rechargeDailyDesc;
        }
        String dailyLimit = PaychangeMoneyUtil.getInstance().formatThousands(rechargeDailyLimit);
        rechargeDailyDesc = context.getResources()
                .getString(R.string.add_mode_pay_number, removeMoneySymbol(dailyLimit));
        return rechargeDailyDesc;
    }

    /**
     * With TalkBack off the hint is left untouched. With it on, an empty field gets desc as its
     * hint, and a filled field gets its own current text as the hint.
     */
    public static void setEditTextHint(Context context, EditText editText, String desc) {
        if (editText == null) {
            return;
        }
        if (TalkBackUtils.isTalkBackEnabled(context)) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setHint(desc);
            } else {
                editText.setHint(editText.getText().toString());
            }
        }
    }

    public static void handleEyeHiddenShowTalkBack(Context context, boolean isHideInfo, View view) {
        if (context == null || view == null) {
            LogPayChange.error(TAG,
                    "handleEyeHiddenShowTalkBack mContext null", false);
            return;
        }
        Resources resources = context.getResources();
        if (resources != null) {
            LogPayChange.error(TAG,
                    "handleEyeHiddenShowTalkBack isHideInfo = " + isHideInfo, false);
            // isHideInfo true sets the paychange_eye_visiable text, and false sets
            // paychange_eye_invisiable.
            if (isHideInfo) {
                view.setContentDescription(resources
                        .getString(R.string.paychange_eye_visiable));
            } else {
                view.setContentDescription(resources
                        .getString(R.string.paychange_eye_invisiable));
            }
        } else {
            LogPayChange.error(TAG,
                    "handleEyeHiddenShowTalkBack res null", false);
        }

        // Runs even when resources are null. Reporting the class name as Button makes
        // accessibility services announce the view as a button.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Removes every '-', '+' and '¥' (U+00A5) anywhere in the string, so "+¥1,200.50" becomes
     * "1,200.50". Null or empty input comes back as is.
     */
    public static String removeMoneySymbol(String desc) {
        return !TextUtils.isEmpty(desc) ? desc.replace("-", "")
                .replace("+", "").replace("\u00a5", "") : desc;
    }

    /**
     * Removes only the space character, so "1 000" becomes "1000"; tabs and other whitespace stay.
     * Null or empty input is returned unchanged.
     */
    public static String removeBlank(String desc) {
        String str = desc;

        if (!TextUtils.isEmpty(desc)) {
            str = desc.replace(" ", "");
        }
        return str;
    }

    /**
     * 一般提现金额处理，拼接、格式化、设置给控件
     *
     * @param context      上下文
     * @param textView     需要设置ContentDescription的控件
     * @param frontInfo    金额前面的文字
     * @param endTimeDesc  金额
     */
    public static void setMoneyContentDescription(Context context, TextView textView, String frontInfo,
            String endTimeDesc) {
        String desc = frontInfo;

        // When endTimeDesc is empty the description is frontInfo alone, and if that is also empty
        // nothing is set.
        if (!TextUtils.isEmpty(endTimeDesc)) {
            desc = frontInfo + getMoneyDesc(context, endTimeDesc);
        }
        setContentDescription(textView, desc);
        if (TalkBackUtils.isTalkBackEnabled(context)) {
            TalkBackUtils.setLiveRegionDelayed(textView, 2, 100L);
        }
    }

    /**
     * 设置ContentDescription
     *
     * @param view 需要更改ContentDescription的控件
     * @param str  需要更改ContentDescription的字符串
     */
    public static void setContentDescription(View view, String str) {
        if (view != null && !TextUtils.isEmpty(str)) {
            view.setContentDescription(str);
        }
    }

    /**
     * limitConListIdLimit is a string resource used as a String.format pattern. It gets two
     * arguments when both quotas are non-empty and one otherwise, so its placeholders must not ask
     * for more arguments than are passed, or String.format throws.
     */
    public static void setRechargeLimitDesc(Context context, int limitConListIdLimit, String vipLimit,
                                   String normalLimit, TextView limitContent) {
        if (context == null || limitContent == null) {
            LogPayChange.info(TAG, "setRechargeLimitDesc mContext is null", false);
            return;
        }
        String userVipQuota = PaychangeMoneyUtil.getInstance().convertQuotaNumber(vipLimit);
        String userNormalQuota = PaychangeMoneyUtil.getInstance().convertQuotaNumber(normalLimit);

        String content = "";

        // The vip quota comes first when both are present. Each quota is wrapped in
        // add_mode_pay_number before formatting.
        if (!TextUtils.isEmpty(userVipQuota) && !TextUtils.isEmpty(userNormalQuota)) {
            Object[] args = new Object[2];

            args[0] = context.getResources().getString(R.string.add_mode_pay_number, userVipQuota);
            args[1] = context.getResources().getString(R.string.add_mode_pay_number, userNormalQuota);
            content = String.format(Locale.ENGLISH, context.getResources().getString(limitConListIdLimit),
                    args);
        } else if (!TextUtils.isEmpty(userVipQuota)) {
            Object[] args = new Object[1];

            args[0] = context.getResources().getString(R.string.add_mode_pay_number, userVipQuota);
            content = String.format(Locale.ENGLISH, context.getResources().getString(limitConListIdLimit),
                    args);
        } else if (!TextUtils.isEmpty(userNormalQuota)) {
            Object[] args = new Object[1];

            args[0] = context.getResources().getString(R.string.add_mode_pay_number, userNormalQuota);
            content = String.format(Locale.ENGLISH, context.getResources().getString(limitConListIdLimit),
                    args);
        } else {
            LogPayChange.info(TAG, "setRechargeLimitDesc both is null", false);
        }
        // Unlike setContentDescription, this sets the description even when content is empty,
        // which replaces any earlier one when both quotas are missing.
        limitContent.setContentDescription(removeMoneySymbol(content));
    }
}
