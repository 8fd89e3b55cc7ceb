package com.huawei.petalpay.userapp.function.deregister.http.service;

/**
 * 账户注销服务接口
 *
 */
public interface IDeregisterService {
}
