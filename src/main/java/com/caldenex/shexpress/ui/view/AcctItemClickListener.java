package com.caldenex.shexpress.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.caldenex.shexpress.bean.PayCard;

/** Selects the tapped card of the account list and closes the list. */
final class AcctItemClickListener implements AdapterView.OnItemClickListener {
    private final AccountsSelector selector;

    AcctItemClickListener(AccountsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PayCard) {
            selector.selectAccount((PayCard) item);
        }
        selector.popWindow.dismiss();
    }
}
