/*
 * Fetches the receipt URL whitelist from a remote dictionary, normalises each entry and hands the
 * result to a caller-supplied callback. loadWhiteList sends an asynchronous query, and the
 * anonymous callback parses the returned JSON array of strings into the shared whiteList field.
 * Every path ends in exactly one onWhiteListLoaded call. Entries are appended to the same list
 * instance across loads and are never cleared. Callers receive that list object itself.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReceiptWhiteListManager {
    public List<String> whiteList = new ArrayList<>();
    public final Context context;
    
    public ReceiptWhiteListManager(Context context) {
        this.context = context;
    }
    
    /**
     * Returns at once; the result arrives later through callBack. It gets the field list on
     * success, on an empty payload and on query failure, and gets null only when the payload is
     * not a valid JSON array.
     */
    public void loadWhiteList(ReceiptWhiteListCallBack callBack) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("receiptUrlWhiteList");
        request.setItemName("receiptWhiteListAfter902");
        PortDicsManager.getInstance(this.context).asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override // com.huawei.server.dics.response.QueryDicsResponseCallback
            public void onSuccess(Object obj, int i) {
                LogC.infoWithFlag("ReceiptWhiteListManager", "get url whitelist from portdic success", false);
                String str = (String) obj;
                // An empty or null payload is not treated as an error: the caller gets the list as
                // it stands, which is empty on a first load.
                if (TextUtils.isEmpty(str)) {
                    callBack.onWhiteListLoaded(ReceiptWhiteListManager.this.whiteList);
                    return;
                }
                try {
                    JSONArray jSONArray = new JSONArray(str);
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        String optString = jSONArray.optString(i2);
                        // Every whitelisted url is stored with a trailing slash
                        if (!optString.endsWith("/")) {
                            // For example "host/path" is stored as "host/path/", while
                            // "host/other/" is stored unchanged.
                            StringBuilder sb = new StringBuilder(optString);
                            sb.append("/");
                            ReceiptWhiteListManager.this.whiteList.add(sb.toString());
                        } else {
                            ReceiptWhiteListManager.this.whiteList.add(optString);
                        }
                    }
                    callBack.onWhiteListLoaded(ReceiptWhiteListManager.this.whiteList);
                } catch (JSONException unused) {
                    LogC.errorWithFlagRaw("ReceiptWhiteListManager", "got white list but error occured while parsing json ", true);
                    // Entries parsed before the bad element stay in whiteList even though this
                    // call reports null.
                    callBack.onWhiteListLoaded(null);
                }
            }

            @Override // com.huawei.server.dics.response.QueryDicsResponseCallback
            public void onFail(int i) {
                LogC.infoWithFlag("ReceiptWhiteListManager", "get url whitelist from portdic failed ", false);
                // Failure still reports the existing list rather than null, so earlier successful
                // loads remain usable.
                callBack.onWhiteListLoaded(ReceiptWhiteListManager.this.whiteList);
            }
        });
    }
    
    public interface ReceiptWhiteListCallBack {
        void onWhiteListLoaded(List<String> list);
    }
}
