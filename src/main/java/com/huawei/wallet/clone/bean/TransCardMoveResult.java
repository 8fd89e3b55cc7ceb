/*
 * Serializable record of one card-migration call's outcome: a result code, success and failure
 * counts, total elapsed time, the migrated cards as strings and the failed ones as MigrateResult
 * objects. Every field is set and read through plain accessors with no checks. The counts are
 * stored apart from the lists, so a caller that fills the lists must also set the matching counts.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class TransCardMoveResult implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable as long as the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = -8270190875749517034L;

    /**
     * 迁移接口返回的结果码
     */
    private int resultCode;

    /**
     * 成功迁移的卡数量
     */
    private int successNum;

    /**
     * 失败的数量
     */
    private int failNum;

    /**
     * 全部迁移过程总用时
     */
    private long totalMigrateTime;

    /**
     * 成功迁移的卡
     */
    private List<String> migrateSuccessCards;

    /**
     * 迁移失败的卡
     */
    private List<MigrateResult> migrateFailCards;

    /**
     * Getters return the stored values as they are; list getters return the held reference, which
     * is null until its setter has run.
     */
    public int getFailNum() {
        return failNum;
    }

    public List<MigrateResult> getMigrateFailCards() {
        return migrateFailCards;
    }

    public List<String> getMigrateSuccessCards() {
        return migrateSuccessCards;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public long getTotalMigrateTime() {
        return totalMigrateTime;
    }

    /**
     * Setters store the argument without checking it, so negative counts or null lists are kept as
     * given.
     */
    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public void setMigrateFailCards(List<MigrateResult> migrateFailCards) {
        this.migrateFailCards = migrateFailCards;
    }

    public void setMigrateSuccessCards(List<String> migrateSuccessCards) {
        this.migrateSuccessCards = migrateSuccessCards;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setTotalMigrateTime(long totalMigrateTime) {
        this.totalMigrateTime = totalMigrateTime;
    }
}
