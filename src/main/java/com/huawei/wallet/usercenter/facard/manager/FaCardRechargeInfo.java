/*
 * Bean for one recharge card that adds background, main title and subtitle to the ServiceCard base
 * fields; FaCardRechargeServiceCardJsonAdapter fills it from key/value pairs.
 */
package com.huawei.wallet.usercenter.facard.manager;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 充值卡的实体类<br>
 */
public class FaCardRechargeInfo extends BaseServiceCardBean
{

    /**
     * 背景图片
     */
    private String backgroundUrl;

    /**
     * 主标题
     */
    private String mainTitle;

    /**
     * 副标题
     */
    private String subtitle;

    public String getBackgroundUrl()
    {
        return backgroundUrl;
    }

    public String getMainTitle()
    {
        return mainTitle;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    /**
     * getRechargeData overwrites this on the first cached entry with the stored Base64 image text,
     * or with an empty string.
     */
    public void setBackgroundUrl(String backgroundUrl)
    {
        this.backgroundUrl = backgroundUrl;
    }

    public void setMainTitle(String mainTitle)
    {
        this.mainTitle = mainTitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }
}
