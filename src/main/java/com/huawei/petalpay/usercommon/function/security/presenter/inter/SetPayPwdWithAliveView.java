/*
 * View callback that receives the risk control outcome as a success flag plus an int status.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface SetPayPwdWithAliveView extends IBaseView {
    void riskControlResult(boolean result, int statue);
}
