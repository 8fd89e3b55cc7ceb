/*
 * Builds and posts the developer-sign request. excuteBiz delegates to sendRequest, which takes the
 * TRADE base URL from OverSeasManager, appends the developUser action path and posts the text from
 * buildRequestJson as a UTF-8 entity. buildRequestJson first lets putUserParams write the identity
 * fields that depend on the request type. It then adds the order fields and fixed protocol values,
 * and finally the caller's extParams. The params and context are set once in the constructor and
 * only read afterwards.
 */
package com.huawei.pay.server.payapi.impl.developersign;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperSignBiz extends HttpsBaseBiz
{
    private static final String tag = DeveloperSignBiz.class.getSimpleName();
    private DeveloperSignParams params;
    private Context context;
    
    /**
     * Keeps the application context rather than the one passed in, so the instance does not hold
     * on to a shorter-lived context. A null context is simply left null; DeveloperSignImpl rejects
     * a null context before it gets here.
     */
    public DeveloperSignBiz(Context context,DeveloperSignParams params)
    {
        if (context != null )
        {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }
    
    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return sendRequest();
    }
    
    private String sendRequest() throws JSONException,SocketTimeoutException,ClientProtocolException, IOException
    {
        String grsUrl = OverSeasManager.getInstance(context).getGrsUrlSync("TRADE");
        final String url = grsUrl + "/client/auth/developUser.action";
        
        HttpPost httpPost = new HttpPost(url);
        String sendStr = buildRequestJson();
        httpPost.setEntity(new StringEntity(sendStr, "UTF-8"));
        return executeWithDefaultTimeout(httpPost, context);
    }
    
    private String buildRequestJson() throws JSONException
    {
        JSONObject jsonReq = new JSONObject();
        putUserParams(jsonReq);
        // Optional strings such as applicationID, productDesc, extReserved and sdkVersion go out
        // only when non-empty. amount, productName, requestId, developUserSign and packageName are
        // put unconditionally.
        if (!TextUtils.isEmpty(params.getAppId()))
        {
            jsonReq.put("applicationID", params.getAppId());
        }
        jsonReq.put("amount", params.getAmount());
        jsonReq.put("productName", params.getProductName());
        if (!TextUtils.isEmpty(params.getProductDesc()))
        {
            jsonReq.put("productDesc", params.getProductDesc());
        }
        jsonReq.put("requestId", params.getRequestId());
        jsonReq.put("developUserSign", params.getSign());
        jsonReq.put("packageName", params.getPackageName());
        // ver, accessMode and, further down, rsaIndex are fixed protocol constants, not values
        // taken from params.
        jsonReq.put("ver", "1");
        jsonReq.put("accessMode", "0");
        if (!TextUtils.isEmpty(params.getExtReserved()))
        {
            jsonReq.put("extReserved", params.getExtReserved());
        }
        if (!TextUtils.isEmpty(params.getPartnerIDs()))
        {
            // partnerIDs arrives as JSON array text, e.g. ["p1","p2"], and is parsed so it is sent
            // as a real array. Text that is not a valid array throws JSONException and aborts the
            // whole request build.
            JSONArray partnerIDs = new JSONArray(params.getPartnerIDs());
            jsonReq.put("partnerIDs", partnerIDs);
        }
        if (!TextUtils.isEmpty(params.getSdkVersion()))
        {
            jsonReq.put("sdkVersion", params.getSdkVersion());
        }
        String noisetamp= BaseWalletPayRequest.generateNoiseTamp();
        jsonReq.put("noisetamp", noisetamp);
        LogC.i(tag, "begin to developUser sign, and noisetamp = " + noisetamp, false);
        
        // ingftAmt and inSign travel together and only when the amount is positive; zero or a
        // negative amount leaves both keys out.
        if (params.getInGftAmt() > 0L)
        {
            jsonReq.put("ingftAmt", params.getInGftAmt());
            jsonReq.put("inSign", params.getInSign());
        }
        
        jsonReq.put("tradeType", params.getTradeType());
        jsonReq.put("signType", params.getSignType());
        jsonReq.put("rsaIndex", "-1");
        
        // extParams are applied last, so JSONObject.put lets an entry replace any key written
        // above, e.g. an entry ver=2 overrides the fixed ver 1. Entries with an empty key or a
        // null value are skipped.
        Map<String, Object> extParams = params.getExtParams();
        if (extParams!= null){
            for (Map.Entry<String, Object> entry : extParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    jsonReq.put(key , value);
                }
            }
        }
        return jsonReq.toString();
    }

    /**
     * Writes the identity block. For requestType 1 the id is sent as userID. For any other type
     * the same getUserId value goes out as merchantId, together with url, urlver, a fixed CNY
     * currency and sdkChannel. In both branches an empty id falls back to userName.
     */
    private void putUserParams(JSONObject jsonReq) throws JSONException
    {
        if (params.getRequestType() == 1)
        {
            String userId = params.getUserId();
            if (!TextUtils.isEmpty(userId))
            {
                jsonReq.put("userID", userId);
            }
            else
            {
                jsonReq.put("userName", params.getUserName());
            }
        }
        else
        {
            String merchantId = params.getUserId();
            if (!TextUtils.isEmpty(merchantId))
            {
                jsonReq.put("merchantId", merchantId);
            }
            else
            {
                jsonReq.put("userName", params.getUserName());
            }
            
            if (!TextUtils.isEmpty(params.getUrl())) 
            {
                jsonReq.put("url", params.getUrl());
            }
            if (!TextUtils.isEmpty(params.getUrlVer()))
            {
            	jsonReq.put("urlver", params.getUrlVer());
            }
            jsonReq.put("currency", "CNY");
            try
            {
                // sdkChannel is sent as its original string only when it parses to an integer of 0
                // or more: "2" is sent, "-1" is not. Null, empty or non-numeric text throws
                // NumberFormatException, which is logged and leaves the key out without failing
                // the request.
                if (Integer.parseInt(params.getSdkChannel())> -1){
                    jsonReq.put("sdkChannel", params.getSdkChannel());
                }
            }
            catch (NumberFormatException e)
            {
                LogC.e(tag, "NumberFormatException,setParamsByRequestType" , false);
            }
        }
    }
    
}
