/*
 * Supplies four fixed question-and-answer pairs to a BaseAdapter-backed list, read from string
 * resources once in the constructor. getView reuses rows through a ViewHolder stored as the view
 * tag. It hides the divider under the last row, picks the divider colour from the current theme,
 * and fills the title and description from the row's pair.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.reflect.Array;

public class LearnMoreAdapter extends BaseAdapter {
    public static final String TAG = "LearnMoreAdapter";
    public Context mContext;
    /**
     * Starts as four rows of four null strings; initQuestions replaces each row with a two-element
     * pair. If the context is null the rows stay four long, getCount still returns 4, and
     * bindQuestion skips every row.
     */
    public String[][] mQuestions = ((String[][]) Array.newInstance(String.class, new int[]{4, 4}));

    public static class ViewHolder {
        public View mDivideLine;
        public HwTextView mQuestionDes;
        public HwTextView mQuestionTitle;

        private ViewHolder() {
        }
    }

    public LearnMoreAdapter(Context context) {
        this.mContext = context;
        initQuestions();
    }

    @Override
    public int getCount() {
        return this.mQuestions.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole String[] pair for the row, or null for a position of 4 or more.
        String[][] strArr = this.mQuestions;
        if (position < strArr.length) {
            return strArr[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (contentView == null) {
            // Inflated without a parent. The holder is stored as the view tag so that recycled
            // views skip the findViewById lookups.
            contentView = LayoutInflater.from(this.mContext).inflate(R.layout.learn_more_item, null);
            holder = new ViewHolder();
            holder.mQuestionTitle = (HwTextView) contentView.findViewById(R.id.question_title);
            holder.mQuestionDes = (HwTextView) contentView.findViewById(R.id.question_des);
            holder.mDivideLine = contentView.findViewById(R.id.divide_line);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Only the row below the last question has no divider. Visibility is set on every bind
        // because a recycled view may carry the other state.
        if (position == this.mQuestions.length - 1) {
            holder.mDivideLine.setVisibility(View.GONE);
        } else {
            holder.mDivideLine.setVisibility(View.VISIBLE);
        }
        // The theme is checked on each bind, so a theme change shows up on the next getView.
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            holder.mDivideLine.setBackgroundResource(R.color.huaweicard_financing_divider_dark);
        } else {
            holder.mDivideLine.setBackgroundResource(R.color.huaweicard_license_click);
        }
        bindQuestion(holder, this.mQuestions[position]);
        return contentView;
    }

    /**
     * Any array whose length is not exactly two, such as an unfilled four-slot row, is logged and
     * leaves the recycled row's old text.
     */
    public final void bindQuestion(ViewHolder holder, String[] question) {
        if (question.length != 2) {
            LogHuaweiCard.info(TAG, "question is Invalid.", false);
            return;
        }
        holder.mQuestionTitle.setText(question[0]);
        holder.mQuestionDes.setText(question[1]);
    }

    /**
     * Needs mContext set, so the constructor calls it right after assigning the context. Rows are
     * filled in display order: account, amount, date, repayment.
     */
    public final void initQuestions() {
        if (this.mContext == null) {
            LogHuaweiCard.info(TAG, "mContext is null", false);
            return;
        }
        this.mQuestions[0] = new String[]{this.mContext.getString(R.string.huaweicard_financial_deduction_account), this.mContext.getString(R.string.huaweicard_financial_deduction_account_des)};
        this.mQuestions[1] = new String[]{this.mContext.getString(R.string.huaweicard_financial_deduction_amount), this.mContext.getString(R.string.huaweicard_financial_deduction_amount_des)};
        this.mQuestions[2] = new String[]{this.mContext.getString(R.string.huaweicard_financial_deduction_date), this.mContext.getString(R.string.huaweicard_financial_deduction_date_des)};
        this.mQuestions[3] = new String[]{this.mContext.getString(R.string.huaweicard_repay_date_repayment), this.mContext.getString(R.string.huaweicard_financial_deduction_repayment)};
    }
}
