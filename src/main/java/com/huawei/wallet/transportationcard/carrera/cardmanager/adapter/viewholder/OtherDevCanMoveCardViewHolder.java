/*
 * Renders a card-package list row for a card that lives on another device and may be moved to this
 * one. The row's card image is dimmed under an other-device label, and an ordered chain of checks
 * picks the hint text and whether the button is enabled. The same checks steer the clicks. A
 * locked rent contract turns the button into a recharge action and blocks opening the row. An
 * unavailable card also blocks opening the row. Otherwise the button moves the card with one of
 * two operators, chosen by the same wearable test that picks the first hint.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.CrossMoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.ResourceUtil;

public class OtherDevCanMoveCardViewHolder extends BaseCardPackageViewHolder {
    public static final String TAG = "OtherDevCanMoveCardViewHolder";

    public OtherDevCanMoveCardViewHolder(Context context, ItemCardPackageCardBinding binding, ViewGroup parent) {
        super(context, binding, parent);
    }

    @Override
    public int getCardType() {
        // Returns the same type code, 5, as OtherDeviceCardVH.
        return 5;
    }

    @Override
    public String getButtonText() {
        // The label follows the contract lock, so it always names the action that onButtonAction
        // will take for the same item.
        if (RentEntrustUtils.isContractLocked(binding.getTrafficCardItem())) {
            return context.getString(R.string.transportation_recharge_entrust);
        }
        return context.getString(R.string.transportation_entrust_manage);
    }

    @Override
    public void onItemClick(TrafficCardListItem item) {
        // The lock is checked before availability, so a locked card only ever logs the lock
        // message. Row clicks on a locked or unavailable card are dropped without opening
        // anything.
        if (RentEntrustUtils.isContractLocked(item)) {
            LogC.info(TAG, "card is locked, do not deal jump.");
            return;
        }
        if (!item.isAvailable()) {
            LogC.info(TAG, "card no support current device, do not deal jump.");
            return;
        }
        LogC.info(TAG, "itemClickOperator: start");
        // Passes true here, where OtherDeviceCardVH passes false for its rows.
        jumpToCrossCardDetail(item, true);
    }

    @Override
    public void onButtonAction(TrafficCardListItem item) {
        // The click is reported and the bank-traffic reload is marked before the action starts in
        // both branches.
        if (RentEntrustUtils.isContractLocked(item)) {
            reportItemClick("recharge_entrust", item);
            markBankTrafficReloaded();
            RentEntrustUtils.rechargeEntrustForTraffic(item);
        } else {
            reportItemClick("transferIn", item);
            markBankTrafficReloaded();
            // This uses the same test as the first branch of updateViewState. A wearable that
            // supports cross moves with no display id uses MoveCardOperator. Every other case uses
            // CrossMoveCardOperator, including a cross-capable wearable that has a display id.
            if (WearableDeviceUtil.isWearableDeviceSupportCross(item.getExtraInfo()) && item.getDisplayId() == null) {
                item.operate(new MoveCardOperator(context, item));
            } else {
                item.operate(new CrossMoveCardOperator(context, item));
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateViewState(TrafficCardListItem item) {
        // These lines reset every view this method touches before the branches below. Without
        // them, a disabled button, larger text, theme color or icon left from an earlier bind
        // would carry over when the holder is bound again.
        binding.titleText.setVisibility(View.GONE);
        binding.cloudTypeText.setVisibility(View.VISIBLE);
        binding.cloudTypeText.setText(R.string.transportation_other_device_card);
        binding.cardImage.setAlpha(0.4f);
        binding.operateButton.setEnabled(true);
        binding.operateButton.setVisibility(View.VISIBLE);
        binding.deleteImage.setVisibility(View.GONE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
        binding.iconTextView.setTextSize(0, context.getResources().getDimension(R.dimen.wallet_text_size_body3));
        binding.iconTextView.setTextColor(CardManagerUtils.getThemeColor(context, android.R.attr.textColorSecondary));
        binding.iconTextView.setNeedIcon(false);

        // The branches are tried in order and only the first match applies. For example, a locked
        // card on a cross-capable wearable with no display id shows the wear-cross tip, not the
        // rent-failed message.
        if (WearableDeviceUtil.isWearableDeviceSupportCross(item.getExtraInfo()) && item.getDisplayId() == null) {
            String text = context.getString(R.string.transportation_wearcorss_tips, item.getRemark());
            binding.iconTextView.setText(text);
            binding.iconTextView.setNeedIcon(false);
            binding.operateButton.setText(R.string.transportation_entrust_manage);
        } else if (RentEntrustUtils.isContractLocked(item)) {
            binding.iconTextView.setTextSize(0, context.getResources().getDimension(R.dimen.wallet_text_size_body2));
            binding.iconTextView.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
            binding.iconTextView.setText(context.getResources().getString(R.string.transportation_rent_fee_recharge_failed));
        } else if (!item.isAvailable()) {
            binding.iconTextView.setText(context.getString(R.string.transportation_other_card_not_support_tranfer_device, item.getRemark()));
            binding.operateButton.setEnabled(false);
        } else if (WearableDeviceUtil.isWearableDeviceSupportCross(item.getExtraInfo())
                && item.getDisplayId() != null && !WearableDeviceUtil.isTransferOutSupportedFromWatch(context, item.getIssueId())) {
            binding.iconTextView.setText(context.getString(R.string.transportation_other_card_not_support_tranfer_out, item.getRemark()));
            binding.operateButton.setEnabled(false);
        } else {
            // The tip string is looked up by resource name at runtime rather than through R. This
            // branch is the only one that turns the icon on and attaches bubble text.
            String text = context.getString(ResourceUtil.getStringId(context, "wallet_one_card_restores_tip"), item.getRemark());
            binding.iconTextView.setText(text);
            binding.iconTextView.setNeedIcon(true);
            String bubbleText = context.getResources().getString(R.string.transportation_cross_move_notice_global);
            binding.iconTextView.setBubbleText(bubbleText);
        }
    }
}
