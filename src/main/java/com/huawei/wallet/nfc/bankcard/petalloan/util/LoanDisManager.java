/*
 * Fetches a dictionary entry on a background thread, picks the loan H5 URL that matches the
 * installed app version, and hands it to a ResultCallBack. Construction starts the load at once,
 * so the callback must be passed in the constructor. QueryPetalLoanDic reads the names back
 * through the static accessors, fetches the entry synchronously and passes it to parseUrlConfig.
 * The chosen URL is also reported as an analytics event, together with where it came from.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花瓣贷DIC下载管理类
 *
 */
public class LoanDisManager {
    public static final String TAG = "LoanDisManager";

    public String disName;

    public String itemName;

    public ResultCallBack callBack;

    /**
     * The fields are assigned before startLoadDic runs because both the early-exit path and the
     * background task read them.
     */
    public LoanDisManager(String disName, String itemName, ResultCallBack callBack) {
        this.disName = disName;
        this.itemName = itemName;
        this.callBack = callBack;
        startLoadDic(disName, itemName);
    }

    public static String getDisName(LoanDisManager loanDisManager) {
        return loanDisManager.disName;
    }

    public static String getItemName(LoanDisManager loanDisManager) {
        return loanDisManager.itemName;
    }

    public static void parseDicResult(LoanDisManager loanDisManager, String dicResult)
        throws JSONException {
        loanDisManager.parseUrlConfig(dicResult);
    }

    public final void startLoadDic(String disName, String itemName) {
        // Missing names end the load with onResult(null), delivered on the constructor's thread
        // rather than on a pool thread.
        if (TextUtils.isEmpty(disName) || TextUtils.isEmpty(itemName)) {
            LogC.log(TAG, "disName or itemName is null");
            if (callBack != null) {
                callBack.onResult(null);
            }
            return;
        }
        // Hands the query to the shared thread pool under this task type. When a URL is found, the
        // callback later runs on that pool thread.
        final int queryLoanPetalDicTask = 10010;
        ThreadPoolFactory.executeByType(
            queryLoanPetalDicTask, TAG, "loadDic", new QueryPetalLoanDic());
    }

    public final void parseUrlConfig(String result) throws JSONException {
        JSONObject urlConfigJson = new JSONObject(result);
        // getString and getJSONArray throw JSONException when the key is absent. The exception
        // reaches QueryPetalLoanDic, which logs it, and the callback is not called.
        String defaultProductUrl = urlConfigJson.getString(LoansConstants.KEY_DEFAULT_PRODUCT_URL);
        JSONArray urlList = urlConfigJson.getJSONArray(LoansConstants.KEY_URL_LIST);
        HashMap<String, String> eventMap = new HashMap<>();
        // With an empty list the default URL is used and reported as coming from
        // defaultProductUrl.
        if (urlList == null || urlList.length() == 0) {
            if (callBack != null) {
                callBack.onResult(defaultProductUrl);
            }
            eventMap.put(LoansConstants.KEY_H5_URL_VERSION, defaultProductUrl);
            eventMap.put(LoansConstants.KEY_PRODUCT_URL, "url is from defaultProductUrl");
            PetalLoanUtil.reportEvent(LoansConstants.KEY_H5_URL_VERSION, eventMap);
            LogC.log(TAG, "end load petalLoan url and load defaultProductUrl");
            return;
        }
        // The first entry whose inclusive range holds the installed version wins. For example,
        // version 120 with ranges 100–110 then 115–130 picks the second entry's productUrl. With
        // no match the default URL stays, and the event carries no source key.
        int versionCode = PackageUtil.getVersionCode(BaseCommonContext.getContext());
        for (int i = 0; i < urlList.length(); i++) {
            JSONObject object = urlList.getJSONObject(i);
            int mBeginVersion = object.getInt(
                LoansConstants.KEY_BEGIN_CLIENT_VERSION);
            int mEndVersion = object.getInt(
                LoansConstants.KEY_END_CLIENT_VERSION);
            if (mBeginVersion <= versionCode && versionCode <= mEndVersion) {
                defaultProductUrl = object.getString(LoansConstants.KEY_PRODUCT_URL);
                eventMap.put(LoansConstants.KEY_PRODUCT_URL, "url is from productUrl");
                LogC.log(TAG, "petalLoan url load productUrl");
                break;
            }
        }
        if (callBack != null) {
            callBack.onResult(defaultProductUrl);
        }
        LogC.log(TAG, "end load petalLoan url");
        eventMap.put(LoansConstants.KEY_H5_URL_VERSION, defaultProductUrl);
        PetalLoanUtil.reportEvent(LoansConstants.KEY_H5_URL_VERSION, eventMap);
    }

    /**
     * queryloanpetaldic
     *
     */
    public class QueryPetalLoanDic implements WalletRunnable {
        private QueryPetalLoanDic() {
        }

        @Override
        public void run() {
            LogC.log(TAG, "start load petalLoan url");
            try {
                String result = GetDicUtil.getDicDataSync(
                    LoanDisManager.getDisName(LoanDisManager.this),
                    LoanDisManager.getItemName(LoanDisManager.this));
                // An empty dictionary result is reported as dic is empty, and the load ends
                // without calling the callback.
                if (TextUtils.isEmpty(result)) {
                    LogC.log(TAG, "result is null or callBack is null");
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put(LoansConstants.KEY_H5_URL_VERSION, "dic is empty");
                    PetalLoanUtil.reportEvent(LoansConstants.KEY_H5_URL_VERSION, eventMap);
                    return;
                }
                LoanDisManager.parseDicResult(LoanDisManager.this, result);
            } catch (JSONException e) {
                LogC.error(TAG, "QueryPetalLoanDic JSONException", false);
            }
        }
    }

    /**
     * ResultCallBack
     *
     */
    public interface ResultCallBack {
        /**
         * onResult
         *
         * @param result result
         */
        void onResult(String result);
    }
}
