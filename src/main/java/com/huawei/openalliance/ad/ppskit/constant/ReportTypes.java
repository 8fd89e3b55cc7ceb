package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 上报类型常量接口
 */
public interface ReportTypes {

    /**
     * 类型1
     */
    String TYPE_1 = "1";

    /**
     * 类型2
     */
    String TYPE_2 = "2";

    /**
     * 类型3
     */
    String TYPE_3 = "3";

    /**
     * 类型4
     */
    String TYPE_4 = "4";

}
