/*
 * Shows a list of FeatureInfo entries as text labels in a RecyclerView, each label being the
 * feature name passed through KeyEntranceLanguageUtil.translate. Rows whose feature carries a
 * non-empty value become clickable. A click hands that value and the activity to
 * AccesscardManager.jumpByUrl and reports the click through KeyEntranceLogic. The list given to
 * the constructor is held and later cleared and refilled in place by updateFeatures, so it must be
 * mutable.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.cardlist.KeyEntranceLanguageUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.passcommon.business.whitecard.model.FeatureInfo;

import java.util.List;

/**
 * 设备特色适配器
 */
public class KeyFeatureAdapter extends RecyclerView.Adapter<KeyFeatureAdapter.RecyclerViewHolder> {

    public final Activity activity;

    /**
     * Held by reference and changed in place by updateFeatures, so the caller's list changes along
     * with it.
     */
    public final List<FeatureInfo> features;

    public KeyFeatureAdapter(Activity activity, List<FeatureInfo> features) {
        this.activity = activity;
        this.features = features;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView labelText;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.feature_label);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (activity == null || ListUtils.isEmpty(features)) {
            return;
        }
        FeatureInfo featureInfo = features.get(position);
        // Clearing first matters because holders are recycled: without it, a row now bound to a
        // feature with no value would keep the listener from its previous feature.
        holder.itemView.setOnClickListener(null);
        if (featureInfo == null || TextUtils.isEmpty(featureInfo.getFeatureName())) {
            return;
        }

        holder.labelText.setText(KeyEntranceLanguageUtil.translate(featureInfo.getFeatureName()));

        // An empty value leaves the row unclickable, since the listener was cleared above.
        if (!TextUtils.isEmpty(featureInfo.getFeatureValue())) {
            holder.itemView.setOnClickListener(v -> onFeatureClicked(featureInfo, v));
        }

    }

    @HAInstrumented
    public final void onFeatureClicked(FeatureInfo featureInfo, View v) {
        // Reached only for features whose value was non-empty at bind time; the jump runs before
        // the click report and the analytics hook.
        AccesscardManager.jumpByUrl(featureInfo.getFeatureValue(), activity);
        KeyEntranceLogic.reportCarKeyInfoClick("check car key feature. label = " + featureInfo.getFeatureName());
        ViewClickInstrumentation.clickOnView(v);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.key_feature_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(features) ? 0 : features.size();
    }

    /**
     * A null or empty argument is ignored, so the old features stay on screen; otherwise the
     * contents are replaced and every row is redrawn.
     */
    public void updateFeatures(List<FeatureInfo> featureInfos) {
        if (!ListUtils.isEmpty(featureInfos)) {
            features.clear();
            features.addAll(featureInfos);
            notifyDataSetChanged();
        }
    }
}
