/*
 * Fills a ListView-style list of bank card transaction records, with one row per record showing
 * name, amount, an optional charge and time. getView inflates or recycles a row and caches its
 * five views in a ViewHolder stored as the row's tag. bindRecord then writes the texts, and
 * updateChargeView decides whether the charge line is shown. The record list is shared with the
 * caller, and setRecords only swaps the reference without notifying the list.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionTypeUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.util.List;

public class TransRecordAdapter extends BaseAdapter {
    public static final String TAG = "TransRecordAdapter";

    public Context context;

    /**
     * This list is held by reference, so changes the caller makes to it appear on the next
     * getView.
     */
    public List<BankCardTransRecord> records;

    public TransRecordAdapter(Context context, List<BankCardTransRecord> list) {
        this.context = context;
        records = list;
    }

    /**
     * The time is formatted last, so the name, amount and charge are set even if it fails to
     * parse.
     */
    public final void bindRecord(int i, ViewHolder viewHolder) throws ParseException {
        // A null alias gives an empty name, so a recycled row never keeps the previous record's
        // name.
        BankCardTransRecord bankCardTransRecord = records.get(i);
        if (bankCardTransRecord.getCardAlias() != null) {
            ViewHolder.getName(viewHolder).setText(records.get(i).getCardAlias());
        } else {
            ViewHolder.getName(viewHolder).setText("");
        }
        // The currency is normalized only when getMerchantId() is non-null. Otherwise null is
        // passed on, and updateChargeView hides the charge anyway because its first value is null.
        String currency = bankCardTransRecord.getMerchantId() != null ? CurrencyUtil.normalizeCurrencyCode(bankCardTransRecord.getCurrency()) : null;
        if (bankCardTransRecord.getMerchantId() != null) {
            // The getMerchantId() value is formatted with the currency symbol, and
            // TransactionTypeUtil then gives it a sign based on getTransactionDate().
            String formatAmountWithSymbol = CurrencyUtil.formatAmountWithSymbol(context, bankCardTransRecord.getMerchantId(), currency, false);
            ViewHolder.getAmount(viewHolder).setText(TransactionTypeUtil.getTransAmountWithSign(formatAmountWithSymbol, bankCardTransRecord.getTransactionDate()));
        } else {
            ViewHolder.getAmount(viewHolder).setText("");
        }
        // Compares getMerchantId() with getAmount(), and the charge is shown only when getAmount()
        // is the larger value.
        updateChargeView(ViewHolder.getCharge(viewHolder), bankCardTransRecord.getMerchantId(), bankCardTransRecord.getAmount(), currency);
        ViewHolder.getTime(viewHolder).setText(DateUtil.formatIsoDate(records.get(i).getTransactionTime(), "yyyy/MM/dd HH:mm:ss"));
    }

    // Shows the extra charge only when the second amount exceeds the first one.
    public final void updateChargeView(TextView textView, String str, String str2, String str3) {
        // If either value is null, the charge view is hidden.
        // Unparsable values count as 0. For example, "10" and "10.5" differ by 0.5, so "0.5" is
        // formatted. Equal values, or a smaller second value, hide the view.
        if (str != null && str2 != null) {
            float x = StringUtil.parseFloat(str2, 0.0f);
            float x2 = StringUtil.parseFloat(str, 0.0f);
            if (x <= x2) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            // The charge text comes from the string resource filled with the MoneyUtils-formatted
            // difference. Its "¥" sign is then replaced by the symbol for the record's currency.
            textView.setText(context.getString(R.string.bankcard_union_pay_record_have_charge, new Object[]{MoneyUtils.getFormatAmount("" + (x - x2), false)}).replace("¥", CurrencyUtil.getCurrencySymbol(context, str3)));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setRecords(List<BankCardTransRecord> list) {
        records = list;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay attached to records when the list
        // changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A supplied view whose tag is not a ViewHolder is not reused, and a new row is inflated
        // instead.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            // Elder mode is checked only at inflation, so a recycled row keeps whichever layout it
            // was built with.
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout, null);
            }
            ViewHolder.setTime(viewHolder, (TextView) view.findViewById(R.id.trans_record_time));
            ViewHolder.setAmount(viewHolder, (TextView) view.findViewById(R.id.trans_record_amount));
            ViewHolder.setName(viewHolder, (TextView) view.findViewById(R.id.trans_record_name));
            ViewHolder.setBottomLine(viewHolder, view.findViewById(R.id.bottom_line));
            ViewHolder.setCharge(viewHolder, (TextView) view.findViewById(R.id.item_charge));
            // Storing the holder as the tag lets the else branch reuse the views without repeating
            // findViewById.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // With a null list or a null record, the row is returned showing whatever its recycled
        // views last held.
        if (!(records == null || records.get(i) == null)) {
            try {
                // The record is attached under R.id.TAG alongside the holder tag, so it can be
                // read back from the row view.
                view.setTag(R.id.TAG, records.get(i));
                bindRecord(i, viewHolder);
            } catch (ParseException unused) {
                LogC.errorWithFlagRaw(TAG, "Hide ParseException while getView", false);
                ViewHolder.getTime(viewHolder).setText("");
            }
            // Hides the divider only on the last row. For example, with 3 records, position 2
            // gives 3 - 2 = 1 and hides it, while positions 0 and 1 show it.
            if (!records.isEmpty() && records.size() - i == 1) {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Plain holder for one row's views, and the adapter reaches its fields through the static
     * getters and setters.
     */
    public static class ViewHolder {
        public TextView time;
        public TextView amount;
        public TextView name;
        public TextView charge;
        public View bottomLine;

        private ViewHolder() {
        }

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }

        public static TextView setTime(ViewHolder holder, TextView textView) {
            holder.time = textView;
            return textView;
        }

        public static TextView getAmount(ViewHolder holder) {
            return holder.amount;
        }

        public static TextView setAmount(ViewHolder holder, TextView textView) {
            holder.amount = textView;
            return textView;
        }

        public static TextView getName(ViewHolder holder) {
            return holder.name;
        }

        public static TextView setName(ViewHolder holder, TextView textView) {
            holder.name = textView;
            return textView;
        }

        public static View getBottomLine(ViewHolder holder) {
            return holder.bottomLine;
        }

        public static View setBottomLine(ViewHolder holder, View view) {
            holder.bottomLine = view;
            return view;
        }

        public static TextView getCharge(ViewHolder holder) {
            return holder.charge;
        }

        public static TextView setCharge(ViewHolder holder, TextView textView) {
            holder.charge = textView;
            return textView;
        }
    }
}
