package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 接口返回码常量类
 */
public class ApiReturnCodeConstant {
    /**
     * 交易成功
     */
    public static final int SUCCESS = 1;

    /**
     * 交易失败
     */
    public static final int FAIL = 2;

    /**
     * 交易取消
     */
    public static final int CANCEL = 3;

    /**
     * 交易处理中
     */
    public static final int PROCESSING = 4;

}
