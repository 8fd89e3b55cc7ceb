/*
 * Binds receipt title entries to rows that show the title name, a localized type label and a
 * default marker. The list comes from ReceiptTitleListView, which keeps the same instance, so
 * positions here match its click positions; before any list is set, the adapter reports zero rows.
 * Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.huawei.wallet.pass.receipt.ui.customview.receipttitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptTitleListItem;

import java.util.List;

public class ReceiptTitleListViewAdapter extends BaseAdapter {
    private final Context context;
    private List<ReceiptTitleListItem> dataList;

    public ReceiptTitleListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置抬头item数据项的列表
     * @param dataList 要显示的数据项
     */
    public void setDataList(@NonNull List<ReceiptTitleListItem> dataList) {
        // Keeps the caller's list by reference, so the caller's later changes show up on the next
        // refresh.
        this.dataList = dataList;
        LogC.i("ReceiptTitleListViewAdapter", "setDataList", false);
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
        // Ids are plain positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);

    }

    private View getItemView(int position, View convertView) {
        ViewHolder holder;
        // A position at or past the end yields null instead of a row.
        if (dataList != null && dataList.size() > position) {
            if (null == convertView) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.receipt_title_list_item_layout, null);
                holder = new ViewHolder();
                holder.titleName = convertView.findViewById(R.id.title_name);
                holder.titleType = convertView.findViewById(R.id.title_type);
                holder.defaultLabel = convertView.findViewById(R.id.img_label_default);
                convertView.setTag(holder);
            } else {
                // A reused row keeps its old texts and marker until the assignments below
                // overwrite all three.
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleName.setText(dataList.get(position).getName());
            String type = dataList.get(position).getType();
            // Type is matched against the stored values "个人" (individual) and "单位" (corporate).
            // Any other value clears the type text.
            if ("个人".equalsIgnoreCase(type)) {
                holder.titleType.setText(
                        context.getResources().getString(R.string.receipt_type_individual));
            } else if ("单位".equalsIgnoreCase(type)) {
                holder.titleType
                        .setText(context.getResources().getString(R.string.receipt_type_corp));
            } else {
                holder.titleType.setText("");
            }
            // Only the exact string "1" shows the marker; any other value, including null, hides
            // it, which also clears the marker left on a reused row.
            if ("1".equals(dataList.get(position).getIsDefault())) {
                holder.defaultLabel.setVisibility(View.VISIBLE);
            }else {
                holder.defaultLabel.setVisibility(View.GONE);
            }
            return convertView;
        }
        return null;
    }

    /**
     * Holds the three child views, looked up once for each inflated row.
     */
    static class ViewHolder {
        public TextView titleName;
        public TextView titleType;
        public ImageView defaultLabel;
    }
}
