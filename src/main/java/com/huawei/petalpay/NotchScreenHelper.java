/*
 * Pads a content view so it stays clear of a display notch as the device turns. The constructor
 * records the activity's orientation and multi-window state, then applies a left padding in
 * landscape. startWatch registers an OrientationEventListener that refreshes the orientation field
 * and passes each sensor angle to updateNotchPadding. That method sorts the angle into 0, 90, 180
 * or 270, and switchCurrentOrientation sets the padding for it. The notch width is element 1 of
 * HwNotchSizeUtil.getNotchSize(). stopWatch disables the listener and drops the activity and view,
 * after which startWatch only logs and returns.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;

import com.huawei.android.util.HwNotchSizeUtil;

/**
 * 缺口屏的适配处理
 *
 */
public final class NotchScreenHelper {
    public View contentView;

    public OrientationEventListener orientationListener;

    public Activity activity;

  
    /**
     * Starts as portrait and is overwritten from the configuration in the constructor and on each
     * sensor callback. updateNotchPadding and switchCurrentOrientation both read it.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

  
    /**
     * Read only in the constructor, so entering or leaving multi-window mode afterwards is not
     * seen.
     */
    public boolean isMultiWindow;

    /**
     * 初始化
     *
     * @param currentActivity 当前的activity
     * @param currentView 当前的view
     */
    public NotchScreenHelper(Activity currentActivity, View currentView) {
        activity = currentActivity;
        contentView = currentView;

        // With a null activity the defaults stay (portrait, not multi-window), and
        // applyNotchPadding then does nothing.
        if(activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
            isMultiWindow = activity.isInMultiWindowMode();
        }

        applyNotchPadding();
    }

    /**
     * 开启监听器监听旋转事件
     */
    public final void startWatch() {
        if (activity == null) {
            LogUtil3.logError("NotchScreenHelper", "startWatch but mActivity is null", false);
            return;
        }

        if (contentView == null) {
            LogUtil3.logError("NotchScreenHelper", "startWatch but mContentView is null", false);
            return;
        }
        //获取缺口尺寸(像素值)
        final int  notchWidth = HwNotchSizeUtil.getNotchSize()[1];
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public final void onOrientationChanged(int rotation) {
                // 只处理有效的旋转角度
                if (rotation >= 0 && rotation <= 360) {
                    // 同步当前屏幕方向
                    orientation = activity.getResources().getConfiguration().orientation;
                    // Negative angles, which OrientationEventListener reports as
                    // ORIENTATION_UNKNOWN when the device lies flat, are filtered out before this
                    // call.
                    updateNotchPadding(rotation, notchWidth);
                      }
            }
        };


        // Without an orientation sensor the listener stays disabled, so the padding remains
        // whatever the constructor applied.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

    }

    /**
     * 更新刘海的padding值
     *
     * @param rotation 旋转的角度
     * @param notchWidth 缺口宽度
     */
    public final void updateNotchPadding(int rotation, int notchWidth) {
        // Angles from 20 to 340 use windows of plus or minus 20 degrees around 90, 180 and 270. An
        // angle in a gap, such as 130, keeps the target at 0 and still reaches
        // switchCurrentOrientation, where case 0 clears the padding only in portrait.
        int targetOrientation = 0;

        if (rotation <= 340 && rotation >= 20) {
            if (rotation > 70 && rotation < 110) {//在70，110度之间判定为90°的转动
                // In single-window mode a turn near 90 is ignored until the configuration is
                // landscape. For example, a reading of 85 while still in portrait returns without
                // touching the padding.
                if (!isMultiWindow && orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                targetOrientation = 90;
            } else if (rotation > 160 && rotation < 200) {
                // switchCurrentOrientation has no case for 180, so this leaves the padding
                // unchanged.
                targetOrientation = 180;
            } else if (rotation > 250 && rotation < 290) {//在250，290度之间判定为270°的转动
                if (!isMultiWindow && orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                targetOrientation = 270;
            }
        } else {
            // 接近0°时只在竖屏下处理
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            targetOrientation = 0;
        }

        switchCurrentOrientation(targetOrientation, notchWidth);
    }

    /**
     * 处理当前场景下不同取向下缺口区域的padding
     *
     * @param orientation 旋转角度，取值为0、90、180或270
     * @param notchWidth 缺口宽度
     */
    private void switchCurrentOrientation(int orientation, int notchWidth) {
        // stopWatch clears both references, so a sensor callback that arrives after stopping only
        // logs.
        if (activity == null) {
            LogUtil3.logError("NotchScreenHelper", "switchCurrentOr but mActivity is null", false);
            return;
        }

        if (contentView == null) {
            LogUtil3.logError("NotchScreenHelper", "switchCurrentOr but mContentView is null", false);
            return;
        }

        switch (orientation) {
            case 0:
                if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contentView.setPadding(0, 0, 0, 0);
                }
                break;
            case 90:
                // Compares half the real width plus notch with the window width plus notch, within
                // 30 px. For example, real width 2400, notch 100 and window width 1150 give
                // (2500)/2 - 1250 = 0 < 30, so the right padding is set.
                if (isMultiWindow) {
                    // 获取屏幕真实物理尺寸
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics dmRealMetrics = new DisplayMetrics();
                    display.getRealMetrics(dmRealMetrics);
                    int realWidth = dmRealMetrics.widthPixels;
                    // 获取窗体调整后的尺寸
                    DisplayMetrics dmMetrics = new DisplayMetrics();
                    display.getMetrics(dmMetrics);
                    int currentWidth = dmMetrics.widthPixels;
                    // 允许的误差范围（像素）
                    int keyRange = 30;
                    if (Math.abs((realWidth + notchWidth)/2 - (currentWidth + notchWidth)) < keyRange) {
                        contentView.setPadding(0, 0, notchWidth, 0);
                    } else {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                } else {
                    // 获取屏幕真实物理尺寸
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics dmRealMetrics = new DisplayMetrics();
                    display.getRealMetrics(dmRealMetrics);
                    int realWidth = dmRealMetrics.widthPixels;
                    int realHeight = dmRealMetrics.heightPixels;
                    // 获取窗体调整后的尺寸
                    DisplayMetrics dmMetrics = new DisplayMetrics();
                    display.getMetrics(dmMetrics);
                    int currentWidth = dmMetrics.widthPixels;
                    int currentHeight = dmMetrics.heightPixels;
                    // Because && binds tighter than ||, this matches a window equal to the full
                    // screen, or one exactly half the real height or half the real width. For
                    // example, real 2400x1080 and window 1200x1080 matches on width.
                    if (currentHeight == realHeight && currentWidth == realWidth
                        // 窗体为屏幕一半的情况
                        || currentHeight * 2 == realHeight || currentWidth * 2 == realWidth) {
                        contentView.setPadding(0, 0, notchWidth, 0);
                    } else {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }

                break;
            case 270:

                //内容区位于屏幕最左侧时，为左侧缺口留出空间
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                if (location[0] == 0) {
                    contentView.setPadding(notchWidth, 0, 0, 0);
                } else {
                    contentView.setPadding(0, 0, 0, 0);
                }


                break;
            default:
                break;
        }
    }

    /**
     * 初始化时应用刘海的padding
     */
    public final void applyNotchPadding() {
        // Runs from the constructor with the orientation read there. It only adds left padding and
        // never clears an existing padding.
        if (activity != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final int  notchWidth = HwNotchSizeUtil.getNotchSize()[1];

           
            if (contentView != null) {
                //内容区位于屏幕最左侧时，为左侧缺口留出空间
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                if (location[0] == 0) {
                    contentView.setPadding(notchWidth, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 停止监听
     */
    public final void stopWatch() {
        // A second call finds the listener null and only resets references that are already null.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        activity = null;
        contentView = null;
    }
}
