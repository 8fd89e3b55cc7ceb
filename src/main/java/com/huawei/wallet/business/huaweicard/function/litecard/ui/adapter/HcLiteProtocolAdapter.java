/*
 * Lists license names as tappable rows. Tapping a row opens OpenLiteCardPrivacyActivity with that
 * license's URL, its name and a hint derived from the URL. The activity is held weakly so the
 * adapter does not keep a finished screen alive, and a tap does nothing once the activity has been
 * collected.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUrlToastUtil;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardPrivacyActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HcLiteProtocolAdapter extends RecyclerView.Adapter<HcLiteProtocolAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the row count and bound data follow whatever the caller's
     * list holds.
     */
    public final List<License> licenses;

    public final WeakReference<Activity> activityRef;

    public HcLiteProtocolAdapter(Activity activity, List<License> licenses) {
        this.activityRef = new WeakReference<>(activity);
        this.licenses = licenses;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        License license = this.licenses.get(position);
        ViewHolder.getProtocolText(holder).setText(license.getLicenseName());
        // A new listener is set on every bind, replacing the one left from the view's previous
        // position, so a tap always uses the license now bound.
        ViewHolder.getProtocolText(holder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                Activity activity = activityRef.get();
                if (activity != null) {
                    // The extras use the keys URL, TITLE and TOAST; TOAST carries a hint that
                    // HuaweiCardUrlToastUtil computes from the license URL.
                    SafeIntent targetIntent = new SafeIntent(new Intent(activity, OpenLiteCardPrivacyActivity.class));
                    targetIntent.putExtra("URL", license.getLicenseUrl());
                    targetIntent.putExtra("TITLE", license.getLicenseName());
                    targetIntent.putExtra("TOAST", HuaweiCardUrlToastUtil.getBankPageHintFromUrl(activity, license.getLicenseUrl()));
                    SafeStartActivityUtil.startActivityPlain(activity, targetIntent);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lite_card_protocol_popup_option, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.licenses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView protocolText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.protocolText = itemView.findViewById(R.id.tv_lite_card_protocol_popup_option);
        }

        public static TextView getProtocolText(ViewHolder holder) {
            return holder.protocolText;
        }
    }
}
