// Stand-in for notch.H264Consumer, which the first commit does not hold: the liveness screens'
// notch-screen helper, read from the platform's display cutout.
package notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class H264Consumer {
    private static final H264Consumer INSTANCE = new H264Consumer();

    public static H264Consumer getInstance() {
        return INSTANCE;
    }

    private static List<Rect> cutoutRects(Activity activity) {
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        return cutout == null ? new ArrayList<>() : cutout.getBoundingRects();
    }

    public boolean isNotchScreen(Activity activity) {
        return !cutoutRects(activity).isEmpty();
    }

    public boolean isNotchDevice(Activity activity) {
        return isNotchScreen(activity);
    }

    public void init(Activity activity) {
        enableNotchSupport(activity);
    }

    public void enableNotchSupport(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    public void queryNotch(Activity activity, NotchQuery.NotchCallback callback) {
        NotchQuery.NotchResult result = new NotchQuery.NotchResult();
        result.rects = cutoutRects(activity);
        result.hasNotch = !result.rects.isEmpty();
        callback.onNotchResult(result);
    }

    public void queryNotchRects(Activity activity, AacConsumer.AacFrameListener listener) {
        AacConsumer.NotchInfo info = new AacConsumer.NotchInfo();
        info.rects = cutoutRects(activity);
        info.hasNotch = !info.rects.isEmpty();
        listener.onNotchResult(info);
    }
}
