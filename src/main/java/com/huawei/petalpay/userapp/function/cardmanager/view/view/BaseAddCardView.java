/*
 * View contract for a card-binding screen. A presenter pushes the supported bank, bind success,
 * loading, messages, error dialogs and account info to it, and reads back the existing card
 * through getExistCardInfo.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import androidx.annotation.Nullable;

import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 绑卡界面
 *
 */
public interface BaseAddCardView extends IBaseView {
    void showSupportBank(SupportBankBean supportBankBean);

    ExistCardInfo getExistCardInfo();

    void showBindSuccess();

    void showLoading4();

    void showMessage(@Nullable String msg);

    void showErrorDialog(String title, String description);


    void showAccountInfo(PetalPayAccountInfo accountInfo);
}
