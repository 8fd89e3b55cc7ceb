/*
 * Binds UserCreditCards to the rows of the manage list: issuer logo, issuer name followed by the
 * value of StringUtil.getEndFourNum in parentheses, and cardholder name. Rows are reused through a
 * tagged ListViewHolder. The logo comes later from an issuer-info query, and it is applied only if
 * the logo view is still tagged with that issuer id.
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

public class ManageCardListAdapter extends BaseAdapter {
  private Context context;
  private List<UserCreditCards> cardList;

  public ManageCardListAdapter(Context context, List<UserCreditCards> cardList) {
    this.context = context;
    this.cardList = cardList;
  }

  /**
   * Stores the given list itself; ManageCardListActivity passes its cards field here after each
   * load, so both refer to one list object.
   */
  public void setList(List<UserCreditCards> cardList) {
    this.cardList = cardList;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return cardList.size();
  }

  @Override
  public Object getItem(int position) {
    return cardList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so ids are not stable across reloads.
    return position;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup viewGroup) {
    final ListViewHolder holder;
    if (convertView == null) {
      holder = new ListViewHolder();
      convertView =
          LayoutInflater.from(context).inflate(R.layout.list_item_manage_credit_card, null);
      holder.logoView = convertView.findViewById(R.id.iv_credit_card_logo);
      holder.issuerNameView = convertView.findViewById(R.id.tv_issuer_name);
      holder.cardHolderView = convertView.findViewById(R.id.tv_card_holder);
      convertView.setTag(holder);
    } else {
      holder = (ListViewHolder) convertView.getTag();
    }

    // Setting the issuer id as the tag before the query lets the callback reject a result meant
    // for the card this reused row showed before.
    holder.logoView.setTag(cardList.get(pos).getCreditIssuerid());
    // Blanks the logo so a reused row does not keep the old card's image while the query runs.
    holder.logoView.setImageBitmap(null);
    loadIssuerLogo(pos, holder);

    holder.issuerNameView.setText(cardList.get(pos).getIssuerName());
    String cardNumber = StringUtil.getEndFourNum(cardList.get(pos).getCardNumber());
    holder.issuerNameView.append(" ( " + cardNumber + " ) ");
    holder.cardHolderView.setText(cardList.get(pos).getCardholderName());
    return convertView;
  }

  private void loadIssuerLogo(int position, final ListViewHolder holder) {
    Router.getCardInfoManagerApi(context).queryBankIssuerInfo(
        cardList.get(position).getCreditIssuerid(), new QueryBankIssuerInfoCallback() {
          public void onBankIssuerInfo(int errorCode, BankIssuerInfo bankIssuerInfo) {
            String tag = (String) holder.logoView.getTag();
            // A null result passes here but is stopped by the non-null check below; a different
            // issuer id means the row has been reused.
            if (bankIssuerInfo == null || tag.equals(
                bankIssuerInfo.getIssuerId())) {
              if (errorCode == 0 && bankIssuerInfo != null) {
                File issuerLogoFile = new File(
                    NfcStorageUtil.getCardLogoPath(context, bankIssuerInfo.getIssuerId()));
                // The icon is set only when a logo file exists at the card logo path for that
                // issuer; otherwise the row stays blank.
                if (issuerLogoFile.exists() && issuerLogoFile.isFile()) {
                  holder.logoView.setImageBitmap(bankIssuerInfo.getLogoIcon());
                }
              }
            }
          }
        });
  }

  @Override
  public boolean areAllItemsEnabled() {
    // Reports that not every item is enabled; isEnabled for each row is left at BaseAdapter's
    // default.
    return false;
  }

  /**
   * Holds a row's views so the lookups run only when the row is first inflated.
   */
  static class ListViewHolder {
    private RoundedImageView logoView;
    private TextView issuerNameView;
    private TextView cardHolderView;

    private ListViewHolder() {
    }
  }
}
