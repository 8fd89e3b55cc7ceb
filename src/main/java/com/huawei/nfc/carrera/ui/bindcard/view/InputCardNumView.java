/*
 * Contract for the card-number entry screen that InputCardNumViewFactory returns;
 * getCardNumInputView defaults to null for views without such a field.
 */
package com.huawei.nfc.carrera.ui.bindcard.view;

import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.view.ActivityLifecycleCommInterface;

public interface InputCardNumView extends ActivityLifecycleCommInterface {
    default BankCardNumInputEditTextWithErrorHint getCardNumInputView() {
        return null;
    }

    void getBankCardNumAndValidDate(String str, String str2);
}
