/*
 * Receives either a non-null user query response to display or an error string instead.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HcardUserQueryView extends IBaseView {
    void showUserInfo(@NonNull HCardUserQueryResponse response);

    void showQueryError(String error);
}
