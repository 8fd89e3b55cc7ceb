/*
 * Maps an app's download status to a visual button state made of a drawable, a text color and a
 * corner radius. The constructor loads one state each for normal, processing, installing and
 * linked installing from resources, plus a cancel drawable. Callers ask getStateForStatus or
 * getStateForStatusAndType for the state to render. Subclasses call this constructor first and
 * then overwrite the protected state objects with their own resources. The button height switches
 * between two values depending on elderly mode.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.ppskit.download.app.AppStatus;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.ResourceUtil3;
import com.huawei.openalliance.adscore.R;

public class AppDownloadButtonStyle2 {

    /**
     * Returned as-is by getButtonHeight; no dp-to-pixel conversion happens in this class.
     */
    private static final int NORMAL_HEIGHT_DP = 18;

    private static final int ELDERLY_HEIGHT_DP = 28;

    /**
     * Each state object is created at field initialization so the constructor and subclass
     * constructors can fill it in place; the setters replace the whole object instead.
     */
    protected ButtonState normalState = new ButtonState();

    protected ButtonState processingState = new ButtonState();

    protected ButtonState installingState = new ButtonState();

    protected ButtonState linkedInstallingState = new ButtonState();

    protected Drawable cancelDrawable;

    protected int cancelColor;

    private Context context;


    public ButtonState getNormalState() {
        return normalState;
    }

    public ButtonState getProcessingState() {
        return processingState;
    }

    public ButtonState getInstallingState() {
        return installingState;
    }

    /**
     * A null status gives the normal state. DOWNLOADING and PAUSE share the processing state,
     * INSTALLING gets the installing state, and every other status falls back to normal.
     */
    public ButtonState getStateForStatus(Context context, AppStatus appStatus) {
        if (appStatus == null) {
            return getNormalState();
        }
        ButtonState state = null;
        switch (appStatus) {
            case DOWNLOADING:
            case PAUSE:
                state = getProcessingState();
                break;
            case INSTALLING:
                state = getInstallingState();
                break;
            default:
               state = getNormalState();
                break;
        }
        return state;
    }

    public void setProcessingState(ButtonState processingState) {
        this.processingState = processingState;
    }

    public void setInstallingState(ButtonState installingState) {
        this.installingState = installingState;
    }

    /**
     * Style 11 changes two cases: DOWNLOADING and PAUSE render as the normal state, and INSTALLING
     * renders as the linked installing state. For example, style 11 with INSTALLING gives
     * linkedInstallingState, while style 0 with INSTALLING gives installingState.
     */
    public ButtonState getStateForStatusAndType(Context context, AppStatus appStatus, int appStyle) {
        if (appStatus == null) {
            return getNormalState();
        }
        ButtonState state = null;
        // 11: linked app style
        if (appStyle == 11) {
            switch (appStatus) {
                case DOWNLOADING:
                case PAUSE:
                    state = getNormalState();
                    break;
                case INSTALLING:
                    state = getLinkedInstallingState();
                    break;
            }
        }
        // Reached for any style other than 11, and for style 11 with a status the switch did not
        // match, so those cases resolve exactly as in getStateForStatus.
        if (state == null) {
            state = getStateForStatus(context, appStatus);
        }

        return state;

    }

    public ButtonState getLinkedInstallingState() {
        return linkedInstallingState;
    }

    public Drawable getCancelDrawable() {
        return cancelDrawable;
    }

    public void setCancelDrawable(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setNormalState(ButtonState normalState) {
        this.normalState = normalState;
    }

    /**
     * The context is kept only for the elderly-mode check in getButtonHeight. The processing
     * drawable is loaded through ResourceUtil3 and the others through Resources directly.
     * cancelColor stays 0 until setCancelColor is called.
     */
    public AppDownloadButtonStyle2(Context context) {
        this.context = context;
        normalState.drawable = context.getResources().getDrawable(
                R.drawable.hiad_app_down_btn_normal);
        normalState.textColor = context.getResources().getColor(
                R.color.hiad_down_normal_text);
        processingState.setDrawable(
                ResourceUtil3.getDrawable(context, R.drawable.hiad_app_down_btn_processing));
        processingState.setTextColor(
                context.getResources().getColor(R.color.hiad_app_down_processing_text));

        installingState.setDrawable(
                context.getResources().getDrawable(R.drawable.hiad_app_down_btn_installing));
        installingState.setTextColor(
                context.getResources().getColor(R.color.hiad_app_down_installing_text));

        linkedInstallingState.setDrawable(
                context.getResources().getDrawable(R.drawable.hiad_linked_app_down_btn_installing));
        linkedInstallingState.setTextColor(
                context.getResources().getColor(R.color.hiad_emui_white));

        cancelDrawable = context.getResources().getDrawable(
                R.drawable.hiad_app_down_cancel_btn);
    }

    /**
     * Gives 28 in elderly mode and 18 otherwise.
     */
    public int getButtonHeight() {
        return ReceiverUtils.isElderlyMode(context) ? ELDERLY_HEIGHT_DP : NORMAL_HEIGHT_DP;
    }

    /**
     * A plain holder of rendering values whose corner radius defaults to 12. Its fields are
     * protected, so the enclosing class writes normalState's drawable and text color directly
     * instead of through the setters.
     */
    public static class ButtonState {
        protected int cornerRadius = 12;

        protected Drawable drawable;

        protected int textColor;

        public Drawable getDrawable2() {
            return drawable;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public int getCornerRadius() {
            return this.cornerRadius;
        }
    }
}
