/*
 * Fetches web-pay URL whitelists on a pool thread and hands them to a
 * QueryWebPayWhiteUrlDicCallback as a String array. One path reads the "webPayWhiteUrlList" item
 * of the "sysinfor" dictionary, parses it as a JSON object and copies its "webPayWhiteUrl" array.
 * The other asks the bank-card manager API for a list and copies it. Both converters return an
 * empty array rather than null when there are no entries. The callback runs on the worker thread
 * and is skipped entirely when the source value is empty or null.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webpay白名单数据获取管理类
 */
public class WebPayWhiteListUtil {
    /**
     * 从字典数据中获取webPayWhiteUrl字符串数组
     *
     * @param callback 回调方法
     */
    public static void loadWebPayWhiteUrlList(final QueryWebPayWhiteUrlDicCallback callback) {
        LogC.i("WebPayWhiteListCacheUtil", "loadWebPayWhiteUrlList begin ", false);
        // The dictionary read runs off the calling thread, so the callback also fires on a pool
        // thread and not on the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String whiteList = GetDicsUtil.getDicsData("sysinfor",
                        "webPayWhiteUrlList");
                // An empty or null dictionary value returns without calling the callback, so the
                // caller receives no signal at all in this case.
                if (TextUtils.isEmpty(whiteList)) {
                    LogC.i("WebPayWhiteListCacheUtil",
                            "loadWebPayWhiteUrlList whiteList is null ", false);
                    return;
                } else {
                    String[] urlLast = getWhiteUrlList(whiteList);
                    callback.onQueryWebPayWhiteUrlFinish(urlLast);
                }

            }
        });
    }

    /**
     * Parses a JSON object and copies its "webPayWhiteUrl" strings in order, e.g.
     * {"webPayWhiteUrl":["a","b"]} gives ["a","b"]. Malformed JSON, a missing key or an empty
     * array gives an empty array. If getString throws partway, the sized array is still returned,
     * with later slots left null.
     */
    public static String[] getWhiteUrlList(String whiteList) {
        LogC.i("WebPayWhiteListCacheUtil", "getWhiteUrlList begin ", false);
        String[] urlLast = new String[0];
        try {
            JSONObject dataObject = new JSONObject(whiteList);
            JSONArray jsonArray = dataObject.optJSONArray("webPayWhiteUrl");
            if (jsonArray == null || jsonArray.length() <= 0) {
                LogC.i("WebPayWhiteListCacheUtil",
                        "getWhiteUrlList jsonArray is null or jsonArray.length() == 0", false);
            } else {
                int jsonArrayLength = jsonArray.length();
                urlLast = new String[jsonArrayLength];
                for (int i = 0; i < jsonArrayLength; i++) {
                    urlLast[i] = jsonArray.getString(i);
                }
            }
        } catch (JSONException e) {
            LogC.e("WebPayWhiteListCacheUtil", "getWhiteUrlList, JSONException", false);
        }
        return urlLast;
    }

    /**
     * 从银行卡管理接口获取银联webPayWhiteUrl字符串数组
     *
     * @param context  上下文对象
     * @param callback 回调方法
     */
    public static void loadUnionPayWhiteUrlList(final Context context, final QueryWebPayWhiteUrlDicCallback callback) {
        LogC.i("WebPayWhiteListCacheUtil", "loadUnionPayWhiteUrlList begin ", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> whiteList = Router.getBankCardManagerApi(context).queryUnionPayWhiteUrl();
                // Only a null list skips the callback; an empty list still calls back, with an
                // empty array.
                if (whiteList == null) {
                    LogC.i("WebPayWhiteListCacheUtil",
                            "loadWebPayWhiteUrlList whiteList is null ", false);
                } else {
                    callback.onQueryWebPayWhiteUrlFinish(getWhiteUrlList(whiteList));
                }
            }
        });
    }

    /**
     * Copies the list into an array in index order. It calls size() first, so a null list throws
     * NullPointerException; the caller in this class passes only non-null lists.
     */
    public static String[] getWhiteUrlList(List<String> whiteList) {
        LogC.i("WebPayWhiteListCacheUtil", "getWhiteUrlList begin ", false);
        String[] urlLast = new String[0];
        int whiteListSize = whiteList.size();
        if (whiteListSize <= 0) {
            LogC.i("WebPayWhiteListCacheUtil", "getWhiteUrlList end ", false);
            return urlLast;

        }
        urlLast = new String[whiteListSize];
        for (int i = 0; i < whiteListSize; i++) {
            urlLast[i] = whiteList.get(i);
        }
        LogC.i("WebPayWhiteListCacheUtil", "getWhiteUrlList end ", false);
        return urlLast;
    }

}
