package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.wallet.util.faq.FAQItem;

import java.util.List;

/** 查询faq的回调接口 */
public interface QueryFAQCallback
{
    /**
     * 返回faq
     * 
     * @param faqList faq列表
     */
    void onQueryFAQCallback(List<FAQItem> faqList);
}
