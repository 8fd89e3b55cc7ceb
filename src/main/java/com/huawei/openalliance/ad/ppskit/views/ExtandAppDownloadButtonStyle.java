/*
 * Gives the button an extended-landing look by letting the base constructor run and then replacing
 * the drawable and text color of all four states. Each drawable comes in a normal and an elderly
 * resource, and the choice depends on elderly mode. The cancel drawable and the corner radii are
 * kept from the base class.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ResourceUtil3;
import com.huawei.openalliance.adscore.R;

public class ExtandAppDownloadButtonStyle extends AppDownloadButtonStyle2 {
    public ExtandAppDownloadButtonStyle(Context context) {
        super(context);
        // Elderly mode is read once here and then used for every resource choice below.
        boolean isElderlyMode = ReceiverUtils.isElderlyMode(context);
        int normalDrawableResId = isElderlyMode ? R.drawable.hiad_extand_landing_app_down_btn_normal_elderly
                : R.drawable.hiad_extand_landing_app_down_btn_normal;
        normalState.setDrawable(context.getResources().getDrawable(normalDrawableResId));
        normalState.setTextColor(context.getResources().getColor(R.color.hiad_down_btn_white));

        int downingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_processing_elderly
                : R.drawable.hiad_extand_app_down_btn_processing;
        // As in the base class, the processing drawable is loaded through ResourceUtil3 rather
        // than through Resources.
        processingState.setDrawable(
                ResourceUtil3.getDrawable(context, downingDrawableResId));
        processingState.setTextColor(context.getResources().getColor(R.color.hiad_emui_black));

        int installingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_installing_elderly
                : R.drawable.hiad_extand_app_down_btn_installing;
        installingState.setDrawable(
                context.getResources().getDrawable(installingDrawableResId));
        installingState.setTextColor(
                context.getResources().getColor(R.color.hiad_app_down_installing_text));

        int linkedInstallingDrawableResId = isElderlyMode ? R.drawable.hiad_linked_app_down_btn_installing_elderly
                : R.drawable.hiad_linked_app_down_btn_installing;
        linkedInstallingState.setDrawable(
                context.getResources().getDrawable(linkedInstallingDrawableResId));
        linkedInstallingState.setTextColor(
                context.getResources().getColor(R.color.hiad_emui_white));
    }
}
