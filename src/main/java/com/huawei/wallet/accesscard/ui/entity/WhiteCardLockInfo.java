/*
 * Holds one lock entry of a white card for display: the card's pass id, the lock's name, id, time
 * and save texts, and the click listeners for the lock's edit and delete buttons. Values are
 * stored as given. The time and save texts stay Strings with no parsing, and the listeners are
 * kept but never invoked here.
 */
package com.huawei.wallet.accesscard.ui.entity;

import android.view.View;

public class WhiteCardLockInfo {

    //白卡id
    private String passId;

    //锁名称
    private String lockName;

    //锁的唯一性id号
    private String lockId;

    //锁时间
    private String lockTime;

    //锁保存时间文案
    private String lockSave;

    //点击锁编辑按钮监听事件
    private View.OnClickListener lockEditClickListener;

    //点击锁删除按钮监听事件
    private View.OnClickListener lockDeleteClickListener;

    /**
     * Returns null until a listener is set; the edit and delete listeners are independent, so one
     * can be present without the other.
     */
    public View.OnClickListener getLockDeleteClickListener() {
        return lockDeleteClickListener;
    }

    public View.OnClickListener getLockEditClickListener() {
        return lockEditClickListener;
    }

    public String getLockId() {
        return lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public String getLockSave() {
        return lockSave;
    }


    public String getLockTime() {
        return lockTime;
    }

    public String getPassId() {
        return passId;
    }

    public void setLockDeleteClickListener(View.OnClickListener lockDeleteClickListener) {
        this.lockDeleteClickListener = lockDeleteClickListener;
    }

    public void setLockEditClickListener(View.OnClickListener lockEditClickListener) {
        this.lockEditClickListener = lockEditClickListener;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setLockSave(String lockSave) {
        this.lockSave = lockSave;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
