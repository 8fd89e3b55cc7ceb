// Stand-in for com.garrador.notch.NotchScreen (the partner's face-liveness SDK): a notch query's
// callback and result. The callback has the two forms the SDK's screens implement.
package com.garrador.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class NotchScreen {
    private NotchScreen() {
    }

    public interface NotchCallback {
        default void onResult(NotchResult result) {
        }

        default void onNotchResult(NotchProperty property) {
        }
    }

    public static class NotchResult {
        public boolean isNotch;
        public List<Rect> notchRects;
    }

    public static class NotchProperty {
        public boolean isNotch;
        public List<Rect> notchRects;
    }

    /** Reads the display cutout and tells the callback, in both its forms. */
    static void query(Activity activity, NotchCallback callback) {
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        List<Rect> rects = cutout == null ? new ArrayList<>() : cutout.getBoundingRects();
        NotchResult result = new NotchResult();
        result.notchRects = rects;
        result.isNotch = !rects.isEmpty();
        NotchProperty property = new NotchProperty();
        property.notchRects = rects;
        property.isNotch = result.isNotch;
        callback.onResult(result);
        callback.onNotchResult(property);
    }

    static void layoutInCutout(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }
}
