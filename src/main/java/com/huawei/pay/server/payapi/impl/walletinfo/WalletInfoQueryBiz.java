/*
 * Builds and posts a signed balance-inquiry request to the "TRADE" URL from OverSeasManager, and
 * returns the response text. buildRequestBody gathers query fields from the params, fills in
 * defaults for paging, and adds the account's country, app identity, service token and a fresh
 * noisetamp. It then signs everything with RSA256 and adds the signature. Unlike the gateway
 * requests, this body is not wrapped in an AES layer; the signed JSON itself is the POST entity.
 * The key tag is still sent as a field, so the key and IV given to the constructor affect only
 * that tag.
 */
package com.huawei.pay.server.payapi.impl.walletinfo;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletInfoQueryBiz extends HttpsBaseBiz
{
    private static final String TAG = WalletInfoQueryBiz.class.getSimpleName();

    private WalletInfoQueryParams params;

    private Context context;

    private String aesKey;

    private String aesIv;

    public WalletInfoQueryBiz(Context context, WalletInfoQueryParams params, String aesKey, String aesIv)
    {
        if (null != context)
        {
            this.context = context.getApplicationContext();
        }
        this.params = params;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
    }

    @Override
    public String excuteBiz()
        throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        return requestBalanceInquiry();
    }

    private String requestBalanceInquiry()
        throws IOException, JSONException
    {
        String url = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/balanceInquiry.action";
        HttpPost httpPost = new HttpPost(url);
        String requestBody = buildRequestBody();
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        // The response is returned as received; parsing is left to the excuteBiz caller.
        return executeWithDefaultTimeout(httpPost, this.context);
    }

    private String buildRequestBody()
        throws JSONException
    {
        JSONObject jsonParam = new JSONObject();
        // userID is the wallet merchant ID from Configurations, not a value from the params.
        jsonParam.put("userID", Configurations.getWalletMerchantId());
        jsonParam.put("clientID", this.params.getAccountId());
        if (!(TextUtils.isEmpty(this.params.getWalletInfoFlashId())))
            jsonParam.put("flashID", this.params.getWalletInfoFlashId());
        jsonParam.put("startTime", this.params.getStartDate());
        if (!(TextUtils.isEmpty(this.params.getEndTime())))
            jsonParam.put("endTime", this.params.getEndTime());
        // A page index of zero or less becomes 1: index 0 sends pageNo 1, and index 3 sends 3.
        if (0 < this.params.getPageIndex())
            jsonParam.put("pageNo", this.params.getPageIndex());
        else
            jsonParam.put("pageNo", 1);
        // pageSize uses the same rule, so a size of 0 or below sends 1.
        if (0 < this.params.getPageSize())
            jsonParam.put("pageSize", this.params.getPageSize());
        else
            jsonParam.put("pageSize", 1);
        jsonParam.put("time", TimeUtil.creatTimestamp());
        // serviceCatalog is sent only for a non-null, non-empty array, which is converted through
        // a list into a JSONArray.
        if ((null != this.params.getServiceCatalogs()) && (this.params.getServiceCatalogs().length > 0))
            jsonParam.put("serviceCatalog", new JSONArray(Arrays.asList(this.params.getServiceCatalogs())));
        if (!(TextUtils.isEmpty(this.params.getOrderType())))
            jsonParam.put("orderType", this.params.getOrderType());
        // The params object writes its nonce data directly into jsonParam here, before signing, so
        // whatever it adds is covered by the signature.
        this.params.updateJsonNonce(jsonParam);
        String countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (!(TextUtils.isEmpty(countryCode)))
            jsonParam.put("country", countryCode);
        jsonParam.put("inforFlag", this.params.buildQueryFlags());
        if (!(TextUtils.isEmpty(this.params.getCountryCode())))
            jsonParam.put("country", this.params.getCountryCode());
        jsonParam.put("version", "4.0");
        jsonParam.put("packageName", this.context.getPackageName());
        jsonParam.put("sdkVersion", PackageUtil.getVersionName(this.context));
        jsonParam.put("rsaIndex", "-1");
        jsonParam.put("aesKey", CryptoUtil.buildAesKeyTag(this.aesKey, this.aesIv));
        jsonParam.put("allChannel", "1");
        jsonParam.put("type", "99");
        // walletAppId repeats the package name already sent under packageName.
        jsonParam.put("walletAppId", this.context.getPackageName());
        jsonParam.put("st", this.params.getServiceToken());
        jsonParam.put("stSite", this.params.getSiteId());
        jsonParam.put("deviceID", this.params.getDeviceId());
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        jsonParam.put("noisetamp", noisetamp);
        // Signing happens after noisetamp is added, so every field except sign and signType is
        // covered.
        String needToSignBody = IdSignUtil.getSignData(jsonParam);
        // A fixed identifier and an explicit "RSA256" are passed here, matching the signType added
        // below.
        String transMsg = signParams("com.huawei.wallet", needToSignBody, "RSA256");
        jsonParam.put("sign", transMsg);
        jsonParam.put("signType", "RSA256");
        LogC.i(TAG, "begin to balanceInquery, and noisetamp = " + noisetamp, false);
        return jsonParam.toString();
    }
}
