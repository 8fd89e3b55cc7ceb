/*
 * Request body for a banner query that adds a category string and a list of draw codes to the base
 * request fields. The nested CATEGORY enum supplies the named category strings.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BannerQueryRequest extends HuaweiCardBaseRequest {
    private String category;
    private List<Long> drawCodeList;

    /**
     * Each constant carries its own string, read through getValue. The strings don't follow
     * declaration order: ACTIVATE is the third constant (ordinal 2) but its value is "1". Send
     * getValue(), not ordinal() or name().
     */
    public enum CATEGORY {
        HOME_GIFT("0"),
        HOME_EQUITY("4"),
        ACTIVATE("1"),
        ACTIVATE_FAILED("3"),
        APPLY_FAILED("2"),
        HUAWEICARD_FA("11");
        
        private String value;

        private CATEGORY(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public BannerQueryRequest(String str) {
        super(str);
    }

    public BannerQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public BannerQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public List<Long> getDrawCodeList() {
        return this.drawCodeList;
    }

    public void setDrawCodeList(List<Long> drawCodeList) {
        this.drawCodeList = drawCodeList;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Takes a raw string, so pass a CATEGORY constant's getValue(); any other text is stored
     * without a check.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
