/*
 * Wraps a bind-card controller so that a successful bind is reported as a cancel with code 10502
 * when the user is in EDD disposal and the account was not open at construction. In that case it
 * also flags the stored bind data first. Every other callback and result goes through
 * ControllerDecorator unchanged.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;

/**
 * Controller decorator for the cashier.
 * Reports a cancel instead of success when the user is in EDD disposal and the account was not open.
 */
public class CashierBindCardControllerDecorator extends ControllerDecorator {
    /**
     * Taken once in the constructor, so opening the account during the flow does not change the
     * check in onSuccess.
     */
    private final boolean accountNotOpen;

    public CashierBindCardControllerDecorator(@NonNull String dataKey, @NonNull BindCardController controller) {
        super(dataKey, controller);
        accountNotOpen = !PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).isAccountOpen();
    }

    @Override
    public void onSuccess(int retCode, PetalBankCard bankCardInfo) {
        PetalPayAccountManager accountManager = PetalPayAccountManager
                .getInstance(AppContextWrapper.getApplicationContext());
        // Disposal status is read fresh on every success, while the account-open part uses the
        // constructor snapshot.
        if (accountManager.isInEddDisposal() && accountNotOpen) {
            LogPetalPay.warn("CashierBindCardControllerDecorator",
                    "bind card success but user in EddDisposal, return cancel");
            BindCardData bindCardData = BindCardHelper.getBindCardData(dataKey);
            if (bindCardData != null) {
                // Flags the bind data so that the base class's isDataFlagged returns true for the
                // user info sent along with the cancel.
                bindCardData.setCallbackEnabled(true);
            }
            // The base onCancel still pushes user info to the delegate before forwarding the
            // cancel code.
            super.onCancel("10502");
            return;
        }
        super.onSuccess(retCode, bankCardInfo);
    }
}
