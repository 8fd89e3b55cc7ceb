package com.huawei.wallet.passport.pass.logic;

import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.List;

/**
 * Add, update and delete report success or fail. Queries report querySuccess or fail.
 */
public interface OCRCallBack {
    /**
     * success
     */
    void success();

    /**
     * fail
     * @param failReason failReason
     */
    void fail(String failReason);

    /**
     * querySuccess
     * @param passDataList passDataList
     */
    void querySuccess(List<OCRPassDataInfo> passDataList);
}
