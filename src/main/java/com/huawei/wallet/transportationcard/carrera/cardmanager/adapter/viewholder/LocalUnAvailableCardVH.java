/*
 * Shows a transport card that is on this device but cannot be used yet, reported with card type 2.
 * The item's numeric status drives the button label, the status description and the button action
 * together. Statuses 32 to 35 each map to a specific flow, and any other status falls back to a
 * retry through ButtonOnClickListener. The status description is built from issuer info read from
 * the card database on every bind.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.JumpActivityUtil;

public class LocalUnAvailableCardVH extends BaseCardPackageViewHolder {
    public static final String logTag = "LocalUnAvailableCardVH";

    public LocalUnAvailableCardVH(Context context, ItemCardPackageCardBinding binding,
                                  boolean isIntelligentCardView) {
        super(context, binding, isIntelligentCardView);
    }

    public LocalUnAvailableCardVH(Context context, ItemCardPackageCardBinding binding,
                                  boolean isIntelligentCardView, ViewGroup parentLayout) {
        super(context, binding, isIntelligentCardView, parentLayout);
    }

    @Override
    public int getCardType() {
        return 2;
    }

    @Override
    public String getButtonText() {
        // Statuses 33 and 34 share one label; any status other than 32 to 35 gets the retry label.
        switch (binding.getTrafficCardItem().getStatus()) {
            case 32: {
                return context.getString(R.string.transportation_enable_service);
            }
            case 33:
            case 34: {
                return context.getString(R.string.wb_activate);
            }
            case 35: {
                return context.getString(
                        R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
            }
            default: {
                return context.getString(R.string.retry);
            }
        }
    }

    @Override
    public void updateViewState(TrafficCardListItem trafficCardListItem) {
        // Runs a database query on each bind; the issuer info and the status go to CommonUtil to
        // build the description text.
        IssuerInfoItem item =
                WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(trafficCardListItem.getIssuerId());
        String statusStr = CommonUtil.getCardStatusDescription(context,
                trafficCardListItem.getStatus(), item);
        binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.wallet_text_size_body3));
        binding.statusText.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        binding.statusText.setText(statusStr);
        // Issuers flagged by NoPrePayCardUtil hide the button whatever the status.
        if (NoPrePayCardUtil.isActionHidden(trafficCardListItem.getIssuerId())) {
            binding.operateButton.setVisibility(View.GONE);
        } else {
            binding.operateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(TrafficCardListItem trafficCardListItem) {
        //进入主页逻辑
        jumpToTrafficMain(trafficCardListItem);
    }

    @Override
    public void onButtonAction(TrafficCardListItem trafficCardListItem) {
        // A null item is ignored, with no analytics event.
        if (trafficCardListItem == null) {
            return;
        }

        // Button动作
        if (trafficCardListItem.getStatus() == 32) {
            // For status 32 the event is reported before opening the service; for 35 repayment
            // starts first, then the event is reported.
            reportItemClick("open_service", trafficCardListItem);
            NoPrePayCardUtil.openService(trafficCardListItem.getIssuerId(), (Activity) context);
        } else if (trafficCardListItem.getStatus() == 35) {
            NoPrePayCardUtil.repay(trafficCardListItem.getIssuerId());
            reportItemClick("repayment", trafficCardListItem);
        } else if (trafficCardListItem.getStatus() == 33) {
            // Statuses 33 and 34 both open the traffic main page for the issuer, each with its own
            // deal-type string and analytics action.
            JumpActivityUtil.jumpToTrafficMainWithDealType(context, trafficCardListItem.getIssuerId(),
                    "overLimitUnlock");
            reportItemClick("verifyId", trafficCardListItem);
        } else if (trafficCardListItem.getStatus() == 34) {
            JumpActivityUtil.jumpToTrafficMainWithDealType(context, trafficCardListItem.getIssuerId(),
                    "offLineUnlock");
            reportItemClick("setNetWork", trafficCardListItem);
        } else {
            // The listener is built with a null second argument and its onClick is invoked
            // directly with a null view; its callback reports the retry.
            new ButtonOnClickListener((Activity) context, null, trafficCardListItem,
                    callbackItem -> retryOperation(trafficCardListItem, callbackItem)).onClick(null);
        }
    }

    /**
     * Reports the "retry" action for the row's bound item.
     */
    public final void retryOperation(TrafficCardListItem trafficCardListItem, TrafficCardListItem item) {
        reportItemClick("retry", trafficCardListItem);
    }
}
