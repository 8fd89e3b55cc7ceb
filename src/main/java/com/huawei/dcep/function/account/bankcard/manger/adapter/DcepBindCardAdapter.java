/*
 * Shows a single-choice list of CardInfoFromPbc cards, each with a bank logo, bank name, the last
 * four characters of the card number and a radio button. The map mState drives every radio button.
 * Checking a row clears all flags, sets that row's flag, stores the row in chooseNum and rebinds
 * the whole list. Callers read the chosen row through getPosition.
 */
package com.huawei.dcep.function.account.bankcard.manger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfoFromPbc;

import java.util.HashMap;
import java.util.List;

public class DcepBindCardAdapter extends RecyclerView.Adapter<DcepBindCardAdapter.ViewHolder> {
    private List<CardInfoFromPbc> mBankCardList;
    private Context mContext;
    /**
     * Position of the last checked row. It starts at 0 by Java default, which is the same value as
     * choosing row 0.
     */
    private int chooseNum;
    /**
     * Checked flag per position, filled by clearState. The list size at construction decides which
     * positions have an entry.
     */
    private HashMap<Integer, Boolean> mState = new HashMap<>();

    public DcepBindCardAdapter (Context context, List<CardInfoFromPbc> bankCardList) {
        this.mContext = context;
        this.mBankCardList = bankCardList;
        // Must come after the list is assigned, because clearState loops up to getItemCount, which
        // reads mBankCardList. A null list gives no entries.
        clearState();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dcep_item_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String bankCardNumber = mBankCardList.get(position).getBindCardNo();
        holder.ivBankCard.setImageResource(BankCardUtils.getBankLogo(mBankCardList.get(position).getBindCardBankCd()));
        holder.tvBankName.setText(mBankCardList.get(position).getBindCardBankName());
        // Shows only the last four characters. For example, 1234567890123456 has length 16, and
        // substring(12) gives 3456. The number must be at least four characters long.
        holder.tvBankNumber.setText(bankCardNumber.substring(bankCardNumber.length() - 4));
        // The listener is cleared before setChecked and set after it. Otherwise a recycled holder's old listener,
        // tied to its previous position, would fire for this row.
        holder.rbBankRadioButton.setOnCheckedChangeListener(null);
        // Unboxes the stored Boolean, so each bound position needs an entry in mState.
        holder.rbBankRadioButton.setChecked(mState.get(position));
        holder.rbBankRadioButton.setOnCheckedChangeListener(
                (compoundButton, isChoose) -> handleCheckChanged(position, compoundButton, isChoose));
    }

    private void handleCheckChanged(int position, CompoundButton compoundButton, boolean isChoose) {
        // Unchecking is ignored, and only a check event changes the selection.
        // notifyDataSetChanged rebinds every row, so the previously checked button is turned off
        // from mState.
        if (isChoose) {
            clearState();
            setState(position);
            chooseNum = position;
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return chooseNum;
    }

    /**
     * Writes false for positions 0 to getItemCount() - 1. Any entry outside that range is left as
     * it is.
     */
    private void clearState() {
        for (int i = 0; i < getItemCount(); i++) {
            mState.put(i, false);
        }
    }

    private void setState(int position) {
        mState.put(position, true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (mBankCardList == null) ? 0 : mBankCardList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBankName;
        private TextView tvBankNumber;
        private ImageView ivBankCard;
        private RadioButton rbBankRadioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBankCard = itemView.findViewById(R.id.bank_icon);
            tvBankName = itemView.findViewById(R.id.bank_name);
            tvBankNumber = itemView.findViewById(R.id.bank_number);
            rbBankRadioButton = itemView.findViewById(R.id.bank_choose_button);
        }
    }
}
