/*
 * Adapts a list of FAQ classifications to an AdapterView, showing each classification's name in a
 * recycled row. setClassifications swaps the backing list, and getCount, getItem and getView all
 * read from it. Because nothing here notifies observers, the caller has to refresh the view after
 * replacing the list. Each row shows a divider, except the last.
 */
package com.huawei.phoneservice.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservice.faq.R;
import com.huawei.phoneservice.faq.base.util.FaqTahitiUtils;
import com.huawei.phoneservice.faq.common.webapi.response.FaqClassification;
import com.huawei.phoneservice.faq.widget.FaqItemRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of FAQ classifications without sub-items
 */
public class FaqTirdListNoSubAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before data is set; a list passed to setClassifications
     * is kept by reference, not copied.
     */
    private List<FaqClassification.Classification> classifications = new ArrayList<>();

    public FaqTirdListNoSubAdapter(Context context) {
        this.context = context;
    }

    public void setClassifications(List<FaqClassification.Classification> classifications) {
        this.classifications = classifications;
    }

    @Override
    public int getCount() {
        return classifications.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list returns null rather than throwing.
        if (classifications == null || position < 0 || position >= classifications.size()) {
            return null;
        }
        return classifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_sdk_adapter_faq_secondary_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.itemLayout = (FaqItemRelativeLayout) convertView.findViewById(R.id.item_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The margins are applied on every bind, recycled rows included.
        FaqTahitiUtils.setMargins(holder.itemLayout, context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start), context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_end));

        // For example, with 5 items only position 4 hides its divider.
        holder.dividerView.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);

        holder.nameView.setText(classifications.get(position).getName());
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView nameView;
        FaqItemRelativeLayout itemLayout;
        View dividerView;
    }
}
