/*
 * Shows insurance cover entries in a RecyclerView, each row built from
 * item_insurance_detail_cover_list with a name and an amount. The adapter owns its list:
 * setCoverInfos clears it, copies in the given entries and refreshes the whole view, and
 * getItemCount reports that list's size.
 */
package com.huawei.wallet.business.insurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.entity.InsuranceCoverEntity;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.ArrayList;
import java.util.List;

/**
 * InsuranceDetailCoverAdapter
 */
public class InsuranceDetailCoverAdapter extends RecyclerView.Adapter<InsuranceDetailCoverAdapter.ViewHolder> {
    public static final String TAG = InsuranceDetailCoverAdapter.class.getSimpleName();

    public List<InsuranceCoverEntity> coverInfos = new ArrayList<>();

    public Activity activity;

    /**
     * CoverAdpater
     *
     * @param activity activity
     */
    public InsuranceDetailCoverAdapter(Activity activity) {
        // The log runs before any data is set, so it always reports a size of zero.
        LogInsurance.logVerbose(TAG, "CoverAdpater,coverInfos.size=" + coverInfos.size(), false);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null holder, an empty list or a null entry at the position leaves the row as it was.
        if (holder == null || coverInfos.size() <= 0 || coverInfos.get(position) == null
                || !(coverInfos.get(position) instanceof InsuranceCoverEntity)) {
            return;
        }
        InsuranceCoverEntity coverEntity = coverInfos.get(position);
        ViewHolder.getNameView(holder).setText(coverEntity.getName());
        // The entity's amount goes into the count view.
        ViewHolder.getCountView(holder).setText(coverEntity.getAmount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_detail_cover_list, parent,
                false);
        return new ViewHolder(v);
    }

    /**
     * 设置保险赔付信息集
     *
     * @param coverInfosList 保险赔付信息集
     */
    public void setCoverInfos(List<InsuranceCoverEntity> coverInfosList) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the view until this is called again.
        coverInfos.clear();
        coverInfos.addAll(coverInfosList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coverInfos.size();
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HwTextView nameView;

        public HwTextView countView;

        /**
         * ViewHolder
         *
         * @param view view
         */
        public ViewHolder(View view) {
            super(view);
            nameView = (HwTextView) view.findViewById(R.id.name);
            countView = (HwTextView) view.findViewById(R.id.count);
        }

        /**
         * Static accessors let the outer adapter read the holder's views.
         */
        public static HwTextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static HwTextView getCountView(ViewHolder viewHolder) {
            return viewHolder.countView;
        }
    }
}
