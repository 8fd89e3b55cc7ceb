/*
 * Shows which device holds the user's eID card and lets the user delete it after pay-password
 * verification. onCreate reads the card entity and its AID, then posts MSG_LOAD_CARD so that
 * mHandler hides the loading dialog and calls queryEidDevices. That method either sends
 * MSG_NO_CARD, which opens the add screen, or calls dealShowButton, which sets mIsEidLocal and the
 * button layout. Either delete button leads to verifyPayPass; on success deleteEid runs a local or
 * remote deletion on a pool thread. The worker posts a result code back to mHandler, which updates
 * caches and closes the screen on success.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.pass.cardmanager.BaseCardManagerActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteRunnable;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class EidCardManagerActivity extends BaseCardManagerActivity {
    /**
     * Message codes for mHandler. The switch matches the literal numbers, not these constants, so
     * changing a value here does not change which case runs.
     */
    public static final int MSG_DELETE_FAIL = 102;
    public static final int MSG_DELETE_SUCCESS = 101;
    public static final int MSG_LOAD_CARD = 103;
    public static final int MSG_LOCAL_DELETE_FAIL = 1002;
    public static final int MSG_LOCAL_DELETE_SUCCESS = 1001;
    public static final int MSG_NO_CARD = 104;
    public static final String TAG = "SingleEidCardDetailActivity";
    /**
     * Set once in onCreate. Null means no eID was found, and queryEidDevices then routes to the
     * add screen.
     */
    public NFCCardsInfoEntity mCardsInfoEntity;
    public RoundCornersImageView mCardImageView2;
    /**
     * Written by dealShowButton. deleteEid reads it to choose local deletion (codes 1001/1002) or
     * remote deletion (codes 101/102).
     */
    public volatile boolean mIsEidLocal = false;
    /**
     * Taken from the "isFromEidDetail" intent extra. It decides whether result 10010 is set after
     * a local delete, and it stands in for mIsEidLocal when the host device is null.
     */
    public volatile boolean mIsFromEidDetail = false;
    /**
     * Empty unless onCreate finds a card entity. It is passed to the local delete as the card AID.
     */
    public String mEidAid = "";
    // Handles card loading and the results of local and remote deletion on the main thread
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                // Remote delete succeeded: marks the eID as absent, refreshes the card list and
                // clears the manager cache before closing.
                case 101:
                    EidCardRepository.getInstance(EidCardManagerActivity.this).setEidExists(false);
                    ElectronicCardOperateManager.getInstance(EidCardManagerActivity.this).refreshCardList();
                    EIDCardManager.getInstance().clearCache();
                    EidCardManagerActivity.this.showToast(R.string.eid_detail_delete_success);
                    EidCardManagerActivity.this.finish();
                    break;
                // Remote failure only logs and shows a toast; the activity stays open, so the user
                // can try again.
                case 102:
                    LogC.error(EidCardManagerActivity.TAG, "SingleEidCardDetail remoteDeleteEID failed", false);
                    EidCardManagerActivity.this.showToast(R.string.eid_detail_delete_fail_info);
                    break;
                // Dismisses the loading dialog shown in onCreate, then builds the device list.
                case 103:
                    EidCardManagerActivity.this.cancelProgress();
                    EidCardManagerActivity.this.queryEidDevices();
                    break;
                case 104:
                    EidCardManagerActivity.this.openEidAddActivity();
                    break;
                // Local delete succeeded. Beyond the remote-success steps, this clears the cached
                // name and value, closes any EIDDetailActivity, resets the stored QR code to ""
                // and its time to 0, and removes the eidCard entry from Router.
                case 1001:
                    EidDetailUtil.setCachedName(null);
                    EidDetailUtil.setCachedValue(null);
                    // The caller sees result 10010 only when this screen was opened from the eID
                    // detail page.
                    if (EidCardManagerActivity.this.mIsFromEidDetail) {
                        EidCardManagerActivity.this.setResult(10010);
                    }
                    WalletActivityManager.finishActivityByName("com.huawei.wallet.eidcard.ui.EIDDetailActivity");
                    EidCardManagerActivity.this.showToast(R.string.eid_detail_delete_success);
                    UserCenterPreferences.getInstance(EidCardManagerActivity.this).putString("save_qrcode", "");
                    UserCenterPreferences.getInstance(EidCardManagerActivity.this).putLong("get_qrcode_time", 0L);
                    EidCardRepository.getInstance(EidCardManagerActivity.this).setEidExists(false);
                    ElectronicCardOperateManager.getInstance(EidCardManagerActivity.this).refreshCardList();
                    EIDCardManager.getInstance().clearCache();
                    EidCardManagerActivity.this.openEidRouter();
                    EidCardManagerActivity.this.finish();
                    break;
                case 1002:
                    LogC.error(EidCardManagerActivity.TAG, "SingleEidCardDetail remoteLocalEID failed", false);
                    EidCardManagerActivity.this.showToast(R.string.eid_detail_delete_fail_info);
                    break;
                default:
                    return false;
            }
            return false;
        }
    });

    /**
     * Called only from the local-delete success case.
     */
    private void openEidRouter() {
        Router.getInstance(getApplicationContext()).removeCardByType("eidCard");
    }

    /**
     * The list holds at most one entry, the entity's host device. That entry may itself be null,
     * which dealShowButton handles.
     */
    public final void queryEidDevices() {
        ArrayList arrayList = new ArrayList();
        if (this.mCardsInfoEntity != null) {
            arrayList.add(this.mCardsInfoEntity.getHostDevice());
        } else {
            LogC.info(TAG, "nfcCardsInfoEntity is null,no eid", false);
        }
        // The size is below 1 only when mCardsInfoEntity is null, so a missing entity posts
        // MSG_NO_CARD.
        if (arrayList.size() < 1) {
            this.mHandler.sendEmptyMessage(104);
        } else {
            showDevicesList(arrayList);
            dealShowButton(arrayList);
        }
    }

    /**
     * Reads only the first element. A known device is local when it is the current device. A null
     * device falls back to mIsFromEidDetail and hides the device list. Mode 2 is shown for a local
     * eID and mode 1 otherwise.
     */
    public final void dealShowButton(List<Device> list) {
        if (list.get(0) != null) {
            this.mIsEidLocal = list.get(0).isCurrentDevice();
        } else {
            this.mIsEidLocal = this.mIsFromEidDetail;
            HwRecyclerView hwRecyclerView = (HwRecyclerView) findViewById(com.huawei.base.R.id.card_manager_recyclerview);
            hwRecyclerView.setVisibility(View.GONE);
        }
        LogC.info(TAG, "dealShowButton, isEidLocal=" + this.mIsEidLocal + ",eidAid=" + this.mEidAid, false);
        if (this.mIsEidLocal) {
            updateButtonVisibility(2);
        } else {
            updateButtonVisibility(1);
        }
    }

    /**
     * Reached only from onPayPassVerifySuccess in this class. Both paths run on pool type 10010.
     * Each posts its result code to mHandler and then calls cancelProgress from the worker thread.
     * The main thread handles the result later.
     */
    public final void deleteEid() {
        showProgress(getString(R.string.eid_detail_delete_tip));
        if (this.mIsEidLocal) {
            ThreadPoolFactory.executeByType(10010, TAG, "dealWithCardDeleteContinueOfEid", new WalletRunnable() {
                @Override
                public void run() {
                    // Deletes using the fixed issuer, the AID read in onCreate (empty if no entity
                    // was found) and the reason "deviceReset".
                    boolean isDeleted = EidDeleteLogic.deleteLocalEid(EidCardManagerActivity.this.mContext, Constant.EID_ISSUER, EidCardManagerActivity.this.mEidAid, "deviceReset");
                    LogC.info(EidCardManagerActivity.TAG, "deleteEidResult = " + isDeleted, false);
                    if (isDeleted) {
                        EidCardManagerActivity.this.mHandler.sendEmptyMessage(1001);
                    } else {
                        EidCardManagerActivity.this.mHandler.sendEmptyMessage(1002);
                    }
                    EidCardManagerActivity.this.cancelProgress();
                }
            });
            // Without this return, a local deletion would also start the remote one.
            return;
        }
        // Remote path: the callback maps success to 101 and any failure code to 102, discarding
        // the error details.
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithCardDeleteContinueOfEid", new EIDRemoteDeleteRunnable(getBaseContext(), new EIDRemoteDeleteCallback() {
            @Override
            public void onSuccess(long j) {
                LogC.info(EidCardManagerActivity.TAG, "SingleEidCardDetail remoteDeleteEID success", false);
                EidCardManagerActivity.this.mHandler.sendEmptyMessage(101);
                EidCardManagerActivity.this.cancelProgress();
            }

            @Override
            public void onFailure(int i, String str, long j) {
                EidCardManagerActivity.this.mHandler.sendEmptyMessage(102);
                EidCardManagerActivity.this.cancelProgress();
            }
        }, ""));
    }

    @Override
    public void loadData() {
        LogC.info(TAG, "loadDevicesData enter", false);
    }

    @Override
    public void onAddCardClick() {
        LogC.info(TAG, "onClickAddToOwner enter", false);
        openEidAddActivity();
    }

    @Override
    public void onDeleteCardClick() {
        LogC.info(TAG, "onClickDeleteCard enter", false);
        verifyPayPass();
    }

    @Override
    public void onRemoveAccountClick() {
        LogC.info(TAG, "onClickDeleteFromAccount enter", false);
        verifyPayPass();
    }

    /**
     * Looks up the signed-in account's user ID. Without a pay password, the user gets only a toast
     * and no deletion starts.
     */
    private void verifyPayPass() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.hasPayPassword(userId)) {
            showVerifyPayPass(userId, "", true, true, 0);
        } else {
            LogC.info(TAG, "verifyPayPassForEid not set pay pass", false);
            ToastManager.show(this, R.string.eid_cancel_no_pay_password);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        LogC.info(TAG, "onPayPassVerifySuccess enter", false);
        deleteEid();
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        LogC.info(TAG, "onPayPassVerifyFail enter", false);
    }

    /**
     * Finishes this activity after launching, so going back does not return here.
     */
    public final void openEidAddActivity() {
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, EIDAddActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        finish();
    }

    /**
     * Writes mIsFromEidDetail only when the extra exists; otherwise it keeps its default of false.
     */
    public final void readIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.hasExtra("isFromEidDetail")) {
            this.mIsFromEidDetail = safeIntent.getBooleanExtra("isFromEidDetail", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == com.huawei.base.R.id.card_manager_delete_btn) {
            onDeleteCardClick();
        } else if (view.getId() == com.huawei.base.R.id.card_manager_add_btn) {
            onAddCardClick();
        } else if (view.getId() == com.huawei.base.R.id.card_manager_remove_account_btn) {
            onRemoveAccountClick();
        } else {
            LogC.info(TAG, "onClick view is null, id is " + view.getId(), false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "Add SingleEidCardDetailActivity onCreate begin", false);
        super.onCreate(bundle);
        readIntentExtras();
        this.mCardImageView2 = (RoundCornersImageView) super.findViewById(com.huawei.base.R.id.card_manager_img);
        WalletImageLoader.loadImage(new WalletImageRequest("EidCardManagerActivity_onCreate_card_manager_img", this.mContext, this.mCardImageView2).setResId(R.drawable.img_eid_info_with_card));
        ((HwButton) super.findViewById(com.huawei.base.R.id.card_manager_add_btn)).setText(R.string.wallet_move_in_current_device);
        ((HwButton) super.findViewById(com.huawei.base.R.id.card_manager_delete_btn)).setText(R.string.hw_card_manage_detail_button_logout);
        ((HwButton) super.findViewById(com.huawei.base.R.id.card_manager_remove_account_btn)).setText(R.string.hw_card_manage_detail_button_logout);
        showProgress(getString(R.string.nfc_loading));
        // This entity supplies both the AID and the host device used later.
        this.mCardsInfoEntity = new AccessCardAddedDataUtil(this.mContext).getTransitCard();
        if (this.mCardsInfoEntity != null) {
            this.mEidAid = this.mCardsInfoEntity.getAid();
        }
        // Posting the message, instead of calling queryEidDevices directly, defers the device
        // query until after onCreate returns.
        this.mHandler.sendEmptyMessage(MSG_LOAD_CARD);
    }

    @Override
    public void onDestroy() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
