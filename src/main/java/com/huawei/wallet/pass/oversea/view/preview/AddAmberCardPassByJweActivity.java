/*
 * Adds a pass and, for park cards, turns the add screen into an activation screen driven by an NFC
 * status view. Saving first runs an old-version check, whose success re-enters onActivateClick.
 * That either continues the parent's save flow or, once pass data has arrived, checks the card
 * status again. Activation results return through onActivityResult; one of them reloads access
 * cards with AccessCardsDataManager, and the merged list opens the card detail page and closes
 * this screen. discountFormatted and isPrecheckDone are shared by these paths.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.ui.AddStandardCardPassByJwtActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.AmberCheckAndClearOldVersionOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

import java.util.List;

public class AddAmberCardPassByJweActivity extends AddStandardCardPassByJwtActivity implements AccessCardsCallBack, BaseCallback, NFCCardActiveStatusLayout.ActiveNFCCardImpl {
    public static final String TAG = "AddAmberCardPassByJweActivity";
    public static final int REQUEST_CODE_ACTIVATE = 17;
    /**
     * isPassDataReceived lets only the first pass-data message start a status check;
     * isPrecheckDone makes later activate clicks repeat that check instead of the parent's save
     * flow.
     */
    public boolean isPassDataReceived = false;
    public boolean isPrecheckDone = false;
    /**
     * The pass of the last pass-data message; handlePassDataMessage sets it.
     */
    public PassDataInfo discountFormatted;
    /**
     * The NFC status view; showActivateLayout binds it for park cards.
     */
    public NFCCardActiveStatusLayout paymentModeLayout;

    /**
     * Runs on the UI thread after a reload. It tags saveButton with the bean whose pass id matches
     * the organization pass id of discountFormatted (the last match if there are several; the tag
     * is left unchanged if there is none), then hands the button and the built detail list to
     * AccessCardDetailClickListener and closes this screen.
     */
    class OpenCardDetailTask implements Runnable {
        final List<CardViewBean> beans;
        final List builtCards;

        OpenCardDetailTask(List<CardViewBean> beans, List builtCards) {
            this.beans = beans;
            this.builtCards = builtCards;
        }

        @Override
        public void run() {
            AddAmberCardPassByJweActivity.this.cancelProgress();
            for (CardViewBean cardViewBean : this.beans) {
                Object orgData = cardViewBean.getOrgData();
                if (orgData instanceof IPassData) {
                    String passId = ((IPassData) orgData).getPassId();
                    if (TextUtils.equals(AddAmberCardPassByJweActivity.this.discountFormatted.getOrganizationPassId(), passId)) {
                        AddAmberCardPassByJweActivity.this.saveButton.setTag(cardViewBean);
                    }
                }
            }
            new AccessCardDetailClickListener(AddAmberCardPassByJweActivity.this, this.builtCards).onClick(AddAmberCardPassByJweActivity.this.saveButton);
            AddAmberCardPassByJweActivity.this.finish();
        }
    }

    /**
     * Result of the card status check: success only logs, and failure only dismisses the progress
     * dialog, with no error message shown.
     */
    class PrecheckCallback implements BaseCallback {
        PrecheckCallback() {
        }

        @Override
        public void onStateChanged(int status) {
            LogC.debug(AddAmberCardPassByJweActivity.TAG, "activeNfc precheck success");
        }

        @Override
        public void onError(int failedType, ErrorInfo result) {
            AddAmberCardPassByJweActivity.this.cancelProgress();
        }
    }

    @Override
    public void onError(int failType, ErrorInfo failDescInfo) {
        // Reports a failed old-version check; the dialog and toast work is posted to the UI
        // thread, since the callback's thread is not fixed here.
        runOnUiThread(() -> showAddError());
    }

    @Override
    public void handlePassDataMessage(Message msg) {
        // discountFormatted is overwritten by every message, including repeats ignored below; a
        // null object gets past the cast and only dismisses the progress dialog.
        Object obj = msg.obj;
        this.discountFormatted = (PassDataInfo) obj;
        if (this.isPassDataReceived) {
            return;
        }
        this.isPassDataReceived = true;
        this.isPrecheckDone = true;
        if (!(obj instanceof PassDataInfo)) {
            cancelProgress();
            return;
        }
        precheckAndActivate();
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> beans) {
        LogC.debug(TAG, " call beans.size = " + (beans != null ? Integer.valueOf(beans.size()) : null));
        // The detail list is built on the calling thread, and only the view work is posted to the
        // UI thread.
        List builtCards = PassCommonRouter.getInstance(this.mContext).buildDetailList(beans);
        runOnUiThread(new OpenCardDetailTask(beans, builtCards));
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        cancelProgress();
    }

    public final void precheckAndActivate() {
        // Only showActivateLayout binds paymentModeLayout, and only for park cards, so for any
        // other pass this just dismisses the progress dialog.
        if (this.paymentModeLayout == null) {
            cancelProgress();
            return;
        }
        String passTypeIdentifier = this.discountFormatted.getPassTypeIdentifier();
        String organizationPassId = this.discountFormatted.getOrganizationPassId();
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passTypeIdentifier);
        this.paymentModeLayout.setPassTypeInfo(passTypeIdentifier, organizationPassId, passTypeGroup);
        this.paymentModeLayout.checkCardStatus(new PrecheckCallback());
    }

    @Override
    public void onPassDataReady(PassDataInfo discountFormatted) {
        showActivateLayout(discountFormatted);
    }

    public final void showActivateLayout(PassDataInfo discountFormatted) {
        // For anything but a park card the parent's layout and texts stay as they are.
        if (OverseaWhiteCardUtils.isParkCardInfo(discountFormatted)) {
            this.supportCheckPassType = "hwpass.type.parkcard.hmspublic.amber";
            setActivateTexts(discountFormatted);
            this.bottomItemContainer.setVisibility(View.VISIBLE);
            this.hideHeadEnabled = true;
            this.paymentModeLayout = (NFCCardActiveStatusLayout) findViewById(R.id.nfc_status);
            this.paymentModeLayout.setActiveNFCImpl(this);
        }
    }

    public final void showAddError() {
        cancelProgress();
        ToastManager.showToastText(this.mContext, getResources().getString(R.string.ps_addcard_error));
    }

    public final void onActivateClick() {
        // Reached through onStateChanged once the old-version check succeeds; before any pass-data
        // message it continues the parent's save with saveButton, and afterwards it repeats the
        // status check.
        if (this.isPrecheckDone) {
            precheckAndActivate();
        } else {
            super.onClick(this.saveButton);
        }
    }

    public final void setActivateTexts(PassDataInfo discountFormatted) {
        this.titleView.setText(getResources().getString(R.string.ps_active_room_card_global));
        this.addPassDescView.setText(getResources().getString(R.string.ps_active_room_card_description_global));
        this.saveButton.setText(getResources().getString(R.string.wb_common_activate));
    }

    @Override
    public void onStateChanged(int status) {
        runOnUiThread(() -> onActivateClick());
    }

    @Override
    public void activeCard() {
        PassDataInfo passData = this.discountFormatted;
        // Reports an analytics event for the park-card activation entry, then starts activation
        // with the pass type and organization pass id of the last pass-data message.
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141008", "key_parkcard", 10);
        WhiteCardHianalyticsUtil.fillCommonInfo(sceneInfo);
        sceneInfo.setCardType("key_parkcard");
        sceneInfo.setPassTypeId(passData.getPassTypeIdentifier());
        WhiteCardHianalyticsUtil.reportEvent(sceneInfo, "0", 0, "0", "WalletKit cards' open entrance", null, "0");
        PassCommonRouter.getInstance(this).startActivateCard(this, passData.getPassTypeIdentifier(), passData.getOrganizationPassId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ACTIVATE:
                // -1 is Activity.RESULT_OK: a successful activation closes this screen, and other
                // results keep it open.
                if (-1 == resultCode) {
                    finish();
                    return;
                }
                return;
            case 2001:
                // Result code 1 tells the status view to activate; any other result is ignored.
                if (1 == resultCode) {
                    this.paymentModeLayout.activate();
                    return;
                }
                return;
            case 2002:
                // Replaces the status view's progress with a screen-wide one and reloads access
                // cards; the merged list comes back through onCardsLoaded.
                this.paymentModeLayout.cancelProgress();
                showProgress(getResources().getString(R.string.wallet_main_loading));
                new AccessCardsDataManager(this, this).loadAllCards();
                return;
            default:
                return;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_campus) {
            finish();
            super.onClick(v);
        } else if (v.getId() == R.id.btn_save_pass) {
            // A refused save records the click and returns early, so the shared clickOnView call
            // at the end does not run; each path records exactly one click.
            if (!isAddActionAllowed()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else {
                showProgress(getResources().getString(R.string.wallet_main_loading));
                // The check reports back through onStateChanged on success or onError on failure,
                // both on this activity.
                new AmberCheckAndClearOldVersionOperator(this, this).startCheckAndDelete();
            }
        } else {
            super.onClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
