/*
 * Backs a popup list for choosing a card. Each row shows the product name, followed by the card
 * description in full-width parentheses when it is shown. A radio button is checked only on the
 * row at selectedPosition, and the divider is hidden under the last row. Views are reused through
 * a holder kept in each row's tag. setItems and setSelectedPosition both call notifyDataSetChanged
 * so the list redraws.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.FinancialOversea.R;

import java.util.List;

public class ZapperCardPopAdapter<T> extends BaseAdapter {

    public static final String TAG = "ZapperCardPopAdapter";

    public static final float ALPHA_ENABLED = 1.0f;

    public static final float ALPHA_DISABLED = 0.5f;

    public List<T> items;

    public Context context;

    /**
     * Starts at 0, so the first row is checked until setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    public ZapperCardPopAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return (null == items || items.isEmpty()) ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A holder is made only for a new row and kept in its tag; recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.zapper_card_pop_item, null);
            viewHolder.cardInfoText = view.findViewById(R.id.zapper_popitem_card_info);
            viewHolder.cardDescText = view.findViewById(R.id.zapper_popitem_card_desc);
            viewHolder.chooseButton = view.findViewById(R.id.zapper_pop_item_choose_btn);
            viewHolder.dividerLine = view.findViewById(R.id.zapper_divide_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Items that are not BaseCardInfo are returned as inflated or as last bound.
        if (items.get(position) instanceof BaseCardInfo) {
            BaseCardInfo item = (BaseCardInfo) items.get(position);
            bindItem(item, viewHolder, view, position);
        }
        return view;
    }

    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final void bindItem(BaseCardInfo model, ViewHolder holder, View bottomLine, int position) {
        if (null == model) {
            return;
        }

        // Reset to visible first, because a recycled row may have been the last row with its
        // divider hidden.
        holder.dividerLine.setVisibility(View.VISIBLE);
        bindCardText(model, holder);

        if (selectedPosition == position) {
            holder.chooseButton.setChecked(true);
        } else {
            holder.chooseButton.setChecked(false);
        }

        // Only the last row hides its divider, e.g. with 3 cards, position 2.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        }
    }

    public final void bindCardText(BaseCardInfo cardInfo, ViewHolder holder) {
        String cardDesc = cardInfo.getCardDesc();

        // The description view is cleared; all card text goes on the info line.
        holder.cardDescText.setText("");
        holder.cardInfoText.setText(getCardDisplayText(cardInfo, cardDesc));
    }

    public String getCardDisplayText(BaseCardInfo cardInfo, String cardDesc) {
        // The cast requires a DBBankCardInfo; any other BaseCardInfo throws ClassCastException
        // here.
        String productName = ((DBBankCardInfo) cardInfo).getBankProductId2();
        StringBuilder sb = new StringBuilder();
        sb.append(productName);
        // A card nickname of "1" leaves out the description entirely.
        if (!TextUtils.equals(cardInfo.getCardNickname(), "1")) {
            // The description is added only when it has at least 4 characters, e.g. product "X"
            // and description "1234" give "X（1234）", while "12" gives just "X".
            if (!TextUtils.isEmpty(cardDesc) && cardDesc.length() >= 4) {
                sb.append("（" + cardDesc + "）");
            }
        }
        return sb.toString();
    }

    public void setSelectedPosition(int position) {
        // Redraws so the checked radio button moves to the new row.
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public HwTextView cardInfoText;

        public HwTextView cardDescText;

        public RadioButton chooseButton;

        public View dividerLine;

        private ViewHolder() {}
    }

}
