/*
 * Receives a queried mailing address to show, or an error string instead.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.MailingAddressQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface OldUserEntityView extends IBaseView {
    void showMailingAddress(MailingAddressQueryResponse response);

    void showAddressError(String response);
}
