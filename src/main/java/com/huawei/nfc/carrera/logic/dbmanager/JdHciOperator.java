/*
 * Stores and reads card transaction records through a ContentResolver at
 * DataModel.JdRecordsColumns.CONTENT_URI, keyed by a card number hash. An insert builds a row from
 * a generated id, the aid, the cardNoHash and a data column. That column holds the encrypted JSON
 * text of the same id plus an hciInfo object of transaction fields. The resulting text and the
 * insert outcome are reported through recordHciEvent. Queries turn the rows for one hash into
 * string maps, and deletes remove every row for each hash in a set.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JdHciOperator extends BaseOperator
{
  private static final String logTag = JdHciOperator.class.getSimpleName();
  
  public JdHciOperator(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }
  
  /**
   * Returns null when the query throws SQLException, otherwise a list that may be empty. Rows are
   * sorted by id descending; ids begin with a timestamp, so by text order later records come
   * first. The cursor is closed in finally on every path.
   */
  public List<Map<String, String>> queryJdRecords(String paramString)
  {
    List<Map<String, String>> localList = null;
    Cursor localCursor = null;
    try
    {
      localCursor = contentResolver.query(DataModel.JdRecordsColumns.CONTENT_URI, null, "cardNoHash=?", new String[] { paramString }, "id DESC");
      localList = iterateJdRecordsCursor(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.logException(logTag, "queryJdRecordsInfo sql exception. ", localSQLException, true);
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
   * Gives an empty list for a null or empty cursor. Each row becomes a map with the four keys id,
   * aid, cardNoHash and data. The data value is returned as stored, still encrypted, because
   * nothing here decrypts it.
   */
  private List<Map<String, String>> iterateJdRecordsCursor(Cursor paramCursor)
  {
    List<Map<String, String>> localList = new ArrayList<>();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.logInfo(logTag, "iteratorJdRecordsInfoCursor the cursor is empty");
      return localList;
    }
    while (paramCursor.moveToNext())
    {
      Map<String, String> localMap = new HashMap<>();
      localMap.put("id", paramCursor.getString(paramCursor.getColumnIndex("id")));
      localMap.put("aid", paramCursor.getString(paramCursor.getColumnIndex("aid")));
      localMap.put("cardNoHash", paramCursor.getString(paramCursor.getColumnIndex("cardNoHash")));
      localMap.put("data", paramCursor.getString(paramCursor.getColumnIndex("data")));
      localList.add(localMap);
    }
    return localList;
  }
  
  /**
   * A null map is ignored. A null Uri from insert is reported as "failed", any other result as
   * "success".
   */
  public void insertJdRecord(Map<String, String> paramMap)
  {
    if (paramMap == null)
    {
      LogC.logInfo(logTag, "insertJdRecord, info is empty.");
      return;
    }
    Uri localUri = insert(DataModel.JdRecordsColumns.CONTENT_URI, buildJdRecordValues(paramMap));
    recordHciEvent("insert one jd hci info result:" + (localUri == null ? "failed" : "success"));
  }
  
  private ContentValues buildJdRecordValues(Map<String, String> paramMap)
  {
    ContentValues localContentValues = new ContentValues();
    // The id is generated once so that the id column and the id inside the encrypted JSON hold the
    // same value.
    String str = generateRecordId();
    localContentValues.put("id", str);
    localContentValues.put("aid", paramMap.get("aid"));
    localContentValues.put("cardNoHash", paramMap.get("cardNoHash"));
    // The JSON is turned to text and encrypted by the CommonAegisAESManager singleton before it
    // goes into the data column.
    String localData = CommonAegisAESManager.getInstance().encrypt(generateDataJsonObject(str, paramMap).toString());
    localContentValues.put("data", localData);
    recordHciEvent("jd hci data to db:" + localData);
    return localContentValues;
  }
  
  /**
   * Returns null when JSONException is thrown while adding the id. fillHciInfo catches its own
   * exceptions, so a failure there leaves the object without hciInfo.
   */
  private JSONObject generateDataJsonObject(String paramString, Map<String, String> paramMap)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("id", paramString);
      fillHciInfo(localJSONObject, paramMap);
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogC.logError(logTag, "generateDataJsonObject, JSONException");
    }
    return null;
  }
  
  /**
   * A key missing from the map gives null, and org.json's put with a null value removes the name,
   * so that field is left out of hciInfo.
   */
  private void fillHciInfo(JSONObject paramJSONObject, Map<String, String> paramMap)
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
      paramJSONObject.put("hciInfo", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      LogC.logInfoFlagged(logTag, "JSONException" + localJSONException, true);
    }
  }
  
  public void deleteJdRecords(Set<String> paramSet)
  {
    // A null or empty set deletes nothing. Otherwise one delete runs per hash, each removing all
    // rows for that hash.
    if ((paramSet != null) && (paramSet.size() > 0))
    {
      for (String str : paramSet)
      {
        contentResolver.delete(DataModel.JdRecordsColumns.CONTENT_URI, "cardNoHash=?", new String[] { String.valueOf(str) });
      }
    }
  }
  
  // Timestamp followed by random hex digits, cut to 23 characters.
  private String generateRecordId()
  {
    // Example: the 17-character timestamp is followed by 32 upper-case hex characters, 49 in all.
    // substring(0, 23) keeps the timestamp plus the first 6 hex characters. The format uses the
    // default time zone.
    return (new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.getDefault())).substring(0, 23);
  }
  
  /**
   * Sends the same text both to analytics under the fixed event name and to the debug log.
   */
  private void recordHciEvent(String paramString)
  {
    BaseHianalyticsUtil.reportEvent("WALLET_JD_BJ_CARD", 2, paramString);
    LogC.logDebugFlagged(logTag, paramString, false);
  }
}
