package com.huawei.petalpay.usercommon.base.manager;

import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;

import java.util.List;

/**
 * SyncAllParamCallback
 */
public interface SyncAllParamCallback extends SyncCommonParamBack {
    /**
     * the list of local supported banks
     *
     * @param bankList the list of local supported banks
     */
    void onLocalBankList(List<SupportBankBean> bankList);

    /**
     * the param list of local
     *
     * @param paramInfoList the param list of local
     */
    void onLocalParamList(List<ParamInfo> paramInfoList);

    /**
     * the list of sync supported banks
     *
     * @param bankList the list of sync supported banks
     */
    void onSyncBankList(List<SupportBankBean> bankList);
}
