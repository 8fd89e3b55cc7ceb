/*
 * Sends the two fund queries through RestClientUtil, logging a debug line before and after each
 * call. Both queries use the same insurance type from RestClientUtil and differ only in path and
 * response class. Only the organ URL query stamps the device's Android id onto the request before
 * sending. The context given at construction is used only to read that id.
 */
package com.huawei.wallet.business.fund.base.http.server;

import android.content.Context;

import com.huawei.wallet.business.fund.base.http.request.FundOrganUrlRequest;
import com.huawei.wallet.business.fund.base.http.request.FundSupportOrganRequest;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.business.fund.util.RestClientUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class FundServerImpl implements FundServer {
    public static final String TAG = "FundServerImpl";
    public final Context context;

    public FundServerImpl(Context context) {
        this.context = context;
    }

    @Override
    public FundOrganUrlResponse queryOrganUrl(FundOrganUrlRequest request) {
        LogFund.debug(TAG, "queryOrganUrl start", false);
        // This changes the caller's request object, so the id is still set on it after the call
        // returns.
        request.setDeviceUniqueId(PhoneDeviceUtil.getAndroidId(context));
        // The class argument picks the type the reply is parsed into. Whatever doRestClientRequest
        // returns is passed back unchanged, with no result-code check here.
        FundOrganUrlResponse response = RestClientUtil.createRestClientRequest(
                FundCommander.ORGAN_URL_QUERY_PATH, RestClientUtil.getInsuranceType(),
                request).doRestClientRequest(FundOrganUrlResponse.class);
        LogFund.debug(TAG, "queryOrganUrl end.", false);
        return response;
    }

    @Override
    public FundSupportOrganResponse querySupportOrgan(FundSupportOrganRequest request) {
        LogFund.debug(TAG, "querySupportOrgan start", false);
        FundSupportOrganResponse response = RestClientUtil.createRestClientRequest(
                FundCommander.SUPPORT_ORGAN_QUERY_PATH,
                RestClientUtil.getInsuranceType(),
                request)
                .doRestClientRequest(FundSupportOrganResponse.class);
        LogFund.debug(TAG, "querySupportOrgan end.", false);
        return response;
    }
}
