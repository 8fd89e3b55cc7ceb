package com.huawei.petalpay.usercommon.function.idcard.view;

/**
 * 定义图片上传结果回调方法
 */
public interface UpLoadIdCardCallBack {
    /**
     * 刷新 UI 的回调
     *
     * @param status 页面状态
     * @param errMsg 错误信息
     */
    void backUI(String status, String errMsg);

    /**
     * 加载界面
     */
    void showLoad();

    /**
     * 取消加载界面
     */
    void cancelLoad();

    /**
     * 结束页面
     */
    void finishActivity();

    /**
     * 跳转到下一页
     *
     * @param retryCode 错误码
     */
    void next(int retryCode);
}
