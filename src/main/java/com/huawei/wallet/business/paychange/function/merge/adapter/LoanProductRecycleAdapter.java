/*
 * Shows loan products in a RecyclerView from loanList with a single item layout. onBindViewHolder
 * sets the margin flags the same way the fund adapter does, then binds through the static
 * bindLoanProduct. Binding writes the bank name, the max quota converted with centsToYuan, the
 * sub-tag chips and the bank icon. Clicks go to itemClickCallBack when it is set. The sub-tags
 * come from the tips text, split on commas, or from the corner mark when tips is empty, and are
 * rebuilt from scratch on every bind.
 */
package com.huawei.wallet.business.paychange.function.merge.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.holder.BaseHolder;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class LoanProductRecycleAdapter extends RecyclerView.Adapter<LoanProductRecycleAdapter.ViewHolder> {
    public static final String TAG = "LoanProductRecycleAdapter";
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_ELDER = 2;
    public MultiBaseView.OnItemClickCallBack<LoanProductInfo> itemClickCallBack;
    public List<LoanProductInfo> loanList = new ArrayList<>();
    public String listStyle;

    public LoanProductRecycleAdapter(MultiBaseView.OnItemClickCallBack<LoanProductInfo> itemClickCallBack,
                                     List<LoanProductInfo> loanList, String listStyle) {
        this.itemClickCallBack = itemClickCallBack;
        this.loanList = loanList;
        this.listStyle = listStyle;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_multi_loan_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (Util.isListEmpty(loanList)) {
            return;
        }
        boolean isPositionRight;
        boolean isPositionLeft;
        int screenType = UiUtil.getScreenStatus(BaseCommonContext.getAppContext());
        boolean isFoldScreen = screenType == 1;
        // In the two-column list layout, items alternate between the left and right column.
        if (TextUtils.equals("list", listStyle) && isFoldScreen) {
            // Even positions are flagged right and odd ones left; for example, position 2 gives
            // right true and left false.
            isPositionRight = position % 2 == 0;
            isPositionLeft = position % 2 != 0;
            viewHolder.applyMargins(listStyle, isPositionRight, isPositionLeft);
        } else {
            // Outside the alternating layout, only the first and last positions get a flag. With a
            // single item, both flags are true.
            isPositionRight = position == 0;
            isPositionLeft = position == loanList.size() - 1;
            viewHolder.applyMargins(listStyle, isPositionRight, isPositionLeft);
        }

        LoanProductInfo loanInfo = loanList.get(position);
        ViewHolder.bindLoanProduct(viewHolder, loanInfo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // A null callback skips only the forwarding; the analytics call below still runs.
                if (itemClickCallBack != null) {
                    itemClickCallBack.onItemClick(loanInfo);
                }

                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is 0 for a list that Util.isListEmpty reports empty, which keeps
        // onBindViewHolder from indexing into it.
        return Util.isListEmpty(loanList) ? 0 : loanList.size();
    }

    public static class ViewHolder extends BaseHolder {
        public HwTextView bankNameText;
        public PayChangeRoundedImageView bankIconImage;
        public HwTextView maxQuotaText;
        public LinearLayout subTagLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bankIconImage = itemView.findViewById(R.id.loan_bank_icon);
            bankNameText = itemView.findViewById(R.id.tv_bank_name);
            maxQuotaText = itemView.findViewById(R.id.tv_max);
            subTagLayout = itemView.findViewById(R.id.sub_tag_layout);
        }

        /**
         * Static entry point that just calls bindLoanInfo on the given holder.
         */
        public static void bindLoanProduct(ViewHolder viewHolder, LoanProductInfo item) {
            viewHolder.bindLoanInfo(item);
        }

        @Override
        public int getSpanCount() {
            // Two columns when the screen status is 1, otherwise one, matching the alternating
            // flags used in onBindViewHolder.
            int screenType = UiUtil.getScreenStatus(BaseCommonContext.getAppContext());
            boolean isFoldScreen = (screenType == 1);
            int columnNumber = 1;
            if (isFoldScreen) {
                columnNumber = 2;
            }
            return columnNumber;
        }

        public final void addSubTags(LinearLayout subTagLayout, String cornerMark, String tips) {
            // Old chips are removed first, because recycled holders would otherwise pile up the
            // tags of earlier items.
            subTagLayout.removeAllViews();
            LogC.debug(TAG, "freshSubTag", false);
            String[] subTags = splitSubTags(cornerMark, tips);

            for (int j = 0; j < subTags.length; j++) {
                LogC.debug(TAG, "freshSubTag subTagName = " + j + " ;" + subTags[j], false);
                HwTextView subtag = new HwTextView(BaseCommonContext.getAppContext());
                subtag.setText(subTags[j]);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
                subtag.setTextSize(2, 10.0F);
                subtag.setSingleLine(true);
                subtag.setTextColor(0xFFF9AB00);
                subtag.setBackgroundResource(R.drawable.finance_sub_tag_bg);
                // The horizontal padding is 8dp converted to pixels, while the vertical padding of
                // 3 is passed as raw pixels.
                subtag.setPadding(UiUtil.convertDpToPx(BaseCommonContext.getAppContext(), 8.0F), 3,
                        UiUtil.convertDpToPx(BaseCommonContext.getAppContext(), 8.0F), 3);
                subtag.setMinHeight(UiUtil.convertDpToPx(BaseCommonContext.getAppContext(), 20.0F));
                subtag.setGravity(Gravity.CENTER);
                subTagLayout.addView(subtag);
                // The cast is valid only after addView, which gives the child the layout params of
                // its LinearLayout parent; read before that, the params would not yet be set.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subtag.getLayoutParams();
                // Every chip except the last gets an 8dp right margin, so three tags have two
                // gaps.
                if (j != subTags.length - 1) {
                    layoutParams.rightMargin = UiUtil.convertDpToPx(
                            BaseCommonContext.getAppContext().getApplicationContext(), 8.0F);
                    subtag.setLayoutParams(layoutParams);
                }
            }
        }

        public final String[] splitSubTags(String cornerMark, String text) {
            // tips takes precedence over cornerMark. For example, tips "a,b" gives ["a", "b"] and
            // ignores cornerMark; empty tips with cornerMark "x" gives ["x"]; both empty gives an
            // empty array.
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(cornerMark)) {
                return new String[] {cornerMark};
            } else if (!TextUtils.isEmpty(text)) {
                // String.split drops trailing empty strings, so "a,," gives ["a"], but "a,,b"
                // gives three entries, one of them empty.
                return text.split(",");
            } else {
                return new String[0];
            }
        }

        public final void bindLoanInfo(LoanProductInfo item) {
            // With a null item nothing is updated, so a recycled holder keeps the content it
            // showed before.
            if (item != null) {
                bankNameText.setText(AccountManageUtil.getBankName(BaseCommonContext.getInstance().getContext(),
                        item.getBankId()));
                // getMaxQuota is treated as an amount in cents and shown converted to yuan.
                maxQuotaText.setText(PaychangeMoneyUtil.getInstance().centsToYuan(item.getMaxQuota()));
                addSubTags(subTagLayout, item.getCornerMark(), item.getTips());
                BankAccountUtil.getInstance().loadBankIcon(bankIconImage, item.getBankId());
            }
        }
    }
}
