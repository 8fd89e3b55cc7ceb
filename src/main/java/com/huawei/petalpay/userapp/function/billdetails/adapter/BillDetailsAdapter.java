/*
 * Supplies the rows of a bill list: each row shows description, amount, payment method, time, a
 * red-packet marker and promotion text from one BillDetailsListData item, or, while showEmpty is
 * set, a full-height centered empty-state layout instead. getView reuses rows through a ViewHolder
 * kept as the row's tag, picks the empty or filled branch, and hands filled rows to bindItem. A
 * tap on a filled row goes through handleItemClick, which drops rapid repeat taps before calling
 * the item-click listener. Every notifyDataSetChanged also reports to the data-success listener
 * after the refresh.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.util.BillDateUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;

import java.util.List;

/**
 * 账单列表Adapter
 *
 */
public class BillDetailsAdapter extends BaseAdapter {
    /**
     * Called once after each notifyDataSetChanged refresh.
     */
    private NotifyDataSuccess dataSuccessListener;
    private List<BillDetailsListData> data;
    private Context context;
    /**
     * Color resource id passed to getColor for amounts that are not income.
     */
    private int defaultColor;
    /**
     * When true, every row renders the empty-state layout instead of bill data.
     */
    private boolean showEmpty;
    private OnItemClickListener itemClickListener;

    @Override
    public int getCount() {
        // The count follows the list even when showEmpty is set, so empty mode still needs at
        // least one element for the empty layout to appear.
        return data.size();
    }

    @Override
    public BillDetailsListData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per new row and cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bill_detail_item, null);
            viewHolder.descriptionView = convertView.findViewById(R.id.paychange_bill_detail_desc);
            viewHolder.amountView = convertView.findViewById(R.id.paychange_bill_detail_amount);
            viewHolder.paymentView = convertView.findViewById(R.id.paychange_bill_detail_payment);
            viewHolder.timeView = convertView.findViewById(R.id.paychange_bill_detail_time);
            viewHolder.detailLayout = convertView.findViewById(R.id.paychange_bill_main_layout);
            viewHolder.redPackageView = convertView.findViewById(R.id.paychange_bill_detail_redpackage);
            viewHolder.promotionView = convertView.findViewById(R.id.paychange_bill_tv_promotion_amount);
            viewHolder.rlLayout = convertView.findViewById(R.id.paychange_bill_detail_rl_layout);
            viewHolder.emptyLayout = convertView.findViewById(R.id.ll_bill_empty);
            convertView.setTag(viewHolder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
            }
        }
        if (showEmpty) {
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
            viewHolder.rlLayout.setVisibility(View.GONE);
            viewHolder.promotionView.setVisibility(View.GONE);
            // Sizes the container to the list's current height and centers it, so the empty state
            // fills the visible area.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            viewHolder.detailLayout.setLayoutParams(layoutParams);
            viewHolder.detailLayout.setDividerDrawable(null);
        } else {
            viewHolder.emptyLayout.setVisibility(View.GONE);
            viewHolder.rlLayout.setVisibility(View.VISIBLE);
            // Hidden first; bindItem shows it again for status "0".
            viewHolder.redPackageView.setVisibility(View.GONE);
            // Resets the size that an earlier empty-mode binding may have left on a recycled row.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.detailLayout.setLayoutParams(layoutParams);
            final BillDetailsListData billDetailsListData = data.get(position);
            bindItem(billDetailsListData, viewHolder);
            // The listener is set again on each bind, so a tap carries this row's data and
            // position rather than those of the view's earlier use.
            viewHolder.rlLayout.setOnClickListener(view -> {
                handleItemClick(billDetailsListData, position, view);
                ViewClickInstrumentation.clickOnView(view);
            });
            viewHolder.detailLayout.setDividerDrawable(context.getResources()
                .getDrawable(R.drawable.cp3_divider_horizontal_gray_emui));
        }
        return convertView;
    }

    private void handleItemClick(final BillDetailsListData billDetailsListData, final int position, final View view) {
        // Repeat taps on the same view id within the utility's window are logged and ignored.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info("BillDetailsAdapter", "isFastDoubleClick", false);
            return;
        }

        if (null != itemClickListener) {
            itemClickListener.onItemClick(billDetailsListData, position);
        }
    }

    private void bindItem(BillDetailsListData data, ViewHolder viewHolder) {
        // A null item binds nothing and leaves the row's views as they were.
        if (data != null) {
            viewHolder.descriptionView.setText(data.getOrderDescList());
            viewHolder.amountView.setText(data.getOrderAmount());
            if (TextUtils.isEmpty(data.getPaymentMethod())) {
                viewHolder.paymentView.setVisibility(View.GONE);
            } else {
                viewHolder.paymentView.setText(data.getPaymentMethod());
                viewHolder.paymentView.setVisibility(View.VISIBLE);
            }
            // Red-packet transactions show their last update time; all others show their creation
            // time.
            if (TextUtils.equals(data.getTransType(), "B2C_RED_PACKET")) {
                viewHolder.timeView.setText(BillDateUtil.formatCreateTime(data.getLastUpdateTime()));
            } else {
                viewHolder.timeView.setText(BillDateUtil.formatCreateTime(data.getCreateTime()));
            }
            // Status "0" shows the red-packet marker and also suppresses the promotion text below.
            if (isZeroStatus(data.getTransStatus())) {
                viewHolder.redPackageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redPackageView.setVisibility(View.GONE);
            }
            // 如果有优惠金额且不为0
            if (!TextUtils.isEmpty(data.getPromotionAmount())
                    && !PetalPayMoneyUtil.getInstance().isZero(data.getPromotionAmount())
                    && !isZeroStatus(data.getTransStatus())) {
                viewHolder.promotionView.setText(context.getString(R.string.petalpay_bill_promotion_amount_new,
                        "\u200e\u00a5" + data.getPromotionAmount()));
                viewHolder.promotionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.promotionView.setVisibility(View.GONE);
            }

            // 资金流向为IN（收入）时金额用橙色
            if ("IN".equals(data.getFundFlowDirection())) {
                viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.c_FB8B28));
            } else {
                // The default color is set again so a recycled row that showed income does not
                // keep the orange color.
                viewHolder.amountView.setTextColor(context.getResources().getColor(defaultColor));
            }
        }
    }

    /**
     * Exact string match, so null or "00" do not count as zero status.
     */
    private boolean isZeroStatus(String transStatus) {
        return TextUtils.equals(transStatus, "0");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs on every refresh, after the base class has notified its observers.
        dataSuccessListener.onDataSuccess();
    }

    /**
     * Cached child views of one row, stored as that row view's tag.
     */
    public static class ViewHolder {
        private TextView descriptionView;
        private TextView amountView;
        private TextView paymentView;
        private TextView timeView;
        private LinearLayout detailLayout;
        private TextView redPackageView;
        private RelativeLayout rlLayout;
        private LinearLayout emptyLayout;
        private TextView promotionView;
    }

    public interface NotifyDataSuccess {
        void onDataSuccess();
    }

    public interface OnItemClickListener {
        void onItemClick(BillDetailsListData billDetailsListData, int position);
    }
}
