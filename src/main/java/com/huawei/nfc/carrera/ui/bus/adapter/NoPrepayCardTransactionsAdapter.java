/*
 * Shows the transit transactions of a card that has no prepaid balance, split into sections where
 * an entry with an empty transaction number marks a boundary. The constructor copies the given
 * list into one the adapter owns. getView rebinds the time, station, yen amount, status visibility
 * and divider on each call, hiding the divider where isLastInSection finds a section end. The
 * list's own item clicks are disabled; each row gets its own click listener, and onRecordClick
 * passes the row's transaction to the registered OnItemClickListener and records the click for
 * analytics.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无预付交通卡交易记录adapter
 */
public class NoPrepayCardTransactionsAdapter extends BaseAdapter
{

    /**
     * The adapter's own copy; a null or empty input leaves it empty.
     */
    public final List<Transactions> transactions = new ArrayList<>();

    public final Context context;

    /**
     * Fixed at construction and applied the same way to every row.
     */
    public final boolean showStatus;

    /**
     * May stay null; clicks are then only recorded, not forwarded.
     */
    public OnItemClickListener listener;

    public NoPrepayCardTransactionsAdapter(Context context, boolean showStatus,
        List<Transactions> transactions)
    {
        this.context = context;
        this.showStatus = showStatus;
        if (!ListUtils.isEmpty(transactions))
        {
            this.transactions.addAll(transactions);
        }
    }


    /**
     * 当前账单是否是日期组内的末尾数据
     * @param transactions 数据
     * @param position 位置索引
     * @return 是则true，否则false
     */
    public final boolean isLastInSection(List<Transactions> transactions, int position)
    {
        // The last position always ends a section.
        if (position == transactions.size() - 1)
        {
            return true;
        }
        // An empty transaction number on the next entry marks a boundary. E.g. numbers A, B, "",
        // C: position 1 ends its section, position 0 does not.
        if(position < transactions.size() - 1 && TextUtils.isEmpty(transactions.get(position + 1).getTransNo()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int getCount()
    {
        return transactions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return transactions.get(position);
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
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_noprepay_card_transactions_record, parent, false);

            holder.typeView = convertView.findViewById(R.id.transcaTypeTv);
            holder.timeView = convertView.findViewById(R.id.transcaTimeTv);
            holder.moneyView = convertView.findViewById(R.id.tv_money);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            holder.dividerLine = convertView.findViewById(R.id.bill_listview_line);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Positions past the list return the row without binding it.
        if (position >= transactions.size())
        {
            return convertView;
        }
        Transactions transaction = transactions.get(position);

        // 优化UI显示时间，把年份最掉，显示更简单
        String transactionTime = TransportDateUtil.convertDateFormat(transaction.getTransactionTime(),
            "yyyyMMddHHmmss",
            "yyyy/MM");
        // The converted text has the form yyyy/MM, so cutting at index 5 drops the four-digit year
        // and the slash and leaves "MM". Text shorter than 5 characters leaves the time view as it
        // was, keeping any recycled text.
        if (transactionTime.length() >= 5)
        {
            transactionTime = transactionTime.substring(5);
            holder.timeView.setText(transactionTime);
        }

        if (showStatus)
        {
            holder.statusView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.statusView.setVisibility(View.GONE);
        }

        // Without station info, the type text is cleared.
        if (transaction.getStationInfo() != null)
        {
            holder.typeView.setText(transaction.getStationInfo().getStationName());
        }
        else
        {
            holder.typeView.setText("");
        }
        // Prefixes the yen sign U+00A5 to the yuan amount, e.g. "12.50" becomes "¥12.50".
        String amount = "\u00a5";
        amount += transaction.getAmountByYuanUnit();
        holder.moneyView.setText(amount);
        if(isLastInSection(transactions, position))
        {
            holder.dividerLine.setVisibility(View.GONE);
        }
        else
        {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind and captures this row's transaction, so a
        // recycled row reports the data it shows now.
        convertView.setOnClickListener(v -> onRecordClick(transaction, v));

        return convertView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Returning false for every position turns off the ListView's own item clicks and
        // selection, leaving the row listener as the only click path.
        return false;
    }

    @HAInstrumented
    public final void onRecordClick(Transactions transaction, View view)
    {
        if(listener != null)
        {
            listener.onTransactionClick(transaction);
        }
        // Runs after the listener call, whether or not a listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        // Replaces any earlier listener; only one receives clicks.
        this.listener = listener;
    }

    public static final class ViewHolder
    {
        public TextView typeView;

        public TextView timeView;

        public TextView moneyView;

        public TextView statusView;

        public ImageView dividerLine;
    }

    public interface OnItemClickListener
    {
        /**
         * 点击交易详情记录
         * @param transaction 交易信息
         */
        void onTransactionClick(Transactions transaction);
    }
}
