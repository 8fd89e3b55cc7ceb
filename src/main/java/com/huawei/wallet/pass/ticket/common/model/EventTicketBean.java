/*
 * Holds one ticket's display data for a card list. It has public text fields for route, event,
 * venue, seat, issuer and branding, plus primary and secondary field lists and a barcode, all with
 * get and set pairs that only read or assign the field, with no copying or checking. The id given
 * to the constructor goes to the CardBean superclass. This class's own cardId field, read by
 * getCardId, starts null and changes only through setCardId or direct assignment.
 */
package com.huawei.wallet.pass.ticket.common.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;

import java.util.List;

/**
 * Every field is public, so code may bypass the accessors, and nothing keeps related fields in
 * step with one another.
 */
public class EventTicketBean extends CardBean {
    public String arrivalCity;
    public String backgroundUrl;
    public String boardingGate;
    public String ticketId;
    public String departureCity;
    /**
     * Kept as plain text. No format is parsed or enforced here, and the same holds for eventDate,
     * eventTime, expiry and validity.
     */
    public String departureTime;
    public String description;
    public String eventDate;
    public String eventTime;
    public String expiry;
    public String extraInfo;
    public String footerText;
    public String headerText;
    public String issuer;
    public String logoText;
    public String logoUrl;
    public String merchant;
    public String name;
    public String notice;
    public String organization;
    /**
     * Being an int, it reads 0 until set, so an unset count can't be told apart from a real zero.
     */
    public int ticketCount;
    public String venueName;
    public String platform;
    /**
     * Null until set. The setter stores the caller's list itself, so later changes to that list
     * show up here too.
     */
    public List<PassDataFieldInfo> primaryFields;
    public String price;
    public String remarks;
    public String seatClass;
    public String seatNumber;
    public String serialNumber;
    public List<PassDataFieldInfo> secondaryFields;
    public String terms;
    public String validity;
    public String passTypeId;
    /**
     * Exposed through getBarCode and setBarCode rather than accessors named after the field.
     */
    public BarCodeInfo barCodeValue;
    public String passData;
    public String passId;
    /**
     * Stored apart from barCodeValue, and nothing here ties the two together.
     */
    public String qrContent;

    /** The ticket's time text shown on the card (see TicketPassAdapter). */
    public String cardId;

    /**
     * Returns this class's field, not the value handed to CardBean in the constructor, so it is
     * null right after construction.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Only forwards cardId to CardBean. Every field declared here keeps its default: null for
     * objects, 0 for ticketCount.
     */
    public EventTicketBean(String cardId) {
        super(cardId);
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public List<PassDataFieldInfo> getPrimaryFields() {
        return primaryFields;
    }

    public List<PassDataFieldInfo> getSecondaryFields() {
        return secondaryFields;
    }

    public String getTerms() {
        return terms;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNotice() {
        return notice;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPassData() {
        return passData;
    }

    public String getPassId() {
        return passId;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    /**
     * Assigns the reference as given, and a null argument clears the list back to null.
     */
    public void setPrimaryFields(List<PassDataFieldInfo> primaryFields) {
        this.primaryFields = primaryFields;
    }

    /**
     * Same rule as primaryFields: the caller's list is kept by reference, not copied.
     */
    public void setSecondaryFields(List<PassDataFieldInfo> secondaryFields) {
        this.secondaryFields = secondaryFields;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setBoardingGate(String boardingGate) {
        this.boardingGate = boardingGate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getLogoText() {
        return logoText;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public BarCodeInfo getBarCode() {
        return barCodeValue;
    }

    /**
     * Stores the object as given, so edits the caller makes to it afterwards are visible through
     * getBarCode.
     */
    public void setBarCode(BarCodeInfo barCodeValue) {
        this.barCodeValue = barCodeValue;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * Reads the value written by setPassTypeId, or direct assignment to the field. It is null when
     * neither has happened.
     */
    public String getPassTypeId() {
        return passTypeId;
    }
}
