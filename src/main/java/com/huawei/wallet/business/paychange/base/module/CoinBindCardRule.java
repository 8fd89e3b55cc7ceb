/*
 * Holds one bank's card-binding rule: flags for closing or limiting binding, deleting a card and
 * requiring face recognition; a failure-guidance mode; message and notice texts; the bank id; and
 * a rule identifier. Flags default to false and strings to null until set. The class only stores
 * these values and applies none of them.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 本类代表 绑卡规则
 */
@KeepNotProguard
public class CoinBindCardRule {
    /**
     * 关闭绑卡
     */
    private boolean closeBindCard;

    /**
     * 限制绑卡
     */
    private boolean limitBindCard;

    /**
     * 需要删除卡
     */
    private boolean needDelCard;

    /**
     * 需要人脸识别
     */
    private boolean needFace;

    /**
     * 绑卡提示语
     */
    private String bindCardMsg;

    /**
     * 绑卡失败引导模式
     */
    private boolean bindCardMode;

    /**
     * 绑卡通知
     */
    private String notice;

    /**
     * 银行ID
     */
    private String bankId;

    /**
     * 绑卡策略标识
     */
    private String rule;

    public String getBankId() {
        return bankId;
    }

    /**
     * The mode is a plain boolean, and it stays false unless setBindCardMode(true) is called.
     */
    public boolean getBindCardMode() {
        return bindCardMode;
    }

    public String getBindCardMsg() {
        return bindCardMsg;
    }

    public String getNotice() {
        return notice;
    }

    public String getRule() {
        return rule;
    }

    /**
     * The four is-getters return the stored flags as set; no flag implies or overrides another
     * here.
     */
    public boolean isCloseBindCard() {
        return closeBindCard;
    }

    public boolean isLimitBindCard() {
        return limitBindCard;
    }

    public boolean isNeedDelCard() {
        return needDelCard;
    }

    public boolean isNeedFace() {
        return needFace;
    }

    /**
     * Any string is accepted, including null; nothing links it to a bank list.
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBindCardMode(boolean bindCardMode) {
        this.bindCardMode = bindCardMode;
    }

    public void setBindCardMsg(String bindCardMsg) {
        this.bindCardMsg = bindCardMsg;
    }

    public void setCloseBindCard(boolean closeBindCard) {
        this.closeBindCard = closeBindCard;
    }

    public void setLimitBindCard(boolean limitBindCard) {
        this.limitBindCard = limitBindCard;
    }

    public void setNeedDelCard(boolean needDelCard) {
        this.needDelCard = needDelCard;
    }

    public void setNeedFace(boolean needFace) {
        this.needFace = needFace;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
