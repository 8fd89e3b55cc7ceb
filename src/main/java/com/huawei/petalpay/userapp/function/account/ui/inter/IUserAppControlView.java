/*
 * Declares what a presenter can ask of its screen: dismiss a dialog, hand back the host Activity,
 * set progress, end with a result code, show auth details, errors and messages, and update the
 * auth status display.
 */
package com.huawei.petalpay.userapp.function.account.ui.inter;

import android.app.Activity;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IUserAppControlView extends IBaseView {
    void dismissDialog();

    Activity getActivity();

    void setProgress(int i);

    /**
     * ends the control flow with a result code
     */
    void controlResult(int resultCode);

    void showAuthDetail (String str,String str2,String str3, String str4,String str5);

    void showError(String str, String str2);

    void showMessage(String str);

    void updateAuthStatus(boolean z,boolean z2,String str);
}
