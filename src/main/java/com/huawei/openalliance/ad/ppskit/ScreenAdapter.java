package com.huawei.openalliance.ad.ppskit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.openalliance.ad.ppskit.utils.ScreenInfo;

/**
 * 屏幕适配接口
 */
public interface ScreenAdapter {

    /**
     * 设置ActionBar样式
     * @param actionBar ActionBar
     * @param isHalfScreen 是否半屏
     * @param drawable Drawable
     * @param onClick 点击事件
     */
    void setActionBarStyle(ActionBar actionBar, boolean isHalfScreen, Drawable drawable, View.OnClickListener onClick);

    /**
     * 设置窗口参数
     * @param winParams 当前窗口参数
     */
    void setWindowLayoutParams(WindowManager.LayoutParams winParams);

    /**
     * 获取状态栏高度
     * @param context Context
     * @return 状态栏高度
     */
    int getStatusBarHeight(Context context);

    /**
     * 通过安全边界计算SafeInset
     * @param windowInsets WindowInsets
     * @return SafeInset
     */
    Rect getSafeInsets(WindowInsets windowInsets);

    /**
     * 判断当前界面是否全屏
     * @param activity Activity
     * @return true则全屏，false则非全屏
     */
    boolean isFullScreen(Activity activity);

    /**
     * 判断当前设备是否为平板
     * @return true为平板，false为非平板
     */
    boolean isTablet();

    /**
     * 判断是否为挖孔屏
     * @return true为挖孔屏，false为非挖孔屏
     */
    boolean isNotchScreen();

    /**
     * 获取方向
     * @return 方向
     */
    int getOrientation();

    /**
     * 获取设备制造商
     * @return 设备厂商
     */
    String getManufacturer();

    /**
     * 获取设备型号
     * @return 设备型号
     */
    String getModel();

    /**
     * 获取系统版本号
     * @return 系统版本号
     */
    String getOsVersion();

    /**
     * 获取ROM版本号
     * @return ROM版本号
     */
    String getRomVersion();

    /**
     * 获取显示密度
     * @return 显示密度
     */
    int getDensityDpi();

    /**
     * 获取屏幕信息
     * @return 屏幕信息
     */
    ScreenInfo getDisplayInfo();

    /**
     * 判断系统是否处于暗黑模式
     * @return true表示暗黑模式
     */
    boolean isDarkMode();

    /**
     * 获取targetSdkVersion
     * @param applicationInfo  ApplicationInfo
     * @return targetSdkVersion
     */
    int getTargetSdk(ApplicationInfo applicationInfo);


    int getAppFlag(ApplicationInfo applicationInfo);
}
