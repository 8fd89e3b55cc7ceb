package com.huawei.wallet.passcommon.business.accesscard.logic.callback;

/**
 * 基础的回调，供基础的回调使用
 *
 */
public interface BaseCallback {
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 包含各种失败type
     * 供开卡和编辑查询卡状态方法
     */
    public static final int RESULT_ERROR = -1;

    /**
     * 供开卡和编辑查询卡状态方法
     * 超时
     */
    public static final int RESULT_TIMEOUT = -2;

    /**
     * 供开卡和编辑查询卡状态方法
     * 取消
     */
    public static final int RESULT_CANCELLED = -3;

    /**
     * 供开卡和编辑查询卡状态方法
     * 处理中
     */
    public static final int STATE_PROCESSING = 1;

    /**
     * 供开卡和编辑查询卡状态方法
     * 已完成
     */
    public static final int STATE_DONE = 2;
    /**
     * 供开卡和编辑查询卡状态方法
     * 失败
     */
    public static final int STATE_FAILED = 3;

    /**
     *超出限制
     */
    public static final int STATE_LIMIT = 6;
}
