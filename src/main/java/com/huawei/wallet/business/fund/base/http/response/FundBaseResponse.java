/*
 * Base type for fund server responses: it adds two result-code constants, 0 and -99, to the card
 * server response it extends.
 */
package com.huawei.wallet.business.fund.base.http.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundBaseResponse extends CardServerBaseResponse {
    public static final int RESPONSE_CODE_SUCCESS = 0;

    public static final int RESPONSE_CODE_OTHER_ERRORS = -99;
}
