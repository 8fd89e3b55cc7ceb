/*
 * Shows bill entries in an expandable list grouped by month: each group is one
 * PetalPayMonthlyTradeInfo and each child is one PetalPayTradeInfo from that month's bill list.
 * The adapter keeps the caller's dates and monthly lists by reference and changes them in place.
 * appendMonthlyData merges pages by looking up a month's date in dates and using that index into
 * monthlyInfos. getGroupView draws month headers with totals, and getChildView binds each trade
 * row and picks a card background from its position. Clicks and long presses go to an
 * ItemClickListener, and a placeholder mode shows one empty-state row until real data is appended.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.util.BillDateUtil;
import com.huawei.petalpay.userapp.function.billdetails.util.PetalPayBillUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.ui.widget.NoScrollExpandableListView;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 扩展显示与账单列表的适配器
 *
 */
public class BillExpanAbleListAdapter extends BaseExpandableListAdapter {
    
    private static final String TAG = "BillExpanAbleListAdapter";

    private LayoutInflater inflater;

    /**
     * Month keys used by appendMonthlyData to find an existing group; it relies on index i here
     * naming the month at index i of monthlyInfos. The constructor replaces this initial list with
     * the caller's list.
     */
    private List<String> dates = new ArrayList<>();

    /**
     * Group data, held by reference from the constructor, so clear, add and remove calls here also
     * change the caller's list. Most accessors dereference it without a null check.
     */
    private List<PetalPayMonthlyTradeInfo> monthlyInfos;

    private ItemClickListener itemClickListener;

    private Context context;

    /**
     * When true, getGroupView inflates a new header instead of reusing convertView; it is cleared
     * once the last group's header has been built.
     */
    private boolean rebuildGroupView = false;

    /**
     * Forces getChildView to inflate fresh rows; it is raised when a NoScrollExpandableListView
     * asks for the first child of the first group and lowered after the last child of the last
     * group is inflated.
     */
    private boolean rebuildChildView = false;

    /**
     * Read on each bind; when false, no long-click listener is attached, and a recycled row keeps
     * whatever listener it already had.
     */
    private boolean longClickEnabled;

    /**
     * Holds a color resource id, not a resolved color; bindChildData resolves it with getColor for
     * rows that are not inflows.
     */
    private int defaultTextColor;
	
	/**
	 * Set by showPlaceholder and cleared only by appendMonthlyData with non-empty input; both view
	 * methods check it before binding any data.
	 */
	private boolean placeholderMode ;

    /**
     * Applied only when a child row is inflated, so a value set later reaches only rows created
     * afterwards.
     */
    private String emptyText;

    /**
     * Converts dp to whole pixels by adding 0.5 before truncating, e.g. 4dp at density 2.625 gives
     * 10.5 + 0.5 = 11.0, so 11px; a null context yields -1.
     */
    public static int dipToPx(Context context, float dip) {
        if (context == null) {
            return -1;
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
            context.getResources().getDisplayMetrics()) + 0.5f);
    }
	
	/**
	 * Clears both lists and inserts one monthly entry holding one empty PetalPayTradeInfo, so
	 * group and child counts are both 1 and the list renders exactly one row for the empty layout.
	 * No date is added to dates, and monthlyInfos must be non-null.
	 */
	public void showPlaceholder(){
		placeholderMode = true;
		dates.clear();
		monthlyInfos.clear();
		List<PetalPayTradeInfo> petalPayTradeInfoList = new ArrayList<>();
		petalPayTradeInfoList.add(new PetalPayTradeInfo());
		PetalPayMonthlyTradeInfo monthlyTradeInfo = new PetalPayMonthlyTradeInfo();
		monthlyTradeInfo.setBillInfos(petalPayTradeInfoList);
		monthlyInfos.add(monthlyTradeInfo);
		this.notifyDataSetChanged();
	}

    /**
     * 构造方法
     *
     */
    public BillExpanAbleListAdapter(Context context, List<String> dates,
        List<PetalPayMonthlyTradeInfo> monthlyInfos) {
        this.context = context;
        this.dates = dates;
        this.monthlyInfos = monthlyInfos;
        inflater = LayoutInflater.from(context);
        // The theme is read once here, so this color choice does not follow a theme change made
        // while the adapter lives.
        defaultTextColor = BaseActionBarUtil.getDarkTheme(this.context) ? R.color.c_F2F2F2 : R.color.c_191919;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    /**
     * Returns null instead of throwing for an out-of-range group, a missing or empty bill list, or
     * an out-of-range child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (CollectionUtil.isEmpty(monthlyInfos) || groupPosition < 0
            || groupPosition >= monthlyInfos.size()) {
            return null;
        }

        PetalPayMonthlyTradeInfo monthlyTradeInfo = monthlyInfos.get(groupPosition);
        List<PetalPayTradeInfo> billInfos = monthlyTradeInfo.getBillInfos();

        if (CollectionUtil.isEmpty(billInfos)) {
            return null;
        }

        if (childPosition < 0 || childPosition >= billInfos.size()) {
            return null;
        }
        return billInfos.get(childPosition);
    }

    /**
     * Combines the two positions into one id; since hasStableIds is false, ids follow positions,
     * not particular trades.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    /**
     * Only the exact string "0" counts; null or any other value gives false.
     */
    private boolean isSuccessStatus(String transStatus) {
        if (TextUtils.equals(transStatus, "0")) {
            return true;
        }

        return false;
    }

    /**
     * Inflates or reuses a row, then either shows the empty layout (placeholder mode) or binds a
     * trade, wires click handlers and sets the divider and card background from the row's
     * position.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        // 在 NoScrollExpandableListView 中从首项开始重新创建子视图
        if (parent instanceof NoScrollExpandableListView && groupPosition == 0
            && childPosition == 0) {
            rebuildChildView = true;
        }
        final ViewHolder viewHolder;
        // A reused view is taken as-is unless a rebuild was forced, in which case its tag holder
        // is discarded with it.
        if (convertView == null || rebuildChildView) {
            // The elder or normal layout is chosen only at inflation, so a recycled row keeps the
            // layout it was created with.
            if (UITool.isElderMode()) {
                convertView = inflater.inflate(R.layout.adapter_bill_detail_item_elder, null);
            } else {
                convertView = inflater.inflate(R.layout.adapter_bill_detail_item, null);
            }

            // 加载使用详情布局,并且找到对应控件
            viewHolder = new ViewHolder();
            viewHolder.setDescView((TextView) convertView.findViewById(R.id.paychange_bill_detail_desc));
            viewHolder.setAmountView(
                (TextView) convertView.findViewById(R.id.paychange_bill_detail_amount));
            viewHolder.setPaymentView(
                (TextView) convertView.findViewById(R.id.paychange_bill_detail_payment));
            viewHolder
                .setTimeView((TextView) convertView.findViewById(R.id.paychange_bill_detail_time));
            viewHolder
                .setMainLayout((LinearLayout) convertView.findViewById(R.id.paychange_bill_main_layout));
            viewHolder
                .setRedPacketView((TextView) convertView.findViewById(R.id.paychange_bill_detail_redpackage));
            viewHolder.setPromotionView(
                (TextView) convertView.findViewById(R.id.paychange_bill_tv_promotion_amount));
            viewHolder.setDetailLayout(
                (RelativeLayout) convertView.findViewById(R.id.paychange_bill_detail_rl_layout));
			viewHolder.setEmptyLayout((LinearLayout) convertView.findViewById(R.id.ll_bill_empty));
			viewHolder.setEmptyTextView((HwTextView) convertView.findViewById(R.id.tv_empty_bill));

            viewHolder.setLineView(convertView.findViewById(R.id.bill_listview_line));

            // Elder-mode padding is applied once per inflated row, not on every bind.
            UIUtil.fitElderModePaddingForListItem(viewHolder.getDetailLayout());

            convertView.setTag(viewHolder);

            // Ends the forced rebuild after the final child of the final group, so later scrolls
            // reuse views again.
            if (groupPosition == getGroupCount() - 1
                && childPosition == getChildrenCount(groupPosition) - 1) {
                rebuildChildView = false;
            }
            // The custom empty text is set only on newly inflated rows; reused rows keep the text
            // they had.
            if(!TextUtils.isEmpty(emptyText)){
                viewHolder.getEmptyTextView().setText(emptyText);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

		// Placeholder rows never read the trade data; the main layout takes the parent's current
		// height so the empty state fills the list, and its divider and card background are
		// removed.
		if(placeholderMode){
			viewHolder.getEmptyLayout().setVisibility(View.VISIBLE);
			viewHolder.getDetailLayout().setVisibility(View.GONE);
			viewHolder.getPromotionView().setVisibility(View.GONE);
			
			LinearLayout.LayoutParams layoutParam =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, parent.getHeight());
			layoutParam.gravity = Gravity.CENTER;
			viewHolder.getMainLayout().setLayoutParams(layoutParam);
			viewHolder.getMainLayout().setDividerDrawable(null);
        	viewHolder.getMainLayout().setBackground(null);
		} else {
			// These visibility and layout resets undo what a placeholder bind may have left on a
			// recycled row.
			viewHolder.getEmptyLayout().setVisibility(View.GONE);
			viewHolder.getDetailLayout().setVisibility(View.VISIBLE);
			// Hidden first; bindChildData turns it back on for status "0".
			viewHolder.getRedPacketView().setVisibility(View.GONE);
			// Fresh MATCH_PARENT params with zero margins replace any fixed placeholder height;
			// setItemBackground then changes margins on this object and relies on it being
			// LinearLayout params.
			LinearLayout.LayoutParams layoutParam =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			viewHolder.getMainLayout().setLayoutParams(layoutParam);
		
	        // Indexed directly, without the range checks that getChild makes.
	        PetalPayTradeInfo tradeInfo = (PetalPayTradeInfo) monthlyInfos.get(groupPosition)
	            .getBillInfos().get(childPosition);
	
	        bindChildData(tradeInfo, viewHolder);
	
	        // The listener is set on every bind so it captures this row's current trade, not one
	        // from the view's earlier use.
	        viewHolder.getDetailLayout().setOnClickListener(view -> {
	            onItemClick(tradeInfo, view);
	            ViewClickInstrumentation.clickOnView(view);
	        });
	
	        if (longClickEnabled) {
	            // The amount view, not the divider, is what gets passed to the listener as its
	            // lineView argument.
	            View lineView = viewHolder.getAmountView();
	            viewHolder.getDetailLayout()
	                .setOnLongClickListener(view -> onItemLongClick(lineView, tradeInfo, groupPosition,
	                    childPosition, view));
	        }
	
	        setLineVisibility(isLastChild, viewHolder);
	        // Flags give 1 for a first child, 2 for a last child and 3 for a group's only child;
	        // other rows get 0.
	        setItemBackground(viewHolder, getPositionFlags(childPosition, isLastChild));
		}

        return convertView;
    }

    /**
     * Drops the tap when PetalPayDoubleClickUtil reports a repeat for this view id, then forwards
     * it to the listener if one is set.
     */
    private void onItemClick(PetalPayTradeInfo tradeInfo, View view) {
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(tradeInfo);
        }
    }

    /**
     * Logs the press and forwards it with the row's positions to the listener, if one is set.
     */
    private boolean onItemLongClick(View lineView, PetalPayTradeInfo tradeInfo, int groupPosition,
        final int childPosition, View view) {
        LogPetalPay.info(TAG, "isOnLongClick", false);
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(lineView, tradeInfo, groupPosition, childPosition);
        }
        // Returning true consumes the long press, so the view's normal click handling does not
        // also run on release.
        return true;
    }

    /**
     * A null trade returns early, leaving whatever text a recycled row already showed.
     */
    private void bindChildData(PetalPayTradeInfo tradeInfo, ViewHolder viewHolder) {
        if (null == tradeInfo) {
            return;
        }
					
        viewHolder.getDescView().setText(tradeInfo.getTransTypeName());

        String direction = tradeInfo.getFundFlowDirection();

        // The raw amount is formatted first, then PetalPayBillUtil adds the sign that matches the
        // fund direction.
        String amount = PetalPayBillUtil.getInstance().formatSignedAmount(context, direction,
        PetalPayMoneyUtil.getInstance().formatAmount(tradeInfo.getOrderAmount()));
        // The U+200E left-to-right mark keeps the sign in front of the number when the layout runs
        // right to left.
        String orderAmount = "\u200e" + amount;
        viewHolder.getAmountView().setText(orderAmount);
        // Only "IN" maps to "+"; any other direction, including null, maps to "-". The sign is
        // used only to pick and clean the accessibility text.
        String sign = TextUtils.equals(tradeInfo.getFundFlowDirection(), "IN") ? "+" : "-";
        setAmountDescription(viewHolder.getAmountView(), orderAmount, sign);

        if (TextUtils.isEmpty(tradeInfo.getPaymentTool())) {
            viewHolder.getPaymentView().setVisibility(View.GONE);
        } else {
            viewHolder.getPaymentView().setText(tradeInfo.getPaymentTool());
            viewHolder.getPaymentView().setVisibility(View.VISIBLE);
        }

        // Red-packet transactions show their last update time; all other types show the creation
        // time.
        if (TextUtils.equals(tradeInfo.getTransType(), "B2C_RED_PACKET")) {
            viewHolder.getTimeView()
                .setText(BillDateUtil.formatCreateTime(tradeInfo.getLastUpdateTime()));
        } else {
            viewHolder.getTimeView().setText(BillDateUtil.formatCreateTime(tradeInfo.getCreateTime()));
        }

        if (isSuccessStatus(tradeInfo.getTransStatus())) {
            // 代表使用红包
            viewHolder.getRedPacketView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getRedPacketView().setVisibility(View.GONE);
        }
        // A promotion line appears only when the amount is non-empty, non-zero and the status is
        // not "0", so it never shows together with the red-packet view. The text puts U+200E and
        // U+00A5 in front of the formatted amount.
        if (!TextUtils.isEmpty(tradeInfo.getPromotionAmount())
            && !PetalPayMoneyUtil.getInstance().isZero(tradeInfo.getPromotionAmount())
            && !isSuccessStatus(tradeInfo.getTransStatus())) {
            // 代表使用优惠券
            String promotionAmount = PetalPayMoneyUtil.getInstance()
                .formatAmount(tradeInfo.getPromotionAmount());
            viewHolder.getPromotionView()
                .setText(context.getString(R.string.petalpay_bill_promotion_amount_new, "\u200e" + "\u00A5" + promotionAmount));
            viewHolder.getPromotionView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getPromotionView().setVisibility(View.GONE);
        }

        String refundStatusDesc = PetalPayBillUtil.getRefundStatusText(context,
            tradeInfo.getRefundStatus(), tradeInfo.getRefundPaymentAmountSum());

        // Refund text reuses the promotion view and overrides any promotion text; when it is
        // empty, the view keeps the state set just above.
        if (!TextUtils.isEmpty(refundStatusDesc)) {
            viewHolder.getPromotionView().setText(refundStatusDesc);
            viewHolder.getPromotionView().setVisibility(View.VISIBLE);
        }
        // Inflows use the c_FB8B28 color; every other direction uses the theme color chosen in the
        // constructor.
        viewHolder.getAmountView()
            .setTextColor("IN".equals(tradeInfo.getFundFlowDirection())
                ? context.getResources().getColor(R.color.c_FB8B28)
                : context.getResources().getColor(defaultTextColor));
    }

    private void setAmountDescription(TextView amountTextView, String amountString,
        String operateString) {
        String amountNumber = amountString.replace(operateString, "").replace(",", "").replace("¥", "");
        AccessibilityUtil.setAccessibilityDescription(amountTextView,
            context.getResources()
                .getString(TextUtils.equals("+", operateString)
                        ? R.string.petalpay_bill_item_monthly_revenue
                        : R.string.petalpay_bill_item_monthly_expenditure,
                    context.getResources()
                        .getString(R.string.petalpay_add_mode_pay_number, amountNumber)));
    }

    /**
     * Bit 1 marks the first child and bit 2 the last, so child 0 of a one-child group yields 3.
     */
    private int getPositionFlags(int childPosition, boolean isLastChild) {
        int flag = 0;
        if (0 == childPosition) {
            flag |= 1;
        }

        if (isLastChild) {
            flag |= 2;
        }

        return flag;
    }

    /**
     * 根据当前 Item 位置设置背景 Drawable
     *
     * @param viewHolder item view
     * @param flag Item 位置
     */
    private void setItemBackground(ViewHolder viewHolder, int flag) {
        // 非法参数
        if (context == null || viewHolder == null || viewHolder.getMainLayout() == null) {
            LogPetalPay.error(TAG, "illegal parameter, passed in null value", false);
            return;
        }

        // Top rows get a 4dp top margin, bottom rows a 4dp bottom margin and single rows both;
        // middle rows keep the zero margins that getChildView just set.
        Drawable drawable;
        switch (flag) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.card_top_background);
                LinearLayout.LayoutParams paramsFirst = (LinearLayout.LayoutParams) viewHolder
                    .getMainLayout().getLayoutParams();
                paramsFirst.setMargins(0, dipToPx(context, 4),
                    0, 0);
                viewHolder.getMainLayout().setLayoutParams(paramsFirst);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.card_bottom_background);
                LinearLayout.LayoutParams paramsLast = (LinearLayout.LayoutParams) viewHolder
                    .getMainLayout().getLayoutParams();
                paramsLast.setMargins(0, 0, 0, dipToPx(context, 4));
                viewHolder.getMainLayout().setLayoutParams(paramsLast);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.card_background);
                LinearLayout.LayoutParams paramsAll = (LinearLayout.LayoutParams) viewHolder
                    .getMainLayout().getLayoutParams();
                paramsAll.setMargins(0, dipToPx(context, 4),
                    0, dipToPx(context, 4));
                viewHolder.getMainLayout().setLayoutParams(paramsAll);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.card_middle_background);
                break;
        }
        viewHolder.getMainLayout().setBackground(drawable);
    }

    /**
     * Hides the divider under a group's last row and shows it on every other row.
     */
    private void setLineVisibility(boolean isLastChild, ViewHolder viewHolder) {
        if (isLastChild) {
            viewHolder.getLineView().setVisibility(View.GONE);
        } else {
            viewHolder.getLineView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The group index is not range-checked; an out-of-range index throws from the list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (CollectionUtil.isEmpty(monthlyInfos)) {
            return 0;
        }

        if (CollectionUtil.isEmpty(monthlyInfos.get(groupPosition).getBillInfos())) {
            return 0;
        }

        return monthlyInfos.get(groupPosition).getBillInfos().size();
    }

    /**
     * No range check is made here, unlike getChild.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return monthlyInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Assumes monthlyInfos is non-null; with placeholder data this returns 1.
        return monthlyInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates or reuses a month header, then fills in the month label and income and expense
     * totals with their accessibility text.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        ViewHolderGroup viewHolder;
        if (convertView == null || rebuildGroupView) {
            if (UITool.isElderMode()) {
                convertView = inflater.inflate(R.layout.peta_expand_title_item_elder, null);
            } else {
                convertView = inflater.inflate(R.layout.peta_expand_title_item, null);
            }


            viewHolder = new ViewHolderGroup();

            viewHolder.dateView = (TextView) convertView.findViewById(R.id.time_list_date);
            viewHolder.revenueView = (TextView) convertView.findViewById(R.id.bill_tip);
            viewHolder.expenditureView = (TextView) convertView
                .findViewById(R.id.monthly_expenditure);
            viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.time_list_title_layout);

            convertView.setTag(viewHolder);
            // Ends a forced rebuild after the last group's header is inflated.
            if (groupPosition == getGroupCount() - 1) {
                rebuildGroupView = false;
            }

            // The elder font limit is applied once, when the header is created.
            applyElderModeFont(viewHolder);
        } else {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }
		
		// Placeholder mode hides the header and returns before any date or amount is read.
		if(placeholderMode){
			viewHolder.titleLayout.setVisibility(View.GONE);
			return convertView;
		}
        viewHolder.titleLayout.setClickable(false);

        View titleLayout = viewHolder.titleLayout;
        // The first month's header is hidden; headers show from the second group on.
        if (0 == groupPosition) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtil.isEmpty(monthlyInfos)) {
            PetalPayMonthlyTradeInfo monthlyTradeInfo = monthlyInfos.get(groupPosition);

            // The date string is split after its fourth character into two parts for the format
            // string; Locale.ROOT keeps the formatting independent of the device locale.
            String date = String.format(Locale.ROOT,
                context.getString(R.string.petalpay_bill_item_desc_month_time),
                SafeString.substring(monthlyTradeInfo.getDate(), 0, 4),
                SafeString.substring(monthlyTradeInfo.getDate(), 4));
            viewHolder.dateView.setText(date);

            String monthlyTotalInAmount = monthlyTradeInfo.getTotalInAmount();
            viewHolder.revenueView.setText(PetalPayBillUtil.getInstance()
                .getMonthlyRevenueText(context, monthlyTotalInAmount));
            // Screen readers get the formatted amount inside a revenue sentence rather than the
            // displayed text.
            AccessibilityUtil.setAccessibilityDescription(
                viewHolder.revenueView, context.getString(R.string.petalpay_bill_item_monthly_revenue,
                    context.getResources().getString(R.string.petalpay_add_mode_pay_number, PetalPayMoneyUtil
                        .getInstance().formatAmount(monthlyTotalInAmount))));

            String monthlyTotalOutAmount = monthlyTradeInfo.getTotalOutAmount();
            viewHolder.expenditureView.setText(PetalPayBillUtil.getInstance()
                .getMonthlyExpenditureText(context, monthlyTotalOutAmount));
            // Same pattern as revenue, using the expenditure string and the month's total outflow.
            AccessibilityUtil.setAccessibilityDescription(
                viewHolder.expenditureView,
                context.getString(R.string.petalpay_bill_item_monthly_expenditure,
                    context.getResources().getString(R.string.petalpay_add_mode_pay_number, PetalPayMoneyUtil
                        .getInstance().formatAmount(monthlyTotalOutAmount))));
        }

        return convertView;
    }

    /**
     * Ids are position-based, so the list cannot keep them across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Removes by index with List.remove(int); indexes are not range-checked, and a group emptied
     * this way stays in the list with no rows.
     */
    public void removeBillInfo(int groupPos, int childPosition) {
        PetalPayMonthlyTradeInfo tempPetalPayTradeInfo = monthlyInfos.get(groupPos);
        if (tempPetalPayTradeInfo == null) {
            LogPetalPay.error(TAG, "trade info is null");
            return;
        }

        if (CollectionUtil.isEmpty(tempPetalPayTradeInfo.getBillInfos())) {
            LogPetalPay.error(TAG, "billInfos is empty");
            return;
        }

        monthlyInfos.get(groupPos).getBillInfos().remove(childPosition);
        this.notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early and leaves placeholder mode and the current data
     * unchanged. A first page replaces everything, and a later page is merged by month.
     */
    public void appendMonthlyData(List<PetalPayMonthlyTradeInfo> monthlyTradeInfoes,
        boolean isNextPage) {
		
		
        if (monthlyTradeInfoes == null || monthlyTradeInfoes.isEmpty()) {
            LogPetalPay.error(TAG, "monthlyTradeInfoes is empty.", false);
            return;
        }
		placeholderMode = false;

        // A non-next page replaces both lists, so dates and monthlyInfos restart together from
        // empty.
        if (!isNextPage) {
            dates.clear();
            monthlyInfos.clear();
        }

        for (PetalPayMonthlyTradeInfo monthlyTradeInfo : monthlyTradeInfoes) {
            // If a page starts with a month already shown, e.g. the last month of the previous
            // page, its bills are appended to that group's existing list instead of adding a
            // second group; a new month's object is stored by reference.
            int index = dates.indexOf(monthlyTradeInfo.getDate());
            if (index >= 0) {
                monthlyInfos.get(index).getBillInfos().addAll(monthlyTradeInfo.getBillInfos());
            } else {
                dates.add(monthlyTradeInfo.getDate());
                monthlyInfos.add(monthlyTradeInfo);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing outside elder mode; otherwise it limits each header text view's font scaling.
     */
    private void applyElderModeFont(ViewHolderGroup viewHolder) {
        if (!UITool.isElderMode()) {
            return;
        }

        UIUtil.setElderModeLimitTwoFontTextView(viewHolder.dateView);
        UIUtil.setElderModeLimitTwoFontTextView(viewHolder.revenueView);
        UIUtil.setElderModeLimitTwoFontTextView(viewHolder.expenditureView);
    }

    /**
     * Affects only child rows inflated after this call.
     */
    public void setEmptyText(String empty) {
        emptyText = empty;
    }

    /**
     * item点击事件监听
     */
    public interface ItemClickListener {
        /**
         * 点击事件回调
         */
        void onItemClick(PetalPayTradeInfo tradeInfo);

        /**
         * 长按事件回调
         */
        void onItemLongClick(View lineVie,  PetalPayTradeInfo tradeInfo, int groupPosition,
            int childPosition);
    }

    /**
     * Caches the header's views in convertView's tag; the fields are package-private and set
     * directly by getGroupView.
     */
    public static class ViewHolderGroup {
        TextView dateView;

        TextView revenueView;

        TextView expenditureView;

        LinearLayout titleLayout;
    }

    /**
     * Caches a trade row's views in convertView's tag, so a reused row skips findViewById.
     */
    public static class ViewHolder {
        private TextView descView;

        private TextView amountView;

        private TextView paymentView;

        private TextView timeView;

        private LinearLayout mainLayout;

        private RelativeLayout detailLayout;

		/**
		 * Shown only in placeholder mode, in place of the detail layout.
		 */
		private LinearLayout emptyLayout;
		
		private HwTextView emptyTextView;

        private TextView redPacketView;

        /**
         * The divider under each row, hidden for a group's last child.
         */
        private View lineView;

        /**
         * Shared by the promotion line and the refund status text, with the refund text taking
         * priority.
         */
        private TextView promotionView;

        public TextView getDescView() {
            return descView;
        }

        public void setDescView(TextView descView) {
            this.descView = descView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public void setAmountView(TextView amountView) {
            this.amountView = amountView;
        }

        public TextView getPaymentView() {
            return paymentView;
        }

        public void setPaymentView(TextView paymentView) {
            this.paymentView = paymentView;
        }

        public LinearLayout getEmptyLayout() {
            return emptyLayout;
        }

        public void setEmptyLayout(LinearLayout emptyLayout) {
            this.emptyLayout = emptyLayout;
        }
        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public HwTextView getEmptyTextView() {
            return emptyTextView;
        }

        public void setEmptyTextView(HwTextView emptyTextView) {
            this.emptyTextView = emptyTextView;
        }
		
        public LinearLayout getMainLayout() {
            return mainLayout;
        }

        public void setMainLayout(LinearLayout mainLayout) {
            this.mainLayout = mainLayout;
        }

        public RelativeLayout getDetailLayout() {
            return detailLayout;
        }

        public void setDetailLayout(RelativeLayout detailLayout) {
            this.detailLayout = detailLayout;
        }

        public TextView getRedPacketView() {
            return redPacketView;
        }

        public void setRedPacketView(TextView redPacketView) {
            this.redPacketView = redPacketView;
        }


        public View getLineView() {
            return lineView;
        }

        public void setLineView(View lineView) {
            this.lineView = lineView;
        }

        public TextView getPromotionView() {
            return promotionView;
        }

        public void setPromotionView(TextView promotionView) {
            this.promotionView = promotionView;
        }
    }

}
