/*
 * Deprecated list adapter that shows each country's English name with a radio button. The button
 * is checked for the country whose code matches selectedCountryCode. The adapter works on the list
 * passed in, and rows are recycled through a ViewHolder kept in the row tag that holds the name, a
 * radio button and a bottom divider. Setting the selected code does not redraw rows; they pick it
 * up the next time getView runs.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CountryAdapter extends BaseAdapter {
    public static final String TAG = "CountryAdapter";
    public Context mContext;
    public List<TppCountry> countries;
    public String selectedCountryCode;

    public CountryAdapter(Context context, List<TppCountry> list) {
        new ArrayList<>();
        this.mContext = context;
        this.countries = list;
    }

    /**
     * Empties and refills the held list in place, so the caller's list changes too and must be
     * mutable.
     */
    public void replaceCountries(List<TppCountry> bean) {
        countries.clear();
        countries.addAll(bean);
    }

    public void setSelectedCountryCode(String alpha3) {
        selectedCountryCode = alpha3;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View convertView = view;
        // New rows get a fresh holder, and the static ViewHolder setters store each view and
        // return it.
        if (view == null) {
            ViewHolder newHolder = new ViewHolder();
            View itemView = View.inflate(mContext, R.layout.country_info_item, null);
            newHolder.nameView = (TextView) itemView.findViewById(R.id.tv_country_name);
            ViewHolder.setDivider(newHolder, itemView.findViewById(R.id.bottom_line));
            ViewHolder.setRadioButton(newHolder, (RadioButton) itemView.findViewById(R.id.radioBtn));
            itemView.setTag(newHolder);
            holder = newHolder;
            convertView = itemView;
        } else if (view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
            ViewHolder.getRadioButton(holder).setChecked(false);
        } else {
            LogC.m(TAG, "an error occurred", false);
        }
        TppCountry tppCountry = countries.get(position);
        if (holder != null) {
            holder.nameView.setText(tppCountry.getEnName());
            // TextUtils.equals treats two nulls as equal, so with no selected code, a country
            // whose code is null is checked.
            if (TextUtils.equals(tppCountry.getCountryCode(), selectedCountryCode)) {
                ViewHolder.getRadioButton(holder).setChecked(true);
            }
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public View divider;
        public RadioButton radioButton;
        public TextView nameView;

        private ViewHolder() {
        }

        public static RadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static RadioButton setRadioButton(ViewHolder holder, RadioButton radioButton) {
            holder.radioButton = radioButton;
            return radioButton;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static View setDivider(ViewHolder holder, View divider) {
            holder.divider = divider;
            return divider;
        }
    }
}
