/*
 * Holds the parameters of a URL request for one card: a category code with an optional subcategory
 * code, plus a version, a return URL, a face id, extra detail parameters and client pass info. The
 * nested UrlCategory enum maps each category to a fixed numeric string code and turns a code back
 * into a constant. The enums that implement SubCatInterface pair a subcategory code with the code
 * of the category it belongs to. The request stores both codes as plain strings through setters,
 * so nothing here checks that the pair is a known one.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UrlFetchRequest extends HuaweiCardBaseRequest {
    private ClientPassInfo clientPassInfo;
    private String detailUrlParams;
    private String faceId;
    private String returnUrl;
    /**
     * Category code as a string, such as "2" for CARD_INFO; it is not checked against UrlCategory
     * when set.
     */
    private String urlCategory;
    /**
     * Subcategory code, which only has meaning together with urlCategory, since the same code, for
     * example "1", appears under Common, Merchant and Reword.
     */
    private String urlSubCategory;
    private String version;

    /**
     * Codes are strings, not ordinals, and skip "11", so a constant's position in values() is not
     * its code.
     */
    public enum UrlCategory {
        REWARD("1"),
        CARD_INFO("2"),
        PASSWORD("3"),
        CUSTOMER_SERVICE("4"),
        PAYMENT_MANAGER("5"),
        MERCHANT("6"),
        CAR_INSTALLMENT("7"),
        LITE_PASSWORD("8"),
        CASH_INSTALLMENT("9"),
        LITE_THIRD("10"),
        USER_CONSUMPTION_ANALYSIS("12"),
        CASH_WITHDRAWAL("13"),
        COMMON("14");
        
        private final String value;

        /**
         * Lets callers treat any subcategory constant the same way: getCategory gives the parent
         * category code and getSubCategory gives its own code, the two strings the request needs.
         */
        public interface SubCatInterface {
            String getCategory();

            String getSubCategory();
        }

        /**
         * Subcategories of CASH_INSTALLMENT; for example WONDERFUL_LOAN yields category "9" and
         * subcategory "108".
         */
        public enum CashInstallment implements SubCatInterface {
            WONDERFUL_LOAN("108"),
            CAIJIKIM("109"),
            WONDERFUL_LOAN_RECORDS("110"),
            CAIJIKIM_RECORDS("111");
            
            private final String value;

            private CashInstallment(String value) {
                this.value = value;
            }

            public String getCategory() {
                return UrlCategory.CASH_INSTALLMENT.getValue();
            }

            public String getSubCategory() {
                return this.value;
            }
        }

        /**
         * Subcategories of COMMON, so getCategory returns "14" for both constants.
         */
        public enum Common implements SubCatInterface {
            CARD_USAGE_AUTHORIZE("1"),
            CARD_USAGE_QUERY("2");
            
            private final String value;

            private Common(String value) {
                this.value = value;
            }

            public String getCategory() {
                // Reads the enclosing enum's private value field directly, which gives the same
                // "14" that getValue would return.
                return UrlCategory.COMMON.value;
            }

            public String getSubCategory() {
                return this.value;
            }
        }

        /**
         * Subcategories of MERCHANT; MERCHANT_MY_ORDERS yields category "6" and subcategory "2".
         */
        public enum Merchant implements SubCatInterface {
            MERCHANT_DETAIL("1"),
            MERCHANT_MY_ORDERS("2");
            
            private final String value;

            private Merchant(String value) {
                this.value = value;
            }

            public String getCategory() {
                return UrlCategory.MERCHANT.getValue();
            }

            public String getSubCategory() {
                return this.value;
            }
        }

        /**
         * Subcategories of REWARD, category "1"; REFUELING_CASHBACK_RECORD uses "106", while the
         * others run from "1" to "7".
         */
        public enum Reword implements SubCatInterface {
            VIP_LOUNGE("1"),
            UNIONPAY_EQUITY("2"),
            FREE_INSTALLMENT("3"),
            NEW_CEREMONY("4"),
            NINE_FEN_EXCHANGE("5"),
            NINE_YUAN_SEE("6"),
            WONDERFUL365("7"),
            REFUELING_CASHBACK_RECORD("106");
            
            private final String value;

            private Reword(String value) {
                this.value = value;
            }

            public String getCategory() {
                return UrlCategory.REWARD.getValue();
            }

            public String getSubCategory() {
                return this.value;
            }
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * value, or null when none matches. A null argument also yields null because equals(null)
         * is false, so callers must null-check the result. For example, "12" gives
         * USER_CONSUMPTION_ANALYSIS and "11" gives null.
         */
        public static UrlCategory getUrlCategory(String value) {
            UrlCategory[] categories = values();
            int count = categories.length;
            int index = 0;
            while (index < count) {
                UrlCategory c = categories[index];
                if (!c.getValue().equals(value)) {
                    index++;
                } else {
                    return c;
                }
            }
            return null;
        }

        private UrlCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Each constructor passes its identifiers straight to the base request and sets none of the
     * fields declared here, so those stay null until their setters run.
     */
    public UrlFetchRequest(String cardId) {
        super(cardId);
    }

    public UrlFetchRequest(String ican, String psno) {
        super(ican, psno);
    }

    public UrlFetchRequest(String iCan, int platType, String merId, String cardMemId, String cardTypeId) {
        super(iCan, platType, merId, cardMemId, cardTypeId);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getDetailUrlParams() {
        return this.detailUrlParams;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getUrlCategory() {
        return this.urlCategory;
    }

    public String getUrlSubCategory() {
        return this.urlSubCategory;
    }

    public String getVersion() {
        return this.version;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setDetailUrlParams(String detailUrlParams) {
        this.detailUrlParams = detailUrlParams;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setUrlCategory(String urlCategory) {
        this.urlCategory = urlCategory;
    }

    public void setUrlSubCategory(String urlSubCategory) {
        this.urlSubCategory = urlSubCategory;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
