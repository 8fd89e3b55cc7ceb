package com.huawei.wallet.ui.idencard.camera.bcrplugin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Size and position helpers for the bank card viewfinder overlay.
 */
public class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The app's drawing area, without system bars.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The whole display, system bars included. Falls back to the screen size when no window
     * manager is available.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return getScreenSize(context);
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    /**
     * Height of the system bars left out of the drawing area (the navigation bar): the whole
     * display's height less the drawing area's, 0 when they match.
     */
    public static int getHiddenBarsHeight(Context context) {
        return Math.max(0, getDisplaySize(context).y - getScreenSize(context).y);
    }

    public static Rect getRectByCenter(Point center, int width, int height) {
        int left = center.x - (width >> 1);
        int top = center.y - (height >> 1);
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The card frame: height = width * aspectRatio. In portrait it is 80% of the width wide and
     * its top sits at a quarter of the height, leaving room for the tips and buttons above. In
     * landscape it is 60% of the height tall and centred.
     */
    public static Rect getViewfinderRect(Point size, float aspectRatio, boolean isLandscape) {
        int frameWidth;
        int frameHeight;
        int frameLeft;
        int frameTop;
        if (isLandscape) {
            frameHeight = Math.round(size.y * 0.6f);
            frameWidth = Math.round(frameHeight / aspectRatio);
            frameTop = (size.y - frameHeight) >> 1;
        } else {
            frameWidth = Math.round(size.x * 0.8f);
            frameHeight = Math.round(frameWidth * aspectRatio);
            frameTop = Math.round(size.y * 0.25f);
        }
        frameLeft = (size.x - frameWidth) >> 1;
        return new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
    }
}
