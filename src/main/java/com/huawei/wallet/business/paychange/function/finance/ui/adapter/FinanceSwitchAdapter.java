/*
 * Shows a single-choice radio list of MFundInfo funds with each fund's name and annual yield.
 * Selection lives in checkedStates, keyed by position as a string, and in selectedPosition. The
 * click listener is attached once per inflated row and reads the holder's current position. On a
 * click it clears every stored flag, records the clicked row and refreshes. getView then applies
 * each flag to the row's radio button.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:切换理财Adapter
 * @Package:com.huawei.wallet.business.paychange.function.finance.ui.adapter
 */
public class FinanceSwitchAdapter extends BaseAdapter {
    public Context context;

    public List<MFundInfo> fundList = new ArrayList<>();

    //记录radioButton的状态
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    //记录选中的position
    public int selectedPosition = -1;

    public FinanceSwitchAdapter(Context context, List<MFundInfo> fundList) {
        this.context = context;
        this.fundList = fundList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A position with no stored entry, or one stored as false, counts as unchecked.
     */
    public final boolean isUnchecked(int position) {
        if (checkedStates.get(String.valueOf(position)) != null) {
            return !checkedStates.get(String.valueOf(position));
        } else {
            return true;
        }
    }

    /**
     * Replaces the list without calling notifyDataSetChanged and without clearing checkedStates,
     * so the caller must refresh the view, and old position flags carry over to the new items.
     */
    public void setFundList(List<MFundInfo> fundList) {
        this.fundList = fundList;
    }

    @Override
    public int getCount() {
        return fundList.size();
    }

    @Override
    public Object getItem(int position) {
        return fundList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_switch_item, null);
            holder.radioButton = convertView.findViewById(R.id.paychange_finance_switch_radio_btn);
            holder.nameView = convertView.findViewById(R.id.paychange_finance_switch_item_found_name);
            holder.incomeView = convertView.findViewById(R.id.paychange_finance_switch_item_income);
            holder.dividerView = convertView.findViewById(R.id.list_divider);
            final ViewHolder clickedHolder = holder;
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    selectedPosition = clickedHolder.position;
                    // Only keys already present are cleared. Since getView stores false for every
                    // unchecked position it binds, all rows bound so far have keys here.
                    for (String key : checkedStates.keySet()) {
                        checkedStates.put(key, false);
                    }
                    // Stores whatever isChecked reports after the click toggled the button, under
                    // the row's current position.
                    checkedStates.put(String.valueOf(clickedHolder.position), clickedHolder.radioButton.isChecked());
                    notifyDataSetChanged();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so that the listener, created only once per row view, acts on the item
        // the recycled view now shows.
        holder.position = position;
        // Writing false here adds a key for each bound position, so a later click can reset that
        // position as well.
        if (isUnchecked(position)) {
            checkedStates.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        } else {
            holder.radioButton.setChecked(true);
        }

        if (!TextUtils.isEmpty(fundList.get(position).getFundName())) {
            holder.nameView.setText(fundList.get(position).getFundName());
        }
        if (fundList.get(position) != null) {
            holder.incomeView.setText(PaychangeNumberUtil.formatMinorUnits(fundList.get(position).getAnnualYield(), true));
        }
        // The divider is hidden only under the last row, and shown again on rows that were
        // recycled from that spot.
        if (position != (fundList.size() - 1)) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        //单选钮
        public HwRadioButton radioButton;

        //产品名字
        public TextView nameView;

        //产品收益
        public TextView incomeView;

        //底部分割线
        public TextView dividerView;

        //当前绑定的position
        public int position;

        private ViewHolder() {}
    }

}
