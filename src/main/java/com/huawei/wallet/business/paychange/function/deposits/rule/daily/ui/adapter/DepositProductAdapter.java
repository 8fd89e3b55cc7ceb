/*
 * Binds a list of ProductInfo entries to ListView rows, one row per product, and reuses inflated
 * rows through a ViewHolder stored as each row's tag. getView inflates or recycles a row. bindView
 * then fills the base texts, and bindPromotion may overwrite the rate texts and show a promotion
 * line, so the two must run in that order. A click listener set on each row passes the row
 * position to the optional OnAdapterItemClickListener. Every bind reads the shared product list
 * and context, and updateData replaces both together.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositProductReserved;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositRate;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 产品列表adapter
 */

public class DepositProductAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resource strings and get the per-bank preferences checked in
     * bindPromotion; updateData replaces it.
     */
    public Context context;
    /**
     * May be null, and then getCount reports zero rows; getItem and both bind methods index it
     * directly, so they only work for positions below its size.
     */
    public List<ProductInfo> productList;
    /**
     * Optional; when it is null a row click still reaches ViewClickInstrumentation but no
     * listener.
     */
    public OnAdapterItemClickListener itemClickListener;


    public DepositProductAdapter(List<ProductInfo> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    /**
     * Replaces the list reference and the context, then makes the list view rebind its visible
     * rows against the new data.
     */
    public void updateData(List<ProductInfo> products, Context context) {
        this.productList = products;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override public Object getItem(int position) {
        return productList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * The ViewHolder is built only when a fresh row is inflated; a recycled row already carries
     * one as its tag, so findViewById runs once per row view rather than on every bind.
     */
    @SuppressLint("SetTextI18n")
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the attach flag has no effect, so the row comes back unattached
            // and the layout parameters of its XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_deposit_product, null, true);
            holder.productNameView = (TextView) convertView.findViewById(R.id.tv_productName);
            holder.tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.cornerMarkView = (TextView) convertView.findViewById(R.id.tv_cornerMark);
            holder.reachedInterestRateView = (TextView) convertView.findViewById(R.id.tv_reachedInterestRate);
            holder.settlementPolicyView = (TextView) convertView.findViewById(R.id.tv_settlementPolicy);
            holder.reachedInterestRateTxtView = (TextView) convertView.findViewById(R.id.tv_reachedInterestRate_txt);
            holder.settlementPolicyTxtView = (TextView) convertView.findViewById(R.id.tv_settlementPolicy_txt);
            holder.promotionDescView = (TextView) convertView.findViewById(R.id.deposit_product_promotion_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position, convertView, holder);
        return convertView;
    }

    /**
     * Sets every text on the row from the product at position, so a recycled row keeps no values
     * from the product it showed before; the rate texts written here are the base values that
     * bindPromotion may replace.
     */
    public final void bindView(final int position, View view, ViewHolder holder) {
        holder.productNameView.setText(productList.get(position).getProductName());

        // INVISIBLE rather than GONE keeps the space of the corner mark in the layout when the
        // product has none.
        if (TextUtils.isEmpty(productList.get(position).getCornerMark())) {
            holder.cornerMarkView.setVisibility(View.INVISIBLE);
        } else {
            holder.cornerMarkView.setText(productList.get(position).getCornerMark());
            holder.cornerMarkView.setVisibility(View.VISIBLE);
        }
        holder.tipsView.setText(productList.get(position).getTips());
        holder.reachedInterestRateView
            .setText(DepositCommonUtil.getInterestRateRange(productList.get(position).getReachedInterestRate()));
        // The reserved field is parsed into a helper; a non-empty value from it becomes the
        // settlement text, otherwise a warning is logged and settlementInfo is shown.
        DepositProductReserved depositProductReserved = new DepositProductReserved();
        depositProductReserved.buildData(productList.get(position).getReserved());
        if (TextUtils.isEmpty(depositProductReserved.getValue())) {
            LogPayChange.logWarn("DepositProductAdapter", "depositProductReserved is empty", false);
            holder.settlementPolicyView.setText(productList.get(position).getSettlementInfo());
        } else {
            holder.settlementPolicyView.setText(depositProductReserved.getValue());
        }
        holder.reachedInterestRateTxtView.setText(productList.get(position).getLeftBottomFunTag());
        holder.settlementPolicyTxtView.setText(productList.get(position).getRightBottomFunTag());

        bindPromotion(holder, position);

        // A new listener is set on every bind so the captured position matches the product now
        // shown in this recycled row; the instrumentation call runs after the listener whether or
        // not one is registered.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Overlays promotion text on an already bound row. Once the per-bank HaveJoinedPromotion flag
     * is set it hides the promotion view and returns, and the row keeps the texts set in bindView.
     */
    public final void bindPromotion(ViewHolder holder, int position) {
        // Every return path below sets the visibility of the promotion view, so a recycled row
        // never keeps a promotion line from an earlier product.
        ProductInfo productInfo = productList.get(position);
        boolean isJoin = MutilPayChangeSPUtil.getInstance(context)
            .getBoolean(productInfo.getBankId(), "HaveJoinedPromotion", false);
        if (isJoin) {
            holder.promotionDescView.setVisibility(View.GONE);
            return;
        }

        DepositPromotionInfo promotionInfo = productInfo.getDepositPromotionInfo();
        // An inactive promotion leaves the row with the rate range and labels that bindView wrote.
        boolean isActive = DepositCommonUtil.isPromotionActive("2", productInfo.getDepositPromotionInfo());
        if (!isActive) {
            holder.promotionDescView.setVisibility(View.GONE);
            return;
        }

        // The promotion needs at least one rate parsed from the reached interest rate string; an
        // empty result hides the line.
        List<DepositRate> displayRates = DepositCommonUtil.parseDepositRates(productInfo.getReachedInterestRate());
        if (displayRates.isEmpty()) {
            holder.promotionDescView.setVisibility(View.GONE);
            return;
        }

        holder.promotionDescView.setVisibility(View.VISIBLE);
        // Once the minimum value is reached, the shown rate is the last parsed rate plus the
        // promotion interest, formatted as a percentage with scale 1. Either value falls back to 0
        // when it cannot be parsed, so a last rate of "2.5" with an unparseable promotion interest
        // gives a sum of 2.5.
        if (DepositCommonUtil.isMinValueReached(productInfo.getDepositPromotionInfo())) {
            DepositRate targetRate = displayRates.get(displayRates.size() - 1);
            float basicInterest = StringUtil.parseFloat(targetRate.getInterestRate(), 0.0f);
            float promotionInterest = StringUtil.parseFloat(promotionInfo.getPromotionInterest(), 0.0f);
            String totalRate = PaychangeNumberUtil
                .formatPercentWithScale(String.valueOf(PaychangeNumberUtil.addAmounts(basicInterest, promotionInterest)),
                    1);
            holder.reachedInterestRateView.setText(totalRate);
            // The description combines the sold amount, converted from cents and formatted with
            // thousands separators and a yen sign, with the sold percentage, and the left label
            // switches to the total-rate wording.
            String discount = DepositCommonUtil.getSoldPercentage(productInfo.getDepositPromotionInfo());
            String sold = PaychangeMoneyUtil.getInstance().centsToYuan(promotionInfo.getSoldAmount());
            sold = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(sold);
            holder.promotionDescView
                .setText(context.getResources().getString(R.string.paychange_product_promotion_intro, sold, discount));
            holder.reachedInterestRateTxtView
                .setText(context.getResources().getString(R.string.paychange_deposit_promotion_total_rate_new));
        } else {
            // Below the minimum only the description changes; the rate view and its label keep the
            // texts bindView wrote.
            holder.promotionDescView.setText(context.getResources().getString(R.string.paychange_deposit_promotion_no_amount));
        }

    }

    /**
     * Caches the text views of one row and is kept as that row's tag; the private constructor
     * leaves creation to the enclosing adapter.
     */
    public static class ViewHolder {
        public TextView productNameView;
        public TextView tipsView;
        public TextView cornerMarkView;
        public TextView reachedInterestRateView;
        public TextView settlementPolicyView;
        public TextView reachedInterestRateTxtView;
        public TextView settlementPolicyTxtView;
        public TextView promotionDescView;

        private ViewHolder() {}
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the clicked row view and the position that was captured when the row was last
     * bound.
     */
    public interface OnAdapterItemClickListener {
        public void onItemClick(View view, int position);
    }
}
