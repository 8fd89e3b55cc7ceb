// Stand-in for com.unionpay.tsmservice.mi.request.RequestParams (the UnionPay TSM service's
// request parameters; that service is not rebuilt): a request that carries no parameters.
package com.unionpay.tsmservice.mi.request;

public class RequestParams {
}
