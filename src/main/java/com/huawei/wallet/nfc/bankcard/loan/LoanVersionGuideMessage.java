package com.huawei.wallet.nfc.bankcard.loan;

import java.util.List;

/**
 * Plain holder for loan guide text and link data. Every field stays null until set, and the list
 * setters keep the given reference without copying.
 */
public class LoanVersionGuideMessage
{
    public String linkType;
    
    public String linkUrl;
    
    public String title;
    
    public List<String> descriptions;
    
    public List<String> tips;
    
    public String getLinkType()
    {
        return linkType;
    }
    
    public String getLinkUrl()
    {
        return linkUrl;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public List<String> getDescriptions()
    {
        return descriptions;
    }
    
    public List<String> getTips()
    {
        return tips;
    }
    
    public void setLinkType(String linkType)
    {
        this.linkType = linkType;
    }
    
    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setDescriptions(List<String> descriptions)
    {
        this.descriptions = descriptions;
    }
    
    public void setTips(List<String> tips)
    {
        this.tips = tips;
    }

    // LoanVersionGuidesManager stores the card's delay time under title, its product name under
    // linkType, its link under linkUrl, the open-screen values under descriptions and the picture
    // values under tips; the guide screen reads them under these names.
    public String getDelayTime()
    {
        return title;
    }

    public String getGuideId()
    {
        return linkType;
    }

    public String getGuideUrl()
    {
        return linkUrl;
    }

    public List<String> getOpenScreenUrls()
    {
        return descriptions;
    }

    public List<String> getPictureUrls()
    {
        return tips;
    }
}
