/*
 * Keeps a small history of read bus cards through the ContentResolver inherited from BaseOperator,
 * one row per cardNumHash at DataModel.NfcReadBusCardInfoColumns.contentUri.
 * insertOrUpdateReadBusCardInfo updates a row whose hash already exists; otherwise it counts the
 * rows and, above ten, first removes the entry that queryAllCardInfos lists last before inserting.
 * Query methods map cursors through cursorToCardInfoList and catch and log SQLException and
 * SecurityException instead of passing them on.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class NfcReadBusCardInfoOperator
  extends BaseOperator
{
  public static final String TAG = "NfcReadBusCardInfoOperator";
  /**
   * The size check in insertOrUpdateReadBusCardInfo uses the literal 10 rather than this constant,
   * so changing the value here alone does not change that limit.
   */
  public static final int MAX_SIZE = 10;
  
  public NfcReadBusCardInfoOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }
  
  /** Deletes the entry with the oldest timestamp. */
  public final void deleteOldestCardInfo()
  {
    // The list is ordered timestamp DESC, so its last element is the row that sorts lowest by
    // timestamp.
    List<NfcReadBusCardInfoItem> localList = queryAllCardInfos();
    if (ListUtils.isEmpty(localList))
    {
      LogC.info("NfcReadBusCardInfoOperator", " deleteNfcReadBusCardInfo, data doesn't exit");
      return;
    }
    try
    {
      // Deletion is by cardNumHash, so every row with that hash goes; String.valueOf turns a null
      // hash into the text "null".
      contentResolver.delete(DataModel.NfcReadBusCardInfoColumns.contentUri, "cardNumHash=?", new String[] { String.valueOf(localList.get(localList.size() - 1).getCardNumHash()) });
      return;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error("NfcReadBusCardInfoOperator", "deleteNfcReadBusCardInfo security exception");
      return;
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcReadBusCardInfoOperator", "deleteNfcReadBusCardInfo sql exception ", false);
    }
  }
  
  public void insertOrUpdateReadBusCardInfo(NfcReadBusCardInfoItem paramNfcReadBusCardInfoItem)
  {
    Uri localUri = DataModel.NfcReadBusCardInfoColumns.contentUri;
    if (isDataExist(localUri, "cardNumHash", paramNfcReadBusCardInfoItem.getCardNumHash()))
    {
      updateReadBusCardInfo(paramNfcReadBusCardInfoItem);
      return;
    }
    LogC.info("NfcReadBusCardInfoOperator", " insertNfcReadBusCardInfo, data doesn't exit");
    // The count is taken before inserting and the test is strictly greater than 10: with 10 rows
    // the new entry makes 11, and from 11 on each new entry first removes one, so this path holds
    // the table at up to 11 rows. A failed count returns 0, so the entry is inserted without
    // eviction.
    if (queryCardInfoCount() > 10)
    {
      deleteOldestCardInfo();
      insertData(localUri, paramNfcReadBusCardInfoItem.toContentValues());
      return;
    }
    LogC.info("NfcReadBusCardInfoOperator", " insertNfcReadBusCardInfo, data not more than max_size");
    insertData(localUri, paramNfcReadBusCardInfoItem.toContentValues());
  }
  
  /**
   * Reads columns by name, returns an empty list rather than null for a null or empty cursor, and
   * leaves closing the cursor to the caller.
   */
  public final List<NfcReadBusCardInfoItem> cursorToCardInfoList(Cursor paramCursor)
  {
    List<NfcReadBusCardInfoItem> localList = new ArrayList<>();
    if ((paramCursor != null) && (paramCursor.getCount() > 0))
    {
      while (paramCursor.moveToNext())
      {
        NfcReadBusCardInfoItem localNfcReadBusCardInfoItem = new NfcReadBusCardInfoItem();
        localNfcReadBusCardInfoItem.setCardNumHash(paramCursor.getString(paramCursor.getColumnIndex("cardNumHash")));
        localNfcReadBusCardInfoItem.setCardName(paramCursor.getString(paramCursor.getColumnIndex("cardName")));
        localNfcReadBusCardInfoItem.setTimestamp(paramCursor.getString(paramCursor.getColumnIndex("timestamp")));
        localNfcReadBusCardInfoItem.setCardData(paramCursor.getString(paramCursor.getColumnIndex("cardData")));
        localList.add(localNfcReadBusCardInfoItem);
      }
      return localList;
    }
    LogC.debug("NfcReadBusCardInfoOperator", "iteratorNfcReadBusCardInfoCursor the cursor is empty");
    return localList;
  }
  
  public int queryCardInfoCount()
  {
    // Counts by querying every row and reading getCount; it returns 0 for a null cursor or a
    // caught exception, so 0 cannot tell an empty table from a failure.
    int i = 0;
    Cursor localCursor;
    try
    {
      localCursor = contentResolver.query(DataModel.NfcReadBusCardInfoColumns.contentUri, null, null, null, null);
      if (localCursor == null) {
        return i;
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcReadBusCardInfoOperator", "queryNfcReadBusCardInfoNum sql exception ", false);
      return i;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error("NfcReadBusCardInfoOperator", "queryNfcReadBusCardInfoNum security exception");
      return i;
    }
    // The cursor is closed only on this path, after the count has been read.
    i = localCursor.getCount();
    localCursor.close();
    return i;
  }
  
  /** Returns entries newest first, or null when the query fails. */
  public List<NfcReadBusCardInfoItem> queryAllCardInfos()
  {
    // Stays null on a caught exception; deleteOldestCardInfo depends on the timestamp DESC order
    // set below to find the entry to evict.
    List<NfcReadBusCardInfoItem> localList = null;
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.NfcReadBusCardInfoColumns.contentUri, null, null, null, "timestamp DESC");
      localList = cursorToCardInfoList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcReadBusCardInfoOperator", "queryNfcReadBusCardInfos sql exception ", false);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error("NfcReadBusCardInfoOperator", "queryNfcReadBusCardInfos security exception");
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localList;
  }
  
  public void updateReadBusCardInfo(NfcReadBusCardInfoItem paramNfcReadBusCardInfoItem)
  {
    // Overwrites the row matching cardNumHash with all four fields of the item; no validity check
    // is made first.
    updateData(DataModel.NfcReadBusCardInfoColumns.contentUri, "cardNumHash", paramNfcReadBusCardInfoItem.getCardNumHash(), paramNfcReadBusCardInfoItem.toContentValues());
  }
}
