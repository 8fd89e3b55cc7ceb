/*
 * Shows a feedback popup above an anchor view, listing reasons for disliking an item plus a
 * not-interested row, and dims the activity window behind it. showFeedbackPopup builds the popup,
 * fills it through bindFeedbackView, measures and places it, then lowers the window alpha. The
 * dismiss listener clears the shared static popup field and restores full opacity. Because the
 * popup is held in a static field, dismiss() reaches only the most recently shown popup.
 */
package com.huawei.wallet.customview.infoflow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.infoflow.FeedbackCallBack;
import com.huawei.wallet.customview.infoflow.adapter.FeedBackAdapter;

import java.util.List;

/**
 * 弹窗工具类
 */
public class InfoFlowPopWindow {

    public static final String TAG = "InfoFlowPopWindow";

    public static final int POPUP_WIDTH = 260;

    public static PopupWindow popupWindow;

    public static int popupHeight;

    public static PopupWindow setPopupWindow(PopupWindow popupWindow) {
        InfoFlowPopWindow.popupWindow = popupWindow;
        return InfoFlowPopWindow.popupWindow;
    }

    public static void setWindowAlpha(Context context, float alpha) {
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException. Alpha applies to the whole activity window, from 1.0 fully opaque
        // down to see-through at lower values.
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    public static void setBackgroundAlpha(Context context, float alpha) {
        setWindowAlpha(context, alpha);
    }

    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reasons appear in a RecyclerView laid out by FlexboxLayoutManager, which wraps items across
     * rows, and the adapter gets the same callback for reason taps. The divider is hidden. A
     * not-interested tap calls onDislike first, then closes the popup, then reports the click to
     * the analytics instrumentation.
     */
    public static void bindFeedbackView(final Context context, View listView, View contentView, List<String> feedBackList, final FeedbackCallBack callback) {
        FeedBackAdapter feedBackAdapter = new FeedBackAdapter(context);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.feed_back_recycler);
        mRecyclerView.setAdapter(feedBackAdapter);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);
        feedBackAdapter.setFeedBackLists(feedBackList);
        feedBackAdapter.setFeedbackCallBack(callback);

        View divider = contentView.findViewById(R.id.feed_back_divider);
        RelativeLayout notInterestLayout = contentView.findViewById(R.id.not_interest_rl);
        divider.setVisibility(View.GONE);
        notInterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View notInterest) {
                LogC.info(TAG, "notInterested onClick");
                if (callback != null) {
                    callback.onDislike();
                }
                InfoFlowPopWindow.dismiss();
                ViewClickInstrumentation.clickOnView(notInterest);
            }
        });
    }

    /**
     * 展示不喜欢理由弹窗
     *
     * @param mAnchorView 弹窗依赖View
     * @param mReasonItems 不喜欢理由 items
     * @param mCallback 事件回调
     */
    public static void showFeedbackPopup(final Context context, View mAnchorView, List<String> mReasonItems, final FeedbackCallBack mCallback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.info_flow_feed_back_view, null);
        // Width fills the parent and height wraps the content; being focusable and outside
        // touchable lets the popup take focus and react to touches outside it.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Each dismissal ends here, so the dimming set at the end of this method is undone and the
        // static reference is released.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopupWindow(null);
                setBackgroundAlpha(context, 1.0f);
            }
        });

        bindFeedbackView(context, mAnchorView, contentView, mReasonItems, mCallback);

        // Measured before showing because its height is needed to place it above the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();

        // location内容：[0]:锚点View左边缘坐标；[1]:锚点View上边缘坐标；
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        // Gravity.TOP with y equal to the anchor top minus the popup height puts the popup's
        // bottom edge on the anchor's top edge. For example, an anchor at y 900 and a popup 300 px
        // tall give y 600.
        popupWindow.showAtLocation(mAnchorView, Gravity.TOP, 0, location[1] - popupHeight);
        // The window is dimmed only after the popup is shown, and the dismiss listener restores
        // 1.0.
        setWindowAlpha(context, 0.7f);
    }
}
