package com.huawei.petalpay.userapp.function.deregister.http.service;

/**
 * DeregisterCmdConstant
 *
 */
public class DeregisterCmdConstant {
}
