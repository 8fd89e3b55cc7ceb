package com.huawei.petalpay.userapp.function.detail.ui.modified.server;

/**
 * 账户信息接口
 *
 */
public interface CommonAccountServer {
}
