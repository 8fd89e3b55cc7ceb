/*
 * Sends a set-resource request to the trade server as one signed JSON POST and returns the raw
 * response body. The constructor only stores the context and parameters. All work happens when
 * excuteBiz calls postSetResource. That method resolves the base URL and fills the body from the
 * parameters and from the running app's own package data. It then adds a fresh noisetamp, signs
 * the assembled fields and sends the request through the inherited default-timeout executor.
 */
package com.huawei.pay.server.payapi.impl.resource;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.resource.SetResourceParams;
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

public class SetResourceBiz extends HttpsBaseBiz {
    private static final String TAG = SetResourceBiz.class.getSimpleName();

    /**
     * Supplies every body field and the key id used for signing; it is dereferenced without a null
     * check, so callers must pass a non-null instance, which SetResourceImpl ensures through
     * isValid.
     */
    private SetResourceParams params;

    private Context context = null;

    public SetResourceBiz(Context paramContext, SetResourceParams paramSetResourceParams) {
        this.context = paramContext;
        this.params = paramSetResourceParams;
    }

    private String postSetResource()
            throws JSONException, ClientProtocolException, IOException, TimeoutException, IllegalArgumentException {
        // The base URL resolved for the TRADE service gets the fixed setResource path appended.
        String str = OverSeasManager.getInstance(context).getGrsUrlSync("TRADE") + "/client/auth/setResource.action";
        HttpPost localHttpPost = new HttpPost(str);
        StringEntity localStringEntity = null;
        JSONObject localJSONObject = new JSONObject();
        // Optional string fields are added only when non-empty. An empty value therefore leaves
        // the key out of the body, and so out of the signed data, instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(this.params.getUserId())) {
            localJSONObject.put("userID", this.params.getUserId());
        }
        // time is the one parameter field sent whatever its value.
        localJSONObject.put("time", this.params.getTime());
        if (!TextUtils.isEmpty(this.params.getResParamRequestId())) {
            localJSONObject.put("requestId", this.params.getResParamRequestId());
        }
        if (!TextUtils.isEmpty(this.params.getClientID())) {
            localJSONObject.put("clientID", this.params.getClientID());
        }
        if (!TextUtils.isEmpty(this.params.getDataID())) {
            localJSONObject.put("dataID", this.params.getDataID());
        }
        if (!TextUtils.isEmpty(this.params.getData())) {
            localJSONObject.put("data", this.params.getData());
        }
        if (!TextUtils.isEmpty(this.params.getWalletAppId())) {
            localJSONObject.put("walletAppId", this.params.getWalletAppId());
        }
        if (!TextUtils.isEmpty(this.params.getClientPass())) {
            localJSONObject.put("clientPass", this.params.getClientPass());
        }
        // packageName and sdkVersion describe the running app itself, not the caller's parameters.
        localJSONObject.put("packageName", this.context.getPackageName());
        localJSONObject.put("sdkVersion", PackageUtil.getVersionName(this.context));
        String str1 = BaseWalletPayRequest.generateNoiseTamp();
        localJSONObject.put("noisetamp", str1);
        LogC.i(TAG, "paySign noisetamp::" + str1, false);
        // The signature is computed over the body as it stands here, before sign and signType
        // exist; adding them earlier would place them inside the data being signed.
        String str2 = IdSignUtil.getSignData(localJSONObject);
        // signParams, from HttpsBaseBiz, signs with the key chosen by getAppPid; the same RSA256
        // label is sent as signType, so the two literals must stay in step.
        localJSONObject.put("sign", signParams(this.params.getAppPid(), str2, "RSA256"));
        localJSONObject.put("signType", "RSA256");
        localStringEntity = new StringEntity(localJSONObject.toString(), "UTF-8");
        localHttpPost.setEntity(localStringEntity);
        LogC.i(TAG, "updateResource info ---〉 ", false);
        return executeWithDefaultTimeout(localHttpPost, this.context);
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        // Delegation means the body is rebuilt on every call, each time with a new noisetamp and
        // signature.
        return postSetResource();
    }
}
