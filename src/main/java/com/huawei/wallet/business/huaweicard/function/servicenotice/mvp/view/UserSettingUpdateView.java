/*
 * Declares the callbacks a view gets when a user setting update succeeds, with the server
 * response, or fails, with a message; both carry two integers.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view;

import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface UserSettingUpdateView extends IBaseView {
    void onUpdateFailed(String str, int i, int i2);

    void onUpdateSuccess(UserSettingUpdateResponse userSettingUpdateResponse, int i, int i2);
}
