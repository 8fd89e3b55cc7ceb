package com.huawei.petalpay.userapp.function.register.http.service;

/**
 * 命令字参数命令
 *
 */
public class RegisterCmdConstant {
}
