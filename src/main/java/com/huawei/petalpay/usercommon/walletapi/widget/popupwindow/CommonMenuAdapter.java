/*
 * Supplies the rows of a popup menu list from a list of MenuItem objects, one row per item. Each
 * row is inflated from a layout and recycled through a ViewHolder stored as the view's tag. A row
 * shows the item's title, hides the divider above the first row only, and shows a badge view when
 * the item has an icon. updateData swaps the backing list and tells attached views to rebind.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.popupwindow;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.petalpay.usercommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The class----CommonMenuAdapter
 */
public class CommonMenuAdapter extends BaseAdapter {

    private Context mContext;

    private List<MenuItem> mDataList = new ArrayList<>();

    /**
     * contentList replaces the default empty list and must be non-null, because getCount reads its
     * size directly.
     */
    public CommonMenuAdapter(Context context, List<MenuItem> contentList) {
        this.mContext = context;
        this.mDataList = contentList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so they do not stay tied to an item after updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A new row caches its three child views in a holder. A recycled row takes that holder
        // back from its tag, so the setTag call must stay with this inflation.
        if (null == view) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.petalpay_common_menu_item, null);
            holder.itemTextView = view.findViewById(R.id.item_title);
            holder.itemUpdateIcon = view.findViewById(R.id.item_update_icon);
            holder.topLine = view.findViewById(R.id.top_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemTextView.setText(mDataList.get(position).getTitle());
        // Only position 0 hides the top divider. For example, three items give row 0 with no line
        // and rows 1 and 2 with a line.
        if (mDataList.isEmpty() || position != 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The icon drawable itself is never drawn; whether it is present only toggles the badge
        // view.
        if (mDataList.get(position).getIcon() != null) {
            holder.itemUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.itemUpdateIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * set data notify data change
     *
     * @param contentList data
     */
    public void updateData(List<MenuItem> contentList) {
        this.mDataList = contentList;
        notifyDataSetChanged();

    }

    public static class ViewHolder {
        TextView itemTextView;
        ImageView itemUpdateIcon;
        View topLine;

        private ViewHolder() {}
    }

}
