package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;

import java.util.List;

/**
 * 签约信息
 *
 */
public class WithholdInfo {
    /**
     * 产品名
     */
    private String productName;

    /**
     * 产品描述
     */
    private String productDesc;

    /**
     * 商户名称
     */
    private String mercName;

    /**
     * 签约列表
     */
    private List<ContractInfo> contractList;

    /**
     * 银行卡类型
     */
    private String bankCardType;

    /**
     * 无效卡信息
     */
    private String invalidCardMsg;

    /**
     * 签约列表
     *
     * @return List&lt;ContractInfo&gt;
     */
    public List<ContractInfo> getContractList()
    {
        // This returns the stored list itself, not a copy, so changes made through it alter this
        // object. It is null until a list is set.
        return contractList;
    }

    /**
     * 得到银行卡类型
     *
     * @return String
     */
    public String getBankCardType()
    {
        return bankCardType;
    }

    /**
     * 得到无效卡信息
     *
     * @return String
     */
    public String getInvalidCardMsg()
    {
        return invalidCardMsg;
    }

    /**
     * 得到商户名称
     *
     * @return String
     */
    public String getMercName()
    {
        return mercName;
    }

    /**
     * 得到产品描述
     *
     * @return String
     */
    public String getProductDesc()
    {
        return productDesc;
    }

    /**
     * 获取产品名称
     *
     * @return String
     */
    public String getProductName()
    {
        return productName;
    }

    /**
     * 设置签约信息列表
     *
     * @param contractList 签约信息列表
     */
    public void setContractList(List<ContractInfo> contractList)
    {
        // This keeps the caller's list reference, so later edits by the caller show up here. Null
        // and an empty list are both accepted.
        this.contractList = contractList;
    }

    /**
     * 设置银行卡类型
     *
     * @param bankCardType 银行卡类型
     */
    public void setBankCardType(String bankCardType)
    {
        this.bankCardType = bankCardType;
    }

    /**
     * 设置无效卡信息
     *
     * @param invalidCardMsg 无效卡信息
     */
    public void setInvalidCardMsg(String invalidCardMsg)
    {
        this.invalidCardMsg = invalidCardMsg;
    }

    /**
     * 设置商户名称
     *
     * @param mercName 商户名称
     */
    public void setMercName(String mercName)
    {
        this.mercName = mercName;
    }

    /**
     * 设置产品描述
     *
     * @param productDesc 产品描述
     */
    public void setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
    }

    /**
     * 设置产品名称
     *
     * @param productName 产品名称
     */
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
}
