/*
 * Mutable holder grouping a BindCard with an Activity, a request code, a tag, a bank ID and four
 * boolean flags, read and written either through its public fields or through the matching getters
 * and setters.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.app.Activity;

public class BindCardAddInfo {
    public BindCard bindCard;

    public boolean refreshFlag;

    /**
     * Stored as passed; nothing in this class clears the reference.
     */
    public Activity activity;

    public int requestCode;

    public boolean bankAutoFlag;

    public String tag;

    public String bankId;

    public boolean loading;

    public boolean showDeleteButton;

    /**
     * Leaves every field at its Java default: null for objects, 0 for requestCode and false for
     * each flag.
     */
    public BindCardAddInfo() {

    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public BindCard getBindCard() {
        return bindCard;
    }

    /**
     * Stores the given BindCard object itself, so later changes through either reference are seen
     * by both.
     */
    public void setBindCard(BindCard bindCard) {
        this.bindCard = bindCard;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    public boolean isBankAutoFlag() {
        return bankAutoFlag;
    }

    public void setBankAutoFlag(boolean bankAutoFlag) {
        this.bankAutoFlag = bankAutoFlag;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isShowDeleteButton() {
        return showDeleteButton;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }
}
