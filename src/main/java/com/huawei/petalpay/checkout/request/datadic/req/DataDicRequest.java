package com.huawei.petalpay.checkout.request.datadic.req;

import java.util.List;

/**
 * Data Dic request object, used for querying bank list and parameters.
 *
 */
public class DataDicRequest {
    /**
     * 是否获取银行卡
     */
    private boolean needBankList;

    /**
     * 参数列表
     */
    private List<ParamBody> paramBodyList;

    /**
     * 获取参数信息列表
     *
     * @return List&lt;ParamBody&gt;
     */
    public List<ParamBody> getParamBodyList()
    {
        // This returns the stored list itself, not a copy. It is null until set, which differs
        // from an empty list.
        return paramBodyList;
    }

    /**
     * 是否需要银行卡
     *
     * @return boolean
     */
    public boolean isNeedBankList()
    {
        // This is a primitive boolean, so it reads as false unless set to true.
        return needBankList;
    }

    /**
     * 设置是否需要银行卡
     *
     * @param needBankList needBankList
     */
    public void setNeedBankList(boolean needBankList)
    {
        this.needBankList = needBankList;
    }

    /**
     * 设置参数信息列表
     *
     * @param paramBodyList param body list
     */
    public void setParamBodyList(List<ParamBody> paramBodyList)
    {
        this.paramBodyList = paramBodyList;
    }
}
