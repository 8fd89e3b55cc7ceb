/*
 * Shows a swipeable detail page for the access cards held in the wallet and refreshes the page's
 * sections for whichever card is selected. parseIntent reads the requested card and its cardType
 * from the launching intent. initData starts an OneCardPassDataManager load whose result comes
 * back through passDataCallback to onPassDataQueried. That list is posted through LocalHandler to
 * updateCardList, which fills the pager and selects a page. onPageSelected then sets
 * currentCardBean and calls queryFunctionsData, whose callback rebuilds the bottom flags, detail
 * view, marketing banner and link items on the UI thread. Views must be bound by initView before
 * any load result arrives, and updateBottomFlags must run before bindBottomView, which only reads
 * the flags it leaves.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.OneCardDetailPageAdapter;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.accesscard.logic.resulthandler.GetMarketingViewManager;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.accesscard.util.OneCardDetailFunctionManager;
import com.huawei.wallet.accesscard.util.ShortCutUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassManagerCacheInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.passui.cardholdergroup.MappingRulePreprocessor;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardAddManagerActivity;
import com.huawei.wallet.usercenter.walletcard.callback.OneCardFuncQueryCallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WhiteCardInfoDetailActivity extends BaseActivity implements OneByOneViewPager.OnPageSelectedListener {
    /**
     * Same value as one of the two cardType values that parseIntent reads as a serialized pass.
     */
    public static final int CARD_TYPE_WHITE_CARD = 3;
    /**
     * Same value as the literal what code that sendCardListMessage sets and handlingData checks.
     */
    public static final int MSG_LOAD_CARD_DATA = 1;
    public static final String TAG = "WhiteCardInfoDetailActivity";
    /**
     * Same value as the arg1 that sendCardListMessage sets when isNextCard is true and
     * handlingData turns back into a boolean.
     */
    public static final int NEXT_CARD_FLAG = 1;
    /**
     * Static, so it holds the container bound by the most recently created instance. initView
     * writes it, and the static showKitParkCardBottomItemView reads it.
     */
    public static HwAdvancedCardView bottomContainsView;
    public long accessCardIssueRequestId;
    public int cardType;
    public IPassManagerImpl passManager;
    public String passTypeId;
    public String passId;
    public OneByOneViewPager viewPager;
    public HwDotsPageIndicator pointDots;
    public OneCardDetailPageAdapter pageAdapter;
    public ImageView imgLine;
    public OneCardDetailFunctionManager oneCardDetailFunctionManager;
    public CardDetailView cardDetailView;
    public RoundCornersImageView marketingBanner;
    public GetMarketingViewManager marketingViewManager;
    public LinearLayout kitBottomItemContains;
    public HwAdvancedCardView usageRecordCardView;
    public HwAdvancedCardView changePwdCardView;
    /**
     * Card of the selected page. It is null until onPageSelected or a new-intent match in
     * onPassDataQueried sets it, and every section update reads it.
     */
    public CardViewBean currentCardBean;
    public OneCardPassDataManager passDataManager;
    public View loadingLayout;
    /**
     * Set by layoutCardViews to true when any of the detail view, banner or bottom container could
     * not be found.
     */
    public boolean isViewMissing;
    /**
     * The first adapter is built on this very list object. Later updates hand the adapter a copy,
     * so clearing this list does not empty the adapter's data.
     */
    public List<CardViewBean> cardBeanList = new ArrayList<>();
    /**
     * Created during construction, so on the main thread. Load results are therefore applied on
     * that thread's looper.
     */
    public LocalHandler handler = new LocalHandler(this);
    /**
     * Written by updateBottomFlags and read by bindBottomView and the change-password click. When
     * updateBottomFlags returns early, the previous card's values remain.
     */
    public boolean showChangePwd = false;
    public boolean showUsageRecord = false;
    /**
     * Read from the intent and true by default. When true, an empty load result closes the
     * activity. When false, the loading layout is shown and the page stays open. onPassDataQueried
     * sets it back to true once cards arrive, so a later empty load does close the page.
     */
    public boolean isEmptyDataFinishActivity = true;
    /**
     * Only onNewIntent sets it, and the shown code never clears it. From then on, every load
     * prefers the card whose id came in the intent.
     */
    public boolean isNewIntent = false;
    /**
     * Handed to OneCardPassDataManager in initData, which calls it with the loaded passes.
     * onDestroy releases it through releaseCallback.
     */
    public IPassDataCallback passDataCallback = passDatas -> onPassDataQueried(passDatas);

    /**
     * Only runs on devices where isTahDevice is true. A screen status of 2 pins the activity to
     * Android's portrait orientation (1). Any other status sets 2, which the log describes as
     * allowing rotation. onConfigurationChanged is the only caller.
     */
    private void adjustOrientationForTah() {
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.i(TAG, " dealTAHCloseOrientation is TAH");
            if (2 == UiUtil.getScreenStatusByConfig2(this, null)) {
                LogC.i(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(1);
                return;
            }
            LogC.i(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
            setRequestedOrientation(2);
        }
    }

    /**
     * Returns false when the intent lacks a usable card, and both callers then finish. A
     * BadParcelableException in the first block is only logged. Fields not yet read keep their
     * current values: on a first call the cardType field is still 0, which matches neither branch,
     * so the method returns true without a passManager.
     */
    private boolean parseIntent() {
        mActionBar.setTitle("");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        try {
            this.isEmptyDataFinishActivity = safeIntent.getBooleanExtra("isEmptyDataFinishActivity", true);
            this.cardType = safeIntent.getIntExtra("cardType", 2);
            this.accessCardIssueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        } catch (BadParcelableException e) {
            LogC.e(TAG, "BadParcelableException", false);
        }
        LogC.i(TAG, "cardType == " + this.cardType, false);
        // For these two types the card arrives as a serialized IPassData. A missing extra, another
        // object type, or a null pass type rejects the intent.
        if (this.cardType == 2 || this.cardType == 3) {
            Serializable object = safeIntent.getSerializableExtra("uniCardInfo");
            if (!(object instanceof IPassData)) {
                return false;
            }
            IPassData info = (IPassData) object;
            if (info.getPassType() == null) {
                return false;
            }
            this.passManager = new IPassManagerImpl();
            this.passTypeId = info.getPassType();
            this.passId = info.getPassId();
            "hwpass.huawei.welink.pass.ecard".equals(this.passId);
        } else if (this.cardType == 14) {
            WalletPublicEntranceCommonUtil.handEntry(WhiteCardInfoDetailActivity.class.getName(), "", "App", WalletReportUtil.getActivityExternalPackageName(this));
            try {
                this.passTypeId = safeIntent.getStringExtra("passTypeId");
                this.passId = safeIntent.getStringExtra("passId");
            } catch (BadParcelableException e) {
                LogC.e(TAG, "BadParcelableException", false);
                return false;
            }
            // Unlike the other branch, null or empty ids are accepted here. getCurrentPosition
            // then falls back to page 0.
            this.passManager = new IPassManagerImpl();
        }
        return true;
    }

    /**
     * A repeat tap, as judged by WalletDoubleClickUtil under this class's tag, is only recorded.
     * Otherwise AccessWebViewActivity opens with the label as title and the value as URL.
     * setNeedAddJs(false) is a static setting on that activity, so it is set before the start.
     * clickOnView is called on both paths.
     */
    @HAInstrumented
    public static void onKitBottomItemClick(Context context, String label, String url, View v) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.i(TAG, "showKitParkCardBottomItemView click");
        Intent launchIntent = new Intent(context, AccessWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_title", label);
        bundle.putString("WEBVIEW_URL", url);
        launchIntent.putExtras(bundle);
        AccessWebViewActivity.setNeedAddJs(false);
        SafeStartActivityUtil.startContextActivity(context, launchIntent);
        ViewClickInstrumentation.clickOnView(v);
    }

    public static void showKitParkCardBottomItemView(Context context, LinearLayout kitBottomContains, String key, String label, String value) {
        // A blank label or value is skipped. It hides the shared bottom container only when no
        // item has been added yet. A later valid item makes the container visible again only when
        // its direct parent is an HwAdvancedCardView.
        if (StringUtil.isEmpty(value, true) || StringUtil.isEmpty(label, true)) {
            if (kitBottomContains.getChildCount() == 0) {
                bottomContainsView.setVisibility(View.GONE);
            }
            LogC.e(TAG, "showKitParkCardBottomItemView : label or value isEmpty ", false);
            return;
        }
        // Each item gets its own inflated row with the label text. The item's key parameter is not
        // used to build the row.
        View itemView = View.inflate(context, R.layout.kit_bottom_detail_item_info, null);
        ((TextView) itemView.findViewById(R.id.tv_kit_detail_item_info)).setText(label);
        // The field value is passed on as the URL to open.
        itemView.setOnClickListener(v -> onKitBottomItemClick(context, label, value, v));
        kitBottomContains.addView(itemView);
        kitBottomContains.setVisibility(View.VISIBLE);
        if (kitBottomContains.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) kitBottomContains.getParent();
            if (parent instanceof HwAdvancedCardView) {
                parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loading is only shown when an empty result keeps the activity open. In the other case an
     * empty result simply finishes it. The load reports back through passDataCallback.
     */
    private void initData() {
        if (!this.isEmptyDataFinishActivity) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        this.passDataManager = new OneCardPassDataManager(this.passDataCallback);
        this.passDataManager.loadData();
        AccessCardUtils.releaseWhiteCardManager(mContext);
    }

    /**
     * Must run before initData. hideLoading, pointDots and the section updates use these fields
     * without null checks.
     */
    private void initView() {
        this.viewPager = findViewById(R.id.mViewPager);
        this.pointDots = findViewById(R.id.mPointDots);
        this.imgLine = findViewById(R.id.imgLine);
        this.cardDetailView = findViewById(R.id.card_detail_view);
        this.marketingBanner = findViewById(R.id.marketingBanner);
        bottomContainsView = findViewById(R.id.layout_bottom_contains);
        this.kitBottomItemContains = findViewById(R.id.ll_kit_bottom_item_contains);
        this.usageRecordCardView = findViewById(R.id.card_view_usage_record);
        this.changePwdCardView = findViewById(R.id.card_view_change_pwd);
        this.loadingLayout = findViewById(R.id.onecard_loading_layout);
        layoutCardViews();
    }

    /**
     * Margins are applied only when all five card views were found. Horizontal margins are the
     * safe-side distance plus the 16dp resource. The bottom container gets the 24dp resource as
     * top margin, and the two entry cards get 16dp. Example: a safe distance of 0 at density 3
     * gives 48px on each side.
     */
    public final void layoutCardViews() {
        this.isViewMissing = this.cardDetailView == null || this.marketingBanner == null || bottomContainsView == null;
        if (!this.isViewMissing && this.usageRecordCardView != null && this.changePwdCardView != null) {
            UiUtil.setPaddingWithSafeSide(this.cardDetailView, this.cardDetailView.getPaddingLeft(), this.cardDetailView.getPaddingTop(), this.cardDetailView.getPaddingRight(), this.cardDetailView.getPaddingBottom());
            UiUtil.setPaddingWithSafeSide(this.marketingBanner, this.marketingBanner.getPaddingLeft(), this.marketingBanner.getPaddingTop(), this.marketingBanner.getPaddingRight(), this.marketingBanner.getPaddingBottom());
            int padding = getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
            int topMargin = getResources().getDimensionPixelSize(R.dimen.comm_margin_24dp);
            int safeDistance = UiUtil.getSafeSideDistance();
            LinearLayout.LayoutParams containLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containLayoutParams.setMargins(safeDistance + padding, topMargin, safeDistance + padding, 0);
            bottomContainsView.setLayoutParams(containLayoutParams);
            LinearLayout.LayoutParams viewCardlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewCardlayoutParams.setMargins(safeDistance + padding, padding, safeDistance + padding, 0);
            this.usageRecordCardView.setLayoutParams(viewCardlayoutParams);
            this.changePwdCardView.setLayoutParams(viewCardlayoutParams);
        }
    }

    /**
     * Accepts only what code 1 with an ArrayList payload and ignores anything else. arg1 equal to
     * 1 becomes the isNextCard flag passed to updateCardList.
     */
    public final void handlingData(Message message) {
        if (message.what == 1) {
            Object data = message.obj;
            int isNextCard = message.arg1;
            if (data instanceof ArrayList) {
                List<CardViewBean> cardBeans = (List) data;
                boolean hasNext = isNextCard == 1;
                updateCardList(cardBeans, hasNext);
            }
        }
    }

    /**
     * For each bean backed by IPassDataImpl, looks up the card's base info by pass type and id and
     * copies its aid onto the bean. Null beans, other payloads and failed lookups are left
     * unchanged. onStop later reports the aid.
     */
    public final void fillCardAid(List<CardViewBean> cardAllBeans) {
        for (CardViewBean cardViewBean : cardAllBeans) {
            if (cardViewBean != null && cardViewBean.getOrgData() != null && cardViewBean.getOrgData() instanceof IPassDataImpl) {
                BaseCardInfo cardBaseInfo = WalletTAProxy.getTaInfo(mContext, ((IPassDataImpl) cardViewBean.getOrgData()).getPassType(), ((IPassDataImpl) cardViewBean.getOrgData()).getPassId());
                if (cardBaseInfo != null) {
                    cardViewBean.setAid(cardBaseInfo.getAid());
                }
            }
        }
    }

    /**
     * The detail view is hidden when there is no current card, the card is not IPassDataImpl, it
     * is a campus card, or its adapter status is 1. For the "card_allpowerful" group with status
     * 2, the swipe shortcut is enabled first.
     */
    public final void updateCardDetailView() {
        if (this.cardDetailView == null) {
            return;
        }
        if (this.currentCardBean == null) {
            this.cardDetailView.setVisibility(View.GONE);
            return;
        }
        IPassDataImpl cardBean = null;
        if (this.currentCardBean.getOrgData() != null && this.currentCardBean.getOrgData() instanceof IPassDataImpl) {
            cardBean = (IPassDataImpl) this.currentCardBean.getOrgData();
        }
        if (cardBean == null) {
            this.cardDetailView.setVisibility(View.GONE);
            return;
        }
        if (CampusPassTypeUtil.isCampusPackage(cardBean.getPassTypeGroup())) {
            this.cardDetailView.setVisibility(View.GONE);
            return;
        }
        int cardStatus = OneCardDetailPageAdapter.getCardStatus(this, this.currentCardBean);
        if (1 == cardStatus) {
            this.cardDetailView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.equals("card_allpowerful", cardBean.getPassTypeGroup()) && 2 == cardStatus) {
            ShortCutUtil.enableShortcut(mContext, "shortcut_swipe_whitecard");
        }
        // Visible only when the pass has data. The mapping is still set up when the data is empty.
        this.cardDetailView.setVisibility(TextUtils.isEmpty(cardBean.getPassData()) ? View.GONE : View.VISIBLE);
        // The asset rule has its icon references resolved for this pass before the detail view
        // renders the pass data with it.
        String configFileStr = MappingRulePreprocessor.readMappingRuleFromAssets(this, "onecard_rule_pass_detail");
        String mappingRule = MappingRulePreprocessor.resolvePassIcons(this.passManager, this, configFileStr, cardBean.getPassType(), cardBean.getPassId());
        this.cardDetailView.setupFromMapping(mappingRule, cardBean.getPassData(), R.layout.tail_oncard_detail);
    }

    /**
     * Replaces the list contents with the new beans. An empty result refreshes the adapter and
     * finishes the activity. Otherwise the adapter is created once or given a copy, the dots are
     * rebound, and the pager is reset to page 0 before the target page is chosen.
     */
    public final void updateCardList(List<CardViewBean> cardBeans, boolean isNextCard) {
        if (!ListUtils.isEmpty(this.cardBeanList)) {
            this.cardBeanList.clear();
        }
        this.cardBeanList.addAll(cardBeans);
        if (ListUtils.isEmpty(this.cardBeanList)) {
            LogC.i(TAG, "data is null");
            if (this.pageAdapter != null) {
                this.pageAdapter.notifyDataSetChanged();
            }
            finish();
            return;
        }
        LogC.i(TAG, "cardBeanList is " + this.cardBeanList.size());
        if (this.pageAdapter == null) {
            this.pageAdapter = new OneCardDetailPageAdapter(this, this.cardBeanList, this.viewPager);
            this.viewPager.setAdapter(this.pageAdapter);
            this.pageAdapter.notifyDataSetChanged();
        } else {
            this.pageAdapter.setListData(new ArrayList<>(this.cardBeanList));
        }
        this.pointDots.setViewPager(this.viewPager);
        changePointDotsShow();
        this.viewPager.setCurrentItem(0, isNextCard);
        // Registered after the reset to page 0, so this activity handles the selections that
        // follow.
        this.viewPager.setOnPageSelectedListener(this);
        // Example: with three cards and the shown card now at index 2, the pager moves to page 2.
        // A result of 0 or an index past the end makes this method select page 0 itself.
        int currentPosition = getCurrentPosition(this.currentCardBean, isNextCard);
        LogC.i(TAG, "Show card Position is :" + currentPosition);
        // Page 0 is selected by calling onPageSelected directly. This loads its sections without
        // depending on the pager to report a move.
        if (currentPosition == 0 || currentPosition >= this.cardBeanList.size()) {
            onPageSelected(0);
        } else {
            this.viewPager.setCurrentItem(currentPosition, isNextCard);
        }
    }

    /**
     * Returns null when no card is selected, when the bean is not backed by IPassDataImpl (the
     * blank placeholder has an empty group), or when the pass type group is empty. Callers treat
     * null as nothing to show or report.
     */
    public final IPassDataImpl getCurrentPassData() {
        if (this.currentCardBean == null) {
            return null;
        }
        Object orgData = this.currentCardBean.getOrgData();
        IPassDataImpl passData = new IPassDataImpl();
        if (orgData instanceof IPassDataImpl) {
            passData = (IPassDataImpl) this.currentCardBean.getOrgData();
        }
        if (TextUtils.isEmpty(passData.getPassTypeGroup())) {
            return null;
        }
        return passData;
    }

    /**
     * When a card is given and the flag is true, that card is looked up in the new list by type
     * and id. A card without IPassDataImpl data gives 0. Otherwise the ids from the intent are
     * used, and 0 is returned when both are empty. onPassDataQueried always passes true, so a
     * reload keeps the shown card. The intent ids decide only while currentCardBean is still null.
     */
    public final int getCurrentPosition(CardViewBean currentCard, boolean isLeftMove) {
        if (currentCard != null && isLeftMove) {
            IPassDataImpl orgData;
            if (currentCard.getOrgData() == null || !(currentCard.getOrgData() instanceof IPassDataImpl)) {
                orgData = null;
            } else {
                orgData = (IPassDataImpl) currentCard.getOrgData();
            }
            if (orgData != null) {
                return findPositionByPackageName(orgData.getPassType(), orgData.getPassId());
            }
            return 0;
        } else if (TextUtils.isEmpty(this.passTypeId) && TextUtils.isEmpty(this.passId)) {
            return 0;
        } else {
            return findPositionByPackageName(this.passTypeId, this.passId);
        }
    }

    /**
     * Returns the first index whose bean matches both type and id, using TextUtils.equals, so two
     * nulls match. No match returns 0, the same as a match at index 0. Both cases lead to page 0.
     */
    public final int findPositionByPackageName(String passType, String cardPassId) {
        for (int i = 0; i < this.cardBeanList.size(); i++) {
            if (!(this.cardBeanList.get(i) == null || !(this.cardBeanList.get(i).getOrgData() instanceof IPassDataImpl))) {
                IPassDataImpl info = (IPassDataImpl) this.cardBeanList.get(i).getOrgData();
                if (TextUtils.equals(passType, info.getPassType()) && TextUtils.equals(cardPassId, info.getPassId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * An empty pass list or an empty "local_data" group finishes the page only when
     * isEmptyDataFinishActivity is set. A missing context drops the result silently. Otherwise
     * loading is hidden on the UI thread, the cards are posted to the handler, and the add flag is
     * reset.
     */
    public final void onPassDataQueried(List<IPassData> passDatas) {
        if (ListUtils.isEmpty(passDatas)) {
            LogC.i(TAG, "handlingData passData is empty " + this.isEmptyDataFinishActivity);
            if (this.isEmptyDataFinishActivity) {
                finish();
            }
            return;
        }
        LogC.i(TAG, "handlingData passData size = " + passDatas.size());
        if (mContext == null) {
            return;
        }
        // Only the "local_data" group of the grouped map is shown. The cast is unchecked.
        List<CardViewBean> cardBeans = (List) this.passDataManager.getCardDataGroups(this, passDatas).get("local_data");
        if (ListUtils.isEmpty(cardBeans)) {
            LogC.i(TAG, "handlingData cardBeans is empty");
            if (this.isEmptyDataFinishActivity) {
                finish();
            }
            return;
        }
        if (!ListUtils.isEmpty(cardBeans)) {
            this.isEmptyDataFinishActivity = true;
        }
        // Posted to the UI thread because the view is changed from this callback.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WhiteCardInfoDetailActivity.this.hideLoading();
            }
        });
        // After onNewIntent, the card whose id came in the new intent becomes current.
        // getCurrentPosition then moves the pager to it. Beans without IPassData payloads are
        // skipped.
        if (this.isNewIntent && !TextUtils.isEmpty(this.passId)) {
            for (CardViewBean cardViewBean : cardBeans) {
                if (!(cardViewBean.getOrgData() instanceof IPassData)) {
                    continue;
                }
                IPassData bankCardInfo = (IPassData) cardViewBean.getOrgData();
                if (bankCardInfo != null && this.passId.equals(bankCardInfo.getPassId())) {
                    this.currentCardBean = cardViewBean;
                    break;
                }
            }
        }
        updateOneCardAddFlag();
        // Always sent with true, so updateCardList tries to keep the current card's page.
        sendCardListMessage(cardBeans, true);
    }

    /**
     * True only when the current card's pass type group is a campus group and the two codes are
     * equal. With no current card the group is null.
     */
    public final boolean isCampusRequestCode(int requestCode, int targetCode) {
        String passTypeGroup = null;
        if (this.currentCardBean != null && this.currentCardBean.getOrgData() != null && this.currentCardBean.getOrgData() instanceof IPassDataImpl) {
            passTypeGroup = ((IPassDataImpl) this.currentCardBean.getOrgData()).getPassTypeGroup();
        }
        return CampusPassTypeUtil.isCampusPackage(passTypeGroup) && requestCode == targetCode;
    }

    public final void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Dots are shown for more than one card and the divider line otherwise. Example: one card
     * shows the line and hides the dots. Two cards show the dots and hide the line.
     */
    public final void changePointDotsShow() {
        this.pointDots.setVisibility(View.GONE);
        if (this.cardBeanList.size() > 1) {
            this.pointDots.setVisibility(View.VISIBLE);
            this.imgLine.setVisibility(View.GONE);
            return;
        }
        this.imgLine.setVisibility(View.VISIBLE);
    }

    /**
     * The result is applied on the UI thread. The manager first gets the current adapter and
     * refreshes its function view. With isNewCard false, as from onPageSelected, every card
     * section is rebuilt. With true, as from onResume, only the function view is refreshed. The
     * flags are updated before bindBottomView reads them.
     */
    public final void queryFunctionsData(final boolean isNewCard) {
        this.oneCardDetailFunctionManager.queryFunctionData(new OneCardFuncQueryCallBack() {
            @Override
            public void onReserveInfoResult(final ReserveInfo ri) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WhiteCardInfoDetailActivity.this.oneCardDetailFunctionManager.setPageAdapter(WhiteCardInfoDetailActivity.this.pageAdapter);
                        WhiteCardInfoDetailActivity.this.oneCardDetailFunctionManager.refreshFunctionView();
                        if (!isNewCard) {
                            WhiteCardInfoDetailActivity.this.updateBottomFlags(ri);
                            WhiteCardInfoDetailActivity.this.updateCardDetailView();
                            WhiteCardInfoDetailActivity.this.updateMarketingBanner();
                            WhiteCardInfoDetailActivity.this.updateKitParkDetailItems();
                            WhiteCardInfoDetailActivity.this.bindBottomView();
                        }
                    }
                });
            }
        });
    }

    /**
     * A null list is replaced by an empty one, which makes updateCardList finish the page. Aids
     * are filled before posting, on the caller's thread. The message carries the list and the flag
     * as arg1 equal to 1 or 0.
     */
    public final void sendCardListMessage(List<CardViewBean> cardAllBeans, boolean isNextCard) {
        if (this.handler == null) {
            return;
        }
        if (cardAllBeans == null) {
            cardAllBeans = new ArrayList<>();
        }
        fillCardAid(cardAllBeans);
        Message msg = this.handler.obtainMessage();
        msg.what = 1;
        msg.obj = cardAllBeans;
        msg.arg1 = isNextCard ? 1 : 0;
        this.handler.sendMessage(msg);
    }

    /**
     * The banner is shown only for the "card_allpowerful" group. A new GetMarketingViewManager is
     * made for each refresh with the card's current status, and it requests awards into the
     * banner. Other groups hide it. Without valid pass data nothing changes.
     */
    public final void updateMarketingBanner() {
        IPassDataImpl cardPackageInfo = getCurrentPassData();
        if (cardPackageInfo == null) {
            return;
        }
        LogC.i(TAG, "[WhiteCard]passTypeId == " + cardPackageInfo.getPassType() + "get passTypeGroup = " + cardPackageInfo.getPassTypeGroup(), false);
        if (TextUtils.equals(cardPackageInfo.getPassTypeGroup(), "card_allpowerful")) {
            this.marketingBanner.setVisibility(View.VISIBLE);
            this.marketingViewManager = new GetMarketingViewManager(this, OneCardDetailPageAdapter.getCardStatus(this, this.currentCardBean), cardPackageInfo.getPassTypeGroup(), this.marketingBanner);
            this.marketingViewManager.requestMarketingAwards();
        } else {
            this.marketingBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching the flags when the card or either entry view is missing. Otherwise
     * both entries are hidden and their listeners cleared first, so a previous card's entries
     * never carry over. The campus check here uses the pass type, not the group. reserveInfo is
     * read only in that branch.
     */
    public final void updateBottomFlags(final ReserveInfo reserveInfo) {
        if (this.currentCardBean != null && this.usageRecordCardView != null && this.changePwdCardView != null) {
            String passTypeGroup = "";
            String passType = "";
            if (!(this.currentCardBean.getOrgData() == null || !(this.currentCardBean.getOrgData() instanceof IPassDataImpl))) {
                passTypeGroup = ((IPassDataImpl) this.currentCardBean.getOrgData()).getPassTypeGroup();
                passType = ((IPassDataImpl) this.currentCardBean.getOrgData()).getPassType();
            }
            this.usageRecordCardView.setVisibility(View.GONE);
            this.usageRecordCardView.setOnClickListener(null);
            this.changePwdCardView.setVisibility(View.GONE);
            this.changePwdCardView.setOnClickListener(null);
            if (CampusPassTypeUtil.isCampusPackage(passType)) {
                boolean isCanQueryAccessCard;
                // A usage-record entry needs a non-empty bill link in the reserve info.
                if (TextUtils.isEmpty(reserveInfo.getMyBill())) {
                    isCanQueryAccessCard = false;
                } else {
                    isCanQueryAccessCard = true;
                }
                this.showUsageRecord = isCanQueryAccessCard;
                boolean canChangePwd;
                if (!CommonUtil.isDeviceUnsupported() || TextUtils.isEmpty(reserveInfo.getChangePwd())) {
                    canChangePwd = false;
                } else {
                    canChangePwd = true;
                }
                this.showChangePwd = canChangePwd;
            } else if (TextUtils.equals(passTypeGroup, "card_allpowerful")) {
                this.showUsageRecord = true;
                this.showChangePwd = false;
            } else {
                this.showUsageRecord = false;
                this.showChangePwd = false;
            }
        }
    }

    /**
     * Only shows entries. Hiding them is left to updateBottomFlags. Each click needs network, or
     * else a no-network toast is shown. It is also guarded against repeat taps under the same tag
     * used by the link items. The instrumentation call is made on every path.
     */
    public final void bindBottomView() {
        if (this.showChangePwd) {
            this.changePwdCardView.setVisibility(View.VISIBLE);
            this.changePwdCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
                            ViewClickInstrumentation.clickOnView(v);
                            return;
                        }
                        // The current flag value is passed on with the card when opening the
                        // password change.
                        OneCardClickListenerUtil.jumpToChangePwd(WhiteCardInfoDetailActivity.this, WhiteCardInfoDetailActivity.this.currentCardBean, WhiteCardInfoDetailActivity.this.showChangePwd);
                        OneCardClickListenerUtil.reportAnalysisDataAsync("ChangePwd", "ChangePwd");
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    showToast(R.string.no_network);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
        if (this.showUsageRecord) {
            this.usageRecordCardView.setVisibility(View.VISIBLE);
            this.usageRecordCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
                            ViewClickInstrumentation.clickOnView(v);
                            return;
                        }
                        OneCardClickListenerUtil.jumpToMyBill(WhiteCardInfoDetailActivity.this, WhiteCardInfoDetailActivity.this.currentCardBean);
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    showToast(R.string.no_network);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    /**
     * Applies only when the intent's pass type is this one pass type id. The add flag is then
     * reset to 0 on every cached pass manager, skipping null entries.
     */
    public final void updateOneCardAddFlag() {
        LogC.i(TAG, "updateOneCardAddFlag, passType:" + this.passTypeId);
        if (!TextUtils.equals(this.passTypeId, "hwpass.huawei.welink.pass.ecard")) {
            return;
        }
        for (PassManagerCacheInfo info : IPassManagerCache.getCacheList()) {
            if (info != null && info.getiPassManager() != null) {
                info.getiPassManager().setAddFlag(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // -1 is RESULT_OK. A result of 1001 needs a current card: campus cards open access
        // management, and other cards get the delete confirmation.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && this.currentCardBean != null) {
            if (CampusPassTypeUtil.isCampusPackage(this.currentCardBean.getCardPassType())) {
                OneCardClickListenerUtil.startAccessCardManagement(this, this.currentCardBean);
            } else {
                OneCardClickListenerUtil.showDeleteConfirmDialog(this, this.currentCardBean, this.cardType);
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (this.oneCardDetailFunctionManager != null) {
                this.oneCardDetailFunctionManager.handleDefaultCard();
            }
        } else if (isCampusRequestCode(requestCode, 2001)) {
            if (resultCode == 1) {
                OneCardClickListenerUtil.activateCampusCard(this, this.currentCardBean);
            }
        } else {
            LogC.i(TAG, "onActivityResult else");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The language plugin is initialised before super handles the change.
        new LanguagePlugin().activityInit(this);
        super.onConfigurationChanged(newConfig);
        LogC.d(TAG, "onConfigurationChanged screen size", false);
        adjustOrientationForTah();
        if (this.oneCardDetailFunctionManager != null) {
            LogC.d(TAG, "mOneCardDetailFunctionManager not null", false);
            this.oneCardDetailFunctionManager.refreshFunctionView();
        }
        // Density is set again after the change, as in onCreate.
        DisplayUtil.setDefaultDensity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The density is set before the layout is inflated, so the views use it.
        DisplayUtil.setDefaultDensity(this);
        setContentView(R.layout.nfc_one_card_detail_layout);
        // When the intent cannot be parsed, the activity finishes before any view is bound or data
        // is loaded.
        if (parseIntent()) {
            initView();
            initData();
            return;
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onecard_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The white-card manager is released again here, after the earlier release in initData.
        // The data manager's callback is released too.
        AccessCardUtils.releaseWhiteCardManager(mContext);
        if (this.passDataManager != null) {
            this.passDataManager.releaseCallback();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // For cardType 14 the up arrow closes every wallet activity instead of only this one.
        if (this.cardType == 14) {
            WalletActivityManager.finishAllActivities();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes all wallet activities for cardType 14. The key is then still passed
        // to super.
        if (this.cardType == 14 && keyCode == KeyEvent.KEYCODE_BACK) {
            WalletActivityManager.finishAllActivities();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that parseIntent reads the new intent. The views from onCreate
        // are reused, and only the data is reloaded.
        setIntent(intent);
        this.isNewIntent = true;
        if (parseIntent()) {
            initData();
        } else {
            finish();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the card management list inside this package, bringing an existing instance to the
        // front.
        if (item.getItemId() == R.id.show_card_list) {
            LogC.i(TAG, "show one card list");
            SafeIntent intent = new SafeIntent(new Intent(this, OneCardAddManagerActivity.class));
            intent.setPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        // This item is only logged, and onPrepareOptionsMenu always hides it.
        if (item.getItemId() == R.id.add_new_card) {
            LogC.i(TAG, "add new one card");
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelected;
    }

    /**
     * Positions past the end of the list are ignored. The first selection creates the function
     * manager with the grid pager and its dots. Later selections only swap its card. Each
     * selection then rebuilds every section through queryFunctionsData(false).
     */
    @Override
    public void onPageSelected(int position) {
        LogC.i(TAG, "onPageSelected");
        if (position >= this.cardBeanList.size()) {
            LogC.i(TAG, "position is error");
            return;
        }
        this.currentCardBean = this.cardBeanList.get(position);
        if (this.oneCardDetailFunctionManager == null) {
            this.oneCardDetailFunctionManager = new OneCardDetailFunctionManager(this, this.currentCardBean, this.cardType, (BindCardViewPager) findViewById(R.id.home_grid_view_pager), (HwDotsPageIndicator) findViewById(R.id.home_view_pager_dots));
        } else {
            this.oneCardDetailFunctionManager.setCardBean(this.currentCardBean);
        }
        queryFunctionsData(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.findItem(R.id.add_new_card).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "------------------onResume");
        // Runs only after a page has been selected. The adapter is refreshed, and only the
        // function view is re-queried, leaving the other sections as they were.
        if (this.oneCardDetailFunctionManager != null && this.currentCardBean != null && this.pageAdapter != null) {
            this.pageAdapter.notifyDataSetChanged();
            queryFunctionsData(true);
        }
    }

    @Override
    public void onStop() {
        LogC.i(TAG, "[WhiteCard]onStop()", false);
        super.onStop();
        // Nothing is reported without valid pass data. Otherwise the group and the aid filled by
        // fillCardAid are sent with the report.
        IPassDataImpl passData = getCurrentPassData();
        if (passData == null) {
            return;
        }
        CHRHianalyticsUtil.startDumpInfoReport(this, 6, passData.getPassTypeGroup(), this.currentCardBean.getAid());
    }

    /**
     * Rebuilds the link rows under the detail only for campus cards, from the pass's URL fields
     * with localized labels. Non-campus or non-IPassDataImpl cards clear and hide both containers.
     * An empty pass type or a failed pass query returns early and leaves the earlier rows in
     * place.
     */
    public void updateKitParkDetailItems() {
        if (bottomContainsView == null || this.kitBottomItemContains == null || this.currentCardBean == null) {
            return;
        }
        IPassDataImpl cardData = null;
        if (!(this.currentCardBean.getOrgData() == null || !(this.currentCardBean.getOrgData() instanceof IPassDataImpl))) {
            cardData = (IPassDataImpl) this.currentCardBean.getOrgData();
        }
        if (cardData == null) {
            this.kitBottomItemContains.removeAllViews();
            this.kitBottomItemContains.setVisibility(View.GONE);
            bottomContainsView.setVisibility(View.GONE);
            LogC.i(TAG, "initKitParkDetailItem ipassData is null");
            return;
        }
        String cardPassId = cardData.getPassId();
        if (CampusPassTypeUtil.isCampusPackage(cardData.getPassTypeGroup())) {
            if (TextUtils.isEmpty(cardData.getPassType())) {
                LogC.i(TAG, "innerPassType is null");
                return;
            }
            PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(cardData.getPassType(), cardPassId);
            if (passDataInfo == null) {
                LogC.d(TAG, "initKitParkDetailItem getPassData failed");
                return;
            }
            List<PassDataFieldInfo> fieldInfoList = PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataInfo.getFields());
            this.kitBottomItemContains.removeAllViews();
            // With an empty field list the rows are removed but both containers keep their current
            // visibility.
            if (fieldInfoList != null && fieldInfoList.size() > 0) {
                bottomContainsView.setVisibility(View.VISIBLE);
                this.kitBottomItemContains.setVisibility(View.VISIBLE);
                for (PassDataFieldInfo fieldInfo : fieldInfoList) {
                    if (fieldInfo == null) {
                        LogC.d(TAG, "initKitParkDetailItem fieldInfo is null");
                    } else {
                        showKitParkCardBottomItemView(this, this.kitBottomItemContains, fieldInfo.getKey(), fieldInfo.getLocalizedLabel(), fieldInfo.getValue());
                    }
                }
            }
        } else {
            LogC.d(TAG, "initKitParkDetailItem getCardInfoByAid failed.", false);
            this.kitBottomItemContains.removeAllViews();
            this.kitBottomItemContains.setVisibility(View.GONE);
            bottomContainsView.setVisibility(View.GONE);
        }
        int childCount = this.kitBottomItemContains.getChildCount();
        if (childCount > 0) {
            // the last item shows no divider line
            this.kitBottomItemContains.getChildAt(childCount - 1).findViewById(R.id.kit_detail_line).setVisibility(View.GONE);
        }
    }

    // holds the activity weakly so pending messages do not leak it
    public static class LocalHandler extends Handler {
        /**
         * Weak, so a queued load message does not keep a finished activity alive.
         */
        public final WeakReference<WhiteCardInfoDetailActivity> activityWeakReference;

        public LocalHandler(WhiteCardInfoDetailActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity has been collected is logged and dropped.
            // Otherwise the activity handles it on this handler's thread.
            super.handleMessage(msg);
            WhiteCardInfoDetailActivity tempActivity = this.activityWeakReference.get();
            if (tempActivity == null) {
                LogC.e(WhiteCardInfoDetailActivity.TAG, "activity is null", false);
            } else {
                tempActivity.handlingData(msg);
            }
        }
    }
}
