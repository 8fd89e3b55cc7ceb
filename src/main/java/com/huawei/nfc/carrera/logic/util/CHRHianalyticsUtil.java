/*
 * Gathers diagnostic dumps from the NFC controller and from the Bluetooth stack through reflection
 * and sends them as wallet analytics events. It also sends a one-off report of the NFC polling
 * state. Each start method stores the caller's simple class name in the shared static callerName
 * and queues a ReportDumpInfoRunnable on the thread pool. That runnable's run sends the NFC report
 * first and then the Bluetooth report, and each report fires the optional callback when it is
 * done. Every attempt ends in a result code whose text comes from CodeDescribe, and
 * reportBleDumpSegments splits a long Bluetooth dump into several events, while reportPollingState
 * runs on the calling thread.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CHRHianalyticsUtil
{
  public static final String awakeByBleTag = "byBLEAwake";

  public static final String awakeByNfcTag = "byNFCAwake";

  public static final String awakeByWalletTag = "byWallet";

  public static final String chrLogTag = "CHRHianalyticsUtil";

  /**
   * These code constants hold the same strings the report methods assign as literals: 1001 for a
   * null return, 1002 for a value of the wrong type, and 1009 (codeReflectSuccess) for a
   * successful reflected call.
   */
  public static final String codeInvokeReturnedNull = "1001";

  public static final String codeNotString = "1002";

  /**
   * Same value reportBleDumpSegments uses as the size of each package, in characters.
   */
  public static final int maxSegmentLength = 5120;

  public static final String commonChrKey = "commonChr";

  public static final String codeReflectSuccess = "1009";

  /**
   * Same threshold reportBleDumpSegments applies: a dump of 32 characters or fewer is logged and
   * not sent.
   */
  public static final int minDumpInfoLength = 32;

  /**
   * Shared by every caller and every queued runnable. Each start method overwrites it, and a
   * runnable reads it only when it runs, so a later start call made before a task executes changes
   * the name that task logs.
   */
  public static String callerName;

  public static String getCallerName()
  {
    return callerName;
  }

  /**
   * Returns its argument so it can be used inline; the runnable also calls it to replace the name
   * with a preset dump string.
   */
  public static String setCallerName(String paramString)
  {
    callerName = paramString;
    return paramString;
  }

  /**
   * Returns null for empty input or for JSON that fails to parse, and reportChr takes that as the
   * signal to append the raw dump text to the description instead of merging its fields.
   */
  public static Map parseDumpInfo(String paramString)
  {
    return parseJsonToMap(paramString);
  }

  public static void reportBleDumpInfo(String paramString, HianalyticsSceneInfo paramHianalyticsSceneInfo)
  {
    reportBleDumpSegments(paramString, paramHianalyticsSceneInfo);
  }

  /**
   * Reports both dumps on the pool with no callback and no CHR tag, so the Bluetooth description
   * shows "chrTag:null".
   */
  public static void startDumpInfoReport(Context paramContext, int paramInt, String paramString1, String paramString2)
  {
    callerName = paramContext.getClass().getSimpleName();
    ThreadPoolFactory.executeByType(10020, "CHRHianalyticsUtil", "getDumpInfoForChrReflect", new ReportDumpInfoRunnable(paramInt, paramString1, paramString2, null));
  }

  public static void startDumpInfoReportWithCallback(Context paramContext, int paramInt, String paramString1, String paramString2, ReportDumpInfoResultCallback paramReportDumpInfoResultCallback)
  {
    callerName = paramContext.getClass().getSimpleName();
    ThreadPoolFactory.executeByType(10020, "CHRHianalyticsUtil", "getDumpInfoForChrReflect", new ReportDumpInfoRunnable(paramInt, paramString1, paramString2, paramReportDumpInfoResultCallback));
  }

  /**
   * The only start variant that sets chrTag, which appears in the Bluetooth event's description.
   */
  public static void startDumpInfoReportWithCallbackTag(Context paramContext, int paramInt, String paramString1, String paramString2, ReportDumpInfoResultCallback paramReportDumpInfoResultCallback, String paramString3)
  {
    callerName = paramContext.getClass().getSimpleName();
    ThreadPoolFactory.executeByType(10020, "CHRHianalyticsUtil", "getDumpInfoForChrReflect", new ReportDumpInfoRunnable(paramInt, paramString1, paramString2, paramReportDumpInfoResultCallback, paramString3));
  }

  /**
   * The dump string is the second parameter here. It is set on the runnable before queueing, so
   * run sees it, and both reportChr and reportBleChr then write it into callerName.
   */
  public static void startDumpInfoReportWithDump(Context paramContext, String paramString1, int paramInt, String paramString2, String paramString3)
  {
    callerName = paramContext.getClass().getSimpleName();
    ReportDumpInfoRunnable localReportDumpInfoRunnable = new ReportDumpInfoRunnable(paramInt, paramString2, paramString3, null);
    localReportDumpInfoRunnable.setDumpInfo(paramString1);
    ThreadPoolFactory.executeByType(10020, "CHRHianalyticsUtil", "getDumpInfoForChrReflect", localReportDumpInfoRunnable);
  }

  /**
   * Queries the polling state synchronously on the calling thread and records it through
   * recordPollingState. str3 keeps the failure result and str5 keeps its preset unless the
   * reflected call returns an Integer.
   */
  public static void reportPollingState(Context paramContext, int paramInt, String paramString)
  {
    String str1 = paramContext.getClass().getSimpleName();
    String str2 = str1 + ", CardGroupType = " + paramInt + ", IssuerID = " + paramString;
    LogC.debugWithFlag("CHRHianalyticsUtil", "getPollingStateReflect begin, " + str2, false);
    String str3 = "Wallet_CHR_PollingState001";
    String str4 = " GetPollingStateReflect: " + str2;
    // Preset so that the InvocationTargetException catch, which assigns nothing, still reports
    // 1007.
    String str5 = "1007";
    try
    {
      NfcAdapter localNfcAdapter = NfcAdapter.getDefaultAdapter(paramContext);
      if (localNfcAdapter != null)
      {
        // Reaches the vendor adapter by reflection: the static getNxpNfcAdapter wraps the platform
        // adapter, and getPollingState is then called on that wrapper.
        Class localClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
        Object localObject1 = localClass.getDeclaredMethod("getNxpNfcAdapter", new Class[] { NfcAdapter.class }).invoke(null, new Object[] { localNfcAdapter });
        Object localObject2 = localClass.getMethod("getPollingState", new Class[0]).invoke(localObject1, new Object[0]);
        if (localObject2 != null)
        {
          if ((localObject2 instanceof Integer))
          {
            int i = ((Integer)localObject2).intValue();
            // The only path that marks success: event result "0", code 1009, and the state value
            // appended to the description, e.g. " PollingState is 3".
            str5 = "1009";
            str4 = str4 + " PollingState is " + i;
            str3 = "0";
          }
          else
          {
            str5 = "1002";
          }
        }
        else
          str5 = "1001";
      }
      else
        str5 = "1000";
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      str5 = "1003";
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      str5 = "1004";
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      str5 = "1005";
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      str5 = "1006";
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
    }
    recordPollingState(paramString, str3, str5, str4);
  }

  // Sends the dump in packages of 5120 characters, each tagged with its package number.
  public static void reportBleDumpSegments(String paramString, HianalyticsSceneInfo paramHianalyticsSceneInfo)
  {
    int i = paramString.length();
    String str3;
    // A dump of 32 characters or fewer produces only an error log and no event.
    if (i <= 32)
    {
      str3 = "parseBleChrAndReport length is too short, bleDumpInfo total len: " + i;
      LogC.error("CHRHianalyticsUtil", str3);
      return;
    }
    // Example: a dump of 12000 characters gives j = 11999 / 5120 = 2 and k = 3 packages, covering
    // characters 0–5120, 5120–10240 and 10240–12000. A dump of exactly 5120 characters gives j = 0
    // and a single package.
    int j = (i - 1) / 5120;
    int k = j + 1;
    // The original description is read once before the loop, so each package appends its own
    // counters to it rather than to the previous package's text.
    String str1 = paramHianalyticsSceneInfo.getEventResultDes();
    for (int m = 0; ; m++)
    {
      if (m >= k)
        return;
      String str2;
      // Only the last package (m == j) runs to the end of the string; every other package is a
      // full 5120-character slice.
      if (m == j)
        str2 = paramString.substring(m * 5120, i);
      else
        str2 = paramString.substring(m * 5120, 5120 * (m + 1));
      paramHianalyticsSceneInfo.setEventResultDes(str1 + ", total package:" + k + ", current package:" + (1 + m));
      // A fresh map is built for each package; it carries the slice under the "commonChr" key and
      // is sent as its own event.
      LinkedHashMap localLinkedHashMap = paramHianalyticsSceneInfo.toLogMap();
      localLinkedHashMap.put("commonChr", str2);
      WalletHiAnalytics.reportOperationEvent(0, paramHianalyticsSceneInfo.getSceneId(), localLinkedHashMap);
    }
  }

  /**
   * Takes the issuer id, event result, result code and extra description, and the code's
   * CodeDescribe text prefixes the description. Nothing is sent when createSceneInfo returns null.
   */
  public static void recordPollingState(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getPollingStateReflect, " + CodeDescribe.getCodeMessages().get(paramString3), false);
    HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_CHR_PollingState", paramString1, 10);
    if (localHianalyticsSceneInfo != null)
    {
      localHianalyticsSceneInfo.setEventResult(paramString2);
      localHianalyticsSceneInfo.setExternalErrcode(paramString3);
      localHianalyticsSceneInfo.setEventResultDes(CodeDescribe.getCodeMessages().get(paramString3) + paramString4);
      localHianalyticsSceneInfo.setIssueId(paramString1);
      // The scene result is "0" only when the event result is "0", otherwise "-1".
      boolean bool = "0".equals(paramString2);
      String str = null;
      if (bool)
        str = "0";
      else
        str = "-1";
      localHianalyticsSceneInfo.setSceneResult(str);
      HianalyticsManage.getInstance().sendReportAsync(localHianalyticsSceneInfo);
    }
  }

  /**
   * Null or empty input returns null without parsing. A JSON syntax error, a missing Gson class or
   * any other exception is logged and also returns null.
   */
  public static Map<String, String> parseJsonToMap(String paramString)
  {
    try
    {
      if (!TextUtils.isEmpty(paramString))
      {
        Map localMap = new Gson().fromJson(paramString, Map.class);
        return localMap;
      }
    }
    catch (JsonSyntaxException localJsonSyntaxException)
    {
      LogC.errorWithFlagRaw("CHRHianalyticsUtil", "JsonSyntaxException", false);
    }
    catch (NoClassDefFoundError localNoClassDefFoundError)
    {
      LogC.errorWithFlagRaw("CHRHianalyticsUtil", "NoClassDefFoundError", false);
    }
    catch (Exception localException)
    {
      LogC.errorWithFlagRaw("CHRHianalyticsUtil", "Exception", false);
    }
    return null;
  }

  /**
   * reportChr and reportBleChr each call this once after sending their event, so a non-null
   * callback fires twice per run.
   */
  public static abstract interface ReportDumpInfoResultCallback
  {
    public abstract void onResultReady();
  }

  public static class CodeDescribe
  {
    /**
     * Maps every result code the report methods assign to the text that starts each event
     * description; a code missing from the map would put "null" into that text.
     */
    public static final HashMap<String, String> codeMessages = new HashMap<String, String>()
    {
      {
        put("1000", "NFC adapter is null.");
        put("1001", "Invoke Method return null.");
        put("1002", "Return value is not instanceof fuction.");
        put("1003", "NoSuchMethodException.");
        put("1004", "ClassNotFoundException.");
        put("1005", "IllegalArgumentException.");
        put("1006", "IllegalAccessException.");
        put("1007", "InvocationTargetException.");
        put("1009", "Reflect call Success.");
      }
    };

    public static HashMap<String, String> getCodeMessages()
    {
      return codeMessages;
    }
  }

  /**
   * Carries one report request onto the pool thread. The 4-argument constructor leaves chrTag
   * null, and dumpInfo is set only through setDumpInfo.
   */
  public static class ReportDumpInfoRunnable
    implements WalletRunnable
  {
    public String aid;

    public int cardGroupType;

    public String dumpInfo;

    public String chrTag;

    public String issuerId;

    public ReportDumpInfoResultCallback resultCallback;

    public ReportDumpInfoRunnable(int paramInt, String paramString1, String paramString2, ReportDumpInfoResultCallback paramReportDumpInfoResultCallback)
    {
      this.cardGroupType = paramInt;
      this.issuerId = paramString1;
      this.aid = paramString2;
      this.resultCallback = paramReportDumpInfoResultCallback;
    }

    public void setDumpInfo(String paramString)
    {
      this.dumpInfo = paramString;
    }

    public ReportDumpInfoRunnable(int paramInt, String paramString1, String paramString2, ReportDumpInfoResultCallback paramReportDumpInfoResultCallback, String paramString3)
    {
      this.cardGroupType = paramInt;
      this.issuerId = paramString1;
      this.aid = paramString2;
      this.resultCallback = paramReportDumpInfoResultCallback;
      this.chrTag = paramString3;
    }

    @Override
    public void run()
    {
      // The NFC report always runs before the Bluetooth report, on the same thread.
      reportChr();
      reportBleChr();
    }

    public final void reportChr()
    {
      // A non-blank dumpInfo replaces the shared caller name, so the log prefix shows that string
      // instead of the caller's class name.
      boolean bool = StringUtil.isEmpty(this.dumpInfo, true);
      // str1 stays null unless the reflected call returns a String; it is later reused to hold the
      // scene result.
      String str1 = null;
      if (!bool)
        CHRHianalyticsUtil.setCallerName(this.dumpInfo);
      String str2;
      if (this.resultCallback == null)
        str2 = "false";
      else
        str2 = "true";
      str2 = CHRHianalyticsUtil.getCallerName() + ", hasCallBack = " + str2 + ", CardGroupType = " + this.cardGroupType + ", IssuerID = " + this.issuerId + ", AID = " + this.aid;
      LogC.debugWithFlag("CHRHianalyticsUtil", "getDumpInfoForChrReflect begin , " + str2, false);
      String str3 = "Wallet_CHR_CHRState001";
      String str4 = " GetDumpInfoForChrReflect: " + str2;
      String str5;
      try
      {
        NfcAdapter localNfcAdapter = NfcAdapter.getDefaultAdapter(BaseCommonContext.getContext());
        if (localNfcAdapter != null)
        {
          // Same reflective route as reportPollingState, but it calls getDumpInfoForChr on the
          // vendor adapter.
          Class localClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
          Object localObject1 = localClass.getDeclaredMethod("getNxpNfcAdapter", new Class[] { NfcAdapter.class }).invoke(null, new Object[] { localNfcAdapter });
          Object localObject2 = localClass.getMethod("getDumpInfoForChr", new Class[0]).invoke(localObject1, new Object[0]);
          // The first else pairs with the instanceof check and the second else with the null
          // check.
          if (localObject2 != null)
            if ((localObject2 instanceof String))
            {
              String str8 = (String)localObject2;
              str5 = "1009";
              str3 = "0";
              str1 = str8;
            }
          else
          {
            LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, return value is not instanceof String, return false.", false);
            str5 = "1002";
          }
          else
          {
            LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, invoke getDumpInfoForChr return null, return false.", false);
            str5 = "1001";
          }
        }
        else
        {
          LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, adapter is null, return false. ", false);
          str5 = "1000";
        }
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, NoSuchMethodException.", false);
        str5 = "1003";
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, ClassNotFoundException.", false);
        str5 = "1004";
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, IllegalArgumentException.", false);
        str5 = "1005";
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, IllegalAccessException.", false);
        str5 = "1006";
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        LogC.errorWithFlagRaw("CHRHianalyticsUtil", "getDumpInfoForChrReflect, InvocationTargetException.", false);
        str5 = "1007";
      }
      // Builds the event from whichever code the attempt ended with, so failures are reported too,
      // with scene result "-1".
      HianalyticsSceneInfo localHianalyticsSceneInfo = new HianalyticsSceneInfo("Wallet_CHR", "Wallet_CHR_CHRState", this.issuerId, 10);
      localHianalyticsSceneInfo.setStartTime(System.currentTimeMillis());
      localHianalyticsSceneInfo.loadWalletInfo();
      localHianalyticsSceneInfo.setEventResult(str3);
      localHianalyticsSceneInfo.setExternalErrcode(str5);
      // A null dump (any failure) parses to null, so the description ends with " DumpInfoForChr is
      // null". A dump that is valid JSON is merged into the event instead of being appended as
      // text.
      Map localMap = CHRHianalyticsUtil.parseDumpInfo(str1);
      if (localMap == null)
        str4 = str4 + " DumpInfoForChr is " + str1;
      localHianalyticsSceneInfo.setEventResultDes(CHRHianalyticsUtil.CodeDescribe.getCodeMessages().get(str5) + str4);
      if ("0".equals(str3))
        str1 = "0";
      else
        str1 = "-1";
      localHianalyticsSceneInfo.setSceneResult(str1);
      LinkedHashMap localLinkedHashMap = localHianalyticsSceneInfo.toLogMap();
      // putAll runs after toLogMap, so a dump key that matches a scene field replaces that field's
      // value.
      if (localMap != null)
        localLinkedHashMap.putAll(localMap);
      WalletHiAnalytics.reportOperationEvent(0, localHianalyticsSceneInfo.getSceneId(), localLinkedHashMap);
      if (this.resultCallback != null)
        this.resultCallback.onResultReady();
    }

    /**
     * Reads the Bluetooth dump through a static reflected call, then either sends it in packages
     * or sends a single failure event.
     */
    public final void reportBleChr()
    {
      boolean bool = StringUtil.isEmpty(this.dumpInfo, true);
      // Starts empty so the length in the description is 0 when no String was returned.
      String str1 = "";
      if (!bool)
        CHRHianalyticsUtil.setCallerName(this.dumpInfo);
      String str2;
      if (this.resultCallback != null)
        str2 = "true";
      else
        str2 = "false";
      String str3 = CHRHianalyticsUtil.getCallerName() + ", hasCallBack = " + str2 + ", CardGroupType = " + this.cardGroupType + ", IssuerID = " + this.issuerId + ", AID = " + this.aid;
      LogC.debugWithFlag("CHRHianalyticsUtil", "reportBLEChr begin, " + str3, false);
      String str4 = " GetDumpInfoForBle: " + str3;
      Object localObject = ReflectionUtils.invokeStaticMethod("android.bluetooth.BluetoothAdapterEx", "getDumpInfoForBt");
      String str5 = "Wallet_BLE_CHR_CHRState001";
      String str6;
      String str7;
      if (localObject == null)
      {
        LogC.error("CHRHianalyticsUtil", "getDumpInfoForBLEReflect, invoke getDumpInfoForChr return null, return false.");
        str6 = "1001";
      }
      else if ((localObject instanceof String))
      {
        str7 = (String)localObject;
        str1 = str7;
        LogC.info("CHRHianalyticsUtil", "getDumpInfoForBLEReflect result is empty:" + TextUtils.isEmpty(str7));
        int i = str7.length();
        // A String shorter than 10 characters counts as a wrong-type result (1002) rather than a
        // success.
        if (i >= 10)
        {
          str6 = "1009";
          str5 = "0";
        }
        else
        {
          str6 = "1002";
        }
      }
      else
      {
        LogC.error("CHRHianalyticsUtil", "getDumpInfoForBLEReflect, return value is not instanceof String, return false.");
        str6 = "1002";
      }
      HianalyticsSceneInfo localHianalyticsSceneInfo = new HianalyticsSceneInfo("Wallet_BLE_CHR", "Wallet_BLE_CHR_CHRState", this.issuerId, 10);
      localHianalyticsSceneInfo.loadWalletInfo();
      localHianalyticsSceneInfo.setEventResult(str5);
      localHianalyticsSceneInfo.setExternalErrcode(str6);
      // chrTag is null unless the 5-argument constructor was used, and string concatenation then
      // writes "null".
      localHianalyticsSceneInfo.setEventResultDes(CHRHianalyticsUtil.CodeDescribe.getCodeMessages().get(str6) + (str4 + ", chrTag:" + this.chrTag + ", bleDumpInfo total len:" + str1.length()));
      if ("0".equals(str5))
      {
        localHianalyticsSceneInfo.setSceneResult("0");
        // On success the segmented path sends the events, and the scene description set above
        // becomes the base that each package extends.
        CHRHianalyticsUtil.reportBleDumpInfo(str1, localHianalyticsSceneInfo);
      }
      else
      {
        localHianalyticsSceneInfo.setSceneResult("-1");
        // A failure sends one event without any dump data.
        WalletHiAnalytics.reportOperationEvent(0, localHianalyticsSceneInfo.getSceneId(), localHianalyticsSceneInfo.toLogMap());
      }
      if (this.resultCallback != null)
        this.resultCallback.onResultReady();
    }
  }
}
