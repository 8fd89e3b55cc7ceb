package com.huawei.petalpay.checkout.request.querysignorder.req;

import com.huawei.petalpay.checkout.request.queryorder.req.QueryOrderRequest;

/**
 * Query sign order request: like the order query, only the order number.
 */
public class QuerySignOrderRequest extends QueryOrderRequest {
}
