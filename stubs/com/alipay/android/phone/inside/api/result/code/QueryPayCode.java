// Stand-in for com.alipay.android.phone.inside.api.result.code.QueryPayCode (the Alipay Inside SDK,
// a payment service that is not rebuilt): the result codes of querying a payment.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class QueryPayCode extends ResultCode {
    public static final QueryPayCode SUCCESS = new QueryPayCode("SUCCESS");

    public static final QueryPayCode QUERY_UNKNOWN = new QueryPayCode("QUERY_UNKNOWN");

    public static final QueryPayCode QUERY_FAILED = new QueryPayCode("QUERY_FAILED");

    public static final QueryPayCode PARAMS_ILLEGAL = new QueryPayCode("PARAMS_ILLEGAL");

    public static final QueryPayCode INNER_EX = new QueryPayCode("INNER_EX");

    public static final QueryPayCode AUTH_INVALID = new QueryPayCode("AUTH_INVALID");

    private QueryPayCode(String value) {
        super(value, value);
    }
}
