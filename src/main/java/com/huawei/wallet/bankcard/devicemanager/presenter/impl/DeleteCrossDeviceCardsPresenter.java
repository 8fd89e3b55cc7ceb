/*
 * Drives deletion of bank cards hosted on the current device or on other devices, tying a pop-up
 * view, a payment-password verification step on the hosting activity and two deletion paths
 * together. Entry points store the chosen cards in selectedCards, which every later step reads, so
 * that field is the shared state of a whole delete flow. After the activity's verification,
 * onDeleteError runs the actual delete: one card hosted on this device is nullified locally,
 * anything else goes to the server API. Results flow back to CrossDeviceDeleteView either as an
 * updated card list or as an error response.
 */
package com.huawei.wallet.bankcard.devicemanager.presenter.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.bankcard.devicemanager.model.server.DeleteCardsCrossDeviceServerApi;
import com.huawei.wallet.bankcard.devicemanager.model.server.DeleteCardsCrossDeviceServerApiImpl;
import com.huawei.wallet.bankcard.devicemanager.presenter.inter.IDeleteCrossDeviceCardsPresenter;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.view.impl.CrossDeviceDeleteView;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.bankcard.devicemanager.view.inter.ICrossDeviceDeleteView;
import com.huawei.wallet.bankcard.signcontract.ui.inter.CardSignRelationshipCheckCallBack;
import com.huawei.wallet.bankcard.signcontract.util.SignContractCallBackUtil;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeleteCrossDeviceCardsPresenter
        implements IDeleteCrossDeviceCardsPresenter {
    /**
     * Same value that checkNfcEnabled passes as a literal when it opens the NFC page for a result.
     */
    public static final int REQUEST_CODE_NFC = 1101;
    public static final String TAG = "DeleteCrossDeviceCardsPresenter";
    public BasePayActivity activity;
    public CrossDeviceDeleteView deleteView;
    /**
     * Cards of the flow in progress; each entry point replaces the list rather than merging into
     * it, and verification, both delete paths and the result handlers read it. Single-card paths
     * store a fixed-size one-element list from Arrays.asList.
     */
    public List<NFCCardsInfoEntity> selectedCards = new ArrayList<>();
    public DeleteCardsCrossDeviceServerApiImpl serverApi;

    /**
     * Creates its own server API and view on the given activity; startPayPassVerify only does
     * anything if the activity also implements CallBackForVerifyPayPass.
     */
    public DeleteCrossDeviceCardsPresenter(MigrateBankCardBaseActivity activity) {
        this.activity = activity;
        serverApi = new DeleteCardsCrossDeviceServerApiImpl();
        deleteView = new CrossDeviceDeleteView(activity);
    }

    /**
     * Local delete used when the single selected card lives on this device. The card is resolved
     * with findCardInfo; when no local record is found the view gets a made-up failure response
     * with return code -99 instead of a delete, otherwise nullifyCard runs on its reference id and
     * reports through onDeleteCurrentCardResult.
     */
    private void deleteCurrentCard(NFCCardsInfoEntity crossDeviceCardInfo) {
        if (crossDeviceCardInfo == null) {
            LogC.info("DeleteCrossDeviceCardsPresenter", "deleteCrossDeviceCurrentCard crossDeviceCardInfo is null", false);
            return;
        }

        BaseCardInfo searchCardInfo = findCardInfo(crossDeviceCardInfo);
        if (searchCardInfo == null) {
            MigrateBindCardLogReportUtil.reportMigrateEvent("deleteCrossDeviceCurrentCard card not exist");
            DeleteCrossDeviceCardsResponse response = new DeleteCrossDeviceCardsResponse();
            response.setReturnCode(-99);
            deleteView.showDeleteResult(response);
        } else {
            BankCardOperateLogic.getOrCreateInstance(activity)
                    .nullifyCard(BaseCardInfo.toUniCardInfo(searchCardInfo).getReferenceId(), 13, null, (i, errorInfo) -> onDeleteCurrentCardResult(crossDeviceCardInfo, i, errorInfo), "HandSet");
        }
    }

    @Override
    public void deleteCard(NFCCardsInfoEntity crossDeviceCardInfo) {
        // Skips the confirmation pop-up: the card becomes the only selection and verification
        // starts without the pre-check.
        selectedCards = Arrays.asList(crossDeviceCardInfo);
        startPayPassVerify(false);
    }

    @Override
    public void deleteCards(List<NFCCardsInfoEntity> crossDeviceCardInfos) {
        // Null or empty input only logs; otherwise the multi-select pop-up (mode 1) shows the card
        // count in its message and, on confirm, replaces selectedCards with the list the pop-up
        // hands back.
        if (crossDeviceCardInfos == null || crossDeviceCardInfos.isEmpty()) {
            LogC.info("DeleteCrossDeviceCardsPresenter", "deleteMultiCrossDeviceCardsBeforeMigrate crossDeviceCardInfos is empty", false);
        } else {
            LogC.info("DeleteCrossDeviceCardsPresenter", "deleteMultiCrossDeviceCardsBeforeMigrate", false);
            String title = activity.getString(R.string.bankcard_card_cross_device_delete_title);
            String message = activity.getString(R.string.bankcard_multile_device_migrate_select_card_hint, new Object[]{Integer.valueOf(crossDeviceCardInfos.size())});
            String button = activity.getString(R.string.shield_dialog_del);
            deleteView.showPopWindow(title, message, "", button, crossDeviceCardInfos, 1, new PopWindowPositiveCallBack(false));
        }
    }

    @Override
    public void cancelDelete() {
        // Reads the first selected card, so a selection must already exist; verification restarts
        // only when that card is hosted on this device.
        NFCCardsInfoEntity nfcCardsInfoEntity = selectedCards.get(0);
        if (nfcCardsInfoEntity != null) {
            if (nfcCardsInfoEntity.getHostDevice().isCurrentDevice()) {
                startPayPassVerify(false);
            }
        }
    }

    /**
     * Cards on this device go straight to startPayPassVerify(true); cards elsewhere get the
     * single-card pop-up (mode 2) with a safety hint, whose confirm path checks NFC before
     * verifying.
     */
    @Override
    public void confirmDeleteCard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        selectedCards = Arrays.asList(nfcCardsInfoEntity);
        if (nfcCardsInfoEntity.getHostDevice().isCurrentDevice()) {
            startPayPassVerify(true);
            return;
        }
        String title = activity.getString(R.string.bankcard_card_cross_device_delete_title);
        String message = activity.getString(R.string.bankcard_card_cross_device_delete_tips_new);
        String safeHint = BaseCommonContext.getInstance().getString(R.string.bankcard_cross_device_delete_safe_hint_new);
        String button = activity.getString(R.string.bankcard_delete_card_dialog_ok);
        deleteView.showPopWindow(title, message, safeHint, button, selectedCards, 2, new PopWindowPositiveCallBack(false));
    }

    @Override
    public void onDeleteError(String verifyToken, int verifyType) {
        // Runs after verification; the token and type are only used on the server path. Example:
        // one card whose host is the current device takes the local nullify path, while two cards,
        // even if both are local, go to the server in one request.
        deleteView.dismissDialog();
        if (selectedCards.size() == 1 && selectedCards.get(0).getHostDevice().isCurrentDevice()) {
            LogC.info("DeleteCrossDeviceCardsPresenter", "delete CurrentDevice", false);
            deleteCurrentCard(selectedCards.get(0));
        } else {
            serverApi.deleteCrossDeviceCards(selectedCards, verifyToken, verifyType, new DeleteCrossDeviceCardsCallback());
        }
    }

    /**
     * Returns false only when the device supports NFC and it is off; it then opens the NFC page
     * for a result, and the caller must stop and wait. A device without NFC support counts as
     * enabled.
     */
    public boolean checkNfcEnabled() {
        boolean isNfcEnabled = true;
        LogC.info("DeleteCrossDeviceCardsPresenter", "checkNfc", false);
        if (CommonUtil.isSupportNfc() && !NfcUtil.isNfcOpen(activity, !PhoneFeatureAdaptUtil.isNfcSwitchCheckSkipped())) {
            isNfcEnabled = false;
            LogC.info("DeleteCrossDeviceCardsPresenter", "set nfc", false);
            Router.getNFCOpenApi(activity).openCardPageForResult(activity, 27, 1101);
        }
        return isNfcEnabled;
    }

    @Nullable
    public BaseCardInfo findCardInfo(NFCCardsInfoEntity crossDeviceCardInfo) {
        BaseCardInfo searchCardInfo = crossDeviceCardInfo.getCardInfo() != null ? crossDeviceCardInfo.getCardInfo() : null;
        if (searchCardInfo == null) {
            searchCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(activity).getCardInfoByAid(crossDeviceCardInfo.getAid());
        }
        // Token状态的银行卡
        if (searchCardInfo == null) {
            BankCardInfoEntity.BankCardReservedData reservedData = crossDeviceCardInfo.getBankCardReservedData();
            if (reservedData != null && !TextUtils.isEmpty(reservedData.getHwMPanId())) {
                LogC.warn("DeleteCrossDeviceCardsPresenter",
                        "deleteCrossDeviceCurrentCard crossDeviceCardInfo isToken1QrCard");
                searchCardInfo = DBCombinationBankCardManager.getInstance(activity).queryCombinationByReference(reservedData.getHwMPanId());
            }
        }
        return searchCardInfo;
    }

    /**
     * Returns the first selected card when its host device is a watch; null for an empty
     * selection, a null entry, a missing host or a host that is not a watch.
     */
    public NFCCardsInfoEntity findWatchCard() {
        if (!ListUtils.isEmpty(selectedCards)) {
            NFCCardsInfoEntity crossDeviceCardInfo = selectedCards.get(0);
            if (crossDeviceCardInfo != null) {
                Device device = crossDeviceCardInfo.getHostDevice();
                if (device != null && device.isWatch()) {
                    return crossDeviceCardInfo;
                }
            }
        }
        return null;
    }

    /** The one card a single delete works on; null for none or several. */
    public NFCCardsInfoEntity getDeleteEntity() {
        return selectedCards != null && selectedCards.size() == 1 ? selectedCards.get(0) : null;
    }

    /**
     * The NFC settings screen (request 1101) came back with NFC on: the single delete that
     * onCardConfirmed stopped for it goes on.
     */
    public void onResultOk() {
        if (ListUtils.isEmpty(selectedCards)) {
            return;
        }
        MigrateBindCardLogReportUtil.reportDeleteBankcard(selectedCards.get(0));
        startPayPassVerify(false);
    }

    /**
     * On resultCode 0 only this card is removed from the view's list; any other code becomes the
     * return code of a new response for the error view.
     */
    public void onDeleteCurrentCardResult(NFCCardsInfoEntity crossDeviceCardInfo, int resultCode, ErrorInfo errorInfo) {
        LogC.info("DeleteCrossDeviceCardsPresenter", "deleteCrossDeviceCurrentCard resultCode = " + resultCode, false);
        if (resultCode == 0) {
            List<NFCCardsInfoEntity> list = new ArrayList<>();
            list.add(crossDeviceCardInfo);
            deleteView.updateCardList(list);
            return;
        }
        DeleteCrossDeviceCardsResponse response = new DeleteCrossDeviceCardsResponse();
        response.setReturnCode(resultCode);
        deleteView.showDeleteResult(response);
    }

    /**
     * Unlike onDeleteCurrentCardResult, a success here removes every selected card from the list.
     * Does nothing without a view or a selection.
     */
    public void showDeleteResult(int resultCode) {
        if (deleteView == null || ListUtils.isEmpty(selectedCards)) {
            LogC.warn("DeleteCrossDeviceCardsPresenter", "showDeleteResultView  view is null list is empty");
            return;
        }
        if (resultCode == 0) {
            deleteView.updateCardList(selectedCards);
        } else {
            DeleteCrossDeviceCardsResponse response = new DeleteCrossDeviceCardsResponse();
            response.setReturnCode(resultCode);
            deleteView.showDeleteResult(response);
        }
    }

    /**
     * Hands the outcome to the activity: with needCheck true it reports onVerifyFailed at once;
     * otherwise it checks the selected cards' sign relationships asynchronously and reports
     * onVerifyResult(false) on a conflict or onVerifySuccess when there is none. An activity not
     * implementing CallBackForVerifyPayPass only gets a log line.
     */
    public void startPayPassVerify(boolean needCheck) {
        LogC.info("DeleteCrossDeviceCardsPresenter", "startPayPassVerify, needCheck=" + needCheck, false);
        if (activity instanceof CallBackForVerifyPayPass) {
            if (needCheck) {
                ((CallBackForVerifyPayPass) activity).onVerifyFailed();
            } else {
                SignContractCallBackUtil.checkCardSignRelationshipAsync(selectedCards,
                        new CardSignRelationshipCheckCallBack() {
                            @Override
                            public void onCheckResult(boolean hasConflict, List<NFCCardsInfoEntity> list) {
                                // The check may answer off the UI thread, so the result is posted
                                // to it before the activity's callbacks run.
                                activity.runOnUiThread(() -> handleCheckResult(hasConflict));
                            }

                            public final void handleCheckResult(boolean hasConflict) {
                                if (hasConflict) {
                                    ((CallBackForVerifyPayPass) activity).onVerifyResult(false);
                                } else {
                                    ((CallBackForVerifyPayPass) activity).onVerifySuccess();
                                }
                            }
                        });
            }
        } else {
            LogC.warn("DeleteCrossDeviceCardsPresenter", "mBaseActivity error");
        }
    }


    /**
     * Confirm handler for the pop-ups; needCheck is fixed at creation and passed on to
     * startPayPassVerify, and each confirm overwrites the presenter's selectedCards.
     */
    public class PopWindowPositiveCallBack implements ICrossDeviceDeleteView.PopWindowPositiveCallBack {
        public boolean needCheck;

        public PopWindowPositiveCallBack(boolean needCheck) {
            this.needCheck = needCheck;
        }

        @Override
        public void onCardsConfirmed(List<NFCCardsInfoEntity> selectedCards) {
            DeleteCrossDeviceCardsPresenter.this.selectedCards = selectedCards;
            LogC.info("DeleteCrossDeviceCardsPresenter", "onMultSelectiPositiveClick", false);
            startPayPassVerify(needCheck);
        }

        /**
         * A null card or null host only logs and reports an event. A card on this device needs NFC
         * on; when checkNfcEnabled has just opened the NFC page the flow stops with the card still
         * selected, so onResultOk can resume it.
         */
        @Override
        public void onCardConfirmed(NFCCardsInfoEntity selectCrossDeviceCardInfo) {
            DeleteCrossDeviceCardsPresenter.this.selectedCards = Arrays.asList(selectCrossDeviceCardInfo);
            LogC.info("DeleteCrossDeviceCardsPresenter", "onSingleSelectPositiveClick selectCrossDeviceCardInfo=" + selectCrossDeviceCardInfo.getCardName(), false);
            NFCCardsInfoEntity nfcCardsInfoEntity = selectedCards.get(0);
            if (nfcCardsInfoEntity == null) {
                LogC.info("DeleteCrossDeviceCardsPresenter", "nfcCardsInfoEntity is null", false);
                MigrateBindCardLogReportUtil.reportMigrateEvent("nfcCardsInfoEntity == null");
                return;
            }

            Device hostDevice = nfcCardsInfoEntity.getHostDevice();
            if (hostDevice == null) {
                LogC.info("DeleteCrossDeviceCardsPresenter", "hostDevice is null", false);
                MigrateBindCardLogReportUtil.reportMigrateEvent("hostDevice == null");
                return;
            }

            if (hostDevice.isCurrentDevice() && !checkNfcEnabled()) {
                LogC.info("DeleteCrossDeviceCardsPresenter", "need to open nfc", false);
                return;
            }

            MigrateBindCardLogReportUtil.reportDeleteBankcard(selectCrossDeviceCardInfo);
            startPayPassVerify(needCheck);
        }
    }


    /**
     * Server result handler: success removes the whole selectedCards list as it stands when the
     * response arrives, and failure shows the server's own response.
     */
    public class DeleteCrossDeviceCardsCallback implements DeleteCardsCrossDeviceServerApi.CallBack<DeleteCrossDeviceCardsResponse> {
        @Override
        public void onSuccess(DeleteCrossDeviceCardsResponse baseResponse) {
            deleteView.updateCardList(selectedCards);
        }

        @Override
        public void onFailure(DeleteCrossDeviceCardsResponse baseResponse) {
            deleteView.showDeleteResult(baseResponse);
        }
    }
}
