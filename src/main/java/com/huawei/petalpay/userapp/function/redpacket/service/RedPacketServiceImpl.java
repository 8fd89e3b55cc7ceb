/*
 * Calls the red packet backend with two methods: one accepts a red packet and one queries red
 * packets. Both build a full URL from a relative path via RestClientUtil.getServerAddress and wrap
 * the caller's request with the stored Context in a fresh HttpRestClientRequest. Each then sets a
 * module name and returns the response from doRestClientRequest directly. The accept call uses the
 * PETALPAY key for both address and module, while the query uses VISITOR for both.
 */
package com.huawei.petalpay.userapp.function.redpacket.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.redpacket.reponse.RedPacketAcceptResponse;
import com.huawei.petalpay.userapp.function.redpacket.reponse.RedPacketQueryResponse;
import com.huawei.petalpay.userapp.function.redpacket.request.RedPacketAcceptRequest;
import com.huawei.petalpay.userapp.function.redpacket.request.RedPacketQueryRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * The type Red packet service
 */
public class RedPacketServiceImpl implements IRedPacketService {
    private static final String TAG = RedPacketServiceImpl.class.getSimpleName();
    private static final String REDPACKET_ACCEPT_REQUEST_URL = "/rp-cust/api/cust/v1/b2c/redpacket/accept";
    /**
     * Unlike the accept path, this one is resolved under the VISITOR key in queryRedPacket.
     */
    private static final String RED_PACKET_QUERY_REQUEST_URL =
        "/register/third/rp-cust/api-inner/bizctrl/v1/b2c/redpacket/query";

    /**
     * Shared by both calls, since each request is built with it, so the constructor must receive a
     * usable Context before either method runs.
     */
    private Context context;

    /**
     * Instantiates a new red packet service.
     *
     * @param context the context
     */
    public RedPacketServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * accept red packet.
     *
     * @param request the request
     * @return RedPacketAcceptResponse
     */
    public RedPacketAcceptResponse acceptRedPacket(RedPacketAcceptRequest request) {
        LogPetalPay.info(TAG, "acceptRedPacketResponse start.", false);
        String acceptRedPacketUrl =
            RestClientUtil.getServerAddress(REDPACKET_ACCEPT_REQUEST_URL, "PETALPAY");
        HttpRestClientRequest httpRestClientRequest =
            new HttpRestClientRequest(request, context, acceptRedPacketUrl);

        httpRestClientRequest.setModuleName("PETALPAY");
        // Returned without any check here, so a null or error response reaches the caller as it
        // is.
        RedPacketAcceptResponse response = httpRestClientRequest.doRestClientRequest(RedPacketAcceptResponse.class);
        LogPetalPay.info(TAG, "acceptRedPacketResponse end.", false);
        return response;
    }

    /**
     * query red packet.
     *
     * @param request the request
     * @return the query red packet response
     */
    public RedPacketQueryResponse queryRedPacket(RedPacketQueryRequest request) {
        LogPetalPay.info(TAG, "queryRedPacketResponse start.", false);
        String queryRedPacketUrl = RestClientUtil.getServerAddress(RED_PACKET_QUERY_REQUEST_URL,
            "VISITOR");
        HttpRestClientRequest httpRestClientRequest =
            new HttpRestClientRequest(request, context, queryRedPacketUrl);
        // Module and address key are both VISITOR here, in the same way that both are PETALPAY in
        // acceptRedPacket.
        httpRestClientRequest.setModuleName("VISITOR");
        RedPacketQueryResponse queryResponse = httpRestClientRequest.doRestClientRequest(RedPacketQueryResponse.class);
        LogPetalPay.info(TAG, "queryRedPacketResponse end.", false);
        return queryResponse;
    }
}
