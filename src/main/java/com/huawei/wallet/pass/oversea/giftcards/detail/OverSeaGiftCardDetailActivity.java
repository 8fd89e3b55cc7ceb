/*
 * Shows a detail screen that pages through the user's overseas gift cards and renders the selected
 * card's balance, code image, info rows, banner and bottom links. initData asks an
 * OverseaGiftCardDataManager to load the cards, and its callback hands the CardViewBean list to
 * showAllCardsList. That method picks the card whose organization pass id matches the intent's
 * PassId, fills the pager and renders the card through initDetailView. Swiping runs the same
 * rendering for the new page. The methods share cardBeans, currentIndex, mPassInfo and
 * currentCardBean, and the edit menu item can only be updated after onPrepareOptionsMenu has
 * stored the menu.
 */
package com.huawei.wallet.pass.oversea.giftcards.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.giftcards.callback.IOverseaGiftCardDataCallBack;
import com.huawei.wallet.pass.oversea.giftcards.data.OverseaGiftCardDataManager;
import com.huawei.wallet.pass.oversea.giftcards.ui.EditGiftCardActivity;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.util.DetailItemShowUtils;
import com.huawei.wallet.pass.oversea.view.detail.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.oversea.view.detail.OverSeaCardDetialMenuUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OverSeaGiftCardDetailActivity extends BaseWalletActivity {
    /**
     * Key under which reportOverseaDetailLog sends every message from this screen to the analytics
     * log report.
     */
    private static final String KEY_REPORT_OVERSEA_DETAIL_INFO = "key_report_oversea_detail_info";
    /**
     * Result code that, when returned for the edit request (code 1000), makes onActivityResult
     * close this screen.
     */
    private static final int RESULT_CODE_OK = 100;
    private static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardDetailActivity";
    private TextView balanceLabel;
    private TextView balanceValue;
    private LinearLayout balanceContainer;
    private LinearLayout balancePointContainer;
    /**
     * Card list last delivered by the data manager. It is cleared and refilled in place, never
     * replaced, so pager positions, currentIndex and getCardViewBeans all refer to this one list.
     */
    private List<CardViewBean> cardBeans = new ArrayList();
    /**
     * Bean last passed to initDetailView. onPrepareOptionsMenu uses it to recompute the edit
     * item's visibility, and it stays null until a first card has been rendered.
     */
    private CardViewBean currentCardBean;
    /**
     * Index in cardBeans of the card on screen. showAllCardsList sets it by pass-id matching,
     * onPageSelected sets it on swipe, and deleteCurrentCard reads it.
     */
    private int currentIndex = 0;
    private OverseaGiftCardDataManager dataManager;
    private LinearLayout giftBottomContainer;
    private LinearLayout giftCodeContainer;
    private LinearLayout giftCommonInfosContainer;
    private LinearLayout giftMiddleInfosContainer;
    private TextView giftOneCodeNo;
    private ImageView giftOneCodeView;
    private ImageView giftQrCodeView;
    private PassCardDeleteManager mCardDeletePresenter;
    private BannerPointsView mPointsView;
    private CardBanner mCardBanner;
    /**
     * Menu captured in onPrepareOptionsMenu. Until it is set, checkOptionsEditMenu does nothing,
     * so a card rendered before the menu is prepared gets its edit visibility when the menu is
     * next prepared.
     */
    private Menu mMenu;
    /**
     * Pass of the card on screen, reassigned by page selection, checkOptionsEditMenu and
     * showCurrentCard. The edit action sends its raw pass data string to the editor.
     */
    private PassInfo mPassInfo;
    /**
     * Starts as the PassId extra and picks the first card shown; page selection later overwrites
     * it with the swiped card's organization pass id.
     */
    private String passId;
    private OverSeaGiftCardDetailPagerAdapter pagerAdapter;
    private String passType;
    private OneByOneViewPager viewPager;

    /**
     * Banner click handler. Only a non-empty redirect URL leads anywhere, opening it in the pay
     * web view; the redirect name and service card id are only logged as empty or not.
     */
    private CardBanner.ClickCallBack clickCallBack = new CardBanner.ClickCallBack() {
        @Override
        public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
            boolean isRedirectUrlEmpty = TextUtils.isEmpty(redirectUrl);
            boolean isRedirectNameEmpty = TextUtils.isEmpty(redirectName);
            boolean isServiceCardIdEmpty = TextUtils.isEmpty(serviceCardId);
            LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomAdView : redirectUrl   isEmpry? : " + isRedirectUrlEmpty, false);
            LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomAdView : serviceCardId isEmpry? : " + isServiceCardIdEmpty, false);
            LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomAdView : redirectName  isEmpry? : " + isRedirectNameEmpty, false);
            if (!isRedirectUrlEmpty) {
                Intent intent = new Intent(OverSeaGiftCardDetailActivity.this, WebViewPayActivity.class);
                intent.putExtra("intent_bundle_url", redirectUrl);
                intent.setFlags(805306368);
                LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomAdView : startActivity", false);
                SafeStartActivityUtil.startActivity(OverSeaGiftCardDetailActivity.this, intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole screen is built in init, which onNewIntent also calls.
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate", false);
        init();
    }

    /**
     * Views come first because the data callback fills the pager, indicator and containers that
     * initView looks up. Listeners go last, once the pager exists.
     */
    private void init() {
        initView();
        initData();
        setListeners();
    }

    private void initData() {
        LogC.i(TAG, "initData", false);
        showHead(R.string.upsdk_detail);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Both extras may be absent. A null passId matches no card in showAllCardsList, so the
        // first card is shown.
        this.passType = safeIntent.getStringExtra("PassType");
        this.passId = safeIntent.getStringExtra("PassId");
        // The callback either hands the card list to showAllCardsList or reports the failure code;
        // onDestroy detaches this manager's query listener.
        this.dataManager = new OverseaGiftCardDataManager(this, new QueryGiftCardDataCallBack());
        this.dataManager.loadData();
        this.mCardDeletePresenter = new PassCardDeleteManager(this);
        // Preview handling receives the same intent and the ids just read from it.
        DealWithPreviewJumpUtil.dealWithPreview(this, safeIntent, this.passId, this.passType);
    }

    private void initView() {
        LogC.i(TAG, "initView", false);
        setContentView(R.layout.activity_oversea_gift_card_detail);
        this.viewPager = (OneByOneViewPager) findViewById(R.id.vp_oversea_card_viewpager);
        this.mPointsView = (BannerPointsView) findViewById(R.id.view_oversea_card_viewpager_points);
        // The adapter starts with no data; showAllCardsList supplies the list with setData.
        this.pagerAdapter = new OverSeaGiftCardDetailPagerAdapter(this, null);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.balancePointContainer = (LinearLayout) findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        this.balanceContainer = (LinearLayout) findViewById(R.id.ll_oversea_card_balance);
        this.balanceLabel = (TextView) findViewById(R.id.tv_oversea_card_balance_label);
        this.balanceValue = (TextView) findViewById(R.id.tv_oversea_card_balance_value);
        // Two dividers, the coupon row and the extra-info row are hidden here, and nothing else in
        // this class makes them visible again.
        findViewById(R.id.view_oversea_card_divide_first).setVisibility(View.GONE);
        findViewById(R.id.ll_oversea_card_coupon).setVisibility(View.GONE);
        findViewById(R.id.view_oversea_card_divide_second).setVisibility(View.GONE);
        findViewById(R.id.ll_oversea_card_extra_info).setVisibility(View.GONE);
        this.giftCodeContainer = (LinearLayout) findViewById(R.id.ll_oversea_card_code_contains);
        this.giftOneCodeView = (ImageView) findViewById(R.id.iv_oversea_card_code_onecode);
        this.giftQrCodeView = (ImageView) findViewById(R.id.iv_oversea_card_code_qrcode);
        this.giftOneCodeNo = (TextView) findViewById(R.id.tv_oversea_card_code_no);
        this.giftCommonInfosContainer = (LinearLayout) findViewById(R.id.rl_oversea_gift_card_common_infos_contains);
        this.giftMiddleInfosContainer = (LinearLayout) findViewById(R.id.rl_oversea_card_middle_infos_contains);
        this.mCardBanner = (CardBanner) findViewById(R.id.banner_oversea_gift_detail);
        this.mCardBanner.setCornerImgWidthAndHeight(8.0f, 310, 100);
        this.giftBottomContainer = (LinearLayout) findViewById(R.id.ll_detail_view_oversea_gift_bottom_contains);
    }

    private void setListeners() {
        LogC.i(TAG, "setListeners", false);
        // On each swipe the dots and currentIndex follow the new position before any checks. The
        // card is re-rendered only when its bean, its PassInfo and its parsed pass data are all
        // present.
        this.viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.i(OverSeaGiftCardDetailActivity.TAG, "setListeners : onPageSelected position : " + position, false);
                OverSeaGiftCardDetailActivity.this.mPointsView.setCurrentPosition(position);
                OverSeaGiftCardDetailActivity.this.currentIndex = position;
                CardViewBean cardViewBean = OverSeaGiftCardDetailActivity.this.cardBeans.get(position);
                if (cardViewBean == null) {
                    OverSeaGiftCardDetailActivity.reportOverseaDetailLog("setListeners : cardViewBean == null");
                    LogC.e(OverSeaGiftCardDetailActivity.TAG, "setListeners : cardViewBean == null", false);
                } else if (cardViewBean.getOrgData() == null) {
                    OverSeaGiftCardDetailActivity.reportOverseaDetailLog("setListeners : cardViewBean.getOrgData() == null");
                    LogC.e(OverSeaGiftCardDetailActivity.TAG, "setListeners : cardViewBean.getOrgData() == null", false);
                } else {
                    Object orgPassInfo = cardViewBean.getOrgData();
                    // When the bean's data is not a PassInfo, mPassInfo keeps its earlier value,
                    // so the null check below only trips if no pass was ever set.
                    if (orgPassInfo instanceof PassInfo) {
                        OverSeaGiftCardDetailActivity.this.mPassInfo = (PassInfo) orgPassInfo;
                    }
                    if (OverSeaGiftCardDetailActivity.this.mPassInfo == null) {
                        OverSeaGiftCardDetailActivity.reportOverseaDetailLog("setListeners : mPassInfo == null");
                        LogC.e(OverSeaGiftCardDetailActivity.TAG, "setListeners : mPassInfo == null", false);
                        return;
                    }
                    PassDataInfo passDataInfo = OverSeaGiftCardDetailActivity.this.parsePassDataInfo(OverSeaGiftCardDetailActivity.this.mPassInfo);
                    if (passDataInfo == null) {
                        OverSeaGiftCardDetailActivity.reportOverseaDetailLog("setListeners : passDataInfo == null");
                        LogC.e(OverSeaGiftCardDetailActivity.TAG, "setListeners : passDataInfo == null", false);
                        return;
                    }
                    // passId and passType now follow the swiped card's pass data, not the intent.
                    OverSeaGiftCardDetailActivity.this.passId = passDataInfo.getOrganizationPassId();
                    OverSeaGiftCardDetailActivity.this.passType = passDataInfo.getPassTypeIdentifier();
                    OverSeaGiftCardDetailActivity.this.initDetailView(cardViewBean, OverSeaGiftCardDetailActivity.this.passType);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "onCreateOptionsMenu", false);
        // The help item inflated here is hidden again whenever checkOptionsEditMenu runs with a
        // stored menu.
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "onPrepareOptionsMenu", false);
        // The menu is stored so initDetailView can later change the edit item. When a card is
        // already shown, the edit rule is applied right away.
        this.mMenu = menu;
        CardViewBean cardViewBean = this.currentCardBean;
        if (cardViewBean != null) {
            checkOptionsEditMenu(cardViewBean);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(TAG, "onMenuItemSelected", false);
        // Each action is gated on the network check. When it fails, the chain falls through to the
        // other branches, which make the same check, and the click ends as "click other". super is
        // called in every case.
        if (item.getItemId() == R.id.oversea_card_menu_item_edit && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected : click edit oversea card", false);
            if (this.mPassInfo != null) {
                Intent intent = new Intent(this, EditGiftCardActivity.class);
                // The editor gets the raw pass data JSON. Request code 1000 is the one
                // onActivityResult matches.
                intent.putExtra("passdata", this.mPassInfo.getPassDataInfo());
                intent.putExtra("showRetryScan", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
            } else {
                LogC.i(TAG, "onMenuItemSelected :mPassInfo is empty", false);
            }
        } else if (item.getItemId() == R.id.oversea_card_menu_item_remove && MemberShipUtils.checkNetworkAvailable(this)) {
            reportOverseaDetailLog("onMenuItemSelected : click delete oversea card, cardType : 502");
            LogC.i(TAG, "onMenuItemSelected : click delete oversea card, cardType : 502", false);
            deleteCurrentCard();
        } else if (item.getItemId() == R.id.oversea_card_menu_item_help && MemberShipUtils.checkNetworkAvailable(this)) {
            // Help only shows a short toast.
            Toast.makeText(this, getString(R.string.wallet_help), Toast.LENGTH_SHORT).show();
            LogC.i(TAG, "onMenuItemSelected : click help oversea card", false);
        } else {
            LogC.i(TAG, "onMenuItemSelected : click other", false);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Edit is visible only when the parsed fields' isUserDiy is exactly "1". Missing pass data,
     * missing fields, an empty flag or any other value such as "0" hides it. The help item is
     * hidden each time this runs.
     */
    private void checkOptionsEditMenu(CardViewBean cardViewBean) {
        Menu menu = this.mMenu;
        if (menu != null) {
            menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            // Like the swipe handler, this also reassigns mPassInfo from the bean, so the edit
            // action uses the card being rendered.
            Object orgPassInfo = cardViewBean.getOrgData();
            if (orgPassInfo instanceof PassInfo) {
                this.mPassInfo = (PassInfo) orgPassInfo;
            }
            if (this.mPassInfo == null) {
                reportOverseaDetailLog("setListeners : mPassInfo == null");
                LogC.e(TAG, "setListeners : mPassInfo == null", false);
                return;
            }
            PassDataInfo passDataInfo = parsePassDataInfo(this.mPassInfo);
            if (passDataInfo == null || passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                LogC.i(TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                this.mMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
            } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
                this.mMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
            } else {
                LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
                this.mMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
            }
            // The base class is asked to prepare the stored menu again after its items change.
            super.onPrepareOptionsMenu(this.mMenu);
        }
    }

    /**
     * The bounds check keeps a stale currentIndex from reaching get. The delete request is keyed
     * by the bean's pass type and pass id, not by mPassInfo.
     */
    private void deleteCurrentCard() {
        List<CardViewBean> list = this.cardBeans;
        if (list != null && list.size() > this.currentIndex) {
            CardViewBean cardViewBean = this.cardBeans.get(this.currentIndex);
            this.mCardDeletePresenter.delete(cardViewBean.getCardPassType(), cardViewBean.getCardPassId());
        }
    }

    /**
     * May be called from any thread; the work is posted to the UI thread. A null list is only
     * logged, and an empty list closes the screen.
     */
    public void showAllCardsList(final List<CardViewBean> beans) {
        LogC.i(TAG, "showAllCardsList", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (beans == null) {
                    LogC.e(OverSeaGiftCardDetailActivity.TAG, "showAllCardsList : list == null", false);
                    return;
                }
                int listSize = beans.size();
                LogC.i(OverSeaGiftCardDetailActivity.TAG, "showAllCardsList : listSize : " + listSize, false);
                // The list is replaced before the empty check, so when the screen closes cardBeans
                // is already empty.
                OverSeaGiftCardDetailActivity.this.cardBeans.clear();
                OverSeaGiftCardDetailActivity.this.cardBeans.addAll(beans);
                if (listSize == 0) {
                    OverSeaGiftCardDetailActivity.this.finish();
                    return;
                }
                // currentIndex is reset to 0 on every non-match and the loop stops at the first
                // match. With three cards and the pass id on the third, it goes 0, 0, then 2. With
                // no match it ends at 0. A null bean or a non-PassInfo bean returns from the whole
                // runnable, so the pager is never filled.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cardViewBean = OverSeaGiftCardDetailActivity.this.cardBeans.get(i);
                    if (cardViewBean == null) {
                        LogC.e(OverSeaGiftCardDetailActivity.TAG, "showAllCardsList : cardViewBean == null", false);
                        return;
                    }
                    PassInfo passInfo = OverSeaGiftCardDetailActivity.this.getPassInfo(cardViewBean);
                    if (passInfo == null) {
                        LogC.e(OverSeaGiftCardDetailActivity.TAG, "showAllCardsList : passInfo == null", false);
                        return;
                    }
                    PassDataInfo passDataInfo = OverSeaGiftCardDetailActivity.this.parsePassDataInfo(passInfo);
                    if (passDataInfo == null || !TextUtils.equals(OverSeaGiftCardDetailActivity.this.passId, passDataInfo.getOrganizationPassId())) {
                        OverSeaGiftCardDetailActivity.this.currentIndex = 0;
                    } else {
                        OverSeaGiftCardDetailActivity.this.currentIndex = i;
                        break;
                    }
                }
                // The adapter receives the same list object that cardBeans holds.
                OverSeaGiftCardDetailActivity.this.pagerAdapter.setData(OverSeaGiftCardDetailActivity.this.cardBeans);
                LogC.i(OverSeaGiftCardDetailActivity.TAG, "showAllCardsList : mCurrentCardIndex : " + OverSeaGiftCardDetailActivity.this.currentIndex, false);
                // A valid index lies in 0..size-1. Only then is the card rendered; otherwise the
                // mismatch is logged and reported.
                if (OverSeaGiftCardDetailActivity.this.currentIndex <= OverSeaGiftCardDetailActivity.this.cardBeans.size() - 1) {
                    OverSeaGiftCardDetailActivity activity = OverSeaGiftCardDetailActivity.this;
                    activity.showCurrentCard(activity.cardBeans);
                    return;
                }
                OverSeaGiftCardDetailActivity activity = OverSeaGiftCardDetailActivity.this;
                activity.showCardIndexError(activity.cardBeans);
            }
        });
    }

    /**
     * Returns the field itself, so callers see later refills and can change the list the pager
     * shows.
     */
    public List<CardViewBean> getCardViewBeans() {
        return this.cardBeans;
    }

    /**
     * Logs and reports the index and list size as "index#size", for example "5#3".
     */
    private void showCardIndexError(List<CardViewBean> list) {
        String s = "showAllCardsList : error currentIndex # listSize :" + this.currentIndex + "#" + list.size();
        LogC.i(TAG, s, false);
        reportOverseaDetailLog(s);
    }

    /**
     * The bean is read from cardBeans and passed on through list.get; showAllCardsList passes
     * cardBeans, so both reads return the same bean. The dots and pager position are updated only
     * once the PassInfo is known. The pass type passed on comes from the parsed pass data.
     */
    private void showCurrentCard(List<CardViewBean> list) {
        CardViewBean cardViewBean = this.cardBeans.get(this.currentIndex);
        if (cardViewBean == null) {
            LogC.e(TAG, "showAllCardsList : cardViewBean == null", false);
            return;
        }
        this.mPassInfo = getPassInfo(cardViewBean);
        if (this.mPassInfo == null) {
            LogC.e(TAG, "showAllCardsList : mPassInfo == null", false);
            return;
        }
        updateCardIndicator();
        PassDataInfo passDataInfo = parsePassDataInfo(this.mPassInfo);
        if (passDataInfo == null) {
            LogC.e(TAG, "showAllCardsList : passDataInfo == null", false);
            return;
        }
        initDetailView(list.get(this.currentIndex), passDataInfo.getPassTypeIdentifier());
    }

    private PassInfo getPassInfo(CardViewBean cardViewBean) {
        // instanceof is false for null, so a bean without data also yields null.
        Object orgPassInfo = cardViewBean.getOrgData();
        if (orgPassInfo instanceof PassInfo) {
            return (PassInfo) orgPassInfo;
        }
        return null;
    }

    private void updateCardIndicator() {
        // The dot count follows the list size on every refill. The dots are hidden for a single
        // card, and setCurrentItem moves the pager to the chosen card.
        this.mPointsView.setAllCount(this.cardBeans.size());
        this.mPointsView.setCurrentPosition(this.currentIndex);
        this.viewPager.setCurrentItem(this.currentIndex);
        if (this.cardBeans.size() == 1) {
            this.mPointsView.setVisibility(View.GONE);
        } else {
            this.mPointsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gson returns null for a null or empty JSON string, and every caller checks for that. A new
     * Gson is built on each call.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        String passData = passInfo.getPassDataInfo();
        return new Gson().fromJson(passData, PassDataInfo.class);
    }

    /**
     * Balance and code are set into fixed views, while the info rows are rebuilt. The common and
     * middle containers are cleared before rows are appended, and addBottomItemView clears its own
     * container, so swiping does not stack rows from the previous card. The pass type argument is
     * only logged.
     */
    private void initDetailView(CardViewBean cardViewBean, String passTypeIdentifier) {
        LogC.i(TAG, "initDetailView : passType : " + passTypeIdentifier, false);
        if (cardViewBean == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportOverseaDetailLog("initDetailView : passDataInfo is null");
            return;
        }
        // Recorded before any rendering, so onPrepareOptionsMenu sees this card even if a later
        // step returns early.
        this.currentCardBean = cardViewBean;
        checkImgAndLogoInfo(cardViewBean);
        setExpiredGrayInfo(cardViewBean);
        setBalanceInfo(cardViewBean);
        setCodeImgInfo(cardViewBean);
        this.giftCommonInfosContainer.removeAllViews();
        this.giftMiddleInfosContainer.removeAllViews();
        // The rows go into the common container in a fixed order: update time, PIN, event number.
        // The message row goes into the middle container.
        setCardUpdateTimeInfo(cardViewBean);
        setCardPinInfo(cardViewBean);
        setCardEventNumberInfo(cardViewBean);
        setGiftMessageListInfo(cardViewBean);
        setBannerInfo(cardViewBean);
        addBottomItemView(cardViewBean);
        // Applies the edit rule for this card once the menu has been stored.
        checkOptionsEditMenu(cardViewBean);
    }

    /**
     * Loads no images; it only logs whether the logo and card image URLs are empty.
     */
    private void checkImgAndLogoInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "checkImgAndLogoInfo : cardViewBean == null", false);
            return;
        }
        String cardImgUrl = cardViewBean.getCardImageUrl();
        String logoUrl = cardViewBean.getLogoImageUrl();
        boolean isLogoUrlEmpty = TextUtils.isEmpty(logoUrl);
        boolean isCardImgUrlEmpty = TextUtils.isEmpty(cardImgUrl);
        LogC.i(TAG, "checkImgAndLogoInfo : logoImageUrl # cardImageUrl : " + isLogoUrlEmpty + " # " + isCardImgUrlEmpty, false);
    }

    /**
     * Bottom rows are added in order: nearby locations, website, hotline, then each entry of the
     * URL list. showBottomItemView drops any whose label or value is empty.
     */
    private void addBottomItemView(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        this.giftBottomContainer.removeAllViews();
        CardCommonInfo cardNearbyLocationsInfo = cardViewBean.getCardNearbyLocationsInfo();
        if (cardNearbyLocationsInfo != null) {
            String nearbyLocationsKey = cardNearbyLocationsInfo.getKey();
            String nearbyLocationsValue = cardNearbyLocationsInfo.getValue();
            String nearbyLocationsLabel = cardNearbyLocationsInfo.getLabel();
            showContentInfoCheck("cardNearbyLocationsKey", nearbyLocationsKey);
            showContentInfoCheck("cardNearbyLocationsLabel", nearbyLocationsLabel);
            showContentInfoCheck("cardNearbyLocationsValue", nearbyLocationsValue);
            showBottomItemView(nearbyLocationsKey, nearbyLocationsLabel, nearbyLocationsValue);
        }
        CardCommonInfo cardWebsiteBeanInfo = cardViewBean.getCardWebsiteBeanInfo();
        if (cardWebsiteBeanInfo != null) {
            String websiteKey = cardWebsiteBeanInfo.getKey();
            String websiteValue = cardWebsiteBeanInfo.getValue();
            String websiteLabel = cardWebsiteBeanInfo.getLabel();
            showContentInfoCheck("cardWebsiteKey", websiteKey);
            showContentInfoCheck("cardWebsiteLabel", websiteLabel);
            showContentInfoCheck("cardWebsiteValue", websiteValue);
            showBottomItemView(websiteKey, websiteLabel, websiteValue);
        }
        CardCommonInfo cardHotlineBeanInfo = cardViewBean.getCardHotlineBeanInfo();
        if (cardHotlineBeanInfo != null) {
            String hotlineKey = cardHotlineBeanInfo.getKey();
            String hotlineValue = cardHotlineBeanInfo.getValue();
            String hotlineLabel = cardHotlineBeanInfo.getLabel();
            showContentInfoCheck("cardHotlineLabel", hotlineLabel);
            showContentInfoCheck("cardHotlineValue", hotlineValue);
            showContentInfoCheck("cardHotlineKey", hotlineKey);
            showBottomItemView(hotlineKey, hotlineLabel, hotlineValue);
        }
        addUrlListInfo(cardViewBean);
    }

    private void addUrlListInfo(CardViewBean cardViewBean) {
        // A null list is logged and skipped, and null entries inside it are skipped one by one.
        List<CardCommonInfo> cardUrlListInfo = cardViewBean.getCardUrlListInfo();
        if (cardUrlListInfo == null) {
            LogC.e(TAG, "bottomItemViewAddUrlListInfo & cardUrlListInfo == null");
            return;
        }
        for (CardCommonInfo cardCommonInfo : cardUrlListInfo) {
            if (cardCommonInfo != null) {
                showBottomItemView(cardCommonInfo.getKey(), cardCommonInfo.getLabel(), cardCommonInfo.getValue());
            }
        }
    }

    /**
     * A row needs both a label and a value. The click action is chosen from the key and value when
     * clicked, not when the row is built.
     */
    private void showBottomItemView(final String key, String label, final String value) {
        boolean isValueEmpty = StringUtil.isEmpty(value, true);
        if (StringUtil.isEmpty(label, true) || isValueEmpty) {
            LogC.e(TAG, "showBottomItemView label or value isEmpty ");
            return;
        }
        View bottomItem = View.inflate(this, R.layout.oversea_bottom_detail_item_info, null);
        ((TextView) bottomItem.findViewById(R.id.tv_oversea_detail_item_info)).setText(label);
        DetailItemShowUtils.setRightInfoForHotline((TextView) bottomItem.findViewById(R.id.tv_oversea_detail_item_right_info), key, value);
        bottomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web-view check and the hotline check are independent ifs, so a row matching
                // both would start both activities.
                if (DetailItemShowUtils.isWebsiteFlag(key, value) || DetailItemShowUtils.isLocationsFlag(key, value) || DetailItemShowUtils.isH5UrlType(value)) {
                    Intent jumpToWebViewActivity = new Intent();
                    jumpToWebViewActivity.putExtra("intent_bundle_url", value);
                    jumpToWebViewActivity.setClass(OverSeaGiftCardDetailActivity.this, MemberShipWebViewActivity.class);
                    jumpToWebViewActivity.setFlags(872415232);
                    LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
                    SafeStartActivityUtil.startActivity(OverSeaGiftCardDetailActivity.this.mContext, jumpToWebViewActivity);
                }
                if (DetailItemShowUtils.isHotLineFlag(key)) {
                    // ACTION_DIAL opens the dialer with "tel:" plus the value filled in; it does
                    // not place the call.
                    Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + value));
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogC.i(OverSeaGiftCardDetailActivity.TAG, "showBottomItemView : callServicePhone jump to dial ", false);
                    SafeStartActivityUtil.startActivity(OverSeaGiftCardDetailActivity.this.mContext, callIntent);
                }
            }
        });
        this.giftBottomContainer.addView(bottomItem);
    }

    /**
     * Only the pass state decides the dimming; the effect time, expiry time and notification flag
     * are logged as empty or not and nothing more.
     */
    private void setExpiredGrayInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = cardViewBean.getCardStatusInfo();
        if (cardStatusInfo != null) {
            String cardEffectTime = cardStatusInfo.getEffectTime();
            String cardExpTime = cardStatusInfo.getExpireTime();
            String isDisableExpirationNotification = cardStatusInfo.getDisableExpirationNotification();
            int cardState = cardViewBean.getPassState();
            showContentInfoCheck("state", String.valueOf(cardState));
            showContentInfoCheck("effectTime", cardEffectTime);
            showContentInfoCheck("expireTime", cardExpTime);
            showContentInfoCheck("notification", isDisableExpirationNotification);
            // Code and balance areas are dimmed unless the pass state is 1
            float alpha = 0.38f;
            if (1 == cardState) {
                alpha = 1.0f;
            }
            // When cardStatusInfo is null, neither alpha is touched, so both keep the value set
            // for the previous card.
            this.giftCodeContainer.setAlpha(alpha);
            this.balancePointContainer.setAlpha(alpha);
            return;
        }
        LogC.e(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
    }

    private void setBalanceInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardBalanceInfo = cardViewBean.getCardBalanceInfo();
        if (cardBalanceInfo != null) {
            String cardBalanceLabel = cardBalanceInfo.getLabel();
            String currenySymbolStr = cardViewBean.getCardCurrencyCode();
            String cardBalance = cardBalanceInfo.getValue();
            showContentInfoCheck("cardBalanceLabel", cardBalanceLabel);
            showContentInfoCheck("cardBalanceValue", cardBalance);
            // Both the label and the balance must be non-empty, or the whole balance block is
            // hidden; a currency code alone never shows it.
            if (TextUtils.isEmpty(cardBalance) || TextUtils.isEmpty(cardBalanceLabel)) {
                LogC.e(TAG, "setBalanceEctInfo : cardBalanceInfo labelEmpty and valueEmpty isEmpty", false);
                hideBalanceViews();
                return;
            }
            showBalanceViews();
            this.balanceValue.setText(formatBalance(currenySymbolStr, cardBalance));
            this.balanceLabel.setText(cardBalanceLabel);
            return;
        }
        hideBalanceViews();
        LogC.e(TAG, "setBalanceEctInfo : cardPointInfo == null", false);
    }

    /**
     * A non-empty currency is joined to the balance with one space: "EUR" and "25.00" give "EUR
     * 25.00". An empty or null currency gives "25.00".
     */
    private String formatBalance(String currency, String balance) {
        StringBuilder sb = new StringBuilder();
        String symbol = "";
        if (!TextUtils.isEmpty(currency)) {
            symbol = currency + " ";
        }
        sb.append(symbol);
        sb.append(balance);
        return sb.toString();
    }

    private void showBalanceViews() {
        this.balanceLabel.setVisibility(View.VISIBLE);
        this.balanceValue.setVisibility(View.VISIBLE);
        this.balanceContainer.setVisibility(View.VISIBLE);
    }

    private void hideBalanceViews() {
        this.balanceLabel.setVisibility(View.GONE);
        this.balanceValue.setVisibility(View.GONE);
        this.balanceContainer.setVisibility(View.GONE);
    }

    /**
     * The card's image info list becomes banner items, and clicks on them go to clickCallBack.
     */
    private void setBannerInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        List<BaseServiceCardBean> cardBannerData = PassTicketDetailUtil.getCardBannerData(cardViewBean.getCardImageInfoList());
        PassTicketDetailUtil.showBottomAdView(this, this.mCardBanner, cardBannerData, this.clickCallBack);
    }

    private void setGiftMessageListInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setGiftMessgeListInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.e(TAG, "setGiftMessgeListInfo : messageList == null", false);
            return;
        }
        // Only the first message is shown: showContentListInfoView reads element 0 alone, so a
        // list of three messages gives one row, always with its divider.
        int messageListSize = messageList.size();
        LogC.i(TAG, "setGiftMessgeListInfo : messageList size  : " + messageListSize, false);
        if (messageListSize <= 0) {
            LogC.e(TAG, "setGiftMessgeListInfo : size = 0 , return", false);
        } else {
            showContentListInfoView(messageList, true);
        }
    }

    /**
     * The refresh time value is read as a UTC time string, turned into milliseconds and
     * reformatted for display. An empty label makes showInfoForView drop the row.
     */
    private void setCardUpdateTimeInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setCardUpdateTimeInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardUpdateTimeInfo = cardViewBean.getCardBalanceRefreshTime();
        if (cardUpdateTimeInfo != null) {
            String cardUpdateTimeKey = cardUpdateTimeInfo.getLabel();
            String cardUpdateTimeValue = cardUpdateTimeInfo.getValue();
            if (TextUtils.isEmpty(cardUpdateTimeValue)) {
                LogC.e(TAG, "setCardUpdateTimeInfo : cardBalanceUpdateTimeValue == null", false);
                return;
            }
            showContentInfoCheck("cardBalanceRefreshTimeLabel", cardUpdateTimeKey);
            showContentInfoCheck("cardBalanceRefreshTimeValue", cardUpdateTimeValue);
            showInfoForView(cardUpdateTimeKey, TimeUtil.getEnglishTimeStyle(TimeUtil.getUTCTimeMillis(cardUpdateTimeValue)), true);
        }
    }

    private void setCardPinInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setCardPinInfo : cardViewBean == null", false);
            return;
        }
        // The PIN value is shown as a plain label/value row with a divider; neither part is masked
        // here.
        CardCommonInfo cardPinInfo = cardViewBean.getCardPinInfo();
        if (cardPinInfo != null) {
            String cardPinLabel = cardPinInfo.getLabel();
            String cardPinValue = cardPinInfo.getValue();
            showContentInfoCheck("cardPinLabel", cardPinLabel);
            showContentInfoCheck("cardPinValue", cardPinValue);
            showInfoForView(cardPinLabel, cardPinValue, true);
        }
    }

    private void setCardEventNumberInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setCardEventNumberInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardEventNumberInfo = cardViewBean.getCardEventNumberInfo();
        if (cardEventNumberInfo != null) {
            String cardEventNumberLabel = cardEventNumberInfo.getLabel();
            String cardEventNumberValue = cardEventNumberInfo.getValue();
            showContentInfoCheck("cardEventNumberLabel", cardEventNumberLabel);
            showContentInfoCheck("cardEventNumberValue", cardEventNumberValue);
            showInfoForView(cardEventNumberLabel, cardEventNumberValue, true);
        }
    }

    /**
     * Builds one row from the first entry only. A row needs both a label and a value, and the
     * "more" control is wired before the row is attached.
     */
    private void showContentListInfoView(List<CardCommonInfo> infos, boolean isShowDivide) {
        if (infos == null) {
            LogC.e(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int listSize = infos.size();
        LogC.i(TAG, "showContentListInfoView : infos.size : " + listSize, false);
        if (listSize != 0) {
            CardCommonInfo info = infos.get(0);
            String title = info.getLabel();
            String value = info.getValue();
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(title)) {
                LogC.e(TAG, "showContentListInfoView : title and value isEmpty", false);
                return;
            }
            View messageItem = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);
            TextView tvValue = (TextView) messageItem.findViewById(R.id.tv_oversea_card_message_item_value);
            TextView tvTitle = (TextView) messageItem.findViewById(R.id.tv_oversea_card_message_item_label);
            RelativeLayout rlMore = (RelativeLayout) messageItem.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
            tvTitle.setText(title);
            tvValue.setText(value);
            setMessageLoadMoreInfo(rlMore, tvValue);
            messageItem.findViewById(R.id.view_oversea_card_message_item_divider).setVisibility(isShowDivide ? View.VISIBLE : View.GONE);
            this.giftMiddleInfosContainer.addView(messageItem);
        }
    }

    private void setMessageLoadMoreInfo(RelativeLayout rlMore, TextView tvValue) {
        // The observer is taken before the row is added to the container.
        ViewTreeObserver observer = tvValue.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new MessageGlobalLayoutListener(observer, rlMore, tvValue));
    }

    /**
     * Shows the "more" control when the message text is ellipsized; clicking it expands the text.
     */
    static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ViewTreeObserver observer;
        private RelativeLayout rlMore;
        private TextView tvValue;

        public MessageGlobalLayoutListener(ViewTreeObserver observer, RelativeLayout rlMore, TextView tvValue) {
            this.observer = observer;
            this.tvValue = tvValue;
            this.rlMore = rlMore;
        }

        @Override
        public void onGlobalLayout() {
            // Before the first measure the text has no Layout. Returning here keeps the listener
            // registered, so it tries again on the next layout pass.
            Layout layout = this.tvValue.getLayout();
            if (layout == null) {
                LogC.i(OverSeaGiftCardDetailActivity.TAG, "setMessageLoadMoreInfo : onGlobalLayout : layout == null");
                return;
            }
            // Only the last line is checked for ellipsis. Text cut off under the view's line limit
            // has a positive count there, and that shows the "more" control.
            int ellipsisCount = layout.getEllipsisCount(this.tvValue.getLineCount() - 1);
            LogC.i(OverSeaGiftCardDetailActivity.TAG, "setMessageLoadMoreInfo : onGlobalLayout : ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                this.rlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding hides the control and lifts the line limit; the listener has
                        // already been removed, so it does not hide or show the control again.
                        MessageGlobalLayoutListener.this.rlMore.setVisibility(View.GONE);
                        MessageGlobalLayoutListener.this.tvValue.setMaxLines(Integer.MAX_VALUE);
                    }
                });
                this.rlMore.setVisibility(View.VISIBLE);
            } else {
                this.rlMore.setVisibility(View.GONE);
            }
            // Removal happens after the first pass that had a layout, so the check runs once per
            // message row. The observer captured at registration dies once the row is attached,
            // so the listener is removed from the text view's current observer, if that one is
            // alive.
            ViewTreeObserver currentObserver = this.tvValue.getViewTreeObserver();
            if (currentObserver.isAlive()) {
                currentObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Rows need both a title and a value. Each one is inflated from the message row layout and
     * appended to the common container.
     */
    private void showInfoForView(String titleKey, String info, boolean isShowDivide) {
        boolean isInfoEmpty = TextUtils.isEmpty(info);
        boolean isTitleKeyEmpty = TextUtils.isEmpty(titleKey);
        if (isTitleKeyEmpty || isInfoEmpty) {
            LogC.e(TAG, "showInfoForView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        View mBottomItem = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView tvValue = (TextView) mBottomItem.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView tvTitle = (TextView) mBottomItem.findViewById(R.id.tv_oversea_card_message_item_label);
        View divider = mBottomItem.findViewById(R.id.view_oversea_card_message_item_divider);
        tvTitle.setText(titleKey);
        tvValue.setText(info);
        divider.setVisibility(isShowDivide ? View.VISIBLE : View.GONE);
        this.giftCommonInfosContainer.addView(mBottomItem);
    }

    /**
     * "codabar" draws a one-dimensional code. "qrCode" and any other type draw a QR code, and
     * other types are also logged. The caption is made visible before getCodeGiftShowInfoContent
     * runs because that method may hide it again.
     */
    private void setCodeImgInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setCodeImgInfo : cardViewBean == null", false);
            return;
        }
        CardBarCodeInfo giftBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        if (giftBarCodeInfo == null) {
            LogC.e(TAG, "setCodeImgInfo : giftBarCodeInfo == null", false);
            this.giftCodeContainer.setVisibility(View.GONE);
            return;
        }
        this.giftCodeContainer.setVisibility(View.VISIBLE);
        String text = giftBarCodeInfo.getText();
        String encoding = giftBarCodeInfo.getEncoding();
        String type = giftBarCodeInfo.getType();
        showContentInfoCheck("text", text);
        showContentInfoCheck("encoding", encoding);
        showContentInfoCheck("type", type);
        String codeNumValue = giftBarCodeInfo.getValue();
        showContentInfoCheck("value", codeNumValue);
        LogC.i(TAG, "setCodeImgInfo type : " + type, false);
        this.giftOneCodeNo.setVisibility(View.VISIBLE);
        this.giftOneCodeNo.setText(getCodeGiftShowInfoContent(cardViewBean, giftBarCodeInfo));
        if ("codabar".equals(type)) {
            showBarCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), codeNumValue);
        } else if ("qrCode".equals(type)) {
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), codeNumValue);
        } else {
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), codeNumValue);
            LogC.e(TAG, "setCodeImgInfo : no One or Qr, type is : " + type, false);
        }
    }

    /**
     * Caption priority is the barcode text, then the card number info value. When both are empty,
     * the caption is hidden and "" is returned.
     */
    private String getCodeGiftShowInfoContent(CardViewBean cardViewBean, CardBarCodeInfo giftBarCodeInfo) {
        String textNum = giftBarCodeInfo.getText();
        CardCommonInfo cardNumberInfo;
        String cardNumber;
        if (!TextUtils.isEmpty(textNum)) {
            LogC.i(TAG, "getCodeGiftShowInfoContent : result = text", false);
            return textNum;
        } else if ((cardNumberInfo = cardViewBean.getCardNumberInfo()) != null && !TextUtils.isEmpty(cardNumber = cardNumberInfo.getValue())) {
            LogC.i(TAG, "getCodeGiftShowInfoContent : result = cardNumber", false);
            return cardNumber;
        } else {
            LogC.i(TAG, "getCodeGiftShowInfoContent : info set gone", false);
            this.giftOneCodeNo.setVisibility(View.GONE);
            return "";
        }
    }

    /**
     * The encoded content is the barcode value, then the first argument (the bean's card number),
     * then the second (its pass id). When all are empty, the view is hidden and nothing is drawn.
     */
    private void showBarCode(String giftCardNumInfo, String giftCardNum, String barCodeValue) {
        this.giftOneCodeView.setVisibility(View.VISIBLE);
        String barUrlContent;
        if (!TextUtils.isEmpty(barCodeValue)) {
            LogC.i(TAG, "showBarCode : barCodeResult = value", false);
            barUrlContent = barCodeValue;
        } else if (!TextUtils.isEmpty(giftCardNumInfo)) {
            LogC.i(TAG, "showBarCode : barCodeResult = value", false);
            barUrlContent = giftCardNumInfo;
        } else if (!TextUtils.isEmpty(giftCardNum)) {
            barUrlContent = giftCardNum;
        } else {
            this.giftOneCodeView.setVisibility(View.GONE);
            return;
        }
        // Drawn at 1300 by 342 px: 1300 / 3.8 + 0.5 = 342.6, truncated.
        Bitmap qd = QrCodeUtils.createOneDCode(barUrlContent, 1300, (int) ((((double) 1300) / 3.8d) + 0.5d));
        // Displayed at three fifths of the screen width with the same 3.8 ratio. On a 1080 px
        // screen the width is 648 and the height is 648 / 3.8 + 0.5 = 171.
        float oneCodeRatio = (((float) getResources().getDisplayMetrics().widthPixels) * 3.0f) / 5.0f;
        ViewGroup.LayoutParams giftOneCodeLayoutParams = this.giftOneCodeView.getLayoutParams();
        giftOneCodeLayoutParams.width = (int) (((double) oneCodeRatio) + 0.5d);
        giftOneCodeLayoutParams.height = (int) ((((double) oneCodeRatio) / 3.8d) + 0.5d);
        this.giftOneCodeView.setLayoutParams(giftOneCodeLayoutParams);
        this.giftOneCodeView.setImageBitmap(qd);
        this.giftOneCodeView.setVisibility(View.VISIBLE);
        // Only one code view stays visible; showQrCode hides the bar view in the same way.
        this.giftQrCodeView.setVisibility(View.GONE);
    }

    /**
     * Logs the key and whether the content is empty, never the content itself.
     */
    private void showContentInfoCheck(String checkKey, String content) {
        boolean mContentIsEmpty = TextUtils.isEmpty(content);
        LogC.i(TAG, "showContentInfoCheck : content is Empty ? : " + checkKey + " # " + mContentIsEmpty);
    }

    /**
     * Content priority matches showBarCode: value, then card number, then pass id. When all are
     * empty, the QR view is hidden.
     */
    private void showQrCode(String giftCardNumInfo, String giftCardNum, String qrCodeValue) {
        this.giftQrCodeView.setVisibility(View.VISIBLE);
        String qrCodeResult;
        if (!TextUtils.isEmpty(qrCodeValue)) {
            LogC.i(TAG, "showQrCode : qrCodeResult = value", false);
            qrCodeResult = qrCodeValue;
        } else if (!TextUtils.isEmpty(giftCardNumInfo)) {
            LogC.i(TAG, "showQrCode : qrCodeResult = cardNum", false);
            qrCodeResult = giftCardNumInfo;
        } else if (!TextUtils.isEmpty(giftCardNum)) {
            qrCodeResult = giftCardNum;
        } else {
            this.giftQrCodeView.setVisibility(View.GONE);
            return;
        }
        // A 750 px square bitmap is drawn and shown at a third of the screen width; 1080 px gives
        // 1080 / 3 + 0.5 = 360 px.
        Bitmap qc = QrCodeUtils.createQRCode(qrCodeResult, 750, 750);
        double qcImgSize = (double) (((float) getResources().getDisplayMetrics().widthPixels) / 3.0f);
        ViewGroup.LayoutParams giftQrCodeLayoutParams = this.giftQrCodeView.getLayoutParams();
        int qrSize = (int) (qcImgSize + 0.5d);
        giftQrCodeLayoutParams.width = qrSize;
        giftQrCodeLayoutParams.height = qrSize;
        this.giftQrCodeView.setLayoutParams(giftQrCodeLayoutParams);
        this.giftQrCodeView.setImageBitmap(qc);
        this.giftQrCodeView.setVisibility(View.VISIBLE);
        this.giftOneCodeView.setVisibility(View.GONE);
    }

    /**
     * Receives the data manager's result: success forwards the list to showAllCardsList, and
     * failure only logs and reports the code, leaving the screen as it is.
     */
    class QueryGiftCardDataCallBack implements IOverseaGiftCardDataCallBack {
        private QueryGiftCardDataCallBack() {
        }

        @Override
        public void success(List<CardViewBean> list) {
            LogC.i(OverSeaGiftCardDetailActivity.TAG, "QueryGiftCardDataCallBack : success list size : " + list.size());
            OverSeaGiftCardDetailActivity.this.showAllCardsList(list);
        }

        @Override
        public void fail(int errCode) {
            String errCodeLog = "QueryGiftCardDataCallBack : fail errorCode :  " + errCode;
            LogC.i(OverSeaGiftCardDetailActivity.TAG, errCodeLog, false);
            OverSeaGiftCardDetailActivity.reportOverseaDetailLog(errCodeLog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the query listener that initData's data manager registered.
        this.dataManager.unregisterQueryListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the edit request code; a result of 100 closes this screen instead of refreshing
        // it in place.
        if (requestCode == 1000 && resultCode == RESULT_CODE_OK) {
            LogC.i(TAG, "onActivityResult edit card result", false);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(TAG, "onNewIntent init", false);
        // The new intent is stored before init so initData reads its PassId and PassType. init
        // then rebuilds the layout, the data manager and the listeners.
        setIntent(intent);
        init();
    }

    private static void reportOverseaDetailLog(String log) {
        // Every report is prefixed with the class tag text before it is sent under the detail key.
        BaseHianalyticsUtil.reportLog(KEY_REPORT_OVERSEA_DETAIL_INFO, "OVS_GFT_TAG_OverSeaGiftCardDetailActivity : reportLog : " + log);
    }
}
