/*
 * Abstract list row that renders one bank card: its name, card-type and last-digits line, picture,
 * a status message with an optional action button, and Huawei Pay / Petal Pay icons. setCardData
 * is the main entry and fills the name, starts a background issuer and product lookup for category
 * "1" cards, then runs setCardNumToTextview and setStatusButtonShow, and finally picks the
 * picture. setHuaWeiCardData is a second entry that draws the card through a CardGlView instead of
 * the image view. The status methods and the pay-icon methods share the status views: showing the
 * status button hides the pay layout, and updatePayStatusView reads the button's visibility, so
 * status must be decided first. The view fields, context and cardInfo must be assigned before
 * these methods run.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CheckBitmapCorruptUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.util.Locale;

public abstract class BankCardsBaseSmallView extends RelativeLayout {
    /**
     * Same value as the literal radius that setHuaWeiCardData passes to the CardGlView.
     */
    public static final float CARD_CORNER_RADIUS = 8.0f;

    /**
     * Prepended to card names for category "1" cards, and checked with startsWith in setCardData
     * so a name that already carries it is not prefixed twice.
     */
    public static final String CHANGE_CARD_NAME_PREFIX = "零钱卡-";

    /**
     * This constant and the next three match the status cases in updateStatusByCode that show the
     * loading instruction text.
     */
    public static final int LOADING_STATUS_CODE_10002 = 10002;

    public static final int LOADING_STATUS_CODE_10200 = 10200;

    public static final int LOADING_STATUS_CODE_10220 = 10220;

    public static final int LOADING_STATUS_CODE_10330 = 10330;

    public static final int STATUS_CODE_10300 = 10300;

    public static final int STATUS_CODE_13330 = 13330;

    public static final String TAG = "BankCardsBaseSmallView";

    /**
     * Matches one of the three statuses that updateCardStatusView sends to the verification
     * message and button.
     */
    public static final int UNBINDING_STATUS_CODE_10020 = 10020;

    /**
     * This value and the next are case labels in updateStatusByCode that end in the rebind
     * message.
     */
    public static final int UNBINDING_STATUS_CODE_10100 = 10100;

    public static final int UNBINDING_STATUS_CODE_10120 = 10120;

    /**
     * Read by the pay-icon methods and stored as the tag on clickable views, so it must reference
     * the current card before updatePayStatusView or any setOn...Listener call.
     */
    public UniCardInfo cardInfo;

    /**
     * Only the three-argument constructor assigns this field.
     */
    public Context context;

    public CardGlView cardGlView;

    public HwImageView cardImage;

    public HwTextView cardNameText;

    public HwTextView cardNumberText;

    public LinearLayout payStatusLayout;

    public HwImageView huaweiPayIcon;

    public HwImageView petalPayIcon;

    public HwTextView statusText;

    public HwButton statusButton;

    public RelativeLayout itemLayout;

    /**
     * Drawable ID most recently put into petalPayIcon; it can hold a Huawei Pay drawable, because
     * the single-icon and swapped layouts place that icon in this view.
     */
    public int petalPayIconRes = 0;

    /**
     * Drawable ID most recently put into huaweiPayIcon; setPayIconsSwapped can put a Petal Pay
     * drawable there.
     */
    public int huaweiPayIconRes = 0;

    public BankCardsBaseSmallView(Context context) {
        super(context);
    }

    public BankCardsBaseSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardsBaseSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only the exact string "1" counts: "1" gives true, while "01", " 1" and null give false.
     */
    public static boolean isCategoryEnabled(String category) {
        boolean enabled = "1".equals(category);
        return enabled;
    }

    /**
     * Resolves a fallback drawable, then either loads the URL with that drawable as placeholder
     * and error image, or shows the drawable directly.
     */
    private void setDefaultLocalOrUrlImage(UniCardInfo info) {
        int defaultPicRes;
        if (CommonUtil.isPaySupported()) {
            defaultPicRes = R.drawable.bank_card_default_pic;
        } else {
            defaultPicRes = R.drawable.ic_non_pay_default_card;
        }
        // Each later match overrides the earlier ones, so curve beats paywiser, paywiser beats
        // zapper, and zapper beats the pay-supported default; a zapper card whose reference ID is
        // "curvecard" ends with the curve drawable.
        if (info != null && info.isZapperCard()) {
            defaultPicRes = ResourceUtil.getDrawableId(this.context, "default_zapper_card");
        }
        if (info != null &&
                info.getBankProductID() != null) {
            String productId = info.getBankProductID();
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps the uppercase mapping independent of the device language, so the
            // "PAYWISER" match behaves the same under every locale.
            productId = productId.toUpperCase(locale);
            if (productId.contains("PAYWISER")) {
                defaultPicRes = ResourceUtil.getDrawableId(this.context, "default_paywiser_card");
            }
        }
        if (info != null && "curvecard".equals(info.getReferenceId())) {
            defaultPicRes = ResourceUtil.getDrawableId(this.context, "default_curve_card");
        }
        // A non-empty URL wins over the local fallback, and the return keeps the fallback from
        // being set directly on top of the request.
        if (!TextUtils.isEmpty(info.getPictureUrl())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop().placeholder(defaultPicRes).error(defaultPicRes);
            WalletImageRequest walletImageRequest = (
                    new WalletImageRequest("BankCardsNewSmallView_setDefaultLocalOrUrlImage_card_img", this.context,
                            this.cardImage)).setUrl(info.getPictureUrl());
            walletImageRequest = walletImageRequest.setRequestOptions(requestOptions);
            WalletImageLoader.load(walletImageRequest);
            return;
        }
        this.cardImage.setImageDrawable(this.context.getResources().getDrawable(defaultPicRes));
    }

    /**
     * Because the button is hidden here, a later updatePayStatusView call is free to show the pay
     * icons.
     */
    private void setStatusText(String text) {
        this.statusText.setText(text);
        this.statusButton.setVisibility(View.GONE);
        this.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the issuer name when it is present and non-empty; otherwise falls back to the card's
     * own name, so a null issuer item still yields a prefixed title.
     */
    public final void setIssuerNameText(IssuerInfoItem issuerInfoItem, UniCardInfo info) {
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
            this.cardNameText.setText("零钱卡-" + info.getName());
        } else {
            this.cardNameText.setText("零钱卡-" + issuerInfoItem.getIssuerName());
        }
    }

    /**
     * Called from a pool thread in setCardData, so the issuer and product lookups run off the UI
     * thread. The name and picture updates are posted back to it.
     */
    public final void loadCardAndIssuerInfo(UniCardInfo info) {
        // Runs on the pool thread; only the text update below is handed to the UI thread.
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoApi(this.context).getIssuerInfo(info.getBankIssuerID());
        UIUtil.runOnUiThread(() -> BankCardsBaseSmallView.this.setIssuerNameText(issuerInfoItem, info));
        // The product table is consulted only when the card has a product ID, and the picture is
        // reloaded only when the stored product URL differs from the card's current one.
        if (info.getBankProductID() != null) {
            CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(this.context)
                    .queryCardProductInfo(info.getBankProductID());
            if (cardProductInfoItem != null && !StringUtil.isEqual(cardProductInfoItem.getPictureUrl(),
                    info.getPictureUrl())) {
                String pictureUrl = cardProductInfoItem.getPictureUrl();
                UIUtil.runOnUiThread(() -> {
                    // The shared card object is changed on the UI thread, and
                    // setDefaultLocalOrUrlImage then reloads the picture from the new URL.
                    info.setPictureUrl(pictureUrl);
                    BankCardsBaseSmallView.this.setDefaultLocalOrUrlImage(info);
                });
            }
        }
    }

    /**
     * Decides the status text and button for the card and makes the number line visible first,
     * because statuses 95, 96 and 98 in updateStatusByCode hide it again.
     */
    public final void updateCardStatusView(UniCardInfo info, boolean isFlag, String buttonText) {
        LogC.info(TAG, "isFlag = " + isFlag + "  cardStatus = " + info.getCardStatus());
        this.cardNumberText.setVisibility(View.VISIBLE);
        int cardStatus = info.getCardStatus();
        // Statuses 1, 10020 and 97 show a waiting-for-verification message with a validation
        // button; the message resource changes when the Bancomat business is supported.
        if (cardStatus == 1 || cardStatus == 10020 || cardStatus == 97) {
            if (SupportBusinessManager.getInstance(this.context).isBancomatSupported()) {
                showStatusWithButton(isFlag, ResourceUtil.getStringId(this.context, "bankcard_bancomat_waiting_verify"),
                        R.string.wc_validation);
            } else {
                showStatusWithButton(isFlag, R.string.wc_waiting_sms_verification, R.string.wc_validation);
            }
        } else if (93 == cardStatus || 94 == cardStatus) {
            showStatusWithButton(isFlag, R.string.wb_hw_hwpay_wp_bind_card_fail_retry, R.string.wc_retry);
        } else {
            updateStatusByCode(info, isFlag, buttonText);
        }
    }

    /**
     * Fallback for statuses that no case in updateStatusByCode names: 21 and 29 show the
     * delete-failed text, and any other status clears both the status text and the button.
     */
    public final void updateDeleteStatus(UniCardInfo info, boolean isFlag, String buttonText) {
        int cardStatus = info.getCardStatus();
        if (cardStatus == 21 || cardStatus == 29) {
            setStatusText(this.context.getString(R.string.wb_card_manage_delete_failed));
        } else {
            this.statusText.setVisibility(View.GONE);
            this.statusButton.setVisibility(View.GONE);
        }
    }

    public final void updateStatusByCode(UniCardInfo uniCardInfo, boolean isFlag, String buttonText) {
        // Java matches case labels regardless of where default sits, so the labels after default
        // are still reached; default runs only for unlisted statuses, and every branch of its
        // inner switch returns, so it never falls through into case 11.
        switch (uniCardInfo.getCardStatus()) {
            case 3:
                // For status 3, the lock text is shown only when the card is UMPS and UMPS lock is
                // enabled; otherwise a failed transfer-out gives a retry button and anything else
                // gives the unbinding text.
                if (!uniCardInfo.isUmps() || !CommonUtil.isUmpsLockEnabled()) {
                    if (Router.getTransferApi(this.context).isTransferOutFailed(uniCardInfo.getReferenceId())) {
                        // Passes false instead of isFlag; showStatusWithButton shows the button in
                        // both cases.
                        showStatusWithButton(false, R.string.nfc_transfer_out_failed_des,
                                R.string.wc_retry);
                        return;
                    } else {
                        setStatusText(this.context.getString(
                                ResourceUtil.getStringId(this.context, "bankcard_card_manager_unbinding")));
                        return;
                    }
                }
                setStatusText(this.context.getString(R.string.nfc_card_instruction_lock));
                return;
            default:
                // Statuses 210 to 213 show a message with a button; 213 uses the add button label
                // and the other three use the card-link info label.
                switch (uniCardInfo.getCardStatus()) {
                    case 210:
                        showStatusWithButton(isFlag,
                                ResourceUtil.getStringId(this.context, "paywiser_application_approving"),
                                R.string.hwpay_mbe_card_link_info);
                        return;
                    case 211:
                        showStatusWithButton(isFlag,
                                ResourceUtil.getStringId(this.context, "paywiser_required_materials"),
                                R.string.hwpay_mbe_card_link_info);
                        return;
                    case 212:
                        showStatusWithButton(isFlag, ResourceUtil.getStringId(this.context, "paywiser_apply_failed"),
                                R.string.hwpay_mbe_card_link_info);
                        return;
                    case 213:
                        showStatusWithButton(isFlag, ResourceUtil.getStringId(this.context, "paywiser_apply_success"),
                                R.string.go_add);
                        return;
                    default:
                        updateDeleteStatus(uniCardInfo, isFlag, buttonText);
                        return;
                }
            case 11:
            case 12:
            case 13:
            case 19:
                break;
            case 14:
            case 17:
            case 18:
                setStatusText(this.context.getString(R.string.nfc_transfer_in_failed_retry_des));
                return;
            case 15:
            case 16:
                setStatusText(this.context.getString(R.string.nfc_transfer_out_failed_retry_des));
                return;
            case 22:
                setStatusText(this.context.getString(R.string.nfc_transfer_out_failed_retry_des));
                return;
            case 23:
                setStatusText(this.context.getString(R.string.nfc_card_instruction_card_rebind));
                return;
            case 30:
            case 10100:
            case 10120:
                break;
            case 92:
                setStatusText(this.context.getString(R.string.nfc_card_instruction_lock));
                return;
            case 95:
            case 96:
            case 98:
                // Only these writing-card statuses hide the card number line, which
                // updateCardStatusView had just made visible.
                this.cardNumberText.setVisibility(View.GONE);
                setStatusText(this.context.getString(R.string.bankcard_writing_card_status_mark));
                return;
            case 99:
                setStatusText(this.context.getString(R.string.nfc_card_instruction_lock));
                return;
            case 115:
            case 122:
                setStatusText(
                        this.context.getString(
                                ResourceUtil.getStringId(this.context, "transportation_continue_upgrade_des")));
                return;
            case 10002:
            case 10200:
            case 10220:
            case 10330:
                setStatusText(this.context.getString(R.string.nfc_card_instruction_loading));
                return;
        }
        // the statuses that break out of the switch ask for the card to be bound again
        setStatusText(this.context.getString(R.string.nfc_card_instruction_card_rebind));
    }

    /**
     * Sets both texts from resource IDs and hides the pay layout; isFlag does not change what is
     * shown.
     */
    public void showStatusWithButton(boolean isFlag, int statusResId, int buttonResId) {
        this.statusText.setText(this.context.getString(statusResId));
        this.statusButton.setText(this.context.getString(buttonResId));
        this.statusText.setVisibility(View.VISIBLE);
        this.statusButton.setVisibility(View.VISIBLE);
        this.payStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Used when exactly one payment is available, so exactly one of the two checks below assigns a
     * drawable; petalPayIcon is the only visible slot, and for Huawei Pay status 1 it gets the
     * Huawei Pay support drawable.
     */
    public final void showPayStatusIconsSingle() {
        this.huaweiPayIcon.setVisibility(View.GONE);
        this.petalPayIcon.setVisibility(View.VISIBLE);
        this.payStatusLayout.setVisibility(View.VISIBLE);
        if (2 == this.cardInfo.getPetalPayStatus()) {
            this.petalPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_petal_pay_enabled_dark :
                            R.drawable.ic_petal_pay_enabled;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(this.context.getString(R.string.content_description_petal_enabled));
        } else if (1 == this.cardInfo.getPetalPayStatus()) {
            this.petalPayIconRes = R.drawable.ic_petal_pay_support;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(this.context.getString(R.string.content_description_petal_support));
        }
        // Writes into petalPayIcon, not huaweiPayIcon, because huaweiPayIcon was hidden above.
        if (2 == this.cardInfo.getHuaweiPayStatus()) {
            this.petalPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_huawei_pay_enabled_dark :
                            R.drawable.ic_huawei_pay_enabled;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_enabled));
        } else if (1 == this.cardInfo.getHuaweiPayStatus()) {
            this.petalPayIconRes = R.drawable.ic_huawei_pay_support;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_support));
        }
    }

    /**
     * Reached only with mixed statuses, one 2 and the other 1; the enabled icon always goes into
     * petalPayIcon and the supported one into huaweiPayIcon.
     */
    public final void setPayIconsSwapped() {
        if (2 == this.cardInfo.getPetalPayStatus()) {
            this.petalPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_petal_pay_enabled_dark :
                            R.drawable.ic_petal_pay_enabled;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.huaweiPayIconRes = R.drawable.ic_huawei_pay_support;
            this.huaweiPayIcon.setImageDrawable(getResources().getDrawable(this.huaweiPayIconRes));
            this.huaweiPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_support));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_petal_enabled));
        } else {
            this.petalPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_huawei_pay_enabled_dark :
                            R.drawable.ic_huawei_pay_enabled;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.huaweiPayIconRes = R.drawable.ic_petal_pay_support;
            this.huaweiPayIcon.setImageDrawable(getResources().getDrawable(this.huaweiPayIconRes));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_enabled));
            this.huaweiPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_petal_support));
        }
    }

    /**
     * Reached when both statuses are 2 or both are 1, so each icon shows its own payment in the
     * enabled or support form.
     */
    public final void setPayIconsBoth() {
        if (2 == this.cardInfo.getPetalPayStatus()) {
            this.petalPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_petal_pay_enabled_dark :
                            R.drawable.ic_petal_pay_enabled;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_petal_enabled));
        } else {
            this.petalPayIconRes = R.drawable.ic_petal_pay_support;
            this.petalPayIcon.setImageDrawable(getResources().getDrawable(this.petalPayIconRes));
            this.petalPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_petal_support));
        }
        if (2 == this.cardInfo.getHuaweiPayStatus()) {
            this.huaweiPayIconRes =
                    ThemeUtil.isDarkMode(this.context) ? R.drawable.ic_huawei_pay_enabled_dark :
                            R.drawable.ic_huawei_pay_enabled;
            this.huaweiPayIcon.setImageDrawable(getResources().getDrawable(this.huaweiPayIconRes));
            this.huaweiPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_enabled));
        } else {
            this.huaweiPayIconRes = R.drawable.ic_huawei_pay_support;
            this.huaweiPayIcon.setImageDrawable(getResources().getDrawable(this.huaweiPayIconRes));
            this.huaweiPayIcon.setContentDescription(
                    this.context.getString(R.string.content_description_huawei_pay_support));
        }
    }

    @SuppressLint({"NewApi"})
    public void updatePayStatusView() {
        // A visible status button always takes precedence and keeps the pay icons hidden, which is
        // why setStatusButtonShow calls updateCardStatusView first.
        if (this.statusButton != null &&
                this.statusButton.getVisibility() == View.VISIBLE) {
            this.payStatusLayout.setVisibility(View.GONE);
            return;
        }
        // With Huawei Pay status 2, the icons show only for card status 0 or 2; for example,
        // status 3 hides the layout.
        if (this.cardInfo.getHuaweiPayStatus() == 2) {
            int cardStatus = this.cardInfo.getCardStatus();
            if (cardStatus != 0 && cardStatus != 2) {
                this.payStatusLayout.setVisibility(View.GONE);
                return;
            }
        }
        LogC.debug("BankCardsBaseSmallView", "updatePayStatusView PetalPayStatus is " +
                this.cardInfo.getPetalPayStatus() + " HuaweiPayStatus is " +
                this.cardInfo.getHuaweiPayStatus(), false);
        // Only statuses 1 and 2 count as shown; for example Huawei Pay 2 with Petal Pay 0 gives
        // one icon, while 0 and 0 hide the layout.
        boolean huaweiPayShown = 2 == this.cardInfo.getHuaweiPayStatus() || 1 == this.cardInfo.getHuaweiPayStatus();
        boolean petalPayShown = 2 == this.cardInfo.getPetalPayStatus() || 1 == this.cardInfo.getPetalPayStatus();
        if (!huaweiPayShown && !petalPayShown) {
            this.payStatusLayout.setVisibility(View.GONE);
            return;
        }
        // Exactly one shown payment takes the single-icon path.
        if (petalPayShown != huaweiPayShown) {
            showPayStatusIconsSingle();
            return;
        }
        this.huaweiPayIcon.setVisibility(View.VISIBLE);
        this.petalPayIcon.setVisibility(View.VISIBLE);
        this.payStatusLayout.setVisibility(View.VISIBLE);
        // Example: Huawei Pay 2 with Petal Pay 2 goes to setPayIconsBoth, and Huawei Pay 2 with
        // Petal Pay 1 goes to setPayIconsSwapped.
        boolean bothEnabled = 2 == this.cardInfo.getHuaweiPayStatus() && 2 == this.cardInfo.getPetalPayStatus();
        boolean bothSupported = 1 == this.cardInfo.getHuaweiPayStatus() && 1 == this.cardInfo.getPetalPayStatus();
        if (bothEnabled || bothSupported) {
            setPayIconsBoth();
            return;
        }
        setPayIconsSwapped();
    }

    public void setCardData(UniCardInfo info) {
        // A null card leaves the previous content in place.
        if (info == null)
            return;
        String str = info.getName();
        // The name is trimmed before prefixing; for example category "1" with " Visa " becomes the
        // prefix plus "Visa". An empty name leaves the old text untouched.
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            if (isCategoryEnabled(info.getCardCategory()) && !str.startsWith("零钱卡-")) {
                this.cardNameText.setText("零钱卡-" + str);
            } else {
                this.cardNameText.setText(str);
            }
        }
        // For this issuer ID the name set above is replaced by a bank name string, plus the credit
        // label only when the category is not "1" and the type is 3.
        if ("03010000".equals(info.getBankIssuerID())) {
            String typeSuffix = "";
            if (!isCategoryEnabled(info.getCardCategory())) {
                int type = info.getType();
                if (3 == type)
                    typeSuffix = this.context.getResources().getString(R.string.nfc_card_type_credit);
            }
            String bankName = this.context.getResources().getString(R.string.bankcode_boco);
            this.cardNameText.setText(bankName + typeSuffix);
        }
        // For category "1", the background lookup later overwrites the name with the prefix and
        // the issuer name, and it may replace the picture.
        if (isCategoryEnabled(info.getCardCategory())) {
            ThreadPoolFactory.execute(10010, "BankCardsBaseSmallView", "getCardAndIssuerInfoCacheApi",
                    () -> BankCardsBaseSmallView.this.loadCardAndIssuerInfo(info));
        }
        // Order matters: setStatusButtonShow decides the status views before the pay icons, and
        // the picture is chosen last.
        setCardNumToTextview(info);
        setStatusButtonShow(info);
        // A cached local bitmap is used only when the local file passes the corrupt check and the
        // cache returns it; every other case goes to the fallback or URL image.
        if (!CheckBitmapCorruptUtil.isBitmapCorrupt(info.getPictureLocalPath())) {
            Bitmap bitmap = BitmapLruCacheForLocal.getInstance().getBitmap(info.getPictureLocalPath());
            if (bitmap == null) {
                setDefaultLocalOrUrlImage(info);
            } else {
                this.cardImage.setImageBitmap(bitmap);
            }
        } else {
            setDefaultLocalOrUrlImage(info);
        }
    }

    public void setCardNumToTextview(UniCardInfo info) {
        String cardTypeStr;
        Resources resources;
        // Type 3 gives the credit label and any other type gives the debit label.
        int type = info.getType();
        if (3 == type) {
            resources = this.context.getResources();
            cardTypeStr = resources.getString(
                    R.string.nfc_card_type_credit);
        } else {
            resources = this.context.getResources();
            cardTypeStr = resources.getString(
                    R.string.nfc_card_type_debit);
        }
        // Example: type 3 with last digits "1234" gives the credit label followed by " (1234)";
        // empty digits leave only the label.
        String cardLastNum = TextUtils.isEmpty(info.getLastDigits()) ? "" : new StringBuilder()
                .append(" (")
                .append(info.getLastDigits())
                .append(")")
                .toString();
        // Curve cards drop the type label, so only the digits part, or nothing, is shown.
        if ("curvecard".equals(info.getReferenceId()))
            cardTypeStr = "";
        this.cardNumberText.setText(cardTypeStr + cardLastNum);
    }

    /**
     * Sets up a card drawn by the GL view: it hides the image view, passes the card's product,
     * name, number, picture and logo to CardSettings, and builds the title.
     */
    public void setHuaWeiCardData(UniCardInfo info) {
        // isFlag is false and the bill-query text is passed, but the status chosen depends only on
        // the card's status code.
        updateCardStatusView(info, false, this.context.getString(R.string.wc_bill_query));
        this.cardImage.setVisibility(View.GONE);
        this.cardGlView.setVisibility(View.VISIBLE);
        this.cardGlView.setCornerRadius(8.0F);
        CardSettings cardSettings = new CardSettings();
        cardSettings.setProductId(info.getBankProductID());
        cardSettings.setName(info.getHcName());
        cardSettings.setCardImageUrl(info.getPictureUrl());
        cardSettings.setCardNum(info.getHcNum());
        cardSettings.setBankLogoRes(info.getBankLogoRes());
        this.cardGlView.setCardSettings(cardSettings);
        String cardName = Router.getCardProductApi(this.context)
                .getProductName(this.context, info.getBankProductID(), info.getCardCategory());
        String title = this.context.getResources().getString(R.string.huaweicard_title);
        // The title becomes the fixed change-card word when the pay-change manager recognizes the
        // card.
        if (Router.getBasePayChangeManager(this.context).isPayChangeCard(info))
            title = "零钱卡";
        // Name fallback order: title plus product name, then title plus card name, then the title
        // alone; for example title T with product name X gives "T-X".
        if (!TextUtils.isEmpty(cardName)) {
            cardName = title + "-" + cardName;
            this.cardNameText.setText(cardName);
        } else if (!TextUtils.isEmpty(info.getName())) {
            cardName = title + "-" + info.getName();
            this.cardNameText.setText(cardName);
        } else {
            this.cardNameText.setText(title);
        }
        setCardNumToTextview(info);
    }

    /**
     * The tag is the cardInfo reference at the time of this call, so cardInfo must be set
     * beforehand; a null listener leaves any earlier listener in place.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            LogC.debug("BankCardsBaseSmallView", "setOnEyeClickListener onClickListener", false);
            this.statusButton.setTag(this.cardInfo);
            this.statusButton.setOnClickListener(listener);
        }
    }

    /**
     * Same tagging rule as the button listener, applied to the whole row.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        if (listener != null) {
            LogC.debug("BankCardsBaseSmallView", "setOnItemClickListener onClickListener", false);
            this.itemLayout.setTag(this.cardInfo);
            this.itemLayout.setOnClickListener(listener);
        }
    }

    /**
     * One listener serves both pay icons; each icon carries the card as its tag, so the handler
     * can tell which card was tapped.
     */
    public void setOnPayStatusClickListener(View.OnClickListener listener) {
        if (listener != null) {
            LogC.debug("BankCardsBaseSmallView", "setOnPayStatusClickListener onClickListener", false);
            this.huaweiPayIcon.setTag(this.cardInfo);
            this.huaweiPayIcon.setOnClickListener(listener);
            this.petalPayIcon.setTag(this.cardInfo);
            this.petalPayIcon.setOnClickListener(listener);
        }
    }

    /**
     * Switches back to the plain image view after any earlier GL rendering, then applies status
     * before pay icons, because updatePayStatusView reads the button visibility that
     * updateCardStatusView sets.
     */
    public void setStatusButtonShow(UniCardInfo info) {
        this.cardImage.setVisibility(View.VISIBLE);
        this.cardGlView.setVisibility(View.GONE);
        updateCardStatusView(info, true, "");
        updatePayStatusView();
    }
}
