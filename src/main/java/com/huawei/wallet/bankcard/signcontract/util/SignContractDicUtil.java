/*
 * Fetches the transaction_tips_switch item of the sign_contract dictionary from the server and
 * caches it as a boolean under KEY_TRANSACTION_TIPS_SWITCH in NFCPreferences. The response is used
 * straight from the call's return value, so the calling thread waits for the request to finish.
 */
package com.huawei.wallet.bankcard.signcontract.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * 字典工具类
 */
public final class SignContractDicUtil {
    public static final String TAG = "SignContractDicUtil";

    /**
     * 查询交易提示开关字典项并保存到本地
     *
     * @param context context
     */
    public static void getSignContractDicSwitch(final Context context) {

        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(SignContractConstant.DIC_SIGN_CONTRACT);
        queryDicsRequset.setItemName(SignContractConstant.ITEM_TRANSACTION_TIPS_SWITCH);
        QueryDicsResponse queryDicsResponse = (new BankCardServer(context)).queryDics(queryDicsRequset);
        // -99 is only a logged value for a null response and does not affect what is stored.
        int resultCode = -99;
        if (queryDicsResponse != null) {
            resultCode = queryDicsResponse.returnCode;
        }
        // Only a successful, non-empty response writes anything, and only its first item is read,
        // so on failure the previously stored switch is kept. The stored value is true only for
        // the exact string "1"; "0", "true" or a null value all store false.
        if (queryDicsResponse != null && queryDicsResponse.returnCode == 0
                && !Util.isListEmpty(queryDicsResponse.dicItems)) {
            DicItem dicItem = queryDicsResponse.dicItems.get(0);
            if (dicItem != null) {
                NFCPreferences.getInstance(context).putBoolean(SignContractConstant.KEY_TRANSACTION_TIPS_SWITCH, TextUtils.equals(dicItem.getValue(), "1"));
            }
        }
        LogC.infoWithFlag(TAG, " getSignContractDicSwitch resultCode is " + resultCode, false);
    }
}
