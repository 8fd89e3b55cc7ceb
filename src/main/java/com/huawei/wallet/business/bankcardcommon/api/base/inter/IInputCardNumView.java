/*
 * Adds two display calls to the shared view contract: one for a card number string and one for a
 * Bundle of data.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.inter;

import android.os.Bundle;

import com.huawei.wallet.business.bankcardcommon.api.base.mvp.IBaseView;

public interface IInputCardNumView
        extends IBaseView {
    void showCardNum(String paramString);

    void showBundleData(Bundle paramBundle);
}
