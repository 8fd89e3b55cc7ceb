/*
 * Stores and reads pending HCI transaction report records through a content provider URI, one row
 * per record with id, aid, cardNoHash, issuerId and an encrypted data column. On insert,
 * buildContentValues turns the caller's flat string map into a JSON object (the record id plus a
 * nested hciInfo object from fillTransInfoJson) and encrypts its text, and
 * insertOneHciReportRecord then sends an analytics event describing the outcome. Queries turn each
 * cursor row into a four-key map through iteratorHciReportRecordsInfoCursor, and deletes remove
 * rows by card hash, id or issuer id. Caught provider and JSON exceptions are logged and turned
 * into null, empty or -1 results rather than rethrown.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HciReportOperator
  extends BaseOperator
{
  public static final String TAG = HciReportOperator.class.getSimpleName();
  /**
   * Key names of the nested hciInfo JSON object built by fillTransInfoJson; the methods here spell
   * the same strings as literals, so a renamed key must be changed in both places.
   */
  public static final String balanceColumn = "balance";
  public static final String cityCodeColumn = "cityCode";
  public static final String currencyColumn = "currency";
  public static final String hciInfoColumn = "hciInfo";
  public static final String hciTransSeqColumn = "hciTransSEQ";
  public static final String idColumn = "id";
  public static final String mileageColumn = "mileage";
  public static final String posInColumn = "posIn";
  public static final String posOutColumn = "posOut";
  public static final String stationIdColumn = "stationId";
  public static final String terminalId18Column = "terminalId18";
  public static final String terminalId1EColumn = "terminalId1E";
  public static final String transAmountColumn = "transAmount";
  public static final String transDateColumn = "transDate";
  public static final String transNoColumn = "transNo";
  public static final String transTerminalColumn = "transTerminal";
  public static final String transTerminalInColumn = "transTerminalIn";
  public static final String transTimeColumn = "transTime";
  public static final String transTimeInColumn = "transTimeIn";
  public static final String transTypeColumn = "transType";
  public static final String transactionTimeColumn = "transactionTime";
  public static final String transactionsTypeColumn = "transactionsType";
  public static final String transTypeRecordTable = "transTypeRecord";
  
  public HciReportOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }
  
  /**
   * Builds an object of the form {"id": id, "hciInfo": {...}} from the map. The null return comes
   * only from the catch around the outer put. A JSONException inside fillTransInfoJson is handled
   * there, which leaves an object holding just the id. buildContentValues treats null as its cue
   * to store an encrypted empty string.
   */
  public final JSONObject generateDataJsonObject(String paramString, Map<String, String> paramMap)
  {
    try
    {
      Object localObject = new JSONObject();
      ((JSONObject)localObject).put("id", paramString);
      fillTransInfoJson((JSONObject)localObject, paramMap);
      return (JSONObject)localObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.error(TAG, "generateDataJsonObject, JSONException");
      return null;
    }
  }
  
  /**
   * A true paramBoolean sends a plain HCI_REPORT event and false sends a level-2 event; in both
   * cases the message also goes to the info log. insertOneHciReportRecord passes true when its
   * insert returned null.
   */
  public final void reportHciResult(boolean paramBoolean, String paramString)
  {
    if (paramBoolean) {
      BaseHianalyticsUtil.reportEvent("HCI_REPORT", paramString);
    } else {
      BaseHianalyticsUtil.reportLevelEvent("HCI_REPORT", 2, paramString);
    }
    LogC.infoLog(TAG, paramString, false);
  }
  
  /**
   * Issues one delete per card hash rather than a single combined selection. A SecurityException
   * on one hash is logged and the loop goes on with the rest. String.valueOf turns a null element
   * into the text "null" as the selection argument instead of failing.
   */
  public void deleteHciReportRecordsByCardNos(Set<String> paramSet)
  {
    if ((paramSet == null) || (paramSet.size() <= 0)) {
      return;
    }
    Iterator<String> localIterator = paramSet.iterator();
    while (localIterator.hasNext())
    {
      String str = localIterator.next();
      try
      {
        this.activityRef.delete(DataModel.HciReportRecordsColumns.contentUri, "cardNoHash=?", new String[] { String.valueOf(str) });
      }
      catch (SecurityException localSecurityException)
      {
        LogC.error(TAG, "deleteHciReportRecordsByCardNos SecurityException");
      }
    }
  }
  
  /**
   * Runs the same per-element delete as the card-hash variant, keyed on the id column; a null or
   * empty set is only logged.
   */
  public void deleteHciReportRecordsByIds(Set<String> paramSet)
  {
    if ((paramSet == null) || (paramSet.size() <= 0))
    {
      LogC.warn(TAG, "deleteHciReportRecordsByCardNos ids is empty");
      return;
    }
    Iterator<String> localIterator = paramSet.iterator();
    while (localIterator.hasNext())
    {
      String str = localIterator.next();
      try
      {
        this.activityRef.delete(DataModel.HciReportRecordsColumns.contentUri, "id=?", new String[] { String.valueOf(str) });
      }
      catch (SecurityException localSecurityException)
      {
        LogC.error(TAG, "deleteHciReportRecordsByCardNos SecurityException");
      }
    }
  }
  
  /**
   * Removes all rows for one issuer in a single delete call; ids that StringUtil.isEmpty(...,
   * true) reports as empty are ignored without touching the provider.
   */
  public void deleteHciReportRecordsByIssuerId(String paramString)
  {
    if (StringUtil.isEmpty(paramString, true)) {
      return;
    }
    try
    {
      this.activityRef.delete(DataModel.HciReportRecordsColumns.contentUri, "issuerId=?", new String[] { String.valueOf(paramString) });
      return;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error(TAG, "deleteHciReportRecordsByIssueId SecurityException");
    }
  }
  
  /**
   * Copies twenty transaction fields from the map into a new object stored under hciInfo in
   * paramJSONObject. Keys absent from the map yield null, and org.json's put with a null value
   * removes that key, so missing fields are simply omitted. A null map is not checked and throws
   * NullPointerException, which this catch does not handle.
   */
  public final void fillTransInfoJson(JSONObject paramJSONObject, Map<String, String> paramMap)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("transAmount", paramMap.get("transAmount"));
      localJSONObject.put("balance", paramMap.get("balance"));
      localJSONObject.put("transType", paramMap.get("transType"));
      localJSONObject.put("transDate", paramMap.get("transDate"));
      localJSONObject.put("transTime", paramMap.get("transTime"));
      localJSONObject.put("transTerminal", paramMap.get("transTerminal"));
      localJSONObject.put("currency", paramMap.get("currency"));
      localJSONObject.put("posIn", paramMap.get("posIn"));
      localJSONObject.put("posOut", paramMap.get("posOut"));
      localJSONObject.put("hciTransSEQ", paramMap.get("hciTransSEQ"));
      localJSONObject.put("transTimeIn", paramMap.get("transTimeIn"));
      localJSONObject.put("transTerminalIn", paramMap.get("transTerminalIn"));
      localJSONObject.put("mileage", paramMap.get("mileage"));
      localJSONObject.put("transactionsType", paramMap.get("transactionsType"));
      localJSONObject.put("stationId", paramMap.get("stationId"));
      localJSONObject.put("transactionTime", paramMap.get("transactionTime"));
      localJSONObject.put("terminalId18", paramMap.get("terminalId18"));
      localJSONObject.put("terminalId1E", paramMap.get("terminalId1E"));
      localJSONObject.put("cityCode", paramMap.get("cityCode"));
      localJSONObject.put("transNo", paramMap.get("transNo"));
      // The nested object is attached only after every field is set, so a JSONException earlier
      // leaves paramJSONObject without any hciInfo key.
      paramJSONObject.put("hciInfo", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      LogC.warnLog(TAG, "JSONException", true);
    }
  }
  
  /**
   * Inserts one record built by buildContentValues and reports the outcome. bool is true when
   * insertData returned null, and that case is logged with the text "failed".
   */
  public void insertOneHciReportRecord(Map<String, String> paramMap)
  {
    if (paramMap == null)
    {
      LogC.debug(TAG, "insertOneHciReportRecord, info is empty.");
      return;
    }
    boolean bool = insertData(DataModel.HciReportRecordsColumns.contentUri, buildContentValues(paramMap)) == null;
    reportHciResult(bool, "insert one hci info result:" + (bool ? "failed" : "success"));
  }
  
  /**
   * Reads each remaining cursor row into a map with id, aid, cardNoHash and data; data is passed
   * on exactly as the cursor returns it and is not decrypted here. The cursor stays open, so
   * callers close it. A null or empty cursor gives an empty list, never null.
   */
  public final List<Map<String, String>> iteratorHciReportRecordsInfoCursor(Cursor paramCursor)
  {
    Object localObject = new ArrayList();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.debug(TAG, "iteratorHciReportRecordsInfoCursor， the cursor is empty");
      return (List<Map<String, String>>)localObject;
    }
    while (paramCursor.moveToNext())
    {
      Map localMap = new HashMap();
      localMap.put("id", paramCursor.getString(paramCursor.getColumnIndex("id")));
      localMap.put("aid", paramCursor.getString(paramCursor.getColumnIndex("aid")));
      localMap.put("cardNoHash", paramCursor.getString(paramCursor.getColumnIndex("cardNoHash")));
      localMap.put("data", paramCursor.getString(paramCursor.getColumnIndex("data")));
      ((List)localObject).add(localMap);
    }
    return (List<Map<String, String>>)localObject;
  }
  
  /**
   * Returns the records for one card hash sorted by id descending, or null when the query throws
   * SQLException or SecurityException; a hash with no rows gives an empty list. The finally block
   * closes the cursor on every path.
   */
  public List<Map<String, String>> queryHciReportRecordsByCardNo(String paramString)
  {
    Cursor localCursor = null;
    List<Map<String, String>> localList = null;
    try
    {
      localCursor = this.activityRef.query(DataModel.HciReportRecordsColumns.contentUri, null, "cardNoHash=?", new String[] { paramString }, "id DESC");
      localList = iteratorHciReportRecordsInfoCursor(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithThrowable(TAG, "queryHciReportRecordsByCardNo sql exception. ", localSQLException, true);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithThrowable(TAG, "queryHciReportRecordsByCardNo security exception. ", localSecurityException, true);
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
   * Collects the distinct issuerId values across the whole table; the HashSet drops duplicates, so
   * three rows from two issuers give two entries. The result is never null: no rows or a caught
   * exception yield an empty set.
   */
  public Set<String> queryIssueIdsForReportHci()
  {
    Cursor localCursor = null;
    HashSet<String> localHashSet = new HashSet<String>();
    try
    {
      localCursor = this.activityRef.query(DataModel.HciReportRecordsColumns.contentUri, null, null, null, null);
      if ((localCursor == null) || (localCursor.getCount() <= 0))
      {
        LogC.debug(TAG, " queryIssueIdsForReportHci the cursor is empty");
      }
      else
      {
        while (localCursor.moveToNext()) {
          localHashSet.add(localCursor.getString(localCursor.getColumnIndex("issuerId")));
        }
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithThrowable(TAG, "queryIssueIdsForReportHci sql exception. ", localSQLException, true);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithThrowable(TAG, "queryIssueIdsForReportHci security exception. ", localSecurityException, true);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localHashSet;
  }
  
  /**
   * Looks up one record by id and returns its map. An empty id, no matching row or a caught query
   * exception all yield an immutable empty map. If several rows share the id, only the first
   * cursor row is returned.
   */
  public Map<String, String> queryOneHciReportRecordById(String paramString)
  {
    Cursor localCursor = null;
    List<Map<String, String>> localList = null;
    if (TextUtils.isEmpty(paramString))
    {
      LogC.warn(TAG, "queryOneHciReportRecordById id is null");
      return Collections.emptyMap();
    }
    try
    {
      localCursor = this.activityRef.query(DataModel.HciReportRecordsColumns.contentUri, null, "id=?", new String[] { paramString }, null);
      localList = iteratorHciReportRecordsInfoCursor(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.error(TAG, "queryOneHciReportRecordById sql exception.");
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error(TAG, "queryOneHciReportRecordById security exception.");
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    // localList is still null here if the query threw, and that case also ends in the empty map.
    if (ListUtils.isEmpty(localList)) {
      return Collections.emptyMap();
    }
    return localList.get(0);
  }
  
  /**
   * Overwrites the given columns on the row whose id matches and returns the count from
   * activityRef.update. -1 marks either null or empty values or a SecurityException, and is kept
   * apart from any count the update returns.
   */
  public int updateOneHciReportRecord(String paramString, ContentValues paramContentValues)
  {
    if ((paramContentValues == null) || (paramContentValues.size() == 0))
    {
      LogC.warn(TAG, "updateOneHciReportRecord param invalid");
      return -1;
    }
    try
    {
      return this.activityRef.update(DataModel.HciReportRecordsColumns.contentUri, paramContentValues, "id=?", new String[] { paramString });
    }
    catch (SecurityException localSecurityException)
    {
      LogC.error(TAG, "updateOneHciReportRecord security exception.");
    }
    return -1;
  }
  
  /**
   * Maps a record's string map to provider columns. id, aid, cardNoHash and issuerId are copied as
   * they are, while every transaction field goes only into the encrypted data JSON.
   */
  public final ContentValues buildContentValues(Map<String, String> paramMap)
  {
    ContentValues localContentValues = new ContentValues();
    String str = paramMap.get("id");
    localContentValues.put("id", str);
    localContentValues.put("aid", paramMap.get("aid"));
    localContentValues.put("cardNoHash", paramMap.get("cardNoHash"));
    // the transaction details are stored encrypted in the data column
    JSONObject localJSONObject = generateDataJsonObject(str, paramMap);
    // When JSON building failed, an encrypted empty string is still written, so the data column is
    // always set.
    if (localJSONObject == null) {
      localContentValues.put("data", CommonAegisAESManager.getInstance().encryptAegisPersistentString(""));
    } else {
      localContentValues.put("data", CommonAegisAESManager.getInstance().encryptAegisPersistentString(localJSONObject.toString()));
    }
    localContentValues.put("issuerId", paramMap.get("issuerId"));
    return localContentValues;
  }
}
