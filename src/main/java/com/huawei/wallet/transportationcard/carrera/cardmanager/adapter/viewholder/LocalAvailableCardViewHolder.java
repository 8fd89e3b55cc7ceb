/*
 * Shows a transport card installed on this device and usable, reported with card type 1. The
 * operate button starts a recharge through FunIconClickManager, or the entrust recharge flow for
 * rent-entrust and entrust cards. A row click opens the traffic main page. updateViewState sets
 * the entrust status text and the default-card corner badge, and hides the button for issuers
 * whose recharge is hidden. The badge style depends on whether the China service is active.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

public class LocalAvailableCardViewHolder extends BaseCardPackageViewHolder {
    public static final String logTag = "LocalAvailableCardViewHolder";
    /**
     * Created only when the context is an Activity, otherwise left null; startRecharge calls it
     * directly.
     */
    public FunIconClickManager funIconClickManager;
    /**
     * Obtained from LogicApiFactory once per holder in the constructor.
     */
    public final CardInfoManagerApi cardInfoManagerApi;

    public LocalAvailableCardViewHolder(Context context, ItemCardPackageCardBinding binding,
                                             boolean isIntelligentCardView) {
        this(context, binding, isIntelligentCardView, null);
    }

    public LocalAvailableCardViewHolder(Context context, ItemCardPackageCardBinding binding,
                                             boolean isIntelligentCardView, ViewGroup parentLayout) {
        super(context, binding, isIntelligentCardView, parentLayout);
        this.cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(context);
        if (context instanceof Activity) {
            funIconClickManager = new FunIconClickManager((Activity) context);
        }
    }

    /**
     * Returns true after showing a tips dialog when a lock tip is stored for the card's aid. False
     * means recharge may go ahead.
     */
    public final boolean showErrorIfAny(String cardAid) {
        String tips = LockCardErrorUtils.checkLockCardStatus(cardAid);
        // Any non-empty tip shows a dialog and returns true, so startRecharge stops before
        // recharging.
        if (!StringUtil.isEmpty(tips, true)) {
            HwDialogUtil.showTipDialog(context, tips);
            return true;
        }
        return false;
    }

    @Override
    public int getCardType() {
        return 1;
    }

    @Override
    public String getButtonText() {
        // A card counts as entrust either from the bound item's rent-entrust state or from an
        // entrust check on its AID; both get the entrust label.
        if (RentEntrustUtils.isRentEntrustCard(binding.getTrafficCardItem())
                || RentEntrustUtils.isEntrustCard(binding.getTrafficCardItem().getCardAid())) {
            return context.getString(R.string.transportation_recharge_entrust);
        }
        return context.getString(R.string.transportation_recharge);
    }

    @Override
    public void updateViewState(TrafficCardListItem trafficCardListItem) {

        // The same entrust test as getButtonText decides whether the status text is shown or
        // hidden.
        if (RentEntrustUtils.isRentEntrustCard(trafficCardListItem)
                || RentEntrustUtils.isEntrustCard(binding.getTrafficCardItem().getCardAid())) {
            binding.statusText
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.wallet_text_size_body3));
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setTextColor(context.getColor(R.color.wallet_revision_theme_color));
            binding.statusText.setText(context.getResources()
                    .getString(R.string.transportation_rent_fee_recharge_failed));
        } else {
            // 默认隐藏文案
            binding.statusText.setVisibility(View.GONE);
        }
        // When intelligent card switching is on, the default flag is cleared on the item itself,
        // so the badge check below always hides the badge.
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getAppContext())) {
            trafficCardListItem.setDefault(false);
        }
        // The badge image only changes style; its visibility is decided separately below.
        if (!WalletCardInfoManagerUtil.isChinaService(context)) {
            binding.angleDefaultImage.setImageResource(R.drawable.ic_overseas_default_angel);
        } else {
            binding.angleDefaultImage.setImageResource(R.drawable.img_angle_default);
        }
        // The badge needs all three: the card is default, its badge is not marked hidden, and the
        // convenient card is not open. For example, a default card with the convenient card open
        // has no badge.
        if (trafficCardListItem.isDefault() && !trafficCardListItem.isDefaultBadgeHidden(
                ) && !ConvenientCardManager.getInstance().isConvenientCardOpen()) {
            binding.angleDefaultImage.setVisibility(View.VISIBLE);
        } else {
            binding.angleDefaultImage.setVisibility(View.GONE);
        }
        // Issuer configuration can hide the recharge button entirely, even though its label was
        // already set.
        if (IssuerInfoUtils.isRechargeHidden(context, trafficCardListItem.getIssuerId())) {
            binding.operateButton.setVisibility(View.GONE);
        } else {
            binding.operateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(TrafficCardListItem currrentCard) {
        jumpToTrafficMain(currrentCard);
    }

    @Override
    public void onButtonAction(TrafficCardListItem trafficCardListItem) {

        // Entrust cards report "recharge_entrust" and leave the page; other cards go through
        // startRecharge, which sends no analytics event here.
        if (RentEntrustUtils.isRentEntrustCard(trafficCardListItem)
            || RentEntrustUtils.isEntrustCard(binding.getTrafficCardItem().getCardAid())) {
            reportItemClick("recharge_entrust", trafficCardListItem);
            RentEntrustUtils.jumpToRechargeEntrust(trafficCardListItem);
        } else {
            startRecharge(trafficCardListItem);
        }

    }

    public final void startRecharge(TrafficCardListItem currentCard) {
        // Checks run in order: a null card, a repeat click on the card's click key, then a stored
        // lock tip for its AID.
        if (currentCard == null) {
            LogC.info(logTag, "rechargeClick error param");
            return;
        } else if (WalletDoubleClickUtil.isDoubleClicked(currentCard.getClickKey())) {
            LogC.info(logTag, "isDoubleClicked: true, downloadBtn");
            return;
        } else if (showErrorIfAny(currentCard.getCardAid())) {
            return;
        }
        // Recharge is identified by the card's alias, AID and issuer ID.
        funIconClickManager.recharge(currentCard.getAlias(), currentCard.getCardAid(),
                currentCard.getIssuerId());
    }
}
