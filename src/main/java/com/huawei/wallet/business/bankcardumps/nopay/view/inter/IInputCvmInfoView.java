/*
 * Declares the calls a presenter makes on the verification-method entry screen: showing the method
 * type and its value, toggling progress, and passing open-card intent data to the view.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.inter;

import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IInputCvmInfoView extends IBaseView {
    void showCvmInfo(String cvmType, String cvmInfo);

    void setProgressVisible(boolean visible);

    void showIntentData(UmpsNoPayOpenCardIntentData data);

    void showOpenCardData(UmpsNoPayOpenCardIntentData data);
}
