package com.huawei.petalpayomni;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.petalpay.petalomnicheckout.R;

import java.util.List;

/**
 * The checkout's list of pay tools other than Petal Pay; one row per tool, the selected one
 * checked (selectedIndex -1: none).
 */
public class PayTypeAdapter extends BaseAdapter {
    public final Context context;

    public List<OmPaymentType> dataList;

    public int selectedIndex = -1;

    public PayTypeAdapter(Context context, List<OmPaymentType> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton row = convertView instanceof RadioButton ? (RadioButton) convertView : new RadioButton(context);
        // The list handles the clicks; the button only shows the selection.
        row.setClickable(false);
        row.setFocusable(false);
        OmPaymentType item = dataList.get(position);
        row.setText(getToolNameResId(item == null ? null : item.paymentTool));
        row.setChecked(position == selectedIndex);
        return row;
    }

    /** The display name of a pay tool. */
    public static int getToolNameResId(String paymentTool) {
        if ("WECHATPAY".equals(paymentTool)) {
            return R.string.omnipay_paytool_wechat;
        }
        if ("ALIPAY".equals(paymentTool)) {
            return R.string.omnipay_paytool_alipay;
        }
        if ("HUAWEIPAY".equals(paymentTool)) {
            return R.string.omnipay_paytool_huaweipay;
        }
        return R.string.omnipay_paytool_petalpay;
    }
}
