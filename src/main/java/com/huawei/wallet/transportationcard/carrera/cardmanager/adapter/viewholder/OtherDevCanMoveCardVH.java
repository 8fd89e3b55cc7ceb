/*
 * Configures a card-package list row for a card that lives on another device and can be moved onto
 * this one. A tap on the row opens the cross-device card detail, and the action button starts a
 * CrossMoveCardOperator for the item. updateViewState dims the card image, shows an "other device"
 * label and then picks one of two layouts: a wearable card without a bound device gets a plain tip
 * with no button, and any other card gets a restore tip with an info bubble and a visible move-in
 * button.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.CrossMoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.utils.ResourceUtil;

public class OtherDevCanMoveCardVH extends BaseCardPackageViewHolder {
    public static final String TAG = "OtherDevCanMoveCardVH";

    /**
     * 构造函数
     *
     * @param context
     * @param viewDataBinding
     * @param parent
     */
    public OtherDevCanMoveCardVH(Context context, ItemCardPackageCardBinding viewDataBinding, ViewGroup parent) {
        super(context, viewDataBinding, parent);
    }

    @Override
    public void onItemClick(TrafficCardListItem item) {
        LogC.i(TAG, "itemClickOperator: start");
        jumpToCrossCardDetail(item, true);
    }

    @Override
    public String getButtonText() {
        // Label of the row's action button, which triggers onButtonAction.
        return context.getString(R.string.wallet_move_in_current_device);
    }

    @Override
    public int getCardType() {
        return 5;
    }

    @Override
    public void onButtonAction(TrafficCardListItem item) {
        // 跨设备转入流程
        reportItemClick("transferIn", item);
        // The card package page reloads its bank and traffic cards once the move has run.
        markBankTrafficReloaded();
        // The operator is given both the context and the item and is run through the item itself.
        item.startOperator(new CrossMoveCardOperator(context, item));
    }

    @Override
    @SuppressLint("ResourceType")
    public void updateViewState(TrafficCardListItem item) {
        // Rows of this kind never show the mark text.
        binding.markText.setVisibility(View.GONE);

        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            this.context.getResources().getDimension(R.dimen.wallet_text_size_body3));
        binding.statusText
            .setTextColor(CardManagerUtils.getColorFromAttr(this.context, android.R.attr.textColorSecondary));
        binding.cloudTypeText.setVisibility(View.VISIBLE);
        binding.cloudTypeText.setText(R.string.transportation_other_device_card);

        // Fades the card art to 40 percent opacity, so a card that is not on this device looks
        // inactive.
        binding.cardImage.setAlpha(0.4f);

        // 可穿戴设备的卡显示不同文本
        if (WearableDeviceUtil.isWearableDevice(item.getDeviceType()) && item.getBoundDevice() == null) {
            String text = context.getString(R.string.transportation_wearcorss_tips, item.getDeviceName());
            binding.iconTextView.setText(text);
            binding.iconTextView.setNeedIcon(false);
            binding.operateButton.setVisibility(View.GONE);
            return;
        }

        // The tip string id is looked up by name at runtime rather than through R, and the device
        // name fills its placeholder.
        String text = context.getString(ResourceUtil.getStringId(context, "wallet_one_card_restores_tip"),
            item.getDeviceName());

        binding.iconTextView.setText(text);
        binding.iconTextView.setNeedIcon(true);
        String bubble = context.getResources().getString(R.string.transportation_cross_move_notice_global);
        binding.iconTextView.setBubbleText(bubble);
        binding.operateButton.setVisibility(View.VISIBLE);
    }
}
