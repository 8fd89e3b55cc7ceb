package com.huawei.pay.ui.mobilecard;

import android.widget.EditText;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.model.MobileCardItem;

/**
 * Keeps the card's number in step with its input.
 */
public class CardNumWatcher implements IEditTextChanged {
    private final MobileCardItem item;

    private final EditText editText;

    public CardNumWatcher(MobileCardInfoActivity activity, MobileCardItem item, EditText editText) {
        this.item = item;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(String strTmp, String strDest) {
        item.cardNumber = editText.getText().toString().trim();
    }
}
