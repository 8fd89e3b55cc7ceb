package com.huawei.nfc.carrera.logic.appletcardinfo.hci;

import android.widget.TextView;

/**
 * The swipe-result views a parsed HCI result is shown in: balance, amount, time and type of the
 * transaction.
 */
public class HciResultWidgetBean {
    private TextView balanceView;
    private TextView transAmountView;
    private TextView transTimeView;
    private TextView transTypeView;

    public TextView getBalanceView() {
        return balanceView;
    }

    public TextView getTransAmountView() {
        return transAmountView;
    }

    public TextView getTransTimeView() {
        return transTimeView;
    }

    public TextView getTransTypeView() {
        return transTypeView;
    }
}
