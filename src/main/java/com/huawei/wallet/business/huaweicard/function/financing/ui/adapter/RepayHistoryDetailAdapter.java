/*
 * Lists the dated steps of one month's financing as a vertical timeline, used by the expanded rows
 * of FinancialHistoryDetialAdapter. getView reuses a tagged ViewHolder, and bindNode draws the
 * connecting lines by position. bindNodeDate then formats the date, and bindNodeDesc picks the
 * label, amount and marker from the node's two-character code. Finished steps show a formatted
 * amount with a plain or red marker. The three pending codes show prompt text, an open marker and
 * the starred note.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MonthFinancialNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RepayHistoryDetailAdapter extends BaseAdapter {
    /**
     * Step codes matched against getNodeDesc in bindNodeDesc, grouped by first digit: 1 signing, 2
     * deduction and purchase, 3 redemption, 4 repayment. In groups 2, 3 and 4 the highest code
     * (23, 32, 43) is the pending step.
     */
    public static final String NODE_DEDUCT_BUY = "20";
    public static final String NODE_DEDUCT_NO_BUY = "21";
    public static final String NODE_REDEEM_FAIL = "31";
    public static final String NODE_REDEEM_SUCCESS = "30";
    public static final String NODE_REPAY_ALL = "42";
    public static final String NODE_REPAY_FAIL = "40";
    public static final String NODE_REPAY_PART = "41";
    public static final String NODE_SIGN = "10";
    public static final String NODE_TO_BUY = "23";
    public static final String NODE_TO_REDEEM = "32";
    public static final String NODE_TO_REPAY = "43";
    public static final String NODE_UNDEDUCT_NO_BUY = "22";
    /**
     * Node state for which bindNodeDate shows the tip label and moves the date into the secondary
     * text.
     */
    public static final String STATE_PENDING_DATE = "3";
    public static final String TAG = "RepayHistoryDetailAdapter";
    public Context mContext;
    /**
     * Never null after construction. It may be the caller's own list, since the constructor keeps
     * the reference it is given.
     */
    public List<MonthFinancialNode> mNodes;

    public static class ViewHolder {
        public HwTextView amountText;
        public HwTextView dateText;
        public HwTextView dateTipText;
        public HwTextView desText;
        public View lineBottom;
        public View lineTop;
        public HwTextView nodeText;
        public HwTextView pointImage;

        private ViewHolder() {
        }
    }

    public RepayHistoryDetailAdapter(Context context, List<MonthFinancialNode> nodes) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount and bindNode can use mNodes without
        // null checks.
        if (nodes == null) {
            this.mNodes = new ArrayList<>();
        } else {
            this.mNodes = nodes;
        }
    }

    @Override
    public int getCount() {
        return this.mNodes.size();
    }

    @Override
    public MonthFinancialNode getItem(int position) {
        return this.mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated without a parent; the holder is kept as the view tag so reused views skip the
        // findViewById calls.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_financial_record_detial_item_layout, null);
            holder.lineTop = contentView.findViewById(R.id.line_top);
            holder.pointImage = (HwTextView) contentView.findViewById(R.id.financial_record_item_image_point);
            holder.lineBottom = contentView.findViewById(R.id.line_bottom);
            holder.dateText = (HwTextView) contentView.findViewById(R.id.record_layout_date);
            holder.dateTipText = (HwTextView) contentView.findViewById(R.id.record_layout_date_tip);
            holder.nodeText = (HwTextView) contentView.findViewById(R.id.record_layout_node);
            holder.amountText = (HwTextView) contentView.findViewById(R.id.record_layout_amount);
            holder.desText = (HwTextView) contentView.findViewById(R.id.record_layout_des);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        bindNode(position, holder, this.mNodes.get(position));
        return contentView;
    }

    /**
     * Null or empty input is ignored, so the current nodes stay.
     */
    public void setNodes(List<MonthFinancialNode> nodes) {
        if (nodes != null && !nodes.isEmpty()) {
            if (this.mNodes == null) {
                this.mNodes = new ArrayList<>();
            }
            // The copy is made before clear because nodes may be the same list as mNodes, and
            // clear would empty it before addAll reads it. Since mNodes may also be the caller's
            // list, that list is changed in place.
            List<MonthFinancialNode> newNodes = new ArrayList<>(nodes);
            this.mNodes.clear();
            this.mNodes.addAll(newNodes);
            notifyDataSetChanged();
        }
    }

    /**
     * Nothing is bound for a null node, so a recycled row keeps its previous content.
     */
    public final void bindNode(int position, ViewHolder holder, MonthFinancialNode item) {
        if (item != null && !HuaweiCardCommonUtil.isCollectionEmpty(this.mNodes)) {
            int i = 0;
            // the connecting lines are hidden above the first and below the last node
            holder.lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            View view = holder.lineBottom;
            if (position == this.mNodes.size() - 1) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the last node's bottom line is
                // hidden but keeps its space. With a single node both lines are hidden.
                i = 4;
            }
            view.setVisibility(i);
            bindNodeDate(holder, item);
            bindNodeDesc(holder, item);
        }
    }

    public final void bindNodeDate(ViewHolder holder, MonthFinancialNode item) {
        // nodeDate is read as yyyyMMdd and shown as month and day: month 03, day 15 becomes
        // "03-15". Locale.ROOT keeps ASCII digits whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.ROOT);
        String time = dateFormat.format(HuaweiCardDateUtil.parseCalendar(item.getNodeDate(), "yyyyMMdd").getTime());
        // In the pending state the main text becomes the tip label at 11 sp, and the date moves to
        // the secondary text. The other branch restores 14 sp and clears and hides the secondary
        // text, which recycled views need.
        if (TextUtils.equals(STATE_PENDING_DATE, item.getNodeState())) {
            holder.dateText.setText(this.mContext.getString(R.string.huaweicard_financial_history_detial_date_tip));
            holder.dateText.setTextSize(11.0f);
            holder.dateTipText.setText(time);
            holder.dateTipText.setVisibility(View.VISIBLE);
            return;
        }
        holder.dateText.setText(time);
        holder.dateText.setTextSize(14.0f);
        holder.dateTipText.setText("");
        holder.dateTipText.setVisibility(View.GONE);
    }

    public final void bindNodeDesc(ViewHolder holder, MonthFinancialNode item) {
        // Set first for every code. The three pending codes keep this text and make it visible,
        // while the others clear and hide it.
        holder.desText.setText("*" + this.mContext.getString(R.string.huaweicard_financial_node_tips_secondary));
        String str = item.getNodeDesc();
        // A string switch compares with equals, so the code must match exactly, for example "20"
        // but not " 20".
        switch (str) {
            // Signing carries no amount, so the amount text is cleared rather than formatted.
            case NODE_SIGN:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_sign));
                holder.amountText.setText("");
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.repay_plan_point));
                return;
            // Finished steps format getNodeValue as the amount; the marker is the plain point for
            // success and the red dot for failure.
            case NODE_DEDUCT_BUY:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_deduction_buy));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.repay_plan_point));
                return;
            case NODE_DEDUCT_NO_BUY:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_deduction_no_buy));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.simple_dot_red));
                return;
            case NODE_UNDEDUCT_NO_BUY:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_undeduction_no_buy));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.simple_dot_red));
                return;
            // Pending purchase shows a deduction prompt in place of an amount, the open marker and
            // the starred note.
            case NODE_TO_BUY:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_to_buy));
                holder.amountText.setText(this.mContext.getString(R.string.huaweicard_financial_node_tips_deduction));
                holder.desText.setVisibility(View.VISIBLE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_node_undone_bg));
                return;
            case NODE_REDEEM_SUCCESS:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_redeem_success));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.repay_plan_point));
                return;
            case NODE_REDEEM_FAIL:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_redeem_fail));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.simple_dot_red));
                return;
            // Pending redemption follows the same pattern as code 23, with the general node tip as
            // its prompt.
            case NODE_TO_REDEEM:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_to_redeem));
                holder.amountText.setText(this.mContext.getString(R.string.huaweicard_financial_node_tips));
                holder.desText.setVisibility(View.VISIBLE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_node_undone_bg));
                return;
            case NODE_REPAY_FAIL:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_repay_fail));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.simple_dot_red));
                return;
            case NODE_REPAY_PART:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_repay_part));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.repay_plan_point));
                return;
            case NODE_REPAY_ALL:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_repay_all));
                holder.amountText.setText(HuaweiCardMoneyUtil.getInstance().formatAmount(item.getNodeValue()));
                holder.desText.setText("");
                holder.desText.setVisibility(View.GONE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.repay_plan_point));
                return;
            // Pending repayment follows the same pattern, with the repayment tip as its prompt.
            case NODE_TO_REPAY:
                holder.nodeText.setText(this.mContext.getString(R.string.huaweicard_financial_node_to_repay));
                holder.amountText.setText(this.mContext.getString(R.string.huaweicard_financial_node_tips_repay));
                holder.desText.setVisibility(View.VISIBLE);
                holder.pointImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_node_undone_bg));
                return;
            // Unknown codes are only logged; this switch changes no view for them.
            default:
                LogHuaweiCard.info(TAG, "other node", false);
                return;
        }
    }
}
