/*
 * Two static helpers for the discount page. charmUrl checks a URL's host against the collected URL
 * list through UriUtil. getUrl builds a dictionary query for the discount configuration item and
 * runs it asynchronously, so the response arrives later on the given callback.
 */
package com.huawei.wallet.usercenter.discount.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountUtil
{
  public static boolean charmUrl(String charmUrl, List<String> checkUrlList)
  {
    // An empty URL, or a null or empty list, returns false, so nothing matches until the list is
    // filled.
    if ((TextUtils.isEmpty(charmUrl)) || (checkUrlList == null) || (checkUrlList.size() == 0))
    {
      LogC.i("DiscountUtil", "DiscountUtil url or listUrl is null", false);
      return false;
    }
    String[] listUrl = checkUrlList.toArray(new String[checkUrlList.size()]);
    boolean isInWhitelist = UriUtil.isUrlHostInWhitelist(charmUrl, listUrl);
    LogC.i("DiscountUtil", " jumpNetView charmUrl" + isInWhitelist, false);
    return isInWhitelist;
  }

  public static void getUrl(Context con, String reUrl, QueryDicsResponseCallback response)
  {
    // Its keys match those QueryDicsResponse parses; the empty "discountUrl" is skipped by that
    // parser's isEmpty check.
    JSONObject objRemoteUrl = new JSONObject();
    try {
      objRemoteUrl.put("fragDiscount", reUrl);
      objRemoteUrl.put("discountUrl", "");
    }
    catch (JSONException e)
    {
      LogC.i("DiscountUtil", "getUrl JSONException", false);
    }

    DefaultQueryDicsRequest queryRequest = new DefaultQueryDicsRequest();
    queryRequest.setDicName("HiWallet");
    queryRequest.setItemName("discountUrlEmui10V2");
    // The JSON built above, carrying reUrl as "fragDiscount", is supplied as the request's default
    // value.
    queryRequest.setDefaultValue(objRemoteUrl.toString());
    boolean ifHasAcc = AccountManager.getInstance().hasLoginHWAccount(con);
    // When no account is logged in, service token authentication is switched off for this query.
    if (!ifHasAcc) {
      LogC.i("DiscountUtil", "current mode is tourist", false);
      queryRequest.setIsNeedServiceTokenAuth(false);
    }
    PortDicsManager.getInstance(con).asyncQueryDics(queryRequest, response);
  }
}
