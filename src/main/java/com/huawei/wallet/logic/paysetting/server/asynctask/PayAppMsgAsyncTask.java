/*
 * Runs a dictionary query on a background thread, turns the first item's JSON value into a
 * comma-separated list of package names and stores it with the return code in a two-entry map.
 * onPostExecute then converts the code back to an int on the main thread and hands both to the
 * callback. A nonzero server code or an empty item list yields an empty list with that code, and a
 * JSON parse error yields "-99".
 */
package com.huawei.wallet.logic.paysetting.server.asynctask;

import android.os.AsyncTask;

import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.paysetting.server.PayAppMsgCallBack;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAppMsgAsyncTask extends AsyncTask<QueryDicsRequset, Void, HashMap<String, String>> {

    public static final String TAG = "PayAppMsgAsyncTask";

    public static final String KEY_SUPPORT_PAY_APP_MSG = "supportPayAppMsg";

    public static final String KEY_RETURN_CODE = "returnCode";

    /**
     * Reused on every path; saveResult clears it first, so it holds exactly the two keys below
     * once doInBackground returns.
     */
    public final HashMap<String, String> resultMap;

    public final PayAppMsgCallBack callBack;

    public final DicsQueryTask queryTask;

    public PayAppMsgAsyncTask(DicsQueryTask queryTask, PayAppMsgCallBack callBack) {
        this.queryTask = queryTask;
        this.callBack = callBack;
        this.resultMap = new HashMap<String, String>();
    }

    @Override
    public HashMap<String, String> doInBackground(QueryDicsRequset... QueryDicsRequsets) {
        // Only the first request is used; calling execute with no argument would throw
        // ArrayIndexOutOfBoundsException here.
        QueryDicsRequset dicsRequset = QueryDicsRequsets[0];
        QueryDicsResponse response = queryTask.processTask(dicsRequset);
        // A null response reports "-99" with an empty list.
        if (response == null) {
            saveResult("", "-99");
            return resultMap;
        }
        String returnCode = "" + response.returnCode;
        LogC.info(TAG, "PayAppMsgAsyncTask  returnCode-->" + returnCode, false);
        // Any nonzero server code is passed through unchanged, with an empty package list.
        if (0 != response.returnCode) {
            saveResult("", returnCode);
            return resultMap;
        }
        ArrayList<DicItem> dicItems = response.dicItems;
        if (dicItems.isEmpty()) {
            LogC.info(TAG, "PayAppMsgAsyncTask  dicItems isEmpty", false);
            saveResult("", returnCode);
            return resultMap;
        }
        // Only the first dictionary item is read; any further items are ignored.
        DicItem item = dicItems.get(0);
        String value = item.getValue();
        try {
            String packageName = parsePackageNames(value);
            LogC.info(TAG, "PayAppMsgAsyncTask  packageName-->" + packageName, false);
            resultMap.clear();
            saveResult(packageName, returnCode);
        } catch (JSONException e) {
            saveResult("", "-99");
            LogC.error(TAG, "PayAppMsgAsyncTask JSONException", false);
        }

        return resultMap;
    }

    @Override
    public void onPostExecute(HashMap<String, String> resultMap) {
        if (callBack != null) {
            // Runs on the main thread; the stored string code is turned back into an int, with 0
            // passed as the fallback to StringUtil.parseInt.
            int errorId = StringUtil.parseInt(resultMap.get(KEY_RETURN_CODE), 0);
            callBack.onResult(resultMap.get(KEY_SUPPORT_PAY_APP_MSG), errorId);
        }
    }

    // Joins the "nm" values, ordered by their "ps" position, into a comma-separated list.
    public final String parsePackageNames(String requestData) throws JSONException {
        // The TreeMap sorts by integer "ps", so [{"ps":2,"nm":"b"},{"ps":1,"nm":"a"}] gives "a,b";
        // a repeated "ps" keeps the later name.
        TreeMap<Integer, String> treeMap = new TreeMap<Integer, String>();
        StringBuilder sb = new StringBuilder();
        JSONArray jsonArray = new JSONArray(requestData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            treeMap.put(jsonObject.getInt("ps"), jsonObject.getString("nm"));
        }
        Set<Map.Entry<Integer, String>> keySet = treeMap.entrySet();
        for (Map.Entry<Integer, String> keys : keySet) {
            String nm = keys.getValue();
            sb.append(nm);
            sb.append(",");
        }

        // Drops the trailing comma; an empty array appends nothing, so no comma is found and "" is
        // returned.
        int lastComma = sb.lastIndexOf(",");
        if (lastComma < 0) {
            return "";
        }
        return sb.subSequence(0, lastComma).toString();
    }

    public final void saveResult(String packageName, String returnCode) {
        resultMap.clear();
        resultMap.put(KEY_SUPPORT_PAY_APP_MSG, packageName);
        resultMap.put(KEY_RETURN_CODE, returnCode);
    }

}
