/*
 * Restyles the ad library's download button for the wallet. After the base constructor builds its
 * normal, processing and installing styles, their backgrounds and text colours are swapped for
 * dark or light variants, and all three get the same text size.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.view;

import android.content.Context;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;

public class MyAppDownloadButtonStyle
        extends AppDownloadButtonStyle
{
    public MyAppDownloadButtonStyle(Context context)
    {
        super(context);
        // Dark mode is read from the wallet's global context, while drawables and colours are
        // loaded through the constructor's context.
        if (ThemeUtil.isDarkMode(BaseCommonContext.getContext()))
        {
            this.normalStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_normal_style_dark));
            this.normalStyle.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            this.processingStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_processing_style_dark));
            // Apart from the backgrounds, only the processing text colour differs between themes;
            // normal and installing text keep the same theme colours in both branches.
            this.processingStyle.setTextColor(context.getResources().getColor(R.color.white));
            this.installingStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_installing_style_dark));
            this.installingStyle.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color_40));
        }
        else
        {
            this.normalStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_normal_style));
            this.normalStyle.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            this.processingStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_processing_style));
            this.processingStyle.setTextColor(context.getResources().getColor(R.color.black));
            this.installingStyle.setBackground(context.getResources().getDrawable(R.drawable.shape_installing_style));
            this.installingStyle.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color_40));
        }
        // The same 14sp size, converted by ScreenUtils.spToPx, is applied to all three styles
        // after the theme branch, so it does not depend on the theme.
        this.normalStyle.setTextSize(ScreenUtils.spToPx(context, 14.0F));
        this.processingStyle.setTextSize(ScreenUtils.spToPx(context, 14.0F));
        this.installingStyle.setTextSize(ScreenUtils.spToPx(context, 14.0F));
    }
}
