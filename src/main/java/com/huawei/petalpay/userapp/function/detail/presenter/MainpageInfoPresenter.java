/*
 * A presenter for the main-info view that also registers as a SyncAllParamCallback. Of its
 * callbacks, only onSyncParamList does anything, and that is a single log line. init, the
 * bank-list and local callbacks, and onSyncFailed are all empty.
 */
package com.huawei.petalpay.userapp.function.detail.presenter;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.common.PetalPayBaseContract;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

import java.util.List;

public class MainpageInfoPresenter extends BasePresenter<PetalPayBaseContract.IMaininfoView>
        implements SyncAllParamCallback {
    @Override
    public void init() {

    }

    @Override
    public void onSyncParamList(List<ParamInfo> paramList) {
        // Only the call is logged; the param list is neither read nor stored.
        LogPetalPay.info("MainpageInfoPresenter", "onSyncParamList", false);
    }

    @Override
    public void onSyncBankList(List<SupportBankBean> bankList) {

    }

    @Override
    public void onLocalParamList(List<ParamInfo> paramList) {

    }

    @Override
    public void onLocalBankList(List<SupportBankBean> bankList) {

    }

    @Override
    public void onSyncFailed() {

    }
}
