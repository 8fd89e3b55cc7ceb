/*
 * Mutable holder grouping a Context, card type, action URL, button text, error message, dialog
 * flag and an HCardUserQueryResponse; the fields are public and also reachable through getters and
 * setters that do no checks.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;

/**
 * Not Parcelable, so an instance can only be handed over as an in-memory reference, and the stored
 * Context stays reachable for as long as this object is.
 */
public class EntranceParams {
    public String actionUrl;
    public String buttonText;
    public String cardType;
    public Context context;
    public String errorMessage;
    /**
     * Defaults to false until setShowDialog is called; the String and object fields default to
     * null.
     */
    public boolean showDialog;
    public HCardUserQueryResponse userQueryResponse;

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getCardType() {
        return this.cardType;
    }

    public Context getContext() {
        return this.context;
    }

    public HCardUserQueryResponse getUserQueryResponse() {
        return this.userQueryResponse;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public boolean isShowDialog() {
        return this.showDialog;
    }

    public void setActionUrl(String actionUrl2) {
        this.actionUrl = actionUrl2;
    }

    public void setCardType(String cardType2) {
        this.cardType = cardType2;
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public void setShowDialog(boolean showDialog2) {
        this.showDialog = showDialog2;
    }

    public void setUserQueryResponse(HCardUserQueryResponse userQueryResponse2) {
        this.userQueryResponse = userQueryResponse2;
    }

    public void setErrorMessage(String errorMessage2) {
        this.errorMessage = errorMessage2;
    }

    public void setButtonText(String buttonText2) {
        this.buttonText = buttonText2;
    }
}
