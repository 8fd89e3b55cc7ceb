package com.huawei.wallet.eidcard.constant;

/**
 * eid是否可用
 *
 */
public class EidAvailableConstant {

    // 查询eid状态不可用
    public static final int STATUS_INVALID = -1;

    // eid 状态-无
    public static final int STATUS_NONE = 0;

    //eid 状态-可用
    public static final int STATUS_AVAILABLE = 4;
}
