package com.huawei.wallet.customview.messageview.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

/**
 * Display the utility class of the popup window
 *
 */
public class ShowPopUtil {
    public static final String TAG = "ShowPopUtil";

    /*
     * The vertical offset between the message view and the anchor point is 16dp.
     */
    public static final int VERTICAL_OFFSET_DP = 16;

    /*
     * The horizontal offset between the message view and the anchor point is 24dp.
     */
    public static final int HORIZONTAL_OFFSET_DP = 24;

    /**
     * Holds only the window from the latest showPopupWindow call; dismissPopupWindow acts on this
     * one alone.
     */
    public static volatile PopupWindow popupWindow; // Bubble object

    public static HwTextView deleteView;

    public static final float ELDER_FONT_SCALE = 1.75f;

    public static final String ELDER_MODE_OPENED_KEY = "IS_ELDER_MODE_OPENED";

    /**
     * Disappearance of the Pop-up Window
     */
    public static void dismissPopupWindow() {
        LogC.info(TAG, "dismissPopupWindow");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared, so a later dismiss does nothing until a new window is shown.
            popupWindow = null;
        }

        if (deleteView != null) {
            // Detaches the caller's listener from the shared static view.
            deleteView.setOnClickListener(null);
        }
    }

    public static boolean isElderMode(Context context) {
        // Elder mode is never reported on third-party phones.
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        // The preference defaults to true, so when it is unset elder mode depends only on a font
        // scale of at least 1.75.
        boolean isElderModeOpen = UserCenterCommonBasePreferences.getInstance(context).getBoolean(
                ELDER_MODE_OPENED_KEY,
                true);
        boolean isFontScaleValid = BaseCommonContext.getInstance().getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE;
        return isElderModeOpen && isFontScaleValid;
    }

    /**
     * Display the bubble object.
     *
     * @param context context
     * @param parent  anchor view
     * @param msg     Pop-up Window Displayed Text
     * @param click   click listener of the displayed text
     * @param isOperateLogo whether the anchor is the operation logo
     */
    public static void showPopupWindow(
            final Context context, final View parent, String msg, View.OnClickListener click, boolean isOperateLogo) {
        LogC.info(TAG, "showPopupWindow");
        if (context == null) {
            LogC.error(TAG, "showPopupWindow context is null");
            return;
        }
        if (parent == null) {
            LogC.error(TAG, "showPopupWindow parent view is null");
            return;
        }
        final View popView = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.message_card_delete, null);
        // Create the pop-up window
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Set the Bubble Content
        popupWindow.setContentView(popView);
        // A click outside the Pop-up box responds to a click event.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Detaches the caller's listener however this window is dismissed.
                popView.findViewById(R.id.msg_delete).setOnClickListener(null);
            }
        });
        deleteView = popView.findViewById(R.id.msg_delete);
        deleteView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Accessibility services announce the text as a button.
                info.setClassName(Button.class.getName());
            }
        });

        if (isElderMode(context.getApplicationContext())) {
            // In elder mode the text is 16sp with a fixed 160dp width. The cast requires the
            // view's parent in the layout to be a FrameLayout.
            deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) deleteView.getLayoutParams();
            layoutParams.width = UiUtil.dipToPx(context.getApplicationContext(), 160);
            deleteView.setLayoutParams(layoutParams);
        }

        deleteView.setText(msg);
        deleteView.setContentDescription(msg);
        // For setting click events
        deleteView.setOnClickListener(click);

        // Measure the width and height of the view.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popViewWidth = popView.getMeasuredWidth();
        int popViewHeight = popView.getMeasuredHeight();

        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // For the operation logo the bubble is placed to the lower left of the anchor, otherwise it is centered on it.
        LogC.info(TAG, "showPopupWindow isOperateLogo : " + isOperateLogo);
        if (isOperateLogo) {
            // Example at density 3: anchor x=500, bubble 300px wide, 24dp=72px gives x = 500 - 300
            // + 72 = 272. y is the anchor top plus 48px.
            popupWindow.showAtLocation(parent,
                    Gravity.NO_GRAVITY,
                    location[0] - popViewWidth + UiUtil.dipToPx(context.getApplicationContext(), HORIZONTAL_OFFSET_DP),
                    location[1] + UiUtil.dipToPx(context.getApplicationContext(), VERTICAL_OFFSET_DP));
        } else {
            // Centres the bubble on the anchor. An anchor of 200x100 at (100,400) with a 120x60
            // bubble gives (140,420).
            popupWindow.showAtLocation(parent,
                    Gravity.NO_GRAVITY,
                    location[0] + (parent.getWidth() / 2) - (popViewWidth / 2),
                    location[1] + (parent.getHeight() / 2) - (popViewHeight / 2));
        }
    }
}
