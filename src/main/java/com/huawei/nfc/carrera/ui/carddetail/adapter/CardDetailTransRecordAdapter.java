/*
 * Fills a ListView of card transaction records, one row per TransInfo, using either a plain or an
 * elder-mode row layout. getView creates or reuses a row and its ViewHolder, then bindView writes
 * the name, amount, discount or status note, title and date, and bank line. dealWithEmv runs last
 * and, for EMV-code records, overwrites the charge and amount text. Each row also carries its
 * TransInfo under the R.id.TAG key. setTransInfos swaps the list without notifying the list view.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.TransactionRecordParser;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionTypeUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

public class CardDetailTransRecordAdapter extends BaseAdapter {
    public static final String TAG;

    public Context context;
    /**
     * Every method reads this list. getCount calls size() on it directly, so it has to be non-null
     * before the list view asks for a count.
     */
    public List<TransInfo> transInfos;

    static {
        TAG = "CardDetailTransRecordAdapter";
    }

    public CardDetailTransRecordAdapter(Context context, List<TransInfo> transInfos) {
        this.context = context;
        this.transInfos = transInfos;
    }

    public void setTransInfos(List<TransInfo> transInfos) {
        this.transInfos = transInfos;
    }

    @Override
    public int getCount() {
        return transInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return transInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        CardDetailTransRecordAdapter.ViewHolder viewHolder = null;
        // A recycled view is reused only when its tag is this ViewHolder type; otherwise a new row
        // is inflated. The elder layout is chosen only at inflation, so a reused row keeps
        // whichever layout it was built with.
        if (convertView == null || !(convertView.getTag() instanceof CardDetailTransRecordAdapter.ViewHolder)) {
            viewHolder = new CardDetailTransRecordAdapter.ViewHolder();
            if (ElderModeUtil.isElderMode()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout_elder, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout, null);
            }
            ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.trans_record_time));
            ViewHolder.setAmount(viewHolder, (TextView) convertView.findViewById(R.id.trans_record_amount));
            ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.trans_record_name));
            ViewHolder.setBottomLine(viewHolder, convertView.findViewById(R.id.bottom_line));
            ViewHolder.setCharge(viewHolder, (TextView) convertView.findViewById(R.id.item_charge));
            // bank has no static setter and is assigned directly.
            viewHolder.bank = (TextView) convertView.findViewById(R.id.trans_record_bank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardDetailTransRecordAdapter.ViewHolder) convertView.getTag();
        }

        if ((transInfos != null) && transInfos.get(pos) != null) {
            // The record is stored under a keyed tag, kept apart from the plain ViewHolder tag, so
            // both can be read from the row.
            convertView.setTag(R.id.TAG, transInfos.get(pos));
            bindView(pos, viewHolder);
            // The divider is hidden only on the last row: with size 5 and pos 4, 5-4=1. It is set
            // on every bind because rows are recycled.
            if (!transInfos.isEmpty() && transInfos.size() - pos == 1) {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public final void bindView(int pos, CardDetailTransRecordAdapter.ViewHolder holder) {
        TransInfo transInfo = transInfos.get(pos);
        // 如果是收款，显示付款人名字或卡号
        if (TextUtils.equals("0530000903", transInfos.get(pos).getTransType())) {
            if (TextUtils.isEmpty(transInfo.getPayerName())) {
                ViewHolder.getName(holder).setText(String.format(Locale.ROOT, context.getString(R.string.bankcard_receive_from), transInfo.getPayerCardNo()));
            } else {
                ViewHolder.getName(holder).setText(String.format(Locale.ROOT, context.getString(R.string.bankcard_receive_from), transInfo.getPayerName()));
            }
        } else {
            ViewHolder.getName(holder).setText(transInfos.get(pos).getMerchantName());
        }

        // The amount is formatted first and then passed through formatAmountByType for the
        // record's type. An empty amount clears the text.
        if (!TextUtils.isEmpty(transInfo.getAmount())) {
            // BeSweptUtil.formatAmount takes the whole record along with the amount string.
            String cdhdText = BeSweptUtil.formatAmount(transInfo, transInfo.getAmount());
            cdhdText = TransactionTypeUtil.formatAmountByType(cdhdText, transInfos.get(pos).getTransType());
            ViewHolder.getAmount(holder).setText(cdhdText);
        } else {
            ViewHolder.getAmount(holder).setText("");
        }

        // 本币优惠
        String discount = transInfo.getDiscount();
        // A discount counts only when it is non-empty and parses above zero. A value such as "0"
        // or a negative number leaves the charge text empty and the line hidden.
        boolean hasDiscount = true;
        if (TextUtils.isEmpty(discount) || StringUtil.parseNumber(discount) <= 0) {
            hasDiscount = false;
        }

        String charge = "";
        if (hasDiscount) {
            charge = context.getString( R.string.bankcard_union_pay_record_have_charge_new,
                            BeSweptUtil.formatAmount(transInfo, discount));
        }
        int visibility = View.GONE;
        if (hasDiscount) {
            visibility = View.VISIBLE;
        }
        // 根据交易状态来显示交易状态
        if (TextUtils.equals("petal", transInfos.get(pos).getTransChannel())) {
            if ("0".equals(transInfos.get(pos).getTransStatus())) {
                charge = context.getResources().getString(ResourceUtil.getStringResId(context, "petalpay_bill_transaction_failure"));
                visibility = View.GONE;
            } else if ("2".equals(transInfos.get(pos).getTransStatus())) {
                charge = context.getResources().getString(ResourceUtil.getStringResId(context, "petalpay_bill_transaction_close"));
                visibility = View.GONE;
            } else {
                LogC.debug(TAG, "transStatus is " + transInfos.get(pos).getTransStatus());
            }
        }
        ViewHolder.getCharge(holder).setText(charge);
        ViewHolder.getCharge(holder).setVisibility(visibility);
        // The time line is the title that TransactionRecordParser builds from pay method and type,
        // a " | " separator, and the date string as stored.
        String transType = new TransactionRecordParser().getTransTitle(transInfo.getPayMethod(), transInfo.getTransType());
        String date = transInfo.getTransDate();
        ViewHolder.getTime(holder).setText(transType + " | " + date);
        // The bank line appears only for the same receive type code and only when card info is
        // present. Otherwise it is cleared and hidden, so a recycled row drops its old value.
        if (TextUtils.equals("0530000903", transInfos.get(pos).getTransType()) && !TextUtils.isEmpty(transInfo.getTransCardInfo())) {
            holder.bank.setText(transInfo.getTransCardInfo());
            holder.bank.setVisibility(View.VISIBLE);
        } else {
            holder.bank.setText("");
            holder.bank.setVisibility(View.GONE);
        }
        // 如果是闪付, emv信息特殊展示
        dealWithEmv(transInfo, holder);
    }

    /**
     * Runs only when the EMV flag is exactly the string "true". Because it is called at the end of
     * bindView, it overwrites the charge and amount text set there. It leaves the charge
     * visibility untouched, so the fee line shows only when bindView found a positive discount and
     * no petal status hid it.
     */
    public final void dealWithEmv(TransInfo info, ViewHolder holder) {
        if (TextUtils.equals(info.getEmvCodeFlag(), "true")) {
            LogC.debug(TAG, "dealWithEMV start");
        } else {
            return;
        }

        // 费率
        String feeText = BeSweptUtil.convertAmount(info.getDiscount(), info.getConvRt());
        feeText = CurrencyUtil.formatCurrency(context, feeText, info.getCurrencyCode(), false);
        String charge = context.getString(R.string.bankcard_union_pay_record_have_charge_new, feeText);
        ViewHolder.getCharge(holder).setText(charge);

        // 本币金额
        String cdhdText = CurrencyUtil.formatCurrency(context, MoneyUtils.formatMoney(info.getCdhdAmt()), info.getCdhdCurrCd(), false);
        // Applies the same type-based formatting as the non-EMV path, here to the cdhd amount in
        // its own currency.
        cdhdText = TransactionTypeUtil.formatAmountByType(cdhdText, info.getTransType());

        // 外币金额
        String amountText = BeSweptUtil.convertAmount(info.getAmount(), info.getConvRt());
        amountText = "(" + CurrencyUtil.formatCurrency(context, amountText, info.getCurrencyCode(), false) + ")";
        // The amount view shows two lines: the cdhd amount, then the converted amount in
        // parentheses.
        ViewHolder.getAmount(holder).setText(cdhdText + "\n" + amountText);
    }

    /**
     * Holds one row's views. The static setters store a view and return it, and bindView and
     * dealWithEmv read the views back through the getters.
     */
    public static class ViewHolder {
        public TextView time;
        public TextView amount;
        public TextView name;
        public View bottomLine;
        public TextView charge;
        public TextView bank;

        private ViewHolder() {}

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }

        public static TextView setTime(ViewHolder holder, TextView text) {
            holder.time = text;
            return text;
        }

        public static TextView getAmount(ViewHolder holder) {
            return holder.amount;
        }

        public static TextView setAmount(ViewHolder holder, TextView text) {
            holder.amount = text;
            return text;
        }

        public static TextView getName(ViewHolder holder) {
            return holder.name;
        }

        public static TextView setName(ViewHolder holder, TextView text) {
            holder.name = text;
            return text;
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

        public static TextView setCharge(ViewHolder holder, TextView text) {
            holder.charge = text;
            return text;
        }
    }
}
