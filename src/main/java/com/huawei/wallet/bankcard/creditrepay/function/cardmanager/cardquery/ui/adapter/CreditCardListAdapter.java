/*
 * Binds a list of UserCreditCards to rows that show an issuer logo, the issuer name followed by a
 * shortened card number, and the cardholder name. Rows are reused through a ListViewHolder stored
 * as the view tag. Each getView starts an asynchronous issuer-info query for the logo. The logo
 * view's tag, set to the card's issuer id, decides whether a late answer still belongs to that
 * row.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.File;
import java.util.List;

public class CreditCardListAdapter extends BaseAdapter {
    private Context context;
    private List<UserCreditCards> cardList;

    public CreditCardListAdapter(Context context, List<UserCreditCards> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    /**
     * Keeps the given list reference itself, so the caller's list becomes the backing data;
     * notifyDataSetChanged makes the ListView redraw.
     */
    public void setList(List<UserCreditCards> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // cardList must be non-null, because the constructor and setList store whatever they are
        // given.
        return this.cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not tied to a card and change whenever the list changes.
        return (long) position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        final ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            // Inflating with a null parent means the layout params on the row's root in XML are
            // not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_credit_card, null);
            holder.logoView = convertView.findViewById(R.id.iv_credit_card_logo);
            holder.issuerNameView = convertView.findViewById(R.id.tv_issuer_name);
            holder.cardHolderView = convertView.findViewById(R.id.tv_card_holder);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // The tag must be set before the query starts, because the callback compares it with the
        // returned issuer id; a reused row that now shows another card ignores the older answer.
        holder.logoView.setTag(this.cardList.get(pos).getCreditIssuerid());
        // Clearing first keeps a reused row from showing the previous card's logo until its own
        // logo loads.
        holder.logoView.setImageDrawable(null);
        loadIssuerLogo(pos, holder);
        holder.issuerNameView.setText(this.cardList.get(pos).getIssuerName());
        String cardNumber = StringUtil.getEndFourNum(this.cardList.get(pos).getCardNumber());
        // E.g. issuer name "Bank" with an end-four value of "1234" gives "Bank ( 1234 ) ".
        holder.issuerNameView.append(" ( " + cardNumber + " ) ");
        holder.cardHolderView.setText(this.cardList.get(pos).getCardholderName());
        return convertView;
    }

    private void loadIssuerLogo(int position, final ListViewHolder holder) {
        Router.getCardInfoManagerApi(this.context).queryBankIssuerInfo(this.cardList.get(position).getCreditIssuerid(), new QueryBankIssuerInfoCallback() {
            public void onBankIssuerInfo(int errorCode, BankIssuerInfo bankIssuerInfo) {
                String tag = (String) holder.logoView.getTag();
                // Passes when no info came back or when the returned issuer id equals the row's
                // current tag; a null info is then stopped by the next check.
                if (((bankIssuerInfo == null) || (tag.equals(bankIssuerInfo.getIssuerId())))) {
                    if ((errorCode == 0) && (bankIssuerInfo != null)) {
                        File issuerLogoFile = new File(NfcStorageUtil.getCardLogoPath(CreditCardListAdapter.this.context, bankIssuerInfo.getIssuerId()));
                        // The bitmap is applied only when a logo file exists at the card logo
                        // path. Otherwise the row shows no logo.
                        if ((issuerLogoFile.exists()) && (issuerLogoFile.isFile())) {
                            holder.logoView.setImageBitmap(bankIssuerInfo.getLogoIcon());
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the ListView that not every item is enabled, while isEnabled for
        // each row keeps BaseAdapter's default of true.
        return false;
    }

    /**
     * Holds a row's three views so findViewById runs only when the row is first inflated.
     */
    static class ListViewHolder {
        private RoundedImageView logoView;
        private TextView issuerNameView;
        private TextView cardHolderView;

        private ListViewHolder() {
        }
    }
}
