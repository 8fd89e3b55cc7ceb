/*
 * Sends each DCEP backend call through one of two address shapes and one of two transport styles.
 * Sign apply, account update, account query and issuer query go through HttpRestClientRequest to
 * one shared gateway address. Each picks its operation with a method name string such as
 * "dcep.sign.apply" and parses the reply into the given response class. Sign verify and
 * entrance-control query post instead to a per-API path under /v1 through their own task objects.
 * Both address builders start from getGrsAddress. It asks the region service for the DCEP module
 * URL and falls back to a local CN entry when that comes back empty.
 */
package com.huawei.dcep.base.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.base.server.constant.DcepServerConstant;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.request.DcepEntranceControlQueryRequest;
import com.huawei.dcep.base.server.request.DcepIssuerQueryRequest;
import com.huawei.dcep.base.server.request.DcepSignApplyRequest;
import com.huawei.dcep.base.server.request.DcepSignVerifyRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.server.response.DcepEntranceControlQueryResponse;
import com.huawei.dcep.base.server.response.DcepIssuerQueryResponse;
import com.huawei.dcep.base.server.response.DcepSignApplyResponse;
import com.huawei.dcep.base.server.response.DcepSignVerifyResponse;
import com.huawei.dcep.base.server.task.DcepEntranceControlQueryTask;
import com.huawei.dcep.base.server.task.DcepVerifySignTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class DcepServer implements DcepServerApi {

    /**
     * Held for the life of the object and passed to every request, task, version lookup and
     * address lookup. The class keeps no other state, so each call stands alone.
     */
    private final Context mContext;

    public DcepServer(Context context) {
        this.mContext = context;
    }

    @Override
    public DcepSignApplyResponse dcepSignApply(DcepSignApplyRequest request) {
        LogC.i(TAG, "Dcep sign request begin.", false);
        // The gateway address has no operation path, so the server tells these calls apart only by
        // the method name given as the second constructor argument.
        String address = getDcepServerAddress();
        DcepSignApplyResponse response = new HttpRestClientRequest(request, "dcep.sign.apply", mContext, address)
                .doRestClientRequest(DcepSignApplyResponse.class);
        LogC.i(TAG, "Dcep sign request end.", false);
        return response;
    }

    @Override
    public DcepSignVerifyResponse dcepSignVerify(DcepSignVerifyRequest request) {
        LogC.i(TAG, "Dcep verify sign request begin.", false);
        // Verify uses the /v1 path form, not the gateway, so the URL rather than a method name
        // selects the operation.
        String address = getDcepServerAddress(DcepServerConstant.DCEP_VERFIY_SIGN);
        DcepSignVerifyResponse response =
                new DcepVerifySignTask(mContext, address, null).processTask(request);
        LogC.i(TAG, "Dcep verify sign request end.", false);
        return response;
    }

    @Override
    public DcepAccountUpdateResponse dcepAccountUpdate(DcepAccountUpdateRequest request) {
        LogC.i(TAG, "Dcep account update request begin.", false);
        String address = getDcepServerAddress();
        DcepAccountUpdateResponse response = new HttpRestClientRequest(request, "dcep.account.update",
                mContext, address).doRestClientRequest(DcepAccountUpdateResponse.class);
        LogC.i(TAG, "Dcep account update request end.", false);
        return response;
    }

    @Override
    public DcepAccountQueryResponse dcepAccountQuery(DcepAccountQueryRequest request) {
        LogC.i(TAG, "Dcep account query request begin.", false);
        String address = getDcepServerAddress();
        DcepAccountQueryResponse response = new HttpRestClientRequest(request, "dcep.account.query",
                mContext, address).doRestClientRequest(DcepAccountQueryResponse.class);
        LogC.i(TAG, "Dcep account query request end.", false);
        return response;
    }

    @Override
    public DcepIssuerQueryResponse dcepAgencyQuery(DcepIssuerQueryRequest request) {
        LogC.i(TAG, "Dcep agency request begin.", false);
        String address = getDcepServerAddress();
        DcepIssuerQueryResponse response = new HttpRestClientRequest(request, "dcep.issuer.query",
                mContext, address).doRestClientRequest(DcepIssuerQueryResponse.class);
        LogC.i(TAG, "Dcep agency request end.", false);
        return response;
    }

    @Override
    public DcepEntranceControlQueryResponse dcepEntranceControlQuery(DcepEntranceControlQueryRequest request) {
        LogC.i(TAG, "dcepEntranceControlQuery begin.", false);
        String address = getDcepServerAddress(DcepServerConstant.DCEP_ENTRANCE_CONTROL_API);
        DcepEntranceControlQueryResponse response = new DcepEntranceControlQueryTask(mContext, address,
                null).processTask(request);
        // Unlike the other calls, the end log also records the server return code read from the
        // response.
        LogC.i(TAG, "dcepEntranceControlQuery end, returnCode is: " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Builds the shared gateway address as base URL + "/app/gateway?clientVersion=" + the app
     * version code; with version code 100 the suffix is "/app/gateway?clientVersion=100". The base
     * URL is looked up again on every call, so nothing is cached between requests.
     */
    private String getDcepServerAddress() {
        LogC.d(TAG, "start getDcepServerAddress");
        String serverAddress = getGrsAddress(DcepServerConstant.DCEP_MODULE)
                + "/app/gateway?clientVersion=" + PackageUtil.getVersionCode(mContext);
        LogC.d(TAG, "getNewServerAddress is: " + serverAddress);
        return serverAddress;
    }

    /**
     * Appends the given path as is after "/v1", so the path needs its own leading slash, as both
     * constants have. With DCEP_VERFIY_SIGN and version code 100 the suffix is
     * "/v1/app/dcep/sign/verify?clientVersion=100".
     */
    private String getDcepServerAddress(String api) {
        LogC.i(TAG, "start getDcepServerAddress, API is: " + api);
        String serverAddress = getGrsAddress(DcepServerConstant.DCEP_MODULE)
                + "/v1" + api + "?clientVersion=" + PackageUtil.getVersionCode(mContext);
        LogC.d(TAG, "getDcepServerAddress is: " + serverAddress);
        return serverAddress;
    }

    /**
     * Query the address of the server.
     *
     * @param ModuleName ModuleName
     * @return the address from grs server or default server
     */
    public String getGrsAddress(String ModuleName) {
        LogC.i(TAG, "getGrsAddress");
        // The lookup goes through the OverSeasManager instance obtained for this context, once per
        // address build.
        String grsUrl = OverSeasManager.getInstance(mContext).getGrsUrlSync(ModuleName);

        // A null or empty result falls back to the locally stored URL for region "CN" and this
        // module. The fallback value is returned even if it is empty as well.
        if (TextUtils.isEmpty(grsUrl)) {
            LogC.i(TAG, "getGrsUrlSync is empty, getUrlFromLocal");
            grsUrl = OverSeasManager.getInstance(mContext).getUrlFromLocal("CN", ModuleName);
        }
        LogC.i(TAG, "getGrsAddress: " + grsUrl);
        return grsUrl;
    }

    /**
     * Evaluates to "tag-DcepServer".
     */
    private static final String TAG = "tag-" + DcepServer.class.getSimpleName();
}
