/*
 * Feeds a list widget with one row per AccountDetail, showing the bank name with its card-type
 * label and a line built from the masked card number's last four digits. getView inflates one of
 * two row layouts, chosen by UITool.isElderMode(), caches the child views in a ViewHolder stored
 * as the row's tag, and reuses recycled rows passed in as convertView. The list can be swapped
 * with setAccountDetails, and getCount treats a null list as empty.
 */
package com.huawei.petalpay.userapp.function.unfreeze.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.walletapi.util.BankCardUtil;

import java.util.List;

public class PetalPayUnfreezeSelectAdapter extends BaseAdapter {

    private Context context;
    private List<AccountDetail> accountDetails;

    /**
     * The list is kept by reference as passed; a null list gives zero rows.
     */
    public PetalPayUnfreezeSelectAdapter(Context context,List<AccountDetail> accountDetails) {
        this.context = context;
        this.accountDetails = accountDetails;
    }

    /**
     * A null argument is ignored, so the previous list stays in place.
     */
    public void setAccountDetails(List<AccountDetail> accountDetails) {
        if (accountDetails != null) {
            this.accountDetails = accountDetails;
        }
    }

    @Override
    public int getCount() {
        return accountDetails != null ? accountDetails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, a fresh placeholder Object is returned instead of null.
        return accountDetails != null ? accountDetails.get(position) : new Object();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the account.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View layoutView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Both layouts must define the four ids looked up below.
            layoutView = LayoutInflater.from(context).inflate(UITool.isElderMode() ? R.layout.petalpay_verify_id_card_item_elder : R.layout.petalpay_verify_id_card_item, null);
            viewHolder.forgetCardLayout = layoutView.findViewById(R.id.ll_forget_card);
            viewHolder.bankNameView = layoutView.findViewById(R.id.tv_bank_name);
            viewHolder.cardContentView = layoutView.findViewById(R.id.tv_card_content);
            viewHolder.dividerView = layoutView.findViewById(R.id.v_list_item_divider);
            // Tagging the row with its holder lets a recycled convertView skip the findViewById
            // lookups.
            layoutView.setTag(viewHolder);
        } else {
            layoutView = convertView;
            viewHolder = (ViewHolder) layoutView.getTag();
        }
        AccountDetail accountInfo = accountDetails.get(position);
        String bankName = accountInfo.getBankName();
        String bankCard = context.getString(R.string.petalpay_common_card_end_no, BankCardUtil.getCardFour(accountInfo.getAccountNoMask()));
        String cardTypeName = BankCardUtil.getCardTypeName(context, accountInfo.getAccountType());
        // Hidden on every bind, because a recycled row may arrive in any state.
        viewHolder.forgetCardLayout.setVisibility(View.GONE);
        // For example, bank name "X Bank" with card type "Debit" shows "X Bank (Debit)".
        viewHolder.bankNameView.setText(bankName + " (" + cardTypeName + ")");
        viewHolder.cardContentView.setText(bankCard);
        // Only the last row hides its divider: with 3 items, position 2 gives 2 + 1 == 3. Both
        // branches set visibility because recycled rows keep their old value.
        if ((position + 1) == accountDetails.size()) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return layoutView;
    }

    /**
     * The private constructor means only the adapter's enclosing code creates holders.
     */
    public static class ViewHolder {
        LinearLayout forgetCardLayout;
        TextView bankNameView;
        TextView cardContentView;
        View dividerView;

        private ViewHolder() {
        }
    }

}
