/*
 * Renders logistics log entries as a vertical timeline, one row per entry, with a point and
 * connector lines above and below it. getView inflates or reuses a row and fills its ViewHolder.
 * bindItem then writes the description and the log time, split into two labels, sets the connector
 * lines, and hands off to bindNodeState. The row at position 0 gets the highlighted node: a
 * completed icon, primary text colours and a title built from the adapter-wide status. All other
 * rows get a gray point and secondary colours.
 */
package com.huawei.wallet.business.paychange.function.zero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.repayment.ui.view.LineView;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogisticsLog;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Order Logistics Log Adapter
 */
public class OrderLogisticsLogAdapter extends BaseAdapter {

    public Context context;
    /**
     * Entries in display order; position 0 is the highlighted head of the timeline, and a null
     * list gives zero rows.
     */
    public List<OrderLogisticsLog> logs;
    /**
     * A single status code for the whole list, shown as the title of the position-0 row only.
     */
    public int status;

    /**
     * Constructor
     *
     * @param context context
     * @param logs    OrderLogisticsLog logs
     * @param status  Logistic states
     */
    public OrderLogisticsLogAdapter(Context context, List<OrderLogisticsLog> logs, int status) {
        new ArrayList<>();
        this.context = context;
        this.logs = logs;
        this.status = status;
    }

    @Override
    public int getCount() {
        return Util.isListEmpty(logs) ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView triggers inflation; a reused view is assumed to carry the
        // ViewHolder tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Each findViewById result is stored once per inflated row, so later binds reuse the
            // same view references.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_logistics_item, null);
            viewHolder.topLine = convertView.findViewById(R.id.progress_list_item_line_top);
            viewHolder.bottomLine = convertView.findViewById(R.id.progress_list_item_line_bottom);
            viewHolder.point = convertView.findViewById(R.id.progress_list_item_point);
            viewHolder.title = convertView.findViewById(R.id.progress_list_item_title);
            viewHolder.subTitle = convertView.findViewById(R.id.progress_list_item_subTitle);
            viewHolder.month = convertView.findViewById(R.id.progress_list_item_month);
            viewHolder.day = convertView.findViewById(R.id.progress_list_item_day);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    public final void bindItem(int position, ViewHolder viewHolder) {
        OrderLogisticsLog item = logs.get(position);
        // The title is hidden first and made visible again only by bindNodeState for position 0,
        // so a recycled row never keeps an old title.
        viewHolder.getTitle().setVisibility(View.GONE);
        viewHolder.getSubTitle().setText(item.getLogDescription());
        // The same log time string is parsed with the full timestamp pattern and split into a
        // month-day label and an hour-minute label.
        viewHolder.getMonth().setText(DateUtil.formatDateString(item.getLogTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
        viewHolder.getDay().setText(DateUtil.formatDateString(item.getLogTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        // All three views are reset to visible because a recycled row may still carry visibility
        // from another position.
        viewHolder.getSubTitle().setVisibility(View.VISIBLE);
        viewHolder.getTopLine().setVisibility(View.VISIBLE);
        viewHolder.getBottomLine().setVisibility(View.VISIBLE);

        // 第一个的上面，最后一个的下面都不显示
        if (position == 0) {
            // INVISIBLE, unlike GONE, keeps the line's space in the layout, so the row keeps the
            // same geometry as the others.
            viewHolder.getTopLine().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getTopLine().setVisibility(View.VISIBLE);
        }
        // With a single entry, position 0 is also the last, so both lines end up invisible.
        if (position == logs.size() - 1) {
            viewHolder.getBottomLine().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getBottomLine().setVisibility(View.VISIBLE);
        }

        // Position 0 is what is passed as isLastItem; the entry's sign flag is forwarded
        // unchanged.
        bindNodeState(viewHolder, position == 0, item.getIsSign());
    }

    /**
     * The point drawable and the text colours are set in both branches, so a recycled row never
     * keeps the other branch's look. Both lines get the same gray either way; only the point, the
     * colours and the title differ.
     */
    public final void bindNodeState(ViewHolder viewHolder, boolean isLastItem, int isSign) {
        if (isLastItem) {
            viewHolder.getPoint().setBackgroundResource(R.drawable.complted_iconimg_stepview);
            viewHolder.getTopLine().setLineAttribute(context.getResources().getColor(R.color.wallet_color_gray_6));
            viewHolder.getBottomLine().setLineAttribute(context.getResources().getColor(R.color.wallet_color_gray_6));
            viewHolder.getTitle().setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
            viewHolder.getMonth().setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
            viewHolder.getTitle().setText(ZeroVmallUtil.getOrderLogisticsLogStatus(context, status));
            viewHolder.getTitle().setVisibility(View.VISIBLE);
            // A sign flag of 1 replaces the description written by bindItem with a formatted
            // message that inserts the second string into the first; any other value keeps the
            // description.
            if (isSign == 1) {
                viewHolder.getSubTitle().setText(String.format(Locale.ENGLISH,
                    context.getResources().getString(R.string.paychange_zero_thanks_tips_new),
                    context.getResources().getString(R.string.paychange_zero_buy)));
            }
        } else {
            viewHolder.getPoint().setBackgroundResource(R.drawable.shape_repayment_progress_point_gray);
            viewHolder.getTopLine().setLineAttribute(context.getResources().getColor(R.color.wallet_color_gray_6));
            viewHolder.getBottomLine().setLineAttribute(context.getResources().getColor(R.color.wallet_color_gray_6));
            viewHolder.getTitle().setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
            viewHolder.getMonth().setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        }
    }

    /**
     * Holds the seven views of one row. Its getters are private, but the enclosing adapter can
     * still call them because it is the outer class.
     */
    public static class ViewHolder {

        public LineView topLine;
        public LineView bottomLine;
        public ImageView point;
        public TextView title;
        public TextView subTitle;
        public TextView month;
        public TextView day;

        private ViewHolder() {}

        private LineView getTopLine() {
            return topLine;
        }

        private LineView getBottomLine() {
            return bottomLine;
        }

        private ImageView getPoint() {
            return point;
        }

        private TextView getTitle() {
            return title;
        }

        private TextView getSubTitle() {
            return subTitle;
        }

        private TextView getMonth() {
            return month;
        }

        private TextView getDay() {
            return day;
        }
    }
}
