/*
 * Shared base for response blocks that carry a title, a corner mark, a subtitle and a flag for
 * whether the block is shown. BankSelectionInfo, HuaweiCardInfo, InsuranceInfo and LoanInfo extend
 * it. Each field is public and also has a getter and setter.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 基础实体类
 *
 */
@KeepNotProguard
public class BaseOtherInfo {
    /**
     * 页面上显示在首行的标题
     */
    public String mainTitle;

    /**
     * 页面上代表某项资产、信息、或个人拥有个数的角标标识
     */
    public String cornerMark;

    /**
     * 页面上显示在右下方的信息
     */
    public String subTitle;

    /**
     * 是否要显示该元素
     */
    public boolean resultFlag;

    public String getCornerMark() {
        return cornerMark;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns false when the flag was never set, because the field is a primitive boolean.
     */
    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
