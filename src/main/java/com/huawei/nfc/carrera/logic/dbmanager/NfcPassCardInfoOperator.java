/*
 * Reads and writes pass card rows through the ContentResolver inherited from BaseOperator,
 * addressing the table by DataModel.NfcPassCardInfoColumns.contentUri and keying single rows on
 * passId. Writes go through insertOrUpdatePassCardInfo, which asks isDataExist whether the passId
 * is present and then either updates that row or inserts a new one; insertPassCardInfoList feeds
 * it only items that pass isValid. Reads query the provider, map each row in
 * cursorToPassCardInfoList and close the cursor in a finally block. The methods that query or
 * delete directly catch and log SQLException and SecurityException instead of passing them on.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NfcPassCardInfoOperator
  extends BaseOperator
{
  public static final String TAG = "NfcPassCardInfoOperator";
  
  public NfcPassCardInfoOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }
  
  public void deleteAllPassCardInfo()
  {
    // The delete is skipped when the full-table query finds no rows.
    if (ListUtils.isEmpty(queryAllPassCardInfo()))
    {
      LogC.info("NfcPassCardInfoOperator", " deletePassCardInfo, data doesn't exit");
      return;
    }
    try
    {
      // A null selection with null arguments deletes every row behind the URI.
      contentResolver.delete(DataModel.NfcPassCardInfoColumns.contentUri, null, null);
      return;
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "deletePassCardInfo sql exception ", false);
      return;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "deletePassCardInfo security exception ", false);
    }
  }
  
  public void deleteByPassId(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogC.info("NfcPassCardInfoOperator", " deletePassCardInfo, passId is empty");
      return;
    }
    try
    {
      // Removes every row whose passId equals the argument, which is bound through selectionArgs
      // rather than joined into the SQL text.
      contentResolver.delete(DataModel.NfcPassCardInfoColumns.contentUri, "passId =?", new String[] { paramString });
      return;
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "deletePassCardInfo sql exception: ", true);
      return;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "deletePassCardInfo security exception: ", true);
    }
  }
  
  public void insertOrUpdatePassCardInfo(NfcPassCardInfoItem paramNfcPassCardInfoItem)
  {
    Uri localUri = DataModel.NfcPassCardInfoColumns.contentUri;
    // An existing passId is updated in place, so repeated calls for one passId add no further rows
    // here; the update path skips items that fail isValid, while the insert path below writes
    // toContentValues without that check.
    if (isDataExist(localUri, "passId", paramNfcPassCardInfoItem.getPassId()))
    {
      updatePassCardInfo(paramNfcPassCardInfoItem);
      return;
    }
    LogC.info("NfcPassCardInfoOperator", " insertPassCardInfo, doesn't contains passId in DB");
    insertData(localUri, paramNfcPassCardInfoItem.toContentValues());
  }
  
  public void insertPassCardInfoList(List<NfcPassCardInfoItem> paramList)
  {
    if (ListUtils.isEmpty(paramList)) {
      return;
    }
    Iterator<NfcPassCardInfoItem> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      NfcPassCardInfoItem localNfcPassCardInfoItem = localIterator.next();
      // Invalid items are logged and skipped, and the loop goes on, so one bad item does not stop
      // the batch.
      if (localNfcPassCardInfoItem.isValid()) {
        insertOrUpdatePassCardInfo(localNfcPassCardInfoItem);
      } else {
        LogC.error("NfcPassCardInfoOperator", "insertPassCardInfo, item is illegal, ignore it.");
      }
    }
  }
  
  /**
   * Reads each column by name for every remaining row; it never returns null, giving an empty list
   * for a null or empty cursor, and it does not close the cursor, so the caller owns it.
   */
  public final List<NfcPassCardInfoItem> cursorToPassCardInfoList(Cursor paramCursor)
  {
    List<NfcPassCardInfoItem> localList = new ArrayList<>();
    if ((paramCursor != null) && (paramCursor.getCount() > 0))
    {
      while (paramCursor.moveToNext())
      {
        NfcPassCardInfoItem localNfcPassCardInfoItem = new NfcPassCardInfoItem();
        localNfcPassCardInfoItem.setAid(paramCursor.getString(paramCursor.getColumnIndex("aid")));
        localNfcPassCardInfoItem.setPassType(paramCursor.getString(paramCursor.getColumnIndex("passType")));
        localNfcPassCardInfoItem.setSrcPassType(paramCursor.getString(paramCursor.getColumnIndex("srcPassType")));
        localNfcPassCardInfoItem.setPassId(paramCursor.getString(paramCursor.getColumnIndex("passId")));
        // isDefault is stored as an int: 1 becomes true and any other value, 0 included, becomes
        // false.
        localNfcPassCardInfoItem.setDefault(paramCursor.getInt(paramCursor.getColumnIndex("isDefault")) == 1);
        localNfcPassCardInfoItem.setStatus(paramCursor.getInt(paramCursor.getColumnIndex("status")));
        localNfcPassCardInfoItem.setReaderId(paramCursor.getString(paramCursor.getColumnIndex("readerId")));
        localList.add(localNfcPassCardInfoItem);
      }
      return localList;
    }
    LogC.debug("NfcPassCardInfoOperator", "iteratorNfcPassCardInfoCursor the cursor is empty");
    return localList;
  }
  
  /** Returns null when the query fails. */
  public List<NfcPassCardInfoItem> queryAllPassCardInfo()
  {
    // Stays null unless query and mapping both finish, so callers get an empty list for an empty
    // table but null for a caught failure.
    List<NfcPassCardInfoItem> localList = null;
    Cursor localCursor = null;
    try
    {
      // Rows come back ordered by passId descending; IllegalStateException is caught here too,
      // unlike in queryPassCardInfoById.
      localCursor = contentResolver.query(DataModel.NfcPassCardInfoColumns.contentUri, null, null, null, "passId DESC");
      localList = cursorToPassCardInfoList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "queryNfcPassCardInfo sql exception ", false);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "queryNfcPassCardInfo security exception ", false);
    }
    catch (IllegalStateException localIllegalStateException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "queryNfcPassCardInfo illegal state exception ", false);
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
   * Returns the first mapped item for the passId, or null when no row matches or a caught
   * exception occurs.
   */
  public NfcPassCardInfoItem queryPassCardInfoById(String paramString)
  {
    List<NfcPassCardInfoItem> localList = null;
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.NfcPassCardInfoColumns.contentUri, null, "passId = ?", new String[] { paramString }, null);
      localList = cursorToPassCardInfoList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "queryNfcPassCardInfo sql exception ", false);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("NfcPassCardInfoOperator", "queryNfcPassCardInfo security exception ", false);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    if ((localList != null) && (!localList.isEmpty())) {
      // With no sort order given, if several rows share the passId the one the provider returns
      // first is chosen.
      return localList.get(0);
    }
    return null;
  }
  
  public void updatePassCardInfo(NfcPassCardInfoItem paramNfcPassCardInfoItem)
  {
    // Invalid items are only logged; updateData is not called, so the stored row keeps its old
    // values.
    if (!paramNfcPassCardInfoItem.isValid())
    {
      LogC.error("NfcPassCardInfoOperator", "updatePassCardInfo, ignore this card info.");
      return;
    }
    updateData(DataModel.NfcPassCardInfoColumns.contentUri, "passId", paramNfcPassCardInfoItem.getPassId(), paramNfcPassCardInfoItem.toContentValues());
  }
}
