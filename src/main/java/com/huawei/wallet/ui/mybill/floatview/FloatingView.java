/*
 * A floating bill-page header built as a LinearLayout. Each constructor inflates a title-item
 * layout into it, paints the title white and keeps the date and tip text views. setDate writes the
 * date and makes the whole view visible, while hide makes it gone. The tip is shown or hidden on
 * its own, and the click listener is attached only to the tip.
 */
package com.huawei.wallet.ui.mybill.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.bill.R;

/**
 * 账单页悬浮窗
 *
 */
public class FloatingView extends LinearLayout {

    public TextView dateView;

    public TextView tipView;

    public FloatingView(Context context) {
        super(context);
        initView(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hwpay_expand_title_item, this);
        View titleLayout = findViewById(R.id.time_list_title_layout);
        // The background is forced to white so that list content scrolling under the floating
        // header does not show through.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.hwpay_white));
        dateView = findViewById(R.id.time_list_date);
        tipView = findViewById(R.id.bill_tip);
    }

    /**
     * 设置日期并显示浮窗
     *
     * @param date 日期字符串
     */
    public void setDate(String date) {
        // Setting a date also makes the view visible, so a header hidden by hide reappears here.
        dateView.setText(date);
        setVisibility(VISIBLE);
    }

    /**
     * 显示账单提示
     */
    public void showTip() {
        tipView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏账单提示
     */
    public void hideTip() {
        tipView.setVisibility(GONE);
    }

    /**
     * 隐藏浮窗
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The listener goes only to the tip text, not to the whole header.
     */
    public void setViewOnClickListener(OnClickListener clickListener) {
        tipView.setOnClickListener(clickListener);
    }
}
