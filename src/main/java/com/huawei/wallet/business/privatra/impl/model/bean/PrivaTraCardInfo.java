/*
 * Holds one Bluecode card for the wallet, tying a reference id, a face key and an optional SDK
 * card together on top of BaseCardInfo. updateFromSdkCard copies name, logo and state from the SDK
 * card and keeps it. After that, getState, getTimeStamp and the URL getters read the SDK card
 * live, falling back to the cached value, an empty string or zero when none is attached. The
 * reference id is mirrored into the aid, and the face key serves as both the bank product id and
 * the card face lookup key.
 */
package com.huawei.wallet.business.privatra.impl.model.bean;

import at.privatra.sdk.token.hms.BCCard;
import at.privatra.sdk.token.hms.BCCardState;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraCardFaceSpUtil;

/**
 * a simple wrapper class for BC card
 *
 */
public class PrivaTraCardInfo extends BaseCardInfo {
    private String alias;
    private String bankIconUrl;
    private String cardFaceUrl;
    private String onboardingId;
    private String orderCardNumber;
    private long timestamp;
    private boolean active;
    private boolean failed;
    private boolean onboardingUnfinished;
    private boolean restricted;
    private String displayName;

    public BCCardState state;
    public String referenceId4;
    public String name;
    public String logoPicUrl;
    public BCCard sdkCard;
    public String cardNum;
    public String faceKey;

    public PrivaTraCardInfo() {
        // Group 30 is set in both constructors and also returned by getCardGroup, whatever was set
        // later.
        setCardGroup(30);
    }

    public PrivaTraCardInfo(String referenceId4, String faceKey) {
        this.referenceId4 = referenceId4;
        this.faceKey = faceKey;
        // refId同时存在aid上
        setAid(referenceId4);
        setCardGroup(30);
    }

    /**
     * isUsable
     *
     * @param card card
     * @return boolean
     */
    public static boolean isUsable(BCCard card) {
        // card must not be null; only deleted and suspended count as unusable, so any other state,
        // such as onboarding or preview, passes.
        return card.getState() != BCCardState.DELETED
            && card.getState() != BCCardState.SUSPENDED;
    }

    /**
     * 首页卡片是否展示
     *
     * @return boolean  true 可以展示
     */
    @Override
    public boolean isAvailableForPayment() {
        // Narrower than isUsable: only active and preview cards qualify.
        return getState() == BCCardState.ACTIVE || getState() == BCCardState.PREVIEW;
    }

    /**
     * setName
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setReferenceId4
     *
     * @param referenceId4 referenceId4
     */
    public void setReferenceId4(String referenceId4) {
        this.referenceId4 = referenceId4;
        // Keeps aid equal to the reference id, as the constructor does.
        setAid(referenceId4);
    }

    /**
     * setState
     *
     * @param state BCCardState
     */
    public void setState(BCCardState state) {
        this.state = state;
    }

    @Override
    public int getCardGroup() {
        return 30;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    /**
     * getSdkCard
     *
     * @return BCCard
     */
    public BCCard getSdkCard() {
        return sdkCard;
    }

    /**
     * getStateName
     *
     * @return String
     */
    public String getStateName() {
        // Throws NullPointerException when no SDK card is attached and no state was set.
        return getState().toString();
    }

    /**
     * getName
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * getLogoHeaderUrl
     *
     *
     * @return String
     */
    public String getLogoHeaderUrl() {
        if (sdkCard == null) {
            return "";
        }
        return sdkCard.getLogoHeaderUrl();
    }

    /**
     * getOnboardingPortalUrl
     *
     * @return String
     */
    public String getOnboardingPortalUrl() {
        if (sdkCard == null) {
            return "";
        }
        return sdkCard.getOnboardingPortalUrl();
    }

    /**
     * getPictureUrl
     *
     *
     * @return String
     */
    public String getPictureUrl() {
        // Looked up through PrivaTraCardFaceSpUtil by face key on each call; the cardFaceUrl field
        // plays no part.
        return PrivaTraCardFaceSpUtil.getCardFace(faceKey);
    }

    /**
     * getReferenceId4
     *
     * @return String
     */
    public String getReferenceId4() {
        return referenceId4;
    }

    /**
     * getState
     *
     * @return getState
     */
    public BCCardState getState() {
        // An attached SDK card overrides and refreshes the cached state on every read; the field
        // matters only when no SDK card is attached.
        if (sdkCard != null) {
            state = sdkCard.getState();
        }
        return state;
    }

    @Override
    public String getBankProductId() {
        return faceKey;
    }

    /**
     * Distinct from getTimestamp: this reads the SDK card and returns 0 without one, while
     * getTimestamp returns the private field.
     */
    public long getTimeStamp() {
        if (sdkCard == null) {
            return 0L;
        }
        return sdkCard.getTimeStamp();
    }

    /**
     * 该卡是否onboarding
     *
     * @return boolean
     */
    public boolean isOnboarding() {
        // Calling equals on the constant keeps this false instead of throwing when the state is
        // null.
        return BCCardState.ONBOARDING.equals(getState());
    }

    /**
     * 该卡是否挂失
     *
     * @return boolean
     */
    public boolean isSuspended() {
        return BCCardState.SUSPENDED.equals(getState());
    }

    /**
     * setCardNum
     *
     * @param cardNum cardNum
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * setLogoPicUrl
     *
     * @param logoPicUrl logoPicUrl
     */
    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    /**
     * @param sdkCard BCCard
     */
    public void updateFromSdkCard(BCCard sdkCard) {
        this.sdkCard = sdkCard;
        // A null card detaches the SDK card but keeps the previously copied name, logo and state.
        if (sdkCard == null) {
            return;
        }
        // The SDK display name goes to name, not displayName, and the header logo goes to
        // logoPicUrl.
        this.name = sdkCard.getDisplayName();
        this.logoPicUrl = sdkCard.getLogoHeaderUrl();
        this.state = sdkCard.getState();
    }

    @Override
    public void setBankProductId(String faceKey) {
        // Also changes the card face lookup in getPictureUrl, since both use faceKey.
        this.faceKey = faceKey;
    }

    public String getAlias() {
        return alias;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getCardFaceUrl() {
        return cardFaceUrl;
    }

    public String getLogoUrl() {
        return logoPicUrl;
    }

    public String getOnboardingId() {
        return onboardingId;
    }

    public String getOrderCardNumber() {
        return orderCardNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isOnboardingUnfinished() {
        return onboardingUnfinished;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getRefId() {
        // referenceId4 is the single value behind getRefId, setRefId and the aid.
        return referenceId4;
    }

    @Override
    public void setRefId(String refId) {
        setReferenceId4(refId);
    }
}
