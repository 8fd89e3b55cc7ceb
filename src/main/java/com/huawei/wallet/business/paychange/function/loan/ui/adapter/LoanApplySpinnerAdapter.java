/*
 * Backs the loan-application spinners, whose data is either a Map keyed by integer ids or an
 * array. getCount and getItem handle both shapes and fall back to zero or a new placeholder Object
 * for anything else. For a Map, getItem orders entries by the ids that
 * CoinLoadBorrowUtil.buildPurposeIds returns for the context and key. getView picks its text by
 * displayType: 0 for payment method names, 1 for counts shown with a plural resource, and 2 for
 * string resources looked up in the Map, with the first row greyed.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.util.CoinLoadBorrowUtil;

import java.util.Map;

public class LoanApplySpinnerAdapter extends BaseAdapter {
    public static final String TAG = "LoanApplySpinnerAdapter";
    public Context context;
    /**
     * Either a Map from Integer ids to string resource ids or an Object array; getView casts it to
     * the shape that displayType expects.
     */
    public Object data;
    public int displayType;
    /**
     * Passed to buildPurposeIds to choose the id order used for Map data.
     */
    public String key;
    public int layoutId;

    public LoanApplySpinnerAdapter(Context context, Object data, int layoutId, int displayType, String type) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.displayType = displayType;
        this.key = type;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        int size = 0;
        boolean isMap = this.data instanceof Map;
        Object obj = this.data;
        if (isMap) {
            size = ((Map) obj).size();
            if (size < 0) {
                return 0;
            }
        } else if (obj instanceof Object[]) {
            size = ((Object[]) obj).length;
        } else {
            LogPayChange.error(TAG, "getCount object error.", false);
        }
        return size;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        // A fresh Object is returned for a negative or out-of-range position and for unsupported
        // data, though a Map lacking the id can still yield null.
        Object object = new Object();
        if (position < 0) {
            return object;
        }
        boolean isMap = this.data instanceof Map;
        Object obj = this.data;
        if (isMap) {
            // Positions are mapped through the id array; for example, with ids {7, 3, 9}, position
            // 1 returns the value stored under 3.
            int[] keys = CoinLoadBorrowUtil.getInstance().buildPurposeIds(this.context, this.key);
            if (keys.length - 1 < position) {
                return object;
            }
            return ((Map) this.data).get(Integer.valueOf(keys[position]));
        } else if ((obj instanceof Object[]) && ((Object[]) obj).length - 1 >= position) {
            return ((Object[]) obj)[position];
        } else {
            LogPayChange.error(TAG, "get object error.", false);
            return object;
        }
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        int parseInt;
        ViewHolder holder = null;
        // A view tagged with anything other than this ViewHolder is treated like no view and
        // re-inflated, so the cast below never sees a foreign tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, (ViewGroup) null);
            holder.textView = (TextView) convertView.findViewById(R.id.apply_adpater_text);
            // The layout's original colors are saved once per inflated view, so a reused row that
            // was greyed at position 0 can be reset later.
            holder.defaultColors = holder.textView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (this.displayType) {
            case 0:
                // The position selects a key from getExtraNames, and that key is looked up in
                // getPaymentMethodNames to get a string resource id.
                holder.textView.setText(CoinLoadBorrowUtil.getInstance().getPaymentMethodNames().get(CoinLoadBorrowUtil.getInstance().getExtraNames().get(position)).intValue());
                break;
            case 1:
                try {
                    if (((String[]) this.data).length > 0 && ((String[]) this.data).length - 1 >= position) {
                        // Each entry must be a number such as '6', which is shown through the
                        // plural resource with that count; a non-numeric entry is logged and the
                        // row keeps its previous text.
                        parseInt = Integer.parseInt(((String[]) this.data)[position]);
                        holder.textView.setText(this.context.getResources().getQuantityString(R.plurals.paychange_loan_detail_repay_time_detail, parseInt, Integer.valueOf(parseInt)));
                    } else {
                        LogPayChange.error(TAG, "error array length .", false);
                    }
                } catch (NumberFormatException e) {
                    LogPayChange.error(TAG, "NumberFormatException", false);
                }
                break;
            case 2:
                int[] keys = CoinLoadBorrowUtil.getInstance().buildPurposeIds(this.context, this.key);
                if (keys.length <= 0 || keys.length - 1 < position) {
                    LogPayChange.error(TAG, "error array length .", false);
                } else {
                    holder.textView.setText(((Integer) ((Map) this.data).get(Integer.valueOf(keys[position]))).intValue());
                }
                // Position 0 gets the secondary color and every other position gets back the saved
                // default colors, so reused rows do not keep the wrong color.
                if (position == 0) {
                    holder.textView.setTextColor(this.context.getResources().getColor(R.color.emui_color_secondary));
                    break;
                }
                holder.textView.setTextColor(holder.defaultColors);
                break;
            default:
                LogPayChange.error(TAG, "getView object error.", false);
                break;
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public ColorStateList defaultColors;

        private ViewHolder() {
        }
    }
}
