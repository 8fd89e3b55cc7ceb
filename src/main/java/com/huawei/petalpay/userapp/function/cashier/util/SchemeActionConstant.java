package com.huawei.petalpay.userapp.function.cashier.util;

/**
 * 进入收银台的scheme参数所带的协议
 */

public class SchemeActionConstant {
}
