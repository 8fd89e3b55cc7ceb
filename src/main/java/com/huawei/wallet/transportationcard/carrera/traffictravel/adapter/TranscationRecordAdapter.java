/*
 * Binds a list of transport card transaction records to list rows. getView reuses or inflates a
 * row and maps the record type to a label and a sign. It then runs the helpers for station name,
 * time, amount, status and issuer-specific extras in that order. Two caller-set values shape the
 * rows: setIssuerInfo enables issuer-specific binding, and setStatusVisible both shows payment
 * status lines and lets row clicks reach the listener. Station-support lookups are cached per
 * issuer id for the adapter's lifetime.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.octopus.OctopusUtils;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscationRecordAdapter extends BaseAdapter {
    public static final String DATE_FORMAT_FULL = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_FORMAT_SHORT = "MM/dd HH:mm:ss";
    public static final String TAG = "TranscationRecordAdapter";
    public final Context context;
    public String cardNo;
    public IssuerInfoItem issuerInfo;
    public OnItemClickListener onItemClickListener;
    /**
     * Held by reference as passed to the constructor; getCount and getView read it directly, so
     * changes to it appear on the next refresh.
     */
    public final List<TransactionRecordItem> records;
    public boolean statusVisible = false;
    /**
     * Maps issuer id to whether station names are shown. Entries are never removed here, so a
     * changed answer is only seen by a new adapter.
     */
    public final Map<String, Boolean> stationSupportCache = new HashMap();

    public interface OnItemClickListener {
        void onItemClick(TransactionRecordItem transactionRecordItem);
    }

    /**
     * Holds a row's views so recycled rows skip repeated findViewById lookups; it is stored as the
     * row's tag.
     */
    public static final class ViewHolder {
        public View dividerView;
        public TextView moneyText;
        public TextView statusText;
        public TextView timeText;
        public TextView typeText;
    }

    public TranscationRecordAdapter(Context context, List<TransactionRecordItem> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * The sign is "-" only for consume and rent-fee rows, and then every "+" in the formatted
     * amount becomes "-". An empty amount clears the text so a recycled row does not keep a
     * previous value. The divider is hidden on the last row only.
     */
    public final void bindAmount(int i, ViewHolder viewHolder, TransactionRecordItem transactionRecordItem, String str) {
        if (!StringUtil.isEmpty(transactionRecordItem.getAmount(), true)) {
            String currency = transactionRecordItem.getCurrency();
            String amountText = TransportMoneyUtil.formatSignedMoney(this.context, currency, MoneyUtil.formatAmount(TransportNumberUtil.formatNumber(transactionRecordItem.getAmount())));
            if (str == "-") {
                amountText = amountText.replaceAll("\\+", "-");
            }
            viewHolder.moneyText.setText(amountText);
        } else {
            viewHolder.moneyText.setText("");
        }
        if (i == this.records.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindStatus(ViewHolder viewHolder, Transactions transactions) {
        if (!this.statusVisible || transactions == null) {
            viewHolder.statusText.setVisibility(View.GONE);
            return;
        }
        // Color and visibility are reset before any branch because rows are recycled and would
        // otherwise keep an earlier row's status.
        viewHolder.statusText.setTextColor(this.context.getColor(R.color.wallet_color_9));
        viewHolder.statusText.setVisibility(View.GONE);
        // Unpaid transactions with a nonzero amount: with no record id, a withholding-fee note
        // shows until the transaction expires; with a record id, a repayment note shows unless
        // status is 3. An amount of exactly "0" skips this branch.
        if (TextUtils.isEmpty(transactions.getPaymentFinishedTime()) && !TextUtils.isEmpty(transactions.getTransAmount()) && !transactions.getTransAmount().equals("0")) {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(transactions.getTransRecordId())) {
                if (!NoPrePayCardUtil.isTransactionExpired(transactions.getTransactionTime())) {
                    viewHolder.statusText.setText(R.string.transportation_noprepay_withholding_fee);
                } else {
                    viewHolder.statusText.setVisibility(View.GONE);
                }
            } else if (transactions.getStatus() != 3) {
                viewHolder.statusText.setText(R.string.transportation_noprepay_need_repayment_status);
            } else {
                viewHolder.statusText.setVisibility(View.GONE);
            }
        } else if (NoPrePayCardUtil.isDelayedDeduction(transactions.getTransactionTime(), transactions.getRechargeFinishedTime())) {
            viewHolder.statusText.setTextColor(this.context.getColor(R.color.wallet_color_secondary));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(R.string.transportation_noprepay_delayed_deduction);
        } else {
            // The discount line appears only when the formatted discount is non-empty; otherwise
            // the status stays hidden.
            String discount = TransportMoneyUtil.getInstance().formatDiscountAmount(transactions.getDiscountAmt());
            if (!TextUtils.isEmpty(discount)) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(ResourceUtil.getFormattedStringByName("hw_recharge_record_discount_amount", "", discount));
                return;
            }
            viewHolder.statusText.setVisibility(View.GONE);
        }
    }

    public final void bindTime(ViewHolder viewHolder, TransactionRecordItem transactionRecordItem) {
        String time = transactionRecordItem.getTime();
        // A blank time becomes an empty string, which falls through to the unknown-format log and
        // shows nothing.
        if (StringUtil.isEmpty(time, true)) {
            time = "";
        }
        // a 10-digit time without a leading year digit carries no year
        if (time.startsWith("2") || time.length() != 10) {
            // Full timestamps have 14 digits with a four-digit year or 12 digits with a two-digit
            // year; both render as yyyy/MM/dd HH:mm:ss.
            if (time.length() == 14) {
                time = TimeUtil.convertFormat(time, "yyyyMMddHHmmss", DATE_FORMAT_FULL);
            } else if (time.length() == 12) {
                time = TimeUtil.convertFormat(time, "yyMMddHHmmss", DATE_FORMAT_FULL);
            } else {
                // Any other length, or a 10-digit value starting with 2, is logged and shown as
                // received.
                LogC.info(TAG, "TranscationRecordAdapter getView, unknown time exist");
            }
        } else {
            // Ten digits without a year render as MM/dd HH:mm:ss.
            time = TimeUtil.convertFormat(time, "MMddHHmmss", DATE_FORMAT_SHORT);
        }
        viewHolder.timeText.setText(time);
    }

    /**
     * Runs only after setIssuerInfo has supplied a non-empty card number and issuer info. The
     * OctopusUtils binder handles issuer type 3, and the NolUtil binder handles cards that
     * IssuerInfoUtils reports as nol. The two checks are independent, so both can run for one row.
     */
    public final void bindTransportExtras(ViewHolder viewHolder, TransactionRecordItem transactionRecordItem) {
        if (!TextUtils.isEmpty(this.cardNo) && this.issuerInfo != null) {
            if (this.issuerInfo.getIssuerType() == 3) {
                OctopusUtils.bindRecordView(this.context, viewHolder, transactionRecordItem);
            }
            if (IssuerInfoUtils.isNolCard(this.issuerInfo)) {
                NolUtil.bindRecordView(this.context, viewHolder, transactionRecordItem);
            }
        }
    }

    /**
     * Only type 11 is relabeled, with a separate label when the amount string is exactly "0.00"
     * ("0" or "0.0" do not match). Every other type gets the passed default back.
     */
    public final String resolveConsumeText(int i, String str, TransactionRecordItem transactionRecordItem) {
        return i == 11 ? "0.00".equals(transactionRecordItem.getAmount()) ? this.context.getString(R.string.transportation_trade_details_consume_zero) : this.context.getString(R.string.nfc_bus_card_trade_details_consume) : str;
    }

    /**
     * Replaces the type label with the station name when the issuer supports station display and
     * the record holds a non-recharge transaction with station info. Otherwise, and for a null
     * record, the label is returned unchanged.
     */
    public final String resolveStationName(TransactionRecordItem transactionRecordItem, String str) {
        Transactions transactions;
        if (transactionRecordItem == null) {
            return str;
        }
        // The first lookup for an issuer id goes to StationInfoManager and is stored; later rows
        // of that issuer reuse the cached answer.
        Boolean bool = this.stationSupportCache.get(transactionRecordItem.getIssuerId());
        boolean supportStationShown = false;
        if (bool == null) {
            supportStationShown = StationInfoManager.INSTANCE.isSupportStationShown(transactionRecordItem.getIssuerId());
            this.stationSupportCache.put(transactionRecordItem.getIssuerId(), Boolean.valueOf(supportStationShown));
        } else {
            supportStationShown = bool.booleanValue();
        }
        return (!supportStationShown || (transactions = transactionRecordItem.getTransactions()) == null || transactions.isRecharge() || transactions.getStationInfo() == null) ? str : transactions.getStationInfo().getStationName();
    }

    @HAInstrumented
    public final void onRecordClick(TransactionRecordItem transactionRecordItem, View view) {
        OnItemClickListener onItemClickListener = this.onItemClickListener;
        if (onItemClickListener != null && this.statusVisible) {
            onItemClickListener.onItemClick(transactionRecordItem);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int i) {
        return this.records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids do not follow a record when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView;
        // The elder-mode layout is picked only when inflating; a recycled row keeps the layout it
        // was created with.
        if (view == null) {
            viewHolder = new ViewHolder();
            if (ElderModeUtil.isElderModeActive()) {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.item_transca_record_elder, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(this.context).inflate(R.layout.item_transca_record, viewGroup, false);
            }
            viewHolder.typeText = (TextView) itemView.findViewById(R.id.transcaTypeTv);
            viewHolder.timeText = (TextView) itemView.findViewById(R.id.transcaTimeTv);
            viewHolder.moneyText = (TextView) itemView.findViewById(R.id.moneyTv);
            viewHolder.statusText = (TextView) itemView.findViewById(R.id.statusTv);
            viewHolder.dividerView = itemView.findViewById(R.id.divide_line);
            itemView.setTag(viewHolder);
        } else {
            itemView = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // For an out-of-range position the row is returned without rebinding, so a recycled view
        // may still show earlier content.
        if (i >= this.records.size() || i < 0) {
            LogC.info(TAG, "TranscationRecordAdapter getView, position = " + i + ", mTranscaRecordList.size() = " + this.records.size());
            return itemView;
        }
        final TransactionRecordItem transactionRecordItem = this.records.get(i);
        int type = transactionRecordItem.getType();
        String typeName = resolveConsumeText(type, this.context.getString(R.string.nfc_bus_card_trade_details_consume), transactionRecordItem);
        // The default sign is "+" and the default label is the consume text. Types 11 and 18
        // switch the sign to "-", and types 10, 12, 14 and 15 get their own recharge-related
        // labels. Any other type is logged and shown as a consume with "+".
        String sign = "+";
        if (type == 10) {
            typeName = this.context.getString(R.string.nfc_bus_card_trade_details_recharge);
        } else if (type == 12) {
            typeName = this.context.getString(R.string.transportation_open_and_recharge);
        } else if (type == 14) {
            typeName = this.context.getString(R.string.transportation_auto_recharge);
        } else if (type == 15) {
            typeName = this.context.getString(R.string.transportation_swipe_recharge_new);
        } else if (type != 11) {
            if (type != 18) {
                LogC.info(TAG, "TranscationRecordAdapter getView, type = " + type);
            } else {
                typeName = this.context.getString(R.string.transportation_rent_fee);
                sign = "-";
            }
        } else {
            sign = "-";
        }
        // The station name is resolved after the type label so it can replace it.
        String displayName = resolveStationName(transactionRecordItem, typeName);
        viewHolder.typeText.setText(displayName);
        bindTime(viewHolder, transactionRecordItem);
        bindAmount(i, viewHolder, transactionRecordItem, sign);
        bindStatus(viewHolder, transactionRecordItem.getTransactions());
        bindTransportExtras(viewHolder, transactionRecordItem);
        // A new listener is set on every bind so a recycled row reports its current record, not
        // the one it was first built for.
        itemView.setOnClickListener(clickedView -> onRecordClick(transactionRecordItem, clickedView));
        return itemView;
    }

    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    /**
     * Both values must be set for bindTransportExtras to act; they take effect when each row is
     * next bound.
     */
    public void setIssuerInfo(String str, IssuerInfoItem issuerInfoItem) {
        this.cardNo = str;
        this.issuerInfo = issuerInfoItem;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Gates the click listener in onRecordClick as well as the status lines; it takes effect when
     * rows are next bound.
     */
    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }
}
