/*
 * Holds the server paths that FundServerImpl passes for its two fund queries.
 */
package com.huawei.wallet.business.fund.base.http.server;

public class FundCommander {
    public static final String ORGAN_URL_QUERY_PATH = "/mfund/organ/url/query";

    public static final String SUPPORT_ORGAN_QUERY_PATH = "/mfund/support/organ/query";
}
