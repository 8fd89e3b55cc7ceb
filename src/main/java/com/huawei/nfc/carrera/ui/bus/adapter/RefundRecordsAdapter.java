/*
 * Feeds an expandable list of refund and card-deregistration records grouped under title strings.
 * Callers pass one inner list of RefundOrderNew per group and one title per group, through the
 * constructor or setData. getGroupView shows the title. getChildView recycles or inflates a row,
 * then bindBackground picks a rounded or plain background and calls bindItem, which fills the
 * name, amount, divider, date and status through bindDate and bindStatus. The last child of the
 * last group is never drawn as a record but as a note row with two tips. Both lists are shared by
 * reference and must keep equal lengths, because the group count comes from one and last-group
 * checks come from the other.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrderNew;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.util.RefundRecordsUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundRecordsAdapter extends BaseExpandableListAdapter {

    public static final String TAG = "RefundRecordsAdapter";
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Outer index is the group position and inner index the child position; the same list object
     * the caller passed is kept, so outside changes show after notifyDataSetChanged.
     */
    public List<List<RefundOrderNew>> refundGroups;
    /**
     * Must have one entry per group in refundGroups; its size minus one is how every method
     * recognises the last group.
     */
    public List<String> groupTitles;
    /**
     * Four dp in pixels, computed once and used as the top padding of a group's first row and the
     * bottom padding of its last row.
     */
    public final int padding;

    public RefundRecordsAdapter(Context context, List<List<RefundOrderNew>> dataSource, List<String> groupTitles) {
        this.context = context;
        this.refundGroups = dataSource;
        this.groupTitles = groupTitles;
        this.inflater = LayoutInflater.from(context);
        this.padding = UiUtil.dipToPx(context, 4.0f);
    }

    /**
     * Adds an 8dp square tips drawable at the end of the name with 8dp spacing; when the record
     * has no tip the drawables are cleared, which a recycled row needs so that an earlier record's
     * icon does not remain.
     */
    public final void setTipsIcon(RefundOrderNew refundRecordChild, HwTextView nameView) {
        if (!refundRecordChild.isShowTips()) {
            nameView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable icon = this.context.getResources().getDrawable(R.drawable.tips);
        icon.setBounds(0, 0, UiUtil.dipToPx(this.context, 8.0f), UiUtil.dipToPx(this.context, 8.0f));
        nameView.setCompoundDrawablePadding(UiUtil.dipToPx(this.context, 8.0f));
        nameView.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Empties the stored lists in place, so lists the caller handed in are emptied as well, then
     * redraws the now empty list.
     */
    public void clearData() {
        if (this.refundGroups != null) {
            this.refundGroups.clear();
        }
        if (this.groupTitles != null) {
            this.groupTitles.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressLint({"SimpleDateFormat"})
    public final void bindDate(RefundRecordsViewHolder viewHolder, String date) {
        if (StringUtil.isEmpty(date, true)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateTime = sdf.parse(date);
            String userTime = DateUtils.formatDateTime(this.context, dateTime.getTime(), 16);
            viewHolder.dateText.setText(userTime);
            viewHolder.dateText.setContentDescription(userTime);
        } catch (ParseException e) {
            LogC.warn(TAG, "formatDate ParseException" + date);
        }
    }

    /**
     * Hides the divider under the last visible row of a group so it does not draw against the
     * rounded bottom edge.
     */
    public final void setLineVisibility(RefundRecordsViewHolder viewHolder, Boolean lastItem) {
        if (lastItem.booleanValue()) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument leaves the current data and display untouched; otherwise both references are
     * replaced and the list redraws.
     */
    public void setData(List<List<RefundOrderNew>> dataSource, List<String> groupTitles) {
        if (dataSource == null || groupTitles == null) {
            return;
        }
        this.refundGroups = dataSource;
        this.groupTitles = groupTitles;
        notifyDataSetChanged();
    }

    /**
     * Chooses the row shape from its place in the group, then binds the record, passing whether
     * the row closes its group.
     */
    public final void bindBackground(RefundRecordsViewHolder viewHolder, int groupPosition, int childPosition, boolean isLastChild) {
        boolean isLast;

        // A row closes its group when it is the last child of any group but the last, or the
        // second-to-last child of the last group, whose final child is the note row. With group
        // sizes [3, 3] and two titles, child 2 of group 0 and child 1 of group 1 close their
        // groups.
        if ((!isLastChild || groupPosition == this.groupTitles.size() - 1) && (groupPosition != this.groupTitles.size() - 1 || childPosition != this.refundGroups.get(groupPosition).size() - 2)) {
            isLast = false;
        } else {
            isLast = true;
        }
        // A group showing one record uses the full card background: either a group of one, or the
        // last group with two children (one record plus the note).
        if (this.refundGroups.get(groupPosition).size() == 1 || (groupPosition == this.groupTitles.size() - 1 && this.refundGroups.get(groupPosition).size() == 2)) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.card_background);
            viewHolder.itemLayout.setPadding(0, 0, 0, 0);
        } else if (childPosition == 0) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.up_round);
            viewHolder.itemLayout.setPadding(0, this.padding, 0, 0);
        } else if (isLast) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.down_round);
            viewHolder.itemLayout.setPadding(0, 0, 0, this.padding);
        } else {
            viewHolder.itemLayout.setPadding(0, 0, 0, 0);
            // Middle rows get a flat colour, the dark panel colour in dark mode and white
            // otherwise, with no padding.
            if (BaseActionBarUtil.isDarkMode(this.context)) {
                viewHolder.itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.emui_card_panel_bg_dark));
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.color.white);
            }
        }
        bindItem(this.refundGroups.get(groupPosition).get(childPosition), viewHolder, isLast);
    }

    /**
     * Fills a row either as a card deregistration, when the record carries an entrust prepay log,
     * or as a refund order; a record with neither only logs and leaves the row as it was.
     */
    public final void bindItem(RefundOrderNew refundRecordChild, RefundRecordsViewHolder viewHolder, Boolean isLastInGroup) {
        EntrustPrepayRecordLogVo recordLog = refundRecordChild.getEntrustPrepayRecordLog();
        if (recordLog != null) {
            // Deregistration rows show the card name with "-", hide the amount and clear any tips
            // icon left by a recycled row.
            viewHolder.productName.setText(this.context.getString(R.string.transportation_deregister_service, refundRecordChild.getCardName(), "-"));
            viewHolder.productName.setCompoundDrawables(null, null, null, null);
            viewHolder.amountText.setVisibility(View.GONE);
            // Only a log result of "0" produces the success text; any other result leaves the
            // status empty.
            viewHolder.statusText.setText("0".equals(recordLog.getResult()) ? this.context.getString(R.string.transportation_deregister_success) : "");
            setStatusTextColor(viewHolder);
            bindDate(viewHolder, recordLog.getCreateTime());
            setLineVisibility(viewHolder, isLastInGroup);
            return;
        }
        QueryRefundOrders refundOrder = refundRecordChild.getQueryRefundOrders();
        if (refundOrder == null) {
            LogC.warn(TAG, "refundOrder is null!");
            return;
        }
        boolean isAbandonCard = "AbandonBalance".equals(refundOrder.getRefundOrder().getRefundReason());
        String dataSource = RefundRecordsUtil.getRefundRecordTitle(this.context, refundOrder.getRefundOrder());
        // A blank card name is replaced by a single space and written back into the record, so
        // later binds see the space too.
        if (StringUtil.isEmpty(refundRecordChild.getCardName(), true)) {
            refundRecordChild.setCardName(" ");
        }
        viewHolder.productName.setText(this.context.getString(R.string.transportation_refund, refundRecordChild.getCardName() + "-" + dataSource));
        // Order type "5" and abandoned-balance refunds show plain "card-title" text instead of the
        // formatted refund string.
        if ("5".equals(refundOrder.getRefundOrder().getOrderType()) || isAbandonCard) {
            viewHolder.productName.setText(refundRecordChild.getCardName() + "-" + dataSource);
        }
        setTipsIcon(refundRecordChild, viewHolder.productName);
        String amount = refundOrder.getRefundOrder().getAmount();
        // The first matching case wins: abandoned balance shows a fixed note, then an empty amount
        // or a third-party zero amount shows the default money text, and only otherwise is a real
        // amount shown. Text size unit 2 is sp, so notes use 13sp and amounts 16sp.
        if (isAbandonCard) {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.amountText.setTextSize(2, 13.0f);
            viewHolder.amountText.setText(this.context.getString(R.string.transportation_refund_abandon_balance));
        } else if (StringUtil.isEmpty(amount, true)) {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.amountText.setTextSize(2, 13.0f);
            viewHolder.amountText.setText(this.context.getString(R.string.transportation_refund_money_default_global));
        } else if (refundOrder.isThirdApp() && TransportNumberUtil.isZero(TransportNumberUtil.parseDouble(amount))) {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.amountText.setTextSize(2, 13.0f);
            viewHolder.amountText.setText(this.context.getString(R.string.transportation_refund_money_default_global));
        } else {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.amountText.setTextSize(2, 16.0f);
            // The issuer record, looked up by the order's issuer id, decides whether negative
            // amounts are clamped.
            String adapterId = refundOrder.getRefundOrder().getIssuerId();
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(adapterId);
            boolean isZhjtBalanceZero = issuerInfoItem != null && issuerInfoItem.getMode() == 5;
            // An empty or "CNY" currency becomes the "¥" sign; any other code is prefixed as
            // given, for example "AED" followed by the formatted number.
            String mCurrency = TextUtils.isEmpty(refundOrder.getRefundOrder().getCurrency()) || "CNY".equals(refundOrder.getRefundOrder().getCurrency()) ? "\u00a5" : refundOrder.getRefundOrder().getCurrency();
            double usedAmount = TransportNumberUtil.parseDouble(amount);
            // For issuers in mode 5 a negative amount such as "-3.5" is shown as zero.
            if (isZhjtBalanceZero && usedAmount < 0.0d) {
                usedAmount = 0.0d;
            }
            viewHolder.amountText.setText(mCurrency + MoneyUtil.formatMoney(usedAmount));
        }
        setLineVisibility(viewHolder, isLastInGroup);
        bindDate(viewHolder, refundOrder.getRefundOrder().getCreateTime());
        bindStatus(viewHolder, refundOrder);
    }

    @Override // android.widget.ExpandableListAdapter
    public Object getChild(int groupPosition, int childPosition) {
        return this.refundGroups.get(groupPosition).get(childPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    @RequiresApi(api = 17)
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RefundRecordsViewHolder viewHolder;
        View view;
        if (convertView == null) {
            if (ElderModeUtil.isElderMode()) {
                view = this.inflater.inflate(R.layout.bus_refund_records_item_elder, parent, false);
            } else {
                view = this.inflater.inflate(R.layout.bus_refund_records_item, parent, false);
            }
            viewHolder = new RefundRecordsViewHolder();
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.refund_records_item_layout);
            viewHolder.productName = (HwTextView) view.findViewById(R.id.m_product_name);
            viewHolder.dateText = (HwTextView) view.findViewById(R.id.m_date);
            viewHolder.amountText = (HwTextView) view.findViewById(R.id.m_amount);
            viewHolder.statusText = (HwTextView) view.findViewById(R.id.m_status);
            viewHolder.divider = (ImageView) view.findViewById(R.id.bill_listview_line);
            viewHolder.noteLayout = (LinearLayout) view.findViewById(R.id.refundRecordsNoteLL);
            viewHolder.tipsOneText = (HwTextView) view.findViewById(R.id.refundTipsOne);
            viewHolder.tipsTwoText = (HwTextView) view.findViewById(R.id.refundTipsTwo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RefundRecordsViewHolder) convertView.getTag();
            view = convertView;
        }
        // Every child except the last child of the last group is a record row; that last one
        // becomes the note row, whatever its data.
        if (groupPosition != this.groupTitles.size() - 1 || !isLastChild) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.noteLayout.setVisibility(View.GONE);
            bindBackground(viewHolder, groupPosition, childPosition, isLastChild);
            // Dark mode sets greyed text and a dark background; the light-mode branch sets no
            // colours here.
            if (BaseActionBarUtil.isDarkMode(this.context)) {
                TransportUIUtil.setDarkModeBackground(viewHolder.itemLayout);
                viewHolder.dateText.setTextColor(Color.GRAY);
                viewHolder.amountText.setTextColor(Color.GRAY);
                viewHolder.productName.setTextColor(Color.GRAY);
            }
            // Elder mode shrinks all four texts to 12sp, applied after binding so it overrides the
            // 13sp and 16sp amount sizes set in bindItem.
            if (ElderModeUtil.isElderMode()) {
                viewHolder.dateText.setTextSize(2, 12.0f);
                viewHolder.amountText.setTextSize(2, 12.0f);
                viewHolder.productName.setTextSize(2, 12.0f);
                viewHolder.statusText.setTextSize(2, 12.0f);
            }
        } else {
            // The note row hides the record layout, fills both tips with their numbering (1 and
            // 2), and sets text direction 5 (TEXT_DIRECTION_LOCALE) so they follow the locale's
            // direction.
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.noteLayout.setVisibility(View.VISIBLE);
            viewHolder.tipsOneText.setText(this.context.getString(R.string.transportation_refund_record_tips_one, 1));
            viewHolder.tipsTwoText.setText(this.context.getString(R.string.transportation_refund_record_tips_two, 2));
            viewHolder.tipsOneText.setTextDirection(5);
            viewHolder.tipsTwoText.setTextDirection(5);
            // The note row is not clickable, and it returns before the margin reset below.
            viewHolder.noteLayout.setOnClickListener(null);
            return view;
        }
        com.huawei.wallet.customview.util.UiUtil.setMargins(view, 0, 0, 0, 0);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public int getChildrenCount(int groupPosition) {
        return this.refundGroups.get(groupPosition).size();
    }

    @Override // android.widget.ExpandableListAdapter
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public int getGroupCount() {
        return this.refundGroups.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.bus_refund_title_item, null);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.dateText = (HwTextView) view.findViewById(R.id.time_list_date);
            view.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) view.getTag();
        }
        String titleDate = this.groupTitles.get(groupPosition);
        viewHolderGroup.dateText.setText(titleDate);
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            viewHolderGroup.dateText.setTextColor(Color.GRAY);
        }
        com.huawei.wallet.customview.util.UiUtil.setMargins(viewHolderGroup.dateText, 0, 0, 0, 0);
        return view;
    }

    /**
     * Status colour for normal states: a fixed grey in dark mode and the secondary theme colour
     * otherwise.
     */
    public final void setStatusTextColor(RefundRecordsViewHolder holder) {
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            holder.statusText.setTextColor(-7829368);
        } else {
            holder.statusText.setTextColor(ContextCompat.getColor(this.context, com.huawei.nfc.R.color.emui_color_secondary));
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds the status text in layers, where later rules override earlier ones: a status-code or
     * third-party-app text, then the issuer mode 5 text, then the abandoned-balance text. A null
     * status returns before anything is set.
     */
    public final void bindStatus(RefundRecordsViewHolder viewHolder, QueryRefundOrders refundOrder) {
        String mStatus = refundOrder.getRefundOrder().getStatus();
        if (mStatus == null) {
            LogC.warn(TAG, "setStatusDesc status is null!");
            return;
        }
        String adapterId = refundOrder.getRefundOrder().getIssuerId();
        String descStatus = "";
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(adapterId);
        // Own-wallet orders, and third-party orders of type "6", use the status-code table; other
        // third-party orders get an app withdrawal text.
        if (!refundOrder.isThirdApp() || "6".equals(refundOrder.getRefundOrder().getOrderType())) {
            char c = 65535;
            // Switches on the string's hashCode and then confirms with equals, because different
            // strings can share a hash; an unmatched code keeps c at 65535 and leaves descStatus
            // empty.
            switch (mStatus.hashCode()) {
                case 1694:
                    if (mStatus.equals("53")) {
                        c = 0;
                        break;
                    }
                    break;
                case 1695:
                    if (mStatus.equals("54")) {
                        c = 1;
                        break;
                    }
                    break;
                case 56314:
                    if (mStatus.equals("901")) {
                        c = 2;
                        break;
                    }
                    break;
                case 56316:
                    if (mStatus.equals("903")) {
                        c = 3;
                        break;
                    }
                    break;
                case 56320:
                    if (mStatus.equals("907")) {
                        c = 4;
                        break;
                    }
                    break;
            }
            if (c == 0) {
                descStatus = this.context.getString(R.string.transportation_accept_status);
            } else if (c == 1) {
                descStatus = this.context.getString(R.string.transportation_balance_confirm);
            } else if (c == 2) {
                descStatus = this.context.getString(R.string.transportation_refunding);
            } else if (c == 3) {
                descStatus = this.context.getString(R.string.transportation_refund_failed);
            } else if (c == 4) {
                descStatus = this.context.getString(R.string.transportation_refund_successful);
            }
        } else {
            // The default name is the generic third-party app string; the issuer's appInfo JSON
            // can replace it with the apk_name of the first entry in "appInfoList" followed by
            // "APP ". A parse failure keeps the default.
            String appName = this.context.getString(R.string.transportation_3rd_app_common_name) + " ";
            String appInfo = issuerInfoItem == null ? null : issuerInfoItem.getAppInfo();
            if (issuerInfoItem != null && !StringUtil.isEmpty(appInfo, true)) {
                try {
                    JSONArray jsonArr = new JSONObject(appInfo).getJSONArray("appInfoList");
                    JSONObject josonObject = new JSONObject(jsonArr.get(0).toString());
                    appName = josonObject.getString("apk_name") + "APP ";
                } catch (JSONException e) {
                    LogC.info(TAG, "JSON parse failed", false);
                }
            }
            descStatus = appName + this.context.getString(R.string.transportation_withdraw_card);
        }
        if (issuerInfoItem != null && issuerInfoItem.getMode() == 5) {
            descStatus = this.context.getString(R.string.transportation_dubai_refund_submit_global);
        }
        if ("AbandonBalance".equals(refundOrder.getRefundOrder().getRefundReason())) {
            descStatus = this.context.getString(R.string.transportation_withdraw_card_success);
        }
        // Only a non-third-party order with status "903" is shown in red; for example status "903"
        // on an own-wallet order shows the refund-failed text in red.
        if (!"903".equals(mStatus) || refundOrder.isThirdApp()) {
            setStatusTextColor(viewHolder);
        } else {
            viewHolder.statusText.setTextColor(ContextCompat.getColor(this.context, com.huawei.nfc.R.color.cmbkb_font_red));
        }
        viewHolder.statusText.setText(descStatus);
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header's title view so that recycled group views skip findViewById.
     */
    public static class ViewHolderGroup {
        public HwTextView dateText;
    }

    /**
     * Caches every view of a child row; record rows use the first six views and the note row uses
     * the note layout and the two tips texts.
     */
    public static class RefundRecordsViewHolder {
        public HwTextView amountText;
        public HwTextView dateText;
        public ImageView divider;
        public RelativeLayout itemLayout;
        public LinearLayout noteLayout;
        public HwTextView productName;
        public HwTextView statusText;
        public HwTextView tipsOneText;
        public HwTextView tipsTwoText;

        private RefundRecordsViewHolder() {
        }
    }
}
