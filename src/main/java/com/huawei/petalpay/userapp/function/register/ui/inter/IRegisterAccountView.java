/*
 * Declares what a presenter can ask of the registration screen: show or hide progress, show
 * per-field errors for password, phone, name, ID, SMS, code and guardian, show dialogs and
 * messages, toggle the button, and report success. The screen also exposes its Activity.
 */
package com.huawei.petalpay.userapp.function.register.ui.inter;

import android.app.Activity;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IRegisterAccountView extends IBaseView {
    void showTransPwdError(String message);

    void showProgress3();

    void hideProgress();

    void onRegisterSuccess();

    void showDialogMessage(String title, String message);

    void showMessage(String message);

    void showCodeError(String id, String message);

    void setButtonEnabled(boolean state);

    void showPhoneError(String message);

    void showNameError(String message);

    void showIdError(String message);

    Activity getActivity();

    void showSmsError(String message);

    void showGuardianError(String message);
}
