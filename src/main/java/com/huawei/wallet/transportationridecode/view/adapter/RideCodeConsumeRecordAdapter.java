/*
 * Shows ride-code consumption records in a ListView as one flat list in which each record reports
 * its own view type. Type 0 is a date header row and type 1 is a trip row. getView inflates a
 * layout and caches a holder per type, then fills the row through bindTimeItem or bindConsumeItem.
 * Trip rows then go through setItemBackground, which reads the view types of the neighbouring
 * items to choose rounded top, rounded bottom, full card or plain background, so the trip rows
 * between two headers draw as one grouped card. The records list is kept by reference and read on
 * every call, and header rows are not clickable.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.List;

/**
 * 乘车码消费记录适配器
 *
 */
public class RideCodeConsumeRecordAdapter extends BaseAdapter {
    public static final String TAG = "RideCodeConsumeRecordAdapter";

    /**
     * 交易时间中去掉的前缀长度
     */
    public int maxTimeLength = 5;

    public Context context;

    public List<RideCodeConsumeRecordItem> records;

    /**
     * Pixel size read once in the constructor and used as vertical padding only on the outer edge
     * of a group of trip rows.
     */
    public int paddingSmall;

    public RideCodeConsumeRecordAdapter(Context context, List<RideCodeConsumeRecordItem> records) {
        this.context = context;
        this.records = records;
        this.paddingSmall = context.getResources().getDimensionPixelSize(R.dimen.emui_drawable_padding_s);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Returns null only when the list is null; an out-of-range position is passed straight to
        // List.get.
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids follow the row order and not the record.
        return position;
    }

    /**
     * 2类Item:时间和乘车信息
     *
     * @return 2
     */
    @Override
    public int getViewTypeCount() {
        // ListView recycles convertView separately for each type reported here, which lets getView
        // cast a reused view's tag to the holder of the matching type.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 0) cannot be clicked or selected.
        return getItemViewType(position) != 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list report type 0, the same as a header. setItemBackground relies
        // on this when it probes a neighbour: in a one-item list, position 0 checking position 1
        // sees 0 and gets the full card background.
        if (null == records || position < 0 || position >= records.size()) {
            return 0;
        }
        return records.get(position).getViewType();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // viewType 0 ：时间、viewType 1 ：乘车信息
        int viewType = getItemViewType(position);

        switch (viewType) {
            // 时间
            case 0:
                // A non-null convertView already carries a TimeViewHolder tag because it was
                // created here for the same view type.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context)
                            .inflate(com.huawei.wallet.transportationridecode.R.layout.ridecode_consume_record_time,
                                    parent, false);
                    TimeViewHolder holder = new TimeViewHolder();
                    holder.dateTv = (TextView) convertView
                            .findViewById(com.huawei.wallet.transportationridecode.R.id.tv_time);
                    convertView.setTag(holder);
                }
                bindTimeItem(position, (TimeViewHolder) convertView.getTag());
                break;
            // 乘车信息
            case 1:
                // A new trip row caches all five child views in the holder so that binding does no
                // lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context)
                            .inflate(com.huawei.wallet.transportationridecode.R.layout.ridecode_consume_record_item,
                                    parent, false);
                    ConsumeViewHolder holder = new ConsumeViewHolder();
                    holder.dateTv = convertView.findViewById(com.huawei.wallet.transportationridecode.R.id.consume_date_tv);
                    holder.amountTv = convertView.findViewById(com.huawei.wallet.transportationridecode.R.id.consume_tv);
                    holder.lineNameTv = convertView.findViewById(com.huawei.wallet.transportationridecode.R.id.bus_line_tv);
                    holder.discountTv = convertView.findViewById(com.huawei.wallet.transportationridecode.R.id.discount_tv);
                    holder.dividerView = convertView.findViewById(com.huawei.wallet.transportationridecode.R.id.divide_line);
                    convertView.setTag(holder);
                }
                bindConsumeItem(position, convertView, (ConsumeViewHolder) convertView.getTag());
                break;
            default:
        }
        return convertView;
    }

    /**
     * 日期view类
     *
     */
    public static class TimeViewHolder {
        public TextView dateTv;

        private TimeViewHolder() {}
    }

    /**
     * 消费记录view类
     *
     */
    public static class ConsumeViewHolder {
        public TextView dateTv;

        public TextView amountTv;

        public TextView lineNameTv;

        public TextView discountTv;

        public View dividerView;

        private ConsumeViewHolder() {}
    }

    public final void bindConsumeItem(int position, View rootView, ConsumeViewHolder consumeViewHolder) {
        // A null entry leaves the row's views unchanged.
        RideCodeConsumeRecordItem item = records.get(position);
        if (item == null) {
            return;
        }
        String tradeTime = item.getTransTime();
        // 首项为时间项时去掉交易时间的前缀
        if (getItemViewType(0) == 0 && tradeTime != null
                && tradeTime.length() > maxTimeLength) {
            tradeTime = tradeTime.substring(maxTimeLength);
        }
        consumeViewHolder.dateTv.setText(tradeTime);
        consumeViewHolder.lineNameTv.setText(item.getTripTitle());
        // Amounts are shown as spent money: a minus sign followed by the ¥ sign. For right-to-left
        // languages the minus moves to the end.
        String transAmount = "-\u00A5" + item.getTransAmount();
        if (RtlUtil.isRtlLanguage()) {
            transAmount = "\u00A5" + item.getTransAmount() + "-";
        }
        consumeViewHolder.amountTv.setText(transAmount);
        // The discount line is hidden only when the discount amount is empty and isDiscounted is
        // false. When isDiscounted is true, the value shown is baseAmount minus transAmount, and
        // it replaces the stored discount amount.
        boolean ifDiscount = RideCodeUtil.isDiscounted(item);
        if (TransportMoneyUtil.getInstance().isEmptyAmount(item.getDiscountAmount()) && !ifDiscount) {
            consumeViewHolder.discountTv.setVisibility(View.GONE);
        } else {
            consumeViewHolder.discountTv.setVisibility(View.VISIBLE);
            String discountAmount = item.getDiscountAmount();
            if (ifDiscount) {
                discountAmount = TransportMoneyUtil.getInstance()
                        .subtractAmount(item.getBaseAmount(), item.getTransAmount(), false);
            }
            // 总减免
            String realString = "\u00A5" + " " + discountAmount;
            consumeViewHolder.discountTv.setText(context.getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_total_discount_money_new,
                    realString));
        }
        // Runs after all text is set so the row's background matches where it sits in its group.
        setItemBackground(position, rootView, consumeViewHolder.dividerView);
    }

    public final void bindTimeItem(int position, TimeViewHolder timeViewHolder) {
        RideCodeConsumeRecordItem item = records.get(position);
        if (item != null) {
            // A header row shows the record's trade date, which is a different field from the
            // trip's transaction time.
            timeViewHolder.dateTv.setText(item.getTradeDate());
        }
    }

    /**
     * 设置子Item背景
     *
     * @param position  子Item位置
     * @param rootView  子Item根布局
     * @param dividerView 子Item分隔线
     */
    public final void setItemBackground(int position, View rootView, View dividerView) {
        // Trip rows are grouped between header rows. For example, with types [0,1,1,1,0], position
        // 1 gets up_round with top padding, position 2 gets the plain panel colour with no
        // padding, and position 3 gets down_round with its divider hidden. A trip row with a
        // header on both sides gets the full card background.
        if (position == 0) { // 首位
            // A trip row at position 0 means the list does not start with a header, so this row
            // opens the first group.
            if (getItemViewType(position + 1) == 0) {
                // 圆角0 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.card_background);
                rootView.setPadding(0, paddingSmall, 0, paddingSmall);
                dividerView.setVisibility(View.GONE);
            } else {
                // 圆角1 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.up_round);
                rootView.setPadding(0, paddingSmall, 0, 0);
                dividerView.setVisibility(View.VISIBLE);
            }
        } else if (position == getCount() - 1) { // 末位
            // The last row of the list never shows a divider, because nothing follows it.
            dividerView.setVisibility(View.GONE);
            if (getItemViewType(position - 1) == 0) {
                // 圆角0 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.card_background);
                rootView.setPadding(0, paddingSmall, 0, paddingSmall);
            } else {
                // 圆角2 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.down_round);
                rootView.setPadding(0, 0, 0, paddingSmall);
            }
        } else { // 中间
            // Both neighbours are headers, so this row is a one-row group and gets the full card
            // with padding on both sides.
            if (getItemViewType(position - 1) == 0
                    && getItemViewType(position + 1) == 0) {
                // 圆角0 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.card_background);
                rootView.setPadding(0, paddingSmall, 0, paddingSmall);
                dividerView.setVisibility(View.GONE);
            } else if (getItemViewType(position - 1) == 0
                    && getItemViewType(position + 1) == 1) {
                // 圆角1 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.up_round);
                rootView.setPadding(0, paddingSmall, 0, 0);
                dividerView.setVisibility(View.VISIBLE);
            } else if (getItemViewType(position - 1) == 1
                    && getItemViewType(position + 1) == 0) {
                // 圆角2 正常间隔
                rootView.setBackgroundResource(com.huawei.wallet.transportationcard.R.drawable.down_round);
                rootView.setPadding(0, 0, 0, paddingSmall);
                dividerView.setVisibility(View.GONE);
            } else {
                // 无圆角，无间隔
                rootView.setBackgroundResource(R.color.emui_card_panel_bg);
                rootView.setPadding(0, 0, 0, 0);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
