/*
 * View that receives authentication data delivered in a Bundle.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.os.Bundle;

public interface IAuthVerifyBaseView extends MultiBaseViewInterface {

    void handleAuthData(Bundle bundle);
}
