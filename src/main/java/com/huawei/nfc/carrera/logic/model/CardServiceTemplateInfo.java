/*
 * Holds, for one card type, the names of its main, swipe, result and butler service templates. It
 * turns them into ContentValues for a database row or into a readable string. All five values are
 * plain strings passed through unchanged.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.ContentValues;

public class CardServiceTemplateInfo {
    public String butlerService;
    public String cardType;
    public String mainService;
    public String resultService;
    public String swipeService;

    public String getMainService() {
        return this.mainService;
    }

    public void setMainService(String mainService2) {
        this.mainService = mainService2;
    }

    public String getResultService() {
        return this.resultService;
    }

    public void setResultService(String resultService2) {
        this.resultService = resultService2;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType2) {
        this.cardType = cardType2;
    }

    public String getSwipeService() {
        return this.swipeService;
    }

    public void setSwipeService(String swipeService2) {
        this.swipeService = swipeService2;
    }

    public String getButlerService() {
        return this.butlerService;
    }

    public void setButlerService(String butlerService2) {
        this.butlerService = butlerService2;
    }

    @Override
    public String toString() {
        // Lists the fields in the order main service, card type, swipe, result, butler, each
        // wrapped in single quotes.
        return "CardServiceTemplateInfo{mainService='" + this.mainService + "', cardType='" + this.cardType + "', swipeService='" + this.swipeService + "', resultService='" + this.resultService + "', butlerService='" + this.butlerService + "'}";
    }

    /**
     * Each key equals its field name, so anyone reading the row back uses the same names; null
     * fields are put in as null entries, not left out.
     */
    public ContentValues toContentValues() {
        ContentValues contentValuse = new ContentValues();
        contentValuse.put("mainService", this.mainService);
        contentValuse.put("cardType", this.cardType);
        contentValuse.put("swipeService", this.swipeService);
        contentValuse.put("resultService", this.resultService);
        contentValuse.put("butlerService", this.butlerService);
        return contentValuse;
    }
}
