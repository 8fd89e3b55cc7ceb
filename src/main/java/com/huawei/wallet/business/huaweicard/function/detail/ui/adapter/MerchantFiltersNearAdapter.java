/*
 * Backs a ListView of first-level filter conditions for one MerchantListView.FiltersType, showing
 * each FiltersConds type label. The adapter keeps its own ArrayList, which the constructor and
 * setData refill from the given list, so later changes to the caller's list show only after
 * another setData call. Every FiltersConds row is drawn in the default colors, and any row equal
 * to selectedItem is then redrawn in the highlight colors. A tap notifies OnMerchantItemClick with
 * this filter type, the flag true and the condition, and then makes that item the selection and
 * redraws the list.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.location.lite.common.util.CollectionsUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;

import java.util.ArrayList;
import java.util.List;

public class MerchantFiltersNearAdapter<T> extends BaseAdapter
{
    public static final String TAG = "MerchantFiltersNearAdapter";

    public Context context;

    public MerchantListView.FiltersType filtersType;

    /**
     * Final and owned by the adapter; only element references are copied in, and clear() runs
     * first so no old entries remain.
     */
    public final List<T> dataList = new ArrayList<>();

    public T selectedItem;

    public OnMerchantItemClick itemClickListener;

    public MerchantFiltersNearAdapter(Context context, MerchantListView.FiltersType filtersType, List<T> dataList, T selectedItem,
        OnMerchantItemClick listener)
    {
        this.context = context;
        this.filtersType = filtersType;
        this.dataList.clear();
        if (!CollectionsUtils.b(dataList))
        {
            this.dataList.addAll(dataList);
        }
        this.selectedItem = selectedItem;
        this.itemClickListener = listener;
    }

    public void setData(List<T> dataList)
    {
        this.dataList.clear();
        if (!CollectionsUtils.b(dataList))
        {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(T item)
    {
        this.selectedItem = item;
        notifyDataSetChanged();
    }

    /**
     * Called from getView only for FiltersConds items; a null holder, from a recycled view whose
     * tag is not a ViewHolder, is skipped.
     */
    public final void bindView(final T item, ViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        if (item instanceof FiltersConds)
        {
            final FiltersConds filtersConds = (FiltersConds) item;
            holder.getTextView().setText(filtersConds.getTypeLabel());
            holder.getTextView().setTag(filtersConds);
            // The default colors are set again on every bind, because a recycled row may still
            // carry the highlight from the item it showed before.
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            holder.getTextView().setBackgroundColor(context.getResources().getColor(R.color.wallet_color_gray_1));
            holder.getTextView().setOnClickListener(view -> onConditionClick(filtersConds, item, view));
        }
        // Selection is decided by equals, so every row whose item equals selectedItem is
        // highlighted, not only the one that was tapped.
        if (selectedItem != null && selectedItem.equals(item))
        {
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            holder.getTextView().setBackgroundColor(context.getResources().getColor(R.color.emui_white_dark));
        }
    }

    @HAInstrumented
    public final void onConditionClick(FiltersConds filtersConds, Object item, View view)
    {
        // The listener hears of the click first, with the flag true; the selection change and full
        // redraw come afterwards.
        itemClickListener.onFilterItemClicked(filtersType, true, filtersConds);
        // The full redraw clears the highlight on the previously selected row and applies it to
        // this one.
        setSelectedItem((T) item);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getCount()
    {
        // Returns 0 when HuaweiCardCommonUtil.isCollectionNotEmpty is false for the list.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(dataList))
        {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Rows have no stable ids, so the position itself is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_merchant_filters_zone, null);
            holder.setTextView((TextView) view.findViewById(R.id.tv_zone));
            // The holder is stored in the view's tag so that getView can reuse it when the
            // ListView recycles this view.
            view.setTag(holder);
            convertView = view;
        }
        else
        {
            final Object tag = convertView.getTag();
            if (tag instanceof ViewHolder)
            {
                holder = (ViewHolder) tag;
            }
        }

        final T item = dataList.get(position);
        // Only FiltersConds items are bound; for any other type the view is returned as it was,
        // possibly still showing a recycled row's content.
        if (item instanceof FiltersConds)
        {
            bindView(item, holder);
        }
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView textView;

        /**
         * Private, so only the enclosing adapter can create holders.
         */
        private ViewHolder()
        {
        }

        public TextView getTextView()
        {
            return textView;
        }

        public TextView setTextView(TextView textView)
        {
            this.textView = textView;
            return textView;
        }
    }
}
