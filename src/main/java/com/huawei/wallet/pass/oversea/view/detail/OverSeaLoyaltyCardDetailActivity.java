/*
 * Shows a swipeable detail screen for loyalty cards, rendering the selected card's balance,
 * points, linked coupons, barcode or QR code, member rows, first message, image banner and bottom
 * links. Creation looks up the views, reads the pass id and type from the intent, and starts a
 * load through LoyaltyCardDataManager. The load's callback passes the card list to
 * showAllCardsList, which picks the card matching the intent's pass id and renders it through
 * initDetailView. Page swipes, a return from the coupon list and menu preparation re-run parts of
 * that rendering against the shared fields currentCardIndex, currentCardViewBean and passInfo. The
 * options menu edits or deletes the current card, and a new intent rebuilds the whole screen
 * through the same init sequence.
 */
package com.huawei.wallet.pass.oversea.view.detail;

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
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.loyalty.ui.EditMembershipCardActivity;
import com.huawei.wallet.pass.oversea.offer.list.OfferListActivity;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.presenter.ILoyaltyCardDataCallBack;
import com.huawei.wallet.pass.oversea.presenter.LoyaltyCardDataManager;
import com.huawei.wallet.pass.oversea.util.DetailItemShowUtils;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Oversea loyalty card detail activity , class name : OverSeaLoyaltyCardDetailActivity
 */

public class OverSeaLoyaltyCardDetailActivity extends BaseWalletActivity {
    /**
     * Log tag prefix; the static nested listener also uses it, and reportDetailLog puts it in
     * front of every analytics report.
     */
    private static final String TAG = "OVS_LTC_TAG_" + OverSeaLoyaltyCardDetailActivity.class.getSimpleName();

    /**
     * Compared with CardBarCodeInfo.getType() in setCodeImgInfo; only an exact match draws the
     * one-dimensional image.
     */
    private static final String CONTENT_TYPE_ONE_DIMENSION_CODE = "codabar";

    /**
     * An exact match draws the QR image; any other type, including null, also falls back to QR.
     */
    private static final String CONTENT_TYPE_QR_CODE = "qrCode";

    /**
     * The page-selected listener on this pager is the only place a swipe changes currentCardIndex.
     */
    private OneByOneViewPager cardViewPager;

    /**
     * updatePageIndicator sets its count and active dot, and hides it when there is a single card.
     */
    private BannerPointsView pointsView;

    /**
     * Created with no data in initView and filled through setData once the card list arrives, so
     * pages appear only after the load callback.
     */
    private OverSeaCardDetailPagerAdapter pagerAdapter;

    /**
     * PassInfo of the card on screen. onPageSelected, updateMenuVisibility and showCurrentCard
     * write it, and the edit menu action reads it to send its pass data JSON to the edit screen.
     * When a bean's original data is not a PassInfo, the previous value is kept.
     */
    private PassInfo passInfo;

    /**
     * Starts as the intent's "PassId" extra, which showAllCardsList uses to choose the first card
     * to show, and is then overwritten with the organization pass id of each card swiped to.
     */
    private String passId;

    /**
     * Starts as the intent's "PassType" extra and is replaced on swipe; in this class it reaches
     * only the preview handling in initData and the log line in initDetailView.
     */
    private String passType;

    /**
     * Holds the balance, coupon and points cells; setExpiredGrayInfo dims it together with
     * codeContainer.
     */
    private LinearLayout balancePointContainer;

    /**
     * Both the balance code and the coupon code toggle this divider; setCouponInfo runs last in
     * initDetailView, so the coupon visibility is the one that stays.
     */
    private View firstDivider;

    private LinearLayout couponContainer;

    private View secondDivider;

    private LinearLayout extraInfoContainer;

    /**
     * Cleared on every render and refilled in this order: member name, card number, level, then
     * the first message.
     */
    private LinearLayout middleInfosContainer;

    /**
     * Hidden when the card has no barcode info; otherwise shows the caption and one of the two
     * code images.
     */
    private LinearLayout codeContainer;

    private LinearLayout balanceLayout;

    private TextView balanceLabel;

    private TextView balanceValue;

    private TextView extraInfoLabel;

    private TextView extraInfoValue;

    private TextView couponLabel;

    private TextView couponValue;

    /**
     * showQrCode hides barCodeImage after drawing and showBarCode hides this one, so a drawn code
     * leaves only one image visible.
     */
    private ImageView qrCodeImage;

    private ImageView barCodeImage;

    /**
     * Caption under the code; its text and, when nothing is found, its visibility come from
     * getCodeDisplayText.
     */
    private TextView codeNumberText;

    private CardBanner bannerView;

    /**
     * Rebuilt from scratch by addBottomItemViews on every render.
     */
    private LinearLayout bottomContainer;

    // cards shown in the pager
    private List<CardViewBean> cardViewBeans = new ArrayList<>();

    /**
     * Position of the card on screen within cardViewBeans. The matching loop in showAllCardsList
     * and page swipes set it, and deleteCurrentCard reads it after checking it against the list
     * size.
     */
    private int currentCardIndex = 0;

    /**
     * Last bean passed to initDetailView. It starts as an empty bean so onPrepareOptionsMenu and
     * onResume have a bean to work on before any data arrives.
     */
    private CardViewBean currentCardViewBean = new CardViewBean();

    private PassCardDeleteManager cardDeleteManager;

    /**
     * Created in initData with this activity's callback; its query listener is unregistered in
     * onDestroy and before onNewIntent builds a new one.
     */
    private LoyaltyCardDataManager loyaltyCardDataManager;

    /**
     * Null until the system first prepares the menu. Until then updateMenuVisibility does nothing,
     * and the menu is adjusted later from onPrepareOptionsMenu.
     */
    private Menu optionsMenu;

    /**
     * Raised when the coupon list is launched so that the next onResume recounts the usable
     * coupons; onResume clears it at its end.
     */
    private boolean returnFromCouponList;

    /**
     * All setup lives in initAll so that onNewIntent can run the same sequence again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate", false);
        initAll();
    }

    /**
     * all init
     */
    private void initAll() {
        // initView must run first because initData and setListeners dereference the pager, adapter
        // and other views it assigns.
        initView();
        initData();
        setListeners();
    }

    /**
     * view init
     */
    private void initView() {
        // Running setContentView again on a new intent replaces the whole view tree, which is why
        // every view field is fetched again here rather than kept.
        LogC.i(TAG, "initView", false);
        //init root
        setContentView(R.layout.activity_oversea_card_detail);

        //init viewpager and points
        cardViewPager = findViewById(R.id.vp_oversea_card_viewpager);
        pointsView = findViewById(R.id.view_oversea_card_viewpager_points);
        // The adapter starts without data; showAllCardsList supplies the list through setData.
        pagerAdapter = new OverSeaCardDetailPagerAdapter(this, null);
        cardViewPager.setAdapter(pagerAdapter);

        //init balance and extra info and coupon
        balancePointContainer = findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        balanceLayout = findViewById(R.id.ll_oversea_card_balance);
        balanceValue = findViewById(R.id.tv_oversea_card_balance_value);
        balanceLabel = findViewById(R.id.tv_oversea_card_balance_label);
        firstDivider = findViewById(R.id.view_oversea_card_divide_first);
        couponContainer = findViewById(R.id.ll_oversea_card_coupon);
        couponValue = findViewById(R.id.tv_oversea_card_coupon_value);
        couponLabel = findViewById(R.id.tv_oversea_card_coupon_label);
        secondDivider = findViewById(R.id.view_oversea_card_divide_second);
        extraInfoContainer = findViewById(R.id.ll_oversea_card_extra_info);
        extraInfoValue = findViewById(R.id.tv_oversea_card_extra_info_value);
        extraInfoLabel = findViewById(R.id.tv_oversea_card_extra_info_label);

        //init code bar
        codeContainer = findViewById(R.id.ll_oversea_card_code_contains);
        qrCodeImage = findViewById(R.id.iv_oversea_card_code_qrcode);
        barCodeImage = findViewById(R.id.iv_oversea_card_code_onecode);
        codeNumberText = findViewById(R.id.tv_oversea_card_code_no);

        //init middleInfos
        middleInfosContainer = findViewById(R.id.rl_oversea_card_middle_infos_contains);

        //initBannerView
        bannerView = findViewById(R.id.banner_oversea_detail);
        bannerView.setCornerImgWidthAndHeight(8.0F, 310, 100);

        //init bottomContainer
        bottomContainer = findViewById(R.id.ll_detail_view_oversea_bottom_contains);
    }

    /**
     * data init
     */
    private void initData() {
        // Reads the pass id and type extras through SafeIntent, starts the card load whose result
        // arrives in QueryLoyaltyCardDataCallBack, and creates the delete manager before the
        // preview step receives the same intent and ids.
        LogC.i(TAG, "initData", false);
        //set head
        showHead(R.string.ps_coupon_detail);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");

        // The callback is an inner class, so its success method can call showAllCardsList on this
        // activity instance.
        loyaltyCardDataManager = new LoyaltyCardDataManager(this, new QueryLoyaltyCardDataCallBack());
        loyaltyCardDataManager.loadData();

        cardDeleteManager = new PassCardDeleteManager(this);

        // Receives the wrapped intent and the ids read above, so it has to stay after they are
        // assigned.
        DealWithPreviewJumpUtil.dealWithPreview(this, safeIntent, passId, passType);
    }

    /**
     * set listeners
     */
    private void setListeners() {
        // Registers the swipe listener. A swipe updates the index and dots, refreshes passInfo,
        // passId and passType from the selected bean, and then re-renders every section for that
        // card.
        LogC.i(TAG, "setListeners", false);
        cardViewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "setListeners : onPageSelected position : " + position, false);
                // Keeps the index in step with the pager so that deleteCurrentCard removes the
                // card actually on screen.
                currentCardIndex = position;
                pointsView.setCurrentPosition(position);
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.e(TAG, "setListeners : cardViewBean == null", false);
                    reportDetailLog("setListeners : cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.e(TAG, "setListeners : cardViewBean.getOrgData() == null", false);
                    reportDetailLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                Object object = cardViewBean.getOrgData();
                // When orgData is not a PassInfo, passInfo keeps the previous card's value and the
                // checks below continue with it.
                if (object instanceof PassInfo) {
                    passInfo = (PassInfo) object;
                }
                if (passInfo == null) {
                    LogC.e(TAG, "setListeners : mPassInfo == null", false);
                    reportDetailLog("setListeners : mPassInfo == null");
                    return;
                }
                // passId and passType are replaced with values parsed from the card's pass data
                // JSON; if parsing yields null, they keep their previous values.
                PassDataInfo dataInfo = parsePassData(passInfo);
                if (dataInfo != null) {
                    passType = dataInfo.getPassTypeIdentifier();
                    passId = dataInfo.getOrganizationPassId();
                }
                // Re-renders all sections for the selected bean, including the edit item's
                // visibility.
                initDetailView(cardViewBean, passType);
            }
        });
    }

    /**
     * Stores the menu so later renders can toggle its items directly, then applies the help and
     * edit visibility for the card currently shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "onPrepareOptionsMenu", false);
        optionsMenu = menu;
        if (currentCardViewBean != null) {
            updateMenuVisibility(currentCardViewBean);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the menu and passes it straight to the helper, which sets icon titles for older
     * platform versions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each branch compares the item id first and only then checks network availability, so a known
     * item tapped with no network falls through to the last branch, which only logs. Edit opens
     * the edit screen for a result, remove deletes the card at currentCardIndex, and help shows a
     * toast.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(TAG, "onMenuItemSelected", false);

        if (item.getItemId() == R.id.oversea_card_menu_item_edit
                && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected : click edit oversea card", false);
            if (passInfo != null) {
                Intent intent = new Intent(this, EditMembershipCardActivity.class);
                intent.putExtra("showRetryScan", true);
                intent.putExtra("passdata", passInfo.getPassDataInfo());
                // Request code 1000 has to match the value checked in onActivityResult, which
                // closes this screen when the edit screen answers with result code 100.
                SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
            } else {
                LogC.i(TAG, "onMenuItemSelected :mPassInfo is empty", false);
            }
        } else if (item.getItemId() == R.id.oversea_card_menu_item_remove
                && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected : click delete oversea card, cardType : 502", false);
            reportDetailLog("onMenuItemSelected : click delete oversea card, cardType : 502");
            deleteCurrentCard();
        } else if (item.getItemId() == R.id.oversea_card_menu_item_help
                && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected : click help oversea card", false);
            Toast.makeText(this, getString(R.string.wallet_help), Toast.LENGTH_SHORT).show();
        } else {
            LogC.i(TAG, "onMenuItemSelected : click other", false);
        }

        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * update menu
     */
    private void updateMenuVisibility(final CardViewBean cardViewBean) {
        // The help item is always hidden. The edit item is shown only when the pass data's fields
        // carry isUserDiy equal to "1"; any other value, an empty value, missing fields or data
        // that does not parse hides it. As a side effect, passInfo is set from the bean.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            Object object = cardViewBean.getOrgData();
            if (object instanceof PassInfo) {
                passInfo = (PassInfo) object;
            }
            if (passInfo == null) {
                LogC.e(TAG, "setListeners : mPassInfo == null", false);
                reportDetailLog("setListeners : mPassInfo == null");
                return;
            }

            PassDataInfo dataInfo = parsePassData(passInfo);
            if (dataInfo != null && dataInfo.getFields() != null
                    && !TextUtils.isEmpty(dataInfo.getFields().getIsUserDiy())) {
                if (dataInfo.getFields().getIsUserDiy().equals("1")) {
                    LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
                } else {
                    LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                }
            } else {
                LogC.i(TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
            }
            super.onPrepareOptionsMenu(optionsMenu);
        }
    }

    /**
     * delete current card
     */
    private void deleteCurrentCard() {
        // Uses the type and id stored on the bean itself rather than the passId and passType
        // fields. It does nothing when the index is past the end, for example index 2 with two
        // cards.
        if ((cardViewBeans != null) && (cardViewBeans.size() > currentCardIndex)) {
            CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
            String passType = cardViewBean.getCardPassType();
            String passId = cardViewBean.getCardPassId();
            cardDeleteManager.delete(passType, passId);
        }
    }

    /**
     * show list
     */
    public void showAllCardsList(final List<CardViewBean> list) {
        // Does its work through runOnUiThread because it changes views and is called from the load
        // callback. The list's elements are copied into the cardViewBeans field, so the caller's
        // list object is not kept.
        LogC.i(TAG, "showAllCardsList", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    LogC.e(TAG, "showAllCardsList : list == null", false);
                    return;
                }
                cardViewBeans.clear();
                cardViewBeans.addAll(list);
                int listSize = cardViewBeans.size();
                LogC.i(TAG, "showAllCardsList : listSize : " + listSize, false);
                // An empty list closes the screen instead of showing an empty pager.
                if (listSize == 0) {
                    finish();
                    return;
                }
                // Picks the first card whose organization pass id equals passId, and every card
                // that does not match resets the index to 0, so no match means the first card.
                // Example: passId "B" with cards A, B, C sets 0 at A, then 1 at B, and stops.
                // TextUtils.equals treats two nulls as equal.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean card = cardViewBeans.get(i);
                    if (card == null) {
                        LogC.e(TAG, "showAllCardsList : cardViewBean == null", false);
                        return;
                    }
                    PassInfo passInfo = getPassInfo(card);
                    if (passInfo == null) {
                        LogC.e(TAG, "showAllCardsList : passInfo == null", false);
                        return;
                    }
                    PassDataInfo dataInfo = parsePassData(passInfo);
                    if (dataInfo != null && TextUtils.equals(passId, dataInfo.getOrganizationPassId())) {
                        currentCardIndex = i;
                        break;
                    } else {
                        currentCardIndex = 0;
                    }
                }
                LogC.i(TAG, "showAllCardsList : mCurrentCardIndex : " + currentCardIndex, false);
                // setData receives the field list itself, so the adapter and this activity work
                // from the same list instance.
                pagerAdapter.setData(cardViewBeans);
                // Checks the index before showCurrentCard reads it; the other branch only logs and
                // reports the index and size.
                if (currentCardIndex <= cardViewBeans.size() - 1) {
                    showCurrentCard(cardViewBeans);
                } else {
                    showIndexError(cardViewBeans);
                }
            }
        });
    }

    /**
     * Returns the live field list, not a copy, so callers see every later reload.
     */
    public List<CardViewBean> getCardViewBeans() {
        return cardViewBeans;
    }

    /**
     * Reads the bean at currentCardIndex, records its PassInfo, moves the pager and dots to that
     * index, and then renders. The parsed pass type only goes into initDetailView's log line.
     */
    private void showCurrentCard(List<CardViewBean> list) {
        CardViewBean cardViewBean = cardViewBeans.get(currentCardIndex);
        if (cardViewBean == null) {
            LogC.e(TAG, "showAllCardsList : cardViewBean == null", false);
            return;
        }
        passInfo = getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "showAllCardsList : mPassInfo == null", false);
            return;
        }
        updatePageIndicator();
        PassDataInfo dataInfo = parsePassData(passInfo);
        // set detail view
        initDetailView(list.get(currentCardIndex), dataInfo == null ? null : dataInfo.getPassTypeIdentifier());
    }

    /**
     * Logs the index and size as "index#size" and sends the same text to the analytics report.
     */
    private void showIndexError(List<CardViewBean> list) {
        String logText = "showAllCardsList : error currentIndex # listSize :"
                + currentCardIndex + "#" + list.size();
        LogC.i(TAG, logText, false);
        reportDetailLog(logText);
    }

    /**
     * Deserializes the PassInfo's pass data JSON string into PassDataInfo with a new Gson
     * instance; Gson returns null for a null string, and every caller here checks the result for
     * null.
     */
    private PassDataInfo parsePassData(PassInfo passInfo) {
        String passDataInfo = passInfo.getPassDataInfo();
        return new Gson().fromJson(passDataInfo, PassDataInfo.class);
    }

    /**
     * Example: three cards at index 1 show three dots with the second one active and scroll the
     * pager to page 1. A single card hides the dots entirely.
     */
    private void updatePageIndicator() {
        // update Page indicator
        pointsView.setAllCount(cardViewBeans.size());
        pointsView.setCurrentPosition(currentCardIndex);
        cardViewPager.setCurrentItem(currentCardIndex);
        if (cardViewBeans.size() == 1) {
            pointsView.setVisibility(View.GONE);
        } else {
            pointsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the bean's original data only when it is a PassInfo and null otherwise; unlike
     * updateMenuVisibility, it leaves the passInfo field untouched.
     */
    private PassInfo getPassInfo(CardViewBean cardViewBean) {
        PassInfo passInfo = null;
        Object object = cardViewBean.getOrgData();
        if (object instanceof PassInfo) {
            passInfo = (PassInfo) object;
        }
        return passInfo;
    }

    /**
     * init detail view
     */
    private void initDetailView(CardViewBean cardViewBean, String passType) {
        // The passType argument is only logged. Storing the bean in currentCardViewBean first lets
        // onPrepareOptionsMenu and onResume reapply menu and coupon state to the card now on
        // screen. middleInfosContainer is cleared before the three text setters so rows do not
        // pile up across swipes; addBottomItemViews clears its own container.
        LogC.i(TAG, "initDetailView : passType : " + passType, false);
        if (cardViewBean == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportDetailLog("initDetailView : passDataInfo is null");
            return;
        }
        currentCardViewBean = cardViewBean;

        //set ect, expire gray, bar code
        setExpiredGrayInfo(cardViewBean);
        setBalanceInfo(cardViewBean);
        setCodeImgInfo(cardViewBean);

        middleInfosContainer.removeAllViews();
        // set text
        setMemberNameInfo(cardViewBean);

        setCardLevelInfo(cardViewBean);

        setMessageListInfo(cardViewBean);

        //set banner
        setBannerInfo(cardViewBean);

        addBottomItemViews(cardViewBean);

        updateMenuVisibility(cardViewBean);
        // Runs last, after setBalanceInfo, so the coupon result decides the final visibility of
        // firstDivider.
        setCouponInfo(cardViewBean);
    }

    /**
     * Counts linked coupons that are still usable. For each related id it queries the local pass
     * store by type id and id, skips ids with no stored row, examines only the first row, and
     * keeps the id unless isExpiredCoupon rejects it. Example: three linked ids, one with no
     * stored row and one whose state is "EXPIRED", give the count "1". A null list or a count of
     * zero hides the coupon cell and firstDivider.
     */
    private void setCouponInfo(CardViewBean cardViewBean) {
        List<CardRelatedPassIdsInfo> cardRelatedPassIds = cardViewBean.getCardRelatedPassIds();
        if (cardRelatedPassIds == null) {
            LogC.e(TAG, "setCouponInfoRelevance cardRelatedPassIds == null");
            setCouponVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "setCouponInfoRelevance cardRelatedPassIds size : " + cardRelatedPassIds.size());
        List<CardRelatedPassIdsInfo> relatedResultList = new ArrayList<>();
        if (cardRelatedPassIds.size() > 0) {
            for (CardRelatedPassIdsInfo cardRelatedPassIdsInfo : cardRelatedPassIds) {
                String typeId = cardRelatedPassIdsInfo.getTypeId();
                String id = cardRelatedPassIdsInfo.getId();
                List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(mContext)
                        .queryPassDataByClassId(typeId, id);
                LogC.d(TAG, "setCouponInfoRelevance typeId # id : " + typeId + " # " + id);
                if (passDBInfoList == null) {
                    LogC.e(TAG, "setCouponInfoRelevance passDBInfoList == null");
                    continue;
                }
                if (passDBInfoList.size() == 0) {
                    LogC.e(TAG, "setCouponInfoRelevance passDBInfoList size == 0");
                    continue;
                }
                LogC.i(TAG, "setCouponInfoRelevance passDBInfoList size : " + passDBInfoList.size());
                //only one element
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                boolean isExpire = isExpiredCoupon(passDBInfo);
                if (!isExpire) {
                    relatedResultList.add(cardRelatedPassIdsInfo);
                }
            }
        }

        LogC.i(TAG, "setCouponInfoRelevance relatedResultList size : " + relatedResultList.size());
        if (relatedResultList.size() == 0) {
            setCouponVisibility(View.GONE);
        } else {
            setCouponVisibility(View.VISIBLE);
            //set coupon
            couponLabel.setText(getString(R.string.ps_oversea_card_coupon));
            // Appending "" turns the count into text; passing a bare int to setText would be
            // treated as a string resource id instead.
            couponValue.setText(relatedResultList.size() + "");
            // The click listener is replaced on every render, so it always carries the latest
            // filtered list.
            setCouponClickJump(couponContainer, relatedResultList);
        }
    }

    /**
     * Treats a coupon as unusable when its stored pass data does not become a PassDataInfo, when
     * it lacks fields or status, when its state is anything other than "ACTIVE" in any letter
     * case, or when PassUtil.isPassExpired reports its expire time as expired. Only an active
     * state with an expire time that is not yet past counts as usable.
     */
    private boolean isExpiredCoupon(PassDBInfo passDBInfo) {
        PassDataInfo dataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (dataInfo == null) {
            LogC.e(TAG, "isExpireCoupon passDataInfo == null & return true");
            return true;
        }
        if (dataInfo.getFields() == null) {
            LogC.e(TAG, "isExpireCoupon fields == null & return true");
            return true;
        }
        if (dataInfo.getFields().getStatus() == null) {
            LogC.e(TAG, "isExpireCoupon status == null & return true");
            return true;
        }
        if (!"ACTIVE"
                .equalsIgnoreCase(dataInfo.getFields().getStatus().getState())) {
            LogC.e(TAG, "isExpireCoupon status is active & return true");
            return true;
        }
        if (PassUtil.isPassExpired((dataInfo.getFields().getStatus().getExpireTime()))) {
            LogC.e(TAG, "isExpireCoupon isCouponPassExpired & true");
            return true;
        }
        return false;
    }

    /**
     * Any value other than GONE, VISIBLE or INVISIBLE is ignored and leaves the four views
     * unchanged.
     */
    private void setCouponVisibility(int visibility) {
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            firstDivider.setVisibility(visibility);
            couponLabel.setVisibility(visibility);
            couponValue.setVisibility(visibility);
            couponContainer.setVisibility(visibility);
        }
    }

    /**
     * add bottom item view
     */
    private void addBottomItemViews(CardViewBean cardViewBean) {
        // Adds rows in a fixed order: nearby locations, website, hotline, then each URL list
        // entry. A missing section is skipped, and addBottomItemView drops any row whose label or
        // value is empty.
        if (cardViewBean == null) {
            LogC.e(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        bottomContainer.removeAllViews();
        // add nearby location
        CardCommonInfo cardNearbyLocationsInfo = cardViewBean.getCardNearbyLocationsInfo();
        if (cardNearbyLocationsInfo != null) {
            final String cardNearbyLocationsKey = cardNearbyLocationsInfo.getKey();
            final String cardNearbyLocationsLabel = cardNearbyLocationsInfo.getLabel();
            final String cardNearbyLocationsValue = cardNearbyLocationsInfo.getValue();
            logContentCheck("cardNearbyLocationsKey", cardNearbyLocationsKey);
            logContentCheck("cardNearbyLocationsLabel", cardNearbyLocationsLabel);
            logContentCheck("cardNearbyLocationsValue", cardNearbyLocationsValue);
            addBottomItemView(cardNearbyLocationsKey, cardNearbyLocationsLabel, cardNearbyLocationsValue);
        }
        // add web sit
        CardCommonInfo cardWebSiteInfo = cardViewBean.getCardWebsiteBeanInfo();
        if (cardWebSiteInfo != null) {
            final String cardWebSiteKey = cardWebSiteInfo.getKey();
            final String cardWebSiteLabel = cardWebSiteInfo.getLabel();
            final String cardWebSiteValue = cardWebSiteInfo.getValue();
            logContentCheck("cardWebsiteKey", cardWebSiteKey);
            logContentCheck("cardWebsiteLabel", cardWebSiteLabel);
            logContentCheck("cardWebsiteValue", cardWebSiteValue);
            addBottomItemView(cardWebSiteKey, cardWebSiteLabel, cardWebSiteValue);
        }

        // add the hot line
        CardCommonInfo hotLineInfo = cardViewBean.getCardHotlineBeanInfo();
        if (hotLineInfo != null) {
            final String cardHotLineKey = hotLineInfo.getKey();
            final String cardHotLineLabel = hotLineInfo.getLabel();
            final String cardHotLineValue = hotLineInfo.getValue();
            logContentCheck("cardHotlineKey", cardHotLineKey);
            logContentCheck("cardHotlineLabel", cardHotLineLabel);
            logContentCheck("cardHotlineValue", cardHotLineValue);
            addBottomItemView(cardHotLineKey, cardHotLineLabel, cardHotLineValue);
        }

        // add url list
        addUrlListItems(cardViewBean);
    }

    /**
     * Keeps the list's order and skips null entries; a null list adds nothing beyond the fixed
     * rows.
     */
    private void addUrlListItems(CardViewBean cardViewBean) {
        List<CardCommonInfo> urlList = cardViewBean.getCardUrlListInfo();
        if (urlList == null) {
            LogC.e(TAG, "bottomItemViewAddUrlListInfo cardUrlListInfo == null");
            return;
        }
        for (CardCommonInfo cardCommonInfo : urlList) {
            if (cardCommonInfo != null) {
                String label = cardCommonInfo.getLabel();
                String key = cardCommonInfo.getKey();
                String value = cardCommonInfo.getValue();
                addBottomItemView(key, label, value);
            }
        }
    }

    /**
     * Inflates one row per link, and DetailItemShowUtils sets its right-hand text from the key and
     * value. The two click checks are separate ifs, not else-if, so each one that matches starts
     * its own activity.
     */
    private void addBottomItemView(final String key, final String label, final String value) {
        boolean isValueEmpty = StringUtil.isEmpty(value, true);
        boolean isLabelEmpty = StringUtil.isEmpty(label, true);
        if (isValueEmpty || isLabelEmpty) {
            LogC.e(TAG, "showBottomItemView : label or value isEmpty ");
            return;
        }
        View itemView = View.inflate(this, R.layout.oversea_bottom_detail_item_info, null);
        // set ItemInfo text
        TextView titleView = itemView.findViewById(R.id.tv_oversea_detail_item_info);
        titleView.setText(label);
        TextView rightView = itemView.findViewById(R.id.tv_oversea_detail_item_right_info);
        DetailItemShowUtils.setRightInfoForHotline(rightView, key, value);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailItemShowUtils.isWebsiteFlag(key, value)
                        || DetailItemShowUtils.isLocationsFlag(key, value)
                        || DetailItemShowUtils.isH5UrlType(value)) {
                    LogC.i(TAG, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
                    Intent intent = new Intent();
                    intent.putExtra("intent_bundle_url", value);
                    intent.setClass(OverSeaLoyaltyCardDetailActivity.this, MemberShipWebViewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is set on both launches from this row.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(OverSeaLoyaltyCardDetailActivity.this, intent);
                }
                if (DetailItemShowUtils.isHotLineFlag(key)) {
                    LogC.i(TAG, "showBottomItemView : callServicePhone jump to dial ", false);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed; for example, the value "12345"
                    // becomes "tel:12345".
                    Uri number = Uri.parse("tel:" + value);
                    Intent intent = new Intent(Intent.ACTION_DIAL, number);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(OverSeaLoyaltyCardDetailActivity.this, intent);
                }
            }
        });
        bottomContainer.addView(itemView);
    }

    /**
     * set expired gray info
     */
    private void setExpiredGrayInfo(CardViewBean cardViewBean) {
        // Sets the balance and code areas to 38% opacity unless the bean's pass state is exactly
        // 1. For example, state 1 keeps alpha 1.0 and state 2 gives 0.38. Without status info, the
        // alpha stays at whatever the previously rendered card set.
        if (cardViewBean == null) {
            LogC.e(TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = cardViewBean.getCardStatusInfo();
        if (cardStatusInfo != null) {
            int state = cardViewBean.getPassState();
            String effectTime = cardStatusInfo.getEffectTime();
            String expireTime = cardStatusInfo.getExpireTime();
            String notification = cardStatusInfo.getDisableExpirationNotification();
            logContentCheck("state", String.valueOf(state));
            logContentCheck("effectTime", effectTime);
            logContentCheck("expireTime", expireTime);
            logContentCheck("notification", notification);
            float alpha;
            if (1 == state) {
                alpha = 1F;
            } else {
                alpha = 0.38F;
            }
            balancePointContainer.setAlpha(alpha);
            codeContainer.setAlpha(alpha);
        } else {
            LogC.e(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * set balance rect info
     */
    private void setBalanceInfo(CardViewBean cardViewBean) {
        // Shows the balance row only when both label and value are non-empty, with the currency
        // code in front. It always goes on to setPointInfo, so points are refreshed even when the
        // balance row is hidden.
        if (cardViewBean == null) {
            LogC.e(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        // set balance info
        CardCommonInfo cardBalanceInfo = cardViewBean.getCardBalanceInfo();
        if (cardBalanceInfo != null) {
            String cardBalanceLabel = cardBalanceInfo.getLabel();
            String cardBalanceValue = cardBalanceInfo.getValue();
            logContentCheck("cardBalanceLabel", cardBalanceLabel);
            logContentCheck("cardBalanceValue", cardBalanceValue);
            if (TextUtils.isEmpty(cardBalanceLabel) || (TextUtils.isEmpty(cardBalanceValue))) {
                LogC.e(TAG, "setBalanceEctInfo : cardBalanceInfo cardBalanceLabel "
                        + "|| cardBalanceValue isEmpty", false);
                hideBalanceViews();
            } else {
                showBalanceViews();
                balanceLabel.setText(cardBalanceLabel);
                String cardCurrencyCode = cardViewBean.getCardCurrencyCode();
                balanceValue.setText(formatBalance(cardCurrencyCode, cardBalanceValue));
            }
        } else {
            hideBalanceViews();
            LogC.e(TAG, "setBalanceEctInfo : cardPointInfo == null", false);
        }
        setPointInfo(cardViewBean);
    }

    /**
     * Example: code "USD" and value "12.50" give "USD 12.50"; an empty or null code gives just
     * "12.50". The caller only passes a non-empty value.
     */
    private String formatBalance(String currencyCode, String value) {
        String balanceTemp = "";
        if (!TextUtils.isEmpty(currencyCode)) {
            balanceTemp = currencyCode + " ";
        }
        balanceTemp += value;
        return balanceTemp;
    }

    /**
     * Shows firstDivider along with the balance row; setCouponInfo may later change the divider
     * again.
     */
    private void showBalanceViews() {
        balanceLabel.setVisibility(View.VISIBLE);
        balanceValue.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        firstDivider.setVisibility(View.VISIBLE);
    }

    private void hideBalanceViews() {
        balanceLabel.setVisibility(View.GONE);
        balanceValue.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        firstDivider.setVisibility(View.GONE);
    }

    /**
     * The extra is put as a Serializable, which the List interface is not, so only an ArrayList is
     * accepted; setCouponInfo always builds an ArrayList. The flag is raised when the list is
     * started so that onResume refreshes the count when the user comes back.
     */
    private void setCouponClickJump(LinearLayout couponContainer, List<CardRelatedPassIdsInfo> passIds) {
        if (!(passIds instanceof ArrayList)) {
            LogC.e(TAG, "setClickJumpToCouponListActivity : not arrayList");
            return;
        }
        final ArrayList<CardRelatedPassIdsInfo> relatedPassIds = (ArrayList<CardRelatedPassIdsInfo>) passIds;
        couponContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogC.i(TAG, "setClickJumpToCouponListActivity start to OfferListActivity ");
                Intent intent = new Intent();
                intent.putExtra("relatedPassIds", relatedPassIds);
                intent.setClass(OverSeaLoyaltyCardDetailActivity.this, OfferListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(OverSeaLoyaltyCardDetailActivity.this, intent);
                returnFromCouponList = true;
            }
        });
    }

    /**
     * Fills the extra info cell with the points label and value and shows it with the second
     * divider only when both are non-empty; otherwise all four views are hidden.
     */
    private void setPointInfo(CardViewBean cardViewBean) {
        // set point info
        CardCommonInfo cardPointInfo = cardViewBean.getCardPointInfo();
        if (cardPointInfo != null) {
            String cardPointLabel = cardPointInfo.getLabel();
            String cardPointValue = cardPointInfo.getValue();
            logContentCheck("cardPointLabel", cardPointLabel);
            logContentCheck("cardPointValue", cardPointValue);
            if (TextUtils.isEmpty(cardPointLabel) || TextUtils.isEmpty(cardPointValue)) {
                LogC.e(TAG, "setBalanceEctInfo : processPointInfo cardPointLabel || cardPointValue isEmpty");
                extraInfoLabel.setVisibility(View.GONE);
                extraInfoValue.setVisibility(View.GONE);
                extraInfoContainer.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            } else {
                extraInfoLabel.setVisibility(View.VISIBLE);
                extraInfoValue.setVisibility(View.VISIBLE);
                extraInfoContainer.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                extraInfoLabel.setText(cardPointLabel);
                extraInfoValue.setText(cardPointValue);
            }
        } else {
            extraInfoLabel.setVisibility(View.GONE);
            extraInfoValue.setVisibility(View.GONE);
            extraInfoContainer.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            LogC.e(TAG, "setBalanceEctInfo : processPointInfo : cardRewardInfo == null");
        }
    }

    /**
     * set banner
     */
    private void setBannerInfo(CardViewBean cardViewBean) {
        // Converts the card's image info list into banner beans and hands them, with
        // bannerClickCallBack, to the shared helper that fills bannerView.
        if (cardViewBean == null) {
            LogC.e(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        //set banner
        List<BaseServiceCardBean> bottomAdCardBeanList =
                PassTicketDetailUtil.getCardBannerData(cardViewBean.getCardImageInfoList());
        PassTicketDetailUtil.showBottomAdView(this, bannerView, bottomAdCardBeanList, bannerClickCallBack);
    }

    /**
     * Opens the tapped banner's URL in WebViewPayActivity. The serial number and id are only
     * logged as empty or not, and a tap with an empty URL is ignored.
     */
    private CardBanner.ClickCallBack bannerClickCallBack = new CardBanner.ClickCallBack() {
        @Override
        public void onItemClick(String url, String mSerialNumber, String id) {
            boolean urlErrorFlag = TextUtils.isEmpty(url);
            boolean serialNumberErrorFlag = TextUtils.isEmpty(mSerialNumber);
            boolean idErrorFlag = TextUtils.isEmpty(id);
            LogC.i(TAG, "showBottomAdView : redirectUrl   isEmpry? : " + urlErrorFlag, false);
            LogC.i(TAG, "showBottomAdView : redirectName  isEmpry? : " + serialNumberErrorFlag, false);
            LogC.i(TAG, "showBottomAdView : serviceCardId isEmpry? : " + idErrorFlag, false);
            if (urlErrorFlag) {
                return;
            }
            LogC.i(TAG, "showBottomAdView : startActivity", false);
            Intent intent = new Intent(OverSeaLoyaltyCardDetailActivity.this, WebViewPayActivity.class);
            intent.putExtra("intent_bundle_url", url);
            SafeStartActivityUtil.startActivity(OverSeaLoyaltyCardDetailActivity.this, intent);
        }
    };

    /**
     * A null or empty list adds nothing. Otherwise showMessageItems renders the list, and only the
     * first message is ever shown.
     */
    private void setMessageListInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setMessgeListInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.e(TAG, "setMessgeListInfo : messageList == null", false);
            return;
        }
        int messageListSize = messageList.size();
        LogC.i(TAG, "setMessgeListInfo : messageList size  : " + messageListSize, false);
        if (messageListSize <= 0) {
            LogC.e(TAG, "setMessgeListInfo : size = 0 , return", false);
            return;
        }

        showMessageItems(messageList, true);
    }

    /**
     * Appends the level row after the member name and card number rows, because initDetailView
     * calls it after setMemberNameInfo.
     */
    private void setCardLevelInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setCardLevelInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardLevelInfo = cardViewBean.getCardLevelInfo();
        if (cardLevelInfo != null) {
            String cardLevelLabel = cardLevelInfo.getLabel();
            String cardLevelValue = cardLevelInfo.getValue();
            logContentCheck("cardLevelLabel", cardLevelLabel);
            logContentCheck("cardLevelValue", cardLevelValue);
            addAccountInfoView(cardLevelLabel, cardLevelValue, true);
        }
    }

    /**
     * Appends the member name row and then the card number row; addAccountInfoView skips either
     * one when its label or value is empty.
     */
    private void setMemberNameInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setMemberNameInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardMemberNameInfo = cardViewBean.getCardMemberNameInfo();
        if (cardMemberNameInfo != null) {
            String cardMemberNameLabel = cardMemberNameInfo.getLabel();
            String cardMemberNameValue = cardMemberNameInfo.getValue();
            logContentCheck("memberNameLabel", cardMemberNameLabel);
            logContentCheck("memberNameValue", cardMemberNameValue);
            addAccountInfoView(cardMemberNameLabel, cardMemberNameValue, true);
        }

        CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
        if (cardNumberInfo != null) {
            String cardNumberLabel = cardNumberInfo.getLabel();
            String cardNumberValue = cardNumberInfo.getValue();
            logContentCheck("cardNumberLabel", cardNumberLabel);
            logContentCheck("cardNumberValue", cardNumberValue);
            addAccountInfoView(cardNumberLabel, cardNumberValue, true);
        }
    }

    /**
     * show the first message item, with a load-more arrow when its text is ellipsized
     */
    private void showMessageItems(List<CardCommonInfo> infos, boolean hasBottomLine) {
        // If the first item has an empty label or value, no row is added, even when later items
        // are filled. hasBottomLine only controls the divider under the row.
        if (infos == null) {
            LogC.e(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int infoSize = infos.size();
        LogC.i(TAG, "showContentListInfoView : infos.size : " + infoSize, false);
        if (infoSize == 0) {
            return;
        }
        CardCommonInfo infoItem = infos.get(0);
        String title = infoItem.getLabel();
        String value = infoItem.getValue();

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            LogC.e(TAG, "showContentListInfoView : title and value isEmpty", false);
            return;
        }
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_oversea_card_detail_message_items, null);
        // set text
        TextView itemTitle = view.findViewById(R.id.tv_oversea_card_message_item_label);
        TextView itemContent = view.findViewById(R.id.tv_oversea_card_message_item_value);
        RelativeLayout loadMoreLayout = view.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
        itemTitle.setText(title);
        itemContent.setText(value);
        // set div
        View dividLine = view.findViewById(R.id.view_oversea_card_message_item_divider);
        int lineVisibility = hasBottomLine ? View.VISIBLE : View.GONE;
        dividLine.setVisibility(lineVisibility);

        // The load-more check has to wait for layout, because line count and ellipsis are unknown
        // until the text has been measured.
        setMessageLoadMore(loadMoreLayout, itemContent);
        middleInfosContainer.addView(view);
    }

    /**
     * Only a return from the coupon list triggers a recount, which queries the pass store again;
     * the flag is then cleared, so ordinary resumes skip those queries.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (returnFromCouponList) {
            LogC.i(TAG, "onResume coupon list comeback");
            if (currentCardViewBean == null) {
                LogC.e(TAG, "onResume coupon list mCurrentCardViewBean == null");
                return;
            }
            setCouponInfo(currentCardViewBean);
        }
        returnFromCouponList = false;
    }

    /**
     * Registers a listener on the text view's tree observer, which decides after layout whether
     * the load-more arrow is needed.
     */
    private void setMessageLoadMore(RelativeLayout loadMoreLayout, TextView itemContent) {
        // listen UI update after ellipsis
        ViewTreeObserver observer = itemContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new MessageGlobalLayoutListener(observer, loadMoreLayout, itemContent));
    }

    /**
     * As a static class it holds no implicit reference to the activity, only the views passed in.
     * On the first layout pass where the text has a Layout, it checks the last line for an
     * ellipsis and then removes itself, so the check runs once per row.
     */
    static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewTreeObserver observer;

        private RelativeLayout loadMoreLayout;

        private TextView messageView;

        public MessageGlobalLayoutListener(ViewTreeObserver observer, RelativeLayout loadMoreLayout,
                TextView messageView) {
            this.observer = observer;
            this.loadMoreLayout = loadMoreLayout;
            this.messageView = messageView;
        }

        @Override
        public void onGlobalLayout() {
            Layout message = messageView.getLayout();
            // While the text is not yet laid out, the listener stays registered and tries again on
            // the next layout pass.
            if (message == null) {
                LogC.i(TAG, "setMessageLoadMoreInfo : onGlobalLayout : layout == null");
                return;
            }
            // getEllipsisCount returns how many characters are elided on the given line. For
            // example, a message cut at three lines with 40 characters hidden gives 40 on line
            // index 2, and any count above 0 shows the arrow.
            int ellipsisCount = message.getEllipsisCount(messageView.getLineCount() - 1);
            LogC.i(TAG, "setMessageLoadMoreInfo : onGlobalLayout : ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Raising maxLines to Integer.MAX_VALUE lets the full text show, and the
                        // arrow is hidden because it has nothing left to expand.
                        messageView.setMaxLines(Integer.MAX_VALUE);
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                loadMoreLayout.setVisibility(View.GONE);
            }
            // Asks the view for its current observer rather than using the stored one, because an
            // observer obtained earlier can be replaced, and calling methods on an observer that
            // is no longer alive throws.
            ViewTreeObserver currentObserver = messageView.getViewTreeObserver();
            if (currentObserver.isAlive()) {
                currentObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * show account info view
     */
    private void addAccountInfoView(String title, String value, boolean hasBottomLine) {
        // Uses the same row layout as message rows but skips the load-more check, so long values
        // are shown however that layout presents them. An empty label or value skips the row.
        boolean titleEmpty = TextUtils.isEmpty(title);
        boolean valueEmpty = TextUtils.isEmpty(value);
        if (titleEmpty || valueEmpty) {
            LogC.e(TAG, "showAccountInfoView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_oversea_card_detail_message_items, null);
        // set text
        TextView itemTitle = view.findViewById(R.id.tv_oversea_card_message_item_label);
        TextView itemContent = view.findViewById(R.id.tv_oversea_card_message_item_value);

        View dividLine = view.findViewById(R.id.view_oversea_card_message_item_divider);
        itemTitle.setText(title);
        itemContent.setText(value);
        // set divider
        int lineVisibility = hasBottomLine ? View.VISIBLE : View.GONE;
        dividLine.setVisibility(lineVisibility);

        middleInfosContainer.addView(view);
    }

    /**
     * set code img
     */
    private void setCodeImgInfo(CardViewBean cardViewBean) {
        // Shows the code area whenever barcode info exists, sets the caption, and then draws a
        // single image chosen by the type string.
        if (cardViewBean == null) {
            LogC.e(TAG, "setCodeImgInfo : cardViewBean == null", false);
            return;
        }
        CardBarCodeInfo cardBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        if (cardBarCodeInfo == null) {
            LogC.e(TAG, "setCodeImgInfo cardBarCodeInfo == null", false);
            codeContainer.setVisibility(View.GONE);
            return;
        }
        codeContainer.setVisibility(View.VISIBLE);
        String barCodeText = cardBarCodeInfo.getText();
        String barCodeEncoding = cardBarCodeInfo.getEncoding();
        String barCodeType = cardBarCodeInfo.getType();
        logContentCheck("text", barCodeText);
        logContentCheck("encoding", barCodeEncoding);
        logContentCheck("type", barCodeType);
        String barCodeValue = cardBarCodeInfo.getValue();
        logContentCheck("value", barCodeValue);
        // Made visible before getCodeDisplayText runs, because that method may hide it again when
        // it finds nothing to show.
        codeNumberText.setVisibility(View.VISIBLE);
        codeNumberText.setText(getCodeDisplayText(cardViewBean, cardBarCodeInfo));
        LogC.i(TAG, "setCodeImgInfo : type : " + barCodeType, false);
        if (CONTENT_TYPE_ONE_DIMENSION_CODE.equals(barCodeType)) {
            showBarCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), barCodeValue);
        } else if (CONTENT_TYPE_QR_CODE.equals(barCodeType)) {
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), barCodeValue);
        } else {
            LogC.e(TAG, "setCodeImgInfo : no One or Qr, type is : " + barCodeType, false);
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), barCodeValue);
        }
    }

    /**
     * get code display text
     */
    private String getCodeDisplayText(CardViewBean cardViewBean, CardBarCodeInfo cardBarCodeInfo) {
        // Caption priority is the barcode text, then the card number row's value, then the barcode
        // value; when all are empty, the result is "" and the caption is hidden. Example: empty
        // text, number value "123" and barcode value "ABC" give "123".
        String codeShowStr;
        String barcodeInfoText = cardBarCodeInfo.getText();
        if (TextUtils.isEmpty(barcodeInfoText)) {
            CardCommonInfo numberInfo = cardViewBean.getCardNumberInfo();
            if (numberInfo != null) {
                codeShowStr = numberInfo.getValue();
            } else {
                codeShowStr = "";
            }
            if (TextUtils.isEmpty(codeShowStr)) {
                codeShowStr = cardBarCodeInfo.getValue();
                if (TextUtils.isEmpty(codeShowStr)) {
                    LogC.i(TAG, "getCodeLoyaltyShowInfoContent : info set gone", false);
                    codeNumberText.setVisibility(View.GONE);
                    codeShowStr = "";
                } else {
                    LogC.i(TAG, "getCodeLoyaltyShowInfoContent : result = value", false);
                }
            } else {
                LogC.i(TAG, "getCodeLoyaltyShowInfoContent : result = cardNumber", false);
            }
        } else {
            codeShowStr = barcodeInfoText;
            LogC.i(TAG, "getCodeLoyaltyShowInfoContent : result = text", false);
        }
        return codeShowStr;
    }

    /**
     * Logs only whether the value is empty, which keeps the card data itself out of the log.
     */
    private void logContentCheck(String key, String value) {
        LogC.i(TAG, "showContentInfoCheck : content is Empty ? : " + key + " # " + TextUtils.isEmpty(value));
    }

    /**
     * show bar code
     */
    private void showBarCode(String cardNumber, String cardPassId, String barCodeValue) {
        // Encodes the barcode value, or else the card number, or else the pass id; when all are
        // empty, it hides the bar image and returns with the QR image left as it was. The bitmap
        // is 1300 wide and (int)(1300/3.8+0.5)=342 high. The view is three fifths of the screen
        // width with the same 3.8 ratio, so a 1080-pixel screen gives width 648 and height
        // (int)(648/3.8+0.5)=171.
        barCodeImage.setVisibility(View.VISIBLE);
        String barCodeResult;
        if (TextUtils.isEmpty(barCodeValue)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (TextUtils.isEmpty(cardPassId)) {
                    barCodeImage.setVisibility(View.GONE);
                    return;
                } else {
                    barCodeResult = cardPassId;
                }
            } else {
                LogC.i(TAG, "showBarCode : barCodeResult = cardNum");
                barCodeResult = cardNumber;
            }
        } else {
            LogC.i(TAG, "showBarCode : barCodeResult = value");
            barCodeResult = barCodeValue;
        }
        Bitmap oneCode = QrCodeUtils.createOneDCode(barCodeResult, 1300, (int) (1300 / 3.8 + 0.5));
        // Multiplying before dividing by the float 5F keeps the fraction instead of truncating it
        // in integer division.
        float width = 3 * getResources().getDisplayMetrics().widthPixels / 5F;
        ViewGroup.LayoutParams params = barCodeImage.getLayoutParams();
        params.width = (int) (width + 0.5);
        params.height = (int) (width / 3.8 + 0.5);
        barCodeImage.setLayoutParams(params);
        barCodeImage.setImageBitmap(oneCode);
        barCodeImage.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * show QR code
     */
    private void showQrCode(String cardNumber, String cardPassId, String qrCodeValue) {
        // Uses the same fallback order as showBarCode. The 750 by 750 bitmap is scaled into a
        // square view one third of the screen width, so a 1080-pixel screen gives
        // (int)(360+0.5)=360 on each side.
        qrCodeImage.setVisibility(View.VISIBLE);
        String qrCodeResult;
        if (TextUtils.isEmpty(qrCodeValue)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (TextUtils.isEmpty(cardPassId)) {
                    qrCodeImage.setVisibility(View.GONE);
                    return;
                } else {
                    qrCodeResult = cardPassId;
                }
            } else {
                LogC.i(TAG, "showQrCode : qrCodeResult = cardNum");
                qrCodeResult = cardNumber;
            }
        } else {
            LogC.i(TAG, "showQrCode : qrCodeResult = value");
            qrCodeResult = qrCodeValue;
        }
        Bitmap qrCode = QrCodeUtils.createQRCode(qrCodeResult, 750, 750);
        float qrCodeSize = getResources().getDisplayMetrics().widthPixels / 3f;
        ViewGroup.LayoutParams params = qrCodeImage.getLayoutParams();
        params.width = params.height = (int) (qrCodeSize + 0.5);
        qrCodeImage.setLayoutParams(params);
        qrCodeImage.setImageBitmap(qrCode);
        qrCodeImage.setVisibility(View.VISIBLE);
        barCodeImage.setVisibility(View.GONE);
    }

    /**
     * Only request 1000 answered with result 100 closes this screen; any other result leaves it
     * open with its current content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if ((requestCode == 1000)
                && (resultCode == 100)) {
            LogC.i(TAG, "onActivityResult edit card result", false);
            finish();
        }
    }

    /**
     * Pairs with the listener set up when the manager is created in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loyaltyCardDataManager.unregisterQueryListener();
    }

    /**
     * setIntent comes before initAll so that initData reads the new extras. The old manager's
     * listener is unregistered first, because initAll replaces the manager, the adapter and the
     * whole view tree.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(TAG, "onNewIntent init", false);
        setIntent(intent);
        loyaltyCardDataManager.unregisterQueryListener();
        initAll();
    }

    /**
     * Static so it can be called from anywhere in the class; it sends "TAG : reportLog : text"
     * under a fixed report key.
     */
    private static void reportDetailLog(String logInfo) {
        String result = TAG + " : reportLog : " + logInfo;
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info", result);
    }

    /**
     * The private constructor means only this activity creates it, in initData.
     */
    class QueryLoyaltyCardDataCallBack implements ILoyaltyCardDataCallBack {
        private QueryLoyaltyCardDataCallBack() {
        }

        @Override
        public void success(List<CardViewBean> cardViewBeans) {
            // Logs the size and then passes the list to showAllCardsList, which moves the work
            // onto the UI thread.
            LogC.i(TAG, "QueryLoyaltyCardDataCallBack : success list size : " + cardViewBeans.size());
            showAllCardsList(cardViewBeans);
        }

        @Override
        public void fail(int errCode) {
            // Only logs and reports the error code; the screen keeps whatever it already shows,
            // which on a first load is the empty layout.
            String failResult = "QueryLoyaltyCardDataCallBack : fail errorCode :  " + errCode;
            LogC.i(TAG, failResult, false);
            reportDetailLog(failResult);
        }
    }
}
