/*
 * Drives the confirm step of reporting a card lost. It reads the loss fee from the apply response
 * in the launch intent and shows a tip. The user can ask for a physical replacement card, which
 * needs a delivery address and a card face. The button opens a confirm dialog with the fee plus
 * card price, then a pay-password dialog. On password success it builds a confirm request from the
 * checkbox, address and card face and sends it through the presenter. Presenter callbacks are
 * posted to the UI thread: a result opens CardLostSuccessActivity and an error shows a dialog.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.AddressChooseView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.EntityChooseCardView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.CardLostPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardLostChangeView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.ConfirmDialog;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.math.BigDecimal;

public class CardLostConfirmActivity extends BaseMvpActivity implements View.OnClickListener, CardLostChangeView {

    public static final String TAG = "CardLostConfirmActivity";

    public WalletTextViewWithBi tipTextView;

    /**
     * Set from the intent in initData and replaced by showLostApplyResult; onClickView reads it
     * each time the button is pressed, so the total uses the latest value.
     */
    public CardLostApplyResponse applyResponse;

    public CardLostPresenter presenter;

    public AddressChooseView mAddressChooseView;

    public HwCheckBox mApplyEntityCheckBox;

    public EntityChooseCardView mEntityChooseCardView;

    public WalletButtonBi buttonBi;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Must be created and registered here because applyLostCard calls confirmLost on it
        // without a null check.
        this.presenter = new CardLostPresenter();
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lost_confirm;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_namage_loss_card);
        this.tipTextView = findViewById(R.id.lost_confirm_tip);
        mAddressChooseView = findViewById(R.id.address_list);
        mApplyEntityCheckBox = findViewById(R.id.lost_card_adress_box);
        mEntityChooseCardView = findViewById(R.id.entity_choose_card);
        buttonBi = findViewById(R.id.btn_lost_card);
        buttonBi.setOnClickListener(this);
        // Runs after every view above is found, since initData binds, reads and registers
        // listeners on them.
        initData();
    }
    @Override
    public void showChangeSuccess(String str, String str2) {
        runOnUiThread(() -> {
            onLostConfirmError(str, str2);
        });
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0,arg1,arg2);
        // Only request code 3002 is handled: the address list is reloaded, and other codes fall
        // through to the base class alone.
        if (arg0 == 3002){
            mAddressChooseView.refreshAddress();
        }
    }

    /**
     * applyResponse comes from the launch intent or from showLostApplyResult; without it the fee counts as 0.
     * The total is a plain integer sum: a fee of "500" plus a card price of 1000 shows "1500".
     */
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        int cardFacePrice = mEntityChooseCardView.getCardPrice();
        int lostValue = applyResponse == null ? 0 : NumberUtils.parseInt(applyResponse.getFee());
        String total = String.valueOf(lostValue + cardFacePrice);
        ConfirmDialog.showLostConfirmDialog(getContext(), total, () -> {
            submitLostConfirm();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        // Clears the secure-window flag set in submitLostConfirm before the base class handles the
        // failure.
        HwSecureScreen.setSecure(getWindow(), false);
        super.onPayPassVerifyFail(str,verifyPwdOrQuizResponse);
    }
    @Override
    public void onPayPassVerifySuccess(String passwd, int authType) {
        super.onPayPassVerifySuccess(passwd, authType);
        // Building the request reads the checkbox, address list and card view, so it is posted to
        // the UI thread.
        runOnUiThread(() -> applyLostCard(passwd, authType));
    }

    @Override
    public void showChangeError(String arg0, String arg1) {
        runOnUiThread(() -> {
            onLostApplyError(arg0, arg1);
        });
    }

    @Override
    public void showChangeResult(String result, boolean lossResult) {
        runOnUiThread(() -> {
            navigateToSuccess(lossResult);
        });
    }

    @Override
    public void showLostApplyResult(boolean result, CardLostApplyResponse applyResponse) {
        runOnUiThread(() -> {
            this.setApplyResponse(applyResponse);
        });
    }

    public final void applyLostCard(String str, int authType) {
        // The secure flag set for password entry is dropped once the password is in hand, before
        // the progress dialog shows.
        HwSecureScreen.setSecure(getWindow(), false);
        showProgress(getString(R.string.huaweicard_card_lost_progress));
        // The same bank id goes to both the presenter call and the request constructor.
        this.presenter.confirmLost(getIntentBankId(), buildConfirmRequest(str, authType));
    }

    public final CardLostConfirmRequest buildConfirmRequest(String str, int authType) {
        final CardLostConfirmRequest confirmRequest = new CardLostConfirmRequest(getIntentBankId());
        confirmRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(str, authType));
        // Sent as the string "1" when the physical card box is checked, otherwise "0".
        confirmRequest.setApplyEntityCard(String.valueOf(mApplyEntityCheckBox.isChecked() ? 1 : 0));
        ListBaseInfo listBaseInfo = mAddressChooseView.getCurrentData();
        // Null when no address is selected; the address, price and face are sent even when the box
        // is unchecked.
        confirmRequest.setAddressType(listBaseInfo == null ? null : listBaseInfo.getId());
        confirmRequest.setCardFacePrice(String.valueOf(mEntityChooseCardView.getCardPrice()));
        confirmRequest.setCardFace(mEntityChooseCardView.getCardFaceInfo());
        return confirmRequest;
    }

    private void initData(){
        // The instanceof test also rejects a missing extra, so applyResponse stays null and the
        // fee is treated as absent.
        if(getIntent().getParcelableExtra("LostApplyResp") instanceof CardLostApplyResponse){
            applyResponse = (CardLostApplyResponse) getIntent().getParcelableExtra("LostApplyResp");
        }else{
            LogHuaweiCard.error(TAG, "Parcel of LostApplyResp is bad", false);
        }
        String values = "";
        if (applyResponse != null) {
            values = applyResponse.getFee();
        }
        mEntityChooseCardView.bindData(getIntentBankId(), null);
        mEntityChooseCardView.refreshCard();
        mAddressChooseView.bindData(getIntentBankId(), null);
        // The callback re-checks the button once the address list reports back; the direct call
        // below sets the state before that happens.
        mAddressChooseView.initList(() -> {
            updateConfirmButton();
        });
        updateConfirmButton();
        boolean isLostValueFree = TextUtils.isEmpty(HuaweiCardMoneyUtil.getInstance().fenToYuanPlain(values));
        LogHuaweiCard.info(TAG, "lostValue is free = " + String.valueOf(isLostValueFree), false);
        // The fee is divided by 100 for display
        int lostValueToShow = !TextUtils.isEmpty(values) ? new BigDecimal(values).divide(new BigDecimal(100)).intValue() : 0;
        String lostTip = isLostValueFree ? getString(R.string.huaweicard_card_face_lost_tips) : getString(R.string.huaweicard_card_face_lost_tips_three, lostValueToShow);
        this.tipTextView.setText(lostTip);
        // Registered last, so the checkbox state set before this point does not run
        // onApplyEntityCardChanged.
        mApplyEntityCheckBox.setOnCheckedChangeListener((compoundButton, b) -> onApplyEntityCardChanged(compoundButton,b ));
    }

    @HAInstrumented
    private void onApplyEntityCardChanged(CompoundButton compoundButton, boolean isChecked) {
        // The address list is only selectable, and the card face only visible, while a physical
        // card is requested.
        mAddressChooseView.setListEnabled(isChecked);
        updateConfirmButton();
        if (isChecked) {
            mEntityChooseCardView.setCardVisibility(View.VISIBLE);
        }else{
            mEntityChooseCardView.setCardVisibility(View.GONE);
        }
        // Reports the change to the analytics auto-collector.
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    private void updateConfirmButton() {
        // Enabled when no physical card is requested, or when one is and an address is selected;
        // checked with no address disables it.
        buttonBi.setEnabled(mApplyEntityCheckBox.isChecked()==false||mAddressChooseView.getCurrentData() != null);
    }

    private void submitLostConfirm() {
        // The window is made secure while the password is typed; applyLostCard or
        // onPayPassVerifyFail clears it again.
        HwSecureScreen.setSecure(getWindow(), true);
        showPayPassDialog();
        BusinessBiUtil.reportBiWithExtras(this, "card_lost_confirm", getIntentBankId(), null);
    }

    public final void setApplyResponse(CardLostApplyResponse applyResponse) {
        this.applyResponse = applyResponse;
    }

    public final void onLostApplyError(String arg0, String arg1){
        showErrorDialog(arg0, arg1);
    }

    public final void onLostConfirmError(String arg0, String arg1){
        showErrorDialog(arg0, arg1);
    }

    private void showErrorDialog(String arg0, Object arg1){
        // Without a message nothing is shown and the progress dialog is left as it is.
        if (arg1 == null || TextUtils.isEmpty(arg1.toString())) {
            LogHuaweiCard.info(TAG, "showNoDialog no error desc", false);
            return;
        }
        // The dialog appears only while the progress from applyLostCard is showing; otherwise the
        // error is only dropped.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            cancelProgress();
            CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(getString(R.string.huaweicard_card_lost_tips), arg1, getString(R.string.wb_pass_card_know), null, null, null, null, true);
            showDialogFragment(dialogFragment);
        }
    }

    public final void navigateToSuccess(boolean lossResult) {
        // Progress is cancelled, RESULT_OK is set for the caller and the card art is synced before
        // this screen finishes, so back returns past it.
        cancelProgress();
        Intent mIntent = new Intent(this, CardLostSuccessActivity.class);
        SafeIntent safeIntent = new SafeIntent(mIntent);
        safeIntent.putExtra("LOSSRESULT", lossResult);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        setResult(RESULT_OK);
        CardGlManger.syncUserCardArt(getBaseContext(),true, null);
        finish();
    }

}
