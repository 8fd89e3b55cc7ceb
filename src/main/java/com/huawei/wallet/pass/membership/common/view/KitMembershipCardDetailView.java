/*
 * Builds the detail screen for a membership-style pass inside this FrameLayout. It inflates one
 * layout, fills the balance, points, coupon-count, barcode, member, level and message rows from a
 * CardViewBean and the PassDataInfo parsed from it, then decides which action buttons to show. The
 * two-argument constructor runs initViews, which calls initView, initPassData and
 * setupDetailContent in that order, so later steps can rely on view fields and passDataInfo being
 * assigned. For NFC cards, button layout waits on a MultiCondition: the NFC status callback and
 * the reserve-data load report to it, and its callback hops to the UI thread. Flags such as
 * hasBalanceInfo, hasPointInfo and balanceInfoVisible carry results from the fill methods to the
 * divider and button logic that runs after them.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.BindCardViewPager;
import com.huawei.wallet.pass.common.util.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.common.util.OverseaBtnUtils;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.manager.BannerWebViewManager;
import com.huawei.wallet.pass.membership.common.manager.DetailFunctionViewManager;
import com.huawei.wallet.pass.membership.common.manager.RecommendWebViewManager;
import com.huawei.wallet.pass.membership.common.model.CardFunctionBean;
import com.huawei.wallet.pass.membership.common.util.BarAndQrCodeUIUtil;
import com.huawei.wallet.pass.membership.common.util.NFCMemberUtil;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.OverseaCouponManager;
import com.huawei.wallet.pass.ticket.offer.list.OfferListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IQueryStandardCardStatusCallback;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps nearly all of its state in public fields. The fields are assigned by initView and the fill
 * methods, then read again by later steps and by the hosting activity's lifecycle calls.
 */
public class KitMembershipCardDetailView extends FrameLayout {

    /**
     * Log tag for every message here. The static nested classes use it as well, since they cannot
     * reach instance state.
     */
    public static final String TAG = KitMembershipCardDetailView.class.getSimpleName();

    /**
     * Host activity, assigned only by the two-argument constructor. It is used for inflation,
     * resources, toasts, progress dialogs and hops back to the UI thread, so most methods assume
     * it is non-null.
     */
    public BaseWalletActivity activity;

    /**
     * Source of every displayed row. Almost every fill method dereferences it without a null
     * check; only addBottomItemViews, setRelatedCoupons and onConfigurationChanged test it first.
     */
    public CardViewBean cardViewBean;

    /**
     * Result codes read by onNfcResult. REFRESH_RESULT_CODE cancels the NFC layout's progress,
     * ACTIVE_RESULT_CODE starts activation, and any other value is only logged.
     */
    public static final int ACTIVE_RESULT_CODE = 1;

    public static final int REFRESH_RESULT_CODE = 2;

    /**
     * use_type values for which checkUseButtonVisible goes on to read the use_button label and
     * value. For any other use_type the use button stays hidden.
     */
    public static final String USE_TYPE_10 = "10";

    public static final String USE_TYPE_11 = "11";

    public static final String USE_TYPE_12 = "12";

    /**
     * Widgets of the balance cell in the balance/points/coupons row. hideBalanceInfo and
     * showBalanceInfo toggle them as a group.
     */
    public TextView balanceLabelText;

    public TextView balanceValueText;
    public TextView extraInfoLabelText;
    public TextView extraInfoValueText;

    /**
     * Rounded card that wraps the balance/points/coupons row. updateMarginLayout gives it the same
     * side margins as middleInfoCard.
     */
    public HwAdvancedCardView balancePointCard;

    /**
     * Row holding balance, points and coupon count. setDividerVisibility hides it when none of the
     * three is shown, and updateMarginLayout adds top padding to the code block only while it is
     * visible.
     */
    public LinearLayout balancePointLayout;
    public LinearLayout balanceLayout;
    public LinearLayout couponLayout;
    public LinearLayout extraInfoLayout;
    /**
     * Holds the code image and the code number text. setCodeImgInfo hides it when the bean has no
     * bar-code text.
     */
    public LinearLayout codeContainer;

    public View balanceDivider;
    public View extraDivider;
    /**
     * At most one of these two images is left visible by the show methods. onConfigurationChanged
     * redraws whichever one is visible.
     */
    public ImageView oneCodeImage;
    public ImageView qrCodeImage;
    public TextView codeNoText;

    /**
     * Card around the member, message and bottom rows. setBottomDividerVisibility hides it when
     * both of its inner containers are empty.
     */
    public HwAdvancedCardView middleInfoCard;

    /**
     * Receives member, card-number, level and message rows. setupDetailContent clears it before
     * those methods add rows again.
     */
    public LinearLayout middleInfosLayout;

    /**
     * Receives the nearby, website, email, URL-list and hotline rows. addBottomItemViews removes
     * all of its children first.
     */
    public LinearLayout cardDetailContainer;

    public TextView couponLabelText;
    public TextView couponValueText;
    /**
     * Spacer shown above the single button only when a balance cell or a code block is present.
     */
    public View distanceView;
    /**
     * Container of the single use/activate button. It is an alternative to
     * otherPassTwoButtonsLayout: showNfcButtons hides this one when it shows the two-button row.
     */
    public LinearLayout couponButtonLayout;
    public TextView useButton;
    public CardBanner bottomAdBanner;

    /**
     * Assigned from inflate(layout, this). Because the view is attached to a non-null root,
     * LayoutInflater returns that root, so this field refers to this view itself.
     */
    public View rootView;

    /**
     * Set when the coupon list is opened. onResumeView then recounts coupons once and clears the
     * flag.
     */
    public boolean jumpedToCouponList;

    /**
     * initPassData presets balance and code to true. setBalanceInfo and setCodeImgInfo then
     * overwrite them with the real result, and setPointInfo sets hasPointInfo.
     */
    public boolean hasBalanceInfo;
    public boolean hasCodeInfo;
    public boolean hasPointInfo;

    /**
     * Result of checkUseButtonVisible, computed in setupDetailContent before any button-visibility
     * decision.
     */
    public boolean showUseButton;
    /**
     * Mirrors cardViewBean.isNFC(). Together with isSupportActive, it gates the NFC buttons in
     * updateButtonVisibility.
     */
    public boolean isNfcButtonVisible;
    /**
     * Two-button row: an NFC activate/swipe button and a use button. showNfcButtons and
     * updateButtonVisibility decide whether it is shown.
     */
    public LinearLayout otherPassTwoButtonsLayout;
    public LinearLayout otherPassNfcButton;
    public LinearLayout otherPassUseButton;
    public TextView otherPassButtonLabel;
    public TextView otherPassNfcText;
    public ImageView otherPassNfcIcon;
    /**
     * Layout that queries NFC card status and runs activation and the swipe-card flow. The button
     * handlers and onNfcResult all delegate to it.
     */
    public NFCCardActiveStatusLayout nfcActiveStatusLayout;
    public LinearLayout functionLayout;
    /**
     * Written by nfcStatusCallback. They stay false until that callback runs, so any button
     * decision made before it assumes an unsupported and inactive card.
     */
    public boolean isSupportActive = false;
    public boolean isNfcActivated = false;
    /**
     * Written only by checkUseButtonVisible. setUseButton reads these instead of its passDataInfo
     * argument, so it must run after that check.
     */
    public String useButtonLabel;
    public String useButtonValue;
    /**
     * Rewritten by both refreshUseButton and checkUseButtonVisible. OverseaBtnUtils.setupUseButton
     * reads it to configure the button.
     */
    public String useType;
    /**
     * Parsed from the bean in initPassData. Many methods, such as isNfcDetailPass,
     * addBottomItemViews and isSupportActiveCheck, dereference it without a null check.
     */
    public PassDataInfo passDataInfo;
    /**
     * Created by setRelatedCoupons only when related ids exist, so releaseCouponManager must
     * tolerate null.
     */
    public OverseaCouponManager couponManager;
    /**
     * Filled on a worker thread by loadReserveDataInner and read by updateFuncView. After a
     * completed load it is never null, because an empty ReserveInfo replaces a missing one.
     */
    public ReserveInfo reserveInfo;

    /**
     * 源卡的卡组是否为 MembershipCard_NFC
     */
    public boolean isNfcCard;
    /**
     * Set in initNfcCard from the source pass type and its group. The activate-button click passes
     * both to checkSupportVersionPassGroup.
     */
    public String srcPassType;
    public String passGroup;
    /**
     * Created at the end of initView and handed to NFCMemberUtil for NFC-group cards.
     */
    public ActiveCardManger activeCardManager;

    /**
     * Created lazily on the first updateFuncView call and reused afterwards, so later calls keep
     * the pager, the dots and the listener built at that first call.
     */
    public DetailFunctionViewManager functionViewManager;
    public static final int MAX_TEXT_LINES_FALLBACK = 14;

    /**
     * Tracks the coupon row rather than the balance cell. setBalanceInfoVisible sets it true only
     * for View.VISIBLE, and setDividerVisibility reads it.
     */
    public boolean balanceInfoVisible;

    /**
     * Sections that may be shown in the expansion area. setupDetailContent fills the list, and
     * setExpansionContainerVisibility shows the parent if any listed section is visible.
     */
    public ArrayList<ViewGroup> expansionContainers = new ArrayList<>();

    /**
     * Created in setupDetailContent before initNfcCard, so the callbacks that call completeTask
     * find it assigned.
     */
    public MultiCondition multiCondition;

    public KitMembershipCardDetailView(@NonNull MembershipCardDetailActivity detailActivity) {
        super(detailActivity);
        initViews();
    }

    /**
     * Both fields must be assigned before initViews. initView inflates through activity and
     * initPassData reads cardViewBean.
     */
    public KitMembershipCardDetailView(BaseWalletActivity baseActivity, CardViewBean mCardViewBean) {
        super(baseActivity);
        activity = baseActivity;
        cardViewBean = mCardViewBean;
        initViews();
    }

    /**
     * Used by ClickListener when a balance or points cell is tapped, to get the current fields.
     */
    public PassDataInfo getPassDataInfo() {
        return this.passDataInfo;
    }

    /**
     * Expected to be called by the host on resume. Coupons are recounted only after returning from
     * the coupon list, so coupons used or expired there drop out of the count. The flag is cleared
     * on every call.
     */
    public void onResumeView() {
        if (jumpedToCouponList) {
            LogC.info(TAG, "onResume coupon list comeback");
            setCouponInfo();
        }
        jumpedToCouponList = false;
        // For NFC cards, the default-card button is resynced because the default may have changed
        // on another screen. It is disabled at alpha 0.3 when this card is already the default.
        if (cardViewBean.isNFC()) {
            LinearLayout defaultWapper = findViewById(R.id.set_as_default_card_btn);
            activity.runOnUiThread(() -> {
                LogC.info(TAG, "onResume modify button status");
                defaultWapper.setEnabled(!cardViewBean.isDefault());
                defaultWapper.setAlpha(cardViewBean.isDefault() ? 0.3f : 1f);
            });
        }
    }

    /**
     * Receives a result code from the host and forwards it to the NFC status layout, using the two
     * public constants.
     */
    public void onNfcResult(int result) {
        if (result == REFRESH_RESULT_CODE) {
            nfcActiveStatusLayout.cancelProgress();
        } else if (result == ACTIVE_RESULT_CODE) {
            nfcActiveStatusLayout.activate();
        } else {
            LogC.infoWithFlag(TAG, "unkown result code", false);
        }
    }

    /**
     * Waits on three conditions with onAllConditionDone as the callback. This code calls
     * completeTask with 1 (NFC status) and 2 (reserve data).
     */
    public final void initMultiCondition() {
        multiCondition = new MultiCondition(3, this::onAllConditionDone);
    }

    /**
     * May be invoked from the reserve-loading worker thread, so the actual UI work is posted to
     * the UI thread.
     */
    public final void onAllConditionDone() {
        LogC.info(TAG, "MultiCondition done");
        UIUtil.runOnUiThread(this::onMultiConditionDone);
    }

    /**
     * NFC-group cards are treated as supporting activation. Other cards use the support value
     * computed in nfcStatusCallback. The expansion area is recomputed afterwards because button
     * rows may have changed visibility.
     */
    public final void onMultiConditionDone() {
        if (isNfcCard) {
            updateButtonVisibility(true, isNfcActivated);
        } else {
            updateButtonVisibility(isSupportActive, isNfcActivated);
        }
        setExpansionContainerVisibility();
    }

    /**
     * Attaches a one-shot layout listener. Whether the text is ellipsized is only known after
     * layout, and that decides whether the "more" arrow appears.
     */
    public final void addMessageLoadMoreListener(final RelativeLayout loadMoreInfoLayout,
                                                 final TextView mTextView) {
        ViewTreeObserver observer = mTextView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new MessageGlobalLayoutListener(observer, loadMoreInfoLayout, mTextView));
    }

    /**
     * A null or empty message list adds nothing. Otherwise each usable entry becomes a row with a
     * divider in middleInfosLayout.
     */
    public final void setMessageListInfo() {
        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.errorWithFlagRaw(TAG, "setMessgeListInfo : messageList == null", false);
            return;
        }
        int size = messageList.size();
        LogC.infoWithFlag(TAG, "setMessgeListInfo : messageList size  : " + size, false);
        if (size <= 0) {
            LogC.errorWithFlagRaw(TAG, "setMessgeListInfo : size = 0 , return", false);
            return;
        }
        showContentListInfoView(messageList, true);
    }

    /**
     * Resolves the source pass type and its group, and marks the card as an NFC-group card when
     * the group is "MembershipCard_NFC". isNfcCard is set before the status refresh starts,
     * because the refresh callback calls isSupportActiveCheck, which reads it. Only NFC-group
     * cards load reserve data. Other cards complete condition 2 at once because they need none.
     */
    public final void initNfcCard() {
        String cardPassType = cardViewBean.getCardPassType();
        String cardPassId = cardViewBean.getCardPassId();
        srcPassType = OverseaWhiteCardUtils.getSourcePassType(activity, cardPassType, cardPassId);
        PassDataManager passDataManager = new PassDataManager(activity);
        passGroup = passDataManager.getPassGroup(srcPassType, activity);
        isNfcCard = TextUtils.equals(passGroup, "MembershipCard_NFC");
        nfcActiveStatusLayout.refresh(cardPassType, cardPassId, nfcStatusCallback);
        if (isNfcCard) {
            loadReserveData(activity, cardPassType, cardPassId);
            NFCMemberUtil.initActiveCardManager(activeCardManager, activity, cardPassType, cardPassId);
        } else {
            multiCondition.completeTask(2);
        }
    }

    /**
     * Records the queried status. Activation counts as supported only when the status reports
     * support and isSupportActiveCheck also passes. It then completes condition 1 and may start
     * automatic activation through refreshNfcActiveState.
     */
    public IQueryStandardCardStatusCallback nfcStatusCallback = new IQueryStandardCardStatusCallback() {
        @Override
        public void onCardStatusResult(boolean isSupported, boolean isActive) {
            LogC.infoWithFlag(TAG, "nfcRefreshCallback isSupported=" + isSupported + ", isActivated=" + isActive, false);
            isNfcActivated = isActive;
            isSupportActive = isSupported && isSupportActiveCheck();
            multiCondition.completeTask(1);
            refreshNfcActiveState();
        }
    };

    /**
     * 支持NFC的通用卡在未激活且非重复点击时发起激活
     */
    public final void refreshNfcActiveState() {
        // Continues only for a public-type pass whose isSupportNFCCard field is "1", and skips a
        // pass whose existDevicePass field is "true".
        if (!isNfcDetailPass()) {
            return;
        }
        if (TextUtils.equals(WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "existDevicePass"), "true")) {
            return;
        }
        // The key combines a fixed prefix with the organization pass id and is checked over a 2000
        // ms window. Activation starts only when this check returns false and the card is not
        // already active.
        boolean isDoubleActive = WalletDoubleClickUtil.isRepeatStringClickWithin("vaccination_active_"
                + passDataInfo.getOrganizationPassId(), 2000L);
        LogC.info(TAG, "NFC active, isActivated ? " + isNfcActivated + ", isDoubleActive " + isDoubleActive);
        if (!isNfcActivated && !isDoubleActive) {
            nfcActiveStatusLayout.activate();
        }
    }

    /**
     * Reads the localized recommend URLs from the append fields. Empty values are passed through
     * unchanged. The manager instance is not kept; it is only constructed here with rootView.
     */
    public final void setRecommendWebView() {
        if (passDataInfo == null) {
            return;
        }
        String recommendH5Url = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(),
                "recommendH5Url", "appendField", "value");
        String recommendMoreH5Url = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(),
                "recommendMoreH5Url", "appendField", "value");
        new RecommendWebViewManager(activity, rootView, recommendH5Url, recommendMoreH5Url);
    }

    /**
     * Adds 24dp top padding to the code block while the balance row is visible. It then sets side
     * margins on both cards by column layout: 32dp for twelve columns, 24dp for eight, and 16dp
     * otherwise. It is called from initView and onConfigurationChanged, so the margins follow
     * width changes. A null activity or card stops it after the padding step.
     */
    public final void updateMarginLayout() {
        if (codeContainer != null && balancePointLayout != null && balancePointLayout.getVisibility() == View.VISIBLE) {
            codeContainer.setPadding(0, UiUtil.dpToPx(activity, 24f), 0, 0);
        }
        if (activity == null || balancePointCard == null || middleInfoCard == null) {
            return;
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
        // The casts require both cards to sit in a LinearLayout parent; any other parent type
        // throws ClassCastException here.
        MarginLayoutParams gvMarginLayoutParams = (LinearLayout.LayoutParams) balancePointCard.getLayoutParams();
        MarginLayoutParams infoMarginLayoutParams = (LinearLayout.LayoutParams) middleInfoCard.getLayoutParams();
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            gvMarginLayoutParams.setMarginStart(UiUtil.getPixelsFor32dp(activity));
            gvMarginLayoutParams.setMarginEnd(UiUtil.getPixelsFor32dp(activity));
            infoMarginLayoutParams.setMarginStart(UiUtil.getPixelsFor32dp(activity));
            infoMarginLayoutParams.setMarginEnd(UiUtil.getPixelsFor32dp(activity));
        } else if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            gvMarginLayoutParams.setMarginStart(UiUtil.getPixelsFor24dp(activity));
            gvMarginLayoutParams.setMarginEnd(UiUtil.getPixelsFor24dp(activity));
            infoMarginLayoutParams.setMarginStart(UiUtil.getPixelsFor24dp(activity));
            infoMarginLayoutParams.setMarginEnd(UiUtil.getPixelsFor24dp(activity));
        } else {
            int defaultMargin = UiUtil.dpToPx(activity, 16f);
            gvMarginLayoutParams.setMarginStart(defaultMargin);
            gvMarginLayoutParams.setMarginEnd(defaultMargin);
            infoMarginLayoutParams.setMarginStart(defaultMargin);
            infoMarginLayoutParams.setMarginEnd(defaultMargin);
        }
        balancePointCard.setLayoutParams(gvMarginLayoutParams);
        middleInfoCard.setLayoutParams(infoMarginLayoutParams);
    }

    /**
     * Shows the spacer only when a balance cell or a code block exists above the button. It
     * rereads use_type, then lets setUseButton show or hide the single button based on the stored
     * label and value.
     */
    public final void refreshUseButton() {
        if (hasBalanceInfo || hasCodeInfo) {
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        useType = null;
        if (passDataInfo != null) {
            useType = PassGlobalizationUtil.getLocalizedPassFieldValue(
                    passDataInfo.getFields(), "use_type", "commonField", "value");
        }
        LogC.infoWithFlag(TAG, "KitMembershipCardDetailView,use_type = " + useType, false);
        setUseButton(passDataInfo, couponButtonLayout, useButton);
    }

    /**
     * Rebuilds the bottom rows in a fixed order: nearby locations, website, email, URL list, then
     * hotline. Each row is built from the append field whose key matches the bean entry; the label
     * and value are only logged. passDataInfo must be non-null because its fields are read
     * directly.
     */
    public final void addBottomItemViews() {
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        if (cardDetailContainer == null) {
            LogC.errorWithFlagRaw(TAG, "addBottomItemView : mCardDetailView == null", false);
            return;
        }
        cardDetailContainer.removeAllViews();
        CardCommonInfo bottomItemCardNearbyInfo = cardViewBean.getCardNearbyLocationsInfo();
        PassDataField fields = passDataInfo.getFields();
        if (bottomItemCardNearbyInfo != null) {
            String key = bottomItemCardNearbyInfo.getKey();
            String label = bottomItemCardNearbyInfo.getLabel();
            String value = bottomItemCardNearbyInfo.getValue();
            PassDataFieldInfo fieldInfo = PassUtils.findFieldInfoByKey(fields.getAppendFields(), key);
            logContentCheck("cardNearbyLocationsKey", key);
            logContentCheck("cardNearbyLocationsLabel", label);
            logContentCheck("cardNearbyLocationsValue", value);
            // A key with no matching append field passes a null field info. showBottomItemView
            // logs and skips the row when no view comes back.
            showBottomItemView(fields, fieldInfo);
        }

        CardCommonInfo bottomItemCardWebsiteInfo = cardViewBean.getCardWebsiteBeanInfo();
        if (bottomItemCardWebsiteInfo != null) {
            String key = bottomItemCardWebsiteInfo.getKey();
            String label = bottomItemCardWebsiteInfo.getLabel();
            String value = bottomItemCardWebsiteInfo.getValue();
            PassDataFieldInfo fieldInfo = PassUtils.findFieldInfoByKey(fields.getAppendFields(), key);
            logContentCheck("cardWebsiteKey", key);
            logContentCheck("cardWebsiteLabel", label);
            logContentCheck("cardWebsiteValue", value);
            showBottomItemView(fields, fieldInfo);
        }

        CardCommonInfo bottomItemCardEmailInfo = cardViewBean.getCardEmailInfo();
        if (bottomItemCardEmailInfo != null) {
            String key = bottomItemCardEmailInfo.getKey();
            String label = bottomItemCardEmailInfo.getLabel();
            String value = bottomItemCardEmailInfo.getValue();
            PassDataFieldInfo fieldInfo = PassUtils.findFieldInfoByKey(fields.getAppendFields(), key);
            logContentCheck("emailKay", key);
            logContentCheck("emailLabel", label);
            logContentCheck("emailValue", value);
            showBottomItemView(fields, fieldInfo);
        }

        // URL-list rows go between the email and hotline rows, so the visual order follows this
        // call order.
        addUrlListInfo(cardViewBean);

        CardCommonInfo bottomItemCardHotlineInfo = cardViewBean.getCardHotlineBeanInfo();
        if (bottomItemCardHotlineInfo != null) {
            String key = bottomItemCardHotlineInfo.getKey();
            String label = bottomItemCardHotlineInfo.getLabel();
            String value = bottomItemCardHotlineInfo.getValue();
            PassDataFieldInfo fieldInfo = PassUtils.findFieldInfoByKey(fields.getAppendFields(), key);
            logContentCheck("cardHotlineKey", key);
            logContentCheck("cardHotlineLabel", label);
            logContentCheck("cardHotlineValue", value);
            showBottomItemView(fields, fieldInfo);
        }

        // ViewGroup.getChildAt returns null for index -1, so an empty container ends here with no
        // divider work.
        View lastItemView = cardDetailContainer.getChildAt(cardDetailContainer.getChildCount() - 1);
        if (lastItemView == null) {
            return;
        } else {
            // The last row may be a CustomItemSingleView with its own divider or a plain layout
            // with a divider view. In either case the final divider is hidden so the card does not
            // end on a line.
            View moreView = lastItemView.findViewById(R.id.tv_oversea_detail_item_info);
            if (moreView != null && moreView instanceof CustomItemSingleView) {
                CustomItemSingleView srcView = (CustomItemSingleView) moreView;
                srcView.setItemDividerVisible(false);
            } else {
                if (lastItemView.findViewById(R.id.oversea_bottom_detail_item_divider) != null) {
                    lastItemView.findViewById(R.id.oversea_bottom_detail_item_divider).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Public-type passes skip the coupon loader. For other passes, every related pass id,
     * duplicates included, is collected and handed to a new OverseaCouponManager, which loads its
     * data at once.
     */
    public final void setRelatedCoupons() {
        if (cardViewBean == null || cardViewBean.getCardRelatedPassIds() == null) {
            return;
        }
        if (passDataInfo == null) {
            return;
        }
        // getPassTypeIdentifier must be non-null here, because equals is called on it.
        if (passDataInfo.getPassTypeIdentifier().equals("hwpass.type.other.hmspublic")) {
            return;
        }
        List<CardRelatedPassIdsInfo> list = cardViewBean.getCardRelatedPassIds();
        ArrayList<String> couponIdArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            couponIdArray.add(list.get(i).getRelatedPassId());
        }
        if (!couponIdArray.isEmpty()) {
            couponManager = new OverseaCouponManager(activity, rootView, couponIdArray);
            couponManager.loadData();
        }
    }

    /**
     * Only the presence of the bean's URL-list info is checked. The rows themselves come from the
     * localized URL list in passDataInfo, and items for which no view is built are skipped.
     */
    public final void addUrlListInfo(CardViewBean cardViewBean) {
        if (cardViewBean.getCardUrlListInfo() == null) {
            LogC.error(TAG, "bottomItemViewAddUrlListInfo : cardUrlListInfo == null");
            return;
        }
        List<PassDataFieldInfo> urlList = PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataInfo.getFields());
        int size = urlList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View urlItemView = PassTicketDetailUtil.getUrlListItemView
                        (activity, passDataInfo.getFields(), urlList.get(i));
                if (urlItemView != null) {
                    cardDetailContainer.addView(urlItemView);
                }
            }
        }
    }

    /**
     * Skips the row when either the label or the content is empty. needDivide controls whether the
     * row's bottom divider is visible.
     */
    public final void addInfoItemView(String label, String content, boolean needDivide) {
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(content)) {
            LogC.errorWithFlagRaw(TAG, "showAccountInfoView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        // With a null parent, the layout's root LayoutParams are not applied; addView then gives
        // the row default params for middleInfosLayout.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView labelText = itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        TextView valueText = itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        View divideView = itemView.findViewById(R.id.view_oversea_card_message_item_divider);

        labelText.setText(label);
        valueText.setText(content);
        divideView.setVisibility(needDivide ? View.VISIBLE : View.GONE);
        middleInfosLayout.addView(itemView);
    }

    /**
     * Hides the edit item first, then shows it only when the pass data parsed from the bean's
     * original data has isUserDiy equal to "1". A missing menu, a missing item, unparseable data
     * or a blank flag leaves it hidden.
     */
    public void checkOptionsEditMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        MenuItem edit = menu.findItem(R.id.membership_card_edit);
        if (edit == null) {
            return;
        }
        edit.setVisible(false);
        Object orgData = cardViewBean.getOrgData();
        // Parses fresh from orgData instead of using passDataInfo. A non-PassInfo origin yields
        // null, and the item stays hidden.
        PassDataInfo dataInfo = parsePassDataInfo(orgData instanceof PassInfo ? (PassInfo) orgData : null);
        if (dataInfo == null || dataInfo.getFields() == null || TextUtils.isEmpty(dataInfo.getFields().getIsUserDiy())) {
            LogC.info(TAG, "checkOptionsEditMenu passDataInfo is empty & edit gone");
            edit.setVisible(false);
        } else if (dataInfo.getFields().getIsUserDiy().equals("1")) {
            LogC.infoWithFlag(TAG, "checkOptionsEditMenu : edit is visible", false);
            edit.setVisible(true);
        } else {
            LogC.infoWithFlag(TAG, "checkOptionsEditMenu : edit is gone", false);
            edit.setVisible(false);
        }
    }

    /**
     * Returns null for a null PassInfo. Otherwise it returns whatever the JSON helper yields for
     * the stored pass-data string.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        return StringUtil.jsonToObject(passInfo.getPassDataInfo(), PassDataInfo.class);
    }

    /**
     * Builds the view before the container check, so a null container still costs the inflation. A
     * null view is logged and not added.
     */
    public final void showBottomItemView(PassDataField fields, PassDataFieldInfo fieldInfo) {
        View child = PassTicketDetailUtil.getBottomItemView(activity, fields, fieldInfo);
        if (cardDetailContainer == null) {
            LogC.error(TAG, "showBottomItemView mCardDetailView == null");
            return;
        }
        if (child != null) {
            cardDetailContainer.addView(child);
        } else {
            LogC.error(TAG, "showBottomItemView itemView == null");
        }
    }

    /**
     * Runs the reserve lookup on the worker pool, because it reads cached database records.
     */
    public final void loadReserveData(@NonNull Context context, @NonNull String passType, @NonNull String passId) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "getReserveData", () -> loadReserveDataInner(passType, passId, context));
    }

    /**
     * Tries the source pass type's cached expand record first, then the card's own pass type. For
     * example, with an empty source type the first block is skipped, srcReserve stays null and the
     * card's own record is used. A record whose type identifier does not match returns at once.
     * Empty inputs complete condition 2 immediately.
     */
    public final void loadReserveDataInner(String passType, String passId, Context context) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            multiCondition.completeTask(2);
            return;
        }
        String srcPassType = OverseaWhiteCardUtils.getSourcePassType(context, passType, passId);
        PassTableExpandDBInfo srcExpandInfo = null;
        ReserveInfo srcReserve = null;
        if (!TextUtils.isEmpty(srcPassType)) {
            srcExpandInfo = WhiteCardUtils.getCachedExpandDBInfo(context, srcPassType, 86400000L);
            if (!isCurrentCard(srcPassType, srcExpandInfo)) {
                LogC.info(TAG, "getReserveData srcPassType is not current card");
                return;
            }
            srcReserve = WhiteCardUtils.parseReserveInfo(srcExpandInfo);
        }
        if (srcReserve == null) {
            srcExpandInfo = WhiteCardUtils.getCachedExpandDBInfo(context, passType, 86400000L);
            if (!isCurrentCard(passType, srcExpandInfo)) {
                LogC.info(TAG, "getReserveData passTypeId is not current card");
                return;
            }
            srcReserve = WhiteCardUtils.parseReserveInfo(srcExpandInfo);
        }
        // A found record with no parsable reserve data still yields an empty ReserveInfo, so
        // updateFuncView never gets null after this point.
        reserveInfo = (srcReserve == null ? new ReserveInfo() : srcReserve);
        multiCondition.completeTask(2);
    }

    /**
     * Callers pass a pass type, which is compared with the record's type identifier. A null record
     * is never treated as current.
     */
    public final boolean isCurrentCard(String passId, PassTableExpandDBInfo expandInfo) {
        return expandInfo != null && TextUtils.equals(passId, expandInfo.getPassTypeIdentifier());
    }

    /**
     * Runs only for NFC-group cards whose function layout exists. It builds the function list from
     * reserveInfo, the activation state and the bean, then shows it in the pager.
     */
    public final void updateFuncView(boolean isActivated) {
        if (functionLayout == null || !isNfcCard) {
            LogC.infoWithFlag(TAG, "updateFuncView null", false);
            return;
        }
        functionLayout.setVisibility(View.VISIBLE);
        ArrayList<CardFunctionBean> functionList = NFCMemberUtil.getCardFunctionList(reserveInfo, isActivated, cardViewBean);
        // The manager is built once. Its listener captures this view and isNfcCard as they were at
        // that first call.
        if (functionViewManager == null) {
            functionViewManager = new DetailFunctionViewManager((BindCardViewPager)
                    rootView.findViewById(R.id.home_grid_view_pager), (HwDotsPageIndicator)
                    rootView.findViewById(R.id.home_view_pager_dots),
                    new NFCMemberUtil.AccessCardFunctionListener(activity, nfcActiveStatusLayout, this, isNfcCard));
        }
        functionViewManager.showFunctions(functionList);
    }

    /**
     * Returns true not only for expired coupons but also when the data cannot be parsed, has no
     * fields or status, or has a state other than ACTIVE (compared case-insensitively). Only a
     * parsed, ACTIVE coupon that PassUtil does not report as expired counts as usable.
     */
    public final boolean isExpireCoupon(PassDBInfo passDBInfo) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.error(TAG, "isExpireCoupon passDataInfo == null, return true");
            return true;
        }
        if (passDataInfo.getFields() == null) {
            LogC.error(TAG, "isExpireCoupon fields == null, return true");
            return true;
        }
        if (passDataInfo.getFields().getStatus() == null) {
            LogC.error(TAG, "isExpireCoupon status == null, return true");
            return true;
        }
        if (!"ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState())) {
            LogC.error(TAG, "isExpireCoupon status is active, return true");
            return true;
        }
        if (PassUtil.isPassExpired(passDataInfo.getFields().getStatus().getExpireTime(), passDataInfo.getPassStyleIdentifier(), activity)) {
            LogC.error(TAG, "isExpireCoupon : isCouponPassExpired : true");
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a public-type pass whose common field isSupportNFCCard equals "1".
     * passDataInfo must be non-null.
     */
    public final boolean isNfcDetailPass() {
        if (TextUtils.equals(passDataInfo.getPassTypeIdentifier(), "hwpass.type.other.hmspublic")) {
            String isSupportNFCCard = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "isSupportNFCCard");
            return TextUtils.equals(isSupportNFCCard, "1");
        }
        return false;
    }

    public final boolean isNfcEnabled() {
        return cardViewBean.isNFC();
    }

    /**
     * Besides returning a result, it stores useType, useButtonLabel and useButtonValue. It returns
     * true only for use_type 10, 11 or 12 with both a non-blank label and a non-blank value. For
     * example, use_type "11" with a label but an empty value returns false. For other types the
     * label and value fields keep their earlier values.
     */
    public final boolean checkUseButtonVisible() {
        if (passDataInfo != null) {
            useType = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "use_type", "commonField", "value");
            LogC.infoWithFlag(TAG, "KitMembershipCardDetailView,use_type = " + useType, false);
            if (USE_TYPE_10.equals(useType) || USE_TYPE_11.equals(useType) || USE_TYPE_12.equals(useType)) {
                useButtonLabel = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "use_button", "commonField", "label");
                useButtonValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "use_button", "commonField", "value");
                if (StringUtil.isEmpty(useButtonLabel, true)) {
                    return false;
                } else if (StringUtil.isEmpty(useButtonValue, true)) {
                    LogC.infoWithFlag(TAG, "useButtonValue==null", false);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NFC-group cards always pass. Other cards look up the group of their srcClassId field and ask
     * CanPassManager whether that group is supported. passDataInfo and its fields must be
     * non-null.
     */
    public final boolean isSupportActiveCheck() {
        LogC.infoWithFlag(TAG, "isSupportActive enter", false);
        if (isNfcCard) {
            return true;
        } else {
            String srcPassType = passDataInfo.getFields().getSrcClassId();
            String passGroup = new PassDataManager(activity).getPassGroup(srcPassType, activity);
            boolean isSupport = CanPassManager.isSupportPassType(activity, passGroup);
            LogC.infoWithFlag(TAG, "passGroup = " + passGroup + " isSupport = " + isSupport, false);
            return isSupport;
        }
    }

    /**
     * Turns the single button into an activate button. It shows the spacer only when a balance
     * cell or a code block exists above it.
     */
    public final void showNfcActiveButton() {
        couponButtonLayout.setVisibility(View.VISIBLE);
        if (hasBalanceInfo || hasCodeInfo) {
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        useButton.setText(R.string.wb_active);
        useButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.infoWithFlag(TAG, "useButton nfc click nfcstatus = " + isNfcActivated, false);
                // While WhiteCardUtils reports a pending task, the click only shows a toast and
                // starts nothing.
                if (WhiteCardUtils.isPendingFlag()) {
                    activity.showToast(R.string.wb_task_running);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // NFC-group cards go through a version and group support check with the
                // active-card manager. Other cards activate directly through the status layout.
                if (isNfcCard) {
                    NFCMemberUtil.checkSupportVersionPassGroup(
                            activity, srcPassType, passGroup, activeCardManager);
                } else {
                    nfcActiveStatusLayout.activate();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }


    /**
     * NFC-group cards show the two-button row with both inner buttons and the default-card row
     * hidden, and rely on the function grid instead. Public NFC detail passes get only the single
     * use button. Cards with NFC support get either the activate button or the two-button row. All
     * remaining cards get the single use button when one is configured.
     */
    public final void updateButtonVisibility(boolean isSupportActive, boolean isActivated) {
        if (isNfcCard) {
            otherPassNfcButton.setVisibility(View.GONE);
            otherPassUseButton.setVisibility(View.GONE);
            LinearLayout defaultCardLayout = findViewById(R.id.set_as_default_card_layout);
            defaultCardLayout.setVisibility(View.GONE);
            otherPassTwoButtonsLayout.setVisibility(View.VISIBLE);
            updateFuncView(isActivated);
            return;
        }

        if (isNfcDetailPass()) {
            otherPassTwoButtonsLayout.setVisibility(View.GONE);
            if (showUseButton) {
                couponButtonLayout.setVisibility(View.VISIBLE);
                refreshUseButton();
            } else {
                couponButtonLayout.setVisibility(View.GONE);
            }
        } else if (isNfcButtonVisible && isSupportActive) {
            // The single activate button is used only when the card is inactive and there is no
            // use button to pair it with. Otherwise the two-button row carries both actions.
            if (!isActivated && !showUseButton) {
                showNfcActiveButton();
            } else {
                showNfcButtons(isActivated);
            }
        } else {
            otherPassTwoButtonsLayout.setVisibility(View.GONE);
            if (showUseButton) {
                couponButtonLayout.setVisibility(View.VISIBLE);
                refreshUseButton();
            }
        }
    }

    /**
     * Shows the two-button row in place of the single button. The NFC button reads "swipe" when
     * the card is active and "activate" otherwise, and the use half is filled by setUseButton.
     */
    public final void showNfcButtons(boolean isActive) {
        otherPassTwoButtonsLayout.setVisibility(View.VISIBLE);
        couponButtonLayout.setVisibility(View.GONE);
        otherPassNfcIcon = findViewById(R.id.iv_other_pass_nfc_icon);
        otherPassNfcText = findViewById(R.id.tv_other_pass_nfc_text);
        otherPassButtonLabel = findViewById(R.id.tv_other_pass_button_label);
        LinearLayout defaultCardLayout = findViewById(R.id.set_as_default_card_layout);
        LinearLayout setDefaultCardBtn = defaultCardLayout.findViewById(R.id.set_as_default_card_btn);
        // The default button is reset to enabled first, because the same views are reused across
        // calls. It is greyed out again below when the card is already the default.
        setDefaultCardBtn.setEnabled(true);
        setDefaultCardBtn.setAlpha(1f);

        if (isActive) {
            otherPassNfcIcon.setImageResource(R.drawable.detail_swape);
            otherPassNfcText.setText(R.string.wb_shua_ka);
            if (cardViewBean.isDefault()) {
                setDefaultCardBtn.setEnabled(false);
                setDefaultCardBtn.setAlpha(0.3f);
            }
            // The set-default row and its click handler are added only when the host is a
            // MembershipCardDetailActivity.
            if (activity instanceof MembershipCardDetailActivity) {
                defaultCardLayout.setVisibility(View.VISIBLE);
                setDefaultCardClickEvent(setDefaultCardBtn);
            }
        } else {
            otherPassNfcIcon.setImageResource(R.drawable.ic_other_pass_nfc_activate);
            otherPassNfcText.setText(R.string.wb_active);
            defaultCardLayout.setVisibility(View.GONE);
        }

        otherPassNfcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.infoWithFlag(TAG, "otherPassNfcButton click nfcstatus = " + isNfcActivated, false);
                // The handler reads isNfcActivated at click time, not the isActive argument, so it
                // follows status updates made after the row was built.
                if (isNfcActivated) {
                    nfcActiveStatusLayout.openSwipeCardProcess();
                } else {
                    nfcActiveStatusLayout.activate();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        setUseButton(passDataInfo, otherPassUseButton, otherPassButtonLabel);
    }

    /**
     * The lambda passes the button both as the target to update and as the clicked view for
     * instrumentation.
     */
    private void setDefaultCardClickEvent(View btn) {
        btn.setOnClickListener(view -> onSetDefaultCardClick(btn, view));
    }

    /**
     * Ends the progress dialog and shows the given message. It must run on the UI thread, which
     * setDefaultCardEnd ensures.
     */
    public final void showSetDefaultFailure(int resId) {
        activity.cancelProgress();
        activity.showToast(resId);
    }

    /**
     * Called from the worker thread on failure, so the toast and progress update are posted to the
     * UI thread. A null activity drops the update.
     */
    private void setDefaultCardEnd(int resStringId) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showSetDefaultFailure(resStringId);
        });
    }

    /**
     * With a button, it disables the button at alpha 0.3 so the card cannot be set as default
     * again. With a null button, it rebuilds the function grid instead. Both paths show the
     * success toast and end the progress dialog.
     */
    public final void onSetDefaultSuccess(View btn) {
        if (btn != null) {
            btn.setEnabled(false);
            btn.setAlpha(0.3f);
        } else {
            updateFuncView(isNfcActivated);
        }
        activity.showToast(R.string.wb_set_default_card_success);
        activity.cancelProgress();
    }

    /**
     * Result 0 counts as success. Any other value shows the failure message.
     */
    public final void onSetDefaultResult(View btn, int result) {
        if (activity == null) {
            return;
        }
        if (result == 0) {
            activity.runOnUiThread(() -> onSetDefaultSuccess(btn));
        } else {
            setDefaultCardEnd(R.string.wb_set_default_card_fail);
        }
    }

    /**
     * Runs on the worker thread started by doSetDefaultCard. It finds the stored card by pass id,
     * reports failure when none exists, and otherwise asks the card-info manager to make that
     * card's AID the default, with onSetDefaultResult as the callback.
     */
    public final void onSetDefaultClick(View btn) {
        LogC.infoWithFlag(TAG, "SetDefaultClick start", false);
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(activity);
        BaseCardInfo card = taManager.getCardByName(cardViewBean.getCardPassId());
        if (card == null) {
            setDefaultCardEnd(R.string.wb_set_default_card_fail);
            return;
        }
        Router.getCardInfoManager(activity).setCardDefault(
                card.getAid(), true, result -> onSetDefaultResult(btn, result), 2);
    }

    /**
     * Prefixes the value with the symbol and a space, so "EUR" and "12.50" give "EUR 12.50". An
     * empty or null symbol returns the value unchanged. A null value with a symbol yields the text
     * "null" after the space, by Java string concatenation.
     */
    public final String concatCurrency(String currencySymbol, String value) {
        if (!TextUtils.isEmpty(currencySymbol)) {
            value = currencySymbol + " " + value;
        }
        return value;
    }

    /**
     * Shows the progress dialog on the calling thread, then moves the card lookup and the default
     * call to the worker pool.
     */
    public final void doSetDefaultCard(@NonNull View btn) {
        activity.showProgress(activity.getString(R.string.nfc_open_swipe_setting));
        ThreadPoolFactory.executeByType(10010,
                TAG, "doSetDefaultCard", () -> onSetDefaultClick(btn));
    }

    /**
     * The first argument is the button to update; the second is the clicked view for
     * instrumentation. setDefaultCardClickEvent passes the same view for both.
     */
    @HAInstrumented
    public final void onSetDefaultCardClick(@NonNull View view, View v) {
        setDefaultCardClick(view);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * When the intelligent-switch setting is on, a confirmation dialog that cannot be cancelled by
     * back or outside touch asks first. Only its positive button continues. Otherwise the default
     * is set at once.
     */
    public void setDefaultCardClick(@NonNull View btn) {
        if (IntelligentSwitchCardUtil.isSwitchOn(activity)) {
            LogC.infoWithFlag(TAG, "showChangeDefaultCardDialog", false);
            HwDialogInterface mAlertDialog = WidgetBuilder.createDialog(activity);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setMessage(getResources().getString(
                    com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
            mAlertDialog.setNegativeButton(
                    R.string.nfc_cancel, new ChangeDefaultCardNegativeDialogInterface());
            mAlertDialog.setPositiveButton(activity.getString(com.huawei.nfc.R.string.nfc_ok),
                    new ChangeDefaultCardPositiveDialogInterface(btn));
            mAlertDialog.show();
        } else {
            doSetDefaultCard(btn);
        }
    }

    /**
     * Only dismisses the dialog; the default card stays unchanged.
     */
    public static class ChangeDefaultCardNegativeDialogInterface
            implements DialogInterface.OnClickListener {
        private ChangeDefaultCardNegativeDialogInterface() { }
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.infoWithFlag(TAG, "dialog dismiss", false);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Not static, because it calls doSetDefaultCard on the enclosing view with the button captured
     * when the dialog was built.
     */
    public class ChangeDefaultCardPositiveDialogInterface
        implements DialogInterface.OnClickListener {
        public View setDefaultView;

        public ChangeDefaultCardPositiveDialogInterface(View view) {
            setDefaultView = view;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.infoWithFlag(TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            doSetDefaultCard(setDefaultView);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }


    /**
     * Safe to call when no related coupons were loaded, because couponManager stays null in that
     * case.
     */
    public void releaseCouponManager() {
        if (couponManager != null) {
            couponManager.onDestroyView();
        }
    }

    /**
     * Shows the points cell only when both the label and the value are non-empty, and records the
     * outcome in hasPointInfo for setDividerVisibility. A missing entry and an empty field hide
     * the same four views.
     */
    public final void setPointInfo(CardViewBean cardViewBean) {
        CardCommonInfo cardPointInfo = cardViewBean.getCardPointInfo();
        if (cardPointInfo != null) {
            String cardPointLabel = cardPointInfo.getLabel();
            String cardPointValue = cardPointInfo.getValue();
            logContentCheck("cardPointLabel", cardPointLabel);
            logContentCheck("cardPointValue", cardPointValue);
            boolean visibleFlag = !TextUtils.isEmpty(cardPointLabel) && !TextUtils.isEmpty(cardPointValue);
            if (visibleFlag) {
                extraInfoLabelText.setVisibility(View.VISIBLE);
                extraInfoValueText.setVisibility(View.VISIBLE);
                extraInfoLayout.setVisibility(View.VISIBLE);
                extraDivider.setVisibility(View.VISIBLE);
                extraInfoLabelText.setText(cardPointLabel);
                extraInfoValueText.setText(cardPointValue);
                hasPointInfo = true;
            } else {
                LogC.error(TAG, "setBalanceEctInfo : processPointInfo cardPointLabel || cardPointValue isEmpty");
                extraInfoLabelText.setVisibility(View.GONE);
                extraInfoValueText.setVisibility(View.GONE);
                extraInfoLayout.setVisibility(View.GONE);
                extraDivider.setVisibility(View.GONE);
                hasPointInfo = false;
            }
        } else {
            LogC.error(TAG, "setBalanceEctInfo : processPointInfo : cardRewardInfo == null");
            extraInfoLabelText.setVisibility(View.GONE);
            extraInfoValueText.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            extraDivider.setVisibility(View.GONE);
            hasPointInfo = false;
        }
    }


    public final void hideBalanceInfo() {
        balanceLabelText.setVisibility(View.GONE);
        balanceValueText.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        balanceDivider.setVisibility(View.GONE);
    }

    public final void showBalanceInfo() {
        balanceLabelText.setVisibility(View.VISIBLE);
        balanceValueText.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        balanceDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the balance cell only with a non-empty label and value, prefixing the value with the
     * bean's currency code. It then always fills the points cell and the click handlers, so a
     * missing balance does not skip them.
     */
    public final void setBalanceInfo() {
        CardCommonInfo cardBalanceInfo = cardViewBean.getCardBalanceInfo();
        if (cardBalanceInfo == null) {
            hideBalanceInfo();
            hasBalanceInfo = false;
            LogC.errorWithFlagRaw(TAG, "setBalanceEctInfo : cardPointInfo == null", false);
        } else {
            String cardBalanceLabel = cardBalanceInfo.getLabel();
            String cardBalanceValue = cardBalanceInfo.getValue();
            logContentCheck("cardBalanceLabel", cardBalanceLabel);
            logContentCheck("cardBalanceValue", cardBalanceValue);
            boolean visibleFlag = !TextUtils.isEmpty(cardBalanceLabel) && !TextUtils.isEmpty(cardBalanceValue);
            if (visibleFlag) {
                showBalanceInfo();
                hasBalanceInfo = true;
                balanceLabelText.setText(cardBalanceLabel);
                String cardCurrencyCode = cardViewBean.getCardCurrencyCode();
                cardBalanceValue = concatCurrency(cardCurrencyCode, cardBalanceValue);
                balanceValueText.setText(cardBalanceValue);
            } else {
                LogC.errorWithFlagRaw(TAG, "setBalanceEctInfo : cardBalanceInfo cardBalanceLabel || cardBalanceValue isEmpty", false);
                hideBalanceInfo();
                hasBalanceInfo = false;
            }
        }
        // The points cell is filled on every path here, so hasPointInfo is set before
        // setDividerVisibility reads it.
        setPointInfo(cardViewBean);
        setBalanceEctInfoClick(cardViewBean);
    }

    /**
     * Clears only the left margin of the balance value, and only when its params are LinearLayout
     * params; other param types are left unchanged.
     */
    public final void setBalanceLabelMargin() {
        ViewGroup.LayoutParams layoutParams = balanceValueText.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layoutParams;
            param.leftMargin = 0;
            balanceValueText.setLayoutParams(param);
        }
    }


    /**
     * Acts only when there are no bottom rows, because then the last middle row closes the card
     * and its divider is hidden. With no middle rows either, getChildAt(-1) returns null and
     * nothing changes.
     */
    public final void hideMiddleDivider() {
        if (cardDetailContainer.getChildCount() != 0) {
            return;
        }
        int childCount = middleInfosLayout.getChildCount();
        View messageLastChild = middleInfosLayout.getChildAt(childCount - 1);
        if (messageLastChild != null && messageLastChild.findViewById(R.id.view_oversea_card_message_item_divider) != null) {
            messageLastChild.findViewById(R.id.view_oversea_card_message_item_divider).setVisibility(View.GONE);
        }
    }


    /**
     * Shows the linear barcode from the first non-empty of bar-code text, card number and pass id.
     * If all are empty, the image is hidden and the QR image is left as it was.
     */
    public final void showCodabarCode(String cardNum, String passId, String shipBarText) {
        oneCodeImage.setVisibility(View.VISIBLE);
        String code = getBarCodeContent(cardNum, passId, shipBarText);
        if (TextUtils.isEmpty(code)) {
            oneCodeImage.setVisibility(View.GONE);
            return;
        }
        BarAndQrCodeUIUtil.setBarCodeImage(activity, oneCodeImage, code);
        qrCodeImage.setVisibility(View.GONE);
        oneCodeImage.setVisibility(View.VISIBLE);
    }

    /**
     * The QR counterpart of showCodabarCode, using the same content choice. When content exists
     * the QR image is shown and the linear barcode hidden.
     */
    public final void showQrCode(String cardNum, String passId, String shipBarText) {
        qrCodeImage.setVisibility(View.VISIBLE);
        String code = getBarCodeContent(cardNum, passId, shipBarText);
        if (TextUtils.isEmpty(code)) {
            qrCodeImage.setVisibility(View.GONE);
            return;
        }
        BarAndQrCodeUIUtil.setQrCodeImage(activity, qrCodeImage, code);
        qrCodeImage.setVisibility(View.VISIBLE);
        oneCodeImage.setVisibility(View.GONE);
    }

    /**
     * Returns the first non-empty value in priority order: bar-code text, card number, pass id,
     * otherwise "". For example, empty text with card number "123" returns "123".
     */
    public final String getBarCodeContent(String cardNum, String passId, String shipBarText) {
        if (!TextUtils.isEmpty(shipBarText)) {
            LogC.infoWithFlag(TAG, "showBarCode : return value", false);
            return shipBarText;
        }
        if (!TextUtils.isEmpty(cardNum)) {
            LogC.infoWithFlag(TAG, "showBarCode : return cardNum", false);
            return cardNum;
        }
        if (!TextUtils.isEmpty(passId)) {
            LogC.infoWithFlag(TAG, "showBarCode : return passId", false);
            return passId;
        }
        return "";
    }

    /**
     * Posts to the UI thread, so it may be called from any thread. An empty or null bean list
     * hides the banner.
     */
    public final void showBottomAdView(List<BaseServiceCardBean> bannerInfo, final List<CardCommonInfo> infoList) {
        LogC.info(TAG, "showBottomAdView : start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerInfo != null && bannerInfo.size() > 0) {
                    bottomAdBanner.setVisibility(View.VISIBLE);
                    LogC.info(TAG, "showBottomAdView : visible");
                    bottomAdBanner.setCardsWithCallBack(bannerInfo, 3000, new CardBanner.ClickCallBack() {

                        @Override
                        public void onItemClick(String redirectUrl, String content, String serviceCardId) {
                            boolean isRedirectUrlEmpty = TextUtils.isEmpty(redirectUrl);
                            boolean isContentEmpty = TextUtils.isEmpty(content);
                            boolean isServiceCardIdEmpty = TextUtils.isEmpty(serviceCardId);
                            LogC.info(TAG, "showBottomAdView : redirectUrl   isEmpry? : " + isRedirectUrlEmpty);
                            LogC.info(TAG, "showBottomAdView : redirectName  isEmpry? : " + isContentEmpty);
                            LogC.info(TAG, "showBottomAdView : serviceCardId isEmpry? : " + isServiceCardIdEmpty);
                            // Taps on items with no redirect URL do nothing. Otherwise the click
                            // is handled by ad flag using the service card id and the original
                            // info list.
                            if (isRedirectUrlEmpty) {
                                return;
                            }
                            // Re-parses the pass data from the bean at click time instead of
                            // reading the passDataInfo field.
                            PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
                            PassDataField fieldContents = passDataInfo.getFields();
                            PassTicketDetailUtil.clickBannerByAdFlag(
                                    serviceCardId, infoList, activity, fieldContents, true);
                        }
                    });
                } else {
                    LogC.infoWithFlag(TAG, "showBottomAdView : gone", false);
                    bottomAdBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Logs only whether the value is empty, together with its name; the content itself is never
     * written to the log.
     */
    public final void logContentCheck(String checkContentType, String content) {
        LogC.info(TAG, "showContentInfoCheck : content is Empty ? : " + checkContentType + " # " + TextUtils.isEmpty(content));
    }

    /**
     * Adds one row per entry that has both a label and a value. Each row gets a layout listener
     * that shows the "more" arrow when its value text is ellipsized.
     */
    public final void showContentListInfoView(List<CardCommonInfo> infoList, boolean needDivide) {
        if (infoList == null) {
            LogC.errorWithFlagRaw(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int size = infoList.size();
        LogC.infoWithFlag(TAG, "showContentListInfoView : infos.size : " + size, false);
        if (size == 0) {
            return;
        }

        // An item with an empty label or value is skipped, and the items after it are still
        // added.
        for (CardCommonInfo cardCommonInfo : infoList) {
            String label = cardCommonInfo.getLabel();
            String value = cardCommonInfo.getValue();
            if (TextUtils.isEmpty(label) || TextUtils.isEmpty(value)) {
                LogC.errorWithFlagRaw(TAG, "showContentListInfoView : title and value isEmpty", false);
                continue;
            }

            View child = LayoutInflater.from(activity).inflate(R.layout.view_oversea_card_detail_message_items, null);
            TextView textViewTitle = child.findViewById(R.id.tv_oversea_card_message_item_label);
            TextView textViewValue = child.findViewById(R.id.tv_oversea_card_message_item_value);
            RelativeLayout infoLayout = child.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
            View divideView = child.findViewById(R.id.view_oversea_card_message_item_divider);
            textViewTitle.setText(label);
            textViewValue.setText(value);
            divideView.setVisibility(needDivide ? View.VISIBLE : View.GONE);
            addMessageLoadMoreListener(infoLayout, textViewValue);
            middleInfosLayout.addView(child);
        }
    }

    /**
     * Adds the member-name row and then the card-number row, each with a divider. addInfoItemView
     * drops an entry with an empty label or value.
     */
    public final void setMemberInfo() {
        CardCommonInfo cardMemberNameInfo = cardViewBean.getCardMemberNameInfo();
        if (cardMemberNameInfo != null) {
            String cardMemberLabel = cardMemberNameInfo.getLabel();
            String cardMemberValue = cardMemberNameInfo.getValue();
            logContentCheck("memberNameLabel", cardMemberLabel);
            logContentCheck("memberNameValue", cardMemberValue);
            addInfoItemView(cardMemberLabel, cardMemberValue, true);
        }

        CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
        if (cardNumberInfo != null) {
            String cardNumberLabel = cardNumberInfo.getLabel();
            String cardNumberValue = cardNumberInfo.getValue();
            logContentCheck("cardNumberLabel", cardNumberLabel);
            logContentCheck("cardNumberValue", cardNumberValue);
            addInfoItemView(cardNumberLabel, cardNumberValue, true);
        }
    }

    /**
     * Adds a level row with a divider when the bean has level info with both a label and a value.
     */
    public final void setLevelInfo() {
        CardCommonInfo cardLevelInfo = cardViewBean.getCardLevelInfo();
        if (cardLevelInfo != null) {
            String cardLevelLabel = cardLevelInfo.getLabel();
            String cardLevelValue = cardLevelInfo.getValue();
            logContentCheck("cardLevelLabel", cardLevelLabel);
            logContentCheck("cardLevelValue", cardLevelValue);
            addInfoItemView(cardLevelLabel, cardLevelValue, true);
        }
    }

    /**
     * Picks the number shown under the code in this order: bar-code hint, card-number value,
     * bar-code text. For example, an empty hint with card number "889" shows "889". When all three
     * are empty, it hides the number text and returns "".
     */
    public final String getCodeContent(CardViewBean cardViewBean, CardBarCodeInfo barCodeInfo) {
        String barCodeText = "";
        String codeText = barCodeInfo.getBarCodeHint();
        if (TextUtils.isEmpty(codeText)) {
            CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
            String cardNumber = "";
            if (cardNumberInfo != null) {
                cardNumber = cardNumberInfo.getValue();
            }
            if (TextUtils.isEmpty(cardNumber)) {
                barCodeText = barCodeInfo.getBarCodeText();
                if (TextUtils.isEmpty(barCodeText)) {
                    LogC.info(TAG, "getCodeLoyaltyShowInfoContent info set gone");
                    codeNoText.setVisibility(View.GONE);
                    return "";
                } else {
                    LogC.info(TAG, "getCodeLoyaltyShowInfoContent result = value");
                }
            } else {
                LogC.info(TAG, "getCodeLoyaltyShowInfoContent result = cardNumber");
                barCodeText = cardNumber;
            }
        } else {
            LogC.info(TAG, "getCodeLoyaltyShowInfoContent result = text");
            barCodeText = codeText;
        }
        return barCodeText;
    }

    /**
     * Without bar-code text, the whole code block is hidden and hasCodeInfo becomes false.
     * Otherwise it fills the number text and draws one image. The image content follows
     * getBarCodeContent, which differs in priority from the number text chosen by getCodeContent.
     */
    public final void setCodeImgInfo() {
        CardBarCodeInfo shipBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        if (shipBarCodeInfo == null || TextUtils.isEmpty(shipBarCodeInfo.getBarCodeText())) {
            LogC.errorWithFlagRaw(TAG, "setCodeImgInfo : shipBarCodeInfo == null", false);
            codeContainer.setVisibility(View.GONE);
            hasCodeInfo = false;
        } else {
            codeContainer.setVisibility(View.VISIBLE);
            String barCodeHint = shipBarCodeInfo.getBarCodeHint();
            String barCodeSubtitle = shipBarCodeInfo.getBarCodeSubtitle();
            String barCodeType = shipBarCodeInfo.getBarCode();
            logContentCheck("type", barCodeType);
            logContentCheck("text", barCodeHint);
            logContentCheck("encoding", barCodeSubtitle);
            String barCodeValue = shipBarCodeInfo.getBarCodeText();
            logContentCheck("value", barCodeValue);

            codeNoText.setVisibility(View.VISIBLE);
            String codeLoyaltyShowText = getCodeContent(cardViewBean, shipBarCodeInfo);
            codeNoText.setText(codeLoyaltyShowText);

            String cardNum = cardViewBean.getCardNumber();
            String passId = cardViewBean.getCardPassId();
            LogC.info(TAG, "setCodeImgInfo : type : " + barCodeType);
            // Only "codabar" gets a linear barcode. "qrCode" and any unrecognised type fall back
            // to a QR image.
            if ("codabar".equals(barCodeType)) {
                showCodabarCode(cardNum, passId, barCodeValue);
            } else if ("qrCode".equals(barCodeType)) {
                showQrCode(cardNum, passId, barCodeValue);
            } else {
                LogC.error(TAG, "setCodeImgInfo : no One or Qr, type is : " + barCodeType);
                showQrCode(cardNum, passId, barCodeValue);
            }
        }
    }

    /**
     * Makes the balance and points cells tappable, each with a listener built from its own bean
     * entry. Tapping opens the entry's redirect through doClickByType.
     */
    private void setBalanceEctInfoClick(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return;
        } else {
            CardCommonInfo balanceInfo = cardViewBean.getCardBalanceInfo();
            CardCommonInfo pointInfo = cardViewBean.getCardPointInfo();
            if (balanceInfo != null) {
                LinearLayout balanceView = balanceLayout.findViewById(R.id.balance_click);
                balanceView.setOnClickListener(new ClickListener(balanceInfo));
            }
            if (pointInfo != null) {
                LinearLayout pointView = extraInfoLayout.findViewById(R.id.extra_info_click);
                pointView.setOnClickListener(new ClickListener(pointInfo));
            }
        }

    }

    /**
     * 设置优惠券布局的点击跳转
     *
     * @param couponLayout 优惠券布局
     * @param setRelatedPassIds 关联卡包列表
     */
    public final void setCouponClickListener(LinearLayout couponLayout, List<CardRelatedPassIdsInfo> setRelatedPassIds) {
        // Only an ArrayList is accepted, because it is handed to putExtra as a Serializable. Any
        // other List type leaves the coupon cell without a click handler.
        if (!(setRelatedPassIds instanceof ArrayList)) {
            LogC.error(TAG, "setClickJumpToCouponListActivity : not arrayList");
            return;
        }
        ArrayList<CardRelatedPassIdsInfo> relatedPassIds = (ArrayList<CardRelatedPassIdsInfo>) setRelatedPassIds;
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info(TAG, "setClickJumpToCouponListActivity start to OfferListActivity ");
                Intent intent = new Intent();
                intent.putExtra("relatedPassIds", relatedPassIds);
                intent.setClass(activity, OfferListActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to the intent that opens the offer list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
                // Makes onResumeView recount coupons when this screen comes back, so coupons used
                // or expired in the list drop from the count.
                jumpedToCouponList = true;
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }


    /**
     * Counts related coupons that are still usable. Each related id is looked up in the main table
     * by source type and identifier, and only the first row found is checked with isExpireCoupon.
     * For example, three related ids where one has no rows and one is expired show "1". A count of
     * zero, or a null list, hides the coupon cell.
     */
    public final void setCouponInfo() {
        List<CardRelatedPassIdsInfo> cardRelatedPassIdsList = cardViewBean.getCardRelatedPassIds();
        if (cardRelatedPassIdsList == null) {
            LogC.error(TAG, "setCouponInfoRelevance cardRelatedPassIds == null");
            setBalanceInfoVisible(View.GONE);
            return;
        } else {
            LogC.info(TAG, "setCouponInfoRelevance cardRelatedPassIds size : " + cardRelatedPassIdsList.size());
        }

        List<CardRelatedPassIdsInfo> relatedResultList = new ArrayList<>();
        if ((cardRelatedPassIdsList.size() > 0)) {
            for (CardRelatedPassIdsInfo cardRelatedPassIdsInfo : cardRelatedPassIdsList) {
                String cardPassId = cardRelatedPassIdsInfo.getCardPassId();
                String relatedPassId = cardRelatedPassIdsInfo.getRelatedPassId();
                List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(activity)
                        .queryPassMainTableBySrcTypeAndIdentifier(cardPassId, relatedPassId);
                if (passDBInfoList == null) {
                    LogC.error(TAG, "setCouponInfoRelevance passDBInfoList == null");
                    continue;
                } else {
                    int size = passDBInfoList.size();
                    if (size == 0) {
                        LogC.error(TAG, "setCouponInfoRelevance passDBInfoList size == 0");
                        continue;
                    } else {
                        LogC.info(TAG, "setCouponInfoRelevance passDBInfoList size : " + size);
                    }
                }

                PassDBInfo passDBInfo = passDBInfoList.get(0);
                if (!isExpireCoupon(passDBInfo)) {
                    relatedResultList.add(cardRelatedPassIdsInfo);
                }
            }
        }
        int resultListSize = relatedResultList.size();
        LogC.info(TAG, "setCouponInfoRelevance relatedResultList size : " + resultListSize);
        if (resultListSize == 0) {
            setBalanceInfoVisible(View.GONE);
            return;
        } else {
            setBalanceInfoVisible(View.VISIBLE);
            couponLabelText.setText(activity.getString(R.string.ps_oversea_card_coupon));
            couponValueText.setText(String.valueOf(resultListSize));
            // The click handler receives only the usable coupons, not the full related list.
            setCouponClickListener(couponLayout, relatedResultList);
        }
    }

    /**
     * Hides the middle card when it has neither middle rows nor bottom rows. It must therefore run
     * after both have been added.
     */
    public final void setBottomDividerVisibility() {
        if (middleInfosLayout.getChildCount() == 0 && cardDetailContainer.getChildCount() == 0) {
            middleInfoCard.setVisibility(View.GONE);
        } else {
            middleInfoCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies only valid visibility constants to the coupon cell and balanceDivider. Any other
     * value changes no view, but still sets balanceInfoVisible to false.
     */
    private void setBalanceInfoVisible(int visibility) {
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            couponLabelText.setVisibility(visibility);
            couponValueText.setVisibility(visibility);
            couponLayout.setVisibility(visibility);
            balanceDivider.setVisibility(visibility);
        }
        balanceInfoVisible = visibility == View.VISIBLE;
    }


    /**
     * 根据余额、积分和优惠券的显示情况设置分割线
     */
    public final void setDividerVisibility() {
        // Decides dividers from balance (B), points (P) and coupons (C). With B, P and C, both
        // dividers show. With B, P and no C, only balanceDivider shows. With exactly two present
        // including C, only extraDivider shows. With none, the whole row is hidden and the code
        // block gets 10dp top padding. With a single item, both dividers are hidden.
        boolean showBalanceDivider = !hasBalanceInfo && hasPointInfo && balanceInfoVisible;
        boolean showExtraDivider = hasBalanceInfo && !hasPointInfo && balanceInfoVisible;
        if (hasBalanceInfo && hasPointInfo && balanceInfoVisible) {
            balanceDivider.setVisibility(View.VISIBLE);
            extraDivider.setVisibility(View.VISIBLE);
        } else if (!showBalanceDivider && !showExtraDivider) {
            if (hasBalanceInfo && hasPointInfo && !balanceInfoVisible) {
                balanceDivider.setVisibility(View.VISIBLE);
                extraDivider.setVisibility(View.GONE);
            } else if (!hasBalanceInfo && !hasPointInfo && !balanceInfoVisible) {
                balancePointLayout.setVisibility(View.GONE);
                if (codeContainer != null) {
                    codeContainer.setPadding(0, UiUtil.dpToPx(activity, 10f), 0, 0);
                }
            } else {
                balanceDivider.setVisibility(View.GONE);
                extraDivider.setVisibility(View.GONE);
            }
        } else {
            balanceDivider.setVisibility(View.GONE);
            extraDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pass state 1 keeps full opacity and enabled buttons. Any other state dims the balance row,
     * code block and buttons to alpha 0.38 and disables them. Without status info nothing changes.
     */
    public final void setExpiredGrayInfo() {
        CardStatusInfo cardStatusInfo = cardViewBean.getCardStatusInfo();
        if (cardStatusInfo != null) {
            int passState = cardViewBean.getPassState();
            String effectTime = cardStatusInfo.getStatusText();
            String expireTime = cardStatusInfo.getStatusDetail();
            String notification = cardStatusInfo.getStatusHint();
            logContentCheck("state", String.valueOf(passState));
            logContentCheck("effectTime", effectTime);
            logContentCheck("expireTime", expireTime);
            logContentCheck("notification", notification);

            float alphaFlag = passState == 1 ? 1.0f : 0.38f;
            boolean enableFlag = passState == 1;
            balancePointLayout.setAlpha(alphaFlag);
            codeContainer.setAlpha(alphaFlag);
            otherPassNfcButton.setAlpha(alphaFlag);
            otherPassNfcButton.setEnabled(enableFlag);
            couponButtonLayout.setEnabled(enableFlag);
            useButton.setAlpha(alphaFlag);
            useButton.setEnabled(enableFlag);
        } else {
            LogC.errorWithFlagRaw(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * Visibility depends only on useButtonLabel and useButtonValue from checkUseButtonVisible;
     * passDataInfo is only forwarded to OverseaBtnUtils. Returns true when the button is shown.
     */
    public final boolean setUseButton(PassDataInfo passDataInfo, View userButtonLayout, TextView useButtonText) {
        if (StringUtil.isEmpty(useButtonLabel, true)) {
            userButtonLayout.setVisibility(View.GONE);
            return false;
        } else if (StringUtil.isEmpty(useButtonValue, true)) {
            LogC.infoWithFlag(TAG, "useButtonValue==null", false);
            userButtonLayout.setVisibility(View.GONE);
            return false;
        } else {
            // The post runs after layout so that getLayout is available. It measures useButton,
            // and if that view's last line is ellipsized it shrinks the text to text_size_9dp.
            useButtonText.post(new Runnable() {
                @Override
                public void run() {
                    Layout useButtonLayout = useButton.getLayout();
                    if (useButtonLayout != null) {
                        int ellipsisCount = useButtonLayout.getEllipsisCount(useButton.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    activity.getResources().getDimensionPixelSize(R.dimen.text_size_9dp));
                        }
                    } else {
                        LogC.info(TAG, "showCopyCode tvCopyCode getLayout = null");
                    }
                }
            });
            OverseaBtnUtils.setupUseButton(activity, userButtonLayout, useType, passDataInfo, useButtonValue);
            userButtonLayout.setVisibility(View.VISIBLE);
            useButtonText.setText(useButtonLabel);
            return true;
        }
    }

    /**
     * Recreates the banner only if it is missing, reapplies card margins for the new width, and
     * redraws whichever code image is visible. The code image is regenerated with the same content
     * priority as setCodeImgInfo, so the code stays the same at the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (activity != null) {
            if (bottomAdBanner == null) {
                setBannerInfo();
            }
        }
        updateMarginLayout();

        if (cardViewBean == null) {
            return;
        }
        String cardNumber = cardViewBean.getCardNumber();
        String passId = cardViewBean.getCardPassId();
        CardBarCodeInfo shipBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        String barCodeValue = shipBarCodeInfo == null ? "" : shipBarCodeInfo.getBarCodeText();

        String code = getBarCodeContent(cardNumber, passId, barCodeValue);

        if (oneCodeImage != null && oneCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setBarCodeImage(activity, oneCodeImage, code);

        } else if (qrCodeImage != null && qrCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setQrCodeImage(activity, qrCodeImage, code);
        }
    }

    /**
     * Shows the expansion area as soon as any registered section is visible, and hides it when
     * none is.
     */
    public final void setExpansionContainerVisibility() {
        LinearLayout expansionContainerLayout = findViewById(
                R.id.ll_kit_membership_detail_expansion_container);
        for (ViewGroup expansionContainer : expansionContainers) {
            if (expansionContainer.getVisibility() == View.VISIBLE) {
                expansionContainerLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        expansionContainerLayout.setVisibility(View.GONE);
    }


    /**
     * A null image list counts as size 0. The bean list built from it may be empty, in which case
     * showBottomAdView hides the banner.
     */
    public final void setBannerInfo() {
        List<CardCommonInfo> imgBannerInfoList = cardViewBean.getCardImageInfoList();
        int imageListSize = imgBannerInfoList == null ? 0 : imgBannerInfoList.size();
        LogC.infoWithFlag(TAG, "setBannerInfo : imageList size : " + imageListSize, false);
        List<BaseServiceCardBean> pictureCardBeanList = PassTicketDetailUtil.buildBannerBeans(imgBannerInfoList);
        showBottomAdView(pictureCardBeanList, imgBannerInfoList);
    }

    /**
     * Reads the localized banner URL from the append fields and constructs a BannerWebViewManager
     * over rootView without keeping it.
     */
    public final void setBannerWebView() {
        if (passDataInfo == null) {
            return;
        }
        String bannerH5Url = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(),
                "bannerH5Url", "appendField", "value");
        new BannerWebViewManager(activity, rootView, bannerH5Url);
    }

    /**
     * Inflates the layout into this view and looks up every widget field. It must run first,
     * because every fill method writes to these fields.
     */
    public final void initView() {
        LogC.info(TAG, "initView");
        View passMainPackage = LayoutInflater.from(activity).inflate(
                R.layout.activity_kit_membership_card_detail, this);
        rootView = passMainPackage;
        balancePointCard = passMainPackage.findViewById(R.id.fr_oversea_card_balance_point_etc_contains);
        balancePointLayout = passMainPackage.findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        balanceLayout = passMainPackage.findViewById(R.id.ll_oversea_card_balance);
        balanceValueText = passMainPackage.findViewById(R.id.tv_oversea_card_balance_value);
        balanceLabelText = passMainPackage.findViewById(R.id.tv_oversea_card_balance_label);
        balanceDivider = passMainPackage.findViewById(R.id.view_oversea_card_divide_first);
        couponLayout = passMainPackage.findViewById(R.id.ll_oversea_card_coupon);
        couponValueText = passMainPackage.findViewById(R.id.tv_oversea_card_coupon_value);
        couponLabelText = passMainPackage.findViewById(R.id.tv_oversea_card_coupon_label);
        extraDivider = passMainPackage.findViewById(R.id.view_oversea_card_divide_second);
        extraInfoLayout = passMainPackage.findViewById(R.id.ll_oversea_card_extra_info);
        extraInfoValueText = passMainPackage.findViewById(R.id.tv_oversea_card_extra_info_value);
        extraInfoLabelText = passMainPackage.findViewById(R.id.tv_oversea_card_extra_info_label);
        functionLayout = passMainPackage.findViewById(R.id.funcLayout);
        codeContainer = passMainPackage.findViewById(R.id.ll_oversea_card_code_contains);
        qrCodeImage = passMainPackage.findViewById(R.id.iv_oversea_card_code_qrcode);
        oneCodeImage = passMainPackage.findViewById(R.id.iv_oversea_card_code_onecode);
        codeNoText = passMainPackage.findViewById(R.id.tv_oversea_card_code_no);
        middleInfoCard = passMainPackage.findViewById(R.id.ll_membership_detail_contains);
        UiUtil.applyCurrentPadding(middleInfoCard);
        middleInfosLayout = passMainPackage.findViewById(R.id.rl_oversea_card_middle_infos_contains);
        bottomAdBanner = passMainPackage.findViewById(R.id.banner_kit_membership_detail);
        bottomAdBanner.setCornerImgWidthAndHeight(16f, 328, 90);
        cardDetailContainer = passMainPackage.findViewById(R.id.ll_kit_membership_bottom_item_contains);
        couponButtonLayout = passMainPackage.findViewById(R.id.view_oversea_coupon_button);
        useButton = passMainPackage.findViewById(R.id.oversea_use_button);
        distanceView = passMainPackage.findViewById(R.id.view_oversea_distance);
        // These lookups go through this view rather than the inflated view; both refer to the same
        // hierarchy, because the layout was attached to this.
        otherPassNfcButton = findViewById(R.id.ll_other_pass_nfc_button);
        otherPassUseButton = findViewById(R.id.ll_other_pass_use_button);
        nfcActiveStatusLayout = passMainPackage.findViewById(R.id.nfc_status);
        View nfcContainer = findViewById(R.id.nfc_container);
        // The NFC container is always hidden here; status and actions go through
        // nfcActiveStatusLayout and the button rows.
        nfcContainer.setVisibility(View.GONE);
        otherPassTwoButtonsLayout = findViewById(R.id.ll_other_pass_two_buttons_contains);
        // Both button rows start hidden, and only updateButtonVisibility or the methods it calls
        // reveal them.
        couponButtonLayout.setVisibility(View.GONE);
        otherPassTwoButtonsLayout.setVisibility(View.GONE);
        setBalanceLabelMargin();
        updateMarginLayout();
        // Created last so that NFC setup in setupDetailContent can hand it to NFCMemberUtil.
        activeCardManager = new ActiveCardManger(activity);
    }

    /**
     * Presets hasBalanceInfo and hasCodeInfo to true, lets DealWithPreviewJumpUtil handle a
     * preview-style launch intent for this pass, then parses passDataInfo from the bean.
     */
    public final void initPassData() {
        hasBalanceInfo = true;
        hasCodeInfo = true;
        Intent intent = activity.getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        DealWithPreviewJumpUtil.dealWithPreview(activity, safeIntent, cardViewBean.getCardPassId(),
                cardViewBean.getCardPassType());

        passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
    }

    private void setupRichBanner() {
        setRecommendWebView();
        setBannerWebView();
    }

    /**
     * The order matters. The balance, code and coupon steps set flags that the divider, spacer and
     * button logic read later. Middle rows are cleared before being refilled. Bottom rows must
     * exist before hideMiddleDivider and setBottomDividerVisibility. The MultiCondition is created
     * before initNfcCard starts callbacks that complete its tasks.
     */
    public final void setupDetailContent() {
        setExpiredGrayInfo();
        setBalanceInfo();
        setCodeImgInfo();
        middleInfosLayout.removeAllViews();
        setMemberInfo();
        setLevelInfo();
        setMessageListInfo();
        setBannerInfo();
        addBottomItemViews();
        setCouponInfo();
        setRelatedCoupons();
        setupRichBanner();
        hideMiddleDivider();
        setBottomDividerVisibility();
        setDividerVisibility();
        initMultiCondition();
        showUseButton = checkUseButtonVisible();
        isNfcButtonVisible = isNfcEnabled();
        LogC.infoWithFlag(TAG, "isShowUseButton = " + showUseButton + ", isNFCButtonVisible = "
                + isNfcButtonVisible, false);
        if (cardViewBean.isNFC()) {
            initNfcCard();
        } else {
            // Non-NFC cards skip the status query and call the button logic directly. Activation
            // support is false, and the card counts as activated only when its status is "2".
            updateButtonVisibility(false, "2".equals(cardViewBean.getCardStatus()));
        }
        // Sections are registered after the button logic runs, then the expansion area is shown or
        // hidden once. For NFC cards, onMultiConditionDone repeats this check later.
        expansionContainers.add(balancePointLayout);
        expansionContainers.add(otherPassTwoButtonsLayout);
        expansionContainers.add(codeContainer);
        expansionContainers.add(couponButtonLayout);
        expansionContainers.add((ViewGroup) findViewById(R.id.banner_kit_webview_detail));
        setExpansionContainerVisibility();
    }

    /**
     * Runs the three setup stages in dependency order: views, then pass data, then content.
     */
    public final void initViews() {
        initView();
        initPassData();
        setupDetailContent();
    }

    /**
     * Holds the observer, the arrow layout and the text view for one message row until its first
     * usable layout.
     */
    public static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public ViewTreeObserver viewTreeObserver;
        public RelativeLayout messageLayout;
        public TextView messageTextView;

        public MessageGlobalLayoutListener(ViewTreeObserver observer, RelativeLayout infoLayout, TextView textView) {
            viewTreeObserver = observer;
            messageLayout = infoLayout;
            messageTextView = textView;
        }

        @Override
        public void onGlobalLayout() {
            final Layout layout = messageTextView.getLayout();

            // Before the text is laid out there is no Layout, so it returns and waits for a later
            // layout pass with the listener still registered.
            if (layout == null) {
                LogC.info(TAG, "setMessageLoadMoreInfo onGlobalLayout layout == null");
                return;
            }
            // Only the last visible line is checked, because ellipsis appears there when the text
            // exceeds its maximum line count.
            int ellipsisCount = layout.getEllipsisCount(messageTextView.getLineCount() - 1);
            LogC.info(TAG, "setMessageLoadMoreInfo onGlobalLayout ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                messageLayout.setVisibility(View.VISIBLE);
                messageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        messageLayout.setVisibility(View.GONE);
                        // Tapping the arrow removes the line limit and hides the arrow, so the
                        // full message stays expanded.
                        messageTextView.setMaxLines(Integer.MAX_VALUE);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            } else {
                messageLayout.setVisibility(View.GONE);
            }

            // The observer captured at registration can become dead after a re-layout, so the
            // current one is fetched from the view; removing a listener from a dead
            // ViewTreeObserver throws IllegalStateException. Removing it here makes the ellipsis
            // check run once, after the first layout that has a Layout.
            viewTreeObserver = messageTextView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 点击事件
     */
    private class ClickListener implements View.OnClickListener {
        /**
         * Field built from the tapped cell's entry. The redirect URL becomes the field value, so
         * doClickByType acts on that URL.
         */
        public PassDataFieldInfo fieldInfo;

        /**
         * A null entry leaves an empty field info instead of failing.
         */
        public ClickListener(CardCommonInfo commonInfo) {
            fieldInfo = new PassDataFieldInfo();
            if (commonInfo == null) {
                return;
            }
            fieldInfo.setKey(commonInfo.getKey());
            fieldInfo.setLabel(commonInfo.getLabel());
            fieldInfo.setValue(commonInfo.getRedirectUrl());
            fieldInfo.setType(commonInfo.getType());
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // passDataInfo must be non-null when a cell is tapped, because its fields are read
            // directly.
            PassDataField dataField = getPassDataInfo().getFields();
            PassTicketDetailUtil.doClickByType(activity, dataField, fieldInfo, false);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
