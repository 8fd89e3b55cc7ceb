/*
 * Feeds a horizontal strip of icon-and-title cells from a list of function items, keeping only
 * those marked checked. The constructor and setData both rebuild the internal list by filtering
 * it. getView binds each cell's title, its icon loaded with Glide, and its enabled look. While
 * binding, a one-shot pre-draw listener on each title sets a shared line-count flag to 2 when the
 * title wraps, and getItemHeight reads that flag so the container can size the row.
 */
package com.huawei.wallet.pass.giftcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.FuncItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡 横排列表UI
 * 横排元素：icon + title
 */
public class GiftCardHAdapter extends BaseAdapter {
    /**
     * Holds only the checked items from the last list passed in; it is cleared and refilled, never
     * replaced.
     */
    private List<FuncItemInfo> funcItems;

    private Context context;

    /**
     * Starts at 1 and is changed only by the pre-draw listener in getView, and then only to 2, so
     * one wrapped title keeps the taller height for the adapter's lifetime.
     */
    private int titleLineCount;

    private int iconWidth;

    public GiftCardHAdapter(Context cxt, List<FuncItemInfo> list) {
        this.funcItems = new ArrayList<>();
        this.titleLineCount = 1;
        this.iconWidth = 0;
        this.context = cxt;
        this.iconWidth = cxt.getResources().getDimensionPixelSize(R.dimen.fp_img_width);
        filterVisibleItems(list);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so for the attached view to show
     * the new items.
     */
    public void setData(List<FuncItemInfo> list) {
        filterVisibleItems(list);
    }

    /**
     * Adds a line-dependent spacing to the icon width: two lines use the 32dp dimension and one
     * line the 16dp margin; the 0 branch is not reached with the values this class sets.
     */
    public int getItemHeight() {
        int i;
        int i2 = this.titleLineCount;
        if (i2 == 2) {
            i = this.iconWidth + this.context.getResources().getDimensionPixelSize(R.dimen.nfc_32_dp);
        } else if (i2 == 1) {
            i = this.iconWidth + this.context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * The list must be non-null because it is iterated directly; unchecked items are dropped, so
     * getCount can be smaller than the list passed in.
     */
    private void filterVisibleItems(List<FuncItemInfo> list) {
        this.funcItems.clear();
        for (FuncItemInfo item : list) {
            if (item.isChecked()) {
                this.funcItems.add(item);
            }
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.funcItems != null ? this.funcItems.size() : 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.funcItems != null ? this.funcItems.get(i) : new Object();
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // Reuses the recycled cell's holder from its tag, so the child views are looked up only
        // when a cell is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(this.context).inflate(R.layout.icon_with_title_adapter_layout, null);
            holder.icon = (ImageView) itemView.findViewById(R.id.img);
            holder.title = (TextView) itemView.findViewById(R.id.title);
            holder.background = itemView.findViewById(R.id.rel_bg);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        FuncItemInfo item = this.funcItems.get(position);
        holder.title.setText(item.getName());
        holder.title.onPreDraw();
        holder.icon.setTag(null);
        Glide.with(this.context).load(item.getDesc()).into(holder.icon);
        if (!item.isEnabled()) {
            holder.background.setBackground(this.context.getResources().getDrawable(R.drawable.selector_oval_shadow));
        } else {
            holder.background.setBackground(this.context.getResources().getDrawable(R.drawable.shape_oval_shadow));
        }
        holder.icon.setAlpha(item.isEnabled() ? 0.3F : 1.0F);
        final TextView titleView = holder.title;
        // 标题折行为两行时，条目高度按两行计算
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the check runs once per bind; the line count is only
                // meaningful after layout, which is why it is read at pre-draw time rather than
                // right after setText.
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (titleView.getLineCount() == 2) {
                    GiftCardHAdapter.this.titleLineCount = 2;
                }
                return true;
            }
        });
        return itemView;
    }

    static class ViewHolder {
        TextView title;
        View background;
        ImageView icon;
    }
}
