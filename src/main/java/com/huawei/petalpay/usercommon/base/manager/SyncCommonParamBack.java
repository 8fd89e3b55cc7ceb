package com.huawei.petalpay.usercommon.base.manager;

import com.huawei.petalpay.usercommon.base.bean.ParamInfo;

import java.util.List;

/**
 * SyncCommonParamBack
 *
 */
public interface SyncCommonParamBack {
    /**
     * the param list of sync
     *
     * @param paramInfoList the param list of sync
     */
    void onSyncParamList(List<ParamInfo> paramInfoList);

    /**
     * sync param failed
     *
     * onSyncFailed
     */
    void onSyncFailed();
}
