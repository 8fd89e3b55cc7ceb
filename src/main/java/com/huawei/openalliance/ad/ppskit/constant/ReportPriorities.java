package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 上报优先级常量接口
 */
public interface ReportPriorities {

    /**
     * 优先级3
     */
    String PRIORITY_3 = "3";

    /**
     * 优先级1
     */
    String PRIORITY_1 = "1";

    /**
     * 优先级2
     */
    String PRIORITY_2 = "2";

    /**
     * 优先级4
     */
    String PRIORITY_4 = "4";

}
