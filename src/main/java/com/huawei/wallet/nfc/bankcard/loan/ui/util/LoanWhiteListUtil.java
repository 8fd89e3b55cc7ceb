/*
 * Fetches a URL white list from the server dictionary and turns its JSON into a String array.
 * loadLoanWhiteUrlList moves the fetch onto the shared thread pool and hands the parsed array to
 * the callback there. getWhiteUrlList does the parsing alone and can also be called directly.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import com.huawei.pay.logic.common.QueryWebPayWhiteUrlDicCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.GetDicsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanWhiteListUtil {
    private static final String TAG = "LoanWhiteListUtil";

    public static void loadLoanWhiteUrlList(QueryWebPayWhiteUrlDicCallback callback) {
        LogC.i(TAG, "loadWebPayWhiteUrlList begin ", false);
        final QueryWebPayWhiteUrlDicCallback queryWebPayWhiteUrlDicCallback = callback;
        // The callback fires on the pool thread, not on the caller's thread, so a UI caller must
        // switch threads itself before touching views.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                queryWebPayWhiteUrlDicCallback.onQueryWebPayWhiteUrlFinish(LoanWhiteListUtil
                        .getWhiteUrlList(GetDicsUtil.getDicsDataFormServer("sysinfor", "loanWhiteUrlList")));
            }
        });
    }

    /**
     * Reads the "url" array of a JSON object: for {"url":["a","b"]} it returns {"a","b"}. A
     * missing or empty array, or a JSONException, gives a zero-length array instead of null.
     */
    public static String[] getWhiteUrlList(String json) {
        LogC.i(TAG, "getWhiteUrlList begin ", false);
        String[] arrRet = new String[0];
        try {
            JSONArray jsonArray = new JSONObject(json).optJSONArray("url");
            if (jsonArray == null || jsonArray.length() <= 0) {
                LogC.i(TAG, "getWhiteUrlList jsonArray is null or jsonArray.length() == 0", false);
            } else {
                int length = jsonArray.length();
                // The array is allocated before the loop, so if getString throws partway through,
                // the caught exception leaves this array to be returned with the later slots still
                // null.
                arrRet = new String[length];
                for (int i = 0; i < length; i++) {
                    arrRet[i] = jsonArray.getString(i);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "getWhiteUrlList, JSONException", false);
        }
        return arrRet;
    }
}
