/*
 * Starts this app's own payment activity and reports results back to the page by running a
 * JavaScript call. The Java pay entry copies a caller map into a Bundle and starts the activity
 * for a result with request code 8000. The JS pay entry parses a JSON object, registers a
 * PayCallback under its requestId in the shared PayDataStore, and starts the same action.
 * setPayResult builds a getPayResult(...) script from eight escaped strings and passes it to the
 * base class's evaluateJs.
 */
package com.huawei.oto.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOPay;
import com.huawei.oto.common.StringUtils;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.pay.framework.AppEnvironment;
import com.huawei.pay.framework.PayDataStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付接口实现类
 * 
 * @see OTOPay
 * 
 */

public class OTOPayImpl extends OTOWebviewCallbackJSBase implements OTOPay
{
    /**
     * PAY_ACTION
     */
    private static final String PAY_ACTION = "com.huawei.pay.intent.action.PAY";

    /**
     * PAY_URLVER
     */
    private static final String PAY_URLVER = "2";

    /**
     * 构造方法
     */
    public OTOPayImpl(Context context, Handler activityHandler) {
        super(context,activityHandler);
    }
    
    public OTOPayImpl() { }

    /**
     * 设置支付结果
     * @param resultCode 支付结果
     * @param userName 用户名
     * @param userId 用户Id
     * @param requestID  此次支付的id
     * @param amount 支付金额
     */
    final void setPayResult(String resultCode, String userName, String userId, String requestID, String amount,
            String extReserved, String sign, String notifyUrl)
    {
        HwLog.info("HwOTO",resultCode + "," + userName + "," + userId + "," + requestID + "," + amount 
                + "," + extReserved + "," + sign + "," + notifyUrl, false);
        // Each argument is escaped and wrapped in single quotes. For example, a userName of it's
        // becomes 'it\'s'. A null becomes 'null', so the page receives the text null rather than a
        // JS null.
        String script = "getPayResult('" + escapeJs(resultCode) + "','" + escapeJs(userName) + "','"
                + escapeJs(userId) + "','" + escapeJs(requestID) + "','" + escapeJs(amount) + "','"
                + escapeJs(extReserved) + "','" + escapeJs(sign) + "','" + escapeJs(notifyUrl) + "')";
        evaluateJs(script);
    }

    /**
     * 转义字符串，使其可以安全地放入JS单引号字符串中
     */
    private static String escapeJs(String value)
    {
        if (value == null)
        {
            return "null";
        }
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled again. For example, the input a'b\ becomes a'b\\ after the first replace and
        // a\'b\\ after the second.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 支付请求
     * 
     * @param map 支付参数
     */
    @Override
    public void pay(Activity activity, Map<String, String> map)
    {
        if (activity == null)
        {
            HwLog.error("HwOTO","pay but activity is null", false);
            return;
        }

        Intent intent = new Intent();
        // set Action
        intent.setAction(PAY_ACTION);
        // Restricting the intent to the activity's own package means the PAY action resolves only
        // within this app.
        intent.setPackage(activity.getPackageName());

        Bundle bundle = new Bundle();
        // packageName
        bundle.putString("packageName", activity.getPackageName());
        // urlver
        bundle.putString("urlver", PAY_URLVER);
        // isFromWallet
        bundle.putBoolean("isFromWallet", true);

        // Map entries are written after the three fixed keys, so a map key such as urlver
        // overrides PAY_URLVER. A null or empty map sends only the fixed keys.
        if (map != null && map.size() > 0)
        {
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                bundle.putString(entry.getKey(), entry.getValue());
                HwLog.debug("HwOTO", "pay key = " + entry.getKey(), true);
            }
        }

        intent.putExtras(bundle);
        try
        {
            // the response will be in
            // onActivityResult(int requestCode, int resultCode, Intent intent)
            activity.startActivityForResult(intent, 8000);
        }
        catch (Exception e)
        {
            // A failure to start, such as ActivityNotFoundException when nothing handles the
            // action, is logged and the method returns without any result.
            HwLog.warn("HwOTO","pay exception, e = "+e, false);
        }
    }

    /**
     * js调用的支付
     */
    @JavascriptInterface
    @Override
    public void pay(String param)
    {
        if(StringUtils.isEmpty(param))
        {
            HwLog.warn("HwOTO", " the json param is empty", false);
            return;
        }
        HwLog.info("HwOTO", " jsonParam = "+param, false);

        String userName = null;
        String userID = null;
        String applicationID = null;
        String amount = null;
        String productName = null;
        String requestId = null;
        String productDesc = null;
        String extReserved = null;
        String sign = null;
        String sdkChannelStr = null;
        int sdkChannel = 1;
        String notifyUrl = null;
        String serviceCatalog = null;
        String urlver = null; 
       
        try{
            
            // getString throws on the first missing key and the catch swallows the exception, so
            // every field after that key stays null. For example, JSON without userID leaves
            // userID through urlver null, so requestId is empty and the page gets result 30001.
            JSONObject jsonObject = new JSONObject(param);
            userName = jsonObject.getString("userName");
            userID = jsonObject.getString("userID");
            applicationID = jsonObject.getString("applicationID");
            amount = jsonObject.getString("amount");
            productName = jsonObject.getString("productName");
            requestId = jsonObject.getString("requestId");
            productDesc = jsonObject.getString("productDesc");
            extReserved = jsonObject.getString("extReserved");
            sign = jsonObject.getString("sign");
            sdkChannelStr = jsonObject.getString("sdkChannel");
            notifyUrl = jsonObject.getString("notifyUrl");
            serviceCatalog = jsonObject.getString("serviceCatalog");
            urlver = jsonObject.getString("urlver");
        }catch (Exception e){
            ErrorLog.log(" to parse the json param fail." + "the json param:" + param, e);
        }
        
        // Both failures send 30001 back to the page with the reason in the extReserved slot, and
        // nothing is registered or started.
        if (TextUtils.isEmpty(requestId)){
            setPayResult("30001", userName, null, null, amount, "requestId error", null, null);
            return;
        }
            
        if (TextUtils.isEmpty(userName)){
            setPayResult("30001", null, null, requestId, amount, "userName error", null, null);
            return;
        }
        
        PayDataStore dataStore = AppEnvironment.dataStore;
        // The callback is stored under requestId before the activity starts, so it already exists
        // when the payment screen runs.
        dataStore.callbacks.put(requestId,new PayCallback(this, userName, requestId));

        Intent intent = new Intent();
        intent.setAction("com.huawei.pay.intent.action.PAY");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("userID", userID);
        intent.putExtra("applicationID", applicationID);
        intent.putExtra("amount", amount);
        intent.putExtra("productName", productName);
        intent.putExtra("requestId", requestId);
        intent.putExtra("productDesc", productDesc);
        intent.putExtra("extReserved", extReserved);
        intent.putExtra("sign", sign);
        
        // add channel
        if(!TextUtils.isEmpty(sdkChannelStr))
        {
            try
            {
                // sdkChannel defaults to 1 and stays 1 when the key is absent or not a number. For
                // example, "3" gives 3 and "abc" gives 1.
                sdkChannel = Integer.parseInt(sdkChannelStr);
            }
            catch (NumberFormatException e)
            {
                HwLog.info("HwOTO","sdkChannel is not number", false);
            }
        }
        intent.putExtra("sdkChannel", sdkChannel);
        intent.putExtra("notifyUrl", notifyUrl);
        intent.putExtra("serviceCatalog", serviceCatalog);
        intent.putExtra("urlver", urlver);
        intent.putExtra("packageName", getContext().getPackageName());
        // hwClientID and loginChannel are fixed here and are not read from the JSON.
        intent.putExtra("hwClientID", "YOUR_HW_CLIENT_ID");
        intent.putExtra("loginChannel", 20000006);
        // Started with startActivity, not for a result, so no onActivityResult is expected on this
        // path; the PayCallback registered above is what this path leaves for the outcome.
        getContext().startActivity(intent);
    }
}
