/*
 * Lists funds with each fund's name, seven-day annualized yield and ten-thousand gains. The
 * adapter owns its own list, which updateList refills from the caller's data. getView inflates or
 * reuses a row through FundViewHolder and fills the three text views from that position's
 * MFundInfo.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:基金产品列表适配器
 * @Package:com.huawei.wallet.business.paychange.function.finance.ui.adapter
 */
public class FundProductListAdapter extends BaseAdapter {
    public static final String TAG = "FundProductListAdapter";

    public Context context;

    public List<MFundInfo> fundList = new ArrayList<>();

    @Override
    public MFundInfo getItem(int position){
        return fundList.get(position);
    }

    /**
     * 列表项的视图缓存
     */
    public static class FundViewHolder {
        public TextView nameView;

        public TextView sevenDayView;

        public TextView tenThousandView;

        private FundViewHolder() {}
    }

    public FundProductListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current contents but still triggers a refresh. A non-null list is
     * copied into the adapter's own list, so later changes to the caller's list are not seen here.
     */
    public void updateList(List<MFundInfo> fundList) {
        if (fundList != null) {
            this.fundList.clear();
            this.fundList.addAll(fundList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fundList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FundViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.finance_fund_name_gains_item, null);
            viewHolder.nameView = convertView.findViewById(R.id.paychange_fund_name);
            viewHolder.sevenDayView = convertView.findViewById(R.id.pachange_fund_sevenday_annualization_tv);
            viewHolder.tenThousandView = convertView.findViewById(R.id.pachange_fund_ten_thousand_gains_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FundViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's texts as they were.
        MFundInfo info = fundList.get(position);
        if (info != null) {
            // An empty or null name shows as an empty string rather than as leftover text.
            String name = TextUtils.isEmpty(info.getFundName()) ? "" : info.getFundName();
            viewHolder.nameView.setText(name);
            String sevenDayIncome = PaychangeNumberUtil.formatMinorUnits(info.getAnnualYield(), true);
            viewHolder.sevenDayView.setText(sevenDayIncome);
            // The ten-thousand gains value is shown exactly as received, and an empty value is
            // replaced by an empty string.
            String mliIncome = !TextUtils.isEmpty(info.getMillionYield()) ? info.getMillionYield() : "";
            viewHolder.tenThousandView.setText(mliIncome);
        }
        return convertView;
    }
}
