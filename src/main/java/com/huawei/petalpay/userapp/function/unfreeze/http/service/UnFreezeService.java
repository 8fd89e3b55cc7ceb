package com.huawei.petalpay.userapp.function.unfreeze.http.service;

/**
 * 解冻接口定义
 *
 */
public interface UnFreezeService {
}
