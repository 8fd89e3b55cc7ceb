/*
 * Backs a list of pay methods, each row showing a radio button, a text label and a divider.
 * getView reuses row views through a ViewHolder tag, then bindPayMethodText builds the label from
 * payType and the extend fields. Rows whose isValid is not "true" are drawn at half alpha.
 * selectedPosition marks the one checked row; setSelectedPosition and setItems each call
 * notifyDataSetChanged so every visible row is bound again.
 */
package com.huawei.wallet.business.paychange.function.openapppay.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayOrderPayInfo;

import java.util.List;

public class OpenCoinPayMethodsAdapter<T extends OpenpayOrderPayInfo>
        extends BaseAdapter
{
    /**
     * These two alphas match the literal values used in getView.
     */
    public static final float ALPHA_INVALID = 0.5F;

    public static final float ALPHA_VALID = 1.0F;

    public static final String FALSE_STRING = "false";

    public static final String LOG_TAG = "OpenCoinPayMethodsAdapter";

    public static final String TRUE_STRING = "true";

    public Context context;

    public List<T> items;

    /**
     * Starts at 0, so the first row shows as checked until a caller changes it.
     */
    public int selectedPosition = 0;

    public OpenCoinPayMethodsAdapter(Context context, List<T> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Picks the label by payType: COIN and MFUND show extend1 passed through centsToYuan, and
     * BANKCARD shows extend1 and extend3 in a debit or credit format chosen by extend2. An unknown
     * type only logs and leaves the TextView unchanged, so a recycled row keeps its previous text.
     */
    public final void bindPayMethodText(TextView textView, OpenpayOrderPayInfo info)
    {
        if ("COIN".equals(info.getPayType()))
        {
            textView.setText(
                    this.context.getString(
                            R.string.bankcard_bank_account_with_balance,
                            new Object[] { PaychangeMoneyUtil.getInstance()
                                    .centsToYuan(String.valueOf(info.getExtend1())) }));
            return;
        }
        if ("MFUND".equals(info.getPayType()))
        {
            textView.setText(
                    this.context.getString(
                            R.string.paychange_coinpay_method_fund,
                            new Object[] { PaychangeMoneyUtil.getInstance()
                                    .centsToYuan(String.valueOf(info.getExtend1())) }));
            return;
        }
        if ("BANKCARD".equals(info.getPayType()))
        {
            // An extend2 of "2" uses the bank info string and "3" uses the credit card string; any
            // other value falls through to the log below.
            if ("2".equals(info.getExtend2()))
            {
                textView.setText(
                        this.context.getString(
                                R.string.paychange_bank_info,
                                new Object[] { info.getExtend1(), info.getExtend3() }));
                return;
            }
            if ("3".equals(info.getExtend2()))
            {
                textView.setText(
                        this.context.getString(
                                R.string.paychange_credit_card_info,
                                new Object[] { info.getExtend1(), info.getExtend3() }));
                return;
            }
            LogPayChange.logDebug("OpenCoinPayMethodsAdapter", "haveUnknownBindCardMethod: " + info.getPayType(),
                    false);
            return;
        }
        LogPayChange.logDebug("OpenCoinPayMethodsAdapter", "haveUnknownMethod: " + info.getPayType(), false);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means a new row is needed; otherwise the holder stored in the tag is
        // reused and every field must be set again below.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.paychange_openpay_method_item, null);
            holder.infoText = (TextView) convertView.findViewById(R.id.openpay_method_info);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.openpay_method_item_btn);
            holder.divider = convertView.findViewById(R.id.openpay_method_item_divider);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenpayOrderPayInfo info = this.items.get(position);
        if (info != null)
        {
            bindPayMethodText(holder.infoText, info);
            // Invalid pay methods are shown dimmed
            if ("true".equals(info.getIsValid())) {
                convertView.setAlpha(1.0F);
            } else {
                convertView.setAlpha(0.5F);
            }
            // Exactly one row is checked, because each bind sets the radio button to true or
            // false.
            if (this.selectedPosition == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            // A recycled view may come from a former last row whose divider was hidden, so it is
            // shown again before the last-row check.
            holder.divider.setVisibility(View.VISIBLE);
        }
        // No divider below the last item
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Only an exact "false" disables a row, so a null or other isValid value stays clickable
        // even though getView dims it.
        return !"false".equals(this.items.get(position).getIsValid());
    }

    public void setItems(List<T> items)
    {
        this.items = items;
        // Swapping the list without this call would leave the ListView with a stale count.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder
    {
        public TextView infoText;

        public RadioButton radioButton;

        public View divider;

        private ViewHolder() {}
    }
}
