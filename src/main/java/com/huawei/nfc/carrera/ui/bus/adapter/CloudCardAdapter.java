/*
 * Lists cloud transport cards with their alias and balance. getView caches the row views in a
 * ViewHolder, binds the multi-language alias, sets and then hides the validity text, drops the
 * divider under the last row and hands the balance text to showBalance. showBalance shows a zero
 * amount when the card's bin number value is empty, otherwise formats that value as money and
 * fills the balance string resource with it.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * cloud card adapter.
 */
public class CloudCardAdapter extends BaseAdapter
{
    
    /**
     * Held by reference and must be non-null, since getCount and getItem use it directly.
     */
    public List<CardStatusItem> cards;
    
    /**
     * Created once from the constructor's context and reused for every row.
     */
    public final LayoutInflater inflater;
    
    public Context context;

    /**
     * Appended after the currency symbol when the card has no amount to show.
     */
    public static final String DEFAULT_AMOUNT = "0.00";
    
    /**
     * The constructor.
     * @param context The  context.
     * @param cards The card status.
     */
    public CloudCardAdapter(Context context, List<CardStatusItem> cards)
    {
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public int getCount()
    {
        return cards.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return cards.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_cloud_card, null);
            holder.nameView = convertView.findViewById(R.id.item_cloud_card_name);
            holder.terminalView = convertView.findViewById(R.id.item_cloud_card_terminal);
            holder.balanceView = convertView.findViewById(R.id.item_cloud_card_balance);
            holder.dividerView = convertView.findViewById(R.id.item_divider_line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(
            MultiLangOperate.getInstance(context).resolveMultiLangName(cards.get(position).getCardAlias()));
        // The validity text is set but its view is hidden on every bind, so it never shows.
        holder.terminalView.setText(cards.get(position).getCardValidity());
        holder.terminalView.setVisibility(View.GONE);
        // Only the last row hides its divider, e.g. with 3 cards only position 2.
        if (cards.size() - 1 == position)
        {
            holder.dividerView.setVisibility(View.GONE);
        }
        else
        {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        showBalance(holder.balanceView, cards.get(position));
        View layout = convertView.findViewById(R.id.rl_btn_cloud_transfer_in);
        // Clears the padding of the transfer-in area through UiUtil's safe-side helper on each
        // bind.
        UiUtil.setPaddingWithSafeSide(layout, 0, 0, 0, 0);
        return convertView;
    }

    public final void showBalance(TextView view, CardStatusItem info)
    {
        // Empty value: the text is the currency symbol followed by 0.00, e.g. a symbol "$" gives
        // "$0.00".
        if (StringUtil.isEmpty(info.getCardBinNo(), true))
        {
            view.setText(info.getCurrencySymbol() + DEFAULT_AMOUNT);
        }
        else
        {
            // Otherwise the bin number value is normalised by TransportMoneyUtil, joined with the
            // currency symbol by MoneyUtil and substituted into the balance template; Locale.ROOT
            // keeps the template formatting independent of the device locale.
            view.setText(String.format(Locale.ROOT, context.getString(R.string.transportation_balance_txt),
                MoneyUtil.formatAmountWithCurrency(
                    TransportMoneyUtil.getInstance().formatAmount(info.getCardBinNo()), info.getCurrencySymbol())));

        }
    }

    public static class ViewHolder
    {
        /** name view*/
        public TextView nameView;

        /** terminal view*/
        public TextView terminalView;

        /** balance view*/
        public TextView balanceView;

        /** divider view*/
        public View dividerView;

        private ViewHolder()
        {
        }
    }
}
