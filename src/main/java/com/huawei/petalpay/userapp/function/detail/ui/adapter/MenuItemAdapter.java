/*
 * Backs a secondary menu grid in which each MenuItemData becomes a cell, inflated from one fixed
 * layout, with an icon and a title. getView creates the cell and its ViewHolder only when no
 * convertView is given, keeps the holder in the view's tag, and rebinds the icon and title on
 * every call so recycled cells show their new item.
 */
package com.huawei.petalpay.userapp.function.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.entity.MenuItemData;

import java.util.List;

/**
 * 二级布局菜单构建
 *
 */
public class MenuItemAdapter extends BaseAdapter {

    /**
     * Read by every adapter method; getCount returns its size directly, so the list must be set
     * before the grid asks for views.
     */
    private List<MenuItemData> items;
    private Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.petalpay_grid_item_menu, null);

            ViewHolder.setTitleView(holder, view.findViewById(R.id.item_title));
            ViewHolder.setImageView(holder, view.findViewById(R.id.item_image));

            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item passes resource id 0, which leaves the ImageView with no drawable, so a
        // recycled cell does not keep the previous icon.
        ViewHolder.getImageView(holder).setImageResource(items.get(position) == null ? 0 : items.get(position).getIcon());

        // A null item or a null title blanks the text so a reused cell does not keep the previous
        // title.
        if (items.get(position) == null || items.get(position).getTitle() == null) {
            ViewHolder.getTitleView(holder).setText("");
        } else {
            ViewHolder.getTitleView(holder).setText(items.get(position).getTitle());
        }

        return view;
    }

    /**
     * Caches the two child views found once at inflation; the static accessors take the holder as
     * their first argument, and the setters return the view they stored.
     */
    public static class ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        private ViewHolder() {}

        public static ImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static ImageView setImageView(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.imageView = imageView;
            return imageView;
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
            return titleView;
        }
    }
}
