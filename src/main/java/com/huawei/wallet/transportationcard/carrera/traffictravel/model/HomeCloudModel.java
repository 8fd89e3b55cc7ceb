/*
 * Turns card records from a Bundle, the local issuer database and cross-device data into
 * TrafficCardListItem rows for the transport card home list. parseBundleCardItems reads four card
 * lists and their counts and appends them in a fixed order: cloud, free, apply-refund, then a
 * share section with its own header rows; buildCloudCard separately builds rows for cloud cards of
 * other devices, matching them against a device list. Each bundle row comes from
 * buildCardListItem, which drops a card whose issuer is unknown or not supported for cloud
 * transfer, then fills share or refund fields through fillShareOrUndoInfo. Each path stamps a
 * numeric card type on the source record and a view type on the row. buildActivityCardItems makes
 * sorted rows for activity cards, and fetchWearCardData hands wear-device queries to
 * OtherWearDeviceManager.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceWearDataFromTrafficCallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OtherWearDeviceManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.DateActivityCardComparator;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HomeCloudModel implements IHomeCloudModel {
    public static final String TAG = "HomeCloudModel";
    /**
     * Used for preference, issuer database, TA manager and package version lookups.
     */
    public Context context;

    public HomeCloudModel(Context context) {
        this.context = context;
    }

    /**
     * The display name is stored in preferences under "terminal_name_" plus the terminal id; when
     * none is stored the id itself is returned.
     */
    public final String getTerminalName(TrafficCardItem cardItem) {
        if (cardItem == null) {
            return "";
        }
        String deviceId = cardItem.getTerminal();
        return WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + deviceId, deviceId);
    }

    /**
     * Copies deviceList so a null argument acts as an empty list. Nothing is built unless
     * cloudCardCount is positive; filterCloudCard then removes cards of the local cplc and cards
     * not in status "0", and cards whose issuer is not in the database are skipped.
     */
    @Override
    public List<TrafficCardListItem> buildCloudCard(String cplc, long cloudCardCount, List<TrafficCardItem> cloudCardItems, List<Device> deviceList, Map<String, RemoteTaskData> remoteTaskMap) {
        List<Device> deviceList2 = new ArrayList<>();
        if (!ListUtils.isEmpty(deviceList)) {
            deviceList2.addAll(deviceList);
        }
        List<TrafficCardListItem> trafficCardList = new ArrayList<>();
        if (cloudCardCount > 0) {
            List<TrafficCardItem> cloudCardList = filterCloudCard(cplc, cloudCardItems);
            if (!cloudCardList.isEmpty()) {
                for (TrafficCardItem cloudCard : cloudCardList) {
                    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(cloudCard.getIssuerId());
                    if (issuerInfoItem != null) {
                        TrafficCardListItem item = createCardListItem(cloudCard, issuerInfoItem);
                        // With no devices, or a card without cplc, the row is added as is.
                        // Otherwise each non-wear device with the same cplc adds one cross-device
                        // row for a non-wear card, so a card matching two devices gives two rows
                        // and a non-wear card matching none gives no row.
                        if (ListUtils.isEmpty(deviceList2) || TextUtils.isEmpty(item.getCplc())) {
                            trafficCardList.add(item);
                        } else {
                            for (Device device : deviceList2) {
                                if (item.getCplc().equals(device.getCplc()) && !device.isWearDevice() && !WearableDeviceUtil.isWearDeviceCard(item.getExtraInfo())) {
                                    TrafficCardListItem crossCardListItem = CrossBusCardUtil.buildCrossCardItem(this.context, item, issuerInfoItem, device, remoteTaskMap);
                                    if (!CrossBusCardUtil.isEmptyCard(crossCardListItem)) {
                                        trafficCardList.add(crossCardListItem);
                                    }
                                }
                            }
                            // A wear-device card adds its own row once, whatever the device list
                            // holds.
                            if (WearableDeviceUtil.isWearDeviceCard(item.getExtraInfo())) {
                                trafficCardList.add(item);
                            }
                        }
                    }
                }
            }
        }
        return trafficCardList;
    }

    /**
     * Builds a row for a cloud card with status 0; the terminal name lookup is the same as
     * getTerminalName.
     */
    public final TrafficCardListItem createCardListItem(TrafficCardItem cloudCard, IssuerInfoItem issuerInfoItem) {
        TrafficCardListItem item = new TrafficCardListItem();
        item.setIssuerId(cloudCard.getIssuerId());
        item.setImageUrl(OpenCardAndRechargeUtils.getCardPictureUrl(this.context, issuerInfoItem, issuerInfoItem.getPictureUrl()));
        item.setCardNumber(cloudCard.getCardNumber());
        item.setExtraInfo(cloudCard.getExtraInfo());
        item.setProductName(issuerInfoItem.getProductName());
        item.setDeviceId(cloudCard.getTerminal());
        item.setCplc(cloudCard.getCplc());
        item.setCardName(cloudCard.getCardName());
        item.setStatus(0);
        item.setBalance(cloudCard.getBalance());
        item.setTerminalName(WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + cloudCard.getTerminal(), cloudCard.getTerminal()));
        item.setReportSource(cloudCard.getSource());
        return item;
    }

    /**
     * Keeps cards whose cplc differs from the given one and whose status is "0". Example: with
     * cplc "A", a card "A"/"0" is dropped, "B"/"0" kept, "B"/"1" dropped. A null cplc returns an
     * empty list.
     */
    public List<TrafficCardItem> filterCloudCard(String cplc, List<TrafficCardItem> cloudCardItems) {
        List<TrafficCardItem> cloudCardList = new ArrayList<>();
        for (TrafficCardItem item : cloudCardItems) {
            if (cplc != null && !cplc.equals(item.getCplc()) && "0".equals(item.getStatus())) {
                cloudCardList.add(item);
            }
        }
        return cloudCardList;
    }

    /**
     * Each call creates a new manager; results come back through the callback, not a return value.
     */
    @Override
    public void fetchWearCardData(Context context, OnCrossDeviceWearDataFromTrafficCallBack onCrossDeviceWearDataFromTrafficCalleBack, int queryType) {
        LogC.info(TAG, "getOtherWearDeviceCard, start to query.");
        new OtherWearDeviceManager(context, onCrossDeviceWearDataFromTrafficCalleBack, queryType).queryCrossDeviceWearData();
    }

    /**
     * Returns null when the issuer is not in the database or cloud transfer is not supported for
     * the installed version code; every caller skips null rows.
     */
    public TrafficCardListItem buildCardListItem(TrafficCardItem trafficCardItem, boolean isShareCard, boolean isUndoCard) {
        int versionCode = PackageUtil.getVersionCode(this.context);
        IssuerInfoItem itemInfo = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(trafficCardItem.getIssuerId());
        if (itemInfo == null) {
            LogC.info(TAG, "filterCloudCard, itemInfo is null.");
            return null;
        } else if (!CheckVersionAndModelUtil.isSupportCloudTransfer(this.context, itemInfo, versionCode)) {
            return null;
        } else {
            TrafficCardListItem item = new TrafficCardListItem();
            item.setCardName(itemInfo.getName());
            item.setImageUrl(IssuerInfoUtils.getPictureUrl(this.context, itemInfo.getLogoUrl()));
            item.setProductName(itemInfo.getProductName());
            item.setCardDisplayName(OpenCardAndRechargeUtils.getIssuerDisplayName(this.context, itemInfo, itemInfo.getName()));
            item.setServicePhone(itemInfo.getServicePhone());
            item.setServiceTime(itemInfo.getServiceTime());
            item.setCityCode(itemInfo.getCityCode());
            item.setProvider(itemInfo.getProvider());
            item.setCardMode(StringUtil.parseInt(itemInfo.getCardMode(), 0));
            item.setSupportType(itemInfo.getSupportType());
            // For card type 3 with a non-empty status other than "1", opening is always disabled.
            // Example: type 3 status "0" gives false, type 3 status "1" uses the issuer support
            // check.
            if (trafficCardItem.getCardType() != 3 || TextUtils.isEmpty(trafficCardItem.getStatus()) || trafficCardItem.getStatus().equals("1")) {
                item.setOpenCardSupported(CheckVersionAndModelUtil.isSupportIssuerCard(this.context, itemInfo));
            } else {
                item.setOpenCardSupported(false);
            }
            item.setIssuerId(trafficCardItem.getIssuerId());
            item.setCardType(trafficCardItem.getCardType());
            item.setCardNumber(trafficCardItem.getCardNumber());
            item.setExtraInfo(trafficCardItem.getExtraInfo());
            item.setDeviceId(trafficCardItem.getTerminal());
            // A missing or non-numeric create date becomes 0.
            item.setCreateTime(StringUtil.parseLong(trafficCardItem.getCreateDate(), 0L));
            item.setUserId(trafficCardItem.getUserId());
            item.setOrderId(trafficCardItem.getOrderNo());
            // A null or blank cplc is stored as an empty string.
            item.setCplc(StringUtil.isNullOrEmpty(trafficCardItem.getCplc(), true) ? "" : trafficCardItem.getCplc());
            item.setSupportBean(CrossBusCardUtil.getCrossCardInfo(this.context, itemInfo, true, trafficCardItem.getExtraInfo()));
            item.setReportSource(trafficCardItem.getSource());
            // Runs last so the share card name replaces the issuer name set above.
            fillShareOrUndoInfo(item, trafficCardItem, isShareCard, isUndoCard);
            return item;
        }
    }

    /**
     * Both flags may be true; each adds its own fields. For share cards a non-numeric status
     * becomes 4, and a blank share type becomes "2".
     */
    public final void fillShareOrUndoInfo(TrafficCardListItem item, TrafficCardItem trafficCardItem, boolean isShareCard, boolean isUndoCard) {
        String emptyValue = "";
        if (isShareCard) {
            item.setCardName(trafficCardItem.getCardName());
            item.setStatus(TransportNumberUtil.parseInt(trafficCardItem.getStatus(), 4));
            item.setShareType(StringUtil.isNullOrEmpty(trafficCardItem.getShareType(), true) ? "2" : trafficCardItem.getShareType());
            item.setShareAccount(StringUtil.isNullOrEmpty(trafficCardItem.getShareAccount(), true) ? "" : trafficCardItem.getShareAccount());
        }
        if (isUndoCard) {
            // Blank refund id and extra info are stored as empty strings.
            item.setRefundId(StringUtil.isNullOrEmpty(trafficCardItem.getRefundId(), true) ? "" : trafficCardItem.getRefundId());
            item.setExtraInfo(!StringUtil.isNullOrEmpty(trafficCardItem.getExtraInfo(), true) ? trafficCardItem.getExtraInfo() : emptyValue);
        }
    }

    /**
     * Only status "11" is used. A card is skipped when its issuer id is empty, its gift type is
     * "2", its issuer appears in the undo list, the issuer is filtered, or the issuer is not in
     * the database. The rows get card type 6 and are sorted by DateActivityCardComparator.
     */
    @Override
    public List<TrafficCardListItem> buildActivityCardItems(List<ActivityCardInfo> activityCardInfoList) {
        List<TrafficCardListItem> trafficCardListItem = new ArrayList<>();
        if (ListUtils.isEmpty(activityCardInfoList)) {
            return trafficCardListItem;
        }
        StringBuilder undoListStringBuilder = ActivitiesCardUtil.getUndoIssuerIds(this.context);
        for (ActivityCardInfo activityCardInfo : activityCardInfoList) {
            if ("11".equals(activityCardInfo.getStatus())) {
                if (TextUtils.isEmpty(activityCardInfo.getIssuerId())) {
                    LogC.info(TAG, "handleActivityCard issuerId is null.");
                } else if (!(TextUtils.equals(activityCardInfo.getGiftType(), "2") || (!TextUtils.isEmpty(undoListStringBuilder) && undoListStringBuilder.toString().contains(activityCardInfo.getIssuerId() + ";")) || IssuerInfoUtils.isFilteredIssuer(activityCardInfo.getIssuerId()))) {
                    IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(activityCardInfo.getIssuerId());
                    if (issuerInfoItem != null) {
                        TrafficCardListItem item = new TrafficCardListItem();
                        item.setIssuerId(activityCardInfo.getIssuerId());
                        item.setProductName(issuerInfoItem.getProductName());
                        item.setCardType(6);
                        item.setActivityCardInfo(activityCardInfo);
                        item.setImageUrl(OpenCardAndRechargeUtils.getCardPictureUrl(this.context, issuerInfoItem, issuerInfoItem.getPictureUrl()));
                        item.setCardName(issuerInfoItem.getName());
                        item.setOpenCardSupported(CheckVersionAndModelUtil.isSupportIssuerCard(this.context, issuerInfoItem));
                        trafficCardListItem.add(item);
                    }
                }
            }
        }
        Collections.sort(trafficCardListItem, new DateActivityCardComparator(TrafficCardListItem.class));
        return trafficCardListItem;
    }

    /**
     * A null bundle gives an empty list. Missing counts default to 0, and a value that is not a
     * List leaves that list empty. Each section is added only when its count is positive and its
     * list is non-empty. The list elements are used as TrafficCardItem without checking.
     */
    @Override
    public List<TrafficCardListItem> parseBundleCardItems(Bundle bundle) {
        List<TrafficCardListItem> trafficCardList = new ArrayList<>();
        if (bundle == null) {
            LogC.info(TAG, "handleCloudCard bundle is null");
            return trafficCardList;
        }
        long cloudCardCount = bundle.getLong("cloudCardCount", 0);
        long freeCardCount = bundle.getLong("freeCardCount", 0);
        long shareCardCount = bundle.getLong("shareCardCount", 0);
        long applyRefundCardCount = bundle.getLong("applyRefundCardCount", 0);
        List<TrafficCardItem> cloudCardList = new ArrayList<>();
        List<TrafficCardItem> freeCardList = new ArrayList<>();
        List<TrafficCardItem> shareCardList = new ArrayList<>();
        List<TrafficCardItem> applyRefundCardList = new ArrayList<>();
        Serializable serializableCloudCardList = bundle.getSerializable("cloudCardList");
        if (serializableCloudCardList instanceof List) {
            cloudCardList = (List) serializableCloudCardList;
        }
        Serializable serializableFreeCardList = bundle.getSerializable("freeCardList");
        if (serializableFreeCardList instanceof List) {
            freeCardList = (List) serializableFreeCardList;
        }
        Serializable serializableShareCardList = bundle.getSerializable("shareCardList");
        if (serializableShareCardList instanceof List) {
            shareCardList = (List) serializableShareCardList;
        }
        Serializable serializableApplyRefundCardList = bundle.getSerializable("applyRefundCardList");
        if (serializableApplyRefundCardList instanceof List) {
            applyRefundCardList = (List) serializableApplyRefundCardList;
        }
        if (cloudCardCount > 0 && !ListUtils.isEmpty(cloudCardList)) {
            for (TrafficCardItem cardItem : cloudCardList) {
                // Writes the card type into the bundle's own record: 1 here, 3 for free, 5 for
                // apply-refund and 4 for share cards.
                cardItem.setCardType(1);
                TrafficCardListItem item = buildCardListItem(cardItem, false, false);
                if (item != null) {
                    item.setViewType(1);
                    // Here the terminal name is keyed by extra info, not by the terminal id used
                    // in createCardListItem.
                    String terminalName = WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + item.getExtraInfo(), item.getExtraInfo());
                    item.setTerminalName(terminalName);
                    trafficCardList.add(item);
                }
            }
        }
        if (freeCardCount > 0 && !ListUtils.isEmpty(freeCardList)) {
            addTaCards(trafficCardList, freeCardList);
        }
        if (applyRefundCardCount > 0 && !ListUtils.isEmpty(applyRefundCardList)) {
            addApplyRefundCards(trafficCardList, applyRefundCardList);
        }
        if (shareCardCount > 0 && !ListUtils.isEmpty(shareCardList)) {
            addShareCards(trafficCardList, shareCardList);
        }
        return trafficCardList;
    }

    /**
     * Reads the TA card list once. A free card is added when no TA card has a bankIssuerId equal
     * to its issuer, or when one does and the card's status is "1". Example: issuer X present in
     * TA with status "0" is skipped; with status "1" it is added.
     */
    public final void addTaCards(List<TrafficCardListItem> trafficCardList, List<TrafficCardItem> freeCardList) {
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(this.context).getCardList();
        for (TrafficCardItem cloudCard : freeCardList) {
            cloudCard.setCardType(3);
            boolean hasTAcard = false;
            TrafficCardListItem item = buildCardListItem(cloudCard, false, false);
            if (!ListUtils.isEmpty(taCardInfoList)) {
                for (TACardInfo taCardInfo : taCardInfoList) {
                    if (cloudCard.getIssuerId().equals(taCardInfo.getBankIssuerId())) {
                        hasTAcard = true;
                    }
                }
            }
            boolean isHasTAcardAndWriteFail = false;
            if ("1".equals(cloudCard.getStatus())) {
                isHasTAcardAndWriteFail = true;
            }
            if (item != null && !hasTAcard) {
                item.setViewType(1);
                String terminalName = WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + item.getExtraInfo(), item.getExtraInfo());
                item.setTerminalName(terminalName);
                trafficCardList.add(item);
            } else if (item != null && hasTAcard && isHasTAcardAndWriteFail) {
                item.setViewType(1);
                String terminalName2 = WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + item.getExtraInfo(), item.getExtraInfo());
                item.setTerminalName(terminalName2);
                trafficCardList.add(item);
            }
        }
    }

    /**
     * Card type 5 with the undo flag, so refund id and extra info are filled.
     */
    public final void addApplyRefundCards(List<TrafficCardListItem> trafficCardList, List<TrafficCardItem> applyRefundCardList) {
        for (TrafficCardItem cardItem : applyRefundCardList) {
            cardItem.setCardType(5);
            TrafficCardListItem item = buildCardListItem(cardItem, false, true);
            if (item != null) {
                item.setViewType(1);
                String terminalName = WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + item.getExtraInfo(), item.getExtraInfo());
                item.setTerminalName(terminalName);
                trafficCardList.add(item);
            }
        }
    }

    public final void addShareCards(List<TrafficCardListItem> trafficCardList, List<TrafficCardItem> shareCardList) {
        // a separator item precedes the share section when other cards are already listed
        if (trafficCardList.size() > 0) {
            TrafficCardListItem cardAll = new TrafficCardListItem();
            cardAll.setViewType(5);
            trafficCardList.add(cardAll);
        }
        // The title row is added even when every share card is later dropped.
        TrafficCardListItem title = new TrafficCardListItem();
        title.setViewType(2);
        trafficCardList.add(title);
        for (TrafficCardItem cardItem : shareCardList) {
            cardItem.setCardType(4);
            TrafficCardListItem item = buildCardListItem(cardItem, true, false);
            if (item != null) {
                // Card type 4 was set on the record above and copied by buildCardListItem, so
                // these rows get view type 3.
                if (item.getCardType() == 4) {
                    item.setViewType(3);
                } else if (item.getCardType() == 5) {
                    item.setViewType(4);
                }
                String terminalName = WalletBigDataPreferences.getInstance(this.context).getString("terminal_name_" + item.getExtraInfo(), item.getExtraInfo());
                item.setTerminalName(terminalName);
                trafficCardList.add(item);
            }
        }
    }
}
