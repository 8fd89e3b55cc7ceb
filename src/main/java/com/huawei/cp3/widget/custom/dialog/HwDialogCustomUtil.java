/*
 * Helpers for custom dialogs: they put an inflated layout into a container, rewrite accessibility
 * text, and turn a view grayscale while the current time falls inside a configured window.
 * dealViewGray depends on isCeremonialDay, which reads a JSON array of startTime/endTime strings
 * from KeyPreferences and turns each into milliseconds through getToLong.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Dialog使用的工具类
 */
public final class HwDialogCustomUtil {
    private static final String TAG = HwDialogCustomUtil.class.getName();

    private HwDialogCustomUtil() {
    }

    /**
     * 设置自定义布局
     *
     * @param context   上下文对象
     * @param container 持有自定义布局的容器
     * @param resId     自定义布局的资源id
     */
    public static void setCustomContentView(Context context, LinearLayout container, int resId) {
        // A null container makes this a no-op.
        if (container != null) {
            // 不管是重设自定义布局，还是第一次设置自定义布局，都需要将container中的之前的遗留布局清空
            container.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with no parent, so the layout root's layout_* attributes are ignored and
            // addView gives it the container's default LayoutParams.
            View customView = layoutInflater.inflate(resId, null);
            // 将自定义布局加入container中
            container.addView(customView);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重设消息文本内容，目前仅判断文本是否为空，不做其他处理
     *
     * @param msg 待更新的文本内容
     */
    public static void reSetMsg(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
    }

    /**
     * dealEidAccessibility eid读法处理
     *
     * @param view    view
     * @param content content
     */
    public static void dealEidAccessibility(View view, String content) {
        if (view == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Only the content description changes, so "eID card" is read as "e I D card" while the
        // shown text stays the same. Text without "eID" leaves the description untouched.
        if (content.contains("eID")) {
            view.setContentDescription(content.replaceAll("eID", "e I D"));
        }
    }

    /**
     * dealViewGray 处理view灰色
     *
     * @param context context
     * @param view    view
     */
    public static void dealViewGray(Context context, View view) {
        // The view is used only when this check passes, so it must be non-null in that case.
        if (isCeremonialDay(context)) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 maps each color to its gray luminance. The hardware layer applies this
            // filter to the whole view, children included.
            colorMatrix.setSaturation(0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的时间转换为毫秒数，解析失败返回0
     *
     * @param time 时间字符串
     * @return 毫秒数
     */
    public static long getToLong(String time) {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // Parsing uses the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = sdf.parse(time);
            if (null != date) {
                return date.getTime();
            }
        } catch (ParseException e) {
            Log.i(TAG, "get long time fail");
        }
        // On failure, a bad startTime becomes 0, so that bound is always met. A bad endTime also
        // becomes 0, so that window never matches.
        return 0;
    }

    /**
     * 判断当前时间是否处于配置的置灰时间段内
     *
     * @param context context
     * @return boolean
     */
    public static boolean isCeremonialDay(Context context) {
        String key = "ceremonial_day_gray";
        KeyPreferences preference = KeyPreferences.getInstance(context);
        // A missing key yields "" and returns false.
        String data = preference.getString(key, "");
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONArray dayList = new JSONArray(data);
            long now = System.currentTimeMillis();
            for (int i = 0; i < dayList.length(); i++) {
                JSONObject jsonObject = dayList.getJSONObject(i);
                // A missing field throws, which ends the loop and returns false even if a later
                // entry would match.
                String startTime = jsonObject.getString("startTime");
                String endTime = jsonObject.getString("endTime");
                // Both bounds are inclusive, and the first matching entry returns true.
                if (getToLong(startTime) <= now && now <= getToLong(endTime)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "judge ceremonial day fail");
        }
        return false;
    }
}
