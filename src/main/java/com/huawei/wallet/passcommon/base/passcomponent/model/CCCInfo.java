/*
 * Holds display data for a card instance: a CA identifier and CA type, normal and alternate
 * images, colour values for the card name and type name, a mapping box, a solution link and a list
 * of diversion entries, each a title with a URL. All fields are plain mutable strings or a list,
 * set through the constructor or setters, with no checks on their values. The fields not covered
 * by the constructor stay null until their setters are called.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import java.util.ArrayList;
import java.util.List;

public class CCCInfo {
    private List<Diversion> diversionList;
    private String cardImg;
    private String cardImgAlter;
    private String instanceCaIdentifier;
    private String mappingBox;
    private String solutionUrl;
    private String cardTypeNameColor;
    private String cardNameColor;
    private String caType;
    private String nameColorAlter;

    /**
     * The empty list assigned first is replaced at once by the argument, so diversionList ends up
     * as exactly what was passed, null included.
     */
    public CCCInfo(String instanceCaIdentifier, String cardImg, String cardImgAlter, List<Diversion> diversionList) {
        this.diversionList = new ArrayList();
        this.instanceCaIdentifier = instanceCaIdentifier;
        this.cardImg = cardImg;
        this.cardImgAlter = cardImgAlter;
        this.diversionList = diversionList;
    }

    /**
     * A title and link pair with no constructor arguments; both fields are null until set.
     */
    public static class Diversion {
        private String diversionTitle;
        private String diversionUrl;

        public void setDiversionTitle(String diversionTitle) {
            this.diversionTitle = diversionTitle;
        }

        public String getDiversionTitle() {
            return this.diversionTitle;
        }

        public void setDiversionUrl(String diversionUrl) {
            this.diversionUrl = diversionUrl;
        }

        public String getDiversionUrl() {
            return this.diversionUrl;
        }
    }

    public String getInstanceCaIdentifier() {
        return this.instanceCaIdentifier;
    }

    public String getCardImg() {
        return this.cardImg;
    }

    public String getCardImgAlter() {
        return this.cardImgAlter;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<Diversion> getDiversionList() {
        return this.diversionList;
    }

    public void setInstanceCaIdentifier(String instanceCaIdentifier) {
        this.instanceCaIdentifier = instanceCaIdentifier;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public void setCardImgAlter(String cardImgAlter) {
        this.cardImgAlter = cardImgAlter;
    }

    /**
     * Stores the given list without copying, and accepts null.
     */
    public void setDiversionList(List<Diversion> diversionList) {
        this.diversionList = diversionList;
    }

    public void setSolutionUrl(String solutionUrl) {
        this.solutionUrl = solutionUrl;
    }

    public String getSolutionUrl() {
        return this.solutionUrl;
    }

    public void setNameColorAlter(String nameColorAlter) {
        this.nameColorAlter = nameColorAlter;
    }

    public String getNameColorAlter() {
        return this.nameColorAlter;
    }

    public void setMappingBox(String mappingBox) {
        this.mappingBox = mappingBox;
    }

    public String getMappingBox() {
        return this.mappingBox;
    }

    public void setCaType(String caType) {
        this.caType = caType;
    }

    public String getCaType() {
        return this.caType;
    }

    public void setCardNameColor(String cardNameColor) {
        this.cardNameColor = cardNameColor;
    }

    public String getCardNameColor() {
        return this.cardNameColor;
    }

    public void setCardTypeNameColor(String cardTypeNameColor) {
        this.cardTypeNameColor = cardTypeNameColor;
    }

    public String getCardTypeNameColor() {
        return this.cardTypeNameColor;
    }
}
