/*
 * Backs a ListView of ride code transaction records, where each record's own view type chooses
 * between a time header row (0) and a consume row (1). getView inflates or reuses a row for that
 * type and keeps its views in a holder stored as the row's tag. bindRecord then fills that holder
 * from the record at the same position. The records list is held by reference as given to the
 * constructor.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.transportationcard.R;

import java.util.List;

public class RideCodeConsumeRecordAdapter extends BaseAdapter {
    private static final String TAG = RideCodeConsumeRecordAdapter.class.getSimpleName();
    private Context context;
    private List<RideCodeConsumeRecordItem> records;

    public RideCodeConsumeRecordAdapter(Context context, List<RideCodeConsumeRecordItem> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        List<RideCodeConsumeRecordItem> list = this.records;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        List<RideCodeConsumeRecordItem> list = this.records;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        List<RideCodeConsumeRecordItem> list = this.records;
        // A null list or a null record is treated as a time header.
        if (list == null || list.get(i) == null) {
            return 0;
        }
        return this.records.get(i).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, since ListView recycles rows per type; 0
        // and 1 are the two used here.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TimeViewHolder timeViewHolder;
        ConsumeViewHolder consumeViewHolder;
        int itemViewType = getItemViewType(i);
        if (itemViewType == 0) {
            // A recycled row comes from the same type, so its tag holds the matching holder.
            if (view != null) {
                timeViewHolder = (TimeViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_trade_record_time, viewGroup, false);
                timeViewHolder = new TimeViewHolder();
                timeViewHolder.divideLine = view.findViewById(R.id.view_line);
                timeViewHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(timeViewHolder);
            }
            consumeViewHolder = null;
        } else if (itemViewType != 1) {
            timeViewHolder = null;
            consumeViewHolder = null;
        } else if (view != null) {
            consumeViewHolder = (ConsumeViewHolder) view.getTag();
            timeViewHolder = null;
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.ridecode_consume_record_item, viewGroup, false);
            ConsumeViewHolder consumeViewHolder2 = new ConsumeViewHolder();
            consumeViewHolder2.consumeDateTv = (TextView) view.findViewById(R.id.consume_date_tv);
            consumeViewHolder2.consumeTv = (TextView) view.findViewById(R.id.consume_tv);
            consumeViewHolder2.busLineTv = (TextView) view.findViewById(R.id.bus_line_tv);
            consumeViewHolder2.discountTv = (TextView) view.findViewById(R.id.discount_tv);
            view.setTag(consumeViewHolder2);
            consumeViewHolder = consumeViewHolder2;
            timeViewHolder = null;
        }
        bindRecord(i, itemViewType, timeViewHolder, consumeViewHolder);
        return view;
    }

    /**
     * A null record is skipped, and its row keeps whatever it showed before.
     */
    private void bindRecord(int i, int i2, TimeViewHolder timeViewHolder, ConsumeViewHolder consumeViewHolder) {
        RideCodeConsumeRecordItem rideCodeConsumeRecordItem = this.records.get(i);
        if (rideCodeConsumeRecordItem != null) {
            if (i2 == 0) {
                timeViewHolder.timeTv.setText(rideCodeConsumeRecordItem.getTransTime());
                // Only the very first row hides its divider line.
                if (i == 0) {
                    timeViewHolder.divideLine.setVisibility(View.GONE);
                } else {
                    timeViewHolder.divideLine.setVisibility(View.VISIBLE);
                }
            } else if (i2 == 1) {
                consumeViewHolder.consumeDateTv.setText(rideCodeConsumeRecordItem.getTransTime());
                consumeViewHolder.busLineTv.setText(rideCodeConsumeRecordItem.getBusLine());
                // The amount is shown as given with the yen sign in front; no formatting happens
                // here.
                consumeViewHolder.consumeTv.setText("¥" + rideCodeConsumeRecordItem.getTransAmount());
                // The discount line shows only when a discount value is present, and it is hidden
                // again on recycled rows.
                if (rideCodeConsumeRecordItem.getDiscountAmount() != null) {
                    consumeViewHolder.discountTv.setVisibility(View.VISIBLE);
                    consumeViewHolder.discountTv.setText(rideCodeConsumeRecordItem.getDiscountAmount());
                } else {
                    consumeViewHolder.discountTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches the time row's views so that findViewById runs once per inflated row.
     */
    static class TimeViewHolder {
        View divideLine;
        TextView timeTv;

        private TimeViewHolder() {
        }
    }

    /**
     * Caches the consume row's four text views in the same way.
     */
    static class ConsumeViewHolder {
        TextView busLineTv;
        TextView consumeDateTv;
        TextView consumeTv;
        TextView discountTv;

        private ConsumeViewHolder() {
        }
    }
}
