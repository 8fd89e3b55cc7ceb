/*
 * A custom RelativeLayout that renders a UnionPay payment code screen: a bar code with its number,
 * a QR code with a logo, a pay-channel row, a top area that switches between a union logo and a
 * clickable oversea tip, and panels for invalid accounts, activation and feedback. Every
 * constructor inflates pay_code_new_view_layout and binds the child views in initViews, so the
 * other methods assume those fields are filled. Code images come either from
 * setBarCodeStrAndQrCodeStr, which draws both codes itself, or from createQrCodeBitmaps, which
 * leaves the bitmaps to a callback and may reuse a cached pair. The channel label is resolved on a
 * thread pool by refreshPayChannelName and posted back to the UI thread. cardInfo is shared with
 * callers and cleared whenever the view stops being visible.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.widget.listener.TipClickListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UIUtil;

public class UnionPayCodeNewView extends RelativeLayout {
    public static final String TAG = "UnionPayCodeNewView";

    public ImageView barCodeImage;

    public TextView barCodeNumText;

    /**
     * Last bar-code text given to createQrCodeBitmaps, setBarCodeStrAndQrCodeStr or
     * setBarCodeString; an empty value makes the drawing paths hide the bar-code views.
     */
    public String barCodeString;

    /**
     * Card whose channel is shown; set by refreshPayChannelName or setCardInfo and reset to null
     * by setVisibility whenever the view leaves VISIBLE.
     */
    public BaseCardInfo cardInfo;

    public LinearLayout contentContainer;

    public Context context;

    /**
     * Null-checked in setFeedBackOnClickListener, so a layout without layout_feedback makes
     * feedback calls no-ops.
     */
    public LinearLayout feedbackLayout = null;

    public LinearLayout accountInvalidTipsLayout;

    public TextView accountInvalidTipsText;

    public HwButton activeAccountButton;

    public LinearLayout payCodeContentLayout;

    public RelativeLayout payChannelLayout;

    public TextView payChannelText;

    public LinearLayout unionPayLogoLayout;

    /**
     * Drawable id of the logo added to the QR image; 0 selects ic_pament_code_union_logo in
     * setBarCodeStrAndQrCodeStr.
     */
    public int qrCodeLogoImageId = 0;

    public ImageView qrCodeImage;

    public String qrCodeString;

    public RelativeLayout payCodeHeaderLayout;

    public HwColumnRelativeLayout receiveCodeLayout;

    public LinearLayout activateLayout;

    public LinearLayout unactivatedLayout;

    public RelativeLayout guideToActivationLayout;

    public TextView writingCardText;

    public TextView unactivatedFirstTip;

    public HwButton petalAgreeButton;

    /**
     * Receives taps on the switch text of the oversea tip; while it is null those taps do nothing.
     */
    public TipClickListener tipClickListener;

    public TextView topTipText;

    public UnionPayCodeNewView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UnionPayCodeNewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    /**
     * All three constructors store the context before initViews; setChannelIconView later passes
     * it to the image loader.
     */
    public UnionPayCodeNewView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // View.inflate with this as root attaches the layout to this view and returns it, so
        // view.findViewById and the plain findViewById used for accountInvalidTipsText search the
        // same tree.
        View view =
                View.inflate(getContext(),R.layout.pay_code_new_view_layout, this);

        contentContainer = view.findViewById(R.id.paycode_layout_contain);

        barCodeImage = view.findViewById(R.id.payment_barcode_image);
        barCodeNumText = view.findViewById(R.id.payment_main_text);

        qrCodeImage = view.findViewById(R.id.payment_qrcode_image);

        payChannelLayout = view.findViewById(R.id.payment_paychannel_layout);
        payChannelText = view.findViewById(R.id.payment_paychannel_text);

        topTipText = view.findViewById(R.id.union_pay_top_tip_text);
        // The top tip is inset by the safe side distance on left and right, with no vertical
        // padding.
        int horizontalMargin = UiUtil.getSafeSideDistance();
        topTipText.setPadding(horizontalMargin, 0, horizontalMargin, 0);

        unionPayLogoLayout = view.findViewById(R.id.ll_union_pay_logo);
        // showUnionPayLogo touches both unionPayLogoLayout and topTipText, so it can only run
        // after both are bound; the starting state is logo shown and tip gone.
        showUnionPayLogo();

        payCodeContentLayout = view.findViewById(R.id.ll_pay_code_content);

        accountInvalidTipsLayout = view.findViewById(R.id.ll_account_invalid_tips);
        accountInvalidTipsText = findViewById(R.id.tv_account_invalid_tips);
        activeAccountButton = view.findViewById(R.id.bt_active_account);

        payCodeHeaderLayout = view.findViewById(R.id.pay_code_header);

        receiveCodeLayout = view.findViewById(R.id.receive_code_layout);

        feedbackLayout = view.findViewById(R.id.layout_feedback);

        activateLayout = view.findViewById(R.id.pay_code_activate_ll);
        unactivatedLayout = view.findViewById(R.id.pay_code_unactivated_ll);

        guideToActivationLayout = view.findViewById(R.id.pay_code_guide_to_activation_rl);
        writingCardText = view.findViewById(R.id.pay_code_writing_card_tv);
        unactivatedFirstTip = view.findViewById(R.id.pay_code_unactivated_first_tip);
        petalAgreeButton = view.findViewById(R.id.petal_agree_btn);
        // The title variant follows CommonUtil.isHuaweiPayPhone(), the same check that lets resolvePayChannelName
        // skip the product lookup.
        if (CommonUtil.isHuaweiPayPhone()) {
            unactivatedFirstTip.setText(getContext().getString(R.string.bankcard_petal_active_title_pay));
        } else {
            unactivatedFirstTip.setText(getContext().getString(R.string.bankcard_petal_active_title_nopay));
        }

    }

    public void setBarCodeImgOnClickListener(View.OnClickListener onClickListener) {
        barCodeImage.setOnClickListener(onClickListener);
    }

    public void setQrCodeImgOnClickListener(View.OnClickListener onClickListener) {
        qrCodeImage.setOnClickListener(onClickListener);
    }

    public void setBarCodeNumLayoutOnClickListener(View.OnClickListener onClickListener) {
        barCodeNumText.setOnClickListener(onClickListener);
    }

    public void setPayChannelLayoutOnClickListener(View.OnClickListener onClickListener) {
        payChannelLayout.setOnClickListener(onClickListener);
    }

    /**
     * Changes only the number text; setBarCodeViewVisible moves the number and the image together.
     */
    public void setBarcodeNumTvVisible(int i) {
        barCodeNumText.setVisibility(i);
    }

    /**
     * The top tip always follows the QR image. Only GONE takes the compact branch, adding
     * padding_xl above the number and dim_margin_10 below the bar code; VISIBLE and INVISIBLE both
     * clear the number's padding and leave the bar code with no bottom padding.
     */
    public void setQRCodeViewVisible(int i) {
        qrCodeImage.setVisibility(i);
        topTipText.setVisibility(i);
        if (i == GONE) {
            this.barCodeNumText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_xl), 0, 0);
            this.barCodeImage.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_xl), getResources().getDimensionPixelSize(R.dimen.dim_margin_10), getResources().getDimensionPixelSize(R.dimen.padding_xl), getResources().getDimensionPixelSize(R.dimen.dim_margin_10));
            return;
        }
        this.barCodeNumText.setPadding(0, 0, 0, 0);
        this.barCodeImage.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_xl), getResources().getDimensionPixelSize(R.dimen.dim_margin_10), getResources().getDimensionPixelSize(R.dimen.padding_xl), 0);
    }

    /**
     * True only for an array of exactly two entries, both non-null and not recycled; a null array,
     * any other length, or a null or recycled entry sends createQrCodeBitmaps down the generation
     * path.
     */
    public final boolean hasCachedBitmaps(Bitmap[] bitmapArr) {
        return bitmapArr != null && bitmapArr.length == 2 && bitmapArr[0] != null && !bitmapArr[0].isRecycled() && bitmapArr[1] != null && !bitmapArr[1].isRecycled();
    }

    /**
     * A null callback returns before the strings are stored. On the cached path the callback runs
     * synchronously and bar-code visibility is left unchanged. Otherwise the visibility update is
     * posted through UIThread.runOnUIThread, and bitmap creation is handed to PaymentQrCodeManager.n with the
     * same callback.
     */
    public void createQrCodeBitmaps(String str, String str2, Bitmap[] bitmapArr, CommonCallback commonCallback) {
        final String str3;
        WalletProcessAnalysisUtil.markProcess("setBarCodeStrAndQrCodeStr start");
        if (commonCallback == null) {
            LogC.j(TAG, "createQrCodeBitMap callback is null", false);
            return;
        }
        // Stored before the cache check, so getBarCodeString and getQrCodeString report the new
        // codes on both paths.
        this.barCodeString = str;
        this.qrCodeString = str2;
        if (hasCachedBitmaps(bitmapArr)) {
            LogC.m(TAG, "createQrCodeBitMap by preCacheBitmaps", false);
            commonCallback.callback(bitmapArr);
            return;
        }

        str3 = str;
        UIThread.runOnUIThread(() -> updateBarCodeVisibility(str3));

        // This method never calls setBarcodeIcon or setQrcodeIcon itself; what happens to the
        // images on either path is up to commonCallback.
        PaymentQrCodeManager.createQrcodeBitmaps(str, str2, commonCallback);
    }

    /**
     * Same rule as setBarcodeView: 8 is GONE and 0 is VISIBLE, chosen by StringUtil.isEmpty on the
     * bar-code string.
     */
    public final void updateBarCodeVisibility(String str) {
        if (StringUtil.isEmpty(str, true)) {
            setBarCodeViewVisible(8);
        } else {
            setBarCodeViewVisible(0);
        }
    }

    /**
     * The clicked text is ignored; each tap on the switch span ends in one
     * tipClickListener.click() call when a listener is set.
     */
    public final void onTipClick(String str) {
        if (this.tipClickListener != null) {
            this.tipClickListener.click();
        }
    }

    /**
     * Formats bankcard_emv_page_oversea with the bankcard_emv_switch text as its single argument,
     * then passes that same switch text to SpanUtil.b together with the theme colour and a lambda
     * that forwards to onTipClick. Screen readers get bankcard_emv_page_oversea_for_read instead
     * of the spanned text, and the union logo is hidden so the tip takes its place.
     */
    public final void showOverseaPayTips() {
        Object[] objArr = new Object[1];
        String string = getResources().getString(R.string.bankcard_emv_switch);
        objArr[0] = string;
        SpannableString spannableString = new SpannableString(getResources().getString(
                R.string.bankcard_emv_page_oversea, objArr));
        SpanUtil.b(spannableString, getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color),
                clickedText -> onTipClick(clickedText), new String[] {string});
        topTipText.setText(spannableString);
        topTipText.setContentDescription(getResources().getString(
                R.string.bankcard_emv_page_oversea_for_read));
        topTipText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        unionPayLogoLayout.setVisibility(GONE);
        topTipText.setVisibility(VISIBLE);
    }

    public final void showUnionPayLogo() {
        unionPayLogoLayout.setVisibility(VISIBLE);
        topTipText.setVisibility(GONE);
    }

    public void setAccountInvalidTipsVisibility(int i) {
        accountInvalidTipsLayout.setVisibility(i);
    }

    public void setActiveAccountOnClickListener(View.OnClickListener onClickListener) {
        activeAccountButton.setOnClickListener(onClickListener);
    }

    /**
     * Number and image always share one visibility here.
     */
    public void setBarCodeViewVisible(int i) {
        barCodeNumText.setVisibility(i);
        barCodeImage.setVisibility(i);
    }

    public void setBarcodeIcon(Bitmap bitmap) {
        barCodeImage.setImageBitmap(bitmap);
    }

    public void setBarcodeView(String str) {
        if (StringUtil.isEmpty(str, true)) {
            setBarCodeViewVisible(8);
        } else {
            setBarCodeViewVisible(0);
        }
    }

    public void setQrcodeIcon(Bitmap bitmap) {
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * resolvePayChannelName calls this from the thread pool, so the update goes through UIUtil.runOnUIThread
     * rather than touching the views directly.
     */
    public void setPayChannelName(final String str) {
        // The label is passed unchanged; the RTL mark and the bracket rewrite happen later in
        // applyPayChannelName on the UI thread.
        UIUtil.runOnUIThread(() -> applyPayChannelName(str));
    }

    public final void applyPayChannelName(String str) {
        // In RTL layouts the shown text gets a leading U+200F right-to-left mark; the content
        // description below is built from the string without it.
        if (RtlUtil.isRtlLayout()) {
            payChannelText.setText("\u200F" + str);
        } else {
            payChannelText.setText(str);
        }
        // The content description uses ASCII parentheses around the card number
        if (str.contains("（") && str.contains("）") && str.contains(getContext().getString(R
                .string.bankcard_sign_contract_card_num_four))) {
            // Worked example with K as the card_num_four text: "Bank（K1234）" loses the full-width
            // opening bracket and gets an ASCII closing one, giving "BankK1234)". The insert then
            // places "(" three characters after the start of K, so a three-character K yields
            // "BankK(1234)". Labels missing either full-width bracket or K are described
            // unchanged.
            String replaced = str.replace("（", "").replace("）", ")");
            StringBuffer stringBuffer = new StringBuffer(replaced);
            stringBuffer.insert(stringBuffer.indexOf(getContext().getString(R.string
                    .bankcard_sign_contract_card_num_four)) + 3, "(");
            str = stringBuffer.toString();
        }
        payChannelLayout.setContentDescription(str);
    }

    /**
     * Long labels are cut to one line with a trailing ellipsis; no method in this view switches
     * that back.
     */
    public void setPayChannelNameSingleLine() {
        payChannelText.setSingleLine(true);
        payChannelText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Draws both codes itself, with no callback and no cache. The bar code is drawn at
     * pay_barcode_width by pay_barcode_height even when its text is empty, but the views are then
     * hidden and the QR side switches from pay_qrcode_width to pay_qrcode_width_emv. The QR is
     * drawn square with side i, then gets the custom logo or, when qrCodeLogoImageId is 0,
     * ic_pament_code_union_logo, decoded again on each call.
     */
    public void setBarCodeStrAndQrCodeStr(String str, String str2) {
        this.barCodeString = str;
        this.qrCodeString = str2;

        int i = getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width);
        setBarcodeIcon(QrCodeUtils.createOneDCode(this.barCodeString, getResources()
                .getDimensionPixelSize(R.dimen.pay_barcode_width), getResources()
                .getDimensionPixelSize(R.dimen.pay_barcode_height)));
        if (StringUtil.isEmpty(this.barCodeString, true)) {
            setBarCodeViewVisible(8);
            i = getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width_emv);
        } else {
            setBarCodeViewVisible(0);
        }
        Bitmap logo = this.qrCodeLogoImageId == 0
                ? BitMapUtils.decodeResource(getResources(), R.drawable.ic_pament_code_union_logo)
                : BitMapUtils.decodeResource(getResources(), this.qrCodeLogoImageId);
        setQrcodeIcon(QrCodeUtils.addLogo(QrCodeUtils.createQRCode(str2, i, i), logo));
    }

    public void setBarCodeString(String barCodeString) {
        this.barCodeString = barCodeString;
    }

    /**
     * Only the icon's visibility follows i; the image request is sent whatever i is.
     * bank_default_logo serves as Glide placeholder, fallback for a null URL and error image, and
     * RoundedCorners(1) rounds the corners by one pixel.
     */
    public void setChannelIconView(int i, String str) {
        ImageView imageView = (ImageView) findViewById(R.id.channel_card_icon);
        imageView.setVisibility(i);
        int defaultLogoId = R.drawable.bank_default_logo;
        WalletImageLoader.loadImage(new WalletImageRequest(
                "UnionPayCodeNewView_setChannelIconView_channel_card_icon", this.context, imageView)
                .setUrl(str).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(1))
                        .placeholder(defaultLogoId).fallback(defaultLogoId).error(defaultLogoId)));
    }

    public void setChannelDetailArrowVisible(int i) {
        ((ImageView) findViewById(R.id.payment_paychannel_detail)).setVisibility(i);
    }

    /**
     * A null card returns without touching cardInfo or the label. Type and description are read
     * here on the calling thread and handed with the card to resolvePayChannelName on the pool, so
     * the task keeps its own card reference even if setVisibility clears cardInfo meanwhile.
     */
    public void refreshPayChannelName(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return;
        }
        this.cardInfo = baseCardInfo;
        final BaseCardInfo cardInfo = baseCardInfo;
        final int cardBusinessType = baseCardInfo.getCardType();
        final String cardDesc = baseCardInfo.getCardDesc();
        ThreadPoolFactory.executeByType(10010, "UnionPayCodeNewView", "refreshPayChannelName", () -> resolvePayChannelName(cardInfo, cardBusinessType, cardDesc));
    }

    /**
     * Chooses the label from cached issuer data. With issuer info, a nickname of "1" gives the
     * fixed globalsearch_keyword_all_13 string, "2" gives the ConvergenceUtil card name, an
     * optional card signature and the description in full-width brackets, and any other nickname
     * formats the issuer name with type and description. Without issuer info, only devices where
     * isHuaweiPayPhone is false fall back to the product name; otherwise nothing is set and the
     * previous label stays.
     */
    public final void resolvePayChannelName(BaseCardInfo baseCardInfo, int i, String str) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(getContext()).getIssuerInfo(baseCardInfo.getIssuerId());
        LogC.m(TAG, "issuerInfoItem == null result is " + (issuerInfoItem == null), false);
        if (issuerInfoItem != null) {
            if (TextUtils.equals(baseCardInfo.getCardNickname(), "1")) {
                Context appContext = BaseCommonContext.c().b();
                setPayChannelName(appContext.getResources().getString(ResourceUtil.getStringId(appContext, "globalsearch_keyword_all_13")));
            } else if (TextUtils.equals(baseCardInfo.getCardNickname(), "2")) {
                Context context = BaseCommonContext.c().b();
                String displayName = Router.getBaseHuaweiCardManager(context).getCardSignature(context, baseCardInfo.getBankIssuerId(), baseCardInfo.getCardNickname());
                if (!TextUtils.isEmpty(displayName)) {
                    // Example: card name "C", signature "S" and description "1234" give "C
                    // S（1234）"; an empty signature gives "C（1234）".
                    setPayChannelName(ConvergenceUtil.getHuaweiCard(baseCardInfo.getBankIssuerId(), i) + " " + displayName + "（" + str + "）");
                } else {
                    setPayChannelName(ConvergenceUtil.getHuaweiCard(baseCardInfo.getBankIssuerId(), i) + "（" + str + "）");
                }
            } else {
                setPayChannelName(UnionPayBaseFragmentUtil.getTextValue(issuerInfoItem.getName(), i, str));
            }
        } else if (!CommonUtil.isHuaweiPayPhone()) {
            CardProductInfoItem productInfoItem = Router.getCardAndIssuerInfoCache(getContext()).getCardProductInfo(baseCardInfo.getBankIssuerId());
            if (productInfoItem != null) {
                setPayChannelName(UnionPayBaseFragmentUtil.getTextValue(productInfoItem.getProductName(), i, str));
            } else {
                LogC.m(TAG, "no pay and infoItem is null", false);
            }
        }
    }

    public void setTipClickListener(TipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    public void hidePayChannel() {
        payChannelLayout.setVisibility(GONE);
        // The top padding is reused on every side, so while the channel row is hidden the bottom
        // matches the other three.
        int padding = contentContainer.getPaddingTop();
        contentContainer.setPadding(padding, padding, padding, padding);
    }

    public void showPayChannel() {
        payChannelLayout.setVisibility(VISIBLE);
        // While the channel row is shown the bottom padding is 0; only the top value is read, so
        // repeated hide and show calls keep the same sides.
        int padding = contentContainer.getPaddingTop();
        contentContainer.setPadding(padding, padding, padding, 0);
    }

    public void setPayCodeContentVisibility(int i) {
        payCodeContentLayout.setVisibility(i);
    }

    public void setTvAccountInvalidTips(String str) {
        accountInvalidTipsText.setText(str);
    }

    public void setReceiverQrListener(View.OnClickListener onClickListener) {
        // Null-checked because the layout may lack receive_code_layout; then the listener is
        // dropped.
        if (this.receiveCodeLayout != null) {
            this.receiveCodeLayout.setOnClickListener(onClickListener);
        }
    }

    public BaseCardInfo getCardInfo() {
        return this.cardInfo;
    }

    public View getPayChannelLayoutView() {
        return this.payChannelLayout;
    }

    public void setCardInfo(BaseCardInfo baseCardInfo) {
        this.cardInfo = baseCardInfo;
    }

    public LinearLayout getAccountInvalidTipsView() {
        return this.accountInvalidTipsLayout;
    }

    public View getBarCodeImgView() {
        return this.barCodeImage;
    }

    public View getBarCodeNumLayoutView() {
        return this.barCodeNumText;
    }

    public int getQrCodeLogoImageId() {
        return this.qrCodeLogoImageId;
    }

    public void setQrCodeLogoImageId(int qrCodeLogoImageId) {
        this.qrCodeLogoImageId = qrCodeLogoImageId;
    }

    public String getBarCodeString() {
        return this.barCodeString;
    }

    public String getQrCodeString() {
        return this.qrCodeString;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    public RelativeLayout getQrCodeHeaderLayout() {
        return this.payCodeHeaderLayout;
    }

    /**
     * A null listener hides the feedback row; otherwise the listener goes on its tv_feedback
     * child, not on the row itself, and the row is shown.
     */
    public void setFeedBackOnClickListener(View.OnClickListener onClickListener) {
        if (this.feedbackLayout == null) {
            return;
        }
        if (onClickListener == null) {
            this.feedbackLayout.setVisibility(View.GONE);
            return;
        }
        this.feedbackLayout.findViewById(R.id.tv_feedback).setOnClickListener(onClickListener);
        this.feedbackLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any value other than VISIBLE (0) clears cardInfo, so getCardInfo returns null after the view
     * is hidden until setCardInfo or refreshPayChannelName runs again.
     */
    @Override
    public void setVisibility(int i) {
        if (i != 0) {
            this.cardInfo = null;
        }
        super.setVisibility(i);
    }

    /**
     * z true shows the unactivated panel and hides the activated one and the top tip; inside it,
     * the writing-card text replaces the activation guide only when BankCardCommonUtil reports an
     * error status whose mapped code is -3. z false swaps the panels and leaves the top tip and
     * inner views as they were, and baseCardInfo is not read.
     */
    public void setPayCodeLayoutVisibility(boolean z, BaseCardInfo baseCardInfo) {
        if (z) {
            unactivatedLayout.setVisibility(VISIBLE);
            activateLayout.setVisibility(GONE);
            topTipText.setVisibility(GONE);
            if (BankCardCommonUtil.isErrorStatus(baseCardInfo) && BankCardCommonUtil.mapStatusToCode(baseCardInfo) == -3) {
                guideToActivationLayout.setVisibility(GONE);
                writingCardText.setVisibility(VISIBLE);
            } else {
                guideToActivationLayout.setVisibility(VISIBLE);
                writingCardText.setVisibility(GONE);
            }
        } else {
            unactivatedLayout.setVisibility(GONE);
            activateLayout.setVisibility(VISIBLE);
        }
    }

    public void setPayCodePetalAgreeBtn(View.OnClickListener onClickListener) {
        if (this.petalAgreeButton != null) {
            this.petalAgreeButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * The branch decides the tip's final state: showOverseaPayTips leaves it visible and
     * showUnionPayLogo leaves it gone, each setting the logo layout the opposite way.
     */
    public void setPayTipsTextViewVisibility(int i, boolean z) {
        topTipText.setVisibility(i);
        if (z) {
            showOverseaPayTips();
        } else {
            showUnionPayLogo();
        }
    }

    /**
     * Changes only the tip, leaving unionPayLogoLayout as it is.
     */
    public void setPayTipsTextViewVisibility(int i) {
        topTipText.setVisibility(i);
    }
}
