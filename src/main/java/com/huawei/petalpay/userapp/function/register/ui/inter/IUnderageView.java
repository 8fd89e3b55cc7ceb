/*
 * View callbacks for an underage error and the result of a guardian check.
 */
package com.huawei.petalpay.userapp.function.register.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IUnderageView extends IBaseView {

    void showUnderageError(String guardianToken);

    void showGuardianResult(String status, String needRebind);
}
