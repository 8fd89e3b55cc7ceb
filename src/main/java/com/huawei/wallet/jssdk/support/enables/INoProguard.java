package com.huawei.wallet.jssdk.support.enables;

/**
 * 标记接口
 */
public interface INoProguard {

}
