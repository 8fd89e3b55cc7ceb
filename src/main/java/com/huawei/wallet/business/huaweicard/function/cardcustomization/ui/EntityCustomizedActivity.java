/*
 * Drives the screen where the user confirms ordering a physical card with a chosen face. It shows
 * the face image, name and price taken from the launching intent, then asks the presenter to check
 * the order. Submission is gated on live face detection and face verification, and the order is
 * then confirmed with the selected address. Control runs init, presenter check, a callback that
 * enables the button or shows a dialog, click, detection, verification, confirm request, and
 * finally a callback that opens the success screen with the same extras. Back and home-arrow
 * navigation first ask the presenter to refill inventory.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter.EntityCustomPresenter;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.AddressChooseView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.EntityCustomView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.StringUtil;

/**
 * Acts as the view for both EntityCustomPresenter and FaceVerifyPresenter and as the face-detect
 * callback, so presenter and detection results are hopped onto the UI thread with runOnUiThread
 * before they touch views.
 */
public class EntityCustomizedActivity extends BaseMvpActivity implements View.OnClickListener, EntityCustomView,
        FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView {
    public static final String TAG = "EntityCustomizedActivity";
    public static final String EXTRA_CARD_FACE_URL = "cardFaceUrl";
    public static final String EXTRA_CARD_FACE_PRICE = "cardFacePrice";
    public static final String EXTRA_CARD_FACE_NAME = "cardFaceName";
    public static final String EXTRA_IS_FREE = "isFree";
    public static final String EXTRA_CARD_FACE_ID = "cardFaceId";
    public static final String EXTRA_CARD_TYPE = "cardType";
    /**
     * Sent as the card-type argument of the face verification call.
     */
    public static final String CARD_TYPE_ENTITY = "17";
    public static final String DEFAULT_PRICE = "0";
    /**
     * Set as the activity result when the user presses the negative or positive button of an alert
     * dialog, just before the screen finishes.
     */
    public static final int RESULT_NEGATIVE = 100;
    public static final int RESULT_POSITIVE = 101;
    /**
     * Passed as the live type of the liveness-detection config in startFaceDetect.
     */
    public static final int LIVE_DETECT_TYPE = 2;

    public WalletImageViewWithBi cardImage;
    public WalletTextViewWithBi cardNameText;
    public WalletTextViewWithBi priceText;
    public AddressChooseView addressChooseView;
    public WalletButtonBi confirmButton;
    public WalletTextViewWithBi vipText;
    public WalletTextViewWithBi discountPriceText;

    /**
     * Fixed once in initData and sent unchanged in both the check and the confirm requests. It
     * holds "0" for a free face, otherwise the raw price extra, which can be null when that extra
     * is absent.
     */
    public String payPrice = DEFAULT_PRICE;

    public EntityCustomPresenter entityCustomPresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    /**
     * Stays false until the presenter's success callback runs enableSubmit, so the button stays
     * disabled even when an address is selected.
     */
    public boolean canSubmit;

    @Override
    public void init() {
        // initView must run before initData, because initData dereferences the view fields it
        // fills.
        initGlobalParameters();
        initView();
        initData();
    }

    public final void initGlobalParameters() {
        SafeBundle safeBundle =
                new SafeBundle(new SafeIntent(this.getIntent()).getExtras());
        String productId = safeBundle.getString("productId");
        LogHuaweiCard.debug(TAG, "initialize global data...|productId: " + productId, false);
        // Derives the bank type from the productId extra and stores it as route data on the base
        // activity.
        setGlobalParameters(new BasicRouteData(HuaweiCardCommonUtil.getBankTypeByProductId(productId)));
    }

    private void initView() {
        setTitle(R.string.huaweicard_physical_change_title);
        cardImage = findViewById(R.id.entity_customized_img);
        cardNameText = findViewById(R.id.entity_customized_text);
        priceText = findViewById(R.id.entity_customized_price);
        addressChooseView = findViewById(R.id.address_list);
        confirmButton = findViewById(R.id.btn_need_entity_card);
        vipText = findViewById(R.id.entity_customized_vip);
        discountPriceText = findViewById(R.id.entity_customized_price_discount);
    }

    private void initData() {
        addressChooseView.bindData(getIntentBankId(), null);
        // The address list calls refreshConfirmButton whenever its selection changes. The explicit
        // call right after sets the initial disabled state, because canSubmit is still false at
        // this point.
        addressChooseView.initList(this::refreshConfirmButton);
        refreshConfirmButton();
        confirmButton.setOnClickListener(this);
        SafeIntent intent = new SafeIntent(getIntent());
        String faceUrl = intent.getStringExtra(EXTRA_CARD_FACE_URL);
        String faceName = intent.getStringExtra(EXTRA_CARD_FACE_NAME);
        String facePrice = intent.getStringExtra(EXTRA_CARD_FACE_PRICE);

        GlideUtils.loadImage(this, faceUrl, cardImage);
        cardNameText.setText(faceName);
        priceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(facePrice));
        // A price that does not parse becomes 0. For example, facePrice "abc" takes the else
        // branch, so payPrice becomes "abc".
        int price = NumberUtils.parseIntOrDefault(facePrice, 0);
        boolean isFree = TextUtils.equals("true", intent.getStringExtra(EXTRA_IS_FREE));
        // The free flag matches only the exact text "true". With facePrice "1500" and isFree
        // "true", the struck-through 1500 is shown, the price reads 0 and payPrice is "0". With
        // facePrice "0", the else branch runs even when the face is free.
        if (price != 0 && isFree) {
            discountPriceText.setVisibility(View.VISIBLE);
            discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            discountPriceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(facePrice));
            priceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(DEFAULT_PRICE));
            payPrice = DEFAULT_PRICE;
        } else {
            payPrice = facePrice;
        }
        // This progress is cancelled by whichever view callback the presenter answers the check
        // with.
        showProgress(getResources().getString(R.string.hwpay_is_loading));
        entityCustomPresenter.submitFaceCustomCheck(intent.getStringExtra(EXTRA_CARD_FACE_ID),
                payPrice, intent.getStringExtra(EXTRA_CARD_FACE_NAME), getIntentBankId());
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        entityCustomPresenter = new EntityCustomPresenter();
        addPresenter(entityCustomPresenter);
        faceVerifyPresenter = new FaceVerifyPresenter();
        addPresenter(faceVerifyPresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 3002 reload the address list; every other result goes to
        // the base class alone.
        if ((requestCode == 3002)) {
            addressChooseView.refreshAddress();
        }
    }

    public final void refreshConfirmButton() {
        // Both a passed check and a selected address are required to enable the button.
        confirmButton.setEnabled(canSubmit && addressChooseView.getCurrentData() != null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_customized;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        showProgress(getResources().getString(R.string.hwpay_is_loading));
        // Leaving is deferred until the refill callback runs. It is then pushed to the UI thread,
        // where the progress is cancelled and the base back handling runs.
        entityCustomPresenter.refillCurrentInventory(getIntentBankId(), () -> runOnUiThread(() -> {
            cancelProgress();
            super.onBackPressed();
        }));
    }

    @Override
    public void onHomeRetrunArrowClick() {
        showProgress(getResources().getString(R.string.hwpay_is_loading));
        // Follows the same refill-then-leave sequence as onBackPressed, ending in the base
        // home-arrow handling.
        entityCustomPresenter.refillCurrentInventory(getIntentBankId(), () -> runOnUiThread(() -> {
            cancelProgress();
            super.onHomeRetrunArrowClick();
        }));
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // Only the confirm button starts face detection; the BI event is reported after detection
        // starts.
        if (R.id.btn_need_entity_card == view.getId()) {
            startFaceDetect();
            BusinessBiUtil.reportBiSimple(this, "huaweicard_customnum_face_confirm",
                    getIntentBankId());
        }
    }

    public final void startFaceDetect() {
        FaceDetectHelper.LiveParamConfig liveParamConfig = new FaceDetectHelper.LiveParamConfig();
        // Detection is configured with a single retry and the live type constant.
        liveParamConfig.setRetryCount(1);
        liveParamConfig.setLiveType(LIVE_DETECT_TYPE);
        FaceDetectHelper.getInstance().startLiveFaceDetectOnce(this, liveParamConfig, this);
    }

    @Override
    public void onFaceDetectSuccess(byte[] image) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        // The captured image goes straight to verification. The loading progress is then shown on
        // the UI thread, and the later verification callbacks cancel it.
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), image, CARD_TYPE_ENTITY, "");
        runOnUiThread(this::showFaceLoading);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
                "HuaweiCard_018012", "0", "onFaceDetectSuccess", "",
                "0", getIntentBankId(), null);
    }

    @Override
    public void onFaceDetectFailed(String failedDetails) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        // A failed detection shows a dialog that offers a retry, whereas a cancelled detection
        // only reports a BI event.
        runOnUiThread(this::showFaceTestFailed);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
                "HuaweiCard_018012", "2", failedDetails + "", "", "-2",
                getIntentBankId(), null);
    }

    public final void showFaceTestFailed() {
        showFaceFailedDialog(getString(R.string.common_face_detect_failed_title),
                getString(R.string.huaweicard_entity_face_test_failed_content),
                getString(R.string.common_face_detect_failed_ok));
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
                "HuaweiCard_018012", "2", "", "", "-2",
                getIntentBankId(), null);
    }

    public final void showFaceLoading() {
        showProgress(getString(R.string.loading));
    }

    @Override
    public void onFaceRecordSuccess(String recordInfo) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String failedDetails) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
        // Blank or empty status details are ignored, so no empty toast appears.
        if (StringUtil.isEmpty(failedDetails, true)) {
            return;
        }
        runOnUiThread(() -> showToastMessage(failedDetails));
    }

    @Override
    public void showCardPrice(String price) {
        // Cancels progress and shows a two-button dialog with the given text; the buttons lead to
        // the result-and-finish handlers below.
        runOnUiThread(() -> showCustomizeRetryDialog(price));
    }

    @Override
    public void showCardImage(String imgUrl) {
        // Hops to the UI thread twice, because postRepayTipWithRetry posts again, and ends in the
        // same two-button dialog as showCardPrice.
        runOnUiThread(() -> postRepayTipWithRetry(imgUrl));
    }

    @Override
    public void showCardName(String name) {
        runOnUiThread(() -> showErrorKnowDialog(name));
    }

    @Override
    public void showEmptyState() {
        // Marks the check as passed and re-evaluates the confirm button on the UI thread.
        runOnUiThread(() -> enableSubmit());
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> showKnowDialog(message));
    }

    public final void showCustomizeRetryDialog(String price) {
        cancelProgress();
        showDialogTip(0,
                getString(R.string.huaweicard_repay_auto_tips),
                price, getString(R.string.huaweicard_card_face_select_other_new),
                getString(R.string.cancel), true, true);
    }

    public final void postRepayTipWithRetry(String tip) {
        runOnUiThread(() -> showRepayTipWithRetry(tip));
    }

    public final void showRepayTipWithRetry(String tip) {
        cancelProgress();
        showDialogTip(0,
                getString(R.string.huaweicard_repay_auto_tips),
                tip, getString(R.string.huaweicard_card_face_select_other_new),
                getString(R.string.cancel), true, true);
    }

    public final void showErrorKnowDialog(String msg) {
        cancelProgress();
        showDialogTip(0,
                getString(R.string.huaweicard_repay_auto_tips),
                msg, getString(R.string.huaweicard_common_know),
                "", false);
    }

    /**
     * Unlike showErrorKnowDialog, this leaves any progress indicator showing.
     */
    public final void showKnowDialog(String msg) {
        showDialogTip(0,
                getString(R.string.huaweicard_repay_auto_tips),
                msg, getString(R.string.huaweicard_common_know),
                "", false);
    }

    public final void enableSubmit() {
        cancelProgress();
        canSubmit = true;
        refreshConfirmButton();
    }

    /**
     * Any alert dialog's positive or negative click sets the matching result code and closes the
     * screen.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        setResult(RESULT_POSITIVE);
        finish();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        setResult(RESULT_NEGATIVE);
        finish();
    }

    public final void showToastMessage(String message) {
        showToast(message);
    }

    @Override
    public void hideProgress() {
        // Instead of just hiding progress, this opens the success screen on the UI thread.
        runOnUiThread(this::goToSuccessPage);
    }

    public final void goToSuccessPage() {
        cancelProgress();
        // The success screen receives a copy of this screen's intent with only the target class
        // changed, so it reads the same face extras. This screen then finishes.
        Intent intent = new SafeIntent(getIntent());
        intent.setClass(this, EntityCustomizedSuccess.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFaceVerifyFailed(String message) {
        // Runs after face verification and forwards the received message as the second argument of
        // the confirm request, together with payPrice and the selected address id. It then reports
        // a success BI event.
        LogHuaweiCard.info(TAG, "verifyFaceSuccess", false);
        // "2" is sent when no address is selected
        entityCustomPresenter.submitFaceCustomConfirm(getIntentBankId(),
                message, payPrice,
                addressChooseView.getCurrentData() == null ? "2" : addressChooseView.getCurrentData().getId());
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
                "HuaweiCard_018013", "0", "success",
                "", "0", getIntentBankId(), null);
    }

    @Override
    public void showFaceVerifyResult(String message) {
        // Cancels the loading progress, toasts a non-blank message and reports a failure BI event.
        LogHuaweiCard.info(TAG, "verifyFaceFailed", false);
        runOnUiThread(() -> showVerifyFailedToast(message));
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
                "HuaweiCard_018013", "-2", "",
                "", "-2", getIntentBankId(), null);
    }

    /**
     * Show verify failed toast.
     *
     * @param message the message to be displayed
     */
    public final void showVerifyFailedToast(String message) {
        cancelProgress();
        if (StringUtil.isEmpty(message, true)) {
            return;
        }
        showToast(message);
    }

    public final void showFaceFailedDialog(String title, String desc, String positive) {
        // Builds the face-failure dialog. Retry dismisses it and restarts detection, while the
        // cancel button and dismissing the dialog each only report the same cancel BI event.
        CommonBaseDialogFragment faceRetryDialogFragment =
                new CommonBaseDialogFragment(title, desc, positive,
                        this::onFaceRetryClick, getString(R.string.cancel),
                        this::onFaceCancelClick, this::onFaceDialogCancel, true);
        showDialogFragment(faceRetryDialogFragment);
    }

    public final void onFaceRetryClick(CommonBaseDialogFragment dialogFragment) {
        dialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_face_retry",
                getIntentBankId(), null);
        startFaceDetect();
    }

    public final void onFaceCancelClick(CommonBaseDialogFragment dialogFragment) {
        dialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_face_cancel",
                getIntentBankId(), null);
    }

    public final void onFaceDialogCancel(CommonBaseDialogFragment dialogFragment) {
        dialogFragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_face_cancel",
                getIntentBankId(), null);
    }
}
