/*
 * Draws an active product as a card whose picture is loaded into the holder's shared background
 * image view. draw picks a light or dark background URL, sets the accessibility description, dims
 * the card while pressed and forwards clicks to the listener set by setClickListener.
 * setItemLayoutEnable and show then set the enabled state and visibility.
 */
package com.huawei.wallet.customview.recharge.product.layouttemplate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.jetbrains.annotations.NotNull;

public class ActiveItemLayout implements ProductItemLayout {
    public static final String ACTIVE_CARD = "ACTIVE_CARD";

    private final CardView layoutActive;

    private RechargeCallFeeAdapter.OnItemClickListener listener;

    public ActiveItemLayout(@NotNull View view) {
        this.layoutActive = view.findViewById(R.id.layout_active);
    }

    /**
     * The dark URL is used only when the theme is dark and that URL is non-empty; otherwise the
     * light URL is used. The description is set only when the tips text is non-empty.
     */
    private static void drawBackGround(RechargeCenterItemBean itemBean, HwImageView ivBackground) {
        String url = itemBean.getBackgroundUrl();
        Context context = BaseCommonContext.getContext();
        if (ThemeUtil.isDarkTheme(context) && !TextUtils.isEmpty(itemBean.getBackgroundDarkUrl())) {
            url = itemBean.getBackgroundDarkUrl();
        }
        if (!TextUtils.isEmpty(itemBean.getScreenReadTips())) {
            ivBackground.setContentDescription(itemBean.getScreenReadTips());
        }
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "RechargeCallFeeAdapter_setActiveItem_iv_background", context,
                        ivBackground).setUrl(url));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void draw(RechargeCenterItemBean itemBean, HwImageView ivBackground) {
        drawBackGround(itemBean, ivBackground);
        layoutActive.setContentDescription(itemBean.getScreenReadTips());
        // Alpha is 0.6 on press or move and 1.0 on any other action, such as up or cancel.
        // Returning false lets the event go on to the click listener.
        layoutActive.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                layoutActive.setAlpha(0.6f);
            } else {
                layoutActive.setAlpha(1.0f);
            }
            return false;
        });
        // The listener field is read at click time, so a listener set after draw still receives
        // the click.
        layoutActive.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(itemBean);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public String layoutTemplate() {
        return ACTIVE_CARD;
    }

    @Override
    public void setClickListener(RechargeCallFeeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemLayoutEnable(RechargeCenterItemBean itemBean) {
        layoutActive.setEnabled(itemBean.isEnabled());
        // A disabled card stays at alpha 0.6, matching the pressed look.
        layoutActive.setAlpha(itemBean.isEnabled() ? 1.0f : 0.6f);
    }

    @Override
    public void show(boolean isShow) {
        layoutActive.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
