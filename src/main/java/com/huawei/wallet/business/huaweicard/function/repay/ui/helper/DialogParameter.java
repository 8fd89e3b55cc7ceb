/*
 * Holds the texts and request code for one dialog built by DialogHelper. The fields are public,
 * and the getters and setters read and write them directly with no checks, so null texts pass
 * through unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

/**
 * 弹窗参数
 */
public class DialogParameter {

    public String title;

    public String message;

    public String positiveText;

    public String negativeText;

    /**
     * Echoed back to each activity callback so the activity can tell which dialog was answered.
     */
    public int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitle() {
        return title;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
