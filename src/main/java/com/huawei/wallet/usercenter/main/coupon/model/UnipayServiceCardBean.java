/*
 * Data holder for one UnionPay coupon service card, adding a title, sub-name, declaration, icon
 * URL, action text, details and pass id to BaseServiceCardBean.
 * UnionPayCouponServiceCardJsonAdapter fills the bean from parsed JSON fields, and
 * UnionPayCouponServiceCardAdapter hands it to a card view with setCardData.
 */
package com.huawei.wallet.usercenter.main.coupon.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class UnipayServiceCardBean extends BaseServiceCardBean
{
    public String title;
    
    public String subName;
    
    public String declaration;
    
    public String iconUrl;
    
    public String actionText;
    
    /**
     * Filled from the append field whose trimmed key is "details", not from the common fields.
     */
    public String details;
    
    public String passId;
    
    public String getDetails()
    {
        return details;
    }
    
    public String getDeclaration()
    {
        return declaration;
    }
    
    public String getSubName()
    {
        return subName;
    }
    
    public String getActionText()
    {
        return actionText;
    }
    
    public void setDetails(String details)
    {
        this.details = details;
    }
    
    public void setDeclaration(String declaration)
    {
        this.declaration = declaration;
    }
    
    public void setPassId(String passId)
    {
        this.passId = passId;
    }
    
    public String getIconUrl()
    {
        return iconUrl;
    }
    
    public String getPassId()
    {
        return passId;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setSubName(String subName)
    {
        this.subName = subName;
    }
    
    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }
    
    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
}
