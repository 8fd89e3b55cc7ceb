/*
 * Copies a WalletCloneCardsEntity into a snapshot made mostly of public final fields, and can
 * rebuild an equivalent WalletCloneCardsEntity from it. The constructor copies every card field
 * and, when present, wraps the card's NFC info in NFCCardsInfoResultEntity, whose host device is
 * in turn reduced to a ResultDevice of three strings. toWalletCloneCardsEntity reverses this,
 * building fresh NFCCardsInfoEntity and Device objects through the nested static accessors. On the
 * way back it also fills empty analysis and suggestion texts with string resources for domestic
 * card types, so the round trip does not always return the original values.
 */
package com.huawei.wallet.oobe.data;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 克隆卡片结果实体
 */
public class WalletCloneCardsResultEntity {

    public final int groupTitleType;

    public int keyFunctionType = -99;

    public final int cardType;

    public final String cardName;

    public final String cardDesc;

    public final String cardDescSub;

    public final String issuerId;

    //spi 产品id
    public final String productId;

    //咨询号
    public final String refId;

    //aid
    public final String aid;

    public final String bindType;

    public final NFCCardsInfoResultEntity nfcCardsInfo;

    public final String cardFailReason;

    public final String pictureUrl;

    public final int pictureResId;

    /**
     * Not final, unlike most fields, so analysis and suggestion can be changed after construction;
     * toWalletCloneCardsEntity reads their current values.
     */
    public String analysis;

    public String suggestion;

    /**
     * The source entity must be non-null, since every field is read from it directly.
     */
    public WalletCloneCardsResultEntity(WalletCloneCardsEntity walletCloneCardEntity) {
        this.groupTitleType = walletCloneCardEntity.getGroupTitleType();
        this.keyFunctionType = walletCloneCardEntity.getKeyFunctionType();
        this.cardType = walletCloneCardEntity.getCardType();
        this.cardName = walletCloneCardEntity.getCardName();
        this.cardDesc = walletCloneCardEntity.getCardDesc();
        this.cardDescSub = walletCloneCardEntity.getCardDescSub();
        this.issuerId = walletCloneCardEntity.getIssuerId();
        this.productId = walletCloneCardEntity.getProductId();
        this.refId = walletCloneCardEntity.getRefId();
        this.aid = walletCloneCardEntity.getAid();
        this.bindType = walletCloneCardEntity.getBindType();
        this.cardFailReason = walletCloneCardEntity.getCardFailReason();
        this.pictureUrl = walletCloneCardEntity.getPictureUrl();
        this.pictureResId = walletCloneCardEntity.getPictureResId();
        this.analysis = walletCloneCardEntity.getAnalysis();
        this.suggestion = walletCloneCardEntity.getSuggestion();
        // With no NFC info the snapshot keeps nfcCardsInfo null, and toWalletCloneCardsEntity then
        // skips the whole NFC block, including the default analysis and suggestion texts.
        if (walletCloneCardEntity.getNFCCardsInfoEntity() != null) {
            this.nfcCardsInfo = new NFCCardsInfoResultEntity(walletCloneCardEntity.getNFCCardsInfoEntity());
        } else {
            this.nfcCardsInfo = null;
        }
    }

    /**
     * Each call returns a new entity, so changes to the result do not reach this snapshot.
     */
    public WalletCloneCardsEntity toWalletCloneCardsEntity() {

        WalletCloneCardsEntity walletCloneCardEntity = new WalletCloneCardsEntity();
        walletCloneCardEntity.setGroupTitleType(this.groupTitleType);
        walletCloneCardEntity.setKeyFunctionType(this.keyFunctionType);
        walletCloneCardEntity.setCardType(this.cardType);
        walletCloneCardEntity.setCardName(this.cardName);
        walletCloneCardEntity.setCardDesc(this.cardDesc);
        walletCloneCardEntity.setCardDescSub(this.cardDescSub);
        walletCloneCardEntity.setIssuerId(this.issuerId);
        walletCloneCardEntity.setProductId(this.productId);
        walletCloneCardEntity.setRefId(this.refId);
        walletCloneCardEntity.setAid(this.aid);
        walletCloneCardEntity.setBindType(this.bindType);
        walletCloneCardEntity.setCardFailReason(this.cardFailReason);
        walletCloneCardEntity.setPictureUrl(this.pictureUrl);
        walletCloneCardEntity.setPictureResId(this.pictureResId);
        walletCloneCardEntity.setAnalysis(this.analysis);
        walletCloneCardEntity.setSuggestion(this.suggestion);
        // Rebuilding field by field through the static accessors; any field added to
        // NFCCardsInfoResultEntity must also be copied here or it is lost on the way back.
        if (this.nfcCardsInfo != null) {
            NFCCardsInfoEntity nfcCards = new NFCCardsInfoEntity();
            nfcCards.setProductId(NFCCardsInfoResultEntity.getProductId(this.nfcCardsInfo));
            nfcCards.setReserved(NFCCardsInfoResultEntity.getReserved(this.nfcCardsInfo));
            nfcCards.setIssuerId(NFCCardsInfoResultEntity.getIssuerId(this.nfcCardsInfo));
            nfcCards.setCardNumber(NFCCardsInfoResultEntity.getCardNumber(this.nfcCardsInfo));
            nfcCards.setCardType(NFCCardsInfoResultEntity.getCardType(this.nfcCardsInfo));
            nfcCards.setAid(NFCCardsInfoResultEntity.getAid(this.nfcCardsInfo));
            nfcCards.setCplc(NFCCardsInfoResultEntity.getCplc(this.nfcCardsInfo));
            nfcCards.setBalance(NFCCardsInfoResultEntity.getBalance(this.nfcCardsInfo));
            nfcCards.setMifareBlankCard(NFCCardsInfoResultEntity.getMifareBlankCard(this.nfcCardsInfo));

            // Only a present host device is rebuilt; otherwise the new NFCCardsInfoEntity keeps
            // whatever host device it starts with. Only deviceId, terminal and termiCommuName
            // survive the round trip.
            if (NFCCardsInfoResultEntity.getHostDevice(this.nfcCardsInfo) != null) {
                Device device = new Device();

                device.setDeviceId(ResultDevice.getDeviceId(NFCCardsInfoResultEntity.getHostDevice(this.nfcCardsInfo)));
                device.setTerminal(ResultDevice.getTerminal(NFCCardsInfoResultEntity.getHostDevice(this.nfcCardsInfo)));
                device.setTermiCommuName(ResultDevice.getTermiCommuName(NFCCardsInfoResultEntity.getHostDevice(this.nfcCardsInfo)));

                nfcCards.setHostDevice(device);
            }

            nfcCards.setExtInfo(NFCCardsInfoResultEntity.getExtInfo(this.nfcCardsInfo));

            walletCloneCardEntity.setNFCCardsInfoEntity(nfcCards);

            // Defaults are applied only when NFC info exists and its card type counts as domestic;
            // a non-empty analysis or suggestion is kept as is. Both defaults are read through
            // BaseCommonContext, so that context must already be set when this runs.
            if (WalletCloneCommonUtils.isDomesticCardType(NFCCardsInfoResultEntity.getCardType(this.nfcCardsInfo))) {
                if (StringUtil.isEmpty(this.analysis)) {
                    walletCloneCardEntity.setAnalysis(BaseCommonContext.getContext().getResources()
                            .getString(R.string.bancard_oobe_result_analysis));
                }

                if (StringUtil.isEmpty(this.suggestion)) {
                    walletCloneCardEntity.setSuggestion(BaseCommonContext.getContext().getResources()
                            .getString(R.string.bancard_oobe_result_suggestion));
                }
            }
        }

        return walletCloneCardEntity;
    }

    /**
     * Snapshot of an NFCCardsInfoEntity. The constructor requires a non-null source and copies
     * each value from it, including mifareBlankCard and extInfo, so their field initializers are
     * always replaced.
     */
    public static class NFCCardsInfoResultEntity {
        public final String productId;

        public final String reserved;

        public final String issuerId;

        public final String cardNumber;

        public final int cardType;

        public final String aid;

        public final String cplc;

        public final String balance;

        public String extInfo = "";

        public boolean mifareBlankCard = false;

        public final ResultDevice hostDevice;

        public NFCCardsInfoResultEntity(NFCCardsInfoEntity nfcCard) {
            this.productId = nfcCard.getProductId();
            this.reserved = nfcCard.getReserved();
            this.issuerId = nfcCard.getIssuerId();
            this.cardNumber = nfcCard.getCardNumber();
            this.cardType = nfcCard.getCardType();
            this.aid = nfcCard.getAid();
            this.cplc = nfcCard.getCplc();
            this.balance = nfcCard.getBalance();
            this.mifareBlankCard = nfcCard.isMifareBlankCard();
            // The source host device is read three times, once for each of the three values kept
            // in ResultDevice.
            if (nfcCard.getHostDevice() != null) {
                this.hostDevice = new ResultDevice(nfcCard.getHostDevice().getDeviceId(),
                        nfcCard.getHostDevice().getTerminal(),
                        nfcCard.getHostDevice().getTermiCommuName());
            } else {
                this.hostDevice = null;
            }
            this.extInfo = nfcCard.getExtInfo();
        }

        /**
         * These accessors take the instance as an argument and dereference it, so passing null
         * throws NullPointerException; toWalletCloneCardsEntity calls them only after checking
         * nfcCardsInfo.
         */
        public static String getProductId(NFCCardsInfoResultEntity obj) {
            return obj.productId;
        }

        public static String getReserved(NFCCardsInfoResultEntity obj) {
            return obj.reserved;
        }

        public static String getExtInfo(NFCCardsInfoResultEntity obj) {
            return obj.extInfo;
        }

        public static String getIssuerId(NFCCardsInfoResultEntity obj) {
            return obj.issuerId;
        }

        public static String getCardNumber(NFCCardsInfoResultEntity obj) {
            return obj.cardNumber;
        }

        public static int getCardType(NFCCardsInfoResultEntity obj) {
            return obj.cardType;
        }

        public static String getAid(NFCCardsInfoResultEntity obj) {
            return obj.aid;
        }

        public static String getCplc(NFCCardsInfoResultEntity obj) {
            return obj.cplc;
        }

        public static String getBalance(NFCCardsInfoResultEntity obj) {
            return obj.balance;
        }

        public static boolean getMifareBlankCard(NFCCardsInfoResultEntity obj) {
            return obj.mifareBlankCard;
        }

        public static ResultDevice getHostDevice(NFCCardsInfoResultEntity obj) {
            return obj.hostDevice;
        }
    }

    /**
     * Keeps the three host device strings that toWalletCloneCardsEntity copies back into a Device;
     * all are fixed at construction.
     */
    public static class ResultDevice {

        public final String deviceId;

        public final String terminal;

        public final String termiCommuName;

        public ResultDevice(String deviceId, String term, String commu) {
            this.deviceId = deviceId;
            this.terminal = term;
            this.termiCommuName = commu;
        }

        /**
         * Same pattern as the NFC accessors: a null argument throws, so callers check
         * getHostDevice first.
         */
        public static String getDeviceId(ResultDevice obj) {
            return obj.deviceId;
        }

        public static String getTerminal(ResultDevice obj) {
            return obj.terminal;
        }

        public static String getTermiCommuName(ResultDevice obj) {
            return obj.termiCommuName;
        }
    }

}
