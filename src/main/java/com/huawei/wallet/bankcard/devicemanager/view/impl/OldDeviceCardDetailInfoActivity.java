/*
 * Shows the details of one bank card held on a device, chooses which actions (copy, migrate,
 * cancel migration, delete, rebind or activate) to offer from the card's state and the device it
 * is moving into, and carries out the chosen action. onCreate reads the card and device list from
 * the launch intent, then runs initView, initListener and initData in that order, and initData
 * ends in refreshUi, which sets every button's visibility. currentCardData, rebindCardData and
 * allDevices are shared by the click handlers. A cancel request is answered by
 * CancelMigrateCallBack. A delete of a card hosted on this device first goes through a retention
 * screen and a check for withholding contracts.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPAbnormalStatusTask;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardRetentionActivity;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.view.adapter.OldDeviceCardListAdapter;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.SignRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.OldDeviceCardDetailInfoIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.UserOperateType;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Uses deletePresenter, userOperateType, mContext, the progress and dialog helpers and the copy
 * and migrate handlers from MigrateBankCardBaseActivity. Implements IViewSignRelationship so that
 * SignRelationshipImpl can hand back the withholding contracts that are checked before a delete.
 */
public class OldDeviceCardDetailInfoActivity extends MigrateBankCardBaseActivity implements IViewSignRelationship {
    public static final String TAG = "OldDeviceCardDetailInfoActivity";
    /**
     * Has the same value as the literal 100 passed when BankCardRetentionActivity is started and
     * checked in onActivityResult. Changing this constant alone changes neither call.
     */
    public static final int REQUEST_CODE_RETENTION = 100;
    /**
     * Has the same value as the literal 256 passed to showDialogTip and compared in
     * onAlertDialogNegativeClick, which ties the sign-contract dialog to its negative-button
     * handling.
     */
    public static final int SIGN_CONTRACT_DIALOG_ID = 256;
    // Consumes touches on the scroll view (blocking scrolling) while touchEnabled is set
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return OldDeviceCardDetailInfoActivity.this.touchEnabled;
        }
    };
    public ScrollView scrollView;
    public TextView cardBindedText;
    public LinearLayout buttonLayout;
    public View copyCardLayout;
    public View migrateCardLayout;
    public TextView cancelMigrateLayout;
    public OneByOneViewPager viewPager;
    public TextView migrateHintText;
    public TextView copyCardButton;
    public TextView migrateCardButton;
    public TextView cardStatusText;
    public OldDeviceCardListAdapter cardListAdapter;
    public HwDotsPageIndicator pageIndicator;
    /**
     * Built when the field is initialised, from the shared base context. initView takes the
     * pager's page margin from it.
     */
    public HwColumnSystem columnSystem = new HwColumnSystem(BaseCommonContext.getContext());
    /**
     * Replaced in onCreate by the list from the intent. removeCardsFromDevices removes cards from
     * each device in it, and getCurrentDevice searches it.
     */
    public List<Device> allDevices = new ArrayList<>();
    /**
     * Backs both the pager adapter and onPageSelected. onCreate adds only the launch card, so the
     * pager starts with one page and the dot indicator hidden.
     */
    public List<NFCCardsInfoEntity> cardDataList = new ArrayList<>();
    /**
     * The card on screen. onCreate finishes when it is null, and most methods then dereference it
     * without a check. onPageSelected replaces it.
     */
    public NFCCardsInfoEntity currentCardData;
    public View deleteBankcardLayout;
    public View rebindOrActiveLayout;
    public TextView errorStatusButton;
    /**
     * Taken from the intent's selected index. When it is 1, updateCardViews hides the migrate and
     * delete buttons whatever the card state.
     */
    public int entryType;
    /**
     * Set only by prepareRebindCard. While it is non-null, a copy or migrate click starts a rebind
     * or activation of this card instead.
     */
    public NFCCardsInfoEntity rebindCardData;
    /**
     * Overwritten by every non-null activity result and sent in the failure report when
     * removeCardsFromDevices closes the screen.
     */
    public String reportReason;
    /**
     * Measured in onWindowFocusChanged, so it is still 0 when initView runs before the first focus
     * change. It is used as the button row's top margin in multi-window mode.
     */
    public int scrollOffset;
    /**
     * Read live by touchListener. initView and onMultiWindowModeChanged switch it with the window
     * mode.
     */
    public boolean touchEnabled = true;

    /**
     * Returns the position of the first entry that isSameCard matches. When there is no match it
     * returns list.size(): with the one-entry list built in onCreate, a match gives 0 and a miss
     * gives 1.
     */
    public static int indexOfCard(NFCCardsInfoEntity nFCCardsInfoEntity, List<NFCCardsInfoEntity> list) {
        int i = 0;
        for (NFCCardsInfoEntity nFCCardsInfoEntity2 : list) {
            if (BankCardMigrateUtil.isSameCard(nFCCardsInfoEntity2, nFCCardsInfoEntity)) {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * Sets every action button from currentCardData, and later steps override earlier ones. A card
     * that carries card info can show only delete, plus rebind or activate through
     * showErrorStatus. Any other card gets copy, migrate or cancel, adjusted by its move-in device
     * and by entryType.
     */
    private void updateCardViews() {
        // Hidden first so that only showErrorStatus can reveal it. Without this, a page change
        // would keep the previous card's rebind button.
        this.rebindOrActiveLayout.setVisibility(View.GONE);
        if (this.currentCardData.getCardInfo() != null) {
            this.cancelMigrateLayout.setVisibility(View.GONE);
            this.copyCardLayout.setVisibility(View.GONE);
            this.migrateCardLayout.setVisibility(View.GONE);
            this.deleteBankcardLayout.setVisibility(View.VISIBLE);
            showErrorStatus();
            return;
        }
        // The labels are reset on each refresh because the continue branch below may have replaced
        // them for an earlier card.
        this.copyCardButton.setText(R.string.wb_card_manage_copy);
        this.migrateCardButton.setText(R.string.wb_migrate);
        if (this.currentCardData.isBankCardCopying()) {
            this.cancelMigrateLayout.setText(R.string.wb_cancel_copy);
        } else {
            this.cancelMigrateLayout.setText(R.string.wb_cancel_move);
        }
        // Delete and cancel depend on the same migrating flag with opposite results, so exactly
        // one of them is visible at this point.
        this.deleteBankcardLayout.setVisibility(!this.currentCardData.isBankCardMigrating() ? View.VISIBLE : View.GONE);
        this.migrateCardLayout.setVisibility(BankCardMigrateUtil.isCardMovable(this.currentCardData) ? View.VISIBLE : View.GONE);
        this.copyCardLayout.setVisibility(BankCardMigrateUtil.isMoveOutAllowed(this.currentCardData) ? View.VISIBLE : View.GONE);
        this.cancelMigrateLayout.setVisibility(this.currentCardData.isBankCardMigrating() ? View.VISIBLE : View.GONE);
        // A move-in target overrides the visibility set just above. A target that is this device
        // looks for a card to rebind; any other target must be a ready wear device before
        // continuing is offered.
        Device deviceForMoveIn = this.currentCardData.getDeviceForMoveIn();
        if (deviceForMoveIn != null) {
            boolean canContinue = true;
            if (deviceForMoveIn.isCurrentDevice()) {
                prepareRebindCard(deviceForMoveIn);
            } else {
                canContinue = isWearDeviceReady(deviceForMoveIn, Router.getCrossDeviceWear(this));
                updateStatusText(deviceForMoveIn);
            }
            // Example: a card being copied to a connected, available watch with a non-empty CPLC
            // shows only copy, labelled continue copy. A target that is this device always reaches
            // this branch.
            if (canContinue) {
                this.copyCardLayout.setVisibility(this.currentCardData.isBankCardCopying() ? View.VISIBLE : View.GONE);
                this.migrateCardLayout.setVisibility(this.currentCardData.isBankCardMoving() ? View.VISIBLE : View.GONE);
                this.copyCardButton.setText(R.string.wb_continue_copy);
                this.migrateCardButton.setText(R.string.wb_continue_move);
            }
        }
        // Applied last, so it overrides every branch above, including the continue buttons.
        if (1 == this.entryType) {
            this.migrateCardLayout.setVisibility(View.GONE);
            this.deleteBankcardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All four conditions must hold. Because of short-circuiting, the wear API is queried only for
     * a wear device that is connecting, so a phone target is never ready.
     */
    public final boolean isWearDeviceReady(Device device, CrossDeviceWearApi crossDeviceWearApi) {
        return device.isWearDevice() && device.isConnecting() && crossDeviceWearApi.isAvailable() && !TextUtils.isEmpty(crossDeviceWearApi.getDeviceInfo().getCplc());
    }

    /**
     * Looks up the copy of the current card on this device (the lookup is called with false). A
     * copy that has card info is kept only when its status counts as rebind or active. Otherwise
     * the field is cleared, and it is also null when no copy is found.
     */
    public final void prepareRebindCard(Device device) {
        this.rebindCardData = BankCardMigrateUtil.findMatchingCopyedCard(device, this.currentCardData, false);
        if (this.rebindCardData != null && this.rebindCardData.getCardInfo() != null) {
            int h = this.rebindCardData.getCardInfo().getCardStatus();
            MigrateBindCardLogReportUtil.printLog("isCurrentDevice rebindCardData cardStatus: " + h);
            if (!CardStatusUtil.isRebindStatus(h) && !CardStatusUtil.isActiveStatus(h)) {
                this.rebindCardData = null;
            }
        }
    }

    /**
     * Shares onMigrateOrCopyClick with the migrate button, where the view id selects the branch.
     * The analytics hook runs after the handler.
     */
    @HAInstrumented
    private void onCopyCardClick(View view) {
        onMigrateOrCopyClick(view.getId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * cancelMigrate only shows a dialog, and the server request waits for confirmation, so the
     * cancel report is logged even if the user then declines.
     */
    @HAInstrumented
    private void onCancelMigrateClick(View view) {
        cancelMigrate(this.currentCardData);
        MigrateBindCardLogReportUtil.reportCancelMigrateBankcard(this.currentCardData);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onDeleteCardClick(View view) {
        LogC.info("OldDeviceCardDetailInfoActivity", "deletecard button onClick");
        // A card whose host is unknown or is another device is deleted straight away. A card
        // hosted on this device first opens the retention screen under request code 100, and
        // onActivityResult continues the flow.
        if (this.currentCardData.getHostDevice() == null || !this.currentCardData.getHostDevice().isCurrentDevice()) {
            this.userOperateType = UserOperateType.DELETE_CARD;
            super.deletePresenter.deleteCard(this.currentCardData);
        } else {
            // The retention screen receives the card and a fixed source tag under these extra
            // keys.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("nfcCardsInfoEntity", this.currentCardData);
            safeIntent.putExtra("source", "OLD_DEVICE_CARD_RETAIL_INFO");
            safeIntent.setClass(this, BankCardRetentionActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 100);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onRebindClick(View view) {
        // Uses the card on screen, unlike onMigrateOrCopyClick, which passes the copy found by
        // prepareRebindCard.
        startRebindOrActive(this.currentCardData);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onMigrateCardClick(View view) {
        onMigrateOrCopyClick(view.getId());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public Device getCurrentDevice() {
        // Searched anew on each call. cancelMigrate calls it twice, once for the null check and
        // once for the comparison.
        return BankCardMigrateUtil.findCurrentDevice(this.allDevices);
    }

    private void initData() {
        // The adapter gets its data before setCurrentItem so that the index points at a loaded
        // page. The dots are shown only when there is more than one card, and refreshUi then sets
        // the buttons for currentCardData.
        if (this.cardDataList != null) {
            this.cardListAdapter.setData(this.cardDataList);
            this.viewPager.setCurrentItem(indexOfCard(this.currentCardData, this.cardDataList));
            this.pageIndicator.setVisibility(this.cardDataList.size() > 1 ? View.VISIBLE : View.GONE);
            ConvergenceManager.getInstance().setState("1");
            refreshUi();
        }
    }

    /**
     * Must run after initView, because every listener is attached to a view that initView finds.
     */
    private void initListener() {
        this.migrateCardLayout.setOnClickListener(view -> onMigrateCardClick(view));
        this.copyCardLayout.setOnClickListener(view -> onCopyCardClick(view));
        this.cancelMigrateLayout.setOnClickListener(view -> onCancelMigrateClick(view));
        this.deleteBankcardLayout.setOnClickListener(view -> onDeleteCardClick(view));
        this.rebindOrActiveLayout.setOnClickListener(view -> onRebindClick(view));
        this.viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager position indexes cardDataList directly, which holds because the
                // adapter was given this same list. The buttons are then rebuilt for the newly
                // selected card.
                OldDeviceCardDetailInfoActivity.this.currentCardData = OldDeviceCardDetailInfoActivity.this.cardDataList.get(i);
                OldDeviceCardDetailInfoActivity.this.refreshUi();
            }
        });
        this.scrollView.setOnTouchListener(this.touchListener);
    }

    /**
     * Looks up every view that the other methods dereference, so it must run before initListener
     * and initData.
     */
    private void initView() {
        this.scrollView = (ScrollView) findViewById(R.id.migrate_scroll);
        this.cardBindedText = (TextView) findViewById(R.id.card_binded_txt);
        this.buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        this.copyCardLayout = findViewById(R.id.copy_card_layout);
        this.migrateCardLayout = findViewById(R.id.migrate_card_layout);
        this.cancelMigrateLayout = (TextView) findViewById(R.id.cancel_migrate_layout);
        this.deleteBankcardLayout = findViewById(R.id.delete_bankcard_layout);
        this.rebindOrActiveLayout = findViewById(R.id.rebind_or_active_bankcard_layout);
        this.migrateHintText = (TextView) findViewById(R.id.migrate_hint);
        this.copyCardButton = (TextView) findViewById(R.id.copy_card_button);
        this.migrateCardButton = (TextView) findViewById(R.id.migrate_card_button);
        this.cardStatusText = (TextView) findViewById(R.id.tv_card_status);
        this.errorStatusButton = (TextView) findViewById(R.id.error_status_button);
        this.viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        this.cardListAdapter = new OldDeviceCardListAdapter();
        this.viewPager.setAdapter(this.cardListAdapter);
        this.viewPager.setPageMargin(this.columnSystem.s());
        this.pageIndicator = (HwDotsPageIndicator) findViewById(R.id.mPointDots);
        this.pageIndicator.setViewPager(this.viewPager);
        // A window that starts in multi-window mode places the buttons below the hint using rule 3
        // (RelativeLayout.BELOW), offsets them by scrollOffset converted by ScreenUtils, and
        // clears touchEnabled.
        if (isInMultiWindowMode()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
            layoutParams.addRule(3, R.id.migrate_hint);
            layoutParams.setMargins(0, ScreenUtils.convertPixels(this, this.scrollOffset), 0, 0);
            this.buttonLayout.setLayoutParams(layoutParams);
            this.touchEnabled = false;
        }
        // The description depends on whether the card has an AID: with no AID it gets the QR-only
        // text, and with one it gets the QR and NFC text.
        if (TextUtils.isEmpty(this.currentCardData.getAid())) {
            this.cardBindedText.setText(R.string.bankcard_card_mine_card_desc_qr);
        } else {
            this.cardBindedText.setText(R.string.bankcard_card_mine_card_desc_qr_nfc);
        }
    }

    public final void onMigrateOrCopyClick(int i) {
        // Clicks repeated within 1000 ms on the same view id are ignored.
        if (!WalletDoubleClickUtil.isDoubleClick(i, 1000L)) {
            // A pending rebind card comes before the button id, so both copy and migrate start a
            // rebind or activation while it is set.
            if (this.rebindCardData != null) {
                MigrateBindCardLogReportUtil.printLog("migrateOrCopy to rebindOrActive");
                startRebindOrActive(this.rebindCardData);
            } else if (i == R.id.copy_card_layout) {
                onCopyButtonClick(this.currentCardData, this.allDevices);
            } else if (i == R.id.migrate_card_layout) {
                onMigrateButtonClick(this.currentCardData, this.allDevices);
            } else {
                MigrateBindCardLogReportUtil.printLog("migrateOrCopy other id");
            }
        }
    }

    // Watches are compared by equals, other devices by reference
    public final boolean isOtherDevice(Device device, Device device2, Device device3) {
        // device2 is dereferenced and must be non-null, while device3 may be null. Example: a
        // watch host, no target and a phone as the current device give true.
        if (device2.isWatch() || (device3 != null && device3.isWatch())) {
            return !device.equals(device2) && !device.equals(device3);
        }
        if (device != device2 && device != device3) {
            return true;
        }
        return false;
    }

    /**
     * Shows information only when this device is neither the host nor the move-in target.
     * Otherwise it asks for confirmation, but only for a card that is migrating. A non-migrating
     * card on the host or target gets no dialog.
     */
    public final void cancelMigrate(NFCCardsInfoEntity nFCCardsInfoEntity) {
        MigrateBindCardLogReportUtil.printLog("cancelMigrate");
        if (getCurrentDevice() != null && isOtherDevice(getCurrentDevice(), nFCCardsInfoEntity.getHostDevice(), nFCCardsInfoEntity.getDeviceForMoveIn())) {
            // Each later check below overwrites the message. With a target that cannot pay, the
            // host-name hint wins even when the host also cannot pay. With no target and a host
            // that cannot pay, the offline message is used.
            String format = String.format(Locale.ENGLISH, getString(R.string.wb_cancel_move_or_copy_hint), nFCCardsInfoEntity.getHostDevice().getDeviceName());
            if (nFCCardsInfoEntity.getDeviceForMoveIn() != null) {
                format = String.format(Locale.ENGLISH, getString(R.string.wb_cancel_move_or_copy_hint2), nFCCardsInfoEntity.getHostDevice().getDeviceName(), nFCCardsInfoEntity.getDeviceForMoveIn().getDeviceName());
            }
            // The host cannot pay while a target exists, so the hint names only the target.
            if (nFCCardsInfoEntity.getDeviceForMoveIn() != null && nFCCardsInfoEntity.getHostDevice().isNoPayDevice()) {
                format = String.format(Locale.ENGLISH, getString(R.string.wb_cancel_move_or_copy_hint), nFCCardsInfoEntity.getDeviceForMoveIn().getDeviceName());
            }
            if (nFCCardsInfoEntity.getDeviceForMoveIn() != null && nFCCardsInfoEntity.getDeviceForMoveIn().isNoPayDevice()) {
                format = String.format(Locale.ENGLISH, getString(R.string.wb_cancel_move_or_copy_hint), nFCCardsInfoEntity.getHostDevice().getDeviceName());
            }
            // Neither device name is shown in this case; a fixed offline notice is used instead.
            if (nFCCardsInfoEntity.getDeviceForMoveIn() == null && nFCCardsInfoEntity.getHostDevice().isNoPayDevice()) {
                format = getString(R.string.cancel_card_migrate_when_account_offline);
            }
            BankCardUtil.showSingleButtonDialog(this, getString(R.string.huaweipay_note), format, getString(R.string.confirm), null);
        } else if (nFCCardsInfoEntity.isBankCardMigrating()) {
            // A card being copied gets the copy wording; any other migrating card gets the move
            // wording.
            String string = getString(R.string.wb_cancle_move_hint);
            if (nFCCardsInfoEntity.isBankCardCopying()) {
                string = getString(R.string.wb_cancle_copy_hint);
            }
            BankCardUtil.showMessageDialog(this, getString(R.string.huaweipay_note), string, getString(R.string.alert_dialog_cancel), getString(R.string.hwpay_sure), null,
                    (dialogInterface, i) -> onCancelMigrateConfirmed(nFCCardsInfoEntity, dialogInterface, i));
        }
    }

    @HAInstrumented
    public final void onCancelMigrateConfirmed(NFCCardsInfoEntity nFCCardsInfoEntity, DialogInterface dialogInterface, int i) {
        // The progress text and the callback both use the entity captured when the dialog opened,
        // so a later page change does not alter which card is cancelled.
        showProgress(nFCCardsInfoEntity.isBankCardMoving() ? getString(R.string.wb_apply_cancel_move_card) : getString(R.string.wb_apply_cancel_copy_card));
        BankCardMigrateDataModel.cancelMigrateCard(nFCCardsInfoEntity, new CancelMigrateCallBack(nFCCardsInfoEntity));
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public void removeCardsFromDevices(List<NFCCardsInfoEntity> list) {
        // Does nothing when the list, the devices or the current card is null.
        if (list != null && this.allDevices != null && this.currentCardData != null) {
            // A single-entry list holding the current card itself (compared by reference) ends the
            // screen with a failure report that includes the issuer and reportReason. Such a list
            // is never removed from the devices.
            if (list.size() == 1 && list.get(0) == this.currentCardData) {
                BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_fail", TAG, "bank is " + this.currentCardData.getIssuerId() + "， reason is :" + this.reportReason, this);
                finish();
                return;
            }
            for (Device device : this.allDevices) {
                device.removeAll(list);
            }
        }
    }

    public final void startRebindOrActive(NFCCardsInfoEntity nFCCardsInfoEntity) {
        // A missing network stops the request with a toast before the task starts.
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.no_network));
            return;
        }
        MigrateBindCardLogReportUtil.printLog("rebind or active banckcard");
        // The card's own info is converted into the bind-guide model that HPAbnormalStatusTask
        // processes, and the task is created with true.
        new HPAbnormalStatusTask(this, true).startProcess(new GuideBindCardInfo(BaseCardInfo.toUniCardInfo(nFCCardsInfoEntity.getCardInfo())));
    }

    /**
     * Requires card info, which updateCardViews has checked first. The button appears only when
     * the status is abnormal and the NFC API returns a non-empty description for it.
     */
    public final void showErrorStatus() {
        int h = this.currentCardData.getCardInfo().getCardStatus();
        if (CardStatusUtil.isAbnormalStatus(h, false)) {
            String s = Router.getNFCOpenApi(getApplicationContext()).getCardStatusDescription(h, this.currentCardData.getCardInfo());
            if (!TextUtils.isEmpty(s)) {
                this.rebindOrActiveLayout.setVisibility(View.VISIBLE);
                this.errorStatusButton.setText(s);
            }
        }
    }

    public final void updateStatusText(Device device) {
        String str;
        String str2;
        // Each operate state picks a hint formatted with the target device name and the app name,
        // plus a short status label. Example: WAIT_FOR_MOVE_IN gives the move-in hint and the
        // waiting-to-move-in label.
        if (this.currentCardData.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_OUT) {
            str = String.format(Locale.ENGLISH, getString(R.string.wb_copy_copy_out_hint), device.getDeviceName(), BankCardMigrateUtil.getAppName());
            str2 = getString(R.string.wb_card_manage_copying);
        } else if (this.currentCardData.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN) {
            str = String.format(Locale.ENGLISH, getString(R.string.wb_copy_card_in_target_device_hint2), device.getDeviceName(), BankCardMigrateUtil.getAppName());
            str2 = getString(R.string.wb_card_manage_copying);
        } else if (this.currentCardData.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN) {
            str = String.format(Locale.ENGLISH, getString(R.string.wb_move_card_in_target_device_hint2), device.getDeviceName(), BankCardMigrateUtil.getAppName());
            str2 = getString(R.string.wb_wait_for_moving_in);
        } else if (this.currentCardData.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT) {
            str = String.format(Locale.ENGLISH, getString(R.string.wb_copy_move_out_hint), device.getDeviceName(), BankCardMigrateUtil.getAppName());
            str2 = getString(R.string.wb_wait_for_moving_out);
        } else {
            MigrateBindCardLogReportUtil.printLog("unknown branch");
            str2 = "";
            str = str2;
        }
        this.cardStatusText.setText(str2);
        this.migrateHintText.setText(str);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogC.info(TAG, "requestCode is " + i + ", resultCode is " + i2);
        // A null intent returns before reportReason is read, so the previous reason stays.
        if (intent == null) {
            LogC.e(TAG, "onActivityResult data is null.");
            return;
        }
        this.reportReason = SecureCommonUtil.getStringExtra(intent, "reportReason");
        // Only a retention result of 1001 continues toward deletion. The progress shown here is
        // cancelled in deleteCardAfterContractCheck.
        if (i == 100 && i2 == 1001) {
            showProgress(getString(R.string.nfc_loading));
            new SignRelationshipImpl(this.mContext, this).prepareSign();
        }
    }

    @Override
    public void onSignResult(boolean z, int i) {
        // Only logs; the delete flow continues in showWithholdContracts.
        LogC.printInfo(TAG, "showSignResultView", false);
    }

    @Override
    public void showWithholdContracts(List<WithholdContract> list) {
        LogC.printInfo(TAG, "showSignResultView", false);
        // Posted to the UI thread because the follow-up cancels the progress dialog and may show
        // another dialog or start the delete.
        runOnUiThread(() -> deleteCardAfterContractCheck(list));
    }

    public final void deleteCardAfterContractCheck(List list) {
        cancelProgress();
        // The local card info is found by the AID of the card on screen, and its ref id is what
        // gets matched against the contracts.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.mContext, this.currentCardData.getAid());
        // A contract for the same card ref id blocks the delete and shows dialog 256. An empty
        // list or no local card info leads straight to deletion.
        if (!Util.isEmpty(list) && cardInfo != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(cardInfo.getCardRefId(), ((WithholdContract) list.get(i)).getCardRefId())) {
                    showDialogTip(256, "", getString(R.string.bankcard_sign_contract_delete_notice), getString(R.string.cancel), getString(R.string.bankcard_sign_contract_cancel), true);
                    return;
                }
            }
        }
        this.userOperateType = UserOperateType.DELETE_CARD;
        super.deletePresenter.deleteCard(this.currentCardData);
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        LogC.printInfo(TAG, "onAlertDialogPositiveClick what is " + i, false);
        // Dialog 256's negative action opens the sign-relationship screen; other ids are handled
        // only by the base class.
        if (i == 256) {
            Intent intent = new Intent(this.mContext, SignRelationshipActivity.class);
            SafeStartActivityUtil.startActivity(this.mContext, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_migrate_bankcard_detail_layout);
        showHead(R.string.wb_card_manager_title);
        // The instanceof check also rejects a missing extra, because null is not an instance of
        // any type.
        Object serializableExtra = new SafeIntent(getIntent()).getSerializableExtra("OLD_DEVICE_CARD_DETAIL_INFO_INTENT_DATA_KEY");
        if (!(serializableExtra instanceof OldDeviceCardDetailInfoIntentData)) {
            finish();
            return;
        }
        OldDeviceCardDetailInfoIntentData oldDeviceCardDetailInfoIntentData = (OldDeviceCardDetailInfoIntentData) serializableExtra;
        this.allDevices = oldDeviceCardDetailInfoIntentData.getDeviceList();
        this.currentCardData = oldDeviceCardDetailInfoIntentData.getCardsInfo();
        this.entryType = oldDeviceCardDetailInfoIntentData.getSelectedIndex();
        // Closes the screen on a null card, a null device list or an empty device list, since
        // later steps dereference all of them.
        if (this.allDevices == null || this.currentCardData == null || this.allDevices.isEmpty()) {
            LogC.e(TAG, "allDevices == null || currentCardData == null || allDevices.isEmpty()");
            finish();
            return;
        }
        // Makes the launch card the pager's only page before the views are built.
        this.cardDataList.add(this.currentCardData);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onMultiWindowModeChanged(boolean z) {
        LogC.info(TAG, "onMultiWindowModeChanged" + z);
        super.onMultiWindowModeChanged(z);
        // Rule 3 is RelativeLayout.BELOW and rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
        // Entering multi-window anchors the buttons below the card image with the measured offset
        // and clears touchEnabled; leaving removes BELOW, adds rule 12 with the scroll view's id
        // and sets touchEnabled again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        if (z) {
            layoutParams.addRule(3, R.id.bankcard_img_layout);
            layoutParams.setMargins(0, ScreenUtils.convertPixels(this, this.scrollOffset), 0, 0);
            this.buttonLayout.setLayoutParams(layoutParams);
            this.touchEnabled = false;
            this.scrollView.setOnTouchListener(this.touchListener);
            return;
        }
        layoutParams.removeRule(3);
        layoutParams.addRule(12, R.id.migrate_scroll);
        this.buttonLayout.setLayoutParams(layoutParams);
        this.touchEnabled = true;
        this.scrollView.setOnTouchListener(this.touchListener);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // scrollOffset is the button row's window y minus the pager's window y; buttons at 1400
        // and pager at 300 give 1100. It is recomputed on every focus change, gained or lost.
        int[] location = new int[2];
        this.buttonLayout.getLocationInWindow(location);
        int i = location[1];
        int[] iArr = new int[2];
        this.viewPager.getLocationInWindow(iArr);
        this.scrollOffset = i - iArr[1];
    }

    public void refreshUi() {
        // The public hook for refreshing the screen, and the point that initData and page changes
        // use.
        updateCardViews();
    }

    /**
     * Answers one cancel request for the captured entity. Success toasts and closes the screen. A
     * failure either shows a dialog that closes the screen or leaves the screen open with a toast.
     */
    public class CancelMigrateCallBack implements BankCardMigrateDataModel.CallBack<BaseResponse> {
        public NFCCardsInfoEntity entity;

        public CancelMigrateCallBack(NFCCardsInfoEntity nFCCardsInfoEntity) {
            this.entity = nFCCardsInfoEntity;
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            OldDeviceCardDetailInfoActivity.this.cancelProgress();
            // Chooses the wording from the entity's state when the response arrives, then
            // finishes, so the caller sees a refreshed list on return.
            ToastManager.show(BaseCommonContext.getContext(), this.entity.isBankCardMoving() ? OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_move_success) : OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_copy_success));
            OldDeviceCardDetailInfoActivity.this.finish();
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            OldDeviceCardDetailInfoActivity.this.cancelProgress();
            // Error code 700001, for a card that has a move-in target, gets a dialog naming both
            // devices. Its one button closes the screen through onCancelFailedDialogClick.
            if ("700001".equals(errorInfo.getErrorCode()) && this.entity.getDeviceForMoveIn() != null) {
                String format = String.format(Locale.ENGLISH, OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_move_or_copy_hint2), this.entity.getHostDevice().getDeviceName(), this.entity.getDeviceForMoveIn().getDeviceName());
                String string = OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_move_failed);
                if (this.entity.isBankCardCopying()) {
                    string = OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_copy_failed);
                }
                BankCardUtil.showMessageDialog(OldDeviceCardDetailInfoActivity.this, string, format, "", OldDeviceCardDetailInfoActivity.this.getString(R.string.confirm), null,
                        (dialogInterface, i) -> onCancelFailedDialogClick(dialogInterface, i));
                return;
            }
            MigrateBindCardLogReportUtil.printLog("cancel migrate apply failed : " + errorInfo.toString());
            // Any other failure keeps the screen open and toasts. A display code is appended in
            // parentheses, so code 12 adds "(12)" to the failed text.
            String string2 = this.entity.isBankCardMoving() ? OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_move_failed) : OldDeviceCardDetailInfoActivity.this.getString(R.string.wb_cancel_copy_failed);
            if (!TextUtils.isEmpty(errorInfo.getDisplayErrorCode())) {
                string2 = string2 + "(" + errorInfo.getDisplayErrorCode() + ")";
            }
            ToastManager.show(BaseCommonContext.getContext(), string2);
        }

        @HAInstrumented
        public final void onCancelFailedDialogClick(DialogInterface dialogInterface, int i) {
            OldDeviceCardDetailInfoActivity.this.finish();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }
}
