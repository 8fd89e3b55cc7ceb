package com.huawei.wallet.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Keeps a picture from growing wider than MAX_WIDTH_RATIO of the activity's window (large and
 * folding screens), scaling it down with its aspect ratio kept. The size is taken from the view
 * once laid out, else from its image or layout parameters.
 */
public final class ImageSizeMangerUtil {
    public static final float MAX_WIDTH_RATIO = 0.8f;

    private ImageSizeMangerUtil() {
    }

    public static void adjustViewSize(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int windowWidth = activity.getWindow().getDecorView().getWidth();
        if (windowWidth <= 0) {
            windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        }
        int[] size = currentSize(view);
        int maxWidth = (int) (windowWidth * MAX_WIDTH_RATIO);
        if (size[0] <= 0 || size[1] <= 0 || size[0] <= maxWidth) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = maxWidth;
        params.height = (int) ((long) size[1] * maxWidth / size[0]);
        view.setLayoutParams(params);
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private static int[] currentSize(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[] {view.getWidth(), view.getHeight()};
        }
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            return new int[] {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params == null ? new int[] {0, 0} : new int[] {params.width, params.height};
    }

    public static void adjustImageSize(Activity activity, View view) {
        adjustViewSize(activity, view);
    }

    public static void a(Activity activity, View view) {
        adjustViewSize(activity, view);
    }

    public static void adjustSize(Activity activity, View view) {
        adjustViewSize(activity, view);
    }

    public static void resizeImage(Activity activity, View view) {
        adjustViewSize(activity, view);
    }

    public static void adjustViewSizeForActivity(Activity activity, View view) {
        adjustViewSize(activity, view);
    }

    public static void adjustViewSizeAfterLayout(Activity activity, View view) {
        adjustViewSize(activity, view);
    }
}
