/*
 * Acts as a one-row ListView adapter whose single row holds a nested BillDetailListView backed by
 * PetalPayWithholdBillAdapter, which shows the actual bill entries. getView inflates or reuses
 * that row, stretches the nested list to the parent's height and attaches the inner adapter and
 * its click handler only once. refreshData pushes new bills into the inner adapter and can scroll
 * back to the top through the last bound holder. Taps on nested rows are turned into BillInfo
 * objects and passed to ItemClickListener.
 */
package com.huawei.petalpay.userapp.function.withhold.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailListView;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;

import java.util.List;

/**
 * 总账单的Adapter
 */
public class PetalPayWithholdTotalBillAdapter extends BaseAdapter {
    private List<BillInfo> billInfos;           // 数据
    /**
     * Holds the holder from the most recent getView call, so that refreshData can reach the nested
     * list to scroll it.
     */
    private TotalBillViewHolder billViewHolder;
    private PetalPayWithholdBillAdapter billAdapter; // 子账单布局Adapter
    private ItemClickListener itemClickListener;
    private Context context;

    public PetalPayWithholdTotalBillAdapter(Context currentContext, List<BillInfo> billInfoList) {
        super();
        billAdapter = new PetalPayWithholdBillAdapter(currentContext, billInfoList);
        billInfos = billInfoList;
        context = currentContext;
    }

    @Override
    public int getCount() {
        // Always a single row. The bills themselves are listed by the nested list view.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            billViewHolder = new TotalBillViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.withhold_bill_detail_item_lv, null);
            billViewHolder.billListView = (BillDetailListView) convertView.findViewById(R.id.withhold_data_lv);
            convertView.setTag(billViewHolder);
        } else {
            // A reused view whose tag is not a TotalBillViewHolder gets an empty holder, and its
            // billListView is then null.
            billViewHolder = convertView.getTag() instanceof TotalBillViewHolder ? (TotalBillViewHolder) convertView
                    .getTag() : new TotalBillViewHolder();
        }

        // 列表高度与父布局一致
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getHeight());
        billViewHolder.billListView.setLayoutParams(param);

        // 列表未设置过adapter时进行设置
        if (null == billViewHolder.billListView.getAdapter() && null != billAdapter) {
            billViewHolder.billListView.setAdapter(billAdapter);
            billViewHolder.billListView.setOnItemClickListener((adapterView, view, position1, l) -> {
                onBillItemClick(adapterView, view, position1, l);
                ViewClickInstrumentation.clickOnListView(adapterView, view, position1);
            });
        }
        return convertView;
    }

    private void onBillItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the bill by position in the list given to the constructor. itemClickListener
        // must be set before a bill is tapped, because it is called without a null check.
        BillInfo billInfo = billInfos.get(position);
        itemClickListener.onBillInfoClick(billInfo);
    }

    /**
     * ItemClickListener
     */
    public interface ItemClickListener {
        void onBillInfoClick(BillInfo billInfo);

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 刷新显示界面
     */
    public void refreshData(List<BillInfo> params, boolean positionZero) {
        if (params == null || billAdapter == null) {
            return;
        }
        LogPetalPay.info("PetalPayWithholdTotalBillAdapter", "refreshData", false);
        billAdapter.setBills(params);
        billAdapter.notifyDataSetChanged();
        // Scrolling to the top needs a bound row. Before the first getView call only the data of
        // the inner adapter is updated.
        if (billViewHolder != null && positionZero) {
            billViewHolder.billListView.setSelection(0);
        }
    }

    /**
     * ViewHolder
     */
    public static class TotalBillViewHolder {
        private BillDetailListView billListView;       // 账单列表
    }
}
