/*
 * Shows the details of one gift card inside a swipeable list of the user's gift cards. On creation
 * it builds the views, reads the pass id and pass type from the launch intent, and asks
 * OverseaGiftCardDataManager to load the cards. The loaded CardViewBean list arrives through
 * QueryGiftCardDataCallBack and is copied into cardViewBeans. The page whose organization pass id
 * matches the launch pass id becomes currentIndex. initDetailView then fills the balance, code
 * image, info rows, message row, banner, bottom link rows and options menu from that one bean, and
 * runs again whenever the pager settles on another page. The fields currentIndex, cardViewBean,
 * passInfo, passId and passType are shared by the pager listener, the menu handlers, the edit
 * action and the delete action, so they must be refreshed before those actions read them.
 */
package com.huawei.wallet.pass.giftcard.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.common.util.DetailItemShowUtils;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.giftcard.callback.IOverseaGiftCardDataCallBack;
import com.huawei.wallet.pass.giftcard.data.OverseaGiftCardDataManager;
import com.huawei.wallet.pass.giftcard.ui.EditGiftCardActivity;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.util.BarAndQrCodeUIUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OverSeaGiftCardDetailActivity extends BaseWalletActivity {
    /**
     * Prefix for every log line and reportLog message; it is static so the nested
     * MessageGlobalLayoutListener can log with it too.
     */
    public static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardDetailActivity";

    /**
     * Created with a null list in initView; it receives the real card list only when showAllCards
     * runs.
     */
    public OverSeaGiftCardDetailPagerAdapter pagerAdapter;

    public HwDotsPageIndicator pageIndicator;

    public LinearLayout bottomContainer;

    public LinearLayout codeContainer;

    public LinearLayout commonInfoContainer;

    public ImageView oneCodeImage;

    public ImageView qrCodeImage;

    public LinearLayout middleInfoContainer;

    public TextView codeNoText;

    public LinearLayout balancePointContainer;

    public LinearLayout balanceLayout;

    public TextView balanceLabel;

    public TextView balanceValue;

    public OneByOneViewPager viewPager;

    /**
     * Captured in onPrepareOptionsMenu and null before that, so updateOptionsMenu does nothing
     * when a card is drawn before the menu has been prepared.
     */
    public Menu menu;

    public CardBanner banner;

    /**
     * One list instance that this activity owns. Each load replaces its contents in place with
     * clear and addAll, so the pager adapter and getCardViewBeanList callers keep seeing the same
     * object.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList<CardViewBean>();

    /**
     * The bean last drawn by initDetailView; onConfigurationChanged and onPrepareOptionsMenu
     * rebuild from it.
     */
    public CardViewBean cardViewBean;

    /**
     * Position in cardViewBeans of the page on screen. It is set by the pass id lookup in
     * showAllCards and by the page listener, and deleteCurrentCard reads it.
     */
    public int currentIndex = 0;

    public OverseaGiftCardDataManager dataManager;

    public PassCardDeleteManager cardDeleteManager;

    /**
     * Starts as the "PassType" intent extra and is replaced by the parsed pass type identifier
     * when the user swipes to a page.
     */
    public String passType;

    /**
     * Starts as the "PassId" intent extra and is the key showAllCards matches against each card's
     * organization pass id to choose the first page shown.
     */
    public String passId;

    /**
     * PassInfo of the card on screen; the edit menu action forwards its pass data string to
     * EditGiftCardActivity.
     */
    public PassInfo passInfo;

    /**
     * Request code for EditGiftCardActivity; onActivityResult closes this screen only when this
     * code comes back.
     */
    private static final int PASS_EDIT_CODE = 1000;

    /**
     * Sends the message at once under a fixed report key, prefixed with TAG, alongside the local
     * log calls.
     */
    private static void reportLog(String message) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info",
                TAG + " : reportLog : " + message);
    }

    /**
     * Turns the bean's card image info list into banner beans and shows them; taps are routed to
     * bannerClickCallBack.
     */
    private void setBannerInfo(CardViewBean cardViewBean) {

        if (cardViewBean == null) {
            LogC.warn(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        List<BaseServiceCardBean> bannerDatas = PassTicketDetailUtil
                .buildBannerBeans(cardViewBean.getCardImageInfoList());

        PassTicketDetailUtil.showBannerAd(this, banner, bannerDatas, bannerClickCallBack);
    }

    /**
     * init
     */
    private void init() {
        // initView runs first because initData may report cards that are drawn into these views,
        // and setListeners needs viewPager to exist.
        initView();
        initData();
        setListeners();
    }

    /**
     * initalize data
     */
    private void initData() {
        LogC.info(TAG, "initData", false);
        showHead(R.string.upsdk_detail);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        passType = safeIntent.getStringExtra("PassType");
        passId = safeIntent.getStringExtra("PassId");
        // Results of loadData come back through QueryGiftCardDataCallBack, either onCardsLoaded or
        // onError.
        dataManager = new OverseaGiftCardDataManager(this, new QueryGiftCardDataCallBack());
        dataManager.loadData();
        cardDeleteManager = new PassCardDeleteManager(this);
        DealWithPreviewJumpUtil.dealWithPreview(this, safeIntent, passId, passType);
    }

    /**
     * initalize view
     */
    private void initView() {
        LogC.info(TAG, "initView", false);
        // Called again from onNewIntent, so the whole view tree is replaced and every view field
        // below must be reassigned.
        setContentView(R.layout.activity_oversea_gift_card_detail);
        viewPager = (OneByOneViewPager) findViewById(R.id.vp_oversea_card_viewpager);
        pageIndicator = (HwDotsPageIndicator) findViewById(R.id.view_oversea_card_viewpager_points);
        // Starts empty; showAllCards passes the loaded list to updateCardList.
        pagerAdapter = new OverSeaGiftCardDetailPagerAdapter(this, null);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        balancePointContainer = (LinearLayout) findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_oversea_card_balance);
        balanceLabel = (TextView) findViewById(R.id.tv_oversea_card_balance_label);
        balanceValue = (TextView) findViewById(R.id.tv_oversea_card_balance_value);
        // The first divider, coupon section, second divider and extra info section are hidden on
        // this screen, and nothing in this class shows them again.
        findViewById(R.id.view_oversea_card_divide_first).setVisibility(View.GONE);
        findViewById(R.id.ll_oversea_card_coupon).setVisibility(View.GONE);
        findViewById(R.id.view_oversea_card_divide_second).setVisibility(View.GONE);
        findViewById(R.id.ll_oversea_card_extra_info).setVisibility(View.GONE);
        codeContainer = (LinearLayout) findViewById(R.id.ll_oversea_card_code_contains);
        oneCodeImage = (ImageView) findViewById(R.id.iv_oversea_card_code_onecode);
        qrCodeImage = (ImageView) findViewById(R.id.iv_oversea_card_code_qrcode);
        codeNoText = (TextView) findViewById(R.id.tv_oversea_card_code_no);
        commonInfoContainer = (LinearLayout) findViewById(R.id.rl_oversea_gift_card_common_infos_contains);
        middleInfoContainer = (LinearLayout) findViewById(R.id.rl_oversea_card_middle_infos_contains);
        banner = (CardBanner) findViewById(R.id.banner_oversea_gift_detail);
        banner.setCornerImgWidthAndHeight(16.0f, 328, 90);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_detail_view_oversea_gift_bottom_contains);

    }

    private void setListeners() {
        LogC.info(TAG, "setListeners", false);
        // On each page selection it resolves the page's PassInfo and PassDataInfo, refreshes
        // passId and passType from the parsed data, and redraws the detail. If any piece is
        // missing it logs, reports and stops, leaving the previous card's details on screen.
        viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.info(TAG, "setListeners : onPageSelected position : " + position, false);
                // Set before the checks below, so the remove action targets the newly selected
                // page even when the redraw stops early.
                currentIndex = position;
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (cardViewBean == null) {
                    reportLog("setListeners : cardViewBean == null");
                    LogC.warn(TAG, "setListeners : cardViewBean == null", false);
                    return;
                }
                Object cardViewBeanOrgData = cardViewBean.getOrgData();
                if (cardViewBeanOrgData == null) {
                    reportLog("setListeners : cardViewBean.getOrgData() == null");
                    LogC.warn(TAG, "setListeners : cardViewBean.getOrgData() == null", false);
                    return;
                }
                if (cardViewBeanOrgData instanceof PassInfo) {
                    passInfo = (PassInfo) cardViewBeanOrgData;
                }

                if (passInfo == null) {
                    reportLog("setListeners : mPassInfo == null");
                    LogC.warn(TAG, "setListeners : mPassInfo == null", false);
                    return;
                }
                PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
                if (passDataInfo == null) {
                    reportLog("setListeners : passDataInfo == null");
                    LogC.warn(TAG, "setListeners : passDataInfo == null", false);
                    return;
                }
                // Keeps passId in line with the page on screen, so later work sees the card the
                // user swiped to, not the one the screen was launched with.
                passId = passDataInfo.getOrganizationPassId();
                passType = passDataInfo.getPassTypeIdentifier();
                initDetailView(cardViewBean, passType);

            }
        });
    }

    /**
     * set card list data and update UI
     *
     * @param cardViewBeanList card view beans
     */
    public void showAllCards(List<CardViewBean> cardViewBeanList) {
        LogC.info(TAG, "showAllCardsList", false);
        // The callback may deliver on any thread, so all list and view work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cardViewBeanList == null) {
                    LogC.warn(TAG, "showAllCardsList : list == null", false);
                    return;
                }
                int listSize = cardViewBeanList.size();
                LogC.info(TAG, "showAllCardsList : listSize : " + listSize, false);
                // The copy happens before the size check, so an empty result also clears the list
                // the adapter holds.
                cardViewBeans.clear();
                cardViewBeans.addAll(cardViewBeanList);
                // 没有元素，
                if (listSize == 0) {
                    // A load with no cards closes the screen instead of showing an empty pager.
                    finish();
                    return;
                }

                // Picks the first card whose organization pass id equals passId. Example: passId
                // "B" with cards A, B, C. At i=0 there is no match and currentIndex is 0. At i=1
                // it matches, currentIndex becomes 1 and the loop breaks. With no match
                // currentIndex ends at 0. A null bean or a non-PassInfo bean ends the whole
                // runnable before the adapter is updated.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cardViewBean = cardViewBeans.get(i);
                    if (cardViewBean == null) {
                        LogC.warn(TAG, "showAllCardsList : cardViewBean == null", false);
                        return;
                    }

                    PassInfo passInfo = extractPassInfo(cardViewBean);
                    if (passInfo == null) {
                        LogC.warn(TAG, "showAllCardsList : passInfo == null", false);
                        return;
                    }
                    PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
                    if (passDataInfo != null && TextUtils.equals(passId, passDataInfo.getOrganizationPassId())) {
                        currentIndex = i;
                        break;
                    }

                    currentIndex = 0;
                }

                pagerAdapter.updateCardList(cardViewBeans);
                LogC.info(TAG, "showAllCardsList : mCurrentCardIndex : " + currentIndex, false);
                // After the loop currentIndex is either a matched position or 0, and both are
                // below the list size; showCardListError only logs and reports, so the pager keeps
                // the new list but no details are drawn.
                if (currentIndex <= cardViewBeans.size() - 1) {
                    showCurrentCard(cardViewBeans);
                } else {
                    showCardListError(cardViewBeans);
                }
            }
        });
    }

    /**
     * Only logs and reports the index and size that failed the range check; the screen is not
     * changed.
     */
    private void showCardListError(List<CardViewBean> cardViewBeanList) {
        String errorMessage = "showAllCardsList : error currentIndex # listSize :" + currentIndex + "#" + cardViewBeanList.size();
        LogC.info(TAG, errorMessage, false);
        reportLog(errorMessage);
    }

    /**
     * Reads the bean from cardViewBeans and the detail from the passed list. From showAllCards
     * both are the same instance.
     */
    private void showCurrentCard(List<CardViewBean> cardViewBeanList) {
        CardViewBean cardViewBean = cardViewBeans.get(currentIndex);

        if (cardViewBean == null) {
            LogC.warn(TAG, "showAllCardsList : cardViewBean == null", false);
            return;
        }
        passInfo = extractPassInfo(cardViewBean);

        if (passInfo == null) {
            LogC.warn(TAG, "showAllCardsList : mPassInfo == null", false);
            return;
        }
        // The pager is moved to currentIndex before the pass data is parsed, so the page position
        // is right even if parsing fails and the details are not drawn.
        updatePagerState();
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        if (passDataInfo == null) {
            LogC.warn(TAG, "showAllCardsList : passDataInfo == null", false);
            return;
        }
        initDetailView(cardViewBeanList.get(currentIndex), passDataInfo.getPassTypeIdentifier());
    }

    /**
     * Returns the bean's original data only when it is a PassInfo, and null for any other type or
     * for null data; the bean itself must not be null.
     */
    public final PassInfo extractPassInfo(CardViewBean cardViewBean) {
        Object orgData = cardViewBean.getOrgData();
        if (orgData instanceof PassInfo) {
            return (PassInfo) orgData;
        }

        return null;
    }

    /**
     * Jumps the pager to currentIndex. The dots indicator is hidden for exactly one card and shown
     * for two or more; showAllCards never reaches here with zero cards because it finishes first.
     */
    public final void updatePagerState() {
        viewPager.setCurrentItem(currentIndex);
        if (cardViewBeans.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the PassInfo's stored pass data string into a PassDataInfo. Callers treat null as a
     * failed parse, and passInfo itself must not be null.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.parseObject(passInfo.getPassDataInfo(), PassDataInfo.class);
        return passDataInfo;
    }

    /**
     * Only logs whether the card image URL and logo URL are empty; no view is changed.
     */
    public final void checkImgAndLogoInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "checkImgAndLogoInfo : cardViewBean == null", false);
            return;
        }
        String cardImageUrl = cardViewBean.getCardImageUrl();
        String logoImageUrl = cardViewBean.getLogoImageUrl();
        boolean isCardImageUrlEmpty = TextUtils.isEmpty(cardImageUrl);
        LogC.info(TAG, "checkImgAndLogoInfo : logoImageUrl # cardImageUrl : " + TextUtils.isEmpty(logoImageUrl)
                + " # " + isCardImageUrlEmpty, false);
    }

    /**
     * show detail
     *
     * @param cardViewBean carview bean
     * @param passType     pass type
     */
    public final void initDetailView(CardViewBean cardViewBean, final String passType) {
        LogC.info(TAG, "initDetailView : passType : " + passType, false);
        if (cardViewBean == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportLog("initDetailView : passDataInfo is null");
            return;
        }

        this.cardViewBean = cardViewBean;
        checkImgAndLogoInfo(cardViewBean);

        // Alpha for the code and balance area is set first, from the pass state.
        setStatusGrayInfo(cardViewBean);

        setBalanceInfo(cardViewBean);

        // Must follow setBalanceInfo, since the divider above the code mirrors balanceLayout's
        // visibility as it now stands.
        setCodeImgInfo(cardViewBean);

        // The refresh time, pin and event number rows are added to this container, in that order,
        // by the next three calls.
        commonInfoContainer.removeAllViews();

        // The message row added by setMessageListInfo goes into this container.
        middleInfoContainer.removeAllViews();

        setRefreshTimeInfo(cardViewBean);

        setPinInfo(cardViewBean);

        setEventNumberInfo(cardViewBean);

        setMessageListInfo(cardViewBean);

        setBannerInfo(cardViewBean);

        // The bottom container is cleared inside this call, not here.
        addBottomItemsFromBean(cardViewBean);

        // Last, so the edit item's visibility reflects the bean just drawn.
        updateOptionsMenu(cardViewBean);
    }

    /**
     * The help item is always hidden. The edit item is visible only when the parsed fields'
     * isUserDiy is exactly "1". Example: "1" shows edit, while "0", an empty value, missing fields
     * or failed parsing all hide it. The call does nothing while menu is still null.
     */
    private void updateOptionsMenu(CardViewBean cardViewBean) {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
        Object cardViewBeanOrgData = cardViewBean.getOrgData();
        if (cardViewBeanOrgData instanceof PassInfo) {
            passInfo = (PassInfo) cardViewBeanOrgData;
        }

        if (passInfo == null) {
            reportLog("setListeners : mPassInfo == null");
            LogC.warn(TAG, "setListeners : mPassInfo == null", false);
            return;
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);

        if (passDataInfo == null || passDataInfo.getFields() == null || TextUtils.isEmpty(
                passDataInfo.getFields().getIsUserDiy())) {
            LogC.info(TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
            menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
        } else {
            if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                LogC.info(TAG, "checkOptionsEditMenu : edit is visible", false);
                menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
            } else {
                LogC.info(TAG, "checkOptionsEditMenu : edit is gone", false);
                menu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the bottom container, then adds rows in a fixed order: nearby locations, website,
     * hotline, then every entry of the URL list. addBottomItemView drops any row whose label or
     * value is empty, so a present but blank section adds nothing.
     */
    public final void addBottomItemsFromBean(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }

        bottomContainer.removeAllViews();
        CardCommonInfo cardNearbyLocationsInfo = cardViewBean.getCardNearbyLocationsInfo();
        if (cardNearbyLocationsInfo != null) {
            String cardNearbyLocationsKey = cardNearbyLocationsInfo.getKey();
            String cardNearbyLocationsValue = cardNearbyLocationsInfo.getValue();
            String cardNearbyLocationsLabel = cardNearbyLocationsInfo.getLabel();
            // Only whether each part is empty is logged, never its text.
            logContentCheck("cardNearbyLocationsKey", cardNearbyLocationsKey);
            logContentCheck("cardNearbyLocationsLabel", cardNearbyLocationsLabel);
            logContentCheck("cardNearbyLocationsValue", cardNearbyLocationsValue);
            addBottomItemView(cardNearbyLocationsKey, cardNearbyLocationsLabel, cardNearbyLocationsValue);
        }

        CardCommonInfo cardWebsiteInfo = cardViewBean.getCardWebsiteBeanInfo();
        if (cardWebsiteInfo != null) {
            String cardWebsiteKey = cardWebsiteInfo.getKey();
            String cardWebsiteValue = cardWebsiteInfo.getValue();
            String cardWebsiteLabel = cardWebsiteInfo.getLabel();
            logContentCheck("cardWebsiteKey", cardWebsiteKey);
            logContentCheck("cardWebsiteLabel", cardWebsiteLabel);
            logContentCheck("cardWebsiteValue", cardWebsiteValue);
            addBottomItemView(cardWebsiteKey, cardWebsiteLabel, cardWebsiteValue);
        }

        CardCommonInfo cardHotlineInfo = cardViewBean.getCardHotlineBeanInfo();
        if (cardHotlineInfo != null) {
            String cardHotlineKey = cardHotlineInfo.getKey();
            String cardHotlineValue = cardHotlineInfo.getValue();
            String cardHotlineLabel = cardHotlineInfo.getLabel();
            logContentCheck("cardHotlineLabel", cardHotlineLabel);
            logContentCheck("cardHotlineValue", cardHotlineValue);
            logContentCheck("cardHotlineKey", cardHotlineKey);
            addBottomItemView(cardHotlineKey, cardHotlineLabel, cardHotlineValue);
        }

        addUrlListItems(cardViewBean);
    }

    /**
     * A null list is logged and skipped, and null entries are skipped. Each remaining entry
     * becomes a bottom row in list order, after the fixed rows.
     */
    public final void addUrlListItems(CardViewBean cardViewBean) {
        List<CardCommonInfo> cardUrlListInfo = cardViewBean.getCardUrlListInfo();
        if (cardUrlListInfo == null) {
            LogC.e(TAG, "bottomItemViewAddUrlListInfo & cardUrlListInfo == null");
            return;
        }
        for (CardCommonInfo cardCommonInfo : cardUrlListInfo) {
            if (cardCommonInfo != null) {
                String key = cardCommonInfo.getKey();
                String value = cardCommonInfo.getValue();
                String label = cardCommonInfo.getLabel();
                addBottomItemView(key, label, value);
            }
        }
    }

    /**
     * Chooses what the code image encodes: the bar code text first, then the card number, then the
     * pass id, else "". Example: text "", number "123", pass id "P9" gives "123". Callers hide the
     * image when the result is "".
     */
    public final String getBarCodeValue(String cardNumber, String cardPassId, String barCodeValue) {
        if (!TextUtils.isEmpty(barCodeValue)) {
            LogC.info(TAG, "showBarCode : return value", false);
            return barCodeValue;
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            LogC.info(TAG, "showBarCode : return cardNum", false);
            return cardNumber;
        }

        if (!TextUtils.isEmpty(cardPassId)) {
            LogC.info(TAG, "showBarCode : return passId", false);
            return cardPassId;
        }
        return "";
    }

    /**
     * Adds a row only when StringUtil.isEmpty, called with its true flag, rejects neither label
     * nor value. The label goes on the left, and the value is formatted for the key by
     * DetailItemShowUtils. Click handling depends on the key and value.
     */
    public final void addBottomItemView(final String key, final String label, final String value) {
        boolean isEmpty = StringUtil.isEmpty(value, true);
        boolean isEmpty2 = StringUtil.isEmpty(label, true);
        if (isEmpty2 || isEmpty) {
            LogC.e(TAG, "showBottomItemView label or value isEmpty ");
            return;
        }
        View view = View.inflate(this, R.layout.oversea_bottom_detail_item_info, null);

        TextView titleTex = (TextView) view.findViewById(R.id.tv_oversea_detail_item_info);
        titleTex.setText(label);

        TextView rightInfotext = (TextView) view.findViewById(R.id.tv_oversea_detail_item_right_info);
        DetailItemShowUtils.setContentForType(rightInfotext, key, value);

        view.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // A website, nearby locations or https value opens the in-app web page with the
                // value as its URL extra.
                if (DetailItemShowUtils.isWebsite(key, value) || DetailItemShowUtils
                        .isNearbyLocations(key, value) || DetailItemShowUtils.isHttpsUrl(value)) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_bundle_url", value);
                    intent.setClass(OverSeaGiftCardDetailActivity.this, MemberShipWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LogC.info(TAG, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
                    SafeStartActivityUtil.startActivityByContext(mContext, intent);
                }

                // This check is separate from the web check above, not an else branch, so each one
                // is tested on every click.
                if (DetailItemShowUtils.isHotline(key)) {
                    // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and
                    // does not place the call itself.
                    Uri uri = Uri.parse("tel:" + value);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogC.info(TAG, "showBottomItemView : callServicePhone jump to dial ", false);
                    SafeStartActivityUtil.startActivityByContext(mContext, intent);
                }

                // The click is passed to the analytics instrumentation after the app's own
                // handling.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Rows appear in the order they are added, because the container was cleared at the start
        // of addBottomItemsFromBean.
        bottomContainer.addView(view);
    }

    /**
     * Logs the field name and whether its content is empty, never the content itself.
     */
    public final void logContentCheck(String title, String content) {
        LogC.debug(TAG, "showContentInfoCheck : content is Empty ? : " + title + " # " + TextUtils.isEmpty(content));
    }

    /**
     * Only the first entry of the list is shown. Example: three messages give one row, built from
     * infos.get(0). The row needs a non-empty label and value, goes into middleInfoContainer, and
     * gets an expand arrow through setMoreLoadListener.
     */
    public final void showMessageListView(List<CardCommonInfo> infos, boolean isShowDivider) {
        if (infos == null) {
            LogC.warn(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int infosSize = infos.size();
        LogC.info(TAG, "showContentListInfoView : infos.size : " + infosSize, false);
        if (infosSize == 0) {
            return;
        }

        CardCommonInfo cardCommonInfo = infos.get(0);
        String title = cardCommonInfo.getLabel();
        String value = cardCommonInfo.getValue();
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(title)) {
            LogC.warn(TAG, "showContentListInfoView : title and value isEmpty", false);
            return;
        }
        View messageItemView = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);

        TextView valueTxt = (TextView) messageItemView.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView titleTxt = (TextView) messageItemView.findViewById(R.id.tv_oversea_card_message_item_label);
        RelativeLayout moreLayout = (RelativeLayout) messageItemView
                .findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
        titleTxt.setText(title);
        valueTxt.setText(value);
        // Registered after setText, so the first layout pass measures this message's text.
        setMoreLoadListener(moreLayout, valueTxt);
        View dividerView = messageItemView.findViewById(R.id.view_oversea_card_message_item_divider);
        dividerView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
        middleInfoContainer.addView(messageItemView);
    }

    /**
     * Same row layout as the message row but with no expand arrow, appended to
     * commonInfoContainer. An empty title or value adds nothing.
     */
    public final void showInfoItemView(String title, String value, boolean isShowDivider) {
        boolean isValueEmpty = TextUtils.isEmpty(value);
        boolean isTitleEmpty = TextUtils.isEmpty(title);
        if (isTitleEmpty || isValueEmpty) {
            LogC.warn(TAG, "showInfoForView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        View articleItemView = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);

        TextView valueTxt = (TextView) articleItemView.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView titleTxt = (TextView) articleItemView.findViewById(R.id.tv_oversea_card_message_item_label);
        View dividerView = articleItemView.findViewById(R.id.view_oversea_card_message_item_divider);

        titleTxt.setText(title);
        valueTxt.setText(value);
        dividerView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
        commonInfoContainer.addView(articleItemView);
    }

    /**
     * Guards against a null or empty list, then shows the first message with its divider visible.
     */
    public final void setMessageListInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setGiftMessgeListInfo : cardViewBean == null", false);
            return;
        }

        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.warn(TAG, "setGiftMessgeListInfo : messageList == null", false);
            return;
        }
        int messageSize = messageList.size();
        LogC.info(TAG, "setGiftMessgeListInfo : messageList size  : " + messageSize, false);
        if (messageSize <= 0) {
            LogC.warn(TAG, "setGiftMessgeListInfo : size = 0 , return", false);
            return;
        }

        showMessageListView(messageList, true);
    }

    /**
     * Registers on the text view's observer at this moment, before the row is attached to the
     * container. The listener removes itself once a layout exists.
     */
    public final void setMoreLoadListener(RelativeLayout moreLayout, TextView messageTxt) {
        ViewTreeObserver vto = messageTxt.getViewTreeObserver();
        MessageGlobalLayoutListener listener = new MessageGlobalLayoutListener(vto, moreLayout, messageTxt);
        vto.addOnGlobalLayoutListener(listener);
    }

    /**
     * Static, so it holds only the text view and arrow container it is given, not the activity. It
     * decides once per row whether the expand arrow is needed.
     */
    public static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public ViewTreeObserver vto;

        public TextView textView;

        public RelativeLayout layout;

        public MessageGlobalLayoutListener(ViewTreeObserver vto, RelativeLayout mLayout,
                TextView textView) {
            this.vto = vto;
            this.textView = textView;
            this.layout = mLayout;
        }

        @Override
        public void onGlobalLayout() {
            Layout textLayout = textView.getLayout();
            // Before the text is laid out there is no Layout; the listener stays registered and
            // tries again on the next layout pass.
            if (textLayout == null) {
                LogC.debug(TAG, "setMessageLoadMoreInfo : onGlobalLayout : layout == null");
                return;
            }
            // the "more" arrow is only shown when the last line is ellipsized
            int ellipsizeCount = textLayout.getEllipsisCount(textView.getLineCount() - 1);
            // A positive count means the last visible line was cut, so the text is longer than the
            // row's line limit allows.
            LogC.debug(TAG, "setMessageLoadMoreInfo : onGlobalLayout : ellipsisCount : " + ellipsizeCount);
            if (ellipsizeCount > 0) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(View view) {
                        // Tapping removes the line limit so the whole message shows and hides the
                        // arrow; there is no way back to the shortened view.
                        layout.setVisibility(View.GONE);
                        textView.setMaxLines(Integer.MAX_VALUE);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
                layout.setVisibility(View.VISIBLE);
            } else {
                // The text fits, so no arrow is needed.
                layout.setVisibility(View.GONE);
            }
            // The observer captured at registration dies once the row is attached, so the
            // listener is removed from the text view's current observer, if that one is alive.
            ViewTreeObserver currentVto = textView.getViewTreeObserver();
            if (currentVto.isAlive()) {
                currentVto.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Adds the event number row with its divider. showInfoItemView skips it if the label or value
     * is empty.
     */
    public final void setEventNumberInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setCardEventNumberInfo : cardViewBean == null", false);
            return;
        }

        CardCommonInfo cardEventNumberInfo = cardViewBean.getCardEventNumberInfo();
        if (cardEventNumberInfo != null) {
            String cardEventNumberLabel = cardEventNumberInfo.getLabel();
            String cardEventNumberValue = cardEventNumberInfo.getValue();
            logContentCheck("cardEventNumberLabel", cardEventNumberLabel);
            logContentCheck("cardEventNumberValue", cardEventNumberValue);
            showInfoItemView(cardEventNumberLabel,cardEventNumberValue,true);
        }
    }

    /**
     * Adds the PIN row with its divider. showInfoItemView skips it if the label or value is empty.
     */
    public final void setPinInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setCardPinInfo : cardViewBean == null", false);
            return;
        }

        CardCommonInfo cardPinInfo = cardViewBean.getCardPinInfo();
        if (cardPinInfo != null) {
            String cardPinLabel = cardPinInfo.getLabel();
            String cardPinValue = cardPinInfo.getValue();
            logContentCheck("cardPinLabel", cardPinLabel);
            logContentCheck("cardPinValue", cardPinValue);
            showInfoItemView(cardPinLabel,cardPinValue,true);
        }
    }

    /**
     * Adds the balance refresh time row. An empty raw value returns before parsing, and an empty
     * label is caught later by showInfoItemView.
     */
    public final void setRefreshTimeInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setCardUpdateTimeInfo : cardViewBean == null", false);
            return;
        }

        CardCommonInfo cardBalanceRefreshTimeInfo = cardViewBean.getCardBalanceRefreshTime();
        if (cardBalanceRefreshTimeInfo != null) {
            String cardBalanceRefreshTimeLabel = cardBalanceRefreshTimeInfo.getLabel();
            String cardBalanceUpdateTimeValue = cardBalanceRefreshTimeInfo.getValue();
            if (TextUtils.isEmpty(cardBalanceUpdateTimeValue)) {
                LogC.warn(TAG, "setCardUpdateTimeInfo : cardBalanceUpdateTimeValue == null", false);
                return;
            }
            logContentCheck("cardBalanceRefreshTimeLabel", cardBalanceRefreshTimeLabel);
            logContentCheck("cardBalanceRefreshTimeValue", cardBalanceUpdateTimeValue);
            // The raw value is turned into milliseconds and then shown as a short date, not as the
            // raw string.
            String showTime = TimeUtil.formatShortDate(TimeUtil.parseTimeToMillis(cardBalanceUpdateTimeValue));
            showInfoItemView(cardBalanceRefreshTimeLabel, showTime, true);
        }
    }

    /**
     * Without bar code info, the code container and its divider are hidden. Otherwise the type
     * comes from getBarCode and the encoded text from getBarCodeText. The type "codabar" draws a
     * one-dimensional code; "qrCode" and every other type draw a QR code.
     */
    public final void setCodeImgInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setCodeImgInfo : cardViewBean == null", false);
            return;
        }
        CardBarCodeInfo giftBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        View giftBalanceImgCodeDivider = findViewById(R.id.divider_balance_codeimg);
        if (giftBarCodeInfo == null) {
            LogC.warn(TAG, "setCodeImgInfo : giftBarCodeInfo == null", false);
            codeContainer.setVisibility(View.GONE);
            giftBalanceImgCodeDivider.setVisibility(View.GONE);
            return;
        }
        codeContainer.setVisibility(View.VISIBLE);
        // Mirrors the balance layout, so the divider appears only when a balance row sits above
        // the code.
        giftBalanceImgCodeDivider.setVisibility(balanceLayout.getVisibility());
        String text = giftBarCodeInfo.getBarCodeHint();
        String encoding = giftBarCodeInfo.getBarCodeSubtitle();
        String type = giftBarCodeInfo.getBarCode();
        String value = giftBarCodeInfo.getBarCodeText();
        logContentCheck("text", text);
        logContentCheck("encoding", encoding);
        logContentCheck("type", type);
        logContentCheck("value", value);
        LogC.info(TAG, "setCodeImgInfo type : " + type, false);
        // Made visible before getCodeShowContent runs, because that call may hide it again when
        // there is nothing to show.
        codeNoText.setVisibility(View.VISIBLE);
        codeNoText.setText(getCodeShowContent(cardViewBean, giftBarCodeInfo));
        if ("codabar".equals(type)) {
            showOneCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), value);
        } else if ("qrCode".equals(type)) {
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), value);
        } else {
            showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), value);
            LogC.warn(TAG, "setCodeImgInfo : no One or Qr, type is : " + type, false);
        }
    }

    /**
     * Returns the code hint when it is not empty. Otherwise it returns the card number info value,
     * and if that is empty too it returns "" and hides codeNoText. Example: hint "" and number
     * "6001" give "6001".
     */
    public final String getCodeShowContent(CardViewBean cardViewBean, CardBarCodeInfo giftBarCodeInfo) {
        String text = giftBarCodeInfo.getBarCodeHint();
        if (TextUtils.isEmpty(text)) {
            CardCommonInfo cardCommonInfo = cardViewBean.getCardNumberInfo();
            text = "";
            String value = "";
            if (cardCommonInfo != null) {
                value = cardCommonInfo.getValue();
            }
            if (TextUtils.isEmpty(value)) {
                LogC.info(TAG, "getCodeGiftShowInfoContent : info set gone", false);
                codeNoText.setVisibility(View.GONE);
            } else {
                LogC.info(TAG, "getCodeGiftShowInfoContent : result = cardNumber", false);
                text = value;
            }
        } else {
            LogC.info(TAG, "getCodeGiftShowInfoContent : result = text", false);
        }
        return text;
    }

    /**
     * The status text, detail and hint are only logged; the pass state alone sets the alpha.
     * Nothing is done when status info is missing.
     */
    public final void setStatusGrayInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = cardViewBean.getCardStatusInfo();
        if (cardStatusInfo != null) {
            String effectTime = cardStatusInfo.getStatusText();
            String expireTime = cardStatusInfo.getStatusDetail();
            String notification = cardStatusInfo.getStatusHint();
            int cardState = cardViewBean.getPassState();

            logContentCheck("state", String.valueOf(cardState));
            logContentCheck("effectTime", effectTime);
            logContentCheck("expireTime", expireTime);
            logContentCheck("notification", notification);

            // dim the code and balance area unless the card state is 1
            float fadeValue = 0.38F;
            if (1 == cardState) {
                fadeValue = 1.0F;
            }
            codeContainer.setAlpha(fadeValue);
            balancePointContainer.setAlpha(fadeValue);
        } else {
            LogC.warn(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * Shows the balance only when both label and value are non-empty, with the currency code put
     * in front of the value. Otherwise all four balance views are hidden.
     */
    public final void setBalanceInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardPointInfo = cardViewBean.getCardBalanceInfo();
        if (cardPointInfo != null) {
            String cardPointLabel = cardPointInfo.getLabel();
            String cardCurrencyCode = cardViewBean.getCardCurrencyCode();
            String cardPointValue = cardPointInfo.getValue();

            logContentCheck("cardBalanceLabel", cardPointLabel);
            logContentCheck("cardBalanceValue", cardPointValue);

            if (TextUtils.isEmpty(cardPointValue) || TextUtils.isEmpty(cardPointLabel)) {
                LogC.warn(TAG, "setBalanceEctInfo : cardBalanceInfo labelEmpty and valueEmpty isEmpty", false);
                hideBalanceInfo();
                return;
            }
            showBalanceInfo();
            balanceValue.setText(joinCurrencyAndValue(cardCurrencyCode, cardPointValue));
            balanceLabel.setText(cardPointLabel);
        } else {
            hideBalanceInfo();
            LogC.warn(TAG, "setBalanceEctInfo : cardPointInfo == null", false);
        }
    }

    /**
     * Example: "USD" and "25.00" give "USD 25.00", while an empty code gives "25.00". The value is
     * assumed non-empty, which setBalanceInfo checks first.
     */
    public final String joinCurrencyAndValue(String cardCurrencyCode, String cardPointValue) {
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(cardCurrencyCode)) {
            stringBuffer.append(cardCurrencyCode).append(" ");
        }

        stringBuffer.append(cardPointValue);

        return stringBuffer.toString();
    }

    /**
     * Hides the label, value, layout and the separate balance view together, so they never show
     * partly.
     */
    public final void hideBalanceInfo() {
        balanceLabel.setVisibility(View.GONE);
        balanceValue.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        findViewById(R.id.balance).setVisibility(View.GONE);
    }

    /**
     * Shows the same four views that hideBalanceInfo hides.
     */
    public final void showBalanceInfo() {
        balanceLabel.setVisibility(View.VISIBLE);
        balanceValue.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.balance).setVisibility(View.VISIBLE);
    }

    /**
     * When the chosen value is non-empty, it draws the one-dimensional code and hides the QR
     * image. When the value is empty, it hides the bar image and leaves the QR image as it was.
     */
    public final void showOneCode(String cardNumber, String cardPassId, String barCodeValue) {
        oneCodeImage.setVisibility(View.VISIBLE);
        String requestVale = getBarCodeValue(cardNumber, cardPassId, barCodeValue);
        if (TextUtils.isEmpty(requestVale)) {
            oneCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setBarCodeImage(this, oneCodeImage, requestVale);
            oneCodeImage.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * QR counterpart of showOneCode. With a value it hides the bar image; with none it hides only
     * the QR image.
     */
    public final void showQrCode(String cardNumber, String cardPassId, String barCodeValue) {
        qrCodeImage.setVisibility(View.VISIBLE);
        String requestVale = getBarCodeValue(cardNumber, cardPassId, barCodeValue);
        if (TextUtils.isEmpty(requestVale)) {
            qrCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setQrCodeImage(this, qrCodeImage, requestVale);
            qrCodeImage.setVisibility(View.VISIBLE);
            oneCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * The private constructor means only this activity creates it. It is built in initData and
     * handed to the data manager.
     */
    public class QueryGiftCardDataCallBack implements IOverseaGiftCardDataCallBack {

        private QueryGiftCardDataCallBack() {
        }

        @Override
        public void onError(int errorCode) {
            String errorMessage = "QueryGiftCardDataCallBack : fail errorCode :  " + errorCode;
            LogC.info(TAG, errorMessage, false);
            reportLog(errorMessage);
        }

        @Override
        public void onCardsLoaded(List<CardViewBean> list) {
            LogC.debug(TAG, "QueryGiftCardDataCallBack : success list size : " + list.size());
            showAllCards(list);
        }
    }

    /**
     * Returns the live list field, not a copy, so the caller sees later reloads.
     */
    public List<CardViewBean> getCardViewBeanList() {
        return cardViewBeans;
    }

    /**
     * A field initializer, so it exists before onCreate and is ready when setBannerInfo hands it
     * to the banner. Only the redirect URL is needed; the name and service card id are checked for
     * emptiness just for logging.
     */
    public CardBanner.ClickCallBack bannerClickCallBack = new CardBanner.ClickCallBack() {
        @Override
        public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
            boolean redirectUrlIsEmpty = TextUtils.isEmpty(redirectUrl);
            boolean serviceCardIdIsEmpty = TextUtils.isEmpty(serviceCardId);
            boolean redirectNameIsEmpty = TextUtils.isEmpty(redirectName);

            LogC.info(TAG, "showBottomAdView : redirectUrl   isEmpry? : " + redirectUrlIsEmpty, false);
            LogC.info(TAG, "showBottomAdView : serviceCardId isEmpry? : " + serviceCardIdIsEmpty, false);
            LogC.info(TAG, "showBottomAdView : redirectName  isEmpry? : " + redirectNameIsEmpty, false);

            if (redirectUrlIsEmpty) {
                return;
            }

            Intent intent = new Intent(OverSeaGiftCardDetailActivity.this, WebViewPayActivity.class);
            intent.putExtra("intent_bundle_url", redirectUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            LogC.info(TAG, "showBottomAdView : startActivity", false);
            SafeStartActivityUtil.startActivity(OverSeaGiftCardDetailActivity.this, intent);
        }
    };

    /**
     * Only the edit request returning result 100 closes this screen; any other result leaves it
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PASS_EDIT_CODE && resultCode == 100) {
            LogC.info(TAG, "onActivityResult edit card result", false);
            finish();
        }
    }

    /**
     * Redraws the code image for the current bean after a configuration change. It recomputes the
     * value with the same priority as getBarCodeValue and picks bar or QR by whichever image is
     * visible, doing nothing when neither is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (cardViewBean == null) {
            return;
        }

        String cardNumber = cardViewBean.getCardNumber();
        String cardPassId = cardViewBean.getCardPassId();
        CardBarCodeInfo codeInfo = cardViewBean.getCardBarCodeInfo();
        String cardBarCodeValue = codeInfo != null ? codeInfo.getBarCodeText() : "";

        String reqeustVale = getBarCodeValue(cardNumber, cardPassId, cardBarCodeValue);

        if (oneCodeImage != null && oneCodeImage.getVisibility() == View.VISIBLE) {

            BarAndQrCodeUIUtil.setBarCodeImage(this, oneCodeImage, reqeustVale);
        } else if (qrCodeImage != null && qrCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setQrCodeImage(this, qrCodeImage, reqeustVale);
        }
    }

    /**
     * All setup happens in init after the base class onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate", false);
        init();
    }

    /**
     * Only inflates the menu; the visibility of the edit and help items is decided later in
     * onPrepareOptionsMenu through updateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.info(TAG, "onCreateOptionsMenu", false);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.oversea_card_menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataManager.registerCallback();
    }

    /**
     * Each of edit, remove and help needs both its item id and an available network. If the
     * network check fails, the item falls through to the "other" log. The base handler and click
     * instrumentation run for every item.
     */
    @HAInstrumented
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.info(TAG, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.oversea_card_menu_item_edit && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.info(TAG, "onMenuItemSelected : click edit oversea card", false);

            if (passInfo != null) {
                // The edit screen gets the raw pass data string and the showRetryScan flag and is
                // started for PASS_EDIT_CODE, so its result reaches onActivityResult.
                Intent intent3 = new Intent(this, EditGiftCardActivity.class);
                intent3.putExtra("passdata", passInfo.getPassDataInfo());
                intent3.putExtra("showRetryScan", true);
                intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SafeStartActivityUtil.startActivityForResult(this, intent3, PASS_EDIT_CODE);
            } else {
                LogC.info(TAG, "onMenuItemSelected :mPassInfo is empty", false);
            }
        } else if (item.getItemId() == R.id.oversea_card_menu_item_remove && MemberShipUtils.checkNetworkAvailable(this)) {
            reportLog("onMenuItemSelected : click delete oversea card, cardType : 502");
            LogC.info(TAG, "onMenuItemSelected : click delete oversea card, cardType : 502", false);
            deleteCurrentCard();
        } else if (item.getItemId() == R.id.oversea_card_menu_item_help && MemberShipUtils.checkNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.wallet_help), Toast.LENGTH_SHORT).show();
            LogC.info(TAG, "onMenuItemSelected : click help oversea card", false);
        } else {
            LogC.info(TAG, "onMenuItemSelected : click other", false);
        }
        boolean isSelect = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return isSelect;
    }

    /**
     * Checks currentIndex against the list size, then takes the pass id and type from the bean
     * itself rather than from the passId and passType fields. The confirmation and deletion are
     * left to cardDeleteManager.
     */
    private void deleteCurrentCard() {
        if (cardViewBeans == null || cardViewBeans.size() <= currentIndex) {
            return;
        }
        CardViewBean cardViewBean = cardViewBeans.get(currentIndex);
        String passId = cardViewBean.getCardPassId();
        String passType = cardViewBean.getCardPassType();
        cardDeleteManager.showDeleteConfirm(passType, passId);
    }

    /**
     * setIntent comes before init so initData reads the new extras. init then inflates a fresh
     * layout and starts a new load.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.info(TAG, "onNewIntent init", false);
        setIntent(intent);
        init();
    }

    /**
     * Keeps the menu so later initDetailView calls can change it, and applies the current bean at
     * once if a card is already drawn.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.info(TAG, "onPrepareOptionsMenu", false);
        this.menu = menu;
        CardViewBean cardViewBeanForThis = cardViewBean;
        if (menu != null && cardViewBeanForThis != null) {
            updateOptionsMenu(cardViewBeanForThis);
        }
        return super.onPrepareOptionsMenu(menu);
    }

}
