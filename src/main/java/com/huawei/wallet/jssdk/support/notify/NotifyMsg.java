package com.huawei.wallet.jssdk.support.notify;

/**
 * 消息实体类
 */
public abstract class NotifyMsg {

}
