/*
 * Base for insurance server responses, adding result codes: 0 for success, -99 for other errors.
 */
package com.huawei.wallet.business.insurance.base.http.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 保险存放类
 *
 */
public class InsuranceBaseResponse extends CardServerBaseResponse {
    public static final int RESPONSE_CODE_SUCCESS = 0;

    public static final int RESPONSE_CODE_OTHER_ERRORS = -99;
}
