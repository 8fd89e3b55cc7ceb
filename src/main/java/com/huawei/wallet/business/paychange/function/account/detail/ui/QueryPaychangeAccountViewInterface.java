/*
 * Callback contract for a view that receives an account query result: success delivers the
 * response object, and failure delivers a code, a message and an ErrorInfo.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface QueryPaychangeAccountViewInterface extends MultiBaseViewInterface {
    void onQueryAccountFailed(int errorCode, String errorMessage, ErrorInfo errorInfo);

    void onQueryAccountSuccess(QueryPayChangeAccountResponse queryPayChangeAccountResponse);
}
