package com.huawei.protocol;

/**
 * 提供华为卡状态查询服务，该接口会在华为卡数据错误或者有更新时，
 * 或钱包无法识别此卡时被调用
 *
 */
public interface HuaweiCardStatusCallBack {
    /**
     * 华为卡数据状态回调
     *
     * @param cardStatus closed:该卡已经不存在,需要上层注销卡操作 200:返回卡数据内容 303;
     *                   不做处理，搜索接口返回apkPackage为空时为该场景
     */
    void onCardStatus(final String cardStatus);
}
