/*
 * Sends DCEP server requests for issuer information, entrance control rules and signature
 * verification. Each call builds the target URL from three parts: a host looked up by the DCEP
 * service code, an API path from DcepBaseServerConstant, and the app version. It then hands the
 * request to a matching task whose processTask returns the response directly. Host lookup tries
 * the synchronous GRS query first. If that is empty, it falls back to a locally configured address
 * for the signed-in account's service country.
 */
package com.huawei.wallet.dcep.base.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.dcep.base.request.DcepEntranceControlRequest;
import com.huawei.wallet.dcep.base.request.DcepIssuerInfosQueryRequest;
import com.huawei.wallet.dcep.base.request.DcepSignVerifyRequest;
import com.huawei.wallet.dcep.base.response.DcepEntranceControlResponse;
import com.huawei.wallet.dcep.base.response.DcepIssuerInfosQueryResponse;
import com.huawei.wallet.dcep.base.response.DcepSignVerifyResponse;
import com.huawei.wallet.dcep.base.task.DcepEntranceControlTask;
import com.huawei.wallet.dcep.base.task.DcepIssuerInfosQueryTask;
import com.huawei.wallet.dcep.base.task.DcepVerifySignTask;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;

public class DcepBaseServer implements DcepBaseServerApi {
    public static final String TAG = ("tag-" + DcepBaseServer.class.getSimpleName());
    /**
     * Used only to construct the tasks. URL building takes the application context from
     * BaseCommonContext instead.
     */
    public Context context;

    public DcepBaseServer(Context ctx) {
        this.context = ctx;
    }

    @Override
    public DcepIssuerInfosQueryResponse queryIssuerInfos(DcepIssuerInfosQueryRequest request) {
        LogC.infoWithFlag(TAG, "dcepIssuerInfosQuery, request begin.", false);
        DcepIssuerInfosQueryResponse dcepResponse = new DcepIssuerInfosQueryTask(this.context, getDcepServerAddress(DcepBaseServerConstant.ISSUER_INFOS_QUERY_API), null).processTask(request);
        LogC.infoWithFlag(TAG, "dcepIssuerInfosQuery, request end.", false);
        return dcepResponse;
    }

    @Override
    public DcepEntranceControlResponse queryEntranceControl(DcepEntranceControlRequest request) {
        LogC.infoWithFlag(TAG, "dcepEntranceControl  request begin.", false);
        DcepEntranceControlResponse controlResponse = new DcepEntranceControlTask(this.context, getDcepServerAddress(DcepBaseServerConstant.RULE_QUERY_API), null).processTask(request);
        LogC.infoWithFlag(TAG, "dcepEntranceControl  request end.", false);
        return controlResponse;
    }

    @Override
    public DcepSignVerifyResponse verifySign(DcepSignVerifyRequest request) {
        LogC.infoWithFlag(TAG, "Dcep verify sign request begin.", false);
        // Sign verification is the only call routed through the address with the /v1 prefix.
        DcepSignVerifyResponse response = new DcepVerifySignTask(this.context, getDcepV1ServerAddress(DcepBaseServerConstant.SIGN_VERIFY_API), null).processTask(request);
        LogC.infoWithFlag(TAG, "Dcep verify sign request end.", false);
        return response;
    }

    /**
     * Example: with host H and app version 12, RULE_QUERY_API gives
     * H/app/v2/dcep/rule/query?clientVersion=12. When getGrsAddress returns an empty string, the
     * URL starts with the path itself.
     */
    public String getDcepServerAddress(String apiUrl) {
        String result = getGrsAddress(DcepBaseServerConstant.DCEP_SERVICE_CODE) + apiUrl + "?clientVersion=" + PackageUtil.getAppVersion(BaseCommonContext.getInstance().getApplicationContext());
        LogC.debug(TAG, "getDcepServerAddress is: " + result + ", API is: " + apiUrl);
        return result;
    }

    /**
     * Same as getDcepServerAddress except that "/v1" sits between host and path, so
     * SIGN_VERIFY_API gives H/v1/app/dcep/sign/verify?clientVersion=12. Its log line uses the same
     * text as the non-v1 method.
     */
    public String getDcepV1ServerAddress(String apiUrl) {
        String result = getGrsAddress(DcepBaseServerConstant.DCEP_SERVICE_CODE) + "/v1" + apiUrl + "?clientVersion=" + PackageUtil.getAppVersion(BaseCommonContext.getInstance().getApplicationContext());
        LogC.debug(TAG, "getDcepServerAddress is: " + result + ", API is: " + apiUrl);
        return result;
    }

    /**
     * Returns the GRS host when it is non-empty. Otherwise it needs a signed-in account with a
     * service country code, and it returns an empty string when either is missing, so those two
     * branches never yield null.
     */
    public static String getGrsAddress(String serverCode) {
        String server = OverSeasManager.getInstance(BaseCommonContext.getInstance().getApplicationContext()).getGrsUrlSync(serverCode);
        if (!TextUtils.isEmpty(server)) {
            LogC.debug(TAG, "getGrsAddress, getGrsUrlSync: " + server);
            return server;
        }
        // Fall back to the locally configured address for the account's service country.
        LogC.info(TAG, "getGrsAddress, grsUrl is empty, getUrlFromLocal");
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            LogC.error(TAG, "getGrsAddress, getUrlFromLocal, accountInfo is null");
            return "";
        } else if (TextUtils.isEmpty(accountInfo.getServiceCountryCode())) {
            LogC.error(TAG, "getGrsAddress, getUrlFromLocal, countryCode is empty");
            return "";
        } else {
            String serverAddr = OverSeasManager.getInstance(BaseCommonContext.getInstance().getApplicationContext()).getUrlFromLocal(accountInfo.getServiceCountryCode(), serverCode);
            LogC.debug(TAG, "getGrsAddress, getUrlFromLocal: " + serverAddr);
            return serverAddr;
        }
    }
}
