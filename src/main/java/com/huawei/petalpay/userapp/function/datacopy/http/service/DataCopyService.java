package com.huawei.petalpay.userapp.function.datacopy.http.service;

/**
 * 复制资料服务
 *
 */

public interface DataCopyService {
}
