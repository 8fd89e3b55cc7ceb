package com.huawei.hvi.ability.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 封装常用的Activity操作。
 */
public final class ActivityUtils {

  private static final String TAG = "ActivityUtils";

  private ActivityUtils() {
    // 空实现
  }

  /**
   * 安全的启动activity（处理异常）, 不需要捕捉异常
   *
   * @param activity     要启动Activity的context
   * @param intent       intent
   * @param requestCode  requestCode
   * @return 是否启动成功
   */
  public static boolean safeStartActivityForResult(final Activity activity,
                                                   final Intent intent, final int requestCode) {
    // Null arguments return false without throwing.
    if (activity == null) {
      Logger.w(TAG, "safeStartActivityForResult by activity, activity can not be null!");
      return false;
    }

    if (intent == null) {
      Logger.w(TAG, "safeStartActivityForResult by activity, intent can not be null!");
      return false;
    }

    // An out-of-range code is only logged, and the start still proceeds.
    if (requestCode < 0 || requestCode > (1 << 16) - 1) {
      Logger.w(TAG, "safeStartActivityForResult by activity, but requestCode is not illegal, "
          + "should be [0,65535]: " + requestCode);
    }

    try {
      // True only means no exception was thrown, not that the target produced a result.
      activity.startActivityForResult(intent, requestCode);
    } catch (ActivityNotFoundException | SecurityException e) {
      Logger.e(TAG, "safeStartActivity by context", e);
      return false;
    }

    return true;
  }

  /**
   * 安全的启动activity（处理异常）, 不需要捕捉异常
   *
   * @param context 要启动Activity的context
   * @param intent  intent
   * @return 是否启动成功
   */
  public static boolean safeStartActivity(Context context, Intent intent) {
    if (context == null) {
      Logger.w(TAG, "safeStartActivity by context, context can not be null!");
      return false;
    }

    if (intent == null) {
      Logger.w(TAG, "safeStartActivity by context, intent can not be null!");
      return false;
    }

    // This adds a flag to the caller's own Intent object, so the change stays on it.
    if (!(context instanceof Activity)) {
      // The intent does not have the Intent.FLAG_ACTIVITY_NEW_TASK flag, and the caller
      // is not having it as a task in its back stack
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException | SecurityException e) {
      Logger.e(TAG, "safeStartActivity by context", e);
      return false;
    }

    return true;
  }

  /**
   * 安全的启动activity（处理异常）, 不需要捕捉异常
   *
   * @param context 要启动Activity的context
   * @param intent  intent
   * @param options options
   * @return 是否启动成功
   */
  public static boolean safeStartActivity(Context context, Intent intent, Bundle options) {
    if (context == null) {
      Logger.w(TAG, "safeStartActivity by context, context can not be null!");
      return false;
    }

    if (intent == null) {
      Logger.w(TAG, "safeStartActivity by context, intent can not be null!");
      return false;
    }

    // This adds a flag to the caller's own Intent object, so the change stays on it.
    if (!(context instanceof Activity)) {
      // The intent does not have the Intent.FLAG_ACTIVITY_NEW_TASK flag, and the caller
      // is not having it as a task in its back stack
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    try {
      context.startActivity(intent, options);
    } catch (ActivityNotFoundException | SecurityException e) {
      Logger.e(TAG, "safeStartActivity by context", e);
      return false;
    }

    return true;
  }

  /**
   * 安全的启动activity（处理异常）, 不需要捕捉异常
   *
   * @param fragment 要启动Activity的fragment
   * @param intent   intent
   * @return 是否启动成功
   */
  public static boolean safeStartActivity(final Fragment fragment, final Intent intent) {
    if (fragment == null) {
      Logger.w(TAG, "safeStartActivity by fragment, fragment can not be null!");
      return false;
    }

    if (intent == null) {
      Logger.w(TAG, "safeStartActivity by fragment, intent can not be null!");
      return false;
    }

    try {
      fragment.startActivity(intent);
    } catch (IllegalStateException | ActivityNotFoundException | SecurityException e) {
      Logger.e(TAG, "safeStartActivity by fragment", e);
      return false;
    }
    return true;
  }

}
