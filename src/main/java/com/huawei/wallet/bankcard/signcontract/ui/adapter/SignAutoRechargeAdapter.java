/*
 * Builds the rows of a recycler list of auto-recharge entries, each drawn by an
 * AutoRechargeViewHolder, and tells the holder made for the last row to hide its line.
 */
package com.huawei.wallet.bankcard.signcontract.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.wallet.bankcard.signcontract.ui.holder.AutoRechargeViewHolder;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public class SignAutoRechargeAdapter extends BaseRecycleViewAdapter<AutoRecharge> {
    public SignAutoRechargeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int position) {
        AutoRechargeViewHolder holder = new AutoRechargeViewHolder(getActivity(), parent);
        // The position is compared with the current item count, so with three items only position
        // 2 hides its line.
        holder.setHideLine(position == getItemCount() - 1);
        return holder;
    }
}
