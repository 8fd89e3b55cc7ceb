/*
 * Shows the report-lost screen for a card. On each resume it reads the card status from
 * CardManager and switches between a report-lost layout, an activate-now layout and a
 * call-the-bank layout. Reporting a card lost goes through the presenter: applyLost fetches the
 * application data, then showLostApplyResult opens either a confirm screen or a LostDialog.
 * Confirming the dialog opens the payment-password check, and a passed check submits the
 * confirmation with the chosen flag and item id. Presenter outcomes return through the
 * CardLostChangeView methods, each posted to the UI thread. Saved fragment state is dropped on
 * save and on restore, and user actions are reported as named BI events.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.CardLostPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardLostChangeView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.LostDialog;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.LostHelperCallback;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.jetbrains.annotations.NotNull;

public class CardLostActivity extends BaseMvpActivity
        implements View.OnClickListener, CardLostChangeView {
    private static final String EXTRA_LOST_APPLY_RESP = "LostApplyResp";
    /**
     * The support library stores fragment state under this bundle key; removing it from the
     * incoming bundle means saved fragments are not restored.
     */
    private static final String FRAGMENTS_STATE_KEY = "android:support:fragments";
    /**
     * Request code for CardLostConfirmActivity; a RESULT_OK reply finishes this screen as well.
     */
    private static final int REQUEST_CODE_CONFIRM = 555;

    private static final String LOG_TAG = CardLostActivity.class.getSimpleName();

    private TextView cardConditionOneView;
    private TextView influenceOneView;
    private TextView influenceTwoView;
    private TextView influenceThreeView;
    private TextView influenceFourView;
    private TextView influenceFiveView;
    private TextView revertOneView;
    private TextView activeHintView;
    private HwButton callCustomerButton;
    private HwButton applyButton;
    private HwColumnLinearLayout lostLayout;
    private HwColumnLinearLayout activeLayout;
    private ImageView cardImageView;
    /**
     * Last value from CardManager.getLostStatus, re-read on each resume and after activation. The
     * values 1000003 and 1000004 select layouts and click behaviour; any other value shows the
     * report-lost layout.
     */
    private int cardStatus;
    private CardLostPresenter cardLostPresenter;

    /**
     * Set only by the LostDialog confirm: "1" when an item was chosen, otherwise "0". It stays
     * null until that happens.
     */
    private String lostFlag;

    /**
     * Id of the item chosen in LostDialog. It stays "" or the previous choice when confirm arrives
     * with no item.
     */
    private String selectedItemId = "";

    /**
     * Error code whose tip text is replaced by a span from PhoneNumberUtils instead of the text
     * passed in.
     */
    private static final String ERROR_CODE_MORE_TIMES = "5123";


    @Override
    public void init() {
        setTitle(R.string.huaweicard_namage_loss_card);
        cardConditionOneView = (TextView) findViewById(R.id.card_lost_condition_one);
        influenceOneView = (TextView) findViewById(R.id.card_lost_influences_one);
        influenceTwoView = (TextView) findViewById(R.id.card_lost_influences_two);
        influenceThreeView = (TextView) findViewById(R.id.card_lost_influences_three);
        influenceFourView = (TextView) findViewById(R.id.card_lost_influences_four);
        influenceFiveView = (TextView) findViewById(R.id.card_lost_influences_five);
        revertOneView = (TextView) findViewById(R.id.card_lost_revert_one);
        activeHintView = (TextView) findViewById(R.id.card_lost_avtive_tv);
        cardImageView = (ImageView) findViewById(R.id.image_card_lost);
        applyButton = (HwButton) findViewById(R.id.card_lost_btn);
        callCustomerButton = (HwButton) findViewById(R.id.card_lost_call_customer);
        lostLayout = (HwColumnLinearLayout) findViewById(R.id.card_lost_hl);
        activeLayout = (HwColumnLinearLayout) findViewById(R.id.card_lost_hl2);
        // Most texts take the card title as an argument; the influence lines also take their
        // ordinal, 1 to 5.
        cardConditionOneView.setText(getString(R.string.huaweicard_card_lost_condition_one,
                getString(R.string.huaweicard_title)));
        influenceOneView.setText(
                getString(R.string.huaweicard_card_lost_influences_one, 1,
                        getString(R.string.huaweicard_title)));
        influenceTwoView
                .setText(getString(R.string.huaweicard_card_lost_influences_two, 2));
        influenceThreeView.setText(
                getString(R.string.huaweicard_card_lost_influences_three, 3,
                        getString(R.string.huaweicard_title)));
        influenceFourView.
                setText(getString(R.string.huaweicard_card_lost_influences_four, 4));
        influenceFiveView.setText(getString(R.string.huaweicard_card_lost_influences_five, 5));
        revertOneView
                .setText(getString(R.string.huaweicard_card_lost_revert_one,
                        getString(R.string.huaweicard_title)));
        //判断是否为暗黑主题
        if (BaseActionBarUtil.isDarkTheme(this)) {
            // In dark theme the image is tinted white with SRC_IN, which keeps the image's alpha
            // shape and replaces its colour.
            cardImageView.setColorFilter(ContextCompat.getColor(this, R.color.wallet_white), PorterDuff.Mode.SRC_IN);
        } else {
            cardImageView.clearColorFilter();
        }

        callCustomerButton.setOnClickListener(this);
        activeHintView.setOnClickListener(this);
        // DoubleClickListener filters repeated taps before startApply runs. The other two views go
        // through onClick and NoDoubleClickUtils instead.
        applyButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                startApply();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is re-read on every resume, so a change made while the screen was in the
        // background updates the layout.
        refreshCardStatusView();
    }

    private void refreshCardStatusView() {
        cardStatus = CardManager.getLostStatus(getContext(), getIntentBankId());
        // Status 1000003 shows the activation layout and relabels the apply button as activate.
        // Status 1000004 hides that button and shows the call button with a phone-number hint. Any
        // other value, for example 0, falls through to the report-lost layout.
        if (cardStatus == 1000003) {
            lostLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
            callCustomerButton.setVisibility(View.GONE);
            applyButton.setText(getString(R.string.huaweicard_activate_now));
            activeHintView.setText(getString(R.string.huaweicard_card_lost_desc2));
        } else if (cardStatus == 1000004) {
            lostLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            callCustomerButton.setVisibility(View.VISIBLE);

            activeHintView.setText(PhoneNumberUtils
                    .getProtocolSpan(getContext(), R.string.huaweicard_card_lost_no_card_new, getIntentBankId()));
        } else {
            lostLayout.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            callCustomerButton.setVisibility(View.GONE);
            applyButton.setText(getString(R.string.huaweicard_card_lost_btn));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //handle Bi
        BusinessBiUtil.reportBiWithExtras(this, "card_lost_close", getIntentBankId(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setSecureKeyboard(this);
        if (savedInstanceState != null) {
            LogHuaweiCard.info(LOG_TAG, "onCreate clear fragments", false);
            // Saved fragments are discarded before super.onCreate reads the bundle.
            savedInstanceState.remove(FRAGMENTS_STATE_KEY);
        }
        super.onCreate(savedInstanceState);
        // cardLostPresenter is assigned only in addPresenters, so this call needs the base
        // onCreate to have run it. This call passes true; startApply passes false and uses the
        // return value.
        cardLostPresenter.applyLost(getIntentBankId(), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lost;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Every exit path calls ViewClickInstrumentation.clickOnView, so the analytics click hook
        // fires whether or not the click is acted on.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(LOG_TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (!networkConnected) {
            BaseLibUtil.showNetworkUnavailable(this);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.card_lost_call_customer) {
            PhoneNumberUtils.callBankPhone(this, getIntentBankId());
            BusinessBiUtil.reportBiWithExtras(this, "card_lost_bank", getIntentBankId(), null);
        } else if (viewId == R.id.card_lost_avtive_tv) {
            // The hint only acts as a link in status 1000004, where refreshCardStatusView filled
            // it with the phone-number span.
            if (cardStatus == 1000004) {
                PhoneNumberUtils.callBankPhone(this, getIntentBankId());
                BusinessBiUtil.reportBiWithExtras(this, "card_lost_bank", getIntentBankId(), null);
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "onClick nothing", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        LogHuaweiCard.info(LOG_TAG, "onSaveInstanceState clear fragments", false);
        // Removes any entry under this key before the base class saves; onCreate drops the key
        // again on restore.
        outState.remove(FRAGMENTS_STATE_KEY);
        super.onSaveInstanceState(outState);
    }

    private void startApply() {
        if (!networkConnected) {
            BaseLibUtil.showNetworkUnavailable(this);
            return;
        }
        // Same split as the layout: 1000003 starts activation through CardManager, and any other
        // status applies for loss.
        if (cardStatus == 1000003) {
            BusinessBiUtil.reportBiWithExtras(this, "card_active_apply", getIntentBankId(), null);
            CardManager.dealUnifiedWithDialog(this, false, getIntentBankId());
            LogHuaweiCard.info(LOG_TAG, "jump to face", false);
        } else {
            BusinessBiUtil.reportBiWithExtras(this, "card_lost_apply", getIntentBankId(), null);
            // A false return means no verification step comes first, so progress is shown while
            // the request runs. A true return leaves the screen unchanged.
            boolean needVerify = cardLostPresenter.applyLost(getIntentBankId(), false);
            if (!needVerify) {
                showProgress(getString(R.string.huaweicard_card_lost_progress));
            }
        }
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        runOnUiThread(() -> showNetworkError());
        LogHuaweiCard.info(LOG_TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void onPayPassVerifySuccess(final String response, final int verifyStatus) {
        super.onPayPassVerifySuccess(response, verifyStatus);
        // Submission is posted to the UI thread because it changes the window and shows progress.
        runOnUiThread(() -> submitLostApply(response, verifyStatus));
    }

    private void submitLostApply(String response, int verifyStatus) {
        // Clears the full-screen mode that was set before the payment-password dialog opened.
        UIUtil.setFullScreenCompat(getWindow(), false);
        showProgress(getString(R.string.huaweicard_card_lost_progress));
        // lostFlag and selectedItemId hold whatever the last LostDialog confirm set.
        // onAlertDialogPositiveClick reaches the password check without setting them.
        cardLostPresenter.submitLostConfirm(getIntentBankId(), lostFlag, selectedItemId, response, verifyStatus);
    }

    private void showNetworkError() {
        showErrorTip("", getString(R.string.card_network_fail));
    }

    @Override
    public void showChangeResult(String type, boolean cardResult) {
        runOnUiThread(() -> {
            // lost_tag ends the flow on the result screen. active_tag, the tag onActivityResult
            // passes to queryUserState, redraws the layout. Any other tag leaves the progress
            // dialog up.
            if ("lost_tag".equals(type)) {
                cancelProgress();
                jumpToResult(cardResult);
            } else if ("active_tag".equals(type)) {
                cancelProgress();
                refreshCardStatusView();
            } else {
                LogHuaweiCard.info(LOG_TAG, "nothing", false);
            }
        });
    }

    @Override
    public void showChangeError(String code, String error) {
        // Errors go through showErrorTip, so they appear only while a progress dialog is showing.
        runOnUiThread(() -> showErrorTipOnUi(code, error));
    }

    @Override
    public void showChangeSuccess(String code, String error) {
        // Success messages use the same tip path as errors, with the same progress-dialog
        // condition.
        runOnUiThread(() -> showErrorTip(code, error));
    }

    private void showErrorTipOnUi(String code, String error) {
        showErrorTip(code, error);
    }

    private void jumpToResult(boolean cardResult) {
        // LOSSRESULT carries the outcome to CardLostSuccessActivity, and this screen finishes
        // right after.
        Intent intent = new SafeIntent(new Intent(this, CardLostSuccessActivity.class));
        intent.putExtra("LOSSRESULT", cardResult);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        this.finish();
    }

    @Override
    public void onPayPassVerifyFail(final String response, final VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        // Full-screen mode is cleared before the base class handles the failure.
        UIUtil.setFullScreenCompat(getWindow(), false);
        super.onPayPassVerifyFail(response, verifyPwdOrQuizResponse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1234 triggers a status query whatever the result code. The confirm screen's
        // code 555 finishes this screen only on RESULT_OK.
        if (requestCode == 1234) {
            cardLostPresenter.queryUserState(getIntentBankId(), "active_tag");
        } else if (requestCode == REQUEST_CODE_CONFIRM && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG, "addPresenters", false);
        cardLostPresenter = new CardLostPresenter();
        this.addPresenter(cardLostPresenter);
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }


    private void showErrorTip(String code, Object object) {
        // A tip is shown only while a progress dialog is up, and that dialog is cancelled first.
        // With no progress showing, the tip is dropped; for example, a network-loss tip while idle
        // shows nothing.
        if (null != progressDialog && progressDialog.isShowing()) {
            cancelProgress();
        } else {
            return;
        }
        // For code "5123" the text passed in is replaced with the span, even when that text was
        // empty.
        if (ERROR_CODE_MORE_TIMES.equals(code)) {
            object = PhoneNumberUtils
                    .getProtocolSpan(getContext(), R.string.huaweicard_card_lost_more_times, getIntentBankId());
        }
        // Null or empty text means no dialog is shown, although the progress dialog has already
        // been cancelled.
        if (null == object || TextUtils.isEmpty(object.toString())) {
            LogHuaweiCard.info(LOG_TAG, "showNoDialog no error desc", false);
            return;
        }
        // No callbacks are passed, so closing this tip triggers nothing in this activity.
        CommonBaseDialogFragment dialog =
                new CommonBaseDialogFragment(getString(R.string.huaweicard_card_lost_tips),
                        object, getString(R.string.wb_pass_card_know), null, null,
                        null, null, true);
        showDialogFragment(dialog);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only request code 1000003 leads to the password check; other codes go only to the base
        // class.
        if (requestCode == 1000003) {
            UIUtil.setFullScreenCompat(getWindow(), true);
            BusinessBiUtil.reportBiWithExtras(this, "card_lost_confirm", getIntentBankId(), null);
            showPayPassDialog();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        BusinessBiUtil.reportBiWithExtras(this, "card_lost_cancel", getIntentBankId(), null);
    }

    @Override
    public void showLostApplyResult(boolean hasError, final CardLostApplyResponse applyResp) {
        // On error this returns without touching the UI, so any progress dialog from startApply
        // stays up.
        if (hasError) {
            return;
        }
        runOnUiThread(() -> {
            cancelProgress();
            // Banks with function "1044" get the full confirm screen, opened for a result. Other
            // banks get the LostDialog on this screen.
            if (BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1044", getIntentBankId())) {
                Intent intent = new SafeIntent(new Intent(CardLostActivity.this, CardLostConfirmActivity.class));
                intent.putExtra(EXTRA_LOST_APPLY_RESP, applyResp);
                SafeStartActivityUtil.startActivityForResultPlain(CardLostActivity.this, intent, REQUEST_CODE_CONFIRM);
            } else {
                LostDialog.showLostApplyDialog(CardLostActivity.this, getIntentBankId(), applyResp, new LostHelperCallback() {
                    @Override
                    public void onConfirm(String code, ListBaseInfo info, boolean isEmpty) {
                        UIUtil.setFullScreenCompat(getWindow(), true);
                        // lostFlag starts at "0". With a non-null item and isEmpty false it
                        // becomes "1" and selectedItemId takes the item id, so an item with id "A"
                        // gives ("1", "A"). With isEmpty true it stays "0" and selectedItemId is
                        // unchanged.
                        lostFlag = "0";
                        if (null != info && !isEmpty) {
                            lostFlag = String.valueOf((!isEmpty ? 1 : 0));
                            selectedItemId = info.getId();
                        }
                        showPayPassDialog();
                        BusinessBiUtil.reportBiWithExtras(CardLostActivity.this, "card_lost_confirm",
                                getIntentBankId(), null);
                    }

                    @Override
                    public void onNegativeBtnClicked() {
                        BusinessBiUtil.reportBiWithExtras(CardLostActivity.this, "card_lost_cancel",
                                getIntentBankId(), null);
                    }
                });
            }
        });
    }
}
