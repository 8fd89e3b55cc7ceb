/*
 * A card bean for a ride code that adds a validity flag, a status number, a title, a number, a
 * time, a card id and a travel-type string resource to CardViewBean, all through plain getters and
 * setters.
 */
package com.huawei.wallet.customview.cardpackage;

public class RideCodeCardViewBean extends CardViewBean {
    /**
     * Serialization id for this subclass; changing it makes earlier serialized beans unreadable.
     */
    private static final long serialVersionUID = -1031168960497988448L;

    /**
     * False until set, and nothing in this class ties the flag to rideCodeStatus, which starts at
     * 0.
     */
    public boolean rideCodeValid;

    public int rideCodeStatus;

    public String rideCodeTitle;

    public String rideCodeNumber;

    public String rideCodeTime;

    public String getRideCodeTitle() {
        return rideCodeTitle;
    }

    public String getRideCodeNumber() {
        return rideCodeNumber;
    }

    public String getRideCodeTime() {
        return rideCodeTime;
    }

    public int getRideCodeStatus() {
        return rideCodeStatus;
    }

    public boolean isRideCodeValid() {
        return rideCodeValid;
    }

    public void setRideCodeTitle(String rideCodeTitle) {
        this.rideCodeTitle = rideCodeTitle;
    }

    public void setRideCodeNumber(String rideCodeNumber) {
        this.rideCodeNumber = rideCodeNumber;
    }

    public void setRideCodeTime(String rideCodeTime) {
        this.rideCodeTime = rideCodeTime;
    }

    public void setRideCodeValid(boolean isvalid) { this.rideCodeValid = isvalid; }

    public void setRideCodeStatus(int rideCodeStatus) {
        this.rideCodeStatus = rideCodeStatus;
    }

    /** The ride code card's id and the string resource naming its travel type. */
    public String cardId;
    /**
     * Stays 0 until set, and 0 is not a valid Android resource id to look up.
     */
    public int travelTypeStrId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getTravelTypeStrId() {
        return travelTypeStrId;
    }

    public void setTravelTypeStrId(int travelTypeStrId) {
        this.travelTypeStrId = travelTypeStrId;
    }
}
