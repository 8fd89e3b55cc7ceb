package com.huawei.petalpay.userapp.function.billdetails.server;

/**
 * 账单详情service
 *
 */
public interface BillDetailsService {
}
