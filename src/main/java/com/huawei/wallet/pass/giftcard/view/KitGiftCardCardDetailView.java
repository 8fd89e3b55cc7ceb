/*
 * Renders the detail page of a gift card pass inside GiftCardMainDetailActivity by filling a fixed
 * inflated layout from a CardViewBean. Construction runs initViews, then the preview-jump
 * hand-off, then refreshAllViews. refreshAllViews calls one setter per section (balance, validity,
 * barcode or QR code, info rows, gift messages, banner, bottom links), and each setter reads the
 * bean and shows, hides or appends views. The setters share the view fields cached in initViews
 * and three item containers, which are cleared and refilled on each refresh. Afterwards the
 * containers are inspected to hide trailing dividers, and the whole detail card when nothing was
 * added. Configuration changes reapply the column-based margins and redraw the visible code image.
 */
package com.huawei.wallet.pass.giftcard.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.Layout;
import android.text.TextUtils;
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

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.DealWithPreviewJumpUtil;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.common.util.BarAndQrCodeUIUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * A FrameLayout that inflates its content into itself, so lookups on rootView and on this search
 * the same view tree.
 */
public class KitGiftCardCardDetailView extends FrameLayout {
    public static final String TAG = "KitGiftCardCardDetailView";

    /**
     * Card holding the balance row. adjustMargins casts its layout params to
     * LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
     */
    public HwAdvancedCardView balanceCardView;

    /**
     * Card wrapping the common info rows, gift messages and bottom items. hideGiftDetailIfEmpty
     * hides it when all three containers end up empty.
     */
    public HwAdvancedCardView giftDetailContainer;

    /**
     * Dimmed together with codeContainer by setExpiredGrayInfo.
     */
    public LinearLayout pointEtcContainer;

    public LinearLayout balanceContainer;

    public TextView balanceLabel;

    public TextView balanceValue;

    public TextView extraInfoValue;

    public TextView extraInfoLabel;

    public LinearLayout codeContainer;

    public ImageView oneCodeImage;

    public ImageView qrCodeImage;

    public TextView codeNoText;

    /**
     * Source of every displayed value. It is null when the single-argument constructor is used,
     * and then each section setter returns early.
     */
    public CardViewBean cardBean;

    /**
     * Receives the update-time, pin and event-number rows, in that order, through addInfoView.
     */
    public LinearLayout commonInfosContainer;

    /**
     * Receives one row per gift message from showMessageListInfo.
     */
    public LinearLayout middleInfosContainer;

    /**
     * Host activity, used as the context for inflation, intent access, dp conversion and posting
     * work to the UI thread.
     */
    public GiftCardMainDetailActivity activity;

    public CardBanner bannerView;

    /**
     * Receives the location, website, hotline and email rows, then the URL list rows, from
     * addBottomItems.
     */
    public LinearLayout bottomItemContainer;

    /**
     * Same object as this view, because inflate with a non-null root and default attachment
     * returns the root.
     */
    public View rootView;

    /**
     * Leaves cardBean null. initLayout still inflates and lays out the views, but every section
     * setter and the preview hand-off return early, and hideGiftDetailIfEmpty then hides the
     * detail card because no rows were added.
     */
    public KitGiftCardCardDetailView(@NonNull GiftCardMainDetailActivity context) {
        super(context);
        this.activity = context;
        initLayout();
    }

    /**
     * activity is assigned before initLayout because initViews inflates with it, and adjustMargins
     * returns early without it.
     */
    public KitGiftCardCardDetailView(GiftCardMainDetailActivity context, CardViewBean cardViewBean) {
        super(context);
        this.activity = context;
        this.cardBean = cardViewBean;
        initLayout();
    }

    /**
     * Order matters here. The views must be cached before refreshAllViews touches them, and the
     * preview hand-off reads the activity intent before any section is filled.
     */
    public final void initLayout() {
        initViews();
        handlePreviewJump();
        refreshAllViews();
    }

    public final void handlePreviewJump() {
        if (cardBean == null) {
            return;
        }
        // Passes the launching intent, wrapped in SafeIntent, to DealWithPreviewJumpUtil together
        // with the card's pass id and pass type.
        Intent intent = activity.getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        DealWithPreviewJumpUtil.dealWithPreview(activity, safeIntent, cardBean.getCardPassId(),
            cardBean.getCardPassType());
    }

    /**
     * Rebuilds every section from cardBean and can run again after the bean changes.
     * setBalanceInfo must run before setCodeImgInfo, because the code divider and the code area's
     * top padding copy the balance row's visibility.
     */
    public final void refreshAllViews() {
        // 状态修改
        setExpiredGrayInfo();

        // 余额和积分等
        setBalanceInfo();

        // 有效期信息
        setExtraInfo();

        // 优惠券码、条码展示
        setCodeImgInfo();

        // Cleared before refilling so repeated refreshes don't stack duplicate rows, since
        // addInfoView and showMessageListInfo only append. The bottom container is cleared inside
        // addBottomItems instead.
        commonInfosContainer.removeAllViews();
        middleInfosContainer.removeAllViews();
        // 更新时间
        setUpdateTimeInfo();
        // 福利码
        setPinInfo();
        // 活动单号
        setEventNumberInfo();

        // 填充礼品卡消息列表
        setGiftMessageListInfo();
        // 底部banner
        setBannerInfo();
        // 底部item
        addBottomItems();
        // Both checks count container children, so they must run after every section that appends
        // rows.
        hideEmptyDividers();
        // Only hides the card. When any container has children, the card's visibility is left as
        // it was.
        hideGiftDetailIfEmpty();
    }

    /**
     * Inflates the layout into this view and caches the sub-views the section setters use. The
     * coupon row and the divider before it are hidden on every inflation, whatever the bean holds.
     */
    public final void initViews() {
        LogC.info(TAG, "initView");
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_kit_gift_card_detail, this);
        // 余额，积分等
        balanceCardView = rootView.findViewById(R.id.balance);
        pointEtcContainer = rootView.findViewById(R.id.ll_oversea_card_balance_point_etc_contains);
        balanceContainer = rootView.findViewById(R.id.ll_oversea_card_balance);
        balanceLabel = rootView.findViewById(R.id.tv_oversea_card_balance_label);
        balanceValue = rootView.findViewById(R.id.tv_oversea_card_balance_value);
        // 移除积分和优惠券的展示
        rootView.findViewById(R.id.view_oversea_card_divide_first).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_oversea_card_coupon).setVisibility(View.GONE);

        // 有效期展示区域
        extraInfoValue = rootView.findViewById(R.id.tv_oversea_card_extra_info_value);
        extraInfoLabel = rootView.findViewById(R.id.tv_oversea_card_extra_info_label);

        // 码
        codeContainer = rootView.findViewById(R.id.ll_oversea_card_code_contains);
        oneCodeImage = rootView.findViewById(R.id.iv_oversea_card_code_onecode);
        qrCodeImage = rootView.findViewById(R.id.iv_oversea_card_code_qrcode);
        codeNoText = rootView.findViewById(R.id.tv_oversea_card_code_no);

        giftDetailContainer = rootView.findViewById(R.id.ll_gift_detail_contains);
        // 放置更新时间、福利码和活动单号等
        commonInfosContainer = rootView.findViewById(R.id.rl_oversea_gift_card_common_infos_contains);
        // 礼品卡消息
        middleInfosContainer = rootView.findViewById(R.id.rl_oversea_card_middle_infos_contains);
        // banner
        bannerView = rootView.findViewById(R.id.banner_kit_gift_detail);
        // 底部item
        bottomItemContainer = rootView.findViewById(R.id.ll_kit_gift_bottom_item_contains);
        // banner圆角及尺寸
        bannerView.setCornerImgWidthAndHeight(16.0f, 328, 90);
        // Runs last so balanceCardView and giftDetailContainer are already found. adjustMargins
        // makes no change while either of them is null.
        adjustMargins();
    }

    /**
     * Reapplies the column margins, then redraws whichever code image is visible. It uses the same
     * value choice as setCodeImgInfo: barcode text, else card number, else pass id. If neither
     * image is visible, nothing is redrawn.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        adjustMargins();
        if (cardBean == null) {
            return;
        }

        String cardNumber = cardBean.getCardNumber();
        String passId = cardBean.getCardPassId();
        String value = "";
        CardBarCodeInfo barCodeInfo = cardBean.getCardBarCodeInfo();
        if (barCodeInfo != null) {
            value = barCodeInfo.getBarCodeText();
        }
        // type holds the value returned by chooseBarCodeValue, i.e. the text to encode, not a
        // symbology.
        String type = chooseBarCodeValue(cardNumber, passId, value);
        // The one-dimensional image is checked first. Each show method hides the other image when
        // it draws, so normally only one of them is visible.
        if (oneCodeImage != null && oneCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setBarCodeImage(activity, oneCodeImage, type);
        } else if (qrCodeImage != null && qrCodeImage.getVisibility() == View.VISIBLE) {
            BarAndQrCodeUIUtil.setQrCodeImage(activity, qrCodeImage, type);
        }
    }

    /**
     * Shows the balance row only when both the label and the value are non-empty. Otherwise, or
     * when the bean has no balance info, the whole balance card is hidden. Example: currency code
     * "EUR" and value "12.50" display as "EUR 12.50".
     */
    public final void setBalanceInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardPointInfo = cardBean.getCardBalanceInfo();
        if (cardPointInfo != null) {

            String cardBalanceLabel = cardPointInfo.getLabel();
            String balanceCurrencyCode = cardBean.getCardCurrencyCode();
            String cardBalanceValue = cardPointInfo.getValue();
            logContentInfo("cardBalanceLabel", cardBalanceLabel);
            logContentInfo("cardBalanceValue", cardBalanceValue);
            // A missing label hides the row as well, even when a value is present.
            if (TextUtils.isEmpty(cardBalanceValue) || TextUtils.isEmpty(cardBalanceLabel)) {
                LogC.error(TAG, "setBalanceEctInfo : cardBalanceInfo labelEmpty and valueEmpty isEmpty");
                hideBalance();
                return;
            }
            // Must happen before setCodeImgInfo, which reads balanceContainer's visibility to set
            // its divider and padding.
            showBalance();
            balanceValue.setText(joinCurrencyAndValue(balanceCurrencyCode, cardBalanceValue));
            balanceLabel.setText(cardBalanceLabel);
        } else {
            hideBalance();
            LogC.error(TAG, "setBalanceEctInfo : cardPointInfo == null");
        }
    }

    /**
     * The image list size is computed only for the log line. The list, which may be null, goes
     * into buildBannerBeans and also unchanged to showBottomAd, whose click handler passes it on.
     */
    public final void setBannerInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> imageList = cardBean.getCardImageInfoList();
        int size = 0;
        if (imageList == null) {
            size = 0;
        } else {
            size = imageList.size();
        }
        LogC.infoWithFlag(TAG, "setBannerInfo : imageList size : " + size, false);
        List<BaseServiceCardBean> bannerList = PassTicketDetailUtil.buildBannerBeans(imageList);
        showBottomAd(bannerList, imageList);
    }

    /**
     * Adds the event-number row after the pin row. addInfoView drops it if its label or value is
     * empty.
     */
    public final void setEventNumberInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setCardEventNumberInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardEventNumberInfo = cardBean.getCardEventNumberInfo();
        if (cardEventNumberInfo != null) {
            String cardEventNumberLabel = cardEventNumberInfo.getLabel();
            String cardEventNumberValue = cardEventNumberInfo.getValue();
            logContentInfo("cardEventNumberLabel", cardEventNumberLabel);
            logContentInfo("cardEventNumberValue", cardEventNumberValue);
            addInfoView(cardEventNumberLabel, cardEventNumberValue, true);
        }
    }

    /**
     * Adds the pin row to the common container. The emptiness of the label or value is checked in
     * addInfoView, not here.
     */
    public final void setPinInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setCardPinInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardPinInfo = cardBean.getCardPinInfo();
        if (cardPinInfo != null) {
            String pinLabel = cardPinInfo.getLabel();
            String pinValue = cardPinInfo.getValue();
            logContentInfo("cardPinLabel", pinLabel);
            logContentInfo("cardPinValue", pinValue);
            addInfoView(pinLabel, pinValue, true);
        }
    }

    /**
     * Converts the refresh-time string to milliseconds with TimeUtil and formats it as a short
     * date. It is added as the first common row when present.
     */
    public final void setUpdateTimeInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setCardUpdateTimeInfo : cardViewBean == null", false);
            return;
        }
        CardCommonInfo cardBalanceRefreshTime = cardBean.getCardBalanceRefreshTime();
        if (cardBalanceRefreshTime != null) {
            String cardBalanceUpdateTimeLabel = cardBalanceRefreshTime.getLabel();
            String cardBalanceUpdateTimeValue = cardBalanceRefreshTime.getValue();
            // Checked here rather than left to addInfoView, because the raw value is parsed before
            // addInfoView ever sees it.
            if (TextUtils.isEmpty(cardBalanceUpdateTimeValue)) {
                LogC.errorWithFlagRaw(TAG, "setCardUpdateTimeInfo cardBalanceUpdateTimeValue == null", false);
                return;
            }
            logContentInfo("cardBalanceRefreshTimeLabel", cardBalanceUpdateTimeLabel);
            logContentInfo("cardBalanceRefreshTimeValue", cardBalanceUpdateTimeValue);
            long balanceUpdateTime = TimeUtil.parseTimeToMillis(cardBalanceUpdateTimeValue);
            String cardBalanceUpdateTimeResult = TimeUtil.formatShortDate(balanceUpdateTime);
            addInfoView(cardBalanceUpdateTimeLabel, cardBalanceUpdateTimeResult, true);
        }
    }

    /**
     * Hides the code area and its divider when there is no barcode text. Otherwise it shows the
     * area with a number line from getCodeContent and one image chosen by the barcode type string:
     * "codabar" draws the one-dimensional code, while "qrCode" and any other value draw a QR code.
     */
    public final void setCodeImgInfo() {
        if (cardBean == null) {
            LogC.error(TAG, "setCodeImgInfo : cardViewBean == null");
            return;
        }
        CardBarCodeInfo barCodeInfo = cardBean.getCardBarCodeInfo();

        // Looked up on each call rather than cached in initViews.
        View divider = findViewById(R.id.divider_balance_codeimg);
        if (barCodeInfo == null || TextUtils.isEmpty(barCodeInfo.getBarCodeText())) {
            LogC.error(TAG, "setCodeImgInfo : barCodeInfo == null");
            codeContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        codeContainer.setVisibility(View.VISIBLE);

        // The divider between the balance and the code follows the balance row's visibility, so it
        // relies on setBalanceInfo having run first.
        divider.setVisibility(balanceContainer.getVisibility());

        // set margin between codeContains and balanceBottom
        if (balanceContainer.getVisibility() == View.VISIBLE) {
            codeContainer.setPadding(0, 0, 0, 0);
        } else {
            // Without the balance row above it, the code area gets 10 dp of top padding instead of
            // none.
            int topPadding = UiUtil.dpToPx(activity, 10.0f);
            codeContainer.setPadding(0, topPadding, 0, 0);
        }

        // text and encoding are only logged. type selects the image kind below, and the encoded
        // content comes from chooseBarCodeValue.
        String text = barCodeInfo.getBarCodeHint();
        String encoding = barCodeInfo.getBarCodeSubtitle();
        String type = barCodeInfo.getBarCode();
        logContentInfo("text", text);
        logContentInfo("encoding", encoding);
        logContentInfo("type", type);
        String value = barCodeInfo.getBarCodeText();
        logContentInfo("value", value);
        LogC.info(TAG, "setCodeImgInfo : type : " + type);
        // Made visible before getCodeContent, which may hide it again when it finds nothing to
        // show.
        codeNoText.setVisibility(View.VISIBLE);
        codeNoText.setText(getCodeContent(cardBean, barCodeInfo));
        String cardNumber = cardBean.getCardNumber();
        String passId = cardBean.getCardPassId();
        if ("codabar".equals(type)) {
            showOneCode(cardNumber, passId, value);
        } else if ("qrCode".equals(type)) {
            showQrCode(cardNumber, passId, value);
        } else {
            // Any unrecognised type falls back to a QR code and is logged.
            showQrCode(cardNumber, passId, value);
            LogC.error(TAG, "setCodeImgInfo : no One or Qr, type is : " + type);
        }
    }

    /**
     * 主要是提供不同的栅格时, 修改主要区域对应的左右margin
     */
    public final void adjustMargins() {
        // Returns without change when the host or either card has not been found yet.
        if (activity == null || balanceCardView == null || giftDetailContainer == null) {
            return;
        }
        // Margins depend on the column layout: a twelve-column grid gets 32 dp on both sides of
        // both cards, an eight-column grid 24 dp, and anything else 16 dp.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
        LinearLayout.LayoutParams layoutParamsbalanceCardView =
            (LinearLayout.LayoutParams) balanceCardView.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsgiftDetailContainer =
            (LinearLayout.LayoutParams) giftDetailContainer.getLayoutParams();
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            layoutParamsbalanceCardView.setMarginStart(UiUtil.getPixelsFor32dp(activity));
            layoutParamsbalanceCardView.setMarginEnd(UiUtil.getPixelsFor32dp(activity));
            layoutParamsgiftDetailContainer.setMarginStart(UiUtil.getPixelsFor32dp(activity));
            layoutParamsgiftDetailContainer.setMarginEnd(UiUtil.getPixelsFor32dp(activity));
        } else if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            layoutParamsbalanceCardView.setMarginStart(UiUtil.getPixelsFor24dp(activity));
            layoutParamsbalanceCardView.setMarginEnd(UiUtil.getPixelsFor24dp(activity));
            layoutParamsgiftDetailContainer.setMarginStart(UiUtil.getPixelsFor24dp(activity));
            layoutParamsgiftDetailContainer.setMarginEnd(UiUtil.getPixelsFor24dp(activity));
        } else {
            int margin = UiUtil.dpToPx(activity, 16.0f);
            layoutParamsbalanceCardView.setMarginStart(margin);
            layoutParamsbalanceCardView.setMarginEnd(margin);
            layoutParamsgiftDetailContainer.setMarginStart(margin);
            layoutParamsgiftDetailContainer.setMarginEnd(margin);
        }
        // Setting the params back requests a new layout, so the changed margins take effect.
        balanceCardView.setLayoutParams(layoutParamsbalanceCardView);
        giftDetailContainer.setLayoutParams(layoutParamsgiftDetailContainer);
    }

    /**
     * Hides the detail card only when the common, message and bottom containers all have zero
     * children, so it must run after all of them are filled.
     */
    public final void hideGiftDetailIfEmpty() {
        int commonInfosCount = commonInfosContainer.getChildCount();
        int giftMessageCount = middleInfosContainer.getChildCount();
        int bottomItemCount = bottomItemContainer.getChildCount();
        if ((commonInfosCount == 0) && (giftMessageCount == 0) && (bottomItemCount == 0)) {
            LogC.info(TAG, "mLlGiftDetailContains.setVisibility(GONE) ===== ");
            giftDetailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the validity row using the status detail converted by
     * PassTicketDetailUtil.getLocalDate, with a fixed validity label from resources. With no
     * status info or an empty detail, the row and the divider before it are hidden.
     */
    public final void setExtraInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setBalanceEctInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = cardBean.getCardStatusInfo();
        if ((cardStatusInfo == null) || StringUtil.isEmpty(cardStatusInfo.getStatusDetail(), true)) {
            // 如果有效期信息为空，则全部隐藏，注意分割线
            rootView.findViewById(R.id.view_oversea_card_divide_second).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_oversea_card_extra_info).setVisibility(View.GONE);
            return;
        }
        String statusDetail = PassTicketDetailUtil.getLocalDate(cardStatusInfo.getStatusDetail());
        extraInfoValue.setText(statusDetail);
        extraInfoLabel.setText(getResources().getString(R.string.nfc_bus_card_validity));
    }

    /**
     * Sets the alpha of codeContainer and pointEtcContainer to 1.0 when the pass state is 1 and to
     * 0.38 for any other state. The status text, detail and hint are only logged. With no status
     * info, the alpha is left unchanged.
     */
    public final void setExpiredGrayInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setExpiredGrayInfo : cardViewBean == null", false);
            return;
        }
        CardStatusInfo cardStatusInfo = cardBean.getCardStatusInfo();
        if (cardStatusInfo != null) {
            String effectTime = cardStatusInfo.getStatusText();
            String expireTime = cardStatusInfo.getStatusDetail();
            String notification = cardStatusInfo.getStatusHint();
            int state = cardBean.getPassState();
            logContentInfo("state", String.valueOf(state));
            logContentInfo("effectTime", effectTime);
            logContentInfo("expireTime", expireTime);
            logContentInfo("notification", notification);
            float alpha = (1 == state) ? 1.0f : 0.38f;
            codeContainer.setAlpha(alpha);
            pointEtcContainer.setAlpha(alpha);
        } else {
            LogC.errorWithFlagRaw(TAG, "setExpiredGrayInfo : cardStatusInfo == null", false);
        }
    }

    /**
     * Fills the message container from the bean's message list. A null or empty list adds nothing,
     * which lets hideEmptyDividers and hideGiftDetailIfEmpty act on the other containers.
     */
    public final void setGiftMessageListInfo() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "setGiftMessgeListInfo : cardViewBean == null", false);
            return;
        }
        List<CardCommonInfo> messageList = cardBean.getCardMessageInfoList();
        if (messageList == null) {
            LogC.errorWithFlagRaw(TAG, "setGiftMessgeListInfo : messageList == null", false);
            return;
        }
        int size = messageList.size();
        LogC.infoWithFlag(TAG, "setGiftMessgeListInfo : messageList size  : " + size, false);
        if (size <= 0) {
            LogC.errorWithFlagRaw(TAG, "setGiftMessgeListInfo : size = 0 , return", false);
            return;
        }
        showMessageListInfo(messageList, true);
    }

    /**
     * 自定义全局监听器，加载更多的处理
     *
     */
    public static class MessageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Observer captured at registration. onGlobalLayout removes itself through messageView's
         * current observer instead, because a captured ViewTreeObserver can stop being alive.
         */
        public ViewTreeObserver viewTreeObserver;

        public RelativeLayout loadMoreLayout;

        /**
         * Message text checked for truncation. The ellipsis count of its last line decides whether
         * the load-more control shows.
         */
        public TextView messageView;

        public MessageGlobalLayoutListener(ViewTreeObserver viewTreeObserver, RelativeLayout loadMoreLayout,
            TextView messageView) {
            this.viewTreeObserver = viewTreeObserver;
            this.loadMoreLayout = loadMoreLayout;
            this.messageView = messageView;
        }

        /**
         * Runs after layout, when the text has a Layout. A null layout means the text is not yet
         * measured, so the listener stays registered for the next pass. Example: a message cut at
         * its line limit has an ellipsis count above 0 on its last line, so the load-more
         * container shows, and tapping it lifts the limit to Integer.MAX_VALUE and hides the
         * container.
         */
        @Override
        public void onGlobalLayout() {
            Layout layout = messageView.getLayout();
            if (layout == null) {
                LogC.info(TAG, "setMessageLoadMoreInfo onGlobalLayout : layout == null");
                return;
            }
            // Only the last shown line is examined, because ellipsizing at the line limit marks
            // that line.
            int ellipsisCount = layout.getEllipsisCount(messageView.getLineCount() - 1);
            LogC.info(TAG, "setMessageLoadMoreInfo onGlobalLayout : ellipsisCount : " + ellipsisCount);
            if (ellipsisCount > 0) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.setMaxLines(Integer.MAX_VALUE);
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                loadMoreLayout.setVisibility(View.GONE);
            }
            // Removed after the first measured pass, so the check runs once per message.
            ViewTreeObserver currentObserver = messageView.getViewTreeObserver();
            if (currentObserver.isAlive()) {
                currentObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Inflates one label/value row per message into middleInfosContainer and attaches a truncation
     * listener to each value. Each row's divider follows isNeedDivide.
     */
    public final void showMessageListInfo(List<CardCommonInfo> infos, boolean isNeedDivide) {
        if (infos == null) {
            LogC.errorWithFlagRaw(TAG, "showContentListInfoView : infos == null", false);
            return;
        }
        int len = infos.size();
        LogC.infoWithFlag(TAG, "showContentListInfoView : infos.size : " + len, false);
        if (len == 0) {
            return;
        }
        for (CardCommonInfo info : infos) {
            String label = info.getLabel();
            String value = info.getValue();
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(label)) {
                LogC.errorWithFlagRaw(TAG, "showContentListInfoView : title and value isEmpty", false);
                // An item with an empty label or value is skipped, and later items are still added.
                continue;
            }
            // Inflated without a parent and attached with addView afterwards.
            View itemView =
                LayoutInflater.from(activity).inflate(R.layout.view_oversea_card_detail_message_items, null);
            TextView messageValue = itemView.findViewById(R.id.tv_oversea_card_message_item_value);
            TextView messageLabel = itemView.findViewById(R.id.tv_oversea_card_message_item_label);
            RelativeLayout loadMoreContainer =
                itemView.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains);
            messageLabel.setText(label);
            messageValue.setText(value);
            // The truncation check happens on a later layout pass, after the row has been added
            // and measured, not here.
            addMessageLayoutListener(loadMoreContainer, messageValue);
            View divider = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
            divider.setVisibility(isNeedDivide ? View.VISIBLE : View.GONE);
            middleInfosContainer.addView(itemView);
        }
    }

    /**
     * Rebuilds the bottom container in a fixed order: nearby locations, website, hotline, email,
     * then the URL list rows. Each of the first four is matched by its key against the pass data's
     * appended fields, then turned into a view by PassTicketDetailUtil.
     */
    public final void addBottomItems() {
        if (cardBean == null) {
            LogC.errorWithFlagRaw(TAG, "addBottomItemView : cardViewBean == null", false);
            return;
        }
        if (bottomItemContainer == null) {
            LogC.errorWithFlagRaw(TAG, "addBottomItemView : mCardDetailView == null", false);
            return;
        }
        // Cleared here rather than in refreshAllViews. Without this, a second refresh would append
        // duplicate rows.
        bottomItemContainer.removeAllViews();

        // 地址
        CardCommonInfo locations = cardBean.getCardNearbyLocationsInfo();
        // Pass data is built once from the bean and shared by the four keyed lookups. It is built
        // even when none of those infos exist.
        PassDataField passDataFields = PassUtils.getPassDataInfoFromBean(cardBean).getFields();
        if (locations != null) {
            String cardNearbyLocationsKey = locations.getKey();
            // The labels and values here and in the blocks below are only logged. The row content
            // comes from the matched field info.
            String cardNearbyLocationsLabel = locations.getLabel();
            String cardNearbyLocationsValue = locations.getValue();
            // 先找到对应的key
            PassDataFieldInfo passDataNearbyLocations =
                PassUtils.findFieldInfoByKey(passDataFields.getAppendFields(), cardNearbyLocationsKey);
            logContentInfo("cardNearbyLocationsKey", cardNearbyLocationsKey);
            logContentInfo("cardNearbyLocationsLabel", cardNearbyLocationsLabel);
            logContentInfo("cardNearbyLocationsValue", cardNearbyLocationsValue);
            addBottomItemView(passDataFields, passDataNearbyLocations);
        }
        // 网址
        CardCommonInfo cardWebsiteBeanInfo = cardBean.getCardWebsiteBeanInfo();
        if (cardWebsiteBeanInfo != null) {
            String cardWebsiteKey = cardWebsiteBeanInfo.getKey();
            String cardWebsiteLabel = cardWebsiteBeanInfo.getLabel();
            String cardWebsiteValue = cardWebsiteBeanInfo.getValue();
            PassDataFieldInfo passDataWebSiteBean =
                PassUtils.findFieldInfoByKey(passDataFields.getAppendFields(), cardWebsiteKey);

            logContentInfo("cardWebsiteKey", cardWebsiteKey);
            logContentInfo("cardWebsiteLabel", cardWebsiteLabel);
            logContentInfo("cardWebsiteValue", cardWebsiteValue);
            addBottomItemView(passDataFields, passDataWebSiteBean);
        }
        // 热线
        CardCommonInfo cardHotlineBeanInfo = cardBean.getCardHotlineBeanInfo();
        if (cardHotlineBeanInfo != null) {
            String cardHotlineKey = cardHotlineBeanInfo.getKey();
            String cardHotlineLabel = cardHotlineBeanInfo.getLabel();
            String cardHotlineValue = cardHotlineBeanInfo.getValue();
            PassDataFieldInfo passDataHotLineBean =
                PassUtils.findFieldInfoByKey(passDataFields.getAppendFields(), cardHotlineKey);
            logContentInfo("cardHotlineKey", cardHotlineKey);
            logContentInfo("cardHotlineLabel", cardHotlineLabel);
            logContentInfo("cardHotlineValue", cardHotlineValue);
            addBottomItemView(passDataFields, passDataHotLineBean);
        }
        // 邮箱
        CardCommonInfo cardEmailInfo = cardBean.getCardEmailInfo();
        if (cardEmailInfo != null) {
            String emailKey = cardEmailInfo.getKey();
            String emailLabel = cardEmailInfo.getLabel();
            String emailValue = cardEmailInfo.getValue();
            PassDataFieldInfo passDataEmailBean =
                PassUtils.findFieldInfoByKey(passDataFields.getAppendFields(), emailKey);
            logContentInfo("emailKay", emailKey);
            logContentInfo("emailLabel", emailLabel);
            logContentInfo("emailValue", emailValue);
            addBottomItemView(passDataFields, passDataEmailBean);
        }
        addUrlListItems(cardBean);
        // 最后一个item的分割线隐藏
        int bottomItemCount = bottomItemContainer.getChildCount();
        // With no children, getChildAt(-1) returns null and nothing is hidden. Otherwise the last
        // row's divider is hidden, whether that row came from the keyed items or from the URL
        // list.
        View lastChildAt = bottomItemContainer.getChildAt(bottomItemCount - 1);
        if (lastChildAt != null) {
            View viewById = lastChildAt.findViewById(R.id.oversea_bottom_detail_item_divider);
            if (viewById != null) {
                viewById.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one row per localized URL entry from the pass data fields. The bean's own URL list
     * info only gates the call; the rows come from PassGlobalizationUtil.
     */
    public final void addUrlListItems(CardViewBean cardViewBean) {
        // url
        if (cardViewBean.getCardUrlListInfo() == null) {
            LogC.error(TAG, "bottomItemViewAddUrlListInfo : cardUrlListInfo == null");
            return;
        }
        // 拿到passDataInfo
        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        List<PassDataFieldInfo> urlListWithLocalizedLabels =
            PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataInfo.getFields());
        int urlListCount = urlListWithLocalizedLabels.size();
        if (urlListCount > 0) {
            // 依次add
            for (int i = 0; i < urlListCount; i++) {
                // Each row is built from the full fields plus its entry. Null rows are skipped, so
                // fewer rows than urlListCount can be added.
                View urlItemView =
                    PassTicketDetailUtil.getUrlListItemView(activity, passDataInfo.getFields(), urlListWithLocalizedLabels.get(i));
                if (urlItemView != null) {
                    bottomItemContainer.addView(urlItemView);
                }
            }
            // 最后一个url的分割线隐藏
            int urlListItemsCount = bottomItemContainer.getChildCount();
            if (urlListItemsCount > 0) {
                View lastChildAt = bottomItemContainer.getChildAt(urlListItemsCount - 1);
                if (lastChildAt != null) {
                    View viewById = lastChildAt.findViewById(R.id.tv_oversea_detail_item_info);
                    if (viewById != null && viewById instanceof CustomItemSingleView) {
                        ((CustomItemSingleView) viewById).setItemDividerVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Appends a label/value row to the common container, skipping it when either string is empty.
     * isNeedDivide shows or hides the row's divider.
     */
    public final void addInfoView(String label, String value, boolean isNeedDivide) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(label)) {
            LogC.errorWithFlagRaw(TAG, "showInfoForView : labelEmpty and valueEmpty isEmpty", false);
            return;
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_oversea_card_detail_message_items, null);
        TextView messageValue = itemView.findViewById(R.id.tv_oversea_card_message_item_value);
        TextView messageLabel = itemView.findViewById(R.id.tv_oversea_card_message_item_label);
        View divider = itemView.findViewById(R.id.view_oversea_card_message_item_divider);
        messageLabel.setText(label);
        messageValue.setText(value);
        divider.setVisibility(isNeedDivide ? View.VISIBLE : View.GONE);
        commonInfosContainer.addView(itemView);
    }

    /**
     * Registers a one-shot truncation check for messageValue. The listener unregisters itself
     * after its first pass with a measured layout.
     */
    public final void addMessageLayoutListener(RelativeLayout loadMoreContainer, TextView messageValue) {
        ViewTreeObserver viewTreeObserver = messageValue.getViewTreeObserver();
        MessageGlobalLayoutListener layoutListener =
            new MessageGlobalLayoutListener(viewTreeObserver, loadMoreContainer, messageValue);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Hides the label, the value, their container and the view with the balance id, which is the
     * view cached as balanceCardView. The whole balance card therefore drops out.
     */
    public final void hideBalance() {
        balanceLabel.setVisibility(View.GONE);
        balanceValue.setVisibility(View.GONE);
        balanceContainer.setVisibility(View.GONE);
        findViewById(R.id.balance).setVisibility(View.GONE);
    }

    /**
     * Reverses hideBalance for the same four views, so a refresh with balance data restores a card
     * that was hidden earlier.
     */
    public final void showBalance() {
        balanceLabel.setVisibility(View.VISIBLE);
        balanceValue.setVisibility(View.VISIBLE);
        balanceContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.balance).setVisibility(View.VISIBLE);
    }

    /**
     * Appends the view that PassTicketDetailUtil builds for the matched field info. A null view
     * adds nothing.
     */
    public final void addBottomItemView(PassDataField passDataFields, PassDataFieldInfo passDataInfo) {
        View bottomItemView = PassTicketDetailUtil.getBottomItemView(activity, passDataFields, passDataInfo);
        if (bottomItemView == null) {
            LogC.error(TAG, "showBottomItemView itemView == null");
            return;
        }
        if (bottomItemContainer == null) {
            LogC.error(TAG, "showBottomItemView mCardDetailView == null");
            return;
        }
        bottomItemContainer.addView(bottomItemView);
    }

    /**
     * Hides the divider under the last row of the lowest non-empty section. With no bottom items,
     * the last message row's divider goes. With no bottom items and no messages, the last common
     * row's divider goes. Example: two common rows, no messages and no bottom items leave only the
     * first common row's divider showing.
     */
    public final void hideEmptyDividers() {
        int bottomItemCount = bottomItemContainer.getChildCount();
        if (bottomItemCount == 0) {
            hideLastChildView(middleInfosContainer, R.id.view_oversea_card_message_item_divider);
        }
        bottomItemCount = bottomItemContainer.getChildCount();
        int midleInfoContainerCount = middleInfosContainer.getChildCount();
        if ((bottomItemCount == 0) && (midleInfoContainerCount == 0)) {
            hideLastChildView(commonInfosContainer, R.id.view_oversea_card_message_item_divider);
        }
    }

    /**
     * An empty parent gives getChildAt(-1), which returns null, so nothing happens. A last child
     * without the given id is also left alone.
     */
    public final void hideLastChildView(ViewGroup parent, int id) {
        int count = parent.getChildCount();
        View lastView = parent.getChildAt(count - 1);
        if (lastView != null && lastView.findViewById(id) != null) {
            lastView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Posts the banner setup through runOnUiThread, which runs it at once when already on the main
     * thread. A null or empty banner list hides the banner. Otherwise the banner gets the list,
     * the value 3000 passed to setCardsWithCallBack, and a click callback.
     */
    public final void showBottomAd(final List<BaseServiceCardBean> bannerList, final List<CardCommonInfo> imageList) {
        // 显示adView
        LogC.info(TAG, "showBottomAdView start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerList != null && bannerList.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    LogC.info(TAG, "showBottomAdView visible");
                    bannerView.setCardsWithCallBack(bannerList, 3000, new CardBanner.ClickCallBack() {
                        @Override
                        public void onItemClick(String redirectUrl, String name, String serviceId) {
                            boolean isRedirectUrlEmptyFlag = TextUtils.isEmpty(redirectUrl);
                            boolean isRedirectNameEmptyFlag = TextUtils.isEmpty(name);
                            boolean isServiceCardIdEmptyFlag = TextUtils.isEmpty(serviceId);
                            LogC.infoWithFlag(TAG, "showBottomAdView redirectUrl isEmpry? : " + isRedirectUrlEmptyFlag,
                                false);
                            LogC.infoWithFlag(TAG, "showBottomAdView redirectName isEmpry? : " + isRedirectNameEmptyFlag,
                                false);
                            LogC.infoWithFlag(TAG, "showBottomAdView serviceCardId isEmpry? : "
                                + isServiceCardIdEmptyFlag, false);
                            // Clicks without a redirect URL are ignored. The emptiness of the name
                            // and service id is only logged.
                            if (isRedirectUrlEmptyFlag) {
                                return;
                            }
                            // Pass data is rebuilt from cardBean at click time, so it reflects
                            // whatever bean the view holds then.
                            PassDataField passDataField =
                                PassUtils.getPassDataInfoFromBean(cardBean).getFields();
                            PassTicketDetailUtil.clickBannerByAdFlag(serviceId, imageList,
                                activity, passDataField, true);
                        }
                    });
                } else {
                    LogC.infoWithFlag(TAG, "showBottomAdView : gone", false);
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Picks the number line shown under the code: the barcode hint first, else the value of the
     * bean's card number info, else the barcode text. When all three are empty, it hides
     * codeNoText and returns an empty string. The card number here comes from getCardNumberInfo, a
     * different source from the getCardNumber used by chooseBarCodeValue.
     */
    public final String getCodeContent(CardViewBean cardViewBean, CardBarCodeInfo codeInfo) {
        String contentResult = codeInfo.getBarCodeHint();
        if (TextUtils.isEmpty(contentResult)) {
            CardCommonInfo cardNumberInfo = cardViewBean.getCardNumberInfo();
            String cardNumber = "";
            if (cardNumberInfo != null) {
                cardNumber = cardNumberInfo.getValue();
            }
            if (TextUtils.isEmpty(cardNumber)) {
                String value = codeInfo.getBarCodeText();
                if (TextUtils.isEmpty(value)) {
                    LogC.info(TAG, "getCodeGiftShowInfoContent info set gone");
                    codeNoText.setVisibility(View.GONE);
                    contentResult = "";
                } else {
                    contentResult = value;
                    LogC.info(TAG, "getCodeGiftShowInfoContent contentResult = value");
                }
            } else {
                contentResult = cardNumber;
                LogC.info(TAG, "getCodeGiftShowInfoContent contentResult = cardNumber");
            }
        } else {
            LogC.info(TAG, "getCodeGiftShowInfoContent contentResult = text");
        }
        return contentResult;
    }

    /**
     * Draws the one-dimensional code from chooseBarCodeValue and hides the QR image. When that
     * value is empty, only the one-dimensional image is hidden and the QR image is left as it was.
     */
    public final void showOneCode(String cardNumber, String passId, String value) {
        oneCodeImage.setVisibility(View.VISIBLE);
        String type = chooseBarCodeValue(cardNumber, passId, value);
        if (TextUtils.isEmpty(type)) {
            oneCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setBarCodeImage(activity, oneCodeImage, type);
            oneCodeImage.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the name and whether the content is empty, never the content itself.
     */
    public final void logContentInfo(String contentString, String content) {
        LogC.info(TAG, "showContentInfoCheck : content is Empty ? : " + contentString + " # " + TextUtils.isEmpty(
            content));
    }

    /**
     * Same steps as showOneCode, but for the QR image: an empty chosen value hides only the QR
     * image, and drawing hides the one-dimensional image.
     */
    public final void showQrCode(String cardNumber, String passId, String value) {
        qrCodeImage.setVisibility(View.VISIBLE);
        String type = chooseBarCodeValue(cardNumber, passId, value);
        if (TextUtils.isEmpty(type)) {
            qrCodeImage.setVisibility(View.GONE);
        } else {
            BarAndQrCodeUIUtil.setQrCodeImage(activity, qrCodeImage, type);
            qrCodeImage.setVisibility(View.VISIBLE);
            oneCodeImage.setVisibility(View.GONE);
        }
    }

    /**
     * 条码显示码号规则: 1. 上行返回的value 2. 上行返回的卡号 3. 拿不到卡号拿流水号
     *
     * @param cardNumber
     *            cardBean 获取的cardNumber
     * @param passId
     *            passId
     * @param value
     *            CardBarCodeInfo的值
     * @return 条码展示的码号，都为空时返回空字符串
     */
    public final String chooseBarCodeValue(String cardNumber, String passId, String value) {
        // Example: value "", cardNumber "" and passId "P1" return "P1". A non-empty value wins
        // over any card number or pass id.
        if (!TextUtils.isEmpty(value)) {
            LogC.infoWithFlag(TAG, "showBarCode : return value", false);
            return value;
        }
        if (!TextUtils.isEmpty(cardNumber)) {
            LogC.infoWithFlag(TAG, "showBarCode : return cardNum", false);
            // 上行返回的卡号
            return cardNumber;
        }
        if (!TextUtils.isEmpty(passId)) {
            LogC.infoWithFlag(TAG, "showBarCode : return passId", false);
            // 流水号
            return passId;
        }
        // An empty result makes showOneCode and showQrCode hide their image.
        return "";
    }

    /**
     * Parses the pass's JSON pass-data string into a PassDataInfo with StringUtil.fromJson. A null
     * pass gives null without parsing.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        String passDataInfoStr = passInfo.getPassDataInfo();
        PassDataInfo passDataInfoObj = StringUtil.fromJson(passDataInfoStr, PassDataInfo.class);
        return passDataInfoObj;
    }

    /**
     * Example: ("EUR", "12.50") gives "EUR 12.50". An empty or null code gives "12.50" alone.
     */
    public final String joinCurrencyAndValue(String currencyCode, String value) {
        String balanceDisplayValue = "";
        if (!TextUtils.isEmpty(currencyCode)) {
            balanceDisplayValue += currencyCode + " ";
        }
        balanceDisplayValue += value;
        return balanceDisplayValue;
    }

    /**
     * Shows the edit item only when the bean's original data is a PassInfo whose parsed fields
     * carry an isUserDiy value of "1". Every other case leaves it hidden. A menu without the edit
     * item is only logged.
     */
    public void updateOptionsMenu(Menu optionsMenu) {
        // 修改菜单
        if (optionsMenu != null && optionsMenu.findItem(R.id.membership_card_edit) != null) {
            // Hidden first, so each branch below starts from a hidden item.
            MenuItem itemEdit = optionsMenu.findItem(R.id.membership_card_edit);
            itemEdit.setVisible(false);

            // Original data that is not a PassInfo becomes null here. parsePassDataInfo then
            // returns null, and the edit item stays hidden.
            PassInfo passInfo = cardBean.getOrgData() instanceof PassInfo ? (PassInfo) cardBean.getOrgData() : null;
            PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
            if (passDataInfo == null || passDataInfo.getFields() == null || TextUtils.isEmpty(
                passDataInfo.getFields().getIsUserDiy())) {
                LogC.info(TAG, "checkOptionsEditMenu passDataInfo is empty & edit gone");
                itemEdit.setVisible(false);
            } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                // 可编辑
                LogC.infoWithFlag(TAG, "checkOptionsEditMenu : edit is visible", false);
                itemEdit.setVisible(true);
            } else {
                LogC.infoWithFlag(TAG, "checkOptionsEditMenu : edit is gone", false);
                itemEdit.setVisible(false);
            }
        } else {
            LogC.infoWithFlag(TAG, "optionsMenu is null or MenuItem is null", false);
        }
    }
}
