/*
 * Title bar widget that inflates its layout into itself and sizes a status-bar spacer to the
 * status bar height. It forwards taps on its left and right images to listeners that callers may
 * set at any time after construction. Both constructors run init, which must find the views before
 * it attaches the click handlers.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;

/**
 * 自定义标题栏View
 */
public class CustomizedTitleBar extends LinearLayout {
    // 左边按钮
    public ImageView leftImageView;

    // 标题
    public TextView titleTextView;

    // 右边按钮
    public ImageView rightImageView;

    // 标题的左右按钮监听器
    public View.OnClickListener leftClickListener;

    public View.OnClickListener rightClickListener;

    public CustomizedTitleBar(Context context) {
        super(context);
        init();
    }

    public CustomizedTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order matters: setClickListeners uses the image views that initView finds.
     */
    public final void init() {
        initView();
        setClickListeners();
    }

    public final void setClickListeners() {
        leftImageView.setOnClickListener(this::onLeftViewClick);
        rightImageView.setOnClickListener(this::onRightViewClick);
    }

    public final void initView() {
        inflate(getContext(), R.layout.common_title_bar_layout, this);
        // The context must be an Activity, or the cast throws ClassCastException, because the
        // status bar height is measured from it.
        Activity activity = (Activity) getContext();
        View statusBarView = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
        // Gives the spacer the status bar's height so the title content sits below the status bar.
        statusBarViewLayoutParams.height = StatusBarUtil.getStatusBarHeight(activity);
        statusBarView.setLayoutParams(statusBarViewLayoutParams);
        leftImageView = findViewById(R.id.left_img);
        titleTextView = findViewById(R.id.tv_title);
        rightImageView = findViewById(R.id.right_img);
    }

    @HAInstrumented
    public final void onLeftViewClick(View view) {
        // Reads the field when the tap happens, so a listener set after construction takes effect;
        // with no listener the tap is only recorded.
        View.OnClickListener listener = leftClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRightViewClick(View view) {
        View.OnClickListener listener = rightClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 设置左边点击按钮监听器
     *
     * @param listener 监听器
     */
    public void setLeftViewClickListener(OnClickListener listener) {
        leftClickListener = listener;
    }

    /**
     * 设置右边点击按钮监听器
     *
     * @param listener 监听器
     */
    public void setRightViewClickListener(OnClickListener listener) {
        // Setting a right listener also makes the right image visible, so the image can appear
        // only once there is something to handle its tap.
        rightImageView.setVisibility(VISIBLE);
        rightClickListener = listener;
    }

    /**
     * 设置title
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
