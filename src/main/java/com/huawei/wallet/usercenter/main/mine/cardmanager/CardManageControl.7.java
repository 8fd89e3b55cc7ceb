package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionDeleteCallback;
import com.huawei.wallet.epidemicprevention.logic.EpidemicPreventionCardDeleteRunnable;
import com.huawei.wallet.hkandmacao.logic.HkAndMacaoDeleteRunnable;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.other.logic.OtherDeleteRunnable;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.SpecialControlBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the state for the cross-device card management screen. Each volatile loaded flag is set by
 * its loader, which then calls checkAllLoaded.
 */
public class CardManageControl {
    private static final String TAG = "[crossDevice]CardManageControl";
    public final Activity activity;

    public final Context context;

    public final String accountId;

    public final String deviceId;

    public final Gson gson;

    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();

    /**
     * Read by getTaskKey when keys are built for incoming tasks.
     */
    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    /**
     * Newest task per card key, filled by collectLatestTasks.
     */
    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public final List<CardViewBean> cardViewList = new ArrayList<>();

    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    public final UIRefresh refreshCallback;

    public List<RemoteTaskData> remoteTasks;

    /**
     * Concurrent map behind a volatile reference, so it can be swapped as a whole and read from
     * other threads.
     */
    public volatile Map<String, CardShrinkBean> cardShrinkBeans = new ConcurrentHashMap<>();

    public TextView cardSubNameView;

    public volatile boolean cardSupportLoaded = false;

    public volatile boolean isRefreshing = false;

    public volatile boolean carKeyLoadFinished = false;

    public volatile boolean electLoadFinished = false;

    public volatile boolean dicsLoaded = false;

    public volatile boolean cloneTaskLoaded = false;

    public volatile boolean cloneTodoLoaded = false;

    public volatile boolean calendarChecked = false;

    public volatile boolean deleteFlagSet = false;

    public PassCardDeleteManager passCardDeleteManager;

    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();

    public List<Device> allDevices = new ArrayList<>();

    public List<CardSettings> cardSettings;

    public List<CardViewBean> cardViewBeans;

    public List<CardViewBean> bankCardViews = new ArrayList<>();

    public List<CardViewBean> epidemicCards = new ArrayList<>();

    public boolean deleteInProgress = false;

    public boolean refreshEnabled = true;

    /**
     * Static, so the support cache is shared by every instance and survives across screens in the
     * same process.
     */
    public static Map<String, CardSupportBean> cardSupportCache = new HashMap<>();

    public static int MAX_SORT_INDEX = 999999999;

    /**
     * License types mask the sub name to its first character: name "Card" with sub name "Abc"
     * gives "Card(A**)". A one-character sub name is shown in full.
     */
    public final String getCardDisplayName(CardViewBean card) {
        String displayName;
        if (CardManageUtil.isLicensePassType(card.getCardPassType())) {
            // Other-entity licenses show only the sub name, or a default label when it is empty.
            if (TextUtils.equals("hwpass.license.otherentity", card.getCardPassType())) {
                displayName = TextUtils.isEmpty(card.getCardSubName()) ? context.getString(R.string.id_other_entity_card) : card.getCardSubName();
            } else if (TextUtils.isEmpty(card.getCardSubName())) {
                displayName = card.getCardName();
            } else if (card.getCardSubName().length() > 1) {
                card.getCardSubName().length();
                displayName = String.format(Locale.ROOT, "%s(%s**)", card.getCardName(),
                        card.getCardSubName().substring(0, 1));
            } else {
                displayName = String.format(Locale.ROOT, "%s(%s)", card.getCardName(), card.getCardSubName());
            }
        } else if (card.getCardType() == 501) {
            // Type 501 uses the air name only and has no fallback when it is empty.
            displayName = card.getCardAirNewName();
        } else {
            displayName = TextUtils.isEmpty(card.getCardName()) ?
                    context.getString(R.string.membership_card) :
                    card.getCardName();
        }
        return displayName;
    }

    /**
     * The progress dialog is shown before the background delete starts. Both callbacks hop to the
     * UI thread to dismiss it and toast.
     */
    public void deleteEpidemicPass(String passType, String organizationPassId) {
        showProgressDialog(context.getResources().getString(R.string.nfc_card_instruction_nullifying));
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassTypeIdentifier(passType);
        passDataInfo.setOrganizationPassId(organizationPassId);
        EpidemicPreventionCardDeleteRunnable runnable = new EpidemicPreventionCardDeleteRunnable(passDataInfo,
                new EpidemicPreventionDeleteCallback() {
                    @Override
                    public void success() {
                        LogC.info(TAG, "deleteEpCard success");
                        UIUtil.runOnUiThread(() -> showDeleteSuccess());
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        LogC.error(TAG, "deleteEpCard failed, errorCode " + errorCode);
                        UIUtil.runOnUiThread(() -> showDeleteFailure());
                    }

                    public final void showDeleteSuccess() {
                        CardManageControl.dismissProgress(CardManageControl.this);
                        ToastManager.show(CardManageControl.getContext(CardManageControl.this),
                                R.string.id_passport_detail_delete_success);
                    }

                    public final void showDeleteFailure() {
                        CardManageControl.dismissProgress(CardManageControl.this);
                        ToastManager.show(CardManageControl.getContext(CardManageControl.this),
                                R.string.id_passport_detail_delete_fail);
                    }
                });
        ThreadPoolFactory.execute(10010, TAG, "deleteEpCard", runnable);
    }

    /**
     * Never returns null. Card kinds not matched below, or builders returning null, get a default
     * CardSupportBean.
     */
    public CardSupportBean resolveCardSupport(@NonNull final NFCCardsInfoEntity card, @NonNull final Device device) {
        CardSupportBean cardSupportBean = null;
        if (card.isBankCard()) {
            cardSupportBean = buildBankCardSupport(card);
        } else if (card.isTraffic()) {
            cardSupportBean = buildCardSupportBean(card.getIssuerId(), device);
            // This issuer allows moving only for card numbers BusCardCommonUtil accepts. Other
            // numbers keep the issuer-level move flag.
            if (TextUtils.equals("t_yt_lnt_mot", card.getIssuerId()) && BusCardCommonUtil.isMovableCardNumber(card.getCardNumber())) {
                cardSupportBean.setSupportMove(true);
            }
        } else if (card.isAIPass()) {
            cardSupportBean = buildAIPassCardSupport(card, device);
        } else if (card.isIDCard()) {
            cardSupportBean = buildCardSupport(card, device);
        }
        return cardSupportBean == null ? new CardSupportBean() : cardSupportBean;
    }

    /**
     * The static cache is replaced only by a non-empty map, so an empty read keeps whatever an
     * earlier load stored.
     */
    public final void loadSupportCache() {
        Map<String, CardSupportBean> supportBeanMap = CrossDeviceUtil.getCardSupportMap(context);
        if (supportBeanMap != null && !supportBeanMap.isEmpty()) {
            cardSupportCache = supportBeanMap;
        }
        // The flag is set even when nothing was loaded, so checkAllLoaded is never blocked by an
        // empty source.
        electLoadFinished = true;
        checkAllLoaded();
    }

    /**
     * Keeps only the newest task per card key in extraRemoteTaskMap. When z is false, stale tasks
     * also get their status rewritten and reported. A null list is a no-op.
     */
    public final void collectLatestTasks(List<RemoteTaskData> taskList, boolean z) {
        if (taskList == null) {
            return;
        }
        for (RemoteTaskData task : taskList) {
            if ("Pretreatment".equals(task.getOperType())) {
                continue;
            }
            NFCCardsInfoEntity nfcInfo;
            try {
                // Unparsable card info becomes an empty entity rather than skipping the task, so
                // it still goes through key lookup.
                nfcInfo = gson.fromJson(task.getCardInfo(), NFCCardsInfoEntity.class);
            } catch (JsonSyntaxException e) {
                nfcInfo = new NFCCardsInfoEntity();
            }
            // The source device wins. The destination device is used only when the task has no
            // source id.
            String deviceId = TextUtils.isEmpty(task.getSrcDevId()) ? task.getDestDevId() : task.getSrcDevId();
            // The key depends on what remoteTaskMap already holds. Tasks that yield no key are
            // dropped entirely.
            String key = CardManageCommonUtil.getTaskKey(remoteTaskMap, nfcInfo, deviceId);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // AI pass tasks never time out here. The check runs only when z is false.
            if (!z && nfcInfo != null && !nfcInfo.isAIPass()) {
                boolean networkFail = NFCPreferences.getInstance(context).getBoolean("network_failed_" + task.getTaskId(), false);
                // A task counts as stale after 300000 ms (5 minutes) or when a network failure was
                // recorded under "network_failed_" plus its task id.
                if (DealTaskUtil.isTaskTimeout(task, 300000) || networkFail) {
                    // The report runs on the pool and reads the task's status when it executes,
                    // while the status is changed on the next line on this thread.
                    ThreadPoolFactory.execute(10010, TAG, "reportTimeout",
                            () -> reportTimeoutTask(task));
                    task.setStatus(CardManageCommonUtil.getTimeoutStatus(task));
                }
            }
            RemoteTaskData taskData = extraRemoteTaskMap.get(key);
            if (taskData == null) {
                extraRemoteTaskMap.put(key, task);
            } else if (task.getUpdateTime().compareToIgnoreCase(taskData.getUpdateTime()) > 0) {
                extraRemoteTaskMap.put(key, task);
            }
        }
    }

    /**
     * Success and failure each dismiss progress, show the result and report analytics with result
     * code 0 or 1. The event code is 0 or -1.
     */
    public final void deleteHkAndMacaoPass(OCRPassDataInfo ocrPassDataInfo, boolean isFromNewUI) {
        showProgressDialog(context.getString(R.string.id_passport_delete_progress));
        HkAndMacaoDeleteRunnable deleteRunnable = new HkAndMacaoDeleteRunnable(context, ocrPassDataInfo,
                new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.logInfo(TAG, "deleteHkAndMacaoCard delete card success", false);
                        CardManageControl.dismissProgress(CardManageControl.this);
                        CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                                TAG, true, isFromNewUI);
                        ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                        ePass.setEventId("OCR_hkandmacao_delete");
                        ePass.setMessage("OCR hkandmacao delete success");
                        ePass.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), ePass);
                        CardManageCommonUtil.reportEvent("IDCard_055001", 0,
                                "license_hkandmacao", "deletehkandmacao delete success", "0");
                    }

                    @Override
                    public void fail(String errorInfo) {
                        LogC.logError(TAG, "deleteHkAndMacaoCard deleteCard failed!", false);
                        CardManageControl.dismissProgress(CardManageControl.this);
                        CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                                TAG, false, isFromNewUI);

                        ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                        ePass.setEventId("OCR_hkandmacao_delete");
                        ePass.setMessage("OCR hkandmacao delete failed, error info:" + errorInfo);
                        ePass.setResultCode(1);
                        ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), ePass);
                        CardManageCommonUtil.reportEvent("IDCard_055001", -1,
                                "license_hkandmacao", "deletehkandmacao delete other failed " + errorInfo, null);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                        // A query callback also ends the progress dialog so it is not left
                        // showing.
                        CardManageControl.dismissProgress(CardManageControl.this);
                        LogC.logInfo(TAG, "deleteHKAndMacaoPass querySuccess", false);
                    }
                });
        ThreadPoolFactory.execute(10010, TAG, "deleteHKAndMacaoPass", deleteRunnable);
    }

    /**
     * An empty or null cache yields a fresh default bean. A non-empty cache returns null for an
     * unknown id, so callers must handle null.
     */
    public final CardSupportBean getCardSupportById(String cardId) {
        if (cardSupportCache == null || cardSupportCache.isEmpty()) {
            return new CardSupportBean();
        }
        return cardSupportCache.get(cardId);
    }

    /**
     * Malformed or empty config means no special controls are applied. dicsLoaded is still set so
     * loading can complete.
     */
    public final void loadSpecialControl() {
        String dicData = GetDicUtil.getValue("crossDevice", "special_issuer_control");
        List<SpecialControlBean> controlList = null;
        try {
            controlList = new Gson().fromJson(dicData, new TypeToken<List<SpecialControlBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // malformed config is treated as no special controls
        }
        if (controlList != null && !controlList.isEmpty()) {
            applySpecialControls(controlList);
        }
        dicsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Mutates the list in place and returns the same instance. Every entry's position becomes 1.
     * Null returns null.
     */
    public final List<CardManageBean> applyCardManageState(List<CardManageBean> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            CardManageBean manageBean = list.get(i);
            manageBean.setPosition(1);
        }
        return list;
    }

    /**
     * Same flow as the Hong Kong and Macao delete, with id card event ids.
     */
    public final void deleteIdCard(OCRPassDataInfo ocrPassDataInfo, boolean isFromNewUI) {
        showProgressDialog(context.getString(R.string.id_passport_delete_progress));
        OtherDeleteRunnable deleteRunnable = new OtherDeleteRunnable(context, ocrPassDataInfo, new OCRCallBack() {
            @Override
            public void success() {
                LogC.logInfo(TAG, "deleteIdCardCard delete card success", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        TAG, true, isFromNewUI);
                ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                ePass.setEventId("OCR_idcard_delete");
                ePass.setMessage("OCR idcard delete success");
                ePass.setResultCode(0);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), ePass);
                EidHiAnalyticsUtil.reportEvent("IDCard_063001", 0, "deleteIdCardCard delete success", "0");
            }

            @Override
            public void fail(String errorInfo) {
                LogC.logError(TAG, "deleteIdCardCard deleteCard failed!", false);
                CardManageControl.dismissProgress(CardManageControl.this);
                CardManageCommonUtil.showDeleteResult(CardManageControl.getActivity(CardManageControl.this),
                        TAG, false, isFromNewUI);

                ElectronicCardBIData ePass = new ElectronicCardBIData(System.currentTimeMillis());
                ePass.setEventId("OCR_idcard_delete");
                ePass.setMessage("OCR idcard delete failed, error info:" + errorInfo);
                ePass.setResultCode(1);
                ElectronicCardHiAnalyticsUtil.report(CardManageControl.getContext(CardManageControl.this), ePass);
                EidHiAnalyticsUtil.reportEvent("IDCard_063001",
                        -1, "deleteIdCardCard delete idcard failed " + errorInfo, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "deleteIDCard", deleteRunnable);
    }

    public final String getCopyAndDeleteHint(NFCCardsInfoEntity card) {
        return card.isBankCard() ?
                context.getString(R.string.bankcard_card_manage_support_copy_and_del) :
                context.getString(R.string.wb_card_manage_support_copy_and_del);
    }

    /**
     * The router is initialised on every call, but cloneTaskLoaded is set and checkAllLoaded runs
     * only the first time.
     */
    public final void initRouter() {
        Router.getInstance(context).init();
        if (cloneTaskLoaded) {
            return;
        }
        cloneTaskLoaded = true;
        checkAllLoaded();
    }

    /**
     * The colour is resolved from the activity. Each view is optional, and a null one is skipped.
     */
    public final void showStatus(ImageView icon, String text, int colorRes, int bgRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setBackgroundResource(bgRes);
        }
        if (cardSubNameView != null) {
            cardSubNameView.setVisibility(View.VISIBLE);
            cardSubNameView.setText(text);
            cardSubNameView.setTextColor(color);
        }
    }

    /**
     * Both outcomes continue the OCR sync. The flag records whether calendar permission was
     * granted.
     */
    public final void checkCalendarPermission(OCRPassDataInfo ocrPassDataInfo) {
        CalendarUtil.requestPermission(activity, new CalendarPermCallBack() {
            @Override
            public void success() {
                LogC.logInfo(TAG, "getCalendarPermissoin success", false);
                IDCardDataBean dataBean = PassDataExchangeUtil.toIdCardDataBean(ocrPassDataInfo);
                if (dataBean == null) {
                    LogC.logError(TAG, "deleteIdCardCheckPermision idCardDataInfo == null", false);
                    return;
                }
                String idNumber = dataBean.getIdNumberValue();
                // Only an 18-character id number adds a calendar event. Any other length logs an
                // error but the sync still runs with flag true.
                if (TextUtils.isEmpty(idNumber) || idNumber.length() != 18) {
                    LogC.logError(TAG, "getCalendarPermissoin id length fail", false);
                } else {
                    // Keeps the last 4 characters: for 18 characters this is substring(14, 18).
                    idNumber = idNumber.substring(idNumber.length() - 4, idNumber.length());
                    Map<String, String> map = new HashMap<>();
                    String title = String.format(Locale.ROOT,
                            CardManageControl.getActivity(CardManageControl.this)
                                    .getString(R.string.id_idcard_license_reminder_title_global),
                            idNumber, CardManageControl.getActivity(CardManageControl.this)
                                    .getString(R.string.hwpay_cardinfo_id_card_id));
                    map.put("calendarTitle", title);
                    CalendarUtil.addEvent(CardManageControl.getActivity(CardManageControl.this), map);
                }
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassDataInfo, true);
            }

            @Override
            public void fail() {
                LogC.logInfo(TAG, "getCalendarPermissoin fail", false);
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassDataInfo, false);
            }
        });
    }

    public List<Device> getDevices() {
        return allDevices;
    }

    /**
     * The query returns its response synchronously on the calling thread. Issuer extras are saved
     * and the delay flag set only when returnCode is 0.
     */
    public final void syncIssuerExtra() {
        QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest();
        request.setQueryFlag(1);
        CommonCardServer cardServer = new CommonCardServer(context, "TransportationCard");
        QueryTransCardIssuerExtraResponse response = cardServer.queryTransCardIssuerExtra(request);
        if (response != null && response.returnCode == 0) {
            WalletCardInfoDBManager gDb = WalletCardInfoDBManager.getInstance(context);
            gDb.saveIssuerExtras(response.getIssuerExtras(), null);
            TCRemovablePreferences TCRPref = TCRemovablePreferences.getInstance(context);
            TCRPref.putBoolean("sync_all_issuer_extra_delay", true);
        }
        // The loaded flag is set whatever the query result, so a failed sync does not stall
        // checkAllLoaded. Later calls skip it.
        if (cloneTodoLoaded) {
            return;
        }
        cloneTodoLoaded = true;
        checkAllLoaded();
    }

    public void setShrinkEnabled(boolean enabled) {
        this.deleteInProgress = enabled;
    }

    /**
     * The delete manager is created lazily and reused on later calls.
     */
    public final void deleteKitCard(PassInfo passInfo) {
        if (passCardDeleteManager == null) {
            passCardDeleteManager = new PassCardDeleteManager(activity);
        }
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        String passId = passDataInfo.getOrganizationPassId();
        String passType = passDataInfo.getPassTypeIdentifier();
        // Both pass type and pass id are required. Otherwise the call returns without deleting or
        // reporting anything.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.logInfo(TAG, "deleteKitCard passType or passId is null", false);
            return;
        }
        LogC.debug(TAG, "deleteKitCard passId # passType : " + passType);
        passCardDeleteManager.deletePass(passType, passId);
    }

    public List<RemoteTaskData> getRemoteTasks() {
        return remoteTasks;
    }

    public final void reportTimeoutTask(RemoteTaskData taskData) {
        DealTaskUtil.reportTaskStatus(context, taskData, taskData.getStatus());
    }

    /**
     * Null input or an unconvertible bean ends silently. Passes with a valid date go through the
     * calendar-aware delete. Others are deleted directly with flag true.
     */
    public final void deleteOtherEntityCard(OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            LogC.logInfo(TAG, "deleteOECardCheckPermision ocrPassDataInfo is null", false);
            return;
        }
        OtherEntityDataBean oeDataBean = PassDataExchangeUtil.toOtherEntityDataBean(ocrPassDataInfo);
        if (oeDataBean == null) {
            LogC.logInfo(TAG, "deleteOECardCheckPermision oeDataBean is null", false);
            return;
        }
        String oeValidDate = oeDataBean.getOEValidDate();
        if (TextUtils.isEmpty(oeValidDate)) {
            deleteOtherEntityPass(ocrPassDataInfo, true);
        } else {
            deleteCalendarAndOePass(ocrPassDataInfo, oeDataBean);
        }
    }

    /**
     * Copy is always off. Delete support comes from the issuer database for cloud devices and from
     * CardManageUtil for local ones.
     */
    public final CardSupportBean buildCardSupportBean(String issuerId, Device device) {
        CardSupportBean cardSupport = new CardSupportBean();
        cardSupport.setSupportCopy(false);
        cardSupport.setSupportMove(CardManageUtil.isSupportMove(context, issuerId));
        cardSupport.setIssuerId(issuerId);
        boolean deletable = false;
        IssuerInfoItem info = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        if (info != null) {
            deletable |= info.isSupportDelete(context) || false;
        }
        if (!device.isCloudDevice()) {
            cardSupport.setSupportDelete(CardManageUtil.isSupportDelete(activity, issuerId));
        } else {
            cardSupport.setSupportDelete(deletable);
        }
        // Applied last so it overrides both the move and delete results above, for any device.
        if (CommonUtil.isSpecialIssuer(issuerId)) {
            cardSupport.setSupportMove(false);
            cardSupport.setSupportDelete(true);
        }
        return cardSupport;
    }

}
