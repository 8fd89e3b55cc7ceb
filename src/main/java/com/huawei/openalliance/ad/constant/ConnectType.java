/*
 * Constant integer request-type codes; each of the four values is distinct.
 */
package com.huawei.openalliance.ad.constant;

/**
 * 请求类型，102：二级流程；1：splash\native\roll
 */
public interface ConnectType {

    /**
     * splash\native\roll请求
     */
    int type1 = 1;

    int type2 = 2;

    int type3 = 3;

    int type102 = 102;
}
