/*
 * Builds the HM variant of the extended download button by replacing the drawable and text color
 * of the four states inherited from AppDownloadButtonStyle2, with one isElderlyMode check choosing
 * elderly or standard resources. For processing and installing it loads a layered drawable and
 * swaps its android.R.id.progress layer. Processing gets a RoundRectEclipseClipDrawable that clips
 * the fill to a pill shape, and installing gets a FlickerDrawable that is started right away. When
 * that layer is not a ClipDrawable, the state falls back to a flat drawable and a warning is
 * logged.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ResourceUtil3;
import com.huawei.openalliance.adscore.R;

public class ExtandAppDownloadButtonStyleHm2 extends AppDownloadButtonStyle2 {

    public static final String TAG = "ExtandAppDownloadButtonStyleHm";

    public static final int ELDERLY_PROGRESS_WIDTH = 20;

    public static final int PROGRESS_WIDTH = 18;

    public ExtandAppDownloadButtonStyleHm2(Context context) {
        super(context);
        boolean isElderly = ReceiverUtils.isElderlyMode(context);
        Resources resources = context.getResources();
        int drawableId = isElderly ? R.drawable.hiad_extand_landing_app_down_btn_normal_hm_elderly
                : R.drawable.hiad_extand_landing_app_down_btn_normal_hm;
        normalState.setDrawable(resources.getDrawable(drawableId));
        normalState.setTextColor(resources.getColor(R.color.hiad_emui_white));

        // The resource must inflate to a LayerDrawable, because the cast runs before any check and
        // the progress-layer lookup below depends on it.
        LayerDrawable layerDrawable = (LayerDrawable)ResourceUtil3.getDrawable(context,
                    isElderly ? R.drawable.hiad_ppswebview_app_down_btn_processing_hm_elderly
                    : R.drawable.hiad_ppswebview_app_down_btn_processing_hm);
        Drawable processingDrawable = layerDrawable;
        Drawable drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (!(drawable instanceof ClipDrawable)) {
            AdLogger.warn(TAG, "not clipDrawable");
            int drawableId2 = isElderly ? R.drawable.hiad_extand_app_down_btn_processing_elderly
                    : R.drawable.hiad_extand_app_down_btn_processing;
            processingDrawable = ResourceUtil3.getDrawable(context, drawableId2);
            processingState.setDrawable(processingDrawable);
        } else {
            // Wraps the original progress layer so that its level, from 0 to 10000, is drawn
            // through the rounded clip path instead of a plain rectangle.
            Drawable clipProgressDrawable = new RoundRectEclipseClipDrawable(drawable, Gravity.CENTER,
                    ClipDrawable.HORIZONTAL);
            // mutate detaches this drawable's state from other instances loaded from the same
            // resource, so replacing the layer does not change them.
            layerDrawable.mutate();
            layerDrawable.setDrawableByLayerId(android.R.id.progress, clipProgressDrawable);
            processingState.setDrawable(processingDrawable);
        }
        processingState.setTextColor(resources.getColor(R.color.hiad_emui_black));

        layerDrawable = (LayerDrawable)ResourceUtil3.getDrawable(context, isElderly
                ? R.drawable.hiad_ppswebview_app_down_btn_installing_hm_elderly
                : R.drawable.hiad_ppswebview_app_down_btn_installing_hm);
        drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (!(drawable instanceof ClipDrawable)) {
            AdLogger.warn(TAG, "not clipDrawable");
            int drawableId2 = isElderly ? R.drawable.hiad_ppswebview_app_down_btn_installing_elderly
                    : R.drawable.hiad_ppswebview_app_down_btn_installing;
            installingState.setDrawable(ResourceUtil3.getDrawable(context, drawableId2));
        } else {
            // Uses 20 dp in elderly mode and 18 dp otherwise, converted to pixels for the
            // FlickerDrawable's width.
            int progressWeight = isElderly ? ELDERLY_PROGRESS_WIDTH : PROGRESS_WIDTH;
            float progressWidth = ReceiverUtils.dp2px(context, progressWeight);
            FlickerDrawable flickerDrawable = new FlickerDrawable(progressWidth);
            layerDrawable.mutate();
            layerDrawable.setDrawableByLayerId(android.R.id.progress, flickerDrawable);
            installingState.setDrawable(layerDrawable);
            // The flicker is started once, here in the constructor, and nothing else in this class
            // starts or stops it.
            flickerDrawable.start2();
        }
        installingState.setTextColor(resources.getColor(R.color.hiad_emui_white));

        // Linked installing reuses the plain installing drawable, the same one used as the
        // installing fallback above, with no animated layer.
        drawableId = isElderly ? R.drawable.hiad_ppswebview_app_down_btn_installing_elderly
                : R.drawable.hiad_ppswebview_app_down_btn_installing;
        linkedInstallingState.setDrawable(resources.getDrawable(drawableId));
        linkedInstallingState.setTextColor(resources.getColor(R.color.hiad_emui_white));
    }
}
