/*
 * Renders a list row for a card that is waiting to be picked up. The button reports a "receive"
 * click and starts pickup, a delete icon removes the card, and a row click opens the traffic main
 * screen. Both pickup and delete cast the holder's context to Activity, so the holder must be
 * built with an Activity context or those paths throw ClassCastException.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;

public class QuientCardViewHolder extends BaseCardPackageViewHolder {
    public static final String TAG = "QuientCardViewHolder";

    public QuientCardViewHolder(Context context, ItemCardPackageCardBinding binding, boolean isLightType, ViewGroup parent) {
        super(context, binding, isLightType, parent);
    }

    @Override
    public int getCardType() {
        // Type code 3, unlike the 5 returned by the other-device holders.
        return 3;
    }

    @Override
    public String getButtonText() {
        return context.getString(R.string.huaweipay_hcoin_receive);
    }

    @Override
    public void onItemClick(TrafficCardListItem item) {
        jumpToTrafficMain(item);
    }

    @Override
    public void onButtonAction(TrafficCardListItem item) {
        reportItemClick("receive", item);
        pickUpCard(item);
    }

    @Override
    public void updateViewState(TrafficCardListItem item) {
        binding.titleText.setVisibility(View.GONE);
        binding.deleteImage.setVisibility(View.VISIBLE);
        binding.iconTextView.setVisibility(View.GONE);
        // The listener is replaced on each bind and captures the current item. A recycled holder
        // therefore deletes the card it now shows, not an earlier one.
        binding.deleteImage.setOnClickListener(view -> onDeleteClick(item, view));
    }

    @HAInstrumented
    private void onDeleteClick(TrafficCardListItem item, View view) {
        // The delete runs before the click is passed to the analytics instrumentation.
        deleteCard(item);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void pickUpCard(TrafficCardListItem quientCard) {
        // A null item or context only logs and returns, so the button does nothing in that case.
        if (quientCard == null || context == null) {
            LogC.info(TAG, "pickUpCard, item is null or context is null");
            return;
        }
        PickUpCardUtil.pickUpQuietCard((Activity) context, quientCard.getIssueId());
    }

    private void deleteCard(TrafficCardListItem quientCard) {
        if (quientCard == null || context == null) {
            LogC.info(TAG, "deleteCard, item is null or context is null");
            return;
        }
        // The issue id, background URL and a fixed false flag are passed to the delete helper.
        DeleteCardUtil.deleteQuietCard((Activity) context, quientCard.getIssueId(), quientCard.getBackgroundUrl(), false);
    }
}
