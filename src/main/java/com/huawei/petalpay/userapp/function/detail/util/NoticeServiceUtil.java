package com.huawei.petalpay.userapp.function.detail.util;

/**
 * 通知服务工具类
 */
public class NoticeServiceUtil {

}
