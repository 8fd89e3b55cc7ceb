/*
 * Builds the signed body for a system information query. It puts the optional dicName, the account
 * fields when an account exists, the package name, the SDK version, a fixed infoType and a fresh
 * noisetamp. It then adds a noSign value from IdSignUtil and passes the string to the base class.
 */
package com.huawei.pay.server.payapi.wallet.systeminfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GetSystemInfoRequest extends BaseWalletPayRequest<SystemInfoParams> {
    private static final String TAG = "GetSystemInfoRequest";

    @Override
    public void setRequestJson(SystemInfoParams systemInfoParams, Context context) throws JSONException {
        JSONObject inParams = new JSONObject();
        // A null or empty queryType leaves dicName out of the body entirely.
        if (!TextUtils.isEmpty(systemInfoParams.queryType)) {
            inParams.put("dicName", systemInfoParams.queryType);
        }
        inParams.put("sourceID", "HWWallet");
        AccountInfo account = AccountManager.getInstance().getAccountInfo2();
        if (account != null) {
            inParams.put("clientID", account.getUserId());
            inParams.put("at", account.getAccessToken());
        }
        inParams.put("packageName", context.getPackageName());
        inParams.put("sdkVersion", PackageUtil.getSdkVersion(context));
        inParams.put("infoType", "00000");
        String noiseTamp = BaseWalletPayRequest.generateNoiseTamp();
        inParams.put("noisetamp", noiseTamp);
        // noSign is computed from inParams after every other key is in place; a key added after
        // this line would be left out of that input.
        inParams.put("noSign", IdSignUtil.getSignStrFromJson(inParams));
        LogC.infoWithFlag(TAG, "begin to queryOtherinfo, and noisetamp = " + noiseTamp, false);
        setRequestJson(inParams.toString());
    }
}
