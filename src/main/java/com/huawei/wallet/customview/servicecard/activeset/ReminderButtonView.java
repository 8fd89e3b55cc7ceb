/*
 * Compound button that inflates a ring icon and a text label into itself and forwards clicks on
 * the whole view to a listener supplied by the caller. Callers style it after construction:
 * setRingImg tints the icon and setDefaultTvColor colors the label, each from a color string, and
 * setRemindTextVisible shows or hides the label. Bad input to these setters is logged and leaves
 * the view unchanged instead of throwing.
 */
package com.huawei.wallet.customview.servicecard.activeset;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class ReminderButtonView extends LinearLayout {
    public static final String TAG = "ReminderButtonView";
    public final Context context;
    public HwImageView ringImageView;
    public HwTextView remindTextView;
    public OnClickListener ringBtnClickListener;

    public ReminderButtonView(Context context) {
        this(context, null);
    }

    public ReminderButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Called from the constructor; with attachToRoot true the inflater returns this view itself,
     * so the click listener covers the whole button, not just the icon or label.
     */
    public final void initView() {
        LogC.info(TAG, "initView");
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_remind_button, this, true);
        this.ringImageView = (HwImageView) view.findViewById(R.id.iv_ring_btn_img);
        this.remindTextView = (HwTextView) view.findViewById(R.id.tv_remind_btn_text);
        view.setOnClickListener(clickedView -> onRingButtonClick(clickedView));
    }

    /**
     * Runs the listener from setRingBtnClickListener first, so one must be set before the button
     * is clicked, then reports the click to the analytics instrumentation.
     */
    @HAInstrumented
    public final void onRingButtonClick(View view) {
        this.ringBtnClickListener.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Checks in order for an empty color, a zero drawable id and a missing image view; any of
     * these logs an error and returns. Otherwise the drawable is tinted with the parsed color, and
     * a string that Color.parseColor rejects is logged without changing the icon.
     */
    public void setRingImg(@DrawableRes int ringDrawable, String imgAndTvColor) {
        LogC.debug(TAG, "setRingImg imgAndTvColor=" + imgAndTvColor);
        if (TextUtils.isEmpty(imgAndTvColor)) {
            LogC.error(TAG, "setRingImg imgColor isEmpty & return");
        } else if (ringDrawable == 0) {
            LogC.error(TAG, "setRingImg ivRingDrawable == 0 & return");
        } else if (this.ringImageView == null) {
            LogC.error(TAG, "setRingImg mIvRingImg == null & return");
        } else {
            try {
                this.ringImageView.setImageDrawable(UiUtil.getTintedDrawable(this.context, ringDrawable, Color.parseColor(imgAndTvColor)));
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "setRingImg parseColor IllegalArgumentException & return");
            }
        }
    }

    public void setDefaultTvColor(String tvColor) {
        LogC.debug(TAG, "setDefaultTvColor tvColor=" + tvColor);
        if (TextUtils.isEmpty(tvColor)) {
            LogC.error(TAG, "setDefaultTvColor tvColor isEmpty & return");
        } else if (this.remindTextView == null) {
            LogC.error(TAG, "setDefaultTvColor mTvRemindText == null & return");
        } else {
            try {
                this.remindTextView.setTextColor(Color.parseColor(tvColor));
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "setDefaultTvColor parseColor IllegalArgumentException & return");
            }
        }
    }

    public void setRemindTextVisible(int visible) {
        // Accepts only View.VISIBLE (0), View.INVISIBLE (4) and View.GONE (8); any other value is
        // ignored.
        if (this.remindTextView != null && (visible == 0 || visible == 4 || visible == 8)) {
            this.remindTextView.setVisibility(visible);
        }
    }

    public void setRingBtnClickListener(OnClickListener listener) {
        this.ringBtnClickListener = listener;
    }
}
