/*
 * Adapts MenuItems into popup menu rows. Each row shows its title and an icon view that is visible
 * only when the item has an icon. A divider sits above every row except the first, and the
 * background is chosen by the row's position. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.huawei.wallet.customview.widget.popupwindow;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonMenuAdapter extends BaseAdapter {
    public List<MenuItem> items = new ArrayList<>();

    public Context context;

    public CommonMenuAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        // The list is kept by reference and must not be null, because getCount reads its size.
        this.items = menuItems;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A view is inflated only when no recycled view is passed in; otherwise the holder is
        // taken back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.common_menu_item, null);
            vh.title = (TextView) convertView.findViewById(R.id.item_title);
            vh.icon = (ImageView) convertView.findViewById(R.id.item_update_icon);
            vh.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // In elder mode the title gets 4 dp of top and bottom padding; nothing resets it outside
        // elder mode, so a recycled view keeps whatever padding it already has.
        if (DisplayUtil.isElderModeEnabled(context)){
            vh.title.setPadding(0, UiUtil.dpToPx(context, 4.0F),0, UiUtil.dpToPx(context, 4.0F));
        }
        vh.title.setText(items.get(position).getTitle());
        // Only the first row hides its top divider.
        if (items.isEmpty() || position != 0) {
            vh.topLine.setVisibility(View.VISIBLE);
        } else {
            vh.topLine.setVisibility(View.GONE);
        }
        if (items.get(position).getIcon() == null) {
            vh.icon.setVisibility(View.GONE);
        } else {
            vh.icon.setVisibility(View.VISIBLE);
        }

        // The background is picked by position. A single row gets the single shape; with four
        // rows, position 0 gets the top shape, 3 the bottom shape, and 1 and 2 the middle shape.
        if (items.size() == 1) {
            convertView.setBackgroundResource(R.drawable.selector_menu_single_bg);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.selector_menu_top_bg);
        } else if (position == items.size() - 1) {
            convertView.setBackgroundResource(R.drawable.selector_menu_bottom_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_menu_middle_bg);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;

        public View topLine;

        public ImageView icon;

        private ViewHolder() {
        }
    }
}
