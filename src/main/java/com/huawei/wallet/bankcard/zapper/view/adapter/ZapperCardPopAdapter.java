/*
 * List adapter for a card-choice popup with one radio button per row. Rows reuse a ViewHolder
 * stored in the view tag, and only items that are BaseCardInfo get bound. The row text is the
 * Zapper alias plus, in most cases, the getFpanFour value in full-width parentheses. selectedIndex
 * tracks the checked row, callers move it with setCurrentItem, and refreshData swaps in a new
 * list.
 */
package com.huawei.wallet.bankcard.zapper.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.bankcard.R;

import huawei.widget.HwTextView;

import java.util.List;

public class ZapperCardPopAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    /**
     * Starts at 0, so the first row is checked until setCurrentItem is called; refreshData does
     * not reset it.
     */
    private int selectedIndex = 0;

    static class ViewHolder {
        private HwTextView cardDescView;
        private HwTextView cardInfoView;
        private RadioButton chooseButton;
        private View dividerLine;

        private ViewHolder() {
        }
    }

    public ZapperCardPopAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (this.items == null || this.items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zapper_card_pop_item, null);
            holder.cardInfoView = (HwTextView) convertView.findViewById(R.id.zapper_popitem_card_info);
            holder.cardDescView = (HwTextView) convertView.findViewById(R.id.zapper_popitem_card_desc);
            holder.chooseButton = (RadioButton) convertView.findViewById(R.id.zapper_pop_item_choose_btn);
            holder.dividerLine = convertView.findViewById(R.id.zapper_divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items of other types keep whatever the recycled view showed, or the blank inflated
        // layout.
        if (this.items.get(position) instanceof BaseCardInfo) {
            bindCardItem((BaseCardInfo) this.items.get(position), holder, convertView, position);
        }
        return convertView;
    }

    private void bindCardItem(BaseCardInfo card, ViewHolder holder, View convertView, int position) {
        if (card != null) {
            // Reset to visible first because a recycled view may have had its divider hidden when
            // it was the last row.
            holder.dividerLine.setVisibility(View.VISIBLE);
            bindCardText(card, holder);
            if (this.selectedIndex == position) {
                holder.chooseButton.setChecked(true);
            } else {
                holder.chooseButton.setChecked(false);
            }
            if (position == getCount() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            }
        }
    }

    private void bindCardText(BaseCardInfo card, ViewHolder holder) {
        String cardnumNoSpace = card.getFpanFour();
        // Cleared on every bind so recycled views drop old description text.
        holder.cardDescView.setText("");
        holder.cardInfoView.setText(getCardName(card, cardnumNoSpace));
    }

    protected String getCardName(BaseCardInfo cardInfo, String cardnumNoSpace) {
        // Casts without checking, so each BaseCardInfo passed in must be a DBBankCardInfo, or a
        // ClassCastException follows.
        String cardNum = ((DBBankCardInfo) cardInfo).getZapperCardAlias();
        StringBuilder cardInfoSb = new StringBuilder();
        cardInfoSb.append(cardNum);
        // The suffix is added unless the card category is 1 or the value is empty or shorter than
        // four characters. Example: alias Work, value 1234 and category 2 give Work（1234）.
        if (!(cardInfo.getCardCategory() == 1 || TextUtils.isEmpty(cardnumNoSpace) || cardnumNoSpace.length() < 4)) {
            cardInfoSb.append("（" + cardnumNoSpace + "）");
        }
        return cardInfoSb.toString();
    }

    public void setCurrentItem(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public void refreshData(List<T> dataList) {
        // Stores the caller's list reference without copying; later changes to it show after the
        // next notify.
        this.items = dataList;
        notifyDataSetChanged();
    }
}
