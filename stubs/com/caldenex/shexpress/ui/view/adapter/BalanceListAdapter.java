// Stand-in for com.caldenex.shexpress.ui.view.adapter.BalanceListAdapter (the partner's banking
// module): the account transactions list.
package com.caldenex.shexpress.ui.view.adapter;

import android.content.Context;

public class BalanceListAdapter extends BaseListAdapter<Object> {
    public BalanceListAdapter(Context context) {
        super(context);
    }
}
