/*
 * Inflates the failure layout with an open-now button and a switch-card button, and exposes
 * setters so the host supplies the click handling and records which card failed. Visibility
 * changes for the switch-card button go through showSwitchCardButton, which hands a
 * SwitchCardButtonVisibilityTask to UIUtil.runOnUIThread. The static setSwitchCardButtonVisibility
 * gives other classes access to the private apply step.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.utils.UIUtil;

import unnamed.SwitchCardButtonVisibilityTask;

/**
 * 蓝色付款码申请失败 layout
 */
public class PrivaTraPayCodeApplyFailLayout extends LinearLayout {
    /**
     * Both buttons are looked up once in initViews. The listener setters depend on the inflated
     * layout containing these ids.
     */
    private Button openUnionPaymentButton;

    private Button switchCardButton;


    /**
     * 记录申请失败的卡片信息
     */
    private PrivaTraCardInfo applyFailedCardInfo;

    public PrivaTraPayCodeApplyFailLayout(Context context) {
        super(context);
        init();
    }

    public PrivaTraPayCodeApplyFailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only delegates to initViews, so both constructors end with the buttons found.
     */
    private void init() {
        initViews();
    }


    private void initViews() {
        View.inflate(getContext(), R.layout.blue_code_pay_code_open_failed_layout, this);
        openUnionPaymentButton = (Button) findViewById(R.id.open_now);
        switchCardButton = (Button) findViewById(R.id.switch_card_button);
    }

    /**
     * 获取申请失败的卡片信息
     *
     * @return 卡片信息
     */
    public PrivaTraCardInfo getApplyFailedCardInfo() {
        return applyFailedCardInfo;
    }

    /**
     * 设置申请失败的卡片信息
     *
     * @param applyFailedCardInfo 申请失败的卡片信息
     */
    public void setApplyFailedCardInfo(PrivaTraCardInfo applyFailedCardInfo) {
        this.applyFailedCardInfo = applyFailedCardInfo;
    }

    /**
     * 设置开通云闪付按钮单击监听器
     *
     * @param listener 单击监听器
     */
    public void setOpenUnionPaymentButtonOnClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the button; passing null removes it.
        openUnionPaymentButton.setOnClickListener(listener);
    }

    /**
     * 设置切换卡片按钮单击监听器
     *
     * @param listener 单击监听器
     */
    public void setSwitchCardButtonOnClickListener(View.OnClickListener listener) {
        switchCardButton.setOnClickListener(listener);
    }

    /**
     * 应用切卡按钮显示/隐藏
     *
     * @param visible 是否可见
     */
    private void applySwitchCardButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        switchCardButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示/隐藏“切卡”按钮
     *
     * @param visible 是否可见标志
     */
    public void showSwitchCardButton(boolean visible) {
        // Routes through UIUtil.runOnUIThread so the view is touched on the UI thread. Callers off
        // the main thread use this method rather than the static setter.
        UIUtil.runOnUIThread(new SwitchCardButtonVisibilityTask(this, visible));
    }

    /**
     * Static bridge to the private apply method. It changes visibility directly on the calling
     * thread, so it belongs on the UI thread.
     */
    public static void setSwitchCardButtonVisibility(PrivaTraPayCodeApplyFailLayout privaTraPayCodeApplyFailLayout,
        boolean visible) {
        privaTraPayCodeApplyFailLayout.applySwitchCardButtonVisibility(visible);
    }
}
