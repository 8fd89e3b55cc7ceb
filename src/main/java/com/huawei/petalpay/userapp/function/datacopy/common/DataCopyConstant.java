package com.huawei.petalpay.userapp.function.datacopy.common;

/**
 * 资料复制常量类
 *
 */

public class DataCopyConstant {
}
