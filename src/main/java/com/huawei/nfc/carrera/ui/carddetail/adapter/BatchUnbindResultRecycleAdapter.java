/*
 * Shows one row per host device from a batch unbind of cross-device cards, with a tappable failure
 * link when the unbind failed. setList turns each NFCCardsInfoEntity into its host Device,
 * replaces deviceList and refreshes the whole list. onCreateViewHolder picks the elder or standard
 * row layout, and onBindViewHolder fills the device name and hides the divider under the last row.
 * The successResult flag is fixed in the constructor and applies to every row. When it is false,
 * each row gets a tip whose link opens DeleteCrossDeviceCardsResultActivity in its failed state.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.view.impl.DeleteCrossDeviceCardsResultActivity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class BatchUnbindResultRecycleAdapter
        extends RecyclerView.Adapter<BatchUnbindResultRecycleAdapter.BatchUnbindResultViewHolder> {
    public static final String TAG = "BatchUnbindResultRecycleAdapter";
    public Context context;
    /**
     * When false, every row bound by onBindViewHolder gets the failure tip and link; nothing
     * changes it after construction.
     */
    public boolean successResult;
    /**
     * Holds one entry per entity passed to setList, in the same order; entries can be null host
     * devices, which onBindViewHolder skips.
     */
    public List<Device> deviceList = new ArrayList<>();

    public BatchUnbindResultRecycleAdapter(Context context, boolean successResult) {
        this.context = context;
        this.successResult = successResult;
    }

    @NonNull
    @Override
    public BatchUnbindResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The layout is chosen each time a holder is created, so both layouts must provide the
        // three ids the holder looks up.
        if (ElderModeUtil.isElderModeActive()) {
            itemView = LayoutInflater.from(context)
                    .inflate(com.huawei.base.R.layout.device_card_manager_item_elder, parent, false);
        } else {
            itemView = LayoutInflater.from(context)
                    .inflate(com.huawei.base.R.layout.device_card_manager_item, parent, false);
        }
        return new BatchUnbindResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BatchUnbindResultViewHolder holder, int position) {
        // Rows are left unbound when ListUtils.b flags the list, when the position is past the
        // end, or when the stored device is null.
        if (ListUtils.b(deviceList) || position >= deviceList.size() || deviceList.get(position) == null) {
            LogC.j(TAG, "onBindViewHolder not find item", false);
            return;
        }
        Device deviceInfo = deviceList.get(position);

        holder.titleView.setText(deviceInfo.getDeviceName());
        if (!successResult) {
            String linkText = context.getResources().getString(R.string.hwpay_mbe_card_link_info);
            String textStrId = context.getResources().getString(R.string.bankcard_batch_unbind_fail);
            // The link text goes after a single space, and indexOf finds its first occurrence: a
            // fail text "Failed" and link "Details" give "Failed Details", linkIndex 7, span 7 to
            // 14.
            SpannableString spannableString = new SpannableString(textStrId + " " + linkText);
            int linkIndex = spannableString.toString().indexOf(linkText);
            ClickableSpan clicSpan = new ClickableSpan() {
                @Override
                @HAInstrumented
                public void onClick(@NonNull View view) {
                    // A repeated tap on the same view id opens nothing, but clickOnView still runs
                    // so the tap is reported either way.
                    if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    LogC.m(TAG, "jump fail detail activity", false);
                    SafeIntent intent = new SafeIntent(new Intent());
                    // These extras make the result activity show the failed state with a generic
                    // retry-later message, not a per-device reason.
                    intent.putExtra("isDeleteFailed", true);
                    intent.putExtra("deleteFailedDesc",
                            ResourceUtil.getString17("wallet_unknown_error_later_retry_global"));
                    intent.setClass(context, DeleteCrossDeviceCardsResultActivity.class);
                    SafeStartActivityUtil.startActivity(context, intent);
                    ViewClickInstrumentation.clickOnView(view);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // This repaints the link in the theme colour without an underline, in place of
                    // the default link style.
                    ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clicSpan, linkIndex, linkIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tipView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so
            // the link would do nothing.
            holder.tipView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tipView.setVisibility(View.VISIBLE);
        }
        // Only the last row loses its divider: with 3 devices, positions 0 and 1 show it and
        // position 2 hides it.
        if (position == deviceList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null list is logged and ignored, so the rows already shown stay; otherwise each entity's
     * host device is copied in order, so cards on the same host give repeated rows.
     */
    public void setList(List<NFCCardsInfoEntity> datalist) {
        if (datalist == null) {
            LogC.m(TAG, "datalist is null", false);
            return;
        }
        LogC.m(TAG, "setList size " + datalist.size() + ", isSuccessResult = " + successResult, false);
        List<Device> tempList = new ArrayList<>();
        for (NFCCardsInfoEntity nfcCardsInfoEntity : datalist) {
            tempList.add(nfcCardsInfoEntity.getHostDevice());
        }
        deviceList.clear();
        deviceList.addAll(tempList);

        // The whole list is replaced, so a full refresh is used and not a range notification.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * The three views are looked up once per holder and reused on every bind.
     */
    public static class BatchUnbindResultViewHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;
        public HwTextView tipView;
        public View lineView;

        public BatchUnbindResultViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.card_manager_device_title);
            tipView = itemView.findViewById(R.id.card_manager_device_tip);
            lineView = itemView.findViewById(R.id.card_manager_line);
        }
    }
}
