/*
 * Holds one function-icon configuration entry, whose public fields are read and written directly
 * or through getters and setters. Identity comes from text: toString joins every field into a
 * semicolon-separated "label = value" string, and equals and hashCode compare or hash that string,
 * so the two always agree. A field added later counts toward equality only if it is also appended
 * in toString. The string is rebuilt on every call, so each equals or hashCode pays for a full
 * build.
 */
package com.huawei.server.uniwallet.response;

public class FunIconConfigItem {
    public String acctId;

    public String action;

    public String bgColor;

    public String category;

    /**
     * classId, defaultSetting, displaySeq, status and supportType are ints that default to 0 and
     * print as decimals. An unset value and an explicit 0 give the same string and compare equal.
     */
    public int classId;

    public String className;

    public String clientVersion;

    public String cornerMark;

    public int defaultSetting;

    public int displaySeq;

    public String emuiVersion;

    public String extAttr;

    public String icon;

    /**
     * itemId is the first pair in the string but has no special role in equality: two items with
     * the same itemId and any other field different are unequal.
     */
    public String itemId;

    /**
     * lastModified is in the equality string too, so two copies of one entry taken at different
     * modification times compare unequal.
     */
    public long lastModified;

    public String localLanguage;

    /**
     * openCard, openedCard and their Wei and En variants are separate fields with no fallback
     * between them. Each getter returns only its own field, and each variant prints under its own
     * label.
     */
    public String openCard;

    public String openCardWei;

    public String openedCard;

    public String openedCardWei;

    public String remark;

    public String serviceId;

    public String slogan;

    public String sloganWei;

    public int status;

    public int supportType;

    public String tips;

    public String title;

    public String titleEn;

    /**
     * url, action and icon print exactly as stored, so items that differ only in case or
     * whitespace there are unequal.
     */
    public String url;

    /**
     * bgImage is part of toString, so it takes part in equals and hashCode. Two items that
     * differ only here compare unequal.
     */
    public String bgImage;

    /**
     * openCardEn prints right after sloganEn, while openedCardEn comes near the end, so the
     * string's order is not the declaration order.
     */
    public String openCardEn;

    /**
     * openedCardEn is also part of toString, like openCardEn and sloganEn, so it affects
     * equality too.
     */
    public String openedCardEn;

    /**
     * sloganEn prints between openedCard and openCardEn, and sloganWei, openCardWei and
     * openedCardWei follow it.
     */
    public String sloganEn;

    /** The icon shown once the entry's animation ends. */
    public String lastFrameIconUrl;

    public String getLastFrameIconUrl() {
        return lastFrameIconUrl;
    }

    /**
     * The accessors below are interleaved in no order. Each reads or writes only the field of its
     * own name, with no null or range check.
     */
    public String getSloganWei() {
        return this.sloganWei;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSupportType() {
        return this.supportType;
    }

    public String getTips() {
        return this.tips;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public String getUrl() {
        return this.url;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDefaultSetting(int defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;
    }

    public void setOpenCard(String openCard) {
        this.openCard = openCard;
    }

    public String getAcctId() {
        return this.acctId;
    }

    public void setOpenCardEn(String openCardEn) {
        this.openCardEn = openCardEn;
    }

    public String getAction() {
        return this.action;
    }

    public void setOpenCardWei(String openCardWei) {
        this.openCardWei = openCardWei;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public void setOpenedCard(String openedCard) {
        this.openedCard = openedCard;
    }

    public String getCategory() {
        return this.category;
    }

    public void setOpenedCardEn(String openedCardEn) {
        this.openedCardEn = openedCardEn;
    }

    public int getClassId() {
        return this.classId;
    }

    public void setOpenedCardWei(String openedCardWei) {
        this.openedCardWei = openedCardWei;
    }

    public String getClassName() {
        return this.className;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getCornerMark() {
        return this.cornerMark;
    }

    public void setSloganEn(String sloganEn) {
        this.sloganEn = sloganEn;
    }

    public int getDefaultSetting() {
        return this.defaultSetting;
    }

    public void setSloganWei(String sloganWei) {
        this.sloganWei = sloganWei;
    }

    public int getDisplaySeq() {
        return this.displaySeq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public String getExtAttr() {
        return this.extAttr;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getLocalLanguage() {
        return this.localLanguage;
    }

    public String getOpenCard() {
        return this.openCard;
    }

    public String getOpenCardEn() {
        return this.openCardEn;
    }

    public String getOpenCardWei() {
        return this.openCardWei;
    }

    public String getOpenedCard() {
        return this.openedCard;
    }

    public String getOpenedCardEn() {
        return this.openedCardEn;
    }

    public String getOpenedCardWei() {
        return this.openedCardWei;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public String getSloganEn() {
        return this.sloganEn;
    }

    // Two items are equal when their full text representations match.
    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once, without building either string.
        if (this == o) {
            return true;
        }
        // A null argument returns false before toString would be called on it.
        if (o == null) {
            return false;
        }
        // instanceof also accepts subclasses, and entry.toString() then runs that subclass's
        // toString if it overrides it.
        if (!(o instanceof FunIconConfigItem)) {
            return false;
        }
        FunIconConfigItem entry = (FunIconConfigItem) o;
        // Equality is string equality of the full text, so every field must match as printed. A
        // null field prints as null, so it matches a field holding the text "null": title null and
        // title "null" give the same string.
        if (toString().equals(entry.toString())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal items always hash alike. Changing
        // any field of an item already used as a HashSet element or HashMap key changes its hash,
        // and lookups then miss it.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Each step copies the text so far into a new StringBuilder before appending. The result
        // is the same text a single builder would give, at the cost of repeated copying. For
        // example, itemId "a" and displaySeq 2 begin the result as itemID = a;displaySEQ = 2;title
        // = null.
        StringBuilder sb = new StringBuilder();
        // Some labels differ from the field names: itemId prints as itemID, displaySeq as
        // displaySEQ and serviceId as serviceID. Renaming a label changes every hashCode, but not
        // which items are equal, since both sides use the same labels.
        sb.append("itemID = ");
        sb.append(this.itemId);
        StringBuilder sb2 = new StringBuilder(sb.toString());
        sb2.append(";displaySEQ = ");
        sb2.append(this.displaySeq);
        String toStartStr = sb2.toString();
        StringBuilder sb3 = new StringBuilder(toStartStr);
        sb3.append(";title = ");
        sb3.append(this.title);
        String toStartStr2 = sb3.toString();
        StringBuilder sb4 = new StringBuilder(toStartStr2);
        sb4.append(";titleEn = ");
        sb4.append(this.titleEn);
        String toStartStr3 = sb4.toString();
        StringBuilder sb5 = new StringBuilder(toStartStr3);
        sb5.append(";icon = ");
        sb5.append(this.icon);
        String toStartStr4 = sb5.toString();
        StringBuilder sb6 = new StringBuilder(toStartStr4);
        sb6.append(";action = ");
        sb6.append(this.action);
        String toStartStr5 = sb6.toString();
        StringBuilder sb7 = new StringBuilder(toStartStr5);
        sb7.append(";url = ");
        sb7.append(this.url);
        String toStartStr6 = sb7.toString();
        StringBuilder sb8 = new StringBuilder(toStartStr6);
        sb8.append(";bgColor = ");
        sb8.append(this.bgColor);
        String toStartStr7 = sb8.toString();
        StringBuilder sb9 = new StringBuilder(toStartStr7);
        sb9.append(";slogan = ");
        sb9.append(this.slogan);
        String toStartStr8 = sb9.toString();
        StringBuilder sb10 = new StringBuilder(toStartStr8);
        sb10.append(";openCard = ");
        sb10.append(this.openCard);
        String toStartStr9 = sb10.toString();
        StringBuilder sb11 = new StringBuilder(toStartStr9);
        sb11.append(";openedCard = ");
        sb11.append(this.openedCard);
        String toStartStr10 = sb11.toString();
        StringBuilder sb12 = new StringBuilder(toStartStr10);
        sb12.append(";sloganEn = ");
        sb12.append(this.sloganEn);
        String toStartStr11 = sb12.toString();
        StringBuilder sb13 = new StringBuilder(toStartStr11);
        sb13.append(";openCardEn = ");
        sb13.append(this.openCardEn);
        String toStartStr12 = sb13.toString();
        StringBuilder sb14 = new StringBuilder(toStartStr12);
        sb14.append(";sloganWei = ");
        sb14.append(this.sloganWei);
        String toStartStr13 = sb14.toString();
        StringBuilder sb15 = new StringBuilder(toStartStr13);
        sb15.append(";openCardWei = ");
        sb15.append(this.openCardWei);
        String toStartStr14 = sb15.toString();
        StringBuilder sb16 = new StringBuilder(toStartStr14);
        sb16.append(";openedCardWei = ");
        sb16.append(this.openedCardWei);
        String toStartStr15 = sb16.toString();
        StringBuilder sb17 = new StringBuilder(toStartStr15);
        sb17.append(";lastModified = ");
        sb17.append(this.lastModified);
        String toStartStr16 = sb17.toString();
        StringBuilder sb18 = new StringBuilder(toStartStr16);
        sb18.append(";extAttr = ");
        sb18.append(this.extAttr);
        String toStartStr17 = sb18.toString();
        StringBuilder sb19 = new StringBuilder(toStartStr17);
        sb19.append(";classId = ");
        sb19.append(this.classId);
        String toStartStr18 = sb19.toString();
        StringBuilder sb20 = new StringBuilder(toStartStr18);
        sb20.append(";className = ");
        sb20.append(this.className);
        String toStartStr19 = sb20.toString();
        StringBuilder sb21 = new StringBuilder(toStartStr19);
        sb21.append(";defaultSetting = ");
        sb21.append(this.defaultSetting);
        String toStartStr20 = sb21.toString();
        StringBuilder sb22 = new StringBuilder(toStartStr20);
        sb22.append(";status = ");
        sb22.append(this.status);
        String toStartStr21 = sb22.toString();
        StringBuilder sb23 = new StringBuilder(toStartStr21);
        sb23.append(";remark = ");
        sb23.append(this.remark);
        String toStartStr22 = sb23.toString();
        StringBuilder sb24 = new StringBuilder(toStartStr22);
        sb24.append(";acctId = ");
        sb24.append(this.acctId);
        String toStartStr23 = sb24.toString();
        StringBuilder sb25 = new StringBuilder(toStartStr23);
        sb25.append(";localLanguage = ");
        sb25.append(this.localLanguage);
        String toStartStr24 = sb25.toString();
        StringBuilder sb26 = new StringBuilder(toStartStr24);
        sb26.append(";supportType = ");
        sb26.append(this.supportType);
        String toStartStr25 = sb26.toString();
        StringBuilder sb27 = new StringBuilder(toStartStr25);
        sb27.append(";tips = ");
        sb27.append(this.tips);
        String toStartStr26 = sb27.toString();
        StringBuilder sb28 = new StringBuilder(toStartStr26);
        sb28.append(";clientVersion = ");
        sb28.append(this.clientVersion);
        String toStartStr27 = sb28.toString();
        StringBuilder sb29 = new StringBuilder(toStartStr27);
        sb29.append(";emuiVersion = ");
        sb29.append(this.emuiVersion);
        String toStartStr28 = sb29.toString();
        StringBuilder sb30 = new StringBuilder(toStartStr28);
        sb30.append(";serviceID = ");
        sb30.append(this.serviceId);
        String toStartStr29 = sb30.toString();
        StringBuilder sb31 = new StringBuilder(toStartStr29);
        sb31.append(";cornerMark = ");
        sb31.append(this.cornerMark);
        String toStartStr30 = sb31.toString();
        // From here on the last builder is appended to directly instead of being copied, so
        // category, openedCardEn, bgImage and lastFrameIconUrl all go into one builder.
        StringBuilder sb32 = new StringBuilder(toStartStr30);
        sb32.append(";category = ");
        sb32.append(this.category);
        // Reordering these appends changes every string and hashCode, but for ordinary values it
        // does not change which items compare equal.
        sb32.append(";openedCardEn = ");
        sb32.append(this.openedCardEn);
        sb32.append(";bgImage = ");
        sb32.append(this.bgImage);
        sb32.append(";lastFrameIconUrl = ");
        // lastFrameIconUrl is the last pair, with no trailing semicolon.
        sb32.append(this.lastFrameIconUrl);
        return sb32.toString();
    }
}
