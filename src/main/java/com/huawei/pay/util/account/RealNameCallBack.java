/*
 * Receives a real-name query's result code, name, ID type and ID number.
 */
package com.huawei.pay.util.account;

public interface RealNameCallBack {
    void realNameInfo(int msgCode, String name, String idType, String idNo);
}
