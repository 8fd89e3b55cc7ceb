/*
 * Lists agreement licenses in a RecyclerView, one titled row each, with a divider under every row
 * except the last. addLicenses appends to the list and redraws everything. A row tap passes its
 * License to the registered listener, if any, and then records the click for analytics.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;

import java.util.ArrayList;
import java.util.List;

public class SupplementalAgreementAdapter extends RecyclerView.Adapter<SupplementalAgreementAdapter.ViewHolder> {

    /**
     * Starts empty and only grows through addLicenses.
     */
    public List<License> licenses = new ArrayList<>();

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(License license);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_supplemental_agreementagreement_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        License license = licenses.get(position);
        holder.getAgreementItem().setTitle(license.getLicenseName());
        // Hides the divider on the final row; the else branch restores it on rows recycled from
        // that position.
        if (position == licenses.size() - 1) {
            holder.getLineView().setVisibility(View.GONE);
        } else {
            holder.getLineView().setVisibility(View.VISIBLE);
        }
        // The lambda captures this bind's license, so a recycled row reports the license it
        // currently shows.
        holder.getAgreementItem().setOnClickListener(view -> onAgreementClick(license, view));
    }

    @HAInstrumented
    public final void onAgreementClick(License license, View view) {
        // With no listener set, the tap is still recorded by the instrumentation.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(license);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HcBasicListItem agreementItem;

        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            agreementItem = (HcBasicListItem) itemView.findViewById(R.id.tv_user_agreement);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public HcBasicListItem getAgreementItem() {
            return agreementItem;
        }

        public View getLineView() {
            return lineView;
        }
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows duplicates.
     * notifyDataSetChanged also rebinds earlier rows, so the former last row gets its divider
     * back. The argument must be non-null.
     */
    public void addLicenses(List<License> licenses) {
            this.licenses.addAll(licenses);
            notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return licenses.size();
    }
}
