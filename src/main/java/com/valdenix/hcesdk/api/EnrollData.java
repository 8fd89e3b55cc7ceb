package com.valdenix.hcesdk.api;

import java.io.Serializable;
import java.util.List;

public class EnrollData implements Serializable {

    public List<CardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public List<String> getCvList() {
        return cvList;
    }

    public String getEnrollID() {
        return enrollID;
    }

    public String getTncID() {
        return tncID;
    }

    public String getTncURL() {
        return tncURL;
    }

    public void setCardInfoList(List<CardInfo> cardInfoList ) {
        this.cardInfoList = cardInfoList;
    }

        private List<String> cvList;

    public void setCvList(List<String> cvList) {
        this.cvList = cvList;
    }

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setTncID(String tncID) {
        this.tncID = tncID;
    }

    public void setTncURL(String tncURL) {
        this.tncURL = tncURL;
    }

    /**
         * Enroll ID
         */
    private String enrollID;
    /**
     * Card List
     */
        private List<CardInfo> cardInfoList;

        /**
         * TNC ID
         */
    private String tncID;

        /**
         * TNC Link
         */
    private String tncURL;

}
