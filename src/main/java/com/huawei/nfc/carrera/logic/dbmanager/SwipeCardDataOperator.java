/*
 * Keeps swipe-card balance rows, keyed by a card number hash, and ticket rows, keyed by an issuer
 * id, through the ContentResolver handed to BaseOperator, and sends a short outcome text to
 * analytics after each write or delete. Balance writes go through insertSwipeCardBalanceRecord,
 * which updates an existing row and falls back to deleteAndInsertSwipeCardRecord when the update
 * throws an SQLException. That fallback removes rows by hash through deleteSwipeCardBalanceInfos,
 * which checks for them with querySwipeCardRecordsInfo and parseSwipeCardCursor, before inserting
 * a fresh row. Ticket writes delete any row for the issuer before inserting, so each issuer keeps
 * at most one row written here.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SwipeCardDataOperator extends BaseOperator
{
  public static final String TAG = "SwipeCardDataOperator";
  
  public SwipeCardDataOperator(ContentResolver resolver)
  {
    super(resolver);
  }
  
  /**
   * Builds the row for a balance write from the map keys aid, issuerId and cardNoHash, always with
   * a freshly generated id, so an update made with these values writes a new id as well. An absent
   * aid, issuerId or cardNoHash key is put as null, while balance and reserved are left out of the
   * values entirely when null or empty.
   */
  private ContentValues buildContentValues(Map<String, String> info)
  {
    ContentValues values = new ContentValues();
    values.put("id", generateRecordId());
    values.put("aid", info.get("aid"));
    values.put("issuerId", info.get("issuerId"));
    values.put("cardNoHash", info.get("cardNoHash"));
    if (!TextUtils.isEmpty(info.get("balance"))) {
      values.put("balance", info.get("balance"));
    }
    if (!TextUtils.isEmpty(info.get("reserved"))) {
      values.put("reserved", info.get("reserved"));
    }
    return values;
  }
  
  /**
   * Replaces the balance row for info's cardNoHash: rows with that hash are removed first, then
   * one new row is inserted, and a null Uri from insertRecord is reported as failed.
   */
  public final void deleteAndInsertSwipeCardRecord(Map<String, String> info, String source)
  {
    Set<String> cardNoHashSet = new HashSet<>();
    cardNoHashSet.add(info.get("cardNoHash"));
    deleteSwipeCardBalanceInfos(cardNoHashSet, "delete an outmoded data");
    Uri insertedUri = insertRecord(DataModel.SwipeCardBalanceRecordsColumns.contentUri, buildContentValues(info));
    reportAnalytics(new StringBuilder().append("deleteAndInsert   ").append(source).append(" insert one SwipeCard balance info result:").append(insertedUri == null ? "failed" : "success").toString());
  }
  
  public final String generateRecordId()
  {
    // Timestamp followed by random UUID hex, cut to 23 characters
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    UUID uuid = UUID.randomUUID();
    // yyyyMMddHHmmssSSS yields 17 characters, so the 23-character cut keeps the millisecond
    // timestamp plus the first 6 uppercase hex digits of the UUID; because the timestamp leads,
    // ids compare as text in creation order.
    return (dateFormat.format(new Date()) + uuid.toString().replace("-", "").toUpperCase(Locale.getDefault())).substring(0, 23);
  }
  
  public final List<Map<String, String>> parseSwipeCardCursor(Cursor cursor)
  {
    List<Map<String, String>> records = new ArrayList<>();
    // A null or empty cursor yields an empty list, never null.
    if ((cursor == null) || (cursor.getCount() <= 0))
    {
      LogC.info(TAG, "iteratorSwipeCardRecordsInfoCursor the cursor is empty");
      return records;
    }
    // Reads from the cursor's current position onward; each row becomes a map of the six columns
    // as strings.
    while (cursor.moveToNext())
    {
      Map<String, String> record = new HashMap<>();
      record.put("id", cursor.getString(cursor.getColumnIndex("id")));
      String aid = cursor.getString(cursor.getColumnIndex("aid"));
      record.put("aid", aid);
      record.put("cardNoHash", cursor.getString(cursor.getColumnIndex("cardNoHash")));
      record.put("balance", cursor.getString(cursor.getColumnIndex("balance")));
      record.put("issuerId", cursor.getString(cursor.getColumnIndex("issuerId")));
      record.put("reserved", cursor.getString(cursor.getColumnIndex("reserved")));
      records.add(record);
      LogC.debug(TAG, "iteratorSwipeCardRecordsInfoCursor card info : aid = " + aid);
    }
    return records;
  }
  
  public final void reportAnalytics(String message)
  {
    // Each analytics message in this class goes out through here under the swipeCardData event.
    BaseHianalyticsUtil.reportEvent("swipeCardData", 2, message);
  }
  
  public void deleteSwipeCardBalanceInfos(Set<String> cardNoHashSet, String source)
  {
    // A null or empty set does nothing and reports nothing to analytics.
    if ((cardNoHashSet == null) || (cardNoHashSet.size() <= 0)) {
      return;
    }
    for (String cardNoHash : cardNoHashSet)
    {
      // The query only decides whether to delete; a null result from a failed query counts as no
      // data, so nothing is deleted or reported for that hash.
      List<Map<String, String>> records = querySwipeCardRecordsInfo(cardNoHash);
      if ((records == null) || (records.size() <= 0))
      {
        LogC.debug(TAG, " deleteSwipeCardBalanceInfos, data doesn't exit");
      }
      else
      {
        int deleteCount;
        try
        {
          deleteCount = activityRef.delete(DataModel.SwipeCardBalanceRecordsColumns.contentUri, "cardNoHash=?", new String[] { String.valueOf(cardNoHash) });
        }
        catch (SQLException e)
        {
          deleteCount = -1;
          LogC.errorWithThrowable(TAG, "deleteSwipeCardBalanceInfos sql exception: ", e, true);
        }
        catch (SecurityException e)
        {
          deleteCount = -1;
          LogC.error(TAG, "deleteSwipeCardBalanceInfos security exception");
        }
        // Success means exactly one row removed: a hash with two rows deletes both but is reported
        // as fail, and the -1 set by a caught exception is also fail.
        reportAnalytics(new StringBuilder().append(source).append(", deleteSwipeCardBalanceInfos, result is ").append(1 == deleteCount ? "success" : "fail").toString());
      }
    }
  }
  
  public void deleteSwipeTicketInfo(String issuerId)
  {
    int deleteCount;
    try
    {
      // String.valueOf turns a null issuerId into the text "null", so the where argument is never
      // null.
      deleteCount = activityRef.delete(DataModel.NolTicketRecordsColumns.contentUri, "issuerId=?", new String[] { String.valueOf(issuerId) });
    }
    catch (SQLException e)
    {
      deleteCount = -1;
      LogC.errorWithThrowable(TAG, "deleteSwipeTicketInfo sql exception: ", e, true);
    }
    catch (SecurityException e)
    {
      deleteCount = -1;
      LogC.error(TAG, "deleteSwipeTicketInfo security exception");
    }
    // Reported as fail unless exactly one row was deleted, including when no ticket row existed.
    reportAnalytics(new StringBuilder().append("deleteSwipeTicketInfo, result is ").append(1 == deleteCount ? "success" : "fail").toString());
  }
  
  public void insertSwipeCardBalanceRecord(Map<String, String> info, String source)
  {
    if (info == null)
    {
      LogC.info(TAG, "insertSwipeCardRecord, info is empty.");
      return;
    }
    Uri contentUri = DataModel.SwipeCardBalanceRecordsColumns.contentUri;
    // Existing row path: update in place; an SQLException falls back to delete-and-insert, while a
    // SecurityException only logs and returns without an analytics report.
    if (isRecordExist(contentUri, "cardNoHash", info.get("cardNoHash")))
    {
      LogC.info(TAG, "insertSwipeCardBalanceRecord, record exist, update info.");
      try
      {
        updateRecord(contentUri, "cardNoHash", info.get("cardNoHash"), buildContentValues(info));
        LogC.printInfo(TAG, "updateRecordInfo  success", false);
        return;
      }
      catch (SQLException e)
      {
        reportAnalytics("updateRecordInfo " + source + " updateRecordInfo one SwipeCard balance info fail");
        deleteAndInsertSwipeCardRecord(info, source);
        return;
      }
      catch (SecurityException e)
      {
        LogC.printWarn(TAG, "updateRecordInfo security exception ", false);
        return;
      }
    }
    LogC.debug(TAG, " insertSwipeCardBalanceRecord, data doesn't exit ");
    // No row has this hash yet, so a new one is inserted with a generated id.
    Uri insertedUri = insertRecord(contentUri, buildContentValues(info));
    reportAnalytics(new StringBuilder().append("insertSwipeCardBalanceRecord ").append(source).append(" insert one SwipeCard balance info result:").append(insertedUri == null ? "failed" : "success").toString());
  }
  
  public void insertSwipeTicketInfo(String issuerId, String ticketInfo)
  {
    if ((TextUtils.isEmpty(issuerId)) || (TextUtils.isEmpty(ticketInfo)))
    {
      LogC.debug(TAG, "insertSwipeTicketInfo, params is empty.");
      return;
    }
    Uri contentUri = DataModel.NolTicketRecordsColumns.contentUri;
    // Deleting first keeps one ticket row per issuer; the delete's own analytics report is sent
    // before the insert's.
    if (isRecordExist(contentUri, "issuerId", issuerId)) {
      deleteSwipeTicketInfo(issuerId);
    } else {
      LogC.debug(TAG, " insertSwipeTicketInfo, data doesn't exit ");
    }
    ContentValues values = new ContentValues();
    values.put("issuerId", issuerId);
    values.put("ticketInfo", ticketInfo);
    Uri insertedUri = insertRecord(contentUri, values);
    reportAnalytics(new StringBuilder().append(" insert one swipe ticket info result:").append(insertedUri == null ? "failed" : "success").toString());
  }
  
  public List<Map<String, String>> querySwipeCardRecordsInfo(String cardNoHash)
  {
    List<Map<String, String>> records = null;
    Cursor cursor = null;
    try
    {
      // Rows come back newest first because ids start with their creation timestamp; returns null
      // rather than an empty list when the query throws, and the cursor is closed in finally on
      // every path.
      cursor = activityRef.query(DataModel.SwipeCardBalanceRecordsColumns.contentUri, null, "cardNoHash=?", new String[] { cardNoHash }, "id DESC");
      records = parseSwipeCardCursor(cursor);
    }
    catch (SQLException e)
    {
      LogC.errorWithThrowable(TAG, "querySwipeCardRecordsInfo sql exception. ", e, true);
    }
    catch (SecurityException e)
    {
      LogC.error(TAG, "querySwipeCardRecordsInfo security exception");
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return records;
  }
  
  public String querySwipeTicketInfo(String issuerId)
  {
    String ticketInfo = null;
    Cursor cursor = null;
    try
    {
      cursor = activityRef.query(DataModel.NolTicketRecordsColumns.contentUri, null, "issuerId=?", new String[] { issuerId }, null);
      // With several rows for one issuer the last row read wins; no row, a null cursor or an
      // exception leaves null.
      while ((cursor != null) && (cursor.moveToNext())) {
        ticketInfo = cursor.getString(cursor.getColumnIndex("ticketInfo"));
      }
    }
    catch (SQLException e)
    {
      LogC.errorWithThrowable(TAG, "querySwipeTicketInfo sql exception. ", e, true);
    }
    catch (SecurityException e)
    {
      LogC.error(TAG, "querySwipeTicketInfo security exception");
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return ticketInfo;
  }
}
