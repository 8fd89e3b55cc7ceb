package com.huawei.nfc.carrera.logic.tsm.business;

/** Business part of a TSM session's follow-up request: the answer to the APDUs run so far. */
public class BaseBusinessForReqNext extends BaseBusinessForReq {
    private int index;
    private ApduResBean apduRes;

    public static BaseBusinessForReqNext build(int reqCode, int logoIndex, int index, ApduResBean apduResBean) {
        BaseBusinessForReqNext business = new BaseBusinessForReqNext();
        business.reqCode = reqCode;
        business.logoIndex = logoIndex;
        business.index = index;
        business.apduRes = apduResBean;
        return business;
    }
}
