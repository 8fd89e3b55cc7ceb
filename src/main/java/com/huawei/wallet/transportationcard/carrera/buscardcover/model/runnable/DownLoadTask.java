/*
 * Downloads one card face picture on a worker thread and reports the outcome to a callback as
 * DOWNLOADSUCCESS (0) or DOWNLOADFAILURE (1). run first makes sure the files directory and the
 * icon directory exist, then prepares a .tmp file. It then downloads into a separate timestamped
 * temp file and renames that onto the final icon path. Any step that fails stops the run and
 * reports failure, so every return path calls the callback once.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.server.download.impl.FileDownloadImpl;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownLoadTask
  implements Runnable
{
  public static final int DOWNLOADFAILURE = 1;

  public static final int DOWNLOADSUCCESS = 0;

  private static final String TAG = DownLoadTask.class.getSimpleName();

  private Context context;

  private String cardFaceId;

  private DownLoadCallBack callback;

  private final String iconId;

  private String downloadUrl;

  /**
   * The arguments come in this order: card face id, icon id, download URL. The callback receives
   * the card face id; the icon id names the file.
   */
  public DownLoadTask(Context paramContext, String paramString1, String paramString2, String paramString3, DownLoadCallBack paramDownLoadCallBack)
  {
    this.context = paramContext;
    this.cardFaceId = paramString1;
    this.downloadUrl = paramString3;
    this.callback = paramDownLoadCallBack;
    this.iconId = paramString2;
  }

  @Override
  public void run()
  {
    LogC.d(TAG, "CardPicDownloadTask begin id = " + this.cardFaceId);
    if (!createStorageDir())
    {
      LogC.e(TAG, "createStorageDir failed.");
      handleDownloadResult(this.cardFaceId, 1);
      return;
    }
    if (!createStorageFile())
    {
      LogC.e(TAG, "createStorageFile failed.");
      handleDownloadResult(this.cardFaceId, 1);
      return;
    }
    if (downloadPicFile())
    {
      handleDownloadResult(this.cardFaceId, 0);
      LogC.d(TAG, "downloadPicFile success");
      return;
    }
    handleDownloadResult(this.cardFaceId, 1);
    LogC.e(TAG, "downloadPicFile failed");
  }

  private boolean createStorageFile()
  {
    String str = NfcStorageUtil.getCardIconPath(this.context, this.iconId) + ".tmp";
    File localFile = new File(str);
    // An existing file is deleted first so createNewFile starts from an empty file; a failed
    // delete fails the step.
    boolean bool1 = localFile.exists() ? localFile.getAbsoluteFile().delete() : true;
    if (!bool1)
    {
      LogC.e(TAG, "createStorageFile, delete old file failed. tmpPicFilePath : " + str, true);
      return false;
    }
    try
    {
      return localFile.createNewFile();
    }
    catch (IOException localIOException)
    {
      LogC.e(TAG, "createStorageFile, create new file io exception.");
    }
    return false;
  }

  private boolean createStorageDir()
  {
    String str = NfcStorageUtil.getCardIconDirPath(this.context);
    if (StringUtil.isEmpty(str, true))
    {
      LogC.e(TAG, "createStorageDir, but picDirPath is illegal.");
      return false;
    }
    // The app files directory is ensured first, then the icon directory; if either fails, the step
    // fails.
    if ((!createDirectory(NfcStorageUtil.getFilesDirPath(this.context))) || (!createDirectory(str))) {
      return false;
    }
    LogC.d(TAG, "createDirectory success");
    return true;
  }

  private boolean createDirectory(String paramString)
  {
    LogC.d(TAG, "createDirectory, dirPath: " + paramString);
    File localFile = new File(paramString);
    // True when the path is already a directory or mkdirs succeeds; a plain file at that path
    // makes both checks fail.
    return ((localFile.exists()) && (localFile.isDirectory())) || (localFile.mkdirs());
  }

  private boolean downloadPicFile()
  {
    // The millisecond suffix gives each attempt its own temp file, so icon path P becomes
    // P_<millis>.tmp.
    String tmpPath = NfcStorageUtil.getCardIconPath(this.context, this.iconId) + "_" + System.currentTimeMillis() + ".tmp";
    File localFile = new File(tmpPath);
    int i = new FileDownloadImpl(this.context, true).download(this.downloadUrl, localFile, this.callback);
    LogC.d(TAG, "downloadPicFile result: " + i);
    if (i == 0)
    {
      String str = NfcStorageUtil.getCardIconPath(this.context, this.iconId);
      // A download that completes but cannot be renamed onto the icon path still counts as a
      // failure.
      return localFile.renameTo(new File(str));
    }
    // Result codes -1, -5 and -3 fail without the extra error report; any other nonzero code is
    // logged with the URL, the reason and the temp path.
    if ((-1 != i) && (-5 != i) && (-3 != i))
    {
      Map<String, String> localMap = new HashMap<>();
      String failReason = "downloadPicFile  failed. resultCode : " + i;
      localMap.put("url", this.downloadUrl);
      localMap.put("fail_reason", failReason);
      localMap.put("path", tmpPath);
      LogC.e(TAG, 907125833, localMap, failReason, false, false);
    }
    return false;
  }

  /**
   * The callback must be non-null, because it is called without a check.
   */
  protected void handleDownloadResult(String paramString, int paramInt)
  {
    this.callback.downloadIconResult(paramString, paramInt);
  }
}
