// Stand-in for com.caldenex.shexpress.ui.view.adapter.BankIconAdapter (the partner's banking
// module): the banks grid: each bank's name, from its map.
package com.caldenex.shexpress.ui.view.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class BankIconAdapter extends BaseListAdapter<Map<String, Object>> {
    public BankIconAdapter(Context context, List<Map<String, Object>> banks) {
        super(context);
        setData(banks);
    }
}
