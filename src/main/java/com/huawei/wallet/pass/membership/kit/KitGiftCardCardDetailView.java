/*
 * Renders a gift card's detail page as a FrameLayout hosted by GiftCardMainDetailActivity, filling
 * an inflated layout from the fields of a CardViewBean. Both constructors run init, which inflates
 * and caches the child views, hands the activity's launching intent to DealWithPreviewJumpUtil,
 * then calls refreshAllInfo. refreshAllInfo fills the faded state, balance, expiry, barcode or QR
 * code, info rows, message, banner and bottom link rows in a fixed order. Every filler reads the
 * shared cardViewBean and returns early when it is null, so the one-argument constructor yields
 * the layout without card data. The host activity also calls checkOptionsEditMenu, which parses
 * the pass JSON kept as the bean's original data to decide whether the edit menu item is shown.
 */
package com.huawei.wallet.pass.membership.kit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.oversea.view.detail.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.oversea.view.detail.TicketPassAndCardDetailUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class KitGiftCardCardDetailView extends FrameLayout {
    /**
     * Log tag; also used by the static nested listener, which has no outer instance to reach.
     */
    private static final String TAG = KitGiftCardCardDetailView.class.getSimpleName();

    /**
     * Wraps the code image and its caption; it is faded for inactive passes and hidden when the
     * card has no barcode info.
     */
    private LinearLayout codeContainer;

    private ImageView qrCodeImage;

    private ImageView oneCodeImage;

    /**
     * Caption under the code; getCodeContent may hide it when no content can be found.
     */
    private TextView codeNumber;

    /**
     * Container of the balance and expiry rows; it gets the same pass-state alpha as
     * codeContainer.
     */
    private LinearLayout balancePointEtcLayout;

    /**
     * Receives one row each for balance refresh time, PIN and event number; cleared on each
     * refreshAllInfo.
     */
    private LinearLayout commonInfosLayout;

    /**
     * Receives the single gift message row; cleared on each refreshAllInfo.
     */
    private LinearLayout middleInfosLayout;

    private CardBanner bottomBanner;

    /**
     * Receives the nearby location, website, hotline, email and URL list rows, rebuilt by
     * addBottomItemView.
     */
    private LinearLayout bottomItemsLayout;

    private LinearLayout balanceLayout;

    private TextView balanceValue;

    private TextView balanceLabel;

    private TextView extraInfoValue;

    private TextView extraInfoLabel;

    /**
     * Source of every value displayed; null when the one-argument constructor was used.
     */
    private CardViewBean cardViewBean;

    /**
     * Host activity, used for inflation, its launching intent, screen width, UI-thread posting and
     * starting activities.
     */
    private GiftCardMainDetailActivity activity;

    /**
     * The root passed to inflate is this view, so inflate returns this view and every findViewById
     * searches its subtree.
     */
    private View rootView;


    /**
     * Leaves cardViewBean null, so init inflates the layout but each filler logs and returns
     * without showing card data.
     */
    public KitGiftCardCardDetailView(@NonNull GiftCardMainDetailActivity context) {
        super(context);
        this.activity = context;
        init();
    }

    /**
     * Stores the bean before init so every filler in refreshAllInfo can read it.
     */
    public KitGiftCardCardDetailView(GiftCardMainDetailActivity activity, CardViewBean cardViewBean) {
        super(activity);
        this.activity = activity;
        this.cardViewBean = cardViewBean;
        init();
    }

    /**
     * Rebuilds the bottom rows in order: nearby locations, website, hotline, email, then the
     * localized URL list. Each of the four info objects is matched by its key to an entry in the
     * pass's append fields, and that matched entry, not the bean's label or value, drives the row
     * built by PassTicketDetailUtil; the label and value are only logged for emptiness.
     */
    private void addBottomItemView() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }

        LinearLayout bottomItemLayout = this.bottomItemsLayout;
        if (bottomItemLayout == null) {
            LogC.e(TAG, "addBottomItemView : mCardDetailView == null", false);
            return;
        }
        // Clearing first keeps a repeated refresh from stacking duplicate rows.
        bottomItemLayout.removeAllViews();
        CardCommonInfo cardNearbyLocationsInfo = this.cardViewBean.getCardNearbyLocationsInfo();
        // The pass data is needed because rows are built from its fields rather than from the
        // bean's display strings.
        PassDataInfo passInfo = PassUtils.getPassInfoFromCardViewBean(this.cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "addBottomItemView : passInfo == null", false);
            return;
        }
        PassDataField passDataField = passInfo.getFields();
        if (cardNearbyLocationsInfo != null) {
            String key = cardNearbyLocationsInfo.getKey();
            String label = cardNearbyLocationsInfo.getLabel();
            String value = cardNearbyLocationsInfo.getValue();
            // An unmatched key still reaches showBottomItemView, which skips the row when no view
            // is returned.
            PassDataFieldInfo passDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(passDataField.getAppendFields(), key);
            logContentCheck("cardNearbyLocationsKey", key);
            logContentCheck("cardNearbyLocationsLabel", label);
            logContentCheck("cardNearbyLocationsValue", value);
            showBottomItemView(passDataField, passDataFieldInfo);
        }
        CardCommonInfo cardWebsiteBeanInfo = this.cardViewBean.getCardWebsiteBeanInfo();
        if (cardWebsiteBeanInfo != null) {
            String key = cardWebsiteBeanInfo.getKey();
            String label = cardWebsiteBeanInfo.getLabel();
            String value = cardWebsiteBeanInfo.getValue();
            PassDataFieldInfo passDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(passDataField.getAppendFields(), key);
            logContentCheck("cardWebsiteKey", key);
            logContentCheck("cardWebsiteLabel", label);
            logContentCheck("cardWebsiteValue", value);
            showBottomItemView(passDataField, passDataFieldInfo);
        }
        CardCommonInfo cardHotlineBeanInfo = this.cardViewBean.getCardHotlineBeanInfo();
        if (cardHotlineBeanInfo != null) {
            String key = cardHotlineBeanInfo.getKey();
            String label = cardHotlineBeanInfo.getLabel();
            String value = cardHotlineBeanInfo.getValue();
            PassDataFieldInfo passDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(passDataField.getAppendFields(), key);
            logContentCheck("cardHotlineKey", key);
            logContentCheck("cardHotlineLabel", label);
            logContentCheck("cardHotlineValue", value);
            showBottomItemView(passDataField, passDataFieldInfo);
        }
        CardCommonInfo cardEmailInfo = this.cardViewBean.getCardEmailInfo();
        if (cardEmailInfo != null) {
            String key = cardEmailInfo.getKey();
            String label = cardEmailInfo.getLabel();
            String value = cardEmailInfo.getValue();
            PassDataFieldInfo passDataFieldInfo = PassUtils.getPassDataFieldInfoByKey(passDataField.getAppendFields(), key);
            logContentCheck("emailKay", key);
            logContentCheck("emailLabel", label);
            logContentCheck("emailValue", value);
            showBottomItemView(passDataField, passDataFieldInfo);
        }
        // URL items come last so the divider hiding below applies to the real final row.
        addUrlListItems(this.cardViewBean);
        LinearLayout mCardDetailView = this.bottomItemsLayout;
        // Hides the divider of the last row so the list ends without a trailing line; with no
        // rows, getChildAt(-1) returns null and nothing changes.
        View childView = mCardDetailView.getChildAt(mCardDetailView.getChildCount() - 1);
        if (childView != null && childView.findViewById(R.id.oversea_bottom_detail_item_divider) != null) {
            childView.findViewById(R.id.oversea_bottom_detail_item_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Appends one row per localized URL entry of the pass fields and turns off the divider of the
     * last child through CustomItemSingleView. Returns before touching the layout when the bean
     * has no URL list info or the localized list is empty.
     */
    private void addUrlListItems(CardViewBean cardViewBean) {
        if (cardViewBean.getCardUrlListInfo() == null) {
            LogC.e(TAG, "bottomItemViewAddUrlListInfo : cardUrlListInfo == null");
            return;
        }
        PassDataInfo passInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        List<PassDataFieldInfo> urlListLocalizedList = PassGlobalizationUtil.getUrlListLocalizedList(passInfo.getFields());
        if (urlListLocalizedList.size() <= 0) {
            return;
        }
        // Entries whose view cannot be built are skipped, so fewer rows than list entries may be
        // added.
        for (int i = 0; i < urlListLocalizedList.size(); i++) {
            View itemView = PassTicketDetailUtil.getUrlListItemView(this.activity, passInfo.getFields(), urlListLocalizedList.get(i));
            if (itemView != null) {
                this.bottomItemsLayout.addView(itemView);
            }
        }
        // Guards the last-child lookup for the case where nothing at all is in the bottom layout.
        if (this.bottomItemsLayout.getChildCount() <= 0) {
            return;
        }
        LinearLayout mCardDetailView = this.bottomItemsLayout;
        View childView = mCardDetailView.getChildAt(mCardDetailView.getChildCount() - 1);
        if (childView == null) {
            return;
        }
        View infoView = childView.findViewById(R.id.tv_oversea_detail_item_info);
        if (infoView == null) {
            return;
        }
        if (infoView instanceof CustomItemSingleView) {
            ((CustomItemSingleView) infoView).setItemDividerVisible(false);
        }
    }

    /**
     * Adds the row only when both the built view and the bottom container exist; otherwise it logs
     * and adds nothing.
     */
    private void showBottomItemView(PassDataField passDataField, PassDataFieldInfo dataFieldInfo) {
        View itemView = PassTicketDetailUtil.getBottomItemView(this.activity, passDataField, dataFieldInfo);
        if (itemView == null) {
            LogC.e(TAG, "showBottomItemView itemView == null");
            return;
        }
        LinearLayout mCardDetailView = this.bottomItemsLayout;
        if (mCardDetailView == null) {
            LogC.e(TAG, "showBottomItemView mCardDetailView == null");
            return;
        }
        mCardDetailView.addView(itemView);
    }

    /**
     * Order matters: initView must run first because the preview step and every filler use the
     * views it caches.
     */
    private void init() {
        initView();
        initIntentPreview();
        refreshAllInfo();
    }

    private void initView() {
        LogC.i(TAG, "initView");
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.activity_kit_gift_card_detail, this);
        this.balancePointEtcLayout = this.rootView.findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        this.balanceLayout = this.rootView.findViewById(R.id.ll_oversea_card_balance);
        this.balanceLabel = this.rootView.findViewById(R.id.tv_oversea_card_balance_label);
        this.balanceValue = this.rootView.findViewById(R.id.tv_oversea_card_balance_value);
        // This view never fills a coupon row, so that row and the divider before it stay hidden.
        this.rootView.findViewById(R.id.view_oversea_card_divide_first).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.ll_oversea_card_coupon).setVisibility(View.GONE);
        this.extraInfoValue = this.rootView.findViewById(R.id.tv_oversea_card_extra_info_value);
        this.extraInfoLabel = this.rootView.findViewById(R.id.tv_oversea_card_extra_info_label);
        this.codeContainer = this.rootView.findViewById(R.id.ll_oversea_card_code_contains);
        this.oneCodeImage = this.rootView.findViewById(R.id.iv_oversea_card_code_onecode);
        this.qrCodeImage = this.rootView.findViewById(R.id.iv_oversea_card_code_qrcode);
        this.codeNumber = this.rootView.findViewById(R.id.tv_oversea_card_code_no);
        this.commonInfosLayout = this.rootView.findViewById(R.id.rl_oversea_gift_card_common_infos_contains);
        this.middleInfosLayout = this.rootView.findViewById(R.id.rl_oversea_card_middle_infos_contains);
        this.bottomBanner = this.rootView.findViewById(R.id.banner_kit_gift_detail);
        this.bottomBanner.setCornerImgWidthAndHeight(8.0F, 310, 100);
        this.bottomItemsLayout = this.rootView.findViewById(R.id.ll_kit_gift_bottom_item_contains);
    }

    /**
     * Wraps the launching intent in SafeIntent and passes it with the pass id and type to
     * DealWithPreviewJumpUtil; skipped when no bean is set.
     */
    private void initIntentPreview() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "initIntentPreview : cardViewBean == null", false);
            return;
        }
        Intent intent = this.activity.getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        DealWithPreviewJumpUtil.dealWithPreview(this.activity, safeIntent, this.cardViewBean.getCardPassId(), this.cardViewBean.getCardPassType());
    }

    /**
     * The two info layouts are cleared after the top section and before the fillers that append to
     * them, so commonInfosLayout gets update time, PIN and event number in that order and
     * middleInfosLayout gets the message row.
     */
    private void refreshAllInfo() {
        setExpiredGrayInfo();
        setBalanceEctInfo();
        setExpireTimeInfo();
        setCodeImgInfo();
        this.commonInfosLayout.removeAllViews();
        this.middleInfosLayout.removeAllViews();
        setCardUpdateTimeInfo();
        setCardPinInfo();
        setCardEventNumberInfo();
        setGiftMessageListInfo();
        setBannerInfo();
        addBottomItemView();
    }

    /**
     * Sets one alpha for the code and balance areas from the pass state: state 1 gives 1.0, any
     * other value, for example 2, gives 0.38. The effect time, expire time and notification flag
     * are read only to log whether they are empty.
     */
    private void setExpiredGrayInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = this.cardViewBean.getCardStatusInfo();
        if (cardStatusInfo == null) {
            LogC.e(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
            return;
        }
        String effectTime = cardStatusInfo.getEffectTime();
        String expireTime = cardStatusInfo.getExpireTime();
        String disableExpirationNotification = cardStatusInfo.getDisableExpirationNotification();
        int state = this.cardViewBean.getPassState();
        logContentCheck("state", String.valueOf(state));
        logContentCheck("effectTime", effectTime);
        logContentCheck("expireTime", expireTime);
        logContentCheck("notification", disableExpirationNotification);
        // Any pass state other than 1 is shown grayed out
        float gray = 0.38F;
        if (1 == state) {
            gray = 1.0F;
        }
        this.codeContainer.setAlpha(gray);
        this.balancePointEtcLayout.setAlpha(gray);
    }

    /**
     * Shows the balance row only when both label and value are non-empty; a missing info object or
     * either empty string hides label, value and container together. The value is prefixed with
     * the card currency code by formatBalance.
     */
    private void setBalanceEctInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardBalanceInfo = this.cardViewBean.getCardBalanceInfo();
        if (cardBalanceInfo == null) {
            hideBalanceInfo();
            LogC.e(TAG, "setBalanceEctInfo : cardPointInfo == null");
            return;
        }
        String label = cardBalanceInfo.getLabel();
        String cardBalanceCurrencyCode = this.cardViewBean.getCardCurrencyCode();
        String value = cardBalanceInfo.getValue();
        logContentCheck("cardBalanceLabel", label);
        logContentCheck("cardBalanceValue", value);
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(label)) {
            LogC.e(TAG, "setBalanceEctInfo : cardBalanceInfo labelEmpty and valueEmpty isEmpty");
            hideBalanceInfo();
            return;
        }
        showBalanceInfo();
        this.balanceValue.setText(formatBalance(cardBalanceCurrencyCode, value));
        this.balanceLabel.setText(label);
    }

    /**
     * Hides the second divider and the expiry row when there is no status info or its expire time
     * counts as empty; otherwise shows the expire time converted by
     * PassTicketDetailUtil.getLocalDate under the validity label string.
     */
    private void setExpireTimeInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardExpireInfo = this.cardViewBean.getCardStatusInfo();
        if (cardExpireInfo == null || StringUtil.isEmpty(cardExpireInfo.getExpireTime(), true)) {
            this.rootView.findViewById(R.id.view_oversea_card_divide_second).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.ll_oversea_card_extra_info).setVisibility(View.GONE);
            return;
        }
        String time = PassTicketDetailUtil.getLocalDate(cardExpireInfo.getExpireTime());
        this.extraInfoValue.setText(time);
        this.extraInfoLabel.setText(getResources().getString(R.string.nfc_bus_card_validity));
    }

    /**
     * Joins currency and amount with one space: "USD" and "25.00" give "USD 25.00"; an empty or
     * null code gives just "25.00".
     */
    private String formatBalance(String cardBalanceCurrencyCode, String value) {
        String result = "";
        if (!TextUtils.isEmpty(cardBalanceCurrencyCode)) {
            result = cardBalanceCurrencyCode + " ";
        }
        return result + value;
    }

    /**
     * Waits until the message text has a layout, then shows the arrow container only if the last
     * line is ellipsized; tapping the arrow lifts the line limit and hides the arrow. It
     * unregisters itself after the first pass that finds a text Layout.
     */
    static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Observer captured at registration; it may stop being alive before the callback and is
         * then replaced.
         */
        private ViewTreeObserver observer;

        private RelativeLayout layout;

        private TextView textView;

        public MessageGlobalLayoutListener(ViewTreeObserver observer, RelativeLayout layout, TextView textView) {
            this.observer = observer;
            this.layout = layout;
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            // A TextView has no Layout before it is measured; returning without unregistering lets
            // a later layout pass try again.
            Layout textLayout = this.textView.getLayout();
            if (textLayout == null) {
                LogC.i(TAG, "setMessageLoadMoreInfo onGlobalLayout : layout == null");
                return;
            }
            // Only the last line is checked: a positive ellipsis count there means the text was
            // cut off.
            int ellipsisCount = textLayout.getEllipsisCount(this.textView.getLineCount() - 1);
            LogC.i(TAG, "setMessageLoadMoreInfo onGlobalLayout : ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                this.layout.setVisibility(View.VISIBLE);
                this.layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.MAX_VALUE removes the line limit so the full message is shown.
                        MessageGlobalLayoutListener.this.textView.setMaxLines(Integer.MAX_VALUE);
                        MessageGlobalLayoutListener.this.layout.setVisibility(View.GONE);
                    }
                });
            } else {
                this.layout.setVisibility(View.GONE);
            }
            // An observer fetched earlier can die once the view joins a window, and removing from
            // a dead observer throws, so a live one is fetched from the view first.
            if (!this.observer.isAlive()) {
                this.observer = this.textView.getViewTreeObserver();
            }
            if (this.observer.isAlive()) {
                this.observer.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Label, value and container are hidden together so no empty balance box remains.
     */
    private void hideBalanceInfo() {
        this.balanceLabel.setVisibility(View.GONE);
        this.balanceValue.setVisibility(View.GONE);
        this.balanceLayout.setVisibility(View.GONE);
    }

    private void showBalanceInfo() {
        this.balanceLabel.setVisibility(View.VISIBLE);
        this.balanceValue.setVisibility(View.VISIBLE);
        this.balanceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the code block when barcode info exists: type "codabar" draws a one-dimensional code,
     * while "qrCode" and every other type draw a QR code. The caption comes from getCodeContent,
     * and the image content falls back from barcode value to card number to pass id inside
     * showBarCode or showQrCode.
     */
    private void setCodeImgInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setCodeImgInfo : cardViewBean == null");
            return;
        }
        CardBarCodeInfo barCodeInfo = this.cardViewBean.getCardBarCodeInfo();
        if (barCodeInfo == null) {
            LogC.e(TAG, "setCodeImgInfo : barCodeInfo == null");
            this.codeContainer.setVisibility(View.GONE);
            return;
        }
        this.codeContainer.setVisibility(View.VISIBLE);
        String text = barCodeInfo.getText();
        String encoding = barCodeInfo.getEncoding();
        String type = barCodeInfo.getType();
        logContentCheck("text", text);
        logContentCheck("encoding", encoding);
        logContentCheck("type", type);
        String value = barCodeInfo.getValue();
        logContentCheck("value", value);
        LogC.i(TAG, "setCodeImgInfo : type : " + type);
        // Made visible before getCodeContent, which may hide it again when no content is found;
        // swapping these two steps would undo that hiding.
        this.codeNumber.setVisibility(View.VISIBLE);
        String codeContent = getCodeContent(this.cardViewBean, barCodeInfo);
        this.codeNumber.setText(codeContent);
        String cardNumber = this.cardViewBean.getCardNumber();
        String cardPassId = this.cardViewBean.getCardPassId();
        logCodeImgInfo(cardNumber, cardPassId, text, encoding, type, value);
        // The match is exact and case-sensitive, so "CODABAR" falls through to the QR branch.
        if ("codabar".equals(type)) {
            showBarCode(cardNumber, cardPassId, value);
        }
        else if ("qrCode".equals(type)) {
            showQrCode(cardNumber, cardPassId, value);
        }
        else {
            showQrCode(cardNumber, cardPassId, value);
            LogC.e(TAG, "setCodeImgInfo : no One or Qr, type is : " + type);
        }
    }

    /**
     * Debug-level logging of the raw values, unlike logContentCheck, which logs only emptiness.
     */
    private void logCodeImgInfo(String cardNumber, String cardPassId, String text, String encoding, String type, String value) {
        LogC.d(TAG, "setCodeImgInfo cardNumber  : " + cardNumber);

        LogC.d(TAG, "setCodeImgInfo cardPassId  : " + cardPassId);

        LogC.d(TAG, "setCodeImgInfo text        : " + text);

        LogC.d(TAG, "setCodeImgInfo encoding    : " + encoding);

        LogC.d(TAG, "setCodeImgInfo type        : " + type);

        LogC.d(TAG, "setCodeImgInfo value       : " + value);

    }

    /**
     * Picks the caption from the first non-empty source: barcode text, then the card number info
     * value, then the barcode value. With text "" and card number "1234" the result is "1234".
     * When all three are empty it hides codeNumber and returns "".
     */
    private String getCodeContent(CardViewBean cardViewBean, CardBarCodeInfo barCodeInfo) {
        String result = barCodeInfo.getText();
        if (TextUtils.isEmpty(result)) {
            CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
            String cardNumber = "";
            if (cardNumberInfo != null) {
                cardNumber = cardNumberInfo.getValue();
            }
            if (TextUtils.isEmpty(cardNumber)) {
                result = barCodeInfo.getValue();
                if (TextUtils.isEmpty(result)) {
                    LogC.i(TAG, "getCodeGiftShowInfoContent info set gone");
                    this.codeNumber.setVisibility(View.GONE);
                    result = "";
                }
                else {
                    LogC.i(TAG, "getCodeGiftShowInfoContent contentResult = value");
                }
            }
            else {
                result = cardNumber;
                LogC.i(TAG, "getCodeGiftShowInfoContent contentResult = cardNumber");
            }
        }
        else {
            LogC.i(TAG, "getCodeGiftShowInfoContent contentResult = text");
        }
        return result;
    }

    /**
     * Adds the balance refresh time row when a value exists, parsing it to UTC milliseconds and
     * formatting it in TimeUtil's English style; an empty value adds nothing, and an empty label
     * makes showInfoForView skip the row.
     */
    private void setCardUpdateTimeInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setCardUpdateTimeInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardBalanceInfo = this.cardViewBean.getCardBalanceRefreshTime();
        if (cardBalanceInfo != null) {
            String label = cardBalanceInfo.getLabel();
            String cardBalanceUpdateTimeValue = cardBalanceInfo.getValue();
            if (TextUtils.isEmpty(cardBalanceUpdateTimeValue)) {
                LogC.e(TAG, "setCardUpdateTimeInfo cardBalanceUpdateTimeValue == null", false);
                return;
            }
            logContentCheck("cardBalanceRefreshTimeLabel", label);
            logContentCheck("cardBalanceRefreshTimeValue", cardBalanceUpdateTimeValue);
            long timestamp = TimeUtil.getUTCTimeMillis(cardBalanceUpdateTimeValue);
            showInfoForView(label, TimeUtil.getEnglishTimeStyle(timestamp), true);
        }
    }

    /**
     * Adds a PIN row with the value shown as given; showInfoForView drops it if label or value is
     * empty.
     */
    private void setCardPinInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setCardPinInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardPinInfo = this.cardViewBean.getCardPinInfo();
        if (cardPinInfo != null) {
            String label = cardPinInfo.getLabel();
            String value = cardPinInfo.getValue();
            logContentCheck("cardPinLabel", label);
            logContentCheck("cardPinValue", value);
            showInfoForView(label, value, true);
        }
    }

    /**
     * Adds an event number row under the same empty-label-or-value rule.
     */
    private void setCardEventNumberInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setCardEventNumberInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardEventNumberInfo = this.cardViewBean.getCardEventNumberInfo();
        if (cardEventNumberInfo != null) {
            String label = cardEventNumberInfo.getLabel();
            String value = cardEventNumberInfo.getValue();
            logContentCheck("cardEventNumberLabel", label);
            logContentCheck("cardEventNumberValue", value);
            showInfoForView(label, value, true);
        }
    }

    /**
     * Passes the message list on only when it has at least one entry; a null or empty list adds
     * nothing.
     */
    private void setGiftMessageListInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setGiftMessgeListInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> listInfos = this.cardViewBean.getCardMessageInfoList();
        if (listInfos == null) {
            LogC.e(TAG, "setGiftMessgeListInfo : messageList == null", false);
            return;
        }
        int infoSize = listInfos.size();
        LogC.i(TAG, "setGiftMessgeListInfo : messageList size  : " + infoSize, false);
        if (infoSize <= 0) {
            LogC.e(TAG, "setGiftMessgeListInfo : size = 0 , return", false);
            return;
        }
        showContentListInfoView(listInfos, true);
    }

    /**
     * Inflates one label/value row into commonInfosLayout, or nothing when either string is empty.
     * The flag picks the divider visibility: true gives 0 (VISIBLE), false gives 8 (GONE); every
     * caller in this class passes true.
     */
    private void showInfoForView(String label, String value, boolean isVisiable) {
        boolean isEmptyVal = TextUtils.isEmpty(value);
        boolean isEmptyLabel = TextUtils.isEmpty(label);
        if (isEmptyLabel || isEmptyVal) {
            LogC.e(TAG, "showInfoForView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        // Inflated without a parent, so the XML root's layout attributes are not applied; addView
        // gives the row the container's default params.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView valueTv = itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView labelTv = itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        View divider = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
        labelTv.setText(label);
        valueTv.setText(value);
        int dividerVis = 8;
        if (isVisiable) {
            dividerVis = 0;
        }
        divider.setVisibility(dividerVis);
        this.commonInfosLayout.addView(itemView);
    }

    /**
     * Draws a one-dimensional code from the first non-empty of value, card number and pass id (the
     * parameter cardNum receives the pass id); all empty hides the image. The bitmap is 1300 by
     * 342 pixels: 1300 / 3.8 = 342.1, plus 0.5, truncates to 342. On a 1080-pixel-wide screen the
     * view is 3/5 of it, 648 wide and 648 / 3.8 + 0.5 = 171 high, and the QR image is hidden.
     */
    private void showBarCode(String cardNumber, String cardNum, String value) {
        this.oneCodeImage.setVisibility(View.VISIBLE);
        String barCodeResult;
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (TextUtils.isEmpty(cardNum)) {
                    this.oneCodeImage.setVisibility(View.GONE);
                    return;
                }
                barCodeResult = cardNum;
            } else {
                LogC.i(TAG, "showBarCode : barCodeResult = cardNum");
                barCodeResult = cardNumber;
            }
        } else {
            LogC.i(TAG, "showBarCode : barCodeResult = value");
            barCodeResult = value;
        }
        int scWidth = 1300;
        int scHeight = (int) ((scWidth / 3.8D) + 0.5D);
        Bitmap bitmap = QrCodeUtils.createOneDCode(barCodeResult, scWidth, scHeight);
        ViewGroup.LayoutParams layoutParams = this.oneCodeImage.getLayoutParams();
        double widthPercent = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.activity) * 3.0F / 5.0F;
        layoutParams.width = (int)(widthPercent + 0.5D);
        layoutParams.height = (int)(widthPercent / 3.8D + 0.5D);
        this.oneCodeImage.setLayoutParams(layoutParams);
        this.oneCodeImage.setVisibility(View.VISIBLE);
        this.oneCodeImage.setImageBitmap(bitmap);
        this.qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Uses the same fallback order as showBarCode but draws a square 750 by 750 QR bitmap. The
     * view is a third of the screen width on both sides, 360 by 360 on a 1080-pixel screen, and
     * the one-dimensional image is hidden.
     */
    private void showQrCode(String cardNumber, String cardNum, String value) {
        this.qrCodeImage.setVisibility(View.VISIBLE);
        String barCodeResult;
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(cardNumber)) {
                if (TextUtils.isEmpty(cardNum)) {
                    this.qrCodeImage.setVisibility(View.GONE);
                    return;
                }
                barCodeResult = cardNum;
            } else {
                LogC.i(TAG, "showQrCode : qrCodeResult = cardNum");
                barCodeResult = cardNumber;
            }
        } else {
            LogC.i(TAG, "showQrCode : qrCodeResult = value");
            barCodeResult = value;
        }
        int scWidth = 750;
        int scHeight = 750;
        Bitmap bitmap = QrCodeUtils.createQRCode(barCodeResult, scWidth, scHeight);
        ViewGroup.LayoutParams layoutParams = this.qrCodeImage.getLayoutParams();
        double widthPercent = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.activity) / 3.0F;
        layoutParams.height = layoutParams.width = (int)(widthPercent + 0.5D);
        this.qrCodeImage.setLayoutParams(layoutParams);
        this.qrCodeImage.setVisibility(View.VISIBLE);
        this.qrCodeImage.setImageBitmap(bitmap);
        this.oneCodeImage.setVisibility(View.GONE);
    }

    /**
     * Shows only the first entry of the list, for example just the first of three messages; an
     * empty label or value on that entry adds nothing. The value text gets the load-more listener
     * before the row is added to middleInfosLayout.
     */
    private void showContentListInfoView(List<CardCommonInfo> infos, boolean isVisiable) {
        if (infos == null) {
            LogC.e(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int infoSize = infos.size();
        LogC.i(TAG, "showContentListInfoView : infos.size : " + infoSize, false);
        if (infoSize == 0) {
            return;
        }
        CardCommonInfo listInfo = infos.get(0);
        String label = listInfo.getLabel();
        String value = listInfo.getValue();
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(label)) {
            LogC.e(TAG, "showContentListInfoView : title and value isEmpty", false);
            return;
        }
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView valueTv = itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView labelTv = itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        RelativeLayout moreLayout = itemView.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
        labelTv.setText(label);
        valueTv.setText(value);
        bindMessageLoadMore(moreLayout, valueTv);
        View divider = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
        int dividerVis = 8;
        if (isVisiable) {
            dividerVis = 0;
        }
        divider.setVisibility(dividerVis);
        this.middleInfosLayout.addView(itemView);
    }

    /**
     * Hides the edit item at once, then shows it only when the pass JSON's isUserDiy field equals
     * "1". A bean without PassInfo data, a missing fields object or an empty flag keeps it hidden.
     * Expects the menu to contain membership_card_edit and cardViewBean to be set.
     */
    public void checkOptionsEditMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.membership_card_edit).setVisible(false);
        PassInfo passInfo = null;
        Object data = this.cardViewBean.getOrgData();
        if (data instanceof PassInfo) {
            passInfo = (PassInfo) data;
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        if (passDataInfo == null || passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
            LogC.i(TAG, "checkOptionsEditMenu passDataInfo is empty & edit gone");
            menu.findItem(R.id.membership_card_edit).setVisible(false);
            return;
        }
        if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
            LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
            menu.findItem(R.id.membership_card_edit).setVisible(true);
        }
        else {
            LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
            menu.findItem(R.id.membership_card_edit).setVisible(false);
        }
    }

    /**
     * Registers the listener on the text view's current observer; the listener fetches a live
     * observer if this one dies before it unregisters.
     */
    private void bindMessageLoadMore(RelativeLayout layout, TextView textView) {
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new MessageGlobalLayoutListener(observer, layout, textView));
    }

    /**
     * Builds one banner entry per image info, using the info value as picture URL plus its
     * redirect URL. A null list gives an empty list, which showBottomAdView turns into a hidden
     * banner.
     */
    private void setBannerInfo() {
        if (this.cardViewBean == null) {
            LogC.e(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> imageList = this.cardViewBean.getCardImageInfoList();
        int imageSize;
        if (imageList == null) {
            imageSize = 0;
        }
        else {
            imageSize = imageList.size();
        }
        LogC.i(TAG, "setBannerInfo : imageList size : " + imageSize, false);
        List<BaseServiceCardBean> bannerList = new ArrayList<>();
        for (int i = 0; i < imageSize; i++) {
            CardCommonInfo bannerBean = imageList.get(i);
            String redirectUrl = bannerBean.getRedirectUrl();
            String imgUrl = bannerBean.getValue();
            CardBannerBean cardBannerBean = new CardBannerBean();
            cardBannerBean.setPicUrl(imgUrl);
            cardBannerBean.setRedirectUrl(redirectUrl);
            logContentCheck("redirectUrl", redirectUrl);
            logContentCheck("imgUrl", imgUrl);
            bannerList.add(cardBannerBean);
        }
        showBottomAdView(bannerList);
    }

    /**
     * Posts to the UI thread; runOnUiThread runs the task at once when already on it. An empty
     * list hides the banner. Otherwise the banner is given a click callback that ignores an empty
     * redirect URL and opens WebViewPayActivity with the URL under "intent_bundle_url".
     */
    private void showBottomAdView(final List<BaseServiceCardBean> bannerList) {
        LogC.i(TAG, "showBottomAdView start");
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerList == null || bannerList.size() <= 0) {
                    LogC.i(TAG, "showBottomAdView : gone", false);
                    KitGiftCardCardDetailView.this.bottomBanner.setVisibility(View.GONE);
                }
                else {
                    KitGiftCardCardDetailView.this.bottomBanner.setVisibility(View.VISIBLE);
                    LogC.i(TAG, "showBottomAdView visible");
                    KitGiftCardCardDetailView.this.bottomBanner.initBanner(bannerList, 3000, new CardBanner.ClickCallBack() {
                        @Override
                        public void onItemClick(String redirectUrl, String redirectName, String svcardType) {
                            boolean isEmptyUrl = TextUtils.isEmpty(redirectUrl);
                            boolean isEmptyName = TextUtils.isEmpty(redirectName);
                            boolean isEmptyType = TextUtils.isEmpty(svcardType);
                            LogC.i(TAG, "showBottomAdView redirectUrl isEmpry? : " + isEmptyUrl, false);
                            LogC.i(TAG, "showBottomAdView redirectName isEmpry? : " + isEmptyName, false);
                            LogC.i(TAG, "showBottomAdView serviceCardId isEmpry? : " + isEmptyType, false);
                            if (isEmptyUrl) {
                                return;
                            }
                            LogC.i(TAG, "showBottomAdView : startActivity", false);
                            Intent intent = new Intent(KitGiftCardCardDetailView.this.activity, WebViewPayActivity.class);
                            intent.putExtra("intent_bundle_url", redirectUrl);
                            SafeStartActivityUtil.startActivity(KitGiftCardCardDetailView.this.activity, intent);
                        }
                    });
                }

            }
        });
    }

    /**
     * Deserializes the pass JSON string with Gson; a null PassInfo returns null, and Gson also
     * returns null for a null or empty string, which the caller treats as not editable. Malformed
     * JSON makes Gson throw.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        String passDataInfoStr = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo = new Gson().fromJson(passDataInfoStr, PassDataInfo.class);
        return passDataInfo;
    }

    /**
     * Logs only whether the value is empty, tagged with the given name, never the value itself.
     */
    private void logContentCheck(String contentName, String text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        LogC.i(TAG, "showContentInfoCheck : content is Empty ? : " + contentName + " # " + isEmpty);

    }

}
