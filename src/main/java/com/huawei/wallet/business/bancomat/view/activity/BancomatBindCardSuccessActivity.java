/*
 * Shows the closing screen after a card is bound: a success image, a set-as-default checkbox and a
 * finish button. onCreate builds the views before initData, because initData loads the image into
 * cardImageView and attaches the finish listener. initData also looks up the card by digitalCardId
 * and checks the SDK PIN; a result of 0 starts key replenishment. Finish either sets the card as
 * default, through the card info manager and then the payment SDK's contactless default, or moves
 * straight on. Both paths end in jumpToNextOrFinish, which hands off to the in-app success
 * strategy or the card detail screen and then closes.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCard;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.inapp.common.InAppProcessState;
import com.huawei.wallet.business.bancomat.inapp.common.InAppStateFactory;
import com.huawei.wallet.business.bancomat.inapp.inter.InAppStateStrategy;
import com.huawei.wallet.business.bancomat.manager.BancomatBackUpCardManager;
import com.huawei.wallet.business.bancomat.manager.SDKPinManager;
import com.huawei.wallet.business.bancomat.swipe.manager.SUKDistributeManager;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;

public class BancomatBindCardSuccessActivity extends NFCBaseActivity {
    public static final String PAGE_NAME = "BancomatBindCardSuccessPage";
    public static final String TAG = "BancomatBindCardSuccessActivity";
    public BaseCardInfo cardInfo;
    public HwImageView cardImageView;
    public CheckBox defaultCheckBox;
    public String digitalCardId;
    public HwButton finishButton;
    public boolean isInAppProvisioning;

    /**
     * Only logs the outcome of setting the contactless default in the SDK. A failure is not shown
     * to the user and does not change the flow.
     */
    public static class AsyncHandler extends AbstractAsyncHandler<Void> {
        private AsyncHandler() {
        }

        @Override
        public void onComplete(AsyncResult<Void> result) {
            if (result.isSuccessful()) {
                LogC.info(BancomatBindCardSuccessActivity.TAG, "set default card to sdk success.", false);
                return;
            }
            LogC.info(BancomatBindCardSuccessActivity.TAG, "set default card to sdk failed \uff1a " + result.getErrorMessage(), false);
        }
    }

    @HAInstrumented
    private void onFinishButtonClick(View view) {
        LogC.info(TAG, "start to callback issuer app cause in-app adding card is success ", false);
        completeBinding();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The progress dialog stays up until the callback. The result code reaches
     * postSetDefaultResult, and cardInfo is non-null here because shouldSetDefaultCard checked it.
     */
    private void startSetDefaultCard() {
        showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
        Router.getCardInfoManager(this).setCardDefault(this.cardInfo.getReferenceId(), true, i -> postSetDefaultResult(i), 2);
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.digitalCardId = safeIntent.getStringExtra("digitalCardId");
        this.isInAppProvisioning = safeIntent.getBooleanExtra("isInAppProvisioning", false);
        LogC.print(TAG, "initData isInAppBinding" + this.isInAppProvisioning);
        // If this returns null, shouldSetDefaultCard returns false and the default step is
        // skipped.
        this.cardInfo = WalletCardInfoManagerUtil.queryCardInfo(this, this.digitalCardId); // digitalCardId: the card's AID
        checkPinStatus();
        WalletImageRequest walletImageRequest = new WalletImageRequest("BancomatBindCardSuccessActivity_initData_BANKCARD_OPEN_SUCCESS_IMG", this, this.cardImageView);
        walletImageRequest.setImageUrl(BankCardCloudRes.addBankCardSuccessImage);
        WalletImageLoader.load(walletImageRequest);
        this.finishButton.setOnClickListener(view -> onFinishButtonClick(view));
    }

    private void initView() {
        this.cardImageView = (HwImageView) findViewById(com.huawei.wallet.business.bancomat.R.id.bind_success_imageview);
        this.finishButton = (HwButton) findViewById(com.huawei.wallet.business.bancomat.R.id.finish_button);
        ViewGroup.LayoutParams params = this.cardImageView.getLayoutParams();
        this.defaultCheckBox = (CheckBox) findViewById(com.huawei.wallet.business.bancomat.R.id.set_default_card);
        // With no default card on the device the checkbox is disabled, because
        // shouldSetDefaultCard then sets this card as default whatever the box holds.
        if (!DefaultCardUtil.hasDefaultCard(this)) {
            this.defaultCheckBox.setEnabled(false);
        }
        // The image takes half the screen height, for example 1170 px on a 2340 px screen, before
        // ImageSizeMangerUtil adjusts it.
        params.height = UiUtil.getScreenHeight(this) / 2;
        this.cardImageView.setLayoutParams(params);
        ImageSizeMangerUtil.adjustImageSize(this, this.cardImageView);
    }

    public final void checkPinStatus() {
        LogC.info(TAG, "checkAndSetPin", false);
        new SDKPinManager().ensureSdkPin(obj -> onPinCheckResult(obj));
    }

    /**
     * No card info gives false. An existing default means the checkbox decides. No default at all
     * gives true.
     */
    public final boolean shouldSetDefaultCard() {
        if (this.cardInfo == null) {
            return false;
        }
        if (DefaultCardUtil.hasDefaultCard(this)) {
            if (this.defaultCheckBox.isChecked()) {
                LogC.info(TAG, "set default card checkBox is checked", false);
                return true;
            }
            LogC.info(TAG, "set default card checkBox is unchecked", false);
            return false;
        }
        LogC.info(TAG, "there is no default card,need to set default card", false);
        return true;
    }

    /**
     * The backup card list is queried afresh on both paths (the bound card leaves it), and this
     * activity always finishes.
     */
    public final void jumpToNextOrFinish() {
        LogC.print(TAG, " jumpToNextActivityOrFinish isInAppBinding" + this.isInAppProvisioning);
        BancomatBackUpCardManager.getInstance().resetQueried();
        if (this.isInAppProvisioning) {
            // In-app provisioning reports SUCCESS through the strategy for
            // InAppProcessState.SUCCESS. Otherwise the card detail screen opens for digitalCardId.
            new InAppStateFactory(null).getStrategy(InAppProcessState.SUCCESS).handle(this, InAppStateStrategy.InAppResult.SUCCESS);
        } else {
            ApiManager.getApi(BancomatManagerApi.class).openBancomatCardDetailActivity(this, this.digitalCardId);
        }
        finish();
    }

    public final void onPinCheckResult(Object obj) {
        // Only an Integer equal to 0 counts as success. Any other object, including null, is just
        // logged and no replenishment starts.
        if (obj instanceof Integer && ((Integer) obj).intValue() == 0) {
            LogC.info(TAG, "checkAndSetPin SUCCESS", false);
            SUKDistributeManager.getInstance().startReplenishByDigitalCardId(this.digitalCardId, false);
        } else {
            LogC.info(TAG, "update Card Status ,FAILED", false);
        }
    }

    /**
     * A non-zero code only shows a toast. The SDK default is still attempted and the flow still
     * continues. The SDK step is skipped when no tokenized id exists or no digitalized card is
     * found.
     */
    public final void onSetDefaultResult(int resultCode) {
        cancelProgress();
        if (resultCode != 0) {
            ToastManager.show(getApplicationContext(), com.huawei.wallet.business.bancomat.R.string.nfc_set_default_card_fail);
        }
        String tokenizedId = DigitalizedCardManager.getTokenizedCardId(this.cardInfo.getCardId());
        if (!TextUtils.isEmpty(tokenizedId)) {
            DigitalizedCard digitalizedCard = DigitalizedCardManager.getDigitalizedCard(tokenizedId);
            if (digitalizedCard != null) {
                digitalizedCard.setDefault(PaymentType.CONTACTLESS, new AsyncHandler());
            }
        }
        jumpToNextOrFinish();
    }

    /**
     * The analytics event is sent on both branches. On the default branch, jumpToNextOrFinish runs
     * later from the set-default callback rather than before this event.
     */
    public final void completeBinding() {
        if (shouldSetDefaultCard()) {
            LogC.info(TAG, "start to set default card", false);
            startSetDefaultCard();
        } else {
            LogC.info(TAG, "no need to set default card, finish this activity", false);
            jumpToNextOrFinish();
        }
        NfcHianalyticsUtil.reportEvent(this, "action_done", PAGE_NAME);
    }

    public final void postSetDefaultResult(int resultCode) {
        // Moves the set-default result onto the UI thread before cancelProgress, the toast and the
        // activity switch run.
        runOnUiThread(() -> onSetDefaultResult(resultCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_add_payment_card);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData uses them.
        setContentView(com.huawei.wallet.business.bancomat.R.layout.activity_bancomat_bind_card_success_layout);
        initView();
        initData();
    }
}
