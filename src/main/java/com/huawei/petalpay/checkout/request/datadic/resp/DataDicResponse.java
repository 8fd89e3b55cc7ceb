package com.huawei.petalpay.checkout.request.datadic.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.util.List;

/**
 * Return data of query data dic request.
 *
 */
public class DataDicResponse extends BaseResponse {

    /**
     * 银行卡list
     */
    private List<CardInfo> bankList;

    /**
     * 参数list
     */
    private List<ParaInfo> paraList;

    /**
     * 得到银行卡列表
     *
     * @return List&lt;CardInfo&gt;
     */
    public List<CardInfo> getBankList()
    {
        // This returns the stored list itself, not a copy. It is null until set, which differs
        // from an empty list.
        return bankList;
    }

    /**
     * 得到参数信息列表
     *
     * @return List&lt;ParaInfo&gt;
     */
    public List<ParaInfo> getParaList()
    {
        return paraList;
    }

    /**
     * 设置银行信息列表
     *
     * @param bankList 银行信息列表
     */
    public void setBankList(List<CardInfo> bankList)
    {
        // This keeps the caller's list reference without copying it, so later edits by the caller
        // show through.
        this.bankList = bankList;
    }

    /**
     * 设置参数信息列表
     *
     * @param paraList 参数信息列表
     */
    public void setParaList(List<ParaInfo> paraList)
    {
        this.paraList = paraList;
    }
}
