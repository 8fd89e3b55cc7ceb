/*
 * Keeps an in-memory list of card reference ids, each stamped with the time it was added, in a
 * process-wide, lazily created singleton. putCardInfo adds a record, deleteCardInfo removes every
 * record for an id, and isNeedUpdateStatus says whether a status update is needed. It returns
 * false only when the id's first record is at most 30 seconds old. Every list access is serialized
 * on the same static lock that guards singleton creation.
 */
package com.huawei.nfc.carrera.logic.util;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckInstallDataManager
{
  public static final String KEY_REF_ID = "key_refid";
  public static final String KEY_STAMP = "key_stamp";
  public static final Object lock = new Object();
  /**
   * volatile so the double-checked creation in getInstance publishes a fully built instance.
   */
  public static volatile CheckInstallDataManager sInstance;
  public static final int STAMP_TIMEOUT_MS = 30000;
  public static final String TAG = "CheckInstallDataManager";
  public List<Map<String, String>> cardInfoList = new ArrayList();

  public static CheckInstallDataManager getInstance()
  {
    if (sInstance == null)
      synchronized (lock)
      {
        if (sInstance == null)
          sInstance = new CheckInstallDataManager();
      }
    return sInstance;
  }

  /**
   * Returns true only when the stamp is more than 30000 ms old, meaning the record has expired.
   * Example: a stamp from 10000 ms ago gives false, one from 45000 ms ago gives true. An empty,
   * unparsable or future stamp gives false.
   */
  public final boolean isStampValid(String paramString)
  {
    LogC.debugWithFlag("CheckInstallDataManager", "checkStamp start", false);
    boolean bool = true;
    if (StringUtil.isEmpty(paramString, true))
    {
      LogC.debugWithFlag("CheckInstallDataManager", "checkStamp stamp is null", false);
      return false;
    }
    else
    {
      try
      {
        long l = System.currentTimeMillis() - Long.parseLong(paramString);
        if (l <= 30000)
          bool = false;
      }
      catch (NumberFormatException localNumberFormatException)
      {
        bool = false;
        LogC.debugWithFlag("CheckInstallDataManager", "checkStamp NumberFormatException", false);
      }
    }
    LogC.debugWithFlag("CheckInstallDataManager", "checkStamp end, " + bool, false);
    return bool;
  }

  public void deleteCardInfo(String paramString)
  {
    synchronized (lock)
    {
      LogC.debugWithFlag("CheckInstallDataManager", "deleteCardInfoFromMap start", false);
      // Rebuilds the list from the entries that do not match, so every duplicate record for the id
      // is removed at once.
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = this.cardInfoList.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          this.cardInfoList.clear();
          this.cardInfoList.addAll(localArrayList);
          LogC.debugWithFlag("CheckInstallDataManager", "deleteCardInfoFromMap end", false);
          break;
        }
        Map localMap = (Map)localIterator.next();
        if ((localMap.containsKey("key_refid")) && (TextUtils.equals((CharSequence)localMap.get("key_refid"), paramString)))
        {
          String str = "deleteCardInfoFromMap refId: ***" + Util.getLastChars(paramString, 6);
          LogC.debugWithFlag("CheckInstallDataManager", str, false);
        }
        else
        {
          localArrayList.add(localMap);
        }
      }
    }
  }

  public boolean isNeedUpdateStatus(String paramString)
  {
    LogC.debugWithFlag("CheckInstallDataManager", "isNeedUpdateStatus start", false);
    synchronized (lock)
    {
    // With no records at all, an update is reported as needed.
    if (this.cardInfoList.isEmpty())
    {
      LogC.debugWithFlag("CheckInstallDataManager", "isNeedUpdateStatus end isEmpty, " + false, false);
      return true;
    }
    boolean bool = false;
    Iterator localIterator = this.cardInfoList.iterator();
    // Only the first matching record is consulted, and the loop breaks there. If no record
    // matches, bool ends as true, set by the non-matching entries.
    while (localIterator.hasNext())
    {
      Map localMap = (Map)localIterator.next();
      if ((localMap.containsKey("key_refid")) && (TextUtils.equals((CharSequence)localMap.get("key_refid"), paramString)))
      {
        bool = isStampValid((String)localMap.get("key_stamp"));
        LogC.debugWithFlag("CheckInstallDataManager", "isNeedUpdateStatus checkStamp, " + bool, false);
        break;
      }
      bool = true;
    }
    LogC.debugWithFlag("CheckInstallDataManager", "isNeedUpdateStatus end, " + bool, false);
    return bool;
    }
  }

  /**
   * There is no check for an existing id, so repeated calls add duplicate records, and
   * isNeedUpdateStatus keeps using the oldest one.
   */
  public void putCardInfo(String paramString)
  {
    synchronized (lock)
    {
      String str = "putCardInfoToMap refId: ***" + Util.getLastChars(paramString, 6);
      LogC.debugWithFlag("CheckInstallDataManager", str, false);
      HashMap localHashMap = new HashMap();
      localHashMap.put("key_refid", paramString);
      localHashMap.put("key_stamp", System.currentTimeMillis() + "");
      this.cardInfoList.add(localHashMap);
      LogC.debugWithFlag("CheckInstallDataManager", "putCardInfoToMap end", false);
      return;
    }
  }
}
