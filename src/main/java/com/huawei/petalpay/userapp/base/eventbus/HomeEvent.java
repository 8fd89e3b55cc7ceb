package com.huawei.petalpay.userapp.base.eventbus;

/**
 * 首页事件类
 */
public class HomeEvent {
}
