/*
 * Previews a standard pass card and drives its NFC activation. bindPassData fills the card face,
 * titles, points and barcode from localized pass fields. LocalHandler routes messages by code: a
 * download success stores the pass and starts activateCard, and a failure opens a write-failed
 * screen under request 2001. The activating and cancelDeleted flags carry activation state between
 * calls, and passId and activeStatus survive recreation through onSaveInstanceState and
 * restoreThemeState. Any other returning activity result reloads all access cards, after which
 * onCardsLoaded opens the matching card's detail and finishes.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Intent;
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

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hms.ui.SafeBundle;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCWriteCardFailedActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class AddStandardCardPassByJwtActivity extends BasePassByJwtActivity implements AccessCardsCallBack {
    /**
     * Same value restoreThemeState uses as the default when no active status was saved.
     */
    public static final int DEFAULT_ACTIVE_STATUS = -1;

    public static final int ACTIVE_STATUS_NONE = 0;

    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";

    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.huawei.wallet.view.MainActivity";

    public static final String TAG = "AddStandardCardPassByJwtActivity";

    public static final String ACTIVE_STATUS_KEY = "active_status_key";

    public static final String PASS_ID_KEY = "pass_id";

    /**
     * Pass being activated: set from a successful download message, or copied from the base
     * class's passDataInfo when activateCard runs without one.
     */
    public PassDataInfo passInfo;

    public TextView subTitleView;

    public TextView mainTitleView;

    public TextView cardNumberView;

    public RelativeLayout heroImageLayout;

    public ImageView logoView;

    public ImageView cardFaceView;

    public View passItemView;

    public RelativeLayout qrcodeContainer;

    public ImageView oneCodeView;

    public ImageView qrCodeView;

    public TextView barcodeTextView;

    public LinearLayout pointsLayout;

    public LinearLayout addJwtLayout;

    public LinearLayout pointsLeftLayout;

    public LinearLayout pointsRightLayout;

    public TextView pointsBalanceView1;

    public TextView pointsBalanceView2;

    public NFCCardActiveStatusLayout nfcStatusLayout;

    public ActiveCardManger activeCardManager;

    /**
     * Starts empty and is replaced only when the pass has a linked device pass; it is passed both
     * to the activation manager and to the NFC add-card intent.
     */
    public String nfcType = "";

    public TextView pointsLabelView1;

    public TextView pointsLabelView2;

    public View pointsDivider;

    /**
     * Restored from the saved state (default -1) and replayed to nfcStatusLayout when showCards
     * runs after a theme change.
     */
    public int activeStatus;

    /**
     * Organization pass id of the downloaded pass; onCardsLoaded uses it to find the matching
     * card, and it is saved across recreation.
     */
    public String passId;

    /**
     * Guards activateCard against re-entry; only onPrerequisitesFailed and a retry result in
     * onActivityResult clear it before calling activateCard again.
     */
    public boolean activating = false;

    /**
     * Set by the activation manager's cancel-delete callback and reported back through
     * needsExtraCheck.
     */
    public boolean cancelDeleted = false;

    /**
     * Runs as the activation pre-check callback and proceeds only for results 100 and 200, which
     * are forwarded as activeCardType. For example, a result of 300 returns at once, without
     * starting anything or finishing this screen.
     */
    private void launchNfcAddCard(int result) {
        LogC.info(TAG, "checkActiveCardResult result is:" + result);
        if (result != 100 && result != 200) {
            return;
        }
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        // Limits the intent to this app's own package; an IllegalArgumentException is only logged,
        // and the intent is then sent without a package.
        try {
            if (mContext.getPackageName() != null) {
                intent.setPackage(mContext.getPackageName());
            }
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "active error getPackageName ");
        }
        intent.putExtra("key_nfc_add_card_type", 8);
        // Park cards are tagged with fromFlag 5, all other passes with 15.
        if (OverseaWhiteCardUtils.isParkCardInfo(this.passInfo)) {
            intent.putExtra("fromFlag", 5);
        } else {
            intent.putExtra("fromFlag", 15);
        }
        intent.putExtra("activeCardType", result);
        intent.putExtra("issuer_id", this.passInfo.getPassTypeIdentifier());
        intent.putExtra("existPassId", this.passInfo.getOrganizationPassId());
        intent.putExtra("nfcType", this.nfcType);
        intent.putExtra("key_enterance", 8);
        SafeStartActivityUtil.startActivityPlain(this, new SafeIntent(intent));
        // This preview closes once the NFC add-card screen has been started.
        finish();
    }

    /**
     * Fills every card view from the localized pass fields. If the fields are null, nothing is
     * filled, and only the theme-change status replay below runs.
     */
    private void showCards(PassDataInfo passDataInfo) {
        LogC.infoWithFlag(TAG, "showCards begin", false);
        if (passDataInfo.getFields() != null) {
            String logoUrl = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "logo", "commonField", "value");
            String cardFaceUrl = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundImage", "commonField", "value");
            String cardNum = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            String cardColor = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundColor", "appendField", "value");
            setCardImage(this.cardFaceView, cardFaceUrl, cardColor);
            setCardLogo(this.logoView, logoUrl);
            String mainTitleStr = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "merchantName", "commonField", "value");
            String subTitleStr = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "name", "commonField", "value");
            String subTitleDescr = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardDesc", "commonField", "value");
            // With no card description, the description falls back to a formatted string built
            // from the pass name.
            if (TextUtils.isEmpty(subTitleDescr)) {
                this.addPassDescView.setText(getResources().getString(R.string.ps_title_save_card_global, new Object[]{subTitleStr}));
            } else {
                this.addPassDescView.setText(subTitleDescr);
            }
            this.mainTitleView.setText(mainTitleStr);
            this.subTitleView.setText(subTitleStr);
            TextView textView = this.cardNumberView;
            // Falls back to the organization pass id when the card number is empty, although the
            // number view is hidden right after.
            if (TextUtils.isEmpty(cardNum)) {
                cardNum = passDataInfo.getOrganizationPassId();
            }
            textView.setText(cardNum);
            this.cardNumberView.setVisibility(View.GONE);
            // Made visible here because setupCardView hides this layout until data is bound.
            this.addJwtLayout.setVisibility(View.VISIBLE);
            showPoints(passDataInfo);
            showBarcode(passDataInfo);
            // 8 is View.GONE: when both the barcode area and the points area were hidden by the
            // calls above, the add layout's padding is removed.
            if (8 == this.qrcodeContainer.getVisibility() && 8 == this.pointsLayout
                    .getVisibility()) {
                this.addJwtLayout.setPadding(0, 0, 0, 0);
            }
            // Hook for subclasses, then the add-screen title and button texts are applied.
            onPassDataReady(passDataInfo);
            showAddButtons();
        }
        if (isThemeChanged) {
            this.nfcStatusLayout.sendStatusMessage(this.activeStatus);
        }
    }

    public void onCardShown(PassDataInfo passDataInfo) {
    }

    /**
     * Hooks for the preview subclasses (the amber and car-key previews override them to clear
     * their progress). Nothing here calls them yet.
     */
    public void onLoadEnd() {
    }

    public void onPreviewFailed() {
    }

    /**
     * The hooks the preview subclasses override: the bound pass, the download-success message and
     * the download failure. By default they run onCardShown, onDownloadCardSuccess and
     * onDownloadCardFail.
     */
    public void onPassDataReady(PassDataInfo passDataInfo) {
        onCardShown(passDataInfo);
    }

    public void handlePassDataMessage(Message msg) {
        onDownloadCardSuccess(msg);
    }

    public void processDownLoadFail(BasePassByJwtActivity baseActivity) {
        onDownloadCardFail(baseActivity);
    }

    private void jumpToMainActivity() {
        LogC.infoWithFlag(TAG, "jumpToMainActivity begin", false);
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE_NAME, MAIN_ACTIVITY_CLASS_NAME);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Gathers the pass's common fields and identifiers into a rebate detail bean, then starts
     * activation with activateCard.
     */
    private void buildRebateDetailBean(PassDataInfo passDataInfo) {
        RebatePassDetailBean rebateDetailBean = new RebatePassDetailBean();
        PassDataField field = passDataInfo.getFields();
        rebateDetailBean.setDetailId(WhiteCardUtils.getCommonFieldValue(field, "merchantName"));
        rebateDetailBean.setPassName(WhiteCardUtils.getCommonFieldValue(field, "name"));
        rebateDetailBean.setShareText(WhiteCardUtils.getCommonFieldValue(field, "backgroundImage"));
        rebateDetailBean.setCardNumber(WhiteCardUtils.getCommonFieldValue(field, "cardNumber"));
        rebateDetailBean.setPassType(WhiteCardUtils.getCommonFieldValue(field, "logo"));
        rebateDetailBean.setPassId(passDataInfo.getWebServiceURL());
        rebateDetailBean.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        rebateDetailBean.setSerialNumber(passDataInfo.getOrganizationPassId());
        rebateDetailBean.setCardId(passDataInfo.getAuthorizationToken());
        activateCard();
    }

    /**
     * Holds the activity weakly and ignores messages once it has been collected. Codes: -1 is
     * download failure, 0 is download success, 2 adds by JWT, 3 shows the unsupported-group
     * dialog, and 4 shows a not-supported toast.
     */
    public class LocalHandler extends Handler {
        public WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePassByJwtActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.infoWithFlag(AddStandardCardPassByJwtActivity.TAG, "handleMessage: activity is null", false);
                return;
            }
            switch (msg.what) {
                case -1:
                    LogC.errorWithFlagRaw(AddStandardCardPassByJwtActivity.TAG, "handle download card fail", false);
                    processDownLoadFail(activity);
                    break;
                case 0:
                    handlePassDataMessage(msg);
                    break;
                case 2:
                    addPassByJwt();
                    break;
                case 3:
                    showForbidDialog();
                    break;
                case 4:
                    ToastManager.showToast(activity, R.string.ps_membership_not_support_function);
                    break;
            }
        }
    }

    /**
     * Opens the write-failed screen under request code 2001; its result comes back through
     * onActivityResult, which either retries activation or leaves for the wallet main screen.
     */
    public void onDownloadCardFail(BasePassByJwtActivity baseActivity) {
        Intent intent = new Intent(baseActivity, NFCWriteCardFailedActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(baseActivity, intent, 2001);
        ToastManager.showToastText(this, getResources().getString(R.string.returnCode30099des));
    }

    /**
     * Prepares the shared activation manager and starts it. autoFinish is turned off and
     * keepProgressOnFinish is set so that this screen, not the manager, decides when to close.
     * Both callbacks are registered before startActivation so that they are in place for its
     * results.
     */
    public void activateCard() {
        if (this.activeCardManager == null || this.activating) {
            LogC.error(TAG, "activeCardManger is null");
            return;
        }
        this.activating = true;
        this.keepProgressOnFinish = true;
        this.activeCardManager.setAutoFinish(false);
        if (this.passInfo == null) {
            this.passInfo = this.passDataInfo;
        }
        // The manager is refreshed with the pass type id, the organization pass id and the pass
        // type group looked up for that type id.
        this.activeCardManager.refreshPassInfo(this.passInfo.getPassTypeIdentifier(), this.passInfo.getOrganizationPassId(), PassUtil.getPassTypeGroup(this, this.passInfo.getPassTypeIdentifier()));
        if (this.passInfo.getLinkDevicePass() != null) {
            this.nfcType = this.passInfo.getLinkDevicePass().getNfcType();
        }
        this.activeCardManager.setNfcType(this.nfcType);
        this.activeCardManager.setCancelDeleteCallback(new ActiveCardManger.ActivePreCheckCancelDeleteCallBack() {
            @Override
            public void onCancelDelete() {
                AddStandardCardPassByJwtActivity.this.cancelDeleted = true;
            }
        });
        this.activeCardManager.setPreCheckCallback(result -> AddStandardCardPassByJwtActivity.this.launchNfcAddCard(result));
        this.activeCardManager.startActivation();
    }

    public void onDownloadCardSuccess(Message msg) {
        if (msg.obj instanceof PassDataInfo) {
            LogC.infoWithFlag(TAG, "handle download card success", false);
            // Only a PassDataInfo payload is accepted; any other message object is ignored, and
            // activation is not started.
            this.passInfo = (PassDataInfo) msg.obj;
            this.passId = this.passInfo.getOrganizationPassId();
            buildRebateDetailBean(this.passInfo);
        }
    }

    /**
     * Sizes the hero image layout first, and skips all drawing once the activity is destroyed. The
     * fallback drawable is the default access-card picture, or a solid color when bcgColor is a
     * valid color string; for example, a valid value such as "#FF0000" gives a red ColorDrawable.
     */
    public final void setCardImage(final ImageView ivCardFace, String strCardImgUrl, String bcgColor) {
        LogC.info(TAG, "setCardImage : start");
        PassUiUtils.setLayoutAspectSize(this.mContext, R.dimen.common_margin_20dp, this.heroImageLayout);
        if (!isDestroyed()) {
            Drawable defaultBg = getResources().getDrawable(R.drawable.accesscard_default_pic);
            if (UiUtil.isValidColorString(bcgColor)) {
                defaultBg = new ColorDrawable(Color.parseColor(bcgColor));
            }
            if (!TextUtils.isEmpty(strCardImgUrl)) {
                // The same fallback serves as placeholder, fallback and error image, so a slow or
                // failed download still shows the color or the default picture.
                WalletImageLoader.loadImage(new WalletImageRequest("AddStandardCardPassByJwtActivity_setCardImage_ivCardFace", this, ivCardFace).setUrl(strCardImgUrl).setRequestOptions(new RequestOptions().placeholder(defaultBg).fallback(defaultBg).error(defaultBg)));
                LogC.info(TAG, "setCardImage : show cardImg from Url");
                return;
            }
            ivCardFace.setImageDrawable(defaultBg);
            LogC.info(TAG, "setCardImage : show cardImg from Local");
        }
    }

    @Override
    public void onCardsLoaded(final List<CardViewBean> cards) {
        LogC.info(TAG, " call beans.size = " + (cards != null ? Integer.valueOf(cards.size()) : null));
        final List accessCards = PassCommonRouter.getAccessCardHandleApi(this.mContext).toCardBeans(cards);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CardViewBean baseCardViewBean : cards) {
                    // Tags the save button with each card whose pass id equals passId; if several
                    // match, the last one wins.
                    if ((baseCardViewBean.getOrgData() instanceof IPassData) && AddStandardCardPassByJwtActivity.this.passId != null && AddStandardCardPassByJwtActivity.this.passId.equals(((IPassData) baseCardViewBean.getOrgData()).getPassId())) {
                        AddStandardCardPassByJwtActivity.this.saveButton.setTag(baseCardViewBean);
                    }
                }
                // Simulates a click on the tagged save button to open that card's detail, then
                // clears the progress and closes this screen.
                new AccessCardDetailClickListener(AddStandardCardPassByJwtActivity.this, accessCards).onClick(AddStandardCardPassByJwtActivity.this.saveButton);
                LogC.infoWithFlag(AddStandardCardPassByJwtActivity.TAG, " finishing", false);
                AddStandardCardPassByJwtActivity.this.cancelProgress();
                AddStandardCardPassByJwtActivity.this.finish();
            }
        });
    }

    /**
     * Loads the logo from the URL with circle options built from the default brand logo, or sets
     * that default logo directly when the URL is empty; nothing happens once the activity is
     * destroyed.
     */
    public final void setCardLogo(ImageView ivLogo, String strLogoUrl) {
        LogC.info(TAG, "setCardLogo : start");
        if (!TextUtils.isEmpty(strLogoUrl)) {
            if (!isDestroyed()) {
                WalletImageLoader.loadImage(new WalletImageRequest("AddStandardCardPassByJwtActivity_setCardLogo_ivLogo", this, ivLogo).setUrl(strLogoUrl).setRequestOptions(PassUtils.buildCircleRequestOptions(R.drawable.brand_logo_accesscard)));
                LogC.info(TAG, "setCardLogo : show logo from logoUrl");
            } else {
                return;
            }
        } else if (!isDestroyed()) {
            ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.brand_logo_accesscard));
            LogC.info(TAG, "setCardLogo : show logo from logoLocal");
        } else {
            return;
        }
    }

    /**
     * Chooses what the barcode area shows. The code value falls back from the barcode value to the
     * card number and then to "". A blank value hides both code images, a "qrCode" type draws a QR
     * code, and any other type draws a one-dimensional code.
     */
    public final void showBarcode(PassDataInfo passDataInfo) {
        LogC.infoWithFlag(TAG, "showBarcode begin", false);
        if (passDataInfo.getFields().getBarCode() != null) {
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            String cardNumber = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            String barCodeType = barCodeInfo.getType();
            String barCodeValue = barCodeInfo.getValue();
            if (StringUtil.isEmpty(barCodeValue, true)) {
                if (!StringUtil.isEmpty(cardNumber, true)) {
                    barCodeValue = cardNumber;
                } else {
                    barCodeValue = "";
                }
            }
            if (StringUtil.isEmpty(barCodeValue, true)) {
                this.oneCodeView.setVisibility(View.GONE);
                this.qrCodeView.setVisibility(View.GONE);
            } else if ("qrCode".equals(barCodeType)) {
                PassUtils.showQrCode(this.mContext, barCodeValue, this.oneCodeView, this.qrCodeView);
            } else {
                PassUtils.showOneCode(this.mContext, barCodeValue, this.oneCodeView, this.qrCodeView);
            }
            // The caption falls back from the barcode text to the card number and then to the raw
            // barcode value, taken before the value fallback above. For example, empty text with
            // card number "123" shows "123".
            String barCodeText = barCodeInfo.getText();
            String barCodeNumber = barCodeInfo.getValue();
            if (StringUtil.isEmpty(barCodeText, true)) {
                if (!StringUtil.isEmpty(cardNumber, true)) {
                    barCodeText = cardNumber;
                } else {
                    barCodeText = barCodeNumber;
                }
            }
            this.barcodeTextView.setText(barCodeText);
            TextView textView = this.barcodeTextView;
            // 0 is VISIBLE and 8 is GONE, so an empty caption hides the text view.
            int i = 0;
            if (TextUtils.isEmpty(barCodeText)) {
                i = 8;
            }
            textView.setVisibility(i);
            // The container is hidden only when both images and the caption are all gone; this
            // method only ever hides views and never makes them visible again.
            if (8 == this.oneCodeView.getVisibility() && 8 == this.qrCodeView.getVisibility() && 8 == this.barcodeTextView.getVisibility()) {
                this.qrcodeContainer.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // With no barcode at all, the whole barcode area and its caption are hidden.
        this.qrcodeContainer.setVisibility(View.GONE);
        this.barcodeTextView.setVisibility(View.GONE);
    }

    public final void showAddButtons() {
        this.cancelButton.setVisibility(View.VISIBLE);
        this.titleView.setText(getResources().getString(R.string.ps_campus_preview_add_wallet).toUpperCase(Locale.getDefault()));
        this.saveButton.setText(getResources().getString(R.string.ps_campus_preview_add_now).toUpperCase(Locale.getDefault()));
    }

    public void showForbidDialog() {
        LogC.infoWithFlag(TAG, "showForbidDialog: ", false);
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(this);
        hwDialog.setMessage(R.string.ps_pass_group_not_supported);
        hwDialog.setPositiveButton(com.huawei.base.R.string.nfc_quick_pass_button_text, null);
        hwDialog.show();
    }

    /**
     * An empty balance hides the left column and an empty points value hides the right column, and
     * either one hides the divider. The whole points row is hidden only when both columns are
     * gone. Labels are set in every case, and the balance gets the currency prefix from
     * getShowBalanceInfo.
     */
    public final void showPoints(PassDataInfo p) {
        LogC.infoWithFlag(TAG, "showPoints begin", false);
        PassDataField passDataField = p.getFields();
        String balanceValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "balance", "appendField", "value");
        String balanceLabel = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "balance", "appendField", "label");
        String pointValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "points", "appendField", "value");
        String pointLabel = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "points", "appendField", "label");
        if (TextUtils.isEmpty(balanceValue)) {
            this.pointsLeftLayout.setVisibility(View.GONE);
            this.pointsDivider.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(pointValue)) {
            this.pointsRightLayout.setVisibility(View.GONE);
            this.pointsDivider.setVisibility(View.GONE);
        }
        this.pointsLabelView1.setText(balanceLabel);
        this.pointsLabelView2.setText(pointLabel);
        this.pointsBalanceView1.setText(getShowBalanceInfo(passDataField, balanceValue));
        this.pointsBalanceView2.setText(pointValue);
        if (8 == this.pointsLeftLayout.getVisibility() && 8 == this.pointsRightLayout.getVisibility()) {
            this.pointsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAddActionAllowed() {
        PassDataInfo passDataInfo = this.passDataInfo;
        if (passDataInfo.getFields() == null || TextUtils.isEmpty(passDataInfo.getFields().getSrcClassId())) {
            return true;
        }
        return new IsSupportVersionPassGroupInfo(this).checkSupportVersionBySrcPass(passDataInfo.getFields().getSrcClassId(), "key_parkcard");
    }

    @Override
    public Class getDetailActivityClass() {
        return MembershipCardDetailActivity.class;
    }

    @Override
    public SafeBundle restoreThemeState(Bundle savedInstanceState) {
        SafeBundle safeBundle = super.restoreThemeState(savedInstanceState);
        Bundle bundle = safeBundle.getBundle();
        if (bundle == null) {
            return safeBundle;
        }
        this.activeStatus = bundle.getInt(ACTIVE_STATUS_KEY, -1);
        this.passId = bundle.getString(PASS_ID_KEY, "");
        return safeBundle;
    }

    @Override
    public void setupCardView(View parent) {
        LogC.infoWithFlag(TAG, "initViews() begin", false);
        this.heroImageLayout = (RelativeLayout) parent.findViewById(R.id.layout_heroImage);
        this.logoView = (ImageView) parent.findViewById(R.id.iv_logo);
        this.cardFaceView = (ImageView) parent.findViewById(R.id.iv_cardface);
        this.mainTitleView = (TextView) parent.findViewById(R.id.tv_main_title);
        this.subTitleView = (TextView) parent.findViewById(R.id.tv_sub_title);
        this.cardNumberView = (TextView) parent.findViewById(R.id.tv_card_number);
        this.pointsLeftLayout = (LinearLayout) parent.findViewById(R.id.liner_loyalty_points_left);
        this.pointsRightLayout = (LinearLayout) parent.findViewById(R.id.liner_loyalty_points_right);
        this.pointsBalanceView1 = (TextView) parent.findViewById(R.id.tv_loyalty_points_balance_1);
        this.pointsBalanceView2 = (TextView) parent.findViewById(R.id.tv_loyalty_points_balance_2);
        this.pointsDivider = parent.findViewById(R.id.view_loyalty_points);
        this.pointsLabelView1 = (TextView) parent.findViewById(R.id.tv_loyalty_points_label_1);
        this.pointsLabelView2 = (TextView) parent.findViewById(R.id.tv_loyalty_points_label_2);
        this.oneCodeView = (ImageView) parent.findViewById(R.id.iv_onecode);
        this.qrCodeView = (ImageView) parent.findViewById(R.id.iv_qrcode);
        this.barcodeTextView = (TextView) parent.findViewById(R.id.tv_barcode_show);
        this.qrcodeContainer = (RelativeLayout) parent.findViewById(R.id.rl_qrcode_container);
        this.pointsLayout = (LinearLayout) parent.findViewById(R.id.liner_loyalty_points);
        this.addJwtLayout = (LinearLayout) parent.findViewById(R.id.lt_add_jwt);
        this.addJwtLayout.setVisibility(View.GONE);
        this.nfcStatusLayout = (NFCCardActiveStatusLayout) findViewById(R.id.nfc_status);
        this.activeCardManager = new ActiveCardManger(this);
        this.progressPinned = true;
    }

    @Override
    public boolean needsExtraCheck() {
        return this.cancelDeleted;
    }

    @Override
    public void onPrerequisitesFailed() {
        this.activating = false;
        activateCard();
    }

    @Override
    public View createCardContent() {
        LogC.infoWithFlag(TAG, "setCardView start", false);
        this.passItemView = LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt_standard_card, null);
        View addJwtView = this.passItemView.findViewById(R.id.lt_add_jwt);
        addJwtView.setBackgroundResource(R.color.transpaent);
        this.passItemView.findViewById(R.id.iv_shadow_create_digital_key).setVisibility(View.VISIBLE);
        this.passItemView.findViewById(R.id.shadow_engine_view).setPadding(0, 0, 0, 0);
        return this.passItemView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult:requestCode = " + requestCode + " resultCode = " + resultCode);
        // Request 2001 is the write-failed screen: result 1 clears the guard and retries
        // activation, and result 2 dismisses the manager's progress and goes to the wallet main
        // screen. Any other pair reloads all access cards, which ends in onCardsLoaded.
        if (requestCode == 2001 && resultCode == 1) {
            this.activating = false;
            activateCard();
        } else if (requestCode == 2001 && resultCode == 2) {
            LogC.info(TAG, "nfc active card failed, cancelProcess.");
            this.activeCardManager.dismissProgress();
            jumpToMainActivity();
        } else {
            new AccessCardsDataManager(this, this).loadAllCards();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        // The handler is created only after the base onCreate has run, so messages that reach it
        // are handled by LocalHandler.
        if (this.hideHeadEnabled) {
            hideHead();
        }
        this.handler = new LocalHandler(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SafeBundle safeBundle = new SafeBundle(outState);
        // Saves the activation manager's current status rather than the activeStatus field, so
        // progress made since the restore is kept.
        safeBundle.getBundle().putInt(ACTIVE_STATUS_KEY, this.activeCardManager.getActiveStatus());
        safeBundle.getBundle().putString(PASS_ID_KEY, this.passId);
        super.onSaveInstanceState(safeBundle.getBundle());
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
        LogC.infoWithFlag(TAG, "showCard start ", false);
        showCards(passDataInfo);
    }

    /**
     * Prefixes the balance with the pass's currency code when one exists. For example, "USD" and
     * "50" give "USD 50". With null fields or an empty code, strBalance is returned unchanged.
     */
    public final String getShowBalanceInfo(PassDataField passDataField, String strBalance) {
        LogC.infoWithFlag(TAG, "getShowBalanceInfo start", false);
        String pointsCurrency = "";
        if (passDataField != null) {
            pointsCurrency = passDataField.getCurrencyCode();
        }
        if (TextUtils.isEmpty(pointsCurrency)) {
            LogC.infoWithFlag(TAG, "balance is empty", false);
            return strBalance;
        }
        return pointsCurrency + " " + strBalance;
    }
}
