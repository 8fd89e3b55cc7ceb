/*
 * Renders a list row for a card held on another device, showing a computed operation hint and the
 * card's remark. The button reports the click, marks the bank-traffic reload and then starts a
 * move through MoveCardOperator, guarded against repeat clicks. Row clicks open the cross-card
 * detail with a false flag. When the current device supports cross moves and the item has no
 * display id, the row is reduced to a dimmed card with an other-device label and no button.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;

public class OtherDeviceCardVH extends BaseCardPackageViewHolder {
    public static final String TAG = "OtherDeviceCardVH";

    public OtherDeviceCardVH(Context context, ItemCardPackageCardBinding binding, ViewGroup parent) {
        super(context, binding, parent);
    }

    @Override
    public int getCardType() {
        return 5;
    }

    @Override
    public String getButtonText() {
        return context.getString(R.string.transportation_entrust_manage);
    }

    @Override
    public void onItemClick(TrafficCardListItem item) {
        LogC.info(TAG, "itemClickOperator: start");
        // Passes false, where OtherDevCanMoveCardViewHolder passes true.
        jumpToCrossCardDetail(item, false);
    }

    @Override
    public void onButtonAction(TrafficCardListItem item) {
        reportItemClick("manage", item);
        markBankTrafficReloaded();
        startMoveCard(item);
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateViewState(TrafficCardListItem item) {
        binding.titleText.setVisibility(View.GONE);
        // The hint view is made visible first, so a GONE state left by an earlier bind with an
        // empty hint does not stick.
        binding.iconTextView.setVisibility(View.VISIBLE);
        String cardOperationHint = CrossBusCardUtil.getCardOperationHint(context, item);
        binding.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wallet_text_size_body3));
        binding.iconTextView.setTextColor(CardManagerUtils.getThemeColor(context, android.R.attr.textColorSecondary));
        // An empty or null hint hides the hint line entirely instead of showing blank space.
        if (TextUtils.isEmpty(cardOperationHint)) {
            binding.iconTextView.setVisibility(View.GONE);
        } else {
            binding.iconTextView.setText(cardOperationHint);
        }
        binding.secondaryText.setText(item.getRemark());
        binding.secondaryText.setVisibility(View.VISIBLE);

        // When cross moves are not supported, the button text is not set in this method.
        boolean isCurDevCrossEnabled = WearableDeviceUtil.isWearableDeviceSupportCross(item.getExtraInfo());
        if (isCurDevCrossEnabled) {
            binding.operateButton.setText(context.getString(R.string.wallet_move_in_current_device));
            // With no display id, the button, the remark line and full card opacity are all
            // removed. The hint may then wrap to three lines.
            if (item.getDisplayId() == null) {
                binding.operateButton.setVisibility(View.GONE);
                binding.cloudTypeText.setVisibility(View.VISIBLE);
                binding.cloudTypeText.setText(R.string.transportation_other_device_card);
                binding.cardImage.setAlpha(0.4f);
                binding.iconTextView.setMaxLines(3);
                binding.secondaryText.setVisibility(View.GONE);
            } else {
                binding.operateButton.setText(R.string.wallet_move_in_current_device);
            }
        }
    }

    /**
     * Only the move itself is guarded. The report and reload mark in onButtonAction run before
     * this guard on every click.
     */
    public final void startMoveCard(TrafficCardListItem item) {
        LogC.info(TAG, "transferClick Start");
        String dataStr = item.getStatusText();
        // The item's status text is the key. A second click on the same string within 1000 ms
        // returns before any operator is created.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(dataStr, 1000L)) {
            LogC.info(TAG, " onBindViewHolder, click twice");
            return;
        }
        item.operate(new MoveCardOperator(context, item));
        LogC.info(TAG, "transferClick End");
    }
}
