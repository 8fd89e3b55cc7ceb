/*
 * Keeps a local cache of mall merchant entries (MerInfo) behind a content provider URI, keyed by
 * merId. insertOrUpdateHwPayMallListData adds or updates each entry after checking whether its
 * merId exists. queryHwPayMallListData reads all rows ordered by displayIndex ascending and maps
 * them back through iteratorHwPayMallInfoCursor. deleteHwPayMallInfos uses that query to find
 * which merIds to delete. buildContentValues and the cursor mapper cover the same twelve columns,
 * so a new field must be added to both.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HwPayMallListDataOperator
  extends BaseOperator
{
  public static final String TAG = HwPayMallListDataOperator.class.getSimpleName();
  
  public HwPayMallListDataOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }
  
  private int getColumnIndex(Cursor paramCursor, String paramString)
  {
    return paramCursor.getColumnIndex(paramString);
  }
  
  /**
   * Clears the cache by first reading the table and then calling deleteData once per merId. Rows
   * whose merId is blank are skipped and so remain stored. If the query threw and returned null,
   * nothing is deleted.
   */
  public void deleteHwPayMallInfos()
  {
    List<MerInfo> localList = queryHwPayMallListData();
    if ((localList == null) || (localList.isEmpty()) || (localList.size() <= 0))
    {
      LogC.debug(TAG, "deleteHwPayMallInfos, info is empty.");
      return;
    }
    Iterator<MerInfo> localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      MerInfo localMerInfo = localIterator.next();
      if (StringUtil.isEmpty(localMerInfo.getMerId(), true)) {
        LogC.error(TAG, "deleteHwPayMallInfos, ignore this card info.");
      } else {
        deleteData(DataModel.HwPayMallListInfoColumns.contentUri, "merId", localMerInfo.getMerId());
      }
    }
  }
  
  /**
   * Handles each merchant on its own: blank merIds are logged and skipped. For the rest,
   * isDataExist chooses between updateData on the matching merId and insertData. A later entry
   * with the same merId goes through that check after the earlier one has already been written.
   */
  public void insertOrUpdateHwPayMallListData(List<MerInfo> paramList)
  {
    if ((paramList == null) || (paramList.isEmpty()))
    {
      LogC.debug(TAG, " insertOrUpdateHwPayMallListData, merInfoList is empty.");
      return;
    }
    if (paramList.size() <= 0) {
      return;
    }
    Iterator<MerInfo> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      MerInfo localMerInfo = localIterator.next();
      if (StringUtil.isEmpty(localMerInfo.getMerId(), true))
      {
        LogC.error(TAG, "insertOrUpdateHwPayMallListData, ignore this card info.");
      }
      else
      {
        Uri localUri = DataModel.HwPayMallListInfoColumns.contentUri;
        if (isDataExist(localUri, "merId", localMerInfo.getMerId())) {
          updateData(localUri, "merId", localMerInfo.getMerId(), buildContentValues(localMerInfo));
        } else {
          insertData(localUri, buildContentValues(localMerInfo));
        }
      }
    }
  }
  
  /**
   * Turns each row into a MerInfo, reading displayIndex as an int and the other eleven columns as
   * strings. A null or empty cursor gives an empty list. The cursor is left open for the caller to
   * close.
   */
  public final List<MerInfo> iteratorHwPayMallInfoCursor(Cursor paramCursor)
  {
    Object localObject = new ArrayList();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.debug(TAG, "iteratorHwPayMallInfoCursor the cursor is empty");
      return (List<MerInfo>)localObject;
    }
    while (paramCursor.moveToNext())
    {
      MerInfo localMerInfo = new MerInfo();
      localMerInfo.setMerId(paramCursor.getString(getColumnIndex(paramCursor, "merId")));
      localMerInfo.setMerName(paramCursor.getString(getColumnIndex(paramCursor, "merName")));
      localMerInfo.setMerLogo(paramCursor.getString(getColumnIndex(paramCursor, "merLogo")));
      localMerInfo.setDisplayIndex(paramCursor.getInt(getColumnIndex(paramCursor, "displayIndex")));
      localMerInfo.setRedirectType(paramCursor.getString(getColumnIndex(paramCursor, "redirectType")));
      localMerInfo.setRedirectUrl(paramCursor.getString(getColumnIndex(paramCursor, "redirectUrl")));
      localMerInfo.setPackageName(paramCursor.getString(getColumnIndex(paramCursor, "packageName")));
      localMerInfo.setAppHash(paramCursor.getString(getColumnIndex(paramCursor, "appHash")));
      localMerInfo.setAppName(paramCursor.getString(getColumnIndex(paramCursor, "appName")));
      localMerInfo.setCategory(paramCursor.getString(getColumnIndex(paramCursor, "category")));
      localMerInfo.setPromotionDesc(paramCursor.getString(getColumnIndex(paramCursor, "promotionDesc")));
      localMerInfo.setClientVersion(paramCursor.getString(getColumnIndex(paramCursor, "clientVersion")));
      ((List)localObject).add(localMerInfo);
    }
    return (List<MerInfo>)localObject;
  }
  
  /**
   * Returns all cached merchants sorted by displayIndex ascending, or an empty list when none are
   * stored. It returns null if the query throws SQLException or SecurityException, so callers must
   * check for null. The cursor is closed in finally on every path.
   */
  public List<MerInfo> queryHwPayMallListData()
  {
    Cursor localCursor = null;
    List<MerInfo> localList = null;
    try
    {
      localCursor = this.activityRef.query(DataModel.HwPayMallListInfoColumns.contentUri, null, null, null, "displayIndex asc");
      localList = iteratorHwPayMallInfoCursor(localCursor);
    }
    catch (SQLException e)
    {
      LogC.errorLog(TAG, "queryHwMallListData sql exception. queryHwPayMallListData SQLException", true);
    }
    catch (SecurityException e)
    {
      LogC.errorLog(TAG, "queryHwMallListData security exception. queryHwPayMallListData SecurityException", true);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localList;
  }
  
  /**
   * Builds the row for one merchant. displayIndex is boxed to Integer and so stored as a number,
   * while all other columns are put as strings.
   */
  public final ContentValues buildContentValues(MerInfo paramMerInfo)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("merId", paramMerInfo.getMerId());
    localContentValues.put("merName", paramMerInfo.getMerName());
    localContentValues.put("merLogo", paramMerInfo.getMerLogo());
    localContentValues.put("displayIndex", Integer.valueOf(paramMerInfo.getDisplayIndex()));
    localContentValues.put("redirectType", paramMerInfo.getRedirectType());
    localContentValues.put("redirectUrl", paramMerInfo.getRedirectUrl());
    localContentValues.put("packageName", paramMerInfo.getPackageName());
    localContentValues.put("appHash", paramMerInfo.getAppHash());
    localContentValues.put("appName", paramMerInfo.getAppName());
    localContentValues.put("category", paramMerInfo.getCategory());
    localContentValues.put("promotionDesc", paramMerInfo.getPromotionDesc());
    localContentValues.put("clientVersion", paramMerInfo.getClientVersion());
    return localContentValues;
  }
}
