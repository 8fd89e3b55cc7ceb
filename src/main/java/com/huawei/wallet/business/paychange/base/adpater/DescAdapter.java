/*
 * Supplies the rows of an Android list in which each row shows a title and a description taken
 * from one FeatureInfo. The list view calls getCount and getView, and getView fills a recycled or
 * newly inflated row through a ViewHolder kept in the row's tag. setFeatures swaps in a new list
 * and asks the list view to redraw.
 */
package com.huawei.wallet.business.paychange.base.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.FeatureInfo;

import java.util.List;

public class DescAdapter extends BaseAdapter {
    /**
     * Used by getView to get the LayoutInflater for new rows.
     */
    public Context context;
    /**
     * Must not be null, because getCount, getItem and getView all call methods on it directly;
     * items inside it may be null.
     */
    public List<FeatureInfo> features;

    public DescAdapter(Context context, List<FeatureInfo> features) {
        this.context = context;
        this.features = features;
    }

    /**
     * Only the reference is stored. The notify call makes the list view ask for the count and the
     * rows again, so the new list shows up on screen.
     */
    public void setFeatures(List<FeatureInfo> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are only unique within the current list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null view means there is no row to recycle. The new row's two text views are stored in
        // a holder and put in the row's tag, so a later reuse skips findViewById.
        if (view == null) {
            ViewHolder temp = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_common_desc, null);
            ViewHolder.setDesc(temp, (HwTextView) (view.findViewById(R.id.list_item_desc)));
            ViewHolder.setTitle(temp, (HwTextView) (view.findViewById(R.id.list_item_title)));
            viewHolder = temp;
            view.setTag(temp);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null item or a null title sets an empty string, so a recycled row never keeps the text
        // of the row it showed before.
        if (features.get(position) != null && features.get(position).getTitle() != null) {
            ViewHolder.getTitle(viewHolder).setText(features.get(position).getTitle());
        } else {
            ViewHolder.getTitle(viewHolder).setText("");
        }
        if (features.get(position) != null && features.get(position).getDesc() != null) {
            ViewHolder.getDesc(viewHolder).setText(features.get(position).getDesc());
        } else {
            ViewHolder.getDesc(viewHolder).setText("");
        }
        return view;
    }

    /**
     * Holds a row's two text views. The private constructor means only this adapter creates
     * holders.
     */
    public static class ViewHolder {
        public HwTextView title;
        public HwTextView desc;

        private ViewHolder() {
        }

        public static HwTextView getDesc(ViewHolder holder) {
            return holder.desc;
        }

        /**
         * Returns the same view it stores.
         */
        public static HwTextView setDesc(ViewHolder holder, HwTextView textView) {
            holder.desc = textView;
            return textView;
        }

        public static HwTextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static HwTextView setTitle(ViewHolder holder, HwTextView textView) {
            holder.title = textView;
            return textView;
        }
    }
}
