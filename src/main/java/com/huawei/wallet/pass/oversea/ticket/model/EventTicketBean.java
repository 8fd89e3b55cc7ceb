/*
 * Plain data holder for one event ticket shown as a card: it extends CardBean, passes its id up
 * through its only constructor, and otherwise stores strings, an int status, a bar code object and
 * two lists through paired getters and setters. No method validates, converts or derives anything.
 * Whatever a caller sets comes back unchanged, and unset fields stay null (or 0 for status).
 */
package com.huawei.wallet.pass.oversea.ticket.model;

import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

/**
 * The card id given to the constructor lives in CardBean, not here, so it is separate from passId,
 * serialNumber and srcPassIdentifier, which start as null until set.
 */
public class EventTicketBean extends CardBean {
    private String name;

    private String logo;

    private String backgroundImage;

    private BarCodeInfo barCodeInfo;

    /**
     * The start, end and add times are kept as raw strings; nothing in this class parses them or
     * checks their format or order.
     */
    private String startTime;

    private String endTime;

    private String addTime;

    private String ticketType;

    private String addressName;

    private String addressLabel;

    private String address;

    /**
     * Holds the pass payload as a single string exactly as set; the bean never parses it into the
     * other fields, so it can differ from them if callers set them separately.
     */
    private String passData;

    private String merchantName;

    /**
     * A primitive, so an unset status reads as 0 rather than null; the class assigns no meaning to
     * any value.
     */
    private int status;

    private String passStyleIdentifier;

    private String passTypeIdentifier;

    private String serialNumber;

    private String authorizationToken;

    private String passStyleId;

    private String srcPassIdentifier;

    /**
     * Gate, seat, row, section and address each have a value field and a companion label field;
     * the bean does not link a value to its label, so callers must set both.
     */
    private String gate;

    private String gateLabel;

    private String seat;

    private String seatLabel;

    private String row;

    private String rowLabel;

    private String section;

    private String sectionLabel;

    private String confirmationNumber;

    private String userName;

    private String ticketNumber;

    private String faceValue;

    private String termsAndConditions;

    private String backgroundColor;

    /**
     * The image and URL lists are stored by reference: the setter keeps the caller's list, and the
     * getter returns that same list, so changes made through either side are visible to the other.
     */
    private List<PassDataFieldInfo> imageList;

    private List<PassDataFieldInfo> urlList;

    private String passId;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * The only constructor takes just the card id; every other field must be filled through
     * setters after construction.
     */
    public EventTicketBean(String id) {
        super(id);
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public BarCodeInfo getBarCodeInfo() {
        return barCodeInfo;
    }

    public void setBarCodeInfo(BarCodeInfo barCodeInfo) {
        this.barCodeInfo = barCodeInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }


    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public String getPassData() {
        return passData;
    }

    public String getPassStyleIdentifier() {
        return passStyleIdentifier;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getPassStyleId() {
        return passStyleId;
    }

    public void setPassStyleId(String passStyleId) {
        this.passStyleId = passStyleId;
    }

    public String getSrcPassIdentifier() {
        return srcPassIdentifier;
    }

    public void setSrcPassIdentifier(String srcPassIdentifier) {
        this.srcPassIdentifier = srcPassIdentifier;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getGateLabel() {
        return gateLabel;
    }

    public void setGateLabel(String gateLabel) {
        this.gateLabel = gateLabel;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    public void setSeatLabel(String seatLabel) {
        this.seatLabel = seatLabel;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getRowLabel() {
        return rowLabel;
    }

    public void setRowLabel(String rowLabel) {
        this.rowLabel = rowLabel;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Returns the stored list itself, which is null if setUrlList was never called.
     */
    public List<PassDataFieldInfo> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<PassDataFieldInfo> urlList) {
        this.urlList = urlList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    /**
     * Returns the stored list itself, which is null if setImageList was never called.
     */
    public List<PassDataFieldInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<PassDataFieldInfo> imageList) {
        this.imageList = imageList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
