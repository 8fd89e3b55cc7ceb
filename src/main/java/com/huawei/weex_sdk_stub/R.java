package com.huawei.weex_sdk_stub;

/**
 * 空的资源类占位。
 */
public final class R {
}
