/*
 * Holds the data for a promotional transit card offer on top of the inherited card fields: the
 * gift type, activity and free-card IDs, the detail and dialog texts, two button labels with their
 * links, a privilege list, a benefits bean and a protocol. Each field has a plain getter and
 * setter with no checks, so null is stored as given. updatePromoCardInfo copies another instance's
 * values into this one, so code that already holds a reference to this object sees the new data
 * without swapping instances.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public class PromoUniCardInfo extends UniCardInfo
{
    /**
     * Gift type codes are kept as strings; giftType holds such a code, but nothing in this class
     * compares it against these constants.
     */
    public static final String GIFT_TYPE_BUS_DEFAULT = "12";
    
    public static final String GIFT_TYPE_BUS_NORMAL = "0";
    
    public static final String GIFT_TYPE_BUS_RECOMMEND = "11";
    
    public static final String GIFT_TYPE_BUS_SILENCE = "2";
    
    public static final String GIFT_TYPE_BUS_ZERO = "1";
    
    private String activityCode;
    
    private TransBenefitsBean benefitsInfo;
    
    private String cardFaceMark;
    
    private String detailSubTitle;
    
    private String detailTitle;
    
    private String dialogContent;
    
    private String dialogTitle;
    
    private String freeCardId;
    
    private String giftType;
    
    /**
     * Starts false and stays false until setNoPrePayPromoCard or updatePromoCardInfo sets it.
     */
    private boolean isNoPrePayPromoCard = false;
    
    private String leftButtonLink;
    
    private String leftButtonText;
    
    /**
     * The setter and getter pass the list reference itself, so changes made through either side
     * show up in both.
     */
    private List<TransPrivilegeBean> listPrivileges;
    
    private PromoProtocolInfo protocolInfo;
    
    private String rightButtonLink;
    
    private String rightButtonText;
    
    public String getActivityCode()
    {
        return this.activityCode;
    }
    
    public TransBenefitsBean getBenefitsInfo()
    {
        return this.benefitsInfo;
    }
    
    public String getCardFaceMark()
    {
        return this.cardFaceMark;
    }
    
    public String getDetailSubTitle()
    {
        return this.detailSubTitle;
    }
    
    public String getDetailTitle()
    {
        return this.detailTitle;
    }
    
    public String getDialogContent()
    {
        return this.dialogContent;
    }
    
    public String getDialogTitle()
    {
        return this.dialogTitle;
    }
    
    public String getFreeCardId()
    {
        return this.freeCardId;
    }
    
    public String getGiftType()
    {
        return this.giftType;
    }
    
    public String getLeftButtonLink()
    {
        return this.leftButtonLink;
    }
    
    public String getLeftButtonText()
    {
        return this.leftButtonText;
    }
    
    public List<TransPrivilegeBean> getListPrivileges()
    {
        return this.listPrivileges;
    }
    
    public PromoProtocolInfo getProtocolInfo()
    {
        return this.protocolInfo;
    }
    
    public String getRightButtonLink()
    {
        return this.rightButtonLink;
    }
    
    public String getRightButtonText()
    {
        return this.rightButtonText;
    }
    
    public boolean isNoPrePayPromoCard()
    {
        return this.isNoPrePayPromoCard;
    }
    
    public void setActivityCode(String activityCode)
    {
        this.activityCode = activityCode;
    }
    
    public void setBenefitsInfo(TransBenefitsBean benefitsInfo)
    {
        this.benefitsInfo = benefitsInfo;
    }
    
    public void setCardFaceMark(String cardFaceMark)
    {
        this.cardFaceMark = cardFaceMark;
    }
    
    public void setDetailSubTitle(String detailSubTitle)
    {
        this.detailSubTitle = detailSubTitle;
    }
    
    public void setDetailTitle(String detailTitle)
    {
        this.detailTitle = detailTitle;
    }
    
    public void setDialogContent(String dialogContent)
    {
        this.dialogContent = dialogContent;
    }
    
    public void setDialogTitle(String dialogTitle)
    {
        this.dialogTitle = dialogTitle;
    }
    
    public void setFreeCardId(String freeCardId)
    {
        this.freeCardId = freeCardId;
    }
    
    public void setGiftType(String giftType)
    {
        this.giftType = giftType;
    }
    
    public void setLeftButtonLink(String leftButtonLink)
    {
        this.leftButtonLink = leftButtonLink;
    }
    
    public void setLeftButtonText(String leftButtonText)
    {
        this.leftButtonText = leftButtonText;
    }
    
    public void setListPrivileges(List<TransPrivilegeBean> listPrivileges)
    {
        this.listPrivileges = listPrivileges;
    }
    
    public void setNoPrePayPromoCard(boolean isNoPrePayPromoCard)
    {
        this.isNoPrePayPromoCard = isNoPrePayPromoCard;
    }
    
    public void setProtocolInfo(PromoProtocolInfo protocolInfo)
    {
        this.protocolInfo = protocolInfo;
    }
    
    public void setRightButtonLink(String rightButtonLink)
    {
        this.rightButtonLink = rightButtonLink;
    }
    
    public void setRightButtonText(String rightButtonText)
    {
        this.rightButtonText = rightButtonText;
    }
    
    /**
     * Copies every field declared in this class, plus the inherited card group, card ID, bank
     * issuer ID, picture URL and type, from info into this object. Null values in info overwrite
     * the current ones as well. Inherited fields not listed here keep their values.
     */
    public void updatePromoCardInfo(PromoUniCardInfo info)
    {
        // A null source leaves this object unchanged rather than clearing it.
        if (info == null) {
            return;
        }
        setCardGroup(info.getCardGroup());
        setCardID(info.getCardID());
        setFreeCardId(info.getFreeCardId());
        setActivityCode(info.getActivityCode());
        setGiftType(info.getGiftType());
        setBankIssuerID(info.getBankIssuerID());
        setPictureUrl(info.getPictureUrl());
        setType(info.getType());
        setDetailTitle(info.getDetailTitle());
        setDetailSubTitle(info.getDetailSubTitle());
        setLeftButtonText(info.getLeftButtonText());
        setLeftButtonLink(info.getLeftButtonLink());
        setRightButtonText(info.getRightButtonText());
        setRightButtonLink(info.getRightButtonLink());
        setDialogTitle(info.getDialogTitle());
        setDialogContent(info.getDialogContent());
        // The list, benefits and protocol objects are shared with info, not copied, so later edits
        // to them through one object appear in the other.
        setListPrivileges(info.getListPrivileges());
        setBenefitsInfo(info.getBenefitsInfo());
        setProtocolInfo(info.getProtocolInfo());
        setNoPrePayPromoCard(info.isNoPrePayPromoCard());
        setCardFaceMark(info.getCardFaceMark());
    }
}
