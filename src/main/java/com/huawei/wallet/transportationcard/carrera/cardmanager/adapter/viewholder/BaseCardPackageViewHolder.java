/*
 * Binds one transport-card row in a card-package list and hands card-specific behaviour to
 * subclasses. bind accepts a TrafficCardListItem or a UniCardInfo, which it converts first. It
 * stores the item on the data binding, wires the row and operate-button clicks, sizes the card,
 * and then calls the subclass's updateViewState. Subclasses supply the card type, button text,
 * view state and the two click actions. They can reuse the shared helpers here: navigation to the
 * traffic main page or the cross-device card detail page, click analytics, and a
 * shared-preferences flag that tells the card package page to reload bank and traffic data.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.UniCardToTrafficDataAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficInteractionContract;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.LinkedHashMap;

public abstract class BaseCardPackageViewHolder extends BaseBindingViewHolder<ItemCardPackageCardBinding> {
    public static final String logTag = "BaseCardPackageViewHolder";

    /**
     * Used for strings, navigation, analytics and preferences; reportItemClick is the only method
     * here that tolerates it being null.
     */
    public Context context;

    /**
     * May be null, since two constructors pass null; adjustCardWidth resizes only when this is an
     * HwRecyclerView backed by a CardPackageAdapter.
     */
    public final ViewGroup parentGroup;

    public BaseCardPackageViewHolder(Context context,
                                     ItemCardPackageCardBinding binding) {
        // Passes a null parent, so adjustCardWidth leaves the card width unchanged for holders
        // built this way.
        this(context, binding, null);
    }

    public BaseCardPackageViewHolder(Context context,
                                     ItemCardPackageCardBinding binding,
                                     boolean isIntelligentCardView) {
        this(context, binding, isIntelligentCardView, null);
    }

    public BaseCardPackageViewHolder(Context context,
                                     ItemCardPackageCardBinding binding,
                                     ViewGroup parentGroup) {
        this(context, binding, false, parentGroup);
    }

    public BaseCardPackageViewHolder(Context context,
                                     ItemCardPackageCardBinding binding,
                                     boolean isIntelligentCardView, ViewGroup parentGroup) {
        super(binding);
        this.context = context;
        this.parentGroup = parentGroup;
    }

    @Override
    public void bind(Object obj) {
        // Any other type returns before the binding or listeners are touched.
        if (!(obj instanceof TrafficCardListItem) && !(obj instanceof UniCardInfo)) {
            LogC.info(logTag, "initView: obj is not instanceof TrafficCardListItem or UniCardInfo");
            return;
        }
        // Converting UniCardInfo up front lets every subclass work with a single item type.
        TrafficCardListItem trafficCardListItem =
                (obj instanceof UniCardInfo) ? UniCardToTrafficDataAdapter.toTrafficCardListItem((UniCardInfo) obj)
                        : (TrafficCardListItem) obj;
        super.bind(trafficCardListItem);
        // Must run before getButtonText and updateViewState, because subclasses read the item back
        // through binding.getTrafficCardItem().
        binding.setTrafficCardItem(trafficCardListItem);

        // Each bind replaces the listeners, so a recycled holder's clicks act on the newly bound
        // item.
        binding.getRoot().setOnClickListener(view -> onItemViewClicked(trafficCardListItem, view));

        binding.operateButton.setText(getButtonText());
        binding.operateButton.setOnClickListener(view -> onButtonViewClicked(trafficCardListItem, view));
        adjustCardWidth();
        // Runs last so that subclass visibility and text changes override the defaults set above.
        updateViewState(trafficCardListItem);
    }

    public final void adjustCardWidth() {
        // The width comes from the screen type reported by UiUtil, so the card follows the
        // package-page sizing only inside that adapter.
        if (parentGroup instanceof HwRecyclerView
                && ((HwRecyclerView) parentGroup).getAdapter() instanceof CardPackageAdapter) {
            int screenType = UiUtil.getScreenType(context);
            ViewGroup.LayoutParams layoutParams = binding.cardLayout.getLayoutParams();
            layoutParams.width = CardPackageCommonUtils.getCardWidth(context, screenType);
            binding.cardLayout.setLayoutParams(layoutParams);
        }
    }

    public abstract int getCardType();

    public abstract String getButtonText();

    /**
     * 刷新页面状态
     *
     * @param trafficCardListItem data
     */
    public abstract void updateViewState(TrafficCardListItem trafficCardListItem);

    public abstract void onItemClick(TrafficCardListItem item);

    public abstract void onButtonAction(TrafficCardListItem item);

    public void jumpToTrafficMain(TrafficCardListItem item) {
        // A fast repeat click is dropped silently, which keeps two copies of the main page from
        // being started.
        if (WalletDoubleClickUtil.isFastClick()) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, TrafficMainActivity.class);
        ActivityUtil.setIntentPackage(intent, context.getPackageName());

        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", item.getIssuerId());
        intent.putExtras(bundle);
        // REORDER_TO_FRONT brings an existing traffic main activity forward instead of stacking a
        // new one; the issuer ID extra selects the card.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        markBankTrafficReloaded();
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    public void jumpToCrossCardDetail(TrafficCardListItem item, boolean isSendPushDel) {
        if (WalletDoubleClickUtil.isFastClick()) {
            return;
        }
        // The device ID is read from the device below, so a missing device ends navigation here
        // without opening the detail page.
        if (item.getDevice() == null) {
            LogC.info(logTag, "jumpToCrossCardDetail: device is null");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.setClassName(context.getPackageName(),
                "com.huawei.wallet.usercenter.main.mine.cardmanager.CardDetailActivity");
        // Only fields annotated with Gson's @Expose are serialized into the extras; unannotated
        // fields of the card, device, support and item objects are left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        intent.putExtra("device_id", item.getDevice().getDeviceId());
        intent.putExtra("cardInfo",
                gson.toJson(item.getCardInfo()));
        intent.putExtra("device",
                gson.toJson(item.getDevice()));
        intent.putExtra("card_support",
                gson.toJson(item.getCardSupport()));
        intent.putExtra("card_list_item",
                gson.toJson(item));
        intent.putExtra("isSendPushDel",
                isSendPushDel);
        intent.putExtra("isDelCloudBusCard", true);
        // The task extra is added only when a task exists, so the detail page may receive no task
        // key at all.
        if (item.getTask() != null) {
            LogC.info(logTag, "get task not null");
            intent.putExtra("task", gson.toJson(item.getTask()));
        }
        // The reload flag is set before the activity starts, so the package page reloads when the
        // user returns.
        markBankTrafficReloaded();
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    @HAInstrumented
    public final void onItemViewClicked(TrafficCardListItem item, View view) {
        // The subclass action runs first; the generic "itemClick" analytics event follows, then
        // the click instrumentation.
        onItemClick(item);
        reportItemClick("itemClick", item);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onButtonViewClicked(TrafficCardListItem trafficCardListItem, View view) {
        // Unlike item clicks, no analytics event is sent here; each subclass reports its own
        // action name from onButtonAction.
        onButtonAction(trafficCardListItem);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void reportItemClick(String actionType, TrafficCardListItem item) {
        if (item == null || context == null) {
            LogC.info(logTag, "reportItemClickBi, item is null or context is null");
            return;
        }
        // A LinkedHashMap keeps the keys in insertion order in the reported event.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("issuerId", item.getIssuerId());
        // currentActivity is included only when the context implements the main-page view
        // contract.
        if (context instanceof MyTrafficInteractionContract.MainPageView) {
            map.put("currentActivity",
                    ((MyTrafficInteractionContract.MainPageView) this.context).getPageActivityName());
        }
        map.put("actionType", actionType);
        map.put("cardType",
                String.valueOf(this.getCardType()));
        // The channel is the simple class name of the hosting context, for example the activity
        // hosting the list.
        map.put("channel", this.context.getClass().getSimpleName());
        ActivityCardInfo activityCardInfo = item.getActivityCardInfo();
        // activityCode is added only when an activity card is attached and its code is non-empty.
        if (activityCardInfo != null && !TextUtils.isEmpty(activityCardInfo.getActivityCode())) {
            map.put("activityCode", activityCardInfo.getActivityCode());
        }
        NfcHianalyticsUtil.reportEvent(this.context,
                "TRAFFIC_MANAGER_ITEM_CLICK_EVENT", map);
    }

    // 标记卡包页需要重新加载银行卡和交通卡数据
    public void markBankTrafficReloaded() {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("wallet_card_package_sp", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before the caller starts the next
        // activity.
        sharedPreferences.edit().putBoolean("hasReloadBankTrafficData",
                true).commit();
    }
}
