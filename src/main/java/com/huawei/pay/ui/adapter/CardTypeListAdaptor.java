/*
 * List adapter that shows each string as a row with a radio button and keeps the checked rows in a
 * map. Each bind fills the row text, attaches a fresh click handler for that row's position and
 * checks row 0 by default. A click clears every recorded state, records the clicked row, tags the
 * button with its position, calls the external listener and redraws the list.
 */
package com.huawei.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTypeListAdaptor extends BaseAdapter {
    public Context context;

    public List<String> items;

    /**
     * Keyed by the row position written as a decimal string, such as "2", with the button's
     * checked state as the value.
     */
    public Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();

    public View.OnClickListener clickListener;

    public CardTypeListAdaptor(Context context, List<String> items,
                               View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView to bind a row.
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == items) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.hwpay_list_text_view_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row text comes from items.get directly, which relies on getCount having been nonzero.
        holder.textView.setText(items.get(position));
        holder.textView.setTextColor(context.getResources().getColor(
                R.color.wallet_color_gray_10, context.getTheme()));
        // The button is looked up on every bind instead of being kept in the ViewHolder, and its
        // listener is replaced each time, so the captured position always matches the row now
        // shown.
        final RadioButton radioButton = (RadioButton) convertView
                .findViewById(R.id.item_radiobutton);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Example: with {"0": true} and a click on row 2, the map becomes {"0": false,
                // "2": true}.
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, Boolean.FALSE);
                }
                checkedStates.put(String.valueOf(position), radioButton.isChecked());

                // The position tag lets the external clickListener find out which row was picked
                // through getTag.
                radioButton.setTag(Integer.valueOf(position));

                if (clickListener != null) {
                    clickListener.onClick(radioButton);
                }
                // Redraws the list after the state change, which binds every visible row again,
                // row 0 included.
                notifyDataSetChanged();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // default to selected first ele
        if (position == 0) {
            radioButton.setChecked(true);
            checkedStates.put(String.valueOf(position), radioButton.isChecked());
        }
        return convertView;
    }


    public static class ViewHolder {
        public TextView textView;

        private ViewHolder() {
        }
    }
}
