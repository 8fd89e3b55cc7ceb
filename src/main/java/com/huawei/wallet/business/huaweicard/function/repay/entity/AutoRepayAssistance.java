/*
 * Mutable holder of three int values and a click listener for the repayment tip. The fields are
 * public and also reachable through getters and setters, none of which check input, so zeros or a
 * null listener are stored as given.
 */
package com.huawei.wallet.business.huaweicard.function.repay.entity;

import android.view.View;

public class AutoRepayAssistance {
    /**
     * Stays 0 until set, like the other two int fields.
     */
    public int noticeTypeSecond;

    public int tipsManagerFirst;

    public int noticeTypeThird;

    /**
     * 还款提示点击后的操作
     */
    public View.OnClickListener autoTipsManager;

    public View.OnClickListener getAutoTipsManager() {
        return autoTipsManager;
    }

    public int getNoticeTypeSecond() {
        return noticeTypeSecond;
    }

    public int getTipsManagerFirst() {
        return tipsManagerFirst;
    }

    public int getNoticeTypeThird() {
        return noticeTypeThird;
    }

    public void setNoticeTypeSecond(int noticeTypeSecond) {
        this.noticeTypeSecond = noticeTypeSecond;
    }

    public void setTipsManagerFirst(int tipsManagerFirst) {
        this.tipsManagerFirst = tipsManagerFirst;
    }

    public void setNoticeTypeThird(int noticeTypeThird) {
        this.noticeTypeThird = noticeTypeThird;
    }

    public void setAutoTipsManager(View.OnClickListener autoTipsManager) {
        this.autoTipsManager = autoTipsManager;
    }
}
