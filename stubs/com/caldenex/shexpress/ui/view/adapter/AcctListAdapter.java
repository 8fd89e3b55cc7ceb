// Stand-in for com.caldenex.shexpress.ui.view.adapter.AcctListAdapter (the partner's banking
// module): the accounts list.
package com.caldenex.shexpress.ui.view.adapter;

import android.content.Context;

public class AcctListAdapter extends BaseListAdapter<Object> {
    public AcctListAdapter(Context context) {
        super(context);
    }
}
