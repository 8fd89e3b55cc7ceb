/*
 * Keeps the stored list of pending unstructured sync files (UnstructData) held by HiCloudUtil,
 * together with an encrypted recovery file, unstructdata.txt, in the PassUtil recover directory.
 * Sync results come in through saveUnstructData, and updateUnstructData merges them with the
 * recovery file's list before writing everything back. onUnstructDataFile and
 * removeUnstructDataByExist shrink the stored list. operatorUnstructData hands the recovery list
 * to HiCloudManager for download, and all callers share one lazily built instance.
 */
package com.huawei.wallet.base.hicloud.unstructdata;

import android.content.Context;

import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.hicloud.HiCloudManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UnstructDataManager
{
  private static volatile UnstructDataManager instance = null;
  private static final Object lock = new Object();
  /**
   * Taken from the process-wide application context; the constructor argument only fills it when
   * this is null.
   */
  private Context context = PayCommonContext.getInstance().getApplicationContext();

  private UnstructDataManager(Context paramContext)
  {
    if (this.context == null)
      this.context = paramContext;
  }

  /**
   * Double-checked locking: the lock is taken only while instance is null, and the second check
   * keeps two racing threads from each building one. The context passed on later calls is ignored.
   */
  public static UnstructDataManager getInstance(Context paramContext)
  {
    if (instance == null)
    {
      synchronized (lock)
      {
        if (instance == null)
          instance = new UnstructDataManager(paramContext);
      }
    }
    return instance;
  }

  /**
   * Removes from the stored list the entries equal to ones in paramList and writes the rest back;
   * for example, 5 stored entries of which 2 match leave 3. A null or empty paramList writes the
   * list back unchanged, and with no stored result or a null file list an empty list is written.
   */
  public void onUnstructDataFile(List<UnstructData> paramList)
  {
    LogC.i("UnstructDataManager", "[hicloud]onUnstructDataFile enter", false);
    List localList1 = new ArrayList();
    List localList2 = localList1;
    UpdateResult localUpdateResult = HiCloudUtil.getUnstuctData();
    if (localUpdateResult != null)
    {
      localList2 = localUpdateResult.getDownFileList();
      if (localList2 == null)
        localList2 = localList1;
      if ((paramList != null) && (paramList.size() > 0))
      {
        LogC.i("UnstructDataManager", "[hicloud]onUnstructDataFile enter unstructDataList=" + localList2.size() + ";successData=" + paramList.size(), false);
        localList2.removeAll(paramList);
      }
    }
    HiCloudUtil.updateUnstuctData((ArrayList)localList2);
    LogC.i("UnstructDataManager", "[hicloud]onUnstructDataFile end unstructDataList=" + localList2.size(), false);
  }

  /**
   * Decodes the recovery file as UTF-8, decrypts it with the key from getAesKey and parses the
   * JSON into an UpdateResult, passing a non-empty file list to HiCloudManager.downUnstructFile.
   * An empty file does nothing.
   */
  public void operatorUnstructData()
  {
    LogC.i("UnstructDataManager", "[hicloud]operatorUnstructData enter" + PassUtil.getRecoverDir(), false);
    Object localObject = PassFileOperation.readFileData(PassUtil.getRecoverDir() + "unstructdata.txt");
    if (((byte[])localObject).length > 0)
    {
      LogC.i("UnstructDataManager", "[hicloud]operatorUnstructData revocerData is exist", false);
      try
      {
        String strData = new String((byte[])localObject, "UTF-8");
        PassAegisAESManager localPassAegisAESManager = new PassAegisAESManager();
        UpdateResult localUpdateResult = PassUtil.jsonToObject(localPassAegisAESManager.descryptAegisPersistent(strData, localPassAegisAESManager.getAesKey()), UpdateResult.class);
        if ((localUpdateResult != null) && (localUpdateResult.getDownFileList() != null) && (localUpdateResult.getDownFileList().size() > 0))
        {
          List localList = localUpdateResult.getDownFileList();
          LogC.i("UnstructDataManager", "[hicloud]operatorUnstructData revocerData loadUnstructDataList length=" + localList.size(), false);
          HiCloudManager.getInstance(this.context).downUnstructFile(localList);
        }
        else
        {
          LogC.i("UnstructDataManager", "[hicloud]operatorUnstructData revocerData loadUnstructDataList length=0", false);
        }
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        LogC.i("UnstructDataManager", "[hicloud]operatorUnstructData revocerData UnsupportedEncodingException", false);
      }
    }
  }

  /**
   * Rewrites the stored list keeping only non-null entries whose id, mapped by
   * getPassTypeAndPassId to an organization pass id and pass type, is not found by isExistPassId.
   * With no stored result an empty list is written, but a null file list returns without writing.
   */
  public void removeUnstructDataByExist()
  {
    LogC.i("UnstructDataManager", "[hicloud]removeUnstructDataByExist enter", false);
    List localList1 = new ArrayList();
    List localList2 = localList1;
    UpdateResult localUpdateResult = HiCloudUtil.getUnstuctData();
    if(localUpdateResult != null)
    {
      localList2 = localUpdateResult.getDownFileList();
      if(localList2 == null)
      {
          LogC.i("UnstructDataManager", "[hicloud]removeUnstructDataByExist unstructDataList is empty", false);
          return;
      }
      // Example: entries A, B and C where only B's pass exists leave a written list of A and C.
      for(int i=0;i<localList2.size();i++)
      {
          UnstructData unstructData = (UnstructData) localList2.get(i);
        if(unstructData != null)
        {
          PassDBInfo passTypeAndPassId = HiCloudUtil.getPassTypeAndPassId(unstructData.getId());
          boolean isExist = new IPassManagerImpl().isExistPassId(passTypeAndPassId.getOrganizationPassId(),passTypeAndPassId.getPassTypeIdentifier());
          if (!isExist)
              localList1.add(unstructData);
        }
      }
    }
    HiCloudUtil.updateUnstuctData((ArrayList)localList1);
    LogC.i("UnstructDataManager", "[hicloud]removeUnstructDataByExist end operatorUnstructData=" + localList1.size(), false);
  }

  /**
   * Takes only the first file of each UpdateResult, skipping null results and ones with a null or
   * empty file list, then merges through updateUnstructData. Results holding 2 files, none and 1
   * file give two entries. A null paramList returns without writing, while an empty one still
   * merges an empty list.
   */
  public void saveUnstructData(List<UpdateResult> paramList)
  {
    LogC.i("UnstructDataManager", "[hicloud]saveUnstructData enter", false);
    if (paramList == null)
    {
      LogC.i("UnstructDataManager", "[hicloud]saveUnstructData addUpdateResults is empty", false);
      return;
    }
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; ; ++i)
    {
      if (i >= paramList.size())
      {
        updateUnstructData(localArrayList);
        break;
      }
      UpdateResult localUpdateResult = paramList.get(i);
      if ((localUpdateResult == null) || (localUpdateResult.getDownFileList() == null) || (localUpdateResult.getDownFileList().size() <= 0))
      {
        LogC.i("UnstructDataManager", "[hicloud]saveUnstructData addUpdateResults getDownFileList is null", false);
        continue;
      }
      UnstructData localUnstructData = localUpdateResult.getDownFileList().get(0);
      localArrayList.add(localUnstructData);
    }
  }

  /**
   * Builds a new list from paramArrayList (null counts as empty) followed by every file in the
   * recovery file, then replaces the stored list with it. Two given entries plus a recovery list
   * of 3 write 5, and an entry present in both is kept twice.
   */
  public void updateUnstructData(ArrayList<UnstructData> paramArrayList)
  {
    ArrayList localArrayList = new ArrayList();
    if (paramArrayList != null)
    {
      LogC.i("UnstructDataManager", "[hicloud]updateUnstructData updateUnstructData=" + paramArrayList.size(), false);
      localArrayList.addAll(paramArrayList);
    }
    // Same read, decode, decrypt and parse steps as operatorUnstructData; an empty file adds
    // nothing.
    Object localObject = PassFileOperation.readFileData(PassUtil.getRecoverDir() + "unstructdata.txt");
    if (((byte[])localObject).length > 0)
    {
      LogC.i("UnstructDataManager", "[hicloud]updateUnstructData revocerData is exist", false);
      try
      {
        String strData = new String((byte[])localObject, "UTF-8");
        PassAegisAESManager localPassAegisAESManager = new PassAegisAESManager();
        UpdateResult localUpdateResult = PassUtil.jsonToObject(localPassAegisAESManager.descryptAegisPersistent(strData, localPassAegisAESManager.getAesKey()), UpdateResult.class);
        if ((localUpdateResult != null) && (localUpdateResult.getDownFileList() != null))
          localArrayList.addAll(localUpdateResult.getDownFileList());
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        // After this failure only the given entries are written.
        LogC.i("UnstructDataManager", "[hicloud]updateUnstructData revocerData UnsupportedEncodingException", false);
      }
    }
    LogC.i("UnstructDataManager", "[hicloud]updateUnstructData unstructData new size=" + localArrayList.size(), false);
    HiCloudUtil.updateUnstuctData(localArrayList);
  }
}
