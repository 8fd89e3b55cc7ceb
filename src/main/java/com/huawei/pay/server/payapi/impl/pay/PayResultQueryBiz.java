/*
 * Builds and sends the signed order-status query. excuteBiz calls sendQueryRequest, which posts
 * the JSON from buildQueryJson to the queryOrder action under the TRADE base URL. PayImpl's
 * PayResultQueryCallback re-queues the same instance for each attempt. Because buildQueryJson runs
 * on every send, each retry carries a new time, noisetamp and signature.
 */
package com.huawei.pay.server.payapi.impl.pay;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.pay.PayResultQueryParams;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultQueryBiz extends HttpsBaseBiz
{
    private static final String tag = PayResultQueryBiz.class.getSimpleName();
    private PayResultQueryParams params;
    private Context context;
    
    public PayResultQueryBiz(Context context, PayResultQueryParams params)
    {
        // The context is stored as given, not as its application context. It is used for the URL
        // lookup, the package name and the version name.
        this.context = context;
        this.params = params;
    }
    
    private String sendQueryRequest() throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        String sendStr = buildQueryJson();
        StringEntity entity = new StringEntity(sendStr, "UTF-8");
        String url = OverSeasManager.getInstance(context).getGrsUrlSync("TRADE") + "/client/auth/queryOrder.action";
        HttpPost post = new HttpPost(url);
        
        post.setEntity(entity);
        return executeWithDefaultTimeout(post, context);
    }
    
    private String buildQueryJson() throws JSONException
    {
        JSONObject jsonReq = new JSONObject();
        jsonReq.put("userID", params.getProducerId());
        // Only one identifier is sent: a non-empty orderNo takes precedence, and requestId is used
        // only without it.
        if (TextUtils.isEmpty(params.getOrderNo()))
        {
            jsonReq.put("requestId", params.getRequestProducerId());
        }
        else
        {
            jsonReq.put("orderNo", params.getOrderNo());
        }
        
        jsonReq.put("time", TimeUtil.creatTimestamp());
        jsonReq.put("packageName", context.getPackageName());
        jsonReq.put("sdkVersion", PackageUtil.getVersionName(context));
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        jsonReq.put("noisetamp", noisetamp);
        LogC.i(tag, "begin to query order, and noisetamp = " + noisetamp, false);
        
        // The signed content is taken from the fields present at this step, so sign and signType
        // added below fall outside it. A new field must be put before this step to be covered.
        // signParams signs with the app pid given in params.
        String content = IdSignUtil.getSignData(jsonReq);
        String sign = signParams(params.getAppPid(), content);
        jsonReq.put("sign", sign);
        jsonReq.put("signType", "RSA256");
        
        return jsonReq.toString();
    }
    
    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        return sendQueryRequest();
    }
}
