/*
 * Reads and writes card face binding rows at DataModel.TrafficCardFaceBindingColumns.contentUri,
 * using the insert, update and delete helpers of BaseOperator. The user id is captured once, when
 * the operator is built. Lookups, existence checks and deletes by card face id are scoped to that
 * user id, with null sent as "". queryByUserId and queryNeedUpload instead take the user id as an
 * argument. Every read passes its cursor through iterateCursor, which maps rows to
 * TrafficCardFaceBindingItem objects, and closes the cursor in finally. Writes either upsert per
 * item, replace by delete-then-insert, update by card face id alone, or clear the whole table.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFaceBindingOperator
  extends BaseOperator
{
  private static final String logTag = TrafficCardFaceBindingOperator.class.getSimpleName();
  /**
   * Read once in the constructor, so an account change after construction is not reflected here.
   */
  private String userId;
  
  public TrafficCardFaceBindingOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
    this.userId = AccountManager.getInstance().getAccountInfo().getUserId();
  }
  
  /**
   * Rows come back newest id first. If the query throws SQLException, the list stays the empty
   * list created above.
   */
  public List<TrafficCardFaceBindingItem> queryByUserId(String paramString)
  {
    List<TrafficCardFaceBindingItem> localList = new ArrayList<>();
    String[] arrayOfString = { paramString };
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ?", arrayOfString, "id desc");
      localList = iterateCursor(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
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
   * An empty or null user id gives an empty list without querying. Rows with a non-zero upDateFlag
   * are returned. Any exception is logged and yields an empty list.
   */
  public List<TrafficCardFaceBindingItem> queryNeedUpload(String paramString)
  {
    List<TrafficCardFaceBindingItem> localList = new ArrayList<>();
    if (TextUtils.isEmpty(paramString))
    {
      LogC.logWarning(logTag, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload userid is null");
      return localList;
    }
    String[] arrayOfString = { paramString };
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ? AND upDateFlag != 0", arrayOfString, null);
      localList = iterateCursor(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      LogC.logError(logTag, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload IllegalArgumentException");
    }
    catch (Exception localException)
    {
      LogC.logWarning(logTag, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload Exception");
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
   * Gives an empty list for a null or empty cursor. If SQLException is thrown partway through, the
   * items read so far are still returned. The id column is read into the item even though
   * buildContentValues never writes it.
   */
  private List<TrafficCardFaceBindingItem> iterateCursor(Cursor paramCursor)
  {
    List<TrafficCardFaceBindingItem> localArrayList = new ArrayList<>();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.logInfo("CardInfoDBManager", "iteratorDBTrafficCardFaceCursor the cursor is empty");
      return localArrayList;
    }
    try
    {
      while (paramCursor.moveToNext())
      {
        TrafficCardFaceBindingItem localTrafficCardFaceBindingItem = new TrafficCardFaceBindingItem();
        localTrafficCardFaceBindingItem.setId(paramCursor.getInt(paramCursor.getColumnIndex("id")));
        localTrafficCardFaceBindingItem.setUserId(paramCursor.getString(paramCursor.getColumnIndex("userId")));
        localTrafficCardFaceBindingItem.setCardFaceId(paramCursor.getString(paramCursor.getColumnIndex("cardFaceId")));
        localTrafficCardFaceBindingItem.setCardFaceType(paramCursor.getInt(paramCursor.getColumnIndex("cardFaceType")));
        localTrafficCardFaceBindingItem.setStatus(paramCursor.getInt(paramCursor.getColumnIndex("status")));
        localTrafficCardFaceBindingItem.setCardFaceProductId(paramCursor.getString(paramCursor.getColumnIndex("cardFaceProductId")));
        localTrafficCardFaceBindingItem.setCreateDate(paramCursor.getLong(paramCursor.getColumnIndex("createDate")));
        localTrafficCardFaceBindingItem.setBeginDate(paramCursor.getLong(paramCursor.getColumnIndex("beginDate")));
        localTrafficCardFaceBindingItem.setEndDate(paramCursor.getLong(paramCursor.getColumnIndex("endDate")));
        localTrafficCardFaceBindingItem.setLastModified(paramCursor.getLong(paramCursor.getColumnIndex("lastModified")));
        localTrafficCardFaceBindingItem.setAppId(paramCursor.getString(paramCursor.getColumnIndex("appId")));
        localTrafficCardFaceBindingItem.setUpDateFlag(paramCursor.getInt(paramCursor.getColumnIndex("upDateFlag")));
        localArrayList.add(localTrafficCardFaceBindingItem);
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
    }
    return localArrayList;
  }
  
  /**
   * Upserts each item. If no row has the item's cardFaceId for this operator's userId, it inserts;
   * otherwise it updates the row matched by cardFaceId and that userId. The userId column written
   * comes from the item itself. Each item costs one query plus one write.
   */
  public void insertItems(List<TrafficCardFaceBindingItem> paramList)
  {
    if ((paramList == null) || (paramList.isEmpty()))
    {
      LogC.logDebugFlagged(logTag, " insertTrafficCardFaceItems, items is empty.", false);
      return;
    }
    for (TrafficCardFaceBindingItem localItem : paramList)
    {
      if (!hasCardFaceId(localItem.getCardFaceId())) {
        insert(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(localItem));
      } else {
        updateByColumns(DataModel.TrafficCardFaceBindingColumns.contentUri, "cardFaceId", "userId", new String[] { localItem.getCardFaceId(), this.userId }, buildContentValues(localItem));
      }
    }
  }
  
  /**
   * Only the cardFaceId column is fetched, because just the row count matters. Returns true for
   * one or more matching rows, and false when none match or SQLException is thrown.
   */
  protected boolean hasCardFaceId(String paramString)
  {
    boolean bool = false;
    Cursor localCursor = null;
    try
    {
      String[] arrayOfString = { "cardFaceId" };
      String str = "cardFaceId =? AND userId = ?";
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, arrayOfString, str, new String[] { paramString, this.userId == null ? "" : this.userId }, null);
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        bool = true;
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged(logTag, "queryCardListInfo sql exception.", false);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return bool;
  }
  
  /**
   * Returns null for an empty product id, when no row matches, or on SQLException. Otherwise it
   * returns the cardFaceId of the first matching row, with no sort order given.
   */
  public String queryCardFaceIdByProductId(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    String[] arrayOfString1 = { "cardFaceId" };
    String[] arrayOfString2 = { paramString, this.userId == null ? "" : this.userId };
    String str = "cardFaceProductId = ? AND userId = ?";
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, arrayOfString1, str, arrayOfString2, null);
      if ((localCursor == null) || (!localCursor.moveToNext())) {
        return null;
      }
      return localCursor.getString(localCursor.getColumnIndex("cardFaceId"));
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return null;
  }
  
  /**
   * The id column is not included, so inserts leave it to the store and updates leave it
   * unchanged. extraFlag is not written.
   */
  private ContentValues buildContentValues(TrafficCardFaceBindingItem paramTrafficCardFaceBindingItem)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("cardFaceId", paramTrafficCardFaceBindingItem.getCardFaceId());
    localContentValues.put("userId", paramTrafficCardFaceBindingItem.getUserId2());
    localContentValues.put("cardFaceType", Integer.valueOf(paramTrafficCardFaceBindingItem.getCardFaceType()));
    localContentValues.put("status", Integer.valueOf(paramTrafficCardFaceBindingItem.getStatus()));
    localContentValues.put("cardFaceProductId", paramTrafficCardFaceBindingItem.getCardFaceProductId());
    localContentValues.put("createDate", Long.valueOf(paramTrafficCardFaceBindingItem.getCreateDate()));
    localContentValues.put("beginDate", Long.valueOf(paramTrafficCardFaceBindingItem.getBeginDate()));
    localContentValues.put("endDate", Long.valueOf(paramTrafficCardFaceBindingItem.getEndDate()));
    localContentValues.put("lastModified", Long.valueOf(paramTrafficCardFaceBindingItem.getLastModified()));
    localContentValues.put("appId", paramTrafficCardFaceBindingItem.getAppId());
    localContentValues.put("upDateFlag", Integer.valueOf(paramTrafficCardFaceBindingItem.getUpDateFlag()));
    localContentValues.put("appId", paramTrafficCardFaceBindingItem.getAppId());
    return localContentValues;
  }
  
  /**
   * Returns the first row the store yields for this product id and this user, or null when there
   * is none or the query throws.
   */
  public TrafficCardFaceBindingItem queryItemByProductId(String paramString)
  {
    String[] arrayOfString = { paramString, this.userId == null ? "" : this.userId };
    String str = "cardFaceProductId = ? AND userId = ?";
    TrafficCardFaceBindingItem localItem = null;
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, str, arrayOfString, null);
      List<TrafficCardFaceBindingItem> localList = iterateCursor(localCursor);
      if (!localList.isEmpty()) {
        localItem = localList.get(0);
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localItem;
  }
  
  /**
   * Same lookup as queryItemByProductId, but keyed by cardFaceId.
   */
  public TrafficCardFaceBindingItem queryItemByCardFaceId(String paramString)
  {
    String[] arrayOfString = { paramString, this.userId == null ? "" : this.userId };
    String str = "cardFaceId = ? AND userId = ?";
    TrafficCardFaceBindingItem localItem = null;
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, str, arrayOfString, null);
      List<TrafficCardFaceBindingItem> localList = iterateCursor(localCursor);
      if (!localList.isEmpty()) {
        localItem = localList.get(0);
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.logErrorFlagged("CardInfoDBManager", "  queryDBBankCardInfos sql exception. ", true);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localItem;
  }
  
  public void updateItem(TrafficCardFaceBindingItem paramTrafficCardFaceBindingItem)
  {
    // Matches on cardFaceId alone, so every row with this cardFaceId is updated regardless of its
    // userId.
    updateByColumn(DataModel.TrafficCardFaceBindingColumns.contentUri, "cardFaceId", paramTrafficCardFaceBindingItem.getCardFaceId(), buildContentValues(paramTrafficCardFaceBindingItem));
  }
  
  /**
   * A null item is ignored. An existing row for this cardFaceId and user is deleted and a fresh
   * row inserted, so the row is recreated rather than updated in place.
   */
  public void insertItem(TrafficCardFaceBindingItem paramTrafficCardFaceBindingItem)
  {
    if (paramTrafficCardFaceBindingItem == null)
    {
      LogC.logDebugFlagged(logTag, " insertTrafficCardFaceItem, items is empty", false);
      return;
    }
    if (!hasCardFaceId(paramTrafficCardFaceBindingItem.getCardFaceId()))
    {
      insert(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(paramTrafficCardFaceBindingItem));
      return;
    }
    deleteByCardFaceId(paramTrafficCardFaceBindingItem.getCardFaceId());
    insert(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(paramTrafficCardFaceBindingItem));
  }
  
  public void deleteByCardFaceId(String paramString)
  {
    // Returns without deleting when StringUtil.isEmpty reports the id as empty. Otherwise it
    // deletes only this user's rows for that cardFaceId and logs any SQLException.
    if (StringUtil.isEmpty(paramString, true)) {
      return;
    }
    String str = "cardFaceId =? AND userId = ?";
    try
    {
      contentResolver.delete(DataModel.TrafficCardFaceBindingColumns.contentUri, str, new String[] { paramString, this.userId == null ? "" : this.userId });
    }
    catch (SQLException localSQLException)
    {
      LogC.logException(logTag, "deleteRecordInfo sql exception: ", localSQLException, true);
    }
  }
  
  public void clearAll()
  {
    // Removes every row in the table, for all users.
    deleteAll(DataModel.TrafficCardFaceBindingColumns.contentUri);
  }
}
