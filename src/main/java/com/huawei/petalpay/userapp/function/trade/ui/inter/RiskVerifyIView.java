/*
 * View callbacks for a risk check: its type and status, success, failure with code and message, or
 * a text message.
 */
package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 风险校验回调
 */
public interface RiskVerifyIView extends IBaseView {

    void showRiskVerifyInfo(String type, String status);

    void onRiskVerifySuccess();

    void onRiskVerifyFail(String errorCode,String errorMessage);

    void showRiskVerifyMessage(String msg);

}
