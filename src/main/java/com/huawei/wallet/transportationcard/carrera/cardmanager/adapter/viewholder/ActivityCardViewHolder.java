/*
 * Drives one activity-card row of the card-package list. The row has two states: an activate state
 * with an activate button and credit texts, or a normal state with an expiry line and a delete
 * icon. updateViewState chooses the state directly for status 38, from stored issuer info when
 * there is some, and otherwise from a router lookup on the thread pool. Work done off the main
 * thread posts back to the UI thread and applies its result only while boundCard is still the same
 * card. A finished delete asks the hosting page to reload its list.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficInteractionContract;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.Map;

/**
 * 活动卡 viewHolder
 */
public class ActivityCardViewHolder extends BaseCardPackageViewHolder {
    public static final String TAG = "ActivityCardViewHolder";

    /**
     * The card this holder currently shows; updateViewState replaces it on each bind. Background
     * results compare against it by reference, so a late result for an earlier card is dropped.
     */
    private TrafficCardListItem boundCard;

    public ActivityCardViewHolder(Context context,
                                  ItemCardPackageCardBinding binding,
                                  boolean supportCard, ViewGroup parent) {
        super(context, binding, supportCard, parent);
    }

    @Override
    public String getButtonText() {
        return context.getString(R.string.huaweipay_hcoin_receive);
    }

    @Override
    public int getCardType() {
        // The same type value that UniCardToTrafficDataAdapter assigns to status 38 cards and that
        // the package adapter maps to TYPE_ACTIVITY.
        return 6;
    }

    @Override
    public void onItemClick(TrafficCardListItem item) {
        // Status 38 or a no-prepay issuer opens pick-up; any other card opens the traffic main
        // page.
        if (item.getStatus() == 38 || IssuerInfoUtils.isNoPrePayCardInDefaultContext(item.getIssueId())) {
            pickUpCard(item, "itemClick");
        } else {
            jumpToTrafficMain(item);
        }
    }

    @Override
    public void onButtonAction(TrafficCardListItem item) {
        pickUpCard(item, "receive");
        reportItemClick("receive", item);
    }

    @Override
    public void updateViewState(TrafficCardListItem item) {
        boundCard = item;
        // Status 38 always takes the activate state without a database read. Otherwise the stored
        // issuer info decides. If no info is stored, loadIssuerAndActivate does a router lookup on
        // the thread pool and finishes on the UI thread.
        if (item.getStatus() == 38) {
            setupActivityCard(item, true);
        } else {
            IssuerInfoItem info = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                    .getIssuerInfo(item.getIssueId());
            if (info == null) {
                ThreadPoolFactory.executeByType(10010, TAG, "initActivityCard1",
                        () -> loadIssuerAndActivate(item));
            } else {
                setupActivityCard(item, IssuerInfoUtils.isNoPrePayCard(info));
            }

        }
    }

    public final void prepareDetails(TrafficCardListItem card) {
        // Both credit texts are fetched on the calling pool thread. Only the view update is posted
        // to the UI thread, and it is skipped once boundCard has moved on to another card.
        final String creditDescription = NoPrePayCardUtil.getCreditCardExtraInfo(card.getIssueId());
        final String creditTitle = NoPrePayCardUtil.getCreditCardDescription(card.getIssueId());
        UIThread.runOnUiThread(() -> {
            if (card == boundCard) {
                showCardDetails(card, creditDescription, creditTitle);
            }
        });
    }

    /**
     * Requires context to be an Activity because of the cast below; a null item or context is
     * logged and ignored.
     */
    public final void deleteCard(TrafficCardListItem item) {
        if (item == null || context == null) {
            LogC.info(TAG, "deleteCard, item is null or context is null");
            return;
        }
        // The origin tag defaults to the manage page. It switches to the second-page tag only when
        // the host page reports that it is not the all-cards page.
        String fromView = "from_view_my_traffic_card_manage";
        if (context instanceof MyTrafficInteractionContract.MainPageView
                && !((MyTrafficInteractionContract.MainPageView) context).isAllPage()) {
            fromView = "from_view_package_second_page";
        }
        DeleteCardUtil.deleteActivityCard((Activity) context, item, fromView,
                id -> onDeleteResult(id));
    }

    public final void pickUpCard(TrafficCardListItem item, final String itemClick) {
        if (item == null || context == null) {
            LogC.info(TAG, "pickUpCard, item is null or context is null");
            return;
        }
        String fromView = "from_view_my_traffic_card_manage";
        if (context instanceof MyTrafficInteractionContract.MainPageView
                && !((MyTrafficInteractionContract.MainPageView) context).isAllPage()) {
            fromView = "from_view_package_second_page";
        }
        // A card without ActivityCardInfo gets one built from the gift-card map (keys gift,
        // freeCardId, activityCode) and stored on the item, so later pick-ups reuse it. If the map
        // is null, the item goes on without info.
        if (item.getActivityCardInfo() == null) {
            final Map<String, String> map = NoPrePayCardUtil.getGiftCardInfo(item.getIssueId());
            if (map != null) {
                ActivityCardInfo info = new ActivityCardInfo();
                info.setGiftType(map.get("gift"));
                info.setFreeCardId(map.get("freeCardId"));
                info.setActivityCode(map.get("activityCode"));
                item.setActivityCardInfo(info);
            }
        }
        PickUpCardUtil.pickUpActivityCard((Activity) context, fromView, item, null);
    }

    /**
     * Whatever the result value, a finished delete leads to onCardDeleted.
     */
    public final void onDeleteResult(Integer result) {
        onCardDeleted();
    }

    public final void onCardDeleted() {
        // An invalid host Activity stops here, so no list refresh is sent to it.
        if (DeleteCardUtil.isActivityInvalid((Activity) context)) {
            LogC.error(TAG, "deleteCard, delete activity card ,activity is destroy");
            return;
        }
        if (context instanceof MyTrafficInteractionContract.MainPageView) {
            ((MyTrafficInteractionContract.MainPageView) context).refreshTrafficCardList();
        }
    }

    /**
     * Deletes first, then reports the click on view to the analytics instrumentation.
     */
    @HAInstrumented
    public final void onDeleteClicked(TrafficCardListItem card, View view) {
        deleteCard(card);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 设置活动卡
     *
     * @param card        卡片
     * @param isActivate  是否激活
     */
    public void setupActivityCard(TrafficCardListItem card, boolean isActivate) {
        boundCard = card;
        // The activate state hides delete and sets the button text at once, then fills the credit
        // texts when prepareDetails finishes on the thread pool. The normal state binds straight
        // away with empty credit texts.
        if (isActivate) {
            binding.deleteImage.setVisibility(View.GONE);
            binding.operateButton.setText(R.string.transportation_ridecode_home_activate_btn);
            ThreadPoolFactory.executeByType(10010, TAG, "initActivityCard2", () -> prepareDetails(card));
        } else {
            bindCardView(card, false, "", "");
        }
    }

    public void bindCardView(TrafficCardListItem item, boolean isActivate, String creditDescription,
                             String creditTitle) {
        // The title row is hidden in both states. In the activate state, the mark and icon texts
        // appear only when their strings are non-empty, and the icon text uses body3 size. In the
        // normal state, the icon text shows the expiry at body2 size.
        binding.titleText.setVisibility(View.GONE);
        if (isActivate) {
            binding.deleteImage.setVisibility(View.GONE);
            if (StringUtil.isEmpty(creditDescription, true)) {
                binding.markText.setVisibility(View.GONE);
            } else {
                binding.markText.setText(creditDescription);
                binding.markText.setVisibility(View.VISIBLE);
            }
            binding.operateButton.setText(R.string.transportation_ridecode_home_activate_btn);
            binding.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.wallet_text_size_body3));
            binding.iconTextView.setTextColor(
                    CardManagerUtils.getThemeColor(context, android.R.attr.textColorSecondary));
            if (StringUtil.isEmpty(creditTitle, true)) {
                binding.iconTextView.setVisibility(View.GONE);
            } else {
                binding.iconTextView.setText(creditTitle);
                binding.iconTextView.setVisibility(View.VISIBLE);
            }
        } else {
            ActivityCardInfo info = item.getActivityCardInfo();
            // Only expire times longer than ten characters are shown. Their first ten characters
            // are read as yyyy-MM-dd and converted to the system date format, so a value of
            // exactly ten characters is left out.
            if (info != null && !TextUtils.isEmpty(info.getExpireTime()) && info.getExpireTime()
                    .length() > 10) {
                Object[] endStrings = {BusCardTimeUtil.changeDateFormatToSystemDate(
                        info.getExpireTime().substring(0, 10), "yyyy-MM-dd")};
                binding.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.wallet_text_size_body2));
                binding.iconTextView.setTextColor(
                        CardManagerUtils.getThemeColor(context, android.R.attr.textColorSecondary));
                binding.iconTextView.setVisibility(View.VISIBLE);
                binding.iconTextView.setText(
                        context.getResources().getString(R.string.transportation_expireTime, endStrings));
            }
            binding.deleteImage.setVisibility(View.VISIBLE);
            binding.deleteImage.setOnClickListener(view -> onDeleteClicked(item, view));
        }
        // The promo-visible report is sent on every bind, in both states.
        ReportToBiUtil.reportCardPackagePromoVisible(context.getClass().getSimpleName(), item.getIssueId(),
                item.getActivityCardInfo(), item.getDetail());
    }

    /**
     * 处理卡是否激活的状态
     *
     * @param item       card
     * @param isActivate whether activated
     */
    public final void applyActivateState(TrafficCardListItem item, boolean isActivate) {
        setupActivityCard(item, isActivate);
    }

    public final void loadIssuerAndActivate(TrafficCardListItem item) {
        // The router lookup runs on the pool thread that called this method. The result is applied
        // on the UI thread, through applyActivateState, only while the holder still shows item.
        boolean isActivate = IssuerInfoUtils.isNoPrePayCardByRouter(item.getIssueId());
        UIThread.runOnUiThread(() -> {
            if (item == boundCard) {
                applyActivateState(item, isActivate);
            }
        });
    }

    public final void showCardDetails(TrafficCardListItem card, final String creditDescription,
                                      final String creditTitle) {
        bindCardView(card, true, creditDescription, creditTitle);
    }
}
