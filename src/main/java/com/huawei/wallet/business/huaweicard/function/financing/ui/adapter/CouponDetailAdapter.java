/*
 * Shows a list of ChargeQuota records as ListView rows, each with a description, a formatted entry
 * date and a signed money amount. For a new row, getView inflates item_couponinfo and caches its
 * three TextViews in a ViewHolder stored as the view's tag. A recycled row reads that holder back,
 * and bindQuota then fills the views. The list passed in is kept by reference and grown in place
 * by addQuotas, which also requests the redraw.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.financing.entity.ChargeQuota;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailAdapter extends BaseAdapter {
    /**
     * Not null after construction, because a null list from the caller is replaced with an empty
     * one, so getCount, getItem and getView can use it directly.
     */
    public List<ChargeQuota> quotas;
    public Context context;

    /**
     * Caches a row's three text views so findViewById runs only when the row is first inflated;
     * the adapter reads and writes the fields through these static accessors.
     */
    public static class ViewHolder {
        public TextView amountView;

        public TextView dateView;

        public TextView descView;

        private ViewHolder() {

        }

        public static TextView getDescView(ViewHolder obj) {
            return obj.descView;
        }

        public static TextView setDescView(ViewHolder obj, TextView textView) {
            obj.descView = textView;
            return textView;
        }

        public static TextView getDateView(ViewHolder obj) {
            return obj.dateView;
        }

        public static TextView setDateView(ViewHolder obj, TextView textView) {
            obj.dateView = textView;
            return textView;
        }

        public static TextView getAmountView(ViewHolder obj) {
            return obj.amountView;
        }

        public static TextView setAmountView(ViewHolder obj, TextView textView) {
            obj.amountView = textView;
            return textView;
        }

    }

    public CouponDetailAdapter(Context context, List<ChargeQuota> quotas) {
        this.context = context;
        if (quotas == null) {
            this.quotas = new ArrayList();
        } else {
            this.quotas = quotas;
        }
    }

    /**
     * Appends to the current list rather than replacing it; a null or empty argument is ignored
     * and no redraw is requested.
     */
    public void addQuotas(List<ChargeQuota> quotas) {
        if (quotas != null && !quotas.isEmpty()) {
            if (this.quotas == null) {
                this.quotas = new ArrayList();
            }
            this.quotas.addAll(quotas);
            notifyDataSetChanged();
        }
    }

    /**
     * Rows whose quota, description or entry date is null are left as they are. The sign comes
     * from the parsed integer, and the formatter only receives its absolute value. A parsed amount
     * of -150 formats 150 and prepends "-", 150 gets "+", and 0 is shown with no sign.
     */
    public final void bindQuota(ViewHolder holder, ChargeQuota quota) {
        if (quota != null && quota.getDesc() != null && quota.getEntryDate() != null) {
            ViewHolder.getDescView(holder).setText(quota.getDesc());
            ViewHolder.getDateView(holder).setText(HuaweiCardDateUtil.formatDotDate(quota.getEntryDate()));
            int amount = NumberUtils.parseInt(quota.getAmount(), 0);
            String money = HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(Math.abs(amount) + "");
            if (amount > 0) {
                ViewHolder.getAmountView(holder).setText("+" + money);
            } else if (amount < 0) {
                ViewHolder.getAmountView(holder).setText("-" + money);
            } else {
                ViewHolder.getAmountView(holder).setText(money);
            }
        }
    }

    @Override
    public int getCount() {
        return quotas.size();
    }

    @Override
    public Object getItem(int position) {
        return quotas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row gets its holder attached as the tag, which is what the else branch reads back
        // when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_couponinfo, null);
            ViewHolder.setDescView(holder, (TextView) view.findViewById(R.id.tv_coupon_dec));
            ViewHolder.setDateView(holder, (TextView) view.findViewById(R.id.tv_entry_date));
            ViewHolder.setAmountView(holder, (TextView) view.findViewById(R.id.tv_income));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        bindQuota(holder, this.quotas.get(position));
        return view;
    }
}
