/*
 * Groups two view contracts that both take an HCardApplyStep1Response.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface IIdentity {
    /**
     * Shows that response either as a first step or as a result.
     */
    interface IdentityView extends IBaseView {
        void showIdentityStep1(HCardApplyStep1Response mHCardApplyStep1Response);

        void showIdentityResult(HCardApplyStep1Response mHCardApplyStep1Response);
    }

    /**
     * Told the result of the identity query that decides the next open-card page.
     */
    interface IidentityView extends IBaseView {
        void queryIidentitySuccess(HCardApplyStep1Response response);

        void queryIidentityFail(HCardApplyStep1Response response);
    }
}
