/*
 * Shows the receive QR code together with the chosen card and an optional amount, and reports each
 * change through a ReceiveCodeIView callback. The host supplies the activity, callback, card list
 * and last-used card. Picking a card in CardSelectDialog, or setting or clearing the amount in the
 * edit dialog, calls refreshCode, which passes the card and the amount in fen to onCodeRefresh.
 * The host answers with showQrCode, which stores the content and posts drawQrCode to render the
 * code with a logo overlay and report onQrCodeShown.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.repay.utils.EditableFormatUtil;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CardSelectItem;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;
import com.huawei.wallet.bankcard.receivecode.code.ui.dialog.CardSelectDialog;
import com.huawei.wallet.bankcard.receivecode.code.ui.inter.ReceiveCodeIView;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util.CurrencyEditText;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * 收款码视图
 */
public class ReceiveCodeView extends LinearLayout implements CardSelectDialog.CardSelectCallBack {
    public static final String TAG = "ReceiveCodeView";

    public static final String RECEIVE_CODE_SCENE = "receive_code";

    /**
     * This limit is in fen. validateAmount compares the entered amount's fen value against it and
     * shows it, converted to yuan, in the error text.
     */
    public int amountLimit = 500000;

    /**
     * Created on the first showAmountDialog call together with amountEdit, then reused, so later
     * openings keep the same listeners and buttons.
     */
    public HwDialogInterface amountDialog;

    public HwDialogInterface selectDialog;

    public TextView amountView;

    public TextView actionView;

    public ImageView codeView;

    public Context context;

    public Activity activity;

    /**
     * Holds the current amount as yuan text after padTwoDecimals, or an empty string when no
     * amount is set.
     */
    public String amount;

    /**
     * Assigned only inside showAmountDialog, so it stays null until that dialog has been opened
     * once.
     */
    public CurrencyEditText amountEdit;

    public long validateTime;

    /**
     * The logo drawn over the QR code. init makes a mutable ARGB_8888 copy, and
     * onDetachedFromWindow recycles it.
     */
    public Bitmap logoBitmap;

    public TextView cardNameView;

    public ImageView cardLogoView;

    public RelativeLayout cardLayout;

    /**
     * Built on the first card-layout click and then reused. The card list and selected id it is
     * given at that moment are the ones it keeps.
     */
    public CardSelectDialog cardSelectDialog;

    /**
     * Rebuilt by setRealNameCardList. This same list object is handed to the card dialog.
     */
    public List<CardSelectItem> cardSelectItems = new ArrayList<>();

    public BaseCardInfo lastPayCard;

    public List<BaseCardInfo> realNameCards;

    public ReceiveCodeIView callback;

    /**
     * Holds the content last passed to showQrCode; drawQrCode encodes this value.
     */
    public String qrContent;

    public ReceiveCodeView(Context context) {
        super(context);
        init();
    }

    public ReceiveCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReceiveCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        View.inflate(context, R.layout.layout_receive_code_view, this);
        setBackgroundResource(R.drawable.background_code_round);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        logoBitmap = BitMapUtils.decodeResource(getResources(), R.drawable.ic_pament_code_union_logo)
                .copy(Bitmap.Config.ARGB_8888, true);
        // At construction qrContent is still null, so this call returns at its empty check; the
        // code is first drawn only after showQrCode.
        generateQrCode();

        findViews();
        // The listeners attach to views found by findViews, so findViews must run first.
        initListeners();
    }

    private void initListeners() {
        codeView.setOnLongClickListener(ReceiveCodeView::onCodeLongClick);
        actionView.setOnClickListener(this::onActionClick);
        cardLayout.setOnClickListener(this::onSelectCardClick);
    }

    private void findViews() {
        amountView = findViewById(R.id.lrcv_tv_amount);
        codeView = findViewById(R.id.lrcv_iv_code);
        actionView = findViewById(R.id.lrcv_tv_action);
        cardLayout = findViewById(R.id.lrcv_rl_card_layout);
        cardNameView = findViewById(R.id.lrcv_tv_card_name);
        cardLogoView = findViewById(R.id.lrcv_iv_card_logo);
    }

    /**
     * The long press is logged and then consumed by returning true, so no further long-click
     * handling runs.
     */
    public static boolean onCodeLongClick(View v) {
        LogC.infoWithFlag(TAG, "save click", false);
        return true;
    }

    @HAInstrumented
    private void onActionClick(View v) {
        LogC.infoWithFlag(TAG, "action click", false);
        // The action text works as a toggle: with no amount shown it opens the amount dialog;
        // otherwise it clears the amount, which also refreshes the code.
        if (TextUtils.isEmpty(amountView.getText())) {
            showAmountDialog();
        } else {
            setAmount("");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onSelectCardClick(View v) {
        LogC.infoWithFlag(TAG, "select card click", false);
        if (cardSelectDialog == null) {
            cardSelectDialog = new CardSelectDialog(activity, RECEIVE_CODE_SCENE);
            cardSelectDialog.setCallBack(this);
            cardSelectDialog.setCardList(cardSelectItems);
            // When a last-used card is known, it is marked as selected in the dialog by its
            // reference id.
            if (lastPayCard != null) {
                cardSelectDialog.setSelectedId(lastPayCard.getReferenceId());
            }
        }
        cardSelectDialog.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onAddCard() {
        Intent intent = new Intent();
        ScanPayCodeUtil.jumpToAddHuaWeiPayCard(context, intent);
    }

    @Override
    public void onCancel() {
        LogC.infoWithFlag(TAG, "cancelCardSelectClick", false);
    }

    @Override
    public void onCardSelected(CardSelectItem item) {
        LogC.infoWithFlag(TAG, "selectCard", false);
        // A newly chosen card refreshes the code with an empty amount string, and only then is the
        // host told which card was chosen.
        refreshCode(item.getCardInfo(), "");

        callback.onCardSelected(item.getCardInfo());
    }

    /**
     * Updates the amount label and the action text, then calls refreshCode with a null card, so
     * the host receives only the amount change.
     */
    public final void setAmount(String amount) {
        this.amount = amount;
        if (TextUtils.isEmpty(this.amount)) {
            // Clearing also empties the edit field, so the amount dialog opens blank the next
            // time.
            amountEdit.setText("");
            amountView.setText("");
            amountView.setVisibility(GONE);
            actionView.setText(R.string.bankcard_receive_code_set_money);
        } else {
            amountView.setText("¥ " + amount);
            amountView.setVisibility(VISIBLE);
            actionView.setText(R.string.bankcard_receive_code_clear_amount);
        }
        refreshCode(null, this.amount);
    }

    public final void drawQrCode() {
        // The code is square, with both sides set to the pay_barcode_height_big dimension in
        // pixels.
        int codeLength = getResources().getDimensionPixelSize(R.dimen.pay_barcode_height_big);
        Bitmap bitmap = QrCodeUtils.createQrBitmapWithRatio(qrContent, codeLength, codeLength);
        bitmap = QrCodeUtils.addLogoToQrCode(bitmap, logoBitmap);
        codeView.setImageBitmap(bitmap);

        // The host is told the code is shown only after the bitmap has been set on the image view.
        if (callback != null) {
            callback.onQrCodeShown();
        }
        LogC.infoWithFlag(TAG, "setQRImage success", false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.infoWithFlag(TAG, " onDetachedFromWindow", false);
        // Releases the logo copy made in init when the view leaves the window.
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
    }

    public final void validateAmount(HwErrorTipTextLayout errorTipLayout, String oldText, String newText) {
        LogC.infoWithFlag(TAG, "afterTextChanged: ", false);
        // formatAmountInput normalises the typed text in place, before it is read back for the
        // limit check.
        EditableFormatUtil.formatAmountInput(amountEdit.getEditableText());
        String amountText = amountEdit.getText().toString();
        amountText = EditableFormatUtil.padTwoDecimals(amountText);
        int amountFen = MoneyUtils.yuanToCentsInt(amountText);
        // The check is strict, so with the limit of 500000 fen an entry worth 500000 fen is
        // accepted. One worth 500001 fen shows the error and disables and greys the confirm
        // button.
        if (amountFen > amountLimit) {
            errorTipLayout.setError(
                    context.getString(R.string.bankcard_receive_code_amount_limit, MoneyUtils.fenToYuan(amountLimit + "")));
            amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color_40));
        } else {
            errorTipLayout.setError(null);
            amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        // Called last, after the text has been reformatted and checked.
        amountEdit.refreshPadding();
    }

    @HAInstrumented
    public final void onAmountCancel(DialogInterface dialog, int which) {
        LogC.infoWithFlag(TAG, " showAmountEditDialog negative click", false);
        // Cancel discards any amount instead of keeping the previous one, and through setAmount it
        // also refreshes the code.
        setAmount("");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onAmountConfirm(DialogInterface dialog, int which) {
        LogC.infoWithFlag(TAG, " showAmountEditDialog positive click", false);
        String amountText = amountEdit.getText().toString();
        // The text is padded to two decimals before it is stored, so amount and amountView hold
        // the padded form.
        amountText = EditableFormatUtil.padTwoDecimals(amountText);

        setAmount(amountText);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void refreshCode(BaseCardInfo card, String amount) {
        LogC.infoWithFlag(TAG, " refreshCode ", false);
        if (callback != null) {
            // The yuan text is converted to fen and sent as a decimal string, as onCodeRefresh
            // expects. With no callback set, nothing is sent.
            int amountFen = MoneyUtils.yuanToCentsInt(amount);
            callback.onCodeRefresh(card, amountFen + "");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 默认选中这张卡片
     *
     * @param lastPayCard 上次支付使用的卡
     */
    public void setLastPayCard(BaseCardInfo lastPayCard) {
        this.lastPayCard = lastPayCard;
    }

    /**
     * 卡片列表
     *
     * @param cards 实名卡列表
     */
    public void setRealNameCardList(List<BaseCardInfo> cards) {
        this.realNameCards = cards;
        // A null or empty list leaves the existing cardSelectItems untouched. Otherwise the list
        // is cleared and rebuilt with one item per card, each marked selected.
        if (!Util.isListEmpty(realNameCards)) {
            cardSelectItems.clear();
            for (BaseCardInfo card : realNameCards) {
                CardSelectItem item = new CardSelectItem();
                item.setCardInfo(card);
                item.setSelected(true);
                cardSelectItems.add(item);
            }
        }
    }

    /**
     * 设置回调
     *
     * @param callback ReceiveCodeIView callback
     */
    public void setReceiveCodeIView(ReceiveCodeIView callback) {
        LogC.infoWithFlag(TAG, " setReceiveCodeIView", false);
        this.callback = callback;
    }

    /**
     * 设置有效时间
     *
     * @param validateTime time
     */
    public void setValidateTime(long validateTime) {
        this.validateTime = validateTime;
    }

    public final void generateQrCode() {
        LogC.infoWithFlag(TAG, " setQRImage", false);
        if (TextUtils.isEmpty(qrContent)) {
            LogC.infoWithFlag(TAG, "setQRImage qrResult is empty", false);
            return;
        }
        // Drawing is posted to run later on the UI thread instead of inside this call.
        post(this::drawQrCode);
    }

    public final void showAmountDialog() {
        LogC.infoWithFlag(TAG, " showAmountEditDialog", false);
        if (amountDialog == null) {
            // The dialog, its edit field and its error layout are built only here, on the first
            // call.
            amountDialog = WidgetBuilder.createDialog(context);
            amountDialog.setTitle(R.string.bankcard_receive_code_money);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_amount_edit_layout, null);
            amountEdit = (CurrencyEditText) dialogView.findViewById(R.id.dael_et_amount);
            HwErrorTipTextLayout errorTipLayout = dialogView.findViewById(R.id.dael_error_layout);
            amountDialog.setCustomContentView(dialogView);
            Currency currency = CurrencyUtil.getCurrencyByCode("156");
            // The fixed currency symbol is set only when CurrencyUtil finds a currency for that
            // code.
            if (currency != null) {
                amountEdit.setFixedText(currency.getSymbol());
            }
            // Every text change re-runs the limit check, which turns the confirm button on or off.
            EditTextUtil.addTextChangedCallback(amountEdit,
                    (oldText, newText) -> validateAmount(errorTipLayout, oldText, newText));
            amountDialog.setNegativeButton(R.string.cancel, (dialog, which) -> onAmountCancel(dialog, which));
            amountDialog.setPositiveButton(R.string.huaweipay_sure, (dialog, which) -> onAmountConfirm(dialog, which));
            // The dialog cannot be cancelled, so it closes only through its two buttons, and each
            // button updates the amount.
            amountDialog.setCancelable(false);
        }
        // Each time the dialog opens, the edit field is refilled with the current amount.
        amountEdit.setText(amount);
        amountDialog.show();
    }

    /**
     * 展示二维码
     *
     * @param qrContent qrCode content
     */
    public void showQrCode(String qrContent) {
        LogC.infoWithFlag(TAG, " showQRCode", false);
        // Stored before generateQrCode reads it, so the new content is the one that gets drawn.
        this.qrContent = qrContent;
        generateQrCode();
    }

    /**
     * 展示历史记录中选择的卡
     *
     * @param dbInfo info
     */
    public void showSelectedCard(DBReceiveCodeItem dbInfo) {
        LogC.infoWithFlag(TAG, " showSelectCard", false);
        // The record's card reference is looked up as a DPAN digest. Without the card nothing is
        // shown; without its issuer the logo and bank name are left out.
        BaseCardInfo carInfo = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(context, dbInfo.getCardRefId());
        if (carInfo == null) {
            LogC.infoWithFlag(TAG, "showSelectCard card not found", false);
            return;
        }
        // With no issuer found, no logo is loaded and the bank name is empty.
        IssuerInfoItem issuerInfo = Router.getIssuerInfoManager(context).getIssuerInfo(carInfo.getBankIssuerId());
        if (issuerInfo != null) {
            WalletImageLoader.loadImage(new WalletImageRequest("ReceiveCodeView_showSelectCard_lrcv_iv_card_logo",
                    context, cardLogoView).setUrl(issuerInfo.getLogoUrl()));
        }
        String bankName = issuerInfo == null ? "" : issuerInfo.getIssuerName();
        String bankStr = context.getResources().getString(R.string.bankcard_detail_bank);
        if (!TextUtils.isEmpty(bankName)) {
            int idxOfBank = bankName.indexOf(bankStr);
            // The name is cut right after the first occurrence of the bank word. If that word is
            // missing (-1) or at the very start (0), the full name is kept. For example, "X" +
            // bankStr + "Y" becomes "X" + bankStr.
            if (idxOfBank > 0) {
                // 截取到“银行”为止
                bankName = bankName.substring(0, idxOfBank + bankStr.length());
            }
        }
        String cardTypeTips;
        // Card type 3 gets the credit label; any other value gets the debit label.
        if (carInfo.getCardType() == 3) {
            cardTypeTips =
                    context.getResources().getString(com.huawei.base.R.string.nfc_card_type_credit);
        } else {
            cardTypeTips =
                    context.getResources().getString(com.huawei.base.R.string.nfc_card_type_debit);
        }
        // Nickname "1" shows a resource label, the bank name and the card description. Nickname
        // "2" shows another label, the product name from the card product manager and the
        // description. Any other nickname shows the bank name, the type label and the description.
        if (TextUtils.equals(carInfo.getCardNickname(), "1")) {
            String astroName = ResourceUtil.getString17("paychange_bill_item_desc_change_card");
            cardNameView.setText(astroName + "-" + bankName + " (" + carInfo.getCardDesc() + ")");
        } else if (TextUtils.equals(carInfo.getCardNickname(), "2")) {
            String astroName = ResourceUtil.getString17("huaweicard_title");
            String productName =
                    Router.getCardProductManager(context).getProductName(context, carInfo.getBankProductId(), carInfo.getCardNickname());
            cardNameView.setText(astroName + " " + productName + " (" + carInfo.getCardDesc() + ")");
        } else {
            cardNameView.setText(bankName + cardTypeTips + " (" + carInfo.getCardDesc() + ")");
        }
    }
}
