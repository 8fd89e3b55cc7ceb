/*
 * Keeps the most recent boolean passed to onResult so it can be read later through
 * getShieldResult; it is false until the first call.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.api;

import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;

public class OtherEntityShieldCallback implements ShieldCardCallBack {

    public boolean shieldResult;

    @Override
    public void onResult(boolean isShied) {
        shieldResult = isShied;
    }

    public boolean getShieldResult() {
        return shieldResult;
    }
}
