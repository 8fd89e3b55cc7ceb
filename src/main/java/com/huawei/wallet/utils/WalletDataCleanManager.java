package com.huawei.wallet.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;

import java.io.File;
import java.io.IOException;

public class WalletDataCleanManager
{
  public static final String TAG = "WalletDataCleanManager";
  public static String feedbackLogDir;
  
  public static void cleanAllData(Context paramContext)
  {
    if (paramContext == null)
    {
      LogC.warn("WalletDataCleanManager", "cleanApplicationData  param context is null", false);
      return;
    }
    clearCacheDir(paramContext);
    clearExternalCache(paramContext);
    deleteDatabases(paramContext);
    clearSharedPrefs(paramContext);
    cleanFeedbackLogs(paramContext);
  }
  
  public static void cleanBasicData(Context paramContext)
  {
    if (paramContext == null)
    {
      LogC.warn("WalletDataCleanManager", "cleanApplicationData  param context is null", false);
      return;
    }
    clearCacheDir(paramContext);
    clearExternalCache(paramContext);
    clearSharedPrefFiles(paramContext);
  }
  
  public static void cleanFeedbackLogs(Context paramContext)
  {
    feedbackLogDir = paramContext.getFilesDir() + "/feedbacklogs/";
    deleteFilesExcludingLog(paramContext.getFilesDir());
  }
  
  public static void clearCacheDir(Context paramContext)
  {
    deleteDirectory(paramContext.getCacheDir());
  }
  
  public static void clearExternalCache(Context paramContext)
  {
    if (Environment.getExternalStorageState().equals("mounted")) {
      deleteDirectory(paramContext.getExternalCacheDir());
    }
  }
  
  public static void clearServiceCardData(Context paramContext)
  {
    ClearPassAndServiceCardManagerApi localApi = ServiceCardManagerRoute.getClearApi(paramContext);
    if (localApi != null)
    {
      LogC.debug("WalletDataCleanManager", "clear service card data", false);
      localApi.clear();
    }
  }
  
  public static void clearSharedPrefFiles(Context paramContext)
  {
    IOUtils.deleteSharedPrefFiles(new File("/data/data/" + paramContext.getPackageName() + "/shared_prefs"), paramContext);
  }
  
  public static void clearSharedPrefs(Context paramContext)
  {
    deleteDirectory(new File(getDataDirectory(paramContext), "shared_prefs"));
  }
  
  public static void deleteDatabaseByName(Context paramContext, String paramString)
  {
    paramContext.deleteDatabase(paramString);
  }
  
  public static void deleteDatabases(Context paramContext)
  {
    deleteDirectory(new File(getDataDirectory(paramContext), "databases"));
  }
  
  public static void deleteDirectoryByPath(String paramString)
  {
    deleteDirectory(new File(paramString));
  }
  
  public static void deleteDirectory(File paramFile)
  {
    boolean bool = IOUtils.deleteDirectory(paramFile);
    LogC.info("WalletDataCleanManager", "delete directory is " + bool + ", directory is " + (paramFile == null ? "null" : "not null"));
  }
  
  // Deletes the given file tree but keeps everything inside the feedback log directory
  public static boolean deleteFilesExcludingLog(File paramFile)
  {
    if (paramFile == null) {
      return true;
    }
    boolean bool = false;
    String canonicalPath;
    try
    {
      canonicalPath = paramFile.getCanonicalPath();
    }
    catch (IOException localIOException)
    {
      LogC.warn("WalletDataCleanManager", "deleteFilesByDirectoryExcludeLog IOException.", false);
      canonicalPath = null;
    }
    if (TextUtils.isEmpty(canonicalPath))
    {
      LogC.warn("WalletDataCleanManager", "fileAbsolutePath is empty", false);
      return false;
    }
    if (paramFile.isFile()) {
      return !canonicalPath.contains(feedbackLogDir) ? paramFile.delete() : bool;
    }
    if (paramFile.isDirectory())
    {
      File[] arrayOfFile = paramFile.listFiles();
      if ((arrayOfFile != null) && (arrayOfFile.length != 0))
      {
        int i = 0;
        while (i < arrayOfFile.length)
        {
          deleteFilesExcludingLog(arrayOfFile[i]);
          i += 1;
        }
        if (!canonicalPath.contains(feedbackLogDir)) {
          bool = paramFile.delete();
        }
      }
      else if (!canonicalPath.contains(feedbackLogDir))
      {
        bool = paramFile.delete();
      }
    }
    return bool;
  }
  
  public static File getDataDirectory(Context paramContext)
  {
    return paramContext.getDataDir();
  }
  
  public static void repairCleanData(Context paramContext)
  {
    if (paramContext == null)
    {
      LogC.warn("WalletDataCleanManager", "oneRepairCleanData  param context is null", false);
      return;
    }
    clearExternalCache(paramContext);
    clearSharedPrefs(paramContext);
    cleanFeedbackLogs(paramContext);
    clearServiceCardData(paramContext);
  }


  /**
   * The one-key repair: everything the wallet keeps on the device is cleared.
   */
  public static void cleanData(Context paramContext)
  {
    cleanAllData(paramContext);
  }
}
