/*
 * Adapts a list of withholding contracts for a recycler view, each row drawn by a
 * RelationshipViewHolder, and gives a bounded lookup of the contract at a position.
 */
package com.huawei.wallet.bankcard.signcontract.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.ui.holder.RelationshipViewHolder;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public class SignContractRelationshipAdapter extends BaseRecycleViewAdapter<WithholdContract> {
    public SignContractRelationshipAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int position) {
        RelationshipViewHolder holder = new RelationshipViewHolder(getActivity(), parent);
        // Only the holder built for the last position, for example position 4 of five items, hides
        // its line.
        holder.setHideLine(position == getItemCount() - 1);
        return holder;
    }

    public WithholdContract getContractAt(int position) {
        // An empty list or an index at or past the size gives a new empty WithholdContract rather
        // than an exception.
        if (!Util.isListEmpty(items) && items.size() > position) {
            return items.get(position);
        }
        return new WithholdContract();
    }
}
