/*
 * Shows a RecyclerView card for each FinancialChargeQuota, with a title, a status label and an
 * embedded list of the quota's timeline nodes. setQuotas sorts the incoming quotas by status code
 * and copies them into the held list. onBindViewHolder hands each position to bindQuota, which
 * sets the status through bindStatus and attaches a fresh CouponNodesAdapter to the card's
 * BillListView. A released card can show a history link whose clicks are filtered for repeats and
 * forwarded to the JumpListener set by the host.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialChargeQuota;

import java.util.ArrayList;
import java.util.List;

public class FinancialCouponDetialAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "FinancialCouponDetialAdapter";
    /**
     * Title value that makes bindStatus write the formatted-amount title; any other value leaves
     * the title view untouched.
     */
    public static final String TITLE_FLAG_SHOW = "1";
    public String amount;
    public Context context;
    /**
     * Null until setJumpListener is called; onHistoryClick checks for null before calling it.
     */
    public JumpListener jumpListener;
    public List<FinancialChargeQuota> quotas;

    /**
     * Non-static inner holder whose views are looked up once in the constructor; nodesAdapter
     * keeps the adapter currently attached to nodesList.
     */
    public class MyViewHolder
            extends RecyclerView.ViewHolder {
        public CouponNodesAdapter nodesAdapter;
        public BillListView nodesList;

        public HwTextView statusTipView;

        public HwTextView statusView;

        public HwTextView titleView;

        public LinearLayout historyLayout;

        public LinearLayout infoLayout;

        public MyViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_coupon_item_title);
            this.statusView = view.findViewById(R.id.tv_coupon_item_statu);
            this.statusTipView = view.findViewById(R.id.tv_coupon_item_statu_tip);
            this.historyLayout = view.findViewById(R.id.ll_go_history);
            this.infoLayout = view.findViewById(R.id.ll_coupon_info);
            this.nodesList = view.findViewById(R.id.list_financial_coupon_nodes);
        }
    }

    public FinancialCouponDetialAdapter(Context context, List<FinancialChargeQuota> quotas, String amount) {
        this.context = context;
        this.quotas = quotas;
        this.amount = amount;
    }

    /**
     * Orders by plain String comparison of the status codes, so "1" sorts before "2", "3" and "4".
     * If either status is null, the two count as equal.
     */
    public static int compareByStatus(FinancialChargeQuota dto, FinancialChargeQuota other) {
        if (dto.getStatus() == null || other.getStatus() == null) {
            return 0;
        }
        return dto.getStatus().compareTo(other.getStatus());
    }

    /**
     * The argument list itself is sorted in place before its elements are copied, so the caller
     * sees the new order too. Null or empty input is ignored and the current quotas stay.
     */
    public void setQuotas(List<FinancialChargeQuota> quotas) {
        if (quotas != null && !quotas.isEmpty()) {
            if (this.quotas == null) {
                this.quotas = new ArrayList();
            }
            this.quotas.clear();
            quotas.sort((o1, o2) -> compareByStatus(o1, o2));
            this.quotas.addAll(quotas);
            notifyDataSetChanged();
        }
    }

    /**
     * Skips quotas that are null or have no node list. A new CouponNodesAdapter, built with the
     * shared amount, is created on every bind, and the nested list is set disabled.
     */
    public final void bindQuota(int position, MyViewHolder holder, FinancialChargeQuota quota) {
        if (quota != null && quota.getMonthChargeQuotaNodes() != null) {
            bindStatus(holder, quota, position);
            CouponNodesAdapter adapter = new CouponNodesAdapter(this.context, quota.getMonthChargeQuotaNodes(), this.amount);
            holder.nodesAdapter = adapter;
            holder.nodesList.setAdapter(adapter);
            holder.nodesList.setEnabled(false);
            holder.historyLayout.setOnClickListener(view -> onHistoryClick(view));
        }
    }

    /**
     * Resets the tip, history link and alpha first, so each status turns on only what it needs and
     * a rebind does not carry over a previous status's look. An empty amount reaches the formatter
     * as "- -".
     */
    public final void bindStatus(MyViewHolder holder, FinancialChargeQuota quota, int position) {
        String amountStr = TextUtils.isEmpty(quota.getAmount()) ? "- -" : quota.getAmount();
        String money = HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(amountStr);
        if (TextUtils.equals(quota.getTitle(), TITLE_FLAG_SHOW)) {
            holder.titleView.setText(this.context.getString(R.string.huaweicard_financial_coupon_item_title, money));
        }
        holder.statusTipView.setVisibility(View.GONE);
        holder.historyLayout.setVisibility(View.GONE);
        holder.infoLayout.setAlpha(1.0f);
        // Unknown or null status codes log and leave the status label as it was.
        NodeStatue nodeStatue = NodeStatue.getByValue(quota.getStatus());
        if (nodeStatue == null) {
            LogHuaweiCard.info(TAG, "other node", false);
            return;
        }
        switch (nodeStatue) {
            case ONGOING:
                holder.statusView.setText(this.context.getString(R.string.huaweicard_financial_coupon_node_status_going));
                holder.statusView.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
                return;
            case REACH_STANDARD:
                holder.statusTipView.setVisibility(View.VISIBLE);
                holder.statusView.setText(this.context.getString(R.string.huaweicard_card_number_reach_standard));
                holder.statusView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_4));
                return;
            case RELEASED:
                holder.statusView.setText(this.context.getString(R.string.huaweicard_financial_coupon_node_status_released));
                // The history link shows on a released card that is last, or whose next card is
                // also released. For statuses [1, 3, 3] it appears on positions 1 and 2, and for
                // [3, 1] on neither. The size check short-circuits first, so position + 1 is never
                // read past the end.
                if (position == this.quotas.size() - 1 || TextUtils.equals(this.quotas.get(position + 1).getStatus(), NodeStatue.RELEASED.getType())) {
                    holder.historyLayout.setVisibility(View.VISIBLE);
                }
                holder.statusView.setTextColor(this.context.getResources().getColor(R.color.wallet_color_4));
                return;
            case NOT_REACH_STANDARD:
                holder.statusView.setText(this.context.getString(R.string.huaweicard_card_number_not_reach_standard));
                holder.statusView.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
                // Cards that miss the standard have the whole info block dimmed to 40% opacity;
                // other statuses were reset to full opacity above.
                holder.infoLayout.setAlpha(0.4f);
                return;
            default:
                LogHuaweiCard.info(TAG, "other node", false);
                return;
        }
    }

    @Override
    public int getItemCount() {
        return this.quotas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public FinancialChargeQuota getQuota(int position) {
        return this.quotas.get(position);
    }

    /**
     * Repeat clicks on the same view id are dropped after logging. Both paths report the click
     * through ViewClickInstrumentation, and the jump only happens when a listener is set.
     */
    @HAInstrumented
    public final void onHistoryClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.jumpListener != null) {
            this.jumpListener.onJump();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Maps quota status codes "1" to "4"; getByValue returns null for unknown or null codes.
     */
    public enum NodeStatue {
        ONGOING("1"),
        REACH_STANDARD("2"),
        RELEASED("3"),
        NOT_REACH_STANDARD("4");
        
        private String type;
        
        private NodeStatue(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        public static NodeStatue getByValue(String type) {
            for (NodeStatue value : values()) {
                if (TextUtils.equals(value.getType(), type)) {
                    return value;
                }
            }
            return null;
        }
    }

    public interface JumpListener {
        void onJump();
    }

    public void setJumpListener(JumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FinancialChargeQuota quota = this.quotas.get(position);
        bindQuota(position, (MyViewHolder) holder, quota);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // RecyclerView adds the view itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_couponinfo_new, viewGroup, false));
    }
}
