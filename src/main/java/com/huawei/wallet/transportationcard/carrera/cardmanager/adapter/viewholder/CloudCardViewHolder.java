/*
 * Shows a transport card that sits in the cloud rather than on this device, reported with card
 * type 4. The row is drawn dimmed and labelled as a cloud card. For a rent-entrust card, the
 * operate button opens the entrust recharge flow; otherwise it moves the card onto the current
 * device through DownloadCardOperator. A row click opens the cross-device card detail page.
 * updateViewState resets the shared views on every bind. It then applies either the rent-entrust
 * state, which ends early, or the unsupported-device state.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;

public class CloudCardViewHolder extends BaseCardPackageViewHolder {

    public static final String logTag = "CloudCardViewHolder";
    public CloudCardViewHolder(Context context, ItemCardPackageCardBinding binding,
                               ViewGroup parentLayout) {
        super(context, binding, parentLayout);
    }

    @Override
    public String getButtonText() {
        String buttonText;
        // Reads the item that bind stored on the binding just before calling this method.
        if (RentEntrustUtils.isRentEntrustCard(binding.getTrafficCardItem())) {
            buttonText = context.getString(R.string.transportation_recharge_entrust);
        } else {
            buttonText = context.getString(R.string.wallet_move_in_current_device);
        }
        return buttonText;
    }

    @Override
    public int getCardType() {
        // Sent as the cardType value in click analytics.
        return 4;
    }

    @Override
    public void updateViewState(TrafficCardListItem trafficCardListItem) {
        // These views are reset on each bind because a recycled holder may still carry another
        // row's enabled, visible or status state.
        binding.operateButton.setEnabled(true);
        binding.deleteImage.setVisibility(
                trafficCardListItem.isDeletable() ? View.VISIBLE : View.GONE);
        binding.statusText.setVisibility(View.GONE);
        binding.deleteImage.setOnClickListener(view -> onDeleteViewClicked(trafficCardListItem, view));
        binding.cloudTypeText.setVisibility(View.VISIBLE);
        binding.cloudTypeText.setText(R.string.transportation_on_cloud_card);
        // The card image is dimmed to 40% opacity to mark a card that is not on this device.
        binding.cardImage.setAlpha(0.4f);


        //如果是租卡托管状态，则展示充值托管并展示文案
        if (RentEntrustUtils.isRentEntrustCard(trafficCardListItem)) {
            // The delete icon is shown even when isDeletable is false; the early return skips the
            // device-support check, so the button stays enabled.
            binding.deleteImage.setVisibility(View.VISIBLE);
            binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.wallet_text_size_body2));
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
            binding.statusText.setText(context.getResources().getString(
                    R.string.transportation_rent_fee_recharge_failed));
            return;
        }

        // On an unsupported device the button is disabled and a secondary-coloured note explains
        // why; this is also the only branch that leaves the status text visible outside the
        // entrust case.
        if (!trafficCardListItem.isSupportCurrentDevice()) {
            binding.operateButton.setEnabled(false);
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setTextColor(context.getColor(R.color.emui_color_text_secondary));
            binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.wallet_text_size_body3));
            binding.statusText.setText(context.getString(
                    R.string.transportation_cloud_card_not_support_tranfer_device));
        }
    }

    @Override
    public void onItemClick(TrafficCardListItem trafficCardListItem) {
        // Row clicks do nothing for rent-entrust cards or cards this device cannot host; they only
        // log.
        if (RentEntrustUtils.isRentEntrustCard(trafficCardListItem)) {
            LogC.info(logTag, "card is locked, do not deal jump.");
            return;
        } else if (!trafficCardListItem.isSupportCurrentDevice()) {
            LogC.info(logTag, "card no support current device, do not deal jump.");
            return;
        }

        LogC.info(logTag, "itemClickOperator: start");
        // Fills in the current device and its support info, which jumpToCrossCardDetail serializes
        // into extras; isSendPushDel is false for this path.
        trafficCardListItem.setDevice(CrossBusCardUtil.getCurrentDevice());
        trafficCardListItem.setSupportBean(CrossBusCardUtil.getSupportInfo(trafficCardListItem));
        jumpToCrossCardDetail(trafficCardListItem, false);
    }

    @Override
    public void onButtonAction(TrafficCardListItem trafficCardListItem) {
        // Both branches report an analytics action and mark the package page for reload before
        // leaving the page.
        if (RentEntrustUtils.isRentEntrustCard(trafficCardListItem)) {
            reportItemClick("recharge_entrust", trafficCardListItem);
            markBankTrafficReloaded();
            RentEntrustUtils.jumpToRechargeEntrust(trafficCardListItem);
        } else {
            reportItemClick("transferIn", trafficCardListItem);
            markBankTrafficReloaded();
            downloadCard(trafficCardListItem);
        }
    }

    /**
     * 用户点击云卡数据时，触发下载卡片事件接口
     *
     * @param trafficCardListItem 卡片数据
     */
    public final void downloadCard(TrafficCardListItem trafficCardListItem) {
        LogC.info(logTag, "downloadClick Start");
        // Guards run in order: a null item, a repeat click on the item's click key, then a root
        // dialog for the issuer. If the dialog is shown, the download is abandoned.
        if (trafficCardListItem == null) {
            LogC.info(logTag, "downloadClick param error");
            return;
        } else if (WalletDoubleClickUtil.isDoubleClicked(trafficCardListItem.getClickKey())) {
            LogC.info(logTag, "isDoubleClicked: true, downloadBtn");
            return;
        } else if (OctopusRootDialogManager.showRootDialogIfNeeded(context,
                        trafficCardListItem.getIssuerId(), "1")) {
            return;
        }
        NfcHianalyticsUtil.reportClickEvent(this.context,
                "CLICK_EVENT_INCLOUDCARD_DOWNLOAD", trafficCardListItem.getIssuerId());
        // The item runs the download operator itself, using this holder's context.
        trafficCardListItem.handleOperator(
                new DownloadCardOperator(context, trafficCardListItem));
        LogC.info(logTag, "downloadClick End");
    }

    @HAInstrumented
    public final void onDeleteViewClicked(TrafficCardListItem trafficCardListItem, View view) {
        // Casts the context to Activity, so this holder needs an activity context for deletion.
        DeleteCardUtil.showDeleteDialog((Activity) context, trafficCardListItem);
        ViewClickInstrumentation.clickOnView(view);
    }
}
