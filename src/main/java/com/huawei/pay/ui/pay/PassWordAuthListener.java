/*
 * Extends the password-auth listener with a four-value authentication result callback.
 */
package com.huawei.pay.ui.pay;

public interface PassWordAuthListener extends PassWdAuthDialogFragment.PassWdAuthListener {
    void onAuthResult(int resultCode, String data, String token, String extra);
}
