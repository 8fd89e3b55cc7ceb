package com.caldenex.shexpress.ui.view;

import android.view.View;

/** Opens the account list under the selector when there is another card to pick. */
final class SelectorClickListener implements View.OnClickListener {
    private final AccountsSelector selector;

    SelectorClickListener(AccountsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.acctsList == null || selector.acctsList.isEmpty()) {
            return;
        }
        selector.arrowLine.setRotation(180f);
        selector.showPopWindow();
    }
}
