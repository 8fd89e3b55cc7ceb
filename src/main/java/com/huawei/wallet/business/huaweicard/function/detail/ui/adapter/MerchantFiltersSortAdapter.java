/*
 * Shows the merchant sort options as a single-choice list, with a text label and a radio button in
 * each row. selectedItem holds the chosen option, and each bind unchecks the radio and then checks
 * it again only when the row's condition equals the selection. A tap on either the row or its
 * radio makes that item the selection and notifies OnMerchantItemClick with FiltersType.SORT, the
 * flag true and the condition. Neither click path redraws the list, so other rows' radios are
 * corrected only on a later bind, or when setSelectedItem or setData calls notifyDataSetChanged.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;

import java.util.List;

public class MerchantFiltersSortAdapter<T> extends BaseAdapter
{
    public static final String TAG = "MerchantFiltersSortAdapter";

    public Context context;

    /**
     * The caller's list, held by reference and not copied; null gives a count of 0.
     */
    public List<T> dataList;

    public T selectedItem;

    public OnMerchantItemClick itemClickListener;

    public MerchantFiltersSortAdapter(Context context, List<T> dataList, T selectedItem, OnMerchantItemClick listener)
    {
        this.context = context;
        this.dataList = dataList;
        this.selectedItem = selectedItem;
        this.itemClickListener = listener;
    }

    public void setData(List<T> dataList)
    {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Unlike the click handlers, this redraws every row, so exactly the rows equal to the new
     * selection show a checked radio.
     */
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
            holder.getTextView().setText(filtersConds.getTypeLabel());
            holder.getTextView().setTag(filtersConds);

            // Unchecked first because a recycled view may still show the previous row's checked
            // state.
            holder.getRadioButton().setChecked(false);
            if (selectedItem != null && selectedItem.equals(filtersConds))
            {
                holder.getRadioButton().setChecked(true);
            }
            // The row and the radio each get a listener, because the radio handles its own taps;
            // both handlers have the same effect.
            holder.getLayout().setOnClickListener(view -> onSortTypeClick(item, filtersConds, view));
            holder.getRadioButton().setOnClickListener(view -> onSortRadioClick(item, filtersConds, view));
        }
    }

    @HAInstrumented
    public final void onSortTypeClick(Object t, FiltersConds filtersConds, View view)
    {
        // Only the field changes here; without notifyDataSetChanged, a previously checked radio on
        // a visible row stays checked until that row is rebound.
        selectedItem = (T) t;
        itemClickListener.onFilterItemClicked(MerchantListView.FiltersType.SORT, true, filtersConds);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSortRadioClick(Object t, FiltersConds filtersConds, View view)
    {
        // A tapped radio button checks itself; this handler only records the selection and
        // notifies the listener, so other visible rows are not unchecked.
        selectedItem = (T) t;
        itemClickListener.onFilterItemClicked(MerchantListView.FiltersType.SORT, true, filtersConds);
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_merchant_filters_sort, null);
            holder.setLayout((RelativeLayout) view.findViewById(R.id.rl_sort));
            holder.setTextView((TextView) view.findViewById(R.id.tv_sort));
            holder.setRadioButton((HwRadioButton) view.findViewById(R.id.rb_sort));
            convertView = view;
            // The holder is tagged on the view so that a recycled view can reuse it in the else
            // branch.
            convertView.setTag(holder);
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
        // Every item reaches bindView, which draws FiltersConds rows and leaves rows of any other
        // type, and null holders, untouched.
        bindView(item, holder);

        return convertView;
    }

    public static class ViewHolder
    {
        public RelativeLayout layout;

        public TextView textView;

        public HwRadioButton radioButton;

        private ViewHolder()
        {
        }

        public RelativeLayout getLayout()
        {
            return layout;
        }

        public RelativeLayout setLayout(RelativeLayout layout)
        {
            this.layout = layout;
            return layout;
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

        public HwRadioButton getRadioButton()
        {
            return radioButton;
        }

        public HwRadioButton setRadioButton(HwRadioButton radioButton)
        {
            this.radioButton = radioButton;
            return radioButton;
        }
    }
}
