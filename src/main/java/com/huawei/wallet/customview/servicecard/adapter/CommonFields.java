/*
 * Holds one key/label/value entry from a service card's "commonFields" or "appendFields" JSON
 * array, as built by ServiceCardJsonBaseAdapter.getCommonField. Any member missing from the JSON
 * entry stays null. The nested KeyValuesMap interface only gathers string constants, while the
 * adapter matches keys against its own literals instead of these.
 */
package com.huawei.wallet.customview.servicecard.adapter;

public class CommonFields {
    /**
     * The adapter compares this against fixed names such as "badge" or "redirectUrl[1]" to pick
     * which bean property the value fills; a null key matches none, so the entry is ignored.
     */
    private String key;

    private String label;

    /**
     * Always kept as a string; the adapter converts it where needed, e.g. "fileUploader" through
     * Integer.parseInt or "badge" through BadgeUtil.
     */
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Constants declared in an interface are implicitly public static final. Several values carry
     * an index suffix such as "picUrl[0]" or "text[1]", the same indexed form the adapter matches
     * in keys like "reserveRedirectUrl[0]".
     */
    public interface KeyValuesMap {
        public static final String ADDRESSTYPE = "AddressType";

        public static final String AD_TAG = "adTag";

        public static final String AD_TAG_TEXT = "adTagText";

        public static final String AD_TITLE = "adTitle";

        public static final String BACKGROUNDIMAGE = "backgroundImage";

        public static final String CARDNAME = "CardName";

        public static final String CARDNUMBER = "cardNumber";

        public static final String CARDPICTUREID = "CARDPICTUREID";

        public static final String CARDNAMECOLOR = "cardNameColor";

        public static final String CARDTYPENAMECOLOR = "cardTypeNameColor";

        public static final String COPYCARDTYPE = "COPYCARDTYPE";

        public static final String UID_ATQA = "UID|ATQA";

        public static final String EMUI_10_PICURL = "EMUI10PicUrl";

        public static final String FEEDBACK_SWIPE_FAIL = "feedBackSwipeFail";

        public static final String FIRST_WRITE_CARD = "firstWriteCard";

        public static final String LOGO = "logo";

        public static final String MCARDINFO = "MCARDINFO";

        public static final String MERCHANTNAME = "merchantName";

        public static final String NAME = "name";

        public static final String DETAIL_PNG = "detail.png";

        public static final String PICURL0 = "picUrl[0]";

        public static final String ISSUERID = "ISSUERID";

        public static final String PICURL1 = "picUrl[1]";

        public static final String PICURL2 = "picUrl[2]";

        public static final String PICURL3 = "picUrl[3]";

        public static final String SHOPPING_CART_H5_TITLE = "shoppingCartH5Title";

        public static final String SHOPPING_CART_H5_URL = "shoppingCartH5Url";

        public static final String SHOPPING_CART_PIC_URL = "shoppingCartPicUrl";

        public static final String SHOPPING_CART_READ_TIPS = "shoppingCartReadTips";

        public static final String SHOPPING_CART_SUB_URL = "shoppingCartSubUrl";

        public static final String TEXT0 = "text[0]";

        public static final String TEXT1 = "text[1]";

        public static final String sectorContentType = "sectorContentType";
    }
}
