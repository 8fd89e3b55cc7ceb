/*
 * Plain dialog settings: a cancelable flag, two button labels and a title, each read through a
 * getter and replaced through a setter.
 */
package com.huawei.wallet.business.huaweicard.function.repay.entity;

/**
 * Dialog 配置
 */
public class DialogInfoConfig {
    /**
     * Boxed Boolean that starts as TRUE; setCancelable(null) stores null, so isCancelable can then
     * return null.
     */
    public Boolean cancelable = Boolean.TRUE;

    /**
     * InstallmentNumSelectManager.buildDialog reads this text and the title, and skips either one
     * when it is empty.
     */
    public String positiveButtonText;

    public String negativeButtonText;

    public String title;

    public Boolean isCancelable() {
        return cancelable;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
