/*
 * Top-level result of the my-assets query. It extends CardServerBaseResponse, whose return code
 * MineAssetsTask checks before treating the result as a success. It holds one object for each page
 * block: smart card selection, insurance, Huawei Pay, loan, points, Huawei points, the top-right
 * corner entry and Petal Pay. The blocks do not depend on one another, and each is null until its
 * setter runs, so readers must null-check a block before using it.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 我的资产服务查询返回实体类
 *
 */
@KeepNotProguard
public class MineAssetsResponse extends CardServerBaseResponse {
    /**
     * 智能选卡
     */
    private BankSelectionInfo bankSelection;

    /**
     * 保险
     */
    private InsuranceInfo insuranceInfo;

    /**
     * 华为Pay
     */
    private HuaweiCardInfo huaweiCardInfo;

    /**
     * 贷款
     */
    private LoanInfo loanInfo;

    /**
     * 积分
     */
    private BonusPointInfo bonusPointInfo;

    /**
     * 华为积分
     */
    private HuaweiPointInfo huaweiPointInfo;

    /**
     * 右上角资源跳转
     */
    private RightCornerInfo rightCornerInfo;

    /**
     * Petal Pay
     */
    private PetalPayInfo petalPayInfo;

    /**
     * Returns null unless setBankSelection has run. The same holds for every block getter below.
     */
    public BankSelectionInfo getBankSelection() {
        return bankSelection;
    }

    public BonusPointInfo getBonusPointInfo() {
        return bonusPointInfo;
    }

    public HuaweiCardInfo getHuaweiCardInfo() {
        return huaweiCardInfo;
    }

    public HuaweiPointInfo getHuaweiPointInfo() {
        return huaweiPointInfo;
    }

    public InsuranceInfo getInsuranceInfo() {
        return insuranceInfo;
    }

    public LoanInfo getLoanInfo() {
        return loanInfo;
    }

    public PetalPayInfo getPetalPayInfo() {
        return petalPayInfo;
    }

    /**
     * The corner entry carries its own title, logo and jump URL instead of BaseOtherInfo's display
     * fields and flag.
     */
    public RightCornerInfo getRightCornerInfo() {
        return rightCornerInfo;
    }

    public void setBankSelection(BankSelectionInfo bankSelection) {
        this.bankSelection = bankSelection;
    }

    public void setBonusPointInfo(BonusPointInfo bonusPointInfo) {
        this.bonusPointInfo = bonusPointInfo;
    }

    public void setHuaweiCardInfo(HuaweiCardInfo huaweiCardInfo) {
        this.huaweiCardInfo = huaweiCardInfo;
    }

    public void setHuaweiPointInfo(HuaweiPointInfo huaweiPointInfo) {
        this.huaweiPointInfo = huaweiPointInfo;
    }

    public void setInsuranceInfo(InsuranceInfo insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
    }

    public void setLoanInfo(LoanInfo loanInfo) {
        this.loanInfo = loanInfo;
    }

    public void setPetalPayInfo(PetalPayInfo petalPayInfo) {
        this.petalPayInfo = petalPayInfo;
    }

    public void setRightCornerInfo(RightCornerInfo rightCornerInfo) {
        this.rightCornerInfo = rightCornerInfo;
    }
}
