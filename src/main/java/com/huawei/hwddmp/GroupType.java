package com.huawei.hwddmp;

/** 
 * 设备组类型
 */
public class GroupType {
    /**
     * 同一个帐号ID生成的可信组
     */
    public final static int SAME_ID = 0;
    /**
     * 非同账号ID的可信组
     */
    public final static int NON_ID = 1;
}
