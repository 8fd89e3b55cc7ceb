package com.huawei.petalpay.userapp.function.billdetails.common;

/**
 * 账单明细常量类
 */
public class BillDetailsConstant {
    /**
     * 账单下载配置
     */
    public interface BillDownloadConfig {
    }

    /**
     * 业务类型
     */
    public interface BusinessType {
    }
}
