/*
 * Renders a short timeline of ChargeQuotaNode steps, one ListView row per node, each with a done
 * or pending icon, a connector line and a text picked by the node's description code. getView
 * builds or reuses a ViewHolder, and bindNode decides whether the connector shows. renderNode then
 * sets the icon and resolves the text through the NodeDesc enum. The billed step's text embeds the
 * amount given to the constructor.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.entity.ChargeQuotaNode;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponNodesAdapter extends BaseAdapter {
    /**
     * Used in place of the amount when the constructor received a null or empty string.
     */
    public static final String DEFAULT_AMOUNT = "200000";
    /**
     * Node state meaning the step is complete; any other state, including null, is drawn as
     * pending.
     */
    public static final String STATE_DONE = "1";
    public static final String TAG = "CouponNodesAdapter";
    public String amount;
    public Context context;
    public List<ChargeQuotaNode> nodes;

    public static class ViewHolder {
        public HwImageView lineView;
        public HwImageView statusView;
        public HwTextView textView;

        private ViewHolder() {
        }
    }

    /**
     * Maps node description codes to the three known steps; codes not listed here resolve to null.
     */
    public enum NodeDesc {
        NODE_OPEN_FINANCIAL("10"),
        NODE_BILLED("20"),
        NODE_REDEEM("30");
        
        private String type;

        private NodeDesc(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        /**
         * Linear scan over the constants; TextUtils.equals matches no constant for a null
         * argument, so null is returned.
         */
        public static NodeDesc getByValue(String type) {
            for (NodeDesc value : values()) {
                if (TextUtils.equals(value.getType(), type)) {
                    return value;
                }
            }
            return null;
        }
    }

    public CouponNodesAdapter(Context context, List<ChargeQuotaNode> nodes, String amount) {
        this.context = context;
        if (nodes == null) {
            this.nodes = new ArrayList();
        } else {
            this.nodes = nodes;
        }
        this.amount = amount;
    }

    /**
     * Replaces the contents of the current list, but only for a non-empty argument; null or empty
     * input keeps the old nodes and does not redraw.
     */
    public void setNodes(List<ChargeQuotaNode> nodes) {
        if (nodes != null && !nodes.isEmpty()) {
            if (this.nodes == null) {
                this.nodes = new ArrayList();
            }
            this.nodes.clear();
            this.nodes.addAll(nodes);
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the connector under the last row only, so with three nodes positions 0 and 1 show it
     * and position 2 does not. Nothing is bound for a null node.
     */
    public final void bindNode(int position, ViewHolder holder, ChargeQuotaNode node) {
        if (node != null && !HuaweiCardCommonUtil.isCollectionEmpty(this.nodes)) {
            holder.lineView.setVisibility(position == this.nodes.size() - 1 ? View.GONE : View.VISIBLE);
            renderNode(holder, node);
        }
    }

    public final void renderNode(ViewHolder holder, ChargeQuotaNode node) {
        holder.statusView.setImageResource(TextUtils.equals(node.getNodeState(), STATE_DONE) ? R.drawable.coupon_node_done : R.drawable.coupon_node_undone);
        // In dark theme only the pending icon is tinted; the done icon keeps its drawable as is.
        if (BaseActionBarUtil.isDarkTheme(this.context) && !TextUtils.equals(node.getNodeState(), STATE_DONE)) {
            GlideUtils.tintImageDrawable(holder.statusView, -1);
        }
        NodeDesc nodeDesc = NodeDesc.getByValue(node.getNodeDesc());
        // Unknown or null codes only log and return, so the text view keeps whatever it already
        // showed.
        if (nodeDesc == null) {
            LogHuaweiCard.info(TAG, "other node", false);
            return;
        }
        switch (nodeDesc) {
            case NODE_OPEN_FINANCIAL:
                holder.textView.setText(this.context.getString(R.string.huaweicard_financial_coupon_node_open));
                return;
            case NODE_BILLED:
                // With amount null or "", the formatter receives DEFAULT_AMOUNT; otherwise it
                // receives the given string. The formatted result fills the placeholder in the
                // billed-node text.
                holder.textView.setText(this.context.getString(R.string.huaweicard_financial_coupon_node_title_billed, HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(TextUtils.isEmpty(this.amount) ? DEFAULT_AMOUNT : this.amount)));
                return;
            case NODE_REDEEM:
                holder.textView.setText(this.context.getString(R.string.huaweicard_financial_coupon_node_title_redeem));
                return;
            default:
                LogHuaweiCard.info(TAG, "other node", false);
                return;
        }
    }

    @Override
    public ChargeQuotaNode getItem(int position) {
        return this.nodes.get(position);
    }

    @Override
    public int getCount() {
        return this.nodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_coupo_node, null);
            holder.lineView =  view.findViewById(R.id.iv_node_line);
            holder.statusView = view.findViewById(R.id.iv_couopon_node_statu);
            holder.textView = view.findViewById(R.id.tv_coupon_node);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        bindNode(position, holder, this.nodes.get(position));
        return view;
    }
}
