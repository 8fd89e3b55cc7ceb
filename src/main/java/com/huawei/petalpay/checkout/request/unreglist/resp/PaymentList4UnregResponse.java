package com.huawei.petalpay.checkout.request.unreglist.resp;

import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;

/**
 * Payment list for a user without an account: the order with its payment types, read like a
 * create-order response.
 */
public class PaymentList4UnregResponse extends CreateOrderResponse {
}
