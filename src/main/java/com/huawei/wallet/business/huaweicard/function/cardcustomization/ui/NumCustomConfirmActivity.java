/*
 * Confirms a custom card number request: it shows the chosen number and its price, lets the user
 * opt into a physical card with a delivery address and card face, and submits the switch after
 * face verification. initData reads a NumCustomInfo from the launching intent and fills the views.
 * The confirm button leads to a price dialog, then face detection through FaceDetectHelper, then
 * face verification through FaceVerifyPresenter. A verified face id, the NumCustomInfo fields and
 * the address and card-face choices are packed into an AccountSwitchConfirmRequest for
 * CardCustomizationPresenterImpl. Its success callback opens the returned redirect page and its
 * failure callback opens a result page; numCustomInfo and the view fields are shared across all
 * these steps, so init must run before any click or callback.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.NumCustomInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter.CardCustomizationPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.AddressChooseView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.EntityChooseCardView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.ConfirmDialog;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;

/**
 * Implements the customization, face detection and face verification callback interfaces so that
 * each presenter and helper reports back into this activity.
 */
public class NumCustomConfirmActivity extends BaseMvpActivity implements CardCustomizationView,
    FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView {
    public static final String TAG = "NumCustomConfirmActivity";
    public static final int DELAY_MILLIS = 1000;

    /**
     * Scene code sent with the face data to verifyFaceWithUse.
     */
    public static final String FACE_SCENE_CODE = "7";

    /**
     * Intent extra key under which the caller passes the NumCustomInfo parcel read by initData.
     */
    public static final String EXTRA_NUM_CUSTOM_INFO = "NumCustomInfo";

    public CardCustomizationPresenterImpl cardCustomizationPresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    /**
     * Never null after initData, because a default NumCustomInfo replaces a missing or wrongly
     * typed extra.
     */
    public NumCustomInfo numCustomInfo;

    public WalletTextViewWithBi cardNumText;

    public WalletTextViewWithBi freePriceText;

    public WalletTextViewWithBi discountPriceText;

    public AddressChooseView addressChooseView;

    public HwCheckBox addressCheckBox;

    public EntityChooseCardView entityChooseCardView;

    public WalletButtonBi confirmButton;

    /**
     * Creates both presenters and hands each to addPresenter; the callbacks below reach them
     * through these fields.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        cardCustomizationPresenter = new CardCustomizationPresenterImpl(getContext(), this);
        faceVerifyPresenter = new FaceVerifyPresenter();
        addPresenter(cardCustomizationPresenter);
        addPresenter(faceVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_num_custom_confirm;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_card_number_custom);
        cardNumText = findViewById(R.id.num_custom_new_card);
        freePriceText = findViewById(R.id.num_custom_free);
        discountPriceText = findViewById(R.id.num_custom_free_discount);
        addressChooseView = findViewById(R.id.address_list);
        addressCheckBox = findViewById(R.id.num_custom_address_box);
        entityChooseCardView = findViewById(R.id.entity_choose_card);
        confirmButton = findViewById(R.id.btn_num_custom);
        confirmButton.setOnClickListener(this);
        initData();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 3002 reloads the address list; other results only reach the
        // superclass.
        if (i == 3002) {
            addressChooseView.refreshAddress();
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        String str;
        // The dialog total is the card price alone when the number is free, else fee plus card
        // price: fee 20 and card price 10 give 30, while a free number gives 10.
        if ("true".equals(numCustomInfo.getIsFree())) {
            str = String.valueOf(entityChooseCardView.getCardPrice());
        } else {
            str = String.valueOf(numCustomInfo.getFees() + entityChooseCardView.getCardPrice());
        }
        // Confirming the dialog calls onConfirmSure, which starts face detection.
        ConfirmDialog.showFaceNumConfirmDialog(getContext(), str, this::onConfirmSure);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018", "HuaweiCard_018005", "2", "",
            "", "-2", getIntentBankId(), null);
    }

    @Override
    public void onFaceDetectFailed(String str) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        // The failure dialog offers a retry: its positive button, onApplyClick, starts face
        // detection again.
        runOnUiThread(this::showFaceDetectFailedDialog);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018", "HuaweiCard_018005", "2", str + "", "", "-2", getIntentBankId(), null);
    }

    @Override
    public void onFaceDetectSuccess(byte[] bArr) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        // Sends the captured face data for verification, answered in showFaceVerifyFailed or
        // showFaceVerifyResult. The loading shown next stays up until showErrorToast or one of the
        // account switch callbacks calls cancelProgress.
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), bArr, FACE_SCENE_CODE, "");
        runOnUiThread(this::showLoading);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018", "HuaweiCard_018005", "0", "onFaceDetectSuccess", "", "0", getIntentBankId(), null);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String str) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
        // Only a non-blank status message is shown as a toast.
        if (!StringUtil.isEmpty(str, true)) {
            showToast(str);
        }
    }

    @Override
    public void onFaceRecordSuccess(String str) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onAccountSwitchConfirmFailed(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
        LogHuaweiCard.info(TAG, "accountSwitchConfirmFail", false);
        // UI work goes through runOnUiThread so it runs on the main thread whatever thread
        // delivers the callback.
        runOnUiThread(() -> showApplyFailDialog(accountSwitchConfirmResponse));
    }

    @Override
    public void onAccountSwitchConfirmed(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
        LogHuaweiCard.info(TAG, "accountSwitchConfirmSuccess", false);
        runOnUiThread(() -> handleApplySuccess(accountSwitchConfirmResponse));
        // Card art is resynced one second later, apart from the page jump posted just above.
        UIUtil.runOnUiThreadDelayed(this::refreshCardGl, 1000L);
    }

    public final void refreshCardGl() {
        CardGlManger.syncUserCardArt(getBaseContext(), true, null);
    }

    /**
     * Dismisses the progress and opens the response's redirect URL in a web page titled with the
     * number customization string; a null response only logs.
     */
    public final void handleApplySuccess(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
        cancelProgress();
        if (accountSwitchConfirmResponse != null) {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this,
                accountSwitchConfirmResponse.getRedirctUrl(), getString(R.string.huaweicard_card_number_custom),
                getIntentBankId());
            return;
        }
        LogHuaweiCard.info(TAG, "accountSwitchConfirmSuccess response is null", false);
    }

    /**
     * Dismisses the progress and opens a failure result page showing the response's error message.
     */
    public final void showApplyFailDialog(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this,
            false,
            getString(R.string.huaweicard_card_number_custom),
            getString(R.string.huaweicard_card_number_custom_apply_fail),
            accountSwitchConfirmResponse.getErrorCodeMsg(""),
            "");
    }

    public final void showFaceDetectFailedDialog() {
        showConfirmDialog(getString(R.string.common_face_detect_failed_title),
            getString(R.string.huaweicard_entity_face_test_failed_content),
            getString(R.string.common_face_detect_failed_ok));
    }

    /**
     * Starts one face detection run with this activity receiving its success, failure and cancel
     * results.
     */
    private void startFaceDetect() {
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false,
            this);
    }

    public final void onConfirmSure() {
        startFaceDetect();
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_addressSelectSureButton_click",
            getIntentBankId(), null);
    }

    /**
     * The button is disabled only when a physical card is requested (box checked) but no address
     * is selected; unchecked, or checked with an address, enables it.
     */
    private void updateConfirmButtonState() {
        boolean z = false;
        if (addressCheckBox.isChecked() && addressChooseView.getCurrentData() == null) {
            z = true;
        }
        confirmButton.setEnabled(!z);
    }

    @HAInstrumented
    public final void onAddressBoxChanged(CompoundButton compoundButton, boolean z) {
        // Checking the box enables the address list and shows the card face picker (0 is
        // View.VISIBLE); unchecking disables the list and hides the picker (8 is View.GONE).
        addressChooseView.setListEnabled(z);
        updateConfirmButtonState();
        if (z) {
            entityChooseCardView.setCardVisibility(0);
        } else {
            entityChooseCardView.setCardVisibility(8);
        }
        // Forwards the change to the analytics click instrumentation.
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    private void initData() {
        Parcelable parcelableExtra = getIntent().getParcelableExtra(EXTRA_NUM_CUSTOM_INFO);
        // Only a NumCustomInfo instance is accepted; any other parcel is logged and ignored,
        // leaving the field null for the fallback below.
        if (parcelableExtra instanceof NumCustomInfo) {
            numCustomInfo = getIntent().getParcelableExtra(EXTRA_NUM_CUSTOM_INFO);
        } else {
            LogHuaweiCard.error(TAG, "Parcel of NumCustomInfo is bad", false);
        }
        if (numCustomInfo == null) {
            LogHuaweiCard.info(TAG, "numCustomInfo is null", false);
            numCustomInfo = new NumCustomInfo();
        }
        // Both pickers are bound to the bank id with no extra data; initList takes
        // updateConfirmButtonState so each address selection change re-evaluates the button.
        entityChooseCardView.bindData(getIntentBankId(), null);
        entityChooseCardView.refreshCard();
        addressChooseView.bindData(getIntentBankId(), null);
        addressChooseView.initList(this::updateConfirmButtonState);
        // Sets the initial button state, since the checkbox listener only fires on later changes.
        updateConfirmButtonState();
        updatePriceView();
        cardNumText.setText(numCustomInfo.getCardNum());
        addressCheckBox.setOnCheckedChangeListener(this::onAddressBoxChanged);
    }

    public final void updatePriceView() {
        // Falls back to the zero price string when no new value is given; this value is also the
        // struck-through original price for free numbers.
        String string = TextUtils.isEmpty(numCustomInfo.getNewCrashValue()) ? getString(R.string.huaweicard_money_zero_two) : numCustomInfo.getNewCrashValue();
        // a free custom number is shown at zero, with the original price struck through
        String price = string;
        if ("true".equals(numCustomInfo.getIsFree())) {
            price = getString(R.string.huaweicard_money_zero_two);
        }
        String string2 = getString(R.string.huaweicard_card_face_card_price, price);
        // Colors only the price inside the formatted label: if the label were "Price: 12.50" with
        // price "12.50", indexOf gives 7 and length 12, so characters 7 to 11 get the color.
        int indexOf = string2.indexOf(price);
        int length = price.length() + indexOf;
        SpannableString spannableString = new SpannableString(string2);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.huaweicard_seekbar_color)), indexOf, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freePriceText.setText(spannableString);
        if ("true".equals(numCustomInfo.getIsFree())) {
            // Only free numbers fill the second text, the original price drawn with a
            // strike-through and anti-aliasing.
            discountPriceText.setText(string);
            discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Receives a successful verification: str becomes the face id of the
     * AccountSwitchConfirmRequest, which also carries the new account number, four-digit display
     * number, transaction id, and the card face choice and price.
     */
    @Override
    public void showFaceVerifyFailed(String str) {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018", "HuaweiCard_018006", "0", "success", "", "0", getIntentBankId(), null);
        AccountSwitchConfirmRequest accountSwitchConfirmRequest = new AccountSwitchConfirmRequest(getIntentBankId());
        accountSwitchConfirmRequest.setFaceId(str);
        accountSwitchConfirmRequest.setNewAccountNo(numCustomInfo.getNewAccountNo());
        accountSwitchConfirmRequest.setDisplayNum(numCustomInfo.getNewFourCardNum());
        accountSwitchConfirmRequest.setTransactionId(numCustomInfo.getTransactionId());
        accountSwitchConfirmRequest.setCardFacePrice(String.valueOf(entityChooseCardView.getCardPrice()));
        accountSwitchConfirmRequest.setCardFace(entityChooseCardView.getCardFaceInfo());
        // Address type is set only for a physical card; the confirm button stays disabled while
        // the box is checked with no address, so getCurrentData is set when the flow starts from
        // that button.
        if (addressCheckBox.isChecked()) {
            accountSwitchConfirmRequest.setAddressType(addressChooseView.getCurrentData().getId());
        }
        // needEntityCard is "1" when the box is checked, else "0".
        accountSwitchConfirmRequest.setNeedEntityCard(String.valueOf(addressCheckBox.isChecked() ? 1 : 0));
        cardCustomizationPresenter.confirmAccountSwitch(accountSwitchConfirmRequest);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("needEntityCard", accountSwitchConfirmRequest.getNeedEntityCard());
        linkedHashMap.put("numType", String.valueOf(numCustomInfo.getNewNumType()));
        // The analytics flag is inverted: "0" for a free number, "1" for a paid one.
        linkedHashMap.put("free", "true".equals(numCustomInfo.getIsFree()) ? "0" : "1");
        linkedHashMap.put("isRecommend", numCustomInfo.getIsRecommend());
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_lastLeave_click",
            getIntentBankId(),
            linkedHashMap);
    }

    /**
     * Clears the loading shown after detection and toasts the message only when it is non-blank.
     */
    public final void showErrorToast(String str) {
        cancelProgress();
        if (!StringUtil.isEmpty(str, true)) {
            showToast(str);
        }
    }

    @Override
    public void showFaceVerifyResult(String str) {
        LogHuaweiCard.info(TAG, "verifyFaceFailed", false);
        runOnUiThread(() -> showErrorToast(str));
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018", "HuaweiCard_018006", "-2", "", "", "-2", getIntentBankId(), null);
    }

    public final void showLoading() {
        showProgress(getString(R.string.loading));
    }

    /**
     * Builds a two-button dialog: the positive button runs onApplyClick, the cancel button
     * onCancelClick, and dismissing it runs onDialogCancel.
     */
    private void showConfirmDialog(String title, String desc, String negativeTxt) {
        showDialogFragment(new CommonBaseDialogFragment(title, desc, negativeTxt, this::onApplyClick, this.getString(R.string.cancel), this::onCancelClick, this::onDialogCancel, true));
    }

    public final void onApplyClick(CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_apply", getIntentBankId(), null);
        startFaceDetect();
    }

    public final void onCancelClick(CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
    }

    /**
     * Same handling as onCancelClick, so dismissing the dialog is reported as a cancel.
     */
    public final void onDialogCancel(CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
    }
}
