/*
 * Binds supported traffic cards to a single-choice list, each row showing the card name plus
 * either a radio button or an offline status label. getView reuses rows through a ViewHolder
 * stored as the view tag and sets check state, control visibility and divider on each bind.
 * selectedPosition, set by the caller, picks the checked row, and isEnabled blocks clicks on items
 * of type 1.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

import java.util.ArrayList;

/**
 * city card adapter.
 */
public class CityCardAdapter extends BaseAdapter
{
    
    public Context context;
    
    /**
     * Must be non-null before the list asks for rows: getCount, getItem and isEnabled dereference
     * it directly.
     */
    public ArrayList<SupportedTrafficCardListItem> items = null;
    
    /**
     * -1 matches no position, so no row is checked until the caller sets a real index.
     */
    public int selectedPosition = -1;
    
    /**
     * The constructor.
     * @param context The  context.
     * @param arraylist The list.
     */
    public  CityCardAdapter(Context context, ArrayList<SupportedTrafficCardListItem> arraylist)
    {
        this.context = context;
        items = arraylist;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Items of type 1 are not clickable
        if (items.get(position).getType() == 1)
        {
            return false;
        }
        // Other types fall back to BaseAdapter, which enables the item.
        return super.isEnabled(position);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final SupportedTrafficCardListItem item = items.get(position);
        ViewHolder holder;
        // A null item gets no inflation or binding; the incoming convertView is returned as is.
        if (item != null)
        {
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.city_card_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_city_name);
                holder.radioButton = convertView.findViewById(R.id.rb_selected);
                holder.statusView = convertView.findViewById(R.id.bus_card_status);
                holder.dividerLine = convertView.findViewById(R.id.divide_line);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameView.setText(item.getCardName());
            // The status text is always the offline string; whether it shows is decided below by
            // the issue entrance state.
            holder.statusView.setText(context.getString(R.string.transportation_offline));
            // The check state is set explicitly in both branches so a recycled row never keeps the
            // check of the row it showed before.
            if (selectedPosition == position)
            {
                holder.radioButton.setChecked(true);
            }
            else
            {
                holder.radioButton.setChecked(false);
            }

            // Issue entrance state 1 swaps the radio button for the offline label, so such a card
            // shows its status instead of a selectable control.
            if (item.getIssueEntranceState() == 1)
            {
                holder.radioButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }

            // Every row except the last shows a divider, e.g. with 5 items only position 4 hides
            // it.
            if (position != getCount() - 1)
            {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.dividerLine.setVisibility(View.GONE);
            }

            View itemView = convertView.findViewById(R.id.layoutItemView);
            // Resets the item padding to zero on every bind through UiUtil's safe-side helper.
            UiUtil.setPaddingWithSafeSide(itemView, 0, 0, 0, 0);
        }
        return convertView;
    }

    public static final class ViewHolder
    {
        /** name view */
        public TextView nameView;

        /** status view */
        public TextView statusView;

        /** radio button */
        public RadioButton radioButton;

        /** divider line */
        public TextView dividerLine;

        private ViewHolder()
        {
        }
    }
}
