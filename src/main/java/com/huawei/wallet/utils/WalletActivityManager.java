package com.huawei.wallet.utils;

import android.app.Activity;
import android.text.TextUtils;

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
}
