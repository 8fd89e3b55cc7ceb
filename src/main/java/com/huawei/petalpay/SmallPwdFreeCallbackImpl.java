/*
 * Implements PwdFreeHost, declaring no methods of its own and only holding the
 * AuthInfoCollectorView it was created with.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.dialog.pwdfree.SmallPwdFreeFragment;

/**
 * SmallPwdFreeCallbackImpl
 */
public final class SmallPwdFreeCallbackImpl implements SmallPwdFreeFragment.PwdFreeHost {
    public final AuthInfoCollectorView owner;

    public SmallPwdFreeCallbackImpl(AuthInfoCollectorView owner) {
        this.owner = owner;
    }
}
