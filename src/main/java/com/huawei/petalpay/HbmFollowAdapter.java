/*
 * A list adapter that shows one checkbox row per FollowInfo and writes each box's state back into
 * its item through setFollow. A row's checked state comes from the user's earlier choice when one
 * is recorded. Otherwise it comes from the isDefault flag in the item's JSON display rules.
 * Choices are kept per item object, so recycled row views are restored to the right state.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.DisplayRules;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class HbmFollowAdapter extends BaseAdapter {
    public List<FollowInfo> followInfos;

    public Context context;

    /**
     * Keyed by object identity, so two equal FollowInfo instances keep separate choices; an item
     * that has no entry falls back to its display rules.
     */
    private final Map<FollowInfo, Boolean> followChoices = new IdentityHashMap<>();

    public HbmFollowAdapter(Context context, List<FollowInfo> followInfos) {
        this.followInfos = followInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (ListUtil.isNotEmpty(this.followInfos)) {
            return this.followInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; getView then returns the row without
        // filling it.
        if (ListUtil.isNotEmpty(this.followInfos)) {
            return this.followInfos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the row and caches its views on first use; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_hbm_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = view.findViewById(R.id.hbm_checkbox);
            viewHolder.nameView = view.findViewById(R.id.hbm_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FollowInfo followInfo = (FollowInfo) getItem(position);
        if (followInfo == null) {
            return view;
        }
        viewHolder.nameView.setText(this.context.getString(R.string.petalpay_attention_hbm, followInfo.getMediaDisName()));
        // The listener is set before the setChecked calls below, so a programmatic change of state
        // also fires it and records an entry for this item.
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            followInfo.setFollow(isChecked);
            followChoices.put(followInfo, isChecked);
            ViewClickInstrumentation.clickOnView(buttonView);
        });
        // A state already set on this item wins over the rule default when the row is rebound.
        Boolean chosen = followChoices.get(followInfo);
        if (chosen != null) {
            viewHolder.checkBox.setChecked(chosen);
            followInfo.setFollow(chosen);
            return view;
        }
        String displayRuleStr = followInfo.getDisplayRules();

        // Without display rules the item counts as not default, leaving the box unchecked.
        if (TextUtils.isEmpty(displayRuleStr)) {
            LogUtil3.logError("HbmAdapter", "followInfo displayRuleStr is empty", false);
            viewHolder.checkBox.setChecked(false);
            followInfo.setFollow(false);
            return view;
        }
        DisplayRules displayRules =
            CommonUtil2.fromJson(displayRuleStr, DisplayRules.class, true);

        // When the JSON yields no DisplayRules object, isDefault stays false and the box is left
        // unchecked.
        boolean isDefault = false;
        if (displayRules != null) {
            isDefault = displayRules.isDefault();
        }

        viewHolder.checkBox.setChecked(isDefault);
        followInfo.setFollow(isDefault);
        return view;
    }

    public static final class ViewHolder {
        public HwCheckBox checkBox;
        public TextView nameView;
    }
}
