/*
 * A lazily created singleton records whether home page data has loaded, and the first time it is
 * marked loaded it calls each registered callback's onLoadComplete once. Callbacks are kept in a
 * plain list without duplicates. Registering after loading does not trigger a call, so a caller
 * has to check isDataLoaded itself. Only the creation of the instance is synchronized.
 */
package com.huawei.wallet.system;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;

public class HomePageLoadDataManager
{
  public static final byte[] lock = new byte[0];
  public static volatile HomePageLoadDataManager instance;
  public ArrayList<HomePageLoadDataCallback> callbacks = new ArrayList();
  public boolean dataLoaded = false;

  /**
   * Double-checked locking; the volatile instance field makes the fully built object visible to
   * other threads.
   */
  public static HomePageLoadDataManager getInstance()
  {
    if (HomePageLoadDataManager.instance == null)
      synchronized (lock)
      {
        if (HomePageLoadDataManager.instance == null)
          instance = new HomePageLoadDataManager();
      }
    return instance;
  }

  public final void notifyLoadComplete()
  {
    Iterator iterator = this.callbacks.iterator();
    while (true)
      if (iterator.hasNext())
      {
        // Null entries, which registerCallback accepts, are skipped here.
        HomePageLoadDataCallback callback = (HomePageLoadDataCallback)iterator.next();
        if (callback != null)
          callback.onLoadComplete();
      }
      else
      {
        LogC.debugWithFlag("HomePageLoadDataManager", "notifyHomePageLoadDataComplete : notify HomePage Load Data Complete", false);
        return;
      }
  }

  public boolean isDataLoaded()
  {
    return this.dataLoaded;
  }

  public void markDataLoaded()
  {
    // This guard makes the notification happen at most once; later calls do nothing.
    if (!this.dataLoaded)
    {
      this.dataLoaded = true;
      notifyLoadComplete();
    }
  }

  public void registerCallback(HomePageLoadDataCallback callback)
  {
    if (!this.callbacks.contains(callback))
      this.callbacks.add(callback);
  }

  public void unregisterCallback(HomePageLoadDataCallback callback)
  {
    try
    {
      this.callbacks.remove(callback);
      return;
    }
    catch (UnsupportedOperationException e)
    {
      LogC.errorWithThrowableFlag("HomePageLoadDataManager", "unRegisterHomePageLoadDataListener", e, false);
    }
  }

  public static abstract interface HomePageLoadDataCallback
  {
    public abstract void onLoadComplete();
  }
}
