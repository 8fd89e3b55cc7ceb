/*
 * Binds receipt title items to list rows, each showing the title, a type label chosen from the
 * item key, and a default marker when the hint is "1". The pieces shown are also joined into the
 * row's content description for accessibility. The list comes in through setItems and is the same
 * reference that ReceiptTitleListView keeps, so positions match between them.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.receipttitle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem;

import java.util.List;

public class ReceiptTitleListViewAdapter extends BaseAdapter {
    public final Context context;

    /**
     * Null until setItems is called; until then getCount returns 0.
     */
    public List<ReceiptTitleListItem> items;

    public ReceiptTitleListViewAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder {
        public TextView titleName;

        public TextView titleType;

        public ImageView defaultLabel;

        private ViewHolder() {
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it show up on the next
     * notifyDataSetChanged.
     */
    public void setItems(@NonNull List<ReceiptTitleListItem> dataList) {
        this.items = dataList;
        LogC.info("ReceiptTitleListViewAdapter", "setDataList", false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        return getItemView(position, contentView);
    }

    /**
     * Reuses the holder tagged on a recycled view and re-binds all of its fields, so no stale text
     * or label visibility carries over.
     */
    public final View getItemView(int position, View convertView) {
        if ((this.items == null) || (this.items.size() <= position)) {
            return null;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.receipt_title_list_item_layout, null);
            holder = new ViewHolder();
            holder.titleName = ((TextView) convertView.findViewById(R.id.title_name));
            holder.titleType = ((TextView) convertView.findViewById(R.id.title_type));
            holder.defaultLabel = ((ImageView) convertView.findViewById(R.id.img_label_default));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = this.items.get(position).getTitle();
        holder.titleName.setText(title);

        String tempKey = this.items.get(position).getKey();
        // The key is matched, ignoring case, against two literals that select the individual or
        // corporate type string. Only these two keys give a type text; any other key clears it.
        if ("\u4e2a\u4eba".equalsIgnoreCase(tempKey)) {
            holder.titleType.setText(this.context.getResources().getString(R.string.receipt_type_individual));
        } else if ("\u5355\u4f4d".equalsIgnoreCase(tempKey)) {
            holder.titleType.setText(this.context.getResources().getString(R.string.receipt_type_corp));
        } else {
            holder.titleType.setText("");
        }
        // Content description example: title "A" with a type text "T" gives "A T". With no type it
        // gives "A " with a trailing space, and an empty title leaves it empty.
        CharSequence titleType = holder.titleType.getText();
        String cardContent = "";
        if (!TextUtils.isEmpty(title)) {
            cardContent = title + " " + ((titleType == null) || (titleType.length() == 0) ? "" : titleType.toString());
        }
        // A default item shows the label and appends a resource string to the description, for
        // example "A T" followed by a space and that string.
        if ("1".equals(this.items.get(position).getHint())) {
            holder.defaultLabel.setVisibility(View.VISIBLE);
            cardContent = cardContent + " " + this.context.getString(R.string.hms_push_channel);
        } else {
            holder.defaultLabel.setVisibility(View.GONE);
        }
        convertView.setContentDescription(cardContent);
        return convertView;
    }
}
