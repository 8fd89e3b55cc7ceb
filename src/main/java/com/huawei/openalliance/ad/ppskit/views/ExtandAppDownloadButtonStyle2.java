/*
 * Restyles the download button from AppDownloadButtonStyle2 for the extended landing layout. After
 * the parent constructor runs, each of the four inherited states (normal, processing, installing,
 * linked installing) gets a new background drawable and text color. One isElderlyMode check picks,
 * for every state, between an elderly drawable and a standard one, while the text colors stay the
 * same in both modes.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ResourceUtil3;
import com.huawei.openalliance.adscore.R;

public class ExtandAppDownloadButtonStyle2 extends AppDownloadButtonStyle2 {

    public ExtandAppDownloadButtonStyle2(Context context) {
        super(context);
        // Read once here, and every drawable choice below reuses this flag, so all states use the
        // same variant.
        boolean isElderly = ReceiverUtils.isElderlyMode(context);
        Resources resources = context.getResources();
        int drawableId = isElderly ? R.drawable.hiad_extand_landing_app_down_btn_normal_elderly
                : R.drawable.hiad_extand_landing_app_down_btn_normal;
        normalState.setDrawable(resources.getDrawable(drawableId));
        normalState.setTextColor(resources.getColor(R.color.hiad_emui_white));

        drawableId = isElderly ? R.drawable.hiad_ppswebview_app_down_btn_processing_elderly
                : R.drawable.hiad_ppswebview_app_down_btn_processing;
        // Processing is the only state here whose drawable is loaded through ResourceUtil3 instead
        // of Resources.getDrawable.
        processingState.setDrawable(ResourceUtil3.getDrawable(context, drawableId));
        processingState.setTextColor(resources.getColor(R.color.hiad_emui_black));

        drawableId = isElderly ? R.drawable.hiad_ppswebview_app_down_btn_installing_elderly
                : R.drawable.hiad_ppswebview_app_down_btn_installing;
        installingState.setDrawable(resources.getDrawable(drawableId));
        installingState.setTextColor(resources.getColor(R.color.hiad_app_down_installing_text));

        drawableId = isElderly ? R.drawable.hiad_linked_app_down_btn_installing_elderly
                : R.drawable.hiad_linked_app_down_btn_installing;
        linkedInstallingState.setDrawable(resources.getDrawable(drawableId));
        linkedInstallingState.setTextColor(resources.getColor(R.color.hiad_emui_white));
    }

}
