/*
 * Carries recharge data: rate data, issue and recharge amount lists, a flag for whether recharge
 * is allowed, and an e-purse parameter object. Fields are public and are also exposed through
 * getters and setters, so both paths read and write the same values.
 */
package com.huawei.wallet.transportationcard.base.model;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.util.List;

public class GetRechargeBean {
    /**
     * Any of these lists is null until it is set, so check before iterating.
     */
    public List<RateData> rateDataList;
    public List<IssueMoney> issueMoneyList;
    public List<RechargeMoney> rechargeMoneyList;
    /**
     * Defaults to false, so recharge reads as disabled until setRechargeEnabled(true) is called.
     */
    public boolean rechargeEnabled;
    public NolAmountInfo.EpurseParamBean epurseParam;

    public NolAmountInfo.EpurseParamBean getEpurseParam() {
        return epurseParam;
    }

    public List<IssueMoney> getIssueMoneyList() {
        return issueMoneyList;
    }

    public List<RateData> getRateDataList() {
        return rateDataList;
    }

    public List<RechargeMoney> getRechargeMoneyList() {
        return rechargeMoneyList;
    }

    public boolean isRechargeEnabled() {
        return rechargeEnabled;
    }

    public void setEpurseParam(NolAmountInfo.EpurseParamBean epurseParam) {
        this.epurseParam = epurseParam;
    }

    public void setRechargeEnabled(boolean rechargeEnabled) {
        this.rechargeEnabled = rechargeEnabled;
    }

    public void setIssueMoneyList(List<IssueMoney> issueMoneyList) {
        this.issueMoneyList = issueMoneyList;
    }

    public void setRateDataList(List<RateData> rateDataList) {
        this.rateDataList = rateDataList;
    }

    public void setRechargeMoneyList(List<RechargeMoney> rechargeMoneyList) {
        this.rechargeMoneyList = rechargeMoneyList;
    }
}
