/*
 * Turns a traffic card's function config into a TrafficIconBubbleBean for a bubble reminder, then
 * lays out and positions the popup that shows it. getBubbleBean takes the reminder JSON from
 * getBubbleReminder, requires non-blank text, and drops the bubble when isCurValidityPeriod finds
 * the current time outside its start and end. setTextAndButton localizes the text and button label
 * through MultiLangOperate, sizes the text for a row with or without a button, and wires the
 * button to close the popup. showBubbleAbove and showBubbleWithOffset place the arrow on the
 * HwBubbleLayout and show the popup above its anchor view.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficIconBubbleBean;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleReminderUtil {
    public static final String LOG_TAG = "BubbleReminderUtil";

    /**
     * Field inside extAttr2's JSON that holds the reminder when extAttr is blank.
     */
    public static final String KEY_BUBBLE_REMINDER = "bubbleReminder";

    /**
     * 解析气泡内容
     */
    public static TrafficIconBubbleBean getBubbleBean(TrafficCardFuncConfigItem cardConfigItem) {
        if (cardConfigItem == null) {
            LogC.info(LOG_TAG, "getBubbleBean item is empty");
            return null;
        }

        // A JSONException from extAttr2 or from the reminder JSON is caught at the end and gives
        // null.
        try {
            String bubbleReminder = getBubbleReminder(cardConfigItem);

            if (StringUtil.isEmpty(bubbleReminder, true)) {
                LogC.info(LOG_TAG, "getBubbleBean bubbleReminder is empty");
                return null;
            }

            TrafficIconBubbleBean bubbleBean = new TrafficIconBubbleBean();
            JSONObject ext1 = new JSONObject(bubbleReminder);

            // A reminder without "text" is rejected; "startTime", "endTime" and "buttonText" are
            // optional.
            if (ext1.has("text")) {
                bubbleBean.setText(ext1.getString("text"));
            } else {
                LogC.info(LOG_TAG, "getBubbleBean issuerId: " + cardConfigItem.getIssuerId() + " , no text ");
                return null;
            }

            if (ext1.has("startTime")) {
                bubbleBean.setStartTime(ext1.getString("startTime"));
            }

            if (ext1.has("endTime")) {
                bubbleBean.setEndTime(ext1.getString("endTime"));
            }

            if (ext1.has("buttonText")) {
                bubbleBean.setButtonText(ext1.getString("buttonText"));
            }
            // optString yields "" when the field is absent, so these two are never null.
            bubbleBean.bubbleId = ext1.optString("bubbleId");
            bubbleBean.bubbleVersion = ext1.optString("bubbleVersion");

            if (StringUtil.isEmpty(bubbleBean.getText(), true)) {
                LogC.info(LOG_TAG, "getBubbleBean bubble content is empty");
                return null;
            }

            // Example: with only startTime set, the window check passes, so the bubble shows
            // whenever its text exists.
            if (!isCurValidityPeriod(bubbleBean.getStartTime(), bubbleBean.getEndTime())) {
                LogC.info(LOG_TAG, "getBubbleBean bubble overdue");
                return null;
            }

            LogC.info(LOG_TAG, "getBubbleBean bubble content get success, card: " + cardConfigItem.getIssuerId());

            return bubbleBean;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getBubbleBean, JSONException.");
        }
        return null;
    }

    public static String getBubbleReminder(TrafficCardFuncConfigItem cardConfigItem) throws JSONException {
        String bubbleReminderSource = "";

        // A non-blank extAttr is taken whole as the reminder JSON and extAttr2 is not read;
        // otherwise the reminder is the bubbleReminder field inside extAttr2. When neither holds
        // one, the result is "".
        if (!StringUtil.isEmpty(cardConfigItem.getExtAttr(), true)) {
            bubbleReminderSource = cardConfigItem.getExtAttr();
        } else if (!StringUtil.isEmpty(cardConfigItem.getExtAttr2(), true)) {
            JSONObject ext2 = new JSONObject(cardConfigItem.getExtAttr2());
            if (ext2.has(KEY_BUBBLE_REMINDER)) {
                bubbleReminderSource = ext2.getString(KEY_BUBBLE_REMINDER);
            } else {
                LogC.info(LOG_TAG, "getBubbleReminder no bubbleReminder content");

                return bubbleReminderSource;
            }
        } else {
            LogC.info(LOG_TAG, "getBubbleReminder bubble getExtAttr2 is empty");
        }

        return bubbleReminderSource;
    }

    public static boolean isCurValidityPeriod(String startTime, String endTime) {
        // 有一个为空，代表没限制
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            Log.i(LOG_TAG, "isCurValidityPeriod isEmpty");
            return true;
        }

        long curTime = System.currentTimeMillis();

        // Parsed in the device's default time zone. A formatter is made per call because
        // SimpleDateFormat instances are not thread-safe, so it must not become a shared static.
        SimpleDateFormat dateStyle = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startLong = TimeUtil.parseTime(startTime, dateStyle);
        long endLong = TimeUtil.parseTime(endTime, dateStyle);

        // 转换错误，视为不在有效期内
        if (startLong == 0 || endLong == 0) {
            return false;
        }

        // 在指定时间以内，显示
        return curTime >= startLong && curTime <= endLong;
    }

    /**
     * 设置气泡文本和按钮
     */
    public static void setTextAndButton(Context context, HwTextView textView, HwButton button, CustomPopWindow myPop,
        TrafficIconBubbleBean bean) {
        // myPop is not checked here; it is used only when a button is shown.
        if (context == null || textView == null || button == null || bean == null) {
            Log.i(LOG_TAG, "setTextAndButton isEmpty");
            return;
        }

        MultiLangOperate operate = MultiLangOperate.getInstance(context);
        textView.setText(operate.getLocalizedText(bean.getText()));
        // The cast requires the text view to sit inside a LinearLayout.
        LinearLayout.LayoutParams textLP = (LinearLayout.LayoutParams) textView.getLayoutParams();

        // Without a button the text may take 72% of the screen width; with one it gets 50% plus a
        // 16dp right gap before the button. The vertical margins are 13dp in both cases.
        if (StringUtil.isEmpty(bean.getButtonText(), true)) {
            button.setVisibility(View.GONE);

            textLP.setMargins(0, UiUtil.dp2px(context, 13.0F), 0, UiUtil.dp2px(context, 13.0F));
            textView.setLayoutParams(textLP);
            textView.setMaxWidth((int) (UiUtil.getScreenWidth(context) * 0.72));
        } else {
            button.setText(operate.getLocalizedText(bean.getButtonText()));
            button.setVisibility(View.VISIBLE);
            // Clicking the button dismisses myPop through ClickToReportListener.
            View.OnClickListener listener = new ClickToReportListener(myPop);
            button.setOnClickListener(listener);

            textLP.setMargins(0, UiUtil.dp2px(context, 13.0F), UiUtil.dp2px(context, 16.0F), UiUtil.dp2px(context, 13.0F));
            textView.setLayoutParams(textLP);
            textView.setMaxWidth((int) (UiUtil.getScreenWidth(context) * 0.5));
        }
    }

    public static void showBubbleAbove(HwBubbleLayout pointLayout, int pointWidth, View anchorView, int position,
        CustomPopWindow myPop) {
        pointLayout.setArrowStartLocation(position);
        pointLayout.setArrowPositionCenter(false);
        pointLayout.setArrowPosition(pointWidth);
        // The negative y offset lifts the popup by its own height plus the anchor's measured
        // height, so it sits above the anchor; both heights must already be measured when this
        // runs.
        myPop.showAsDropDown(anchorView, 0, -(myPop.getPopupHeight() + anchorView.getMeasuredHeight()));
    }

    public static void showBubbleWithOffset(HwBubbleLayout pointLayout, int pointWidth, View anchorView, int position,
        CustomPopWindow myPop, int offsetX) {
        pointLayout.setArrowStartLocation(position);
        pointLayout.setArrowPositionCenter(false);
        pointLayout.setArrowPosition(pointWidth);
        // Same as showBubbleAbove, with offsetX shifting the popup horizontally.
        myPop.showAsDropDown(anchorView, offsetX, -(myPop.getPopupHeight() + anchorView.getMeasuredHeight()));
    }

    /**
     * 点击按钮时关闭气泡
     */
    public static class ClickToReportListener implements View.OnClickListener {
        public CustomPopWindow popWindow;

        public ClickToReportListener(CustomPopWindow popWindow) {
            this.popWindow = popWindow;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Dismisses only while the popup is still showing; the click is reported to
            // ViewClickInstrumentation in either case.
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
