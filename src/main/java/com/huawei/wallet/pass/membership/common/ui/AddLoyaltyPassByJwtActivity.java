/*
 * Shows a preview of a loyalty pass read from a JWT and, once the pass is downloaded, either
 * starts NFC card activation or opens the pass detail screen. Card views are bound in initViews
 * and must exist before showCards fills them from the PassDataInfo fields: logo, card face,
 * titles, JSON index rows, balance and points, and a barcode or QR code. LocalHandler turns the
 * download, save, not-supported and record-number messages into calls on this activity.
 * processDownloadOk runs on a worker thread and posts screen jumps to the UI thread. The
 * activation state lives in downloadedPassInfo, passGroup, nfcType and the nfcActivating guard.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.adapter.NewMemberShipAdapter;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.common.util.MembershipCardViewUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.common.util.ThirdInvokeUtil;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class AddLoyaltyPassByJwtActivity extends BasePassByJwtActivity {
    /**
     * Message code for a failed download. LocalHandler matches it as the literal -1.
     */
    public static final int MSG_DOWNLOAD_FAIL2 = -1;

    /**
     * Message code for a finished download. Its obj must be the PassDataInfo, and LocalHandler
     * matches it as the literal 0.
     */
    public static final int MSG_DOWNLOAD_SUCCESS2 = 0;

    /**
     * Message code that LocalHandler answers by calling addPassByJwt. It is matched as the literal
     * 2.
     */
    public static final int MSG_START_SAVE_PASS = 2;

    public static final String LOG_TAG = "AddLoyaltyPassByJwtActivity";

    /**
     * Equals the result code that onActivityResult treats as a failed activation for request 2001.
     */
    public static final int RESULT_FAILED = 1;

    public ConstraintLayout cardBackground;

    public ImageView logoImage;

    public ImageView cardFaceImage;

    public TextView mainTitleView;

    public TextView subTitleView;

    public TextView centerIndex1;

    public TextView centerIndex2;

    public TextView centerIndex3;

    public TextView bottomIndex1;

    public TextView bottomIndex2;

    public TextView bottomIndex3;

    public TextView rightTitleView;

    public TextView rightSubtitleView;

    public TextView cardNumberView;

    public TextView balanceValueView;

    public TextView pointsValueView;

    public View loyaltyPointsDivider;

    /** The card detail area: framed while a balance, points or code image shows. */
    public View cardDetailLayout;

    public LinearLayout loyaltyPointsLeft;

    public LinearLayout loyaltyPointsRight;

    public LinearLayout loyaltyPointsLayout;

    public ShadowImgView cardShadow;

    public TextView balanceLabelView;

    public TextView pointsLabelView;

    public LinearLayout layoutLeftCenter;

    public LinearLayout layoutLeftBottom;

    public LinearLayout layoutCopywrite;

    public RelativeLayout qrcodeContainer;

    public ImageView oneCodeImage;

    public ImageView qrCodeImage;

    public TextView barcodeText;

    public View rootContentView;

    /**
     * Re-entry guard for activateNfcCard. It is set when activation starts and cleared by
     * retryActivateCard or by a failed result in onActivityResult. While it is set, further
     * activation calls do nothing.
     */
    public boolean nfcActivating;

    /**
     * Set only by the activation listener registered in activateNfcCard, and read through
     * isCardActivated.
     */
    public boolean cardActivated;

    /**
     * Set once initViews has bound the card views.
     */
    public boolean viewsInitialized;

    /**
     * The pass carried by the success message. processDownloadOk, activateNfcCard,
     * checkActiveCardResult and the jumps to detail all read it, so it must be set before any of
     * them runs.
     */
    public PassDataInfo downloadedPassInfo;

    public ActiveCardManger activeCardManager;

    public NFCCardActiveStatusLayout nfcStatusLayout;

    /**
     * Pass group looked up in processDownloadOk. activateNfcCard compares it with
     * "MembershipCard_NFC" to choose the activation path.
     */
    public String passGroup;

    /**
     * Starts empty and takes the linked device pass's NFC type during activation. If the pass has
     * no linked device pass, it keeps its earlier value.
     */
    public String nfcType = "";

    /**
     * A named TypeToken subclass keeps the generic List<CardCommonInfo> type at runtime, so Gson
     * can build a typed list in showLeftInfo.
     */
    public static class MyType extends TypeToken<List<CardCommonInfo>> {
    }

    /**
     * Dispatches messages by their what code. Unknown codes are ignored.
     */
    public class LocalHandler extends Handler {
        /**
         * The activity is held weakly. A message that arrives after the activity has been
         * collected is logged and dropped.
         */
        public WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePassByJwtActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.i(AddLoyaltyPassByJwtActivity.LOG_TAG, "handleMessage: activity is null", false);
                return;
            }
            switch (msg.what) {
                case -1:
                    LogC.error(AddLoyaltyPassByJwtActivity.LOG_TAG, "handle download card fail", false);
                    AddLoyaltyPassByJwtActivity.this.cancelProgress();
                    ToastManager.showToastText(AddLoyaltyPassByJwtActivity.this, AddLoyaltyPassByJwtActivity.this.getResources().getString(R.string.returnCode30099des));
                    return;
                case 4:
                    ToastManager.showToast(activity, R.string.ps_membership_not_support_function);
                    return;
                case 2:
                    AddLoyaltyPassByJwtActivity.this.addPassByJwt();
                    return;
                case 6:
                    AddLoyaltyPassByJwtActivity.this.collectCardNumberInfo();
                    return;
                case 0:
                    AddLoyaltyPassByJwtActivity.this.handleDownloadSuccess(msg);
                    return;
                case 3:
                    AddLoyaltyPassByJwtActivity.this.showNotSupportDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Any obj that is not a PassDataInfo is ignored, and nothing else happens. processDownloadOk
     * is moved to the thread pool, so its lookups do not run on the thread that handled the
     * message.
     */
    public void handleDownloadSuccess(Message msg) {
        if (msg.obj instanceof PassDataInfo) {
            LogC.i(LOG_TAG, "handle download card success", false);
            this.downloadedPassInfo = (PassDataInfo) msg.obj;
            ThreadPoolFactory.execute(10010, LOG_TAG, "processDownLoadOk", () -> AddLoyaltyPassByJwtActivity.this.processDownloadOk());
        }
    }

    @Override
    public View createCardContent() {
        return createContentView();
    }

    @Override
    public void setupCardView(View parent) {
        initViews(parent);
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
        showPassInfo(passDataInfo);
    }

    /**
     * A rejected add while activating retries the activation, as retryActivateCard does.
     */
    @Override
    public void onPrerequisitesFailed() {
        retryActivateCard();
    }

    /**
     * The add goes on only for a supported version (checkSupportVersion).
     */
    @Override
    public boolean isAddActionAllowed() {
        return checkSupportVersion();
    }

    /**
     * A pass with a type identifier lets ThirdInvokeUtil choose the detail screen. A pass without
     * one always opens MembershipCardDetailActivity.
     */
    @Override
    public Class getDetailActivityClass() {
        if (this.passDataInfo.getPassTypeIdentifier() != null) {
            return ThirdInvokeUtil.getDetailActivity(this.passDataInfo.getPassTypeIdentifier());
        }
        return MembershipCardDetailActivity.class;
    }

    /**
     * The inflated root is kept in rootContentView and also returned to the base class as the card
     * content.
     */
    public View createContentView() {
        this.rootContentView = LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt, null);
        return this.rootContentView;
    }

    /**
     * The flag must be cleared first, because activateNfcCard does nothing while nfcActivating is
     * true.
     */
    public void retryActivateCard() {
        this.nfcActivating = false;
        activateNfcCard();
    }

    public boolean isCardActivated() {
        return this.cardActivated;
    }

    /**
     * Hops to the UI thread, because the caller may be on a worker thread and showCards touches
     * views.
     */
    public void showPassInfo(PassDataInfo passDataInfo) {
        UIUtil.runOnUiThread(() -> AddLoyaltyPassByJwtActivity.this.showCardsOnUi(passDataInfo));
    }

    public final void showCardsOnUi(PassDataInfo passDataInfo) {
        showCards(passDataInfo);
    }

    /**
     * Only source class ids that begin with "hwpass.supermonkey" are checked against the supported
     * version. An empty id or any other prefix passes at once. For example, "hwpass.supermonkey.a"
     * goes to isSupportVersion, while "hwpass.other" returns true.
     */
    public boolean checkSupportVersion() {
        String passType = this.passDataInfo.getFields().getSrcClassId();
        if (!(TextUtils.isEmpty(passType) || !passType.startsWith("hwpass.supermonkey"))) {
            return new IsSupportVersionPassGroupInfo(this).isSupportVersion(passType, "");
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(LOG_TAG, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        hideHead();
        initData();
        setupTitleButtons();
        // The handler is created only after super.onCreate and initData have run, so it is in
        // place once those have finished.
        this.handler = new LocalHandler(this);
    }

    @Override
    public void onDestroy() {
        LogC.i(LOG_TAG, "onDestroy", false);
        super.onDestroy();
        // Drops queued messages so that no pending download or save message runs against the
        // destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width may change with configuration, so the card is resized to keep its aspect
        // ratio.
        resizeCardBackground(this.mContext, this.cardBackground);
        if (UiUtil.isFoldableDevice() && UiUtil.getScreenState(this) == 1) {
            // On a foldable in screen state 1, the orientation is set to 2, which is
            // ActivityInfo.SCREEN_ORIENTATION_USER.
            setRequestedOrientation(2);
        }
    }

    private void setupTitleButtons() {
        this.cancelButton.setVisibility(View.VISIBLE);
        this.titleView.setText(getResources().getString(R.string.ps_campus_preview_add_wallet).toUpperCase(Locale.getDefault()));
        this.saveButton.setText(getResources().getString(R.string.ps_campus_preview_add_now).toUpperCase(Locale.getDefault()));
    }

    /**
     * Does nothing when the pass has no fields. It relies on initViews having bound every view it
     * writes.
     */
    private void showCards(PassDataInfo passDataInfo) {
        LogC.i(LOG_TAG, "showCards begin", false);
        if (passDataInfo.getFields() != null) {
            resizeCardBackground(this.mContext, this.cardBackground);
            String logoUrl = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "logo", "commonField", "value");
            String cardFaceUrl = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "backgroundImage", "commonField", "value");
            String orgPassId = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            String isHideCardNumber = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "isHideCardNumber", "commonField", "value");
            String cardColor = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "backgroundColor", "appendField", "value");
            UIUtil.runOnUiThread(() -> AddLoyaltyPassByJwtActivity.this.showCardFace(cardFaceUrl, cardColor));
            // Logos are skipped for source classes in SPECIAL_PASS_TYPES, leaving logoImage
            // as the layout defines it.
            if (!(passDataInfo.getFields() == null || NewMemberShipAdapter.SPECIAL_PASS_TYPES.contains(passDataInfo.getFields().getSrcClassId()))) {
                setLoyaltyCardLogo(this.logoImage, logoUrl);
            }
            String mainTitle = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "merchantName", "commonField", "value");
            String merchantName = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "name", "commonField", "value");
            String CenterInfo = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "left_center", "commonField", "value");
            String leftBottom = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "left_bottom", "commonField", "value");
            String coryWriteTitle = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "coryWrite", "commonField", "value");
            String copywriteSubTitle = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "coryWrite", "commonField", "label");
            String cardDesc = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "cardDesc", "commonField", "value");
            PassDataField fileds = passDataInfo.getFields();
            // A non-empty cardDesc is used as written. Otherwise the save prompt names either the
            // name field or, for one specific source class id, the organization name.
            if (TextUtils.isEmpty(cardDesc)) {
                if (fileds == null || !"hwpass.csair.member.card".equals(fileds.getSrcClassId())) {
                    this.addPassDescView.setText(getResources().getString(R.string.ps_title_save_card_global, merchantName));
                } else {
                    this.addPassDescView.setText(getResources().getString(R.string.ps_title_save_card_global, passDataInfo.getOrganizationName()));
                }
            } else {
                this.addPassDescView.setText(cardDesc);
            }
            // The main title comes from merchantName and the subtitle from the name field.
            this.mainTitleView.setText(mainTitle);
            this.subTitleView.setText(merchantName);
            // The left_bottom JSON row takes the place of the card number. In that case
            // cardNumberView's visibility is left as it was. Without that row, isHideCardNumber
            // "true" hides the number; otherwise the number is shown, taken from the cardNumber
            // field or, if that is empty, from the organization pass id.
            if (!TextUtils.isEmpty(leftBottom)) {
                showLeftInfo(2, leftBottom);
            } else if (TextUtils.equals(isHideCardNumber, "true")) {
                this.cardNumberView.setVisibility(View.GONE);
            } else {
                this.cardNumberView.setVisibility(View.VISIBLE);
                String realCardNumber = getCardNumber(passDataInfo, orgPassId);
                this.cardNumberView.setText(realCardNumber);
                this.cardNumberView.setContentDescription(AccessibilityUtil.getNumberDescription(realCardNumber));
            }
            showLeftInfo(1, CenterInfo);
            showCopywrite(coryWriteTitle, copywriteSubTitle);
            showLoyaltyPoints(passDataInfo);
            showBarcode(passDataInfo);
            // Must run last, because it reads the visibilities that showLoyaltyPoints and
            // showBarcode have just set.
            updateCardDetailBackground();
        }
    }

    public final void updateCardDetailBackground() {
        // Any one of the four views being VISIBLE is enough to draw the frame. If none is visible,
        // the background is removed.
        if (this.loyaltyPointsLeft.getVisibility() == View.VISIBLE || this.loyaltyPointsRight.getVisibility() == View.VISIBLE || this.oneCodeImage.getVisibility() == View.VISIBLE || this.qrCodeImage.getVisibility() == View.VISIBLE) {
            this.cardDetailLayout.setBackgroundResource(R.drawable.pass_shape_card_detail);
        } else {
            this.cardDetailLayout.setBackground(null);
        }
    }

    /**
     * Returns the cardNumber field when it is non-empty, and the organization pass id otherwise.
     */
    public String getCardNumber(PassDataInfo passDataInfo, String orgPassId) {
        if (TextUtils.isEmpty(orgPassId)) {
            return passDataInfo.getOrganizationPassId();
        }
        return orgPassId;
    }

    private void showLoyaltyPoints(PassDataInfo passDataInfo) {
        LogC.i(LOG_TAG, "showLoyaltyPoints begin", false);
        PassDataField fields = passDataInfo.getFields();
        String balanceValue = PassGlobalizationUtil.getFieldValue(fields, "balance", "appendField", "value");
        String balanceLabel = PassGlobalizationUtil.getFieldValue(fields, "balance", "appendField", "label");
        String pointsValue = PassGlobalizationUtil.getFieldValue(fields, "points", "appendField", "value");
        String pointsLabel = PassGlobalizationUtil.getFieldValue(fields, "points", "appendField", "label");
        // Views here are only ever hidden, never made visible again. An empty balance or empty
        // points value hides its half and the divider between them.
        if (TextUtils.isEmpty(balanceValue)) {
            this.loyaltyPointsLeft.setVisibility(View.GONE);
            this.loyaltyPointsDivider.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(pointsValue)) {
            this.loyaltyPointsRight.setVisibility(View.GONE);
            this.loyaltyPointsDivider.setVisibility(View.GONE);
        }
        // 8 is View.GONE. When both halves are gone, the whole balance and points row is hidden.
        if (8 == this.loyaltyPointsLeft.getVisibility() && 8 == this.loyaltyPointsRight.getVisibility()) {
            this.loyaltyPointsLayout.setVisibility(View.GONE);
        }
        // The texts are set even for hidden halves, so a hidden half simply holds an empty value.
        this.balanceValueView.setText(formatBalance(fields, balanceValue));
        this.pointsValueView.setText(pointsValue);
        this.balanceLabelView.setText(balanceLabel);
        this.pointsLabelView.setText(pointsLabel);
    }

    /**
     * Prefixes the currency code with a space when there is one. For example, "EUR" and "12.50"
     * give "EUR 12.50". A null field set, or an empty currency code, returns the balance alone.
     */
    private String formatBalance(PassDataField passDataField, String balanceValue) {
        String currencyCode = "";
        if (passDataField != null) {
            currencyCode = passDataField.getCurrencyCode();
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            return currencyCode + " " + balanceValue;
        }
        return balanceValue;
    }

    private void showBarcode(PassDataInfo passDataInfo) {
        LogC.i(LOG_TAG, "showBarcode begin", false);
        // Assumes getFields is non-null, which showCards has already checked.
        if (passDataInfo.getFields().getBarCode() != null) {
            String orgPassId = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            String barType = barCodeInfo.getType();
            String barValue = barCodeInfo.getValue();
            // The encoded value falls back in order: the barcode's own value, then the cardNumber
            // field, then the organization pass id. If all are blank, both code images are hidden.
            if (StringUtil.isEmpty(barValue, true)) {
                barValue = StringUtil.isEmpty(orgPassId, true) ? passDataInfo.getOrganizationPassId() : orgPassId;
            }
            if (StringUtil.isEmpty(barValue, true)) {
                this.oneCodeImage.setVisibility(View.GONE);
                this.qrCodeImage.setVisibility(View.GONE);
            } else if ("codabar".equals(barType)) {
                PassUtils.showOneCode(this.mContext, barValue, this.oneCodeImage, this.qrCodeImage);
            } else {
                PassUtils.showQrCode(this.mContext, barValue, this.oneCodeImage, this.qrCodeImage);
            }
            String barText = barCodeInfo.getText();
            String barValue2 = barCodeInfo.getValue();
            // The caption falls back to the cardNumber field, and then to the barcode's raw value.
            // It does not use the value resolved above, so a caption can stay empty even when a
            // code is drawn.
            if (StringUtil.isEmpty(barText, true)) {
                barText = StringUtil.isEmpty(orgPassId, true) ? barValue2 : orgPassId;
            }
            this.barcodeText.setText(barText);
            this.barcodeText.setVisibility(TextUtils.isEmpty(barText) ? View.GONE : View.VISIBLE);
        }
        // The container is hidden only when both images and the caption are all GONE. If the pass
        // has no barcode, this depends on how the layout left the images, since initViews hides
        // only the caption.
        if (this.oneCodeImage.getVisibility() == View.GONE && this.qrCodeImage.getVisibility() == View.GONE && this.barcodeText.getVisibility() == View.GONE) {
            this.qrcodeContainer.setVisibility(View.GONE);
        }
    }

    // Keeps the card at a 312:195 aspect ratio within the available width.
    private void resizeCardBackground(Context context, ConstraintLayout background) {
        // The cast requires the card background to sit in a LinearLayout.
        LinearLayout.LayoutParams backgroundParams = (LinearLayout.LayoutParams) background.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int marginWidth = context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        LogC.i(LOG_TAG, "quokka screenWidth=" + screenWidth, false);
        // On a wide screen only half the width is used. For example, width 1080, margin 48 and
        // side margin 0 give 1080 - 96 - 0 = 984 wide, and the height is 984 * 195 / 312 = 615.
        if (UiUtil.isWideScreen(this.mContext)) {
            screenWidth /= 2;
        }
        backgroundParams.width = screenWidth - 2 * marginWidth - UiUtil.getSideMargin();
        backgroundParams.height = scaleHeight(backgroundParams.width, 312, 195);
        background.setLayoutParams(backgroundParams);
    }

    private int scaleHeight(int screenWidth, int originWidth, int originHeight) {
        // The multiplication runs before the integer division, and the result is truncated. For
        // example, 100 * 195 / 312 = 62.
        return (screenWidth * originHeight) / originWidth;
    }

    public final void showCardFace(String cardFaceUrl, String cardColor) {
        setLoyaltyCardImage(this.cardFaceImage, cardFaceUrl, cardColor);
    }

    public final void setLoyaltyCardImage(final ImageView cardFaceImg, final String cardFaceUrl, String cardColor) {
        LogC.info(LOG_TAG, "setLoyaltyCardImage : start");
        // Nothing is drawn once the activity is destroyed.
        if (!isDestroyed()) {
            Drawable cardImg = getResources().getDrawable(R.drawable.oversea_loyalty_card_img_shape);
            // A valid backgroundColor replaces the default shape. That color is used only when
            // there is no image URL.
            if (UiUtil.isValidColor(cardColor)) {
                cardImg = new ColorDrawable(Color.parseColor(cardColor));
            }
            if (TextUtils.isEmpty(cardFaceUrl)) {
                cardFaceImg.setImageDrawable(cardImg);
                LogC.info(LOG_TAG, "setLoyaltyCardImage : show cardImg from Local");
                return;
            }
            // For a URL, the default membership image serves as placeholder, fallback and error
            // image while the loader fetches the card face.
            RequestOptions options = new RequestOptions();
            int mDefaultImg = R.drawable.membership_card_default_new;
            options = options.placeholder(mDefaultImg).fallback(mDefaultImg).error(mDefaultImg);
            WalletImageLoader.load(new WalletImageRequest(AddLoyaltyPassByJwtActivity.class.getSimpleName() + "_setLoyaltyCardImage_ivCardFace", this, cardFaceImg).url(cardFaceUrl).options(options));
            LogC.info(LOG_TAG, "setLoyaltyCardImage : show cardImg from Url");
        }
    }

    public final void setLoyaltyCardLogo(ImageView logoImg, String logoUrl) {
        LogC.info(LOG_TAG, "setLoyaltyCardLogo : start");
        int logoLocal = R.drawable.oversea_loyalty_card_logo_white;
        if (!isDestroyed()) {
            // With no URL, the local white logo is shown. With a URL, that same local logo is used
            // to build the circular request options.
            if (TextUtils.isEmpty(logoUrl)) {
                logoImg.setImageDrawable(getResources().getDrawable(logoLocal));
                LogC.info(LOG_TAG, "setLoyaltyCardLogo : show logo from logoLocal");
                return;
            }
            WalletImageLoader.load(new WalletImageRequest(AddLoyaltyPassByJwtActivity.class.getSimpleName() + "_setLoyaltyCardLogo_ivLogo", this, logoImg).url(logoUrl).options(PassUtils.buildCircleRequestOptions(logoLocal)));
            LogC.info(LOG_TAG, "setLoyaltyCardLogo : show logo from logoUrl");
        }
    }

    /**
     * textId 1 targets the center row, and any other value targets the bottom row. An empty string
     * hides that row. Otherwise the string is parsed as a JSON array of CardCommonInfo entries.
     */
    public final void showLeftInfo(int textId, String localInfo) {
        if (TextUtils.isEmpty(localInfo)) {
            LogC.i(LOG_TAG, "leftCenterInfo is empty " + textId, false);
            if (textId == 1) {
                this.layoutLeftCenter.setVisibility(View.GONE);
            } else {
                this.layoutLeftBottom.setVisibility(View.GONE);
            }
            return;
        }
        if (textId == 1) {
            this.layoutLeftCenter.setVisibility(View.VISIBLE);
        } else {
            this.layoutLeftBottom.setVisibility(View.VISIBLE);
        }
        List<CardCommonInfo> cardCommonInfos = null;
        try {
            Gson gson = new Gson();
            cardCommonInfos = gson.fromJson(localInfo, new MyType().getType());
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "parse JsonSyntaxException", false);
        }
        // If parsing fails, the row stays visible but its index texts keep whatever the layout or
        // an earlier call gave them.
        if (cardCommonInfos == null) {
            LogC.i(LOG_TAG, "cardCommonInfos is empty", false);
            return;
        }
        // Entries are applied in order, so a later entry with the same key overwrites an earlier
        // one.
        for (int i = 0; i < cardCommonInfos.size(); i++) {
            setCardCommonInfo(textId, cardCommonInfos.get(i));
        }
    }

    /**
     * Routes an entry by key to one of three text slots. index1 has its own default color. Null
     * entries, empty keys and unknown keys are only logged.
     */
    public final void setCardCommonInfo(int textId, CardCommonInfo passDataFieldInfo) {
        if (passDataFieldInfo == null || TextUtils.isEmpty(passDataFieldInfo.getKey())) {
            LogC.i(LOG_TAG, "passDataFieldInfo is empty", false);
            return;
        }
        if ("index1".equals(passDataFieldInfo.getKey())) {
            setIndex1Info(textId, passDataFieldInfo);
        } else if ("index2".equals(passDataFieldInfo.getKey())) {
            setIndexInfo(textId, this.centerIndex2, this.bottomIndex2, passDataFieldInfo);
        } else if ("index3".equals(passDataFieldInfo.getKey())) {
            setIndexInfo(textId, this.centerIndex3, this.bottomIndex3, passDataFieldInfo);
        } else {
            LogC.i(LOG_TAG, "index not exist", false);
        }
    }

    /**
     * White is the default color. A color string that Color.parseColor rejects throws
     * IllegalArgumentException, which is logged, and the default is kept. An empty value hides
     * index1 in the chosen row.
     */
    public final void setIndex1Info(int textId, CardCommonInfo passDataField) {
        int color = getResources().getColor(R.color.white);
        if (!TextUtils.isEmpty(passDataField.getColor())) {
            try {
                color = Color.parseColor(passDataField.getColor());
            } catch (IllegalArgumentException e) {
                LogC.error(LOG_TAG, "parse index1 color failed", false);
            }
        }
        if (TextUtils.isEmpty(passDataField.getValue())) {
            hideIndexView(textId, this.centerIndex1, this.bottomIndex1);
        } else if (textId == 1) {
            showInfoText(this.centerIndex1, passDataField.getValue(), color);
        } else {
            showInfoText(this.bottomIndex1, passDataField.getValue(), color);
        }
    }

    public void showInfoText(TextView view, String passDataFieldValue, int color) {
        view.setVisibility(View.VISIBLE);
        view.setTextColor(color);
        view.setText(passDataFieldValue);
    }

    /**
     * Same as setIndex1Info, but the default is the 60% white color and the target views are
     * passed in.
     */
    public final void setIndexInfo(int textId, TextView centerIndex, TextView bottomIndex, CardCommonInfo passDataField) {
        int color = getResources().getColor(R.color.card_white_60_percent);
        if (!TextUtils.isEmpty(passDataField.getColor())) {
            try {
                color = Color.parseColor(passDataField.getColor());
            } catch (IllegalArgumentException e) {
                LogC.error(LOG_TAG, "parse index color failed", false);
            }
        }
        if (TextUtils.isEmpty(passDataField.getValue())) {
            hideIndexView(textId, centerIndex, bottomIndex);
        } else if (textId == 1) {
            showInfoText(centerIndex, passDataField.getValue(), color);
        } else {
            showInfoText(bottomIndex, passDataField.getValue(), color);
        }
    }

    public final void hideIndexView(int textId, TextView centerTextView, TextView bottomTextView) {
        if (textId == 1) {
            centerTextView.setVisibility(View.GONE);
        } else {
            bottomTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The section is hidden only when both texts are empty. A single empty text leaves its view as
     * it was, and does not hide it.
     */
    public final void showCopywrite(String value, String subTitle) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(subTitle)) {
            LogC.i(LOG_TAG, "coryWriteTitle not is empty", false);
            this.layoutCopywrite.setVisibility(View.GONE);
            return;
        }
        this.layoutCopywrite.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(value)) {
            this.rightTitleView.setVisibility(View.VISIBLE);
            this.rightTitleView.setText(value);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            this.rightSubtitleView.setVisibility(View.VISIBLE);
            this.rightSubtitleView.setText(subTitle);
        }
    }

    /**
     * Records the card number as collected personal information, but only when the pass, the
     * context and the cardNumber field are all present. The add-member scene string is passed in
     * two argument positions.
     */
    public final void collectCardNumberInfo() {
        if (!(this.passDataInfo == null || this.mContext == null)) {
            String cardSerialNum = WhiteCardUtils.getFieldValue(this.passDataInfo.getFields(), "cardNumber");
            if (!TextUtils.isEmpty(cardSerialNum)) {
                Context context = this.mContext;
                AccessCardUtil.recordPersonalInfoCollect(context, context.getString(R.string.personal_info_collect_card_num), cardSerialNum, R.string.personal_info_collect_scene_add_member, R.string.personal_info_collect_scene_add_member);
            }
        }
    }

    public void initViews(View view) {
        LogC.i(LOG_TAG, "initViews() begin", false);
        this.logoImage = (ImageView) view.findViewById(R.id.iv_logo);
        this.cardBackground = (ConstraintLayout) view.findViewById(R.id.card_back_ground);
        this.cardFaceImage = (ImageView) view.findViewById(R.id.iv_cardface);
        this.mainTitleView = (TextView) view.findViewById(R.id.tv_main_title);
        this.subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        this.layoutLeftCenter = (LinearLayout) view.findViewById(R.id.layout_left_center);
        this.centerIndex1 = (TextView) view.findViewById(R.id.tv_center_index1);
        this.centerIndex2 = (TextView) view.findViewById(R.id.tv_center_index2);
        this.centerIndex3 = (TextView) view.findViewById(R.id.tv_center_index3);
        this.layoutLeftBottom = (LinearLayout) view.findViewById(R.id.layout_left_bottom);
        this.bottomIndex1 = (TextView) view.findViewById(R.id.tv_bottom_index1);
        this.bottomIndex2 = (TextView) view.findViewById(R.id.tv_bottom_index2);
        this.bottomIndex3 = (TextView) view.findViewById(R.id.tv_bottom_index3);
        this.layoutCopywrite = (LinearLayout) view.findViewById(R.id.layout_copywrite);
        this.rightTitleView = (TextView) view.findViewById(R.id.tv_right_title);
        this.rightSubtitleView = (TextView) view.findViewById(R.id.tv_right_subtitle);
        this.cardNumberView = (TextView) view.findViewById(R.id.tv_card_number);
        this.loyaltyPointsLeft = (LinearLayout) view.findViewById(R.id.liner_loyalty_points_left);
        this.balanceValueView = (TextView) view.findViewById(R.id.tv_loyalty_points_balance_1);
        this.pointsValueView = (TextView) view.findViewById(R.id.tv_loyalty_points_balance_2);
        this.loyaltyPointsDivider = view.findViewById(R.id.view_loyalty_points);
        this.loyaltyPointsRight = (LinearLayout) view.findViewById(R.id.liner_loyalty_points_right);
        this.loyaltyPointsLayout = (LinearLayout) view.findViewById(R.id.liner_loyalty_points);
        this.cardDetailLayout = view.findViewById(R.id.lt_add_jwt);
        this.balanceLabelView = (TextView) view.findViewById(R.id.tv_loyalty_points_label_1);
        this.pointsLabelView = (TextView) view.findViewById(R.id.tv_loyalty_points_label_2);
        this.qrcodeContainer = (RelativeLayout) view.findViewById(R.id.rl_qrcode_container);
        this.oneCodeImage = (ImageView) view.findViewById(R.id.iv_onecode);
        this.qrCodeImage = (ImageView) view.findViewById(R.id.iv_qrcode);
        this.barcodeText = (TextView) view.findViewById(R.id.tv_barcode_show);
        // The caption starts hidden, so only showBarcode can make it visible.
        this.barcodeText.setVisibility(View.GONE);
        this.activeCardManager = new ActiveCardManger(this);
        // Unlike the other views, the status layout is looked up in the activity's own hierarchy,
        // not under the passed view.
        this.nfcStatusLayout = (NFCCardActiveStatusLayout) findViewById(R.id.nfc_status);
        this.viewsInitialized = true;
        this.cardShadow = (ShadowImgView) view.findViewById(R.id.iv_shadow_key);
        // Links the shadow view to the card face image view.
        MembershipCardViewUtils.bindCardImage(this.cardShadow, this.cardFaceImage);
    }

    public final void processDownloadOk() {
        // Non-white cards go straight to the detail screen. For an NFC white card, the pass group
        // is looked up from the preview pass's source class id. Activation starts unless the group
        // is "MembershipCard_NFC" with a non-zero support version; in that one case the detail
        // screen opens instead.
        if (OverseaWhiteCardUtils.isNfcWhiteCard(this.downloadedPassInfo.getPassTypeIdentifier(), this.downloadedPassInfo.getOrganizationPassId(), getApplication())) {
            String passId = this.passDataInfo.getFields().getSrcClassId();
            this.passGroup = new PassDataManager(this.mContext).getPassGroup(passId, this.mContext);
            if (!TextUtils.equals(this.passGroup, "MembershipCard_NFC") || isPassGroupSupported(this.passGroup)) {
                LogC.i(LOG_TAG, "active nfc now", false);
                activateNfcCard();
                return;
            }
            LogC.i(LOG_TAG, "jump to detail now", false);
            // Jumps are posted to the UI thread, because this method runs on the thread pool.
            UIUtil.runOnUiThread(() -> AddLoyaltyPassByJwtActivity.this.jumpToDetailForNfcGroup());
            return;
        }
        LogC.i(LOG_TAG, "jump to detail now", false);
        UIUtil.runOnUiThread(() -> AddLoyaltyPassByJwtActivity.this.jumpToDetailDirectly());
    }

    public final void jumpToDetailForNfcGroup() {
        jumpToDetailActivity(this.downloadedPassInfo);
    }

    public final void jumpToDetailDirectly() {
        jumpToDetailActivity(this.downloadedPassInfo);
    }

    public void activateNfcCard() {
        // The "MembershipCard_NFC" group with a manager takes the ActiveCardManger path. Any other
        // case with a status layout uses its check-and-activate flow. In both paths nfcActivating
        // is set first, so repeat calls are ignored until it is cleared.
        if (TextUtils.equals(this.passGroup, "MembershipCard_NFC") && this.activeCardManager != null && !this.nfcActivating) {
            this.nfcActivating = true;
            keepProgressOnFinish = true;
            // The manager is given the pass identity and NFC type, and both callbacks are
            // registered before startOverseaActive, so its results reach onCardActivated and
            // checkActiveCardResult.
            this.activeCardManager.setCheckCardEnabled(false);
            this.activeCardManager.refreshPassInfo(this.downloadedPassInfo.getPassTypeIdentifier(), this.downloadedPassInfo.getOrganizationPassId(), PassUtil.getPassTypeGroup(this, this.downloadedPassInfo.getPassTypeIdentifier()));
            if (this.downloadedPassInfo.getLinkDevicePass() != null) {
                this.nfcType = this.downloadedPassInfo.getLinkDevicePass().getNfcType();
            }
            this.activeCardManager.setNfcType(this.nfcType);
            this.activeCardManager.setOnActivatedListener(() -> AddLoyaltyPassByJwtActivity.this.onCardActivated());
            this.activeCardManager.setResultCallback((result) -> AddLoyaltyPassByJwtActivity.this.checkActiveCardResult(result));
            this.activeCardManager.startOverseaActive();
        } else if (this.nfcStatusLayout != null && !this.nfcActivating) {
            this.nfcActivating = true;
            keepProgressOnFinish = true;
            this.nfcStatusLayout.setPassTypeInfo(this.downloadedPassInfo.getPassTypeIdentifier(), this.downloadedPassInfo.getOrganizationPassId(), PassUtil.getPassTypeGroup(this, this.downloadedPassInfo.getPassTypeIdentifier()));
            LogC.i(LOG_TAG, "activate card now", false);
            this.nfcStatusLayout.checkAndActivateCard();
        }
    }

    /**
     * A support version of 0 counts as supported. Any other value does not.
     */
    public boolean isPassGroupSupported(String passGroup2) {
        int supportVersion = PassUtil.getSupportVersion(passGroup2, this.mContext);
        LogC.i(LOG_TAG, "passGroup=" + passGroup2 + " supportVersion=" + supportVersion, false);
        return supportVersion == 0;
    }

    public final void onCardActivated() {
        this.cardActivated = true;
    }

    /**
     * Only steps 100 and 200 open the NFC add-card screen, passing the step and the pass identity,
     * and then finish this activity. Every other step is only logged.
     */
    public final void checkActiveCardResult(int step) {
        LogC.info(LOG_TAG, "checkActiveCardResult result is:" + step);
        if (step == 100 || step == 200) {
            Intent nfcActiveCardIntent = new SafeIntent((Intent) null);
            nfcActiveCardIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            try {
                // Aims the intent at this app's own package. If the package name cannot be read,
                // the intent is sent without a package.
                if (this.mContext.getPackageName() != null) {
                    nfcActiveCardIntent.setPackage(this.mContext.getPackageName());
                }
            } catch (IllegalArgumentException e) {
                LogC.e(LOG_TAG, "active error getPackageName ");
            }
            nfcActiveCardIntent.putExtra("key_nfc_add_card_type", 8);
            nfcActiveCardIntent.putExtra("fromFlag", 15);
            nfcActiveCardIntent.putExtra("activeCardType", step);
            nfcActiveCardIntent.putExtra("issuer_id", this.downloadedPassInfo.getPassTypeIdentifier());
            nfcActiveCardIntent.putExtra("existPassId", this.downloadedPassInfo.getOrganizationPassId());
            nfcActiveCardIntent.putExtra("nfcType", this.nfcType);
            nfcActiveCardIntent.putExtra("key_enterance", 8);
            SafeStartActivityUtil.startActivity(this, new SafeIntent(nfcActiveCardIntent));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 with result 1 counts as a failed activation, which clears the guard
        // and tries again. Any other request code or result opens the detail screen for the
        // downloaded pass.
        if (requestCode == 2001 && resultCode == 1) {
            LogC.i(LOG_TAG, "nfc activate failed", false);
            this.nfcActivating = false;
            activateNfcCard();
            return;
        }
        LogC.i(LOG_TAG, "nfc activate success, jump to detail", false);
        jumpToDetailActivity(this.downloadedPassInfo);
    }

    /**
     * Shows a one-button dialog saying the pass group is not supported. The button has no click
     * listener.
     */
    public void showNotSupportDialog() {
        LogC.i(LOG_TAG, "showNotSupportDialog: ", false);
        HwDialogInterface mHwDialogInterface = WidgetBuilder.createDialog(this);
        mHwDialogInterface.setMessage(R.string.ps_pass_group_not_supported);
        mHwDialogInterface.setPositiveButton(com.huawei.base.R.string.nfc_quick_pass_button_text, null);
        mHwDialogInterface.show();
    }
}
