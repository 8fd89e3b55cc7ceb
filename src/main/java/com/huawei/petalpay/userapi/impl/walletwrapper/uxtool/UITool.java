/*
 * Static UI helpers for large-font (elder) mode, text sizing, holiday detection and activity
 * tracking. The elder-mode checks read the system FONT_SCALE setting through the application
 * context and combine it with ElderModeUtil's closed flag. isElderMode needs a scale of at least
 * 1.75, while the SMS check uses 1.45. isCeremonialDay reads JSON time windows from KeyPreferences
 * and parses them with getToLong.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.uxtool;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.server.uniwallet.util.KeyPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class of UITool.
 */
public class UITool {
    /**
     * 老年模式关闭之后字体倍数
     */
    public static final float ELDER_MODE_FONT_SCALE_AFTER_CLOSING = 1.45f;
    /**
     * 老年模式开启的两个分界值
     */
    public static final float ELDER_MODE_FONT_SCALE_BOUNDARY_VALUE = 1.75f;
    /**
     * 老年模式一档字体大小
     */
    public static final float ELDER_MODE_FONT_SCALE_SECOND_GEAR = 2.0f;
    public static final float ELDER_MODE_FONT_SCALE_THIRD_GEAR = 3.2f;
    /**
     * This is the fallback scale when there is no application context or the setting is absent.
     * Because 1.0 is below both cut-offs, every large-font check then returns false.
     */
    private static final float ELDER_MODE_FONT_SCALE_DEFAULT_NORMAL = 1.0f;
    private static final String TAG = "UITool";

    /**
     * addActivityToManager
     *
     * @param activity Activity
     */
    public static void addActivityToManager(@NonNull Activity activity) {
        WalletActivityManager.addActivity(activity);
    }

    public static void fixTextSize(TextView textView) {
        if (textView == null) {
            return;
        }
        // The size is divided by scaledDensity (density times font scale), rounded, and reapplied
        // as dip, which multiplies only by density, so the user's font scale is divided out.
        // Example: 42 px at density 3 and font scale 1.4 gives 42/4.2 = 10, so the size becomes 10
        // dip, which is 30 px.
        float pixels = textView.getTextSize();
        pixels = px2sp(textView.getContext(), pixels);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pixels);
    }

    /**
     * 获取系统字体大小
     */
    public static float getSystemFontScale() {
        Context context = AppContextWrapper.getApplicationContext();
        if (context == null) {
            return ELDER_MODE_FONT_SCALE_DEFAULT_NORMAL;
        }
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE,
                ELDER_MODE_FONT_SCALE_DEFAULT_NORMAL);
    }

    private static long getToLong(String time) {
        long result = 0L;
        // Parses in the default time zone with the locale fixed to US. A string that cannot be
        // parsed yields 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date parse = format.parse(time);
            if (null != parse) {
                result = parse.getTime();
            }
        } catch (ParseException e) {
            LogPetalPay.info(TAG, "get long time fail");
        }
        return result;
    }

    /**
     * 判断当前是否为节日
     *
     * @param context context
     * @return boolean
     */
    public static boolean isCeremonialDay(Context context) {
        // The value is read as a JSON array of objects whose startTime and endTime strings use
        // yyyy-MM-dd HH:mm:ss. An empty or missing value means no holiday.
        String str = KeyPreferences.getInstance(context).getStringValue("ceremonial_day", "");
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(str);
            long currentTimeStamp = System.currentTimeMillis();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String start = jsonObject.getString("startTime");
                String end = jsonObject.getString("endTime");
                // An unparsable start becomes 0 and always passes the lower bound. An unparsable
                // end becomes 0, so that entry never matches. Both bounds are inclusive.
                long startTime = getToLong(start);
                long endTime = getToLong(end);
                if (startTime <= currentTimeStamp && currentTimeStamp <= endTime) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "judge ceremonial day fail");
        }
        return false;
    }

    /**
     * isElderMode
     * 是否为老年模式
     *
     * @return boolean
     */
    public static boolean isElderMode() {
        // Example: with elder mode not closed, a scale of 1.75 gives true, while 1.5 gives false
        // here but true from isSmsLayoutElderMode.
        return !isElderModeClosed() && isLargeFontScale();
    }

    /**
     * 老年模式是否关闭
     *
     * @return boolean
     */
    public static boolean isElderModeClosed() {
        return ElderModeUtil.isLargeFontWithoutElderMode();
    }

    public static boolean isLargeFontScale() {
        float scale = getSystemFontScale();
        return scale >= ELDER_MODE_FONT_SCALE_BOUNDARY_VALUE;
    }

    public static boolean isMatcherPwdRule(String text) {
        return SystemInfoUtil.isPasswordValid(text);
    }

    /**
     * 短信字体大小校验
     *
     * @return boolean
     */
    public static boolean isSmsLayoutElderMode() {
        // The lower 1.45 cut-off means scales from 1.45 up to just under 1.75 count for SMS
        // layouts but not for isElderMode.
        return !isElderModeClosed() && getSystemFontScale() >= ELDER_MODE_FONT_SCALE_AFTER_CLOSING;
    }

    private static int px2sp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * removeActivityFromManager
     *
     * @param activity Activity
     */
    public static void removeActivityFromManager(@NonNull Activity activity) {
        WalletActivityManager.removeActivity(activity);
    }
}
