/*
 * Stores and reads extra per-issuer attributes of transit cards through a ContentResolver, one row
 * per issuer id and attribute code, plus a derived data type. Server items enter either through
 * insertCardIssuerInfos, which clears old rows, inserts each item and records qualifying items in
 * a static map of issuer ids per attribute code, or through insertOrUpdateCardIssuerInfos, which
 * updates rows matching issuer id and attribute code and inserts the rest. Each query turns a
 * cursor into IssuerExtra objects or an issuer-to-value map, closes the cursor in finally, and
 * logs SQL or security errors instead of throwing them. getIntAttrValue and isRechargeInPersoFlow
 * read the first row of a data type and fall back to defaults for two fixed issuer ids.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BusCardIssuerExtraOperate extends BaseOperator
{
  /**
   * Attribute-code and data-type strings for callers; the methods below write the same values as
   * literals, for example moveTimesKey matches the dataType that toContentValues gives to codes
   * containing "cardMove".
   */
  public static final String agrType = "agrType";
  public static final String bonusBannerSwitch = "bonusBannerSwitch";
  public static final String cardDeleteAmountLimitKey = "cardDeleteAmountLimit";
  public static final String cardLabelsKey = "cardLabels";
  public static final String cardRefundKey = "cardRefund";
  public static final String cityStopServiceStatusKey = "cityStopServiceStatus";
  public static final String collapsePayTypeStrategy = "collapsePayTypeStrategy";
  public static final String commissionKey = "commission";
  public static final String currencySymbolKey = "CurrencySymbol";
  public static final String desfireUpgradeCfg = "desfireUpgradeCfg";
  public static final String enableFelicaKey = "enableFelica";
  public static final String feedbackRepeatTransactionCfgKey = "feedbackRepeatTransactionCfg";
  public static final String flowModeKey = "flowMode";
  public static final String forbidNotIssuerAcctUseKey = "forbidNotIssuerAcctUse";
  public static final String giftTransCardKey = "giftTransCard";
  public static final String hwPayMercNoKey = "hwPayMercNo";
  // Issuer ids per attribute code, joined by commas.
  public static ConcurrentHashMap<String, String> issuerIdsByAttrCode = new ConcurrentHashMap<>();
  public static final String TAG = "BusCardIssuerExtraOperate";
  public static final String isShowCouponKey = "isShowCoupon";
  public static final String isSupportTransferOutFromWatch = "isSupportTransferOutFromWatch";
  public static final String mdacInProductAdd = "mdacInProductAdd";
  public static final String moveTimesKey = "moveTimes";
  public static final String needInvokeCheckEligibility = "needInvokeCheckEligibility";
  public static final String needInvokeCreateSsd = "needInvokeCreateSSD";
  public static final String needInvokeGetRefund = "needInvokeGetReFund";
  public static final String needInvokeGetSsdCounter = "needInvokeGetSSDCounter";
  public static final String newBusAgreement = "newBusAgreement";
  public static final String pollingInterfaceListKey = "pollingInterfaceList";
  public static final String redEnvelopeConfigKey = "redEnvelopeConfig";
  public static final String rechargeInPersoFlowKey = "rechargeInPersoFlow";
  public static final String showRecommendCard = "showRecommendCard";
  public static final String silentRefundOrder = "silentRefundOrder";
  public static final String supportCountryCdKey = "supportCountryCd";
  public static final String supportHuaweiCard = "supportHuaweiCard";
  public static final String swipeRechargeKey = "swipeRecharge";
  public static final String swipeSignin = "swipeSignin";
  public static final String toOtherCityKey = "toOtherCity";
  public static final String transactionUrl = "transactionUrl";
  public static final String autoRechargeKey = "autoRecharge";

  /**
   * The resolver passed here is what every query below reaches through this.resolver.
   */
  public BusCardIssuerExtraOperate(ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
  }

  /**
   * Returns null for an empty code, and also when no issuer was cached under it; for example after
   * caching issuers "a" and "b" under "supportCountryCd" it returns "a,b".
   */
  public static String getIssuerIds(String paramString)
  {
    if ((issuerIdsByAttrCode == null) || (TextUtils.isEmpty(paramString)))
    {
      LogC.error(TAG, "cannot get issuerids for" + paramString);
      return null;
    }
    return issuerIdsByAttrCode.get(paramString);
  }

  /**
   * Cursor.getColumnIndex gives -1 when the column is absent from the projection.
   */
  private int getColumnIndex(Cursor paramCursor, String paramString)
  {
    return paramCursor.getColumnIndex(paramString);
  }

  /**
   * Builds the row for one item; getAttrCode must be non-null because contains is called on it.
   * The dataType is derived: "xcardMovey" maps to "moveTimes", "cardRefund_1" maps to
   * "cardRefund", and any other code is copied as is. The cardMove test runs first, so a code
   * containing both substrings gets "moveTimes".
   */
  public final ContentValues toContentValues(QueryTransCardIssuerExtraResponse.IssuerExtra paramIssuerExtra)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("issuerId", paramIssuerExtra.getIssuerId());
    localContentValues.put("attrCode", paramIssuerExtra.getAttrCode());
    localContentValues.put("attrValue", paramIssuerExtra.getAttrValue());
    if (paramIssuerExtra.getAttrCode().contains("cardMove"))
      localContentValues.put("dataType", "moveTimes");
    else if (paramIssuerExtra.getAttrCode().contains("cardRefund"))
      localContentValues.put("dataType", "cardRefund");
    else
      localContentValues.put("dataType", paramIssuerExtra.getAttrCode());
    return localContentValues;
  }

  @Override
  public boolean isRecordExists(Uri paramUri, String paramString1, String paramString2)
  {
    boolean bool = false;
    Cursor localCursor = null;
    try
    {
      String str = "issuerId" + " =? and " + "attrCode" + " =? ";
      String[] arrayOfString1 = new String[2];
      arrayOfString1[0] = paramString1;
      arrayOfString1[1] = paramString2;
      localCursor = this.resolver.query(paramUri, new String[] { "issuerId", "attrCode" }, str, arrayOfString1, null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
        bool = true;
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw(TAG, "queryBusCardConponentInfo sql exception.", false);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw(TAG, "queryBusCardConponentInfo security exception.", false);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return bool;
  }

  /**
   * Same check as isRecordExists with the data type as a third condition; all three values must
   * match, and errors also yield false.
   */
  public boolean isRecordExistsWithDataType(Uri paramUri, String paramString1, String paramString2, String paramString3)
  {
    boolean bool = false;
    Cursor localCursor = null;
    try
    {
      String str = "issuerId" + " =? and " + "attrCode" + " =? and " + "dataType" + " =? ";
      String[] arrayOfString1 = new String[3];
      arrayOfString1[0] = paramString1;
      arrayOfString1[1] = paramString2;
      arrayOfString1[2] = paramString3;
      localCursor = this.resolver.query(paramUri, new String[] { "issuerId", "attrCode", "dataType" }, str, arrayOfString1, null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
        bool = true;
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw(TAG, "queryBusCardConponentInfo sql exception.", false);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw(TAG, "queryBusCardConponentInfo security exception.", false);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return bool;
  }

  /**
   * Reads every row first, then issues one delete keyed by issuerId per row, so an issuer with
   * three rows gets three delete calls. Rows whose issuer id is blank are skipped, so no delete is
   * issued for them here.
   */
  public void deleteAllCardInfos()
  {
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localList = queryAllIssuerExtras();
    if (localList.isEmpty())
    {
      LogC.info(TAG, "deleteCardOrderInfos, info is empty.");
      return;
    }
    Iterator<QueryTransCardIssuerExtraResponse.IssuerExtra> localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      QueryTransCardIssuerExtraResponse.IssuerExtra localIssuerExtra = localIterator.next();
      if (StringUtil.isEmpty(localIssuerExtra.getIssuerId(), true))
        LogC.info(TAG, "deleteCardOrderInfos, ignore this card info.");
      else
        delete(DataModel.BusCardIssuerExtra.contentUri, "issuerId", localIssuerExtra.getIssuerId());
    }
  }

  /**
   * paramString must be non-null, since equals is called on it. Each row owned by the issuer
   * triggers the same delete, so the call repeats once per matching row.
   */
  public void deleteCardInfosByIssuerId(String paramString)
  {
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localList = queryAllIssuerExtras();
    if (localList.isEmpty())
    {
      LogC.info(TAG, "deleteCardInfosByIssuerId, info is empty.");
      return;
    }
    Iterator<QueryTransCardIssuerExtraResponse.IssuerExtra> localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      QueryTransCardIssuerExtraResponse.IssuerExtra localIssuerExtra = localIterator.next();
      if (paramString.equals(localIssuerExtra.getIssuerId()))
      {
        delete(DataModel.BusCardIssuerExtra.contentUri, "issuerId", paramString);
        LogC.info(TAG, "deleteCardInfosByIssuerId, " + paramString + " done");
      }
    }
  }

  /**
   * Unlike the queryBy methods, this never returns null: with no rows or on an error it returns an
   * empty list.
   */
  public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryAllIssuerExtras()
  {
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localObject = new ArrayList<>();
    Cursor localCursor = null;
    try
    {
      localCursor = this.resolver.query(DataModel.BusCardIssuerExtra.contentUri, null, null, null, null);
      localObject = toIssuerExtraList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "  queryDBBankCardInfos sql exception. queryDBBusCardIssuerInfos SQLException", true);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "  queryDBBankCardInfos sql exception. queryDBBusCardIssuerInfos SecurityException", true);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localObject;
  }

  /**
   * Returns null, not an empty list, for a blank id, a failed query or no matching rows, so
   * callers must null-check.
   */
  public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryByIssuerId(String paramString)
  {
    if (StringUtil.isEmpty(paramString, true))
      return null;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localObject;
    Cursor localCursor = null;
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    try
    {
      Uri localUri = DataModel.BusCardIssuerExtra.contentUri;
      localCursor = this.resolver.query(localUri, null, "issuerId = ?", arrayOfString, null);
      localObject = toIssuerExtraList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerid sql exception.queryDBIssuerExtraInfoByIssuerid SQLException", true);
      localObject = null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerid sql exception.queryDBIssuerExtraInfoByIssuerid SecurityException", true);
      localObject = null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    if ((localObject == null) || (localObject.size() <= 0))
      return null;
    return localObject;
  }

  /**
   * Both values must be non-blank; matching rows come back as a list, and null covers blank input,
   * errors and no match alike.
   */
  public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryByIssuerIdAndAttrCode(String paramString1, String paramString2)
  {
    if ((StringUtil.isEmpty(paramString2, true)) || (StringUtil.isEmpty(paramString1, true)))
      return null;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localObject;
    Cursor localCursor = null;
    try
    {
      Uri localUri = DataModel.BusCardIssuerExtra.contentUri;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = paramString1;
      arrayOfString[1] = paramString2;
      localCursor = this.resolver.query(localUri, null, "issuerId = ? and attrCode =? ", arrayOfString, null);
      localObject = toIssuerExtraList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerIdAndAttrCode sql exception. queryDBIssuerExtraInfoByIssuerIdAndAttrCode SQLException", true);
      localObject = null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerIdAndAttrCode sql exception. queryDBIssuerExtraInfoByIssuerIdAndAttrCode SecurityException", true);
      localObject = null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    if ((localObject == null) || (localObject.size() <= 0))
      return null;
    return localObject;
  }

  /**
   * paramString2 is compared with the derived dataType column, so for example "moveTimes" finds
   * every row whose code contained "cardMove".
   */
  public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryByIssuerIdAndDataType(String paramString1, String paramString2)
  {
    if ((StringUtil.isEmpty(paramString1, true)) || (StringUtil.isEmpty(paramString2, true)))
      return null;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localObject;
    Cursor localCursor = null;
    try
    {
      Uri localUri = DataModel.BusCardIssuerExtra.contentUri;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = paramString1;
      arrayOfString[1] = paramString2;
      localCursor = this.resolver.query(localUri, null, "issuerId = ? and dataType =? ", arrayOfString, null);
      localObject = toIssuerExtraList(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerIdAndDataType sql exception. queryDBIssuerExtraInfoByIssuerIdAndDataType SQLException", true);
      localObject = null;
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryDBIssuerExtraInfoByIssuerIdAndDataType sql exception. queryDBIssuerExtraInfoByIssuerIdAndDataType SecurityException", true);
      localObject = null;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    if ((localObject == null) || (localObject.size() <= 0))
      return null;
    return localObject;
  }

  /**
   * paramString2 is the data type. Only the first matching row is read; "3" gives 3, while an
   * empty or non-numeric value such as "abc" leaves the result at 0. The default of 1 for the two
   * named issuers applies only when no row exists; a row whose value is empty still gives 0.
   */
  public int getIntAttrValue(String paramString1, String paramString2)
  {
    int i = 0;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localList = queryByIssuerIdAndDataType(paramString1, paramString2);
    if ((localList != null) && (!localList.isEmpty()))
    {
      String str = localList.get(0).getAttrValue();
      if (!TextUtils.isEmpty(str))
        try
        {
          i = Integer.parseInt(str);
        }
        catch (NumberFormatException localNumberFormatException)
        {
        }
    }
    else if (("t_fdw_shanghai".equals(paramString1)) || ("t_fdw_sh_mot".equals(paramString1)))
      i = 1;
    return i;
  }

  /**
   * Only items passing isItemValid are cached, and that method returns true only for the codes
   * "forbidNotIssuerAcctUse" and "supportCountryCd", so only those codes can become keys. An id is
   * appended after a comma unless the joined string already contains it, for example "a" then "b"
   * gives "a,b".
   */
  public final void cacheIssuerId(QueryTransCardIssuerExtraResponse.IssuerExtra paramIssuerExtra)
  {
    if (!isItemValid(paramIssuerExtra))
      return;
    String str = paramIssuerExtra.getIssuerId();
    String attrCode = paramIssuerExtra.getAttrCode();
    if (issuerIdsByAttrCode.containsKey(attrCode))
    {
      String localObject = issuerIdsByAttrCode.get(attrCode);
      if (!localObject.contains(str))
        issuerIdsByAttrCode.put(attrCode, localObject + "," + str);
    }
    else
    {
      issuerIdsByAttrCode.put(attrCode, str);
    }
  }

  /**
   * An empty paramString clears every row, otherwise only that issuer's rows. The delete runs
   * before the empty-list check, so passing an empty list still removes the old rows. Each item is
   * inserted and then offered to the static cache; the deletes above leave that cache as it was.
   */
  public void insertCardIssuerInfos(List<QueryTransCardIssuerExtraResponse.IssuerExtra> paramList, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      deleteAllCardInfos();
    else
      deleteCardInfosByIssuerId(paramString);
    if ((paramList == null) || (paramList.isEmpty()))
    {
      LogC.debug(TAG, "insertBusCardIusserInfos, info is empty.");
      return;
    }
    Iterator<QueryTransCardIssuerExtraResponse.IssuerExtra> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      QueryTransCardIssuerExtraResponse.IssuerExtra localIssuerExtra = localIterator.next();
      insert(DataModel.BusCardIssuerExtra.contentUri, toContentValues(localIssuerExtra));
      cacheIssuerId(localIssuerExtra);
    }
  }

  /**
   * Upserts keyed on issuer id plus attribute code; nothing is deleted first, and unlike
   * insertCardIssuerInfos this path does not touch the static issuer-id cache.
   */
  public void insertOrUpdateCardIssuerInfos(List<QueryTransCardIssuerExtraResponse.IssuerExtra> paramList)
  {
    if ((paramList == null) || (paramList.isEmpty()))
    {
      LogC.debug(TAG, "insertOrUpdateBusCardIusserInfos, info is empty.");
      return;
    }
    Iterator<QueryTransCardIssuerExtraResponse.IssuerExtra> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      QueryTransCardIssuerExtraResponse.IssuerExtra localIssuerExtra = localIterator.next();
      Uri localUri = DataModel.BusCardIssuerExtra.contentUri;
      if (isRecordExists(localUri, localIssuerExtra.getIssuerId(), localIssuerExtra.getAttrCode()))
        update(localUri, "issuerId", "attrCode", new String[] { localIssuerExtra.getIssuerId(), localIssuerExtra.getAttrCode() }, toContentValues(localIssuerExtra));
      else
        insert(localUri, toContentValues(localIssuerExtra));
    }
  }

  // True when the forbid flag is set, or when the supported countries exclude the account's service country.
  public final boolean isItemValid(QueryTransCardIssuerExtraResponse.IssuerExtra paramIssuerExtra)
  {
    // Boolean.parseBoolean yields true only for "true" in any case, so "TRUE" is true while "1" or
    // null is false.
    boolean bool = false;
    if (paramIssuerExtra == null)
      return bool;
    if (TextUtils.equals("forbidNotIssuerAcctUse", paramIssuerExtra.getAttrCode()))
    {
      try
      {
        bool = Boolean.parseBoolean(paramIssuerExtra.getAttrValue());
      }
      catch (NumberFormatException localNumberFormatException)
      {
        LogC.error(TAG, "isItemValid exception");
      }
      return bool;
    }
    // The account's service country is matched as a substring of the stored list: with value
    // "CN,HK", country "CN" gives false and "FR" gives true. If either string is empty the method
    // falls through to false.
    if (TextUtils.equals("supportCountryCd", paramIssuerExtra.getAttrCode()))
    {
      String str1 = paramIssuerExtra.getAttrValue();
      String str2 = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
        return !str1.contains(str2);
    }
    return false;
  }

  /**
   * paramString2 is the data type. The flag is true only when the first matching row holds exactly
   * "1"; any other value, including "true", gives false. With no rows, the two named issuer ids
   * default to true and all others to false.
   */
  public boolean isRechargeInPersoFlow(String paramString1, String paramString2)
  {
    boolean bool = false;
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localList = queryByIssuerIdAndDataType(paramString1, paramString2);
    if ((localList != null) && (!localList.isEmpty()))
    {
      String str = localList.get(0).getAttrValue();
      LogC.info("CardInfoDBManager", " rechargeInPersoFlow=" + str);
      bool = "1".equals(str);
    }
    else if (("t_fdw_shanghai".equals(paramString1)) || ("t_fdw_sh_mot".equals(paramString1)))
      bool = true;
    return bool;
  }

  /**
   * Never returns null: an empty code, no rows or an error all give an empty map. Keys are issuer
   * ids, values the attribute values of rows with this code.
   */
  public Map<String, String> queryAttrValuesByAttrCode(String paramString)
  {
    Map<String, String> localHashMap = new HashMap<>();
    if (TextUtils.isEmpty(paramString))
      return localHashMap;
    Cursor localCursor = null;
    try
    {
      Uri localUri = DataModel.BusCardIssuerExtra.contentUri;
      localCursor = this.resolver.query(localUri, null, "attrCode =? ", new String[] { paramString }, null);
      localHashMap = toAttrValueMap(localCursor);
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryIssuerExtraByAttrCode exception", true);
    }
    catch (SecurityException localSecurityException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "queryIssuerExtraByAttrCode security exception", true);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localHashMap;
  }

  /**
   * The caller owns and closes the cursor. A later row with the same issuer id overwrites the
   * earlier value in the map, and a SQL error part way through returns the entries read so far.
   */
  public final Map<String, String> toAttrValueMap(Cursor paramCursor)
  {
    Map<String, String> localHashMap = new HashMap<>();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.debug("CardInfoDBManager", "iteratorAttrValue the cursor is empty");
      return localHashMap;
    }
    try
    {
      while (paramCursor.moveToNext())
        localHashMap.put(paramCursor.getString(getColumnIndex(paramCursor, "issuerId")), paramCursor.getString(getColumnIndex(paramCursor, "attrValue")));
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "  iteratorAttrValue exception", true);
    }
    return localHashMap;
  }

  /**
   * Reads all four columns of each row into a new IssuerExtra, starting from the cursor's current
   * position. The caller closes the cursor; if a SQL error interrupts the loop, the rows already
   * built are still returned.
   */
  public final List<QueryTransCardIssuerExtraResponse.IssuerExtra> toIssuerExtraList(Cursor paramCursor)
  {
    List<QueryTransCardIssuerExtraResponse.IssuerExtra> localArrayList = new ArrayList<>();
    if ((paramCursor == null) || (paramCursor.getCount() <= 0))
    {
      LogC.debug("CardInfoDBManager", "iteratorDBBusCardIssuerInfoCursor the cursor is empty");
      return localArrayList;
    }
    try
    {
      while (paramCursor.moveToNext())
      {
        QueryTransCardIssuerExtraResponse.IssuerExtra localIssuerExtra = new QueryTransCardIssuerExtraResponse.IssuerExtra();
        localIssuerExtra.setIssuerId(paramCursor.getString(getColumnIndex(paramCursor, "issuerId")));
        localIssuerExtra.setAttrValue(paramCursor.getString(getColumnIndex(paramCursor, "attrValue")));
        localIssuerExtra.setAttrCode(paramCursor.getString(getColumnIndex(paramCursor, "attrCode")));
        localIssuerExtra.setDataType(paramCursor.getString(getColumnIndex(paramCursor, "dataType")));
        localArrayList.add(localIssuerExtra);
      }
    }
    catch (SQLException localSQLException)
    {
      LogC.errorWithFlagRaw("CardInfoDBManager", "  iteratorDBBusCardIssuerInfoCursor sql exception. iteratorDBBusCardIssuerInfoCursor SQLException", true);
    }
    return localArrayList;
  }
}
