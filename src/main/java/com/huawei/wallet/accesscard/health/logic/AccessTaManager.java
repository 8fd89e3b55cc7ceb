/*
 * Singleton facade that forwards access-card hardware calls to the WearAccessAdapter held by
 * WearAccess and wraps the raw string results in model objects. Each getInstance call refreshes
 * the static adapter, so an adapter set later is picked up on the next call. With no adapter, the
 * methods return null, an empty string or 139001 instead of throwing. Card lists come from
 * Router's TA manager instead, filtered by group type. destroy only clears the instance, so the
 * next getInstance builds a new one with the context passed then.
 */
package com.huawei.wallet.accesscard.health.logic;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.accesscard.health.adapter.WearAccess;
import com.huawei.wallet.accesscard.health.adapter.WearAccessAdapter;
import com.huawei.wallet.accesscard.health.model.AccessConfigInfo;
import com.huawei.wallet.accesscard.health.model.BlockData;
import com.huawei.wallet.accesscard.health.model.NfcCommandResponse;
import com.huawei.wallet.accesscard.health.model.NfcTagInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;

public final class AccessTaManager
{
  public static final int CARD_MOVE_ERROR = 139001;
  /**
   * Static and shared by every instance; it is overwritten on each getInstance call, outside the
   * lock.
   */
  private static WearAccessAdapter adapter = null;
  private static volatile AccessTaManager instance;
  private static final Object lock;
  private Context context;
  
  static
  {
    lock = new Object();
  }
  
  private AccessTaManager(Context paramContext)
  {
    LogC.i("AccessTaManager", "AccessTaManager enter");
    // An Activity context is swapped for the application context, so the long-lived singleton does
    // not keep the Activity alive.
    if ((paramContext instanceof Activity))
    {
      this.context = paramContext.getApplicationContext();
      return;
    }
    this.context = paramContext;
  }
  
  public static void destroy()
  {
    LogC.d("AccessTaManager", "destroy");
    instance = null;
  }
  
  /**
   * paramContext is used only when the instance is first created; later calls just refresh the
   * adapter and return the existing instance.
   */
  public static AccessTaManager getInstance(Context paramContext)
  {
    WearAccess wearAccess = WearAccess.getInstance();
    try
    {
      adapter = wearAccess.getAdapter();
      if (adapter == null) {
        LogC.i("AccessTaManager", "wearAccessAdapter is null", false);
      }
    }
    catch (ClassCastException localClassCastException)
    {
      LogC.e("AccessTaManager", "ClassCastException() message = ", false);
    }
    LogC.i("AccessTaManager", "AccessTaManager getInstance ,wearAccessAdapter=" + adapter + ",INSTANCE=" + instance);
    synchronized (lock)
    {
      if (instance == null) {
        instance = new AccessTaManager(paramContext);
      }
      return instance;
    }
  }
  
  /**
   * The arguments are reordered for the adapter: authenticSectorWithKey(3, key, 0) calls
   * autheticateMifareSector(key, 3, 0).
   */
  public int authenticSectorWithKey(int paramInt1, byte[] paramArrayOfByte, int paramInt2)
  {
    if (adapter != null) {
      return adapter.autheticateMifareSector(paramArrayOfByte, paramInt1, paramInt2);
    }
    // 139001 is the CARD_MOVE_ERROR constant, returned when no adapter is set.
    return 139001;
  }
  
  public void cardEvent(String paramString, int paramInt)
  {
    if (adapter != null) {
      adapter.cardEvent(paramString, paramInt);
    }
  }
  
  public AccessConfigInfo getAccessConfigInfo()
  {
    if (adapter != null)
    {
      LogC.i("AccessTaManager", "wearAccessAdapter is not null", false);
      return new AccessConfigInfo(adapter.getAccessConfigInfo());
    }
    return null;
  }
  
  public BlockData getBlockData(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    if (adapter != null) {
      return new BlockData(adapter.getBlockData(paramArrayOfByte, paramInt1, paramInt2));
    }
    return null;
  }
  
  /**
   * Removes, through the iterator so removal during traversal is allowed, every entry whose group
   * type differs from paramInt. For example, groups [1, 2, 1] with paramInt 1 leave two entries.
   * Unlike the other methods, this does not depend on the adapter.
   */
  public List<TACardInfo> getCardGroupList(int paramInt)
  {
    List localList = Router.getTaManagerApi(this.context).getCardList();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext()) {
      if (((TACardInfo)localIterator.next()).getCardGroupType() != paramInt) {
        localIterator.remove();
      }
    }
    return localList;
  }
  
  public NfcCommandResponse getNfcResponseInfo(int paramInt, String paramString)
  {
    if (adapter != null) {
      return new NfcCommandResponse(adapter.getNfcCommandResponse(paramInt, paramString));
    }
    return null;
  }
  
  public NfcTagInfo getNfcInfo()
  {
    if (adapter != null) {
      return new NfcTagInfo(adapter.getNfcTagInfo());
    }
    return null;
  }
  
  public String getUserId()
  {
    if (adapter != null) {
      return adapter.getUserID();
    }
    // An empty string, not null, signals that no adapter is set.
    return "";
  }
  
  public int sendAccessCardReadEvent(int paramInt)
  {
    if (adapter != null) {
      return adapter.sendAccessCardReadEvent(paramInt);
    }
    return 139001;
  }
}
