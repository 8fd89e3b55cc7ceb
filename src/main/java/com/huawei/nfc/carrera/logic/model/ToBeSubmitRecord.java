/*
 * Plain holder of three int counters, each 0 until its setter runs. SwipeSignInAttendRecord keeps
 * a list of these. Nothing ties the counters together, so a nowSuccessionNum above
 * successionMaxNum is stored as given.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ToBeSubmitRecord {

    private int nowSuccessionNum;
    private int successionMaxNum;
    private int swipeNum;

    public int getNowSuccessionNum() {
        return this.nowSuccessionNum;
    }

    public int getSuccessionMaxNum() {
        return this.successionMaxNum;
    }

    public int getSwipeNum() {
        return this.swipeNum;
    }

    public void setNowSuccessionNum(int nowSuccessionNum) {
        this.nowSuccessionNum = nowSuccessionNum;
    }

    public void setSuccessionMaxNum(int successionMaxNum) {
        this.successionMaxNum = successionMaxNum;
    }

    public void setSwipeNum(int swipeNum) {
        this.swipeNum = swipeNum;
    }
}
