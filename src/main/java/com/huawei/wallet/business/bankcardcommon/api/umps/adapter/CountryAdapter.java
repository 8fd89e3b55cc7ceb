/*
 * Feeds a list view of countries, drawing each row as a radio button, "name +dialCode" text and a
 * divider that is hidden on the last row. At most one row appears checked: the one at
 * selectedPosition, which callers move with setSelectedPosition and then refresh with
 * notifyDataSetChanged. Rows reuse recycled views through a ViewHolder stored in each view's tag,
 * so the child views are looked up only when a row is first inflated.
 */
package com.huawei.wallet.business.bankcardcommon.api.umps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.business.bankcardcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.commonbase.log.LogC;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter
        extends BaseAdapter {
    private Context context;
    private List<UmpsCountryInfo> countries = new ArrayList<>();
    /**
     * Starts at 0, so the first row is checked until another position is set.
     */
    private int selectedPosition = 0;

    public CountryAdapter(Context hostContext, List<UmpsCountryInfo> countryList) {
        context = hostContext;
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show up after notifyDataSetChanged; TakeCountryPop relies on this when it refills its
        // own list.
        countries = countryList;
    }

    public int getCount() {
        return countries.size();
    }

    public UmpsCountryInfo getCountry(int position) {
        return countries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return getCountry(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.country_code_item, null);
            holder.countryName = (HwTextView) convertView.findViewById(R.id.country_name);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.pop_radiobtn);
            holder.footLine = convertView.findViewById(R.id.pop_card_footline);
            convertView.setTag(holder);
        } else {
            // A recycled view whose tag is not a ViewHolder is returned unbound, with only a log
            // entry.
            if ((convertView.getTag() instanceof ViewHolder)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                LogC.info("CountryAdapter", "not instance of", false);
                holder = null;
            }
        }
        if (holder != null) {
            // The check state is set both ways for every row because a recycled view keeps the
            // state of the row it last showed.
            if (position == selectedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            String name = countries.get(position).getName();
            String dialCode = countries.get(position).getDialCode();
            holder.countryName.setText(name + " +" + dialCode);
            // The last item has no divider line
            if ((!(countries.isEmpty())) && (countries.size() - position == 1)) {
                holder.footLine.setVisibility(View.GONE);
            } else {
                holder.footLine.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.info("CountryAdapter", "lViewHolder is null", false);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and the old selection stays; with an empty list no
        // position is accepted.
        if ((position >= 0) && (position < countries.size())) {
            selectedPosition = position;
        }
    }

    static class ViewHolder {
        RadioButton radioButton;
        HwTextView countryName;
        View footLine;

        private ViewHolder() {
        }
    }
}
