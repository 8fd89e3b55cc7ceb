/*
 * Backs a ListView of second-level filter conditions, showing each FiltersConds sub-type label for
 * one MerchantListView.FiltersType. Unlike the first-level adapter, it keeps the caller's list
 * itself rather than a copy. A tap does not change the selection here: it only notifies
 * OnMerchantItemClick with the flag false and the condition. The highlighted row changes only when
 * the owner calls setSelectedItem, which redraws the list, and a row is highlighted in a text
 * color when its item equals selectedItem.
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
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;

import java.util.List;

public class MerchantFiltersNearPositionAdapter<T> extends BaseAdapter
{
    public static final String TAG = "MerchantFiltersNearPositionAdapter";

    public Context context;

    public MerchantListView.FiltersType filtersType;

    /**
     * The caller's list, held by reference: edits to it appear at the next redraw, and a null list
     * gives a count of 0.
     */
    public List<T> dataList;

    public T selectedItem;

    public OnMerchantItemClick itemClickListener;

    public MerchantFiltersNearPositionAdapter(Context context, MerchantListView.FiltersType filtersType, List<T> dataList, T selectedItem,
        OnMerchantItemClick listener)
    {
        this.context = context;
        this.filtersType = filtersType;
        this.dataList = dataList;
        this.selectedItem = selectedItem;
        this.itemClickListener = listener;
    }

    /**
     * Replaces the reference and redraws; it is not copied, so the caller keeps shared ownership
     * of the list.
     */
    public void setData(List<T> dataList)
    {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectedItem(T item)
    {
        this.selectedItem = item;
        notifyDataSetChanged();
    }

    public final void bindView(final T item, ViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        if (item instanceof FiltersConds)
        {
            final FiltersConds filtersConds = (FiltersConds) item;
            holder.getTextView().setText(filtersConds.getSubTypeLabel());
            // The text color is reset on every bind because recycled rows may carry the highlight
            // color; the background is never changed.
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.text_color_primary));
            holder.getTextView().setTag(filtersConds);
            holder.getTextView().setOnClickListener(view -> onSubItemClick(filtersConds, view));
            // Compared with equals, so any row whose item equals the selection gets the highlight
            // color.
            if (selectedItem != null && selectedItem.equals(item))
            {
                holder.getTextView()
                    .setTextColor(context.getResources().getColor(R.color.huaweicard_merchant_type_color));
                // Points selectedItem at this list element, which is equal to the previous value,
                // so later equals checks give the same results.
                selectedItem = item;
            }
        }
    }

    @HAInstrumented
    public final void onSubItemClick(FiltersConds filtersConds, View view)
    {
        // The flag is false here, while the first-level adapter passes true; no selection change
        // or redraw happens in this adapter.
        itemClickListener.onFilterItemClicked(filtersType, false, filtersConds);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getCount()
    {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with a null root, so the ListView supplies the row's layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_merchant_filters_sub, null);
            holder.setTextView((TextView) view.findViewById(R.id.tv_distance));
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
        // Only FiltersConds items are bound; rows of other types are returned without being
        // rebound.
        if (item instanceof FiltersConds)
        {
            bindView(item, holder);
        }
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView textView;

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
