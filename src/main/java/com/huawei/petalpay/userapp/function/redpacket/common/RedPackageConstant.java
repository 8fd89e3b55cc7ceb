package com.huawei.petalpay.userapp.function.redpacket.common;

/**
 * 红包常量
 *
 */
public class RedPackageConstant {
}
