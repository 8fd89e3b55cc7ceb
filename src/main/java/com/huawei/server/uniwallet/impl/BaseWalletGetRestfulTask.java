package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONObject;

/**
 * base Wallet Get Restful
 *
 *
 * add url params for task.
 *
 */
@Deprecated
public abstract class BaseWalletGetRestfulTask<Result, RequestParams> extends BaseWalletTask<Result, RequestParams> {
    public static final String TAG = "BaseWalletGetRestfulTask";

    /**
     * BaseWalletGetRestfulTask constructor
     *
     * @param context   context
     * @param serverUrl serverUrl
     */
    public BaseWalletGetRestfulTask(Context context, String serverUrl) {
        super(context, serverUrl);
        // Both constructors set mRequestType to 1. prepareRequestStr sends the parameters in the
        // url rather than the body.
        this.mRequestType = 1;
    }

    /**
     * BaseWalletGetRestfulTask constructor
     *
     * @param context    context
     * @param serverUrl  serverUrl
     * @param commandStr commandStr
     */
    public BaseWalletGetRestfulTask(Context context, String serverUrl, String commandStr) {
        super(context, serverUrl);

        this.mRequestType = 1;
        this.commander = commandStr;
    }

    /**
     * Get request parameter, all subclass should overwrite it.
     *
     * @param params request params
     * @return parameters appended to the url
     */
    public abstract JSONObject buildRequestParams(RequestParams params);

    /**
     * Appends the request parameters to the url; the request body stays empty.
     */
    @Override
    public String prepareRequestStr(RequestParams params) {
        if (!isRequestParamValid(params)) {
            LogC.error(TAG, "BaseWalletGetRestfulTask prepareRequestStr, params invalid.");
            // null aborts the request. An empty string below means a valid request with no body.
            return null;
        }
        // Get paramter for url string.
        JSONObject obj = buildRequestParams(params);
        LogC.info(TAG, "prepareRequestStr commandStr : " + commander);

        String urlParms = JSONHelper.createGetRequestParams(obj);
        // mUrl is appended to, not replaced, so calling this twice on one task adds the parameters
        // twice.
        mUrl = mUrl + urlParms;
        return "";
    }

    public boolean isRequestParamValid(RequestParams params) {
        if (params == null) {
            LogC.error(TAG, "isRequestParamValid, params invalid.");
            return false;
        }
        return true;
    }

}
