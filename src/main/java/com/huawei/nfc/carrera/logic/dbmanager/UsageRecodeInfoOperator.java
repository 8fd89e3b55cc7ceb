/*
 * Stores and reads usage records through a content URI held by `activityRef`. `toRecordList` turns
 * cursor rows into `UsageRecodeInfo` objects, and `toContentValues` turns objects back into rows.
 * The list queries open a cursor, copy it with `toRecordList` and close it in `finally`. They
 * return null on invalid arguments or a caught provider exception, and an empty list when no row
 * matches. Deletes select rows by time, by pass, by lock or all at once, and they mostly just log
 * the affected count. The `isNetwork` column ties `queryUnReported`, which fetches rows flagged 1,
 * to `clearNetworkFlagByRandomIds`, which sets that flag back to 0 for given random ids.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UsageRecodeInfoOperator extends BaseOperator
{
  public static final String TAG = UsageRecodeInfoOperator.class.getSimpleName();

  /**
   * Zero-length array used only as a monitor object; of the shown methods, only `insertRecord`
   * synchronizes on it.
   */
  public static final byte[] LOCK = new byte[0];

  public UsageRecodeInfoOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }

  /**
   * Precondition: the cursor must contain the column, or `getColumnIndex` yields -1 and the read
   * fails; every query here passes a null projection, so all columns are present.
   */
  private int getIntColumn(Cursor paramCursor, String paramString)
  {
    return paramCursor.getInt(paramCursor.getColumnIndex(paramString));
  }

  private String getStringColumn(Cursor paramCursor, String paramString)
  {
    return paramCursor.getString(paramCursor.getColumnIndex(paramString));
  }

  /**
   * The list is cleared only when `bulkInsert` reports exactly as many rows as were passed. For
   * example, 1024 values with a result of 1024 empties the list, while a result of 1000 leaves all
   * 1024 in place and logs a failure.
   */
  public final void insertBatch(List<ContentValues> paramList)
  {
    int i = paramList.size();
    ContentValues[] arrayOfContentValues = new ContentValues[i];
    paramList.toArray(arrayOfContentValues);
    if (i == this.activityRef.bulkInsert(DataModel.UsageRecordColumns.contentUri, arrayOfContentValues))
    {
      LogC.info(this.TAG, "insertUsageRecordInfoList success!");
      paramList.clear();
      return;
    }
    LogC.info(this.TAG, "insertUsageRecordInfoList fail");
  }

  /**
   * Reads from the cursor's current position onward and does not close the cursor; callers close
   * it in `finally` after the rows have been copied. Row order is whatever the query's sort
   * produced.
   */
  public final List<UsageRecodeInfo> toRecordList(Cursor paramCursor)
  {
    ArrayList localArrayList = new ArrayList();
    // A null or empty cursor gives an empty list, not null, so callers can tell "nothing found"
    // apart from the null returned on errors.
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.error(this.TAG, "iteratorUsageRecordInfoCursor the cursor is empty");
      return localArrayList;
    }
    while (paramCursor.moveToNext())
    {
      UsageRecodeInfo localUsageRecodeInfo = new UsageRecodeInfo();
      localUsageRecodeInfo.setAid(getStringColumn(paramCursor, "AID"));
      localUsageRecodeInfo.setPassTypeId(getStringColumn(paramCursor, "passTypeId"));
      localUsageRecodeInfo.setPassId(getStringColumn(paramCursor, "passId"));
      localUsageRecodeInfo.setCardType(getIntColumn(paramCursor, "cardType"));
      localUsageRecodeInfo.setCardName(getStringColumn(paramCursor, "cardName"));
      localUsageRecodeInfo.setIssueId(getStringColumn(paramCursor, "issue_id"));
      localUsageRecodeInfo.setCardGroupType(getIntColumn(paramCursor, "cardGroupType"));
      localUsageRecodeInfo.setCardStatus(getIntColumn(paramCursor, "cardStatus"));
      localUsageRecodeInfo.setLogTime(getStringColumn(paramCursor, "log_time"));
      localUsageRecodeInfo.setIsNetwork(getIntColumn(paramCursor, "isNetwork"));
      localUsageRecodeInfo.setEventResult(getIntColumn(paramCursor, "event_result"));
      localUsageRecodeInfo.setLockId(getStringColumn(paramCursor, "lock_id"));
      localUsageRecodeInfo.setLockName(getStringColumn(paramCursor, "lock_name"));
      localUsageRecodeInfo.setEventResultDes(getStringColumn(paramCursor, "event_result_des"));
      localUsageRecodeInfo.setRandomId(getStringColumn(paramCursor, "random_id"));
      localUsageRecodeInfo.setOperationType(getIntColumn(paramCursor, "operation_action"));
      localArrayList.add(localUsageRecodeInfo);
      LogC.debug(this.TAG, "UsageRecordOperator iteratorUsageRecordInfoCursor, this item is:" + localUsageRecodeInfo.toString());
    }
    return localArrayList;
  }

  // Resets the isNetwork flag of the given records so they are no longer reported as pending.
  public void clearNetworkFlagByRandomIds(String[] ids)
  {
      if ((this.activityRef == null) || (ids == null) || (ids.length == 0)) {
          LogC.error(this.TAG, "mContentResolver or times, is null.");
          return;
      } else {
          // Builds one placeholder per id so that each id is bound as an argument rather than
          // spliced into the SQL; three ids give `random_id in (?,?,?)`.
          StringBuilder localStringBuilder1 = new StringBuilder();
          localStringBuilder1.append("random_id in (");
          for (int i = 0; i < ids.length; i++) {
              if (i != ids.length - 1) {
                  localStringBuilder1.append("?,");
              } else {
                  localStringBuilder1.append("?");
              }
          }
          // `append` returns the same builder, so `localStringBuilder2` and `localStringBuilder1`
          // refer to one object.
          StringBuilder localStringBuilder2 = localStringBuilder1.append(")");
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("isNetwork", Integer.valueOf(0));

          int i;
          try {
              // The update returns the number of rows changed. It stays -1 when one of the caught
              // exceptions occurs, and it is only logged, never returned.
              int j = this.activityRef.update(DataModel.UsageRecordColumns.contentUri, localContentValues, localStringBuilder2.toString(), ids);
              i = j;
          } catch (SQLException localSQLException) {
              LogC.error(this.TAG, "updateUsageRecordNetwork SQLException");
              i = -1;
          } catch (SecurityException localSecurityException) {
              LogC.warn(this.TAG, "updateUsageRecordNetwork SecurityException | IllegalArgumentException. ", true);
              i = -1;
          } catch (IllegalArgumentException localIllegalArgumentException) {
              LogC.warn(this.TAG, "updateUsageRecordNetwork SecurityException | IllegalArgumentException. ", true);
              i = -1;
          }

          LogC.info(this.TAG, "updateUsageRecordNetwork, index=" + i);
      }
  }

  @Override
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    LogC.info(this.TAG, "insertRecordInfo  operate");
    // A null URI or null values skip the provider call and return null, the same result as a
    // failed insert.
    if ((paramUri == null) || (paramContentValues == null))
      return null;
    try
    {
      return this.activityRef.insert(paramUri, paramContentValues);
    }
    catch (SQLException localSQLException)
    {
      LogC.error(this.TAG, "insertRecordInfo : SQLException");
      return null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.warn(this.TAG, "insertRecordInfo SecurityException. ", true);
      return null;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // No `return` in this branch; control falls through to the final `return null`.
      LogC.error(this.TAG, "insertRecordInfo IllegalArgumentException");
    }
    return null;
  }

  public List<UsageRecodeInfo> queryAll()
  {
    LogC.info(this.TAG, "queryAllUsageRecordInfo  operate");
    Cursor localCursor = null;
    try
    {
      // Sorted by `log_time DESC`, so the list comes back newest first.
      localCursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, null, null, "log_time DESC");
      return toRecordList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.error(this.TAG, "queryAllUsageRecordInfo SQLException");
      return null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.warn(this.TAG, "queryAllUsageRecordInfo sql SecurityException. ", true);
      return null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  public int queryAllCount()
  {
    LogC.info(this.TAG, "queryAllUsageRecordInfoSize operate");
    Cursor localCursor = null;
    try
    {
      // Counts by running a full query and reading the cursor size. Both exceptions and a null
      // cursor yield 0, so callers cannot tell an error from an empty table.
      localCursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, null, null, "log_time DESC");
      return localCursor != null ? localCursor.getCount() : 0;
    }
    catch (SQLException localSQLException)
    {
      LogC.error(this.TAG, "queryAllUsageRecordInfoSize SQLException");
      return 0;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.warn(this.TAG, "queryAllUsageRecordInfoSize sql SecurityException. ", true);
      return 0;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  public void deleteAllRecords()
  {
        LogC.info(this.TAG, "deletAllUsageRecordFrmoDB  operate");
        int i = -1;
        try {
            // A null selection matches every row. `i` keeps -1 when an exception is caught, which
            // tells a failure apart from a count of 0.
            i = activityRef.delete(DataModel.UsageRecordColumns.contentUri, null, null);
        } catch (SQLException e) {
            LogC.error(this.TAG, "deletAllUsageRecordFrmoDB SQLException");
        } catch (SecurityException e2) {
            LogC.warn(this.TAG, "deletAllUsageRecordFrmoDB sql SecurityException. ", true);
        }
        LogC.info(this.TAG, "deletAllUsageRecordFrmoDB, index=" + i);
  }

  /**
   * Removes rows whose `log_time` is below the given string. An empty or null argument is ignored,
   * since it would not give a usable bound.
   */
  public void deleteRecordsBefore(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogC.info(this.TAG, "deletOverMaxNumUsageRecordFrmoDB minTime invalid");
      return;
    }
    LogC.info(this.TAG, "deletOverMaxNumUsageRecordFrmoDB  minTime " + paramString);
    int i = -1;
      try {
        // The comparison is on text, so it matches time order only when both sides use the same
        // zero-padded `yyyy-MM-dd HH:mm:ss` layout that `deleteOverdueRecords` produces.
        i = activityRef.delete(DataModel.UsageRecordColumns.contentUri, "log_time < ?", new String[]{paramString});
    } catch (SQLException e) {
        LogC.error(this.TAG, "deletOverMaxNumUsageRecordFrmoDB SQLException");
    } catch (SecurityException e2) {
        LogC.warn(this.TAG, "deletOverMaxNumUsageRecordFrmoDB SecurityException. ", true);
    }
    LogC.info(this.TAG, "deletOverMaxNumUsageRecordFrmoDB, index=" + i);
  }

  // Deletes records logged more than three months ago.
  public int deleteOverdueRecords()
  {
      Date dBeforeDate = new Date();
      Calendar cal = Calendar.getInstance();
      cal.setTime(dBeforeDate);

      // `Calendar.add` keeps the day of month where possible and clamps it otherwise; for example,
      // day 31 moved into a 30-day month becomes day 30.
      cal.add(Calendar.MONTH, -3);

      dBeforeDate = cal.getTime();

      // Formats in the default time zone, so the cutoff string lines up with stored `log_time`
      // values only if they were written in the same zone and format.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String minLogTime = sdf.format(dBeforeDate);
      LogC.info(this.TAG, "deletOverdueUsageRecordFrmoDB  dBeforeDate " + minLogTime);
      int i = -1;
      try {
        i = this.activityRef.delete(DataModel.UsageRecordColumns.contentUri, "log_time < ?", new String[]{minLogTime});
      } catch (SQLException e) {
        LogC.error(this.TAG, "deletOverdueUsageRecordFrmoDB SQLException");
      } catch (SecurityException e2) {
        LogC.warn(this.TAG, "deletOverdueUsageRecordFrmoDB SecurityException. ", true);
      }
      LogC.info(this.TAG, "deletOverdueUsageRecordFrmoDB, index=" + i);
      // Returns the number of deleted rows, or -1 if the delete threw one of the caught
      // exceptions.
      return i;
  }

  public void deleteByPassIdAndPassType(String paramString1, String paramString2)
  {
    LogC.info(this.TAG, "deletUsageRecordByPassIdAndPassType  operate");
    int i = -1;
    try {
      // Unlike `deleteByLockId`, there is no empty-argument check here; the values are bound as
      // given.
      i = this.activityRef.delete(DataModel.UsageRecordColumns.contentUri, "passId = ? AND passTypeId = ?", new String[] { paramString1, paramString2 });
    } catch (SQLException localSQLException) {
      LogC.error(this.TAG, "deletUsageRecordByPassIdAndPassType SQLException");
    } catch (SecurityException localSecurityException) {
      LogC.warn(this.TAG, "deletUsageRecordByPassIdAndPassType SecurityException. ", true);
    }
    LogC.info(this.TAG, "deletUsageRecordByPassIdAndPassType, index=" + i);
  }

  public void deleteByLockId(String paramString1, String paramString2, String paramString3)
  {
  // All three keys must be non-empty; otherwise nothing is deleted, so a missing `lockId` cannot
  // widen the delete to every lock of the pass.
  if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3)))
    {
      LogC.info(this.TAG, "deletUsageRecordByLockId passId passType lockId invalid");
      return;
    }
    LogC.info(this.TAG, "deletUsageRecordByLockId  operate");
    int i = -1;
    try {
      i = this.activityRef.delete(DataModel.UsageRecordColumns.contentUri, "passId = ? AND passTypeId = ? AND lock_id = ?", new String[] { paramString1, paramString2, paramString3 });
    } catch (SQLException localSQLException) {
      LogC.error(this.TAG, "deletUsageRecordByLockId SQLException");
    } catch (SecurityException localSecurityException) {
      LogC.warn(this.TAG, "deletUsageRecordByLockId SecurityException. ", true);
    }
    LogC.info(this.TAG, "deletUsageRecordByLockId, index=" + i);
  }

  public void insertRecord(UsageRecodeInfo paramUsageRecodeInfo)
  {
    LogC.info(this.TAG, "insertUsageRecordInfo  operate");
    if (paramUsageRecodeInfo == null)
    {
      LogC.error(this.TAG, "insertUsageRecordInfo, info is null.");
      return;
    }
    // Records without an AID are dropped before any write.
    if (StringUtil.isEmpty(paramUsageRecodeInfo.getAid(), true))
    {
      LogC.error(this.TAG, "insertUsageRecordInfo, ignore this card info.");
      return;
    }
    LogC.debug(this.TAG, "insertUsageRecordInfo, bengin to insertUsageRecordInfo");
    // Holding `LOCK` serializes concurrent single inserts made through this method; the URI
    // returned by `insert` is discarded.
    synchronized (LOCK)
    {
      insert(DataModel.UsageRecordColumns.contentUri, paramUsageRecodeInfo.toContentValues());
      return;
    }
  }

  public void insertRecords(List<UsageRecodeInfo> paramList)
  {
    // Returns early when `activityRef` is null or the list is null or empty, so `insertBatch` is
    // never given an empty list from here.
    if ((this.activityRef == null) || (paramList == null) || (paramList.size() == 0))
    {
      LogC.info(this.TAG, "insertUsageRecordInfoList invalide");
      return;
    }
    LogC.info(this.TAG, "insertUsageRecordInfoList size" + paramList.size());
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramList.iterator();
    // Records are written in batches of 1024, the remainder at the end.
    while (true)
    {
      if (!localIterator.hasNext())
      {
        // Flushes the final partial batch. For example, 2500 records are written as 1024, 1024 and
        // then 452.
        if (localArrayList.size() <= 0)
          break;
        insertBatch(localArrayList);
        break;
      }
      localArrayList.add(((UsageRecodeInfo)localIterator.next()).toContentValues());
      // insertBatch empties the list only when the provider reports every row inserted, so the
      // list is also cleared here and each batch is written once, whatever the result.
      if (localArrayList.size() == 1024)
      {
        insertBatch(localArrayList);
        localArrayList.clear();
      }
    }
  }

  public List<UsageRecodeInfo> queryAllByPassIdAndPassType(String paramString1, String paramString2)
  {
    // Passing false requests every matching row, newest first.
    return queryByPassIdAndPassType(paramString1, paramString2, false);
  }

  public List<UsageRecodeInfo> queryByAid(String aid)
  {
    // An empty AID returns null rather than an empty list.
    if (TextUtils.isEmpty(aid)) {
      LogC.info(this.TAG, "queryUsageRecordInfoByAid aid invalid");
      return null;
    }

    Cursor cursor = null;
    try {
        cursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, "AID = ?", new String[] { aid }, "log_time DESC");
        return toRecordList(cursor);
    } catch (SQLException e) {
        LogC.error(this.TAG, "queryUsageRecordInfoByAid SQLException ");
        return null;
    } catch (SecurityException e2) {
        LogC.warn(this.TAG, "queryUsageRecordInfoByAid sql SecurityException. ", true);
        return null;
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
  }

  public List<UsageRecodeInfo> queryByPassIdAndPassType(String passId, String passTypeId, boolean isGetNewest)
  {
      if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passTypeId)) {
          LogC.info(this.TAG, "queryUsageRecordInfoByPassIdAndPassType passId passType invalid");
          return null;
      }

      LogC.info(this.TAG, "queryUsageRecordInfoByPassIdAndPassType  operate, isGetNewest:" + isGetNewest);
      Cursor cursor = null;
      try {
          String sortOrder = "log_time DESC";
          if (isGetNewest) {
              // The limit is appended to the sort string, so at most one row, the newest, comes
              // back when the provider places `sortOrder` at the end of its SQL as an ORDER BY
              // clause.
              sortOrder = sortOrder + " LIMIT 1";
          }
          cursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, "passId = ? AND passTypeId = ?", new String[]{passId, passTypeId}, sortOrder);
          return toRecordList(cursor);
      } catch (SQLException e) {
          LogC.error(this.TAG, "queryUsageRecordInfoByPassIdAndPassType SQLException");
          return null;
      } catch (SecurityException e1) {
          LogC.warn(this.TAG, "queryUsageRecordInfoByPassIdAndPassType sql SecurityException. ", true);
          return null;
      } finally {
          if (cursor != null) {
              cursor.close();
          }
      }
  }

  public List<UsageRecodeInfo> queryByPassIdAndPassTypeAtTimePeriod(String paramString1, String paramString2, String paramString3, String paramString4)
  {
      // Only `passId` and `passTypeId` are checked here; the two time arguments are validated by
      // parsing below.
      if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2)) {
          LogC.info(this.TAG, "queryUsageRecordInfoByPassIdAndPassType passId passType invalid");
          return null;
      } else {
          LogC.info(this.TAG, "queryUsageRecordInfoByPassIdAndPassType  operate");
          Cursor localCursor = null;
          try {
              String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
              // The third and fourth arguments are millisecond counts as decimal strings. A null
              // or non-numeric value makes `parseLong` throw `NumberFormatException`, which is
              // caught below and turned into a null result.
              String startTimeInDay = DateUtil.formatMillis(Long.parseLong(paramString3), dateFormatPattern);
              String endTimeInDay = DateUtil.formatMillis(Long.parseLong(paramString4), dateFormatPattern);
              String[] args = new String[]{paramString1, paramString2, startTimeInDay, endTimeInDay};
              // Both bounds are inclusive. No sort order is given, so rows come back in the
              // provider's default order.
              localCursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, "passId = ? AND passTypeId = ? AND log_time >= ? AND log_time <= ?", args, null);
              return toRecordList(localCursor);
          }catch (SQLException localSQLException) {
              LogC.error(this.TAG, "queryRecordsByPassIdAndPassTypeAtTimePeriod SQLException");
              return null;
          }catch(NumberFormatException e) {
              LogC.info(this.TAG, "queryRecordsByPassIdAndPassTypeAtTimePeriod format error");
              return null;
          }catch(SecurityException localSecurityException) {
              LogC.warn(this.TAG, "queryRecordsByPassIdAndPassTypeAtTimePeriod sql SecurityException. ", true);
              return null;
          } finally {
              if (localCursor != null) {
                  localCursor.close();
              }
          }
      }
  }

  public List<UsageRecodeInfo> queryUnReported()
  {
    LogC.info(this.TAG, "queryUnReportUsageRecordInfo  operate");
    Cursor localCursor = null;
    try
    {
      // Rows with `isNetwork` = 1 are the unreported ones; after they are sent,
      // `clearNetworkFlagByRandomIds` sets the flag to 0 so they are not fetched again.
      localCursor = this.activityRef.query(DataModel.UsageRecordColumns.contentUri, null, "isNetwork = ?", new String[] { "1" }, null);
      return toRecordList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.error(this.TAG, "queryUnReportUsageRecordInfoByAid SQLException");
      return null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.warn(this.TAG, "queryUnReportUsageRecordInfoByAid SecurityException. ", true);
      return null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }
}
