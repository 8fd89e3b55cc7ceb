/*
 * Adapts a list of withholding contracts for a recycler view, drawing each row with
 * SignContractCardItemViewHolder, and gives a bounded lookup of the contract at a position.
 */
package com.huawei.wallet.bankcard.signcontract.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.ui.holder.SignContractCardItemViewHolder;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public class SignContractCardListAdapter extends BaseRecycleViewAdapter<WithholdContract> {
    public SignContractCardListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int position) {
        return new SignContractCardItemViewHolder(getActivity(), parent);
    }

    public WithholdContract getContractAt(int position) {
        // An empty list or a position at or past the size yields a fresh WithholdContract instead
        // of throwing, so the fragment can call setCheck on the result without checking it first.
        if (!Util.isListEmpty(items) && items.size() > position) {
            return items.get(position);
        }
        return new WithholdContract();
    }
}
