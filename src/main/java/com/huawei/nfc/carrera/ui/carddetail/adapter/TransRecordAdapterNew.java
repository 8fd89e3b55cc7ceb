/*
 * Shows bank card transaction records in a list, one row per record, with month headers. The
 * adapter keeps its own list, which replaceData fills from the constructor or from
 * setmBankDataList. getView inflates or reuses a row and its ViewHolder, then bindView fills the
 * row through initView and refreshCharge and sets the bottom line, the month header and the
 * divider. Each record's year and month is compared only with the record just before it, so months
 * group correctly only when records of one month sit next to each other.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新的银行卡交易记录适配类
 */
public class TransRecordAdapterNew extends BaseAdapter {
    /**
     * The adapter's own list; replaceData copies caller lists into it, so later changes to a
     * caller's list show only after setmBankDataList.
     */
    private List<BankCardTransRecord> bankDataList;

    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param bankDataList 银行卡交易记录列表
     */
    public TransRecordAdapterNew(Context context, List<BankCardTransRecord> bankDataList) {
        this.context = context;
        // Copies the given records into the adapter's own list; data must not be null, since
        // addAll is called on it directly.
        replaceData(bankDataList);
    }

    private void replaceData(List<BankCardTransRecord> data) {
        // An empty existing list is replaced by a new one, while a non-empty one is reused and
        // cleared below.
        if (Util.isListNullOrEmpty(bankDataList)) {
            bankDataList = new ArrayList<>();
        }
        bankDataList.clear();
        bankDataList.addAll(data);
    }

    @Override
    public BankCardTransRecord getItem(int position) {
        return bankDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return bankDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout parameters declared on the row layout's root
            // are not applied by the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout_new, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.trans_record_time);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.trans_record_amount);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.trans_record_name);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            viewHolder.sortView = (TextView) convertView.findViewById(R.id.tv_sort);
            viewHolder.chargeView = (TextView) convertView.findViewById(R.id.item_charge);
            viewHolder.bankView = (TextView) convertView.findViewById(R.id.trans_record_bank);
            convertView.setTag(viewHolder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // A reused row whose tag is not a ViewHolder leaves viewHolder null, and bindView then
            // skips the row, so it keeps whatever it showed before.
            LogC.i("TransRecordAdapter", "not instance of", false);
        }
        bindView(viewHolder, position, convertView);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position, View convertView) {
        // A null record at this position or a null holder leaves the row unbound.
        if (bankDataList != null && bankDataList.get(position) != null && viewHolder != null) {
            LogC.d("TransRecordAdapter", "getView mBankDataList.size = " + bankDataList.size(), false);
            // Stores the record on the row under the R.id.TAG key, separate from the ViewHolder
            // kept under the plain tag.
            convertView.setTag(R.id.TAG, bankDataList.get(position));
            initView(position, viewHolder);
            // 去掉最后一行的灰色分割线显示
            if (!bankDataList.isEmpty() && bankDataList.size() - position == 1) {
                // Only the last row, where size minus position is 1, hides its bottom line; every
                // other row must set it visible again because rows are recycled.
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            // 最新一年一月的时间分组
            if (!bankDataList.isEmpty() && bankDataList.size() == 1) {
                // A single record always gets a month header and no divider, the same result as
                // position 0 below.
                viewHolder.dividerLine.setVisibility(View.GONE);
                viewHolder.sortView.setVisibility(View.VISIBLE);
                setSortDate(viewHolder.sortView, bankDataList.get(0));
            } else if (!bankDataList.isEmpty()) {
                if (position == 0) {
                    viewHolder.dividerLine.setVisibility(View.GONE);
                    viewHolder.sortView.setVisibility(View.VISIBLE);
                    setSortDate(viewHolder.sortView, bankDataList.get(0));
                } else {
                    // Both dates are parsed with the yyyy-MM-dd pattern and reformatted as year
                    // plus month, so two records in the same month give equal strings whatever
                    // their day.
                    BankCardTransRecord dateCurrentItem = bankDataList.get(position);
                    BankCardTransRecord datePre = bankDataList.get(position - 1);

                    long stringDataCurrent = DateUtil.dateByFormat(dateCurrentItem.getTransDate(), "yyyy-MM-dd");
                    String stringDataCurrentToSort = DateUtil.timeToDateByFormat(stringDataCurrent, "yyyy年MM月");

                    long stringDataPre = DateUtil.dateByFormat(datePre.getTransDate(), "yyyy-MM-dd");
                    String stringDataPreToSort = DateUtil.timeToDateByFormat(stringDataPre, "yyyy年MM月");

                    // Same month as the previous row hides both header and divider; an empty
                    // previous string counts as a different month and shows them.
                    if (!TextUtils.isEmpty(stringDataPreToSort) && stringDataPreToSort.equals(stringDataCurrentToSort)) {
                        viewHolder.dividerLine.setVisibility(View.GONE);
                        viewHolder.sortView.setVisibility(View.GONE);
                    } else {
                        viewHolder.dividerLine.setVisibility(View.VISIBLE);
                        viewHolder.sortView.setVisibility(View.VISIBLE);
                        setSortDate(viewHolder.sortView, bankDataList.get(position));
                    }
                }
            } else {
                LogC.i("TransRecordAdapter", "mBankDataList.isEmpty()", false);
            }
        }
    }

    /**
     * Writes the month header: the transaction date is normalised to yyyy-MM-dd HH:mm:ss, year and
     * month are pulled out and parsed as ints, then passed as strings into the month string
     * resource.
     */
    private void setSortDate(TextView viewHolder, BankCardTransRecord record) {
        LogC.d("TransRecordAdapter", "setSortDate", false);
        String currentDay = DateUtil.formatIsoDate(record.getTransDate(), "yyyy-MM-dd HH:mm:ss");
        int year = Integer.parseInt(DateUtil.getDateInfo(currentDay, "yyyy-MM-dd HH:mm:ss", "yyyy"));
        // Parsing to int drops a leading zero, so a month of 05 is shown as 5; getDateInfo must
        // return digits here or Integer.parseInt throws.
        int month = Integer.parseInt(DateUtil.getDateInfo(currentDay, "yyyy-MM-dd HH:mm:ss", "MM"));
        String sortTime = String.format(Locale.ENGLISH,
                context.getResources().getString(R.string.bankcard_creditcard_bill_item_desc_month_time), String.valueOf(year),
                String.valueOf(month));
        viewHolder.setText(sortTime);
    }

    private void initView(int position, ViewHolder viewHolder) {
        LogC.d("TransRecordAdapter", "initView", false);
        // Every text view is set on each bind, with empty text for null fields, so a recycled row
        // never keeps the previous record's values.
        viewHolder.timeView.setText(DateUtil.formatIsoDate(bankDataList.get(position).getTransDate(), "yyyy/MM/dd HH:mm:ss"));
        BankCardTransRecord transRecord = bankDataList.get(position);
        if (transRecord.getMerchantName() != null) {
            viewHolder.nameView.setText(bankDataList.get(position).getMerchantName());
        } else {
            viewHolder.nameView.setText("");
        }
        if (transRecord.getAmount() != null) {
            String operator = context.getResources().getString(R.string.huaweipay_unit);
            // The amount is shown as the currency unit resource, a space, then the raw amount
            // string without formatting.
            viewHolder.amountView.setText(operator + " " + bankDataList.get(position).getAmount());
        } else {
            viewHolder.amountView.setText("");
        }
        refreshCharge(viewHolder.chargeView, transRecord.getAmount(), transRecord.getTotalAmount());
        UniCardInfo cardInfo = bankDataList.get(position).getUniCardInfo();
        // The bank label is shown only when the card info's extra object is a String; otherwise it
        // is hidden.
        if (cardInfo != null && cardInfo.getExtendObj() instanceof String) {
            viewHolder.bankView.setText((String) cardInfo.getExtendObj());
            viewHolder.bankView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bankView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the difference between total amount and amount as a fee. Example: total 10.50 and
     * amount 10.00 parse to 10.5f and 10.0f, so 0.5 goes to MoneyUtils.getFormatRMB and the fee
     * view is shown; equal values or a larger amount hide it.
     */
    private void refreshCharge(TextView chargeView, String amount, String totalAmountStr) {
        LogC.d("TransRecordAdapter", "refreshCharge", false);
        // 当总金额或消费金额为空时，无法获得基本信息，暂不显示手续费。
        if (amount != null && totalAmountStr != null) {
            // Text that cannot be parsed becomes 0f, so an unparseable total gives 0 and hides the
            // fee whenever the amount is zero or more.
            float totalAmount = StringUtil.parseFloat(totalAmountStr, 0f);
            float charge = StringUtil.parseFloat(amount, 0f);
            if (totalAmount <= charge) {
                chargeView.setVisibility(View.GONE);
            } else {
                chargeView.setVisibility(View.VISIBLE);
                chargeView.setText(context.getString(R.string.bankcard_union_pay_record_have_charge,
                        MoneyUtils.getFormatRMB(totalAmount - charge)));
            }
        } else {
            chargeView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        private TextView timeView;

        private TextView amountView;

        private TextView nameView;

        private View bottomLine;

        private View dividerLine;

        private TextView sortView;

        private TextView chargeView;

        private TextView bankView;
    }

    /**
     * Replaces the row data but does not call notifyDataSetChanged, so the caller must do that for
     * the list to redraw.
     */
    public void setmBankDataList(List<BankCardTransRecord> data) {
        replaceData(data);
    }
}
