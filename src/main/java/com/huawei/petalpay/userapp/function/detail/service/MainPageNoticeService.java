package com.huawei.petalpay.userapp.function.detail.service;

/**
 * 主页公告
 */
public interface MainPageNoticeService {
}
