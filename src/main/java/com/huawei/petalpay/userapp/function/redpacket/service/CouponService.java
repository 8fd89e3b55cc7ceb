package com.huawei.petalpay.userapp.function.redpacket.service;

/**
 * Coupon service.
 */
public interface CouponService {
}
