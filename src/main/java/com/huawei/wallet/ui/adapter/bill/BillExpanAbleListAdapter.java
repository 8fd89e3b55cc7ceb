/*
 * Drives an ExpandableListView of bills grouped by month: group i shows the label months[i], and
 * its children are the BillItems in billsByMonth[i]. calendars is indexed by the same group
 * position and is compared with currentCalendar to decide whether a month header shows a tappable
 * tip; the tip also needs showTip set and isOverseas false. Tapping the tip passes the group
 * position to the OnClickMonthBillListener. Child rows show product, status, amount, unit and a
 * locale-ordered day and month, and pick their divider from whether the row ends its group and
 * whether that group is last. expandedGroups mirrors the expand and collapse callbacks the list
 * view sends.
 */
package com.huawei.wallet.ui.adapter.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.model.BillItem;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * BillExpanAbleListAdapter
 *
 */
public class BillExpanAbleListAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "BillExpanAbleListAdapter";
    /**
     * Used for the inflater, string resources and the locale that orders the bill date.
     */
    public Context context;
    /**
     * months and billsByMonth must have the same length and index order; getChildView uses
     * months.size() to find the last group.
     */
    public List<String> months;
    public List<List<BillItem>> billsByMonth;
    public boolean showTip = false;
    /**
     * Parallel to months by group position; this field, currentCalendar and monthBillListener are
     * set only by the six-argument constructor.
     */
    public ArrayList<Calendar> calendars;
    /**
     * A month must be in this calendar's month or later for its header tip to show.
     */
    public Calendar currentCalendar;
    public LayoutInflater inflater;
    public OnClickMonthBillListener monthBillListener;
    /**
     * Overseas bills have no monthly bill, so its tip stays hidden.
     */
    public boolean isOverseas = false;
    /**
     * Groups the list view has expanded, as it reports them through onGroupExpanded and
     * onGroupCollapsed.
     */
    public final Set<Integer> expandedGroups = new HashSet<>();

    /**
     * BillExpanAbleListAdapter
     *
     * @param context     Context
     * @param months      List<String>
     * @param billsByDate List<List<BillItem>>
     */
    public BillExpanAbleListAdapter(Context context, List<String> months, List<List<BillItem>> billsByDate) {
        // Leaves calendars and currentCalendar null, so isMonthNotEarlier is always false and no
        // header tip is shown.
        this.context = context;
        this.months = months;
        this.billsByMonth = billsByDate;
        inflater = LayoutInflater.from(context);
    }

    /**
     * BillExpanAbleListAdapter
     *
     * @param context     Context
     * @param months      List<String>
     * @param calendars   ArrayList<Calendar>
     * @param billsByDate List<List<BillItem>>
     * @param listener    OnClickMonthBillListener
     * @param maxCalendar Calendar
     */
    public BillExpanAbleListAdapter(Context context, List<String> months, ArrayList<Calendar> calendars,
            List<List<BillItem>> billsByDate, OnClickMonthBillListener listener, Calendar maxCalendar) {
        this.context = context;
        this.months = months;
        this.billsByMonth = billsByDate;
        this.calendars = calendars;
        this.currentCalendar = maxCalendar;
        inflater = LayoutInflater.from(context);
        this.monthBillListener = listener;
    }

    /**
     * Passes day and month to bill_date in one of two orders. Month is +1 because Calendar.MONTH
     * is zero-based. For 5 March, en_US gets (3, 5), while en_GB, it_IT and ru_RU get (5, 3).
     */
    public final String formatBillDate(Calendar calendar) {
        String billDate;
        Locale locale = context.getResources().getConfiguration().locale;
        String lowerCase = locale.toString();
        if (lowerCase.equals("it_IT")) {
            billDate = context.getString(R.string.bill_date, calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH) + 1);
        } else if (lowerCase.equals("en_US")) {
            billDate = context.getString(R.string.bill_date, calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE));
        } else if (lowerCase.equals("ru_RU")) {
            billDate = context.getString(R.string.bill_date, calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH) + 1);
        } else if (locale.getLanguage().equalsIgnoreCase("en")) {
            billDate = context.getString(R.string.bill_date, calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH) + 1);
        } else {
            // Every locale not matched above, including non-English ones, uses the month-first
            // order.
            billDate = context.getString(R.string.bill_date, calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE));
        }
        return billDate;
    }

    /**
     * Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH. A later year returns true and an
     * earlier year false; within the same year, an equal or later month returns true. Null
     * calendars or an index past calendars returns false, and the day is ignored.
     */
    public boolean isMonthNotEarlier(int latestMonth) {
        if (!(currentCalendar == null || calendars == null || latestMonth >= calendars.size())) {
            Calendar month = calendars.get(latestMonth);
            if (month.get(1) > currentCalendar.get(1)) {
                return true;
            }
            if (month.get(1) < currentCalendar.get(1)) {
                return false;
            }
            if (month.get(2) >= currentCalendar.get(2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * setShowTip
     *
     * @param showTip boolean
     */
    public void setShowTip(boolean showTip) {
        // Refreshing redraws the group headers so the tip appears or hides at once.
        this.showTip = showTip;
        notifyDataSetChanged();
    }

    public void setOverseas(boolean isOverseas) {
        this.isOverseas = isOverseas;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        expandedGroups.add(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Set only has remove(Object), so the int is boxed and removed by value, not treated as an
        // index.
        expandedGroups.remove(groupPosition);
    }

    /**
     * Answers only from the callbacks received; stored positions are not shifted if the months
     * list changes.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return expandedGroups.contains(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Indexes directly, so positions must be in range, unlike getChild, which checks bounds.
        BillItem bill = billsByMonth.get(groupPosition).get(childPosition);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching applies the XML layout params for the
            // list.
            view = inflater.inflate(R.layout.mybill_title_item, parent, false);
            holder.productName = view.findViewById(R.id.m_product_name);
            holder.amount = view.findViewById(R.id.m_amount);
            holder.unit = view.findViewById(R.id.m_unit);
            holder.status = view.findViewById(R.id.m_status);
            holder.divider = view.findViewById(R.id.bill_listview_line);
            holder.date = view.findViewById(R.id.m_date);
            holder.subDivider = view.findViewById(R.id.bill_listview_subline);
            // The holder is stored under a keyed tag, while group views use the plain tag, so the
            // two kinds of recycled view keep separate holders.
            view.setTag(R.id.tag_hoder, holder);
        } else {
            ViewHolder hold = (ViewHolder) convertView.getTag(R.id.tag_hoder);
            if (hold == null) {
                LogC.infoWithFlag(TAG, "hold is null!", false);
                holder = new ViewHolder();
            } else {
                holder = hold;
            }
            view = convertView;
        }
        holder.productName.setText(bill.getProductName());
        holder.status.setText(bill.getTitle());
        holder.status.setTextColor(bill.getTitleColor());
        String amount = bill.getAmountText();
        holder.amount.setText(amount);
        holder.unit.setText(bill.getUnitText());
        holder.unit.setVisibility(bill.getAmountOffset());
        // The bill time is parsed to a Calendar and then ordered by formatBillDate for the current
        // locale.
        String dateString = formatBillDate(TimeUtil.parseDefaultCalendar(bill.getBillTime()));
        holder.date.setText(dateString);
        // With three months: a non-last child gets the full divider; the last child of group 0 or
        // 1 gets only the sub divider; the last child of group 2 gets neither.
        if (!isLastChild || groupPosition == months.size() - 1) {
            if (isLastChild && groupPosition == months.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.subDivider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.subDivider.setVisibility(View.GONE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.subDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return billsByMonth.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            // With no parent, the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.hwpay_expand_title_item, null);
            holderGroup = new ViewHolderGroup();
            holderGroup.dateText = convertView.findViewById(R.id.time_list_date);
            holderGroup.tipText = convertView.findViewById(R.id.bill_tip);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        String date = months.get(groupPosition);
        holderGroup.dateText.setText(date);
        // The tip is hidden unless showTip is on, the list is not overseas, and this group's month
        // is not earlier than currentCalendar.
        if (!showTip || isOverseas || !isMonthNotEarlier(groupPosition)) {
            holderGroup.tipText.setVisibility(View.GONE);
        } else {
            holderGroup.tipText.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so a recycled header always reports its
            // current group position.
            holderGroup.tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    monthBillListener.onClick(groupPosition);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range group or child positions return null instead of throwing.
        if (billsByMonth.size() <= groupPosition || billsByMonth.get(groupPosition).size() <= childPosition) {
            return null;
        }
        return billsByMonth.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because only childPosition is used.
        return childPosition;
    }

    /**
     * ViewHolder
     *
     */
    public static class ViewHolder {
        /**
         * productName
         */
        public TextView productName;

        /**
         * amount
         */
        public TextView amount;

        /**
         * unit
         */
        public TextView unit;

        /**
         * status
         */
        public TextView status;

        /**
         * divider
         */
        public ImageView divider;

        /**
         * date
         */
        public TextView date;

        /**
         * subDivider
         */
        public View subDivider;
    }

    /**
     * ViewHolderGroup
     *
     */
    public static class ViewHolderGroup {
        /**
         * dateText
         */
        public TextView dateText;

        /**
         * tipText
         */
        public TextView tipText;
    }

    /**
     * OnClickMonthBillListener
     *
     */
    public interface OnClickMonthBillListener {
        /**
         * onClick
         *
         * @param position int
         */
        void onClick(int position);
    }
}
