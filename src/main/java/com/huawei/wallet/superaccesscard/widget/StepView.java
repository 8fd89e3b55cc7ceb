/*
 * Lays out a horizontal step indicator as two stacked rows: StepRoundView circles joined by dashed
 * connectors, and a text label under each step. The layout is rebuilt from dataList on every
 * buildLayout call, which runs in the constructor, in setDataList and in setCurrentStep.
 * setCurrentStep first rewrites each step's status from the given index. The total width is the
 * screen width less margins, or half the screen in one screen status, and the connector width is
 * derived from it.
 */
package com.huawei.wallet.superaccesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.superaccesscard.widget.StepRoundView.ViewStyle;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    public static final String TAG = "StepView";

    public int grayColor = ContextCompat.getColor(getContext(), R.color.wallet_color_gray_4);

    public int blackColor = ContextCompat.getColor(getContext(), R.color.wallet_black);

    /**
     * The list starts empty, so the build run by the constructor adds two empty rows until
     * setDataList supplies steps.
     */
    public List<StepServiceBean> dataList = new ArrayList<StepServiceBean>();

    public Context context;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        buildLayout();
    }

    // 计算步骤视图总宽度
    private int getViewWidth() {
        int width = getScreenWidth(context);
        int windowHeight = 0;
        // windowHeight stays 0 when RomVersionUtil reports a ROM below API 21, so only the margins
        // are subtracted there.
        if (!RomVersionUtil.isRomBelowApi21()) {
            windowHeight = UiUtil.getWindowHeight();
        }
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int allMargin = 0;
        // When getScreenStatus returns 1, half the screen width is used. Otherwise the width is
        // the screen width minus twice margin_l and twice windowHeight. For 1080, margin 24 and
        // windowHeight 0, that gives 1032.
        if (UiUtil.getScreenStatus(context) == 1) {
            width = width / 2;
        } else {
            allMargin = 2 * margin + 2 * windowHeight;
            width = width - allMargin;
        }
        return width;
    }

    /**
     * Adds a circle for each non-null step and a connector after every step except the one at the
     * last index, giving circle, line, circle and so on. A status other than 1 to 3 adds no circle
     * but can still add a connector.
     */
    public final LinearLayout createStepRow(int width, int roundDimension, int connectorWidth) {
        LinearLayout viewlist = new LinearLayout(context);
        viewlist.setGravity(Gravity.CENTER_HORIZONTAL);

        // -2 is LayoutParams.WRAP_CONTENT, so the row has a fixed width and wraps its height;
        // CENTER_HORIZONTAL centers the circles when they fill less than that width.
        LayoutParams localLayoutParams3 = new LayoutParams(width, -2);
        viewlist.setLayoutParams(localLayoutParams3);
        for (int i = 0; i < dataList.size(); i++) {
            StepServiceBean step = dataList.get(i);
            if (step != null) {
                int stepStatus = step.getStepStatus();
                if (stepStatus == ViewStyle.STYLE_PENDING) {
                    viewlist.addView(
                        new StepRoundView(context, roundDimension, roundDimension, ViewStyle.STYLE_PENDING));
                } else if (stepStatus == ViewStyle.STYLE_CURRENT) {
                    viewlist.addView(new StepRoundView(context, roundDimension, roundDimension, ViewStyle.STYLE_CURRENT));
                } else if (stepStatus == ViewStyle.STYLE_DONE) {
                    viewlist.addView(new StepRoundView(context, roundDimension, roundDimension, ViewStyle.STYLE_DONE));
                } else {
                    LogC.debug(TAG, "");
                }
                if (i != dataList.size() - 1) {
                    viewlist.addView(
                        new StepRoundView(context, connectorWidth, roundDimension, ViewStyle.STYLE_CONNECTOR));
                }
            }
        }
        return viewlist;
    }

    /**
     * Each label gets an equal share of the width, width divided by the list size, so with width
     * 1032 and four steps each label is 258 pixels wide. A top margin of half the circle size
     * spaces the labels below the circles. Pending steps are gray and all others are black.
     */
    public final LinearLayout createLabelRow(int width, int roundDimension) {
        LinearLayout tiplist = new LinearLayout(context);
        LayoutParams localLayoutParams3 = new LayoutParams(width, -2);
        tiplist.setLayoutParams(localLayoutParams3);

        for (int j = 0; j < dataList.size(); j++) {
            // 步骤文字
            StepServiceBean step = dataList.get(j);
            if (step != null) {
                TextView cardSellTip = new TextView(context);
                cardSellTip.setGravity(Gravity.CENTER);
                cardSellTip.setText(step.getStepName(context));
                cardSellTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (step.getStepStatus() == ViewStyle.STYLE_PENDING) {
                    cardSellTip.setTextColor(grayColor);
                } else {
                    cardSellTip.setTextColor(blackColor);
                }
                LayoutParams layoutParams =
                    new LayoutParams(width / dataList.size(), LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, roundDimension / 2, 0, 0);
                cardSellTip.setLayoutParams(layoutParams);
                tiplist.addView(cardSellTip);
            }
        }
        return tiplist;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @param context Context
     * @return int 屏幕宽度
     */
    public final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public final void buildLayout() {
        setOrientation(VERTICAL);
        if (getChildCount() > 0) {
            // Removing the old children lets repeated calls replace the two rows instead of
            // stacking new ones below.
            removeAllViews();
        }

        int roundDimension = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
        // 总布局宽度
        int width = getViewWidth();
        // 连接线宽度
        int connectorWidth = 0;
        // The size check avoids dividing by zero for an empty list.
        if (dataList.size() > 0) {
            // The width is divided by the step count, not the connector count. If dim_margin_16
            // resolves to 48 pixels, with width 1032 and four steps each connector is (1032 - 192)
            // / 4 = 210, and the row holds 192 + 3 × 210 = 822 pixels centered in 1032.
            connectorWidth = (width - dataList.size() * roundDimension) / dataList.size();
        }

        this.addView(createStepRow(width, roundDimension, connectorWidth));
        this.addView(createLabelRow(width, roundDimension));

        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A negative index leaves statuses unchanged and skips the rebuild. For four steps and index
     * 2, steps 0 and 1 become done, step 2 becomes current and step 3 pending; an index at or past
     * the end marks every step done. Every element must be non-null here, unlike in the row
     * builders.
     */
    public void setCurrentStep(int currentStep) {
        if (currentStep < 0) {
            return;
        }
        // 状态数据
        for (int i = 0; i < dataList.size();i++) {
            if (i > currentStep ){
                dataList.get(i).setStepStatus(ViewStyle.STYLE_PENDING);
            }
            if (i == currentStep ){
                dataList.get(i).setStepStatus(ViewStyle.STYLE_CURRENT);
            }
            if (i < currentStep ){
                dataList.get(i).setStepStatus(ViewStyle.STYLE_DONE);
            }
        }
        buildLayout();
    }

    /**
     * 获取步骤组件列表
     *
     * @return List<StepServiceBean>
     */
    public List<StepServiceBean> getDataList() {
        // Returns the live list; changing it does not redraw anything until setDataList or
        // setCurrentStep rebuilds the layout.
        return dataList;
    }

    /**
     * 设置步骤组件列表
     *
     * @param dataList List<StepServiceBean>
     */
    public void setDataList(List<StepServiceBean> dataList) {
        // The caller's list itself is stored, so statuses later written by setCurrentStep land in
        // that same list.
        this.dataList = dataList;
        buildLayout();
    }
}
