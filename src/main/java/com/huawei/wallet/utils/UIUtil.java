package com.huawei.wallet.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.base.R;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.platform.HwSecureScreenReflectUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.NumberFormat;
import java.util.Map;
import java.util.Set;

public class UIUtil
{
  public static final int DEFAULT_DELAY_MS = 2000;
  public static final int HW_FLAG_FULL_SCREEN = 65536;
  public static final int PORTRAIT_ORIENTATION = 1;
  public static final String SIMPLE_MODE_KEY = "new_simple_mode";
  public static final String SIMPLE_MODE_SETTING_KEY = "Simple mode";
  public static final String TAG = "UIUtil";
  
  public static void applyWindowingMode(Activity paramActivity, int paramInt, int[] paramArrayOfInt)
  {
    if (paramArrayOfInt[0] == 0)
    {
      try
      {
        ActivityManagerEx.setTaskWindowingMode(paramActivity.getTaskId(), paramInt, true);
        LogC.debug(TAG, "setWindowsMode", false);
      }
      catch (NoSuchMethodError localNoSuchMethodError)
      {
        LogC.error(TAG, "setWindowsMode catch NoSuchMethodError Exception");
      }
      catch (RuntimeException localRuntimeException)
      {
        LogC.error(TAG, "setWindowsMode catch RuntimeException");
      }
    }
  }
  
  // Clears the horizontal padding, or the horizontal margins when padding is not used
  @SuppressLint({"NewApi"})
  public static void applyHorizontalInset(Activity paramActivity, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    if ((paramActivity == null) || (paramViewGroup == null)) {
      return;
    }
    if (paramBoolean)
    {
      paramViewGroup.setPadding(0, paramViewGroup.getPaddingTop(), 0, paramViewGroup.getPaddingBottom());
    }
    else
    {
      ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)paramViewGroup.getLayoutParams();
      localMarginLayoutParams.leftMargin = 0;
      localMarginLayoutParams.rightMargin = 0;
      paramViewGroup.setLayoutParams(localMarginLayoutParams);
    }
  }
  
  @Deprecated
  public static long getReflectLong(String paramString1, String paramString2)
  {
    return getReflectLongOrDefault(paramString1, paramString2, 0L);
  }
  
  @Deprecated
  public static long getReflectLongOrDefault(String paramString1, String paramString2, long paramLong)
  {
    return UIThread.getReflectLong(paramString1, paramString2, paramLong);
  }
  
  // Sets the button width to half of the shorter screen side
  public static void adjustButtonWidth(Context paramContext, Button paramButton)
  {
    if ((paramButton == null) || (paramContext == null)) {
      return;
    }
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    int i = localDisplayMetrics.widthPixels;
    int j = localDisplayMetrics.heightPixels;
    int k = i >= j ? j : i;
    paramButton.getLayoutParams().width = k / 2;
    paramButton.requestLayout();
  }
  
  public static String formatDefaultAmount()
  {
    NumberFormat localNumberFormat = NumberFormat.getInstance();
    localNumberFormat.setMaximumFractionDigits(2);
    localNumberFormat.setMinimumFractionDigits(2);
    double d = StringUtil.parseDouble("0.00", 0.0D);
    return localNumberFormat.format(d);
  }
  
  public static String formatInternationalLong(long paramLong)
  {
    try
    {
      NumberFormat localNumberFormat = NumberFormat.getInstance();
      String str = localNumberFormat.format(paramLong);
      return str;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogC.warn(TAG, "NumberFormatException: getFormatInternationalLong failed: amount=" + paramLong, true);
    }
    NumberFormat localNumberFormat1 = NumberFormat.getInstance();
    return localNumberFormat1.format(0L);
  }
  
  public static void initOrientationSwitch(Activity paramActivity)
  {
    try
    {
      if (paramActivity.getResources().getBoolean(R.bool.IsSupportOrientation))
      {
        paramActivity.setRequestedOrientation(-1);
        return;
      }
      paramActivity.setRequestedOrientation(1);
      return;
    }
    catch (Resources.NotFoundException localNotFoundException)
    {
      LogC.warn(TAG, "UIUtil initVerHorSwitch Resources.NotFoundException", false);
      paramActivity.setRequestedOrientation(1);
    }
  }
  
  public static boolean isActivityInMultiWindowMode(Activity paramActivity)
  {
    boolean bool = false;
    if (paramActivity != null)
    {
      try
      {
        if ((paramActivity.getWindow() != null) && (paramActivity.getWindow().getDecorView() != null)
            && (paramActivity.getWindow().getDecorView().getBackground() != null)
            && (paramActivity.getWindow().getDecorView().getBackground().getAlpha() != 0))
        {
          if ((paramActivity.isInMultiWindowMode()) || (paramActivity.isInPictureInPictureMode())) {
            bool = true;
          }
          LogC.info(TAG, "current activity is not transparent,isActivityInMultiWindowMode = " + bool);
          return bool;
        }
      }
      catch (RuntimeException localRuntimeException)
      {
        LogC.error(TAG, "getDecorView RuntimeException");
      }
      // A transparent activity takes its state from the other running activities
      return isAnyActivityInMultiWindowMode();
    }
    LogC.info(TAG, "isActivityInMultiWindowMode activity is null or sdk version not support");
    return false;
  }
  
  public static boolean isAnyActivityInMultiWindowMode()
  {
    return (AccessController.doPrivileged(new PrivilegedAction<Boolean>()
    {
      public Boolean run()
      {
        return UIUtil.queryActivitiesInMultiWindowMode();
      }
    })).booleanValue();
  }
  
  public static boolean isOnUiThread()
  {
    return UIThread.isOnUiThread();
  }
  
  public static boolean isOrientationFree(Activity paramActivity)
  {
    int i = paramActivity.getRequestedOrientation();
    return (-1 == i) || (3 == i);
  }
  
  public static boolean isPortrait(Context paramContext)
  {
    if (paramContext == null) {
      return true;
    }
    return 1 == paramContext.getResources().getConfiguration().orientation;
  }
  
  public static boolean isSimpleMode(Context paramContext)
  {
    ContentResolver localContentResolver = paramContext.getContentResolver();
    if (localContentResolver == null)
    {
      LogC.error(TAG, "Content Resolver is null");
      return false;
    }
    int j = Settings.System.getInt(localContentResolver, "new_simple_mode", 0);
    LogC.info(TAG, "isSimpleMode newMode: " + j);
    if (1 == j) {
      return true;
    }
    j = Settings.System.getInt(localContentResolver, "Simple mode", 0);
    LogC.info(TAG, "isSimpleMode mode: " + j);
    return 1 == j;
  }
  
  public static final int getReflectIntField(String paramString1, String paramString2)
  {
    try
    {
      Class localClass = Class.forName(paramString1);
      final Field localField = localClass.getField(paramString2);
      AccessController.doPrivileged(new PrivilegedAction()
      {
        public Object run()
        {
          localField.setAccessible(true);
          return null;
        }
      });
      return localField.getInt(null);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      LogC.error(TAG, " getReflactField ClassNotFoundException:");
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      LogC.error(TAG, " getReflactField IllegalAccessException:");
    }
    catch (NoSuchFieldException localNoSuchFieldException)
    {
      LogC.error(TAG, " getReflactField NoSuchFieldException:");
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error(TAG, " getReflactField SecurityException:");
    }
    catch (RuntimeException localRuntimeException)
    {
      LogC.error(TAG, " getReflactField RuntimeException:");
    }
    return -1;
  }
  
  // Walks the activity records held by ActivityThread through reflection
  public static Boolean queryActivitiesInMultiWindowMode()
  {
    try
    {
      Class<?> localClass = Class.forName("android.app.ActivityThread");
      Method localMethod = localClass.getDeclaredMethod("currentActivityThread");
      localMethod.setAccessible(true);
      Object localActivityThread = localMethod.invoke(null);
      Field localField = localClass.getDeclaredField("mActivities");
      localField.setAccessible(true);
      for (Map.Entry localEntry : (Set<Map.Entry>)((Map)localField.get(localActivityThread)).entrySet())
      {
        Object localRecord = localEntry.getValue();
        if (localRecord == null) {
          continue;
        }
        Field localActivityField = localRecord.getClass().getDeclaredField("activity");
        localActivityField.setAccessible(true);
        Object localObject = localActivityField.get(localRecord);
        if ((localObject instanceof Activity))
        {
          Activity localActivity = (Activity)localObject;
          if ((!localActivity.isInMultiWindowMode()) && (!localActivity.isInPictureInPictureMode())) {
            continue;
          }
          LogC.info(TAG, "current activity , isActivityInMultiWindowMode = true");
          return Boolean.valueOf(true);
        }
      }
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode ClassNotFoundException");
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode InvocationTargetException");
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode NoSuchMethodException");
    }
    catch (NoSuchFieldException localNoSuchFieldException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode NoSuchFieldException");
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode IllegalAccessException");
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error(TAG, "isActivityInMultiWindowMode SecurityException");
    }
    LogC.info(TAG, "current activity , isActivityInMultiWindowMode = false");
    return Boolean.valueOf(false);
  }
  
  public static void requestWindowingMode(final Activity paramActivity, final int paramInt)
  {
    PermissionsManager.getInstance().requestPermissions(paramArrayOfInt -> applyWindowingMode(paramActivity, paramInt, paramArrayOfInt), true, new String[] { "android.permission.MANAGE_ACTIVITY_STACKS" });
  }
  
  public static void resetButtonWidth(Activity paramActivity, View paramView)
  {
    if ((paramActivity == null) || (paramView == null)) {
      return;
    }
    if (paramActivity.getResources().getBoolean(R.bool.IsNeedReset))
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      int i = localDisplayMetrics.widthPixels;
      int k = localDisplayMetrics.heightPixels;
      int j = i;
      if (i >= k) {
        j = k;
      }
      k = j * 6 / 8;
      LogC.debug(TAG, " resetButtonMargin screenWidth=" + j + ",width=" + k, false);
      ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
      localLayoutParams.width = k;
      paramView.setLayoutParams(localLayoutParams);
    }
  }
  
  public static void resetButtonWidthWithMargin(Activity paramActivity, View paramView, int paramInt)
  {
    if ((paramActivity == null) || (paramView == null)) {
      return;
    }
    if (paramActivity.getResources().getBoolean(R.bool.IsNeedReset))
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      int i = localDisplayMetrics.widthPixels;
      int j = localDisplayMetrics.heightPixels;
      if (i >= j) {
        i = j;
      }
      i = i * 6 / 8 - paramInt * 2;
      ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
      localLayoutParams.width = i;
      paramView.setLayoutParams(localLayoutParams);
    }
  }
  
  public static void runOnUiThread(Runnable paramRunnable)
  {
    UIThread.runOnUiThread(paramRunnable);
  }
  
  public static void runOnUiThreadDelayed(Runnable paramRunnable, long paramLong)
  {
    UIThread.runOnUiThreadDelayed(paramRunnable, paramLong);
  }
  
  @Deprecated
  public static void runOnUiThreadWithTag(Runnable paramRunnable, String paramString1, String paramString2)
  {
    UIThread.runOnUiThreadWithTag(paramRunnable, paramString1, paramString2);
  }
  
  /** Runs on the UI thread only while the given activity context is still alive. */
  public static void runOnUiThread(Context context, Runnable runnable) { runOnUiThreadIfAlive(context, runnable); }

  public static void runOnUiThreadIfAlive(Context paramContext, Runnable paramRunnable)
  {
    if (((paramContext instanceof Activity)) && (!((Activity)paramContext).isFinishing()) && (!((Activity)paramContext).isDestroyed()))
    {
      runOnUiThread(paramRunnable);
      return;
    }
    LogC.debug(TAG, "runOnUIThread, must be activity context or not finishing or not destroyed", false);
  }
  
  public static void setFullScreen(Window paramWindow, boolean paramBoolean)
  {
    if ((!paramBoolean) && (!WalletPhoneStateUtil.isFullScreenDevice())) {
      return;
    }
    if (paramWindow == null) {
      return;
    }
    Object[] localObject = new Object[] { paramWindow.getAttributes() };
    try
    {
      Class<?> localClass = Class.forName(HwSecureScreenReflectUtil.getLayoutParamsExName());
      Object localLayoutParamsEx = localClass.getConstructor(new Class[] { WindowManager.LayoutParams.class }).newInstance(localObject);
      localClass.getMethod("addHwFlags", new Class[] { Integer.TYPE }).invoke(localLayoutParamsEx, new Object[] { Integer.valueOf(65536) });
    }
    catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException localReflectException)
    {
      LogC.warn(TAG, "setFullScreen detail exception", false);
    }
    catch (RuntimeException localRuntimeException)
    {
      LogC.warn(TAG, "setFullScreen run Exception", false);
    }
    catch (Exception localException)
    {
      LogC.warn(TAG, "setFullScreen Exception", false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    {
      WindowManager.LayoutParams localLayoutParams = paramWindow.getAttributes();
      localLayoutParams.layoutInDisplayCutoutMode = 1;
      paramWindow.setAttributes(localLayoutParams);
    }
  }
  
  @Deprecated
  public static void setFullScreenCompat(Window paramWindow, boolean paramBoolean)
  {
    if (LogUtil.isDebugMode())
    {
      HwSecureScreen.init();
      HwSecureScreen.setSecure(paramWindow, false);
    }
    else
    {
      HwSecureScreen.init();
      HwSecureScreen.setSecure(paramWindow, paramBoolean);
    }
  }
  
  @Deprecated
  public static void setScreenSecure(Window paramWindow, boolean paramBoolean)
  {
    HwSecureScreen.init();
    HwSecureScreen.setSecure(paramWindow, paramBoolean);
  }
  
  public static void setStatusBarAndBackgroundColor(Activity paramActivity, int paramInt)
  {
    if (paramActivity == null) {
      return;
    }
    paramActivity.getWindow().setBackgroundDrawable(new ColorDrawable(paramInt));
    if ((!PhoneDeviceUtil.prefersSystemActionBar()) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1))
    {
      // The framework action bar view is found through its internal resource id
      View localView = paramActivity.findViewById(getReflectIntField("com.android.internal.R$id", "action_bar"));
      if (localView != null) {
        localView.setBackground(new ColorDrawable(paramInt));
      }
    }
    else if (paramActivity.getActionBar() != null)
    {
      paramActivity.getActionBar().setBackgroundDrawable(new ColorDrawable(paramInt));
    }
    paramActivity.getWindow().setStatusBarColor(paramInt);
    paramActivity.getWindow().setNavigationBarColor(paramInt);
  }
  
  public static void setThemeBackgroundColor(Activity paramActivity)
  {
    if (BaseActionBarUtil.isDarkMode(paramActivity))
    {
      setStatusBarAndBackgroundColor(paramActivity, ContextCompat.getColor(paramActivity, R.color.black_color));
      return;
    }
    setStatusBarAndBackgroundColor(paramActivity, ContextCompat.getColor(paramActivity, R.color.emui_color_subbg));
  }
  
  @Deprecated
  public static void setUiThreadMode(int paramInt)
  {
    UIThread.setUiThreadMode(paramInt);
  }

  // Other names that callers use for the same work.
  public static boolean isMainThread() { return UIThread.isOnMainThread(); }
  public static boolean isUIThread() { return UIThread.isOnMainThread(); }
  public static boolean isUiThread() { return UIThread.isOnMainThread(); }
  public static boolean shouldCommitNow() { return UIThread.isOnMainThread(); }
  public static boolean shouldKeepTasks() { return isAnyActivityInMultiWindowMode(); }
  public static void runOnMainThread(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void runOnUIThread(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void runOnMain(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void postToMainThread(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void postToUiThread(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void execute(Runnable runnable) { UIThread.runOnUIThread(runnable); }
  public static void post(Runnable runnable) { UIThread.post(runnable); }
  public static void postDelayed(Runnable runnable, long delay) { UIThread.postDelayedOnMain(runnable, delay); }
  public static void postDelayedOnUi(Runnable runnable, long delay) { UIThread.postDelayedOnMain(runnable, delay); }
  public static void postDelayedOnUiThread(Runnable runnable, long delay) { UIThread.postDelayedOnMain(runnable, delay); }
  public static void runOnUIThread(Runnable runnable, long delay) { UIThread.postDelayedOnMain(runnable, delay); }
  public static void runOnActivityUiThread(Context context, Runnable runnable) { runOnUiThreadIfAlive(context, runnable); }
  public static long getDelayTime(String msnInfo, String deviceNo, long divideTime) { return UIThread.getBlockedDelay(msnInfo, deviceNo, divideTime); }
  public static long getRemainingDelay(String msnInfo, String deviceNo) { return UIThread.getBlockDelay(msnInfo, deviceNo); }
  public static void sendInitTimeout(int time) { UIThread.blockMainUI(time); }
  public static void preventRepeatClick(int time) { UIThread.blockMainUI(time); }
  public static void setClickDelay(int time) { UIThread.blockMainUI(time); }
  public static void setDuration(int time) { UIThread.blockMainUI(time); }

  public static String formatNumber(long number) { return formatInternationalLong(number); }
  public static String getFormatInternationalLong(long number) { return formatInternationalLong(number); }
  public static String getDefaultAmountText() { return formatDefaultAmount(); }
  public static String getDefaultMoneyText() { return formatDefaultAmount(); }
  public static String getDefaultValue() { return formatDefaultAmount(); }
  public static int getIdentifier(String className, String fieldName) { return getReflectIntField(className, fieldName); }

  public static void setHwSecureFlag(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setSecureFlag(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setSecureWindow(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setWindowSecure(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setWindowProtection(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setAndroidSecureFlag(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setWindowFlag(Window window, boolean secure) { setScreenSecure(window, secure); }
  public static void setLargeScreenMode(Window window, boolean fullScreen) { setFullScreen(window, fullScreen); }
  public static void setImmersiveStatusBar(Window window, boolean fullScreen) { setFullScreen(window, fullScreen); }
  public static void setWindowStyle(Window window, boolean fullScreen) { setFullScreen(window, fullScreen); }

  public static void setStatusBarColor(Activity activity, int color) { setStatusBarAndBackgroundColor(activity, color); }
  public static void setBarColor(Activity activity, int color) { setStatusBarAndBackgroundColor(activity, color); }
  public static void setBackgroundColor(Activity activity, int color) { setStatusBarAndBackgroundColor(activity, color); }
  public static void setStatusBarStyle(Activity activity) { setThemeBackgroundColor(activity); }
  public static void initStatusBar(Activity activity) { setThemeBackgroundColor(activity); }
  public static void initWindowStyle(Activity activity) { setThemeBackgroundColor(activity); }

  // Dark icons on a light status or navigation bar, light icons otherwise.
  public static void setStatusBarTextDark(Window window, boolean dark)
  {
    setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
  }

  public static void setNavigationBarTextDark(Window window, boolean dark)
  {
    setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
  }

  private static void setSystemUiFlag(Window window, int flag, boolean set)
  {
    if (window == null) {
      return;
    }
    View decorView = window.getDecorView();
    int flags = decorView.getSystemUiVisibility();
    decorView.setSystemUiVisibility(set ? (flags | flag) : (flags & ~flag));
  }

  public static void initVerHorSwitch(Activity activity) { initOrientationSwitch(activity); }
  public static boolean isSupportHorVerSwitch(Activity activity) { return isOrientationFree(activity); }
  public static void setWindowingMode(Activity activity, int mode) { requestWindowingMode(activity, mode); }
  public static boolean isInMultiWindowMode(Activity activity) { return isActivityInMultiWindowMode(activity); }
  public static boolean isNarrowWindow(Activity activity) { return isActivityInMultiWindowMode(activity); }
  public static boolean isSingleColumnMode(Activity activity) { return isActivityInMultiWindowMode(activity); }
  public static boolean isFoldScreen(Context context) { return PhoneDeviceUtil.isFlipPhone(); }
  public static boolean isWideScreen(Context context) { return PhoneDeviceUtil.isPad() || !isPortrait(context); }
  public static boolean isNarrowScreen(Context context) { return !isWideScreen(context); }

  public static boolean isLargeFontScale(Context context)
  {
    return context != null && context.getResources().getConfiguration().fontScale > 1.0f;
  }

  // Pages on a pad or in landscape drop the side insets of their content.
  public static void setPadPageOffset(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLandscapeLayout(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLandscapeMargin(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLayoutForOrientation(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLayoutForTablet(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLayoutOrientation(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptLayoutWidth(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptOrientation(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adaptOrientationLayout(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adjustLayoutForOrientation(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adjustLayoutMargin(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adjustOrientationLayout(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void adjustViewWidth(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void setScrollViewOrientation(Activity activity, ViewGroup viewGroup, boolean usePadding) { applyHorizontalInset(activity, viewGroup, usePadding); }
  public static void resetButtonMargin(Activity activity, View view) { resetButtonWidth(activity, view); }
  public static void adaptLandscapeButton(Activity activity, View view) { resetButtonWidth(activity, view); }
  public static void adjustButtonLayout(Activity activity, View view) { resetButtonWidth(activity, view); }
}
