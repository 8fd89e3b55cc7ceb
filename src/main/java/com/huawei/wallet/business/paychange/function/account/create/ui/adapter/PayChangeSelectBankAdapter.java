/*
 * Shows bank logos in a RecyclerView, with a check mark on the one selected row. The selected
 * position is set from outside with setThisPosition, and taps are passed to an OnItemClickListener
 * as the adapter position. Each bind sets the logo, shows or hides the mark, and attaches the
 * click handler if a listener is set.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.ItemBank;

import java.util.List;

public class PayChangeSelectBankAdapter  extends RecyclerView.Adapter<PayChangeSelectBankAdapter.ViewHolder> {
    private List<ItemBank> bankList;
    /**
     * Defaults to 0, so the first row shows the mark until setThisPosition is called.
     */
    private int selectedPosition;

    private OnItemClickListener itemClickListener;

    public PayChangeSelectBankAdapter(List<ItemBank> bankList) {
        this.bankList = bankList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item layout's root layout params are not applied.
        View view = View.inflate(viewGroup.getContext(),R.layout.paychange_banklist_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        ItemBank bank = bankList.get(position);
        // getmImg is used as a drawable resource id.
        holder.bankImageView.setImageResource(bank.getmImg());
        // Only the row equal to selectedPosition shows the mark; every other bound row hides it,
        // which also clears it on recycled rows.
        if (position == getSelectedPosition()) {
            holder.selectImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectImageView.setVisibility(View.GONE);
        }

        // The listener is read at bind time, so it must be set before rows are bound for their
        // taps to be reported.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    itemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bankImageView;
        private ImageView selectImageView;

        public ViewHolder(View view) {
            super(view);
            bankImageView = (ImageView)view.findViewById(R.id.iv_bank);
            selectImageView = (ImageView)view.findViewById(R.id.iv_select);
        }
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the new position; rows show it once they are bound again.
     */
    public void setThisPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }


}
