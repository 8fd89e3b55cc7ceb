/*
 * Feeds a ListView-style BaseAdapter from a list of InsuranceCoverEntity rows, each showing a
 * name, an amount and a content text. getView inflates item_insurance_cover_info only when there
 * is no view to recycle, keeps the inner views in an InsuranceCoverConvertViewHolder stored as the
 * view's tag, and then binds the entity. The divider is hidden on the last row so the list ends
 * without a trailing line.
 */
package com.huawei.wallet.business.insurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.entity.InsuranceCoverEntity;

import java.util.List;

/**
 * 保险协保信息列表适配器
 */
public class InsuranceCoverListAdapter extends BaseAdapter {
    public static final String TAG = "InsuranceCoverListAdapter";

    public Context context;

    public boolean isLastItem;

    public List<InsuranceCoverEntity> coverList;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount reads its
     * size directly.
     */
    public InsuranceCoverListAdapter(Context context, List<InsuranceCoverEntity> inputCoverList) {
        this.context = context;
        this.coverList = inputCoverList;
    }

    @Override
    public int getCount() {
        return coverList.size();
    }

    @Override
    public Object getItem(int position) {
        return coverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: with 4 rows, position 3 gives 3 + 1 >= 4, so only that row counts as last. The
        // field is overwritten on every call.
        isLastItem = (((position + 1) >= getCount()) ? true : false);
        InsuranceCoverEntity tempCoverInfo = coverList.get(position);
        InsuranceCoverConvertViewHolder convertViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_insurance_cover_info, null);
            convertViewHolder = new InsuranceCoverConvertViewHolder(convertView);
            convertView.setTag(convertViewHolder);
        } else {
            // A recycled view whose tag is not this holder type is returned without being rebound.
            if (convertView.getTag() instanceof InsuranceCoverConvertViewHolder) {
                convertViewHolder = (InsuranceCoverConvertViewHolder) convertView.getTag();
            }
        }
        // Binding is skipped when no holder was found, leaving the recycled view's old content in
        // place.
        if (convertViewHolder != null) {
            InsuranceCoverConvertViewHolder.bind(convertViewHolder, tempCoverInfo, isLastItem);
        }

        return convertView;
    }

    /**
     * ConvertViewHolder类
     */
    public static class InsuranceCoverConvertViewHolder {

        public LinearLayout coverItem;

        public HwTextView coverNameView;

        public HwTextView coverAmountView;

        public HwTextView coverContentView;

        public HwTextView dividerView;

        /**
         * 创建ConvertViewHolder
         *
         * @param convertView convertView
         */
        public InsuranceCoverConvertViewHolder(View convertView) {
            // The inner views are looked up inside the cover_item layout, so the inflated view
            // must contain it.
            this.coverItem = (LinearLayout) convertView.findViewById(R.id.cover_item);
            this.coverNameView = (HwTextView) coverItem.findViewById(R.id.cover_name);
            this.coverAmountView = (HwTextView) coverItem.findViewById(R.id.cover_amount);
            this.coverContentView = (HwTextView) coverItem.findViewById(R.id.cover_content);
            this.dividerView = (HwTextView) coverItem.findViewById(R.id.divider);
        }

        /**
         * 绑定数据
         *
         * @param viewHolder  viewHolder
         * @param coverInfo   coverInfo
         * @param isLastItem  isLastItem
         */
        public static void bind(
                InsuranceCoverConvertViewHolder viewHolder, InsuranceCoverEntity coverInfo, boolean isLastItem) {
            viewHolder.bindData(coverInfo, isLastItem);
        }

        public final void bindData(InsuranceCoverEntity coverInfo, boolean isLastItem) {
            coverNameView.setText(coverInfo.getName());
            coverAmountView.setText(coverInfo.getAmount());
            coverContentView.setText(coverInfo.getContent());
            // Only the last row hides its divider. Other rows show it.
            if (isLastItem) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
