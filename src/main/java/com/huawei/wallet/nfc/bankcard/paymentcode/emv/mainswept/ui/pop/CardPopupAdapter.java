/*
 * Fills a popup list of cards where each row shows a bank icon, a card label and a radio button
 * marking the selected row. getView reuses rows through ViewHolder and binds only BaseCardInfo
 * items. bindItem sets the radio and divider, then loadIssuerInfo fetches issuer details and fills
 * the label and icon once the callback arrives. buildCardLabel turns card type, nickname, issuer
 * name and tail number into the label text.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.ui.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.io.File;
import java.util.List;

public class CardPopupAdapter<T> extends BaseAdapter {
    public static final String TAG = "CardPopupAdapter";
    public static final float FULL_ALPHA = 1.0f;
    public static final float DIM_ALPHA = 0.5f;

    public Context context;
    public List<T> items;
    /**
     * Position of the checked row; defaults to the first row and is not checked against the list
     * size.
     */
    public int selectedIndex = 0;

    public CardPopupAdapter(Context aContext, List<T> aItems) {
        this.context = aContext;
        this.items = aItems;
    }

    /**
     * clear old data and set new data
     *
     * @param data new items
     */
    public void setItems(List<T> data) {
        // Stores the caller's list reference as given, so later changes to that list show up on
        // the next redraw.
        items = data;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both report zero rows.
        if (null == items || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated without a parent and their views cached in the tag; recycled rows
        // reuse that holder instead of looking views up again.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.emv_card_pop_item, null);
            viewHolder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
            viewHolder.cardInfoText = (HwTextView) convertView.findViewById(R.id.emv_popitem_card_info);
            viewHolder.cardDescText = (HwTextView) convertView.findViewById(R.id.emv_popitem_card_desc);
            viewHolder.chooseButton = (RadioButton) convertView.findViewById(R.id.emv_pop_item_choose_btn);
            viewHolder.divider = convertView.findViewById(R.id.emv_divide_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object obj = items.get(position);

        // Items of any other type are returned inflated or recycled but unbound, keeping whatever
        // an earlier binding left.
        if (obj instanceof BaseCardInfo) {
            bindItem((BaseCardInfo) items.get(position), viewHolder, convertView, position);
        }
        return convertView;
    }

    public final void bindItem(BaseCardInfo cardInfo, ViewHolder viewHolder, View convertView, int position) {
        if (null == cardInfo) {
            return;
        }
        // The divider is shown first and hidden only for the last row, because a recycled view may
        // still carry GONE from an earlier last-row binding.
        viewHolder.divider.setVisibility(View.VISIBLE);
        loadIssuerInfo(cardInfo, viewHolder);

        // Both checked states are set explicitly, since a recycled radio button keeps its old
        // state.
        if (selectedIndex == position) {
            viewHolder.chooseButton.setChecked(true);
        } else {
            viewHolder.chooseButton.setChecked(false);
        }
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }
    }

    public final void loadIssuerInfo(final BaseCardInfo cardInfo, final CardPopupAdapter.ViewHolder holder) {
        String cardDesc = cardInfo.getCardDesc();
        int tsmpCardType = cardInfo.getCardType();
        // Text and icon are filled in only in this callback. On a non-zero result code or a null
        // issuer, the label is built without an issuer name and the default icon is shown.
        Router.getCardInfoManager(context).queryBankIssuerInfo(cardInfo.getBankIssuerId(),
            new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                if (0 != resultCode || null == bankIssuerInfo) {
                    holder.cardDescText.setText("");
                    holder.cardInfoText.setText(buildCardLabel(cardInfo, cardDesc, tsmpCardType, null));
                    holder.bankIcon.setImageResource(R.drawable.ic_payment_codeselect_card_default);
                    return;
                }
                holder.cardDescText.setText("");
                String cardInfoStr =
                    buildCardLabel(cardInfo, cardDesc, tsmpCardType, bankIssuerInfo.getIssuerName());
                holder.cardInfoText.setText(cardInfoStr);
                // If the issuer logo file exists, a built-in logo from ConvergenceUtil wins when
                // its id is positive, else the issuer bitmap is used; with no file the default
                // icon is shown.
                File file = new File(NfcStorageUtil.getIssuerLogoPath(context, bankIssuerInfo.getIssuerId()));
                if (file.exists() && file.isFile()) {
                    int cardLogoResId = ConvergenceUtil.getCardLogoResId(cardInfo.getCardNickname(),
                        cardInfo.getBankProductId(), cardInfo.getCardType());
                    if (cardLogoResId > 0) {
                        holder.bankIcon.setImageResource(cardLogoResId);
                    } else {
                        holder.bankIcon.setImageBitmap(bankIssuerInfo.getLogoIcon());
                    }
                } else {
                    holder.bankIcon.setImageResource(R.drawable.ic_payment_codeselect_card_default);
                }
            }
        });
    }

    /**
     * build bank card desc
     *
     * @param cardInfo card info
     * @param cardDesc tail number
     * @param tsmpCardType card type
     * @param issuerName issuer name
     * @return String
     */
    public String buildCardLabel(BaseCardInfo cardInfo, String cardDesc, int tsmpCardType, String issuerName) {
        StringBuilder sb = new StringBuilder();
        // Null becomes "" so the concatenations below never write the text null into the label.
        if (TextUtils.isEmpty(issuerName)) {
            issuerName = "";
        }
        // Only in the isChina2 case does the label get a debit or credit suffix or a fixed title;
        // otherwise it is just the issuer name.
        if (AccountComonUtil.isChina2()) {
            if (2 == tsmpCardType) {
                // debit card
                if (TextUtils.equals(cardInfo.getCardNickname(), "1")) {
                    sb.append(
                        context.getString(ResourceUtil.getStringId(context, "globalsearch_keyword_all_13")));
                } else {
                    sb.append(issuerName + context.getText(R.string.bank_card_type_debit));
                }
            } else {
                // credit card
                if (TextUtils.equals(cardInfo.getCardNickname(), "2")) {
                    // HUAWEI card
                    sb.append(context.getString(ResourceUtil.getStringId(context, "huaweicard_title")));
                } else {
                    sb.append(issuerName + context.getText(R.string.nfc_card_type_credit));
                }
            }
        } else {
            sb.append(issuerName);
        }
        // Example: issuer "X Bank", type 2, nickname "0", cardDesc "6789" gives "X Bank" plus the
        // debit text plus "（" plus the end-number string formatted with 6789 plus "）"; cardDesc
        // "678" adds nothing.
        if (!TextUtils.equals(cardInfo.getCardNickname(), "1")
            && !TextUtils.isEmpty(cardDesc) && cardDesc.length() >= 4) {
            sb.append("（" + context.getString(R.string.nfc_card_end_number, cardDesc) + "）");
        }

        return sb.toString();
    }

    public static class ViewHolder {
        public ImageView bankIcon;
        public HwTextView cardInfoText;
        public HwTextView cardDescText;
        public RadioButton chooseButton;
        public View divider;

        /**
         * The private constructor limits creation to code inside CardPopupAdapter.
         */
        private ViewHolder() {}
    }
}
