/*
 * Singleton that remembers the paths of temporary photo files and deletes them in one pass.
 * addFile, clearFiles and deleteAllFile share one lock, so their list changes do not interleave.
 * deleteAllFile deletes each path, empties the list, and then asks the media scanner to rescan the
 * last path it visited.
 */
package com.huawei.wallet.base.module.webview;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TempPhotoManager
{
  public static final String TAG = "TempPhotoManager";
  /**
   * Volatile so that the double-checked getInstance sees a fully built instance.
   */
  public static volatile TempPhotoManager instance;
  public static final Object lock = new Object();
  public List<String> tempFiles = new ArrayList<>();
  
  public static TempPhotoManager getInstance()
  {
    if (instance == null) {
      synchronized (lock)
      {
        if (instance == null) {
          instance = new TempPhotoManager();
        }
      }
    }
    return instance;
  }
  
  public void addFile(String path)
  {
    LogC.info("TempPhotoManager", "addNewFile");
    synchronized (lock)
    {
      this.tempFiles.add(path);
      return;
    }
  }
  
  /**
   * Forgets the paths without deleting the files.
   */
  public void clearFiles()
  {
    LogC.info("TempPhotoManager", "clearAllFile");
    synchronized (lock)
    {
      this.tempFiles.clear();
      return;
    }
  }
  
  public void deleteAllFile(Context context)
  {
    LogC.info("TempPhotoManager", "deleteAllFile");
    // Starts empty, so with no files listed the scan below is skipped.
    String path = "";
    synchronized (lock)
    {
      Iterator<String> iterator = this.tempFiles.iterator();
      while (iterator.hasNext())
      {
        path = iterator.next();
        FileUtil.deleteFileByPath(path);
      }
      this.tempFiles.clear();
    }
    // Let the media scanner refresh the last deleted path
    if ((context != null) && (!TextUtils.isEmpty(path)))
    {
      LogC.info("TempPhotoManager", "existPath is not null");
      LogC.info("TempPhotoManager", "deleteAllFile sendBroadcast");
      // Only the last path is rescanned, typed as image/png, with no completion callback.
      MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/png" }, null);
    }
  }
}
