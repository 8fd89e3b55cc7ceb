/*
 * Fetches the public_key item of the online_pay dictionary from BankCardServer and parses the
 * value of the first returned item as a JSON object, returning null when that is not possible.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlinePayKeyDicsUtil
{
    public static final String TAG = "OnlinePayKeyDicsUtil";

    public static JSONObject getPublicKeyDic(Context paramContext)
    {
        QueryDicsRequset localQueryDicsRequset = new QueryDicsRequset();
        localQueryDicsRequset.setDicName("online_pay");
        localQueryDicsRequset.setItemName("public_key");
        BankCardServer localBankCardServer = new BankCardServer(paramContext);
        QueryDicsResponse localQueryDicsResponse = localBankCardServer.queryDics(localQueryDicsRequset);
        // The string stays empty if the response is null, has a non-zero return code, lists no
        // items, or its first item has no value. new JSONObject("") then throws, so in all of
        // those cases the method logs and returns null.
        String str = "";
        if ((localQueryDicsResponse != null) && (localQueryDicsResponse.returnCode == 0) && (localQueryDicsResponse.dicItems.size() > 0))
        {
            DicItem localDicItem = localQueryDicsResponse.dicItems.get(0);
            if ((localDicItem != null) && (!TextUtils.isEmpty(localDicItem.getValue())))
                str = localDicItem.getValue();
        }
        try
        {
            return new JSONObject(str);
        }
        catch (JSONException localJSONException)
        {
            LogOnlinePay.logErrorWithFlag("OnlinePayKeyDicsUtil", " getPubKeyDic JSONException ", false);
        }
        return null;
    }
}
