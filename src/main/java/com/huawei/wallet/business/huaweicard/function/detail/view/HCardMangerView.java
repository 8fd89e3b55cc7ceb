package com.huawei.wallet.business.huaweicard.function.detail.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * View callbacks that report whether loss reporting and physical cards are supported, or that the
 * physical-card query failed.
 */
public interface HCardMangerView extends IBaseView {

    /**
     * Query whether the service is a success
     *
     * @param phoneFlag true : success, false : failure
     */
    void querySupportLossSuccess(boolean phoneFlag);

    /**
     * query success
     *
     * @param cardFlag card flag
     */
    void querySupportPhysicalCardSuccess(boolean cardFlag);

    /**
     * query failed
     *
     * @param errorCode    error code
     * @param errorMessage error message
     */
    void querySupportPhysicalCardFailed(String errorCode, String errorMessage);
}
