/*
 * Carries what a card operation result needs: the card id and order number it concerns, a title, a
 * tip message and button labels to show, and the callback that receives the outcome. The fields
 * are public and also exposed through accessors, so both routes reach the same values.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;

import java.util.List;

public class BankCardOperateModel {
    /**
     * Stored as given and held for as long as this model lives.
     */
    public HandleCardOperateResultCallback callback;
    public String cardId;
    /**
     * Stored by reference, so later changes to the caller's list are visible here.
     */
    public List<String> buttonList;
    public String orderNo;
    public String tipMessage;
    public String title;

    public HandleCardOperateResultCallback getCallback() {
        return this.callback;
    }

    public String getCardId() {
        return this.cardId;
    }

    public List<String> getButtonList() {
        return this.buttonList;
    }

    public String getTipMessage() {
        return this.tipMessage;
    }

    public String getTitle() {
        return this.title;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setCallback(HandleCardOperateResultCallback handleCardOperateResultCallback) {
        this.callback = handleCardOperateResultCallback;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setButtonList(List<String> buttonList) {
        this.buttonList = buttonList;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
