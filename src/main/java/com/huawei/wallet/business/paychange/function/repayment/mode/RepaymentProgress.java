/*
 * Mutable holder for what a repayment progress display shows: a label, a closing subtitle and one
 * of the STATE_ constants.
 */
package com.huawei.wallet.business.paychange.function.repayment.mode;

public class RepaymentProgress {
    // 还款进度 进度显示文案
    public String label;


    // 还款进度 结束显示文案
    public String subtitle;

    // 状态 1:进行中, 2:成功, 3:失败
    public static final int STATE_IDLE = 0;
    public static final int STATE_PROCESSING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public int getState() {
        return state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A new instance starts with state 0, which is STATE_IDLE, until setState is called. setState
     * accepts any int, not only the four constants.
     */
    public int state;
}
