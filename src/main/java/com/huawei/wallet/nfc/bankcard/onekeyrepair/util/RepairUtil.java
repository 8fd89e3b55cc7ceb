/*
 * Keeps one repair code and a list of codes that qualify for repair, both in static fields shared
 * by every caller. queryRepairCodeDic fetches a dictionary entry from the server on a pool thread.
 * Its JSON value goes through updateRepairCodes, which empties the list and lets parseRepairCodes
 * refill it. Separately, setRepairCode records the latest code, optionally saving it against an
 * issuer, and isRepairCode compares that code with one list entry. A lookup only gives a useful
 * answer after the background query has filled the list.
 */
package com.huawei.wallet.nfc.bankcard.onekeyrepair.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RepairUtil
{
  public static final String ISSUER_NAME = "issuerName";
  public static final String ISSUER_ID = "issuerId";
  public static final int ERROR_CODE = 1001311405;
  public static final String TAG = "RepairUtil";
  /**
   * Same dictionary and item names as the literals sent by queryRepairCodeDic.
   */
  public static final String DIC_NAME = "bankcard.voc.errorcode";
  public static final String ITEM_NAME = "voc.errorcode";
  /**
   * Last code recorded by either setRepairCode overload; it is 0 until one of them is called.
   */
  public static int repairCode;
  /**
   * Cleared each time a dictionary value is applied through updateRepairCodes, then refilled by
   * the parse.
   */
  public static List repairCodes = new ArrayList();

  public static int getRepairCode()
  {
    return repairCode;
  }

  public static void updateRepairCodes(String value)
  {
    repairCodes.clear();
    parseRepairCodes(value);
  }

  public static void setRepairCode(int code)
  {
    repairCode = code;
  }

  /**
   * The field is set first so the saved bind-card result uses the new code; with a null or empty
   * issuer name only the field changes.
   */
  public static void setRepairCode(int code, String issuerName)
  {
    repairCode = code;
    if (!TextUtils.isEmpty(issuerName))
      BankCardCommonUtil.saveBindCardResult(issuerName, repairCode);
  }

  /**
   * Returns the live shared list, so callers see later clears and refills made by the background
   * query.
   */
  public static List getRepairCodes()
  {
    return repairCodes;
  }

  /**
   * True when the entry at index is non-null and equals the current repair code. For example, with
   * entries [1001, 2002] and repair code 2002, index 1 gives true and index 0 gives false. The
   * index must lie within the list, which stays empty until a query has been parsed.
   */
  public static boolean isRepairCode(int index)
  {
    return (getRepairCodes().get(index) != null) && (getRepairCode() == ((Integer)getRepairCodes().get(index)).intValue());
  }

  public static boolean matchesRepairCode(int index)
  {
    return isRepairCode(index);
  }

  /**
   * Loads the repair-code configuration when a bind-card page starts.
   */
  public static void queryRepairCodes(Context context)
  {
    queryRepairCodeDic(context);
  }

  public static void checkRepairStatus(Context context)
  {
    queryRepairCodeDic(context);
  }

  // The dictionary is queried in the background; the returned list is filled once the query completes.
  public static List queryRepairCodeDic(final Context context)
  {
    LogC.info("RepairUtil", "queryRepaieCodeDic   ", false);
    // Without a connection no query is started, and null is returned instead of the list.
    if (!NetworkUtil.isNetworkConnected(context))
      return null;
    Runnable queryTask = new Runnable()
    {
      @Override
      public void run()
      {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName("bankcard.voc.errorcode");
        request.setItemName("voc.errorcode");
        request.setIsNeedServiceTokenAuth(false);
        QueryDicsResponse response = new BankCardServer(context).queryDics(request);
        // The list is updated only for a zero return code with at least one item, and only the
        // first item's trimmed value is used; on any failure the previous codes stay in place.
        if ((response != null) && (response.returnCode == 0))
        {
          if (response.dicItems.size() > 0)
          {
            LogC.info("RepairUtil", "response.dicItems.size()   " + response.dicItems.size(), false);
            DicItem item = response.dicItems.get(0);
            if (item.getValue() != null)
            {
              String value = item.getValue();
              if (value != null)
                RepairUtil.updateRepairCodes(value.trim());
            }
          }
          else
          {
            LogC.error("RepairUtil", "The size of result's dictionary is zero", false);
          }
        }
        else
          LogC.error("RepairUtil", "getQuickRepairCodeFromServer failed. query server failed. retCode = " + (response == null ? "response is null" : Integer.valueOf(response.returnCode)), false);
      }
    };
    try
    {
      ThreadPoolFactory.execute(10010, "RepairUtil", "queryRepaieCodeDic", queryTask);
      // The shared list is returned straight after submission, before the task has necessarily
      // run.
      return repairCodes;
    }
    catch (Exception e)
    {
      LogC.error("RepairUtil", "syncQuickRepairCodeFromServer  Exception  ", false);
    }
    return repairCodes;
  }

  public static void parseRepairCodes(String value)
  {
    try
    {
      // For example, {"voc_errorcode_support":[{"errorcode":"1001"},{}]} appends 1001 and then the
      // placeholder value for the entry without a code.
      JSONObject config = new JSONObject(value);
      JSONArray codeArray;
      if (config.has("voc_errorcode_support"))
        codeArray = config.getJSONArray("voc_errorcode_support");
      else
        codeArray = null;
      // A missing key or an empty array adds nothing, so after updateRepairCodes the list is left
      // empty.
      if ((codeArray != null) && (codeArray.length() > 0))
      {
        LogC.info("RepairUtil", "repair json size " + codeArray.length(), false);
        for (int i = 0; ; i++)
        {
          if (i >= codeArray.length())
            break;
          // Entries without an error code are stored as -2147483647.
          String code = String.valueOf(-2147483647);
          if (codeArray.getJSONObject(i).has("errorcode"))
            code = codeArray.getJSONObject(i).getString("errorcode");
          repairCodes.add(Integer.valueOf(Integer.parseInt(code)));
        }
      }
    }
    catch (JSONException e)
    {
      // Malformed JSON appends one placeholder entry after any codes already added.
      repairCodes.add(Integer.valueOf(-2147483647));
    }
    catch (NumberFormatException e)
    {
      // A non-numeric errorcode such as "abc" stops the loop: earlier codes stay, one placeholder
      // is appended, and later entries are skipped.
      repairCodes.add(Integer.valueOf(-2147483647));
    }
  }
}
