/*
 * Shows the detail screen for a membership pass: card faces in a swipeable pager and, for the
 * chosen card, its balance and points, a bar or QR code, member rows, a banner, contact links and
 * a count of linked coupons that are still valid. LoyaltyCardDataManager loads the cards and
 * QueryLoyaltyCardDataCallBack hands them to showAllCardsList, which picks the card whose
 * organization pass id matches the PassId extra. initDetailView then repaints every section from
 * that one CardViewBean, and a swipe calls it again. The fields currentIndex, currentCardViewBean
 * and passInfo carry the shown card to the menu, delete, edit and coupon handlers.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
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
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.presenter.ILoyaltyCardDataCallBack;
import com.huawei.wallet.pass.common.presenter.LoyaltyCardDataManager;
import com.huawei.wallet.pass.common.util.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.common.util.DetailItemShowUtils;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.adapter.OverSeaCardDetailPagerAdapter;
import com.huawei.wallet.pass.membership.common.util.BarAndQrCodeUIUtil;
import com.huawei.wallet.pass.ticket.offer.list.OfferListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * loyalty card detail module
 */
public class OverSeaLoyaltyCardDetailActivity extends BaseWalletActivity {

    /**
     * Tag for every log line in this class; reportLog also puts it in front of each analytics
     * message.
     */
    public static final String LOG_TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardDetailActivity";

    /**
     * Event key under which reportLog sends its messages to the analytics helper.
     */
    private static final String ADD_DEL_PASS_REPORT_TAG = "key_report_oversea_detail_info";

    /**
     * Position in cardViewBeans of the card on screen. showAllCardsList and page selection set it;
     * refreshCardPager, showCurrentCardFromList and deleteCard read it. It starts at 0, so a
     * lookup that finds no match falls back to the first card.
     */
    private int currentIndex = 0;

    /**
     * Starts as the "PassType" intent extra and is replaced with the selected card's pass type
     * identifier on each swipe.
     */
    private String passType;

    /**
     * Starts as the "PassId" intent extra, which showAllCardsList compares with each card's
     * organization pass id to choose the first card shown. It is overwritten on each swipe.
     */
    private String passId;

    /**
     * Menu stored by onPrepareOptionsMenu. It stays null until the system prepares the menu, and
     * while it is null checkOptionsEditMenu does nothing.
     */
    private Menu optionsMenu;

    /**
     * PassInfo of the card on screen, taken from the bean's org data. The edit action sends its
     * pass data JSON to the editor and does nothing while this is null.
     */
    private PassInfo passInfo;

    /**
     * Shows the delete confirmation for the card that deleteCard picks.
     */
    private PassCardDeleteManager cardDeleteManager;

    private OneByOneViewPager viewPager;

    private HwDotsPageIndicator dotsIndicator;

    private OverSeaCardDetailPagerAdapter pagerAdapter;

    /**
     * Cards in pager order. Each load clears and refills this same instance, which is also given
     * to the pager adapter and returned by getCardViewBeans.
     */
    private List<CardViewBean> cardViewBeans = new ArrayList<>();

    /**
     * Card last drawn by initDetailView. It starts as an empty bean, not null, so onResume,
     * onPrepareOptionsMenu and onConfigurationChanged read a bean even before any data arrives.
     */
    private CardViewBean currentCardViewBean = new CardViewBean();

    /**
     * Built anew by each initData call, which is why onNewIntent unregisters the old manager's
     * listener before init replaces it.
     */
    private LoyaltyCardDataManager loyaltyDataManager;

    /**
     * Holds the balance, coupon and extra-info cells. setExpiredGrayInfo dims it together with
     * codeContainer.
     */
    private LinearLayout balancePointContainer;

    private LinearLayout codeContainer;

    /**
     * Receives the member name, card number, level and message rows. initDetailView clears it
     * before adding rows, so rows from the previous card do not stay.
     */
    private LinearLayout middleInfoContainer;

    /**
     * Receives the link and phone rows; addBottomItemViews clears it before adding.
     */
    private LinearLayout bottomContainer;

    //Bottom Ad Banner
    private CardBanner cardBanner;

    private TextView balanceValueText;

    private TextView balanceLabelText;

    /**
     * Divider shared by two sections: hideBalanceInfo and showBalanceInfo set it, and so does
     * setCouponVisibility. setCouponRelevance runs after setBalanceInfo in initDetailView, so the
     * coupon section's setting is the one that stays.
     */
    private View firstDivider;

    private TextView couponValueText;

    private TextView couponLabelText;

    /**
     * Shown and hidden together with the extra-info cell that setPointInfo fills.
     */
    private View secondDivider;

    private TextView extraInfoValueText;

    private TextView extraInfoLabelText;

    /**
     * The one-dimensional code image. onConfigurationChanged checks its visibility first to decide
     * which image to redraw.
     */
    private ImageView oneCodeImage;

    /**
     * The QR image. showQrCode hides the bar code image once it draws this one, and
     * showCodabarCode does the reverse.
     */
    private ImageView qrCodeImage;

    /**
     * Caption under the code. getCodeDisplayText chooses its text and may hide it.
     */
    private TextView codeNumberText;

    private LinearLayout balanceLayout;

    private LinearLayout couponLayout;

    private LinearLayout extraInfoLayout;

    /**
     * Set when the coupon cell opens OfferListActivity. onResume then recounts coupons once and
     * clears the flag.
     */
    private boolean couponListReturned;

    /**
     * Receives the load result from LoyaltyCardDataManager. onDataLoaded passes the list to
     * showAllCardsList, which moves the view work onto the UI thread itself.
     */
    public class QueryLoyaltyCardDataCallBack implements ILoyaltyCardDataCallBack {
        private QueryLoyaltyCardDataCallBack() {
        }

        @Override
        public void onDataLoaded(List<CardViewBean> list) {
            LogC.info(LOG_TAG, "QueryLoyaltyCardDataCallBack : success list size : " + list.size());
            showAllCardsList(list);
        }

        @Override
        public void onError(int errorCode) {
            // On failure the error code is logged and reported. Nothing on screen changes, so the
            // views keep what they already show.
            String str = "QueryLoyaltyCardDataCallBack : fail errorCode :  " + errorCode;
            LogC.infoWithFlag(LOG_TAG, str, false);
            reportLog(str);
        }
    }

    /**
     * Layout listener that shows a "more" control under a message value only when the text is cut
     * short, and expands the text when the control is tapped.
     */
    public static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewTreeObserver viewTreeObserver;

        private RelativeLayout layout;

        private TextView messageText;

        public MessageGlobalLayoutListener(ViewTreeObserver viewTreeObserver, RelativeLayout layout, TextView messageText) {
            this.viewTreeObserver = viewTreeObserver;
            this.layout = layout;
            this.messageText = messageText;
        }

        @Override
        public void onGlobalLayout() {
            // getLayout returns null until the TextView has been laid out. Returning here without
            // removing the listener lets the next layout pass try again.
            Layout textLayout = messageText.getLayout();
            if (textLayout == null) {
                LogC.info(LOG_TAG, "setMessageLoadMoreInfo : onGlobalLayout : layout == null");
                return;
            }
            // Looks at the last visible line only. A count above 0 means the text was cut with an
            // ellipsis at the current max-lines limit.
            int ellipsisCount = textLayout.getEllipsisCount(messageText.getLineCount() - 1);
            LogC.info(LOG_TAG, "setMessageLoadMoreInfo : onGlobalLayout : ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lifting the line limit shows the full text. The control then hides
                        // itself, since there is nothing left to reveal.
                        messageText.setMaxLines(Integer.MAX_VALUE);
                        layout.setVisibility(View.GONE);
                    }
                });
            } else {
                layout.setVisibility(View.GONE);
            }
            // The observer is fetched again because one kept from earlier may no longer be alive.
            // Removing the listener after the first real layout means the check runs once per row.
            viewTreeObserver = messageText.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Banner item ads click callback
     */
    private CardBanner.ClickCallBack bannerClickCallBack = new CardBanner.ClickCallBack() {
        // Opens the tapped banner's redirect URL in WebViewPayActivity under the
        // "intent_bundle_url" extra. A tap with an empty or null URL does nothing; the name and
        // service card id are only checked for emptiness and logged.
        @Override
        public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
            boolean isRedirectUrlEmpty = TextUtils.isEmpty(redirectUrl);
            boolean isRedirectNameEmpty = TextUtils.isEmpty(redirectName);
            boolean isServiceCardIdEmpty = TextUtils.isEmpty(serviceCardId);
            LogC.infoWithFlag(LOG_TAG, "showBottomAdView : redirectUrl   isEmpry? : " + isRedirectUrlEmpty, false);
            LogC.infoWithFlag(LOG_TAG, "showBottomAdView : redirectName  isEmpry? : " + isRedirectNameEmpty, false);
            LogC.infoWithFlag(LOG_TAG, "showBottomAdView : serviceCardId isEmpry? : " + isServiceCardIdEmpty, false);
            if (isRedirectUrlEmpty) {
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "showBottomAdView : startActivity", false);
            Intent intent = new Intent(OverSeaLoyaltyCardDetailActivity.this, WebViewPayActivity.class);
            intent.putExtra("intent_bundle_url", redirectUrl);
            SafeStartActivityUtil.startActivityPlain(OverSeaLoyaltyCardDetailActivity.this, intent);
        }
    };

    /**
     * Builds the views and starts the card load through init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        init();
    }

    /**
     * Reuses this instance for a new request. setIntent makes initData read the new PassId and
     * PassType extras, and the old manager's query listener is unregistered before init builds a
     * new manager and inflates fresh views.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.infoWithFlag(LOG_TAG, "onNewIntent init", false);
        setIntent(intent);
        loyaltyDataManager.unregisterQueryListener();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loyaltyDataManager.registerCallback();
    }

    /**
     * After coming back from the coupon list, the linked coupons are counted again from the local
     * database, so the number matches what is stored now. The flag is cleared afterwards, so an
     * ordinary resume skips that query.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (couponListReturned) {
            LogC.info(LOG_TAG, "onResume coupon list comeback");
            if (currentCardViewBean == null) {
                LogC.error(LOG_TAG, "onResume coupon list mCurrentCardViewBean == null");
                return;
            }
            setCouponRelevance(currentCardViewBean);
        }
        //param setting
        couponListReturned = false;
    }

    /**
     * to do init
     */
    private void init() {
        // Order matters here. The views must exist before initData starts the load, because the
        // result is drawn straight into them, and setListeners needs the pager that initView
        // creates.
        initView();
        initData();
        setListeners();
    }

    /**
     * init data
     */
    private void initData() {
        LogC.infoWithFlag(LOG_TAG, "initData", false);
        showHead(R.string.ps_coupon_detail);
        // The target card's ids are read through SafeIntent. Loading then starts, and its result
        // comes back through QueryLoyaltyCardDataCallBack into showAllCardsList.
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        loyaltyDataManager = new LoyaltyCardDataManager(this, new QueryLoyaltyCardDataCallBack());
        loyaltyDataManager.loadData();
        cardDeleteManager = new PassCardDeleteManager(this);
        DealWithPreviewJumpUtil.dealWithPreview(this, safeIntent, passId, passType);
    }

    /**
     * init view to do
     */
    private void initView() {
        LogC.infoWithFlag(LOG_TAG, "initView", false);
        // Inflating the layout again replaces every view, so each init, including the one from
        // onNewIntent, rebinds all view fields to fresh instances.
        setContentView(R.layout.activity_oversea_card_detail);

        //view pager and indicator
        viewPager = findViewById(R.id.vp_oversea_card_viewpager);
        dotsIndicator = findViewById(R.id.view_oversea_card_viewpager_points);
        // The adapter starts without cards; showAllCardsList fills it through refreshCards once
        // the list arrives.
        pagerAdapter = new OverSeaCardDetailPagerAdapter(this, null);
        viewPager.setAdapter(pagerAdapter);
        // Binds the dots to the pager so they follow the current page.
        dotsIndicator.setViewPager(viewPager);

        //container
        balancePointContainer = findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        balanceLayout = findViewById(R.id.ll_oversea_card_balance);
        balanceValueText = findViewById(R.id.tv_oversea_card_balance_value);
        balanceLabelText = findViewById(R.id.tv_oversea_card_balance_label);
        firstDivider = findViewById(R.id.view_oversea_card_divide_first);
        couponLayout = findViewById(R.id.ll_oversea_card_coupon);
        couponValueText = findViewById(R.id.tv_oversea_card_coupon_value);
        couponLabelText = findViewById(R.id.tv_oversea_card_coupon_label);
        secondDivider = findViewById(R.id.view_oversea_card_divide_second);
        extraInfoLayout = findViewById(R.id.ll_oversea_card_extra_info);
        extraInfoValueText = findViewById(R.id.tv_oversea_card_extra_info_value);
        extraInfoLabelText = findViewById(R.id.tv_oversea_card_extra_info_label);
        codeContainer = findViewById(R.id.ll_oversea_card_code_contains);
        qrCodeImage = findViewById(R.id.iv_oversea_card_code_qrcode);
        oneCodeImage = findViewById(R.id.iv_oversea_card_code_onecode);
        codeNumberText = findViewById(R.id.tv_oversea_card_code_no); //one or qr number
        middleInfoContainer = findViewById(R.id.rl_oversea_card_middle_infos_contains);

        //ad pic
        cardBanner = findViewById(R.id.banner_oversea_detail);
        cardBanner.setCornerImgWidthAndHeight(16f, 328, 90);

        //bottom container
        bottomContainer = findViewById(R.id.ll_detail_view_oversea_bottom_contains);
    }

    /**
     * set detail info
     *
     * @param cardViewBean
     *            cardViewBean value
     * @param passType
     *            passType value
     */
    private void initDetailView(final CardViewBean cardViewBean, final String passType) {
        // Repaints every section for one card in a fixed order; passType is only logged. A null
        // bean is logged and reported, and the previous card's content stays on screen.
        LogC.infoWithFlag(LOG_TAG, "initDetailView : passType : " + passType, false);
        if (cardViewBean == null) {
            LogC.error(LOG_TAG, "initDetailView : passDataInfo is null");
            reportLog("initDetailView : passDataInfo is null");
            return;
        }
        // The bean is stored first, so later onResume, menu and configuration handlers act on this
        // card.
        currentCardViewBean = cardViewBean;
        setExpiredGrayInfo(currentCardViewBean);
        setBalanceInfo(currentCardViewBean);
        setCodeImgInfo(currentCardViewBean);
        // Cleared before rows are added. The row order is member name, card number, level, then
        // the message row.
        middleInfoContainer.removeAllViews();
        setMemberNameInfo(currentCardViewBean);
        setCardLevelInfo(currentCardViewBean);
        setMessageListInfo(currentCardViewBean);
        setBannerInfo(currentCardViewBean);
        addBottomItemViews(currentCardViewBean);
        checkOptionsEditMenu(currentCardViewBean);
        // Runs last, so its choice for the shared first divider overrides the one set by
        // setBalanceInfo.
        setCouponRelevance(currentCardViewBean);
    }

    /**
     * set expired graylayout info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void setExpiredGrayInfo(final CardViewBean cardViewBean) {
        // A card whose pass state is 1 keeps the balance and code sections at full opacity. Any
        // other state, for example 2, dims both to alpha 0.38. Without status info the alpha is
        // left as it was. The status texts are only checked for emptiness and logged.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo statusInfo = cardViewBean.getCardStatusInfo();
        if (statusInfo != null) {
            int state = cardViewBean.getPassState();
            String effectTime = statusInfo.getStatusText();
            String expireTime = statusInfo.getStatusDetail();
            String notification = statusInfo.getStatusHint();
            logContentCheck("state", String.valueOf(state));
            logContentCheck("effectTime", effectTime);
            logContentCheck("expireTime", expireTime);
            logContentCheck("notification", notification);
            float alphaLevel = 0.38F;
            if (1 == state) {
                alphaLevel = 1.0F;
            }
            balancePointContainer.setAlpha(alphaLevel);
            codeContainer.setAlpha(alphaLevel);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * set balance info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void setBalanceInfo(final CardViewBean cardViewBean) {
        // The balance cell shows only when both its label and value are non-empty. Point info is
        // handled afterwards on its own, so a card can show points without a balance.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo balanceinfo = cardViewBean.getCardBalanceInfo();
        if (balanceinfo != null) {
            String label = balanceinfo.getLabel();
            String value = balanceinfo.getValue();
            logContentCheck("cardBalanceLabel", label);
            logContentCheck("cardBalanceValue", value);
            if (TextUtils.isEmpty(label) || TextUtils.isEmpty(value)) {
                LogC.errorWithFlagRaw(LOG_TAG, "setBalanceEctInfo : cardBalanceInfo cardBalanceLabel || cardBalanceValue isEmpty", false);
                hideBalanceInfo();
            } else {
                showBalanceInfo();
                balanceLabelText.setText(label);
                // The currency code is put in front of the balance through joinCurrencyAndValue.
                String currencyCode = cardViewBean.getCardCurrencyCode();
                String joinBalanceValue = joinCurrencyAndValue(currencyCode, value);
                balanceValueText.setText(joinBalanceValue);
            }
        } else {
            hideBalanceInfo();
            LogC.errorWithFlagRaw(LOG_TAG, "setBalanceEctInfo : cardPointInfo == null", false);
        }
        setPointInfo(cardViewBean);
    }

    /**
     * Adds the currency code and one space in front of the value when a code exists. For example,
     * "EUR" and "12.50" give "EUR 12.50", while an empty or null code gives just "12.50".
     */
    private String joinCurrencyAndValue(String currencyCode, String value) {
        return (!TextUtils.isEmpty(currencyCode) ? (currencyCode + " ") : "") + value;
    }

    /**
     * Hides the balance cell together with the first divider that it shares with the coupon cell.
     */
    private void hideBalanceInfo() {
        balanceLabelText.setVisibility(View.GONE);
        balanceValueText.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        firstDivider.setVisibility(View.GONE);
    }

    /**
     * Shows the balance cell and the shared first divider. setCouponRelevance may hide that
     * divider again later.
     */
    private void showBalanceInfo() {
        balanceLabelText.setVisibility(View.VISIBLE);
        balanceValueText.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        firstDivider.setVisibility(View.VISIBLE);
    }

    /**
     * set point info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    public final void setPointInfo(final CardViewBean cardViewBean) {
        // Fills the extra-info cell from the card's point info and hides it unless both label and
        // value are non-empty. There is no null check here, so callers must pass a non-null bean;
        // setBalanceInfo returns early on null before calling it.
        CardCommonInfo rewardInfo = cardViewBean.getCardPointInfo();
        if (rewardInfo != null) {
            String label = rewardInfo.getLabel();
            String value = rewardInfo.getValue();
            logContentCheck("cardPointLabel", label);
            logContentCheck("cardPointValue", value);
            boolean isLabelEmpty = TextUtils.isEmpty(label);
            boolean isValueEmpty = TextUtils.isEmpty(value);
            if (isLabelEmpty || isValueEmpty) {
                LogC.error(LOG_TAG, "setBalanceEctInfo : processPointInfo cardPointLabel || cardPointValue isEmpty");
                extraInfoLabelText.setVisibility(View.GONE);
                extraInfoValueText.setVisibility(View.GONE);
                extraInfoLayout.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
            } else {
                extraInfoLabelText.setVisibility(View.VISIBLE);
                extraInfoValueText.setVisibility(View.VISIBLE);
                extraInfoLayout.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.VISIBLE);
                extraInfoLabelText.setText(label);
                extraInfoValueText.setText(value);
            }
        } else {
            extraInfoLabelText.setVisibility(View.GONE);
            extraInfoValueText.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
            LogC.error(LOG_TAG, "setBalanceEctInfo : processPointInfo : cardRewardInfo == null");
        }
    }

    public final void setCouponVisibility(int visibility) {
        // Accepts only the three standard visibility constants. Any other int leaves the coupon
        // cell and the shared first divider as they are.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            firstDivider.setVisibility(visibility);
            couponLabelText.setVisibility(visibility);
            couponValueText.setVisibility(visibility);
            couponLayout.setVisibility(visibility);
        }
    }

    /**
     * set code img
     */
    private void setCodeImgInfo(final CardViewBean cardViewBean) {
        // Shows the code section only when the card has bar code info. The type "codabar" draws a
        // one-dimensional bar code, while "qrCode" and every other type, including null, draw a QR
        // code. The caption comes from getCodeDisplayText.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setCodeImgInfo : cardViewBean == null", false);
            return;
        }
        CardBarCodeInfo barCodeInfo = cardViewBean.getCardBarCodeInfo();
        if (barCodeInfo != null) {
            codeContainer.setVisibility(View.VISIBLE);
            String text = barCodeInfo.getBarCodeHint();
            String encoding = barCodeInfo.getBarCodeSubtitle();
            String mode = barCodeInfo.getBarCode();
            logContentCheck("text", text);
            logContentCheck("encoding", encoding);
            logContentCheck("type", mode);
            String constructString = barCodeInfo.getBarCodeText();
            logContentCheck("value", constructString);
            String codeShowInfoContent = getCodeDisplayText(cardViewBean, barCodeInfo);
            // An empty caption hides the text line rather than leaving a blank gap.
            codeNumberText.setVisibility(TextUtils.isEmpty(codeShowInfoContent) ? View.GONE : View.VISIBLE);
            codeNumberText.setText(codeShowInfoContent);
            LogC.infoWithFlag(LOG_TAG, "setCodeImgInfo : type : " + mode, false);
            if ("codabar".equals(mode)) {
                showCodabarCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), constructString);
            } else if ("qrCode".equals(mode)) {
                showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), constructString);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "setCodeImgInfo : no One or Qr, type is : " + mode, false);
                showQrCode(cardViewBean.getCardNumber(), cardViewBean.getCardPassId(), constructString);
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "setCodeImgInfo cardBarCodeInfo == null", false);
            codeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the caption under the code in priority order: bar code hint, then the card number
     * info value, then the bar code text. For example, an empty hint, card number "1234" and text
     * "XYZ" give "1234". When all three are empty, it hides codeNumberText itself and returns "".
     */
    public final String getCodeDisplayText(CardViewBean cardViewBean, CardBarCodeInfo barCodeInfo) {
        String displayValue = "";
        String barCodeText = barCodeInfo.getBarCodeHint();
        if (!TextUtils.isEmpty(barCodeText)) {
            LogC.infoWithFlag(LOG_TAG, "getCodeLoyaltyShowInfoContent : result = text", false);
            return barCodeText;
        }
        CardCommonInfo cardNumber = cardViewBean.getCardNumberInfo();
        displayValue = cardNumber != null ? cardNumber.getValue() : "";
        String value;
        if (!TextUtils.isEmpty(displayValue)) {
            value = "cardNumber";
            LogC.infoWithFlag(LOG_TAG, "getCodeLoyaltyShowInfoContent : result = " + value, false);
            return displayValue;
        }
        value = "value";
        displayValue = barCodeInfo.getBarCodeText();
        if (!TextUtils.isEmpty(displayValue)) {
            LogC.infoWithFlag(LOG_TAG, "getCodeLoyaltyShowInfoContent : result = " + value, false);
            return displayValue;

        }
        LogC.infoWithFlag(LOG_TAG, "getCodeLoyaltyShowInfoContent : info set gone", false);
        codeNumberText.setVisibility(View.GONE);
        return "";
    }

    /**
     * get member name info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    public final void setMemberNameInfo(final CardViewBean cardViewBean) {
        // Adds up to two rows, member name and then card number, each only when its info object
        // exists. addInfoItemView drops any row whose label or value is empty.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setMemberNameInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo memberNameInfo = cardViewBean.getCardMemberNameInfo();
        if (memberNameInfo != null) {
            String label = memberNameInfo.getLabel();
            String value = memberNameInfo.getValue();
            logContentCheck("memberNameLabel", label);
            logContentCheck("memberNameValue", value);
            addInfoItemView(label, value, true);
        }
        CardCommonInfo carNumberInfo = cardViewBean.getCardNumberInfo();
        if (carNumberInfo != null) {
            String label = carNumberInfo.getLabel();
            String value = carNumberInfo.getValue();
            logContentCheck("cardNumberLabel", label);
            logContentCheck("cardNumberValue", value);
            addInfoItemView(label, value, true);
        }
    }

    /**
     * add info item views
     *
     * @param title
     *            title value
     * @param value
     *            value value
     * @param isShowDivide
     *            isShowDivide value
     */
    public final void addInfoItemView(String title, String value, boolean isShowDivide) {
        // A row is added only when both title and value are non-empty. isShowDivide controls only
        // the row's own divider line.
        boolean isTitelEmpty = TextUtils.isEmpty(title);
        boolean isValueEmpty = TextUtils.isEmpty(value);
        if (isTitelEmpty || isValueEmpty) {
            LogC.errorWithFlagRaw(LOG_TAG, "showAccountInfoView : labelEmpty and valueEmpty isEmpty", false);
        } else {
            View infoItemView = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);
            TextView labelText = infoItemView.findViewById(R.id.tv_oversea_card_message_item_label);
            TextView valueText = infoItemView.findViewById(R.id.tv_oversea_card_message_item_value); //can more
            View divideView = infoItemView.findViewById(R.id.view_oversea_card_message_item_divider);
            labelText.setText(title);
            valueText.setText(value);
            int visibility = View.VISIBLE;
            if (!isShowDivide) {
                visibility = View.GONE;
            }
            divideView.setVisibility(visibility);
            middleInfoContainer.addView(infoItemView);
        }
    }

    /**
     * set card message info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    public final void setMessageListInfo(final CardViewBean cardViewBean) {
        // Renders message rows only for a non-null, non-empty list. showContentListView gives each
        // row a divider and a "more" control.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setMessgeListInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> messageList = cardViewBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setMessgeListInfo : messageList == null", false);
            return;
        }
        int size = messageList.size();
        LogC.infoWithFlag(LOG_TAG, "setMessgeListInfo : messageList size  : " + size, false);
        if (size <= 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "setMessgeListInfo : size = 0 , return", false);
            return;
        }
        showContentListView(messageList, true);
    }

    /**
     * set card coupon info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    public final void setCouponRelevance(final CardViewBean cardViewBean) {
        // Counts linked coupons still valid in the local pass table and shows that count in the
        // coupon cell. Each entry is looked up by type id and id; null or empty results are
        // skipped, and only the first matching row is checked. For example, three linked ids, one
        // missing from the table and one expired, show "1". There is no null check on the bean.
        List<CardRelatedPassIdsInfo> relatedPassIds = cardViewBean.getCardRelatedPassIds();
        if (relatedPassIds == null) {
            LogC.error(LOG_TAG, "setCouponInfoRelevance cardRelatedPassIds == null");
            // With no related list at all, the cell and its shared divider are hidden.
            setCouponVisibility(View.GONE);
            return;
        }
        LogC.info(LOG_TAG, "setCouponInfoRelevance cardRelatedPassIds size : " + relatedPassIds.size());
        List<CardRelatedPassIdsInfo> relatedResultList = new ArrayList<>();
        if (relatedPassIds.size() > 0) {
            for (CardRelatedPassIdsInfo relatedPassIdInfo : relatedPassIds) {
                String relatedPassTypeId = relatedPassIdInfo.getTypeId();
                String relatedPassId = relatedPassIdInfo.getId();
                List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(mContext).queryPassMainTableBySrcTypeAndIdentifier(relatedPassTypeId, relatedPassId);
                LogC.debug(LOG_TAG, "setCouponInfoRelevance typeId # id : " + relatedPassTypeId + " # " + relatedPassId);
                if (passDBInfoList == null) {
                    LogC.error(LOG_TAG, "setCouponInfoRelevance passDBInfoList == null");
                    continue;
                }
                if (passDBInfoList.size() == 0) {
                    LogC.error(LOG_TAG, "setCouponInfoRelevance passDBInfoList size == 0");
                    continue;
                }
                LogC.info(LOG_TAG, "setCouponInfoRelevance passDBInfoList size : " + passDBInfoList.size());
                PassDBInfo passDBInfo = passDBInfoList.get(0);
                if (!isCouponExpired(passDBInfo)) {
                    relatedResultList.add(relatedPassIdInfo); //不添加过期的使用
                }
            }
        }
        LogC.info(LOG_TAG, "setCouponInfoRelevance relatedResultList size : " + relatedResultList.size());
        if (relatedResultList.size() == 0) {
            setCouponVisibility(View.GONE);
        } else {
            setCouponVisibility(View.VISIBLE);
            couponLabelText.setText(getString(R.string.ps_oversea_card_coupon));
            // The number of valid coupons becomes the cell's value text.
            couponValueText.setText(relatedResultList.size() + "");
            // Only the valid entries are passed on, so the coupon list that opens matches the
            // number shown.
            setCouponClickListener(couponLayout, relatedResultList);
        }
    }

    /**
     * isExpireCoupon
     *
     * @param passDBInfo
     *            passDBInfo value
     * @return boolean
     */
    public final boolean isCouponExpired(PassDBInfo passDBInfo) {
        // Returns true, which excludes the coupon, when its stored JSON does not parse, when
        // fields or status are missing, when the state is not "ACTIVE" ignoring case, or when
        // PassUtil reports the expire time as passed. For example, state "active" goes on to the
        // expiry check, while "INACTIVE" is excluded at once.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.error(LOG_TAG, "isExpireCoupon passDataInfo == null & return true");
            return true;
        }
        if (passDataInfo.getFields() == null) {
            LogC.error(LOG_TAG, "isExpireCoupon fields == null & return true");
            return true;
        }
        if (passDataInfo.getFields().getStatus() == null) {
            LogC.error(LOG_TAG, "isExpireCoupon status == null & return true");
            return true;
        }
        if (!"ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState())) {
            LogC.error(LOG_TAG, "isExpireCoupon status is active & return true");
            return true;
        }
        if (PassUtil.isPassExpired(passDataInfo.getFields().getStatus().getExpireTime(), passDataInfo.getPassStyleIdentifier(), mContext)) {
            LogC.error(LOG_TAG, "isExpireCoupon isCouponPassExpired & true");
            return true;
        }
        return false;
    }

    public final void setCouponClickListener(LinearLayout linearLayout, final List<CardRelatedPassIdsInfo> relatedPassIds) {
        // Only an ArrayList is attached, through the Serializable overload of putExtra. For any
        // other list type no listener is set. setCouponRelevance builds an ArrayList, so this
        // check passes for it.
        if (!(relatedPassIds instanceof ArrayList)) {
            LogC.error(LOG_TAG, "setClickJumpToCouponListActivity : not arrayList");
            return;
        }
        final ArrayList relatedPassIdsList = (ArrayList) relatedPassIds;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogC.info(LOG_TAG, "setClickJumpToCouponListActivity start to OfferListActivity ");
                Intent intent = new Intent();
                intent.putExtra("relatedPassIds", relatedPassIdsList);
                intent.setClass(OverSeaLoyaltyCardDetailActivity.this, OfferListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityPlain(OverSeaLoyaltyCardDetailActivity.this, intent);
                // Set after the launch so that onResume counts the coupons again when this screen
                // comes back.
                couponListReturned = true;
            }
        });
    }

    /**
     * set card level info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    public final void setCardLevelInfo(final CardViewBean cardViewBean) {
        // Adds the level row after the member name and card number rows, provided both its label
        // and value are non-empty.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setCardLevelInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo levelInfo = cardViewBean.getCardLevelInfo();
        if (levelInfo != null) {
            String label = levelInfo.getLabel();
            String value = levelInfo.getValue();
            logContentCheck("cardLevelLabel", label);
            logContentCheck("cardLevelValue", value);
            addInfoItemView(label, value, true);
        }
    }

    /**
     * init Bottom of view
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void addBottomItemViews(CardViewBean cardViewBean) {
        // Rebuilds the link rows in a fixed order: nearby locations, website, hotline, then each
        // entry of the URL list. addBottomItemView drops rows with an empty label or value.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        bottomContainer.removeAllViews();
        CardCommonInfo nearbyLocationsInfo = cardViewBean.getCardNearbyLocationsInfo();
        if (nearbyLocationsInfo != null) {
            String key = nearbyLocationsInfo.getKey();
            String label = nearbyLocationsInfo.getLabel();
            String value = nearbyLocationsInfo.getValue();

            logContentCheck("cardNearbyLocationsKey", key);
            logContentCheck("cardNearbyLocationsLabel", label);
            logContentCheck("cardNearbyLocationsValue", value);
            addBottomItemView(key, label, value);
        }
        CardCommonInfo website = cardViewBean.getCardWebsiteBeanInfo();
        if (website != null) {
            String key = website.getKey();
            String label = website.getLabel();
            String value = website.getValue();
            logContentCheck("cardWebsiteKey", key);
            logContentCheck("cardWebsiteLabel", label);
            logContentCheck("cardWebsiteValue", value);
            addBottomItemView(key, label, value);
        }
        CardCommonInfo hotline = cardViewBean.getCardHotlineBeanInfo();
        if (hotline != null) {
            String key = hotline.getKey();
            String label = hotline.getLabel();
            String value = hotline.getValue();
            logContentCheck("cardHotlineKey", key);
            logContentCheck("cardHotlineLabel", label);
            logContentCheck("cardHotlineValue", value);
            addBottomItemView(key, label, value);
        }
        addUrlListItemViews(cardViewBean);
    }

    /**
     * add Url ListItemViews
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void addUrlListItemViews(final CardViewBean cardViewBean) {
        // A null list adds nothing, and null entries inside it are skipped.
        List<CardCommonInfo> infos = cardViewBean.getCardUrlListInfo();
        if (infos == null) {
            LogC.error(LOG_TAG, "bottomItemViewAddUrlListInfo cardUrlListInfo == null");
            return;
        }
        for (CardCommonInfo urlListInfo : infos) {
            if (urlListInfo != null) {
                String key = urlListInfo.getKey();
                String label = urlListInfo.getLabel();
                String value = urlListInfo.getValue();
                addBottomItemView(key, label, value);
            }
        }
    }

    /**
     * add Bottom ItemView
     *
     * @param key
     *            key value
     * @param label
     *            label value
     * @param value
     *            value value
     */
    private void addBottomItemView(final String key, String label, final String value) {
        // Both value and label must pass the StringUtil.isEmpty check, or the row is not added.
        boolean isValueEmpty = StringUtil.isEmpty(value, true);
        boolean isLabelEmpty = StringUtil.isEmpty(label, true);
        if (isValueEmpty || isLabelEmpty) {
            LogC.error(LOG_TAG, "showBottomItemView : label or value isEmpty ");
        } else {
            View bottomView = View.inflate(this, R.layout.oversea_bottom_detail_item_info, null);
            ((TextView) bottomView.findViewById(R.id.tv_oversea_detail_item_info)).setText(label);
            TextView urlContentText = bottomView.findViewById(R.id.tv_oversea_detail_item_right_info);

            // DetailItemShowUtils sets the right-hand text from the key and value.
            DetailItemShowUtils.setContentForType(urlContentText, key, value);
            bottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Website, nearby-location or https values open MemberShipWebViewActivity with
                    // the value as "intent_bundle_url". A hotline key opens the dialer with a tel:
                    // URI, which fills in the number without placing a call. The two checks are
                    // separate ifs, so both are tested on every tap.
                    if (DetailItemShowUtils.isWebsite(key, value) || DetailItemShowUtils.isNearbyLocations(key, value) || DetailItemShowUtils.isHttpsUrl(value)) {
                        LogC.infoWithFlag(LOG_TAG, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
                        Intent intent = new Intent();
                        intent.putExtra("intent_bundle_url", value);
                        intent.setClass(OverSeaLoyaltyCardDetailActivity.this, MemberShipWebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SafeStartActivityUtil.startActivityPlain(OverSeaLoyaltyCardDetailActivity.this, intent);
                    }
                    if (DetailItemShowUtils.isHotline(key)) {
                        LogC.infoWithFlag(LOG_TAG, "showBottomItemView : callServicePhone jump to dial ", false);
                        Uri phoneUri = Uri.parse("tel:" + value);
                        Intent it = new Intent(Intent.ACTION_DIAL, phoneUri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SafeStartActivityUtil.startActivityPlain(OverSeaLoyaltyCardDetailActivity.this, it);
                    }
                }
            });
            // Rows are appended, so their order on screen follows the order of the calls in
            // addBottomItemViews.
            bottomContainer.addView(bottomView);
        }
    }

    /**
     * set banner info
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void setBannerInfo(final CardViewBean cardViewBean) {
        // Builds banner beans from the card's image info list. PassTicketDetailUtil shows them in
        // cardBanner, and bannerClickCallBack handles taps.
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        List<BaseServiceCardBean> bannerList = PassTicketDetailUtil.buildBannerBeans(cardViewBean.getCardImageInfoList());
        PassTicketDetailUtil.showBannerAd(this, cardBanner,
            bannerList, bannerClickCallBack);
    }

    /**
     * set show all pass to view
     *
     * @param list
     *            list value
     */
    public void showAllCardsList(final List<CardViewBean> list) {
        LogC.infoWithFlag(LOG_TAG, "showAllCardsList", false);
        // The views below must be changed on the UI thread. runOnUiThread runs the block at once
        // when already on that thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : list == null", false);
                    return;
                }
                // The stored list is replaced, not added to, so a repeated load does not duplicate
                // cards.
                cardViewBeans.clear();
                cardViewBeans.addAll(list);
                int listSize = cardViewBeans.size();
                LogC.infoWithFlag(LOG_TAG, "showAllCardsList : listSize : " + listSize, false);
                if (listSize == 0) {
                    // With no cards left to show, the screen closes.
                    finish();
                    return;
                }
                // Picks the first card whose organization pass id equals passId. For example,
                // passId "B" among cards A, B and C gives index 1, and with no match the index
                // ends at 0. A null bean, or a bean without PassInfo, ends the run before the
                // pager is refreshed.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cardViewBean = cardViewBeans.get(i);
                    if (cardViewBean == null) {
                        LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : cardViewBean == null", false);
                        return;
                    }
                    PassInfo mPassInfo = getPassInfoOfBean(cardViewBean);
                    if (mPassInfo == null) {
                        LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : passInfo == null", false);
                        return;
                    }
                    PassDataInfo passInfo = parsePassDataInfo(mPassInfo);
                    if (passInfo != null && TextUtils.equals(passId, passInfo.getOrganizationPassId())) {
                        currentIndex = i;
                        break;
                    }
                    currentIndex = 0;
                }
                LogC.infoWithFlag(LOG_TAG, "showAllCardsList : mCurrentCardIndex : " + currentIndex, false);
                // The adapter gets the full list before the current page is selected in
                // refreshCardPager.
                pagerAdapter.refreshCards(cardViewBeans);
                if (currentIndex <= cardViewBeans.size() - 1) {
                    showCurrentCardFromList(cardViewBeans);
                } else {
                    onCardListError(cardViewBeans);
                }
            }
        });
    }

    /**
     * show current card
     *
     * @param list
     *            list value
     */
    private void showCurrentCardFromList(List<CardViewBean> list) {
        // Draws the card at currentIndex. It stores the card's PassInfo for the menu actions,
        // moves the pager, then runs initDetailView with the parsed pass type, which is null when
        // the pass data does not parse.
        CardViewBean cardViewBean = cardViewBeans.get(currentIndex);
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : cardViewBean == null", false);
            return;
        }
        passInfo = getPassInfoOfBean(cardViewBean);
        if (passInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : mPassInfo == null", false);
            return;
        }
        refreshCardPager();
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        initDetailView(list.get(currentIndex), passDataInfo == null ? null : passDataInfo.getPassTypeIdentifier());
    }

    /**
     * Moves the pager to currentIndex. The dots are hidden when there is only one card, since
     * there is nothing to page through.
     */
    private void refreshCardPager() {
        viewPager.setCurrentItem(currentIndex);
        if (cardViewBeans.size() == 1) {
            dotsIndicator.setVisibility(View.GONE);
        } else {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void onCardListError(List<CardViewBean> list) {
        // The message carries the index and list size, for example "2#2" when the index is one
        // past the last card.
        String reportMes = "showAllCardsList : error currentIndex # listSize :" + currentIndex + "#" + list.size();
        LogC.infoWithFlag(LOG_TAG, reportMes, false);
        reportLog(reportMes);
    }

    /**
     * get PassInfo of the card bean
     *
     * @param bean
     *            card bean
     * @return PassInfo, or null if the bean holds none
     */
    private PassInfo getPassInfoOfBean(CardViewBean bean) {
        // instanceof is false for null as well, so a bean with no org data gives null.
        Object mOrgData = bean.getOrgData();
        if (mOrgData instanceof PassInfo) {
            return (PassInfo) mOrgData;
        }
        return null;
    }

    /**
     * set listeners
     */
    private void setListeners() {
        LogC.infoWithFlag(LOG_TAG, "setListeners", false);
        // On each swipe, the selected position becomes currentIndex, and that card's PassInfo,
        // pass type and pass id replace the stored ones before the sections are redrawn. A null
        // bean or null org data is logged and reported, and the sections stay unchanged.
        viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.infoWithFlag(LOG_TAG, "setListeners : onPageSelected position : " + position, false);
                currentIndex = position;
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (cardViewBean == null) {
                    LogC.errorWithFlagRaw(LOG_TAG, "setListeners : cardViewBean == null", false);
                    reportLog("setListeners : cardViewBean == null");
                    return;
                }
                if (cardViewBean.getOrgData() == null) {
                    LogC.errorWithFlagRaw(LOG_TAG, "setListeners : cardViewBean.getOrgData() == null", false);
                    reportLog("setListeners : cardViewBean.getOrgData() == null");
                    return;
                }
                Object mOrgData = cardViewBean.getOrgData();
                if (mOrgData instanceof PassInfo) {
                    passInfo = (PassInfo) mOrgData;
                }
                if (passInfo == null) {
                    LogC.errorWithFlagRaw(LOG_TAG, "setListeners : mPassInfo == null", false);
                    reportLog("setListeners : mPassInfo == null");
                    return;
                }
                PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
                if (passDataInfo != null) {
                    passType = passDataInfo.getPassTypeIdentifier();
                    passId = passDataInfo.getOrganizationPassId();
                }
                initDetailView(cardViewBean, passType);
            }
        });
    }

    /**
     * report log message to analytics
     *
     * @param logMsg
     *            logMsg value
     */
    private static void reportLog(String logMsg) {
        // Static, so the listener classes can call it too. It sends the message to
        // BaseHianalyticsUtil under ADD_DEL_PASS_REPORT_TAG.
        BaseHianalyticsUtil.reportEventInfo(ADD_DEL_PASS_REPORT_TAG, LOG_TAG + " : reportLog : " + logMsg);
    }

    private void logContentCheck(String contentName, String content) {
        // Logs only whether the field is empty, never its content.
        LogC.info(LOG_TAG, "showContentInfoCheck : content is Empty ? : " + contentName + " # " + TextUtils.isEmpty(content));
    }

    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        // Parses the pass's JSON data; every caller treats a null result as pass data that could
        // not be read.
        return StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
    }

    /**
     * check Options Edit menu
     *
     * @param cardViewBean
     *            cardViewBean value
     */
    private void checkOptionsEditMenu(final CardViewBean cardViewBean) {
        // Does nothing until onPrepareOptionsMenu has stored the menu. The help item is always
        // hidden. The edit item shows only when the pass data's isUserDiy field equals "1", so "0"
        // or an empty value hides it. This runs on each card draw and each menu preparation, so
        // the menu follows the card on screen.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false); // hide help
            //editor
            Object mOrgData = cardViewBean.getOrgData();
            if (mOrgData instanceof PassInfo) {
                passInfo = (PassInfo) mOrgData;
            }
            if (passInfo == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "setListeners : mPassInfo == null", false);
                reportLog("setListeners : mPassInfo == null");
                return;
            }
            PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
            if (passDataInfo != null && passDataInfo.getFields() != null && !TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                    LogC.infoWithFlag(LOG_TAG, "checkOptionsEditMenu : edit is visible", false);
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
                } else {
                    LogC.infoWithFlag(LOG_TAG, "checkOptionsEditMenu : edit is gone", false);
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                }
            } else {
                LogC.infoWithFlag(LOG_TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
            }
            super.onPrepareOptionsMenu(optionsMenu);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.infoWithFlag(LOG_TAG, "onCreateOptionsMenu", false);
        // Inflates the help, edit and remove items that checkOptionsEditMenu and
        // onMenuItemSelected refer to.
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.infoWithFlag(LOG_TAG, "onPrepareOptionsMenu", false);
        // Stored so that later card switches can update the edit item without waiting for the next
        // menu preparation.
        optionsMenu = menu;
        CardViewBean cardViewBean = currentCardViewBean;
        if (cardViewBean != null) {
            checkOptionsEditMenu(cardViewBean);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected", false);
        // Each action runs only when MemberShipUtils reports a network connection; otherwise the
        // tap falls through to the last log branch. Edit opens EditMembershipCardActivity for a
        // result with request code 1000 and the pass JSON, remove goes to deleteCard, and help
        // shows a toast.
        if (item.getItemId() == R.id.oversea_card_menu_item_edit && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected : click edit oversea card", false);
            if (passInfo != null) {
                Intent intent = new Intent(this, EditMembershipCardActivity.class);
                intent.putExtra("showRetryScan", true);
                intent.putExtra("passdata", passInfo.getPassDataInfo());
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1000);
            } else {
                LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected :mPassInfo is empty", false);
            }
        } else if (item.getItemId() == R.id.oversea_card_menu_item_remove && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected : click delete oversea card, cardType : 502", false);
            reportLog("onMenuItemSelected : click delete oversea card, cardType : 502");
            deleteCard();
        } else if (item.getItemId() == R.id.oversea_card_menu_item_help && MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected : click help oversea card", false);
            Toast.makeText(this, getString(R.string.wallet_help), Toast.LENGTH_SHORT).show();
        } else {
            LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected : click other", false);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * delete card
     */
    private void deleteCard() {
        // The bounds check keeps an index beyond the list from throwing. The pass type and id come
        // from the bean at currentIndex, and the delete manager asks for confirmation for that
        // card.
        if (cardViewBeans != null && cardViewBeans.size() > currentIndex) {
            CardViewBean cardViewBean = cardViewBeans.get(currentIndex);
            String passTypeId = cardViewBean.getCardPassType();
            String passId = cardViewBean.getCardPassId();
            cardDeleteManager.showDeleteConfirm(passTypeId, passId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one the edit action uses. A result code of 100 from the editor
        // closes this screen.
        if (requestCode == 1000 && resultCode == 100) {
            LogC.infoWithFlag(LOG_TAG, "onActivityResult edit card result", false);
            finish();
        }
    }

    /**
     * init message Load More Info
     *
     * @param messageLoadMoreLayout
     *            messageLoadMoreLayout value
     * @param messageValueText
     *            messageValueText value
     */
    private void addLoadMoreListener(RelativeLayout messageLoadMoreLayout, TextView messageValueText) {
        // The listener removes itself after its first completed layout, so each message row is
        // checked once.
        ViewTreeObserver treeObserver = messageValueText.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new MessageGlobalLayoutListener(treeObserver, messageLoadMoreLayout, messageValueText));
    }

    /**
     * show codabar code
     *
     * @param cardNumber
     *            cardNumber value
     * @param cardId
     *            cardId value
     * @param value
     *            value value
     */
    private void showCodabarCode(String cardNumber, String cardId, String value) {
        // The image is shown first. If there is no content it is hidden again and the QR image
        // keeps its state; on success the QR image is hidden, so only one code shows.
        oneCodeImage.setVisibility(View.VISIBLE);
        String textVal = getBarCodeContent(cardNumber, cardId, value);
        if (TextUtils.isEmpty(textVal)) {
            oneCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setBarCodeImage(this, oneCodeImage, textVal);
            oneCodeImage.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * show qr code
     *
     * @param cardNumber
     *            cardNumber value
     * @param cardId
     *            cardId value
     * @param value
     *            value value
     */
    private void showQrCode(String cardNumber, String cardId, String value) {
        // Mirrors showCodabarCode: on success the bar code image is hidden, and empty content
        // hides only the QR image.
        qrCodeImage.setVisibility(View.VISIBLE);
        String textVal = getBarCodeContent(cardNumber, cardId, value);
        if (TextUtils.isEmpty(textVal)) {
            qrCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setQrCodeImage(this, qrCodeImage, textVal);
            qrCodeImage.setVisibility(View.VISIBLE);
            oneCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses what the code encodes: the bar code text, else the card number, else the pass id,
     * else "". For example, empty text with card number "1234" gives "1234". The caption in
     * getCodeDisplayText uses a different order, with the hint first.
     */
    private String getBarCodeContent(String cardNumber, String cardId, String value) {
        if (!TextUtils.isEmpty(value)) {
            LogC.infoWithFlag(LOG_TAG, "showBarCode : return value", false);
            return value;
        } else if (!TextUtils.isEmpty(cardNumber)) {
            LogC.infoWithFlag(LOG_TAG, "showBarCode : return cardNum", false);
            return cardNumber;
        } else if (!TextUtils.isEmpty(cardId)) {
            LogC.infoWithFlag(LOG_TAG, "showBarCode : return passId", false);
            return cardId;
        }
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws whichever code image is visible, using content recomputed from the current card;
        // the bar code image is checked first.
        if (currentCardViewBean == null) {
            return;
        }
        String cardNumber = currentCardViewBean.getCardNumber();
        String cardId = currentCardViewBean.getCardPassId();
        CardBarCodeInfo barCodeInfo = currentCardViewBean.getCardBarCodeInfo();
        // Without bar code info the value is empty, so the content falls back to the card number
        // and then the pass id.
        String value = barCodeInfo != null ? barCodeInfo.getBarCodeText() : "";
        String textVal = getBarCodeContent(cardNumber, cardId, value);
        if (oneCodeImage != null && oneCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setBarCodeImage(this, oneCodeImage, textVal);
        } else if (qrCodeImage != null && qrCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setQrCodeImage(this, qrCodeImage, textVal);
        }
    }

    public List<CardViewBean> getCardViewBeans() {
        // Returns the field itself rather than a copy, so callers see later refreshes.
        return cardViewBeans;
    }

    private void showContentListView(List<CardCommonInfo> infos, boolean isShowDivider) {
        // Adds message rows with a "more" control. A null or empty list adds nothing.
        if (infos == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int size = infos.size();
        LogC.infoWithFlag(LOG_TAG, "showContentListInfoView : infos.size : " + size, false);
        if (size == 0) {
            return;
        }
        // The loop runs once, for the first entry; the size check above guarantees that index 0
        // exists.
        for (int i = 0; i < 1; ++i) {
            CardCommonInfo itemInfo = infos.get(i);
            String title = itemInfo.getLabel();
            String value = itemInfo.getValue();
            // An entry with an empty title or value adds no row.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
                LogC.errorWithFlagRaw(LOG_TAG, "showContentListInfoView : title and value isEmpty", false);
            } else {
                View infoItemView = LayoutInflater.from(this).inflate(R.layout.view_oversea_card_detail_message_items, null);
                TextView labelText = infoItemView.findViewById(R.id.tv_oversea_card_message_item_label);
                TextView valueText = infoItemView.findViewById(R.id.tv_oversea_card_message_item_value); //can more
                RelativeLayout messageLoadMoreLayout = infoItemView.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
                labelText.setText(title);
                valueText.setText(value);
                View divideView = infoItemView.findViewById(R.id.view_oversea_card_message_item_divider);
                divideView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
                // The listener is attached before the row is added, so it sees the row's first
                // layout pass.
                addLoadMoreListener(messageLoadMoreLayout, valueText);
                middleInfoContainer.addView(infoItemView);
            }
        }
    }
}
