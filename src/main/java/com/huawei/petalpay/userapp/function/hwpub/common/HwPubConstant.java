package com.huawei.petalpay.userapp.function.hwpub.common;

/**
 * hwpub关注模块常量类
 */
public class HwPubConstant {
}
