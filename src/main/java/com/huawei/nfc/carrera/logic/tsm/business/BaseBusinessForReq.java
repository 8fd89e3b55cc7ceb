package com.huawei.nfc.carrera.logic.tsm.business;

/** Business part of a TSM session's first request. */
public class BaseBusinessForReq {
    protected int reqCode;
    protected int logoIndex;

    public static BaseBusinessForReq build(int reqCode, int logoIndex) {
        BaseBusinessForReq business = new BaseBusinessForReq();
        business.reqCode = reqCode;
        business.logoIndex = logoIndex;
        return business;
    }
}
