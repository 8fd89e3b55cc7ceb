/*
 * Shows fund products in a RecyclerView, one item per MFundInfo in fundList. onCreateViewHolder
 * picks the elder or normal layout from the elder-mode state when the holder is built.
 * onBindViewHolder chooses the margin flags, fills the holder through bindFundInfo and forwards
 * clicks to itemClickCallBack. ViewHolder.getSpanCount reports two columns when the screen status
 * is 1 and one column otherwise. Each bind also writes the fund's annual yield to shared
 * preferences.
 */
package com.huawei.wallet.business.paychange.function.merge.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.merge.holder.BaseHolder;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.ArrayList;
import java.util.List;

public class FundProductRecycleAdapter extends RecyclerView.Adapter<FundProductRecycleAdapter.ViewHolder> {

    public static final int VIEW_TYPE_NORMAL = 1;

    public static final int VIEW_TYPE_ELDER = 2;

    public MultiBaseView.OnItemClickCallBack<MFundInfo> itemClickCallBack;

    public List<MFundInfo> fundList = new ArrayList<>();

    /**
     * Compared with "list" on each bind; only that value, on a screen whose status is 1, uses
     * alternating column flags.
     */
    public String listStyle;

    /**
     * The list is kept as given rather than copied, so changes the caller makes to it appear after
     * the next notify.
     */
    public FundProductRecycleAdapter(MultiBaseView.OnItemClickCallBack<MFundInfo> itemClickCallBack,
                                     List<MFundInfo> fundList, String style) {
        this.itemClickCallBack = itemClickCallBack;
        this.fundList = fundList;
        listStyle = style;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_multi_finance_product_elder, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_multi_finance_product, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // With an empty list nothing is bound; getItemCount then reports 0, so this guard matters
        // only when the list changes between count and bind.
        if (Util.isListEmpty(fundList)) {
            return;
        }
        boolean isPositionRight;
        boolean isPositionLeft;
        int screenType = UiUtil.getScreenStatus(BaseCommonContext.getAppContext());
        boolean isFoldScreen = screenType == 1;
        // In the two-column list layout, items alternate between the left and right column.
        if (TextUtils.equals("list", listStyle) && isFoldScreen) {
            // For example, position 0 gets right true and left false, and position 3 gets right
            // false and left true.
            isPositionRight = position % 2 == 0;
            isPositionLeft = position % 2 != 0;
            viewHolder.applyMargins(listStyle, isPositionRight, isPositionLeft);
        } else {
            // In a single row or column, the first item is flagged right and the last is flagged
            // left. A one-item list has both flags true.
            isPositionRight = position == 0;
            isPositionLeft = position == fundList.size() - 1;
            viewHolder.applyMargins(listStyle, isPositionRight, isPositionLeft);
        }

        MFundInfo fund = fundList.get(position);
        viewHolder.bindFundInfo(fund);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // The fund captured here is the one bound at this position; a rebind replaces the
                // listener.
                itemClickCallBack.onItemClick(fund);

                // The view is passed to the analytics click instrumentation after the callback has
                // run.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever Util.isListEmpty reports the list empty, so onBindViewHolder is not
        // asked to bind items that do not exist.
        return Util.isListEmpty(fundList) ? 0 : fundList.size();
    }

    public static class ViewHolder extends BaseHolder {
        public HwTextView incomeText;

        public HwTextView financeNameText;

        public HwTextView bankNameText;

        public HwTextView symbolRtlText;

        public HwTextView symbolText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            incomeText = itemView.findViewById(R.id.tv_income);
            financeNameText = itemView.findViewById(R.id.tv_finance_name);
            bankNameText = itemView.findViewById(R.id.tv_bank_name);
            symbolRtlText = itemView.findViewById(R.id.tv_symbol_rtl);
            symbolText = itemView.findViewById(R.id.tv_symbol);
        }

        /**
         * A null item leaves the text fields as they were, but the currency symbol visibility is
         * still set. The yield is formatted with PaychangeNumberUtil.formatMinorUnits.
         */
        public void bindFundInfo(MFundInfo item) {
            if (item != null) {
                incomeText.setText(PaychangeNumberUtil.formatMinorUnits(item.getAnnualYield(), false));
                financeNameText.setText(item.getFundName());
                bankNameText.setText(AccountManageUtil.getBankName(BaseCommonContext.getInstance().getContext(),
                        item.getBankId()));
                // Stores the annual yield together with the bank id under
                // "payChange_fund_annualized_yield_sp", and this write repeats on every bind of
                // the item.
                MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getContext()).putString(
                        item.getBankId(), "payChange_fund_annualized_yield_sp", item.getAnnualYield());
            }

            // Exactly one of the two symbol views is visible: the RTL one in right-to-left
            // layouts, the other one otherwise.
            if (RtlUtil.isRtlLayout()) {
                symbolRtlText.setVisibility(View.VISIBLE);
                symbolText.setVisibility(View.GONE);
            } else {
                symbolText.setVisibility(View.VISIBLE);
                symbolRtlText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getSpanCount() {
            // A screen status of 1 gives two columns; any other value gives one.
            int screenType = UiUtil.getScreenStatus(BaseCommonContext.getAppContext());
            boolean isFoldScreen = screenType == 1;
            int columnNumber = 1;
            if (isFoldScreen) {
                columnNumber = 2;
            }
            return columnNumber;
        }
    }
}
