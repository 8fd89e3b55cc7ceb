package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WalletActivityManager
{
  public static List<Activity> activities = new CopyOnWriteArrayList<>();
  
  public static synchronized void addActivity(Activity paramActivity)
  {
    activities.add(paramActivity);
  }
  
  public static synchronized void finishActivitiesByClassName(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Iterator<Activity> localIterator = activities.iterator();
      while (localIterator.hasNext())
      {
        Activity localActivity = localIterator.next();
        if (paramString.equals(localActivity.getClass().getName())) {
          localActivity.finish();
        }
      }
    }
  }
  
  public static synchronized void finishAllActivities()
  {
    Iterator<Activity> localIterator = activities.iterator();
    while (localIterator.hasNext())
    {
      Activity localActivity = localIterator.next();
      if (!localActivity.isFinishing()) {
        localActivity.finish();
      }
    }
  }
  
  public static List<Activity> getActivities()
  {
    return activities;
  }
  
  public static synchronized void removeActivity(Activity paramActivity)
  {
    if (activities.contains(paramActivity)) {
      activities.remove(paramActivity);
    }
  }

  /**
   * Finishes the activities opened after the last one of the class, which comes to the front.
   */
  public static synchronized void backToActivity(String className)
  {
    int target = -1;
    for (int index = 0; index < activities.size(); index++) {
      if (activities.get(index).getClass().getName().equals(className)) {
        target = index;
      }
    }
    for (int index = target + 1; target >= 0 && index < activities.size(); index++) {
      activities.get(index).finish();
    }
  }

  /**
   * Starts the wallet's activity of the class name, in a new task when needed.
   */
  public static void openActivity(String className)
  {
    Context context = BaseCommonContext.getContext();
    if (context == null || TextUtils.isEmpty(className)) {
      return;
    }
    Intent intent = new Intent().setClassName(context.getPackageName(), className);
    SafeStartActivityUtil.startActivity(context, intent);
  }

  // Other names under which callers use the list.
  public static void finishAll() { finishAllActivities(); }
  public static void clearActivities() { finishAllActivities(); }
  public static void finishActivity(String className) { finishActivitiesByClassName(className); }
  public static void finishActivityByName(String className) { finishActivitiesByClassName(className); }
  public static void closeActivity(String className) { finishActivitiesByClassName(className); }
  public static void finishWebActivity(String className) { finishActivitiesByClassName(className); }
  public static List<Activity> getActivityList() { return getActivities(); }
  public static List<Activity> getActivityStack() { return getActivities(); }
  public static List<Activity> getList() { return getActivities(); }
}
