/*
 * Builds the signed, unencrypted JSON body for requesting an SMS verification code. setRequestJson
 * copies fields from SmsCodeParams and adds the current account's access token and user ID when an
 * account is available. It also adds package and SDK version data and a fresh noisetamp, then
 * signs the body with CryptoUtil and stores it as a string through the base class.
 */
package com.huawei.pay.server.payapi.wallet.getsmscodev1;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GetSmsCodeV1Request
    extends BaseWalletPayRequest<SmsCodeParams>
{
    private static final String TAG = "GetSmsCodeV1Request";

    public GetSmsCodeV1Request()
    {
    }

    @Override
    public void setRequestJson(SmsCodeParams param, Context context)
        throws JSONException
    {
        JSONObject body = new JSONObject();
        body.put("sourceID", "HWWallet");
        body.put("userID", param.getUserId());
        body.put("time", TimeUtil.currentTimeMillisAsString());
        body.put("requestId", param.getCertNo());
        body.put("businessType", param.getSmsTemplate());
        // Only an exact "0" check flag sends type "0"; any other value, including null, sends "1".
        if ("0".equals(param.getCheckFlag()))
        {
            body.put("type", "0");
        }
        else
        {
            body.put("type", "1");
        }
        // With no account info the body simply lacks "at" and "clientID" rather than failing.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null)
        {
            body.put("at", accountInfo.getAccessToken());
            body.put("clientID", accountInfo.getUserId());
        }
        // phone is filled from getRealName here and langType from getBankCardNo below, each only
        // when non-empty, so absent values leave the key out.
        if (!TextUtils.isEmpty(param.getRealName()))
        {
            body.put("phone", param.getRealName());
        }
        body.put("packageName", context.getPackageName());
        body.put("sdkVersion", PackageUtil.getSdkVersion(context));
        if (!TextUtils.isEmpty(param.getBankCardNo()))
        {
            body.put("langType", param.getBankCardNo());
        }
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        body.put("noisetamp", noiseTamp);
        LogC.infoWithFlag("GetSmsCodeV1Request", "begin to getSmsCode, and noisetamp = " + noiseTamp, false);
        // The signature covers the body as built so far, so noSign has to stay the last field put.
        body.put("noSign", CryptoUtil.signJsonObject(body));
        setRequestJson(body.toString());
    }
}
