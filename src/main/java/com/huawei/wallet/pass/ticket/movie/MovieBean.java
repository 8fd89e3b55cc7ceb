/*
 * Carries the content of one movie ticket card: identifiers, the raw pass model, a barcode, banner
 * and field lists, and many CardTextInfo slots for the card's text elements. All state sits in
 * public fields, filled through plain setters that store the given reference. Lists and
 * CardTextInfo objects are therefore shared with whoever set them, not copied. The fields declared
 * after the getters, from passTypeIdentifier on, have setters here but no getters, so callers read
 * them directly. No method derives one field from another, so each field must be filled on its
 * own.
 */
package com.huawei.wallet.pass.ticket.movie;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;

import java.util.List;

public class MovieBean extends CardBean {
    /**
     * Serialization version id; a serialized MovieBean reads back only into a class that declares
     * the same value.
     */
    private static final long serialVersionUID = -122468722753529693L;

    /**
     * The raw pass model, set and read through setPassDataModel and getPassDataModel rather than
     * through methods named after the field.
     */
    public IPassData passData;

    public String passId;

    public String passType;

    public String description;

    public String barcode;

    public String cardName;

    /**
     * Banner list kept by reference; it stays null until setBanners is called.
     */
    public List<BannerBean> banners;

    /**
     * Field list as handed to setPassFields; this class does not derive it from passData, so the
     * two can disagree if only one is updated.
     */
    public List<PassDataFieldInfo> passFields;

    /**
     * Each CardTextInfo slot holds one text element of the card. Any slot left unset stays null,
     * so code that reads them has to check for null first.
     */
    public CardTextInfo headerInfo;

    public CardTextInfo ticketInfo;

    public CardTextInfo timeInfo;

    public CardTextInfo dateInfo;

    public CardTextInfo venueInfo;

    public CardTextInfo priceInfo;

    public CardTextInfo seatInfo;

    public CardTextInfo statusInfo;

    public CardTextInfo footerInfo;

    public CardTextInfo extraInfo;

    public CardTextInfo noticeInfo;

    public CardTextInfo ruleInfo;

    /**
     * cardId goes straight to CardBean; every field declared here starts out null.
     */
    public MovieBean(String cardId) {
        super(cardId);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setPassDataModel(IPassData passData) {
        this.passData = passData;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setVenueInfo(CardTextInfo venueInfo) {
        this.venueInfo = venueInfo;
    }

    public void setSeatInfo(CardTextInfo seatInfo) {
        this.seatInfo = seatInfo;
    }

    public void setPriceInfo(CardTextInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setStatusInfo(CardTextInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setNoticeInfo(CardTextInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setRuleInfo(CardTextInfo ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    public void setFooterInfo(CardTextInfo footerInfo) {
        this.footerInfo = footerInfo;
    }

    public void setExtraInfo(CardTextInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<BannerBean> getBanners() {
        return this.banners;
    }

    public List<PassDataFieldInfo> getPassFields() {
        return this.passFields;
    }

    public CardTextInfo getHeaderInfo() {
        return this.headerInfo;
    }

    public CardTextInfo getTicketInfo() {
        return this.ticketInfo;
    }

    public CardTextInfo getTimeInfo() {
        return this.timeInfo;
    }

    public CardTextInfo getDateInfo() {
        return this.dateInfo;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getCardName() {
        return this.cardName;
    }

    public IPassData getPassDataModel() {
        return this.passData;
    }

    public CardTextInfo getVenueInfo() {
        return this.venueInfo;
    }

    public CardTextInfo getSeatInfo() {
        return this.seatInfo;
    }

    public CardTextInfo getPriceInfo() {
        return this.priceInfo;
    }

    public CardTextInfo getStatusInfo() {
        return this.statusInfo;
    }

    public CardTextInfo getNoticeInfo() {
        return this.noticeInfo;
    }

    public CardTextInfo getRuleInfo() {
        return this.ruleInfo;
    }

    public CardTextInfo getFooterInfo() {
        return this.footerInfo;
    }

    public CardTextInfo getExtraInfo() {
        return this.extraInfo;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setPassFields(List<PassDataFieldInfo> passFields) {
        this.passFields = passFields;
    }

    public void setHeaderInfo(CardTextInfo cardTextInfo) {
        this.headerInfo = cardTextInfo;
    }

    public void setTicketInfo(CardTextInfo cardTextInfo) {
        this.ticketInfo = cardTextInfo;
    }

    public void setTimeInfo(CardTextInfo cardTextInfo) {
        this.timeInfo = cardTextInfo;
    }

    public void setDateInfo(CardTextInfo cardTextInfo) {
        this.dateInfo = cardTextInfo;
    }

    /**
     * From here on the class declares setters but no getters, so these fields are read as public
     * fields.
     */
    public String passTypeIdentifier;

    public String organizationPassId;

    /**
     * Stored exactly as given; nothing in this class loads, checks or resolves it.
     */
    public String movieImagePath;

    /**
     * showtime and endTime are kept as unparsed strings, so their format depends entirely on the
     * code that fills them.
     */
    public String showtime;

    public String endTime;

    /**
     * The movie, cinema, hall, seat and ticket-code slots below are independent of the generic
     * slots above; setting one does not fill the other.
     */
    public CardTextInfo movieName;

    public CardTextInfo cinemaLabel;

    public CardTextInfo cinemaName;

    public CardTextInfo showtimeLabel;

    public CardTextInfo hallLabel;

    public CardTextInfo hallName;

    public CardTextInfo seatLabel;

    public CardTextInfo ticketCode1Label;

    public CardTextInfo ticketCode1;

    public CardTextInfo ticketCode2Label;

    public CardTextInfo ticketCode2;

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setMovieImagePath(String movieImagePath) {
        this.movieImagePath = movieImagePath;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMovieName(CardTextInfo cardTextInfo) {
        this.movieName = cardTextInfo;
    }

    public void setCinemaLabel(CardTextInfo cardTextInfo) {
        this.cinemaLabel = cardTextInfo;
    }

    public void setCinemaName(CardTextInfo cardTextInfo) {
        this.cinemaName = cardTextInfo;
    }

    public void setShowtimeLabel(CardTextInfo cardTextInfo) {
        this.showtimeLabel = cardTextInfo;
    }

    public void setHallLabel(CardTextInfo cardTextInfo) {
        this.hallLabel = cardTextInfo;
    }

    public void setHallName(CardTextInfo cardTextInfo) {
        this.hallName = cardTextInfo;
    }

    public void setSeatLabel(CardTextInfo cardTextInfo) {
        this.seatLabel = cardTextInfo;
    }

    public void setTicketCode1Label(CardTextInfo cardTextInfo) {
        this.ticketCode1Label = cardTextInfo;
    }

    public void setTicketCode1(CardTextInfo cardTextInfo) {
        this.ticketCode1 = cardTextInfo;
    }

    public void setTicketCode2Label(CardTextInfo cardTextInfo) {
        this.ticketCode2Label = cardTextInfo;
    }

    public void setTicketCode2(CardTextInfo cardTextInfo) {
        this.ticketCode2 = cardTextInfo;
    }
}
