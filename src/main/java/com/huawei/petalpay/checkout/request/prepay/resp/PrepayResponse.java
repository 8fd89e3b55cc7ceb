package com.huawei.petalpay.checkout.request.prepay.resp;

import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;

/**
 * Prepay response: the order that the prepay call created, read like a create-order response.
 */
public class PrepayResponse extends CreateOrderResponse {
}
