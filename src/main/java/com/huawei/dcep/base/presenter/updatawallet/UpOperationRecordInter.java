package com.huawei.dcep.base.presenter.updatawallet;

/**
 * 异步任务执行成功 或 失败 更新UI操作
 */
public interface UpOperationRecordInter {
    /**
     * onStart fires before the task is queued, then one of onSuccess or onError once the server
     * update ends.
     */
    void onStart();

    void onSuccess();

    void onError();
}
