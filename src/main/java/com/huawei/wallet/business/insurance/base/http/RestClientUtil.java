/*
 * Builds HTTP requests for the insurance service. createRequest looks up the module's server base
 * address through AddressNameMgr and trims it so the service path is not doubled. It then appends
 * the service path and the app version as a clientVersion query parameter, and wraps the given
 * request body and command in an HttpRestClientRequest. getServiceName returns a fixed service
 * label.
 */
package com.huawei.wallet.business.insurance.base.http;

import android.text.TextUtils;

import com.huawei.wallet.business.insurance.base.http.request.InsuranceBaseRequest;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * RestClient接口封装
 *
 */
public class RestClientUtil {
    public static final String logTag = RestClientUtil.class.getSimpleName();

    public static HttpRestClientRequest createRequest(String commander, String module, InsuranceBaseRequest request) {
        String serverAddress = AddressNameMgr.getGrsUrl(BaseCommonContext.getContext(), module);
        // A base address that already ends with servicePath has it cut off first, because the
        // address is rebuilt with servicePath below. An empty address skips this check.
        if (!TextUtils.isEmpty(serverAddress) && serverAddress.endsWith(servicePath)) {
            serverAddress = serverAddress.substring(0, serverAddress.length() - servicePath.length());
        }

        String cardServerAddress = serverAddress + servicePath + clientVersionParam + PackageUtil.getAppVersion(BaseCommonContext.getContext());

        // The first character of commander is dropped. commander must be non-empty, or substring
        // throws.
        String cmd = commander.substring(1);
        LogInsurance.logDebug(logTag, "commander = " + cmd + " module = " + module + " serverAddress = " + cardServerAddress, false);

        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, cmd, BaseCommonContext.getContext(), cardServerAddress);
        return clientRequest;
    }

    public static String getServiceName() {
        return "INSURANCE";
    }

    public static final String servicePath = "/WiseCloudFintechComService/app/v1";
    public static final String clientVersionParam = "?clientVersion=";
}
