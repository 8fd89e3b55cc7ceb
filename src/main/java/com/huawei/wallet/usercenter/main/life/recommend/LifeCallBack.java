/*
 * Reports the outcome of LifeRecommendManager's topic data lookup; the shown calls always pass
 * false.
 */
package com.huawei.wallet.usercenter.main.life.recommend;

public interface LifeCallBack {
    void recommendFail(boolean z);

    void recommendSuccess(boolean z);
}
