/*
 * Keeps every base state except the normal one, whose drawable is replaced with the landing
 * resource and whose text color is set to white.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;

import com.huawei.openalliance.adscore.R;

public class LandingAppDownloadButtonStyle extends AppDownloadButtonStyle2 {
    public LandingAppDownloadButtonStyle(Context context) {
        super(context);
        normalState.setDrawable(context.getResources().getDrawable(
                R.drawable.hiad_landing_app_down_btn_normal));

        normalState.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
    }
}
