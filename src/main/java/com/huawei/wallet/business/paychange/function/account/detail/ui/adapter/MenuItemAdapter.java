/*
 * Adapts a list of MenuItemData to grid cells that each show an icon and a title. Each cell is
 * inflated from grid_item_menu once, then reused through a ViewHolder kept in the view's tag.
 * updateData swaps both the list and the context.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    public Context context;
    public List<MenuItemData> items;

    /**
     * Caches the two child views of one inflated cell; the static setters take the holder
     * explicitly and return the view they store.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        private ViewHolder() {
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
            return titleView;
        }

        public static ImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static ImageView setImageView(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.imageView = imageView;
            return imageView;
        }
    }

    public MenuItemAdapter(Context context, List<MenuItemData> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * notifyDataSetInvalidated makes the adapter view drop its current cells rather than only
     * rebind them. The list must not be null, since getCount reads its size.
     */
    public void updateData(Context context, List<MenuItemData> items) {
        this.items = items;
        this.context = context;
        notifyDataSetInvalidated();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Child views are looked up only on a fresh inflation; recycled views reuse the holder
        // from their tag, so every view this adapter returns must carry one.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.grid_item_menu, null);
            ViewHolder.setTitleView(holder, (TextView) view.findViewById(R.id.item_title));
            ViewHolder.setImageView(holder, (ImageView) view.findViewById(R.id.item_image));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item falls back to resource id 0, so a recycled cell does not keep the previous
        // item's icon.
        ViewHolder.getImageView(holder).setImageResource(this.items.get(position) == null ? 0 : this.items.get(position).getMenuId());
        // Null items or titles get empty text for the same reason: a recycled cell would otherwise
        // show a stale title.
        if (this.items.get(position) == null || this.items.get(position).getTitle() == null) {
            ViewHolder.getTitleView(holder).setText("");
        } else {
            ViewHolder.getTitleView(holder).setText(this.items.get(position).getTitle());
        }
        return view;
    }
}
