/*
 * Supplies rows for an Android list or grid of menu entries, each showing an icon and a title from
 * a shared list of MenuItemData. getView inflates a row layout only for a fresh row, keeps its
 * three child views in a ViewHolder stored as the view's tag, then binds the icon and titles for
 * the position. A second text view per row, titleSpaceView, gets the row's own title except at
 * position 0, where it gets the longest title in the whole list. The list and context are replaced
 * together through setMenuDatas.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MenuItemData;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by every adapter method and must be non-null, since getCount calls size() on it
     * directly; individual entries may be null.
     */
    private List<MenuItemData> menuItems;


    /**
     * construct
     *
     * @param context the context
     * @param datas   the menu items
     */
    public MenuItemAdapter(Context context, List<MenuItemData> datas) {
        menuItems = datas;
        this.context = context;
    }

    /**
     * set Menu Datas
     *
     * @param context the context
     * @param datas   the menu items
     */
    public void setMenuDatas(Context context, List<MenuItemData> datas) {
        menuItems = datas;
        this.context = context;
        // Tells registered observers that the current data is no longer valid, so attached views
        // rebuild from the new list.
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_menu_huaweicard, null);
            holder.titleView = convertView.findViewById(R.id.item_title);
            holder.titleSpaceView = convertView.findViewById(R.id.item_title_space);
            holder.imageView = convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry gets resource id 0 instead of an icon id.
        holder.imageView.setImageResource(menuItems.get(position) == null ? 0 : menuItems.get(position).getResId());

        // A null entry or null title clears both text views, so a recycled row shows no text left
        // over from an earlier position.
        if (menuItems.get(position) == null || menuItems.get(position).getTitle() == null) {
            holder.titleView.setText("");
            holder.titleSpaceView.setText("");
        } else {
            holder.titleView.setText(menuItems.get(position).getTitle());
            String title = resolveLabel(position, menuItems.get(position));
            holder.titleSpaceView.setText(title);
        }
        return convertView;
    }

    /**
     * Chooses the text for titleSpaceView: position 0 gets the longest title in the list, other
     * rows their own. With titles Bill, Stages, Quota, row 0 gets Stages. If the item at the found
     * index is null, row 0 falls back to its own title.
     */
    private String resolveLabel(int position, MenuItemData menuItemData) {
        if (menuItemData == null) {
            return "";
        }
        if (position == 0) {
            int titleSpaceMaxLengthIndex = findLongestTitleIndex();
            String title = menuItemData.getTitle();
            if (titleSpaceMaxLengthIndex < menuItems.size() && menuItems.get(titleSpaceMaxLengthIndex) != null) {
                return menuItems.get(titleSpaceMaxLengthIndex).getTitle();
            }
            return title;
        }
        return menuItemData.getTitle();
    }

    /**
     * Scans every entry, skipping null items and null titles. Because of <=, a tie moves the index
     * to the later entry: lengths 4, 6, 6 give index 2. An empty list, or one with no titles,
     * returns 0.
     */
    private int findLongestTitleIndex() {
        int index = 0;
        int size = menuItems.size();
        int max = 0;
        for (int i = 0; i < size; i++) {
            MenuItemData menuItem = menuItems.get(i);
            if (menuItem == null || menuItem.getTitle() == null) {
                continue;
            }
            if (max <= menuItem.getTitle().length()) {
                max = menuItem.getTitle().length();
                index = i;
            } else {
                LogHuaweiCard.debug("MenuItemAdapter", "else nothing", false);
            }
        }
        return index;
    }

    /**
     * Holds a row's three child views so rebinding a recycled row needs no findViewById lookups.
     */
    static class ViewHolder {
        private TextView titleView;

        private TextView titleSpaceView;

        private ImageView imageView;

        private ViewHolder() {}
    }

}
