package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * @Description: 获取银联闪付的卡列表
 */

@KeepNotProguard
public class GetUnionPayQuickPassCardListResponse extends CardServerBaseResponse
{
    /**
     * 自动绑定的卡数量
     */
    private int autoBindSize;

    /**
     * 标签列表，提示信息
     */
    private List<String> labels;

    /**
     * 了解更多跳转url
     */
    private String learnMoreUrl;

    /**
     * 银联卡列表
     */
    private List<CardApplyInfo> spanInfoList;

    /**
     * get the number of auto bind cards
     *
     * @return autoBindSize number.
     */
    public int getAutoBindSize()
    {
        // Stored apart from spanInfoList and never checked against its size. It is 0 when never
        // set.
        return autoBindSize;
    }

    /**
     * 获取tag列表
     *
     * @return tag列表
     */
    public List<String> getLabels()
    {
        // Returns the stored list itself, so changes made by the caller show up here. It is null
        // until set.
        return labels;
    }

    /**
     * 获取了解更多跳转url
     *
     * @return url
     */
    public String getLearnMoreUrl()
    {
        return learnMoreUrl;
    }

    /**
     * 获取银联卡列表
     *
     * @return 银联卡列表
     */
    public List<CardApplyInfo> getSpanInfoList()
    {
        return spanInfoList;
    }

    /**
     * set the number of auto bind cards
     *
     * @param autoBindSize number
     */
    public void setAutoBindSize(int autoBindSize)
    {
        this.autoBindSize = autoBindSize;
    }

    /**
     * 设置tag列表
     *
     * @param labels tag列表
     */
    public void setLabels(List<String> labels)
    {
        this.labels = labels;
    }

    /**
     * 设置了解更多跳转url
     *
     * @param learnMoreUrl 了解更多跳转url
     */
    public void setLearnMoreUrl(String learnMoreUrl)
    {
        this.learnMoreUrl = learnMoreUrl;
    }

    /**
     * 设置银联卡列表
     *
     * @param spanInfoList 银联卡列表
     */
    public void setSpanInfoList(List<CardApplyInfo> spanInfoList)
    {
        // Keeps the caller's list reference as passed, with no copy made here.
        this.spanInfoList = spanInfoList;
    }
}
