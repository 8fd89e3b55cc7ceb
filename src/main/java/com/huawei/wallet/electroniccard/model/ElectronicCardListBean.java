package com.huawei.wallet.electroniccard.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class ElectronicCardListBean extends CardBean {
    
    /**
     * TYPE_CARD and TYPE_PASS are the values meant for type. Because type defaults to 0, a bean
     * counts as TYPE_PASS until setType is called.
     */
    public static final int TYPE_CARD = 1;
    
    public static final int TYPE_PASS = 0;
    
    /**
     * This is a boxed Integer, so "no badge" can be null and kept apart from a badge of 0.
     */
    public Integer badge;
    
    public String cardName;
    
    public String description;
    
    public String detail;
    
    public String label;
    
    public int logo;
    
    /**
     * This is null unless setOcrData is called, so readers must check it before use.
     */
    public OCRPassDataInfo ocrData;
    
    /**
     * position defaults to 0, so an unset bean looks like the first item.
     */
    public int position;
    
    public String tip;
    
    public String title;
    
    public int type;
    
    public String url;

    /** Which document a pass card is: 1 passport, 3 driver licence, 4 driving licence. */
    public int status;
    
    public ElectronicCardListBean(int i) {
        super(i);
    }
    
    public ElectronicCardListBean(String str) {
        super(str);
    }
    
    public int getType() {
        return this.type;
    }
    
    public int getPosition() {
        return this.position;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public String getTip() {
        return this.tip;
    }
    
    public int getLogo() {
        return this.logo;
    }
    
    public String getDetail() {
        return this.detail;
    }
    
    public Integer getBadge() {
        return this.badge;
    }
    
    public OCRPassDataInfo getOcrData() {
        return this.ocrData;
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public String getCardName() {
        return this.cardName;
    }
    
    public void setBadge(Integer num) {
        this.badge = num;
    }
    
    public void setPosition(int i) {
        this.position = i;
    }
    
    public void setOcrData(OCRPassDataInfo oCRPassDataInfo) {
        this.ocrData = oCRPassDataInfo;
    }
    
    public void setTitle(String str) {
        this.title = str;
    }
    
    public void setDescription(String str) {
        this.description = str;
    }
    
    public void setLabel(String str) {
        this.label = str;
    }
    
    public void setTip(String str) {
        this.tip = str;
    }
    
    public void setDetail(String str) {
        this.detail = str;
    }
    
    public void setUrl(String str) {
        this.url = str;
    }
    
    public void setLogo(int i) {
        this.logo = i;
    }
    
    public void setCardName(String str) {
        this.cardName = str;
    }
    
    public void setType(int i) {
        this.type = i;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
