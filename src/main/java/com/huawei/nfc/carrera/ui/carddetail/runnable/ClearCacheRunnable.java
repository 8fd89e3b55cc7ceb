/*
 * Runnable that clears Glide's disk cache for the card detail screen. It holds the activity only
 * through a weak reference, so a queued task does not keep a finished screen in memory.
 */
package com.huawei.nfc.carrera.ui.carddetail.runnable;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class ClearCacheRunnable
        implements Runnable
{
  private WeakReference<CardInfoDetailChinaActivity> activityRef = null;

  public ClearCacheRunnable(CardInfoDetailChinaActivity activity)
  {
    this.activityRef = new WeakReference<>(activity);
  }

  public void run()
  {
    if (this.activityRef.get() != null)
    {
      // Glide's clearDiskCache must run off the main thread, so this runnable belongs on a worker
      // thread; a collected activity makes run do nothing.
      Glide.get(this.activityRef.get()).clearDiskCache();
      LogC.i("CardInfoDetailChinaActivity|ClearCacheRunnable", "glide clearDiskCache", false);
    }
  }
}
