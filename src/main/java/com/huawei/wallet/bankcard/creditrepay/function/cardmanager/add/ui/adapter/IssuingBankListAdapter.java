/*
 * Backs a ListView of issuing banks, with one row per CreditCardBankInfo showing the bank's logo
 * (loaded by Glide) and its name. getView inflates a row only when no recycled view is offered,
 * and keeps the row's two child views in a ListViewHolder stored as the view's tag. setList swaps
 * the data and redraws, and releaseResource clears Glide's request on the icon view bound last.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.dbmanager.CreditCardBankInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;

import java.util.List;

public class IssuingBankListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds only the logo view bound by the most recent getView call, so releaseResource reaches
     * that one view and not earlier rows.
     */
    private RoundedImageView iconView;

    private List<CreditCardBankInfo> bankInfoList;

    public IssuingBankListAdapter(Context context, List<CreditCardBankInfo> bankInforList) {
        this.context = context;
        this.bankInfoList = bankInforList;
    }

    /**
     * Stores the caller's list reference; notifyDataSetChanged makes the ListView query getCount
     * and getView again for the new contents.
     */
    public void setList(List<CreditCardBankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankInfoList.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return bankInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same bank gets a different id after setList changes its
        // place in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder noInterestViewHolder = null;
        View creditCardCircleView;
        // With no recycled row, inflate one and cache its views in the tag; otherwise reuse the
        // holder that an earlier call stored on convertView.
        if (convertView == null) {
            noInterestViewHolder = new ListViewHolder();
            creditCardCircleView = LayoutInflater.from(context).inflate(R.layout.list_item_issuing_bank, null);
            noInterestViewHolder.logoView = (RoundedImageView) creditCardCircleView.findViewById(R.id.list_item_icon);
            noInterestViewHolder.nameText = (TextView) creditCardCircleView.findViewById(R.id.list_item_name);
            creditCardCircleView.setTag(noInterestViewHolder);
        } else {
            noInterestViewHolder = (ListViewHolder) convertView.getTag();
            creditCardCircleView = convertView;
        }
        iconView = noInterestViewHolder.logoView;
        // Glide loads into the holder's view, so a recycled row's new logo request is bound to the
        // same view its previous row used.
        Glide.with(context).load(bankInfoList.get(position).getLogo()).into(noInterestViewHolder.logoView);
        noInterestViewHolder.nameText.setText(bankInfoList.get(position).getName());
        return creditCardCircleView;
    }

    static class ListViewHolder {
        private RoundedImageView logoView;

        private TextView nameText;

        private ListViewHolder() {}
    }

    /**
     * Does nothing before the first getView, when no icon has been bound yet.
     */
    public void releaseResource() {
        if (iconView != null) {
            Glide.with(context).clear(iconView);
        }
    }
}
