/*
 * Shows the detail screen for a pager of membership cards, with a detail area, an optional
 * expansion view and a bottom banner rebuilt for whichever card is selected. The presenter loads
 * the list and answers through the view callbacks, several of which post their UI work with
 * runOnUiThread. A list load or page change writes the shared fields passInfo, passType, passId,
 * passDataInfoJson and currentCardIndex, looks up the pass group on a worker thread and builds the
 * views back on the UI thread. Deletion runs a permission chain and a confirmation dialog, and its
 * outcome returns through showDeleteSuccess or showCardStatus.
 */
package com.huawei.wallet.pass.membership.common.view.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.ClickListenerTwoSecondUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.AirUpgradeMembershipExpandView;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailPagerAdapter;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.model.SilverViewParams;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.detail.MembershipCardDetailInfoPresenter;
import com.huawei.wallet.pass.membership.common.scan.ScanMembershipExpandView;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.pass.membership.common.ui.EditMembershipCardActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.view.KitMembershipCardDetailView;
import com.huawei.wallet.pass.membership.common.view.MembershipListActivity;
import com.huawei.wallet.pass.membership.common.view.listener.FenvetixItemClickListener;
import com.huawei.wallet.pass.membership.hotel.view.MembershipHotelDetailView;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhoujiItemClickListener;
import com.huawei.wallet.pass.membership.fenvetix.MembershipColumnView;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.pass.membership.mall.view.MembershipMallDetailView;
import com.huawei.wallet.pass.membership.mall.view.MembershipSilverMerchantDetailView;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardRepository;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.calendar.CalendarPermissionCallBack;
import com.huawei.wallet.passcommon.business.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.passcommon.util.CalendarUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipCardDetailActivity extends BaseWalletActivity implements FeaturedProductsContract.MembershipCardDetailView, DialogInterface.OnCancelListener {
    public static final String LOG_TAG = "MembershipCardDetailActivity_TAG";

    public static final long REPORT_INTERVAL_MS = 500L;

    /**
     * Marks a phone value in an append field. Its length of 4 is what getSilverViewParams checks
     * against and strips with substring(4).
     */
    public static final String TEL_PREFIX = "tel:";

    /**
     * Pager of card faces. Its selected position becomes currentCardIndex through the listener set
     * in setListeners. It receives pagerAdapter once per list load, guarded by adapterSet.
     */
    public OneByOneViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    /**
     * Created in initData before presenter.start(), and every data callback of this view comes
     * from it. onDestroy calls onDestroyView on it, so init must have run before the activity is
     * torn down.
     */
    public FeaturedProductsContract.MembershipCardDetailPresenter presenter;

    public PassCardDeleteManager cardDeleteManager;

    /**
     * Pass of the selected card, replaced on page changes, list refreshes and menu preparation.
     * Delete, edit and the airline phone action all act on it.
     */
    public PassInfo passInfo;

    /**
     * Sorted card list from the last showCardList. It backs the pager and is indexed by
     * currentCardIndex. It is null until the first list arrives, which the menu, help and calendar
     * paths check before indexing.
     */
    public List<CardViewBean> cardViewBeans;

    /**
     * Latest confirmation dialog; showDeleteCardDialog builds a new one on each call.
     */
    public HwDialogInterface deleteDialog;

    /**
     * Menu handed to onPrepareOptionsMenu, and null until the framework prepares it. The helpers
     * here that look up menu items skip their work while it is null.
     */
    public Menu optionsMenu;

    /**
     * Main detail area under the pager. It is cleared and refilled for each selected card from a
     * mapping-rule template, the pass JSON and a layout, or hidden for types that have none.
     */
    public CardDetailView cardDetailView;

    public CardBanner cardBanner;

    /**
     * Base address for the help pages, set only by showErrorMessage. The help menu asks the
     * presenter to load it on first use while it is still empty.
     */
    public String hostUrl;

    /**
     * Holds the single expansion view of the selected card. initDetailView empties and hides it,
     * then shows it again only if a builder left a view in the view field.
     */
    public RelativeLayout expansionLayout;

    public KitMembershipCardDetailView kitCardDetailView;

    /**
     * Set when a kit expansion view is built and cleared after each showCardList refresh. Together
     * with isMembershipCard and firstSelection, it lets initDetailView skip one rebuild.
     */
    public boolean kitViewShown = false;

    /**
     * Result of the last checkMembershipCard call, which resets it to false first. It picks the
     * menu resource and hides the help item for NFC membership cards.
     */
    public boolean isMembershipCard = false;

    /**
     * Starts true and is only ever set to false, so the kit-view shortcut in initDetailView fires
     * at most once per activity instance.
     */
    public boolean firstSelection = true;

    /**
     * Built on first use and reused for later selections of the smkt pass type. The gift card and
     * recommendation callbacks write to it and drop their data while it is null.
     */
    public MembershipMallDetailView mallDetailView;

    public MembershipSilverMerchantDetailView silverMerchantView;

    /**
     * Created on the first smkt card and retargeted to the current passId on each later one.
     * onDestroy unregisters its callback before the base teardown and releases it afterwards.
     */
    public GiftCardTrusteeshipManager trusteeshipManager;

    /**
     * Guards type 502 deletion against repeated taps. When it refuses, checkPermissionWhenDelete
     * shows a toast instead of going on.
     */
    public ClickListenerTwoSecondUtil clickListenerTwoSecond;

    /**
     * Identifies the card to open. It is read from the intent, restored after recreation and
     * rewritten on each page change. showCardList matches it against each card's organization pass
     * id to pick the start page.
     */
    public String passId;

    public String passType;

    /**
     * Raw pass JSON of the selected card that the detail builders render; initDetailView stops
     * early while it is null.
     */
    public String passDataInfoJson;

    /**
     * Position in cardViewBeans of the selected card. It is kept in step with the pager, and the
     * delete, help and menu code use it to read the current card's type.
     */
    public int currentCardIndex = 0;

    /**
     * Expansion view built by initExpansionView for the current card, or null. initDetailView
     * resets it before building and adds it to expansionLayout afterwards.
     */
    public View view;

    /**
     * Repository listener. The null check in registerCardListListener keeps out a second
     * registration, and onDestroy removes it.
     */
    public OnDataReadyListener dataReadyListener = null;

    /**
     * Passed to MappingRulePreprocessor whenever pass icons are resolved for a template.
     */
    public IPassManagerImpl passManager;

    /**
     * Throttles taps on airline detail items.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Time of the last detail-show report attempt, whether it was sent or dropped;
     * reportDetailShowInfo measures its throttle window from here.
     */
    public long lastReportTime = 0L;

    /**
     * Set by hideProgress. The delayed loading dialog appears only if this is still false one
     * second after start.
     */
    public boolean giftsFetched = false;

    /**
     * Result of the calendar permission check made before deleting a type 507 card.
     * showDeleteSuccess reads it to decide which tip to show.
     */
    public boolean calendarPermissionFailed = false;

    /**
     * True once the pager has its adapter. handleNewIntent clears it so the next list load
     * attaches the adapter and dots again.
     */
    public boolean adapterSet = false;

    /**
     * Set by showDeleteSuccess so that the page change following a deletion skips the detail
     * rebuild; onPageSelected clears it right after.
     */
    public boolean deleteSuccess = false;

    /**
     * Set on large screens when card statuses refresh. onResume in landscape consumes it and
     * notifies the adapter once.
     */
    public boolean needNotifyOnResume = false;

    /**
     * Last result of getSilverViewParams, replaced with a new object on each call.
     */
    public SilverViewParams silverViewParams;

    /**
     * Created with no cards in initView. replaceCards feeds it each new list, and
     * checkMembershipCard sets its inactive flag.
     */
    public MemberShipDetailPagerAdapter pagerAdapter;

    /**
     * init builds the views, then creates the presenter and starts it, then attaches the pager and
     * repository listeners. The pager, adapter and detail views therefore exist before any
     * presenter callback can reach them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.trace(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        DisplayUtil.refreshDisplayMetrics(this);
        clickListenerTwoSecond = new ClickListenerTwoSecondUtil();
        init();
    }

    /**
     * Only the pass id and type are saved; the card list itself is reloaded by the presenter and
     * the start card is found again from these two values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("PassId", passId);
        outState.putString("PassType", passType);
        super.onSaveInstanceState(outState);
    }

    /**
     * The framework calls this after onCreate, so saved values replace the ones initData read from
     * the intent.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            passId = savedInstanceState.getString("PassId");
            passType = savedInstanceState.getString("PassType");
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The kit view is refreshed on every resume. On a large screen in landscape, a repository
     * refresh flagged while the activity was away is applied here once, clearing the flag first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != kitCardDetailView) {
            kitCardDetailView.onResumeView();
        }
        if (UiUtil.isLargeScreen() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && needNotifyOnResume) {
            needNotifyOnResume = false;
            if (null != pagerAdapter) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void init() {
        // View setup must come first because initData starts the presenter, whose callbacks use
        // the pager, adapter and detail views created here.
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LogC.trace(LOG_TAG, "initView", false);
        setContentView(R.layout.activity_featured_member_detail);
        viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        dotsIndicator = (HwDotsPageIndicator) findViewById(R.id.mPointDots);
        cardDeleteManager = new PassCardDeleteManager(this);
        LinearLayout llDetailContains = (LinearLayout) findViewById(R.id.ll_detail_linearLayout_contains);
        UiUtil.adaptLayoutWidth(llDetailContains);
        cardDetailView = (CardDetailView) findViewById(R.id.member_feature_detail_card_view);
        cardDetailView.setVisibility(View.GONE);
        UiUtil.setMargins(cardDetailView, 0, 0, 0, 0);
        cardBanner = (CardBanner) findViewById(R.id.cb_detail_bottom_ad);
        expansionLayout = (RelativeLayout) findViewById(R.id.view_expansion_rel);
        // The adapter starts with no cards. refreshUiWhenDataChange attaches it to the pager once
        // the first list arrives.
        pagerAdapter = new MemberShipDetailPagerAdapter(this, null, viewPager);
        cardBanner.setCornerImgWidthAndHeight(8.0f, 312, 90);
        cardBanner.setTopMargins(24);
    }

    private void initData() {
        LogC.trace(LOG_TAG, "initData", false);
        mActionBar.setTitle("");
        presenter = new MembershipCardDetailInfoPresenter(this, this);
        clickListenerUtil = new ClickListenerUtil();
        // Posted before the presenter starts so a loading dialog appears only when no data has
        // come back within one second.
        delayedShowProgress();
        presenter.start();
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        passManager = new IPassManagerImpl();
        if (!TextUtils.isEmpty(passType)) {
            MembershipHiAnalyticsUtil.reportMembershipOnDetail(passType);
        }
    }

    private void setListeners() {
        LogC.trace(LOG_TAG, "setListeners", false);
        // Each page change re-reads the pass type and id from the selected card's pass JSON and
        // rebuilds the options menu for that card. It also rebuilds the detail, unless the change
        // directly follows a deletion.
        viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.trace(LOG_TAG, "setListeners onPageSelected position::  " + position, false);
                currentCardIndex = position;
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.warn(LOG_TAG, "setListeners cardViewBean == null", false);
                    reportActionInfo("setListeners cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.warn(LOG_TAG, "setListeners cardViewBean.getOrgData() == null", false);
                    reportActionInfo("setListeners cardViewBean.getOrgData() == null");
                    return;
                }
                if (cardViewBean.getOrgData() instanceof PassInfo) {
                    passInfo = (PassInfo) cardViewBean.getOrgData();
                    passDataInfoJson = passInfo.getPassDataInfo();
                    // Type and id come from the parsed JSON here, whereas refreshUiWhenDataChange
                    // takes them from the bean's getters.
                    PassDataInfo selectedDataInfo = MembershipCardDetailActivity.this.parsePassDataInfo(passInfo);
                    passType = selectedDataInfo.getPassTypeIdentifier();
                    passId = selectedDataInfo.getOrganizationPassId();
                    LogC.debug(LOG_TAG, "onPageSelected, passType:" + passType + ", mPassId:" + passId);
                    // The menu is cleared and inflated again because the menu resource depends on
                    // isMembershipCard, which inflateOptionsMenu recomputes for the new card.
                    if (optionsMenu != null) {
                        optionsMenu.clear();
                        MembershipCardDetailActivity.this.inflateOptionsMenu(optionsMenu);
                    }
                    LogC.info(LOG_TAG, "initDetail start, passType: " + passType + ", isDeleteSuccess: " + deleteSuccess);
                    // A page change that arrives right after showDeleteSuccess does not rebuild
                    // the detail. The flag is cleared either way, so the next change rebuilds
                    // normally.
                    if (!deleteSuccess) {
                        MembershipCardDetailActivity.this.initDetailAsync(cardViewBean, passType);
                    }
                    deleteSuccess = false;
                    // Runs for every selected PassInfo card but acts only on the smkt pass type.
                    MembershipCardDetailActivity.this.checkWalmartCard(selectedDataInfo);
                }
            }
        });
        registerCardListListener();
    }

    /**
     * Listens to the card repository so the statuses shown on the pager follow changes in card
     * data. queryCardInfo requests a first delivery right after registering.
     */
    private void registerCardListListener() {
        if (dataReadyListener != null) {
            return;
        }
        dataReadyListener = new OnDataReadyListener() {
            @Override
            public void refreshCard(IWalletCardBaseInfo iWalletCardBaseInfo) {
            }

            @Override
            public void refreshData(List<IWalletCardBaseInfo> list) {
                // There is nothing to refresh before showCardList has delivered a list.
                if (cardViewBeans == null || cardViewBeans.size() == 0) {
                    return;
                }
                for (CardViewBean cardViewBean : cardViewBeans) {
                    MemberShipUtils.refreshCardStatus(mContext, cardViewBean);
                }
                // Large screens also need a full adapter notify, which onResume performs in
                // landscape.
                if (UiUtil.isLargeScreen()) {
                    needNotifyOnResume = true;
                }
                pagerAdapter.replaceCards(cardViewBeans);
                if (null != kitCardDetailView) {
                    kitCardDetailView.onResumeView();
                }
            }
        };
        AccessCardRepository.getInstance(mContext).registerCardListListener(dataReadyListener);
        AccessCardRepository.getInstance(mContext).queryCardInfo();
    }

    /**
     * The pass type group lookup runs on the pool. The detail-show report is queued here, from
     * the calling thread. Only view building is posted back to the UI thread.
     */
    private void initDetailAsync(CardViewBean cardViewBean, String cardPassType) {
        reportDetailShowInfo(passType, passId);
        ThreadPoolFactory.execute(10010, LOG_TAG, "initDetail", () -> initDetail(cardPassType, cardViewBean));
    }

    /**
     * Runs on a worker thread.
     */
    private void initDetail(String cardPassType, CardViewBean cardViewBean) {
        // The group lookup stays off the UI thread. Its result selects the silver and overseas
        // loyalty branches when the views are built.
        String passTypeGroup = PassUtil.getPassTypeGroup(this, cardPassType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.debug(LOG_TAG, "initDetail passType : " + cardPassType);
                initDetailView(cardViewBean, cardPassType, passTypeGroup);
            }
        });
        // Runs on the worker after the post, so it may finish before or after the view is built.
        updateTime(cardViewBean);
    }

    /**
     * Records that the card was just opened. Airline passes are keyed by their source system pass
     * id and every other type by the organization pass id from its JSON. Nothing is recorded when
     * the bean holds no PassInfo, when no card is selected yet or when the JSON fails to parse.
     */
    private void updateTime(CardViewBean cardViewBean) {
        if (cardViewBean == null || !(cardViewBean.getOrgData() instanceof PassInfo)) {
            return;
        }
        PassInfo orgPassInfo = (PassInfo) cardViewBean.getOrgData();
        if (passInfo == null) {
            LogC.info(LOG_TAG, "updateTime mPassInfo is null");
            return;
        }
        PassDataInfo orgDataInfo = StringUtil.fromJson(orgPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (orgDataInfo == null) {
            LogC.info(LOG_TAG, "updateTime passDataInfo is null");
            return;
        }
        String usedPassId = "pass.type.membership.airplane".equals(orgDataInfo.getPassTypeIdentifier()) ? orgPassInfo.getSrcSystemPassId() : orgDataInfo.getOrganizationPassId();
        PassUtils.updateOperationTime(orgDataInfo.getPassTypeIdentifier(), usedPassId);
    }

    /**
     * Does nothing until the menu has been prepared, or when the current menu resource has no help
     * item.
     */
    private void setHelpMenuVisible(boolean visible) {
        if (optionsMenu != null) {
            Menu menu = optionsMenu;
            MenuItem helpItem = menu.findItem(R.id.membership_card_help);
            if (helpItem != null) {
                helpItem.setVisible(visible);
            }
        }
    }

    /**
     * Runs on the UI thread. It clears the previous card's detail and expansion, sets the item
     * click listener and lets initExpansionView pick an expansion view. It shows that view if one
     * was built right away, then fills the detail area through showDetailContent. The airline
     * expansion view arrives later by its own path.
     */
    private void initDetailView(CardViewBean cardViewBean, String cardPassType, String passTypeGroup) {
        LogC.info(LOG_TAG, "initDetailView passType # passTypeGroup : " + cardPassType + " # " + passTypeGroup);
        if (passDataInfoJson == null) {
            String message = "initDetailView mPassDataInfo is null";
            LogC.error(LOG_TAG, message);
            reportActionInfo(message);
            return;
        }
        // The first page change of an NFC membership card with a kit view keeps the current detail
        if ((kitViewShown && isMembershipCard) && firstSelection && currentCardIndex != 0) {
            // The shortcut applies only if the card at the new page still checks as an NFC
            // membership card; otherwise the rebuild goes ahead.
            if (checkMembershipCard(passType, passId)) {
                firstSelection = false;
                return;
            }
        }
        // Cleared so that a view left over from the previous card is never added for a type that
        // builds none.
        view = null;
        // The business type is set on the presenter before any builder below calls
        // queryGiftCard.
        presenter.removeCard(cardViewBean.getCardBusinessType());
        cardDetailView.removeAllViews();
        expansionLayout.setVisibility(View.GONE);
        expansionLayout.removeAllViews();
        setItemClickListener(cardPassType);
        initExpansionView(cardViewBean, cardPassType, passTypeGroup);
        if (view != null) {
            expansionLayout.addView(view);
            expansionLayout.setVisibility(View.VISIBLE);
        }
        showDetailContent(cardViewBean, cardPassType, passTypeGroup);
    }

    public List<CardViewBean> getCardViewBeans() {
        return cardViewBeans;
    }

    /**
     * First step of deletion. Type 502 is held back by the two-second guard. Type 507 checks
     * calendar permission first and stores the outcome for showDeleteSuccess. Every other path
     * goes to the storage permission step, with the calendar callbacks switching to the UI thread
     * before continuing.
     */
    private void checkPermissionWhenDelete() {
        if (ListUtils.isEmpty(cardViewBeans)) {
            LogC.warn(LOG_TAG, "mCardViewBeans is null", false);
            return;
        }
        int cardType = cardViewBeans.get(currentCardIndex).getCardType();
        if (502 == cardType && !clickListenerTwoSecond.isAllowedClick()) {
            LogC.error(LOG_TAG, "onClick delete MemberCard whetherResponseClick is false");
            ToastManager.showText(this, getResources().getString(R.string.gift_card_delete_anti_duplication));
        } else if (507 == cardType) {
            CalendarUtil.checkCalendarPermission(this, new CalendarPermissionCallBack() {
                @Override
                public void onFailure() {
                    LogC.warn(LOG_TAG, "checkPermissionWhenDelete permissions fail", false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            calendarPermissionFailed = true;
                            checkStoragePermissionWhenDelete();
                        }
                    });
                }

                @Override
                public void success() {
                    LogC.trace(LOG_TAG, "checkPermissionWhenDelete permissions success", false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            calendarPermissionFailed = false;
                            checkStoragePermissionWhenDelete();
                        }
                    });
                }
            });
        } else {
            checkStoragePermissionWhenDelete();
        }
    }

    /**
     * Nothing happens without a network. Otherwise deletion continues only when storage permission
     * is granted; a denial is just logged.
     */
    private void checkStoragePermissionWhenDelete() {
        LogC.trace(LOG_TAG, "checkStoragePermissionWhenDelete begin", false);
        if (MemberShipUtils.checkNetworkAvailable(this)) {
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    LogC.trace(LOG_TAG, "delete membership card onRequestPermissionsFail", false);
                }

                @Override
                public void onRequestPermissionsSucess() {
                    deleteCardByType();
                }
            }, null);
        }
    }

    /**
     * Picks the delete path by card type. Type 502 hands the pass and its business type to the
     * presenter's shareCard. Type 1002 uses the kit delete confirmation. All other types show this
     * class's confirmation dialog with both flags false.
     */
    public final void deleteCardByType() {
        final int cardType = cardViewBeans.get(currentCardIndex).getCardType();
        if (502 == cardType) {
            if (!TextUtils.isEmpty(passType)) {
                MembershipHiAnalyticsUtil.reportMembershipClick(passType);
            }
            LogC.trace(LOG_TAG, "onMenuItemSelected delete walmart card", false);
            reportActionInfo("onMenuItemSelected delete walmart card");
            presenter.shareCard(passInfo, cardViewBeans.get(currentCardIndex).getCardBusinessType());
        } else if (1002 == cardType) {
            LogC.info(LOG_TAG, "showDeleteCardDialog deleteKitCard");
            deleteKitCard(passInfo);
        } else {
            LogC.trace(LOG_TAG, "onMenuItemSelected delete other card", false);
            reportActionInfo("onMenuItemSelected delete other card");
            showDeleteCardDialog(false, false);
        }
    }

    /**
     * The flags travel unchanged to the positive button and on to deleteCard: giftFlag true leads
     * to updateFavorite, false to openPass. Type 507 gets a title and its own message. The dialog
     * is not cancelable, so only its two buttons close it.
     */
    private void showDeleteCardDialog(boolean giftFlag, boolean extraFlag) {
        LogC.trace(LOG_TAG, "showDeleteCardDialog", false);
        deleteDialog = WidgetBuilder.createDialog(this);
        if (507 == cardViewBeans.get(currentCardIndex).getCardType()) {
            deleteDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
            deleteDialog.setMessage(getResources().getString(R.string.ps_delete_card_dialog_title));
        } else {
            deleteDialog.setMessage(getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        }
        deleteDialog.setCancelable(false);
        deleteDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        deleteDialog.setPositiveButton(R.string.receipt_delete, new DeletePositiveDialogInterface(giftFlag, extraFlag));
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only dismisses the dialog.
     */
    public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.trace(LOG_TAG, "showDeleteCardDialog dismiss", false);
            dialog.dismiss();
        }
    }

    /**
     * Keeps the flags given to showDeleteCardDialog and passes them to deleteCard when the user
     * confirms.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        public boolean extraFlag;

        public boolean giftFlag;

        private DeletePositiveDialogInterface(boolean giftFlag, boolean extraFlag) {
            this.giftFlag = giftFlag;
            this.extraFlag = extraFlag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MembershipCardDetailActivity.this.deleteCard(this.giftFlag, this.extraFlag);
        }
    }

    public class AirPlaneItemClickListener implements CardDetailView.ItemClickListener {
        private AirPlaneItemClickListener() {
        }

        @Override
        public void onItemClick(String actionUrl) {
            LogC.trace(LOG_TAG, "onItemClickListener start", false);
            if (!clickListenerUtil.isAllowedClick()) {
                LogC.trace(LOG_TAG, "onItemClickListener is false", false);
                return;
            }
            if (TextUtils.isEmpty(actionUrl)) {
                LogC.warn(LOG_TAG, "onItemClickListener actionUrl is empty", false);
                reportActionInfo("onItemClickListener actionUrl is empty");
                return;
            }
            if (actionUrl.startsWith("https")) {
                startToH5Activity(actionUrl);
            } else if (actionUrl.startsWith("@phone")) {
                // A failing call is reported and swallowed so the detail screen keeps running.
                try {
                    AirlinePassInfoUtil.callContactPhone(mContext, passInfo);
                } catch (Exception e) {
                    LogC.warn(LOG_TAG, "onItemClickListener call phone failed", false);
                    reportActionInfo("onItemClickListener call phone failed");
                }
            } else {
                LogC.warn(LOG_TAG, "onItemClickListener other action", false);
            }
        }

        /**
         * Opens the web view with the membership title, the URL and the current pass under the
         * cardDetail action, then reports the click.
         */
        public final void startToH5Activity(String url) {
            LogC.trace(LOG_TAG, "sartToH5Activity start", false);
            Intent intent = new Intent(MembershipCardDetailActivity.this, MemberShipWebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.membership_card));
            intent.putExtra("intent_bundle_url", url);
            intent.setAction("cardDetail");
            intent.putExtra("PassInfo", passInfo);
            SafeStartActivityUtil.launchActivity(MembershipCardDetailActivity.this, intent);
            MembershipReportManager.getInstance(MembershipCardDetailActivity.this).membershipCardReport("membership_eventid_click_h5_detail");
        }
    }

    /**
     * Runs when the user confirms. Without the gift flag, the current card's type and business
     * type go to openPass, and type 507 gets a cancelable progress dialog whose cancel lands in
     * onCancel. With the gift flag, progress is shown, the mall list is marked changed and
     * updateFavorite receives the extra flag. A null presenter makes this a no-op.
     */
    public void deleteCard(boolean giftFlag, boolean extraFlag) {
        String businessType;
        LogC.trace(LOG_TAG, "deleteCard start", false);
        if (presenter != null) {
            if (!giftFlag) {
                CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
                int cardType = cardViewBean.getCardType();
                businessType = cardViewBean.getCardBusinessType();
                LogC.debug(LOG_TAG, "showDeleteCardDialog onClick delete other cardType # businessType : " + cardType + " # " + businessType);
                reportActionInfo("showDeleteCardDialog onClick delete other cardType # businessType : " + cardType + " # " + businessType);
                if (507 == cardType) {
                    showProgress(getResources().getString(R.string.nfc_card_instruction_nullifying), true, this);
                }
                presenter.openPass(this, passInfo, cardType, businessType);
                return;
            }
            LogC.trace(LOG_TAG, "showDeleteCardDialog onClick set delete gift card flag", false);
            showProgress(getResources().getString(R.string.nfc_card_instruction_nullifying));
            reportActionInfo("showDeleteCardDialog onClick set delete gift card flag");
            MembershipPassChangeListenerUtil.getInstance().setCardChanged(true);
            presenter.updateFavorite(passInfo, extraFlag);
        }
    }

    /**
     * Takes the organization pass id and type from the pass JSON rather than from the bean's
     * getters.
     */
    public final void deleteKitCard(PassInfo passInfoArg) {
        PassDataInfo kitDataInfo = parsePassDataInfo(passInfoArg);
        String organizationPassId = kitDataInfo.getOrganizationPassId();
        String passTypeIdentifier = kitDataInfo.getPassTypeIdentifier();
        LogC.debug(LOG_TAG, "deleteKitCard passType : " + passTypeIdentifier);
        cardDeleteManager.showDeleteConfirm(passTypeIdentifier, organizationPassId);
    }

    private PassDataInfo parsePassDataInfo(PassInfo passInfoArg) {
        return StringUtil.fromJson(passInfoArg.getPassDataInfo(), PassDataInfo.class);
    }

    /**
     * Posts to the current thread's looper one second ahead. If hideProgress has already run by
     * then, no dialog appears.
     */
    private void delayedShowProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!giftsFetched) {
                    LogC.trace(LOG_TAG, "delayedShowProgress", false);
                    showProgress(getResources().getString(R.string.nfc_loading));
                }
            }
        }, 1000L);
    }

    /**
     * Marks data as fetched so the delayed loading dialog stays hidden. It then asks the presenter
     * for the gift cards of the current card's business type, once the index is confirmed to be
     * inside the list.
     */
    @Override
    public void hideProgress() {
        LogC.trace(LOG_TAG, "onGiftsFetchSuccess", false);
        giftsFetched = true;
        if (null == presenter) {
            return;
        }
        if (cardViewBeans != null && currentCardIndex < cardViewBeans.size() && cardViewBeans.get(currentCardIndex) != null) {
            presenter.queryGiftCard(cardViewBeans.get(currentCardIndex).getCardBusinessType());
        }
    }

    /**
     * The trusteeship callback is unregistered before the base teardown and the manager released
     * after it. The progress dialog, presenter view, kit coupons and repository listener are
     * released as well.
     */
    @Override
    public void onDestroy() {
        if (null != trusteeshipManager) {
            trusteeshipManager.unregisterCallback();
        }
        super.onDestroy();
        cancelProgress();
        presenter.onDestroyView();
        if (null != trusteeshipManager) {
            trusteeshipManager.release();
        }
        if (null != kitCardDetailView) {
            kitCardDetailView.releaseCouponManager();
        }
        if (null != dataReadyListener) {
            AccessCardRepository.getInstance(mContext).unregisterCardListListener(dataReadyListener);
        }
    }

    /**
     * Called by the presenter after a delete, and every path ends in deleteCalendarFailTip, which
     * cancels the progress on the UI thread. For the scan pass type, a failed calendar check shows
     * the failure tip and returns without the success toast. Otherwise the card's calendar
     * reminder is deleted first and the normal success path follows.
     */
    @Override
    public void showDeleteSuccess() {
        deleteSuccess = true;
        LogC.trace(LOG_TAG, "onDeleteSuccess mGetCalendarFail = " + calendarPermissionFailed, false);
        reportActionInfo("onDeleteSuccess membership detail delete success mPassType = " + passType);
        OverseaPassCardReportManager.getInstance(this).reportOperateEvent(MembershipCardDetailActivity.class.getName(), passType, "DELETE", "SUCCESS", "App");
        if ("hwpass.com.huawei.pass.scan.membership".equals(passType)) {
            if (calendarPermissionFailed) {
                deleteCalendarFailTip(true);
                return;
            }
            deleteCalendarTips();
        }
        deleteCalendarFailTip(false);
        showToast(getResources().getString(R.string.pass_card_delete_success));
    }

    /**
     * Posted to the UI thread because it touches the dialog and the toast. The progress is always
     * cancelled, and the failure toast appears only when isShow is true.
     */
    public final void deleteCalendarFailTip(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                LogC.trace(LOG_TAG, "deleteCalendarFailTip isShow = " + isShow, false);
                if (isShow) {
                    ToastManager.show(mContext, R.string.wb_delete_calendar_reminder_fail, 1);
                }
            }
        });
    }

    /**
     * Rebuilds the reminder title from the last four characters of the card number field and asks
     * CalendarUtil to delete the event with that title. A card number ending in 7890 gives the
     * reminder title string with 7890 filled in, formatted with Locale.ROOT so the device locale
     * does not change it. A missing bean, pass data or number stops it with a log.
     */
    public final void deleteCalendarTips() {
        LogC.trace(LOG_TAG, "deleteCalendarTips begin", false);
        if (cardViewBeans == null) {
            LogC.warn(LOG_TAG, "deleteCalendarTips mCardViewBeans is null", false);
            return;
        }
        CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "deleteCalendarTips cardViewBean is null", false);
            return;
        }
        Object orgData = cardViewBean.getOrgData();
        if (orgData == null) {
            LogC.warn(LOG_TAG, "deleteCalendarTips orgData is null", false);
            return;
        }
        PassDataInfo orgDataInfo = PassDataInfoUtil.toPassDataInfo(orgData);
        if (orgDataInfo == null) {
            LogC.warn(LOG_TAG, "deleteCalendarTips passDataInfo is null", false);
            return;
        }
        String cardNumber = WhiteCardUtils.getFieldValue(orgDataInfo.getFields(), "cardNumber");
        String formattedNumber = CalendarUtil.getLastFourChars(cardNumber);
        if (!TextUtils.isEmpty(cardNumber) && formattedNumber.length() > 0) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("calendarTitle", String.format(Locale.ROOT, getString(R.string.ps_membership_expiration_reminder_title), formattedNumber));
            CalendarUtil.deleteCalendarEvent(mContext, hashMap);
            return;
        }
        LogC.trace(LOG_TAG, "deleteOldCalendar id number is empty", false);
    }

    /**
     * Stores the base URL delivered by the presenter; only the help menu reads it.
     */
    @Override
    public void showErrorMessage(String url) {
        hostUrl = url;
    }

    @Override
    public void showData(FeaturedProductsContract.MembershipCardDetailPresenter membershipCardDetailPresenter) {
    }

    /**
     * May be called off the UI thread. Statuses are refreshed first. Then, on the UI thread, an
     * empty list closes the screen. Otherwise the list is sorted twice, the card matching passId
     * becomes current and the UI is refreshed.
     */
    @Override
    public void showCardList(List<CardViewBean> list) {
        LogC.trace(LOG_TAG, "showAllCardsList", false);
        for (CardViewBean cardViewBean : list) {
            MemberShipUtils.refreshCardStatus(mContext, cardViewBean);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    LogC.trace(LOG_TAG, "showAllCardsList size = 0", false);
                    finish();
                    return;
                }
                MembershipPassUtils.sortCardViews(list);
                MemberShipUtils.sortCardList(list);
                LogC.trace(LOG_TAG, "showAllCardsList list::  " + list.size(), false);
                LogC.debug(LOG_TAG, "showAllCardsList, passId:" + passId);
                // A miss resets the index to 0 and the first hit breaks the loop, so the result is
                // the first match or 0. With three cards and passId matching the second, the index
                // is 1.
                for (int i = 0; i < list.size(); i++) {
                    PassDataInfo beanDataInfo = StringUtil.fromJson(((PassInfo) list.get(i).getOrgData()).getPassDataInfo(), PassDataInfo.class);
                    LogC.debug(LOG_TAG, "bean:" + new Gson().toJson(beanDataInfo));
                    if (TextUtils.equals(passId, beanDataInfo.getOrganizationPassId())) {
                        currentCardIndex = i;
                        break;
                    }
                    currentCardIndex = 0;
                }
                LogC.trace(LOG_TAG, "showAllCardsList mCurrentCardIndex::  " + currentCardIndex, false);
                cardViewBeans = list;
                refreshUiWhenDataChange(list);
                // Cleared after the refresh. The detail build posted from the worker runs later
                // and sees false, unless a kit view is built again.
                kitViewShown = false;
            }
        });
    }

    /**
     * When currentCardIndex lies inside the list, the shared fields take the current card's values
     * and the pager gets the cards. The adapter and dots attach on the first load only, and the
     * detail build starts. With three cards, index 2 passes since 2 <= 3 - 1. An out-of-range
     * index still replaces the cards but builds no detail. Either way, an existing menu is
     * rebuilt.
     */
    public final void refreshUiWhenDataChange(List<CardViewBean> list) {
        String message;
        if (currentCardIndex <= cardViewBeans.size() - 1) {
            passInfo = (PassInfo) cardViewBeans.get(currentCardIndex).getOrgData();
            passDataInfoJson = passInfo.getPassDataInfo();
            passType = cardViewBeans.get(currentCardIndex).getCardPassType();
            passId = cardViewBeans.get(currentCardIndex).getCardPassId();
            checkMembershipCard(passType, passId);
            pagerAdapter.replaceCards(cardViewBeans);
            if (!adapterSet) {
                adapterSet = true;
                viewPager.setAdapter(pagerAdapter);
                dotsIndicator.setViewPager(viewPager);
            }
            changePointDotsShow();
            viewPager.setCurrentItem(currentCardIndex, false);
            PassDataInfo currentDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            initDetailAsync(list.get(currentCardIndex), currentDataInfo.getPassTypeIdentifier());
            checkWalmartCard(currentDataInfo);
        } else {
            isMembershipCard = false;
            pagerAdapter.replaceCards(cardViewBeans);
            message = "showAllCardsList list size is not right::" + list.size();
            LogC.trace(LOG_TAG, message, false);
            reportActionInfo(message);
        }
        if (optionsMenu != null) {
            LogC.info(LOG_TAG, "refreshUIWhenDataChange optionMenu not null, refresh");
            optionsMenu.clear();
            inflateOptionsMenu(optionsMenu);
            return;
        }
        LogC.info(LOG_TAG, "refreshUIWhenDataChange optionMenu is null");
    }

    /**
     * Only the smkt pass type loads mall data. The trusteeship manager is created once, and on
     * every call takes the passId current at that moment and is started again.
     */
    private void checkWalmartCard(PassDataInfo cardDataInfo) {
        if ("hwpass.huawei.smkt.pass.walmart".equals(cardDataInfo.getPassTypeIdentifier())) {
            presenter.loadPassData(cardDataInfo);
            if (trusteeshipManager == null) {
                trusteeshipManager = new GiftCardTrusteeshipManager(this, passId);
            }
            trusteeshipManager.transactionId = passId;
            trusteeshipManager.startTrusteeship();
        }
    }

    /**
     * Dots appear only when there is more than one card.
     */
    private void changePointDotsShow() {
        dotsIndicator.setVisibility(View.GONE);
        if (cardViewBeans.size() > 1) {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether the card is an NFC membership card: its NFC source pass type must exist and
     * belong to the MembershipCard_NFC group. The result is stored in isMembershipCard as well as
     * returned. When WalletTaManager has no card info for the id, or its status is not 2, the
     * adapter's inactive flag is set to that result.
     */
    public final boolean checkMembershipCard(String cardPassType, String cardPassId) {
        isMembershipCard = false;
        if (cardPassId != null && cardPassType != null) {
            String nfcSrcPassType = OverseaWhiteCardUtils.getNfcSrcPassType(this, cardPassType, cardPassId);
            if (TextUtils.isEmpty(nfcSrcPassType)) {
                LogC.info(LOG_TAG, "nfcSrcPassType is null");
                return isMembershipCard;
            }
            isMembershipCard = TextUtils.equals(new PassDataManager(this).getPassGroup(nfcSrcPassType, this), "MembershipCard_NFC");
            BaseCardInfo cardInfo = WalletTaManager.getInstance(mContext).queryCardInfo(cardPassId);
            LogC.trace(LOG_TAG, "mPassType = " + nfcSrcPassType, false);
            if (cardInfo == null || cardInfo.getCardStatus() != 2) {
                pagerAdapter.setInactiveFlag(isMembershipCard);
            }
            return isMembershipCard;
        }
        return false;
    }

    /**
     * The layout has six line and button slots, tagged line<n> and pass_button<n>_linearlayout.
     * Slots from the field count upward are hidden: three append fields hide slots 3, 4 and 5, six
     * or more hide none, and zero hides the whole detail view. Unparseable data leaves everything
     * as it was.
     */
    public final void hideUnusedButtons(String dataJson, CardDetailView detailView) {
        PassDataInfo dataInfo = StringUtil.fromJson(dataJson, PassDataInfo.class);
        if (dataInfo == null || dataInfo.getFields() == null || dataInfo.getFields().getAppendFields() == null) {
            return;
        }
        int size = dataInfo.getFields().getAppendFields().size();
        if (size == 0) {
            detailView.setVisibility(View.GONE);
            return;
        }
        // Hide the remaining line and button slots of the six-slot layout
        while (size < 6) {
            String lineTag = "line" + size;
            String buttonTag = "pass_button" + size + "_linearlayout";
            detailView.findViewWithTag(lineTag).setVisibility(View.GONE);
            detailView.findViewWithTag(buttonTag).setVisibility(View.GONE);
            size++;
        }
    }

    /**
     * Checks the silver group first, then exact pass types, with the overseas loyalty group
     * checked after the specific types. Most branches store a view in the view field. The airline
     * branch works asynchronously and fills the layout itself.
     */
    public final void initExpansionView(CardViewBean cardViewBean, String cardPassType, String passTypeGroup) {
        if ("card_discountShoppingCard".equals(passTypeGroup)) {
            doSilverMerchantExView(cardViewBean);
        } else if ("pass.type.membership.airplane".equals(cardPassType)) {
            addAirlineExpansionView(cardViewBean);
        } else if ("hwpass.kaiyuan.centuryclub.pass.card".equals(cardPassType)) {
            view = createHotelView(cardViewBean);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(cardPassType)) {
            view = createColumnView(cardViewBean);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(cardPassType)) {
            view = createColumnView(cardViewBean);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(cardPassType)) {
            showWalmartExView(cardViewBean);
        } else if ("card_loyalty_oversea".equals(passTypeGroup)) {
            showKitMembershipExView(cardViewBean);
        } else if ("hwpass.com.huawei.pass.scan.membership".equals(cardPassType)) {
            view = createScanExpandView(cardViewBean);
            LogC.info(LOG_TAG, "initDetailView  ScanMembershipExpandView");
        } else {
            LogC.info(LOG_TAG, "getExpansionView other cardType");
        }
    }

    public View createHotelView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "addHotelView enter", false);
        View membershipHotelDetailView = new MembershipHotelDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        membershipHotelDetailView.setLayoutParams(layoutParams);
        return membershipHotelDetailView;
    }

    /**
     * Serves both the fenvetix and the zhouji pass types; a new view is built on each call.
     */
    public View createColumnView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "addHotelView enter", false);
        View membershipColumnView = new MembershipColumnView(this, cardViewBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        membershipColumnView.setLayoutParams(layoutParams);
        return membershipColumnView;
    }

    public final View createScanExpandView(CardViewBean cardViewBean) {
        View scanMembershipExpandView = new ScanMembershipExpandView(this, cardViewBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        scanMembershipExpandView.setLayoutParams(layoutParams);
        return scanMembershipExpandView;
    }

    /**
     * Looks up the upgrade text on the UI thread, then hands off. The dictionary value is a JSON
     * array of key/value objects, and the first object whose key equals the pass's organization
     * name supplies the text. For example, [{"key":"Alpha","value":"Upgrade"}] with organization
     * Alpha gives Upgrade. A parse failure in either JSON leaves the text empty, which later hides
     * the layout.
     */
    public final void addAirlineExpansionView(CardViewBean cardViewBean) {
        PassDataInfo airlineDataInfo;
        try {
            airlineDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.warn(LOG_TAG, "addAirlineExpansionView, JsonSyntaxException", false);
            airlineDataInfo = null;
        }
        String upgradeInfo = "";
        String airlineList = GetDicUtil.getValue("airline_upgrade_dicname", "airline_upgrade_itemname", "");
        if (airlineDataInfo != null && !TextUtils.isEmpty(airlineList)) {
            try {
                JSONArray airlineArray = new JSONArray(airlineList);
                for (int i = 0; i < airlineArray.length(); i++) {
                    JSONObject airlineObject = airlineArray.optJSONObject(i);
                    if (airlineObject.getString("key").equals(airlineDataInfo.getOrganizationName())) {
                        upgradeInfo = airlineObject.getString("value");
                        break;
                    }
                }
            } catch (JSONException e) {
                LogC.trace(LOG_TAG, "airlineList data JSONException", false);
            }
        }
        final String finalUpgradeInfo = upgradeInfo;
        // Captured so the delayed result can be dropped if another card is selected before it
        // arrives.
        final PassInfo requestPassInfo = passInfo;
        ThreadPoolFactory.execute(10010, LOG_TAG, "addAirlineExpansionView", () -> loadAirlineExpansionView(finalUpgradeInfo, requestPassInfo));
    }

    /**
     * Reads the shield setting on the worker thread, then returns to the main looper after 100 ms
     * to build or hide the view, unless another card has been selected meanwhile.
     */
    public final void loadAirlineExpansionView(String upgradeInfo, PassInfo requestPassInfo) {
        Thread.currentThread().setName("t_addAirlineExpansionView_MembershipCardDetailActivity");
        final boolean showEnabled = ShieldCardManager.getInstance(this).isShieldCardEnabled();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Identity check: a page change puts a different PassInfo object into passInfo, so a
            // mismatch means the result belongs to an earlier card.
            if (requestPassInfo == passInfo) {
                showAirlineExpansionView(upgradeInfo, showEnabled);
            }
        }, 100L);
    }

    /**
     * The view is built and shown only when there is upgrade text and showing is enabled.
     * Otherwise the expansion layout is hidden.
     */
    public final void showAirlineExpansionView(String upgradeInfo, boolean showEnabled) {
        if (!TextUtils.isEmpty(upgradeInfo) && showEnabled) {
            view = createAirlineExpandView(upgradeInfo);
            expansionLayout.removeAllViews();
            expansionLayout.addView(view);
            expansionLayout.setVisibility(View.VISIBLE);
        } else {
            expansionLayout.setVisibility(View.GONE);
        }
    }

    public final View createAirlineExpandView(String upgradeInfo) {
        View airlineView = new AirUpgradeMembershipExpandView(this, upgradeInfo);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        airlineView.setLayoutParams(layoutParams);
        return airlineView;
    }

    /**
     * Built once and reused, so the mall view keeps the bean it was first created with. Later
     * selections just point view at the same instance.
     */
    public final void showWalmartExView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "showWalmartExView", false);
        if (mallDetailView == null) {
            mallDetailView = new MembershipMallDetailView(this, cardViewBean, presenter);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(14);
            mallDetailView.setLayoutParams(layoutParams);
        }
        view = mallDetailView;
    }

    /**
     * Fills the detail area for the smkt pass type from an asset template, with icons resolved for
     * this pass, and hides the first divider. The area is shown only when the pass JSON contains
     * diversionText anywhere.
     */
    public final void showWalmartDetailView(CardViewBean cardViewBean, String cardPassType) {
        MembershipHiAnalyticsUtil.reportMembershipOnDetail(cardPassType);
        setHelpMenuVisible(true);
        presenter.queryGiftCard(cardViewBean.getCardBusinessType());
        String template = MappingRulePreprocessor.resolvePassIcons(passManager, this, MappingRulePreprocessor.readMappingRuleFromAssets(this, "membership_mall_pass_detail"), cardPassType, passId);
        String detailData = replaceServicePhone(passDataInfoJson);
        cardDetailView.setData(template, detailData, R.layout.view_detail_memnership_card);
        View lineView = cardDetailView.findViewById(R.id.v_view_detail_memnership_card_line1);
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
        boolean contains = passDataInfoJson.contains("diversionText");
        String message = "initDetailView containsDiversionText : " + contains;
        LogC.info(LOG_TAG, message);
        reportActionInfo(message);
        if (contains) {
            cardDetailView.setVisibility(View.VISIBLE);
        } else {
            cardDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces one service hotline number in the pass data with another.
     */
    public final String replaceServicePhone(String dataJson) {
        // Null or empty input is returned as given, and every occurrence is replaced, not only the
        // first.
        return TextUtils.isEmpty(dataJson) ? dataJson : dataJson.contains("4001112222") ? dataJson.replace("4001112222", "4003334444") : dataJson;
    }

    /**
     * Unlike the mall view, a new silver view is built on every selection.
     */
    public final void doSilverMerchantExView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "doSivlerMerchantExView", false);
        silverMerchantView = new MembershipSilverMerchantDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        silverMerchantView.setLayoutParams(layoutParams);
        view = silverMerchantView;
    }

    /**
     * Uses the same branch order as initExpansionView, so a pass in the silver group is handled as
     * silver before any type check. The branches also set the help item: hidden for airline, shown
     * for hotel, fenvetix, zhouji, silver and smkt, and decided per card for the overseas loyalty
     * group.
     */
    public final void showDetailContent(CardViewBean cardViewBean, String cardPassType, String passTypeGroup) {
        if ("card_discountShoppingCard".equals(passTypeGroup)) {
            doSilverMerchantView(cardViewBean);
        } else if ("pass.type.membership.airplane".equals(cardPassType)) {
            LogC.trace(LOG_TAG, "initDetailView air", false);
            setHelpMenuVisible(false);
            // Airline data is translated and its mapping rule built from the current pass before
            // rendering.
            cardDetailView.setData(AirlinePassInfoUtil.buildMappingRule(this, passInfo), AirlinePassInfoUtil.translatePassData(passDataInfoJson, this), R.layout.layout_detail_membership_content);
            cardDetailView.setVisibility(View.VISIBLE);
        } else if ("hwpass.kaiyuan.centuryclub.pass.card".equals(cardPassType)) {
            LogC.trace(LOG_TAG, "initDetailView hotel", false);
            setHelpMenuVisible(true);
            String template = MappingRulePreprocessor.resolvePassIcons(passManager, this, MappingRulePreprocessor.readMappingRuleFromAssets(this, "pass.style.membership.hotel.public"), cardPassType, passId);
            cardDetailView.setData(template, passDataInfoJson, R.layout.view_detail_pass_card);
            cardDetailView.setVisibility(View.VISIBLE);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(cardPassType)) {
            LogC.trace(LOG_TAG, "initDetailView fenvetix", false);
            setHelpMenuVisible(true);
            String fenvetixTemplate = MappingRulePreprocessor.resolvePassIcons(passManager, this, MappingRulePreprocessor.readMappingRuleFromAssets(this, "hwpass.fenvetix.wallet.pass.vipcard"), cardPassType, passId);
            cardDetailView.setData(fenvetixTemplate, passDataInfoJson, R.layout.view_detail_pass_card_item);
            cardDetailView.setVisibility(View.VISIBLE);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(cardPassType)) {
            LogC.trace(LOG_TAG, "initDetailView zhouji", false);
            MembershipHiAnalyticsUtil.reportMembershipOnDetail(cardPassType);
            setHelpMenuVisible(true);
            cardDetailView.setData(MappingRulePreprocessor.resolvePassIcons(passManager, this, MappingRulePreprocessor.readMappingRuleFromAssets(this, "hwpass.style.membership.hotel"), cardPassType, passId), passDataInfoJson, R.layout.view_detail_pass_card_item);
            cardDetailView.setVisibility(View.VISIBLE);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(cardPassType)) {
            LogC.trace(LOG_TAG, "initDetailView walmart", false);
            showWalmartDetailView(cardViewBean, cardPassType);
        } else if ("card_loyalty_oversea".equals(passTypeGroup)) {
            LogC.info(LOG_TAG, "initDetailView showKitMembershipView");
            showKitMembershipDetailView(cardViewBean, passTypeGroup);
        } else if ("hwpass.com.huawei.pass.scan.membership".equals(cardPassType)) {
            cardDetailView.setVisibility(View.GONE);
            LogC.info(LOG_TAG, "initDetailView  ScanMembershipExpandView");
        } else {
            LogC.info(LOG_TAG, "initDetailView other cardType");
        }
    }

    /**
     * The scan pass type sets no listener here and only shows the help item; any other unmatched
     * type clears the listener.
     */
    public final void setItemClickListener(String cardPassType) {
        if ("pass.type.membership.airplane".equals(cardPassType)) {
            AirPlaneItemClickListener listener = new AirPlaneItemClickListener();
            cardDetailView.setOnItemClickListener(listener);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(cardPassType)) {
            FenvetixItemClickListener listener = new FenvetixItemClickListener(this);
            cardDetailView.setOnItemClickListener(listener);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(cardPassType)) {
            ZhoujiItemClickListener listener = new ZhoujiItemClickListener(this);
            cardDetailView.setOnItemClickListener(listener);
        } else if ("hwpass.com.huawei.pass.scan.membership".equals(cardPassType)) {
            setHelpMenuVisible(true);
        } else {
            cardDetailView.setOnItemClickListener(null);
        }
    }

    /**
     * Renders the silver card and hides the unused slots. It then writes the phone number from the
     * first tel: field into the TextView tagged with that field's key, so a field with key hotline
     * and value tel:123 puts 123 into the view tagged hotline. It reads the shared passType and
     * passId fields, not a parameter.
     */
    public final void doSilverMerchantView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "doSivlerMerchantView begin", false);
        MembershipHiAnalyticsUtil.reportMembershipOnDetail(passType);
        setHelpMenuVisible(true);
        presenter.queryGiftCard(cardViewBean.getCardBusinessType());
        String template = MappingRulePreprocessor.resolvePassIcons(passManager, this, MappingRulePreprocessor.readMappingRuleFromAssets(this, "pass.style.membership.hotel.public"), passType, passId);
        cardDetailView.setData(template, passDataInfoJson, R.layout.view_detail_memnership_silver_discount_card);
        hideUnusedButtons(passDataInfoJson, cardDetailView);
        if (!TextUtils.isEmpty(passDataInfoJson)) {
            SilverViewParams params = getSilverViewParams(passDataInfoJson);
            if (!(TextUtils.isEmpty(params.getPrimaryText()) || TextUtils.isEmpty(params.getSecondaryText()))) {
                ((TextView) cardDetailView.findViewWithTag(params.getPrimaryText())).setText(params.getSecondaryText());
            }
        }
        cardDetailView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces silverViewParams with a new object. With no tel: field, both texts stay
     * unset and the caller writes nothing. A value of exactly tel: has length 4 and is skipped.
     */
    public final SilverViewParams getSilverViewParams(String dataJson) {
        silverViewParams = new SilverViewParams();
        if (!TextUtils.isEmpty(dataJson)) {
            PassDataInfo dataInfo = StringUtil.fromJson(dataJson, PassDataInfo.class);
            if (dataInfo != null && dataInfo.getFields() != null && dataInfo.getFields().getAppendFields() != null) {
                List<PassDataFieldInfo> appendFields = dataInfo.getFields().getAppendFields();
                if (appendFields != null && appendFields.size() > 0) {
                    // Only the first field holding a phone number is used
                    for (PassDataFieldInfo passDataFieldInfo : appendFields) {
                        if (passDataFieldInfo.getValue() != null && passDataFieldInfo.getValue().startsWith(TEL_PREFIX) && passDataFieldInfo.getValue().length() > 4) {
                            silverViewParams.setPrimaryText(passDataFieldInfo.getKey());
                            silverViewParams.setSecondaryText(passDataFieldInfo.getValue().substring(4));
                            break;
                        }
                    }
                }
            }
        }
        return silverViewParams;
    }

    /**
     * The help item is visible only for an NFC card that is not an NFC membership card.
     */
    public final void showKitMembershipDetailView(CardViewBean cardViewBean, String passTypeGroup) {
        LogC.info(LOG_TAG, "initDetailView passType : " + passType + " # " + passTypeGroup);
        MenuItem helpItem = optionsMenu == null ? null : optionsMenu.findItem(R.id.membership_card_help);
        if (helpItem != null) {
            boolean visible = true;
            if (!cardViewBean.isNFC() || isMembershipCard) {
                visible = false;
            }
            helpItem.setVisible(visible);
        }
        cardDetailView.setVisibility(View.GONE);
        LogC.info(LOG_TAG, "[time]showKitMembershipDetailView end");
    }

    /**
     * Builds a new kit view on every selection and lets it adjust the edit item of the current
     * menu before that menu is prepared again. onResume, onConfigurationChanged, onActivityResult
     * and onDestroy forward to the latest one.
     */
    public final void showKitMembershipExView(CardViewBean cardViewBean) {
        LogC.trace(LOG_TAG, "showKitMembershipExView", false);
        kitViewShown = true;
        kitCardDetailView = new KitMembershipCardDetailView(this, cardViewBean);
        LogC.info(LOG_TAG, "[time]new KitMembershipCardDetailView end");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14);
        kitCardDetailView.setLayoutParams(layoutParams);
        kitCardDetailView.checkOptionsEditMenu(optionsMenu);
        super.onPrepareOptionsMenu(optionsMenu);
        view = kitCardDetailView;
    }

    /**
     * Only request 2001 with result 1 or 2 is forwarded to the kit view, with the same code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.info(LOG_TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (null != kitCardDetailView) {
            if (2001 == requestCode && 2 == resultCode) {
                kitCardDetailView.onNfcResult(2);
            }
            if (2001 == requestCode && 1 == resultCode) {
                kitCardDetailView.onNfcResult(1);
            }
        }
    }

    /**
     * Recommendations go only to the mall view and are dropped when it does not exist.
     */
    @Override
    public void showRecommendCards(final List<BaseServiceCardBean> list) {
        LogC.trace(LOG_TAG, "showGiftCardsList", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mallDetailView != null) {
                    LogC.trace(LOG_TAG, "showGiftCardsList beanSize : " + list.size(), false);
                    mallDetailView.setServiceCardGroupData(list);
                }
            }
        });
    }

    /**
     * A non-empty list shows the banner with a 3000 interval argument and a click handler; a null
     * or empty list hides it. On a click, the first bean that is a CardBannerBean and whose
     * service card id equals the clicked id is handled. It opens the redirect target when it has
     * one, always notifies the presenter, then stops. Null beans and beans without an id are
     * reported and skipped.
     */
    @Override
    public void showServiceCards(final List<BaseServiceCardBean> list) {
        LogC.info(LOG_TAG, "showBottomAdView start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    cardBanner.setVisibility(View.VISIBLE);
                    LogC.info(LOG_TAG, "showBottomAdView visible");
                    reportActionInfo("showBottomAdView visible");
                    cardBanner.setCardsWithCallBack(list, 3000, new CardBanner.ClickCallBack() {
                        @Override
                        public void onItemClick(String label, String link, String clickedServiceCardId) {
                            for (int i = 0; i < list.size(); i++) {
                                BaseServiceCardBean bean = list.get(i);
                                if (bean == null) {
                                    LogC.error(LOG_TAG, "showBottomAdView onClickEvent bean == null");
                                    reportActionInfo("showBottomAdView onClickEvent bean == null");
                                } else {
                                    String serviceCardId = bean.getServiceCardId();
                                    if (TextUtils.isEmpty(serviceCardId)) {
                                        LogC.error(LOG_TAG, "showBottomAdView onClickEvent beanSCID isEmpty");
                                        reportActionInfo("showBottomAdView onClickEvent beanSCID isEmpty");
                                    } else if (serviceCardId.equals(clickedServiceCardId) && bean instanceof CardBannerBean) {
                                        CardBannerBean bannerBean = (CardBannerBean) bean;
                                        LogC.info(LOG_TAG, "showBottomAdView ivBottomAd onClick");
                                        if (!TextUtils.isEmpty(bannerBean.getRedirectUrl())) {
                                            MembershipJumpUtils.jumpToBanner(MembershipCardDetailActivity.this, bannerBean);
                                        }
                                        if (presenter != null) {
                                            presenter.onServiceCardClick(bannerBean);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    LogC.info(LOG_TAG, "showBottomAdView gone");
                    reportActionInfo("showBottomAdView gone");
                    cardBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The flag is computed on the calling thread; only the mall view update is posted.
     */
    @Override
    public void showGiftCardList(List<GiftCardDetailFunBean> list) {
        boolean canClickSwipe = isCanClickSwipe(list);
        if (null == mallDetailView) {
            String message = "refreshSwipeBtn membershipMallDetailView == null";
            LogC.error(LOG_TAG, message);
            reportActionInfo(message);
            return;
        }
        String swipeMessage = "refreshSwipeBtn setWalmartSwipeIsCanClick isCanClickSwipe=" + canClickSwipe;
        LogC.info(LOG_TAG, swipeMessage);
        runOnUiThread(() -> setWalmartSwipeIsCanClick(canClickSwipe));
    }

    /**
     * True as soon as one non-null entry passes isNormalCard with its index. Null or empty lists,
     * and lists of only nulls, give false.
     */
    public final boolean isCanClickSwipe(List<GiftCardDetailFunBean> list) {
        if (list == null) {
            LogC.error(LOG_TAG, "isCanClickSwipe beans == null return false");
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            GiftCardDetailFunBean giftCardDetailFunBean = list.get(i);
            if (giftCardDetailFunBean == null) {
                LogC.error(LOG_TAG, "isCanClickSwipe for bean == null ,continue, index=" + i);
            } else if (MembershipCommonUtils.isNormalCard(i, giftCardDetailFunBean)) {
                return true;
            }
        }
        return false;
    }

    public final void setWalmartSwipeIsCanClick(boolean canClick) {
        mallDetailView.setWalmartSwipeIsCanClick(canClick);
    }

    /**
     * Hands the list to the mall view on the UI thread and drops it when no mall view exists.
     */
    @Override
    public void showGiftCardDetails(final List<GiftCardDetailFunBean> list) {
        LogC.trace(LOG_TAG, "showGiftCardData", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mallDetailView == null) {
                    String message = "showGiftCardData membershipMallDetailView == null";
                    LogC.warn(LOG_TAG, message, false);
                    reportActionInfo(message);
                    return;
                }
                mallDetailView.setTvGiftCarsSize(list);
            }
        });
    }

    /**
     * Delete failure path. The progress is cancelled, and the failure is reported only while the
     * network is connected. Code 1001 gets its own message; any other code gets the generic error
     * toast.
     */
    @Override
    public void showCardStatus(final int deleteCode) {
        LogC.warn(LOG_TAG, "onDeleteFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (NetworkUtil.isNetworkConnected(MembershipCardDetailActivity.this)) {
                    reportActionInfo("onDeleteFail membership detail delete fail deleteCode : " + deleteCode);
                    OverseaPassCardReportManager.getInstance(MembershipCardDetailActivity.this).reportOperateEvent(MembershipCardDetailActivity.class.getName(), passType, "DELETE", "FAIL", "App");
                }
                if (1001 == deleteCode) {
                    ToastManager.showText(MembershipCardDetailActivity.this, getResources().getString(R.string.ps_member_feature_card_no_delete));
                } else {
                    ToastManager.showText(MembershipCardDetailActivity.this, getResources().getString(R.string.ps_movie_delete_error));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.trace(LOG_TAG, "onCreateOptionsMenu", false);
        inflateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Recomputes isMembershipCard from passType and passId. It then inflates the card-list menu
     * for NFC membership cards, or otherwise the remove-and-help menu in the new or old style.
     */
    public final void inflateOptionsMenu(Menu menu) {
        LogC.debug(LOG_TAG, "getOptionsMenu:" + passType + ", " + passId);
        checkMembershipCard(passType, passId);
        LogC.info(LOG_TAG, "getOptionsMenu, isMembershipCard:" + isMembershipCard);
        if (isMembershipCard) {
            getMenuInflater().inflate(R.menu.nfc_member_card_list, menu);
        } else if (SystemUtil.isNewStyle()) {
            getMenuInflater().inflate(R.menu.member_featured_remove_and_help_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.member_featured_remove_and_help, menu);
        }
    }

    /**
     * Keeps the framework's menu so later selections can change it, then sets the edit item for
     * the current card.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.trace(LOG_TAG, "onPrepareOptionsMenu", false);
        optionsMenu = menu;
        if (cardViewBeans != null) {
            CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
            if (cardViewBean != null) {
                checkOptionsEditMenu(cardViewBean);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Remove starts the permission chain, and show_card_list opens the list screen in a new task.
     * Help and edit need a network, checked inside the conditions, so without one they fall
     * through to the final else.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        LogC.trace(LOG_TAG, "onMenuItemSelected", false);
        if (menuItem.getItemId() == R.id.membership_card_remove) {
            LogC.info(LOG_TAG, "onMenuItemSelected membership_card_remove");
            checkPermissionWhenDelete();
        } else if (menuItem.getItemId() == R.id.show_card_list) {
            LogC.info(LOG_TAG, "onMenuItemSelected show_card_list");
            Intent intent = new Intent(mContext, MembershipListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(mContext, intent);
        } else if (menuItem.getItemId() == R.id.membership_card_help && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.info(LOG_TAG, "onMenuItemSelected membership_card_help");
            if (!TextUtils.isEmpty(passType)) {
                MembershipHiAnalyticsUtil.reportMembershipClick(passType);
            }
            // With no base URL, the first help tap only asks the presenter to load it and returns
            // false. A second tap works once showErrorMessage has stored the URL.
            if (TextUtils.isEmpty(hostUrl) && presenter != null) {
                presenter.loadDetail();
                String message = "onMenuItemSelected membership_card_help hostUrl is null";
                LogC.warn(LOG_TAG, message, false);
                reportActionInfo(message);
                return false;
            }
            if (ListUtils.isEmpty(cardViewBeans)) {
                LogC.warn(LOG_TAG, "mCardViewBeans  is null", false);
                return false;
            }
            // Types 502 to 506 each map to a fixed guide page under hostUrl; every other type goes
            // to openOtherHelpPage.
            if (cardViewBeans.get(currentCardIndex).getCardType() == 502) {
                LogC.trace(LOG_TAG, "onMenuItemSelected smkt click", false);
                reportActionInfo("onMenuItemSelected smkt click");
                MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + MemberShipConstant.SUPERMARKET_GUIDE_PATH);
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 503) {
                LogC.trace(LOG_TAG, "onMenuItemSelected hotel click", false);
                reportActionInfo("onMenuItemSelected hotel click");
                MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + MemberShipConstant.HOTEL_GUIDE_PATH);
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 504) {
                LogC.trace(LOG_TAG, "onMenuItemSelected fenvetix click", false);
                reportActionInfo("onMenuItemSelected fenvetix HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/vipCard_fenvetixGuide/index.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 505) {
                LogC.trace(LOG_TAG, "onMenuItemSelected zhouji click", false);
                reportActionInfo("onMenuItemSelected zhouji HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/vipCard_ihgGuide/indexNew.html");
            } else if (cardViewBeans.get(currentCardIndex).getCardType() == 506) {
                LogC.trace(LOG_TAG, "onMenuItemSelected silver click", false);
                reportActionInfo("onMenuItemSelected silver HELP click");
                MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + MemberShipConstant.SILVER_HELP_PATH);
            } else {
                openOtherHelpPage();
                LogC.trace(LOG_TAG, "onMenuItemSelected help.", false);
            }
        } else if (menuItem.getItemId() == R.id.membership_card_edit && MemberShipUtils.checkNetworkAvailable(this)) {
            editCard();
        } else {
            LogC.trace(LOG_TAG, "onMenuItemSelected nothing.", false);
        }
        return super.onMenuItemSelected(featureId, menuItem);
    }

    /**
     * The two checks are independent. A type 507 card that is also NFC opens both pages, and a
     * card that is neither opens none.
     */
    public final void openOtherHelpPage() {
        if (cardViewBeans.get(currentCardIndex).getCardType() == 507) {
            LogC.trace(LOG_TAG, "onMenuItemSelected silver click", false);
            reportActionInfo("onMenuItemSelected silver HELP click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/vipCard_scanAddCardGuide/index.html");
        }
        if (cardViewBeans.get(currentCardIndex).isNFC()) {
            LogC.trace(LOG_TAG, "onMenuItemSelected silver click", false);
            reportActionInfo("onMenuItemSelected nfc HELP click");
            MembershipJumpUtils.jumpToTransactionListActivity(this, hostUrl + "/Key_zhikaGuide/index.html");
        }
    }

    /**
     * Shows the edit item only when the pass JSON has isUserDiy equal to 1; a missing or other
     * value hides it. As a side effect, the bean's pass becomes the current passInfo. Nothing
     * happens when the menu or its edit item is absent.
     */
    private void checkOptionsEditMenu(CardViewBean cardViewBean) {
        if (optionsMenu != null) {
            Menu menu = optionsMenu;
            MenuItem editItem = menu.findItem(R.id.membership_card_edit);
            if (editItem != null) {
                editItem.setVisible(false);
                Object orgData = cardViewBean.getOrgData();
                if (orgData instanceof PassInfo) {
                    passInfo = (PassInfo) orgData;
                }
                if (passInfo == null) {
                    String message = "setListeners : mPassInfo == null";
                    LogC.warn(LOG_TAG, message, false);
                    reportActionInfo(message);
                    return;
                }
                PassDataInfo editDataInfo = parsePassDataInfo(passInfo);
                if (editDataInfo == null || editDataInfo.getFields() == null || TextUtils.isEmpty(editDataInfo.getFields().getIsUserDiy())) {
                    LogC.trace(LOG_TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                    editItem.setVisible(false);
                } else if (editDataInfo.getFields().getIsUserDiy().equals("1")) {
                    LogC.trace(LOG_TAG, "checkOptionsEditMenu : edit is visible", false);
                    editItem.setVisible(true);
                } else {
                    LogC.trace(LOG_TAG, "checkOptionsEditMenu : edit is gone", false);
                    editItem.setVisible(false);
                }
                super.onPrepareOptionsMenu(optionsMenu);
            }
        }
    }

    /**
     * Opens the edit screen for a result with request code 1000, passing the raw pass JSON and
     * setting the showRetryScan extra.
     */
    public final void editCard() {
        LogC.trace(LOG_TAG, "onMenuItemSelected : click edit oversea card", false);
        if (passInfo != null) {
            Intent intent = new Intent(this, EditMembershipCardActivity.class);
            intent.putExtra("showRetryScan", true);
            intent.putExtra("passdata", passInfo.getPassDataInfo());
            SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
            return;
        }
        LogC.trace(LOG_TAG, "onMenuItemSelected :mPassInfo is empty", false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * Takes the new pass id and type and clears adapterSet so the adapter and dots attach again on
     * the next list. It then restarts the presenter to reload the list.
     */
    private void handleNewIntent(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        LogC.verbose(LOG_TAG, " onNewIntent membership passType : " + passType, false);
        adapterSet = false;
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setFavoriteState(final boolean extraFlag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                showDeleteCardDialog(true, extraFlag);
            }
        });
    }

    /**
     * Handles the fold state, refreshes the display metrics and redraws every pager page. It also
     * passes the change to the kit view and closes an open menu.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        dealTahCloseOrientation();
        DisplayUtil.refreshDisplayMetrics(this);
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (null != kitCardDetailView) {
            kitCardDetailView.onConfigurationChanged(configuration);
        }
        if (optionsMenu != null) {
            optionsMenu.close();
        }
    }

    /**
     * When WalletPhoneStateUtil reports isTahDevice, a fold state of 2 from UiUtil locks portrait
     * and any other state lets the user rotate. Other devices are left unchanged.
     */
    private void dealTahCloseOrientation() {
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(LOG_TAG, " dealTAHCloseOrientation is TAH");
            if (UiUtil.getFoldState(this, null) == 2) {
                LogC.info(LOG_TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            LogC.info(LOG_TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Static, so the queued report holds no activity reference. It sends two events: the first
     * with the masked pass id, the second with only the activity name and pass type.
     */
    public static class ReportRunnable implements Runnable {
        public String passId;

        public String passType;

        public ReportRunnable(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        @Override
        public void run() {
            LogC.verbose(LOG_TAG, "reportDetailShowInfo membership passType : " + passType, false);
            BaseHianalyticsUtil.reportEvent("key_wallet_membership_detail_show", "PassType:" + passType + " ,PassId:" + PassUtil.maskPassId(passId));
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("currentActivity", MembershipCardDetailActivity.class.getName());
            linkedHashMap.put("passType", passType);
            WalletReportUtil.report("event_wallet_membership_detail_show", linkedHashMap);
        }
    }

    /**
     * Throttles detail-show reports by dropping any call within 500 ms of the previous call.
     * Because lastReportTime is updated even on a drop, a steady stream of close calls reports
     * only the first. Calls at 10000, 10300 and 10700 ms report once, at 10000; a further call at
     * 11300 reports again.
     */
    private void reportDetailShowInfo(String reportPassType, String reportPassId) {
        LogC.trace(LOG_TAG, "reportDetailShowInfo start membership", false);
        long currentTimeMillis = System.currentTimeMillis();
        long abs = Math.abs(currentTimeMillis - lastReportTime);
        lastReportTime = currentTimeMillis;
        if (abs < 500) {
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG, "reportDetailShowInfo", new ReportRunnable(reportPassType, reportPassId));
    }

    /**
     * Sends every message under one event key, prefixed with the log tag text.
     */
    private static void reportActionInfo(String message) {
        BaseHianalyticsUtil.reportEvent("key_report_membership_detail_action_info", "MembershipCardDetailActivity_TAG : " + message);
    }

    /**
     * Cancel listener of the type 507 delete progress shown by deleteCard. It cancels the progress
     * only for the scan pass type while there is no network connection.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (passType.equals("hwpass.com.huawei.pass.scan.membership") && !NetworkUtil.isNetworkConnected(this)) {
            cancelProgress();
        }
    }
}
