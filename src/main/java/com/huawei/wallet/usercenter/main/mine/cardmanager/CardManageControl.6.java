package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.driver.logic.DriverDeleteRunnable;
import com.huawei.wallet.driving.logic.DrivingDeleteRunnable;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.Callback;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Holds the card-management state for the current device and its cross-device and wear peers, and
 * runs the pass and license delete flows. Several lists here are cleared and refilled in place, so
 * callers holding a reference see later reloads.
 */
public class CardManageControl {
    public static final String GIF_SUFFIX = ".gif";
    // 支持从设备删除超级门禁卡的版本号配置
    public static int MAX_SORT_INDEX = 999999999;

    public final List<Device> devices = new ArrayList<>();
    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();
    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();
    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public final List<CardManageBean> cardManageBeans = new ArrayList<>();
    public final List<CardViewBean> cardViewList = new ArrayList<>();
    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();
    /**
     * These load flags are volatile so a write on one thread is seen by reads on another without
     * extra locking.
     */
    public volatile boolean carKeyLoadFinished = false;
    public volatile boolean isLoadElectCardData = true;
    public volatile boolean cloneTaskLoaded = false;
    public volatile boolean cloneTodoLoaded = false;
    public volatile boolean controlLoaded = false;
    public volatile boolean deviceRefreshed = false;
    public List<Device> allDevices = new ArrayList<>();
    public List<CardViewBean> bankCardViews = new ArrayList<>();
    public List<CardViewBean> epidemicCards = new ArrayList<>();
    public List<CardViewBean> backupCards = new ArrayList<>();
    public List<CardViewBean> cardViewBeans;
    public TimerTask refreshTimerTask;
    public boolean isNeedRefresh = true;
    public Device currentDevice;
    public List<CardSettings> cardSettings;
    public List<RemoteTaskData> remoteTasks;
    public List<RemoteTaskData> extraRemoteTasks;
    public final UIRefresh refreshCallback;
    public final Gson gson;
    public List<Future> asyncTasks = new ArrayList<>();
    public final Activity activity;
    public final Context context;
    public PassCardDeleteManager passCardDeleteManager;
    public ElectCardPwVerifyManaer electCardPwVerifyManager;
    public boolean deleteInProgress = false;
    /**
     * A copy-on-write list, so it can be iterated while another thread replaces its contents.
     */
    public List<CardViewBean> cardViewsSnapshot = new CopyOnWriteArrayList<>();
    public final String deviceId;
    public final String accountId;
    public TextView cardSubNameView;
    public Map<String, Pair<String, String>> cardInfoPairs;

    /**
     * Receives the live cardManageBeans list, not a copy, so the receiver should not keep it
     * across reloads.
     */
    public interface UIRefresh {
        void onCardsRefreshed(List<CardManageBean> cards);
    }

    /**
     * Rebuilds allDevices in a fixed order: cross devices, then converted wear devices, then the
     * default device last.
     */
    public final void loadDevices() {
        LogC.info("[crossDevice]CardManageControl", "loadDevice start");
        // The terminal is re-reported only while a delete is in progress.
        if (this.deleteInProgress) {
            LogC.info("[crossDevice]CardManageControl", "loadDevice reportTerminal beg ");
            Router.getInstance(this.context).reportTerminal(null);
            LogC.info("[crossDevice]CardManageControl", "loadDevice reportTerminal end ");
        }
        final List<Device> deviceList = CrossDeviceUtil.getDeviceList(this.context);
        final List<Device> mSmartWearDevices = CrossDeviceUtil.getWearDeviceList(this.context);

        // When the device list is null, allDevices keeps its previous contents, but
        // updateDeviceList, controlLoaded and checkAllLoaded still run.
        if (deviceList != null) {
            allDevices.clear();
            allDevices.addAll(deviceList);
            allDevices.addAll(CrossDeviceWearManager.convertWearDevices(mSmartWearDevices));
            Device defaultDevice = CardManageUtil.getDefaultDevice();
            allDevices.add(defaultDevice);
            deviceRefreshed = false;
            addWearDevice();
        }
        LogC.info("[crossDevice]CardManageControl", "loadDevice success " + allDevices.size());
        updateDeviceList(allDevices);
        // controlLoaded must be set before checkAllLoaded so that check counts this load as
        // finished.
        controlLoaded = true;
        checkAllLoaded();
    }

    /**
     * Reads a dictionary value into MAX_SORT_INDEX. An empty or non-numeric value leaves the
     * current value unchanged, which starts at 999999999.
     */
    public void querySuperAccessDeleteVersion() {
        String superAccessDeleteFromDeviceVersion = GetDicUtil.getDicValue("super_access_delete_from_device_version_dic","super_access_delete_from_device_version_item");
        if (TextUtils.isEmpty(superAccessDeleteFromDeviceVersion)) {
            return;
        }
        try {
            MAX_SORT_INDEX = Integer.parseInt(superAccessDeleteFromDeviceVersion);
        } catch (NumberFormatException exception) {
            LogC.e("[crossDevice]CardManageControl", "[AccessCard] querySuperAccessDeleteFromDeviceVersion exception");
        }
    }

    public final void deleteCommonTicket2(final String Type, String cardId) {
        // The delete manager is created lazily on first use and then reused for later deletes.
        if (this.passCardDeleteManager == null) {
            this.passCardDeleteManager = new PassCardDeleteManager(this.activity);
        }
        LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  passType : " + Type, false);
        this.passCardDeleteManager.deletePass(Type, cardId, new Callback() {
            public void fail(int errorCode) {
                LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  error code : " + errorCode, false);
                // Both callbacks dismiss the progress indicator before showing the message and
                // reporting the outcome with the pass type.
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageControl.handleErrorCode(CardManageControl.this, R.string.pass_card_delete_failed);
                OverseaPassCardReportManager.getInstance(CardManageControl.getContext(CardManageControl.this)).report("[crossDevice]CardManageControl", Type, "DELETE", "FAIL", "App");
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteCommonTicketInfo  success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageControl.handleErrorCode(CardManageControl.this, R.string.pass_card_delete_success);
                OverseaPassCardReportManager.getInstance(CardManageControl.getContext(CardManageControl.this)).report("[crossDevice]CardManageControl", Type, "DELETE", "SUCCESS", "App");
            }
        });
    }

    /**
     * Malformed JSON yields an empty PassDataInfo instead of an exception, but Gson returns null
     * for null or empty input, so the result can still be null.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        String passDataInfoStr = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = (PassDataInfo) new Gson().fromJson(passDataInfoStr, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            passDataInfo = new PassDataInfo();
        }
        return passDataInfo;
    }

    public final void loadElectCardData() {
        LogC.debug("[crossDevice]CardManageControl", "loadElectCardData main create thread run isLoadElectCardData : " + this.isLoadElectCardData, false);
        loadElectCardDataOperate();
    }

    public final void startConfigTasks() {
        // When the config query is skipped, both clone flags are marked loaded so nothing waits on
        // tasks that never start.
        if (RomUtil.shouldSkipConfigQuery()) {
            cloneTaskLoaded = true;
            cloneTodoLoaded = true;
            return;
        }
        // The futures are kept in asyncTasks so they can be tracked after submission.
        Future dynamicTask = ThreadPoolFactory.submit(10010, "[crossDevice]CardManageControl", "queryTransportConfig", () -> initRouter());
        asyncTasks.add(dynamicTask);
        Future extraTask = ThreadPoolFactory.submit(10010, "[crossDevice]CardManageControl", "extraConfigTask", () -> syncIssuerExtra());
        asyncTasks.add(extraTask);
    }

    /**
     * Shows the progress dialog before starting the delete on a pool thread. Every callback path
     * dismisses it.
     */
    public final void deleteDriverCard(final OCRPassDataInfo info, final boolean needToast) {
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteDriverCard", new DriverDeleteRunnable(this.context, info, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass querySuccess", false);
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", true, needToast);
                // Success is reported with result code 0 to analytics and 0 to reportEvent. The
                // fail path uses 1 and -1.
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driver_delete");
                mElectronicCardBIData.setSerialNumber("OCR driver delete success");
                mElectronicCardBIData.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEvent("IDCard_015001", 0, "licens_driver", "DriverCard delete success", "0");
            }

            public void fail(String errorInfo) {
                LogC.warn("[crossDevice]CardManageControl", "deleteDriverPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", false, needToast);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driver_delete");
                mElectronicCardBIData.setSerialNumber("OCR driver delete failed, erroInfo:" + errorInfo);
                mElectronicCardBIData.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEvent("IDCard_015001", -1, "licens_driver", "DriverCard delete driver failed " + errorInfo, null);
            }
        }));
    }

    /**
     * Looks up the task whose id equals this task's relate-task id. remoteTasks is searched before
     * extraRemoteTasks, and the first match wins. No relate-task id gives null. An id that is not
     * a number gives an empty RemoteTaskData rather than null.
     */
    public RemoteTaskData findRelateTask(RemoteTaskData task) {
        try {
            if (task.getRelateTask() == null) {
                return null;
            }
            for (int i = 0; i < this.remoteTasks.size(); i++) {
                if (this.remoteTasks.get(i).getTaskId() == Long.parseLong(task.getRelateTask())) {
                    return this.remoteTasks.get(i);
                }
            }
            for (int i2 = 0; i2 < this.extraRemoteTasks.size(); i2++) {
                if (this.extraRemoteTasks.get(i2).getTaskId() == Long.parseLong(task.getRelateTask())) {
                    return this.extraRemoteTasks.get(i2);
                }
            }
            return null;
        } catch (NumberFormatException e) {
            return new RemoteTaskData();
        }
    }

    public final void notifyCardListRefresh() {
        if (this.refreshCallback != null) {
            this.refreshCallback.onCardsRefreshed(this.cardManageBeans);
        }
    }

    /**
     * Kept as a separate entry point that only logs and delegates, so the log shows which path
     * asked for the refresh.
     */
    public void refreshCardData() {
        LogC.info("[crossDevice]CardManageControl", "only refreshCardData");
        refreshAllCardData();
    }

    /**
     * The calendar reminder is deleted only when calendar permission is granted. Either way
     * handleOcrCalendarDone is told whether the permission succeeded.
     */
    public final void deleteDriverPassWithCalendar(final OCRPassDataInfo info) {
        CalendarUtil.requestCalendarPermission(this.activity, new CalendarPermCallBack() {
            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass getCalendarPermissoin success", false);
                PassportDataBean passpotBean = PassDataExchangeUtil.toPassportBean(info);
                if (passpotBean == null) {
                    LogC.warn("[crossDevice]CardManageControl", "deleteDriverPass passportBean == null", false);
                    return;
                }
                Map<String, String> args = new HashMap<>();
                // Locale.ROOT keeps the format call itself independent of the device locale. The
                // title is built from the reminder resource and the formatted id value.
                args.put("calendarTitle", String.format(Locale.ROOT, CardManageControl.getContext(CardManageControl.this).getString(R.string.id_driver_expiration_reminder_title), new Object[]{CalendarUtil.formatDate(passpotBean.getIdValue())}));
                CalendarUtil.deleteCalendarEvent(CardManageControl.getContext(CardManageControl.this), args);
                CardManageControl.handleOcrCalendarDone(CardManageControl.this, info, true);
            }

            public void fail() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDriverPass getCalendarPermissoin fail", false);
                CardManageControl.handleOcrCalendarDone(CardManageControl.this, info, false);
            }
        });
    }

    /**
     * Same effect as notifyCardListRefresh: the callback gets the live list.
     */
    public final void notifyCardListChanged() {
        if (this.refreshCallback != null) {
            this.refreshCallback.onCardsRefreshed(this.cardManageBeans);
        }
    }

    /**
     * 手表设备上不显示 AI 卡
     *
     * @param cards 待过滤的卡列表
     */
    public final List<CardManageBean> removeAiPassAtWearDevice(Device device, List<CardManageBean> cards, Device connectedDevice) {
        // Always returns a new list, so the caller's list is never modified.
        List<CardManageBean> result = new ArrayList<>();
        Device connectedWearDevice = CrossDeviceWearManager.getInstance(BaseCommonContext.getInstance().getContext()).getConnectedDevice();
        // Cards are filtered only when connectedDevice is a wear device other than the wear device
        // the manager reports as connected. A null or non-wear device, or the connected wear
        // device itself, gets every card.
        if (connectedDevice == null || !connectedDevice.isWearDevice() || connectedDevice.equals(connectedWearDevice)) {
            LogC.info("[crossDevice]CardManageControl", "removeAiPassAtWearDevice not wear return");
            result.addAll(cards);
            return result;
        }
        for (CardManageBean card : cards) {
            NFCCardsInfoEntity nfcCardsInfoEntity = card.getCardInfo();
            // Cards without card info are kept. Only entries flagged as AI passes are dropped.
            if (nfcCardsInfoEntity != null && nfcCardsInfoEntity.isAIPass()) {
                continue;
            }
            result.add(card);
        }
        return result;
    }

    public final void deleteDrivingPass(OCRPassDataInfo info) {
        // Same flow as deleteDriverCard, but the result is always toasted and reported under the
        // driving event id.
        showProgressDialog(this.context.getString(R.string.id_passport_delete_progress));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteDrivingPass", new DrivingDeleteRunnable(this.context, info, new OCRCallBack() {
            public void querySuccess(List<OCRPassDataInfo> list) {
                CardManageControl.dismissProgress(CardManageControl.this);
                LogC.debug("[crossDevice]CardManageControl", "deleteDrivingPassportPass querySuccess", false);
            }

            public void success() {
                LogC.debug("[crossDevice]CardManageControl", "deleteDrivingPassportPass success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", true, true);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driving_delete");
                mElectronicCardBIData.setSerialNumber("OCR driving delete success");
                mElectronicCardBIData.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEvent("IDCard_025001", 0, "licens_driving", "DrivingCard delete success", "0");
            }

            public void fail(String errorInfo) {
                LogC.warn("[crossDevice]CardManageControl", "deleteDrivingPassportPass failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this), "[crossDevice]CardManageControl", false, true);
                ElectronicCardBIData mElectronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                mElectronicCardBIData.setCardType("OCR_driving_delete");
                mElectronicCardBIData.setSerialNumber("OCR driving delete failed, erroInfo:" + errorInfo);
                mElectronicCardBIData.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), mElectronicCardBIData);
                CardManageCommonUtil.reportEvent("IDCard_025001", -1, "licens_driving", "DrivingCard delete driving failed, errorInfo : " + errorInfo, null);
            }
        }));
    }

    /**
     * Bank cards are described by their card status, or by migrate state when no card info exists.
     * Other cards are described by remote-task state taken from the sort index. The entity from
     * getCardInfo is dereferenced without a null check.
     */
    public String getCardStatusText(CardManageBean card) {
        NFCCardsInfoEntity nfcCardsInfoEntity = card.getCardInfo();
        if (nfcCardsInfoEntity.isBankCard()) {
            if (nfcCardsInfoEntity.getCardInfo() != null) {
                // Statuses 2 and 3 get card-manage specific texts. Every other status uses the
                // shared NFC status description.
                if (nfcCardsInfoEntity.getCardInfo().getStatus() == 2) {
                    return this.context.getString(R.string.bankcard_card_manage_support_delete);
                }
                if (3 == nfcCardsInfoEntity.getCardInfo().getStatus()) {
                    return this.context.getString(R.string.bankcard_card_manager_unbinding);
                }
                return NFCOpenApiImpl.getInstance(this.context.getApplicationContext()).getCardStatusDesc(nfcCardsInfoEntity.getCardInfo().getStatus());
            }
            return nfcCardsInfoEntity.getBankCardOperateState() == BankCardInfoEntity.BankCardOperateState.NORMAL ? getOperationHint(card) : BankCardMigrateUtil.getMigrateStatusText(nfcCardsInfoEntity);
        } else if (card.getRemoteTask() == null) {
            return getOperationHint(card);
        } else {
            // 远程任务的状态码
            switch (card.getSortIndex()) {
                case 0:
                    return getOperationHint(card);
                case 17:
                    return this.context.getResources().getString(R.string.wb_card_manage_copying);
                case 18:
                    return this.context.getResources().getString(R.string.wb_card_manage_copy_failed);
                case 33:
                    return this.context.getResources().getString(R.string.wb_card_manage_deleting);
                case 34:
                    return this.context.getResources().getString(R.string.wb_card_manage_delete_failed);
                case 49:
                    return getMoveText(card.getRemoteTask(), card.getDevice());
                case 50:
                    return this.context.getResources().getString(R.string.wb_card_manage_move_failed);
                default:
                    return "";
            }
        }
    }

    /**
     * Copies the product id from a setting onto a card only when type, issuer and card number all
     * match. A null card is ignored, but cardSetting must not be null.
     */
    public final void updateProductId(CardSettings cardSetting, NFCCardsInfoEntity cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (cardSetting.getCardType() != cardInfo.getCardType()) {
            return;
        }
        // Issuers match when they are equal, or when the setting's issuer is this device id and
        // the card's issuer is this account id.
        if (!TextUtils.equals(cardSetting.getIssuerId(), cardInfo.getIssuerId())
                && (!TextUtils.equals(cardSetting.getIssuerId(), this.deviceId)
                || !TextUtils.equals(cardInfo.getIssuerId(), this.accountId))) {
            return;
        }
        // The stored number is decrypted and both sides are passed through formatCardNum, so the
        // stored and displayed forms compare the same.
        String cardNumber = CommonAegisAESManager.getInstance().decrypt(cardSetting.getEncryptNum());
        if (TextUtils.equals(CardNumUtil.formatCardNum(cardNumber)
                , CardNumUtil.formatCardNum(cardInfo.getCardNumber()))) {
            cardInfo.setProductId(cardSetting.getProductId());
        }
    }

    /**
     * 按卡号去重
     *
     * @param cardInfoEntityList 卡列表
     */
    public final void removeDuplicateCards(List<NFCCardsInfoEntity> cardInfoEntityList) {
        if (ListUtils.isEmpty(cardInfoEntityList)) {
            return;
        }
        LogC.info("[crossDevice]CardManageControl", "removeDuplicates before " + cardInfoEntityList.size());
        List<NFCCardsInfoEntity> result = new ArrayList<>();
        Map<String, NFCCardsInfoEntity> cardNum2NfcCardEntityMap = new HashMap<>();
        for (NFCCardsInfoEntity nfcCardsInfoEntity : cardInfoEntityList) {
            if (!TextUtils.isEmpty(nfcCardsInfoEntity.getCardNumber())) {
                if (!cardNum2NfcCardEntityMap.containsKey(nfcCardsInfoEntity.getCardNumber())) {
                    cardNum2NfcCardEntityMap.put(nfcCardsInfoEntity.getCardNumber(), nfcCardsInfoEntity);
                    result.add(nfcCardsInfoEntity);
                }
            } else {
                result.add(nfcCardsInfoEntity);
            }
        }
        cardInfoEntityList.clear();
        cardInfoEntityList.addAll(result);
        LogC.info("[crossDevice]CardManageControl", "removeDuplicates after " + cardInfoEntityList.size());
    }

    public final void deleteElectronicCards(final String passType, final CardViewBean cardViewBean) {
        // On permission failure nothing is deleted and only a log is written.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsFail() {
                LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards onRequestPermissionsFail", false);
            }

            public void onRequestPermissionsSucess() {
                LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards onRequestPermissionsSucess type : " + passType, false);
                Object mOrgData = cardViewBean.getOrgData();
                // Trusteeship data is handled before any pass-type check, so its passType is
                // ignored. OCR data is routed by passType, and unknown types are only logged.
                if (mOrgData instanceof PassTrusteeshipInfo) {
                    LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards is remote card", false);
                    CardManageControl.handleTrusteeshipInfo(CardManageControl.this, (PassTrusteeshipInfo) mOrgData);
                } else if (mOrgData instanceof OCRPassDataInfo) {
                    OCRPassDataInfo realData = (OCRPassDataInfo) mOrgData;
                    if ("hwpass.com.huawei.pass.passport".equals(passType)) {
                        CardManageControl.handleOcrInfo(CardManageControl.this, realData);
                    } else if ("hwpass.com.huawei.pass.driver".equals(passType)) {
                        CardManageControl.handleOcrAdd(CardManageControl.this, realData);
                    } else if ("hwpass.com.huawei.pass.driving".equals(passType)) {
                        CardManageControl.handleOcrBind(CardManageControl.this, realData);
                    } else if ("hwpass.license.hkandmacao".equals(passType)) {
                        CardManageControl.handleOcrUpdate(CardManageControl.this, realData);
                    } else if ("hwpass.license.other".equals(passType)) {
                        CardManageControl.handleOcrDelete(CardManageControl.this, realData);
                    } else if ("hwpass.license.idcard".equals(passType)) {
                        CardManageControl.handleOcrCheck(CardManageControl.this, realData);
                    } else if ("hwpass.license.otherentity".equals(passType)) {
                        CardManageControl.handleOcrSync(CardManageControl.this, realData);
                    } else {
                        LogC.debug("[crossDevice]CardManageControl", "deleteElectronicCards other type : " + passType, false);
                    }
                } else {
                    LogC.warn("[crossDevice]CardManageControl", "deleteElectronicCards not instanceof ocr", false);
                }
            }
        }, null);
    }

    public int getSuperAccessDeleteVersion() {
        return MAX_SORT_INDEX;
    }

    /**
     * The raw list is cast element by element, so any element that is not an NFCCardsInfoEntity
     * throws ClassCastException. Null elements are skipped by updateProductId.
     */
    public final void updateProductIdForAll(List nfcCards, final CardSettings cardSetting) {
        nfcCards.forEach(cardInfo -> updateProductId(cardSetting, (NFCCardsInfoEntity) cardInfo));
    }
}
