/*
 * Adds a batch of cloned cards to this device and records each outcome. runTask walks a copy of
 * the input list and picks a result code per card: 14 when there is no network, 0 for the
 * card_allpowerful issuer, or otherwise a remote claim through claimCardWithRetry. It then sends
 * types 13 and 17 into the shared resultMap through CardInMyCardManagerFilter and every other type
 * to the presenter through addAiPassToResultList. The two clear-space flags are set once in the
 * constructor, and each lets at most one claim clear space, so the order of cards in the list
 * decides which card gets it.
 */
package com.huawei.wallet.card.batch.task.subtask.impl;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.card.batch.logic.cardfilter.CardFilterTemplate;
import com.huawei.wallet.card.batch.logic.cardfilter.CardInMyCardManagerFilter;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchAddAccessAndWhiteCardImpl {
    /**
     * Caps executeAiTask attempts per card; only a result of 8 leads to another attempt.
     */
    public static final int START_ADD_CARD_RETRY_MAX_NUM = 3;

    private static final String TAG = BatchAddAccessAndWhiteCardImpl.class.getSimpleName();

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    /**
     * True until the first type 13 or 17 claim is allowed to clear space; it starts true only when
     * findCardsByType returned a non-empty list for the account.
     */
    private boolean isNeedClearOtherAccessSpace;

    /**
     * The same one-shot rule for type 14 claims, seeded from findCardsByAccount.
     */
    private boolean isNeedClearOtherWhiteSpace;

    private Device curDevice;

    /**
     * Both flags are read once from WalletTaManager here, so a later change on the device is only
     * seen by a new instance.
     */
    public BatchAddAccessAndWhiteCardImpl(Device curDevice, CloneAddCardsResultPresent cloneAddCardsResultPresent) {
        this.curDevice = curDevice;
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
        String accountName = NFCAccountManager.getAccountName2();
        isNeedClearOtherAccessSpace = isOtherUserAccessExist(accountName);
        isNeedClearOtherWhiteSpace = isOtherUserWhiteExist(accountName);
    }

    /**
     * A successful type 14 card is built through the picture path, and any other case through the
     * plain NFC path. The built entity's card type is copied onto entity, which then gets the
     * result, an error tip built from the card name and deviceName, and moreOrPackup 0 before
     * going to the presenter.
     */
    private void addAiPassToResultList(WalletCloneCardsEntity entity, NFCCardsInfoEntity nfcInfoEntity, int result,
        String deviceName) {
        // 先填充公共信息
        WalletCloneCardsEntity cloneCardsEntity;
        if (result == 0 && 14 == nfcInfoEntity.getCardType()) {
            cloneCardsEntity = WalletCloneAddCardsUtils.buildCardEntityWithPicture(entity, nfcInfoEntity);
        } else {
            cloneCardsEntity = WalletCloneAddCardsUtils.buildCardEntityFromNfc(entity, nfcInfoEntity);
        }
        entity.setCardType(cloneCardsEntity.getCardType());
        WalletCloneAddCardsUtils.setAddResultCommonInfo(entity, result,
            WalletCloneDefaultCardUtils.getErrorTip(BaseCommonContext.getContext(), result, entity.getCardName(),
                deviceName));
        entity.setMoreOrPackup(0);
        cloneAddCardsResultPresent.addAiPassResult(result, entity);
    }

    /**
     * Returns 12 when device is null or no RemoteTaskProcInfo can be built, 25 when a failed
     * access card is found deleted, and otherwise the last executeAiTask result.
     */
    private int claimCardWithRetry(NFCCardsInfoEntity cardsInfoEntity, Device device) {
        int result;
        if (device == null) {
            LogC.error(TAG, "claimCardWithRetry device from server fail", false);
            return 12;
        }
        RemoteTaskProcInfo remoteTaskProcInfo =
            CrossDeviceUtil.buildRemoteTaskProcInfo(BaseCommonContext.getContext(), cardsInfoEntity, device);
        if (remoteTaskProcInfo == null) {
            return 12;
        }
        remoteTaskProcInfo.setNeedPreCheck(true);
        int cardType = cardsInfoEntity.getCardType();
        // Whichever card first matches a set flag turns that flag off. For example, with both
        // flags set, the first type 13 card and the first type 14 card may clear space, but a
        // later type 17 card is sent with clearing disabled.
        if (isNeedClearOtherAccessSpace && (13 == cardType || 17 == cardType)) {
            isNeedClearOtherAccessSpace = false;
            remoteTaskProcInfo.setAllowClearSpace(true);
        } else if (isNeedClearOtherWhiteSpace && 14 == cardType) {
            isNeedClearOtherWhiteSpace = false;
            remoteTaskProcInfo.setAllowClearSpace(true);
        } else {
            remoteTaskProcInfo.setAllowClearSpace(false);
        }
        result = 0;
        // 8错误码处理
        for (int i = 0; i < START_ADD_CARD_RETRY_MAX_NUM; i++) {
            result = CrossDeviceUtil.executeAiTask(BaseCommonContext.getContext(), remoteTaskProcInfo,
                cardsInfoEntity);
            LogC.info(TAG, "continue getAiResult = " + result + ", aid = " + cardsInfoEntity.getAid(), false);
            // Any code other than 8 ends the loop, success included; if all three attempts return
            // 8, the card is reported with 8.
            if (result != 8) {
                break;
            }
        }
        // Checked after the retries, so a deleted access card reports 25 instead of the claim's
        // own failure code.
        if (isAccessCardStatusDeleted(cardsInfoEntity.getCardType(), result, remoteTaskProcInfo)) {
            return 25;
        }
        return result;
    }

    /**
     * True only for a type 13 or 17 card whose claim failed and whose trusteeship record is absent
     * or has status "1". A success or any other type skips the lookup.
     */
    private boolean isAccessCardStatusDeleted(int cardType, int result, RemoteTaskProcInfo procInfo) {
        if (cardType != 13 && cardType != 17) {
            // 不是门禁卡，直接返回false
            return false;
        }
        if (result == 0) {
            return false;
        }
        // 门禁卡且添加失败，需要确认是否被删除
        PassTrusteeshipInfo passTrusteeshipInfo = CrossDeviceUtil.getTrusteeshipInfo(BaseCommonContext.getContext(),
            procInfo.getPassId(), procInfo.getPassTypeId(), procInfo.getPassGroup());
        if (passTrusteeshipInfo == null) {
            LogC.info(TAG, "queryTrusteeshipPass info is null ", false);
            return true;
        }
        if (TextUtils.equals("1", passTrusteeshipInfo.getStatus())) {
            LogC.info(TAG, "queryTrusteeshipPass status is delete", false);
            return true;
        }
        LogC.info(TAG, "isAccessCardStatusDeleted end", false);
        return false;
    }

    private boolean isOtherUserAccessExist(String accountName) {
        List<?> cardList =
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).findCardsByType(accountName);
        // A null list counts the same as an empty one.
        boolean isOtherAccessExist = cardList != null && cardList.size() > 0;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherAccessExist = " + isOtherAccessExist);
        return isOtherAccessExist;
    }

    private boolean isOtherUserWhiteExist(String accountName) {
        List<?> cardList =
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).findCardsByAccount(accountName);
        boolean isOtherWhiteExist = cardList != null && cardList.size() > 0;
        LogC.info(TAG, "checkOtherLocalAccessAndWhiteCard isOtherWhiteExist = " + isOtherWhiteExist);
        return isOtherWhiteExist;
    }

    /**
     * 该方法会根据门禁、白卡等卡片类型，更新resultMap，包括结果错误码、卡基本信息等
     */
    public void runTask(List<WalletCloneCardsEntity> cloneCardsInfoList,
        HashMap<String, AiPassResultInfo> resultMap) {
        // Iterating a copy means changes made to cloneCardsInfoList after this point do not change
        // which cards are processed.
        List<WalletCloneCardsEntity> tempList = new ArrayList<>(cloneCardsInfoList);
        for(int i=0;i<tempList.size();i++) {
            WalletCloneCardsEntity entity = tempList.get(i);
            int result;
            // Such entries are skipped and leave nothing in resultMap or the presenter.
            if (entity == null || entity.getNFCCardsInfoEntity() == null) {
                LogC.error(TAG, "toOpenAccessAndWhiteCard  NFCCardsInfoEntity is null ", false);

                continue;
            }
            NFCCardsInfoEntity cardsInfoEntity = entity.getNFCCardsInfoEntity();
            // The card's own host device is the claim target when set, with curDevice as the
            // fallback. If both are null, the claim returns 12.
            Device device = cardsInfoEntity.getHostDevice();
            // The network is checked for each card, so a connection lost mid-batch gives the
            // remaining cards 14 without any claim.
            if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
                result = 14;
            } else if ("card_allpowerful".equals(cardsInfoEntity.getIssuerId())) {
                // 该发卡方的卡片直接设置为成功
                result = 0;
            } else {
                // 当本地装有其他用户的空间时，会首次调用方法清空其他用户空间，也就是该函数目前只会清空一次
                result = claimCardWithRetry(cardsInfoEntity, device != null ? device : curDevice);
            }

            // A special code drops the card from all output.
            if (OOBEQueryDataManager.getInstance().isSpecialCardType(result)) {
                LogC.error(TAG, "toOpenAccessAndWhiteCard ignoreCardWithErrorDesc" + result, false);
                continue;
            }
            // Access types are keyed by the UID derived from the card number.
            if (13 == cardsInfoEntity.getCardType()
                || 17 == cardsInfoEntity.getCardType()) {
                CardInMyCardManagerFilter nfcCardsInfoFilter =
                    new CardInMyCardManagerFilter(entity, cardsInfoEntity);
                nfcCardsInfoFilter.filterAndFillInMap(CardFilterTemplate.getUid(cardsInfoEntity.getCardNumber()), result,
                    resultMap);
            } else {
                String deviceName = BaseCommonContext.getContext().getString(R.string.wb_card_manager_current_device);
                // 该aid的卡片：成功结果改为900998，并显示宿主设备名
                if (TextUtils
                    .equals(cardsInfoEntity.getAid(), "A0000003330101020063485750415016")) {
                    // For this one AID a success becomes 900998, and a 900998 result with a host
                    // device shows that device's name. For example, 0 with a host device gives
                    // 900998 and the host name, while 12 keeps 12 and the default label.
                    if (result == 0) {
                        result = 900998;
                    }
                    if (result == 900998 && device != null) {
                        deviceName = device.getDeviceName();
                    }
                }
                addAiPassToResultList(entity, cardsInfoEntity, result, deviceName);
            }
            LogC.info(TAG,
                "toOpenAccessAndWhiteCard access or white card open end, result = " + result + ", aid = "
                    + cardsInfoEntity.getAid() + ", type = " + cardsInfoEntity.getCardType(), false);
        }

        CardFilterTemplate.printAllMap(TAG, resultMap);
    }
}
