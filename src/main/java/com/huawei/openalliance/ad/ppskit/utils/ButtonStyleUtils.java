package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.os.Bundle;

import com.huawei.openalliance.ad.ppskit.template.downloadbuttonstyle.RemoteButtonStyleAttr;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButtonStyle2;

/**
 * Gives an ad's download button its look: the drawable and text colour of the state the button is
 * in.
 */
public final class ButtonStyleUtils {
    private ButtonStyleUtils() {
    }

    /**
     * The remote (template) style in the bundle. Remote styles are defined by the template engine,
     * which is not part of this app (RemoteButtonStyleAttr stands in without attributes), so none
     * is read: null, and callers keep the built-in style.
     */
    public static RemoteButtonStyleAttr parseStyleAttr(Bundle bundle) {
        return null;
    }

    /** Applies the built-in style to the button; a remote style adds nothing while none can be read. */
    public static void initStyle(Context context, AppDownloadButton button, int style, RemoteButtonStyleAttr attr) {
        if (context == null || button == null) {
            return;
        }
        AppDownloadButtonStyle2.ButtonState state =
                new AppDownloadButtonStyle2(context).getStateForStatus(context, button.getStatus());
        if (state.getDrawable2() != null) {
            button.setBackground(state.getDrawable2());
        }
        button.setTextColor(state.getTextColor());
    }

    /** Applies the style again, after the caller sent a new one. */
    public static void updateStyle(Context context, AppDownloadButton button, int style, RemoteButtonStyleAttr attr) {
        initStyle(context, button, style, attr);
    }
}
