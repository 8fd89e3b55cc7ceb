package com.huawei.petalpay.userapp.function.register.http.service;

/**
 * 注册相关接口抽象
 *
 */
public interface IRegisterService {

}
