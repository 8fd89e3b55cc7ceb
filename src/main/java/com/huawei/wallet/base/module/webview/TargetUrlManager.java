/*
 * Process-wide record of page urls, fed by the web view client's callbacks. onPageStarted arms
 * isTargetUrl, onPageFinished then adds the finished url to targetUrls, and recordOverrideUrl adds
 * the page's original url to pendingUrls whenever a navigation goes to a different url. Each
 * addition to targetUrls then drops, for every pending url, its first matching entry, so pages
 * that navigated away are removed. isInTargetList answers membership and clearAll empties both
 * lists. Only getInstance takes the lock; the lists themselves are unsynchronized.
 */
package com.huawei.wallet.base.module.webview;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;

public class TargetUrlManager
{
  public static final String TAG = "TargetUrlManager";
  public static TargetUrlManager instance;
  public static final Object LOCK = new Object();
  public boolean isTargetUrl = false;
  public ArrayList<String> pendingUrls = new ArrayList<>();
  public ArrayList<String> targetUrls = new ArrayList<>();
  
  public static TargetUrlManager getInstance()
  {
    synchronized (LOCK)
    {
      if (instance == null) {
        instance = new TargetUrlManager();
      }
      return instance;
    }
  }
  
  /**
   * Removes only the first entry equal to url. TextUtils.equals treats two nulls as equal, and no
   * match leaves the list unchanged.
   */
  public final void removeTargetUrl(String url)
  {
    int i = 0;
    int foundIndex = -1;
    while (i < this.targetUrls.size())
    {
      if (TextUtils.equals(this.targetUrls.get(i), url))
      {
        foundIndex = i;
        break;
      }
      i += 1;
    }
    if (foundIndex > -1) {
      this.targetUrls.remove(foundIndex);
    }
  }
  
  /**
   * Example: with targetUrls [a] and pendingUrls [a], adding b gives [a, b] and then removes a,
   * leaving [b]. pendingUrls is not cleared, so a later add of a is removed straight away.
   */
  public void addTargetUrl(String url)
  {
    this.targetUrls.add(url);
    if (!this.pendingUrls.isEmpty())
    {
      int i = 0;
      while (i < this.pendingUrls.size())
      {
        removeTargetUrl(this.pendingUrls.get(i));
        i += 1;
      }
    }
  }
  
  public void clearAll()
  {
    LogC.infoWithFlag("TargetUrlManager", "clearTargetUrlAll", false);
    this.targetUrls.clear();
    this.pendingUrls.clear();
  }
  
  public boolean isInTargetList(String url)
  {
    Iterator<String> iterator = this.targetUrls.iterator();
    while (iterator.hasNext()) {
      if (TextUtils.equals(iterator.next(), url))
      {
        LogC.infoWithFlag("TargetUrlManager", "isInTargetList", false);
        return true;
      }
    }
    LogC.infoWithFlag("TargetUrlManager", "notInTargetList", false);
    return false;
  }
  
  public void onPageFinished(String url)
  {
    LogC.infoWithFlag("TargetUrlManager", "onPageFinished isTargetUrl = " + this.isTargetUrl, false);
    if (this.isTargetUrl) {
      addTargetUrl(url);
    }
  }
  
  public void onPageStarted()
  {
    LogC.infoWithFlag("TargetUrlManager", "onPageStarted", false);
    this.isTargetUrl = true;
  }
  
  public void recordOverrideUrl(String originalUrl, String requestUrl)
  {
    LogC.infoWithFlag("TargetUrlManager", "shouldOverrideUrlLoading isEqual = " + TextUtils.equals(originalUrl, requestUrl), false);
    // Equal urls, including both being null, record nothing.
    if (!TextUtils.equals(originalUrl, requestUrl)) {
      this.pendingUrls.add(originalUrl);
    }
  }
}
