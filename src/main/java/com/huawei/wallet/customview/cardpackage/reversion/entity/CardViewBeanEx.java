/*
 * Serializable row model for the card package list: one mutable object carries a card's display
 * data, its nested card and service beans, an invoice, layout numbers and flags. Every instance
 * field is public, and most have several accessors under different names that read or write one
 * shared field, so a value set through one name is seen through all the others. The view type and
 * the sort weight both live in order, counts live in height, and button text lives in extra. No
 * accessor validates or copies its argument.
 */
package com.huawei.wallet.customview.cardpackage.reversion.entity;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.io.Serializable;

public class CardViewBeanEx implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3841497988951234027L;

    /**
     * Also returned by getGroupTitle, getFragmentName and getSourcePage and written by
     * setCardTitle, setTitleText and setGroupTitle; whichever setter runs last decides all of
     * them.
     */
    public String title;
    /**
     * Shared by the card-type and group accessors: setType, setCardType and setGroup all write it,
     * and getType, getCardType, getCardGroup, getGroupType, getAddType and q all read it.
     */
    public int type;
    public int sortIndex;
    public boolean expanded;
    public boolean hidden;
    public BaseServiceCardBean serviceCard;
    /**
     * Holds the row's view type and its sort weight at once: every view-type setter and setOrder
     * write it, and getSortWeight reads the same value, so setItemViewType(3) makes getSortWeight
     * return 3.
     */
    public int order;
    public int level;
    public String subtitle;
    /**
     * Doubles as the card count: setAddedNumber, setTotalCount and setGroupSize write it and
     * getCardCount, getAddedNumber and getActiveCardNum read it, so setting a layout height also
     * changes the reported count.
     */
    public int height;
    /**
     * Also written by setIndex and read by getCardIndex.
     */
    public int position;
    public boolean selected;
    /**
     * setGuideIcon stores its icon value here, so after setGuideIcon(5) getWidth returns 5;
     * setGuideImage, by contrast, writes footIcon.
     */
    public int width;
    public int top;
    /**
     * setCardDigits writes here too.
     */
    public String cardNo;
    /**
     * Shared with setGroupName and getGroupName.
     */
    public String cardName;
    /**
     * setCardSubName writes here, so getDescription returns the sub name.
     */
    public String description;
    /**
     * Written by both setCardCode and setCardDesc.
     */
    public String cardCode;
    public int status;
    /**
     * Read by isVisible and isInfoVisible and written by setVisible and setInfoVisible; starts
     * false.
     */
    public boolean visible;
    public int statusCode;
    /**
     * Target of setViewBean, setCardViewBean, setPassCardViewBean and the CardViewBean overload of
     * setCardBean; every CardViewBean getter in this class returns it.
     */
    public CardViewBean viewBean;
    public CardBean cardBean;
    public InvoiceBean invoice;
    /**
     * Written by setExtra, setButtonText and setActionText, and read by getExtra and
     * getButtonText, so the last of those writes wins.
     */
    public String extra;
    public boolean enabled;
    public boolean locked;
    public boolean clickable;
    public boolean animated;
    /**
     * setColors stores the caller's array itself and getColors returns that same array, so
     * changing an element through either reference changes the bean's colors.
     */
    public int[] colors;

    public CardViewBeanEx() {
        // clickable and animated start true while every other boolean starts false, so a fresh row
        // accepts clicks and animates until told otherwise.
        this.clickable = true;
        this.animated = true;
        // Default of three equal entries, used until setColors replaces the array.
        this.colors = new int[]{16777215, 16777215, 16777215};
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setServiceCard(BaseServiceCardBean baseServiceCardBean) {
        this.serviceCard = baseServiceCardBean;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
    }

    /**
     * This overload fills viewBean, not cardBean; Java picks the overload by the argument's
     * declared type, so a CardViewBean passed here is later returned by getViewBean, not
     * getCardBean.
     */
    public void setCardBean(CardViewBean cardViewBean) {
        this.viewBean = cardViewBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setViewBean(CardViewBean cardViewBean) {
        this.viewBean = cardViewBean;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColors(int[] iArr) {
        this.colors = iArr;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTop() {
        return this.top;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getWidth() {
        return this.width;
    }

    public void setInvoice(InvoiceBean invoiceBean) {
        this.invoice = invoiceBean;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getHeight() {
        return this.height;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BaseServiceCardBean getServiceCard() {
        return this.serviceCard;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getType() {
        return this.type;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public CardBean getCardBean() {
        return this.cardBean;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return this.status;
    }

    public CardViewBean getViewBean() {
        return this.viewBean;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public int[] getColors() {
        return this.colors;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getLevel() {
        return this.level;
    }

    public InvoiceBean getInvoice() {
        return this.invoice;
    }

    public int getOrder() {
        return this.order;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getPosition() {
        return this.position;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    // Names callers use for the members above.
    public CardViewBean getCardViewBean() { return getViewBean(); }
    public void setCardViewBean(CardViewBean cardViewBean) { setViewBean(cardViewBean); }
    public int getCardType() { return getType(); }
    public void setCardType(int type) { setType(type); }

    /**
     * setCardPicUrl and setBgUrl both write it, so whichever runs last is what getImageUrl
     * returns.
     */
    public String imageUrl;
    /**
     * Read back by getPendingCollectionNumber.
     */
    public int notAddCardsNumber;
    /**
     * setStyle, setTitleStyle and setGuideStyle all write it; no getter is declared, so the public
     * field is the only read path.
     */
    public int style;
    /**
     * Set only through setColumnType; like domesticInfo, domesticFlag and trafficSupported it has
     * a setter and no getter here.
     */
    public int columnType;
    /**
     * Written by setGuideImage and read by getFootGroupTypeIcon; setGuideIcon goes to width
     * instead.
     */
    public int footIcon;
    /**
     * Read by getFootGroupType.
     */
    public int guideTarget;
    public int domesticInfo;
    public boolean domesticFlag;
    public boolean trafficSupported;
    // The row's view type (its order, which the card package adapter reads), under each name the lists use.
    public int getItemViewType() { return order; }
    public void setItemViewType(int t) { order = t; }
    public int getViewType() { return order; }
    public void setViewType(int t) { order = t; }
    public void setItemType(int t) { order = t; }
    public int getViewHolderType() { return order; }
    public void setViewHolderType(int t) { order = t; }
    public int s() { return order; }
    // The add-card group is the card type.
    public void setGroup(int g) { type = g; }
    public int getCardGroup() { return type; }
    public int getGroupType() { return type; }
    public int getAddType() { return type; }
    public int q() { return type; }
    /**
     * getPassInfo, getPassCardViewBean, l and getCardInfo all return the same viewBean object as
     * getViewBean and getCardViewBean.
     */
    public CardViewBean getPassInfo() { return viewBean; }
    public CardViewBean getPassCardViewBean() { return viewBean; }
    public void setPassCardViewBean(CardViewBean b) { viewBean = b; }
    public CardViewBean l() { return viewBean; }
    public CardViewBean getCardInfo() { return viewBean; }
    /**
     * Returns cardBean, the object getCardBean returns and the CardBean overload of setCardBean
     * stores.
     */
    public CardBean getButtonTag() { return cardBean; }
    // The button text is kept in extra, which the add-card views show on their button.
    public String getButtonText() { return extra; }
    public void setButtonText(String t) { extra = t; }
    public void setActionText(String t) { extra = t; }
    // The card count is kept in height, which the group title shows as the count.
    public int getCardCount() { return height; }
    public int getAddedNumber() { return height; }
    public void setAddedNumber(int n) { height = n; }
    public void setTotalCount(int n) { height = n; }
    public void setGroupSize(int n) { height = n; }
    public int getActiveCardNum() { return height; }
    public void setIndex(int i) { position = i; }
    public int getCardIndex() { return position; }
    // The card's description line (its last digits or status), which the access card rows show under the name as the card code.
    public void setCardDesc(String d) { cardCode = d; }
    public void setCardSubName(String d) { description = d; }
    public void setCardTitle(String t) { title = t; }
    public void setTitleText(String t) { title = t; }
    public void setGroupTitle(String t) { title = t; }
    public String getGroupTitle() { return title; }
    // The recent list marks its rows by title.
    public String getFragmentName() { return title; }
    public String getSourcePage() { return title; }
    public void setGroupName(String n) { cardName = n; }
    public String getGroupName() { return cardName; }
    public void setCardDigits(String d) { cardNo = d; }
    public void setCardPicUrl(String u) { imageUrl = u; }
    public void setBgUrl(String u) { imageUrl = u; }
    public String getImageUrl() { return imageUrl; }
    public void setNotAddCardsNumber(int n) { notAddCardsNumber = n; }
    public int getPendingCollectionNumber() { return notAddCardsNumber; }
    public void setStyle(int st) { style = st; }
    public void setTitleStyle(int st) { style = st; }
    public void setGuideStyle(int st) { style = st; }
    public void setColumnType(int c) { columnType = c; }
    // The guide icon is kept in width, as the banner rows keep theirs.
    public void setGuideIcon(int icon) { width = icon; }
    public void setGuideImage(int icon) { footIcon = icon; }
    public int getFootGroupTypeIcon() { return footIcon; }
    public void setGuideTarget(int t) { guideTarget = t; }
    public int getFootGroupType() { return guideTarget; }
    public void setDomesticInfo(int i) { domesticInfo = i; }
    public void setDomesticFlag(boolean f) { domesticFlag = f; }
    public void setTrafficSupported(boolean f) { trafficSupported = f; }
    /**
     * Writes the same clickable flag as setClickable, which isClickable reads; it starts true.
     */
    public void setTitleClickable(boolean c) { clickable = c; }
    public boolean isInfoVisible() { return visible; }
    public void setInfoVisible(boolean v) { visible = v; }
    /**
     * isChecked and setChecked share selected with isSelected and setSelected.
     */
    public boolean isChecked() { return selected; }
    public void setChecked(boolean c) { selected = c; }
    public InvoiceBean getInvoiceBean() { return invoice; }
    public void setInvoiceBean(InvoiceBean b) { invoice = b; }
    public BaseServiceCardBean getServiceCardBean() { return serviceCard; }
    public void setServiceCardBean(BaseServiceCardBean b) { serviceCard = b; }
    public int getCardLevel() { return level; }
    /**
     * Returns order, the value the view-type accessors also use, so there is no sort weight apart
     * from the view type.
     */
    public int getSortWeight() { return order; }
}
