package com.huawei.petalpay.userapp.function.withhold.http.service;

/**
 * AutoDeduction Service
 *
 */
public interface WithholdService {
 }
