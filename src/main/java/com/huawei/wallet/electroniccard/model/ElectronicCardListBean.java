/*
 * Describes one entry in the electronic card list. It extends CardBean with display text, a logo,
 * a badge, a URL, OCR pass data and its place in the list. The type field separates cards from
 * passes, and status says which document a pass is. Each field is set by the code that builds the
 * list; nothing here derives or checks values.
 */
package com.huawei.wallet.electroniccard.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class ElectronicCardListBean extends CardBean {
    
    /**
     * These are the two values for type. Because type defaults to 0, a bean whose type is never
     * set counts as TYPE_PASS.
     */
    public static final int TYPE_CARD = 1;
    
    public static final int TYPE_PASS = 0;
    
    /**
     * Boxed Integer, so getBadge returns null until setBadge is called, and callers unboxing it
     * must check for null.
     */
    public Integer badge;
    
    public String cardName;
    
    public String description;
    
    public String detail;
    
    public String label;
    
    public int logo;
    
    /**
     * Stays null unless setOcrData is called.
     */
    public OCRPassDataInfo ocrData;
    
    public int position;
    
    public String tip;
    
    public String title;
    
    public int type;
    
    public String url;

    /** Which document a pass card is: 1 passport, 3 driver licence, 4 driving licence. */
    public int status;
    
    /**
     * The argument goes unchanged to CardBean. No field here is touched, so all fields start at
     * null or 0.
     */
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
    
    public void setBadge(Integer badge) {
        this.badge = badge;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setOcrData(OCRPassDataInfo oCRPassDataInfo) {
        this.ocrData = oCRPassDataInfo;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setTip(String tip) {
        this.tip = tip;
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setLogo(int logo) {
        this.logo = logo;
    }
    
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Any int is accepted. Values outside those named in the field comment are not rejected.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
