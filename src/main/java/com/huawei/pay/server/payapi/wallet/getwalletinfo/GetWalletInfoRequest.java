/*
 * Builds the signed JSON body for a wallet information query from a WalletInfoQueryParams object.
 * setRequestJson fills in account identity, optional filters and the nonce, and may schedule a
 * background security-info query. It then calls setCommBase for the paging, time, key and device
 * fields. Only after every field is in place does it compute the noSign value and store the
 * serialized JSON through the base class. The background task runs apart from the request and does
 * not change its body.
 */
package com.huawei.pay.server.payapi.wallet.getwalletinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GetWalletInfoRequest extends BaseWalletPayRequest<WalletInfoQueryParams> {
    private static final String TAG = "GetWalletInfoRequest";

    @Override
    public void setRequestJson(WalletInfoQueryParams walletBalanceParam, Context context, String keyData, String keyInfo) throws JSONException {
        String sourceId = "HWWallet";
        JSONObject jo = new JSONObject();
        jo.put("sourceID", sourceId);
        jo.put("userID", Configurations.getUserId());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            jo.put("clientID", accountInfo.getUserId());
            jo.put("at", accountInfo.getAccessToken());
        }
        // serviceCatalog is sent only when at least one status code is given; a null or empty
        // array leaves the key out, so no catalog filter is applied.
        if (!(walletBalanceParam.getStatusCodes() == null || walletBalanceParam.getStatusCodes().length <= 0)) {
            jo.put("serviceCatalog", new JSONArray(Arrays.asList(walletBalanceParam.getStatusCodes())));
        }
        if (!TextUtils.isEmpty(walletBalanceParam.getQueryDesc())) {
            jo.put("orderType", walletBalanceParam.getQueryDesc());
        }
        // The params object writes its own nonce into the body here, before the signature is
        // computed further down.
        walletBalanceParam.updateJsonNonce(jo);
        AccountInfo countryAccountInfo = AccountManager.getInstance().getAccountInfo2();
        String country = countryAccountInfo != null ? countryAccountInfo.getServiceCountryCode() : null;
        if (!TextUtils.isEmpty(country)) {
            jo.put("country", country);
        }
        // The security-info query runs only when the China check passes and the bit with value
        // 16384 is set in the query flags. For example, flags 16385 include that bit and flags
        // 8192 do not. The task runs on the thread pool after a random delay, so building the
        // request does not wait for it.
        if (AccountComonUtil.isChina2() && (walletBalanceParam.getQueryFlags() & 16384) == 16384) {
            final Context finalContext = context;
            final WalletInfoQueryParams finalWalletBalanceParam = walletBalanceParam;
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "createRequestJson", new Runnable() {
                public void run() {
                    // The manager's presence and its account readiness are both checked before
                    // querySecurityInfo is called; when no manager is routed, only a log line is
                    // written.
                    if (Router.getRouterPetalPayManager(finalContext) != null) {
                        if (Router.getRouterPetalPayManager(finalContext).isPetalPayAccountReady(finalContext)) {
                            Router.getRouterPetalPayManager(finalContext).querySecurityInfo(finalContext, finalWalletBalanceParam.getSessionId());
                        }
                    } else {
                        LogC.infoWithFlag(GetWalletInfoRequest.TAG, "routerPetalPayManagerApi is null ", false);
                    }
                }
            });
        }
        setCommBase(jo, walletBalanceParam, context, keyData, keyInfo);
        // The signature is taken over the finished object, so any field added after this line
        // would not be covered by noSign.
        jo.put("noSign", IdSignUtil.getSignStrFromJson(jo));
        setRequestJson(jo.toString());
    }

    /**
     * Writes the paging, time range, crypto, package and device fields, and a fresh noise stamp,
     * into the same object that setRequestJson signs afterwards.
     */
    private void setCommBase(JSONObject jo, WalletInfoQueryParams walletBalanceParam, Context context, String keyData, String keyInfo) throws JSONException {
        if (!TextUtils.isEmpty(walletBalanceParam.getQueryToken())) {
            jo.put("flashID", walletBalanceParam.getQueryToken());
        }
        jo.put("startTime", walletBalanceParam.getStartDate());
        if (!TextUtils.isEmpty(walletBalanceParam.getQueryTime())) {
            jo.put("endTime", walletBalanceParam.getQueryTime());
        }
        // A page index or page size that is not positive falls back to 1, so pageIndex 0 sends
        // pageNo 1 and pageSize -5 sends pageSize 1.
        if (walletBalanceParam.getPageIndex() > 0) {
            jo.put("pageNo", walletBalanceParam.getPageIndex());
        } else {
            jo.put("pageNo", 1);
        }
        if (walletBalanceParam.getPageSize() > 0) {
            jo.put("pageSize", walletBalanceParam.getPageSize());
        } else {
            jo.put("pageSize", 1);
        }
        jo.put("time", TimeUtil.currentTimeMillisAsString());
        jo.put("inforFlag", walletBalanceParam.buildQueryFlags());
        if (!TextUtils.isEmpty(walletBalanceParam.getOrderNo())) {
            jo.put("country", walletBalanceParam.getOrderNo());
        }
        jo.put("version", "4.0");
        jo.put("packageName", context.getPackageName());
        jo.put("sdkVersion", PackageUtil.getSdkVersion(context));
        jo.put("rsaIndex", "-1");
        // aesKey holds a tag that CryptoUtil builds from both key arguments passed in by the
        // caller.
        jo.put("aesKey", CryptoUtil.buildAesKeyTag(keyData, keyInfo));
        jo.put("allChannel", "1");
        jo.put("type", "99");
        jo.put("walletAppId", context.getPackageName());
        jo.put("stSite", walletBalanceParam.getParamIndex());
        jo.put("deviceID", walletBalanceParam.getSecondaryParam());
        // Each request gets a new noise stamp, which is both sent and logged so the call can be
        // matched in the logs.
        String str = BaseWalletPayRequest.generateNoiseTamp();
        jo.put("noisetamp", str);
        LogC.infoWithFlag(TAG, "begin to balanceInquery, and noisetamp = " + str, false);
    }
}
