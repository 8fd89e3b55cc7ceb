/*
 * Drives the screen where the user types the full number of a card whose last digits are already
 * known, using an in-page number keyboard instead of the system one. onCreate runs setupViews
 * first, because initCardNumListener attaches listeners to the views that setupViews looks up. Key
 * presses feed the card-number field, and the field's validity turns both the next link and the
 * keyboard's confirm key on or off. onCardNumChecked compares the entry with the stored last
 * digits: a match starts a full-number strategy, which later receives forwarded activity results,
 * and a mismatch shows a blocking dialog that puts the user back in the field.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPInputFullNumStrategy;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import org.greenrobot.eventbus.EventBus;

public class FillCardNumCupView extends InputCardNumCupBaseView {
    public static final String TAG = "FillCardNumCupView";

    /**
     * Null until onCardNumChecked accepts an entry; each accepted check replaces it with a new
     * strategy, and onActivityResult forwards results only while it is set.
     */
    public HPInputFullNumStrategy fullNumStrategy;

    public FillCardNumCupView(NFCBaseActivity activity2, InputCardNumVariable variable2) {
        super(activity2, variable2);
    }

    /**
     * Lets the anonymous image-load callback in createPetalCardView log under this class's tag.
     */
    public static String getLogTag() {
        return TAG;
    }

    private static void onLiveDataChanged(String userId) {
    }

    /**
     * Static bridge for the next link: it runs the view's own click handling first, then reports
     * the click to the analytics instrumentation.
     */
    @HAInstrumented
    public static void handleNextLinkClick(FillCardNumCupView cupView, View clickedView) {
        cupView.onClickEvent(clickedView);
        ViewClickInstrumentation.clickOnView(clickedView);
    }

    /**
     * Every key except the hide key also hides the card image view, so any edit to the number
     * removes that image.
     */
    private void initKeyBoardListener() {
        this.keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int value) {
                // Typing a digit resets the card status to "0" and marks the capture as manual;
                // the digit is turned into a one-character string before it is inserted.
                FillCardNumCupView.this.variable.setCardStatus("0");
                FillCardNumCupView.this.cardNumInput.insertText(value + "");
                CaptureMethod.useManual();
                FillCardNumCupView.this.cardImageView.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyClick() {
                FillCardNumCupView.this.cardNumInput.deleteCharBeforeCursor();
                FillCardNumCupView.this.cardImageView.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyLongClick() {
                // A long press on delete clears the whole entry rather than one character.
                FillCardNumCupView.this.clearInput();
                FillCardNumCupView.this.cardImageView.setVisibility(View.GONE);
            }

            @Override
            public void onHideKeyClick() {
                // In hide-key mode the key only drops focus, hands it to the scroll view and hides
                // the keyboard; otherwise it acts as a confirm key, keeping the keyboard and next
                // link visible and going on through onNextClicked.
                if (FillCardNumCupView.this.keyboardView.isHideKeyMode()) {
                    FillCardNumCupView.this.cardNumInput.clearFocus();
                    FillCardNumCupView.this.scrollView.requestFocus();
                    FillCardNumCupView.this.keyboardView.setVisibility(View.GONE);
                    return;
                }
                FillCardNumCupView.this.keyboardView.setVisibility(View.VISIBLE);
                FillCardNumCupView.this.contentTipsView.setVisibility(View.VISIBLE);
                FillCardNumCupView.this.onNextClicked();
            }
        });
    }

    private void initCardNumListener() {
        this.cardNumInput.setListener(new BankCardNumInputEditTextWithErrorHint.EventListener() {
            @Override
            public void onFocusStateChanged(boolean isFocused) {
                // The keyboard's visibility follows the field's focus, so any code that clears the
                // field's focus also hides the keyboard.
                FillCardNumCupView.this.keyboardView.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCardNumLengthChanged(boolean isValid) {
                // One validity flag drives both ways forward, so the next link and the confirm key
                // are always enabled or disabled together.
                InputCardNumVisaUtil.setNextButtonEnabled(isValid, FillCardNumCupView.this.contentTipsView);
                FillCardNumCupView.this.keyboardView.setConfirmKeyEnabled(isValid);
            }

            @Override
            public void onScanClicked() {
                // In global full-screen mode the scan is refused with a toast, and neither a
                // permission request nor a report is made.
                if (UiUtil.isGlobalFullScreen()) {
                    SecureKeyboardUtil.showToast(FillCardNumCupView.this.activity, FillCardNumCupView.this.context.getString(R.string.bankcard_global_full_tips));
                    return;
                }
                InputCardNumActivityUtil.requestCameraPermissionAndIdentify(FillCardNumCupView.this.activity, FillCardNumCupView.this, FillCardNumCupView.this.variable, FillCardNumCupView.this.processPrefix);
                InputCardNumActivityUtil.reportBindCardEvent("action_click_camera", FillCardNumCupView.this.variable);
            }
        });
        // The keyboard listener is attached after the field listener; the user-name data is
        // observed with the activity as its lifecycle owner.
        initKeyBoardListener();
        this.mViewModel.userNameLiveData.observe(this.activity, value -> onLiveDataChanged(value));
    }

    private void setupViews() {
        showHead(com.huawei.nfc.R.string.nfc_add_bank_card);
        // The layout must be set before any findViewById below, otherwise every lookup in this
        // method would find nothing.
        this.activity.setContentView(R.layout.activity_bankcard_fill_card_num_cup_layout);
        UiUtil.adaptRootView(findViewById(R.id.root));
        this.cardNumInput = (BankCardNumInputEditTextWithErrorHint) findViewById(R.id.card_number_edittext_layout);
        this.cardNumInput.setCursorDrawableRes(R.drawable.hwedittext_cursor_red);
        if (ElderModeUtil.isElderMode()) {
            this.cardNumInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        }
        this.cardNumInput.setCardNumLength(13);
        this.cardImageView = (ImageView) findViewById(R.id.card_num_crop_image);
        this.contentTipsView = (TextView) findViewById(R.id.oobe_nfc_bind_card_next_link);
        // The next link's clicks go through handleNextLinkClick, so double-click filtering and
        // analytics reporting both apply to them.
        this.contentTipsView.setOnClickListener(clickedView -> handleNextLinkClick(this, clickedView));
        this.keyboardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        // The confirm key starts disabled and is enabled only when onCardNumLengthChanged reports
        // a valid length; random layout is off, so the digits stay in fixed places.
        this.keyboardView.setConfirmKeyEnabled(false);
        this.keyboardView.setRandomKeyboard(false);
        this.scrollView = (SlideBackScrollView) findViewById(R.id.card_input_top);
        // Touching the scroll area clears the field's focus, which through the focus listener also
        // hides the keyboard.
        this.scrollView.setOnTouchListener((touchedView, event) -> onCardInputTopTouch(touchedView, event));
        if (RomVersionUtil.isNewRomVersion()) {
            this.contentTipsView.setTextColor(getResources().getColorStateList(R.color.card_info_text_next_click_selector));
        }
        this.cardNumInput.setShowSoftInputOnFocus(this.activity);
        refreshContentTips();
        if (!TextUtils.isEmpty(this.variable.getCountryCode())) {
            setCardNumber(this.variable.getCountryCode());
        }
        // The hint and the label below both use the stored last digits; with last digits 1234 the
        // label reads "**** 1234".
        this.cardNumInput.setHint(this.activity.getString(R.string.bankcard_fill_card_number_hint, new Object[]{this.variable.getUniCardInfo().getLastDigits()}));
        // Without pay support the tips and NFC logo are hidden, and getCardImageRes also picks the
        // non-pay default picture.
        if (!CommonUtil.isPaySupported()) {
            findViewById(R.id.content_tips).setVisibility(View.GONE);
            findViewById(R.id.card_num_nfc_logo).setVisibility(View.GONE);
        }
        ((HwTextView) findViewById(R.id.card_input_fill_card_number_lastFour)).setText("**** " + this.variable.getUniCardInfo().getLastDigits());
        refreshCardImage2();
    }

    /**
     * Confirming the mismatch dialog puts focus back in the field and reshows the keyboard if it
     * was hidden, so the user can retype at once.
     */
    @HAInstrumented
    public final void onAbnormalDialogConfirm(DialogInterface dialogInterface, int i) {
        this.cardNumInput.requestInputFocus();
        if (this.keyboardView.getVisibility() != View.VISIBLE) {
            this.keyboardView.setVisibility(View.VISIBLE);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Picks the card picture in a fixed order: the card's picture URL in a new image view with
     * corners rounded to 12 dp, then the petal picture when petal status is 2 and its URL is
     * non-empty, then the logo URL, and otherwise the default resource as background. The default
     * resource also serves as placeholder, error and fallback image.
     */
    public final void loadCardImage(RelativeLayout cardPicLayout, String petalPictureUrl) {
        int imageRes = getCardImageRes();
        if (!TextUtils.isEmpty(this.variable.getUniCardInfo().getPictureUrl())) {
            ImageView cardPic = new ImageView(this.activity);
            cardPic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            WalletImageLoader.load(new WalletImageRequest(TAG + "_card_input_fill_card_number_image", this.context, cardPic).setUrl(this.variable.getUniCardInfo().getPictureUrl()).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dp2px(this.context, 12.0f))).placeholder(imageRes).error(imageRes).fallback(imageRes)));
            cardPicLayout.addView(cardPic);
            return;
        }
        if (this.variable.getUniCardInfo().getPetalPayStatus() == 2 && !TextUtils.isEmpty(petalPictureUrl)) {
            cardPicLayout.addView(createPetalCardView(imageRes, petalPictureUrl));
        } else if (!TextUtils.isEmpty(this.variable.getUniCardInfo().getLogoPicUrl())) {
            cardPicLayout.addView(createPetalCardView(imageRes, this.variable.getUniCardInfo().getLogoPicUrl()));
        } else {
            cardPicLayout.setBackgroundResource(imageRes);
        }
    }

    /**
     * Returns false so the touch is not consumed and the scroll view still scrolls.
     */
    public final boolean onCardInputTopTouch(View view, MotionEvent event) {
        LogC.info(TAG, "cardInputTopScrollView onTouch");
        this.cardNumInput.clearFocus();
        return false;
    }

    /**
     * An empty entry also passes the first test. With last digits 1234, an entry ending in 1234
     * goes on to the network check and the strategy, while one ending in 5678 opens the mismatch
     * dialog.
     */
    @Override
    public void onCardNumChecked() {
        String cardNum = this.cardNumInput.getCardNum();
        if (TextUtils.isEmpty(cardNum) || cardNum.endsWith(this.variable.getUniCardInfo().getLastDigits())) {
            // With no network the field shows a connection error and no strategy is created, so
            // fullNumStrategy keeps its previous value.
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                if (this.cardNumInput != null) {
                    this.cardNumInput.setError(getStringById(R.string.CS_network_connect_error));
                    return;
                }
                return;
            }
            String inputCardNum = this.cardNumInput.getCardNum();
            // The bind info carries the entrance type, the entered number and the shared variable
            // into the strategy.
            GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(null);
            guideBindCardInfo.setEntranceType(this.processType);
            guideBindCardInfo.setCardNum(inputCardNum);
            guideBindCardInfo.setInputVariable(this.variable);
            this.fullNumStrategy = new HPInputFullNumStrategy(this.activity, this);
            this.fullNumStrategy.startProcess(guideBindCardInfo);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        // The dialog cannot be cancelled, so its positive button, which leads to
        // onAbnormalDialogConfirm, is the only way to close it.
        dialog.setCancelable(false);
        dialog.setTitle(getStringById(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(this.activity.getString(R.string.bankcard_fill_card_number_hint, new Object[]{this.variable.getUniCardInfo().getLastDigits()}));
        dialog.setPositiveButton(getStringById(R.string.hwpay_bankcard_abnormal_postive), (dialogInterface, which) -> onAbnormalDialogConfirm(dialogInterface, which));
        dialog.show();
    }

    /**
     * Before moving on, the field's error text is cleared, focus is dropped and a visible keyboard
     * is hidden.
     */
    @Override
    public void onBeforeNextStep() {
        this.cardNumInput.setError("");
        this.cardNumInput.clearFocus();
        if (this.keyboardView != null && this.keyboardView.getVisibility() == View.VISIBLE) {
            this.keyboardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getBankCardNumAndValidDate(String bankCardNum, String validDate) {
        // The base handling of the number and validity date runs first; the keyboard is then
        // hidden because the field is already filled.
        super.getBankCardNumAndValidDate(bankCardNum, validDate);
        this.keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the strategy only after an accepted check has created it; before that only
        // the base view handles them.
        if (this.fullNumStrategy != null) {
            this.fullNumStrategy.onProcessActivityResult(requestCode, resultCode, data);
        }
    }

    public void onClickEvent(View view) {
        // A second click on the same view id within 1000 ms is ignored; among clicks that get
        // through, only the next link leads to onNextClicked.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId(), 1000)) {
            LogC.info(TAG, "onClickEvent double click");
            return;
        }
        LogC.logInfo(TAG, "onClickEvent ", false);
        if (R.id.oobe_nfc_bind_card_next_link == view.getId()) {
            onNextClicked();
        }
    }

    /**
     * Views are built and listeners attached before the view-model data loads. Registration with
     * EventBus is guarded because registering the same subscriber twice throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        InputCardNumActivityUtil.reportMigrateBankCardData(this.activity);
        ConvergenceManager.getInstance().setBindType("0");
        LogC.logInfo(TAG, this.processPrefix + "Start InputCardNumActivity. processType is:" + this.processType, false);
        setupViews();
        initCardNumListener();
        this.mViewModel.loadData();
        RepairUtil.checkRepairStatus(this.context);
        InputCardNumActivityUtil.checkInternalP2PTag();
        InputCardNumActivityUtil.startAccountAuthIfNeeded(this.activity, this.processType);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The default drawable depends on pay support and is used as placeholder, error and fallback
     * in every image load here.
     */
    public final int getCardImageRes() {
        if (!CommonUtil.isPaySupported()) {
            return com.huawei.wallet.customview.R.drawable.ic_non_pay_default_card;
        }
        return com.huawei.wallet.customview.R.drawable.bank_card_default_pic;
    }

    /**
     * The layout's content description joins card name and last digits, for example "Bank(1234)";
     * initCardPicture hands a petal picture URL to loadCardImage, which fills the layout.
     */
    public final void refreshCardImage2() {
        RelativeLayout cardPicLayout = (RelativeLayout) findViewById(R.id.card_input_fill_card_number_image);
        cardPicLayout.setContentDescription(this.variable.getUniCardInfo().getName() + "(" + this.variable.getUniCardInfo().getLastDigits() + ")");
        ConvergenceUtil.initCardPicture(this.variable.getUniCardInfo(), petalPictureUrl -> loadCardImage(cardPicLayout, petalPictureUrl));
    }

    /**
     * Builds the petal-style card: the view is inflated with no parent, filled with bank name and
     * type, and returned at once while its images load asynchronously. Card type 2 is shown as
     * debit and any other type as credit.
     */
    public final View createPetalCardView(int defaultResId, String petalPictureUrl) {
        View petalCardView = LayoutInflater.from(this.context).inflate(R.layout.item_bank_fill_card_number_petal_card_layout, null);
        TextView tvBankName = (TextView) petalCardView.findViewById(R.id.ibdpcl_tv_bank_name);
        TextView tvBankType = (TextView) petalCardView.findViewById(R.id.ibdpcl_tv_bank_type);
        final ImageView ivLogo = (ImageView) petalCardView.findViewById(R.id.ibdpcl_iv_logo);
        ImageView ivWaterMark = (ImageView) petalCardView.findViewById(R.id.ibdpcl_iv_water_mark);
        final RelativeLayout bgLayout = (RelativeLayout) petalCardView.findViewById(R.id.ibdpcl_rl_bg_layout);
        bgLayout.setBackgroundResource(R.drawable.background_petal_card_default);
        String bankType = this.variable.getUniCardInfo().getType() == 2 ? this.context.getString(R.string.bank_card_type_debit) : this.context.getString(R.string.nfc_card_type_credit);
        tvBankName.setText(this.variable.getUniCardInfo().getName());
        tvBankType.setText(bankType);
        ivWaterMark.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.placeholder(defaultResId).fallback(defaultResId).error(defaultResId);
        WalletImageLoader.load(new WalletImageRequest("BankDetailPagerAdapter_initPetalCardView_ibdpcl_iv_water_mark", this.context, ivWaterMark).setUrl(petalPictureUrl).setRequestOptions(options));
        // The watermark is tinted with -1, which as an ARGB value is opaque white, and drawn at 6%
        // alpha.
        ivWaterMark.setColorFilter(-1);
        ivWaterMark.setAlpha(0.06f);
        // The logo is loaded separately; once ready, its bitmap sets the logo and derives the
        // background color of the layout. The drawable is cast to BitmapDrawable, and a null
        // bitmap is only logged.
        HwGlideUtil.loadDrawable(this.context, petalPictureUrl, new HwGlideUtil.LoadCallBack() {
            @Override
            public void onResourceReady(Drawable resource) {
                LogC.info(FillCardNumCupView.getLogTag(), "initPetalCardView onResourceReady");
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                if (bitmap != null) {
                    LogC.info(FillCardNumCupView.getLogTag(), "initPetalCardView bitmapWidth is " + bitmap.getWidth() + " bitmapHeight is " + bitmap.getHeight());
                    ivLogo.setImageBitmap(bitmap);
                    CommonUtil.genBackgroundColor(FillCardNumCupView.this.context, bitmap, bgLayout, 12, null);
                    return;
                }
                LogC.logError(FillCardNumCupView.getLogTag(), "initPetalCardView bitmap is null", false);
            }

            @Override
            public void onLoadFailed() {
                LogC.warn(FillCardNumCupView.getLogTag(), "initPetalCardView onLoadFailed");
            }
        }, options);
        return petalCardView;
    }
}
