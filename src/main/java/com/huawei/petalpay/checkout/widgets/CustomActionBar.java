/*
 * A title bar view that inflates its own layout and exposes a title, a back button, an optional
 * right-hand icon and a status-bar spacer. The constructor inflates the layout, looks up the child
 * views, sizes the spacer to the status bar height and wires click handlers for the back area and
 * the right icon area. Those handlers read the listener fields at click time, so listeners can be
 * set or replaced after construction. Each handler reports the click to ViewClickInstrumentation
 * in a finally block, so the report happens even if the listener throws.
 */
package com.huawei.petalpay.checkout.widgets;

import com.huawei.petalpay.ViewUtil2;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ThemeUtil2;
import com.huawei.petalpay.LayoutDirectionUtil;

/**
 * 自定义ActionBar<br/>
 * 属性：<ul>
 * <li>title</li>
 * <li>返回图标</li>
 * <li>右侧图标</li>
 * <li>事件监听</li>
 * </ul>
 *
 *
 */
public class CustomActionBar extends RelativeLayout {

    /**
     * Null until setOnBackClickListener is called; back clicks then do nothing but the click
     * report.
     */
    public OnBackClickListener backClickListener;

    /**
     * Null until setOnRightImageClickListener is called; right-area clicks then only produce the
     * click report.
     */
    public OnRightImageClickListener rightImageClickListener;

    public TextView titleView;

    public ImageView backIcon;

    /**
     * Touch target around rightImage; clicks and visibility are handled on this area, not on the
     * image.
     */
    public LinearLayout rightImageHotArea;

    public ImageView rightImage;

    /**
     * Spacer whose height is set to the status bar height so the content below is not hidden under
     * it.
     */
    public View statusLayout;

    /**
     * The construction context cast to Activity, needed to read the status bar height.
     */
    public Activity activity;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast is unconditional, so creating this view with a context that is not an Activity
        // throws ClassCastException.
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as root, so the looked-up views below become its children.
        inflater.inflate(R.layout.hwpay_custom_actionbar, this);
        titleView = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.back_icon);
        // Makes accessibility services announce the back icon as a button.
        AccessibilityHelper.setClassName(backIcon, Button.class.getName());
        rightImage = findViewById(R.id.right_image);
        rightImageHotArea = findViewById(R.id.right_image_hot_area);
        statusLayout = findViewById(R.id.status_layout);
        // Runs after activity and statusLayout are assigned, because resetStatusBarHeight returns
        // early when either is null.
        resetStatusBarHeight();
        // The whole layout_back area, not just the icon, receives back clicks.
        RelativeLayout layoutBack = findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public final void onClick(View view) {
                try {
                    if (backClickListener != null) {
                        backClickListener.onBackClick();
                    }
                } finally {
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });

        rightImageHotArea.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public final void onClick(View view) {
                try {
                    if (rightImageClickListener != null) {
                        rightImageClickListener.onRightImageClick();
                    }
                } finally {
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
    }

    /**
     * 设置ActionBar的标题
     *
     * @param titleId 标题资源ID
     */
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        // The back icon is tinted white only for a dark theme on Android 9 (API 28) in a
        // right-to-left layout; otherwise the filter is left as it was, and once set it is never
        // cleared here.
        if (ThemeUtil2.isThemeDark(getContext()) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
                && LayoutDirectionUtil.isRtlLayout()) {
            backIcon.setColorFilter(Color.WHITE);
        }
    }

    /**
     * 设置ActionBar的标题
     *
     * @param title 标题字符串
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping the previous text and skipping the tint check.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (ThemeUtil2.isThemeDark(getContext())
                    && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
                    && LayoutDirectionUtil.isRtlLayout()) {
                backIcon.setColorFilter(Color.WHITE);
            }
        }
    }

    public final void resetStatusBarHeight() {
        if (this.activity == null || statusLayout == null) {
            PetalPayLogger.logWithTag("CustomActionBar",
                    "resetStatusBarHeight activity is empty", false);
            return;
        }

        // The cast assumes statusLayout sits in a LinearLayout; any other parent type makes it
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
        layoutParams.height = ViewUtil2.getStatusBarHeight(this.activity);
        statusLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置返回键监听
     *
     * @param listener 监听器
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param listener onRightImageClickListener
     */
    public void setOnRightImageClickListener(OnRightImageClickListener listener) {
        this.rightImageClickListener = listener;
    }

    /**
     * 设置右边按钮icon
     *
     * @param imageSrc 资源ID
     */
    public void setRightImageResource(int imageSrc) {
        rightImage.setImageResource(imageSrc);
    }

    /**
     * 设置右边图标是否显示
     *
     * @param state VISIBLE、GONE
     */
    public void setRightImageVisibility(int state) {
        // Hides or shows the whole hot area, so hiding it also removes its click target.
        rightImageHotArea.setVisibility(state);
    }

    /**
     * 返回事件监听器
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * imageClick Action
     */
    public interface OnRightImageClickListener {
        void onRightImageClick();
    }
}
