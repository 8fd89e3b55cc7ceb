/*
 * Builds HttpRestClientRequest objects for the fund backend. The server address for apiType from
 * AddressNameMgr is normalised to end in exactly one API_PATH_PREFIX, followed by the
 * clientVersion query carrying the app's version code. The first character of the request method
 * is dropped before the request is created with the body.
 */
package com.huawei.wallet.business.fund.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.request.FundBaseRequest;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * Rest封装类
 *
 */
public class RestClientUtil {
    public static final String API_PATH_PREFIX = "/WiseCloudFintechComService/app/v1";
    public static final String CLIENT_VERSION_QUERY = "?clientVersion=";
    public static final String TAG = "RestClientUtil";

    public static HttpRestClientRequest createRestClientRequest(String requestMethod,
                                                                String apiType, FundBaseRequest bodyRequest) {
        Context context = BaseCommonContext.getAppContext();
        String serverAddrress = AddressNameMgr.getAddress(context, apiType);
        // An address that already ends in the prefix has it stripped first, so the prefix is never
        // doubled. For example, A + prefix and plain A both become A + prefix + "?clientVersion="
        // + versionCode.
        if (!TextUtils.isEmpty(serverAddrress) && serverAddrress.endsWith(API_PATH_PREFIX)) {
            serverAddrress = serverAddrress.substring(0, serverAddrress.length() - API_PATH_PREFIX.length());
        }

        serverAddrress = serverAddrress + API_PATH_PREFIX + CLIENT_VERSION_QUERY
                + PackageUtil.getVersionCode(context);
        // Drops the first character of requestMethod. An empty string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        String realRequestMethod = requestMethod.substring(1);

        LogFund.debug(TAG,
                "commander = " + realRequestMethod + " module = " + apiType + " serverAddress = " + serverAddrress,
                false);
        return new HttpRestClientRequest(bodyRequest, realRequestMethod, context, serverAddrress);
    }

    public static String getInsuranceType() {
        return "INSURANCE";
    }
}
