/*
 * Turns a selection of bank cards bound on this phone or on other devices of the account into
 * delete actions. unbindCards or confirmDeleteCard stores the selection in crossDeviceCardInfoList
 * and starts pay-password verification, and onPayPassVerified then routes the delete. A single
 * card hosted on this phone is nullified locally through BankCardOperateLogic; any other selection
 * goes to the server API, whose callback splits the cards into success and fail lists for the
 * view. dealWithDevice runs on a pool thread to build the card list and the ordered device list
 * for one wallet card.
 */
package com.huawei.wallet.bankcard.devicemanager.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.cardpackage.callback.CrossDeviceUnbindCardView;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardDeleteActivity;
import com.huawei.wallet.bankcard.cardpackage.ui.CrossDeviceUnbindCardsActivity;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.bankcard.devicemanager.model.server.DeleteCardsCrossDeviceServerApi;
import com.huawei.wallet.bankcard.devicemanager.model.server.DeleteCardsCrossDeviceServerApiImpl;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.report.DeleteCardReportUtil;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on the parent for the activity and serverApi fields and for startPayPassVerify,
 * checkNfcEnabled and findCardInfo, none of which are declared here.
 */
public class CrossDeviceBatchUnbindCardsPresenter extends DeleteCrossDeviceCardsPresenter {
    public static final String TAG = "CrossDeviceBatchUnbindCardsPresenter";

    /**
     * Cards selected for deletion.
     */
    public List<NFCCardsInfoEntity> crossDeviceCardInfoList = new ArrayList<>();

    /**
     * View that shows the devices and the unbind results.
     */
    public CrossDeviceUnbindCardView cardView;

    /**
     * Context of the app.
     */
    public Context context;

    public CrossDeviceBatchUnbindCardsPresenter(CrossDeviceUnbindCardView cardView) {
        // The parent gets null, and the inherited activity and serverApi fields are set from the
        // view below instead.
        super(null);
        this.cardView = cardView;
        this.context = cardView.getContext();
        // The cast throws ClassCastException unless the view's activity is a BasePayActivity.
        this.activity = (BasePayActivity) this.cardView.getActivity();
        this.serverApi = new DeleteCardsCrossDeviceServerApiImpl();
    }

    @Override
    public void confirmDeleteCard(NFCCardsInfoEntity cardEntity) {
        // The flag given to verification tells whether this one card's host device is the current
        // phone.
        crossDeviceCardInfoList = Arrays.asList(cardEntity);
        startPayPassVerify(cardEntity.getHostDevice().isCurrentDevice());
    }

    @Override
    public void onDeleteError(String bankCardId, int errorCode) {
        // Only exactly one selected card hosted on this phone takes the local path; two cards both
        // on this phone, or one card elsewhere, go to the server.
        if (crossDeviceCardInfoList.size() == 1 && crossDeviceCardInfoList.get(0).getHostDevice().isCurrentDevice()) {
            LogC.info(TAG, "onPayPassVerifySuccess, delete CurrentDevice", false);
            deleteCurrentCard(crossDeviceCardInfoList.get(0));
        } else {
            LogC.info(TAG, "onPayPassVerifySuccess, delete other device", false);
            // The two values from onPayPassVerified, the verify token and type, are forwarded to
            // the server request together with a new callback that reads the current selection.
            serverApi.deleteCrossDeviceCards(crossDeviceCardInfoList, bankCardId, errorCode, new DeleteCrossDeviceCardsCallback());
        }
        // Reports the selection size right after the delete is started, without waiting for its
        // outcome.
        DeleteCardReportUtil.reportDeleteSuccess(crossDeviceCardInfoList.size());
    }

    /**
     * Stores the selection and decides how verification starts. For example, with cards on another
     * device and on this phone and NFC off, verification starts with true and the loop stops; with
     * NFC on, the loop ends and it starts with false.
     */
    public void onCardsDeleted(List<NFCCardsInfoEntity> cardsInfoList) {
        crossDeviceCardInfoList = cardsInfoList;
        LogC.info(TAG, "onMultiSelectPositiveClick", false);
        if (ListUtils.isEmpty(crossDeviceCardInfoList)) {
            LogC.error(TAG, "mCrossDeviceCardInfoList is empty");
            return;
        }
        for (int i = 0; i < crossDeviceCardInfoList.size(); i++) {
            Device hostDevice = crossDeviceCardInfoList.get(i).getHostDevice();
            // A card without a host device stops the whole selection, and no verification starts.
            if (hostDevice == null) {
                LogC.warn(TAG, "hostDevice is null", false);
                return;
            }
            if (hostDevice.isCurrentDevice() && !checkNfcEnabled()) {
                startPayPassVerify(true);
                LogC.info(TAG, "need to open nfc", false);
                return;
            }
        }
        // Reached only when every card has a host device and no card on this phone needs NFC
        // turned on.
        startPayPassVerify(false);
    }

    /** The selected cards go to pay-password verification, then to the delete. */
    public void unbindCards(List<NFCCardsInfoEntity> cardsInfoList) {
        onCardsDeleted(cardsInfoList);
    }

    /** After the pay password is verified, the delete runs with its token and type. */
    public void onPayPassVerified(String verifyToken, int verifyType) {
        onDeleteError(verifyToken, verifyType);
    }

    /**
     * Looks up the local card record through findCardInfo; when none exists a server-error toast
     * is shown on the UI thread and nothing is nullified.
     */
    public final void deleteCurrentCard(NFCCardsInfoEntity crossDeviceCardInfo) {
        if (crossDeviceCardInfo == null) {
            LogC.info(TAG, "deleteCrossDeviceCurrentCard crossDeviceCardInfo is null", false);
            return;
        }
        BaseCardInfo baseCardInfo = findCardInfo(crossDeviceCardInfo);
        if (baseCardInfo == null) {
            MigrateBindCardLogReportUtil.printLog("deleteCrossDeviceCurrentCard card not exist");
            UIUtil.runOnUiThread(() -> showServerErrorToast());
            return;
        }
        // The reference id comes from the record converted to UniCardInfo, and the callback keeps
        // the original entity so the result can report it.
        BankCardOperateLogic.getOrCreateInstance(context).nullifyCard(
                BaseCardInfo.toUniCardInfo(baseCardInfo).getReferenceId(),
                    13,
                null,
                (errorCode, errorInfo) -> onDeleteCurrentCardResult(crossDeviceCardInfo, errorCode, errorInfo),
                "HandSet");
    }

    /**
     * Code 0 passes a one-element success list and a null fail list to the activity, but only when
     * it is a CrossDeviceUnbindCardsActivity; any other code shows the error message on the UI
     * thread.
     */
    public final void onDeleteCurrentCardResult(NFCCardsInfoEntity crossDeviceCardInfo, int errorCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "deleteCrossDeviceCurrentCard resultCode = " + errorCode, false);
        if (errorCode == 0) {
            List<NFCCardsInfoEntity> currentDevice = new ArrayList<>();
            currentDevice.add(crossDeviceCardInfo);
            if (activity instanceof CrossDeviceUnbindCardsActivity) {
                ((CrossDeviceUnbindCardsActivity) activity).callback(currentDevice, null);
            }
        } else {
            UIUtil.runOnUiThread(() -> showErrorToast(errorInfo));
        }
    }

    /**
     * Touches the UI, so callers wrap it in runOnUiThread.
     */
    public final void showErrorToast(ErrorInfo errorInfo) {
        new FakeToastHelper(activity).showToast(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
    }

    /**
     * The caller's list is cleared and refilled on a pool thread, so it holds the new cards only
     * after the task has run; the view then receives the devices that host them.
     */
    public void dealWithDevice(final List<NFCCardsInfoEntity> crossDeviceCardInfo, final UniCardInfo uniCardInfo) {
        Runnable dealWithDevice = new Runnable() {
            @Override
            public void run() {
                crossDeviceCardInfo.clear();
                // Cards bound on other devices for this wallet card, each converted to an NFC card
                // entity.
                List<BindExtraCardInfo> bindExtraCardInfos = ConvergenceUtil.getBindExtraCardInfos(uniCardInfo.getWalletCardId());
                List<NFCCardsInfoEntity> nfcCardsInfoEntities = new ArrayList<>();
                if (!ListUtils.isEmpty(bindExtraCardInfos)) {
                    for (BindExtraCardInfo b : bindExtraCardInfos) {
                        nfcCardsInfoEntities.add(
                                BankBackupManager.getInstance(context).changeBindExtraToNFC(b));
                    }
                }
                // The card on this phone is added only when it is native and unbindable; its host
                // Device is built here and marked as the current device by hand.
                if (CardDetailActUtil.isCardNativeAndUnbindable(uniCardInfo.getWalletCardId())) {
                    NFCCardsInfoEntity nfcCardsInfoEntity = CardpackageCommonUtils.changeUniCardInfoToNFC(uniCardInfo);
                    Device hostDevice = new Device();
                    // These CPLC or ext info values are what DeleteCrossDeviceCardsCallback later
                    // matches against the server's source cards; ext info is udid, user id and
                    // card number joined by "|".
                    if (CommonUtil.isDeviceUnsupported()) {
                        hostDevice.setCplc1(ESEApiFactory.createESEApi(context).queryCplc());
                        nfcCardsInfoEntity.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
                    } else {
                        DBBankCardInfo dbBankCardInfo = DBBankCardManager.getInstance(context)
                            .queryCardByAid(uniCardInfo.getReferenceId());
                        if (dbBankCardInfo != null) {
                            nfcCardsInfoEntity.setExtInfo(PhoneDeviceUtil.getUdidValue(context)
                                + "|" + AccountManager.getInstance().getUserId() + "|" + dbBankCardInfo.getCardNo());
                        } else {
                            // Without a local record the card keeps no ext info, so the server
                            // response cannot match it by that value.
                            LogC.error(TAG, "dbBankCardInfo is null");
                        }
                    }
                    hostDevice.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
                    // getCurrentDeviceName makes a server call, which is why this work runs on the
                    // pool thread.
                    hostDevice.setTermiCommuName(getCurrentDeviceName());
                    hostDevice.setManualSetCurrentDevice(true);
                    nfcCardsInfoEntity.setHostDevice(hostDevice);
                    nfcCardsInfoEntities.add(nfcCardsInfoEntity);
                }
                // With no card to show, a toast appears and the activity closes on the UI thread.
                if (ListUtils.isEmpty(nfcCardsInfoEntities)) {
                    LogC.error(TAG, "dealWithDevice, nfcCardsInfoEntities is empty");
                    UIUtil.runOnUiThread(() -> {
                        new FakeToastHelper(activity).showToast(context.getString(R.string.returnCodex400082des));
                        activity.finish();
                    });
                    return;
                } else {
                    LogC.debug(TAG, "nfcCardsInfoEntities size：" + nfcCardsInfoEntities.size());
                }
                List<Device> currentCardDevices = new ArrayList<Device>();
                //update issuer id
                ((BankCardDeleteActivity) activity).updatePayIssuerId(nfcCardsInfoEntities);
                for (NFCCardsInfoEntity nfcCardsInfoEntity : nfcCardsInfoEntities) {
                    // contains relies on Device.equals, so a device is listed once only as far as
                    // that method judges two devices equal.
                    if (!currentCardDevices.contains(nfcCardsInfoEntity.getHostDevice())) {
                        currentCardDevices.add(nfcCardsInfoEntity.getHostDevice());
                    }
                    // Every card is kept, including several hosted by the same device.
                    crossDeviceCardInfo.add(nfcCardsInfoEntity);
                }
                LogC.debug(TAG,"currentCardDevices size: " + currentCardDevices.size());
                CrossDeviceUtil.sortDevices(currentCardDevices);
                // Show the current device first.
                for (int i = 0;i < currentCardDevices.size();i++) {
                    if (currentCardDevices.get(i).isCurrentDevice()) {
                        Device currentDevice = currentCardDevices.get(i);
                        currentCardDevices.remove(i);
                        currentCardDevices.add(0, currentDevice);
                        break;
                    }
                }
                cardView.onDevicesUnbound(currentCardDevices);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithDevice", dealWithDevice);
    }

    /**
     * Starts from the phone model and replaces it with the name of the first account device whose
     * terminal equals that model; a non-zero return code or no match keeps the model name.
     */
    public String getCurrentDeviceName() {
        String deviceName = PhoneDeviceUtil.getDefaultPhoneModel();
        WiseCloudVirtualCardServer vCardServer = new WiseCloudVirtualCardServer(context, "");
        GetUserDevicesResponse response = vCardServer.getUserDevices();
        if (response.returnCode != 0) {
            LogC.printError(TAG, "getPhoneType failed , errorCode is " + response.returnCode);
            return deviceName;
        }
        List<Device> devices = response.getDevices();
        for (Device device : devices) {
            if (TextUtils.equals(device.getTerminal(), PhoneDeviceUtil.getDefaultPhoneModel())) {
                deviceName = device.getTermiCommuName();
                break;
            }
        }
        return deviceName;
    }

    /**
     * An empty or null source value never matches, so two missing values do not count as the same
     * card, e.g. "" against "" gives false.
     */
    private static boolean isSameValue(String sourceValue, String cardValue) {
        return !TextUtils.isEmpty(sourceValue) && TextUtils.equals(sourceValue, cardValue);
    }

    /**
     * Touches the UI, so callers wrap it in runOnUiThread.
     */
    public final void showServerErrorToast() {
        new FakeToastHelper(activity).showToast(activity.getString(R.string.bankcard_pos_server_error));
    }

    /**
     * The Callback of cards deletion request to server.
     */
    public class DeleteCrossDeviceCardsCallback implements DeleteCardsCrossDeviceServerApi.CallBack<DeleteCrossDeviceCardsResponse> {
        @Override
        public void onSuccess(DeleteCrossDeviceCardsResponse response) {
            // The card list is refreshed before the results are sorted out, whatever they turn out
            // to be.
            Router.getCardInfoManager(context).refreshCards("bankCard");
            List<DeleteCrossDeviceCardsRequest.OldCardInfo> oldCardList = response.getSourceCardInfos();
            List<NFCCardsInfoEntity> successList = new ArrayList<>();
            List<NFCCardsInfoEntity> failList = new ArrayList<>();
            // An empty source list means the server reported no leftover cards, so every selected
            // card counts as deleted.
            if (ListUtils.isEmpty(oldCardList)) {
                successList.addAll(crossDeviceCardInfoList);
            } else {
                for (int i = 0; i < crossDeviceCardInfoList.size(); i++) {
                    NFCCardsInfoEntity cardsInfoEntity = crossDeviceCardInfoList.get(i);
                    boolean isDeleteSuccess = true;
                    for (int j = 0; j < oldCardList.size(); j++) {
                        DeleteCrossDeviceCardsRequest.OldCardInfo oldCardInfo = oldCardList.get(j);
                        // A card fails when any source card matches it by a non-empty CPLC, AID or
                        // ext info. Failures are capped at the number of source cards. For example,
                        // with 3 cards and 1 source entry, at most 1 card fails and the other 2 succeed.
                        if (failList.size() < oldCardList.size() && (isSameValue(oldCardInfo.getSourceCplc(), cardsInfoEntity.getCplc())
                            || isSameValue(oldCardInfo.getSourceAid(), cardsInfoEntity.getAid())
                            || isSameValue(oldCardInfo.getExtInfo(), cardsInfoEntity.getExtInfo()))) {
                            // A failed card's host device is replaced by a new Device holding only
                            // the old device name and the server-error text, which the fail list
                            // shows for that card.
                            isDeleteSuccess = false;
                            Device device = new Device();
                            device.setTermiCommuName(cardsInfoEntity.getHostDevice().getDeviceName());
                            device.setAppendInfo(ResourceUtil.getStringByName("bankcard_pos_server_error"));
                            cardsInfoEntity.setHostDevice(device);
                            failList.add(cardsInfoEntity);
                            break;
                        }
                    }
                    if (isDeleteSuccess) {
                        successList.add(cardsInfoEntity);
                    }
                }
            }
            // Each selected card lands in exactly one of the two lists.
            cardView.callback(successList, failList);
            DeleteCardReportUtil.reportCrossDeviceDelete(response, successList);
        }

        @Override
        public void onFailure(DeleteCrossDeviceCardsResponse errorResponse) {
            // Only a toast is shown; the view's callback is not called, so no result lists reach
            // it.
            int errorCode = errorResponse.getReturnCode();
            LogC.error(TAG, "DeleteCrossDeviceCardsCallback, onFailed returnCode = " + errorCode);
            UIUtil.runOnUiThread(() -> showResponseErrorToast(errorResponse));
        }

        /**
         * The message comes from the response's ErrorInfo through ErrorInfoUtil, and it must run
         * on the UI thread.
         */
        public final void showResponseErrorToast(DeleteCrossDeviceCardsResponse errorResponse) {
            new FakeToastHelper(activity).showToast(ErrorInfoUtil.getDefaultErrorMessage(errorResponse.getErrorInfo()));
        }
    }
}
