/*
 * Keeps process-wide state for a card binding flow in one lazily built instance: source and
 * selection strings, a pending guide channel, session and channel details, and a filtered list of
 * token cards. Callers write values through setters, many of them aliases that write the same
 * field under another name, and later steps read them back. Two methods consult the open card
 * channel from LogUploadOperator: getPendingGuideChannel clears the pending channel unless the
 * channel is one of five codes, and putChannelAndChannelPage writes channel and page names into a
 * bundle in two cases. Values stay until overwritten, apart from that clearing and the list
 * replacement in filterToken2CardInfos.
 */
package com.huawei.wallet.bankcard.convergence;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConvergenceManager {
    public static final String LOG_TAG = ConvergenceManager.class.getSimpleName();
    public static final byte[] lock = new byte[0];
    public static volatile ConvergenceManager mInstance;
    /**
     * Written only by setChannelPageByEntrance; this class has no getter for it.
     */
    public String channelPage;
    public String convergenceSelect;
    public String legacyChannel;
    /**
     * Read through getPendingGuideChannel, which may blank it.
     */
    public String pendingGuideChannel;
    public String sourceConvergence;
    public String sourceOpenCard;
    /**
     * Each of these fields is set by a plain setter; of this group, only convergenceVersion and
     * sessionId have getters here.
     */
    public String convergenceVersion;
    public String sessionId;
    public String channelInfo;
    public String extraParam;
    public String entranceSource;
    public String entranceExtra;
    public String cardData;
    /**
     * Starts empty and is replaced, not appended to, by filterToken2CardInfos. The getters return
     * this same list object, so changes a caller makes to it show up here.
     */
    public List<Token2CardInfo> token2CardInfos = new ArrayList<>();

    /**
     * Same double-checked locking as CombinationBankCardRepairManager; every caller in the process
     * shares these fields.
     */
    public static ConvergenceManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new ConvergenceManager();
                }
            }
        }
        return mInstance;
    }

    @Deprecated
    public String getLegacyChannel() {
        return this.legacyChannel;
    }

    public String getConvergenceSelect() {
        return this.convergenceSelect;
    }

    public String getSourceConvergence() {
        return this.sourceConvergence;
    }

    public String getPendingGuideChannel() {
        // The channel is read on every call, so the result can change between calls when the open
        // card channel changes.
        String openCardChannel = LogUploadOperator.getInstance(BaseCommonContext.getContext()).getOpenCardChannel();
        // The pending guide channel only survives while the card is opened through a Huawei Pay channel.
        if (!TextUtils.isEmpty(this.pendingGuideChannel) && isNotHuaweiPayChannel(openCardChannel)) {
            // Once blanked, the value stays empty, and a later call with an allowed channel does
            // not bring it back; for example, a pending "X" with channel "4" returns "".
            this.pendingGuideChannel = "";
        }
        return this.pendingGuideChannel;
    }

    public String getSourceOpenCard() {
        return this.sourceOpenCard;
    }

    public String getSourceOpenCardOrDefault() {
        // A null or empty source is reported as "1", and the stored field itself is left
        // unchanged.
        return TextUtils.isEmpty(this.sourceOpenCard) ? "1" : this.sourceOpenCard;
    }

    public List<Token2CardInfo> getToken2CardInfos() {
        return this.token2CardInfos;
    }

    /**
     * True for null or for any string other than the five codes "35" to "39"; for example, "4"
     * gives true and "37" gives false.
     */
    public final boolean isNotHuaweiPayChannel(String openCardChannel) {
        return !"37".equals(openCardChannel) && !"35".equals(openCardChannel) && !"36".equals(openCardChannel) && !"39".equals(openCardChannel) && !"38".equals(openCardChannel);
    }

    @Deprecated
    public void setLegacyChannel(String legacyChannel) {
        this.legacyChannel = legacyChannel;
    }

    /**
     * Only entrances 0, 66 and 67 set channelPage, with 0 giving an empty string. Any other value
     * leaves the previous page in place but is still logged.
     */
    public void setChannelPageByEntrance(int entrance) {
        switch (entrance) {
            case 0:
                this.channelPage = "";
                break;
            case 66:
                this.channelPage = "HUAWEI_PAY_203_03";
                break;
            case 67:
                this.channelPage = "HUAWEI_PAY_201_03";
                break;
        }
        LogC.info(LOG_TAG, "setChannelPage entrance:" + entrance + " ,channelPage:" + this.channelPage);
    }

    public void setConvergenceSelect(String convergenceSelect) {
        this.convergenceSelect = convergenceSelect;
        LogC.info(LOG_TAG, "convergenceSelect:" + this.convergenceSelect);
    }

    public void setSourceConvergence(String sourceConvergence) {
        this.sourceConvergence = sourceConvergence;
    }

    public void setPendingGuideChannel(String pendingGuideChannel) {
        this.pendingGuideChannel = pendingGuideChannel;
    }

    public void putChannelAndChannelPage(Bundle bundle) {
        String openCardChannel = LogUploadOperator.getInstance(BaseCommonContext.getContext()).getOpenCardChannel();
        // Channel "4" maps to OOBE with page HUAWEI_PAY_204_03, and "35" or "36" to HUAWEI_PAY
        // with page HUAWEI_PAY_202_03; any other channel leaves the bundle untouched.
        if (TextUtils.equals(openCardChannel, "4")) {
            bundle.putString("channel", "OOBE");
            bundle.putString("channelPage", "HUAWEI_PAY_204_03");
        } else if (TextUtils.equals(openCardChannel, "35") || TextUtils.equals(openCardChannel, "36")) {
            bundle.putString("channel", "HUAWEI_PAY");
            bundle.putString("channelPage", "HUAWEI_PAY_202_03");
        }
        LogC.info(LOG_TAG, "setChannelAndChannelPage openCardChannel:" + openCardChannel);
    }

    public void setSourceOpenCard(String sourceOpenCard) {
        this.sourceOpenCard = sourceOpenCard;
        LogC.info(LOG_TAG, "sourceOpenCard:" + this.sourceOpenCard);
    }

    /**
     * Rebuilds token2CardInfos from the given list, so a null or empty list leaves it empty. A
     * token is kept only when its supported card type is "20" and no matching local card with a
     * disallowed status was found.
     */
    public void filterToken2CardInfos(List<Token2CardInfo> list) {
        List<Token2CardInfo> filteredList = new ArrayList<>();
        if (!Util.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Token2CardInfo token2CardInfo = list.get(i);
                BaseCardInfo baseCardInfo = null;
                // The local card lookup happens only when CommonUtil.isDeviceUnsupported() returns
                // true; otherwise baseCardInfo stays null and only the type check applies. Card
                // attribute "01" selects lookup type 2, and any other value selects 3.
                if (CommonUtil.isDeviceUnsupported()) {
                    baseCardInfo = CardpackageCommonUtils.findCombinationBankCard(token2CardInfo.getBankCode(), token2CardInfo.getSpan(), TextUtils.equals(token2CardInfo.getCardAttr(), "01") ? 2 : 3);
                }
                // A matched card with a disallowed status drops the token even when its type is
                // "20". A type "20" token with an allowed local card, or with none, is kept.
                if (baseCardInfo != null && !CardpackageCommonUtils.isCardStatusAllowed(baseCardInfo.getCardStatus())) {
                    LogC.infoWithFlag(LOG_TAG, "skip local card issuerId " + baseCardInfo.getBankIssuerId() + " cardType " + baseCardInfo.getCardStatus() + " cardStatus " + baseCardInfo.getCardStatus(), false);
                } else if (TextUtils.equals(token2CardInfo.getSupportedCardType(), "20")) {
                    filteredList.add(token2CardInfo);
                }
            }
        }
        this.token2CardInfos = filteredList;
    }

    // Other names callers use for the values above: the open-card source, the convergence source
    // and the jump source.
    public void setSourceType(String source) {
        setSourceOpenCard(source);
    }

    public void setBindType(String source) {
        setSourceOpenCard(source);
    }

    public void setBindSource(String source) {
        setSourceOpenCard(source);
    }

    public void setState(String source) {
        setSourceOpenCard(source);
    }

    public void setBindScene(String source) {
        setSourceOpenCard(source);
    }

    /**
     * Returns the defaulted source, so an unset value reads as "1" here, while getSourceOpenCard
     * returns it as stored.
     */
    public String getSceneSource() {
        return getSourceOpenCardOrDefault();
    }

    /**
     * This setter and setSourcePetalPayOrHuaweiPay both write sourceConvergence, which getSource,
     * getConvergenceMode and getConvergenceType all return.
     */
    public void setSource(String source) {
        setSourceConvergence(source);
    }

    public void setSourcePetalPayOrHuaweiPay(String source) {
        setSourceConvergence(source);
    }

    public String getSource() {
        return this.sourceConvergence;
    }

    public String getConvergenceMode() {
        return this.sourceConvergence;
    }

    public String getConvergenceType() {
        return this.sourceConvergence;
    }

    public void setConvergenceSelectType(String select) {
        setConvergenceSelect(select);
    }

    /**
     * Returns convergenceSelect, the same value as getConvergenceSelect.
     */
    public String getConvergenceId() {
        return this.convergenceSelect;
    }

    public void setJumpSource(String jumpSource) {
        setPendingGuideChannel(jumpSource);
    }

    /**
     * Goes through getPendingGuideChannel, so reading it can clear the stored value as a side
     * effect.
     */
    public String getJumpSource() {
        return getPendingGuideChannel();
    }

    public void setConvergenceVersion(String version) {
        this.convergenceVersion = version;
    }

    /**
     * Writes convergenceVersion, the same field that setConvergenceVersion writes.
     */
    public void setPayType(String version) {
        this.convergenceVersion = version;
    }

    public String getConvergenceVersion() {
        return this.convergenceVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setEntranceSource(String entranceSource) {
        this.entranceSource = entranceSource;
    }

    public void setEntranceExtra(String entranceExtra) {
        this.entranceExtra = entranceExtra;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    /**
     * This method and getConvergenceList both return the same list object as getToken2CardInfos.
     */
    public List<Token2CardInfo> getCardList() {
        return this.token2CardInfos;
    }

    public List<Token2CardInfo> getConvergenceList() {
        return this.token2CardInfos;
    }
}
