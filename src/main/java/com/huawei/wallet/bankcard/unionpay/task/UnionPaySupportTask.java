/*
 * Fetches a server dictionary entry describing UnionPay send-card support and caches its fields in
 * NFCPreferences. run queries dictionary "bankcard_unionpay_send", item
 * "bankcard_unionpay_send_card", through BankCardServer, and a null response or a nonzero
 * returnCode leaves the stored values untouched. Otherwise the first DicItem's value is parsed as
 * JSON. The four preferences are written even when the item list is empty or parsing fails, so the
 * defaults 0 and "" then overwrite earlier values.
 */
package com.huawei.wallet.bankcard.unionpay.task;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPaySupportTask implements Runnable {
    private Context context;

    public UnionPaySupportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName("bankcard_unionpay_send");
        request.setItemName("bankcard_unionpay_send_card");
        QueryDicsResponse response = new BankCardServer(context).queryDics(request);
        if (response == null || response.returnCode != 0) {
            return;
        }
        // These defaults are what gets stored for any field the JSON did not supply.
        Integer version = 0;
        Integer unionVersion = 0;
        String scheme = "";
        String url = "";
        List dicItems = response.getDicItems();
        if (dicItems != null && !dicItems.isEmpty()) {
            // Only the first dictionary item is read; any further items are ignored.
            String value = ((DicItem) dicItems.get(0)).getValue();
            try {
                JSONObject values = new JSONObject(value);
                version = values.getInt("version");
                scheme = values.getString("schema");
                unionVersion = values.getInt("unionpayAccountVersion");
                url = values.getString("url");
            } catch (JSONException e) {
                LogC.e("UnionPaySupportTask", "Hit JSONException getUnionpPaySendDics", true);
            }
        }
        NFCPreferences.getInstance(context).putInt("wallet.unionPay", version);
        NFCPreferences.getInstance(context).putInt("wallet.unionPay.up.account", unionVersion);
        NFCPreferences.getInstance(context).putString("wallet.unionPay.scheme", scheme);
        NFCPreferences.getInstance(context).putString("wallet.unionPay.URL", url);
    }
}
