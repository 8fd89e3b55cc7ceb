/*
 * Fetches the discount configuration through DiscountUtil.getUrl and keeps what comes back. The
 * inner QueryDicsResponse parses the returned JSON, appends each entry of its "discountUrl" array
 * to checkUrlList and sets netUrl from "fragDiscount". Completion is reported as onResult(0) on
 * success, or onResult(1) on a JSON error or a failed query. It goes to the per-call callback when
 * one was given, else to the constructor's callback, which must be non-null because both request
 * methods take their Context from it.
 */
package com.huawei.wallet.usercenter.discount.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.discount.callback.IDiscountUiCallback;
import com.huawei.wallet.usercenter.discount.util.DiscountUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountUiCotrol
{
  private String logTag = DiscountUiCotrol.class.getSimpleName();

  IDiscountUiCallback callback = null;
  private String netUrl;
  /**
   * Grows with every URL parsed from each successful response; nothing here removes entries, so
   * repeated queries can add duplicates.
   */
  private List<String> checkUrlList = new ArrayList();

  public DiscountUiCotrol(IDiscountUiCallback callback) {
    this.callback = callback;
  }

  public String getNetUrl()
  {
    return this.netUrl;
  }

  public List<String> getCheckUrlList() {
    return this.checkUrlList;
  }

  public void getDiscountDatas(String fraDiscount) {
    Context context = this.callback.getDiscountContext();
    DiscountUtil.getUrl(context, fraDiscount, new QueryDicsResponse());
  }

  /**
   * A null per-call callback falls back to the one-argument form, so results then go to the
   * constructor's callback.
   */
  public void getDiscountDatas(String fraDiscount, IDiscountUiCallback calllback) {
    if (calllback == null) {
      getDiscountDatas(fraDiscount);
      return;
    }
    // The Context still comes from the constructor's callback, not from the per-call one.
    Context context = this.callback.getDiscountContext();
    DiscountUtil.getUrl(context, fraDiscount, new QueryDicsResponse(calllback));
  }

  class QueryDicsResponse
    implements QueryDicsResponseCallback
  {
    IDiscountUiCallback callback = null;

    public QueryDicsResponse()
    {
    }

    public QueryDicsResponse(IDiscountUiCallback calllback) {
      this.callback = calllback;
    }

    public void onSuccess(Object object, int status) {
      try {
        LogC.i(DiscountUiCotrol.this.logTag, "getDiscountDatas success status is " + status, false);
        JSONObject disJsonObj = new JSONObject(object.toString());
        // getString throws when the key is absent, which leads to the outer catch and result 1. A
        // value that is present but is not a valid array is only logged, and parsing continues.
        String discUrlStr = disJsonObj.getString("discountUrl");
        if (!TextUtils.isEmpty(discUrlStr)) {
          try { JSONArray discJsonArray = new JSONArray(discUrlStr);
            for (int i = 0; i < discJsonArray.length(); ++i) {
              String discUrl = discJsonArray.optString(i);
              if (DiscountUiCotrol.this.checkUrlList == null) {
                DiscountUiCotrol.this.checkUrlList = new ArrayList();
              }
              DiscountUiCotrol.this.checkUrlList.add(discUrl);
            }
          } catch (JSONException e)
          {
            LogC.e(DiscountUiCotrol.this.logTag, "getDiscountDatas JSONArray error", false);
          }
        }

        // This is reached even after URLs were added above, so a missing "fragDiscount" reports 1
        // while checkUrlList keeps the new entries. An empty value leaves netUrl unchanged.
        String disUrl = disJsonObj.getString("fragDiscount");
        if (!TextUtils.isEmpty(disUrl))
          DiscountUiCotrol.this.netUrl = disUrl;
      }
      catch (JSONException e) {
        if (this.callback != null)
          this.callback.onResult(1);
        else {
          DiscountUiCotrol.this.callback.onResult(1);
        }
        LogC.i(DiscountUiCotrol.this.logTag, "geConfigUrl JSONException", false);
        return;
      }

      if (this.callback != null)
        this.callback.onResult(0);
      else
        DiscountUiCotrol.this.callback.onResult(0);
    }

    public void onFail(int status)
    {
      if (this.callback != null)
        this.callback.onResult(1);
      else {
        DiscountUiCotrol.this.callback.onResult(1);
      }
      LogC.i(DiscountUiCotrol.this.logTag, "queryDics fail status is " + status, false);
    }
  }
}
