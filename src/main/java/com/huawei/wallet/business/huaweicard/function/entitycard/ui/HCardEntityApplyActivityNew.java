/*
 * Runs the screen for applying for a physical card: the user picks a delivery address and swipes
 * through card faces, then confirms with the payment password. Two requests start in initData: the
 * apply presenter fetches a transaction number, and the view model loads the card faces into the
 * pager. The confirm request needs both a verified password and a non-empty tradeNo, and they can
 * arrive in either order; isNeedConfirm and tradeNo are the shared state that joins the two
 * callbacks. A confirm success opens the success page, and a failure opens a result page.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardApplySuccessEvent;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.EntityCustomizedSuccess;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.AddressChooseView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityApplyConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyConfirmView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyView;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.adapter.EntityApplyAdapter;
import com.huawei.wallet.business.huaweicard.function.entitycard.vm.EntityApplyCardModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ScaleInTransformer;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener and the callback target for both presenters, so the apply
 * and confirm results come back through the on* methods below.
 */
public class HCardEntityApplyActivityNew extends BaseMvpActivity implements View.OnClickListener, HCardEntityApplyView, HCardEntityApplyConfirmView {
    public static final float SCALE_MIN = 0.8F;
    public static final int VISIBLE_PAGE_COUNT = 3;
    public static final int OFFSCREEN_PAGE_LIMIT = 3;
    public static final String TAG = "HCardEntityApplyActivity";
    public static final int TRANSFORM_OFFSET = 6;
    public static final int LOOP_MULTIPLIER = 1000;
    /**
     * The submit button stays disabled until an address is selected; see updateSubmitButtonState.
     */
    public HwButton submitButton;
    public HCardEntityApplyPresenter applyPresenter;
    public HCardEntityApplyConfirmPresenter confirmPresenter;
    public AddressChooseView addressChooseView;
    public ViewPager2 cardViewPager;
    public EntityApplyCardModel cardModel;
    public EntityApplyAdapter cardAdapter;
    /**
     * Set to true only after the payment password is verified, so that a transaction number
     * arriving later sends the confirm request on its own.
     */
    public boolean isNeedConfirm = false;
    /**
     * Filled from the apply response. An empty value means the number has not arrived yet, and
     * password success then shows a progress dialog instead of submitting.
     */
    public String tradeNo = "";

    @Override
    public void addPresenters() {
        LogHuaweiCard.log("HCardEntityApplyActivity", "addPresenters", false);
        // Presenters are created only when missing, so calling this again reuses the existing
        // instances.
        if (applyPresenter == null) {
            applyPresenter = new HCardEntityApplyPresenter();
        }
        addPresenter(applyPresenter);
        if (confirmPresenter == null) {
            confirmPresenter = new HCardEntityApplyConfirmPresenter();
        }
        addPresenter(confirmPresenter);
        // ViewModelProvider scoped to this activity returns the same EntityApplyCardModel across
        // configuration changes, so the card list observed in initData survives a rotation.
        cardModel = new ViewModelProvider(this).get(EntityApplyCardModel.class);
    }


    @Override
    public void onCreate(Bundle bundle) {
        // The secure keyboard is applied before the base activity's onCreate runs.
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_entity_card_new;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_entity_card_apply_title);
        addressChooseView = findViewById(R.id.address_list);
        submitButton = findViewById(R.id.btn_entity_custom);
        cardViewPager = findViewById(R.id.entity_custom_card_viewpager);
        // initData runs only after the three views are looked up, because it uses all of them.
        submitButton.setOnClickListener(this);
        initData();
    }

    private void submitApplyRequest() {
        // cardAdapter is null until the card list has been delivered, and then the request without
        // a card face is sent. Otherwise the card at the pager's current position is sent with its
        // face info and its price as a string.
        PhysicalCardInfo info = cardAdapter == null ? null : cardAdapter.getItem(cardViewPager.getCurrentItem());
        if (info != null) {
            confirmPresenter.requestApplyConfirm(getIntentBankId(),
                    addressChooseView.getCurrentData().getId(),
                    tradeNo, info.getCardFaceInfo(),
                    String.valueOf(info.getPrice()));
        } else {
            confirmPresenter.applyEntityCardConfirm(getIntentBankId(),
                    addressChooseView.getCurrentData().getId(),
                    tradeNo); //流水号
        }
    }

    private void updateSubmitButtonState() {
        // Called once at start and again from the address view's callback whenever its selection
        // changes.
        submitButton.setEnabled(addressChooseView.getCurrentData() != null);
    }

    private void showCardList(List<PhysicalCardInfo> list) {
        cardAdapter = new EntityApplyAdapter(list);
        cardViewPager.setAdapter(cardAdapter);
        // The pager starts at list.size() * 1000 rather than 0. For example, 4 cards give item
        // 4000. An empty list gives 0.
        cardViewPager.setCurrentItem(list.size() * LOOP_MULTIPLIER, false);
    }


    @SuppressLint("WrongConstant")
    private void initData() {
        addressChooseView.bindData(getIntentBankId(), null);
        // The address view reports selection changes back here so the submit button's state
        // follows them.
        addressChooseView.initList(this::updateSubmitButtonState);
        updateSubmitButtonState();
        // Both loads start in parallel. The transaction number comes back in onApplySuccess or
        // onApplyFailed, and the cards come back through the LiveData observer registered below.
        applyPresenter.requestApplyEntityCard(getIntentBankId());
        cardModel.requestEntityCards(getIntentBankId());
        cardViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // Pages are scaled down to at least 0.8. The transformer's divisors are 3 visible pages
        // and an offset of 6.
        cardViewPager.setPageTransformer(new ScaleInTransformer(SCALE_MIN, getContext()).setDivisors(VISIBLE_PAGE_COUNT, TRANSFORM_OFFSET));
        // The observer is tied to this activity's lifecycle, so showCardList runs only while the
        // activity is active and replaces the adapter on each new list.
        cardModel.getPhysicalCards().observe(this, this::showCardList);
    }

    @Override
    public void onApplySuccess(HCardEntityApplyResponse hCardEntityApplyResponse) {
        runOnUiThread(HCardEntityApplyActivityNew::placeholderAction);
        // Dismisses the loading dialog that onPayPassVerifySuccess shows when the password was
        // verified before the transaction number arrived.
        cancelProgress();

        if (hCardEntityApplyResponse != null) {
            tradeNo = hCardEntityApplyResponse.getTransactionId();
            // If the password is already verified, the confirm request is sent now. If not, the
            // number is only stored and onPayPassVerifySuccess sends it later.
            if (isNeedConfirm) {
                submitApplyRequest();
            }

        }
        LogHuaweiCard.log("HCardEntityApplyActivity", "queryEntityCardApplySuccess", false);
        DevOpsBiUtil.reportBiAsync(
                "HuaweiCard_005", "HuaweiCard_005002",
                "0", "success", "",
                "0", new BiExtendData(
                        getIntentBankId(), null));
    }

    public static void placeholderAction() {
    }

    @Override
    public void onApplyFailed(HCardEntityApplyResponse hCardEntityApplyResponse) {
        LogHuaweiCard.log("HCardEntityApplyActivity", "queryEntityCardApplyFailed:returnCode " + hCardEntityApplyResponse.getReturnCode(), false);
        // The error dialog ends the activity: its positive button and the back key both call
        // finish in the handlers below.
        runOnUiThread(() -> showQueryErrorDialog(hCardEntityApplyResponse));
        DevOpsBiUtil.reportBiAsync(
                "HuaweiCard_005", "HuaweiCard_005002",
                "-1", hCardEntityApplyResponse.getErrorCodeMsg(""),
                hCardEntityApplyResponse.getErrorCode(), "2", new BiExtendData(
                        getIntentBankId(), null));
    }

    public final void showQueryErrorDialog(HCardEntityApplyResponse hCardEntityApplyResponse) {
        showDialogTip(0, "", hCardEntityApplyResponse.getErrorCodeMsg(), getString(R.string.huaweicard_common_know), "", false);
    }

    @Override
    public void onApplyConfirmSuccess(HCardEntityApplyConfirmResponse hCardEntityApplyConfirmResponse) {
        // Two events are posted before the success page opens.
        EventBus.getDefault().post(new EntityCardApplySuccessEvent());
        EventBus.getDefault().post(new EntityCardEvent());
        LogHuaweiCard.log("HCardEntityApplyActivity", "confirmEntityCardApplySuccess", false);
        // Navigation is posted to the UI thread, and the current pager item is read there.
        UIUtil.runOnUiThread(this::navigateToSuccessPage);
        DevOpsBiUtil.reportBiAsync(
                "HuaweiCard_005", "HuaweiCard_005003",
                "0", "", "",
                "success", new BiExtendData(
                        getIntentBankId(), null));
    }

    public final void navigateToSuccessPage() {
        SafeIntent intentNew = new SafeIntent(getIntent());
        PhysicalCardInfo info = cardAdapter.getItem(cardViewPager.getCurrentItem());
        // Only a card with a positive price adds the cardDesc extra. Free cards open the success
        // page without it.
        if (info != null && info.getPrice() > 0) {
            intentNew.putExtra("cardDesc", getString(R.string.huaweicard_card_face_entity_tips_three));
        }
        // The new intent is built from the launching intent and only retargeted, then this
        // activity finishes so back does not return to the form.
        intentNew.setClass(HCardEntityApplyActivityNew.this, EntityCustomizedSuccess.class);
        startActivity(intentNew);
        finish();
    }

    @Override
    public void onApplyConfirmFailed(HCardEntityApplyConfirmResponse hCardEntityApplyConfirmResponse) {
        LogHuaweiCard.log("HCardEntityApplyActivity", "confirmEntityCardApplyFailed:returnCode " + hCardEntityApplyConfirmResponse.getReturnCode(), false);
        // On failure, a result page is opened with the title, the submit-failed text and the
        // server's error message.
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_entity_card_apply_title), getString(R.string.hauweicard_apply_submit_fail), hCardEntityApplyConfirmResponse.getErrorCodeMsg(""), "");
        DevOpsBiUtil.reportBiAsync("HuaweiCard_005", "HuaweiCard_005003",
                "2", hCardEntityApplyConfirmResponse.getErrorCodeMsg(""),
                hCardEntityApplyConfirmResponse.getErrorCode(),
                "failed", new BiExtendData(
                        getIntentBankId(), null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3002 reloads the address list so newly edited addresses show
        // up.
        if (requestCode == 3002) {
            addressChooseView.refreshAddress();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_entity_custom) {
            // The password dialog is shown first, and the submit itself waits for
            // onPayPassVerifySuccess. The BI event reports the home-address action when the
            // selected address id is "2", and the company action otherwise, including when no
            // address is selected.
            showPayPassDialog();
            if (addressChooseView.getCurrentData() != null && addressChooseView.getCurrentData().getId().equals("2")) {
                BusinessBiUtil.reportBiWithExtras(this, "action_apply_entity_card_choose_home_address", getIntentBankId(), null);
            } else {
                BusinessBiUtil.reportBiWithExtras(this, "action_apply_entity_card_choose_company_address", getIntentBankId(), null);
            }
        } else {
            LogHuaweiCard.log("HCardEntityApplyActivity", "other  click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifySuccess(String passWd, int verifyType) {
        LogHuaweiCard.log("HCardEntityApplyActivity", "HCardEntityApplyActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(passWd, verifyType);
        isNeedConfirm = true;
        // Without a transaction number, this waits behind a progress dialog, and onApplySuccess
        // submits once the number arrives. With one, it submits right away.
        if (TextUtils.isEmpty(tradeNo)) {
            showProgress(getString(R.string.huaweicard_get_entity_card_loading));
        } else {
            submitApplyRequest();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogHuaweiCard.log("HCardEntityApplyActivity", "HCardEntityApplyActivity onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, verifyPwdOrQuizResponse);
        // Clearing the flag stops a transaction number arriving later from sending a confirm
        // request without a verified password.
        isNeedConfirm = false;
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        LogHuaweiCard.log("HCardEntityApplyActivity", "onAlertDialogPositiveClick:finish", false);
        // Both the positive button and the back key finish the screen.
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        LogHuaweiCard.log("HCardEntityApplyActivity", "onAlertDialogKeyBack:finish", false);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The finish event is reported after the base class has torn down.
        BusinessBiUtil.reportBiWithExtras(this, "action_apply_entity_card_finish", getIntentBankId(), null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back-button presses and the toolbar arrow both report the same back event.
        BusinessBiUtil.reportBiWithExtras(this, "action_apply_entity_card_back", getIntentBankId(), null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBiWithExtras(this, "action_apply_entity_card_back", getIntentBankId(), null);
    }


}
