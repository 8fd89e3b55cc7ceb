/*
 * Base view contract for in-app screens; its only shared operation is closing the screen.
 */
package com.huawei.wallet.business.bancomat.inapp.inter;

public interface InAppContract {

    interface InAppView {

        void finishActivity();
    }
}
