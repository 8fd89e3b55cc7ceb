/*
 * Decides whether an error code should be replaced by 1310 by checking it against a list stored as
 * a server-side dictionary item. resolveErrorCode calls isErrorCodeListed, which queries the
 * server through queryDicValue on every call. Each resolution is therefore a synchronous request
 * made with the Context given to the constructor.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;

public class CheckErrorCodeUtil
{
  public static final String RETRY_ISSUE_NOT_WORK_ERROR_CODE = "RetryIssueNotWorkErrorCode";

  public static final String RETRY_RECHARGE_NOT_WORK_ERROR_CODE = "RetryRechargeNotWorkErrorCode";

  public static final String TAG = "CheckErrorCodeUtil";
  public Context context;
  public String dicItemName;
  public String dicName;

  /**
   * The item name comes before the dictionary name here, the reverse of queryDicValue's parameter
   * order.
   */
  public CheckErrorCodeUtil(Context paramContext, String paramString1, String paramString2)
  {
    this.context = paramContext;
    this.dicItemName = paramString1;
    this.dicName = paramString2;
  }

  /**
   * Example: with a dictionary value "1001|2005", resolveErrorCode(7, 2005) returns 1310 and
   * resolveErrorCode(7, 3000) returns 7.
   */
  public int resolveErrorCode(int paramInt1, int paramInt2)
  {
    int i;
    if (isErrorCodeListed(paramInt2))
      i = 1310;
    else
      i = paramInt1;
    return i;
  }

  public final boolean isErrorCodeListed(int paramInt)
  {
    String str1 = queryDicValue(this.dicName, this.dicItemName);
    // The value is split on '|' and compared as exact strings, so a code with surrounding spaces
    // would not match. A failed query gives an empty list, and the code counts as unlisted.
    String[] arrayOfString = str1 != null ? str1.split("\\|") : new String[0];
    return Arrays.asList(arrayOfString).contains(String.valueOf(paramInt));
  }

  public final String queryDicValue(String paramString1, String paramString2)
  {
    QueryDicsRequset localQueryDicsRequset = new QueryDicsRequset();
    localQueryDicsRequset.setDicName(paramString1);
    localQueryDicsRequset.setItemName(paramString2);
    LogC.info(TAG, "CheckErrorCodeUtil queryDic begin. dicName:" + paramString1 + ",dicItem:" + paramString2);
    QueryDicsResponse localQueryDicsResponse = ServerServiceFactory.createCardServer(this.context, null).queryDics(localQueryDicsRequset);
    // Only the first returned dictionary item is used; an empty item list or a nonzero return code
    // yields null.
    if ((localQueryDicsResponse != null) && (localQueryDicsResponse.returnCode == 0))
    {
      if (localQueryDicsResponse.getDicItems().size() > 0)
      {
        String str1 = localQueryDicsResponse.getDicItems().get(0).getValue();
        String str2 = TAG;
        LogC.info(str2, "CheckErrorCodeUtil queryDic success! dicItemValue:" + str1);
        return str1;
      }
      LogC.info(TAG, "CheckErrorCodeUtil getDicItems size error");
    }
    else
    {
      LogC.info(TAG, "CheckErrorCodeUtil queryDicResponse fail");
    }
    return null;
  }
}
