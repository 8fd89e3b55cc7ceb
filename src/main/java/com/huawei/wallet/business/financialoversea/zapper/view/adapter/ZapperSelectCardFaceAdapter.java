/*
 * Zapper version of the shared card-face picker: it passes the RecyclerView to the base with a
 * null second argument and returns the default Zapper card drawable from getPlaceholderResId.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.common.view.adapter.SelectedCardFaceListAdapter;

public class ZapperSelectCardFaceAdapter extends SelectedCardFaceListAdapter {

    /**
     * 构造函数
     *
     * @param recyclerView RecyclerView
     */
    public ZapperSelectCardFaceAdapter(RecyclerView recyclerView) {
        super(recyclerView, null);
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.default_zapper_card;
    }
}
