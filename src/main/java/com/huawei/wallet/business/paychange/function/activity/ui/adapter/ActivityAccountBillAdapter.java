/*
 * Binds activity-account bill records to list rows, showing a title, a signed yuan amount and a
 * creation time for each record. The query type fixed at construction picks, for every row, either
 * the income title with a plus sign or the withdrawal title with a minus sign. Rows reuse inflated
 * views through a tag-stored ViewHolder. Callers replace the data through setTradeInfoList, which
 * also asks the list to redraw.
 */
package com.huawei.wallet.business.paychange.function.activity.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityTradeInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityAccountBillAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView, so positions index straight into it.
     */
    public List<ActivityTradeInfo> tradeInfoList = new ArrayList<ActivityTradeInfo>();
    public Context context;
    /**
     * Only the exact value "1" selects income rows; any other value, null included, renders rows
     * as withdrawals.
     */
    public String queryType;




    /**
     * Caches the three TextViews of one inflated row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
	      public TextView  amountView;
	      public TextView  titleView;
	      public TextView  timeView;

	      private ViewHolder() {}

	      public TextView getAmountView()
	      {
	         return this.amountView;
	      }

	      /**
	       * Each setter returns the view it stored, which lets the caller assign and use it in one
	       * expression.
	       */
	      public TextView setAmountView(TextView amountView)
	      {
	        this.amountView = amountView;
	        return this.amountView;
	      }

	      public TextView getTitleView()
	      {
	        return this.titleView;
	      }

	      public TextView setTitleView(TextView titleView)
	      {
	        this.titleView = titleView;
	        return this.titleView;
	      }

	      public TextView getTimeView()
	      {
	         return this.timeView;
	      }

	      public TextView setTimeView(TextView timeView)
	      {
	        this.timeView = timeView;
	        return this.timeView;
	      }
    }

    /**
     * Swaps in the new list by reference and triggers a redraw, so later changes to that same list
     * show up on the next redraw.
     */
    public void setTradeInfoList(List<ActivityTradeInfo> tradeInfoList) {
        this.tradeInfoList = tradeInfoList;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, so a caller that later mutates its list changes what this
     * adapter reports.
     */
    public ActivityAccountBillAdapter(Context context, List<ActivityTradeInfo> tradeInfoList, String queryType) {
        this.context = context;
        this.tradeInfoList = tradeInfoList;
        this.queryType = queryType;
    }

    @Override
    public int getCount() {
        return tradeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the row positions.
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder loanViewHolder = null;

        // A null convertView means no recycled row is available: inflate one and cache its views
        // in the tag; otherwise reuse the holder from the tag.
        if (convertView == null) {
            loanViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_record_item,
                    null);
            loanViewHolder.setAmountView((TextView) convertView.findViewById(R.id.loan_record_status));
            loanViewHolder.setTitleView((TextView) convertView.findViewById(R.id.loan_record_amount));
            loanViewHolder.setTimeView((TextView) convertView.findViewById(R.id.loan_record_start_end_time));
            convertView.setTag(loanViewHolder);
        } else {
            loanViewHolder = (ViewHolder) convertView.getTag();
        }

        String title="";
        String amount = "";

        // Empty or null amounts leave the amount text blank instead of showing a bare sign and
        // currency symbol.
        if ("1".equals(queryType)){//入账状态
             title = context.getResources().getString(R.string.paychange_red_packet_title1);
             if (!TextUtils.isEmpty(tradeInfoList.get(position).getAmount())){
                 amount = "+ ¥" + PaychangeMoneyUtil.getInstance().centsToYuan(tradeInfoList.get(position).getAmount());
             }
        }else{
            title = context.getResources().getString(R.string.paychange_activity_withdraw);
            if (!TextUtils.isEmpty(tradeInfoList.get(position).getAmount())){
                amount = "- ¥" + PaychangeMoneyUtil.getInstance().centsToYuan(tradeInfoList.get(position).getAmount());
            }
        }

        loanViewHolder.getTitleView().setText(title);//活动入账或提现
        loanViewHolder.getAmountView().setText(amount);

        // Colour and size are set again on every bind, so a recycled row always shows the same
        // style.
        loanViewHolder.getAmountView().setTextColor(context.getResources().getColor(R.color.wallet_black));
        loanViewHolder.getAmountView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16sp));


        // Each hyphen in the time string becomes a slash; a missing time clears the text so a
        // recycled row keeps no stale value.
        if (!TextUtils.isEmpty(tradeInfoList.get(position).getCreateTime())){
            loanViewHolder.getTimeView().setText(tradeInfoList.get(position).getCreateTime().replaceAll("-", "/"));
        } else {
            loanViewHolder.getTimeView().setText("");
        }

        // In dark mode, compound drawables on the amount view are tinted white.
        if (BaseActionBarUtil.isDarkMode(context)) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
            loanViewHolder.getAmountView().setCompoundDrawableTintList(colorStateList);
        }

        return convertView;
    }
}
