/*
 * Turns a list of receipt items into rows of the receipt_mine_list_item layout. setDataList
 * replaces the backing list and triggers a refresh; getCount and getItem treat a list that was
 * never set as empty. getView defers to bindView. bindView reuses a recycled row through its
 * ViewHolder tag and fills the title, buyer, seller and date text, with "--" standing in for blank
 * buyer, seller and date. It takes the icon from a drawable resource or a Glide-loaded path,
 * depending on the item's pass type.
 */
package com.huawei.wallet.pass.receipt.ui.customview.receiptmine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;

import java.util.List;

public class ReceiptMineListViewAdapter extends BaseAdapter {

    //<editor-fold desc="Field">
    private final Context context;
    //我的小票列表项
    private List<ReceiptMineListItem> dataList;
    //</editor-fold>


    //<editor-fold desc="Construction">
    public ReceiptMineListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear after the next
     * notifyDataSetChanged.
     */
    public void setDataList(@NonNull List<ReceiptMineListItem> beans) {
        this.dataList = beans;
        LogC.i("ReceiptMineListViewAdapter", "setDataList", false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }
    //</editor-fold>

    //<editor-fold desc="Private Method">
    private View bindView(int position, View convertView) {
        // Guards a position past the end, e.g. position 3 with 3 items, by returning no view
        // instead of throwing.
        if (dataList == null || dataList.size() <= position) {
            return null;
        }
        ViewHolder viewHolder;
        // A row's first use inflates the layout and caches its child views in a ViewHolder stored
        // as the tag. Recycled rows read the holder back instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.receipt_mine_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.receipt_mine_icon);  //logo
            viewHolder.title = convertView.findViewById(R.id.receipt_mine_title_name);  //标题
            viewHolder.purchaser = convertView.findViewById(R.id.receipt_mine_purchaser);  //购买方
            viewHolder.seller = convertView.findViewById(R.id.receipt_mine_seller); //销售方
            viewHolder.value = convertView.findViewById(R.id.receipt_mine_value);  //价值
            viewHolder.date = convertView.findViewById(R.id.receipt_mine_date); //日期

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ReceiptMineListItem item = dataList.get(position);
        viewHolder.title.setText(item.getReceiptTitle());
        viewHolder.purchaser.setText(TextUtils.isEmpty(item.getReceiptBuyer()) ? "--" : item.getReceiptBuyer());
        viewHolder.seller.setText(TextUtils.isEmpty(item.getReceiptSeller()) ? "--" : item.getReceiptSeller());
        viewHolder.date.setText(!TextUtils.isEmpty(item.getInvoiceDate()) ? item.getInvoiceDate() : "--");

        // The icon is cleared first because a recycled row may still show the previous item's
        // image or background. Without this, an item with no icon path would inherit the old icon.
        Glide.with(context).load(0).into(viewHolder.icon);
        viewHolder.icon.setBackground(null);
        // Items of this pass type use a bundled drawable resource as the background. Other items
        // load their icon path with Glide, and items with neither keep the cleared icon.
        if (item.getPassType().equals("hwpass.com.huawei.wallet.pass.invoice1")) {
            viewHolder.icon.setBackground(context.getResources().getDrawable(item.getReceiptIconRes()));
        } else if (!TextUtils.isEmpty(item.getReceiptIconPath())) {
            Glide.with(context).load(item.getReceiptIconPath()).into(viewHolder.icon);
        }

        // An empty value shows as blank text, not the "--" used for the other fields.
        viewHolder.value.setText(TextUtils.isEmpty(item.getReceiptValue()) ? "" : item.getReceiptValue());
        return convertView;
    }
    //</editor-fold>

    //<editor-fold des="Inner Class">
    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView purchaser;
        TextView seller;
        TextView value;
        TextView date;
    }
    //</editor-fold>
}
