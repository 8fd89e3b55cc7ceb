/*
 * Backs a single-choice list of phone numbers shown with radio buttons. It is built from a map
 * whose keys are the numbers and whose values are descriptions. setmBankDataList must be called
 * before any row appears: it splits the map into two index-aligned lists and clears the checked
 * state. getView binds each row, disables rows that carry a description, and keeps which row is
 * checked in checkedStates, keyed by position as a string. A tap on an enabled radio button makes
 * it the only checked row, stores the number, reports it through the callback with code 0 and
 * redraws the list.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumListAdapter extends BaseAdapter {
    private List<String> phoneNumDataList;

    private List<String> descDataList;

    /**
     * Keys are phone numbers and values are descriptions; a non-empty description marks a number
     * that cannot be chosen.
     */
    private Map<String, String> bankDataList;

    private Context context;

    private String selectedPhoneNum;

    private CommonCallBack<String, ErrorInfo> callBack;

    /**
     * Checked flag per row, keyed by String.valueOf(position); after a tap at most one entry is
     * true, and every row bound at least once has an entry.
     */
    HashMap<String, Boolean> checkedStates;

    /**
     * The map is stored but not split into rows here, so getCount is 0 until setmBankDataList
     * runs.
     */
    public PhoneNumListAdapter(Context context, Map<String, String> dataList, CommonCallBack callBack) {
        this.checkedStates = new HashMap<>();
        this.phoneNumDataList = new ArrayList<>();
        this.descDataList = new ArrayList<>();
        this.context = context;
        this.bankDataList = dataList;
        this.callBack = callBack;
    }

    /**
     * Code passed to the callback when a number has been chosen.
     */
    public static final int HAS_CHOOESD_PHONE_NO = 0;

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int arg0) {
        return this.phoneNumDataList.get(arg0);
    }

    @Override
    public int getCount() {
        return this.phoneNumDataList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        PhoneNumListAdapter.ViewHolder vh;
        //Subitem body
        if (view == null) {
            vh = new PhoneNumListAdapter.ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.open_up_account_dialog_list_item, null);
            vh.phoneNumView = (TextView)view.findViewById(R.id.item_phone_num);
            vh.descView = (TextView)view.findViewById(R.id.item_desc);
            view.setTag(vh);
        } else {
            vh = (PhoneNumListAdapter.ViewHolder)view.getTag();
        }
        // The radio button is looked up on every bind and put into the holder so updateItemView
        // can enable or disable it.
        final RadioButton radioButton = (RadioButton)view.findViewById(R.id.item_select_rb);
        vh.radioButton = radioButton;
        // A null entry skips rebinding, so the row keeps the text and enabled state its view
        // already had.
        if (null != this.phoneNumDataList && null != this.phoneNumDataList.get(position)) {
            updateItemView(position, vh);
        }

        vh.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every stored row is reset first. For example, tapping row 2 while row 0 is
                // checked leaves only "2" true, and notifyDataSetChanged then rebinds row 0
                // unchecked.
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), radioButton.isChecked());
                if (radioButton.isChecked()) {
                    selectedPhoneNum = phoneNumDataList.get(position);
                    PhoneNumListAdapter.this.callBack.callBack(HAS_CHOOESD_PHONE_NO, selectedPhoneNum, null);
                }
                PhoneNumListAdapter.this.notifyDataSetChanged();
                UpAccountReportEvent.startReport(context, "choose_phone_no",
                        null);
            }
        });

        // A row never stored, or stored false, is recorded as false here, which gives the click
        // loop an entry to clear for each row that has been shown.
        boolean res = false;
        if (checkedStates.get(String.valueOf(position)) == null || checkedStates.get(String.valueOf(
                position)) != true) {
            checkedStates.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        vh.radioButton.setChecked(res);
        return view;
    }

    static class ViewHolder {
        private TextView phoneNumView;
        private TextView descView;
        private RadioButton radioButton;

        private ViewHolder() {
        }
    }

    public void setmBankDataList(Map<String, String> dataList) {
        this.bankDataList = dataList;
        this.loadPhoneNumData();
    }

    private void updateItemView(final int position, PhoneNumListAdapter.ViewHolder vh) {
        vh.phoneNumView.setText(this.phoneNumDataList.get(position));
        // Both lists are filled together in loadPhoneNumData, so the description at this index
        // belongs to this number.
        if (!TextUtils.isEmpty(descDataList.get(position))) {
            vh.descView.setText(this.descDataList.get(position));
            vh.descView.setVisibility(View.VISIBLE);
            vh.phoneNumView.setTextColor(this.context.getResources().getColor(R.color.text_color_litter));
            // A row with a description is greyed and its radio button cannot be tapped, so that
            // number can never become selected.
            vh.radioButton.setClickable(false);
            vh.radioButton.setEnabled(false);
        } else {
            vh.radioButton.setClickable(true);
            vh.radioButton.setEnabled(true);
            vh.phoneNumView.setTextColor(this.context.getResources().getColor(R.color.black));
            vh.descView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last number chosen by a tap, or null if none; reloading the data does not reset
     * it.
     */
    public String getPhoneNum() {
        return this.selectedPhoneNum;
    }

    private void loadPhoneNumData() {
        this.phoneNumDataList.clear();
        this.descDataList.clear();
        this.checkedStates.clear();
        // The given map's iteration order sets the row order; the map must not be null.
        for (Map.Entry<String, String> entry : this.bankDataList.entrySet()) {
            this.phoneNumDataList.add(entry.getKey());
            this.descDataList.add(this.bankDataList.get(entry.getKey()));
        }
        LogC.i("PhoneNumListAdapter", "phoneNumDataList " + this.phoneNumDataList.size(), false);
        LogC.i("PhoneNumListAdapter", "descDataList " + this.descDataList.size(), false);
    }
}
