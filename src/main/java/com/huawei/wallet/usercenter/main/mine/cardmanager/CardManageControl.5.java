package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * Builds the per-device card lists for card management, with head, title, banner and fold items.
 * Loader methods fill the shared fields and each counts down its CountDownLatch when done.
 */
public class CardManageControl {

    public static final String BACKUP_RECOVERY = "BackupRecovery";

    public static final String SPECIAL_ISSUER_CONTROL = "special_issuer_control";

    public static final String LOG_TAG = "[crossDevice]CardManageControl";

    public static final String DELETE_VERSION_DIC_KEY = "super_access_delete_from_device_version_dic";
    public static final String DELETE_VERSION_ITEM_KEY = "super_access_delete_from_device_version_item";

    public final Context context;

    public final Activity activity;

    public List<RemoteTaskData> remoteTasks;

    public List<RemoteTaskData> extraRemoteTasks;

    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();

    public List<CardViewBean> cardViewBeans;

    public List<CardViewBean> attachedCards;

    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();

    public final List<CardViewBean> cardViewList = new ArrayList<>();

    public List<CardSettings> cardSettings;

    /**
     * Number of current-device cards shown before the rest are folded.
     */
    public static final int CURRENT_DEVICE_CARD_LIMIT = 3;

    public final List<CardViewBean> cardViewBeans2 = new ArrayList<>();

    /**
     * These flags are volatile so a write from one loader thread is seen by readers on other
     * threads.
     */
    public volatile boolean carKeyLoadFinished = false;

    public volatile boolean dataSyncFinished = false;

    public volatile boolean cardSettingsLoaded = false;

    public final String deviceId;

    public final Gson gson;

    public List<CardViewBean> bankCardViews = new ArrayList<>();

    public Map<String, String> cardTitleMap = new HashMap<>();

    public Map<String, Pair<String, String>> cardInfoPairs;

    public List<CardViewBean> backupCards = new ArrayList<>();

    public List<Future> asyncTasks = new ArrayList<>();

    public boolean deleteInProgress = false;

    public boolean deleting = false;

    /**
     * Iteration works on a snapshot, so reading this list does not throw if it changes at the same
     * time.
     */
    public List<CardViewBean> carKeyCards = new CopyOnWriteArrayList<>();

    public final void checkStoragePermissionAndDelete(String passType, String cardId) {
        LogC.infoWithFlag(LOG_TAG, "checkStoragePermissionWhenDelete begin", false);
        // Without network the method returns with no permission request and no delete. A denied
        // permission is only logged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogC.infoWithFlag(LOG_TAG, "checkStoragePermissionWhenDelete isConnectAndAvailable is false",
                    false);
            return;
        }
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(LOG_TAG, "delete epidemic prevention card onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                CardManageControl.deleteAfterPermission(CardManageControl.this, passType, cardId);
            }
        }, null);
    }

    public final List<CardManageBean> parseDeviceCards(Device device) {
        // Cloud devices never list cards. Other non-current devices need the
        // card_manage_show_other_device_pass switch.
        if (device.isCloudDevice()) {
            return new ArrayList<>();
        }
        if (!device.isCurrentDevice()
                && !ControlPassGroupUtil.isSwitchOpen(this.context, "card_manage_show_other_device_pass")) {
            return new ArrayList<>();
        }
        List<CardManageBean> res = new ArrayList<>();
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
            // Bank cards are listed only while a delete is running and the extend service is open.
            if (this.deleting) {
                res.addAll(toCardManageBeans(this.bankCardViews, device));
            }
            res.addAll(toCardManageBeans(this.attachedCards, device));
        }
        res.addAll(toCardManageBeans(this.cardViewBeans, device));
        addEpidemicCards(res, device);
        res.addAll(toCardManageBeans(this.carKeyCards, device));
        List<CardManageBean> electBeans = toCardManageBeans(this.cardViewList, device);
        LogC.info(LOG_TAG, "parseDeviceAndCardData mElectronicCards size  # electBeans.size : " + this.cardViewList.size() + " # " + electBeans.size());
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
            res.addAll(electBeans);
        }

        // The current device returns here, before the other-device lists are added and before the
        // backup-support filter runs.
        if (device.isCurrentDevice()) {
            LogC.info(LOG_TAG, "curDevice noNfcCard size = " + res.size());
            return res;
        }
        // For other devices, cardViewBeans2 goes to the front and backup cards to the end, and
        // both then pass through the support filter.
        res.addAll(0, toCardManageBeans(this.cardViewBeans2, device));
        res.addAll(toCardManageBeans(this.backupCards, device));
        LogC.info(LOG_TAG, "other device card size = " + res.size());
        // Drop cards the other device cannot show
        for (int i = res.size() - 1; i >= 0; i--) {
            // The enclosing loop runs from the end so res.remove(i) never shifts an entry still to
            // be visited. Entries with no card info or no CardViewBean are kept without a support
            // check.
            CardManageBean bean = res.get(i);
            NFCCardsInfoEntity cardInfo = bean.getCardInfo();
            if (cardInfo == null) {
                continue;
            }
            CardViewBean cardViewBean = cardInfo.getCardViewBean();
            if (cardViewBean == null) {
                continue;
            }
            int cardType = cardViewBean.getCardType();
            String passTypeForSafety = resolveCardPassType(cardViewBean);
            boolean isSupported = checkDeviceBackupSupport(device, passTypeForSafety, cardType);
            if (!isSupported) {
                res.remove(i);
            }
        }
        LogC.info(LOG_TAG, "other device show card size = " + res.size());
        return res;
    }

    public final void loadCardDataTask(CountDownLatch countDownLatch) {
        long startTime;
        try {
            this.dataSyncFinished = false;
            startTime = System.currentTimeMillis();
            loadCard();
            this.dataSyncFinished = true;
            long spendTime = System.currentTimeMillis() - startTime;
            LogC.info(LOG_TAG, "[loadCard task] loadDataSync end coast: " + spendTime + "ms.");
        } catch (CloneNotSupportedException e) {
            LogC.error(LOG_TAG, "CloneNotSupportedException");
        }
        // The latch is released after the catch, so a clone failure still frees the waiter, though
        // dataSyncFinished then stays false.
        countDownLatch.countDown();
    }

    public void bindTaskData(NFCCardsInfoEntity nfcCard, Device device, CardManageBean cardManageBean) {
        RemoteTaskData remoteTaskData = this.remoteTaskMap.get(CardManageCommonUtil.getCardIdentifier(this.remoteTaskMap, nfcCard, device.getDeviceId()));
        if (remoteTaskData == null) {
            cardManageBean.setRemoteTask(null);
        } else if (TextUtils.equals("DEST_DEV_PROC_FAILED", remoteTaskData.getStatus()) || TextUtils.equals("SRC_DEV_PROC_FAILED", remoteTaskData.getStatus()) || TextUtils.equals("DEST_DEV_PROC_SUCCESS", remoteTaskData.getStatus())) {
            boolean isNeedProcessForAIPass = CardManageUtil.needPreCheckForAIPass(nfcCard, remoteTaskData);
            // Java binds && tighter than ||, so this reads as (AI-pass precheck needed and task id
            // not yet recorded) or traffic task failed. Either one keeps the finished or failed
            // task on the card.
            if (isNeedProcessForAIPass && !containsId(remoteTaskData.getTaskId()) || CardManageUtil.isTrafficTaskFailed(nfcCard, device, remoteTaskData)) {
                cardManageBean.setRemoteTask(remoteTaskData);
            } else {
                cardManageBean.setRemoteTask(null);
            }
        } else {
            cardManageBean.setRemoteTask(remoteTaskData);
        }
    }

    public List<CardManageBean> addHeadAndBannerItems(Device device, List<CardManageBean> cards) {
        // An empty list gets no head or banner.
        if (cards.size() == 0) {
            return cards;
        }
        // Head and banner are appended after the cards, and only for the current device or one
        // that is connecting.
        if (device.isCurrentDevice() || device.isConnecting()) {
            CardManageBean head = new CardManageBean();
            head.setTitle("head");
            head.setDevice(device);
            cards.add(head);
            CardManageBean banner = new CardManageBean();
            banner.setTitle("banner");
            banner.setDevice(device);
            cards.add(banner);
            return cards;
        }
        return cards;
    }

    public final String getOperationHint(CardManageBean cardManageBean) {
        // Order matters here. A missing card info, a CardViewBean or an empty issuer id each give
        // the plain delete hint before any support lookup.
        if (cardManageBean.getCardInfo() == null) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        if (CardManageUtil.isVmallCoupon(cardManageBean.getCardInfo())) {
            return this.context.getString(R.string.wb_all_device_can_see);
        }
        if (cardManageBean.getCardInfo().getCardViewBean() != null) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        if (TextUtils.isEmpty(cardManageBean.getCardInfo().getIssuerId())) {
            return this.context.getString(R.string.wb_card_manage_support_delete);
        }
        CardSupportBean cardSupportBean = resolveCardSupport(cardManageBean.getCardInfo(), cardManageBean.getDevice());
        // A traffic card on a watch that cannot transfer out gets only the refund hint, whatever
        // the support flags say.
        if (cardManageBean.getDevice().isWearDevice() && cardManageBean.getCardInfo().isTraffic() && !WearableDeviceUtil.isTransferOutSupportedFromWatch(this.context, cardManageBean.getCardInfo().getIssuerId())) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_refund_card);
        }
        if (cardManageBean.getCardInfo().isIDCard()) {
            return getEidSupportText(cardManageBean.getCardInfo(), cardManageBean.getDevice());
        }
        return getSupportHint(cardManageBean, cardSupportBean);
    }

    public final void loadFinishTaskList(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        this.extraRemoteTasks = CrossDeviceUtil.queryRemoteTasks(this.context, 1);
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[TASK_TYPE_FINISH task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    public final void queryTrusteeshipPass() {
        QueryPassTrusteeshipResponse response = new PassTaskServer(this.context).queryPassTrusteeship("", "all");
        // A non-zero return code or an empty list returns early and leaves cardTitleMap,
        // cardInfoPairs and backupCards as the previous load left them.
        if (response == null || response.getReturnCode() != 0) {
            LogC.infoWithFlag(LOG_TAG, "queryTrusteeshipPass connect failed", false);
            return;
        }
        List<PassTrusteeshipInfo> passServerList = response.getPassTrusteeshipInfos();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "queryTrusteeshipPass passServerList is null", false);
            return;
        }
        // The full server list is stored here, before skipped entries are filtered out.
        OOBEQueryDataManager.getInstance().setAcSplitTrusteeshipInfo(passServerList);
        List<CardViewBean> backupPassCards = new ArrayList<>();
        Map<String, String> backupTitleMap = new HashMap<>();
        Map<String, Pair<String, String>> cardInfoPairs = new HashMap<>();
        for (PassTrusteeshipInfo passTrusteeshipInfo : passServerList) {
            if (BackupRecoveryUtil.shouldSkip(passTrusteeshipInfo)) {
                continue;
            } else if ("hwpass.aid.pass.relationship".equals(passTrusteeshipInfo.getPassType())) {
                // Relationship entries become data/key pairs. The ext data and ext key are used
                // when both are present; otherwise the backup data is paired with the wallet key.
                if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey())) {
                    cardInfoPairs.put(BackupRecoveryUtil.toRelationKey(passTrusteeshipInfo.getSerialNumber()), new Pair<>(passTrusteeshipInfo.getBackupData(), WalletTaManager.getWalletKey()));
                } else {
                    cardInfoPairs.put(BackupRecoveryUtil.toRelationKey(passTrusteeshipInfo.getSerialNumber()), new Pair<>(passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey()));
                }
            } else {
                // The trusteeship status is recorded per serial number under the
                // "passTrusteeship_status" suffix.
                backupTitleMap.put(passTrusteeshipInfo.getSerialNumber() + "passTrusteeship_status", passTrusteeshipInfo.getTrusteeshipStatus());
                CardViewBean cardViewBean = changeToCardViewBean(passTrusteeshipInfo);
                // A pass that converts to a CardViewBean is listed as a card only when the extend
                // service is open. Otherwise its ext info feeds the title map instead.
                if (cardViewBean == null || !ExtendServiceUtil.getInstance(CardManageControl.this.context).isExtendServiceOpen()) {
                    BackupExtInfo extInfo;
                    if (StringUtil.isAnyEmpty(true, passTrusteeshipInfo.getExtKey(), passTrusteeshipInfo.getExtData())) {
                        extInfo = parseBackupExtInfo(passTrusteeshipInfo.getBackupData(), WalletTaManager.getWalletKey());
                    } else {
                        extInfo = parseBackupExtInfo(passTrusteeshipInfo.getExtData(), passTrusteeshipInfo.getExtKey());
                    }
                    // Title entries are written only when both a backup serial number and a
                    // personal image are present. The pass type and the optional text color use
                    // the same serial as prefix.
                    if (extInfo != null && !TextUtils.isEmpty(extInfo.getBackupSerialNumber()) && !TextUtils.isEmpty(extInfo.getPersonalImage())) {
                        backupTitleMap.put(extInfo.getBackupSerialNumber(), extInfo.getPersonalImage());
                        backupTitleMap.put(extInfo.getBackupSerialNumber() + "passType", passTrusteeshipInfo.getPassType());
                        if (!TextUtils.isEmpty(extInfo.getTextColor())) {
                            backupTitleMap.put(extInfo.getBackupSerialNumber() + "textColor", extInfo.getTextColor());
                        }
                    }
                } else {
                    backupPassCards.add(cardViewBean);
                }
            }
        }
        // The fields are replaced by fully built collections and are never filled in place.
        this.cardTitleMap = backupTitleMap;
        this.cardInfoPairs = cardInfoPairs;
        this.backupCards = backupPassCards;
    }

    public void dealCurrentDeviceCard(Device device, List<CardManageBean> res, List<CardManageBean> curDeviceCards) {
        // finalList is a separate copy, so the subList views taken below are backed by it rather
        // than by sortedCards.
        List<CardManageBean> sortedCards = applyCardManageState(curDeviceCards);

        List<CardManageBean> finalList = new ArrayList<>(sortedCards);

        String cardShrinkKey = getCardShrinkKey(device, "LOCAL");
        LogC.debug(LOG_TAG, "dealCurrentDeviceCard cardShrinkKey " + cardShrinkKey);

        CardShrinkBean shrinkBean = getOrCreateCardShrink(cardShrinkKey);
        shrinkBean.setGroupCode(device.getDeviceType());

        // The shrink item's device carries the shrink key as its id, not the real device id,
        // together with the real device type.
        Device shrinkDevice = new Device();
        shrinkDevice.setDeviceId(cardShrinkKey);
        shrinkDevice.setDeviceType(device.getDeviceType());

        int size = finalList.size();
        LogC.info(LOG_TAG, "curDeviceCards size is " + size);
        // Six cards put three in res and fold the other three into one shrink item appended after
        // them. Three or fewer add every card and no shrink item.
        if (size > CURRENT_DEVICE_CARD_LIMIT) {
            res.addAll(finalList.subList(0, CURRENT_DEVICE_CARD_LIMIT));
            shrinkBean.setCards(finalList.subList(CURRENT_DEVICE_CARD_LIMIT, size));
        } else {
            res.addAll(finalList);
            // Clearing the cards keeps a bean handed back again by getOrCreateCardShrink from
            // showing a fold left over from an earlier pass.
            shrinkBean.setCards(null);
        }
        if (!shrinkBean.isCardsEmpty()) {
            res.add(createShrinkCardManageBean(shrinkDevice, shrinkBean));
        }
    }

    public final String getSupportHint(CardManageBean cardManageBean, CardSupportBean cardSupportBean) {
        // The most permissive combination is tested first, because each later test also holds when
        // an earlier one does. Copy alone, or no flag at all, falls through to the delete hint.
        if (cardSupportBean.isSupportCopy() && cardSupportBean.isSupportMove() && cardSupportBean.isSupportDelete()) {
            return getMoveCopyDeleteHint(cardManageBean);
        }
        if (cardSupportBean.isSupportMove() && cardSupportBean.isSupportDelete()) {
            return getMoveAndRefundHint(cardManageBean.getCardInfo());
        }
        if (cardSupportBean.isSupportCopy() && cardSupportBean.isSupportDelete()) {
            return getCopyAndDeleteHint(cardManageBean.getCardInfo());
        }
        if (cardSupportBean.isSupportMove()) {
            return this.context.getString(R.string.wb_card_manage_support_move);
        }
        return getDeleteHint(cardManageBean.getCardInfo());
    }

    public final void loadTodoTaskList(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        this.remoteTasks = CrossDeviceUtil.queryRemoteTasks(this.context, 0);
        this.extraRemoteTaskMap.clear();
        collectLatestTasks(this.remoteTasks, false);
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[TASK_TYPE_TODO task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    public final void queryIssuerControlAsync() {
        Future future = ThreadPoolFactory.submitByType(10010, LOG_TAG, "queryIssuerControl",
                (WalletRunnable) () -> loadSupportCache());
        this.asyncTasks.add(future);
    }

    public final void dealOtherDeviceCard(List<CardManageBean> res, Device device, List<CardManageBean> globAllCards, List<CardManageBean> otherDeviceCards) {
        LogC.info(LOG_TAG, "dealOtherDeviceCard connect = " + device.isConnectWearDevice() + " otherDeviceCard " + otherDeviceCards.size());
        HashSet<String> globAllIds = new HashSet<>();
        for (CardManageBean cardManageBean : globAllCards) {
            // Each global card is marked position 1 and its id recorded in globAllIds. The return
            // value is ignored here; the later isUniqueCard calls use the filled set to drop
            // other-device cards already listed globally.
            cardManageBean.setPosition(1);
            isUniqueCard(cardManageBean.getCardInfo(), globAllIds);
        }
        List<CardManageBean> allCanAddOtherList = new ArrayList<>();
        List<CardManageBean> canAddSameList = new ArrayList<>();
        List<CardManageBean> canAddOtherAppList = new ArrayList<>();
        List<CardManageBean> canAddOtherBrandList = new ArrayList<>();
        List<CardManageBean> canNotAddList = new ArrayList<>();
        for (CardManageBean cardManageBean2 : otherDeviceCards) {
            // Position 2 means the card may be added to this device and position 3 that it may
            // not. A card whose id was already seen gets neither and is left out.
            if (isBeanOnDevice(cardManageBean2, device) && isAddAllowed(device, cardManageBean2)) {
                if (isUniqueCard(cardManageBean2.getCardInfo(), globAllIds)) {
                    cardManageBean2.setPosition(2);
                    classifyCanAddBean(canAddSameList, canAddOtherAppList, canAddOtherBrandList, cardManageBean2);
                }
            } else if (isUniqueCard(cardManageBean2.getCardInfo(), globAllIds)) {
                cardManageBean2.setPosition(3);
                canNotAddList.add(cardManageBean2);
            }
        }
        // Addable cards keep this order: same, then other app, then other brand.
        allCanAddOtherList.addAll(canAddSameList);
        allCanAddOtherList.addAll(canAddOtherAppList);
        allCanAddOtherList.addAll(canAddOtherBrandList);
        // A no-pay device gets no "support_add" section at all, whatever it could take.
        if (device.isNoPayDevice()) {
            allCanAddOtherList.clear();
        }
        if (!ListUtils.isEmpty(allCanAddOtherList)) {
            CardManageBean titleBean = new CardManageBean();
            titleBean.setDevice(device);
            titleBean.setTitle("title");
            titleBean.setTip("support_add");
            titleBean.setPinned(allCanAddOtherList.size() > 1);
            res.add(titleBean);
            String mCardShrinkKey = getCardShrinkKey(device, "OTHER");
            Device mDevice = new Device();
            mDevice.setDeviceId(mCardShrinkKey);
            mDevice.setDeviceType(device.getDeviceType());
            CardShrinkBean shrinkBean2 = getOrCreateCardShrink(mCardShrinkKey);
            shrinkBean2.setGroupCode(device.getDeviceType());
            LogC.info(LOG_TAG, "dealOtherDeviceCard canAddList " + allCanAddOtherList.size() + " wearConnect = " + device.isConnectWearDevice());
            // Only the first addable card is shown inline and the rest fold into one shrink item.
            // For example, four addable cards give a title, one card and a shrink item holding
            // three. The title is pinned only when there is more than one.
            res.add(allCanAddOtherList.get(0));
            if (allCanAddOtherList.size() > 1) {
                shrinkBean2.setCards(allCanAddOtherList.subList(1, allCanAddOtherList.size()));
            } else {
                shrinkBean2.setCards(null);
            }
            if (!shrinkBean2.isCardsEmpty()) {
                res.add(createShrinkCardManageBean(mDevice, shrinkBean2));
            }
        }
        canNotAddList.clear();
        if (!ListUtils.isEmpty(canNotAddList)) {
            CardManageBean titleBean2 = new CardManageBean();
            titleBean2.setDevice(device);
            titleBean2.setTitle("title");
            titleBean2.setTip("not_support_add");
            res.add(titleBean2);
            Device mDevice2 = new Device();
            mDevice2.setDeviceId("other_can_not_add" + device.getDeviceId() + device.getSn());
            CardShrinkBean shrinkBean3 = getOrCreateCardShrink(mDevice2.getDeviceId());
            shrinkBean3.setGroupCode(device.getDeviceType());
            LogC.info(LOG_TAG, "canNotAddList size is " + canNotAddList.size());
            res.add(canNotAddList.get(0));
            if (canNotAddList.size() > 1) {
                shrinkBean3.setCards(canNotAddList.subList(1, canNotAddList.size()));
            } else {
                shrinkBean3.setCards(null);
            }
            if (!shrinkBean3.isCardsEmpty()) {
                res.add(createShrinkCardManageBean(mDevice2, shrinkBean3));
            }
        }
    }

    public final String getMoveAndRefundHint(NFCCardsInfoEntity nfcCard) {
        if (nfcCard.isTraffic()) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_move_and_refund_card);
        }
        return this.context.getString(R.string.wb_card_manage_support_move_and_copy);
    }

    public final void loadBackupCards(CountDownLatch countDownLatch) {
        long startTime = System.currentTimeMillis();
        queryTrusteeshipPass();
        // Both queries run in sequence on this thread, and the latch is counted down once after
        // both.
        querySuperAccessDeleteVersion();
        long spendTime = System.currentTimeMillis() - startTime;
        LogC.info(LOG_TAG, "[queryBackupCard task] loadDataSync end coast: " + spendTime + "ms.");
        countDownLatch.countDown();
    }

    public final void collectSpecialIssuerCards(List<CardViewBean> backupCards, List<CardViewBean> specialCards) {
        for (CardViewBean bean : backupCards) {
            if (bean == null) {
                continue;
            } else if (bean.getCardStatusInfo() != null && isCardStatusExcluded(bean.getCardStatusInfo().getStatus())) {
                continue;
            } else {
                String passType = BackupRecoveryUtil.getPassGroupType(bean.getCardPassType(), this.context);
                // Overseas offer coupons are collected whatever their pass state. The other three
                // groups are collected only with pass state 1.
                if (TextUtils.equals(passType, "coupon_offers_oversea")) {
                    specialCards.add(bean);
                } else if ((TextUtils.equals(passType, "ticket_boardingpass_oversea") || TextUtils.equals(passType, "ticket_event_oversea") || TextUtils.equals(passType, "coupon_reduction")) && bean.getPassState() == 1) {
                    specialCards.add(bean);
                }
            }
        }
    }

    public final String getDeleteHint(NFCCardsInfoEntity cardInfoEntity) {
        // Traffic is checked before bank, so a card reporting both gets the refund hint.
        if (cardInfoEntity.isTraffic()) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_support_refund_card);
        }
        if (cardInfoEntity.isBankCard()) {
            return this.context.getString(R.string.bankcard_card_manage_support_delete);
        }
        return this.context.getString(R.string.wb_card_manage_support_delete);
    }

    public final void onCardSettingsLoaded(CountDownLatch countDownLatch, List<CardSettings> data) {
        LogC.info(LOG_TAG, "cardSettingsTask end");
        this.cardSettings = data;
        // The flag makes repeated callbacks count the latch down only once, while each call still
        // replaces cardSettings.
        if (!this.cardSettingsLoaded) {
            this.cardSettingsLoaded = true;
            countDownLatch.countDown();
        }
    }

    public final void querySpecialIssuerControlAsync() {
        Future future = ThreadPoolFactory.submitByType(10010, LOG_TAG, "querySpecialIssuerControl",
                (WalletRunnable) () -> loadSpecialControl());
        this.asyncTasks.add(future);
    }

    public final void deleteCalendarAndOePass(final OCRPassDataInfo ocrPassInfo, final OtherEntityDataBean otherEntityDataBean) {
        CalendarUtil.ensureCalendarPermission(this.activity, new CalendarPermCallBack() {
            @Override
            public void success() {
                LogC.infoWithFlag(CardManageControl.LOG_TAG, "deleteCalendarAndOEPass getCalendarPerm success", false);
                Object[] objArr = new Object[2];
                objArr[0] = CalendarUtil.getLastFourChars(otherEntityDataBean.getIdValue());
                Map<String, String> paramMap = new HashMap<>();
                // Locale.ROOT keeps the title formatting independent of the device locale.
                Locale locale = Locale.ROOT;
                String string1 = CardManageControl.getActivity(CardManageControl.this).getString(R.string.id_idcard_license_reminder_title_global);
                objArr[1] = CardManageControl.getActivity(CardManageControl.this).getString(R.string.id_other_entity_card);
                paramMap.put("calendarTitle", String.format(locale, string1, objArr));
                CalendarUtil.deleteCalendar(CardManageControl.getActivity(CardManageControl.this), paramMap);
                // Pass sync runs whether or not calendar permission is granted. The flag is true
                // only on the path where the calendar delete was attempted.
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassInfo, true);
            }

            @Override
            public void fail() {
                LogC.infoWithFlag(CardManageControl.LOG_TAG, "deleteCalendarAndOEPass getCalendarPerm fail", false);
                CardManageControl.handleOcrSyncWithFlag(CardManageControl.this, ocrPassInfo, false);
            }
        });
    }

}
