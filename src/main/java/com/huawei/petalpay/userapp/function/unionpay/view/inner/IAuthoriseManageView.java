/*
 * View contract for managing authorisation. It shows the authorisation result, the authorised
 * account with its bind code and phone, and the number of bound cards.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalUnUnionAuthoriseResponse;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IAuthoriseManageView extends IBaseView {
    void showAuthoriseResult(PetalUnUnionAuthoriseResponse petalUnUnionAuthoriseResponse);

    void showAuthoriseAccount(PetalPayAccountInfo petalPayAccountInfo, String bindCode, String phone);
    /**
     * Default forwarding, so an implementer only has to provide showBindCardNum to handle progress
     * values.
     */
    default void showProgress4(int progress) {
        showBindCardNum(progress);
    }

    void showBindCardNum(int bindCardNum);

}
