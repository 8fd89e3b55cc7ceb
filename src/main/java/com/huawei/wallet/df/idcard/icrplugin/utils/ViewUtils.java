/*
 * Computes usable screen sizes, inset heights and frame rectangles for a card-capture layout. Both
 * adapter-size methods read the real display size and orient it so x is the long side in landscape
 * and the short side in portrait. They then subtract the larger of the notch and status bar
 * heights from the relevant axis. The NavBar variant returns the raw size for pads or an
 * isHuaweiMateX match in NORMAL status, and otherwise also removes a shown navigation bar. Several
 * methods cast the context to Activity, so callers must pass one.
 */
package com.huawei.wallet.df.idcard.icrplugin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hms.mlplugin.card.icr.cn.utils.NotchUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 屏幕信息获取
 */
public class ViewUtils {
    public static final String logTag = ViewUtils.class.getSimpleName();

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        Resources resource = context.getResources();
        DisplayMetrics displayMetric = resource.getDisplayMetrics();
        return (int) ((dp * displayMetric.density) + 0.5f);
    }

    public static Point getAdapterScreenSize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        boolean isLandscape = isLandscape(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        try {
            Point realSize = new Point();
            // getRealSize is invoked by reflection, so any failure lands in the catch blocks and
            // the method returns (1, 1).
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            LogC.info(logTag, "realSize x: " + realSize.x);
            LogC.info(logTag, "realSize y: " + realSize.y);

            int realX;
            int realY;
            // In landscape realX takes the longer side and in portrait the shorter, so a reported
            // 1080 by 2340 becomes 2340 by 1080 when landscape.
            if (isLandscape) {
                if (realSize.x < realSize.y) {
                    realX = realSize.y;
                    realY = realSize.x;
                } else {
                    realX = realSize.x;
                    realY = realSize.y;
                }
            } else {
                if (realSize.x < realSize.y) {
                    realX = realSize.x;
                    realY = realSize.y;
                } else {
                    realX = realSize.y;
                    realY = realSize.x;
                }
            }

            int diff = 0;

            int notchHeight = getNotchHeight(context);

            LogC.info(logTag, "notchHeight is: " + notchHeight);

            int statusBarHeight = 0;
            if (isNonFullScreen(context)) {
                statusBarHeight = getStatusBarHeight(context);
            }

            LogC.info(logTag, "statusBarHeight is: " + statusBarHeight);

            // Taking the larger inset subtracts the top inset once rather than twice: a notch of
            // 80 and a status bar of 96 give 96.
            diff = notchHeight > statusBarHeight ? notchHeight : statusBarHeight;

            LogC.info(logTag, "diff is: " + diff);
            LogC.info(logTag, "metrics.widthPixels is " + metrics.widthPixels);
            LogC.info(logTag, "metrics.heightPixels is " + metrics.heightPixels);


            int realWidth;
            int realHeight;
            // In landscape the notch comes off the long side with one pixel added back, and the
            // height is taken from DisplayMetrics. In portrait the width comes from DisplayMetrics
            // and the height is realY minus diff, e.g. 2340 - 96 = 2244.
            if (isLandscape) {
                realWidth = realX - notchHeight + 1;
            } else {
                realWidth = metrics.widthPixels;
            }

            if (isLandscape) {
                realHeight = metrics.heightPixels;
            } else {
                realHeight = realY - diff;
            }

            return new Point(realWidth, realHeight);
        } catch (RuntimeException ex) {
            LogC.error(logTag, "getAdapterScreenSize RuntimeException");
        } catch (Exception ex) {
            LogC.error(logTag, "getAdapterScreenSize Exception");
        }

        LogC.error(logTag, "getAdapterScreenSize error");
        // Reached only after an exception was caught, so callers get a 1 by 1 size instead of an
        // error.
        return new Point(1, 1);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Resolves the framework navigation_bar_height dimen by name. This value says nothing
        // about visibility, so callers check isNavigationBarShown first.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取刘海的高度
     *
     * @param context 应用上下文
     * @return 刘海的高度
     */
    @SuppressLint("NewApi")
    public static int getNotchHeight(Context context) {
        // The vendor checks run in order and the first match wins; two of them reuse the status
        // bar height as the notch height.
        if (PhoneDeviceUtil.isHuaweiDevice() &&
            NotchUtils.isNotchSupportedInHuaweiPhone(context)) {
            int[] notchSizeInHuaweiPhone = NotchUtils.getNotchSizeInHuaweiPhone(context);
            // Element 1 of the returned array is used as the height.
            return notchSizeInHuaweiPhone[1];
        } else if (PhoneDeviceUtil.isXiaomiDevice() && NotchUtils.isNotchSupportedInXiaomiPhone()) {
            return NotchUtils.getNotchHeightInXiaomiPhone(context);
        } else if (PhoneDeviceUtil.isOppoDevice() &&
            NotchUtils.isNotchSupportedInOppoPhone(context)) {
            return getStatusBarHeight(context);
        } else if (PhoneDeviceUtil.isVivoDevice() &&
            NotchUtils.isNotchSupportedInVivoPhone(context)) {
            return getStatusBarHeight(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // Requires an Activity context. getRootWindowInsets can return null before the decor view
        // is attached, and that case is treated as no notch.
        WindowInsets windowInsets = ((Activity) context).getWindow().getDecorView()
            .getRootWindowInsets();
        if (windowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (null != displayCutout && null != displayCutout.getBoundingRects()) {
            // Only the top safe inset is returned; cutout insets on other edges are ignored.
            return displayCutout.getSafeInsetTop();
        }
        return 0;
    }

    public static Point getAdapterScreenSizeExcludingNavBar(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        boolean isLandscape = isLandscape(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        try {
            Point realSize = new Point();

            // Same reflective read and orientation normalization as getAdapterScreenSize.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            int realX;
            int realY;
            if (isLandscape) {
                if (realSize.x < realSize.y) {
                    realX = realSize.y;
                    realY = realSize.x;
                } else {
                    realX = realSize.x;
                    realY = realSize.y;
                }
            } else {
                if (realSize.x < realSize.y) {
                    realX = realSize.x;
                    realY = realSize.y;
                } else {
                    realX = realSize.y;
                    realY = realSize.x;
                }
            }


            int diff = 0;

            LogC.info(logTag, "realX is:" + realX);
            LogC.info(logTag, "realY is:" + realY);

            int notchHeight = getNotchHeight(context);
            LogC.info(logTag, "notchHeight is:" + notchHeight);

            int statusBarHeight = 0;
            if (isNonFullScreen(context)) {
                statusBarHeight = getStatusBarHeight(context);
            }
            LogC.info(logTag, "statusBarHeight is:" + statusBarHeight);

            diff = notchHeight > statusBarHeight ? notchHeight : statusBarHeight;
            LogC.info(logTag, "diff is:" + diff);
            LogC.info(logTag, "metrics.widthPixels is:" + metrics.widthPixels);
            LogC.info(logTag, "metrics.heightPixels is:" + metrics.heightPixels);
            LogC.info(logTag, "isLandscape:" + isLandscape);

            // The already normalized realX and realY are passed, so in landscape the width is
            // always the long side.
            boolean isMateX = UiUtils.isHuaweiMateX(isLandscape, realX, realY, context);
            boolean isPad = UiUtils.isPad();

            // For a pad, or an isHuaweiMateX match in NORMAL status, the full real size is
            // returned with no notch, status bar or navigation bar removed.
            if ((isMateX && UiUtils.getScreenStatus(context) == UiUtils.SCREEN_STATUS_NORMAL) || isPad) {
                LogC.info(logTag, "is open mateX OR ispad");
                LogC.info(logTag, "return width:" + realX);
                LogC.info(logTag, "return height:" + realY);
                return new Point(realX, realY);
            }

            int realWidth;
            int realHeight;
            if (isLandscape) {
                // Unlike getAdapterScreenSize, no pixel is added back after removing the notch.
                realWidth = realX - notchHeight;
            } else {
                realWidth = metrics.widthPixels;
            }

            if (isLandscape) {
                realHeight = metrics.heightPixels;
            } else {
                realHeight = realY - diff;
            }

            LogC.info(logTag, "width:" + realWidth);
            LogC.info(logTag, "height:" + realHeight);
            LogC.info(logTag, "isShowNavBar:" + isNavigationBarShown(context));

            // The navigation bar height is subtracted from the width in landscape and from the
            // height in portrait, e.g. 2244 - 132 = 2112.
            if (isNavigationBarShown(context)) {
                int navigationBarHeight = getNavigationBarHeight(context);
                LogC.info(logTag, "navigationBarHeight is:" + navigationBarHeight);

                if (isLandscape) {
                    realWidth -= navigationBarHeight;
                } else {
                    realHeight -= navigationBarHeight;
                }
            }

            LogC.info(logTag, "return width:" + realWidth);
            LogC.info(logTag, "return height:" + realHeight);
            return new Point(realWidth, realHeight);
        } catch (RuntimeException ex) {
            LogC.error(logTag, "getAdapterScreenSize RuntimeException");
        } catch (Exception ex) {
            LogC.error(logTag, "getAdapterScreenSize Exception");
        }

        LogC.error(logTag, "getAdapterScreenSize error");
        return new Point(1, 1);
    }

    public static Point getScreenSize(Context context) {
        return getAdapterScreenSizeExcludingNavBar(context);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height id from the framework's internal R$dimen class by
            // reflection. A null field value passes -1 as the id, and that failed lookup, like any
            // reflection failure, leaves the result at 0.
            Class<?> local = Class.forName("com.android.internal.R$dimen");
            Object localObject = local.newInstance();
            Object heightObj = local.getField("status_bar_height").get(localObject);
            int height;
            if (heightObj != null) {
                height = Integer.parseInt(heightObj.toString());
            } else {
                height = -1;
            }
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (RuntimeException ex) {
            LogC.error(logTag, "getStatusBarHeight RuntimeException");
        } catch (Exception ex) {
            LogC.error(logTag, "getStatusBarHeight Exception");
        }
        return statusBarHeight;
    }

    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNavigationBarShown(Context context) {
        boolean isNavigationBarShownFlag = false;
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int childCount = decorView.getChildCount();
        // look for a visible navigation bar background among the decor view's children
        for (int i = 0; i < childCount; ++i) {
            View childAt = decorView.getChildAt(i);
            int id = childAt.getId();
            if (id != -1
                && "navigationBarBackground"
                .equals(activity.getApplication().getResources()
                    .getResourceEntryName(id))
                && childAt.getVisibility() == View.VISIBLE) {
                isNavigationBarShownFlag = true;
                break;
            }
        }
        // A visible background child is not enough on its own; the HIDE_NAVIGATION system UI flag
        // must also be clear.
        if (isNavigationBarShownFlag) {
            isNavigationBarShownFlag = 0 == (decorView.getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        return isNavigationBarShownFlag;
    }

    public static boolean isNonFullScreen(Context context) {
        boolean isNonFullScreen = false;
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            int flag = attrs.flags;
            // True exactly when the FLAG_FULLSCREEN bit is clear. A non-Activity context yields
            // false, so callers then skip the status bar height.
            if ((flag & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flag) {
                isNonFullScreen = true;
            }
        }

        return isNonFullScreen;
    }

    public static Rect getCenteredRect(Point size, int width, int height) {
        // size is used as the center point, not as dimensions. Halving uses integer division, so
        // odd sizes lose a pixel: center (540, 1000) with width 101 gives left 490 and right 590.
        int centerX = size.x;
        int centerY = size.y;
        int frameTop = centerY - (height / 2);
        int frameBottom = centerY + (height / 2);
        int frameLeft = centerX - (width / 2);
        int frameRight = centerX + (width / 2);

        return new Rect(frameLeft, frameTop, frameRight, frameBottom);
    }

    public static Rect getCardRect(Point size, float aspectRatio, boolean getTemplateVersion) {
        Rect cardRect;
        // Frame height is 80% of size.y and width is that height divided by aspectRatio. A zero
        // aspectRatio takes the other branch, which never divides by it.
        if (getTemplateVersion && aspectRatio != 0.0f) {
            int frameHeight = Math.round(size.y * 0.8f);
            int frameWidth = Math.round(frameHeight / aspectRatio);
            int frameLeft = (size.x - frameWidth) >> 1;
            int frameTop = (size.y - frameHeight) >> 1;
            cardRect = new Rect(frameLeft, frameTop,
                frameLeft + frameWidth, frameTop + frameHeight);
            // When the size is not at least 350 px wider than tall, the frame is rebuilt at 40%
            // height. For example, 2340 by 1080 with ratio 1.5 keeps the 80% frame, 576 by 864 at
            // (882, 108).
            if (size.x - size.y < 350) {
                frameHeight = Math.round(size.y * 0.4f);
                frameWidth = Math.round(frameHeight / aspectRatio);
                frameLeft = (size.x - frameWidth) >> 1;
                frameTop = (size.y - frameHeight) >> 1;
                cardRect = new Rect(frameLeft, frameTop,
                    frameLeft + frameWidth, frameTop + frameHeight);
            }
        } else {
            // Width is 80% of size.x and height is width times aspectRatio, centered horizontally
            // with the top at 20% of size.y. For 1080 by 2244 with ratio 0.63 this gives 864 by
            // 544 at (108, 449).
            int frameWidth = Math.round(size.x * 0.8f);
            int frameHeight = Math.round(frameWidth * aspectRatio);
            int frameLeft = (size.x - frameWidth) >> 1;
            int frameTop = Math.round(size.y * 0.2f);
            cardRect = new Rect(frameLeft, frameTop,
                frameLeft + frameWidth, frameTop + frameHeight);
        }
        return cardRect;
    }
}
