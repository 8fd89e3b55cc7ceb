package com.huawei.wallet.customview.messageview.bean;

import java.util.List;

/**
 * The display content of a message, filled from the message's fields by card style.
 */
public class MsgContentBean {
    private Long id;
    private int msgStyle;
    private String textContent;
    private String ticketStatus;
    private String departureTime;
    private String arrivalTime;
    private String departureCity;
    private String arrivalCity;
    private String departureStation;
    private String arrivalStation;
    private String travelNumber;
    private String travelType;
    private MessageCommonInfo backgroundImage;
    private String backgroundText;
    private String lockScreenNotificationTitle;
    private String lockScreenNotificationContent;
    private String stickMinorInfoAboveTag0;
    private String stickMinorInfoAboveTag1;
    private MessageCommonInfo msgBackground;
    private String heroImage;
    private String minorInfoAbove;
    private String majorInfoText;
    private String majorInfoAmount;
    private String minorInfoBelow;
    private String merchantLogo;
    private String merchantName;
    private String stickHeroImage;
    private String stickMinorInfoAbove;
    private String stickMajorInfoText;
    private String stickMajorInfoAmount;
    private String stickMinorInfoBelow;
    private MessageCommonInfo stickRightButton;
    private MessageCommonInfo stickRightButton2;
    private MessageCommonInfo bottomLeftButton;
    private MessageCommonInfo bottomRightButton;
    private List<MessageCommonInfo> subInfoList;
    private List<MessageCommonInfo> linkInfoList;
    private MessageCommonInfo notificationContent;
    private String infoTitle;
    private String infoSummary;
    private String infoPicture;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgStyle() {
        return msgStyle;
    }

    public void setMsgStyle(int msgStyle) {
        this.msgStyle = msgStyle;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getTravelNumber() {
        return travelNumber;
    }

    public void setTravelNumber(String travelNumber) {
        this.travelNumber = travelNumber;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public MessageCommonInfo getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(MessageCommonInfo backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
    }

    public String getLockScreenNotificationTitle() {
        return lockScreenNotificationTitle;
    }

    public void setLockScreenNotificationTitle(String lockScreenNotificationTitle) {
        this.lockScreenNotificationTitle = lockScreenNotificationTitle;
    }

    public String getLockScreenNotificationContent() {
        return lockScreenNotificationContent;
    }

    public void setLockScreenNotificationContent(String lockScreenNotificationContent) {
        this.lockScreenNotificationContent = lockScreenNotificationContent;
    }

    public String getStickMinorInfoAboveTag0() {
        return stickMinorInfoAboveTag0;
    }

    public void setStickMinorInfoAboveTag0(String stickMinorInfoAboveTag0) {
        this.stickMinorInfoAboveTag0 = stickMinorInfoAboveTag0;
    }

    public String getStickMinorInfoAboveTag1() {
        return stickMinorInfoAboveTag1;
    }

    public void setStickMinorInfoAboveTag1(String stickMinorInfoAboveTag1) {
        this.stickMinorInfoAboveTag1 = stickMinorInfoAboveTag1;
    }

    public MessageCommonInfo getMsgBackground() {
        return msgBackground;
    }

    public void setMsgBackground(MessageCommonInfo msgBackground) {
        this.msgBackground = msgBackground;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public String getMinorInfoAbove() {
        return minorInfoAbove;
    }

    public void setMinorInfoAbove(String minorInfoAbove) {
        this.minorInfoAbove = minorInfoAbove;
    }

    public String getMajorInfoText() {
        return majorInfoText;
    }

    public void setMajorInfoText(String majorInfoText) {
        this.majorInfoText = majorInfoText;
    }

    public String getMajorInfoAmount() {
        return majorInfoAmount;
    }

    public void setMajorInfoAmount(String majorInfoAmount) {
        this.majorInfoAmount = majorInfoAmount;
    }

    public String getMinorInfoBelow() {
        return minorInfoBelow;
    }

    public void setMinorInfoBelow(String minorInfoBelow) {
        this.minorInfoBelow = minorInfoBelow;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getStickHeroImage() {
        return stickHeroImage;
    }

    public void setStickHeroImage(String stickHeroImage) {
        this.stickHeroImage = stickHeroImage;
    }

    public String getStickMinorInfoAbove() {
        return stickMinorInfoAbove;
    }

    public void setStickMinorInfoAbove(String stickMinorInfoAbove) {
        this.stickMinorInfoAbove = stickMinorInfoAbove;
    }

    public String getStickMajorInfoText() {
        return stickMajorInfoText;
    }

    public void setStickMajorInfoText(String stickMajorInfoText) {
        this.stickMajorInfoText = stickMajorInfoText;
    }

    public String getStickMajorInfoAmount() {
        return stickMajorInfoAmount;
    }

    public void setStickMajorInfoAmount(String stickMajorInfoAmount) {
        this.stickMajorInfoAmount = stickMajorInfoAmount;
    }

    public String getStickMinorInfoBelow() {
        return stickMinorInfoBelow;
    }

    public void setStickMinorInfoBelow(String stickMinorInfoBelow) {
        this.stickMinorInfoBelow = stickMinorInfoBelow;
    }

    public MessageCommonInfo getStickRightButton() {
        return stickRightButton;
    }

    public void setStickRightButton(MessageCommonInfo stickRightButton) {
        this.stickRightButton = stickRightButton;
    }

    public MessageCommonInfo getStickRightButton2() {
        return stickRightButton2;
    }

    public void setStickRightButton2(MessageCommonInfo stickRightButton2) {
        this.stickRightButton2 = stickRightButton2;
    }

    public MessageCommonInfo getBottomLeftButton() {
        return bottomLeftButton;
    }

    public void setBottomLeftButton(MessageCommonInfo bottomLeftButton) {
        this.bottomLeftButton = bottomLeftButton;
    }

    public MessageCommonInfo getBottomRightButton() {
        return bottomRightButton;
    }

    public void setBottomRightButton(MessageCommonInfo bottomRightButton) {
        this.bottomRightButton = bottomRightButton;
    }

    public List<MessageCommonInfo> getSubInfoList() {
        return subInfoList;
    }

    public void setSubInfoList(List<MessageCommonInfo> subInfoList) {
        this.subInfoList = subInfoList;
    }

    public List<MessageCommonInfo> getLinkInfoList() {
        return linkInfoList;
    }

    public void setLinkInfoList(List<MessageCommonInfo> linkInfoList) {
        this.linkInfoList = linkInfoList;
    }

    public MessageCommonInfo getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(MessageCommonInfo notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoSummary() {
        return infoSummary;
    }

    public void setInfoSummary(String infoSummary) {
        this.infoSummary = infoSummary;
    }

    public String getInfoPicture() {
        return infoPicture;
    }

    public void setInfoPicture(String infoPicture) {
        this.infoPicture = infoPicture;
    }

}
