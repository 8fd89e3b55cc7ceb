/*
 * Fetches the receipt URL whitelist from a remote dictionary (dictionary receiptUrlWhiteList, item
 * receiptWhiteListAfter902) and hands it back asynchronously through ReceiptWhiteListCallBack.
 * getReceiptWhiteList builds the query, and the anonymous QueryDicsResponseCallback parses the
 * returned JSON array into the urlWhiteList field, giving each entry a trailing slash. The caller
 * gets the list on success, on an empty response and on a failed query, and null only when the
 * response is not a valid JSON array.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanwhiteurl;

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
  private final Context context;
  /**
   * The callback receives this field itself, not a copy; on an empty response or a failed query it
   * gets the field as it stands, which is empty if nothing has been parsed yet.
   */
  private List<String> urlWhiteList = new ArrayList<>();

  public ReceiptWhiteListManager(Context context) {
    this.context = context;
  }

  /**
   * Returns at once; the result arrives only through the callback.
   */
  public void getReceiptWhiteList(ReceiptWhiteListCallBack callback) {
    DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
    defaultQueryDicsRequest.setDicName("receiptUrlWhiteList");
    defaultQueryDicsRequest.setItemName("receiptWhiteListAfter902");
    PortDicsManager.getInstance(context)
        .asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
          //onSuccess时会调用构造函数外部的callback.notify
          @Override
          public void onSuccess(Object object, int resultCode) {
            LogC.i("ReceiptWhiteListManager","get url whitelist from portdic success",false);
            String object1 = (String) object;
            if (TextUtils.isEmpty(object1)) {
              callback.notify(urlWhiteList);
              return;
            }
            try {
              JSONArray jsonArray = new JSONArray(object1);
              String singleUrl;
              for (int i = 0; i < jsonArray.length(); i++) {
                singleUrl = jsonArray.optString(i);
                // "abc" is stored as "abc/", while "abc/" is stored unchanged; either way exactly
                // one entry is added per array element.
                if(!singleUrl.endsWith("/")){
                  StringBuilder sb = new StringBuilder(singleUrl);
                  sb.append("/");
                  singleUrl = sb.toString();
                  urlWhiteList.add(singleUrl);
                }
                else{
                  urlWhiteList.add(singleUrl);
                }
              }
              callback.notify(urlWhiteList);
            } catch (JSONException e) {
              LogC.e("ReceiptWhiteListManager", "got white list but error occured while parsing json ", true);
              // Only the JSONArray constructor can throw here, so a malformed response adds
              // nothing and the callback receives null instead of a list.
              callback.notify(null);
            }
          }

          @Override
          public void onFail(int result) {
            LogC.i("ReceiptWhiteListManager","get url whitelist from portdic failed ",false);
            callback.notify(urlWhiteList);
          }
        });
  }

  public interface ReceiptWhiteListCallBack {
    void notify(List<String> urlWhiteList);
  }
}
