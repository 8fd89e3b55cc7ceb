/*
 * Builds the same four states as the extended style, but from layer-drawable resources whose
 * progress layers are replaced. For processing, the progress ClipDrawable is wrapped in a
 * RoundRectEclipseClipDrawable. For installing, the progress layer becomes a FlickerDrawable whose
 * animation starts immediately. If a progress layer is not a ClipDrawable, a warning is logged and
 * the plain extended resource is used for that state instead.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ResourceUtil3;
import com.huawei.openalliance.adscore.R;

public class ExtandAppDownloadButtonStyleHm extends AppDownloadButtonStyle2 {
    public static final String TAG = "ExtandAppDownloadButtonStyleHm";
    public ExtandAppDownloadButtonStyleHm(Context context) {
        super(context);
        boolean isElderlyMode = ReceiverUtils.isElderlyMode(context);
        int normalDrawableResId = isElderlyMode ? R.drawable.hiad_extand_landing_app_down_btn_normal_hm_elderly
                : R.drawable.hiad_extand_landing_app_down_btn_normal_hm;
        normalState.setDrawable(context.getResources().getDrawable(normalDrawableResId));
        normalState.setTextColor(context.getResources().getColor(R.color.hiad_down_btn_white));

        int downingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_processing_hm_elderly
                : R.drawable.hiad_extand_app_down_btn_processing_hm;
        // The resource must inflate to a LayerDrawable, because the cast throws otherwise.
        LayerDrawable processingDrawableLayer = (LayerDrawable) ResourceUtil3.getDrawable(context, downingDrawableResId);
        // findDrawableByLayerId returns null when no layer has the progress id, and null fails the
        // instanceof check, which leads to the fallback branch.
        Drawable drawableProgress = processingDrawableLayer.findDrawableByLayerId(android.R.id.progress);
        Drawable processingDrawable;
        if (drawableProgress instanceof ClipDrawable) {
            processingDrawable = new RoundRectEclipseClipDrawable(
                    drawableProgress,
                    Gravity.CENTER,
                    ClipDrawable.HORIZONTAL);
            // Calling mutate before setDrawableByLayerId keeps the layer swap from changing other
            // drawables loaded from the same resource, since they would otherwise share the same
            // constant state.
            processingDrawableLayer.mutate();
            processingDrawableLayer.setDrawableByLayerId(android.R.id.progress, processingDrawable);
            processingState.setDrawable(processingDrawableLayer);
        } else {
            AdLogger.warn(TAG, "not clipDrawable");
            downingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_processing_elderly
                    : R.drawable.hiad_extand_app_down_btn_processing;
            processingState.setDrawable(
                    ResourceUtil3.getDrawable(context, downingDrawableResId));
        }
        processingState.setTextColor(context.getResources().getColor(R.color.hiad_emui_black));

        int installingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_installing_hm_elderly
                : R.drawable.hiad_extand_app_down_btn_installing_hm;
        LayerDrawable installingDrawableLayer = (LayerDrawable) ResourceUtil3.getDrawable(context, installingDrawableResId);
        Drawable installingProgressDrawable = installingDrawableLayer.findDrawableByLayerId(android.R.id.progress);
        if (installingProgressDrawable instanceof ClipDrawable) {
            // The flicker is clipped to a rounded rectangle with a radius of 20 dp in elderly mode
            // and 18 dp otherwise, converted to pixels.
            float cornorRadius = ReceiverUtils.dpToPx(context, isElderlyMode ? 20 : 18);
            FlickerDrawable flickerDrawable = new FlickerDrawable(cornorRadius);
            installingDrawableLayer.mutate();
            installingDrawableLayer.setDrawableByLayerId(android.R.id.progress, flickerDrawable);
            installingState.setDrawable(installingDrawableLayer);
            // A FlickerDrawable starts in the stopped state and draws nothing until start2 is
            // called. How far its band travels depends on the level that the layer's owner sets.
            flickerDrawable.start2();
        } else {
            AdLogger.warn(TAG, "not clipDrawable");
            installingDrawableResId = isElderlyMode ? R.drawable.hiad_extand_app_down_btn_installing_elderly
                    : R.drawable.hiad_extand_app_down_btn_installing;
            installingState.setDrawable(
                    ResourceUtil3.getDrawable(context, installingDrawableResId));
        }
        // The installing text is white here, unlike the extended style, which uses the installing
        // text color.
        installingState.setTextColor(
                context.getResources().getColor(R.color.hiad_down_btn_white));

        int linkedInstallingDrawableResId = isElderlyMode ? R.drawable.hiad_linked_app_down_btn_installing_elderly
                : R.drawable.hiad_linked_app_down_btn_installing;
        linkedInstallingState.setDrawable(
                context.getResources().getDrawable(linkedInstallingDrawableResId));
        linkedInstallingState.setTextColor(
                context.getResources().getColor(R.color.hiad_emui_white));
    }
}
