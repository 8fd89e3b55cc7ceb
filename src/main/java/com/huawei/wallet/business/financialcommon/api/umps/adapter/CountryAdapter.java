/*
 * Backs a single-choice list of countries, where each row shows the name with a plus-prefixed code
 * and a radio button checked only on the selected index. The list is held by reference from the
 * constructor. The selected index starts at 0 and changes only through setSelectedPosition, which
 * ignores indexes outside the list. getView recycles row views through a holder stored as the
 * view's tag.
 */
package com.huawei.wallet.business.financialcommon.api.umps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {

    public static final String TAG = "CountryAdapter";

    /**
     * item列表
     */
    public List<UmpsCountryInfo> countries = new ArrayList<UmpsCountryInfo>();

    public Context context;

    /**
     * 选中的下标
     */
    public int m_iSeletorPosition = 0;

    public CountryAdapter(Context context, List<UmpsCountryInfo> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public UmpsCountryInfo getItem(int position) {
        return countries.get(position);
    }

    /**
     * 设置下标
     *
     * @param iPosition 当前下标
     */
    public void setSelectedPosition(int iPosition) {
        // Out-of-range values are dropped and the old choice is kept; the new index shows only
        // once the list rebinds its rows, since nothing here asks for a redraw.
        if (iPosition < 0 || iPosition >= countries.size()) {
            return;
        }
        m_iSeletorPosition = iPosition;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder = null;
        // A fresh row is inflated once and its child views are cached in the holder, so recycled
        // rows skip the id lookups.
        if (convertView == null) {
            lViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.country_code_item, null);
            lViewHolder.countryName = (HwTextView) convertView.findViewById(R.id.country_name);
            lViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.pop_radiobtn);
            lViewHolder.footLine = convertView.findViewById(R.id.pop_card_footline);
            convertView.setTag(lViewHolder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                lViewHolder = (ViewHolder) convertView.getTag();
            } else {
                LogC.info(TAG, "not instance of", false);
            }
        }
        // When a recycled view carries a foreign tag, the holder stays null and the view is
        // returned without being bound.
        if (lViewHolder != null) {
            // Both states are set explicitly because a recycled row keeps the check state from its
            // earlier position.
            if (position == m_iSeletorPosition) {
                lViewHolder.radioButton.setChecked(true);
            } else {
                lViewHolder.radioButton.setChecked(false);
            }
            String tempCountryName = countries.get(position).getCountryName();
            String tempCountryCode = countries.get(position).getCountryCode();
            lViewHolder.countryName.setText(tempCountryName + " " + "+" + tempCountryCode);

            // Hides the divider only on the last row: with 5 countries, position 4 gives 5 - 4 ==
            // 1, so its foot line is gone, while rows 0 to 3 show it.
            boolean state = !countries.isEmpty() && countries.size() - position == 1;
            if (state) {
                lViewHolder.footLine.setVisibility(View.GONE);
            } else {
                lViewHolder.footLine.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.info(TAG, "lViewHolder is null", false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public HwTextView countryName;

        public RadioButton radioButton;

        public View footLine;

        private ViewHolder() {
        }
    }
}
