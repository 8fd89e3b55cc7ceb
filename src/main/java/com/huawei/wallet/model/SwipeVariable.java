/*
 * Holds mutable state: flags named for where an action came from, pointer-down coordinates, card
 * group and size, several pending-action flags, a verify type, an int array and a few string
 * identifiers. Nearly every member is a direct getter or setter, and no setter touches any field
 * but its own. The exceptions are setVerifyType and setWaitingForNextStep, which log the new value
 * before storing it, the latter through the private loginfo helper. Most fields start false, null
 * or 0, but several start true and verifyType starts at -1, so a fresh instance is not all-off.
 */
package com.huawei.wallet.model;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * class SwipeVariable
 */
public class SwipeVariable {
    /**
     * The log tag used by setVerifyType and loginfo.
     */
    private static final String TAG = "SwipeVariable";

    public int getCardGroup() {
        return cardGroup;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public String getCccCardPassId() {
        return cccCardPassId;
    }

    public String getClickRecommendCardType() {
        return clickRecommendCardType;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public String getJumpFromSrc() {
        return jumpFromSrc;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public String getPassType() {
        return passType;
    }

    public String getPassWd() {
        return passWd;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object and in
     * later reads.
     */
    public int[] getTaFpIds() {
        return taFpIds;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public boolean isFromAppShortCut() {
        return isFromAppShortCut;
    }

    public boolean isFromBali() {
        return isFromBali;
    }

    public boolean isFromBlackScreenFingerPrint() {
        return isFromBlackScreenFingerPrint;
    }

    public boolean isFromCardDetail() {
        return isFromCardDetail;
    }

    public boolean isFromDoubleClickPowerBtn() {
        return isFromDoubleClickPowerBtn;
    }

    public boolean isFromFieldOn() {
        return isFromFieldOn;
    }

    public boolean isFromHiVoice() {
        return isFromHiVoice;
    }

    public boolean isFromKeyButton() {
        return isFromKeyButton;
    }

    public boolean isFromMainActivity() {
        return isFromMainActivity;
    }

    public boolean isFromMainActivityRide() {
        return isFromMainActivityRide;
    }

    public boolean isFromPayButton() {
        return isFromPayButton;
    }

    public boolean isFromPayChange() {
        return isFromPayChange;
    }

    public boolean isFromShortcut() {
        return isFromShortcut;
    }

    public boolean isHaveCheckedAutoShowedHealthCode() {
        return isHaveCheckedAutoShowedHealthCode;
    }

    public boolean isJumpFromHealthCode() {
        return isJumpFromHealthCode;
    }

    public boolean isJumpFromMedicareCard() {
        return isJumpFromMedicareCard;
    }

    public boolean isJumpToAddCard() {
        return isJumpToAddCard;
    }

    public boolean isMedicareForceUpdate() {
        return medicareForceUpdate;
    }

    /**
     * Returns true on a fresh instance, because the field starts true.
     */
    public boolean isNeedFinishBackGroundSwipeActivity() {
        return isNeedFinishBackGroundSwipeActivity;
    }

    public boolean isNeedRefreshCardFace() {
        return isNeedRefreshCardFace;
    }

    public boolean isNeedReleaseBitmapCaches() {
        return isNeedReleaseBitmapCaches;
    }

    /**
     * Returns true on a fresh instance, because the field starts true.
     */
    public boolean isNeedRestoreNFCStatus() {
        return needRestoreNFCStatus;
    }

    public boolean isNeedShowAutoSelectingCard() {
        return isNeedShowAutoSelectingCard;
    }

    public boolean isRefreshRecommendDataFlag() {
        return refreshRecommendDataFlag;
    }

    public boolean isShortcutKey() {
        return isShortcutKey;
    }

    /**
     * Returns true on a fresh instance, because the field starts true.
     */
    public boolean isShow() {
        return isShow;
    }

    public boolean isShowingHealthCode() {
        return isShowingHealthCode;
    }

    public boolean isUserOperation() {
        return isUserOperation;
    }

    public boolean isUserToggleCard() {
        return isUserToggleCard;
    }

    public boolean isWaitingForNextStep() {
        return isWaitingForNextStep;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public void setCccCardPassId(String cccCardPassId) {
        this.cccCardPassId = cccCardPassId;
    }

    public void setClickRecommendCardType(String clickRecommendCardType) {
        this.clickRecommendCardType = clickRecommendCardType;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    /**
     * Setters for is-prefixed fields drop the prefix from the method name: setFromAppShortCut
     * writes isFromAppShortCut, and the getter keeps the name isFromAppShortCut.
     */
    public void setFromAppShortCut(boolean fromAppShortCut) {
        isFromAppShortCut = fromAppShortCut;
    }

    public void setFromBali(boolean fromBali) {
        isFromBali = fromBali;
    }

    public void setFromBlackScreenFingerPrint(boolean fromBlackScreenFingerPrint) {
        isFromBlackScreenFingerPrint = fromBlackScreenFingerPrint;
    }

    public void setFromCardDetail(boolean fromCardDetail) {
        isFromCardDetail = fromCardDetail;
    }

    public void setFromDoubleClickPowerBtn(boolean fromDoubleClickPowerBtn) {
        isFromDoubleClickPowerBtn = fromDoubleClickPowerBtn;
    }

    public void setFromFieldOn(boolean fromFieldOn) {
        isFromFieldOn = fromFieldOn;
    }

    public void setFromHiVoice(boolean fromHiVoice) {
        isFromHiVoice = fromHiVoice;
    }

    public void setFromKeyButton(boolean fromKeyButton) {
        isFromKeyButton = fromKeyButton;
    }

    public void setFromMainActivity(boolean fromMainActivity) {
        isFromMainActivity = fromMainActivity;
    }

    public void setFromMainActivityRide(boolean fromMainActivityRide) {
        isFromMainActivityRide = fromMainActivityRide;
    }

    public void setFromPayButton(boolean fromPayButton) {
        isFromPayButton = fromPayButton;
    }

    public void setFromPayChange(boolean fromPayChange) {
        isFromPayChange = fromPayChange;
    }

    public void setFromShortcut(boolean fromShortcut) {
        isFromShortcut = fromShortcut;
    }

    public void setHaveCheckedAutoShowedHealthCode(boolean haveCheckedAutoShowedHealthCode) {
        isHaveCheckedAutoShowedHealthCode = haveCheckedAutoShowedHealthCode;
    }

    public void setJumpFromHealthCode(boolean jumpFromHealthCode) {
        isJumpFromHealthCode = jumpFromHealthCode;
    }

    public void setJumpFromMedicareCard(boolean jumpFromMedicareCard) {
        isJumpFromMedicareCard = jumpFromMedicareCard;
    }

    public void setJumpFromSrc(String jumpFromSrc) {
        this.jumpFromSrc = jumpFromSrc;
    }

    public void setJumpToAddCard(boolean jumpToAddCard) {
        isJumpToAddCard = jumpToAddCard;
    }

    public void setMedicareForceUpdate(boolean medicareForceUpdate) {
        this.medicareForceUpdate = medicareForceUpdate;
    }

    public void setNeedFinishBackGroundSwipeActivity(boolean needFinishBackGroundSwipeActivity) {
        isNeedFinishBackGroundSwipeActivity = needFinishBackGroundSwipeActivity;
    }

    public void setNeedRefreshCardFace(boolean needRefreshCardFace) {
        isNeedRefreshCardFace = needRefreshCardFace;
    }

    public void setNeedReleaseBitmapCaches(boolean needReleaseBitmapCaches) {
        isNeedReleaseBitmapCaches = needReleaseBitmapCaches;
    }

    public void setNeedRestoreNFCStatus(boolean needRestoreNFCStatus) {
        this.needRestoreNFCStatus = needRestoreNFCStatus;
    }

    public void setNeedShowAutoSelectingCard(boolean needShowAutoSelectingCard) {
        isNeedShowAutoSelectingCard = needShowAutoSelectingCard;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }

    public void setRefreshRecommendDataFlag(boolean refreshRecommendDataFlag) {
        this.refreshRecommendDataFlag = refreshRecommendDataFlag;
    }

    public void setShortcutKey(boolean shortcutKey) {
        isShortcutKey = shortcutKey;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setShowingHealthCode(boolean showingHealthCode) {
        isShowingHealthCode = showingHealthCode;
    }

    public void setSwipeCardPrefix(String swipeCardPrefix) {
        this.swipeCardPrefix = swipeCardPrefix;
    }

    /**
     * Keeps the caller's array reference without copying, so later edits by the caller are visible
     * through getTaFpIds.
     */
    public void setTaFpIds(int[] taFpIds) {
        this.taFpIds = taFpIds;
    }

    public void setUserOperation(boolean userOperation) {
        isUserOperation = userOperation;
    }

    public void setUserToggleCard(boolean userToggleCard) {
        isUserToggleCard = userToggleCard;
    }

    /**
     * Logs every value, repeats included, before storing it; -1 is the field's starting value.
     */
    public void setVerifyType(int verifyType) {
        LogC.info(TAG, "setVerifyType:" + verifyType);
        this.verifyType = verifyType;
    }

    /**
     * Logs through loginfo so the message carries swipeCardPrefix; the value is logged before it
     * is stored.
     */
    public void setWaitingForNextStep(boolean waitingForNextStep) {
        loginfo("setWaitingForNextStep " + waitingForNextStep);
        isWaitingForNextStep = waitingForNextStep;
    }

    /**
     * Prepends swipeCardPrefix to the message: after setSwipeCardPrefix("p:"), a call to
     * setWaitingForNextStep(true) logs p:setWaitingForNextStep true.
     */
    private void loginfo(String info) {
        // String concatenation turns a null prefix into the text null instead of throwing.
        String msg = swipeCardPrefix + info;
        LogC.infoWithFlag(TAG, msg, false);
    }

    /**
     * Starts at -1, not 0, and only setVerifyType changes it.
     */
    private int verifyType = -1;

    /**
     * Null until setTaFpIds runs, so callers of getTaFpIds must handle null.
     */
    private int[] taFpIds;

    private String cccCardPassId;

    private String clickRecommendCardType;// recommend cardlist.

    /**
     * Like downY, this starts at 0, changes only through its setter, and has no bounds check.
     */
    private int downX = 0;// card swipe moving cardlist.

    private int downY = 0;

    /**
     * cardGroup, cardWidth and cardHeight start at 0 and accept any int, including negative
     * values.
     */
    private int cardGroup;

    private int cardWidth;

    private int cardHeight;

    /**
     * Starts true, unlike most flags here; setShow(false) is needed to turn it off.
     */
    private boolean isShow = true;// swipe card if or not display card list.

    private boolean isNeedShowAutoSelectingCard;// automatic select card

    /**
     * Starts true, as do isNeedFinishBackGroundSwipeActivity and needRestoreNFCStatus; code that
     * resets this object's state by hand must set these three back to true, not false.
     */
    private boolean isNeedReleaseBitmapCaches = true;// release card face memory

    private boolean isNeedFinishBackGroundSwipeActivity = true;

    private boolean isNeedRefreshCardFace;

    private boolean needRestoreNFCStatus = true;

    /**
     * This flag and the flags below it start false until their setters run.
     */
    private boolean refreshRecommendDataFlag;

    /**
     * isHaveCheckedAutoShowedHealthCode and isShowingHealthCode are separate flags; setting one
     * never changes the other.
     */
    private boolean isHaveCheckedAutoShowedHealthCode;

    private boolean isShowingHealthCode;

    private boolean isFromBali;

    private boolean isFromFieldOn;

    private boolean isFromKeyButton;

    private boolean isFromPayButton;

    private boolean isFromBlackScreenFingerPrint;

    private boolean isFromHiVoice;

    private boolean isFromPayChange;

    private boolean isFromMainActivityRide;

    private boolean isFromMainActivity;

    private boolean isFromDoubleClickPowerBtn;

    private boolean isFromAppShortCut;

    private boolean isJumpFromMedicareCard;

    /**
     * This field has no is prefix while its accessor is isMedicareForceUpdate;
     * needRestoreNFCStatus and refreshRecommendDataFlag follow the same pattern.
     */
    private boolean medicareForceUpdate;

    private boolean isJumpFromHealthCode;

    private boolean isShortcutKey;

    /**
     * This is one of several free-form strings with no format check, along with passGroup,
     * passType and passWd.
     */
    private String jumpFromSrc;

    private boolean isFromCardDetail;

    private boolean isFromShortcut;

    /**
     * Changes only through setWaitingForNextStep, which logs each change.
     */
    private boolean isWaitingForNextStep;

    private boolean isJumpToAddCard;

    /**
     * Only setSwipeCardPrefix writes this and only loginfo reads it; there is no getter.
     */
    private String swipeCardPrefix = "";

    private String passGroup;

    private String passType;

    private String passWd;

    /**
     * Explicitly false, which matches the Java default for boolean fields.
     */
    private boolean isUserToggleCard = false;

    private boolean isUserOperation = false;
}
