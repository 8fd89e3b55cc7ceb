/*
 * Schedules station-info sync work for cards onto a single background handler thread. A lazily
 * created, process-wide instance keeps an application-level context and a Handler bound to a
 * dedicated HandlerThread started in the constructor. syncAllStationInfo reads the card list on a
 * pool thread and posts one SyncStationInfoTask for each card whose product id is non-empty.
 * syncStationInfo looks up one product's issuer record and posts a task for it. All tasks share
 * one looper, so they run one after another in the order they were posted.
 */
package com.huawei.nfc.carrera.logic.swipe.station;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;

public class SyncStationInfoManager
{
  public static final String TAG = "SyncStationInfoManager";
  public static final Object LOCK = new Object();

  public static volatile SyncStationInfoManager instance = null;
  public final Context context;
  public final Handler handler;

  @TargetApi(3)
  public SyncStationInfoManager(Context paramContext)
  {
    // An Activity is replaced by its application context so that this long-lived instance does not
    // keep the Activity.
    this.context = ((paramContext instanceof Activity) ? paramContext.getApplicationContext() : paramContext);
    HandlerThread localHandlerThread = new HandlerThread("syncStationInfo");
    localHandlerThread.start();
    this.handler = new Handler(localHandlerThread.getLooper(), null);
  }

  public static SyncStationInfoManager getInstance(Context paramContext)
  {
    // Double-checked locking; the volatile field makes the second check see a fully built
    // instance. Only the first caller's context is kept, and later callers' contexts are ignored.
    if (instance == null)
      synchronized (LOCK)
      {
        if (instance == null)
          instance = new SyncStationInfoManager(paramContext);
      }
    return instance;
  }

  public void syncAllStationInfo()
  {
    WalletRunnable local1 = new WalletRunnable()
    {
      @Override
      public void run()
      {
        // The card list is read on a pool thread, while each posted task runs later on the handler
        // thread.
        ArrayList<TACardInfo> localArrayList = WalletTaManager.getOrInitInstance(SyncStationInfoManager.this.context)
            .getCardInfoList();
        if ((localArrayList != null) && (localArrayList.size() > 0))
          for (TACardInfo localTACardInfo : localArrayList)
          {
            String productId = localTACardInfo.getProductId();
            if (!TextUtils.isEmpty(productId))
            {
              handler.post(new SyncStationInfoTask(SyncStationInfoManager.this.context, productId));
            }
          }
      }
    };
        ThreadPoolFactory.executeByType(10010, TAG, "syncStationInfo", local1);
  }

  public void syncStationInfo(String productId)
  {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(productId);
        if (issuerInfoItem == null)
        {
            LogC.error("SyncStationInfoManager", "SyncStationInfoManager syncStationInfo failed,issuerInfoItem==null");
            return;
        }
        // The task gets the product id stored in the database record, not the argument as passed.
        handler.post(new SyncStationInfoTask(context, issuerInfoItem.getProductId()));
  }
}
