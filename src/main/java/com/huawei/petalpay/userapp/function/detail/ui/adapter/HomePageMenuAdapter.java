/*
 * Backs a grid menu in which each HomePageData item becomes a cell with an icon and a title; only
 * the cells at positions 1 and 2 can also show a text tip or a dot. getView inflates a cell
 * layout, using the elder-mode variant when UITool reports that mode, caches the cell's child
 * views in a ViewHolder kept in the view's tag, and refills them on every call so recycled cells
 * show the current item. ShowTipAndDotText reads the shared showTip, showDot and tipText fields,
 * so changes to them appear only when the grid asks for views again.
 */
package com.huawei.petalpay.userapp.function.detail.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.entity.HomePageData;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 宫格布局菜单构建
 *
 */
public class HomePageMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null list makes getCount report zero, so the grid requests no cells.
     */
    private List<HomePageData> items;
    /**
     * These decide the extra markers: showTip with a non-empty tipText shows the tip on cell 1,
     * and showDot shows the dot on cell 2.
     */
    private boolean showTip;
    private boolean showDot;
    private String tipText;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
            // The layout is chosen only when a new cell is inflated; a recycled convertView keeps
            // the layout it was created with, even if elder mode has changed since.
            if (UITool.isElderMode()) {
                view = LayoutInflater.from(context).inflate(R.layout.home_page_product_detail_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.home_page_product_detail, null);
            }
            // Both layouts must supply these four ids; the views are looked up once and stored in
            // the holder, so later rebinds skip findViewById.
            ViewHolder.setTitleView(holder, view.findViewById(R.id.gridview_item_title));
            ViewHolder.setImageView(holder, view.findViewById(R.id.gridview_item_image));
            ViewHolder.setTipView(holder, view.findViewById(R.id.gridview_item_text_tip));
            ViewHolder.setDotView(holder, view.findViewById(R.id.gridview_item_dot_tip));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(String.valueOf(items.get(position).getIcon()))) {
            ViewHolder.getImageView(holder).setImageResource(items.get(position).getIcon());
        }

        // Runs on every bind because a recycled view may come from cell 1 or 2 with its tip or dot
        // still visible.
        ShowTipAndDotText(position, holder);

        if (items.get(position) == null || TextUtils.isEmpty(String.valueOf(items.get(position).getTitle()))) {
            // Clearing the text stops a reused cell from keeping the previous item's title.
            ViewHolder.getTitleView(holder).setText("");
        } else {
            ViewHolder.getTitleView(holder).setText(items.get(position).getTitle());
        }
        return view;
    }

    /**
     * Every cell first hides tip and dot; only cells 1 and 2 may show them again.
     * Cell 1 shows tipText only when showTip is set and the text is non-empty.
     */
    private void ShowTipAndDotText(int position, ViewHolder holder) {
        if (ViewHolder.getDotView(holder) != null) {
            ViewHolder.getDotView(holder).setVisibility(View.INVISIBLE);
        }
        if (ViewHolder.getTipView(holder) != null) {
            ViewHolder.getTipView(holder).setVisibility(View.INVISIBLE);
        }
        if (position == 1) {
            if (showTip && !TextUtils.isEmpty(tipText)) {
                ViewHolder.getTipView(holder).setVisibility(View.VISIBLE);
                ViewHolder.getTipView(holder).setText(tipText);
            } else {
                ViewHolder.getTipView(holder).setVisibility(View.INVISIBLE);
            }
        } else if (position == 2 && ViewHolder.getDotView(holder) != null && ViewHolder.getTipView(holder) != null) {
            // Cell 2 shows the dot only when both views exist in the inflated layout, and its tip
            // stays hidden whatever showTip is. Example: showTip true, tipText "New" and showDot
            // false give the tip "New" on cell 1 and no markers on any other cell.
            if (showDot) {
                ViewHolder.getDotView(holder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getDotView(holder).setVisibility(View.INVISIBLE);
            }
            ViewHolder.getTipView(holder).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds a cell's child views; the static getters and setters take the holder as their first
     * argument, and each setter returns the view it stored.
     */
    public static class ViewHolder {
        private HwImageView imageView;
        private HwTextView titleView;
        private TextView tipView;
        private View dotView;

        private ViewHolder() {}

        public static HwImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static HwImageView setImageView(ViewHolder viewHolder, HwImageView imageView) {
            viewHolder.imageView = imageView;
            return imageView;
        }

        public static HwTextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static HwTextView setTitleView(ViewHolder viewHolder, HwTextView titleView) {
            viewHolder.titleView = titleView;
            return titleView;
        }

        public static TextView getTipView(ViewHolder viewHolder) {
            return viewHolder.tipView;
        }

        public static TextView setTipView(ViewHolder viewHolder, TextView tipView) {
            viewHolder.tipView = tipView;
            return tipView;
        }

        public static View getDotView(ViewHolder viewHolder) {
            return viewHolder.dotView;
        }

        public static View setDotView(ViewHolder viewHolder, View dotView) {
            viewHolder.dotView = dotView;
            return dotView;
        }
    }
}
