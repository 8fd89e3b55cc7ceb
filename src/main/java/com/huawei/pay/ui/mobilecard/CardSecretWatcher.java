package com.huawei.pay.ui.mobilecard;

import android.widget.EditText;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.model.MobileCardItem;

/**
 * Keeps the card's secret in step with its input.
 */
public class CardSecretWatcher implements IEditTextChanged {
    private final MobileCardItem item;

    private final EditText editText;

    public CardSecretWatcher(MobileCardInfoActivity activity, MobileCardItem item, EditText editText) {
        this.item = item;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(String strTmp, String strDest) {
        item.cardSecret = editText.getText().toString().trim();
    }
}
