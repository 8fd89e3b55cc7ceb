/*
 * Turns the JSON text returned by the pact query into a return code, a description and a list of
 * WithholdMerchantBean records. The two-argument constructor parses the text. The one-argument
 * constructor only sets a return code for failures and leaves the list null. Each bean is tagged
 * as a subscription order, and the bean's setter normalises its time.
 */
package com.huawei.wallet.withhold.server.subscribe;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.withhold.server.WithholdMerchantBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeQueryResponse extends RequestResponseBase {
    private static final String TAG = SubscribeQueryResponse.class.getSimpleName();
    private List<WithholdMerchantBean> subscribeList;

    public SubscribeQueryResponse() {
    }

    public SubscribeQueryResponse(String retCode) {
        super(retCode);
    }

    /**
     * The return code is taken from the parsed JSON; empty text skips parsing entirely, so the
     * list stays null.
     */
    public SubscribeQueryResponse(String jsonStr, String retCode) {
        if (!TextUtils.isEmpty(jsonStr)) {
            parseResponse(jsonStr);
        }
    }

    public List<WithholdMerchantBean> getSubscribeList() {
        return this.subscribeList;
    }

    public void setSubscribeList(List<WithholdMerchantBean> subscribeList) {
        this.subscribeList = subscribeList;
    }

    /**
     * The code and description are set before the array is read, so a missing or malformed "data"
     * array still leaves them set while the list stays null.
     */
    private void parseResponse(String jsonStr) {
        try {
            JSONObject responseJson = new JSONObject(jsonStr);
            setReturnCode(responseJson.optString("returnCode"));
            setReturnDesc(responseJson.optString("returnDesc"));
            LogC.i(TAG, "query response json = " + responseJson.toString(), true);
            parseSubscribeList(responseJson.getJSONArray("data"));
        } catch (JSONException e) {
            LogC.i(TAG, "SubscribeQueryResponse:result is wrong json", false);
        }
    }

    /**
     * An empty array gives an empty, non-null list. An element that is not an object throws and
     * stops the loop, keeping only the entries added before it.
     */
    private void parseSubscribeList(JSONArray jsonArray) throws JSONException {
        this.subscribeList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.getJSONObject(i);
                WithholdMerchantBean bean = new WithholdMerchantBean();
                // The value 2 equals WithholdMerchantBean.SUBSCRIBE_ORDER.
                bean.setOrderType(2);
                bean.setMerchantName(dataObj.optString("merName"));
                bean.setOrderId(dataObj.optString("applicationID"));
                bean.setMerchantId(dataObj.optString("merchantId"));
                bean.setOrderNo(dataObj.optString("pactNo"));
                bean.setOrderTime(dataObj.optString("pactTime"));
                bean.setProductName(dataObj.optString("appName"));
                bean.setChannel(dataObj.optString("channel"));
                this.subscribeList.add(bean);
            }
        }
    }
}
