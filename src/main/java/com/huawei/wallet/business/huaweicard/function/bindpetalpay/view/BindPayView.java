/*
 * Declares the callbacks a view implements to receive progress, warnings, errors and the server
 * response of a pay-binding flow.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.view;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BindPayView extends IBaseView {
    void onBindError(String str);

    void onBindProgress(String str);

    void onBindResponse(HuaweiCardBaseResponse huaweiCardBaseResponse);

    void onBindWarning(String str);

    void onPayBindFailed(String str);
}
