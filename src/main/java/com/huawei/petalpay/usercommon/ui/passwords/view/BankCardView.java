/*
 * View callbacks for an account query: a list of AccountDetail on success, or a code and message
 * on failure.
 */
package com.huawei.petalpay.usercommon.ui.passwords.view;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

public interface BankCardView extends IBaseView {
    void querySuccess(List<AccountDetail> accountDetailList);
    void queryFailed(String code, String message);
}
