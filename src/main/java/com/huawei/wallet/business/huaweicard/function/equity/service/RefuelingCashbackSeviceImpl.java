/*
 * Implements the refuelling-cashback calls by sending each request to the server and returning the
 * reply parsed into the matching response class. Both calls look up the server address for their
 * operation name, then build an HCardRestClientRequest from the request, that same name and the
 * inherited context. Start and end log lines share the logPrefix state that setProcessPrefix sets
 * and resetProcessPrefix clears.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;

public class RefuelingCashbackSeviceImpl extends CommonCardServer implements RefuelingCashbackSevice {
    public static final String TAG = "RefuelingCashbackSeviceImpl";

    public String processPrefix = "";

    public String logPrefix = "";

    public RefuelingCashbackSeviceImpl(Context context) {
        super(context);
    }

    @Override
    public RefuelingCashbackResponse queryCashbackList(RefuelingCashbackRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "refuelcashback list start.", false);
        String address = getServerAddress("hcard.reward.refuelcashback.list", "HuaweiCard");
        // The response from doRestClientRequest is returned as it is, and the end line is logged
        // whatever it contains.
        RefuelingCashbackResponse response = new HCardRestClientRequest(request, "hcard.reward.refuelcashback.list", this.mContext, address).doRestClientRequest(RefuelingCashbackResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "refuelcashback list end.", false);
        return response;
    }

    @Override
    public RefuelingCashbackSignUpResponse signUpCashback(RefuelingCashbackSignUpRequest request) {
        LogHuaweiCard.info(TAG, this.logPrefix + "refuelcashback signup start.", false);
        String address = getServerAddress("hcard.reward.refuelcashback.signup", "HuaweiCard");
        // Same steps as queryCashbackList, but under the signup operation name, with the reply
        // parsed as RefuelingCashbackSignUpResponse.
        RefuelingCashbackSignUpResponse response = new HCardRestClientRequest(request, "hcard.reward.refuelcashback.signup", this.mContext, address).doRestClientRequest(RefuelingCashbackSignUpResponse.class);
        LogHuaweiCard.info(TAG, this.logPrefix + "refuelcashback signup end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        // Clears both prefixes, so later log lines carry only the message after the tag.
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String routeFlag) {
        this.processPrefix = processPrefix;
        // logPrefix is the process prefix followed by TAG and a colon. For example, "P1|" gives
        // "P1|RefuelingCashbackSeviceImpl:".
        this.logPrefix = this.processPrefix + TAG + ":";
    }
}
