package com.huawei.petalpay.usercommon.api;

/**
 * 该类为用户公共模块的api
 */
public interface UserCommonApi {

}
